/*
 * Shows one parts request whose fields all arrive as string extras, and lists the offers made on
 * it. The eOffers extra is parsed as a JSON array into nine parallel lists, one entry per offer. A
 * summary line for each offer is passed with those lists to an OffersListAdapter. Tapping an offer
 * forwards the request fields and that offer's entries to OfferDetails. Name and country rows with
 * empty text are hidden.
 */
package com.jalriren.drive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalriren.drive.Helpers.Config;
import com.jalriren.drive.adapters.OffersListAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestDetails extends AppCompatActivity {
    LinearLayout MyAccount,myRequests,sendOffer,offersTitle;
    TextView name,name_request,country,car,model,year,request,date_request,number_Advertise,describe,title,brandText,modelText;
    /**
     * Request fields copied from the launching Intent's string extras; eType, eName, eCountry and
     * eOwner have methods called on them, so those extras must be present.
     */
    String eID,eName,eType,eCar,eModel,eYear,eCountry,ePhoto,eDate,eOffers,eOffersCount,eOwner;
    Context context = this;
    Activity activity = this;
    /**
     * Number of entries in ID after parsing, used to decide whether the send-offer button shows.
     */
    int OffersNumber = 0;
    ListView listView;
    ProgressBar progressBar;
    OffersListAdapter adapter;

    // ArrayLists
    private ArrayList<String> ID = new ArrayList<>();
    private ArrayList<String> Photo = new ArrayList<>();
    private ArrayList<String> Date = new ArrayList<>();
    private ArrayList<String> Price = new ArrayList<>();
    private ArrayList<String> DeliveryTime = new ArrayList<>();
    private ArrayList<String> DeliveryLocation = new ArrayList<>();
    private ArrayList<String> Specifications = new ArrayList<>();
    private ArrayList<String> UserName = new ArrayList<>();
    private ArrayList<String> UserPhone = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_details);


        // get IDs
        MyAccount = (LinearLayout) findViewById(R.id.MyAccount);
        myRequests= (LinearLayout) findViewById(R.id.myRequests);
        listView= (ListView) findViewById(R.id.listview);
        title = (TextView) findViewById(R.id.title);
        brandText = (TextView) findViewById(R.id.brandText);
        modelText = (TextView) findViewById(R.id.modelText);
        name_request= (TextView) findViewById(R.id.name_request);
        name= (TextView) findViewById(R.id.name);
        date_request= (TextView) findViewById(R.id.date_request);
        number_Advertise= (TextView) findViewById(R.id.number_Advertise);
        request= (TextView) findViewById(R.id.request);
        car= (TextView) findViewById(R.id.car);
        model= (TextView) findViewById(R.id.model);
        year= (TextView) findViewById(R.id.year);
        country= (TextView) findViewById(R.id.country);
        describe= (TextView) findViewById(R.id.describe);
        sendOffer= (LinearLayout) findViewById(R.id.sendOffer);
        offersTitle= (LinearLayout) findViewById(R.id.offersTitle);

        // init ProgressBar
        progressBar= (ProgressBar) findViewById(R.id.progressBar);

        // Get Bundle
        final Intent intent = getIntent();
        eID = intent.getStringExtra("eID");
        eName = intent.getStringExtra("eName");
        eType = intent.getStringExtra("eType");
        eCar = intent.getStringExtra("eCar");
        eModel = intent.getStringExtra("eModel");
        eYear = intent.getStringExtra("eYear");
        eCountry = intent.getStringExtra("eCountry");
        ePhoto = intent.getStringExtra("ePhoto");
        eDate = intent.getStringExtra("eDate");
        eOffers = intent.getStringExtra("eOffers");
        eOffersCount = intent.getStringExtra("eOffersCount");
        eOwner = intent.getStringExtra("eOwner");

        // ListView Item Click
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(context,OfferDetails.class);
                intent.putExtra("RequestID",eID);
                intent.putExtra("RequestName",eName);
                intent.putExtra("RequestDate",eDate);
                intent.putExtra("UserName",UserName.get(position));
                intent.putExtra("UserPhone",UserPhone.get(position));
                intent.putExtra("eOwner",eOwner);
                intent.putExtra("OfferPrice",Price.get(position));
                intent.putExtra("OfferDate",Date.get(position));
                intent.putExtra("OfferSpecifications",Specifications.get(position));
                intent.putExtra("OfferDeliveryTime",DeliveryTime.get(position));
                intent.putExtra("OfferDeliveryLocation",DeliveryLocation.get(position));
                intent.putExtra("OfferPhoto",Photo.get(position));
                startActivity(intent);

            }
        });

        // display variables in my layout
        car.setText(eCar);
        model.setText(eModel);
        year.setText(eYear);
        date_request.setText("تاريخ الاعلان : "+eDate);
        number_Advertise.setText("رقم الاعلان : "+eID);
        car.setText(eCar);
        model.setText(eModel);
        year.setText(eYear);
        // eType picks the request label, and a motorcycle request also relabels the brand and
        // model captions; any other value leaves the layout's default text.
        if (eType.equals("new")) {
            request.setText("طلب قطعة غيار جديدة");
        } else if (eType.equals("used")) {
            request.setText("طلب قطعة غيار مستعملة");
        } else if (eType.equals("motorcycle")) {
            brandText.setText("ماركة الدراجة :");
            modelText.setText("نوع الدراجة :");
            request.setText("طلب قطعة غيار دراجة نارية");
        } else if (eType.equals("import")) {
            request.setText("استيراد قطعة غيار");
        }
        // The offers handed in as a JSON array fill the nine lists, one row per offer.
        ArrayList<String> rows = new ArrayList<>();
        ArrayList<String> noDiscount = new ArrayList<>();
        try {
            JSONArray offers = new JSONArray(eOffers);
            for (int i = 0; i < offers.length(); i++) {
                JSONObject offer = offers.getJSONObject(i);
                ID.add(offer.getString("ID"));
                Photo.add(offer.getString("Photo"));
                Date.add(offer.getString("Date"));
                Price.add(offer.getString("Price"));
                DeliveryTime.add(offer.getString("DeliveryTime"));
                DeliveryLocation.add(offer.getString("DeliveryLocation"));
                Specifications.add(offer.getString("Specifications"));
                UserName.add(offer.getString("UserName"));
                UserPhone.add(offer.getString("UserPhone"));
                rows.add(offer.getString("UserName") + " : " + offer.getString("Price") + " ريال");
                noDiscount.add("0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // OffersNumber is taken from ID, the first list each offer is added to, and feeds the
        // visibility check below.
        OffersNumber = ID.size();
        adapter = new OffersListAdapter(activity, ID, rows, Photo, noDiscount, Specifications);
        listView.setAdapter(adapter);
        // An eOwner of "1", or an offer of this trader's own (a trader's Offers hold only his), swaps
        // the send-offer button for the offers title.
        if(eOwner.equals("1") || OffersNumber >0){
            sendOffer.setVisibility(View.GONE);
            offersTitle.setVisibility(View.VISIBLE);
        }
        // With no name, both name views are hidden: name_request directly and name through its
        // parent row, which must be a LinearLayout for the cast to succeed.
        if(eName.length()>0){
            name.setText(eName);
            name_request.setText(eName);
        }else{
            name_request.setVisibility(View.GONE);
            LinearLayout layout = (LinearLayout)name.getParent();
            layout.setVisibility(View.GONE);
        }
        // An empty country hides its whole parent row rather than showing a blank value.
        if(eCountry.length() >0){
            country.setText(eCountry);
        }else {
            LinearLayout layout = (LinearLayout)country.getParent();
            layout.setVisibility(View.GONE);
        }

        // onClicks
        MyAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Profile editing is handed to Config with this activity as context.
                Config.EditProfile(context);
            }
        });
        //-----------------------------------------------------

        myRequests.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the Requests screen without extras.
                Intent intent = new Intent(context,Requests.class);
                startActivity(intent);

            }
        });
        //-----------------------------------------------------

        sendOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the request ID goes to AddOffer, which can be reached only while this
                // button is visible.
                Intent intent = new Intent(context,AddOffer.class);
                intent.putExtra("RequestID",eID);
                startActivity(intent);

            }
        });

    }

}
