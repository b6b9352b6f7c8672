/*
 * Shows the service's requests as a paged list that grows as the user scrolls. loadData posts one
 * page request at a time with the current offset and page size. Each non-empty JSON response
 * appends one value per field to twelve parallel lists, creates the adapter on the first page and
 * moves the offset forward. Scrolling near the end calls loadData again, and a swipe refresh
 * cancels pending work, clears the lists and starts again from offset 0. A failed request is
 * retried from a countdown timer, and tapping a row passes all twelve values at that position to
 * RequestDetails.
 */
package com.jalriren.drive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalriren.drive.Helpers.Config;
import com.jalriren.drive.adapters.RequestsListAdapter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Requests extends AppCompatActivity
{
    /**
     * Both fields hold this activity. The activity one is also the tag set on every page request,
     * which is how cancelAll(activity) finds them.
     */
    Activity activity = Requests.this;
    Context context = Requests.this;

    public ListView listView;
    public Boolean setAdapterStatus = false;
    View footerView;
    /**
     * Offset of the next page, sent as start. It grows by LimitBerRequest only after a non-empty
     * page and goes back to 0 on refresh.
     */
    public int StartFrom = 0;
    /**
     * Copy of StartFrom, taken after each non-empty page.
     */
    public int LastStartFrom = 0;
    /**
     * In-flight guard: 1 while a page request or its retry timer is pending, 0 when loadData may
     * start another. After an empty page it stays at 1, so scrolling loads nothing more until a
     * refresh resets it.
     */
    public int VolleyCurrentConnection = 0;
    /**
     * Page size, sent as the end parameter. It is a row count, not an end offset.
     */
    public int LimitBerRequest = 5;
    RequestsListAdapter adapter;
    SwipeRefreshLayout swipeRefreshLayout;
    CountDownTimer myCountDown;

    /**
     * Parallel lists: index k in each holds one field of the same row, in response order. List
     * position k shows that row, and the item click depends on this.
     */
    private ArrayList<String> eID = new ArrayList<>();
    private ArrayList<String> eName = new ArrayList<>();
    private ArrayList<String> eType = new ArrayList<>();
    private ArrayList<String> eCar = new ArrayList<>();
    private ArrayList<String> eModel = new ArrayList<>();
    private ArrayList<String> eYear = new ArrayList<>();
    private ArrayList<String> eCountry = new ArrayList<>();
    private ArrayList<String> ePhoto = new ArrayList<>();
    private ArrayList<String> eDate = new ArrayList<>();
    private ArrayList<String> eOffers = new ArrayList<>();
    private ArrayList<String> eOffersCount = new ArrayList<>();
    private ArrayList<String> eOwner = new ArrayList<>();

    public TextView no_data;

    TextView AddNewText;
    LinearLayout MyAccount ;
    LinearLayout AddNew ;

    /**
     * Sent as the Type parameter of every page request. It stays empty when the starting intent
     * has no Type extra.
     */
    String Type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_requests);

        Intent intent=getIntent();
        if (intent.hasExtra("Type")){
            Type = intent.getStringExtra("Type");
        }

        AddNewText = (TextView)findViewById(R.id.AddNewText);
        MyAccount = (LinearLayout)findViewById(R.id.MyAccount);
        AddNew = (LinearLayout)findViewById(R.id.AddNew);

        MyAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Config.EditProfile(context);
            }
        });

        AddNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MainHome.class);
                startActivity(intent);
            }
        });



        // Users of type user or workshop get one label on the add button and every other type gets
        // the other label. The button opens MainHome in both cases.
        String userType = Config.getUserType(context);
        if(userType.equals("user") || userType.equals("workshop") ){
            AddNewText.setText("طلب جديد");
        }else{
            AddNewText.setText("الطلبات");
        }

        listView = (ListView)findViewById(R.id.listview);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated once and reused: loadData adds it as a footer, and each response or retry
        // removes it.
        footerView= inflater.inflate(R.layout.loading_footer,null,false);
        no_data = (TextView)findViewById(R.id.no_data);

        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_container);
        // The spinner shows during the first load started below, and each response or error turns
        // it off.
        swipeRefreshLayout.setRefreshing(true);


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Before the first rows arrive there is no adapter yet, so clearing happens only
                // once a list has been built.
                if(setAdapterStatus == true){
                    eID.clear();
                    eName.clear();
                    eType.clear();
                    eCar.clear();
                    eModel.clear();
                    eYear.clear();
                    eCountry.clear();
                    ePhoto.clear();
                    eDate.clear();
                    eOffers.clear();
                    eOffersCount.clear();
                    eOwner.clear();
                    adapter.clear();
                }

                // The page request or retry still pending is dropped with its loading row, so that
                // only the load below appends rows.
                Config.getRequestQueue(context).cancelAll(activity);
                if (myCountDown != null) myCountDown.cancel();
                listView.removeFooterView(footerView);
                // The list stays hidden until the next successful response makes it visible again.
                listView.setVisibility(View.GONE);
                 // Resetting the guard lets loadData start at once, even if a pending request or
                 // an empty page had left it at 1.
                 VolleyCurrentConnection = 0;
                 StartFrom = 0;
                loadData();
            }
        });

        loadData();

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The check runs only once scrolling has stopped, and only once the first rows
                // have come.
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && setAdapterStatus) {
                    // Loads the next page when the last visible row is within three of the end.
                    // Example: with 10 rows and no footer, a last visible position of 7 gives 7 >=
                    // 10-3 and loads. The footer count is subtracted because the footer may be
                    // attached during a load.
                    if (((listView.getLastVisiblePosition()-listView.getHeaderViewsCount()-
                            listView.getFooterViewsCount()) >= (adapter.getCount()-3))) {

                    loadData();

                    }
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Logging only; paging is decided in onScrollStateChanged.
                Log.d("lastItem",String.valueOf(visibleItemCount));
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // The position indexes the parallel lists directly, because the list has no header
                // and the footer cannot be selected.
                Intent intent = new Intent(context,RequestDetails.class);
                intent.putExtra("eID",eID.get(position));
                intent.putExtra("eName",eName.get(position));
                intent.putExtra("eType",eType.get(position));
                intent.putExtra("eCar",eCar.get(position));
                intent.putExtra("eModel",eModel.get(position));
                intent.putExtra("eYear",eYear.get(position));
                intent.putExtra("eCountry",eCountry.get(position));
                intent.putExtra("ePhoto",ePhoto.get(position));
                intent.putExtra("eDate",eDate.get(position));
                intent.putExtra("eOffers",eOffers.get(position));
                intent.putExtra("eOffersCount",eOffersCount.get(position));
                intent.putExtra("eOwner",eOwner.get(position));
                startActivity(intent);
            }
        });
    }

    /**
     * Does nothing while VolleyCurrentConnection is 1, so scrolling, refresh and retries never run
     * two page requests at once. Example: with StartFrom 10 and LimitBerRequest 5, the query asks
     * for start=10&end=5.
     */
    public void loadData(){
        Log.d("loadData","loadData");
        if(VolleyCurrentConnection==0) {
            VolleyCurrentConnection=1;
            String url = "https://www.service.example/api/include/WebService.php?json=true&start=" + String.valueOf(StartFrom) + "&end=" + String.valueOf(LimitBerRequest);
            Log.d("responser",String.valueOf(url));
            // The loading footer stays visible until the response arrives or the error timer
            // fires. It is not selectable, so a tap on it opens no request.
            listView.addFooterView(footerView, null, false);
            try {
                StringRequest stringRequest = new StringRequest(Request.Method.POST,
                        url,
                        new com.android.volley.Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.d("response",response);
                                Log.d("response","response");
                                // The footer is removed and the list shown before parsing, so both
                                // happen even when the body is not a JSON array.
                                listView.removeFooterView(footerView);
                                listView.setVisibility(View.VISIBLE);
                                swipeRefreshLayout.setRefreshing(false);
                                try {
                                    JSONArray jsonArray = new JSONArray(response);
                                    // Only a non-empty page frees the guard and moves the offset
                                    // forward; for example, StartFrom 0 becomes 5 after the first
                                    // page. An empty page leaves the guard at 1, which ends
                                    // paging.
                                    if(jsonArray.length() > 0) {
                                        VolleyCurrentConnection = 0;
                                        StartFrom = StartFrom + LimitBerRequest;
                                        LastStartFrom = StartFrom;
                                        for (int k = 0; k < jsonArray.length(); k++) {
                                            JSONObject row = jsonArray.getJSONObject(k);
                                            // Each row object must carry all twelve keys. A
                                            // missing key makes getString throw JSONException,
                                            // which the catch below logs.
                                            eID.add(row.getString("ID").toString());
                                            eName.add(row.getString("name").toString());
                                            eType.add(row.getString("type").toString());
                                            eCar.add(row.getString("car").toString());
                                            eModel.add(row.getString("model").toString());
                                            eYear.add(row.getString("make_year").toString());
                                            eCountry.add(row.getString("country").toString());
                                            ePhoto.add(row.getString("photo").toString());
                                            eDate.add(row.getString("add_date").toString());
                                            eOffers.add(row.getString("Offers").toString());
                                            eOffersCount.add(row.getString("OffersCount").toString());
                                            eOwner.add(row.getString("Owner").toString());
                                        }

                                        // The adapter is built once over these same list objects,
                                        // so later pages only need notifyDataSetChanged. It
                                        // receives only the ID, name, date and offer-count lists.
                                        if(setAdapterStatus == false) {
                                            adapter = new RequestsListAdapter(activity, eID, eName, eDate, eOffersCount);
                                            listView.setAdapter(adapter);
                                            setAdapterStatus = true;
                                        }
                                        else{
                                            adapter.notifyDataSetChanged();
                                        }

                                        no_data.setVisibility(View.GONE);
                                     }
                                    // The empty-state text shows only when no rows exist at all,
                                    // so an empty later page keeps the rows already shown.
                                    if(eID.size() == 0){
                                        no_data.setVisibility(View.VISIBLE);
                                    }
                                } catch (JSONException e) {
                                    Log.d("ffffff",e.getMessage());
                                    e.printStackTrace();
                                }
                            }
                        },
                        new com.android.volley.Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // The guard is not reset here, so it stays at 1 and the footer
                                // stays attached during the wait. Scroll-triggered loads are
                                // ignored until the timer finishes.
                                swipeRefreshLayout.setRefreshing(false);

                                // retry after 3 seconds
                                myCountDown = new CountDownTimer(3000, 1000) {
                                    public void onTick(long millisUntilFinished) {
                                    }

                                    // After 3000 ms the footer is removed before loadData adds it
                                    // again, so it is never attached twice. The 1000 ms ticks do
                                    // nothing.
                                    public void onFinish() {
                                        VolleyCurrentConnection = 0;
                                        listView.removeFooterView(footerView);
                                        loadData();
                                    }

                                };
                                myCountDown.start();

                            }
                        }){
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError
                    {
                        // The POST body carries the saved credentials, the action name Requests
                        // and Type. The paging values travel in the URL query instead.
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("json_email", Config.getJsonEmail(context));
                        params.put("json_password", Config.getJsonPassword(context));
                        params.put("do", "Requests");
                        params.put("Type", Type);
                        return params;
                    }
                };
                // Volley waits 10000 ms per attempt and retries once with the same timeout
                // (multiplier 1.0) before the error listener runs.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                        10000,
                        1,
                        1.0f));
                // Every call uses the app's one request queue.
                stringRequest.setTag(activity);
                Config.getRequestQueue(context).add(stringRequest);

            }catch(Exception e){
                    // If building or queuing the request throws, the spinner stops, the guard is
                    // reset and loading is tried again at once.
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
        if (myCountDown != null) myCountDown.cancel();
        super.onDestroy();
    }

    /**
     * Reinterprets text whose UTF-8 bytes were read as ISO-8859-1: each char becomes one byte, and
     * the bytes are decoded again as UTF-8. For example, the two chars Ã© (0xC3 0xA9) become é.
     * Returns null if a charset is unsupported.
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
}
