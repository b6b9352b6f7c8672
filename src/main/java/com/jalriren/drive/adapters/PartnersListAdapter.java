/*
 * Builds partner rows with a logo, name, address and description, plus map and call buttons. The
 * map button opens directions to a location stored as "lat||long", first in the Maps app and then
 * in any app that can view the link. The call button opens the dialer with the partner's number.
 * The row count follows Name.
 */
package com.jalriren.drive.adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalriren.drive.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PartnersListAdapter extends ArrayAdapter<String> {

    /**
     * Field initializers run after the ArrayAdapter constructor, so getContext() already returns
     * the activity here.
     */
    final Typeface typeface=Typeface.createFromAsset(getContext().getAssets(),"fonts/Cairo-Regular.ttf");

    private final Activity context;
    private final ArrayList<String> Address;
    private final ArrayList<String> Location;
    private final ArrayList<String> Name;
    private final ArrayList<String> Info;
    private final ArrayList<String> Photo;
    private final ArrayList<String> Phone;

    public PartnersListAdapter(Activity context, ArrayList<String> Name, ArrayList<String> Photo, ArrayList<String> Address, ArrayList<String> Info,ArrayList<String> Phone, ArrayList<String> Location) {
        super(context, R.layout.partner_item, Name);
        this.context= context;

        this.Name=Name;
        this.Photo=Photo;
        this.Address=Address;
        this.Location=Location;
        this.Info=Info;
        this.Phone=Phone;

    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView= inflater.inflate(R.layout.item_companys, null,true);

        ImageView PartnerLogo=(ImageView)rowView.findViewById(R.id.ViewPartnerLogo);

        TextView PartnerName= (TextView) rowView.findViewById(R.id.com_company_name);
        TextView PartnerAddress= (TextView) rowView.findViewById(R.id.com_company_address);
        TextView PartnerDescription= (TextView) rowView.findViewById(R.id.partnerDescription);

        PartnerName.setText(Name.get(position));
        PartnerAddress.setText(Address.get(position));
        PartnerDescription.setText(Info.get(position));

        // The logo is scaled to fit inside the image view without cropping. The app logo is shown
        // if the download fails.
        Picasso.with(getContext())
                .load("https://www.carrent.example/app/uploads/"+Photo.get(position))
                .fit().centerInside()
                .error(R.drawable.logo)
                .into(PartnerLogo);

        LinearLayout mapListL=(LinearLayout)rowView.findViewById(R.id.map_list);
        LinearLayout callListL=(LinearLayout)rowView.findViewById(R.id.call_list);
        // Hides the map button when the partner has no location; the empty check in the click
        // handler covers the button if it is still reached.
        if(Location.get(position).length()==0)mapListL.setVisibility(View.GONE);
        mapListL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Location.get(position).length()>0){
                    // location is stored as "lat||long"
                    String[] LatLongArr=Location.get(position).split("\\|\\|");
                    String uriBegin ="http://maps.google.com/maps?daddr="+ LatLongArr[0] + "," + LatLongArr[1] + " (" + Name.get(position) + ")";

                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uriBegin));
                    // Restricting the intent to the Maps package fails with
                    // ActivityNotFoundException if that app is missing. The same link is then
                    // tried without the package, and a toast is shown only if no app can open it.
                    intent.setPackage("com.google.android.apps.maps");
                    try
                    {
                        context.startActivity(intent);
                    }
                    catch(ActivityNotFoundException ex)
                    {
                        try
                        {
                            Intent unrestrictedIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uriBegin));
                            context.startActivity(unrestrictedIntent);
                        }
                        catch(ActivityNotFoundException innerEx)
                        {
                            Toast.makeText(context, "Please install a maps application", Toast.LENGTH_LONG).show();
                        }
                    }
                }else{
                    Toast.makeText(context, "location is empty", Toast.LENGTH_LONG).show();
                }

            }
        });
        callListL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in. The user places the
                // call, so no call permission is needed.
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                phoneIntent.setData(Uri.parse("tel:"+Phone.get(position)));
                context.startActivity(phoneIntent);
            }
        });

        return rowView;

    }


}
