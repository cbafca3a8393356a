/*
 * Lists the signed-in user's installation requests. UserDataFragment posts the email to
 * URL_GET_USER_INSTALLATION and reads the "installation" array. Each record becomes a
 * ListInstallation, which holds the warranty fields plus installation_no and pref_date, and
 * UserInstallationListAdapter shows them.
 */
package melvilor.food.fragment;

import android.widget.BaseAdapter;

import melvilor.food.adapter.UserInstallationListAdapter;
import melvilor.food.app.AppConfig;
import melvilor.food.helper.ListInstallation;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInstallationFragment extends UserDataFragment<ListInstallation> {

    public UserInstallationFragment() {
        super(AppConfig.URL_GET_USER_INSTALLATION, "installation");
    }

    @Override
    protected ListInstallation row(JSONObject record) throws JSONException {
        return new ListInstallation(record);
    }

    @Override
    protected BaseAdapter adapter(List<ListInstallation> rows) {
        return new UserInstallationListAdapter(getActivity(), rows);
    }
}
