/*
 * Adapts parallel lists of customer name, time, image and message text into rows of a
 * support-message list. The row count comes from CustName, so the other lists must be at least as
 * long. The constructor takes name, time, image and content, in that order.
 */
package com.jalriren.drive.adapters;

import android.app.Activity;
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

public class MessagesSupportAdapter extends ArrayAdapter<String> {
    private final Activity context;

    private final ArrayList<String> CustImage;
    private final ArrayList<String> CustName;
    private final ArrayList<String> CustTime;
    private final ArrayList<String> MsgContent;

    public MessagesSupportAdapter(Activity context, ArrayList<String> CustName, ArrayList<String> CustTime, ArrayList<String> CustImage, ArrayList<String> MsgContent) {
        super(context, R.layout.message_item, CustName);
        this.context= context;
        this.CustName=CustName;
        this.CustTime=CustTime;
        this.CustImage=CustImage;
        this.MsgContent=MsgContent;


    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.message_item,null, true);
        ImageView CImage = (ImageView) rowView.findViewById(R.id.cus_msg_image);
        TextView CName= (TextView) rowView.findViewById(R.id.cus_msg_name);
        TextView CTime=(TextView) rowView.findViewById(R.id.cus_msg_time);
        TextView CMsgContent=(TextView) rowView.findViewById(R.id.msg_content);

        // Any exception while starting the image load is swallowed, so the text fields are filled
        // even if the image fails. No error drawable is set, so a failed load leaves the image
        // empty.
        try {
            Picasso.with(context)
                    .load("https://www.carrent.example/app/uploads/" + CustImage.get(position))
                    .resize(250, 250)

                    .centerCrop()
                    .transform(new CropCircleTransformation())
                    .into(CImage);
        }catch (Exception e){}
        CName.setText(CustName.get(position));
        CTime.setText(CustTime.get(position));
        // The message is set as plain text; any markup is shown as written.
        CMsgContent.setText(MsgContent.get(position));

        return rowView;

    }


}
