/*
 * Shows the partner company summary screen: logo, name, service start and end dates and car
 * details, with three cards and an agree button. The text comes from the "Login" shared
 * preferences and the logo from Config.PartnerLogoPic. The three cards all open
 * ServicesAndInstructions, each with a different headline. Agree records the agreement through
 * Config.SetAgree and opens MainHome. Back, from the hardware key or the toolbar up arrow, opens
 * MainHome and finishes this screen. All values are read once in onCreate, so later changes to the
 * preferences show only when the activity is created again.
 */
package com.jalriren.drive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalriren.drive.Helpers.Config;
import com.squareup.picasso.Picasso;

public class Condensation extends AppCompatActivity {

    CardView rules_bu, services_bu, exceptions_bu;
    ImageView company_image;
    TextView my_company_name, my_start_date, my_end_date, car_info;
    LinearLayout agree;

    /**
     * Copies of the preference values, filled in onCreate; each is a single space when its key is
     * missing from the "Login" file.
     */
    public String Company_name, start_service, end_service, CarInfo;

    Activity activity = Condensation.this;
    Context context = Condensation.this;

    /**
     * Binds the views, fills them from the preferences, loads the logo and then wires the clicks;
     * Picasso shows R.drawable.logo in place of the logo when the image cannot be loaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_condensation);
        Toolbar mTopToolbar = (Toolbar) findViewById(R.id.toolbar2);
        setSupportActionBar(mTopToolbar); //toolbar
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null, hence the check before enabling the up arrow, whose
        // taps arrive in onOptionsItemSelected as android.R.id.home.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        rules_bu = (CardView) findViewById(R.id.rules_id);
        services_bu = (CardView) findViewById(R.id.services_id);
        exceptions_bu = (CardView) findViewById(R.id.exceptions_id);
        agree = (LinearLayout) findViewById(R.id.agree);
        company_image = (ImageView) findViewById(R.id.company_image_id);
        my_company_name = (TextView) findViewById(R.id.company_name_id);
        my_start_date = (TextView) findViewById(R.id.company_start_service);
        my_end_date = (TextView) findViewById(R.id.company_end_service);
        car_info = (TextView) findViewById(R.id.car_info);
        SharedPreferences prefs = getSharedPreferences(
                "Login", android.content.Context.MODE_PRIVATE); //our file
        Company_name = prefs.getString("PartnerName", " "); //get company name
        start_service = prefs.getString("startDate", " "); //get service start date
        end_service = prefs.getString("endDate", " "); //get service end date
        CarInfo = prefs.getString("CarInfo", " ");

        //set data
        Picasso.with(context).load("https://www.drive-portal.example/obour/uploads/" + Config.PartnerLogoPic)
                .error(R.drawable.logo)
                .into(company_image);
        my_company_name.setText(Company_name);
        // Each date line reads as label, space, colon, space, date; with a missing preference it
        // ends in the single-space default, so only the label and colon are visible.
        my_start_date.setText(getResources().getString(R.string.start_date_exceptions) + " : " + start_service);
        my_end_date.setText(getResources().getString(R.string.end_date_exceptions) + " : " + end_service);
        car_info.setText(CarInfo);
        //onclick on the button
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is stored as the string "true" rather than a boolean, and this activity
                // is not finished here, unlike in onBackPressed, so it stays beneath MainHome.
                Config.SetAgree(context, "true");
                Intent go_main_page = new Intent(Condensation.this, MainHome.class);
                startActivity(go_main_page);
            }
        });

        // The three cards open the same ServicesAndInstructions screen and differ only in the
        // MainHeadline extra they pass.
        rules_bu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent go_rules = new Intent(Condensation.this, ServicesAndInstructions.class);
                go_rules.putExtra("MainHeadline", "الشروط");
                startActivity(go_rules);
            }
        });
        services_bu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent go_services = new Intent(Condensation.this, ServicesAndInstructions.class);
                go_services.putExtra("MainHeadline", "الخدمات");
                startActivity(go_services);
            }
        });

        exceptions_bu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent go_exceptions = new Intent(Condensation.this, ServicesAndInstructions.class);
                go_exceptions.putExtra("MainHeadline", "الإستثناءات");
                startActivity(go_exceptions);
            }
        });

    }


    /**
     * Back is routed to onBackPressed on key down and consumed there; other keys go on to the
     * superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starting MainHome and then finishing removes this screen, so it is not kept beneath
     * MainHome.
     */
    @Override
    public void onBackPressed() {
        Intent go_main = new Intent(Condensation.this, MainHome.class);
        startActivity(go_main);
        finish();
    }

    /**
     * The toolbar up arrow is handled exactly like back; any other item goes to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int myID = item.getItemId();
        if (myID == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
