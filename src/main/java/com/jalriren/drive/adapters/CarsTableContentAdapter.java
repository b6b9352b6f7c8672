/*
 * Uses the same driver table row as the headline adapter, without striping. There is one row per
 * driver name, the trip count is filled but hidden, and profits are shown with a fixed suffix.
 */
package com.jalriren.drive.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalriren.drive.R;

import java.util.ArrayList;

public class CarsTableContentAdapter extends ArrayAdapter<String> {

    private final Activity context;
    private final ArrayList<String> DriverName, NumOfTrips, Profits;

    //MARK: - Constructor
    public CarsTableContentAdapter(Activity context, ArrayList<String> driver_name, ArrayList<String> num_of_trips, ArrayList<String> profits) {
        // The item list is driver_name, so the trips and profits lists must have an entry at every
        // index it has.
        super(context, R.layout.activity_cars_drivers_content_item, driver_name);
        this.context = context;
        this.DriverName = driver_name;
        this.NumOfTrips = num_of_trips;
        this.Profits = profits;

    }

    @Override
    public View getView(final int position, final View view, final ViewGroup parent) {

        View rowView;

        LayoutInflater inflater = context.getLayoutInflater();

        rowView = inflater.inflate(R.layout.activity_cars_drivers_content_item, null, true);

        final TextView DriverItem = (TextView) rowView.findViewById(R.id.table_driver_name_id);
        final TextView NumOfTripsItem = (TextView) rowView.findViewById(R.id.table_num_of_trip_id);
        final TextView ProfitsItem = (TextView) rowView.findViewById(R.id.table_profits_id);


        DriverItem.setText(DriverName.get(position));
        NumOfTripsItem.setText(NumOfTrips.get(position));
        // Setting the text before hiding it keeps the view filled in case its visibility is later
        // switched back.
        NumOfTripsItem.setVisibility(View.GONE);

        // Profits are shown as raw text followed by a fixed Arabic suffix padded with spaces, so
        // "1200" appears as "1200" plus the suffix.
        ProfitsItem.setText(Profits.get(position) + " جنية ");

        return rowView;
    }
}
