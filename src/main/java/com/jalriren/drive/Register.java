/*
 * Offers three registration choices and opens a separate screen for each. The new_customer tile
 * starts CustomerRegistration, the trader tile starts TraderRegistration, and the owner tile
 * starts WorkshopRegistration. No extras are passed, and this screen stays on the back stack.
 */
package com.jalriren.drive;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

public class Register extends AppCompatActivity {
    /**
     * Clickable layouts from activity_register, each given its own listener in onCreate.
     */
    LinearLayout new_customer,owner,trader;
    /**
     * Used as the Intent source inside the listeners, where this would refer to the listener
     * object.
     */
    Context context = this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // get IDs
        new_customer = (LinearLayout) findViewById(R.id.new_customer);
        owner = (LinearLayout) findViewById(R.id.owner);
        trader = (LinearLayout) findViewById(R.id.trader);

        // onClicks
        new_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,CustomerRegistration.class);
                startActivity(intent);

            }
        });
        //-----------------------------------------------------
        trader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,TraderRegistration.class);
                startActivity(intent);

            }
        });
        //-----------------------------------------------------
        owner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,WorkshopRegistration.class);
                startActivity(intent);

            }
        });
    }


}
