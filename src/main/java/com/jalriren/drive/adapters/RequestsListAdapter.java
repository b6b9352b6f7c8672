/*
 * Builds each part-request row from parallel lists read at the same position; the ID list only
 * sets the count.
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

/**
 * One row per part request: its name, date and offers count. The row count follows ID.
 */
public class RequestsListAdapter extends ArrayAdapter<String> {
    private final Activity context;
    private final ArrayList<String> Name;
    private final ArrayList<String> Date;
    private final ArrayList<String> OffersCount;

    /**
     * getCount is ID.size(), so Name, Date and OffersCount must be at least as long, or get
     * throws.
     */
    public RequestsListAdapter(Activity context, ArrayList<String> ID, ArrayList<String> Name, ArrayList<String> Date, ArrayList<String> OffersCount) {
        super(context, R.layout.requests_item, ID);
        this.context = context;
        this.Name = Name;
        this.Date = Date;
        this.OffersCount = OffersCount;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // Inflates a new row on every call and ignores the recycled view. With a null root,
        // attachToRoot has no effect, so the row itself comes back.
        View rowView = inflater.inflate(R.layout.requests_item, null, true);
        ((TextView) rowView.findViewById(R.id.name)).setText(Name.get(position));
        ((TextView) rowView.findViewById(R.id.date)).setText(Date.get(position));
        ((TextView) rowView.findViewById(R.id.offers_count)).setText("عدد العروض : " + OffersCount.get(position));
        return rowView;
    }
}
