/*
 * Adapts parallel lists of sender name, photo, time and message text into chat-style rows. The row
 * count comes from the Name list given to ArrayAdapter, so the other lists must be at least that
 * long.
 */
package com.jalriren.drive.adapters;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalriren.drive.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

public class Message_adapter  extends ArrayAdapter<String> {
    private final Activity context;

    private final ArrayList<String> ID;
    private final ArrayList<String> Name;
    private final ArrayList<String> Photo;
    private final ArrayList<String> Time;
    private final ArrayList<String> MessageContent;

    public Message_adapter(Activity context, ArrayList<String> ID, ArrayList<String> Name,ArrayList<String> Photo,ArrayList<String> Time, ArrayList<String> MessageContent) {
        super(context, R.layout.activity_message_item, Name);
        this.context= context;
        this.ID=ID;

        this.Name=Name;
        this.Photo=Photo;
        this.Time=Time;
        this.MessageContent=MessageContent;


    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.activity_message_item,null, true);

        TextView MName= (TextView) rowView.findViewById(R.id.message_sender_name);
        TextView MTime=(TextView) rowView.findViewById(R.id.message_time_id);
        TextView MMessageContent=(TextView)rowView.findViewById(R.id.message_content_id);
        ImageView photo=(ImageView) rowView.findViewById(R.id.message_sender_photo);

        MName.setText(Name.get(position));
        // Message text is parsed as HTML, so markup in the content is rendered rather than shown
        // literally.
        MMessageContent.setText(Html.fromHtml(MessageContent.get(position)));
        MTime.setText(Time.get(position));
        // The photo value is a file name appended to the uploads path. The image is cropped to 200
        // by 200 and clipped to a circle, and the app logo is shown if loading fails.
        Picasso.with(getContext())
                .load("https://www.carrent.example/app/uploads/"+Photo.get(position))
                .resize(200,200)

                .centerCrop()
                .transform(new CropCircleTransformation())
                .error(R.drawable.logo)
                .into(photo);

        return rowView;

    }


}
