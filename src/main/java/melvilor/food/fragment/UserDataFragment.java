/*
 * Fetches and shows one kind of record for the signed-in user. onCreateView makes an empty
 * ListView, reads the email from SQLiteHandler and starts GetRecords. GetRecords shows a progress
 * dialog, then posts the email on a background thread. It turns each element of the node array
 * into a row through the subclass's row method. On the main thread it hands the rows to the
 * subclass's adapter. The list and the dialog are fields, so the task's callbacks share them with
 * the fragment.
 */
package melvilor.food.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import melvilor.food.helper.SQLiteHandler;
import melvilor.food.helper.ServiceHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A list of the signed-in user's records of one kind, fetched from a UserData url with the
 * user's email; each subclass makes its rows and the adapter that shows them.
 */
public abstract class UserDataFragment<T> extends Fragment {

    private final String url, node;
    private ListView list;
    private ProgressDialog pDialog;

    /**
     * @param node the answer's array of records
     */
    protected UserDataFragment(String url, String node) {
        this.url = url;
        this.node = node;
    }

    /**
     * Runs on the background thread once for each record, in array order. A JSONException thrown
     * here ends the loop, and only the rows made before it are kept.
     */
    protected abstract T row(JSONObject record) throws JSONException;

    /**
     * Runs on the main thread in onPostExecute. It can receive an empty list, but never null.
     */
    protected abstract BaseAdapter adapter(List<T> rows);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each call makes a new ListView and starts a new fetch, so a recreated view loads its
        // records again.
        list = new ListView(getActivity());
        // When nobody has signed in, getUserDetails returns an empty map, and this get yields
        // null.
        String emailUser = new SQLiteHandler(getActivity().getApplicationContext()).getUserDetails().get("email");
        new GetRecords().execute(emailUser);
        return list;
    }

    /**
     * Async task to get the records by making HTTP call
     */
    private class GetRecords extends AsyncTask<String, Void, List<T>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set up here and dismissed in onPostExecute through the shared field. It is not
            // cancelable, so the user waits until the answer arrives.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading..");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected List<T> doInBackground(String... email) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("Email", email[0]));
            // Blocks this worker thread. The call returns null when no answer came, and that case
            // leads to an empty list below.
            String jsonStr = new ServiceHandler().makeServiceCall(url, ServiceHandler.POST, params);
            Log.e("Response: ", "> " + jsonStr);

            List<T> rows = new ArrayList<>();
            if (jsonStr != null) {
                try {
                    // Example: for the answer {"amc":[{…},{…}]} with node "amc", two rows are
                    // made. If the node key is missing or is not an array, this line throws and
                    // the list stays empty.
                    JSONArray records = new JSONObject(jsonStr).getJSONArray(node);
                    for (int i = 0; i < records.length(); i++) {
                        rows.add(row(records.getJSONObject(i)));
                    }
                } catch (JSONException e) {
                    // Whatever rows were parsed before the failure are still returned.
                    e.printStackTrace();
                }
            } else {
                Log.e("JSON Data", "Didn't receive any data from server!");
            }
            return rows;
        }

        @Override
        protected void onPostExecute(List<T> rows) {
            super.onPostExecute(rows);
            if (pDialog.isShowing())
                pDialog.dismiss();
            // An empty list still gets an adapter, so the ListView then shows nothing rather than
            // keeping old content.
            list.setAdapter(adapter(rows));
        }
    }
}
