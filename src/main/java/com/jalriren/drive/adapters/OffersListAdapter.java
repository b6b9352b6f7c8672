/*
 * Adapts parallel lists of offer name, photo and discount into rows, one per entry in ID. Each row
 * shows the name, a 150 by 150 centre-cropped image and, when positive, the discount as a
 * percentage.
 */
package com.jalriren.drive.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalriren.drive.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class OffersListAdapter   extends ArrayAdapter<String>{
    private final Activity context;
    private final ArrayList<String> ID;
    private final ArrayList<String> Name;
    private final ArrayList<String> Photo;
    private final ArrayList<String> Discount;
    private final ArrayList<String> Text;

    public OffersListAdapter(Activity context, ArrayList<String> ID, ArrayList<String> Name, ArrayList<String> Photo, ArrayList<String> Discount, ArrayList<String> Text) {
        super(context, R.layout.offers_item,ID);
        this.context= context;
        this.ID=ID;
        this.Name=Name;
        this.Photo=Photo;
        this.Discount=Discount;
        this.Text=Text;


    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        LayoutInflater inflater = context.getLayoutInflater();
        View rowView= inflater.inflate(R.layout.offers_item, null,true);

        TextView CName= (TextView) rowView.findViewById(R.id.name);
        ImageView CPhoto= (ImageView) rowView.findViewById(R.id.photo);
        TextView CDiscount= (TextView) rowView.findViewById(R.id.discount);
        LinearLayout discountL= (LinearLayout)rowView.findViewById (R.id.discount_l);

        CName.setText(Name.get(position));

        Picasso.with(getContext())
                .load("https://www.carrent.example/app/uploads/"+Photo.get(position))
                .resize(150,150)
                .centerCrop()
                .error(R.drawable.logo)
                .into(CPhoto);

        // The discount must parse as an integer, or Integer.valueOf throws NumberFormatException.
        // For example, "15" shows "15%", while "0" or a negative value hides the whole discount
        // block.
        if(Integer.valueOf(Discount.get(position))>0){
            CDiscount.setText(Discount.get(position)+"%");
        }else{
            discountL.setVisibility(View.GONE);
        }


        return rowView;
    }
}
