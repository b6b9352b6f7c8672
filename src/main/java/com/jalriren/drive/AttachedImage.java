/*
 * Final step of a road-service order: the user may pick a photo from the gallery, then the add
 * button posts the order, whose values earlier steps left in Config fields, as a multipart form
 * with the photo's file path. Picking needs the storage-read permission; a tap without it only
 * asks, and a later tap opens the picker. send runs on a plain thread because it blocks on
 * MultiPartUtility.get. Its outcome is handed back to the UI thread, which either opens
 * ConfirmSend with the new order ID or restores the button with a retry message.
 */
package com.jalriren.drive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jalriren.drive.Helpers.Config;
import com.jalriren.drive.Helpers.MarshMallowPermission;
import com.jalriren.drive.Helpers.MultiPartUtility;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Road-service order, last step: a photo of the problem, then the order is sent and ConfirmSend
 * shows its ID and message.
 */
public class AttachedImage extends AppCompatActivity {
    /**
     * Set in onCreate to the newest instance and handed to the permission helper.
     */
    static Activity activity;
    Context context = this;
    LinearLayout upload, add;
    ImageView up_img;
    ProgressBar progressBar;
    /**
     * Empty until a picture is chosen. MultiPartUtility leaves out the file part when the path is
     * empty, so the order can be sent without a photo.
     */
    String imageURL = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attached_image);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar2));
        activity = this;
        upload = (LinearLayout) findViewById(R.id.upload);
        add = (LinearLayout) findViewById(R.id.add);
        up_img = (ImageView) findViewById(R.id.up_img);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        final MarshMallowPermission marshMallowPermission = new MarshMallowPermission(activity);
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!marshMallowPermission.checkPermissionForRead()) {
                    marshMallowPermission.requestPermissionForRead();
                } else {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_PICK);
                    // Request code 100 is what onActivityResult checks to know the result comes
                    // from this picker.
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), 100);
                }
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                // The upload waits for its reply with a blocking get, which cannot run on the UI
                // thread, so it runs on a worker. The add button stays hidden meanwhile, so the
                // order is not sent twice.
                new Thread(new Runnable() {
                    public void run() {
                        send();
                    }
                }).start();
            }
        });
    }

    void send() {
        try {
            HashMap<String, String> MyData = new HashMap<String, String>();
            MyData.put("do", "AddOrder");
            // These values come from Config fields set by the earlier order steps; this screen
            // does not check them.
            MyData.put("CarKind", Config.MyCarKind);
            MyData.put("RoadService", Config.MyOrder);
            MyData.put("Description", Config.ProblemDescription);
            MyData.put("Location", Config.Location);
            MyData.put("android_key", Config.getFirebaseInstanceId());
            MyData.put("json_email", Config.getJsonEmail(context));
            MyData.put("json_password", Config.getJsonPassword(context));
            MultiPartUtility multipart = new MultiPartUtility("UTF-8");
            multipart.SetParams(MyData, new Pair<String, String>("image", imageURL));
            multipart.execute(Config.WebService);
            // A failed upload gives a reply that is not a JSON object, and a reply without "ID"
            // makes getString throw. Both land in the catch below, as does any other exception.
            final JSONObject reply = new JSONObject(multipart.get());
            // Kept in Config as well as passed to ConfirmSend as the "ID" extra.
            Config.MyOrderIDDone = reply.getString("ID");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(context, ConfirmSend.class);
                    intent.putExtra("ID", Config.MyOrderIDDone);
                    intent.putExtra("Message", reply.optString("Message"));
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            // Views and toasts must be touched on the UI thread, so the failure handling is posted
            // back from this worker.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                    add.setVisibility(View.VISIBLE);
                    Toast.makeText(context, "برجاء المحاولة مرة اخرى", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores results from other requests, a cancelled pick and a pick that returned no URI.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri path = data.getData();
            try {
                up_img.setImageBitmap(MediaStore.Images.Media.getBitmap(getContentResolver(), path));
                up_img.setVisibility(View.VISIBLE);
                // The picker gives a content URI, but MultiPartUtility opens a file by path, so
                // the path is read from the DATA column of the media row.
                Cursor cursor = getContentResolver().query(path, null, null, null, null);
                cursor.moveToFirst();
                imageURL = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                cursor.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
