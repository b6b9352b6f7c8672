/*
 * Fills the profile screen's name, email and account-type views once, in onCreate, from the values
 * Config returns for this context. The type gets a fixed Arabic label before it, and nothing
 * refreshes these views while the screen stays open.
 */
package com.jalriren.drive;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.jalriren.drive.Helpers.Config;

/**
 * The saved account: name, email and type.
 */
public class TraderProfile extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trader_profile);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar2));
        ((TextView) findViewById(R.id.name)).setText(Config.getUserName(this));
        ((TextView) findViewById(R.id.email)).setText(Config.getJsonEmail(this));
        ((TextView) findViewById(R.id.user_type)).setText("نوع الحساب : " + Config.getUserType(this));
    }
}
