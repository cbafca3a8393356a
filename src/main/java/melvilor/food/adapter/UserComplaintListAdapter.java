/*
 * Shows complaint records as list rows, one row for each ListComplaint in the list given to the
 * constructor. getCount, getItem and getView all index into that one list. getView inflates a row
 * only when the list view has none to recycle, then writes nine labels from the complaint at the
 * requested position. The inflater is taken from the activity on the first getView call and reused
 * afterwards.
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
import melvilor.food.helper.ListComplaint;

import java.util.List;

/**
 * Adapter for Displaying in List View
 */
public class UserComplaintListAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    /**
     * The list is held by reference, so changes made to it elsewhere show up here. A position
     * outside its range makes get throw IndexOutOfBoundsException.
     */
    private List<ListComplaint> complaintItems;


    public UserComplaintListAdapter(Activity activity, List<ListComplaint> complaintItems) {
        this.activity = activity;
        this.complaintItems = complaintItems;
    }


    @Override
    public int getCount() {
        return complaintItems.size();
    }

    @Override
    public Object getItem(int location) {
        return complaintItems.get(location);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions. For example, after the first complaint is removed, id 0 refers
        // to what used to be the second one.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (inflater == null) {
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        if (convertView == null) {
            // With a null root, the row's layout parameters are not built against the list parent.
            // The new view comes back later as convertView and is reused.
            convertView = inflater.inflate(R.layout.list_complaint, null);
        }


        TextView model = (TextView) convertView.findViewById(R.id.model); // model
        TextView family = (TextView) convertView.findViewById(R.id.family); // family
        TextView serial = (TextView) convertView.findViewById(R.id.serial); // serial number
        TextView invoice = (TextView) convertView.findViewById(R.id.invoice); // invoice number
        TextView purchase = (TextView) convertView.findViewById(R.id.purchase); // purchase date
        TextView warranty = (TextView) convertView.findViewById(R.id.warranty); // warranty number
        TextView date = (TextView) convertView.findViewById(R.id.date); // registration date
        TextView complaint = (TextView) convertView.findViewById(R.id.complaint); // complaint
        TextView complaint_number = (TextView) convertView.findViewById(R.id.complaint_number); // complaint number


        // getting complaint data for the row
        ListComplaint i = complaintItems.get(position);

        // model
        model.setText(i.getModel());

        // family
        family.setText("Family : " + i.getFamily());

        // serial number
        serial.setText("Serial Number : " + i.getSerial());

        // invoice
        invoice.setText("Invoice Number: " + i.getInvoice());

        // purchase date
        purchase.setText("Purchase Date: " + i.getPurchase());

        // warranty number
        warranty.setText("Warranty Number: " + i.getWarranty());

        // registration date
        date.setText("Registration Date: " + i.getDate());

        // complaint
        complaint.setText("Complaint: " + i.getComplaint());

        // complaint number
        complaint_number.setText("Complaint Number: " + i.getComplaint_number());


        // Every label was set above, even when its getter returns null. String concatenation then
        // shows the text "null", for example "Family : null", so the row never keeps stale text
        // from an earlier record.
        return convertView;
    }

}
