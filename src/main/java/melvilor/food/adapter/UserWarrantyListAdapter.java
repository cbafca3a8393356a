/*
 * Shows warranty registrations as list rows, one row for each ListWarranty in the constructor's
 * list. getCount and getItem read that list directly. getView inflates a row only when none is
 * offered for reuse, then writes seven labels from the warranty at the given position. The
 * inflater is obtained from the activity the first time a row is built and cached for later rows.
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
import melvilor.food.helper.ListWarranty;

import java.util.List;

/**
 * Adapter for Displaying Warranty On List View....
 */
public class UserWarrantyListAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    /**
     * The list is stored by reference, so the rows follow its current contents.
     */
    private List<ListWarranty> warrantyItems;


    public UserWarrantyListAdapter(Activity activity, List<ListWarranty> warrantyItems) {
        this.activity = activity;
        this.warrantyItems = warrantyItems;
    }


    @Override
    public int getCount() {
        return warrantyItems.size();
    }

    @Override
    public Object getItem(int location) {
        return warrantyItems.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The position is returned as the id, so ids hold only while the order stays fixed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The lookup is done once and cached; the field is never reset.
        if (inflater == null) {
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_warranty, null);
        }


        TextView model = (TextView) convertView.findViewById(R.id.model);
        TextView family = (TextView) convertView.findViewById(R.id.family);
        TextView serial = (TextView) convertView.findViewById(R.id.serial);
        TextView invoice = (TextView) convertView.findViewById(R.id.invoice);
        TextView purchase = (TextView) convertView.findViewById(R.id.purchase);
        TextView warranty = (TextView) convertView.findViewById(R.id.warranty);
        TextView date = (TextView) convertView.findViewById(R.id.date);


        // getting warranty data for the row
        ListWarranty i = warrantyItems.get(position);

        // model
        model.setText(i.getModel());

        // family
        family.setText("Family : " + i.getFamily());

        // serial number
        serial.setText("Serial number : " + i.getSerial());

        // invoice
        invoice.setText("Invoice number: " + i.getInvoice());

        // purchase date
        purchase.setText("Purchase Date: " + i.getPurchase());

        // warranty number
        warranty.setText("Warranty number: " + i.getWarranty());

        // registration date
        date.setText("Registration date: " + i.getDate());

        // Each label was overwritten above, and null values appear as the text "null", for example
        // "Invoice number: null".
        return convertView;
    }

}
