/*
 * Fills the rows of a service-center list from parallel string lists. ID drives the row count
 * through ArrayAdapter, and getView copies the name, phone and description at the same position
 * into a freshly inflated row. The photo entry is a file name that Picasso joins to a fixed upload
 * URL and loads asynchronously, so the image can appear after the row is already on screen.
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

public class ServiceCentersListAdapter extends ArrayAdapter<String> {

    private final Activity context;
    private final ArrayList<String> ID;
    private final ArrayList<String> Name;
    private final ArrayList<String> Photo;
    private final ArrayList<String> Phone;
    private final ArrayList<String> Address;
    private final ArrayList<String> Map;
    private final ArrayList<String> Description;


    public ServiceCentersListAdapter(Activity context, ArrayList<String> ID, ArrayList<String> Name, ArrayList<String> Photo, ArrayList<String> Phone, ArrayList<String> Address, ArrayList<String> Map, ArrayList<String> Description) {
        // ID is the adapter's item list, so every list read in getView has to hold at least
        // ID.size() entries.
        super(context, R.layout.service_centers_item, ID);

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
        // Each call inflates a new row; the view argument is not reused.
        View rowView = inflater.inflate(R.layout.service_centers_item, null, true);

        TextView name = (TextView) rowView.findViewById(R.id.com_company_name);
        ImageView photo = (ImageView) rowView.findViewById(R.id.ViewPartnerLogo);
        TextView phone = (TextView) rowView.findViewById(R.id.com_company_phone);
        TextView address = (TextView) rowView.findViewById(R.id.com_company_address);
        TextView description = (TextView) rowView.findViewById(R.id.partnerDescription);

        name.setText(Name.get(position));

        // Example: a Photo entry "x.png" loads the uploads prefix plus "x.png", scaled and
        // center-cropped to 150 by 150 pixels; if the load fails the logo drawable is shown
        // instead.
        Picasso.with(getContext()).load("https://www.media-host.example/app/uploads/" + Photo.get(position))
                .resize(150, 150)
                .centerCrop()
                .error(R.drawable.logo)
                .into(photo);

        phone.setText(Phone.get(position));

        address.setText(Map.get(position));

        description.setText(Description.get(position));

        return rowView;

    }
}
