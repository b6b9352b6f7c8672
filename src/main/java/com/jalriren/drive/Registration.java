/*
 * Sign-up form that validates its four fields and posts them to the url given by the subclass. On
 * a reply with an "ID" it stores the new account in the "Login" preferences and opens MainHome.
 * The subclass constructor fixes url and type before onCreate runs. Any other reply shows the
 * server's "error" text or a generic message, and the form comes back for another try.
 */
package com.jalriren.drive;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
 * The sign-up form that CustomerRegistration, TraderRegistration and WorkshopRegistration share;
 * they differ only in the URL it is posted to and the account type that is saved.
 */
public class Registration extends AppCompatActivity {
    /**
     * Set once per instance by the subclass. type is only saved under the "type" key and is never
     * sent to the server.
     */
    final String url, type;
    Context context = this;
    EditText name, phone, email, password;
    LinearLayout add;
    ProgressBar progressBar;

    /**
     * Package-private with arguments, so the platform cannot start Registration itself. Each
     * subclass supplies the public no-argument constructor the platform needs, as
     * CustomerRegistration does.
     */
    Registration(String url, String type) {
        this.url = url;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar2));
        name = (EditText) findViewById(R.id.name);
        phone = (EditText) findViewById(R.id.phone);
        email = (EditText) findViewById(R.id.email);
        password = (EditText) findViewById(R.id.password);
        add = (LinearLayout) findViewById(R.id.add);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked top to bottom and only the first problem is flagged per tap.
                // Only the phone's length is checked, not its digits: "0500000000" has 10
                // characters and is rejected, while "00966500000000" has 14 and passes.
                if (name.getText().toString().isEmpty()) {
                    name.setError("برجاء كتابة الأسم");
                } else if (phone.getText().toString().isEmpty()) {
                    phone.setError("برجاء كتابة التليفون");
                } else if (phone.getText().toString().length() < 12) {
                    // the international form: an offer's WhatsApp id is its last 12 characters
                    phone.setError("برجاء كتابة التليفون بالصيغة الدولية مثل 00966500000000");
                } else if (email.getText().toString().isEmpty()) {
                    email.setError("برجاء كتابة البريد الإلكتروني");
                } else if (password.getText().toString().isEmpty()) {
                    password.setError("برجاء كتابة كلمة المرور");
                } else {
                    send();
                }
            }
        });
    }

    void send() {
        // Hiding the button blocks a second post while one is pending.
        add.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The form is restored first, so every outcome below, success included, leaves the
                // button usable.
                add.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                try {
                    JSONObject reply = new JSONObject(response);
                    if (reply.has("ID")) {
                        SharedPreferences.Editor editor = getSharedPreferences("Login", Context.MODE_PRIVATE).edit();
                        // The ID, name and type are saved together with the login under
                        // "json_email" and "json_password", the key names the other screens' posts
                        // use for credentials.
                        editor.putString("ID", reply.getString("ID"));
                        editor.putString("name", name.getText().toString());
                        editor.putString("type", type);
                        editor.putString("json_email", email.getText().toString());
                        editor.putString("json_password", password.getText().toString());
                        editor.commit();
                        // finish removes the form, so back from MainHome does not reopen it.
                        startActivity(new Intent(context, MainHome.class));
                        finish();
                    } else {
                        // optString falls back to the generic message when the reply has no
                        // "error" key.
                        Toast.makeText(context, reply.optString("error", "حدث خطأ"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(context, "حدث خطأ", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                add.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, "حدث خطأ", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The server gets the plain "email" and "password" names here, not the json_ names
                // used in later posts.
                params.put("do", "insert");
                params.put("name", name.getText().toString());
                params.put("phone", phone.getText().toString());
                params.put("email", email.getText().toString());
                params.put("password", password.getText().toString());
                return params;
            }
        };
        Config.getRequestQueue(context).add(stringRequest);
    }
}
