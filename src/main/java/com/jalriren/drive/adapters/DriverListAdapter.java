/*
 * Lists drivers with name, phone, city and photo, one row per entry of the name list, reading the
 * other lists at the same index. Each call inflates a new driver row, sets the three text fields,
 * and loads the photo from the uploads base path with Picasso.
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

public class DriverListAdapter extends ArrayAdapter<String> {

    private final Activity context;
    private final ArrayList<String> Name;
    private final ArrayList<String> Phone;
    private final ArrayList<String> City;
    private final ArrayList<String> Photo;
    private final ArrayList<String> ID;

    //MARK: - Constructor
    public DriverListAdapter(Activity context, ArrayList<String> id,ArrayList<String> name,ArrayList<String> photo,ArrayList<String> city,ArrayList<String> phone) {
        // name is the item list. photo, city and phone must be at least as long, or get(position)
        // throws IndexOutOfBoundsException.
        super(context, R.layout.activity_drivers_item, name);
        this.context = context;
        this.ID = id;
        this.Name = name;
        this.Photo = photo;
        this.City = city;
        this.Phone = phone;

    }

    @Override
    public View getView(final int position, final View view, final ViewGroup parent) {

        View rowView;

        LayoutInflater inflater = context.getLayoutInflater();

        // The row is inflated with a null root on every call, so each position gets a freshly
        // built view.
        rowView = inflater.inflate(R.layout.activity_drivers_item, null, true);

        final TextView _Name = (TextView) rowView.findViewById(R.id.driver_name_txt);
        final TextView _Phone = (TextView) rowView.findViewById(R.id.driver_phone_txt);
        final TextView _City = (TextView) rowView.findViewById(R.id.driver_city_txt);
        final ImageView _Photo = (ImageView) rowView.findViewById(R.id.driver_photo);


        _Name.setText(Name.get(position));
        _Phone.setText(Phone.get(position));
        _City.setText(City.get(position));

        // The photo is center-cropped to 900x450, a 2:1 shape. If loading fails it falls back to
        // the driver_test_2 drawable instead of the logo used by the other adapters.
        Picasso.with(getContext())
                .load("https://www.app-host.example/uploads/" + Photo.get(position))
                .resize(900, 450)
                .centerCrop()
                .error(R.drawable.driver_test_2)
                .into(_Photo);

        return rowView;
    }
}
