/*
 * Adapts parallel order lists into rows, one per entry in ID. The constructor takes AddDate before
 * AddDay. getView returns the row layout without setting any of its views from the lists, so each
 * row shows only what the layout itself holds.
 */
package com.jalriren.drive.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.jalriren.drive.R;

import java.util.ArrayList;

public class MyAllOrdersAdapter  extends ArrayAdapter<String> {
    private final Activity context;

    private final ArrayList<String> ID;
    private final ArrayList<String> AddDay;
    private final ArrayList<String> AddDate;
    private final ArrayList<String> AddMonth;
    private final ArrayList<String> AddYear;
    private final ArrayList<String> Roadservice;
    private final ArrayList<String> status;

    public MyAllOrdersAdapter(Activity context, ArrayList<String> ID, ArrayList<String> AddDate, ArrayList<String> AddDay, ArrayList<String> AddMonth, ArrayList<String> AddYear, ArrayList<String> Roadservice, ArrayList<String>status) {
        super(context, R.layout.activity_all_order_item, ID);
        this.context= context;
        this.ID=ID;

        this.AddDate=AddDate;
        this.AddDay=AddDay;
        this.AddMonth=AddMonth;
        this.AddYear=AddYear;
        this.Roadservice=Roadservice;
        this.status=status;


    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View myorderView = inflater.inflate(R.layout.activity_all_order_item,null, true);


        return myorderView;

    }


}
