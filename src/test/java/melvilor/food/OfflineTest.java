/*
 * With no active network, opens screens 0, 3 and 4 and presses OK on each new alert that shows the
 * offline message. It then checks which screens end up finishing: the warranty and complaint
 * screens close, and the installation screen stays open.
 */
package melvilor.food;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import melvilor.food.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

    private static final String INFO = "Internet not available, Cross check your internet connectivity and try again.";

    @Test
    public void withoutANetworkEachFormSaysSoAndOkClosesWhereTheFormSays() throws Exception {
        Phone.signIn(Phone.ASHA);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Setting the active network to null makes the app see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        // warranty registration and complaint close their screen, the installation form stays
        int[] screens = {0, 3, 4};
        boolean[] closes = {true, true, false};
        for (int i = 0; i < screens.length; i++) {
            // ShadowDialog keeps every dialog shown so far, so only the dialogs added after this
            // count are examined for the screen.
            int before = ShadowDialog.getShownDialogs().size();
            MainActivity screen = Phone.open(screens[i]);
            int infos = 0;
            for (Dialog dialog : ShadowDialog.getShownDialogs().subList(before, ShadowDialog.getShownDialogs().size())) {
                if (dialog instanceof AlertDialog && INFO.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                    infos++;
                }
            }
            // Runs the work the clicks posted to the main looper, such as finishing, before
            // isFinishing is read.
            ShadowLooper.idleMainLooper();
            // Each screen must show the offline message at least once. More than one alert is
            // allowed.
            assertTrue(infos > 0);
            assertEquals(closes[i], screen.isFinishing());
        }
    }
}
