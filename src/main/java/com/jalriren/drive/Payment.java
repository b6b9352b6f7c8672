/*
 * Shows a paged list of payment rows fetched from a web service. Each load POSTs a getPayment
 * request with the stored login values and the current offset, then appends the driver name, net
 * salary and cycle date of each returned object to shared static lists. Those lists are handed to
 * a MyAccountsAdapter. Loads start at creation, when scrolling stops near the end of the list, and
 * on pull-to-refresh, which clears the rows and restarts at offset zero. VolleyCurrentConnection
 * lets only one load run at a time, and a failed request is tried again after three seconds.
 */
package com.jalriren.drive;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalriren.drive.Helpers.Config;
import com.jalriren.drive.adapters.MyAccountsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Payment extends AppCompatActivity {
    Context context = this;
    Activity activity = this;
    /**
     * Public static lists that onCreate replaces with new empty ones; each page appends to
     * AccountName, AccountValue and cycleDate together, so index i in each belongs to the same
     * row, and those three are the lists given to the adapter.
     */
    public static ArrayList<String> AccountName,AccountValue,cycleDate,MyDriverName,MyDriverID,MyCompany,MyOwner,MyCost;
    ListView PaymentsList;
    MyAccountsAdapter adapter;
    View footerView;
    /**
     * Pending three-second retry after a failed request, kept so that refresh and onDestroy can
     * cancel it.
     */
    CountDownTimer retryTimer;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Offset sent as the start parameter; it grows by LimitBerRequest after each non-empty page
     * and goes back to 0 on refresh.
     */
    public int StartFrom = 0;
    public int LastStartFrom = 0;
    /**
     * 1 while a load is in flight or waiting to retry, 0 when loadData may start one.
     */
    public int VolleyCurrentConnection = 0;
    /**
     * Page size, sent as the end parameter and added to StartFrom after each page; with 20, the
     * second request asks for start=20&end=20.
     */
    public int LimitBerRequest = 20;
    public String CatID = "0";
    public String CatName = "";
    /**
     * Becomes true when the first non-empty page creates the adapter; until then there are no rows
     * to clear on refresh, and scrolling triggers no loads.
     */
    public Boolean setAdapterStatus = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        // Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        //init ArrayLists
        AccountName = new  ArrayList<>();
        AccountValue = new  ArrayList<>();
        cycleDate = new  ArrayList<>();
        MyDriverName = new  ArrayList<>();
        MyDriverID = new  ArrayList<>();
        MyCompany = new  ArrayList<>();
        MyOwner = new  ArrayList<>();
        MyCost = new  ArrayList<>();

        //init ListView
        PaymentsList =  (ListView) findViewById(R.id.messages_list);
        //init loading footer
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because it is attached to and detached from the list as a
        // loading row around each request.
        footerView = inflater.inflate(R.layout.loading_footer, null, false);
        //init SwipeRefreshLayout
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        // Shows the spinner for the first load; the response or error handler turns it off.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                //clear Data
                if(setAdapterStatus) {
                    AccountName.clear();
                    AccountValue.clear();
                    cycleDate.clear();
                    MyDriverID.clear();
                    MyCompany.clear();
                    MyOwner.clear();
                    MyCost.clear();
                    adapter.clear();
                }
                // A page request or retry still pending is dropped with its loading row, so that
                // only the load below appends rows.
                Config.getRequestQueue(context).cancelAll(activity);
                if (retryTimer != null) retryTimer.cancel();
                PaymentsList.removeFooterView(footerView);
                PaymentsList.setVisibility(View.GONE);
                // Resetting the flag and offset makes loadData start again from the first page,
                // also when paging had stopped.
                VolleyCurrentConnection = 0;
                StartFrom = 0;
                loadData();
            }
        });
        //init Data
        loadData();

        // pagination
        PaymentsList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only logs; page loading is driven by scroll-state changes below.
                Log.d("lastItem", String.valueOf(visibleItemCount));

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads more once scrolling stops with the last visible row within three of the
                // end; with 20 rows and no header or footer, a last visible position of 17 gives
                // 17 >= 17 and triggers a load.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && setAdapterStatus
                        && ((PaymentsList.getLastVisiblePosition() - PaymentsList
                        .getHeaderViewsCount() - PaymentsList
                        .getFooterViewsCount()) >= (adapter.getCount() - 3))) {
                    loadData();
                }
            }
        });

    }

    public void loadData(){
        Log.d("loadData", "loadData");
        // Ignores the call while another load or retry is pending, so overlapping triggers send a
        // single request.
        if(VolleyCurrentConnection == 0){
            VolleyCurrentConnection = 1;
            // Offset and page size travel in the query string, while the action and login values
            // go in the POST body built by getParams.
            String API_URL = "https://www.service-host.example/app/include/WebService.php?json=true&start="+String.valueOf(StartFrom)+"&end="+String.valueOf(LimitBerRequest);
            Log.d("responser", String.valueOf(API_URL));
            PaymentsList.addFooterView(footerView);
            try {
                StringRequest request = new StringRequest(Request.Method.POST, API_URL,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.e("responser",response);
                                // Whatever the body holds, success hides the loading row, shows
                                // the list that refresh hid, and stops the spinner.
                                PaymentsList.removeFooterView(footerView);
                                PaymentsList.setVisibility(View.VISIBLE);
                                swipeRefreshLayout.setRefreshing(false);
                                // response
                                if(response.length() > 0) {
                                    try {
                                        JSONArray array = new JSONArray(response);
                                        // Only a non-empty array clears the flag and advances the
                                        // offset; after an empty array the flag stays 1, so scroll
                                        // triggers are ignored until a refresh.
                                        if(array.length()>0){
                                            VolleyCurrentConnection = 0;
                                            StartFrom += LimitBerRequest;
                                            for (int i = 0; i < array.length(); ++i) {
                                                JSONObject obj = array.getJSONObject(i);
                                                AccountName.add(obj.getString("driver_name"));
                                                AccountValue.add(obj.getString("net_salary"));
                                                cycleDate.add(obj.getString("cycle_date"));
                                                Log.d("resdriver", String.valueOf(AccountValue));
                                            }
                                            // The first page builds the adapter over the shared
                                            // lists; later pages only notify it, because those
                                            // lists were appended to in place.
                                            if(!setAdapterStatus){
                                                adapter = new MyAccountsAdapter(activity, AccountName,AccountValue,cycleDate);
                                                PaymentsList.setAdapter(adapter);
                                                setAdapterStatus = true;
                                            }else{
                                                adapter.notifyDataSetChanged();
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                swipeRefreshLayout.setRefreshing(false);
                                // retry after a short delay
                                retryTimer = new CountDownTimer(3000, 1000) {

                                    public void onTick(long millisUntilFinished) {

                                    }

                                    public void onFinish() {
                                        VolleyCurrentConnection = 0;
                                        PaymentsList.removeFooterView(footerView);
                                        loadData();
                                    }
                                }.start();
                            }
                        }
                ) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("do", "getPayment");
                        params.put("json_email", Config.getJsonEmail(context));
                        params.put("json_password", Config.getJsonPassword(context));
                        return params;
                    }
                };
                // Each attempt waits up to 10000 ms, with Volley's default retry count and
                // backoff, before the error listener runs.
                request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                // Tagged with this activity so that cancelAll(activity) in refresh and onDestroy
                // removes it.
                request.setTag(activity);
                Config.getRequestQueue(context).add(request);
            }catch (Exception e){
                swipeRefreshLayout.setRefreshing(false);
                VolleyCurrentConnection = 0;
                loadData();
            }
        }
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
        // The toolbar's up arrow, enabled in onCreate, acts as back.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
