/*
 * Each test makes or loads records for a signed-in user and opens a record screen by its menu
 * position. It then matches one row by its number. Phone.rows joins each row's TextViews with
 * '\n', so each expected string has one line per view.
 */
package melvilor.food;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The user's record screens: the warranty page of ViewPagerAdapter (token 1) and the complaint,
 * installation and AMC screens that MainActivity opens.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    /** The one row that names this text. */
    private static String row(List<String> rows, String text) {
        // Exactly one row must match: a second match fails the null check, and no match fails the
        // assertTrue below.
        String found = null;
        for (String row : rows) {
            if (row.contains(text)) {
                assertEquals(null, found);
                found = row;
            }
        }
        assertTrue(text + " in " + rows, found != null);
        return found;
    }

    @Test
    public void myWarrantiesShowWhatTheFormRegistered() throws Exception {
        Phone.signIn(Phone.VIKRAM);
        String warranty = Phone.registerWarranty("KL22123456");
        // Screen 1 is the token-1 page set of ViewPagerAdapter, which lists the user's warranties.
        String row = row(Phone.rows(Phone.open(1)), warranty);
        // The purchase date is "2024-3-14" because Phone.warrantyForm picks month index 2. The
        // registration date is today's, so only the text before it is compared.
        assertTrue(row, row.startsWith("KH 60 Slim\nFamily : Kitchen Hood\nSerial number : KL22123456\n"
                + "Invoice number: INV-KL22123456\nPurchase Date: 2024-3-14\nWarranty number: " + warranty + "\nRegistration date: "));
    }

    @Test
    public void myComplaintsShowWhatTheFormFiled() throws Exception {
        Phone.signIn(Phone.VIKRAM);
        String warranty = Phone.registerWarranty("TC21123456");
        // The complaint number is what the form shows after the server answers.
        String complaint = Phone.shownId(Phone.fileComplaint(warranty, "Filter light stays on"));
        String row = row(Phone.rows(Phone.open(5)), complaint);
        // endsWith requires the complaint and its number to be the row's last two views.
        assertTrue(row, row.contains("Serial Number : TC21123456\n") && row.contains("Warranty Number: " + warranty + "\n")
                && row.endsWith("Complaint: Filter light stays on\nComplaint Number: " + complaint + "\n"));
    }

    @Test
    public void myInstallationsShowWhatTheFormRequested() throws Exception {
        Phone.signIn(Phone.VIKRAM);
        String warranty = Phone.registerWarranty("HD20123456");
        // The request is three days ahead, so its exact date depends on today.
        String request = Phone.shownId(Phone.requestInstallation(warranty, 3));
        String row = row(Phone.rows(Phone.open(6)), request);
        // Only the "20" that starts the year is checked, because the full date moves with the day
        // the test runs.
        assertTrue(row, row.contains("Warranty Number: " + warranty + "\n") && row.contains("Installation Number: " + request + "\n")
                && row.contains("Preferable Installtion Date: 20"));
    }

    @Test
    public void myAmcContractsComeFromTheDataFile() throws Exception {
        Phone.signIn(Phone.ASHA);
        // These contracts are not made by a form; the user already holds two in the server's data.
        List<String> rows = Phone.rows(Phone.open(7));
        assertEquals(2, rows.size());
        assertEquals("KH 90 Island\nFamily : Kitchen Hood\nSerial number : INT1S1231012345\nPurchase Date : 2023-03-14\n"
                + "Start Date : 2025-03-14\nRegistration date : 2025-03-02\nComment : Two services a year, filters included\nAMC number : AMC00071\n", row(rows, "AMC00071"));
        // This call is kept for its assertions alone: AMC00072 must appear in exactly one row.
        row(rows, "AMC00072");
    }

    @Test
    public void aUserWithNoRecordsSeesEmptyLists() throws Exception {
        Phone.signIn(Phone.NEHA);
        // Phone.rows waits for an adapter, not for rows, so an empty list counts as loaded and
        // gives zero rows.
        for (int screen : new int[]{1, 5, 6, 7}) {
            assertEquals(0, Phone.rows(Phone.open(screen)).size());
        }
    }
}
