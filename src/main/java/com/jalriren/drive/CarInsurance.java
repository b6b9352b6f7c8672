/*
 * Shows a stored HTML page in a WebView and, on a button tap, opens a form dialog for requesting
 * car insurance. The dialog's radio group writes the chosen type into the InsuranceType field. The
 * submit listener validates the inputs, copies them into the driv_* and car_type fields and queues
 * a Volley POST whose getParams reads those fields when the body is built. A successful response
 * closes the dialog. An error or a missing network puts the submit button back so the user can
 * retry with the values already typed.
 */
package com.jalriren.drive;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.RequiresApi;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalriren.drive.Helpers.Config;

import java.util.HashMap;
import java.util.Map;

public class CarInsurance extends AppCompatActivity {

    /**
     * Holds "1" for medical or "2" for accident, "0" for any other checked radio id, and null
     * until a choice is made in the current dialog; both the submit check and getParams read it.
     */
    String InsuranceType;
    /**
     * These four fields hold the form values captured at submit, because the anonymous request's
     * getParams runs later and reads them from the activity rather than from the form views.
     */
    String driv_name;
    String driv_phone;
    String driv_notes;
    String car_type;

    String DriveKind;

    LinearLayout learningDriveButton;
    /**
     * Both alias this so the anonymous listeners, where this means the listener, can still pass
     * the activity to Toast and Config.
     */
    Activity activity = this;
    Context context = this;
    WebView details;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_insurance);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
//set back clickable
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        DriveKind="0";

        details       =(WebView)findViewById(R.id.details);
        learningDriveButton = (LinearLayout)findViewById(R.id.learningdrive_button);


        // Loads the HTML saved by Config under the key "Page-4"; with the asset-folder base URL,
        // relative references inside that HTML resolve to files bundled in the app's assets.
        details.loadDataWithBaseURL("file:///android_asset/", Config.getSavedData(context,"Page-4"), "text/html", "utf-8",null);


        learningDriveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // A fresh form is inflated on every tap, so each dialog starts with empty fields;
                // the parent is null because the dialog, not a layout, takes ownership of the
                // view.
                View  formView = getLayoutInflater().inflate(R.layout.activity_learning_drive_form, null);

                AlertDialog.Builder formBuilder = new AlertDialog.Builder(CarInsurance.this);
                formBuilder.setView(formView);
                // show() both builds and displays the dialog; the returned instance is kept final
                // so the response listener can dismiss it.
                final AlertDialog dialog = formBuilder.show();


                 final ProgressBar loading_progress = (ProgressBar) formView.findViewById(R.id.progressBar);
                 final EditText driver_name = (EditText) formView.findViewById(R.id.driver_name_id);
                 final EditText driver_phone = (EditText) formView.findViewById(R.id.driver_phone_id);
                 final EditText driver_notes = (EditText) formView.findViewById(R.id.notes_edit_id);
                 final EditText driver_car = (EditText) formView.findViewById(R.id.carkind_id);

                 final LinearLayout form_finish = (LinearLayout)formView.findViewById(R.id.send_form_id_dialog);


                View view_line      =            formView.findViewById(R.id.view_line);
                  LinearLayout carkind_linear             = (LinearLayout) formView.findViewById(R.id.carkind_linear_id);

                  LinearLayout radio1     =      (LinearLayout) formView.findViewById(R.id.radio1);
                  LinearLayout radio2     =       (LinearLayout) formView.findViewById(R.id.radio2);

                LinearLayout car_insurance_linear  = (LinearLayout) formView.findViewById(R.id.car_insurance_linear);

                 RadioGroup coach_kind_radoigroub = (RadioGroup) formView.findViewById(R.id.coach_kind_radoigroub);
                 RadioGroup owner_radio_group = (RadioGroup)formView.findViewById(R.id.owner_radio_group);
                 RadioGroup car_insurance_radio = (RadioGroup)formView.findViewById(R.id.car_insurance_radio);



                // The form layout carries rows for several options; this screen shows the car-kind
                // and insurance rows and hides the two other radio rows and the divider.
                car_insurance_linear.setVisibility(View.VISIBLE);
                carkind_linear.setVisibility(View.VISIBLE);
                radio1.setVisibility(View.GONE);
                radio2.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);

                // each new dialog starts with no insurance type chosen
                InsuranceType = null;

                car_insurance_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {

                        // For example, checking the medical button stores "1" and the accident
                        // button stores "2"; any other id falls to "0", which the submit check
                        // rejects just like null.
                        switch(checkedId){
                            case R.id.insurance_medical:
                                InsuranceType = "1";
                                break;

                            case R.id.insurance_accident:
                                InsuranceType = "2";
                                break;
                            default :
                                InsuranceType = "0";
                                break;
                        }

                    }
                });



                form_finish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The checks run in order and stop at the first failure, so with both name
                        // and phone empty only the name field shows an error; notes are never
                        // required.
                        if(driver_name.getText().toString().isEmpty()){

                            driver_name.setError("برجاء كتابة الأسم");
                        }

                        else if(driver_phone.getText().toString().isEmpty()){

                            driver_phone.setError("برجاء كتابة التليفون");
                        }

                        else if(driver_car.getText().toString().isEmpty()){
                            driver_car.setError("برجاء كتابةالسيارة");
                        }


                        // no insurance type chosen yet
                        else if (InsuranceType == null || InsuranceType.equals("0")){
                            Toast.makeText(activity , "برجاء اختيار نوع المدرب " , Toast.LENGTH_SHORT).show();

                        }


                        else {


                            // Hiding the submit button while the progress bar shows blocks a
                            // second tap from sending the same request; every outcome below
                            // restores the button.
                            form_finish.setVisibility(View.GONE);
                            loading_progress.setVisibility(View.VISIBLE);


                            // The values are captured only after validation passes, so getParams
                            // never sees an empty name, phone or car.
                            driv_name = driver_name.getText().toString();
                            driv_phone = driver_phone.getText().toString();
                            driv_notes = driver_notes.getText().toString();
                            car_type =driver_car.getText().toString();


                            // This only confirms that a default network exists; an unreachable
                            // server still ends in the error listener.
                            if(isNetworkConnected()){

                                StringRequest stringRequest =  new StringRequest(Request.Method.POST,
                                        " https://www.service-host.example/app/insurance-edit-1.html?json=true&ajax_page=true",
                                        new Response.Listener<String>() {
                                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                                            @Override
                                            public void onResponse(String response) {
                                                // The body is only logged and not parsed, so any
                                                // successful HTTP response counts as a completed
                                                // submission and closes the dialog.
                                                Log.d("response2356",response);
                                                form_finish.setVisibility(View.VISIBLE);
                                                loading_progress.setVisibility(View.GONE);
                                                dialog.dismiss();

                                            }

                                        }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error)
                                    {
                                        // On error the dialog stays open with its inputs intact,
                                        // so tapping submit again resends the same values.
                                        form_finish.setVisibility(View.VISIBLE);
                                        loading_progress.setVisibility(View.GONE);


                                        Toast.makeText(activity ,"حدث خطأ",Toast.LENGTH_LONG).show();
                                    }
                                }){
                                    @Override
                                    protected Map<String, String> getParams() throws AuthFailureError
                                    {
                                        // Volley calls this when it builds the POST body, after
                                        // the fields above were set; the stored account
                                        // credentials travel with every form, and the key
                                        // spellings are the names the server receives.
                                        HashMap<String, String> map = new HashMap<>();

                                        map.put("do", "insert");
                                        map.put("json_email", Config.getJsonEmail(context));
                                        map.put("json_password", Config.getJsonPassword(context));
                                        map.put("name",driv_name);
                                        map.put("Phone",driv_phone);
                                        map.put("InsuranceType",InsuranceType);
                                        map.put("CarType",car_type);
                                        map.put("Notes",driv_notes);

                                        return map;
                                    }
                                };


                                // Each submit uses the app's one request queue.
                                Config.getRequestQueue(context).add(stringRequest);

                            }

                            else {

                                // Nothing is sent without a network; the button comes back so the
                                // user can retry after reconnecting.
                                form_finish.setVisibility(View.VISIBLE);
                                loading_progress.setVisibility(View.GONE);


                                Toast.makeText(activity ,"please Enable Your Internet Connection",Toast.LENGTH_LONG).show();


                            }


                        }

                    }
                });




            }
        });




    }




    /**
     * Returns true whenever the system reports a default network, without checking whether that
     * network is connected or reaches the server.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }





    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow acts like the system back key and closes this screen.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
