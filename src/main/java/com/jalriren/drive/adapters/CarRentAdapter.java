/*
 * Renders rental car rows. For each position it reads name, price and photo from parallel lists,
 * shows the name and price text, and loads a wide photo with Picasso. The name list is the
 * adapter's item list, so its size sets the row count, and the other lists must be at least that
 * long.
 */
package com.jalriren.drive.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalriren.drive.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CarRentAdapter extends ArrayAdapter<String> {

    private final Activity context;
    private final ArrayList<String> Name,Price,Photo,ID;

    //MARK: - Constructor
    public CarRentAdapter(Activity context, ArrayList<String> id,ArrayList<String> name,ArrayList<String> photo, ArrayList<String> price) {
        super(context, R.layout.activity_car_item, name);
        this.context = context;
        this.ID = id;
        this.Name = name;
        this.Photo = photo;
        this.Price = price;

    }

    @Override
    public View getView(final int position, final View view, final ViewGroup parent) {

        View rowView;

        LayoutInflater inflater = context.getLayoutInflater();

        rowView = inflater.inflate(R.layout.activity_car_item, null, true);

        final TextView _Name = (TextView) rowView.findViewById(R.id.car_name_id);
        final TextView _Price = (TextView) rowView.findViewById(R.id.car_price_id);
        final ImageView _Photo = (ImageView) rowView.findViewById(R.id.car_image_id);


        _Name.setText(Name.get(position));
        // The price string is shown unchanged, followed by a fixed Arabic suffix padded with
        // spaces, so "250" appears as "250" plus that suffix with no number formatting.
        _Price.setText(Price.get(position) + " جنية ");

        // The 800x400 center crop keeps a 2:1 banner shape, and the logo drawable stands in when
        // loading fails.
        Picasso.with(getContext())
                .load("https://www.app-host.example/uploads/" + Photo.get(position))
                .resize(800, 400)
                .centerCrop()
                .error(R.drawable.logo)
                .into(_Photo);

        return rowView;
    }
}
