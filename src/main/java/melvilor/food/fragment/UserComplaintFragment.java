/*
 * Lists the signed-in user's complaints. UserDataFragment posts the email to
 * URL_GET_USER_COMPLAINT and reads the "complaint" array. Each record becomes a ListComplaint,
 * which holds the warranty fields plus the complaint fields, and UserComplaintListAdapter shows
 * them.
 */
package melvilor.food.fragment;

import android.widget.BaseAdapter;

import melvilor.food.adapter.UserComplaintListAdapter;
import melvilor.food.app.AppConfig;
import melvilor.food.helper.ListComplaint;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserComplaintFragment extends UserDataFragment<ListComplaint> {

    public UserComplaintFragment() {
        super(AppConfig.URL_GET_USER_COMPLAINT, "complaint");
    }

    @Override
    protected ListComplaint row(JSONObject record) throws JSONException {
        return new ListComplaint(record);
    }

    @Override
    protected BaseAdapter adapter(List<ListComplaint> rows) {
        return new UserComplaintListAdapter(getActivity(), rows);
    }
}
