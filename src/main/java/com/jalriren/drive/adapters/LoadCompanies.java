/*
 * Loads car-rental listings page by page from the server and shows them in a ListView, adding a
 * page each time scrolling stops near the end of the list. loadData sends one POST at a time,
 * guarded by VolleyCurrentConnection, and shows a loading footer while it waits. Each JSON row is
 * appended to a set of parallel lists. The first non-empty page creates the CarRentAdapter, and
 * later pages only notify it. A failed request waits three seconds and calls loadData again.
 * Tapping a row opens CompanyDetails with that row's values.
 */
package com.jalriren.drive.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalriren.drive.Companies;
import com.jalriren.drive.CompanyDetails;
import com.jalriren.drive.Helpers.Config;
import com.jalriren.drive.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Needs the static Companies.context and Companies.activity to be set before construction, because
 * the constructor and its callbacks read them.
 */
public class LoadCompanies {

    public int LimitBerRequest;
    /**
     * Parallel lists: index i in every list describes the same listing, so all of them must be
     * appended together. They only grow, and item clicks index them directly by list position.
     */
    public ArrayList<String> CarID,CarName,Cat,CarPhoto,CarMakeYear,CarNotes,CarPrice,CarCity,OwnerContact;

    /**
     * StartFrom is the server offset of the next page and grows by LimitBerRequest after each
     * non-empty page, for example 0, then 10, then 20. LastStartFrom copies it after each page.
     */
    public int StartFrom=0,LastStartFrom=0;

    /**
     * 0 means idle and 1 means a request or its retry is pending. loadData does nothing while it
     * is 1, so scroll events cannot start overlapping requests.
     */
    public int VolleyCurrentConnection=0;
    /**
     * The retry pending after a failed page, which Companies cancels when it is destroyed.
     */
    public CountDownTimer retryTimer;
    ProgressBar loadProgress;

    public ListView listView;
    public TextView no_data;

    CarRentAdapter adapter;
    Context context;
    Typeface typeface;

    private ArrayList<String> ID,Name,Photo,Images,Address,SearchKeyword,Location,Phone,Fax,Mobile,Website,Email,Advertising,Special,Info,Fb,Tw,Youtube,Insta,Linkedin;

    private View view;
    ProgressDialog progressDialog;
    private String cat;
    /**
     * Stays false until the first non-empty page has created the adapter. The scroll listener
     * checks it first so that it never reads a null adapter.
     */
    public Boolean setAdapterStatus=false;
    /**
     * Looks up the list, progress bar and empty-state view inside the given view, then starts the
     * first page load before attaching the listeners.
     */
    public LoadCompanies(View view,String cat) {
        this.CarID = new ArrayList<String>();CarName= new ArrayList<String>();Cat= new ArrayList<String>();CarPhoto= new ArrayList<String>();CarMakeYear= new ArrayList<String>();
        this.CarNotes= new ArrayList<String>();CarPrice= new ArrayList<String>();CarCity= new ArrayList<String>();OwnerContact= new ArrayList<String>();
        this.LimitBerRequest=10;
        this.view=view;
        this.cat=cat;
        this.listView = (ListView)this.view.findViewById(R.id.partners_list);
        this.loadProgress = (ProgressBar) this.view.findViewById(R.id.loadProgress);

        LayoutInflater inflater = (LayoutInflater) Companies.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated once and reused for every page load, so adding and removing it always refers to
        // the same footer view.
        this.footerView = inflater.inflate(R.layout.loading_footer, null, false);
        this.no_data = (TextView) this.view.findViewById(R.id.no_data);
        this.listView.setVisibility(View.VISIBLE);
        loadData();
        // Example: with 10 rows loaded the threshold is 10-3=7, so if the last visible position
        // minus header and footer counts is 8, loadData runs. Footers are subtracted because the
        // loading footer counts as a list position while it is attached.
        this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // load the next page once scrolling stops near the end of the list, once the first
                // rows have come
                if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE && setAdapterStatus)
                if(listView.getLastVisiblePosition()-listView.getHeaderViewsCount() -listView.getFooterViewsCount()>=adapter.getCount()-3)loadData();
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


                // Debug logging only. Paging is driven by onScrollStateChanged, not by this
                // callback.
                Log.d("lastItem", String.valueOf(visibleItemCount));
            }
        });


        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Maps the car fields onto the extras that CompanyDetails reads. The photo fills
                // both Photo and Images, the contact fills both Phone and Mobile, the city goes
                // into Address and the rent price into SearchKeyword.
                Intent intent = new Intent(Companies.activity, CompanyDetails.class);


                intent.putExtra("ID",LoadCompanies.this.CarID.get(position));
                intent.putExtra("Name",LoadCompanies.this.CarName.get(position));
                intent.putExtra("Photo",LoadCompanies.this.CarPhoto.get(position));
                intent.putExtra("Images",LoadCompanies.this.CarPhoto.get(position));
                intent.putExtra("Phone",LoadCompanies.this.OwnerContact.get(position));
                intent.putExtra("Mobile",LoadCompanies.this.OwnerContact.get(position));
                intent.putExtra("Info",LoadCompanies.this.CarNotes.get(position));
                intent.putExtra("ComeFrom","CarRent");

                intent.putExtra("Address",LoadCompanies.this.CarCity.get(position));
                intent.putExtra("SearchKeyword",LoadCompanies.this.CarPrice.get(position));
                // Extras that have no car equivalent are sent as empty strings rather than left
                // out.
                intent.putExtra("Location","");
                intent.putExtra("Fax","");
                intent.putExtra("Website","");
                intent.putExtra("Email","");
                intent.putExtra("Advertising","");
                intent.putExtra("Special","");
                intent.putExtra("Fb","");
                intent.putExtra("Tw","");
                intent.putExtra("Youtube","");
                intent.putExtra("Insta","");
                intent.putExtra("Linkedin","");
                Companies.activity.startActivity(intent);


            }
        });
    }
    View footerView;
    /**
     * Requests the page that starts at StartFrom. On success it appends the rows and advances
     * StartFrom; on error it schedules a retry.
     */
    public void loadData(){

        SharedPreferences pref=Companies.context.getSharedPreferences("currentPartnerShared", Context.MODE_PRIVATE);
        pref.getString("currentPartner",null);

        Log.d("loadData","loadData");
        // Returns without doing anything while a request or retry is pending. The flag is set
        // before the request is built so that re-entrant calls are ignored.
        if(VolleyCurrentConnection==0){
            VolleyCurrentConnection=1;
            // The start value is the current offset and the end value is always the page size. For
            // example, the third page sends start=20&end=10.
            String url="https://www.carrent.example/app/rentCars-edit-1.html?json=true&ajax_page=true&cats="+this.cat+"&start="+String.valueOf(this.StartFrom)+"&end="+String.valueOf(this.LimitBerRequest);
            Log.d("responser",String.valueOf(url));
                // Both the success path and the retry path remove this footer again. It is not
                // selectable, so a tap on it opens no listing.
                this.listView.addFooterView(footerView, null, false);

            try{

                // Sent as POST with an empty parameter map; the category and paging values travel
                // only in the URL.
                StringRequest myReq = new StringRequest(Request.Method.POST, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String  response) {
                                Log.d("response",response);
                                // Repairs the text before parsing, then takes the footer and
                                // progress bar down whatever the JSON turns out to contain.
                                response= fixEncoding(response);
                                listView.removeFooterView(footerView);
                                loadProgress.setVisibility(View.GONE);
                                try {

                                    JSONArray jsonarray = new JSONArray(response);

                                    // An empty array leaves VolleyCurrentConnection at 1. Every
                                    // later loadData call then returns at once, so the end of the
                                    // data also ends paging.
                                    if(jsonarray.length()>0) {
                                        VolleyCurrentConnection = 0;
                                        StartFrom=StartFrom+LimitBerRequest;
                                        LastStartFrom=StartFrom;
                                        for (int i = 0; i < jsonarray.length(); i++) {
                                            JSONObject jsonobject = jsonarray.getJSONObject(i);
                                            // Each key must be present. A missing key throws
                                            // JSONException, which ends the loop, and the catch
                                            // below only logs it, leaving the flag at 1.
                                            CarID.add(jsonobject.getString("ID").toString());
                                            CarName.add(jsonobject.getString("name").toString());
                                            Cat.add(jsonobject.getString("cat").toString());
                                            CarPhoto.add(jsonobject.getString("photo").toString());
                                            CarMakeYear.add(jsonobject.getString("makeYear").toString());
                                            CarNotes.add(jsonobject.getString("Notes").toString());
                                            CarPrice.add(jsonobject.getString("Rent").toString());
                                            CarCity.add(jsonobject.getString("area").toString());
                                            OwnerContact.add(jsonobject.getString("Contact").toString());


                                        }

                                       // Only the first page builds the adapter and sets it on the
                                       // list. Later pages append to the same lists and only
                                       // notify the adapter.
                                       if (!setAdapterStatus){
                                           adapter = new CarRentAdapter(Companies.activity, CarID,CarName, CarPhoto, CarPrice);

                                           listView.setAdapter(adapter);
                                           setAdapterStatus=true;
                                       }else{
                                           adapter.notifyDataSetChanged();
                                       }


                                    }
                                } catch (JSONException jsonex) {
                                    Log.d("ffffff",jsonex.getMessage());
                                    jsonex.printStackTrace();
                                }

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // The loading footer stays visible during the three-second wait.
                                // onTick does nothing; only onFinish acts.
                                loadProgress.setVisibility(View.GONE);
                                    retryTimer = new CountDownTimer(3000, 1000) {

                                        public void onTick(long millisUntilFinished) {
                                        }

                                        public void onFinish() {

                                                // Clears the flag before calling loadData, because
                                                // loadData would otherwise return at once. The
                                                // footer is removed first because loadData adds it
                                                // again.
                                                VolleyCurrentConnection = 0;
                                                listView.removeFooterView(footerView);
                                                loadData();
                                        }
                                    }.start();


                            }
                        }
                ) {
                    //Pass Your Parameters here
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {

                        Map<String, String> params = new HashMap<String, String>();
                        Log.d("params",params.toString());
                        return params;

                    }
                };
                // Each attempt may take up to 10 seconds, with Volley's default retry count and
                // backoff, before the error listener runs.
                myReq.setRetryPolicy(new DefaultRetryPolicy(10000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                // Uses the app's one request queue; Companies cancels this list's requests by its tag.
                myReq.setTag(this);
                Config.getRequestQueue(Companies.context).add(myReq);

            }
            catch (Exception e) {


                // If building or queueing the request throws, the flag is cleared and loadData is
                // called again at once.
                VolleyCurrentConnection = 0;
                loadData();

            }

        }

    }


    // re-reads a response decoded as ISO-8859-1 as UTF-8
    public static String fixEncoding(String response) {
        try {
            // Every char from 0 to 255 maps back to its original byte under ISO-8859-1, so
            // decoding those bytes as UTF-8 rebuilds multi-byte characters. For example, the two
            // chars Ã© become bytes C3 A9, which decode to é. Both charsets must exist on every
            // Java platform, so the catch and its null return are not expected to run.
            byte[] u = response.toString().getBytes("ISO-8859-1");
            response = new String(u, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        return response;
    }
}
