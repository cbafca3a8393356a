/*
 * Builds the AMC screen. It sets the window background, hides the embedded web view and shows a
 * warning dialog when no network is connected. A blinking text becomes the entry point that opens
 * the contract page in WebviewActivity. The network check only warns, so the screen is still built
 * and the link still responds when offline.
 */
package melvilor.food.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.TextView;

import melvilor.food.R;
import melvilor.food.activity.WebviewActivity;

public class AmcAccFragment extends Fragment {
    public static WebView browser;
    private TextView textView;
    private ProgressDialog pDialog;

    /**
     * Returns true only when the connectivity service has an active network that is connected.
     * getActiveNetworkInfo returns null when there is no default network, and that counts as
     * offline. The fragment must be attached, because the check goes through getActivity().
     */
    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_amc_acc, container, false);

        getActivity().getWindow().setBackgroundDrawableResource(R.drawable.back_service1);


        textView = (TextView) rootView.findViewById(R.id.fadingTextView);

        // The layout's web view stays hidden, and the page opens in a separate activity instead.
        rootView.findViewById(R.id.webView1).setVisibility(View.GONE);

        if (!isOnline()) {
            try {

                final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                alertDialog.setTitle("Info");
                alertDialog.setMessage("Internet not available, Cross check your internet connectivity and try again.");
                alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                // The OK handler is empty, so pressing it only dismisses the dialog and leaves the
                // user on this screen; the complaint screen's dialog finishes its activity
                // instead.
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {


                    }
                });

                alertDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The animation is loaded with the application context and started whether or not the
        // network check passed.
        Animation myFadeInAnimation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.blinking_animation);
        textView.startAnimation(myFadeInAnimation); //to start animation


        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both extras are plain strings: the page address under the key url and the screen
                // title under name.
                Intent webBrowserIntent = new Intent(getActivity(), WebviewActivity.class);
                webBrowserIntent.putExtra("url", "https://www.northwind-home.example/AnnualMaintainanceContract.aspx");
                webBrowserIntent.putExtra("name", "AMC");
                startActivity(webBrowserIntent);
            }
        });

        return rootView;
    }
}
