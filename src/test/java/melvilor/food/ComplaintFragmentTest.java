/*
 * Runs Robolectric tests of the complaint form. One test files a complaint on each of two
 * registered warranties and checks the form's shown fields, the complaint list returned for the
 * user, and the two mails. The other checks that a blank complaint is refused.
 */
package melvilor.food;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import melvilor.food.app.AppConfig;

import static melvilor.food.Phone.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ComplaintFragmentTest {

    /**
     * Reads the shown text of the TextView with the given id inside the form.
     */
    private static String text(View form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    @Test
    public void complaintsOnTwoWarrantiesGetTheirIdsAndBothMails() throws Exception {
        Phone.signIn(Phone.ASHA);
        String[] warranties = {Phone.registerWarranty("HC24123456"), Phone.registerWarranty("TRT9S9230912345")};
        for (String warranty : warranties) {
            View form = Phone.fileComplaint(warranty, "No flame on burner two, " + warranty);
            String id = Phone.shownId(form);
            // The id must be "CMP" followed by digits, and a failure reports the id that was
            // actually shown.
            assertTrue(id, id.matches("CMP\\d+"));
            assertEquals("2024-3-14", text(form, R.id.purchase_date));
            assertEquals("Kitchen Hood", text(form, R.id.family));
            assertEquals("KH 60 Slim", text(form, R.id.model));
            // The invoice number must read "INV-" followed by whatever the serial field shows.
            assertEquals("INV-" + text(form, R.id.serial_no), text(form, R.id.invoice_no));

            // The user's complaint list from the server must now hold both the new id and the
            // complaint text.
            String held = Phone.held(AppConfig.URL_GET_USER_COMPLAINT, Phone.ASHA);
            assertTrue(held, held.contains(id) && held.contains("No flame on burner two, " + warranty));
            // Waits for both mails before checking them. Their recipients must come in order, with
            // the user's email, ASHA[1], first.
            Phone.waitUntil(() -> Phone.mailedTo(id).size() == 2);
            assertEquals(Arrays.asList(Phone.ASHA[1], "customercare@northwind-home.example"), Phone.mailedTo(id));
        }
    }

    @Test
    public void anEmptyComplaintIsRefused() throws Exception {
        Phone.signIn(Phone.ASHA);
        // A complaint of only spaces counts as empty. The field gets the error, and the product
        // view stays hidden, so no answer was shown.
        View form = Phone.fileComplaint(Phone.registerWarranty("BL24123456"), "   ");
        EditText complaint = (EditText) form.findViewById(R.id.complaint);
        assertEquals("Write Complaint..!", String.valueOf(complaint.getError()));
        assertFalse(shown(form.findViewById(R.id.product)));
    }
}
