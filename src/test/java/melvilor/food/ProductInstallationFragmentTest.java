/*
 * Checks the installation request form end to end. Each test signs a user in, registers warranties
 * through the warranty form, and opens screen 4 of MainActivity's menu. The first test follows
 * each request to the server's records and to the mails it sends. The second checks how the date
 * picker refuses past dates and how it survives the activity being recreated.
 */
package melvilor.food;

import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import melvilor.food.activity.MainActivity;
import melvilor.food.app.AppConfig;
import melvilor.food.fragment.ProductInstallationFragment;

import static melvilor.food.Phone.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProductInstallationFragmentTest {

    @Test
    public void requestsOnTwoWarrantiesGetTheirIdsAndBothMails() throws Exception {
        Phone.signIn(Phone.ASHA);
        // Each warranty is registered through the form first, so the installation spinner has both
        // numbers to offer.
        String[] warranties = {Phone.registerWarranty("CL24123456"), Phone.registerWarranty("HKT3S3241012345")};
        for (String warranty : warranties) {
            View form = Phone.requestInstallation(warranty, 7);
            // shownId waits for the answer and keeps the text after the last " : ", which is the
            // request's ID.
            String id = Phone.shownId(form);
            // Both warranties come from submitWarranty, which always selects family position 1, so
            // each shows the same family.
            assertEquals("Kitchen Hood", ((TextView) form.findViewById(R.id.family)).getText().toString());
            assertTrue(id, id.matches("PI\\d+"));

            // This posts the user's email to the records URL, which proves that the server stored
            // the request and did not only answer it.
            String held = Phone.held(AppConfig.URL_GET_USER_INSTALLATION, Phone.ASHA);
            assertTrue(held, held.contains(id) && held.contains(warranty));
            // The mails arrive on their own thread, so the test waits for both recipients before
            // comparing them; mailedTo sorts addresses, which fixes the order checked next.
            Phone.waitUntil(() -> Phone.mailedTo(id).size() == 2);
            assertEquals(Arrays.asList(Phone.ASHA[1], "customercare@acme.example"), Phone.mailedTo(id));
        }
    }

    @Test
    public void aPastInstallationDateIsRefused() throws Exception {
        Phone.signIn(Phone.ASHA);
        String warranty = Phone.registerWarranty("TL24123456");
        View form = Phone.fragment(Phone.open(4), ProductInstallationFragment.class).getView();
        Phone.chooseWarranty(form, warranty);
        EditText date = (EditText) form.findViewById(R.id.installation_date);
        // Zero days is today, which the form accepts, so the submit button is shown.
        Phone.pickDays(date, 0);
        assertTrue(shown(form.findViewById(R.id.submitButton)));
        // Yesterday is refused: the field is cleared, submit is hidden and the toast is shown.
        Phone.pickDays(date, -1);
        assertEquals("", date.getText().toString());
        assertFalse(shown(form.findViewById(R.id.submitButton)));
        assertEquals("Select proper date..!", ShadowToast.getTextOfLatestToast());
        // 400 days back crosses into an earlier year and is cleared just the same.
        Phone.pickDays(date, -400);
        assertEquals("", date.getText().toString());

        // the picker that is open when the phone turns comes back with the screen
        date.performClick();
        // Recreating the activity stands in for a rotation; Phone.screen then yields the new
        // activity.
        Phone.screen.recreate();
        ShadowLooper.idleMainLooper();
        MainActivity turned = Phone.screen.get();
        // The picker is looked up by its "datePicker" tag in the platform FragmentManager, not the
        // support one.
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) turned.getFragmentManager().findFragmentByTag("datePicker")).getDialog();
        // DatePicker months count from 0, so 2031, 0, 2 shows as "2031-1-2", with the month plus
        // one and no zero padding.
        picker.updateDate(2031, 0, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        View turnedForm = Phone.fragment(turned, ProductInstallationFragment.class).getView();
        assertEquals("2031-1-2", ((TextView) turnedForm.findViewById(R.id.installation_date)).getText().toString());
    }
}
