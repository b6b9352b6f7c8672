/*
 * Builds the contact rows at runtime. Five copies of the same number string go into
 * ContactsNumbers, and one row is inflated per entry into the my_contacts_numbers container with
 * the number as its text. Tapping any row opens the dialer with a number filled in. Back and the
 * up arrow go to MainHome and finish this screen.
 */
package com.jalriren.drive;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class ContactUs extends AppCompatActivity {

    public ArrayList<String> ContactsNumbers=new ArrayList<>(); //numbers shown in the list
    /**
     * Holds one row per contact, sized in onCreate to the length of ContactsNumbers.
     */
    LinearLayout[] layout; //array of layout
    LinearLayout contacts_parent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        Toolbar mTopToolbar=(Toolbar)findViewById(R.id.toolbar2);
        setSupportActionBar(mTopToolbar); //toolbar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        contacts_parent=(LinearLayout)findViewById(R.id.my_contacts_numbers);
        //fake data
        for(int a=0;a<5;a++){
            ContactsNumbers.add("0100");
        }
        LayoutInflater layoutInflater= getLayoutInflater();
        layout=new LinearLayout[ContactsNumbers.size()];
        for(int i=0;i<ContactsNumbers.size();i++) {
            // This new LinearLayout is replaced on the next line by the row found in the inflated
            // view, so only inflated rows end up in the array and on screen.
            layout[i] = new LinearLayout(this);
            // With attachToRoot false the inflated view is not attached to contacts_parent, so the
            // row is added by hand with addView below.
            View view = layoutInflater.inflate(R.layout.activity_contact_us_item, this.contacts_parent, false);
            layout[i] = (LinearLayout) view.findViewById(R.id.my_layout_item);
            TextView mytext = (TextView) view.findViewById(R.id.problem_name_txt);
            mytext.setText(ContactsNumbers.get(i));
            this.contacts_parent.addView(layout[i]);
            layout[i].setOnClickListener(onclicklistener);
        }

    }
    /**
     * One listener is shared by every row; ACTION_DIAL opens the dialer with the number filled in
     * and does not place the call, so no call permission is needed.
     */
    View.OnClickListener onclicklistener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "0100"));
            startActivity(callIntent);
        }
    };

    @Override
    public void onBackPressed() {
        Intent go_main = new Intent(this, MainHome.class);
        startActivity(go_main);
        finish();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int myID = item.getItemId();
        if (myID == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
