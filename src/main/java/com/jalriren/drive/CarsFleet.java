/*
 * Shows a fleet table: one ListView holds a single fixed headline row, and a second ListView holds
 * driver rows fetched page by page from a web service through Volley. loadData uses
 * VolleyCurrentConnection as a busy flag, so only one request runs at a time. Each non-empty page
 * advances StartFrom by LimitBerRequest and appends to three parallel lists. The first page
 * creates the content adapter and later pages only notify it. Once the adapter exists, the scroll
 * listener asks for the next page near the end of the list. Failures schedule a delayed retry, and
 * onDestroy cancels both the tagged requests and the retry timer.
 */
package com.jalriren.drive;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalriren.drive.Helpers.Config;
import com.jalriren.drive.adapters.CarsHeadlineAdapter;
import com.jalriren.drive.adapters.CarsTableContentAdapter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarsFleet extends AppCompatActivity {


    public ListView table_headline;
    public ListView table_items;
    public ImageView back_image;

    public TextView toolbar_headline;

    Context context = this;
    Activity activity = this;

    ProgressDialog progressDialog;
    /**
     * 0 means idle; 1 means a request is in flight or a retry is waiting, and loadData does
     * nothing while it is 1.
     */
    public int VolleyCurrentConnection=0;
    /**
     * Page size, sent as the "end" parameter and also used as the step for StartFrom.
     */
    public int LimitBerRequest=5;
    /**
     * Offset of the next page, sent as "start"; it reads 0, then 5, then 10 as pages arrive.
     */
    public int StartFrom=0;
    public int LastStartFrom=0;
    /**
     * Becomes true once contentAdapter is set, and the scroll listener checks it first so it never
     * calls getCount on a null adapter.
     */
    public Boolean setAdapterStatus=false;

    CarsHeadlineAdapter headlineAdapter;
    CarsTableContentAdapter contentAdapter;
    CountDownTimer retryTimer;


    /**
     * Each headline list holds exactly one entry, the column title, so the headline ListView
     * always shows one row.
     */
    private ArrayList<String> DriverNameHeadline;
    private ArrayList<String> NumOfTripsHeadline;
    private ArrayList<String> ProfitsHeadline ;


    /**
     * Parallel lists where index i of each list forms one table row; the content adapter receives
     * these same list objects, so appending and then notifying is enough to show new rows.
     */
    private ArrayList<String> DriverName;
    private ArrayList<String> NumOfTrips ;
    private ArrayList<String> Profits ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cars_fleet);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
//set back clickable
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }


        DriverNameHeadline = new ArrayList<String>();
         NumOfTripsHeadline = new ArrayList<String>();
         ProfitsHeadline = new ArrayList<String>();

        DriverNameHeadline.add("اسم السائق");
        NumOfTripsHeadline.add("عدد الرحلات");
        ProfitsHeadline.add("الأرباح");



        table_headline = (ListView)findViewById(R.id.list_cars_Headline);
        table_items = (ListView)findViewById(R.id.list_cars_items);


        headlineAdapter = new CarsHeadlineAdapter( activity ,DriverNameHeadline,NumOfTripsHeadline,ProfitsHeadline);
        table_headline.setAdapter(headlineAdapter);

        DriverName = new ArrayList<String>();
        NumOfTrips = new ArrayList<String>();
        Profits = new ArrayList<String>();


        if(isNetworkConnected()){

            // progressDialog must be non-null before loadData runs, because the response,
            // JSON-failure, retry and exception paths all call dismiss on it.
            progressDialog = ProgressDialog.show(context,"","جارى التحميل",true,true);
            progressDialog.dismiss();
            loadData();



            // The listener is registered only when a network exists at startup, so a screen opened
            // offline never pages.
            table_items.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    Log.d("lastItem", String.valueOf(visibleItemCount));

                }
                @Override
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                    // Loads the next page once scrolling stops within three rows of the end.
                    if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && setAdapterStatus && (table_items.getLastVisiblePosition()
                            - table_items.getHeaderViewsCount()
                            - table_items.getFooterViewsCount()) >= contentAdapter.getCount() - 3){
                        // With 5 rows loaded, getCount() - 3 is 2, so stopping with row index 2 or
                        // later visible asks for the next page; stops during a pending request are
                        // ignored by the busy flag.
                        loadData();
                    }
                }
            });


        }else{

            Toast.makeText(context,"please check your internet connection",Toast.LENGTH_LONG).show();

        }




    }



    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }




    /*
   load data inside listview function
   */

    public void loadData(){

        Log.d("loadData","loadData");

        if(isNetworkConnected()){
            // The flag is set before the request is queued, so repeated calls from scrolling or
            // retries cannot start a second request.
            if(VolleyCurrentConnection==0){

                VolleyCurrentConnection=1;
                // The first call sends start=0&end=5 and the next sends start=5&end=5, because
                // only StartFrom moves.
                final String url = "https://www.service-host.example/app/include/WebService.php?" +
                        "json=true&start="+String.valueOf(StartFrom)+"&end="+String.valueOf(LimitBerRequest) ;

                try {

                    StringRequest stringRequest = new StringRequest(Request.Method.POST,url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // close the previous open loading dialog

                            progressDialog.dismiss();


                            Log.d( "responseee2222",response);

                            try {



                                // The body must be a JSON array of objects that each carry
                                // driver_name and Profit; anything else throws JSONException,
                                // which is caught below.
                                JSONArray jsonArray = new JSONArray(response);



                                // An empty page leaves the busy flag at 1 and StartFrom unchanged,
                                // so after the last page no further loads are sent.
                                if (jsonArray.length() > 0) {

                                    VolleyCurrentConnection = 0;

                                    // For example, StartFrom goes from 0 to 5 after the first page
                                    // and from 5 to 10 after the second, and LastStartFrom copies
                                    // the new value.
                                    StartFrom = StartFrom + LimitBerRequest;
                                    LastStartFrom = StartFrom;

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                                        Log.d("tesssssst" ,jsonObject.getString("driver_name").toString());
                                        DriverName.add(jsonObject.getString("driver_name").toString());
                                        // The trips column shows "10" for every row; only the name
                                        // and profit come from the response.
                                        NumOfTrips.add("10");
                                        Profits.add(jsonObject.getString("Profit").toString());


                                    }
                                    // The first non-empty page creates and attaches the adapter;
                                    // later pages reuse it so the list keeps its scroll position.
                                    if(setAdapterStatus==false) {

                                        contentAdapter = new CarsTableContentAdapter(activity, DriverName, NumOfTrips, Profits);
                                        table_items.setAdapter(contentAdapter);

                                        setAdapterStatus = true;
                                    }

                                    else{

                                        contentAdapter.notifyDataSetChanged();


                                    }

                                }




                            } catch (JSONException e) {
                                progressDialog.dismiss();

                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener(){
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Waits 3 s (one tick per second) and then retries. The flag stays 1
                            // during the wait, so no other load starts. Each further error
                            // schedules another retry, until the screen is destroyed.
                            retryTimer = new CountDownTimer(3000,1000){
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // Each one-second tick dismisses the dialog again; dismissing
                                    // a dialog that is already closed has no effect.
                                    progressDialog.dismiss();
                                }

                                @Override
                                public void onFinish() {
                                    progressDialog.dismiss();
                                    // Clearing the flag before calling loadData is needed, since
                                    // the call would otherwise return at once while the flag is
                                    // still 1.
                                    VolleyCurrentConnection=0;
                                    loadData();
                                }
                            }.start();
                        }
                    }){
                        @Override
                        protected Map<String,String> getParams() throws AuthFailureError {
                            // The body carries the action name and the stored account credentials;
                            // paging travels in the URL rather than here.
                            Map<String,String> params = new HashMap<String, String>();

                            params.put("do", "getFleet");
                            params.put("json_email", Config.getJsonEmail(context));
                            params.put("json_password", Config.getJsonPassword(context));

                            return params;
                        }
                    };

                    // With a 10 s timeout, one retry and a backoff multiplier of 1.0, the retry
                    // also waits 10 s, so a silent server takes about 20 s to reach the error
                    // listener before the 3 s pause starts.
                    int socketTimeout = 10000;
                    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
                    stringRequest.setRetryPolicy(policy);
                    // Tagging with the activity lets onDestroy cancel every request this screen
                    // queued with one cancelAll call.
                    stringRequest.setTag(activity);
                    Config.getRequestQueue(context).add(stringRequest);
                }catch (Exception e){
                    // Any failure while building or queuing the request clears the flag and tries
                    // again at once, with no delay.
                    progressDialog.dismiss();
                    VolleyCurrentConnection=0;
                    loadData();
                }
            }
        }

        else{ //////this section runs in case of no internet connection
            Toast.makeText(context,"please Enable Your Internet Connection",Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Encodes the string's characters as ISO-8859-1 bytes and decodes those bytes as UTF-8, which
     * restores text whose UTF-8 bytes were read as Latin-1; it returns null if either charset is
     * unavailable.
     */
    public static String fixEncoding(String response) {
        try {
            byte[] u = response.toString().getBytes("ISO-8859-1");
            response = new String(u, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        return response;
    }




    @Override
    protected void onDestroy() {
        // The page request and its retries end with the screen.
        Config.getRequestQueue(context).cancelAll(activity);
        if (retryTimer != null) retryTimer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the system back key, which finishes the screen and so
        // triggers onDestroy.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
