/*
 * Displays the activity_policy layout and has no logic of its own.
 */
package com.jalriren.drive;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Policy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
    }
}
