/*
 * Shows AMC records as list rows, one row for each ListAMC in the list passed to the constructor.
 * getCount and getItem read that same list by index, and getView builds or reuses a row view and
 * fills its eight labels from the record at the requested position. The layout inflater is fetched
 * from the activity the first time a row is drawn and kept for every later row.
 */
package melvilor.food.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import melvilor.food.R;
import melvilor.food.helper.ListAMC;

import java.util.List;

/**
 * Adapter for Display the List of all Amc....
 */
public class UserAMCListAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Only the reference is stored, not a copy, so the row count and each row's content follow
     * whatever this list holds when the list view asks for them; a null list fails with a
     * NullPointerException in getCount.
     */
    private List<ListAMC> amcItems;


    public UserAMCListAdapter(Activity activity, List<ListAMC> amcItems) {
        this.activity = activity;
        this.amcItems = amcItems;
    }


    @Override
    public int getCount() {
        return amcItems.size();
    }

    @Override
    public Object getItem(int location) {
        return amcItems.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id keeps pointing at the same record only while
        // the list order stays the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The inflater is looked up once and cached in the field, so later rows skip the system
        // service lookup.
        if (inflater == null) {
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        // A recycled row is used as it is. Every label below is overwritten, so no text from the
        // row's previous record survives.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_amc, null);
        }


        TextView model = (TextView) convertView.findViewById(R.id.model); // model
        TextView family = (TextView) convertView.findViewById(R.id.family); // family
        TextView serial = (TextView) convertView.findViewById(R.id.serial); // serial number
        TextView purchase = (TextView) convertView.findViewById(R.id.purchase); // purchase date
        TextView start = (TextView) convertView.findViewById(R.id.start); // start date
        TextView date = (TextView) convertView.findViewById(R.id.date); // registration date
        TextView comment = (TextView) convertView.findViewById(R.id.comment); // commment
        TextView amc_number = (TextView) convertView.findViewById(R.id.amc_number); // AMC number


        // getting AMC data for the row
        ListAMC i = amcItems.get(position);

        // model
        model.setText(i.getModel());

        // family
        family.setText("Family : " + i.getFamily());

        // serial number
        serial.setText("Serial number : " + i.getSerial());

        // comment
        comment.setText("Comment : " + i.getComment());

        // purchase date
        purchase.setText("Purchase Date : " + i.getPurchase());

        // start date
        start.setText("Start Date : " + i.getStart());

        // registration date
        date.setText("Registration date : " + i.getDate());

        // AMC number
        amc_number.setText("AMC number : " + i.getAMC_number());


        return convertView;
    }

}
