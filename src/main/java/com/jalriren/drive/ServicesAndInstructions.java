/*
 * Shows one contract section as a two-line list. The "MainHeadline" extra chooses which pair of
 * Config lists to read and also becomes the toolbar title. Each row pairs a sub-headline with the
 * content at the same index.
 */
package com.jalriren.drive;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.jalriren.drive.Helpers.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One section of the partner contract ("MainHeadline": الشروط, الخدمات or الإستثناءات): its
 * sub-headlines, each with its content.
 */
public class ServicesAndInstructions extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_services_and_instructions);
        String headline = getIntent().getStringExtra("MainHeadline");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
        toolbar.setTitle(headline);
        setSupportActionBar(toolbar);
        // The exceptions lists are the fallback, so any other headline, or a missing extra, shows
        // them.
        ArrayList<String> titles = Config.ExceptionsSubHeadlinesArray;
        ArrayList<String> contents = Config.ExceptionsSubHeadlinesContentArray;
        // With the constant first, equals stays null-safe when the extra is absent.
        if ("الشروط".equals(headline)) {
            titles = Config.ConditionsSubHeadlinesArray;
            contents = Config.ConditionsSubHeadlinesContentArray;
        } else if ("الخدمات".equals(headline)) {
            titles = Config.ServicesSubHeadlinesArray;
            contents = Config.ServicesSubHeadlinesContentArray;
        }
        // Each map's "title" and "content" keys are bound to text1 and text2 of the platform
        // two-line row when the adapter is set below.
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        // Runs over titles; contents needs at least as many entries, or get throws.
        for (int i = 0; i < titles.size(); i++) {
            Map<String, String> row = new HashMap<String, String>();
            row.put("title", titles.get(i));
            row.put("content", contents.get(i));
            rows.add(row);
        }
        ((ListView) findViewById(R.id.listview)).setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "content"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }
}
