/*
 * Adapts parallel lists of account name, value and cycle date into rows with three text fields.
 * The constructor takes name, value and date in that order, and the row count follows AccountName.
 */
package com.jalriren.drive.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalriren.drive.R;

import java.util.ArrayList;

public class MyAccountsAdapter  extends ArrayAdapter<String> {
    private final Activity context;

    private final ArrayList<String> AccountValue;
    private final ArrayList<String> AccountName;
    private final ArrayList<String> cycleDate;


    public MyAccountsAdapter(Activity context,ArrayList<String> AccountName, ArrayList<String> AccountValue,ArrayList<String> cycleDate) {
        super(context, R.layout.my_accounts_item, AccountName);
        this.context= context;
        this.AccountValue=AccountValue;
        this.AccountName=AccountName;
        this.cycleDate=cycleDate;



    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.my_accounts_item,null, true);

        TextView accountNameC= (TextView) rowView.findViewById(R.id.account_name_item);
        TextView accountCVal= (TextView) rowView.findViewById(R.id.account_value_item);
        TextView cycleDateC= (TextView) rowView.findViewById(R.id.cycle_date);

        accountNameC.setText(AccountName.get(position));
        accountCVal.setText(AccountValue.get(position));
        cycleDateC.setText(cycleDate.get(position));

        return rowView;

    }


}
