/*
 * Reads the eight fields of one AMC record from a JSON object, all in the constructor. It exposes
 * them only through getters, so a row does not change after it is built.
 */
package melvilor.food.helper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One of the user's AMC contracts, a row of UserData/get_amc.
 */
public class ListAMC {

    private String model, family, serial, purchase, start, date, comment, AMC_number;

    /**
     * getString throws JSONException when any of the eight keys is missing, so a record that lacks
     * one yields no ListAMC.
     */
    public ListAMC(JSONObject row) throws JSONException {
        model = row.getString("model_name");
        family = row.getString("prod_name");
        serial = row.getString("serial_no");
        // The field names differ from the keys. purchase comes from "date", while date comes from
        // "reg_date", the same mapping that ListWarranty uses.
        purchase = row.getString("date");
        start = row.getString("start_date");
        date = row.getString("reg_date");
        comment = row.getString("comment");
        // The amc_no key fills AMC_number.
        AMC_number = row.getString("amc_no");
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

    public String getPurchase() {
        return purchase;
    }

    public String getStart() {
        return start;
    }

    public String getDate() {
        return date;
    }

    public String getComment() {
        return comment;
    }

    public String getAMC_number() {
        return AMC_number;
    }
}
