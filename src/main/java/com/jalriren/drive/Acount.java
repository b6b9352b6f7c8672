/*
 * Shows the account screen by setting the activity_acount layout when the activity is created,
 * with no further logic.
 */
package com.jalriren.drive;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Acount extends AppCompatActivity {

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acount);

    }
}
