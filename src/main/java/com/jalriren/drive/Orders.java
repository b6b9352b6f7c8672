/*
 * Screen that only shows the orders layout, with no data loading or listeners of its own.
 */
package com.jalriren.drive;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Orders extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);
    }
}
