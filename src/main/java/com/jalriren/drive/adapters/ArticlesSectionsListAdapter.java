/*
 * Adapter over the id list that inflates the article row layout for each position and returns it
 * without setting any of its views.
 */
package com.jalriren.drive.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.jalriren.drive.R;

import java.util.ArrayList;

public class ArticlesSectionsListAdapter extends ArrayAdapter<String> {
    private final Activity context;
    private final ArrayList<String> Name,Photo,Description,ID;

    //MARK: - Constructor
    public ArticlesSectionsListAdapter(Activity context, ArrayList<String> id,ArrayList<String> name,ArrayList<String> photo, ArrayList<String> description) {
        // The id list is handed to the superclass, so the number of rows equals id.size().
        super(context, R.layout.articles_item, id);
        this.context = context;
        this.ID = id;
        this.Name = name;
        this.Photo = photo;
        this.Description = description;

    }

    @Override
    public View getView(final int position, final View view, final ViewGroup parent) {

        View rowView;

        LayoutInflater inflater = context.getLayoutInflater();

        // With a null root, the layout's root parameters are not resolved against a parent, and a
        // new row view is built on every call.
        rowView = inflater.inflate(R.layout.articles_item, null, true);

        return rowView;
    }
}
