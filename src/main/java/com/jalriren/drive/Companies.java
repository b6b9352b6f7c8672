package com.jalriren.drive;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.jalriren.drive.Helpers.Config;
import com.jalriren.drive.adapters.LoadCompanies;

/**
 * Rent cars of one category (the "ID" extra, "0" for all), listed by LoadCompanies.
 */
public class Companies extends AppCompatActivity {
    public static Context context;
    public static Activity activity;
    LoadCompanies loadCompanies;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_companies);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        context = this;
        activity = this;
        String cat = getIntent().hasExtra("ID") ? getIntent().getStringExtra("ID") : "0";
        loadCompanies = new LoadCompanies(findViewById(android.R.id.content), cat);
    }

    @Override
    protected void onDestroy() {
        // The list's page request and its retries end with the screen.
        Config.getRequestQueue(this).cancelAll(loadCompanies);
        if (loadCompanies.retryTimer != null) loadCompanies.retryTimer.cancel();
        super.onDestroy();
    }
}
