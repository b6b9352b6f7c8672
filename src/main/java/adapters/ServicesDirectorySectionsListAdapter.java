/*
 * Fills the rows of a services directory section list, showing each section's name and an image
 * that Picasso loads from the category folder of the media host. ID is handed to ArrayAdapter, so
 * the section count follows it, and Name and Photo are read at the same index.
 */
package adapters;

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

public class ServicesDirectorySectionsListAdapter extends ArrayAdapter<String> {

    private final Activity context;
    private final ArrayList<String> ID;
    private final ArrayList<String> Name;
    private final ArrayList<String> Photo;
    private final ArrayList<String> Description;

    public ServicesDirectorySectionsListAdapter(Activity context, ArrayList<String> ID, ArrayList<String> Name, ArrayList<String> Photo, ArrayList<String> Description) {
        // Name and Photo must have at least as many entries as ID, or getView throws
        // IndexOutOfBoundsException.
        super(context, R.layout.services_directory_section_item, ID);

        this.context = context;
        this.ID = ID;
        this.Name = Name;
        this.Photo = Photo;
        this.Description = Description;

    }

    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.services_directory_section_item, null, true);

        TextView name = (TextView) rowView.findViewById(R.id.section_name);
        ImageView photo = (ImageView) rowView.findViewById(R.id.section_image);

        name.setText(Name.get(position));

        // Unlike the directory entry adapters, images here come from the category path, e.g.
        // "a.png" becomes the category prefix plus "a.png", center-cropped to 150 by 150.
        Picasso.with(getContext()).load("https://www.media-host.example/app/category/" + Photo.get(position))
                .resize(150, 150)
                .centerCrop()
                .error(R.drawable.logo)
                .into(photo);

        return rowView;

    }
}
