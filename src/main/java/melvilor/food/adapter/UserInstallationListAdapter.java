/*
 * Shows installation requests as list rows, one row for each ListInstallation in the list passed
 * to the constructor. The row count and the items come straight from that list by index. getView
 * reuses a recycled row when one is given, or inflates a new one, then fills nine labels,
 * including the installation number and the preferred date. The layout inflater is fetched from
 * the activity on the first row and kept in a field.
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
import melvilor.food.helper.ListInstallation;

import java.util.List;

/**
 * Adapter for Displaying Installations On List View....
 */
public class UserInstallationListAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Only the reference is kept, with no copy, so the adapter always reflects the list's current
     * contents. A null list makes getCount throw.
     */
    private List<ListInstallation> installationItems;


    public UserInstallationListAdapter(Activity activity, List<ListInstallation> installationItems) {
        this.activity = activity;
        this.installationItems = installationItems;
    }


    @Override
    public int getCount() {
        return installationItems.size();
    }

    @Override
    public Object getItem(int location) {
        return installationItems.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the row id. Reordering the list therefore changes which record an
        // id means.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The inflater is fetched lazily on the first drawn row and cached, so the activity's
        // system service is queried once per adapter.
        if (inflater == null) {
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_product_installtion, null);
        }


        TextView model = (TextView) convertView.findViewById(R.id.model);
        TextView family = (TextView) convertView.findViewById(R.id.family);
        TextView serial = (TextView) convertView.findViewById(R.id.serial);
        TextView invoice = (TextView) convertView.findViewById(R.id.invoice);
        TextView purchase = (TextView) convertView.findViewById(R.id.purchase);
        TextView warranty = (TextView) convertView.findViewById(R.id.warranty);
        TextView date = (TextView) convertView.findViewById(R.id.date);

        // These two labels appear only in this adapter's row layout. If the layout lacks either
        // id, findViewById returns null and the matching setText below throws a
        // NullPointerException.
        TextView installation = (TextView) convertView.findViewById(R.id.installation);
        TextView installation_date = (TextView) convertView.findViewById(R.id.installation_date);


        // getting installation data for the row
        ListInstallation i = installationItems.get(position);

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

        //Installation Id
        installation.setText("Installation Number: " + i.getInstallation());

        //Installation Preferable Date
        installation_date.setText("Preferable Installtion Date: " + i.getPref_date());


        // All nine labels were rewritten above, so a recycled row shows only the current
        // installation's values.
        return convertView;
    }

}
