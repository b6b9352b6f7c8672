/*
 * Shows the signed-in user's orders as a list that is fetched page by page from a web service and
 * grows as the user scrolls near its end. loadData posts the stored account fields, parses the
 * JSON array reply, and appends each row to thirteen parallel lists. The first non-empty page
 * builds the adapter; later pages only notify it. VolleyCurrentConnection acts as a one-request
 * gate and StartFrom as the page offset, and both are reset by pull-to-refresh, which first
 * cancels any pending request or retry. Tapping a row opens MyAllOrderDetails with that row's
 * fields.
 */
package com.jalriren.drive;

import adapters.MyAllOrdersListAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalriren.drive.Helpers.Config;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAllOrders extends AppCompatActivity {

    /**
     * activity and context both refer to this screen so the anonymous listeners can use them;
     * activity is also the Volley request tag.
     */
    Activity activity = this;
    Context context = this;
    public ListView listView ;
    public TextView no_data ;
    /**
     * Offset of the next page, sent as start; it grows by LimitBerRequest after each non-empty
     * page and goes back to 0 on refresh.
     */
    public int StartFrom = 0;
    public int LastStartFrom = 0;
    /**
     * 1 while a page request or its retry timer is pending, 0 when loadData may start a new
     * request.
     */
    public int VolleyCurrentConnection = 0;
    /**
     * Page size, sent as end in every request.
     */
    public int LimitBerRequest = 5;
    public String CatID = "0";
    /**
     * Stays false until the first non-empty page creates the adapter; adapter is null before then,
     * so this flag guards every use of it.
     */
    public Boolean setAdapterStatus = false;
    MyAllOrdersListAdapter adapter ;
    View footerView;
    CountDownTimer retryTimer;
    /**
     * Parallel lists: index i in every list describes the same order, because each parsed row
     * appends one value to each list in the same pass.
     */
    private ArrayList<String> ID = new ArrayList<>();
    private ArrayList<String> AddDate = new ArrayList<>();
    private ArrayList<String> AddDay = new ArrayList<>();
    private ArrayList<String> AddMonth = new ArrayList<>();
    private ArrayList<String> AddYear = new ArrayList<>();
    private ArrayList<String> AddTime = new ArrayList<>();
    private ArrayList<String> Since = new ArrayList<>();
    private ArrayList<String> Location = new ArrayList<>();
    private ArrayList<String> Description = new ArrayList<>();
    private ArrayList<String> LatLong = new ArrayList<>();
    private ArrayList<String> RoadService = new ArrayList<>();
    private ArrayList<String> LastStatusAR = new ArrayList<>();
    private ArrayList<String> StatusHistory = new ArrayList<>();
    SwipeRefreshLayout swipeRefreshLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_all_orders);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();
        if(intent.hasExtra("ID")) {
            CatID = intent.getStringExtra("ID");
        }
        listView =(ListView)findViewById(R.id.listview) ;
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerView = inflater.inflate(R.layout.loading_footer, null, false);
        no_data = (TextView)findViewById(R.id.no_data) ;
        swipeRefreshLayout=(SwipeRefreshLayout) this.findViewById(R.id.swipe_container);
        // Spinner for the first load; the response, the error listener or the exception path turns
        // it off.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                // Without an adapter there are no rows yet, so the clearing is skipped.
                if(setAdapterStatus) {
                    ID.clear();
                    AddDate.clear();
                    AddDay.clear();
                    AddMonth.clear();
                    AddYear.clear();
                    AddTime.clear();
                    Since.clear();
                    Location.clear();
                    Description.clear();
                    LatLong.clear();
                    RoadService.clear();
                    LastStatusAR.clear();
                    StatusHistory.clear();
                    adapter.clear();
                }
                // The page request or retry still pending is dropped with its loading row, so that
                // only the load below appends rows.
                Config.getRequestQueue(context).cancelAll(activity);
                if (retryTimer != null) retryTimer.cancel();
                listView.removeFooterView(footerView);
                // Hidden until the next response makes it visible again.
                listView.setVisibility(View.GONE);
                // Reopening the gate and offset lets loadData start from the first page; with the
                // gate still at 1 the call would do nothing.
                VolleyCurrentConnection = 0;
                StartFrom = 0;
                loadData();
            }});

        // First page, shown under the spinner set above.
        loadData();
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view,
                                 final int firstVisibleItem, int visibleItemCount,
                                 final int totalItemCount) {
                Log.d("lastItem",String.valueOf(visibleItemCount));

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Asks for the next page once scrolling stops and the last visible data row is
                // within 3 of the end. For example, with 10 rows and no header or footer, last
                // visible position 7 gives 7 >= 7 - no, 7 >= 10-3, and a load starts; a pending
                // request makes loadData ignore the call.
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && setAdapterStatus && listView.getLastVisiblePosition() - listView.getHeaderViewsCount() -
                        listView.getFooterViewsCount() >= (adapter.getCount()-3) ){
                    loadData();
                }

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, MyAllOrderDetails.class);
                // position indexes the parallel lists directly, and all thirteen fields of that
                // order travel as string extras.
                intent.putExtra("ID", ID.get(position));
                intent.putExtra("AddDate", AddDate.get(position));
                intent.putExtra("AddDay", AddDay.get(position));
                intent.putExtra("AddMonth", AddMonth.get(position));
                intent.putExtra("AddYear", AddYear.get(position));
                intent.putExtra("AddTime", AddTime.get(position));
                intent.putExtra("Since", Since.get(position));
                intent.putExtra("Location", Location.get(position));
                intent.putExtra("Description", Description.get(position));
                intent.putExtra("LatLong", LatLong.get(position));
                intent.putExtra("RoadService", RoadService.get(position));
                intent.putExtra("LastStatusAR", LastStatusAR.get(position));
                intent.putExtra("StatusHistory", StatusHistory.get(position));
                startActivity(intent);
            }
        });
    }

    public void loadData(){
        Log.d("loadData","loadData");
        // Only one request at a time; calls made while the gate is 1 return with no effect.
        if(VolleyCurrentConnection == 0) {
            VolleyCurrentConnection = 1;
            // Example: with StartFrom 10 and the limit of 5, the query asks start=10 and end=5.
            String url = "https://www.drive-service.example/obour/include/WebService.php?json=true&ajax_page=true&start="+String.valueOf(StartFrom)+"&end="+String.valueOf(LimitBerRequest); //Here is your URL
            Log.d("responser", String.valueOf(url));
            // not selectable: a tap on the loading row opens no order
            listView.addFooterView(footerView, null, false);
            try{
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //This code is executed if the server responds, whether or not the response contains data.
                        //The String 'response' contains the server's response.
                        Log.e("responseorder",response);
                        // The loading row is removed on every response, empty or not.
                        listView.removeFooterView(footerView);
                        listView.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setRefreshing(false);
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            // Only a non-empty page advances the offset and reopens the gate; an
                            // empty array leaves the gate at 1, so later scroll triggers do
                            // nothing until a refresh resets it.
                            if (jsonArray.length() > 0) {
                                VolleyCurrentConnection = 0;
                                // Example: the first page moves StartFrom from 0 to 5, so the next
                                // request asks start=5.
                                StartFrom = StartFrom + LimitBerRequest;
                                LastStartFrom = StartFrom;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Each row must carry all thirteen keys; getString throws
                                    // JSONException for a missing one, which the catch below logs.
                                    JSONObject row = jsonArray.getJSONObject(i);
                                    ID.add(row.getString("ID").toString());
                                    AddDate.add(row.getString("addDate").toString());
                                    AddDay.add(row.getString("addDay").toString());
                                    AddMonth.add(row.getString("addMonth").toString());
                                    AddYear.add(row.getString("addYear").toString());
                                    AddTime.add(row.getString("addTime").toString());
                                    Since.add(row.getString("Since").toString());
                                    Location.add(row.getString("Location").toString());
                                    Description.add(row.getString("Description").toString());
                                    LatLong.add(row.getString("LatLong").toString());
                                    RoadService.add(row.getString("RoadService").toString());
                                    LastStatusAR.add(row.getString("LastStatusAR").toString());
                                    StatusHistory.add(row.getString("StatusHistory").toString());
                                }
                                // The first non-empty page builds the adapter from the lists and
                                // attaches it; every later page only calls notifyDataSetChanged.
                                if (setAdapterStatus == false) {
                                    adapter = new MyAllOrdersListAdapter(activity, ID, AddDate, AddDay, AddMonth, AddYear, AddTime, RoadService,LastStatusAR);
                                    listView.setAdapter(adapter);
                                    setAdapterStatus = true;
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                                no_data.setVisibility(View.GONE);
                            }
                            // The empty-state text appears only when no order has ever been
                            // loaded, such as when the first reply is an empty array.
                            if(ID.size() == 0){
                                no_data.setVisibility(View.VISIBLE);
                            }
                        }  catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                //This code is executed if there is an error.
                                swipeRefreshLayout.setRefreshing(false);
                                // Any Volley error, once the retry policy below is used up,
                                // schedules another attempt in 3 seconds; the one-second ticks do
                                // nothing. The timer is kept so refresh and onDestroy can cancel
                                // it.
                                retryTimer = new CountDownTimer(3000, 1000) // retry after 3 seconds
                                {

                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                    }

                                    @Override
                                    public void onFinish() {
                                        // The gate is reopened and the loading row removed first,
                                        // since loadData would otherwise skip the call, or add a
                                        // second loading row.
                                        VolleyCurrentConnection = 0;
                                        listView.removeFooterView(footerView);
                                        loadData();
                                    }
                                }.start();
                            }
                        }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        // POST form fields: the action name, the device instance id and the stored
                        // account email and password read from Config.
                        Map<String, String> MyData = new HashMap<String, String>();
                        MyData.put("do", "Requests"); //Add the data you'd like to send to the server.
                        MyData.put("android_key", Config.getFirebaseInstanceId()); //Add the data you'd like to send to the server.
                        MyData.put("json_email", Config.getJsonEmail(context));
                        MyData.put("json_password", Config.getJsonPassword(context));
                        // Logged copy without the account's email and password
                        HashMap<String, String> logData = new HashMap<String, String>(MyData);
                        logData.remove("json_email");
                        logData.remove("json_password");
                        Log.d("params",logData.toString());
                        return MyData;
                    }
                };
                // Each attempt waits up to 10 seconds, with Volley's default retry count and
                // backoff multiplier before the error listener runs.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                        10000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                // The tag lets cancelAll(activity) in onRefresh and onDestroy find this request.
                stringRequest.setTag(activity);
                Config.getRequestQueue(context).add(stringRequest);
            }catch (Exception e){
                // If building or queuing the request throws, the gate is reopened and loadData
                // tries again at once.
                swipeRefreshLayout.setRefreshing(false);
                VolleyCurrentConnection = 0;
                loadData();
            }
        }

    }
    /**
     * Encodes the text as ISO-8859-1 bytes and decodes those bytes as UTF-8, which turns UTF-8
     * text that was read as Latin-1 back into its real characters; returns null when a charset is
     * unsupported.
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
        // A pending retry timer would otherwise call loadData after the screen is gone.
        if (retryTimer != null) retryTimer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The up arrow enabled in onCreate acts like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
