/*
 * Confirms a sent order. It closes the earlier screens of the ordering flow and shows the order ID
 * and a message passed in as the "ID" and "Message" extras. It offers links to MainActivity or to
 * MyAllOrders. Back and the toolbar up arrow both open MainActivity and finish this screen.
 */
package com.jalriren.drive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ConfirmSend extends AppCompatActivity {

    Activity activity=ConfirmSend.this;
    Context context=ConfirmSend.this;
    public TextView headline, MyOrderId,company_phone;
    public ImageView back_arrow;
    public Toolbar toolbar;
    TextView go_main, send_request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_send);
        // AttachedImage.activity and SelectCarKind.activity are static references to earlier
        // screens; each call sits in its own try so that any exception, such as a
        // NullPointerException when a reference is null, is ignored and the rest of onCreate still
        // runs. finishAffinity also closes the activities below SelectCarKind in its task.
        try {
            AttachedImage.activity.finish();
        } catch (Exception e) {
        }
        try {
            SelectCarKind.activity.finishAffinity();
        }catch (Exception e){
        }
        Toolbar mTopToolbar=(Toolbar)findViewById(R.id.toolbar2);
        setSupportActionBar(mTopToolbar); //toolbar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        //get extra data
        Intent get_extra = getIntent();
        String OrderId=get_extra.getStringExtra("ID");
        String Message=get_extra.getStringExtra("Message");
        go_main = (TextView) findViewById(R.id.main_page);
        send_request = (TextView) findViewById(R.id.followorder);
        MyOrderId=(TextView) findViewById(R.id.order_id_done);
        company_phone=(TextView) findViewById(R.id.company_phone);
        // A missing "ID" extra shows as the word null after the label, because string
        // concatenation turns a null reference into "null"; a missing Message leaves the phone
        // view empty.
        MyOrderId.setText(getResources().getString(R.string.order_id)+" "+OrderId);
        company_phone.setText(Message);

        go_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent go_to_main = new Intent(ConfirmSend.this, MainActivity.class);
                startActivity(go_to_main);
                finish();
            }
        });
        //go to follow order
        send_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the main-page link, this one does not finish, so this screen is kept
                // beneath MyAllOrders.
                Intent follow_order = new Intent(context, MyAllOrders.class);
                startActivity(follow_order);
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent go_main = new Intent(ConfirmSend.this, MainActivity.class);
        startActivity(go_main);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int myID = item.getItemId();
        if (myID == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
