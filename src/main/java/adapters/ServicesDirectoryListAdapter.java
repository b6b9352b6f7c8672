/*
 * Fills the rows of a services directory list. ID backs ArrayAdapter and sets the row count, while
 * getView shows the name, a remote photo and the address taken from the same position of the
 * parallel lists. Each call inflates a new row and starts an asynchronous Picasso load into its
 * image view.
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

public class ServicesDirectoryListAdapter extends ArrayAdapter<String> {

    private final Activity context;
    private final ArrayList<String> ID;
    private final ArrayList<String> Name;
    private final ArrayList<String> Photo;
    private final ArrayList<String> Phone;
    private final ArrayList<String> Address;
    private final ArrayList<String> Map;
    private final ArrayList<String> Description;


    public ServicesDirectoryListAdapter(Activity context, ArrayList<String> ID, ArrayList<String> Name, ArrayList<String> Photo, ArrayList<String> Phone, ArrayList<String> Address, ArrayList<String> Map, ArrayList<String> Description) {
        // Lists passed here must be index-aligned with ID; a shorter Name, Photo or Address list
        // makes getView throw IndexOutOfBoundsException.
        super(context, R.layout.services_directory_item, ID);

        this.context = context;
        this.ID = ID;
        this.Name = Name;
        this.Photo = Photo;
        this.Phone = Phone;
        this.Address = Address;
        this.Map = Map;
        this.Description = Description;

    }

    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.services_directory_item, null, true);

        TextView name = (TextView) rowView.findViewById(R.id.service_name);
        ImageView photo = (ImageView) rowView.findViewById(R.id.photo_direct);
        TextView address = (TextView) rowView.findViewById(R.id.service_address);

        name.setText(Name.get(position));

        // The photo file name is appended to the uploads URL and cropped to 150 by 150; failed
        // loads fall back to the logo drawable.
        Picasso.with(getContext()).load("https://www.media-host.example/app/uploads/" + Photo.get(position))
                .resize(150, 150)
                .centerCrop()
                .error(R.drawable.logo)
                .into(photo);

        address.setText(Address.get(position));

        return rowView;

    }
}
