package melvilor.food;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.apache.http.message.BasicNameValuePair;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import javax.mail.Address;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import melvilor.food.activity.MainActivity;
import melvilor.food.fragment.ComplaintFragment;
import melvilor.food.fragment.ProductInstallationFragment;
import melvilor.food.fragment.UserDataFragment;
import melvilor.food.fragment.WarrantyFragment;
import melvilor.food.helper.SQLiteHandler;
import melvilor.food.helper.ServiceHandler;
import stubs.Stubs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tests' hands on the phone: the stand-ins started, a user signed in as sign-in stores one,
 * and MainActivity's screens opened as its menu opens them.
 */
final class Phone {

    // users of stubs/data.json
    static final String[] ASHA = {"Asha Rao", "asha.rao@example.com", "5f1a2b3c4d"};
    static final String[] VIKRAM = {"Vikram Shah", "vikram.shah@example.com", "6a7b8c9d0e"};
    static final String[] NEHA = {"Neha Iyer", "neha.iyer@example.com", "7c8d9e0f1a"};

    private Phone() {
    }

    static void signIn(String[] user) throws Exception {
        Stubs.start();
        new SQLiteHandler(RuntimeEnvironment.getApplication()).addUser(user[0], user[1], user[2]);
    }

    // the screen that open() opened last
    static ActivityController<MainActivity> screen;

    /** The screen at this position of MainActivity's menu. */
    static MainActivity open(int screen) {
        Phone.screen = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("screen", screen)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return Phone.screen.get();
    }

    /** Leaves the screen that open() opened last, as the back key does. */
    static void leave() {
        screen.pause().stop().destroy();
    }

    /** Holds the app's AsyncTasks, which run one at a time, until the latch is counted down. */
    static CountDownLatch holdTasks() {
        final CountDownLatch latch = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                latch.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        return latch;
    }

    /** Waits until the AsyncTasks started before now have run and their results have arrived. */
    static void finishTasks() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        waitUntil(() -> done.getCount() == 0);
        ShadowLooper.idleMainLooper();
    }

    static <T extends Fragment> T fragment(MainActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " on the screen");
    }

    /** Lets the main looper run until the condition holds, as the app's threads answer. */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Chooses this warranty in the spinner of a complaint or installation form, once it is loaded. */
    static void chooseWarranty(View form, String number) throws Exception {
        final Spinner warranty = (Spinner) form.findViewById(R.id.warranty);
        waitUntil(() -> warranty.getAdapter() != null && warranty.getAdapter().getCount() > 1);
        for (int i = 1; i < warranty.getCount(); i++) {
            if (number.equals(warranty.getItemAtPosition(i))) {
                warranty.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(number + " is not offered");
    }

    /** Files a complaint on this warranty through the complaint form. */
    static View fileComplaint(String warranty, String complaint) throws Exception {
        View form = fragment(open(3), ComplaintFragment.class).getView();
        chooseWarranty(form, warranty);
        ((EditText) form.findViewById(R.id.complaint)).setText(complaint);
        form.findViewById(R.id.submitButton).performClick();
        return form;
    }

    /** Requests the installation of this warranty's product, so many days from today. */
    static View requestInstallation(String warranty, int days) throws Exception {
        View form = fragment(open(4), ProductInstallationFragment.class).getView();
        chooseWarranty(form, warranty);
        pickDays(form.findViewById(R.id.installation_date), days);
        form.findViewById(R.id.submitButton).performClick();
        return form;
    }

    static void pickDays(View dateView, int days) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, days);
        pickDate(dateView, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }

    /** The ID that a complaint or installation form shows once the stand-in has answered. */
    static String shownId(View form) throws Exception {
        final TextView product = (TextView) form.findViewById(R.id.product);
        waitUntil(() -> shown(product));
        return product.getText().toString().replaceAll("(?s).* : ", "");
    }

    /** The texts of each row that a record screen shows, once its list is loaded. */
    static List<String> rows(MainActivity screen) throws Exception {
        final ListView list = (ListView) fragment(screen, UserDataFragment.class).getView();
        waitUntil(() -> list.getAdapter() != null);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
            StringBuilder texts = new StringBuilder();
            for (int j = 0; j < row.getChildCount(); j++) {
                texts.append(((TextView) row.getChildAt(j)).getText()).append('\n');
            }
            rows.add(texts.toString());
        }
        return rows;
    }

    /** What the stand-in answers to the signed-in user's records at this UserData url. */
    static String held(String url, String[] user) {
        return new ServiceHandler().makeServiceCall(url, ServiceHandler.POST,
                Collections.singletonList(new BasicNameValuePair("Email", user[1])));
    }

    /** The addressees, in order, of the mails received that name this text in their subject or body. */
    static List<String> mailedTo(String text) throws Exception {
        List<String> to = new ArrayList<>();
        for (MimeMessage mail : Stubs.mails()) {
            if (mail.getSubject().contains(text) || mail.getContent().toString().contains(text)) {
                for (Address address : mail.getAllRecipients()) {
                    to.add(((InternetAddress) address).getAddress());
                }
            }
        }
        Collections.sort(to);
        return to;
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /** Picks this date in the date picker that the view opens. */
    static void pickDate(View view, int year, int month, int day) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The form of the warranty screen, its families loaded and its purchase date picked. */
    static View warrantyForm() throws Exception {
        final View form = fragment(open(0), WarrantyFragment.class).getView();
        final Spinner family = (Spinner) form.findViewById(R.id.family);
        waitUntil(() -> family.getAdapter() != null && family.getAdapter().getCount() > 1 && !ShadowDialog.getLatestDialog().isShowing());
        pickDate(form.findViewById(R.id.purchase_date), 2024, 2, 14);
        return form;
    }

    /**
     * Fills the warranty form as a user does, with the invoice image from the gallery, and
     * submits it.
     */
    static View submitWarranty(String serial) throws Exception {
        View form = warrantyForm();
        final Spinner family = (Spinner) form.findViewById(R.id.family);
        family.setSelection(1);
        final AutoCompleteTextView model = (AutoCompleteTextView) form.findViewById(R.id.model);
        waitUntil(() -> model.getAdapter() != null && model.getAdapter().getCount() > 1);
        model.setText((String) model.getAdapter().getItem(1));
        ((EditText) form.findViewById(R.id.dealer_name)).setText("Home Store, Pune");
        ((EditText) form.findViewById(R.id.serial_no)).setText(serial);
        ((EditText) form.findViewById(R.id.invoice_no)).setText("INV-" + serial);
        pickInvoiceImage(form, R.id.buttonLoadPicture, serial + ".jpg");
        ((CheckBox) form.findViewById(R.id.checkBox1)).setChecked(true);
        form.findViewById(R.id.submitButton).performClick();
        return form;
    }

    /** Registers a warranty through the form; gives its number. */
    static String registerWarranty(String serial) throws Exception {
        final TextView number = (TextView) submitWarranty(serial).findViewById(R.id.warrantyNumber);
        waitUntil(() -> shown(number));
        String text = number.getText().toString();
        return text.substring(text.lastIndexOf(' ') + 1);
    }

    /**
     * Takes the invoice image with the button, gallery or camera, as the phone's picker answers:
     * the media store gives the path of a JPEG file.
     */
    static void pickInvoiceImage(View form, int button, String name) throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MediaStoreStandIn.path = image.getPath();
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);

        form.findViewById(button).performClick();
        Activity activity = (Activity) form.getContext();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/7")));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The phone's media store: every image is the file at path. */
    public static class MediaStoreStandIn extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return Uri.withAppendedPath(uri, "8");
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
