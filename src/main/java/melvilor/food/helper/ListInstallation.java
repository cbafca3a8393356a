package melvilor.food.helper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One of the user's installation requests, a row of UserData/get_product_installation: the
 * warranty's fields and the request's.
 */
public class ListInstallation extends ListWarranty {

    private String installation, pref_date;

    public ListInstallation(JSONObject row) throws JSONException {
        super(row);
        installation = row.getString("installation_no");
        pref_date = row.getString("pref_date");
    }

    public String getInstallation() {
        return installation;
    }

    public String getPref_date() {
        return pref_date;
    }
}
