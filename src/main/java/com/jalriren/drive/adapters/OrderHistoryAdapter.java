package com.jalriren.drive.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalriren.drive.R;

import java.util.ArrayList;

/**
 * Adapts parallel order-history lists into rows that show the order ID as the order number, with a
 * headline and a details line. The row count follows ID.
 */
public class OrderHistoryAdapter extends ArrayAdapter<String> {
    private final Activity context;

    private final ArrayList<String> ID;
    private final ArrayList<String> OrderHeadlineHistory;
    private final ArrayList<String> OrderDetailsHistory;


    public OrderHistoryAdapter(Activity context, ArrayList<String> ID, ArrayList<String> OrderHeadlineHistory, ArrayList<String> OrderDetailsHistory) {
        super(context, R.layout.activity_order_history_item, ID);
        this.context= context;
        this.ID=ID;

        this.OrderHeadlineHistory=OrderHeadlineHistory;
        this.OrderDetailsHistory=OrderDetailsHistory;



    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View orderH = inflater.inflate(R.layout.activity_order_history_item,null, true);
        TextView orderNumber= (TextView)orderH.findViewById(R.id.order_number);
        TextView orderKind= (TextView)orderH.findViewById(R.id.order_kind_id);
        TextView orderDetails=(TextView)orderH.findViewById(R.id.order_details_id);

        orderNumber.setText(ID.get(position));
        orderKind.setText(OrderHeadlineHistory.get(position));
        orderDetails.setText(OrderDetailsHistory.get(position));



        return orderH;

    }


}
