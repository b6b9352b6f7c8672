/*
 * Lets the user pick one road service from those the chosen car kind covers, then collects a
 * problem description and a location before moving on to AttachedImage. onCreate builds one
 * tappable row per matching entry of Config.RoadServiceId, in that list's order. Each row's
 * listener records its row number and service ID in Config. The next button reads that shared
 * Config state and refuses to continue until a service is chosen and the location is filled in. It
 * then stores both texts in Config and replaces itself with AttachedImage.
 */
package com.jalriren.drive;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalriren.drive.Helpers.Config;

import java.util.Arrays;
import java.util.List;

/**
 * Road-service order, step two: one of the services that the chosen car kind covers
 * (Config.MyServices, comma-separated road-service IDs), a description of the problem and the
 * user's location.
 */
public class SelectOrder extends AppCompatActivity {
    /**
     * Kept so the anonymous listeners below can reach the activity, where this would mean the
     * listener itself.
     */
    Context context = this;
    /**
     * The row shown as selected; null until the first tap.
     */
    View SelectedView;
    EditText problem_description, user_location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_order);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar2));
        problem_description = (EditText) findViewById(R.id.problem_description);
        user_location = (EditText) findViewById(R.id.user_location);
        LinearLayout myLayout = (LinearLayout) findViewById(R.id.my_linear_list);
        // CheckedProblem is the chosen row's number counted from 1; 0 while none is chosen.
        Config.CheckedProblem = 0;
        // Matching is exact string equality. With MyServices "1,3" and RoadServiceId [1, 2, 3],
        // rows appear for 1 and 3, numbered 1 and 2. A space after a comma would keep that ID out.
        List<String> services = Arrays.asList(Config.MyServices.split(","));
        int row = 0;
        for (int j = 0; j < Config.RoadServiceId.size(); j++) {
            if (!services.contains(Config.RoadServiceId.get(j))) {
                continue;
            }
            // With attachToRoot false the row itself comes back for the lookups below, so it is
            // added to the layout by hand on the next lines.
            View item = getLayoutInflater().inflate(R.layout.activity_select_order_item, myLayout, false);
            ((TextView) item.findViewById(R.id.problem_name_txt)).setText(Config.RoadServiceName.get(j));
            myLayout.addView(item);
            // Pre-increment makes the first shown row 1, keeping 0 for none chosen.
            final int number = ++row;
            final String id = Config.RoadServiceId.get(j);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the old row first, so only one row looks selected at a time.
                    if (SelectedView != null) {
                        highlight(SelectedView, false);
                    }
                    SelectedView = v;
                    highlight(v, true);
                    Config.CheckedProblem = number;
                    Config.MyOrder = id;
                }
            });
        }
        findViewById(R.id.go_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Config.CheckedProblem == 0) {
                    Toast.makeText(context, "برجاء اختيار الخدمة", Toast.LENGTH_SHORT).show();
                } else if (user_location.getText().toString().isEmpty()) {
                    user_location.setError("برجاء كتابة الموقع");
                } else {
                    // The description may be empty; only the service and the location are checked.
                    Config.ProblemDescription = problem_description.getText().toString();
                    Config.Location = user_location.getText().toString();
                    Config.SetUserLocation(context, Config.Location);
                    startActivity(new Intent(context, AttachedImage.class));
                    // leaves the stack, so that ConfirmSend's closing covers the whole flow
                    finish();
                }
            }
        });
    }

    // The same highlight as SelectCarKind's rows.
    void highlight(View row, boolean selected) {
        // INVISIBLE keeps the tick's space, so a row keeps its layout when the tick hides.
        row.setBackground(ContextCompat.getDrawable(context, selected ? R.drawable.buttonb : R.drawable.log));
        ((TextView) row.findViewById(R.id.problem_name_txt)).setTextColor(Color.parseColor(selected ? "#ffffff" : "#1a5790"));
        ((ImageView) row.findViewById(R.id.check_selected)).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }
}
