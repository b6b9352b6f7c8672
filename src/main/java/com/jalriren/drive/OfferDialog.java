/*
 * Shows the HTML passed in the "offer" extra inside a WebView, with the asset folder as base so
 * relative links load from app assets; the cancel button closes the screen.
 */
package com.jalriren.drive;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

public class OfferDialog extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_dialog);
        Intent intent = getIntent();
        WebView text = (WebView) findViewById(R.id.text);
        Button cancel = (Button) findViewById(R.id.cancel);
        // The extra is rendered as UTF-8 HTML, and a null history URL adds nothing to back
        // navigation.
        text.loadDataWithBaseURL("file:///android_asset/",intent.getStringExtra("offer"), "text/html", "utf-8", null);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
