/*
 * Checks the warranty registration form. One test registers two products and checks the server
 * records, the uploaded invoice image and the mails. Two tests exercise the form's own checks:
 * serial number shapes, the purchase date, the invoice image and the policy box. The last shows a
 * server refusal surfacing as a toast.
 */
package melvilor.food;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;

import melvilor.food.app.AppConfig;
import melvilor.food.fragment.WarrantyFragment;
import stubs.Stubs;

import static melvilor.food.Phone.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WarrantyFragmentTest {

    @Test
    public void twoWarrantiesRegisterWithTheirImagesAndMails() throws Exception {
        Phone.signIn(Phone.VIKRAM);
        String first = Phone.registerWarranty("KB23123456");
        String second = Phone.registerWarranty("CNE2S3221012345");
        // registerWarranty returns the last word of the shown warranty text.
        assertTrue(first.matches("WR\\d+"));
        assertNotEquals(first, second);

        // These are the server's stored records for the user, fetched apart from the app's
        // screens.
        String held = Phone.held(AppConfig.URL_GET_USER_WARRANTY, Phone.VIKRAM);
        assertTrue(held, held.contains(first) && held.contains("KB23123456") && held.contains("Kitchen Hood"));
        assertTrue(held, held.contains(second) && held.contains("CNE2S3221012345"));
        // The invoice was saved as serial + ".jpg" by pickInvoiceImage, and the upload may finish
        // after the number shows, so the test waits for the file to have content.
        final File image = new File(Stubs.start().uploads(), "KB23123456.jpg");
        Phone.waitUntil(() -> image.length() > 0);

        // The check waits for the second warranty's two mails, then compares the first's. mailedTo
        // sorts addresses, so the user's address comes before the warranty desk's.
        Phone.waitUntil(() -> Phone.mailedTo(second).size() == 2);
        assertEquals(Arrays.asList(Phone.VIKRAM[1], "warranty@company.example"), Phone.mailedTo(first));
    }

    @Test
    public void serialNumbersFollowTheRulesOfTheirLength() throws Exception {
        Phone.signIn(Phone.ASHA);
        // The form is used before its spinners load, since only the serial and invoice checks are
        // exercised.
        View form = Phone.fragment(Phone.open(0), WarrantyFragment.class).getView();
        ((TextView) form.findViewById(R.id.model)).setText("KH 60 Slim");
        ((EditText) form.findViewById(R.id.dealer_name)).setText("Home Store");
        EditText serial = (EditText) form.findViewById(R.id.serial_no);
        EditText invoice = (EditText) form.findViewById(R.id.invoice_no);

        // The valid numbers are 10, 15, 16 and 17 characters long. Each invalid one changes
        // characters of a valid shape or adds two.
        String[] valid = {"E24A123456", "KA24123456", "INT1S1241012345", "INT12S1241012345", "INT12S01241012345"};
        String[] invalid = {"E99A123456", "KA99123456", "XXT1S1241012345", "INX12S1241012345", "INT12X01241012345", "KA24123456AB",
                "INT12S1241X12345", "INT12S01241X12345"};
        for (String number : valid) {
            serial.setText(number);
            // The invoice error is cleared first, so that each number must set it afresh. An error
            // from the loop before could otherwise pass the assertion.
            invoice.setError(null);
            form.findViewById(R.id.submitButton).performClick();
            assertNull(number, serial.getError());
            // The invoice field stays empty, so a serial that passes makes the form stop at the
            // invoice check instead.
            assertEquals("Enter Invoice Number..!", invoice.getError().toString());
        }
        for (String number : invalid) {
            serial.setText(number);
            // The serial error is cleared so that each invalid number must raise it itself.
            serial.setError(null);
            form.findViewById(R.id.submitButton).performClick();
            assertEquals(number, "Enter valid serial Number..!", String.valueOf(serial.getError()));
        }
    }

    @Test
    public void theFormRefusesAFutureDateAMissingImageAndAnUntickedBox() throws Exception {
        Phone.signIn(Phone.ASHA);
        // warrantyForm has already picked 2024, month index 2, day 14.
        View form = Phone.warrantyForm();
        EditText date = (EditText) form.findViewById(R.id.purchase_date);
        assertEquals("2024-3-14", date.getText().toString());
        assertTrue(shown(form.findViewById(R.id.family)));

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Tomorrow is refused. The field is cleared and the family spinner is hidden until a valid
        // date is picked.
        Phone.pickDate(date, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        assertEquals("", date.getText().toString());
        assertFalse(shown(form.findViewById(R.id.family)));
        assertEquals("Select proper date..!", ShadowToast.getTextOfLatestToast());

        // A past date is picked again and the other fields are filled, so the next submit reaches
        // the image check.
        Phone.pickDate(date, 2024, 2, 14);
        ((TextView) form.findViewById(R.id.model)).setText("KH 60 Slim");
        ((EditText) form.findViewById(R.id.dealer_name)).setText("Home Store");
        ((EditText) form.findViewById(R.id.serial_no)).setText("KA24123456");
        ((EditText) form.findViewById(R.id.invoice_no)).setText("INV-1");
        form.findViewById(R.id.submitButton).performClick();
        // No image has been picked yet, so the image error view is shown.
        assertTrue(shown(form.findViewById(R.id.imgError)));

        // This time the image comes through the camera button, which answers in the same way as
        // the gallery.
        Phone.pickInvoiceImage(form, R.id.buttonTakePicturePicture, "camera.jpg");
        assertTrue(shown(form.findViewById(R.id.imgInvoice)));
        CheckBox box = (CheckBox) form.findViewById(R.id.checkBox1);
        form.findViewById(R.id.submitButton).performClick();
        // With the image in place, only the unticked policy box is left to block the submit.
        assertEquals("In order to use our services, you must agree to Acme's Warranty Policy.", String.valueOf(box.getError()));
        assertFalse(shown(form.findViewById(R.id.warrantyNumber)));
    }

    @Test
    public void theServersRefusalShowsAsAToast() throws Exception {
        // This user is stored on the phone but is not in the server's data, so the server refuses
        // the registration.
        Phone.signIn(new String[]{"Ravi Kumar", "ravi.kumar@example.com", "0000000000"});
        View form = Phone.submitWarranty("TB24123456");
        // The toast shows the refusal text that comes back from the server.
        Phone.waitUntil(() -> "Unknown user".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(shown(form.findViewById(R.id.warrantyNumber)));
    }
}
