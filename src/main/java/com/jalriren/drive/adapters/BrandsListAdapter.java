/*
 * Spinner-style adapter over ItemData entries. Each row shows the entry's text and an image loaded
 * from the uploads base path using its image id. getDropDownView delegates to getView, so the
 * closed spinner and its drop-down rows look the same.
 */
package com.jalriren.drive.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalriren.drive.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BrandsListAdapter extends ArrayAdapter<ItemData> {
    int rowLayout;
    ArrayList<ItemData> list;
    LayoutInflater inflater;
    Activity context;

    /**
     * rowLayout is the row layout used for both the closed and the drop-down views. id is passed
     * only to the superclass.
     */
    public BrandsListAdapter(Activity context, int rowLayout, int id, ArrayList<ItemData> list) {
        // Because the superclass gets the same list, getCount follows list.size() and matches the
        // indexes getView reads.
        super(context, id, list);
        this.list = list;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.rowLayout = rowLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating against parent with attachToRoot false applies the parent's layout params
        // without adding the row. The layout must contain img and txt, or findViewById returns
        // null and setText throws.
        View rowView = inflater.inflate(rowLayout, parent, false);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.img);
        TextView textView = (TextView) rowView.findViewById(R.id.txt);
        textView.setText(list.get(position).getText());

        // The image id is appended to the uploads base path and shown as a 64x64 center crop, with
        // the logo drawable used when loading fails.
        Picasso.with(getContext())
                .load("https://www.app-host.example/uploads/" + list.get(position).getImageId())
                .resize(64, 64)
                .centerCrop()
                .error(R.drawable.logo)
                .into(imageView);

        return rowView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }
}
