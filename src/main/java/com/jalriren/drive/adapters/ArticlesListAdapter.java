/*
 * Backs a list of articles. The id list is the adapter's item list, so its size sets the row
 * count, while the name and photo lists are read at the same index. Each getView call inflates a
 * fresh article row, shows that entry's name, and loads its photo with Picasso.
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

public class ArticlesListAdapter extends ArrayAdapter<String> {
    private final Activity context;
    private final ArrayList<String> Name,Photo,ID;

    //MARK: - Constructor
    public ArticlesListAdapter(Activity context, ArrayList<String> id,ArrayList<String> name,ArrayList<String> photo) {
        // Because id is the item list, name and photo must be at least as long as id, or
        // get(position) throws.
        super(context, R.layout.articles_item, id);
        this.context = context;
        this.ID = id;
        this.Name = name;
        this.Photo = photo;

    }

    @Override
    public View getView(final int position, final View view, final ViewGroup parent) {

        View rowView;

        LayoutInflater inflater = context.getLayoutInflater();

        rowView = inflater.inflate(R.layout.articles_item, null, true);

        final TextView _Name = (TextView) rowView.findViewById(R.id.article_name_id);
        final TextView _Time = (TextView) rowView.findViewById(R.id.article_time_id);
        final ImageView _Photo = (ImageView) rowView.findViewById(R.id.article_image_id);


        _Name.setText(Name.get(position));

        // The photo entry is appended to the fixed uploads base path, resized to 150x150 and
        // center-cropped, and replaced by the logo drawable if loading fails.
        Picasso.with(getContext())
                .load("https://www.app-host.example/uploads/" + Photo.get(position))
                .resize(150, 150)
                .centerCrop()
                .error(R.drawable.logo)
                .into(_Photo);

        return rowView;
    }
}
