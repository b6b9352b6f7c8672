/*
 * Lets the user pick one car kind from the lists held in Config and then continue to SelectOrder.
 * onCreate inflates one row per entry of Config.CarsKindsName. A tap draws that row as selected,
 * restores the previously selected row, stores the matching ID and services in Config.MyCarKind
 * and Config.MyServices, and reveals the continue button. The chosen kind reaches later screens
 * only through those Config fields. A hotline number read from saved data is shown and opens the
 * dialer when tapped.
 */
package com.jalriren.drive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalriren.drive.Helpers.Config;
import com.jalriren.drive.adapters.SelectOrderAdapter;

import java.util.ArrayList;

public class SelectCarKind extends AppCompatActivity {


    /**
     * One row view per car kind, at the same index as Config.CarsKindsName, CarsKindsID and
     * CarsServices.
     */
    LinearLayout[] layout;
    ListView MyCarKinds;
    SelectOrderAdapter adapter;
    public Toolbar toolbar;
    public ImageView back_image;
    public TextView headline ;


    LinearLayout go_to_location;


     /**
      * Set to this instance in onCreate and used by the row listeners to load drawables.
      */
     static Activity activity ;
    static Context context ;

    LinearLayout not_partner ;
    LinearLayout choose_Car ;

    TextView phone_number;
    LinearLayout linear_call_help;

    ArrayList<String> OID = new ArrayList<String>();
    ArrayList<String> OName = new ArrayList<String>();


    /**
     * Index recorded by onclicklistener; it is -2 until that listener runs.
     */
    int last_linear_position=-2;
    boolean IsChecked = false;
    /**
     * The row currently drawn as selected, which is restored to the plain style when another row
     * is tapped.
     */
    View SelectedView;

    String SelectedCar = "";


    EditText Problem_descr;
    LinearLayout GetMyLocation;
    LinearLayout call_to_help;

    public String CatID = "0";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_car_model);


        toolbar = (Toolbar)findViewById(R.id.toolbar2);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        context = this ;
        activity = this;

        Intent intent = getIntent();
        if(intent.hasExtra("ID")){
            CatID = intent.getStringExtra("ID");
        }




        // Clearing the choice makes the first tap skip the restore step while SelectedView is
        // still null. Later taps find a non-empty ID and restore the earlier row.
        Config.MyCarKind = "";

        // go_to_location and GetMyLocation are the same view: the first row tap shows it, and
        // clicking it opens SelectOrder.
        go_to_location = (LinearLayout)findViewById(R.id.go_select_pro);

        MyCarKinds = (ListView)findViewById(R.id.my_orders_list);

        GetMyLocation = (LinearLayout)findViewById(R.id.go_select_pro);

        choose_Car = (LinearLayout)findViewById(R.id.linear_choose_car);
        not_partner = (LinearLayout)findViewById(R.id.linear_not_partner);
        call_to_help = (LinearLayout)findViewById(R.id.linear_call_help);

        phone_number = (TextView)findViewById(R.id.phone_number);
        linear_call_help = (LinearLayout)findViewById(R.id.linear_call_help);


        LinearLayout myLayout = (LinearLayout)findViewById(R.id.my_linear_list);
        LayoutInflater inflater = this.getLayoutInflater();


        // With at least one kind, the choice list replaces the not-partner view. With none, both
        // keep their layout visibility and no rows are built.
        if(Config.CarsKindsName.size() > 0 ){
            not_partner.setVisibility(View.GONE);
            choose_Car.setVisibility(View.VISIBLE);
        }


        // Example: three names give three rows at indexes 0 to 2. Each row is tied to
        // Config.CarsKindsID and CarsServices at the same index, so those lists must be at least
        // as long as the names.
        layout = new LinearLayout[Config.CarsKindsName.size()];
        final int sdk = android.os.Build.VERSION.SDK_INT;


        Log.d("carssss",Config.CarsKindsName.toString());
            for (int j = 0; j < Config.CarsKindsName.size(); j++) {
                layout[j] = new LinearLayout(this);
                View mylist;
                mylist = inflater.inflate(R.layout.activity_select_order_item, myLayout, false);
                layout[j] = (LinearLayout) mylist.findViewById(R.id.my_layout_item);
                final TextView order_name = (TextView) mylist.findViewById(R.id.problem_name_txt);
                final ImageView selected = (ImageView) mylist.findViewById(R.id.check_selected);
                order_name.setText(Config.CarsKindsName.get(j));
                myLayout.addView(layout[j]);
                // Copied into a final local so the anonymous listener keeps its own row index.
                final int postion = j;
                layout[j].setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        go_to_location.setVisibility(View.VISIBLE);

                        // reset the previously selected item
                        if(Config.MyCarKind.length() >0){
                            // setBackground exists only from API 16 (JELLY_BEAN), so older devices
                            // use setBackgroundDrawable. Both branches draw the same unselected
                            // style.
                            if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                TextView textview_name = (TextView) SelectedView.findViewById(R.id.problem_name_txt);
                                ImageView imageView = (ImageView) SelectedView.findViewById(R.id.check_selected);
                                SelectedView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.log));
                                textview_name.setTextColor(Color.parseColor("#1a5790"));
                                imageView.setVisibility(View.INVISIBLE);
                            } else {
                                TextView textview_name = (TextView) SelectedView.findViewById(R.id.problem_name_txt);
                                ImageView imageView = (ImageView) SelectedView.findViewById(R.id.check_selected);
                                SelectedView.setBackground(ContextCompat.getDrawable(context, R.drawable.log));
                                textview_name.setTextColor(Color.parseColor("#1a5790"));
                                imageView.setVisibility(View.INVISIBLE);
                            }
                        }


                        // Stored before the new style is applied, so the next tap restores this
                        // row.
                        SelectedView = v ;

                        // These Config fields carry the choice on to the following screens.
                        Config.MyCarKind = Config.CarsKindsID.get(postion);
                        Config.MyServices = Config.CarsServices.get(postion);

                        if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            v.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.buttonb));
                            order_name.setTextColor(Color.parseColor("#ffffff"));
                            selected.setVisibility(View.VISIBLE);
                        } else {
                            v.setBackground(ContextCompat.getDrawable(context, R.drawable.buttonb));
                            order_name.setTextColor(Color.parseColor("#ffffff"));
                            selected.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }


        GetMyLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectCarKind.this,SelectOrder.class);
                startActivity(intent);
            }
        });


        // The hotline is read again at tap time, so the dialer gets the value saved at that
        // moment.
        phone_number.setText(Config.getSavedData(context,"App-Hotline"));


        linear_call_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                // ACTION_DIAL only fills the number into the dialer; the user still has to start
                // the call.
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:"+Config.getSavedData(context,"App-Hotline")));
                startActivity(intent);

            }
        });



    }




    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow enabled in onCreate acts as back.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through onBackPressed, and the event still reaches the superclass
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Alternative row handler. It finds the tapped view among layout, styles it as selected, sets
     * Config.MyCarKind but not MyServices, restores the previous SelectedView and stores the
     * index. If the view is not a row, index stays -5 and no style changes, but SelectedView still
     * becomes that view.
     */
    View.OnClickListener onclicklistener  =  new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int sdk = android.os.Build.VERSION.SDK_INT;
            int index = -5 ;
            go_to_location.setVisibility(View.VISIBLE);

            for (int i=0;i<layout.length;i++){

                if (v == layout[i]){

                    TextView textview_name = (TextView)v.findViewById(R.id.problem_name_txt);
                    ImageView imageView = (ImageView)v.findViewById(R.id.check_selected);

                    Config.MyCarKind = Config.CarsKindsID.get(i);
                    index = i ;
                    if(sdk < android.os.Build.VERSION_CODES.JELLY_BEAN){
                        v.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.buttonb));
                        textview_name.setTextColor(Color.parseColor("#ffffff"));
                        imageView.setVisibility(View.VISIBLE);
                    }else{
                        v.setBackground(ContextCompat.getDrawable(context, R.drawable.buttonb));
                        textview_name.setTextColor(Color.parseColor("#ffffff"));
                        imageView.setVisibility(View.VISIBLE);
                    }

                    if(SelectedView != null ){

                        TextView textview_name2 = (TextView)SelectedView.findViewById(R.id.problem_name_txt);
                        ImageView imageView2 = (ImageView)SelectedView.findViewById(R.id.check_selected);


                        if(sdk < android.os.Build.VERSION_CODES.JELLY_BEAN){
                            SelectedView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.log));
                            textview_name2.setTextColor(Color.parseColor("#1a5790"));
                            imageView2.setVisibility(View.INVISIBLE);
                        }else{
                            SelectedView.setBackground(ContextCompat.getDrawable(context, R.drawable.log));
                            textview_name2.setTextColor(Color.parseColor("#1a5790"));
                            imageView2.setVisibility(View.INVISIBLE);
                        }
                    }

                }

            }

            SelectedView = v ;
            last_linear_position = index ;

        }
    };



}
