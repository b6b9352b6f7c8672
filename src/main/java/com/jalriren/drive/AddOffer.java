/*
 * Lets a trader send a price, specifications and delivery time for the request whose ID arrives in
 * the "RequestID" intent extra. The add button checks the three fields in order, and send then
 * posts them with the stored login through the shared Volley queue. While the post is pending, the
 * button is hidden behind a progress bar. A reply carrying an "ID" closes the screen; any other
 * reply or a network error goes to failed, which brings the button back.
 */
package com.jalriren.drive;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalriren.drive.Helpers.Config;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A trader's price offer on the request in the "RequestID" extra.
 */
public class AddOffer extends AppCompatActivity {
    Context context = this;
    EditText price, specifications, deliveryTime;
    LinearLayout add;
    ProgressBar progressBar;
    String RequestID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_offer);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar2));
        // Read once here and posted unchanged with every attempt from this screen.
        RequestID = getIntent().getStringExtra("RequestID");
        price = (EditText) findViewById(R.id.price);
        specifications = (EditText) findViewById(R.id.Specifications);
        deliveryTime = (EditText) findViewById(R.id.delivery_time);
        add = (LinearLayout) findViewById(R.id.add);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first empty field gets an error mark per tap, so the user sees them
                // flagged in this order. Text made only of spaces counts as filled.
                if (price.getText().toString().isEmpty()) {
                    price.setError("برجاء كتابة السعر");
                } else if (specifications.getText().toString().isEmpty()) {
                    specifications.setError("برجاء كتابة المواصفات");
                } else if (deliveryTime.getText().toString().isEmpty()) {
                    deliveryTime.setError("برجاء كتابة مدة التوصيل");
                } else {
                    send();
                }
            }
        });
    }

    void send() {
        // Hiding the button before the request goes out stops a second tap from posting the same
        // offer twice, until failed shows it again.
        add.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.RequestOfferstURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Success is judged only by an "ID" key in the reply object. A JSON reply
                    // without it falls through to failed below, and so does text that is not JSON,
                    // after its stack trace is printed.
                    if (new JSONObject(response).has("ID")) {
                        Toast.makeText(context, "تم ارسال العرض بنجاح", Toast.LENGTH_LONG).show();
                        // The return keeps failed from running after the screen has been closed.
                        finish();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                failed();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                failed();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("do", "insert");
                params.put("RequestID", RequestID);
                params.put("Price", price.getText().toString());
                params.put("Specifications", specifications.getText().toString());
                params.put("DeliveryTime", deliveryTime.getText().toString());
                // The stored login is sent in every post, read from Config when the parameters are
                // built.
                params.put("json_email", Config.getJsonEmail(context));
                params.put("json_password", Config.getJsonPassword(context));
                return params;
            }
        };
        Config.getRequestQueue(context).add(stringRequest);
    }

    /**
     * Shared by both outcomes that are not a success, so the form stays filled and the user can
     * tap again.
     */
    void failed() {
        add.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        Toast.makeText(context, "برجاء المحاولة مرة اخرى", Toast.LENGTH_SHORT).show();
    }
}
