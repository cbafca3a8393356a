/*
 * Lists the signed-in user's AMC records. UserDataFragment posts the email to URL_GET_USER_AMC and
 * reads the "amc" array. Each record becomes a ListAMC, and UserAMCListAdapter shows the rows.
 */
package melvilor.food.fragment;

import android.widget.BaseAdapter;

import melvilor.food.adapter.UserAMCListAdapter;
import melvilor.food.app.AppConfig;
import melvilor.food.helper.ListAMC;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAMCFragment extends UserDataFragment<ListAMC> {

    public UserAMCFragment() {
        super(AppConfig.URL_GET_USER_AMC, "amc");
    }

    @Override
    protected ListAMC row(JSONObject record) throws JSONException {
        return new ListAMC(record);
    }

    @Override
    protected BaseAdapter adapter(List<ListAMC> rows) {
        return new UserAMCListAdapter(getActivity(), rows);
    }
}
