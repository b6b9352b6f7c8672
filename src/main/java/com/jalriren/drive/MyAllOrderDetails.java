/*
 * Fills the order's detail views straight from the intent extras, then parses the "StatusHistory"
 * JSON text into three parallel lists for OrderHistoryAdapter. No request is made; what shows is
 * exactly what the caller put in the intent.
 */
package com.jalriren.drive;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import com.jalriren.drive.adapters.OrderHistoryAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One road-service order as MyAllOrders hands it in, with its status history ("StatusHistory", a
 * JSON array of {Status, Date}) as rows.
 */
public class MyAllOrderDetails extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_all_order_details);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        Intent intent = getIntent();
        // The same ID is also repeated on every history row below.
        String id = intent.getStringExtra("ID");
        ((TextView) findViewById(R.id.i_d)).setText(getResources().getString(R.string.order_number) + "  " + id);
        ((TextView) findViewById(R.id.date)).setText(intent.getStringExtra("AddDate") + " " + intent.getStringExtra("AddTime")
                + " (" + intent.getStringExtra("Since") + ")");
        ((TextView) findViewById(R.id.road_service)).setText(intent.getStringExtra("RoadService"));
        ((TextView) findViewById(R.id.last_status_a_r)).setText(intent.getStringExtra("LastStatusAR"));
        ((TextView) findViewById(R.id.location)).setText(intent.getStringExtra("Location"));
        ((TextView) findViewById(R.id.describe)).setText(intent.getStringExtra("Description"));
        // The adapter takes three lists indexed alike, one position per history entry.
        ArrayList<String> ids = new ArrayList<String>();
        ArrayList<String> statuses = new ArrayList<String>();
        ArrayList<String> dates = new ArrayList<String>();
        // If the history text does not parse, the catch leaves the lists empty, and the screen
        // shows the details with no history rows.
        try {
            JSONArray history = new JSONArray(intent.getStringExtra("StatusHistory"));
            for (int i = 0; i < history.length(); i++) {
                JSONObject entry = history.getJSONObject(i);
                // The order ID is added once per entry so that this list stays as long as the
                // other two.
                ids.add(id);
                statuses.add(entry.getString("Status"));
                dates.add(entry.getString("Date"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((ListView) findViewById(R.id.listview)).setAdapter(new OrderHistoryAdapter(this, ids, statuses, dates));
    }
}
