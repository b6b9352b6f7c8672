/*
 * Builds the rows of an order list. The ID list is handed to ArrayAdapter as its items, so the row
 * count follows ID's size. getView then reads the other lists at the same position to fill one
 * inflated row. All lists are parallel and must be filled in the same order by the caller, which
 * keeps ownership of them, since the adapter only stores references.
 */
package adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalriren.drive.R;

import java.util.ArrayList;

public class MyAllOrdersListAdapter extends ArrayAdapter<String> {

    private final Activity context;
    private final ArrayList<String> ID;
    private final ArrayList<String> AddDate;
    private final ArrayList<String> AddDay;
    private final ArrayList<String> AddMonth;
    private final ArrayList<String> AddYear;
    private final ArrayList<String> AddTime;
    private final ArrayList<String> RoadService;
    private final ArrayList<String> LastStatusAR;


    public MyAllOrdersListAdapter(Activity context, ArrayList<String> ID, ArrayList<String> AddDate, ArrayList<String> AddDay, ArrayList<String> AddMonth, ArrayList<String> AddYear, ArrayList<String> AddTime, ArrayList<String> RoadService, ArrayList<String> LastStatusAR) {
        // Because ID is the backing list, getCount follows ID's size, and every list read in
        // getView must hold at least that many entries or get throws IndexOutOfBoundsException.
        super(context, R.layout.activity_all_order_item, ID);

        this.context = context;
        this.ID = ID;
        this.AddDate = AddDate;
        this.AddDay = AddDay;
        this.AddMonth = AddMonth;
        this.AddYear = AddYear;
        this.AddTime = AddTime;
        this.RoadService = RoadService;
        this.LastStatusAR = LastStatusAR;

    }

    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A fresh row is inflated on every call instead of reusing the passed view; with a null
        // root the attach flag has no effect.
        View rowView = inflater.inflate(R.layout.activity_all_order_item, null, true);

        TextView i_d = (TextView) rowView.findViewById(R.id.i_d);
        TextView add_day = (TextView) rowView.findViewById(R.id.add_day);
        TextView add_month = (TextView) rowView.findViewById(R.id.add_month);
        TextView add_year = (TextView) rowView.findViewById(R.id.add_year);
        TextView road_service = (TextView) rowView.findViewById(R.id.road_service);
        TextView last_status_a_r = (TextView) rowView.findViewById(R.id.last_status_a_r);

        // Puts the localized order_number string and two spaces before the ID, e.g. ID "57" shows
        // that label followed by "  57".
        i_d.setText(context.getResources().getString(R.string.order_number) + "  " + ID.get(position));
        add_day.setText(AddDay.get(position));
        add_month.setText(AddMonth.get(position));
        add_year.setText(AddYear.get(position));
        road_service.setText(RoadService.get(position));
        last_status_a_r.setText(LastStatusAR.get(position));

        return rowView;

    }
}
