/*
 * Shows one listing's details, all passed in as string extras on the launching Intent: name,
 * phone, address, social links, an image gallery and, when the Location extra holds coordinates, a
 * map with a marker. onCreate copies the extras into fields and picks the info rows to show from
 * the ComeFrom extra. It also wires handlers for sharing, adding a contact, dialing, opening
 * social links and an order form that POSTs through Volley. The Location string is split into
 * LocationData in onCreate, and onMapReady later reads its first two parts. A Timer posts to a
 * main-thread Handler every 3.5 seconds to advance the image pager through the static currentPage,
 * and onStop cancels it.
 */
package com.jalriren.drive;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.annotation.RequiresApi;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalriren.drive.Helpers.Config;
import com.jalriren.drive.adapters.CompaniesPagerAdapter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mancj.slideup.SlideUp;
import com.stfalcon.frescoimageviewer.ImageViewer;

import design.ClickableViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;

/**
 * Implements OnMapReadyCallback so the activity itself receives the map when the getMapAsync call
 * in onCreate completes.
 */
public class CompanyDetails extends AppCompatActivity implements OnMapReadyCallback {


    /**
     * Holds this activity, and is cast to OnMapReadyCallback when the map is requested.
     */
    Activity activity = this;
    private GoogleMap mMap;
    /**
     * Set in onMapReady to the one marker left on the map after clear().
     */
    Marker origin_marker;
    LinearLayout location_linear, driver_call, map_inner
            , AddToFav, car_installment_order, radio1, radio2, carkind;
    private SlideUp slideUp;
    private View slideView;
    private View dim;
    private View ScrollView;
    /**
     * Filled only when Location is non-empty; onMapReady reads indices 0 and 1 as latitude and
     * longitude.
     */
    String[] LocationData;
    TextView com_company_name, name, phone, address, location,
            info, locate, company_email,
            info1, info2, info3, info4;

    TextView i_d;
    ImageView photo;
    LinearLayout share, add_bt;
    String Name, Location, Address, Phone, Fax, Mobile, Email,
            Website, Advertising, Special, Info,
            Fb, Tw, Youtube, Insta, Linkedin, Images, SearchKeyword,
            ComeFromActivity, Photo, ID;

    /**
     * Copied from the order form on submit; getParams reads them when Volley builds the request
     * body.
     */
    String driv_name, driv_phone, driv_notes, driv_car;

    Context context = this;
    /**
     * Created and scheduled only in onCreate, and cancelled in onStop.
     */
    Timer swipeTimer;
    //Car Page Gallery
    ArrayList<String> cars = new ArrayList<String>();
    private ClickableViewPager mPager;
    /**
     * Index of the next page the auto-advance tick will show.
     */
    private static int currentPage = 0;

    /**
     * Gets the same entries as cars, in the same order, so a pager position picks the same image
     * in the full-screen viewer.
     */
    ArrayList<String> url = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_details);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        share = (LinearLayout) findViewById(R.id.share);
        AddToFav = (LinearLayout) findViewById(R.id.AddToFav);
        add_bt = (LinearLayout) findViewById(R.id.add_bt);

        location = (TextView) findViewById(R.id.location);
        phone = (TextView) findViewById(R.id.phone);
        address = (TextView) findViewById(R.id.address);
        info = (TextView) findViewById(R.id.info);

        // These three rows get their text and visibility from the ComeFrom branch below.
        info2 = (TextView) findViewById(R.id.info2222);
        info3 = (TextView) findViewById(R.id.info33333333);
        info4 = (TextView) findViewById(R.id.info444444);
        company_email = (TextView) findViewById(R.id.company_email);


        // The extras below are used without null checks (equals, length, split). Callers must pass
        // ComeFrom, Fb, Tw, Youtube, Insta, Linkedin, Location and Photo as strings, using an
        // empty string where there is no value. A missing Fax, Website or Email reads as "".
        Intent intent = getIntent();
        ID = intent.getStringExtra("ID");
        Name = intent.getStringExtra("Name");
        Photo = intent.getStringExtra("Photo");
        Images = intent.getStringExtra("Images");
        Address = intent.getStringExtra("Address");
        SearchKeyword = intent.getStringExtra("SearchKeyword");
        Location = intent.getStringExtra("Location");
        Phone = intent.getStringExtra("Phone");
        Fax = intent.hasExtra("Fax") ? intent.getStringExtra("Fax") : "";
        Mobile = intent.getStringExtra("Mobile");
        Website = intent.hasExtra("Website") ? intent.getStringExtra("Website") : "";
        Email = intent.hasExtra("Email") ? intent.getStringExtra("Email") : "";
        Advertising = intent.getStringExtra("Advertising");
        Special = intent.getStringExtra("Special");
        Info = intent.getStringExtra("Info");
        Fb = intent.getStringExtra("Fb");
        Tw = intent.getStringExtra("Tw");
        Youtube = intent.getStringExtra("Youtube");
        Insta = intent.getStringExtra("Insta");
        Linkedin = intent.getStringExtra("Linkedin");
        ComeFromActivity = intent.getStringExtra("ComeFrom");


        ImageView facebookImageView = findViewById(R.id.s_facebook);
        ImageView instagramImageView = findViewById(R.id.s_instagram);
        ImageView linkedinImageView = findViewById(R.id.s_linkedin);
        ImageView twitterImageView = findViewById(R.id.s_twitter);
        ImageView youtubeImageView = findViewById(R.id.s_youtube);

        TextView company_website = findViewById(R.id.company_website);
        TextView company_email = findViewById(R.id.company_email);
        TextView car_price = findViewById(R.id.car_price_text);
        car_installment_order = findViewById(R.id.car_installment_order_id);
        // CarInstallment shows the order button and an area row, and CarRent shows only the area
        // row. DriverList fills the job, driving-type and working-hours rows. Any other ComeFrom
        // value leaves all three rows as the layout sets them.
        if (ComeFromActivity.equals("CarInstallment")) {
            car_installment_order.setVisibility(View.VISIBLE);
            info2.setVisibility(View.VISIBLE);
            // The Arabic label means area, and Address follows it; info3 and info4 get a single
            // space rather than being hidden.
            info2.setText("المنطقة  :  " + Address);
            info3.setText(" ");
            info4.setText(" ");

        } else if (ComeFromActivity.equals("CarRent")) {
            info2.setVisibility(View.VISIBLE);
            info2.setText("المنطقة  :  " + Address);
            info3.setText(" ");
            info4.setText(" ");
        } else if (ComeFromActivity.equals("DriverList")) {
            info2.setVisibility(View.VISIBLE);
            // For DriverList, the Website, Fax and Email extras carry the job, working hours and a
            // driving-type code, labelled here as job and number of working hours.
            info2.setText("الوظيفة  :  " + Website);
            Log.d("weeb222", Website);

            info4.setVisibility(View.VISIBLE);
            info4.setText("عدد ساعات العمل  :  " + Fax);
            Log.d("weeb333", Email);

            // Code "1" shows manual driving and "2" shows manual and automatic; any other value,
            // including "", leaves info3 untouched.
            if (Email.equals("1")) {
                info3.setVisibility(View.VISIBLE);
                info3.setText("نوع القيادة  :  مانيوال");
            } else if (Email.equals("2")) {
                info3.setVisibility(View.VISIBLE);
                info3.setText("نوع القيادة  :  مانيوال و أوتوماتيك");
            }


        }

        // The button is made visible only for CarInstallment, but this listener is set in every
        // case.
        car_installment_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh form is inflated on every tap, so its fields start empty each time the
                // dialog opens.
                View mView = getLayoutInflater().inflate(R.layout.activity_learning_drive_form, null);
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(CompanyDetails.this);
                mBuilder.setView(mView);
               // show() returns the dialog, which is kept so the success handler can dismiss it.
               final AlertDialog ad = mBuilder.show();

                final ProgressBar loading_progress = mView.findViewById(R.id.progressBar);
                final EditText driver_name = mView.findViewById(R.id.driver_name_id);
                final EditText driver_phone = mView.findViewById(R.id.driver_phone_id);
                final EditText driver_notes = mView.findViewById(R.id.notes_edit_id);
                final EditText driver_car = mView.findViewById(R.id.carkind_id);
                final LinearLayout form_finish = mView.findViewById(R.id.send_form_id_dialog);

                View view_line = mView.findViewById(R.id.view_line);
                // These are fields reassigned on each tap, so they always refer to the most
                // recently opened dialog.
                radio1 = mView.findViewById(R.id.radio1);
                radio2 = mView.findViewById(R.id.radio2);
                carkind = mView.findViewById(R.id.carkind_linear_id);

                // Hides the parts of the shared form this order does not use, and shows the car
                // field that it checks below.
                view_line.setVisibility(View.GONE);
                radio1.setVisibility(View.GONE);
                radio2.setVisibility(View.GONE);
                carkind.setVisibility(View.VISIBLE);


                form_finish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checks name, then phone, then car type, and marks only the first empty
                        // one; the notes field may stay empty.
                        if (driver_name.getText().toString().isEmpty()) {
                            driver_name.setError("برجاء كتابة الأسم");
                        } else if (driver_phone.getText().toString().isEmpty()) {
                            driver_phone.setError("برجاء كتابة التليفون");
                        } else if (driver_car.getText().toString().isEmpty()) {
                            driver_car.setError("برجاء كتابة نوع السيارة");
                        } else {

                            // Swapping the button for the spinner prevents a repeat send while one
                            // is pending; the error and no-network paths swap them back.
                            form_finish.setVisibility(View.GONE);
                            loading_progress.setVisibility(View.VISIBLE);

                            driv_name = driver_name.getText().toString();
                            driv_phone = driver_phone.getText().toString();
                            driv_notes = driver_notes.getText().toString();
                            driv_car = driver_car.getText().toString();




                            // Only checks that an active network exists; a send that still fails
                            // ends in the error listener.
                            if (isNetworkConnected()) {
                                String Url = "https://www.drive-app.example/obour/to_gas-edit-1.html?json=true&ajax_page=true";

                                // A POST whose form body comes from getParams below.
                                StringRequest stringRequest = new StringRequest(Request.Method.POST, Url,
                                        new Response.Listener<String>() {
                                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                                            @Override
                                            public void onResponse(String response) {

                                                // Any response the server returns is treated as
                                                // success: the body is only logged and the dialog
                                                // closes.
                                                Log.d("response2356", response);
                                                form_finish.setVisibility(View.VISIBLE);
                                                loading_progress.setVisibility(View.GONE);
                                                ad.dismiss();
                                            }
                                        }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // The dialog stays open with the entered values, so the
                                        // user can press send again after the "an error occurred"
                                        // toast.
                                        form_finish.setVisibility(View.VISIBLE);
                                        loading_progress.setVisibility(View.GONE);
                                        Toast.makeText(CompanyDetails.this, "حدث خطأ", Toast.LENGTH_LONG).show();
                                    }
                                }) {
                                    @Override
                                    protected Map<String, String> getParams() throws AuthFailureError {
                                        // Sends the insert action, the account credentials from
                                        // Config, and the four form values under the keys the
                                        // server reads.
                                        Map<String, String> params = new HashMap<>();

                                        params.put("do", "insert");
                                        params.put("json_email", Config.getJsonEmail(context));
                                        params.put("json_password", Config.getJsonPassword(context));
                                        params.put("name", driv_name);
                                        params.put("Phone", driv_phone);
                                        params.put("Car", driv_car);
                                        params.put("Notes", driv_notes);

                                        return params;
                                    }
                                };

                                // Each send uses the app's one request queue.
                                Config.getRequestQueue(context).add(stringRequest);
                            } else {
                                // Without a network the dialog stays open, and the button comes
                                // back so the user can retry.
                                form_finish.setVisibility(View.VISIBLE);
                                loading_progress.setVisibility(View.GONE);
                                Toast.makeText(CompanyDetails.this, "please Enable Your Internet Connection", Toast.LENGTH_LONG).show();
                            }
                        }


                    }
                });

            }
        });


        // The price row shows the SearchKeyword extra as passed.
        car_price.setText(SearchKeyword);

        // A link shorter than two characters, such as "" or "#", leaves the icon as the layout
        // sets it and attaches no handler. The same rule applies to each network below.
        if (Fb.length() > 1) {
            facebookImageView.setVisibility(View.VISIBLE);
            facebookImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link string is parsed as given and handed to ACTION_VIEW for whatever
                    // app handles it.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Fb));
                    startActivity(browserIntent);
                }
            });
        }
        if (Tw.length() > 1) {
            twitterImageView.setVisibility(View.VISIBLE);
            twitterImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Tw));
                    startActivity(browserIntent);
                }
            });
        }
        if (Youtube.length() > 1) {
            youtubeImageView.setVisibility(View.VISIBLE);
            youtubeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Youtube));
                    startActivity(browserIntent);
                }
            });
        }
        if (Insta.length() > 1) {
            instagramImageView.setVisibility(View.VISIBLE);
            instagramImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Insta));
                    startActivity(browserIntent);
                }
            });
        }
        if (Linkedin.length() > 1) {
            linkedinImageView.setVisibility(View.VISIBLE);
            linkedinImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Linkedin));
                    startActivity(browserIntent);
                }
            });
        }
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text is a web address ending in the listing's ID and a slash.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "http://drive-app.example/portal/ar/companies/view/" + ID + "/");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share using"));
            }
        });
        add_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the contacts insert screen prefilled with Name and Phone; the user still
                // confirms the save there.
                Intent intent = new Intent(Intent.ACTION_INSERT);
                intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
                intent
                        .putExtra(ContactsContract.Intents.Insert.NAME, Name)
                        .putExtra(ContactsContract.Intents.Insert.PHONE, Phone);
                startActivityForResult(intent, 1);

            }
        });


        toolbar.setTitle(Name);

        map_inner = (LinearLayout) findViewById(R.id.map_inner);

        driver_call = (LinearLayout) findViewById(R.id.driver_call);
        location_linear = (LinearLayout) findViewById(R.id.location_linear);
        com_company_name = (TextView) findViewById(R.id.com_company_name);
        name = (TextView) findViewById(R.id.name);
        // These look up the same views again, so phone and address point to the same widgets as
        // before.
        phone = (TextView) findViewById(R.id.phone);
        address = (TextView) findViewById(R.id.address);

        // The phone row shows Phone and dials it on tap; ACTION_DIAL only opens the dialer, so no
        // call permission is needed.
        phone.setText(Phone);
        name.setText(Name);
        com_company_name.setText(Name);
        // The location row shows Address, while the address row later shows the third part of
        // Location.
        location.setText(Address);
        info.setText(Info);


        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Phone));
                startActivity(intent);
            }
        });

        slideView = findViewById(R.id.slideView);
        dim = findViewById(R.id.dim);
        ScrollView = findViewById(R.id.ScrollView);
        // The panel is hidden without animation so the screen opens with it off-screen.
        slideUp = new SlideUp(slideView);
        slideUp.hideImmediately();
        slideUp.setSlideListener(new SlideUp.SlideListener() {
            @Override
            public void onSlideDown(float percent) {
                // At percent 0 the dim is 0.5 alpha, and at percent 50 it reaches 0, so the
                // backdrop fades as the panel slides down.
                dim.setAlpha(0.5f - percent / 100);
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onVisibilityChanged(int visibility) {
                // Nested scrolling is off while the panel shows, so the scroll view does not take
                // its drags, and it comes back once the panel is gone.
                if (visibility == View.GONE) {

                    ScrollView.setNestedScrollingEnabled(true);
                } else {
                    ScrollView.setNestedScrollingEnabled(false);
                }
            }
        });

        // onTouch fires for each touch event (down, move, up), so one tap may call animateIn
        // several times. Returning false leaves the event unconsumed.
        driver_call.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                slideUp.animateIn();
                return false;
            }
        });

        if (Location.length() > 0) {
            // Location is "lat||lng||address"
            LocationData = Location.split("\\|\\|");
            // "30.1||31.2||Main St" splits into three parts and shows the map. Fewer parts skip
            // the map entirely, so onMapReady is never requested and the location row keeps its
            // layout visibility.
            if (LocationData.length > 2) {
                location_linear.setVisibility(View.VISIBLE);
                address.setText(LocationData[2]);
                map_inner.setVisibility(View.VISIBLE);
                // Google Map
                MapsInitializer.initialize(getApplicationContext());

                SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.map);
                // The map arrives later on the main thread through onMapReady.
                mapFragment.getMapAsync((OnMapReadyCallback) activity);

            }
        }


        // The main photo is added first, so it is page 0 in both the pager and the viewer.
        if (Photo.length() > 0) {
            cars.add("https://www.drive-app.example/obour/uploads/" + Photo);

            url.add("https://www.drive-app.example/obour/uploads/" + Photo);

        }

        // Images is a JSON array of the company's other images, each with its file in "photo". If
        // Images is null or not a JSON array, the exception is swallowed and the gallery keeps what
        // was added above.
        try {

            // [{"photo":"a.jpg"}] adds the uploads path for a.jpg to both lists. If one entry
            // lacks "photo", the loop stops there and earlier entries remain.
            JSONArray imagesArray = new JSONArray(Images);
            for (int i = 0; i < imagesArray.length(); i++) {
                String image = imagesArray.getJSONObject(i).getString("photo");
                cars.add("https://www.drive-app.example/obour/uploads/" + image);
                url.add("https://www.drive-app.example/obour/uploads/" + image);

            }

        } catch (Exception e) {

        }

        mPager = (ClickableViewPager) findViewById(R.id.pager);
        // The adapter gets the cars list, so pager positions are indices into cars.
        mPager.setAdapter(new CompaniesPagerAdapter(context, cars));
        CircleIndicator indicator = (CircleIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(mPager);
        // The Handler is bound to the main thread, so Update can change the pager; the Timer's own
        // thread only posts to it.
        final android.os.Handler handler = new android.os.Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // currentPage is static, so every instance of this screen shares it. With 3 images
                // the pager shows 0, 1, 2, then wraps back to 0. A count left past the end by a
                // screen with more images wraps too. With no images the size is 0, so it resets to
                // 0 on each tick.
                if (currentPage >= cars.size()) {
                    currentPage = 0;
                }
                mPager.setCurrentItem(currentPage++, true);
            }
        };
        swipeTimer = new Timer();
        // The first tick comes 3.5 seconds after onCreate, then one every 3.5 seconds.
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 3500, 3500);

        mPager.setOnItemClickListener(new ClickableViewPager.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {

                // Converts the parallel url list to the array the viewer takes; the tapped
                // position opens the same image full-screen.
                String[] strings = new String[url.size()];
                strings = url.toArray(strings);

                new ImageViewer.Builder<>(context, strings)
                        .setStartPosition(position)
                        .show();
                Fresco.initialize(context);

            }
        });
    }

    @Override
    public void onStop() {
        // Cancelling stops further ticks, though an Update already posted to the Handler may still
        // run once.
        swipeTimer.cancel();
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open panel, and only a second press leaves the screen.
        if (slideUp.isVisible())
            slideUp.animateOut();
        else
            super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow goes through onBackPressed, so it also closes an open
                // panel first.
                onBackPressed();
                return true;

        }
        return super.onOptionsItemSelected(item);

    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // True whenever the system reports any active network, connected or not.
        return cm.getActiveNetworkInfo() != null;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Reached only after onCreate split Location into at least three parts, so indices 0 and 1
        // exist. Double.valueOf throws NumberFormatException if either is not a number.
        Log.d("separated_destination", LocationData[0]);
        final Double Destination_lat = Double.valueOf(LocationData[0]);
        final Double Destination_lng = Double.valueOf(LocationData[1]);
        LatLng latLng = new LatLng(Destination_lat, Destination_lng);
        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        // The map is cleared before the marker is added, so this listing's marker is the only one.
        // The minimum zoom set afterward keeps the view at street level, zoom 16 or closer.
        mMap.clear();
        origin_marker = mMap.addMarker(new MarkerOptions().position(latLng).title(Name));
        mMap.setMinZoomPreference(16);

    }

}
