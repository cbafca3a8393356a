/*
 * Reads seven fields of one warranty record from a JSON object in the constructor and exposes them
 * through getters only. ListComplaint and ListInstallation call this constructor first, then read
 * their own extra keys.
 */
package melvilor.food.helper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One of the user's warranties, a row of UserData/get_warranty.
 */
public class ListWarranty {

    private String model, family, serial, invoice, purchase, warranty, date;

    /**
     * A record missing any of these seven keys throws JSONException, and so do its subclasses'
     * records.
     */
    public ListWarranty(JSONObject row) throws JSONException {
        model = row.getString("model_name");
        family = row.getString("prod_name");
        serial = row.getString("serial_no");
        invoice = row.getString("invoice_no");
        // purchase is read from "date" and date from "reg_date"; the field names are not the keys.
        purchase = row.getString("date");
        warranty = row.getString("warranty_no");
        date = row.getString("reg_date");
    }

    public String getModel() {
        return model;
    }

    public String getFamily() {
        return family;
    }

    public String getSerial() {
        return serial;
    }

    public String getInvoice() {
        return invoice;
    }

    public String getPurchase() {
        return purchase;
    }

    public String getWarranty() {
        return warranty;
    }

    public String getDate() {
        return date;
    }
}
