/*
 * Shows a page of HTML saved under the key "Page-3" and a button that opens a request form in a
 * dialog. The form reuses the learning-drive layout with the radio rows and divider hidden and the
 * car-kind field shown. Once name, phone and car kind are filled, it posts them with the notes and
 * the stored login email and password through Config's request queue. While a request runs, the
 * send button is hidden and a progress bar shown. Success closes the dialog; an error or no
 * network brings the button back and shows a toast, leaving the form open for another try.
 */
package com.jalriren.drive;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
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

public class ConvertToGas extends AppCompatActivity {
    Activity activity=this;
    Context context=this;
    /**
     * radio1, radio2 and carkind are bound again each time the dialog opens, so they always refer
     * to the latest dialog's views.
     */
    LinearLayout bu,radio1,radio2,carkind;
    WebView details;
    /**
     * Form values copied on submit; getParams reads these fields when Volley builds the request
     * body, not when the request is created.
     */
    String driv_name, driv_phone, driv_car,driv_notes;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convert_gas);
        Toolbar mTopToolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(mTopToolbar); //toolbar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The HTML is loaded with the asset folder as base URL, so relative links and images in
        // the saved page resolve against the app's assets.
        details=(WebView)findViewById(R.id.details);
        bu=(LinearLayout)findViewById(R.id.learningdrive_button);
        //set data
        details.loadDataWithBaseURL("file:///android_asset/", Config.getSavedData(context,"Page-3"), "text/html", "utf-8", null);
        bu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                //show the request form in a dialog
                LayoutInflater inflater=getLayoutInflater(); //get layout of the form
                // Inflated without a parent because the dialog hosts it; a fresh form is built on
                // every tap of the button, so earlier input is not kept.
                View myview=inflater.inflate(R.layout.activity_learning_drive_form,null);
                final AlertDialog.Builder myalert=new AlertDialog.Builder(ConvertToGas.this);
                myalert.setView(myview);
                // show() builds and displays the dialog in one call; the returned instance is kept
                // so the success callback can dismiss it.
                final AlertDialog dialog=myalert.show();
                final ProgressBar loading_progress = (ProgressBar) myview.findViewById(R.id.progressBar);
                final EditText driver_name = (EditText) myview.findViewById(R.id.driver_name_id);
                final EditText driver_phone = (EditText) myview.findViewById(R.id.driver_phone_id);
                final EditText driver_notes = (EditText) myview.findViewById(R.id.notes_edit_id);
                final EditText driver_car = (EditText) myview.findViewById(R.id.carkind_id);
                final LinearLayout form_finish = (LinearLayout) myview.findViewById(R.id.send_form_id_dialog);
                View view_line=myview.findViewById(R.id.view_line);
                radio1=(LinearLayout)myview.findViewById(R.id.radio1);
                radio2=(LinearLayout)myview.findViewById(R.id.radio2);
                carkind=(LinearLayout)myview.findViewById(R.id.carkind_linear_id);
                // The shared form layout is adjusted for this screen: the radio choices and their
                // divider are hidden and the car-kind field is shown.
                view_line.setVisibility(View.GONE);
                radio1.setVisibility(View.GONE);
                radio2.setVisibility(View.GONE);
                carkind.setVisibility(View.VISIBLE);
                //onclick send form
                form_finish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checks run in the order name, phone, car kind, and only the first empty
                        // field gets an error per tap; notes may stay empty. Text made only of
                        // spaces counts as filled, since it is not trimmed.
                        if (driver_name.getText().toString().isEmpty()) {
                            driver_name.setError("برجاء كتابة الأسم");
                        } else if (driver_phone.getText().toString().isEmpty()) {
                            driver_phone.setError("برجاء كتابة التليفون");
                        } else if (driver_car.getText().toString().isEmpty()) {
                            driver_car.setError("برجاء كتابة نوع السيارة");
                        } else {
                            // Hiding the send button while a request is out stops a second tap
                            // from queueing a duplicate submission.
                            form_finish.setVisibility(View.GONE);
                            loading_progress.setVisibility(View.VISIBLE);

                            driv_name = driver_name.getText().toString();
                            driv_phone = driver_phone.getText().toString();
                            driv_notes = driver_notes.getText().toString();
                            driv_car=driver_car.getText().toString();

                            // Without an active network no request is built, and the button comes
                            // back at once with a toast.
                            if (isNetworkConnected()) {
                                StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.drive-portal.example/obour/to_gas-edit-1.html?json=true&ajax_page=true"
                                        , new Response.Listener<String>() {
                                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                                    @Override
                                    public void onResponse(String response) {
                                        // The response body is only logged; any reply that reaches
                                        // this listener counts as success, restores the button and
                                        // closes the form.
                                        Log.d("response2356", response);
                                        form_finish.setVisibility(View.VISIBLE);
                                        loading_progress.setVisibility(View.GONE);
                                        dialog.dismiss();
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // The dialog stays open with the entered text, so the user
                                        // can tap send again.
                                        form_finish.setVisibility(View.VISIBLE);
                                        loading_progress.setVisibility(View.GONE);
                                        Toast.makeText(ConvertToGas.this, "حدث خطأ", Toast.LENGTH_LONG).show();
                                    }
                                }) {
                                    @Override
                                    protected Map<String, String> getParams() throws AuthFailureError {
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

                                // Every submission uses the app's one request queue.
                                Config.getRequestQueue(context).add(stringRequest);
                            } else {
                                form_finish.setVisibility(View.VISIBLE);
                                loading_progress.setVisibility(View.GONE);
                                Toast.makeText(ConvertToGas.this, "please Enable Your Internet Connection", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
            }
        });
    }
    /*
     * check for connection..
     * */
    public boolean isNetworkConnected() {
        // Only the presence of an active network is checked, not whether it is fully connected or
        // can reach the server.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * The up arrow is handled as back, which this activity leaves to the default behaviour of
     * finishing it.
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
