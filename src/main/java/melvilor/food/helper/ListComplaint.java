package melvilor.food.helper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One of the user's complaints, a row of UserData/get_complaint: the warranty's fields and the
 * complaint's.
 */
public class ListComplaint extends ListWarranty {

    private String complaint, complaint_number;

    public ListComplaint(JSONObject row) throws JSONException {
        super(row);
        complaint = row.getString("complaint");
        complaint_number = row.getString("complaint_no");
    }

    public String getComplaint() {
        return complaint;
    }

    public String getComplaint_number() {
        return complaint_number;
    }
}
