/*
 * Builds and submits a spare-part request form whose layout depends on the "Type" intent extra.
 * onCreate chooses the motorcycle or car catalog lists from Config, fills the brand, model, year
 * and country spinners, and hides fields by type. A picked image is turned into a file path in
 * imageURL by onActivityResult. The send button checks the visible fields, locks the form and
 * posts the fields plus the image path on a background thread. A response containing "ID" shows
 * the result panel; any other outcome, or an exception, shows a toast and calls AddAgain to unlock
 * the form.
 */
package com.jalriren.drive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalriren.drive.Helpers.Config;
import com.jalriren.drive.Helpers.MarshMallowPermission;
import com.jalriren.drive.Helpers.MultiPartUtility;
import com.jalriren.drive.adapters.BrandsListAdapter;
import com.jalriren.drive.adapters.ItemData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

public class RequestPart extends AppCompatActivity {
    EditText name;
    LinearLayout add, upload , Result , CountryLinear, NameLinear;
    TextView TitleText, ResultText, addText;
    ImageView up_img;
    /**
     * onActivityResult checks this code for a camera result carrying a "data" bitmap; the picker
     * started in this class uses request code 100 instead.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    Spinner Country, Car, carModels, carYear;
    ProgressBar progressBar;
    Context context = this;
    Activity activity = this;
    /**
     * Year labels, newest first; the year spinner's position indexes this list when the request is
     * built.
     */
    ArrayList<String> CarYear = new ArrayList<>();
    String Type = "" , IntentCountry = "";
    /**
     * Local file path of the chosen image. While it is empty, sending is blocked as long as the
     * upload row is visible; otherwise it is sent as is.
     */
    String imageURL = "";
    /**
     * Brand names and their server IDs are parallel lists, so one spinner position selects both
     * the name and its ID.
     */
    ArrayList<String> Brands = new ArrayList<>();
    ArrayList<String> BrandsIDS = new ArrayList<>();
    /**
     * Per-brand model lists: the outer index is the brand position and the inner index is the
     * model position. ModelsIDS has the same shape but holds server IDs.
     */
    ArrayList<ArrayList<String>> Models = new ArrayList<>();
    ArrayList<ArrayList<String>> ModelsIDS = new ArrayList<>();

    ImageView country_photo;
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_part);
        ResultText = findViewById(R.id.ResultText);
        addText = findViewById(R.id.addText);
        TitleText = findViewById(R.id.TitleText);
        name = findViewById(R.id.name);
        Result = findViewById(R.id.Result);
        CountryLinear = findViewById(R.id.CountryLinear);
        NameLinear = findViewById(R.id.NameLinear);
        add = findViewById(R.id.add);
        upload = findViewById(R.id.upload);
        up_img = findViewById(R.id.up_img);
        country_photo = findViewById(R.id.country_photo);
        Car = findViewById(R.id.car);
        carModels = findViewById(R.id.carModels);
        carYear = findViewById(R.id.carYear);
        Country = findViewById(R.id.Country);
        progressBar = findViewById(R.id.progressBar);
        Intent intentExtra = getIntent();
        // Type must be supplied by the caller, because every branch below calls equals on it.
        Type = intentExtra.getStringExtra("Type");
        // Optional import country passed by the caller
        if(intentExtra.hasExtra("Country")){
            IntentCountry = intentExtra.getStringExtra("Country");
            country_photo.setVisibility(View.VISIBLE);
            if(IntentCountry.equals("USA")){
            }else if(IntentCountry.equals("UAE")){
            }else if(IntentCountry.equals("Japan")){
            }

        }
        // These rows feed the brand spinner, so their order must match Brands for spinner
        // positions to index the parallel lists correctly.
        ArrayList<ItemData> list = new ArrayList<ItemData>();
        if(Type.equals("motorcycle")){
            for (int i = 0; i < Config.Motorcycle.size(); i++) {
                ItemData itemData = new ItemData(Config.Motorcycle.get(i), Config.MotorcyclePhoto.get(i));
                list.add(itemData);
            }
            // The fields are pointed at the Config lists themselves; no copy is made.
            Brands = Config.Motorcycle;
            BrandsIDS = Config.MotorcycleIDS;
            Models = Config.MotorcycleModels;
            ModelsIDS = Config.MotorcycleModelsIDS;

        }else {
            for (int i = 0; i < Config.Cars.size(); i++) {
                ItemData itemData = new ItemData(Config.Cars.get(i), Config.CarsPhoto.get(i));
                list.add(itemData);
            }
            Brands = Config.Cars;
            BrandsIDS = Config.CarsIDS;
            Models = Config.Models;
            ModelsIDS = Config.ModelsIDS;
        }
        // Each type hides different inputs, and hidden inputs are skipped both in validation and
        // in the request. "new" and "motorcycle" keep the upload row, so an image is required;
        // "used" hides it; "import" hides the upload and name rows but keeps the country spinner.
        // Any other value leaves every view visible.
        if(Type.equals("new")){
            TitleText.setText("طلب قطعة غيار جديدة");
            addText.setText("أرسال الطلب للتجار");
            Country.setVisibility(View.GONE);
            CountryLinear.setVisibility(View.GONE);
            ResultText.setText("تم أرسال طلبك بنجاح وسوف يقوم التجار بارسال عروض الاسعار");
        }else if(Type.equals("motorcycle")){
            TitleText.setText("طلب قطعة غيار دراجة نارية");
            addText.setText("أرسال الطلب للتجار");
            Country.setVisibility(View.GONE);
            CountryLinear.setVisibility(View.GONE);
            ResultText.setText("تم أرسال طلبك بنجاح وسوف يقوم التجار بارسال عروض الاسعار");
        } else if(Type.equals("used")){
            TitleText.setText("طلب قطعة غيار مستعملة");
            addText.setText("أرسال الطلب للتجار");
            Country.setVisibility(View.GONE);
            CountryLinear.setVisibility(View.GONE);
            upload.setVisibility(View.GONE);
            ResultText.setText("تم أرسال طلبك بنجاح وسوف يقوم التجار بارسال عروض الاسعار");
        }else if(Type.equals("import")){
            TitleText.setText("استيراد قطعة غيار");
            addText.setText("أرسال الطلب للمستوردين");
            upload.setVisibility(View.GONE);
            name.setVisibility(View.GONE);
            NameLinear.setVisibility(View.GONE);
            ResultText.setText("تم أرسال طلبك بنجاح وسوف يقوم المستوردين بارسال عروض الاسعار");
        }
        // Read permission is checked on every tap. When it is missing, the tap only requests it,
        // and the user must tap again to open the picker.
        MarshMallowPermission marshMallowPermission = new MarshMallowPermission(activity);

        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!marshMallowPermission.checkPermissionForRead()) {
                    marshMallowPermission.requestPermissionForRead();
                } else {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_PICK);
                    // Request code 100 sends the picked image to the second branch of
                    // onActivityResult.
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), 100);
                }
            }
        });
        // Fills the years from the current year down to 1951. For a current year Y there are Y −
        // 1950 entries, with Y at position 0.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = year ; i > 1950; i--) {
            CarYear.add(String.valueOf(i));
        }
        BrandsListAdapter mAdapter = new BrandsListAdapter(this, R.layout.spinner_row, R.id.txt, list);
        Car.setAdapter(mAdapter);
        ArrayAdapter<String> yearsAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, CarYear);
        yearsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        carYear.setAdapter(yearsAdapter);
        ArrayAdapter<String> countriesAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, Config.Country);
        countriesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Country.setAdapter(countriesAdapter);
        Car.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The brand position indexes Models, so Models needs one list per brand, in the
                // same order as the brand adapter.
                ArrayAdapter<String> modelsAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, Models.get(position));
                modelsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                carModels.setAdapter(modelsAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure: the name is checked
                // first, then the image. A hidden name or upload row never blocks sending.
                if (name.getText().toString().isEmpty() && name.getVisibility() == View.VISIBLE) {
                    name.setError("برجاء كتابة الاسم");
                } else if (imageURL.isEmpty()&& upload.getVisibility() == View.VISIBLE) {
                    Toast.makeText(context, "برجاء ارفاق الاستمارة", Toast.LENGTH_SHORT).show();
                } else {
                    // Only checks that an active network is reported, not that the server can be
                    // reached.
                    if (isNetworkConnected()) {
                        // Hiding the button and disabling the inputs prevents a second submission
                        // while the request is running. AddAgain undoes each of these steps.
                        progressBar.setVisibility(View.VISIBLE);
                        add.setVisibility(View.GONE);
                        name.setEnabled(false);
                        Car.setEnabled(false);
                        carModels.setEnabled(false);
                        carYear.setEnabled(false);
                        Country.setEnabled(false);
                        upload.setEnabled(false);
                        // Network work runs off the UI thread, so every view change inside must go
                        // through runOnUiThread.
                        new Thread(new Runnable() {
                            public void run() {

                                try {
                                    // The selected item id is used as a list index. An
                                    // ArrayAdapter reports the position as the id, and the brand
                                    // adapter is assumed to do the same.
                                    String CarID = BrandsIDS.get((int) Car.getSelectedItemId());
                                     MultiPartUtility multipart = new MultiPartUtility("UTF-8");
                                    HashMap<String, String> MyData = new HashMap<String, String>();
                                    MyData.put("do", "insert");
                                    MyData.put("type", Type);
                                    MyData.put("ImportCountry", IntentCountry);
                                    MyData.put("name", name.getText().toString());
                                    if (Car.getVisibility() == View.VISIBLE) {
                                        MyData.put("car", CarID);
                                    }
                                    if (carModels.getVisibility() == View.VISIBLE) {
                                        // Two-level lookup: the brand position picks the model ID
                                        // list, and the model position picks the entry within it.
                                        MyData.put("model", ModelsIDS.get((int) Car.getSelectedItemId()).get((int) carModels.getSelectedItemId()));
                                    }
                                    if (carYear.getVisibility() == View.VISIBLE) {
                                        MyData.put("make_year", CarYear.get((int) carYear.getSelectedItemId()));
                                    }
                                    if (Country.getVisibility() == View.VISIBLE) {
                                        MyData.put("country", Config.CountryIDS.get((int) Country.getSelectedItemId()));
                                    }
                                    // Account credentials from Config are sent with every request.
                                    MyData.put("json_email", Config.getJsonEmail(context));
                                    MyData.put("json_password", Config.getJsonPassword(context));
                                    // Logged copy without the account password
                                    HashMap<String, String> logData = new HashMap<String, String>(MyData);
                                    logData.remove("json_password");
                                    Log.e("Response",logData.toString());
                                    // The image path goes in as a separate "image" pair beside the
                                    // text fields. When the upload row is hidden, imageURL is
                                    // still empty here.
                                    multipart.SetParams(MyData, new Pair("image", imageURL));
         
                                    multipart.execute("https://www.parts-api.example/obour/partRequest-edit-1.html?json=true&ajax_page=true");
                                    // The response string is parsed as JSON. A response that is
                                    // not valid JSON throws and ends in the catch branch below.
                                    String result = multipart.get();
                                    Log.e("Response",logData.toString());
                                    JSONObject jsonObject = new JSONObject(result);
                                    // Only the presence of "ID" counts as success. The form then
                                    // stays locked and the result panel replaces it.
                                    if (jsonObject.has("ID")) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Result.setVisibility(View.VISIBLE);
                                                progressBar.setVisibility(View.GONE);
                                            }
                                        });
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(activity, "برجاء المحاولة مرة اخرى", Toast.LENGTH_SHORT).show();
                                                AddAgain();

                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    // Any exception, such as an index, network or JSON parsing
                                    // error, ends the same way as a rejected response: a toast and
                                    // an unlocked form.
                                    Log.e("Response",String.valueOf(e.getMessage()));
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(activity, "برجاء المحاولة مرة اخرى", Toast.LENGTH_SHORT).show();
                                            AddAgain();

                                        }
                                    });
                                }
                            }
                        }).start();

                    } else {
                        Toast.makeText(context, "please Enable Your Internet Connection", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

    }
    /**
     * Restores the form after a failed submission by reversing each lock applied in the send
     * handler, so the user can correct the fields and retry.
     */
    public void AddAgain(){
        progressBar.setVisibility(View.GONE);
        add.setVisibility(View.VISIBLE);
        name.setEnabled(true);
        Car.setEnabled(true);
        carModels.setEnabled(true);
        carYear.setEnabled(true);
        Country.setEnabled(true);
        upload.setEnabled(true);
    }
    /**
     * Returns true as soon as the system reports any active network.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }
    /**
     * Saves the bitmap into the media store through insertImage and returns the content string it
     * gives back, parsed as a Uri. The JPEG buffer is filled but not used afterwards.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Reads the DATA column of the first row. For media-store entries, that column holds the file
     * path on the device.
     */
    public String getRealPathFromURI(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        String path = cursor.getString(idx);
        cursor.close();
        return path;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera branch: the bitmap from the extras is previewed, saved to the media store, and
        // resolved to a file path for upload.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            Bitmap imageBitmap = (Bitmap) extras.get("data");
            up_img.setImageBitmap(imageBitmap);
            up_img.setVisibility(View.VISIBLE);
            Uri tempUri = getImageUri(getApplicationContext(), imageBitmap);
            imageURL = getRealPathFromURI(tempUri);
        }
        // Gallery branch: previews the picked image and stores its DATA path. If loading the
        // bitmap throws IOException, imageURL keeps its previous value.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data != null && data.getData() != null) {
                Uri path = data.getData();
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), path);
                    up_img.setImageBitmap(bitmap);
                    up_img.setVisibility(View.VISIBLE);
                    Cursor returnCursor = getContentResolver().query(path, null, null, null, null);
                    returnCursor.moveToFirst();
                    int dataIndex = returnCursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    String fileName = returnCursor.getString(dataIndex);
                    returnCursor.close();
                    imageURL = fileName;
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }

    }

}
