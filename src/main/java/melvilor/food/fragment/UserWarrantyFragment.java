package melvilor.food.fragment;

import android.widget.BaseAdapter;

import melvilor.food.adapter.UserWarrantyListAdapter;
import melvilor.food.app.AppConfig;
import melvilor.food.helper.ListWarranty;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the signed-in user's warranties. UserDataFragment posts the email to URL_GET_USER_WARRANTY
 * and reads the "warranty" array. Each record becomes a ListWarranty, and UserWarrantyListAdapter
 * shows them.
 */
public class UserWarrantyFragment extends UserDataFragment<ListWarranty> {

    public UserWarrantyFragment() {
        super(AppConfig.URL_GET_USER_WARRANTY, "warranty");
    }

    @Override
    protected ListWarranty row(JSONObject record) throws JSONException {
        return new ListWarranty(record);
    }

    @Override
    protected BaseAdapter adapter(List<ListWarranty> rows) {
        return new UserWarrantyListAdapter(getActivity(), rows);
    }
}
