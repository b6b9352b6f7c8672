/*
 * Fills a striped table with one row per entry of the driver-name list, reading trips and profits
 * at the same index from parallel lists. Each row shows the name and profits. The background
 * alternates by position, so neighbouring rows stay distinguishable.
 */
package com.jalriren.drive.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalriren.drive.R;

import java.util.ArrayList;

public class CarsHeadlineAdapter extends ArrayAdapter<String> {

    private final Activity context;
    private final ArrayList<String> DriverNameItem;
    private final ArrayList<String> NumOfTripsItem;
    private final ArrayList<String> ProfitsItem;

    //MARK: - Constructor
    public CarsHeadlineAdapter(Activity context, ArrayList<String> driver_name,ArrayList<String> num_of_trips,ArrayList<String> profits) {
        // driver_name is the item list, so its size gives the row count, and num_of_trips and
        // profits must cover every index.
        super(context, R.layout.activity_cars_drivers_content_item, driver_name);
        this.context = context;
        this.DriverNameItem = driver_name;
        this.NumOfTripsItem = num_of_trips;
        this.ProfitsItem = profits;

    }

    @Override
    public View getView(final int position, final View view, final ViewGroup parent) {

        View rowView;

        LayoutInflater inflater = context.getLayoutInflater();

        rowView = inflater.inflate(R.layout.activity_cars_drivers_content_item, null, true);

        final TextView DriverName = (TextView) rowView.findViewById(R.id.table_driver_name_id);
        final TextView NumOfTrips = (TextView) rowView.findViewById(R.id.table_num_of_trip_id);
        final TextView Profits = (TextView) rowView.findViewById(R.id.table_profits_id);
        final LinearLayout row = (LinearLayout) rowView.findViewById(R.id.car_linear_id);


        DriverName.setText(DriverNameItem.get(position));
        NumOfTrips.setText(NumOfTripsItem.get(position));
        // The trip count is written and then hidden with GONE, so it takes no space and only name
        // and profits are visible.
        NumOfTrips.setVisibility(View.GONE);

        Profits.setText(ProfitsItem.get(position));

        // Even positions are white and odd positions use 0xFFEEEEEE, a fully opaque light grey.
        // For example, position 3 leaves remainder 1 and is drawn grey. The layout must contain
        // car_linear_id, or row is null here.
        if (position % 2 == 0)
            row.setBackgroundColor(Color.WHITE);
        else
            row.setBackgroundColor(0xFFEEEEEE);

        return rowView;
    }
}
