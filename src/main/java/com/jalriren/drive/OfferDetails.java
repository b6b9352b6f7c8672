/*
 * Shows one offer from the string extras of its Intent: request and offer texts, the offer photo,
 * dial and WhatsApp buttons unless eOwner is "0", and a map marker when a delivery location is
 * given. onCreate fills the views, wires the buttons and, only for a non-empty location, asks for
 * the map asynchronously. onMapReady then parses the location and places the marker, titled with
 * the user name. Two buttons lead to profile editing through Config and to the Requests screen.
 */
package com.jalriren.drive;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalriren.drive.Helpers.Config;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Picasso;

public class OfferDetails extends AppCompatActivity implements OnMapReadyCallback {

    Context context = this;
    Activity activity = this;

    String RequestName;
    String RequestID;
    String RequestDate;
    String UserName;
    String UserPhone;
    String OfferPrice;
    String OfferDate;
    String OfferSpecifications;
    String OfferDeliveryTime;
    String OfferDeliveryLocation;
    String eOwner;
    /**
     * File name appended to the uploads path when the photo is loaded.
     */
    String OfferPhoto;


    LinearLayout MyAccount ;
    LinearLayout myRequests ;
    LinearLayout whatsapp ;
    LinearLayout call_phone ;
    ImageView photo ;
    LinearLayout map_inner;
    private GoogleMap mMap;
    Marker origin_marker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_details);

        MyAccount = (LinearLayout) findViewById(R.id.MyAccount);
        myRequests = (LinearLayout) findViewById(R.id.myRequests);
        TextView username = (TextView) findViewById(R.id.username);
        TextView price = (TextView) findViewById(R.id.price);
        TextView date = (TextView) findViewById(R.id.date);
        TextView name_request = (TextView) findViewById(R.id.name_request);
        TextView date_request = (TextView) findViewById(R.id.date_request);
        TextView number_Advertise = (TextView) findViewById(R.id.number_Advertise);
        TextView Specifications = (TextView) findViewById(R.id.Specifications);
        whatsapp = (LinearLayout) findViewById(R.id.whatsapp);
        call_phone = (LinearLayout) findViewById(R.id.call_phone);
        map_inner = (LinearLayout) findViewById(R.id.map_inner);
        photo = (ImageView) findViewById(R.id.photo);
        Intent intent = getIntent();

        // Every field comes from an extra; eOwner, UserPhone and OfferDeliveryLocation are
        // dereferenced later, so the caller must supply them.
        RequestID = intent.getStringExtra("RequestID");
        RequestName = intent.getStringExtra("RequestName");
        RequestDate = intent.getStringExtra("RequestDate");
        UserName  = intent.getStringExtra("UserName");
        UserPhone  = intent.getStringExtra("UserPhone");
        OfferPrice  = intent.getStringExtra("OfferPrice");
        OfferDate  = intent.getStringExtra("OfferDate");
        OfferSpecifications  = intent.getStringExtra("OfferSpecifications");
        OfferDeliveryTime  = intent.getStringExtra("OfferDeliveryTime");
        OfferDeliveryLocation  = intent.getStringExtra("OfferDeliveryLocation");
        OfferPhoto  = intent.getStringExtra("OfferPhoto");
        eOwner  = intent.getStringExtra("eOwner");

        // Exactly "0" hides both contact buttons; any other value keeps them.
        if(eOwner.equals("0")){
            call_phone.setVisibility(View.GONE);
            whatsapp.setVisibility(View.GONE);
        }
        username.setText(UserName);
        // Arabic label prefixes are joined to the dates and ad number, and the price gets a
        // currency suffix.
        date.setText("تاريخ العرض : "+OfferDate);
        price.setText(OfferPrice+" ريال");
        date_request.setText("تاريخ الاعلان : "+RequestDate);
        number_Advertise.setText("رقم الاعلان : "+RequestID);
        name_request.setText(RequestName);
        Specifications.setText(OfferSpecifications);

        call_phone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // ACTION_DIAL opens the dialer with the number filled in; the user still has to
                // place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+UserPhone));
                startActivity(intent);
            }
        });

        whatsapp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the last 12 characters of the phone string, so UserPhone needs at least 12
                // or substring throws; the number plus "@s.whatsapp.net" becomes the jid that the
                // Conversation component opens.
                String number = UserPhone.substring(UserPhone.length() - 12, UserPhone.length());
                Intent whatsappIntent = new Intent(Intent.ACTION_MAIN);
                whatsappIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
                whatsappIntent.putExtra("jid", PhoneNumberUtils.stripSeparators(number) + "@s.whatsapp.net");
                startActivity(whatsappIntent);
            }
        });

        // An empty location leaves the map hidden and never requests it, so onMapReady runs only
        // when a location exists.
        if(OfferDeliveryLocation.length() >0) {
            map_inner.setVisibility(View.VISIBLE);
            MapsInitializer.initialize(getApplicationContext());
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map);
            // The cast holds because this activity implements OnMapReadyCallback; the map arrives
            // later in onMapReady.
            mapFragment.getMapAsync((OnMapReadyCallback) activity);
        }
        // The photo loads asynchronously and is resized to 650 by 400 pixels before display.
        Picasso.with(context)
                .load("https://www.drive-service.example/obour/uploads/"+OfferPhoto)
                .resize(650,400)
                .into(photo);

        MyAccount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Config.EditProfile(context);
            }
        });

        myRequests.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Requests.class);
                startActivity(intent);
            }
        });
    }
    @Override
    public void onMapReady(GoogleMap googleMap) {
        Log.e("xxxx",OfferDeliveryLocation);
        if(OfferDeliveryLocation.length() >0) {
            mMap = googleMap;
            Log.e("xxxx", OfferDeliveryLocation);
            // Location format is "lat||lng": "24.7||46.6" gives latitude 24.7 and longitude 46.6.
            // The pipes are escaped because split takes a regex, and a string with fewer than two
            // parts throws.
            String[] separated_destination = OfferDeliveryLocation.split("\\|\\|");
            Log.d("separated_destination", separated_destination[0]);
            Double lat = Double.valueOf(separated_destination[0]);
            Double lng = Double.valueOf(separated_destination[1]);
            LatLng latLng = new LatLng(lat, lng);
            mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            // Clearing first leaves this offer's marker as the only one on the map.
            mMap.clear();
            origin_marker = mMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .title(UserName));
            // Zoom can't go below 16, which keeps the view close around the marker.
            mMap.setMinZoomPreference(16.0f);
        }
    }
}
