/*
 * Launch screen that fetches the whole startup payload in one "getData" post and spreads it into
 * Config lists and the "Login" preferences. Any network error or missing key sends the flow to
 * retry, which calls loadData again after three seconds. This repeats until a load succeeds or the
 * screen is destroyed. The request is tagged with this activity and the timer is kept in a field,
 * so onDestroy can stop both. On success the launcher finishes, so back does not return to it.
 */
package com.jalriren.drive;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalriren.drive.Helpers.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher: loads the app's data (brands, countries, car kinds, road services, pages, settings
 * and the partner) into Config and the "Login" preferences, then opens MainHome and, over it, the
 * current offer's OfferDialog.
 */
public class MainActivity extends AppCompatActivity {
    Context context = this;
    /**
     * Null until the first failure and replaced on each retry, so it holds only the latest pending
     * timer.
     */
    CountDownTimer retryTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        loadData();
    }

    public void loadData() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.WebService,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject data = new JSONObject(response);
                            // saveData runs before any screen opens, so MainHome starts with
                            // Config filled.
                            saveData(data);
                            startActivity(new Intent(context, MainHome.class));
                            // the current offer, if any, opens over MainHome
                            if (!data.getString("offer").isEmpty()) {
                                // The offer text is passed untouched as the "offer" extra. A
                                // missing "offer" key throws into the catch below.
                                startActivity(new Intent(context, OfferDialog.class).putExtra("offer", data.getString("offer")));
                            }
                            finish();
                        } catch (JSONException e) {
                            Log.d("getData", e.getMessage());
                            retry();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                retry();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("do", "getData");
                params.put("json_email", Config.getJsonEmail(context));
                params.put("json_password", Config.getJsonPassword(context));
                return params;
            }
        };
        // This tag is what onDestroy passes to cancelAll.
        stringRequest.setTag(context);
        Config.getRequestQueue(context).add(stringRequest);
    }

    // retry after 3 seconds, as the list screens do
    void retry() {
        // The one-second ticks do nothing; only onFinish, after 3000 ms, acts.
        retryTimer = new CountDownTimer(3000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                loadData();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // A user who leaves before the data has loaded ends the load and its retries
        Config.getRequestQueue(context).cancelAll(context);
        if (retryTimer != null) retryTimer.cancel();
        super.onDestroy();
    }

    void saveData(JSONObject data) throws JSONException {
        // These keys go into the same "Login" preferences file that Registration writes the
        // account into.
        SharedPreferences.Editor editor = getSharedPreferences("Login", Context.MODE_PRIVATE).edit();
        JSONArray settings = data.getJSONArray("settings");
        for (int i = 0; i < settings.length(); i++) {
            // Each setting becomes a key "App-" plus its name, so a row {name: "phone", value:
            // "x"} is stored as "App-phone". A later row with the same name overwrites the earlier
            // one.
            editor.putString("App-" + settings.getJSONObject(i).getString("name"), settings.getJSONObject(i).getString("value"));
        }
        JSONArray pages = data.getJSONArray("pages");
        for (int i = 0; i < pages.length(); i++) {
            // Page contents are keyed by page ID, so a page with ID "3" is stored as "Page-3".
            editor.putString("Page-" + pages.getJSONObject(i).getString("ID"), pages.getJSONObject(i).getString("content"));
        }
        readBrands(data.getJSONArray("cars"), Config.Cars, Config.CarsIDS, Config.CarsPhoto, Config.Models, Config.ModelsIDS);
        readBrands(data.getJSONArray("motorcycles"), Config.Motorcycle, Config.MotorcycleIDS, Config.MotorcyclePhoto,
                Config.MotorcycleModels, Config.MotorcycleModelsIDS);
        readList(data.getJSONArray("countries"), "ID", Config.CountryIDS, "name", Config.Country);
        readList(data.getJSONArray("carKinds"), "ID", Config.CarsKindsID, "name", Config.CarsKindsName);
        // Reads the same carKinds array again for its "services" values, in the same order as
        // CarsKindsID. The names list here is thrown away.
        readList(data.getJSONArray("carKinds"), "services", Config.CarsServices, "name", new ArrayList<String>());
        readList(data.getJSONArray("roadServices"), "ID", Config.RoadServiceId, "name", Config.RoadServiceName);
        JSONObject partner = data.getJSONObject("partner");
        Config.PartnerLogoPic = partner.getString("logo");
        editor.putString("PartnerName", partner.getString("name"));
        editor.putString("startDate", partner.getString("startDate"));
        editor.putString("endDate", partner.getString("endDate"));
        editor.putString("CarInfo", partner.getString("CarInfo"));
        readList(partner.getJSONArray("conditions"), "title", Config.ConditionsSubHeadlinesArray, "content", Config.ConditionsSubHeadlinesContentArray);
        readList(partner.getJSONArray("services"), "title", Config.ServicesSubHeadlinesArray, "content", Config.ServicesSubHeadlinesContentArray);
        readList(partner.getJSONArray("exceptions"), "title", Config.ExceptionsSubHeadlinesArray, "content", Config.ExceptionsSubHeadlinesContentArray);
        // If any key above is missing, a JSONException leaves before this commit, so that attempt
        // writes no preferences. Config lists filled so far stay, and the next attempt clears them
        // again.
        editor.commit();
    }

    /**
     * Fills two parallel lists from each row's two keys, so index i in both refers to row i. Both
     * lists are cleared first, so a retry does not append duplicates. A row missing either key
     * throws, leaving the lists partly filled.
     */
    static void readList(JSONArray rows, String key1, ArrayList<String> list1, String key2, ArrayList<String> list2) throws JSONException {
        list1.clear();
        list2.clear();
        for (int i = 0; i < rows.length(); i++) {
            list1.add(rows.getJSONObject(i).getString(key1));
            list2.add(rows.getJSONObject(i).getString(key2));
        }
    }

    /**
     * Each brand gets one entry in photos, models and modelIds at the same index as its name, so
     * models.get(i) is the model list of brand i. For example, two brands with 3 and 0 models give
     * inner lists of sizes 3 and 0.
     */
    static void readBrands(JSONArray rows, ArrayList<String> names, ArrayList<String> ids, ArrayList<String> photos,
                           ArrayList<ArrayList<String>> models, ArrayList<ArrayList<String>> modelIds) throws JSONException {
        // Unlike most calls, names come from "name" and ids from "ID" in that argument order.
        readList(rows, "name", names, "ID", ids);
        photos.clear();
        models.clear();
        modelIds.clear();
        for (int i = 0; i < rows.length(); i++) {
            photos.add(rows.getJSONObject(i).getString("photo"));
            ArrayList<String> brandModels = new ArrayList<String>();
            ArrayList<String> brandModelIds = new ArrayList<String>();
            readList(rows.getJSONObject(i).getJSONArray("models"), "name", brandModels, "ID", brandModelIds);
            models.add(brandModels);
            modelIds.add(brandModelIds);
        }
    }
}
