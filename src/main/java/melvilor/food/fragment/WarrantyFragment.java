/*
 * Runs a product warranty registration form inside a fragment. The user picks a purchase date that
 * is not in the future, then a product family from a server-fetched list, which loads that
 * family's model suggestions. The user then fills in dealer, serial and invoice number, attaches
 * an invoice photo from the gallery or camera, and ticks the policy checkbox. On submit the serial
 * is checked against one of several length-specific patterns, then two requests start with no
 * ordering between them: a background Base64 image upload and a form post through the app's Volley
 * queue. A successful post hides the form, shows the registration ID and sends two emails in the
 * background. The steps share state through fields: imgPath, fileName and params are set when the
 * image is picked, family_id when the family is chosen, and the String_* snapshots on submit.
 */
package melvilor.food.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import melvilor.food.R;
import melvilor.food.app.AppConfig;
import melvilor.food.app.AppController;
import melvilor.food.helper.Category;
import melvilor.food.helper.SQLiteHandler;
import melvilor.food.helper.ServiceHandler;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the item-selected listener of the family spinner and the model field, so
 * onItemSelected drives the form's visibility once a family is chosen.
 */
public class WarrantyFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    /**
     * Log tag for the warranty response and error lines written by addWarranty.
     */
    private final static String TAG = WarrantyFragment.class.getSimpleName();

    private EditText DateEdit, serialNo, dealerName, invoiceNo;
    private AutoCompleteTextView model;
    private TextInputLayout layoutPurchase, layoutDealer, layoutSerial, layoutInvoice;

    private CheckBox checkBox;
    private Button submitButton, uploadImg, takeImg;
    private TextView msg, warrantyNumber, imgError;
    /**
     * mmonth, myear and mday hold "today" as captured when the date field is tapped. They are
     * static, so every instance of this fragment shares them. onDateSet compares the picked date
     * against them.
     */
    static int mmonth;
    static int myear;
    static int mday;
    /**
     * family_id is set in onItemSelected from the chosen family row. addWarranty posts it as
     * String_Family in place of the spinner label.
     */
    static int model_id, family_id;
    private Spinner spinnerFamily;
    /**
     * Filled by GetCategories_family from the "product" array. List index i matches spinner
     * position i + 1, because populateSpinner_family puts a prompt at position 0.
     */
    private ArrayList<Category> categoriesList_family;
    /**
     * Emptied and refilled by each GetCategories_model run, then bound as the model field's
     * suggestion list.
     */
    private ArrayList<Category> categoriesList_model;
    /**
     * Shared by both loaders and addWarranty. Each one replaces the reference, so a dismiss call
     * acts on whichever dialog was created last.
     */
    ProgressDialog pDialog;
    private SQLiteHandler db;
    /**
     * uid and emailUser are loaded from SQLite in onCreateView. The String_* values are copied
     * from the form on each submit click, then read by getParams and by the two email bodies.
     */
    private String uid, emailUser = "", String_Date = "", String_Family = "", String_Model = "", String_Dealer = "", String_Serial = "", String_Invoice = "";
    /**
     * Sender display name and SMTP login. They are assigned in the success branch of addWarranty
     * and read by createMessage and by the session Authenticator.
     */
    private static String nameCompany = "", usernameCompany = "", passwordCompany = "";
    /**
     * Request codes passed to startActivityForResult. onActivityResult uses them to tell a gallery
     * pick from a camera capture.
     */
    private static final int RESULT_LOAD_IMG = 1;
    private static final int REQUEST_IMAGE_CAPTURE = 2;
    /**
     * imgPath is the absolute file path read from the MediaStore DATA column, and submit refuses
     * to proceed while it is null or empty. fileName is the last path segment, used in the upload
     * params, the post and the internal email.
     */
    String imgPath, fileName;
    Bitmap bitmap;
    /**
     * Written by the background doInBackground and read afterwards in onPostExecute on the UI
     * thread.
     */
    String encodedString;
    /**
     * The same RequestParams object lives for the whole fragment. "filename" is put on each image
     * pick and "image" after each encode, so a later put replaces the earlier value under that
     * key.
     */
    RequestParams params = new RequestParams();
    ImageView imgInvoice;
    /**
     * A MediaStore row created just before the camera launches. The camera writes the photo into
     * it, and onActivityResult queries it back for the file path.
     */
    Uri imageUri = null;

    // check connectivity
    private boolean isOnline() {
        // Returns false when there is no active network, because getActiveNetworkInfo gives null
        // then, and also when a network exists but is not connected.
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
    }

    /**
     * Inflates the form, checks connectivity, wires every listener, and starts the family list
     * download. The other fields only appear once a valid date and a family are chosen.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the warranty registration layout
        View rootView = inflater.inflate(R.layout.fragment_warranty_registration, container, false);

        // Changes the background of the host activity's window, not just this fragment's view.
        getActivity().getWindow().setBackgroundDrawableResource(R.drawable.back_service1);

        // When offline, OK on the dialog finishes the host activity. Setup below still runs either
        // way, including the family request.
        if (!isOnline()) {
            try {
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                alertDialog.setTitle("Info");
                alertDialog.setMessage("Internet not available, Cross check your internet connectivity and try again.");
                alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                    }
                });
                alertDialog.show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        DateEdit = (EditText) rootView.findViewById(R.id.purchase_date);
        spinnerFamily = (Spinner) rootView.findViewById(R.id.family);
        model = (AutoCompleteTextView) rootView.findViewById(R.id.model);
        dealerName = (EditText) rootView.findViewById(R.id.dealer_name);
        serialNo = (EditText) rootView.findViewById(R.id.serial_no);
        invoiceNo = (EditText) rootView.findViewById(R.id.invoice_no);
        submitButton = (Button) rootView.findViewById(R.id.submitButton);
        warrantyNumber = (TextView) rootView.findViewById(R.id.warrantyNumber);
        checkBox = (CheckBox) rootView.findViewById(R.id.checkBox1);

        imgInvoice = (ImageView) rootView.findViewById(R.id.imgInvoice);
        uploadImg = (Button) rootView.findViewById(R.id.buttonLoadPicture);
        takeImg = (Button) rootView.findViewById(R.id.buttonTakePicturePicture);
        imgError = (TextView) rootView.findViewById(R.id.imgError);
        msg = (TextView) rootView.findViewById(R.id.msg);

        layoutPurchase = (TextInputLayout) rootView.findViewById(R.id.layoutPurchase);
        layoutDealer = (TextInputLayout) rootView.findViewById(R.id.layoutDealer);
        layoutSerial = (TextInputLayout) rootView.findViewById(R.id.layoutSerial);
        layoutInvoice = (TextInputLayout) rootView.findViewById(R.id.layoutInvoice);

        // Built on the application context. getUserDetails supplies the uid and email that are
        // later posted and used as the customer mail recipient.
        db = new SQLiteHandler(getActivity().getApplicationContext());

        // Fetching user details from sqlite
        HashMap<String, String> user = db.getUserDetails();
        uid = user.get("uid");
        emailUser = user.get("email");

        uploadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgError.setVisibility(View.GONE);
                loadImagefromGallery(v);
            }
        });

        takeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgError.setVisibility(View.GONE);
                TakeImagefromCamera(v);
            }
        });

        categoriesList_family = new ArrayList<Category>();
        categoriesList_model = new ArrayList<Category>();

        // Runs the EditText's own touch handling, so the click listener below still fires, while
        // TYPE_NULL stops the soft keyboard from opening. The saved input type is then put back.
        DateEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int inType = DateEdit.getInputType();      // backup the input type
                DateEdit.setInputType(InputType.TYPE_NULL); // disable soft input
                DateEdit.onTouchEvent(event);               // call native handler
                DateEdit.setInputType(inType);              // restore input type
                return true; // consume touch even
            }

        });

        DateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Today's date is read fresh on every tap. It serves both as the picker's initial
                // value and as the upper bound checked in onDateSet.
                final Calendar c = Calendar.getInstance();
                myear = c.get(Calendar.YEAR); // current year
                mmonth = c.get(Calendar.MONTH); // current month
                mday = c.get(Calendar.DAY_OF_MONTH); // current day
                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        // Acceptance rule: any earlier year passes. In the current year, an
                        // earlier month passes, or the same month with a day up to today. With
                        // today at month index 4, day 10: month 3 day 31 passes, month 4 day 10
                        // passes, month 4 day 11 is rejected. The && binds tighter than the || in
                        // that test.
                        if (year <= myear) {

                            // The month is zero-based, so it is shifted by one for display, and
                            // nothing is zero-padded. Year Y with month index 2 and day 5 shows as
                            // "Y-3-5", and that text is what submit posts as String_Date.
                            if (year < myear) {

                                // set day of month , month and year value in the edit text
                                DateEdit.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                                spinnerFamily.setVisibility(View.VISIBLE);
                                DateEdit.setFocusable(false);
                                // Rebinds the spinner from categoriesList_family, so it shows
                                // whatever the family request has loaded so far.
                                populateSpinner_family();

                            } else if (monthOfYear == mmonth && dayOfMonth <= mday || monthOfYear < mmonth) {
                                // set day of month , month and year value in the edit text
                                DateEdit.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                                spinnerFamily.setVisibility(View.VISIBLE);
                                DateEdit.setFocusable(false);
                                populateSpinner_family();

                            } else {
                                // future date: hide the form fields and clear the date
                                spinnerFamily.setVisibility(View.GONE);
                                // A later day in the current year: the input fields and submit are
                                // hidden and the date is cleared. The date field itself stays
                                // visible so the user can pick again.
                                model.setVisibility(View.GONE);
                                serialNo.setVisibility(View.GONE);
                                dealerName.setVisibility(View.GONE);
                                invoiceNo.setVisibility(View.GONE);
                                submitButton.setVisibility(View.GONE);
                                checkBox.setVisibility(View.GONE);
                                DateEdit.setText("", TextView.BufferType.EDITABLE);
                                Toast.makeText(getActivity().getApplicationContext(), "Select proper date..!", Toast.LENGTH_LONG).show();
                            }

                        } else {

                            // future date: hide the form fields and clear the date
                            spinnerFamily.setVisibility(View.GONE);
                            // A later year gets the same reset as a later day in the current year.
                            model.setVisibility(View.GONE);
                            serialNo.setVisibility(View.GONE);
                            dealerName.setVisibility(View.GONE);
                            invoiceNo.setVisibility(View.GONE);
                            submitButton.setVisibility(View.GONE);
                            checkBox.setVisibility(View.GONE);
                            DateEdit.setText("", TextView.BufferType.EDITABLE);
                            Toast.makeText(getActivity().getApplicationContext(), "Select proper date..!", Toast.LENGTH_LONG).show();
                        }
                    }
                }, myear, mmonth, mday);
                datePickerDialog.show();
            }
        });

        // Family selections go to onItemSelected, which checks the parent id before acting.
        spinnerFamily.setOnItemSelectedListener(this);

        // Starts the download as soon as the view is built, independent of the date. The spinner
        // is bound when it finishes, and again after each accepted date.
        new GetCategories_family().execute();

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Concatenating with "" turns each Editable into a String snapshot. These
                // snapshots are what getParams and the email bodies read later.
                String_Date = DateEdit.getText()+"";
                // The label text of the chosen row, or "null" when nothing is selected.
                String_Family = String.valueOf(spinnerFamily.getSelectedItem());
                String_Model = model.getText()+"";
                String_Dealer = dealerName.getText()+"";
                String_Serial = serialNo.getText()+"";
                String_Invoice = invoiceNo.getText()+"";

                // Checks run model, then dealer, then serial, and only the first failing field
                // gets an error per tap. The model text only has to be non-empty; it is not
                // matched against the suggestion list.
                if(model.length()==0) {
                    model.setError("Enter Model Name..!");
                }else if(dealerName.length()==0) {
                    dealerName.setError("Enter dealer Name..!");
                }else if(serialNo.length()==0) {
                    serialNo.setError("Enter valid serial Number..!");
                } else if(serialNo.length()!=0) {
                    // Only these lengths reach the pattern checks; any other length gets the
                    // serial error straight away.
                    if(serialNo.length()==10 || serialNo.length()==12 || serialNo.length()==15 || serialNo.length()==16 || serialNo.length()==17) {
                        if(serialNo.length()==10) {
                            String serialnumber = serialNo.getText().toString();
                            // Two ten-character layouts, chosen by the first character: 'E' uses
                            // the layout below, anything else uses the else branch.
                            if (serialnumber.charAt(0) == 'E') {

                                int PresentYear;
                                Calendar c = Calendar.getInstance();
                                PresentYear = c.get(Calendar.YEAR);
                                // Two-digit current year, compared with the two year digits inside
                                // the serial. A serial year greater than this value is rejected.
                                PresentYear = PresentYear % 100;

                                char char1 = serialnumber.charAt(0);
                                char char4 = serialnumber.charAt(3);

                                String Year = "";
                                // 'E' layout: index 0 'E', indices 1–2 the year, index 3 a letter
                                // A–L, indices 4–9 six digits. Example "E21C123456": year "21",
                                // letter 'C', rest "123456". It passes when 21 is at most the
                                // current two-digit year.
                                Year = Year + serialnumber.charAt(1) + serialnumber.charAt(2);

                                String RestDigits = "";

                                for (int i = 4; i <= 9; i++) {
                                    RestDigits = RestDigits + serialnumber.charAt(i);
                                }

                                // matches() must cover the whole string, so "(\\d+)" holds only
                                // when every character is a digit, for example "12" but not "1A".
                                if (Year.matches("(\\d+)") && RestDigits.matches("(\\d+)")) {
                                    int intYear = Integer.parseInt(Year);

                                    if ((char4 == 'A' || char4 == 'B' || char4 == 'C' || char4 == 'D' || char4 == 'E' || char4 == 'F' || char4 == 'G' || char4 == 'H' || char4 == 'I' || char4 == 'J' || char4 == 'K' || char4 == 'L') && char1 == 'E' && intYear <= PresentYear) {
                                        // Gates after a valid serial: invoice number present,
                                        // image chosen, policy box ticked. Then the image upload
                                        // and the warranty post both start asynchronously, and
                                        // neither waits for the other.
                                        if (invoiceNo.length() == 0) {
                                            invoiceNo.setError("Enter Invoice Number..!");
                                        } else if (imgPath == null || imgPath.isEmpty()) {
                                            imgError.setVisibility(View.VISIBLE);
                                        } else {
                                            if(checkBox.isChecked()) {
                                                encodeImagetoString();
                                                addWarranty();
                                            } else {
                                                checkBox.setError("In order to use our services, you must agree to Acme's Warranty Policy.");
                                            }
                                        }
                                    } else {
                                        serialNo.setError("Enter valid serial Number..!");
                                    }
                                } else {
                                    serialNo.setError("Enter valid serial Number..!");
                                }
                            } else {

                                // The other ten-character layout uses the same two-digit year
                                // comparison as the 'E' layout.
                                int PresentYear;
                                Calendar c = Calendar.getInstance();
                                PresentYear = c.get(Calendar.YEAR);
                                PresentYear = PresentYear % 100;

                                char char1 = serialnumber.charAt(0);
                                char char2 = serialnumber.charAt(1);

                                String Year = "";
                                // Non-'E' layout: index 0 one of K, B, H, C, T; index 1 a letter
                                // A–L; indices 2–3 the year; indices 4–9 six digits. Example
                                // "KC21004567": prefix 'K', letter 'C', year "21", rest "004567".
                                Year = Year + serialnumber.charAt(2) + serialnumber.charAt(3);

                                String RestDigits = "";

                                for (int i = 4; i <= 9; i++) {
                                    RestDigits = RestDigits + serialnumber.charAt(i);
                                }

                                if (Year.matches("(\\d+)") && RestDigits.matches("(\\d+)")) {
                                    int intYear = Integer.parseInt(Year);

                                    if ((char2 == 'A' || char2 == 'B' || char2 == 'C' || char2 == 'D' || char2 == 'E' || char2 == 'F' || char2 == 'G' || char2 == 'H' || char2 == 'I' || char2 == 'J' || char2 == 'K' || char2 == 'L') && (char1 == 'K' || char1 == 'B' || char1 == 'H' || char1 == 'C' || char1 == 'T') && intYear <= PresentYear) {
                                        if (invoiceNo.length() == 0) {
                                            invoiceNo.setError("Enter Invoice Number..!");
                                        } else if (imgPath == null || imgPath.isEmpty()) {
                                            imgError.setVisibility(View.VISIBLE);
                                        } else {
                                            if(checkBox.isChecked()) {
                                                encodeImagetoString();
                                                addWarranty();
                                            } else {
                                                checkBox.setError("In order to use our services, you must agree to Acme's Warranty Policy.");
                                            }
                                        }
                                    } else {
                                        serialNo.setError("Enter valid serial Number..!");
                                    }
                                } else {
                                    serialNo.setError("Enter valid serial Number..!");
                                }
                            }
                        } else if(serialNo.length()==15) {
                            // Fifteen-character layout split into pairs. Indices 0–1 are a listed
                            // two-letter prefix, 2–3 one of T1–T9, E1–E9 or TE, 4–5 one of S1–S9,
                            // 6–7 the year, 8–9 the week, and 10–14 five digits.
                            String S = "";
                            S = serialNo.getText().toString();
                            String Input1 = "";
                            Input1 = Input1 + S.charAt(0) + S.charAt(1);
                            String Input2 = "";
                            Input2 = Input2 + S.charAt(2) + S.charAt(3);
                            String Input3 = "";
                            Input3 = Input3 + S.charAt(4) + S.charAt(5);
                            String Input4 = "";
                            Input4 = Input4 + S.charAt(6) + S.charAt(7);
                            String Input5 = "";
                            Input5 = Input5 + S.charAt(8) + S.charAt(9);

                            int PresentYear;
                            Calendar c = Calendar.getInstance();
                            PresentYear = c.get(Calendar.YEAR);
                            PresentYear = PresentYear % 100;

                            String Input6 = "";

                            for (int i = 10; i <= 14; i++) {
                                Input6 = Input6 + S.charAt(i);
                            }

                            // The year and week pairs must be all digits before parsing, so
                            // parseInt cannot throw here. Example "INT3S4221200123": year 22, week
                            // 12, tail "00123". It passes when 22 is at most the current two-digit
                            // year and 12 ≤ 53.
                            if (Input4.matches("(\\d+)") && Input5.matches("(\\d+)") && Input6.matches("(\\d+)")) {
                                int intYear1 = Integer.parseInt(Input4);
                                int intYear2 = Integer.parseInt(Input5);
                                if ((Input1.equals("IN") || Input1.equals("CN") || Input1.equals("IT") || Input1.equals("TR") || Input1.equals("HK")) &&
                                        (Input2.equals("T1") || Input2.equals("T2") || Input2.equals("T3") || Input2.equals("T4") || Input2.equals("T5") || Input2.equals("T6") || Input2.equals("T7") || Input2.equals("T8") || Input2.equals("T9") || Input2.equals("E1") || Input2.equals("E2") || Input2.equals("E3") || Input2.equals("E4") || Input2.equals("E5") || Input2.equals("E6") || Input2.equals("E7") || Input2.equals("E8") || Input2.equals("E9") || Input2.equals("TE")) &&
                                        (Input3.equals("S1") || Input3.equals("S2") || Input3.equals("S3") || Input3.equals("S4") || Input3.equals("S5") || Input3.equals("S6") || Input3.equals("S7") || Input3.equals("S8") || Input3.equals("S9")) &&
                                        intYear1 <= PresentYear && intYear2 <= 53) {
                                    if (invoiceNo.length() == 0) {
                                        invoiceNo.setError("Enter Invoice Number..!");
                                    } else if (imgPath == null || imgPath.isEmpty()) {
                                        imgError.setVisibility(View.VISIBLE);
                                    } else {
                                        if(checkBox.isChecked()) {
                                            encodeImagetoString();
                                            addWarranty();
                                        } else {
                                            checkBox.setError("In order to use our services, you must agree to Acme's Warranty Policy.");
                                        }
                                    }
                                } else {
                                    serialNo.setError("Enter valid serial Number..!");
                                }
                            } else {
                                serialNo.setError("Enter valid serial Number..!");
                            }

                        } else if(serialNo.length()==16) {
                            // The sixteen-character checks accept two alignments. The S marker may
                            // sit at index 4 or 5, the year at 6–7 or 7–8, the week at 8–9 or
                            // 9–10, and the digit tail may start at index 10 or 11.
                            String S = "";
                            S = serialNo.getText().toString();
                            String I1 = "";
                            I1 = I1 + S.charAt(0) + S.charAt(1);
                            String I2 = "";
                            I2 = I2 + S.charAt(2);
                            String I3 = "";
                            I3 = I3 + S.charAt(3) + S.charAt(4);

                            String J2 = "";
                            J2 = J2 + S.charAt(3);
                            String J3 = "";
                            J3 = J3 + S.charAt(5);
                            String J4 = "";
                            J4 = J4 + S.charAt(6);
                            String J5 = "";
                            J5 = J5 + S.charAt(4);
                            String J6 = "";
                            J6 = J6 + S.charAt(5);

                            String I6 = "";
                            I6 = I6 + S.charAt(7) + S.charAt(8);
                            String I7 = "";
                            I7 = I7 + S.charAt(6) + S.charAt(7);
                            String I8 = "";
                            I8 = I8 + S.charAt(9) + S.charAt(10);
                            String I9 = "";
                            I9 = I9 + S.charAt(8) + S.charAt(9);

                            int PresentYear;
                            Calendar c = Calendar.getInstance();
                            PresentYear = c.get(Calendar.YEAR);
                            PresentYear = PresentYear % 100;

                            String I10 = "";

                            for (int i = 11; i <= 15; i++) {
                                I10 = I10 + S.charAt(i);
                            }

                            String I11 = "";

                            for (int i = 10; i <= 15; i++) {
                                I11 = I11 + S.charAt(i);
                            }

                            // I6 through I9 must all be digits, so indices 6 to 10 are numeric in
                            // every accepted serial. Example "INT5S22210012345": I7 "22" and I6
                            // "21" as years, I9 "10" and I8 "00" as weeks, tail "12345".
                            if ((I6.matches("(\\d+)") && I7.matches("(\\d+)")) &&
                                    (I8.matches("(\\d+)") && I9.matches("(\\d+)")) &&
                                    (I10.matches("(\\d+)") || I11.matches("(\\d+)")) && (I3.matches("(\\d+)") || J2.matches("(\\d+)")) &&
                                    (J4.matches("(\\d+)") || J6.matches("(\\d+)"))) {
                                int SerialYear, SerialYearCheck, SerialWeek, SerialWeekCheck;
                                SerialYear = Integer.parseInt(I6);
                                SerialWeek = Integer.parseInt(I8);
                                SerialYearCheck = Integer.parseInt(I7);
                                SerialWeekCheck = Integer.parseInt(I9);

                                // Each alternative pair is OR-ed, so one of the two year readings
                                // being at most the current two-digit year is enough. Likewise one
                                // week reading ≤ 53 is enough. The index-2 letter must be T or E.
                                if ((I1.equals("IN") || I1.equals("CN") || I1.equals("IT") || I1.equals("TR") || I1.equals("HK")) &&
                                        (I2.equals("T") || I2.equals("E")) &&
                                        (I3.length()==2 || J2.length()==1) &&
                                        (J3.equals("S") || J5.equals("S")) &&
                                        (SerialYear <= PresentYear || SerialYearCheck <= PresentYear) &&
                                        (SerialWeek <= 53 || SerialWeekCheck <= 53)) {
                                    if (invoiceNo.length() == 0) {
                                        invoiceNo.setError("Enter Invoice Number..!");
                                    } else if (imgPath == null || imgPath.isEmpty()) {
                                        imgError.setVisibility(View.VISIBLE);
                                    } else {
                                        if(checkBox.isChecked()) {
                                            encodeImagetoString();
                                            addWarranty();
                                        } else {
                                            checkBox.setError("In order to use our services, you must agree to Acme's Warranty Policy.");
                                        }
                                    }
                                } else {
                                    serialNo.setError("Enter valid serial Number..!");
                                }
                            } else {
                                serialNo.setError("Enter valid serial Number..!");
                            }
                        } else if(serialNo.length()==17) {
                            // Seventeen-character layout: a listed prefix at 0–1, T or E at index
                            // 2, digits at 3–4, 'S' at index 5, and a five-digit tail at 12–16.
                            // The year may be read from 8–9 or 7–8, and the week from 10–11 or
                            // 9–10.
                            String S = "";
                            S = serialNo.getText().toString();
                            String M1 = "";
                            M1 = M1 + S.charAt(0) + S.charAt(1);
                            String M2 = "";
                            M2 = M2 + S.charAt(2);
                            String M3 = "";
                            M3 = M3 + S.charAt(3) + S.charAt(4);
                            String M4 = "";
                            M4 = M4 + S.charAt(6) + S.charAt(7);
                            String M5 = "";
                            M5 = M5 + S.charAt(8) + S.charAt(9);

                            String JM2 = "";
                            JM2 = JM2 + S.charAt(5);
                            String JM3 = "";
                            JM3 = JM3 + S.charAt(6);

                            String MM5 = "";
                            MM5 = MM5 + S.charAt(7) + S.charAt(8);
                            String MM6 = "";
                            MM6 = MM6 + S.charAt(9) + S.charAt(10);
                            String MM7 = "";
                            MM7 = MM7 + S.charAt(10) + S.charAt(11);

                            int PresentYear;
                            Calendar c = Calendar.getInstance();
                            PresentYear = c.get(Calendar.YEAR);
                            PresentYear = PresentYear % 100;

                            String M6 = "";

                            for (int i = 12; i <= 16; i++) {
                                M6 = M6 + S.charAt(i);
                            }

                            // Indices 7 through 11 must all be digits. Example
                            // "INT12S61222500123": year readings 22 and 12, week readings 25 and
                            // 22, tail "00123".
                            if ((M5.matches("(\\d+)") && MM5.matches("(\\d+)")) &&
                                    (MM7.matches("(\\d+)") && MM6.matches("(\\d+)")) &&
                                    M6.matches("(\\d+)") && M3.matches("(\\d+)") && (M4.matches("(\\d+)") || JM3.matches("(\\d+)"))) {
                                int SerialYear1 = Integer.parseInt(M5);
                                int SerialWeek1 = Integer.parseInt(MM7);
                                int SerialYear2 = Integer.parseInt(MM5);
                                int SerialWeek2 = Integer.parseInt(MM6);
                                if ((M1.equals("IN") || M1.equals("CN") || M1.equals("IT") || M1.equals("TR") || M1.equals("HK")) &&
                                        (M2.equals("T") || M2.equals("E")) &&
                                        JM2.equals("S") &&
                                        (SerialYear1 <= PresentYear || SerialYear2 <= PresentYear) &&
                                        (SerialWeek1 <= 53 || SerialWeek2 <= 53)) {
                                    if (invoiceNo.length() == 0) {
                                        invoiceNo.setError("Enter Invoice Number..!");
                                    } else if (imgPath == null || imgPath.isEmpty()) {
                                        imgError.setVisibility(View.VISIBLE);
                                    } else {
                                        if(checkBox.isChecked()) {
                                            encodeImagetoString();
                                            addWarranty();
                                        } else {
                                            checkBox.setError("In order to use our services, you must agree to Acme's Warranty Policy.");
                                        }
                                    }
                                } else {
                                    serialNo.setError("Enter valid serial Number..!");
                                }
                            } else {
                                serialNo.setError("Enter valid serial Number..!");
                            }
                        } else {
                            // Reached only by length 12. It passes the length gate above but has
                            // no layout branch, so it gets the serial error here.
                            serialNo.setError("Enter valid serial Number..!");
                        }
                    } else {
                        // A length outside 10, 12, 15, 16 and 17 ends here.
                        serialNo.setError("Enter valid serial Number..!");
                    }
                }
            }
        });
        return rootView;
    }

    // Method to call gallery to load an image
    public void loadImagefromGallery(View view) {
        // Create intent to Open Image applications like Gallery, Google Photos
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Start the Intent
        startActivityForResult(galleryIntent, RESULT_LOAD_IMG);
    }

    //Method to call camera to take an image
    public void TakeImagefromCamera(View v) {
        // Pre-inserting a MediaStore row gives a content URI for the camera app to write the
        // full-size photo into. The file path is read from that row once the capture returns.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "new-photo-name.jpg");
        values.put(MediaStore.Images.Media.DESCRIPTION, "Image capture by camera");
        // Kept in a field because the camera result intent is not used to locate the photo;
        // onActivityResult queries this URI.
        imageUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        takePictureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any exception in either branch, such as a null cursor or a missing column, lands in the
        // catch and shows the generic toast. In that case imgPath keeps its earlier value.
        try {
            // When an Image is picked
            if (requestCode == RESULT_LOAD_IMG && resultCode == getActivity().RESULT_OK
                    && null != data) {
                // Get the Image from data

                Uri selectedImage = data.getData();
                // Asks the content provider for the DATA column, which holds the file path of the
                // picked image.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                // Get the cursor
                Cursor cursor = getActivity().getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                // Move to first row
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                // Assumes the query returned at least one row; the moveToFirst result is not
                // checked.
                imgPath = cursor.getString(columnIndex);
                cursor.close();
                // The preview decodes the file at full size. The smaller decode happens only when
                // encodeImagetoString runs.
                imgInvoice.setImageBitmap(BitmapFactory.decodeFile(imgPath));
                imgInvoice.setVisibility(View.VISIBLE);

                // Put file name in Async Http Post Param which will used in Rest Service
                String[] data_path = imgPath.split("/");
                // Keeps the last path segment, so "/a/b/photo.jpg" gives "photo.jpg". Putting it
                // in params here ties the uploaded file name to the most recent pick.
                fileName = data_path[data_path.length - 1];
                params.put("filename", fileName);
            } else if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == getActivity().RESULT_OK) {
                // The camera branch does not need the result intent's data, because the photo was
                // written to imageUri.
                String[] data1 = {MediaStore.Images.Media.DATA};
                Cursor cursor1 = getActivity().getContentResolver().query(imageUri, data1, null, null, null);
                cursor1.moveToFirst();

                int columnIndex = cursor1.getColumnIndex(data1[0]);
                imgPath = cursor1.getString(columnIndex);
                cursor1.close();
                imgInvoice.setImageBitmap(BitmapFactory.decodeFile(imgPath));
                imgInvoice.setVisibility(View.VISIBLE);

                // Put file name in Async Http Post Param which will used in Rest Service
                String[] data_path = imgPath.split("/");
                fileName = data_path[data_path.length - 1];
                params.put("filename", fileName);
            } else {
                // Covers a cancelled pick or capture, and a gallery result that came back without
                // data.
                Toast.makeText(getActivity(), "You haven't picked Image",
                        Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Something went wrong",
                    Toast.LENGTH_LONG).show();
        }
    }

    // Encodes the selected image as Base64 and uploads it
    public void encodeImagetoString() {
        // Decoding, compressing and Base64-encoding run off the UI thread. Only the params update
        // and the upload call run back on the UI thread in onPostExecute.
        new AsyncTask<Void, Void, String>() {

            protected void onPreExecute() {

            }

            @Override
            protected String doInBackground(Void... unused) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The decoder rounds inSampleSize down to a power of two, so 3 acts as 2. A
                // 4000x3000 photo decodes to 2000x1500.
                options.inSampleSize = 3;
                bitmap = BitmapFactory.decodeFile(imgPath, options);
                // The bitmap is re-encoded as JPEG at quality 100 into memory before Base64.
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Compress the image as JPEG
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                // The DEFAULT Base64 flags wrap the output into lines; that wrapped text is what
                // the upload sends as "image".
                byte[] byte_arr = stream.toByteArray();
                // Encode Image to String
                encodedString = Base64.encodeToString(byte_arr, Base64.DEFAULT);
                return "";
            }

            // Runs on the UI thread after encoding, so the params update and the upload start only
            // once encodedString is set.
            @Override
            protected void onPostExecute(String msg) {
                // Put converted Image string into Async Http Post param
                params.put("image", encodedString);
                // Trigger Image upload
                triggerImageUpload();
            }
        }.execute(null, null, null);
    }

    /**
     * Delegates straight to makeHTTPCall.
     */
    public void triggerImageUpload() {
        makeHTTPCall();
    }

    // Make Http call to upload Image to Php server
    public void makeHTTPCall() {

        // A new client is built per call. It posts the shared params, holding "filename" and
        // "image", to the upload URL.
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(AppConfig.URL_UPLOAD_IMG,
                params, new AsyncHttpResponseHandler() {
                    // The success callback ignores the response, so a successful upload shows
                    // nothing to the user.
                    @Override
                    public void onSuccess(String response) {
                    }

                    // When error occured

                    @Override
                    public void onFailure(int statusCode, Throwable error,
                                          String content) {
                        // Failures are reported by status: 404 and 500 get specific messages, and
                        // any other code goes into a generic message that includes the status.
                        if (statusCode == 404) {
                            Toast.makeText(getActivity().getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();
                        } else if (statusCode == 500) {
                            Toast.makeText(getActivity().getApplicationContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity().getApplicationContext(), "Error Occured n Most Common Error: n1. Device not connected to Internetn2. Web App is not deployed in App servern3. App server is not runningn HTTP Status code : "
                                    + statusCode, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Spinner function on selecting the item
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // On selecting a spinner item
        ((TextView) parent.getChildAt(0)).setTextColor(Color.rgb(34, 34, 34));

        // Recolors the spinner's first child, the view showing the current choice, to dark gray on
        // every selection. Only family spinner events go further; events from the model field fail
        // the id check and are ignored.
        if (parent.getId() == R.id.family) {
            // Position 0 is the prompt row, so the later fields are hidden and the prompt text is
            // toasted back to the user.
            if (position == 0) {
                model.setVisibility(View.GONE);
                serialNo.setVisibility(View.GONE);
                dealerName.setVisibility(View.GONE);
                invoiceNo.setVisibility(View.GONE);
                submitButton.setVisibility(View.GONE);
                checkBox.setVisibility(View.GONE);
                Toast.makeText(getActivity().getApplicationContext(), "Please " + parent.getItemAtPosition(position).toString(), Toast.LENGTH_LONG).show();
            } else {
                // Spinner position 3 maps to categoriesList_family.get(2), because of the prompt
                // row at position 0.
                family_id = categoriesList_family.get(position - 1).getId(); // minus 1 is for the Select Category which is at 0th position
                model.setVisibility(View.VISIBLE);
                model.setOnItemSelectedListener(this);
                // The family id is passed as a string and posted as "Id" to fetch this family's
                // models.
                new GetCategories_model().execute(""+family_id);
                dealerName.setVisibility(View.VISIBLE);
                // Dealer, serial and invoice are cleared on every family change. The model text
                // and the chosen image are kept.
                dealerName.setText("", TextView.BufferType.EDITABLE);
                serialNo.setVisibility(View.VISIBLE);
                serialNo.setText("", TextView.BufferType.EDITABLE);
                invoiceNo.setVisibility(View.VISIBLE);
                invoiceNo.setText("", TextView.BufferType.EDITABLE);
                submitButton.setVisibility(View.VISIBLE);
                checkBox.setVisibility(View.VISIBLE);
                takeImg.setVisibility(View.VISIBLE);
                uploadImg.setVisibility(View.VISIBLE);
                Toast.makeText(getActivity().getApplicationContext(), "Please enter model name", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Required by OnItemSelectedListener; no action is taken.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Async task class to get product family details by making HTTP Request
     */
    private class GetCategories_family extends AsyncTask<Void, Void, Void> {

        /**
         * The dialog cannot be cancelled, so the form stays blocked until onPostExecute dismisses
         * it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading..");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * Runs off the UI thread. It adds each {id, name} in the "product" array to
         * categoriesList_family, which is never cleared here.
         */
        @Override
        protected Void doInBackground(Void... arg0) {

            // Creating service handler class instance
            ServiceHandler serviceHandler = new ServiceHandler();
            // Making a request to url and getting response
            String url = AppConfig.URL_PRODUCT_WARRANTY;
            String jsonStr = serviceHandler.makeServiceCall(url, ServiceHandler.GET);
            Log.e("Response: ", "> " + jsonStr);
            // A null response leaves the list as it was, so the spinner later shows only the
            // prompt row if nothing was loaded before.
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // Getting JSON Array node
                    JSONArray families = jsonObj.getJSONArray("product");

                    // looping through All Nodes
                    for (int i = 0; i < families.length(); i++) {
                        JSONObject c = (JSONObject) families.get(i);
                        // getInt and getString throw when a key is missing. The catch then stops
                        // the loop, keeping the rows already added.
                        Category category = new Category(c.getInt("id"), c.getString("name"));

                        // adding family to the family list
                        categoriesList_family.add(category);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("JSON Data", "Didn't receive any data from server!");
            }
            return null;
        }

        /**
         * Runs on the UI thread after the download, successful or not.
         */
        @Override
        protected void onPostExecute(Void result) {
            // The isAdded check below keeps getActivity from being called after the fragment has
            // left its activity.
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();
            // Parsed Categories to SPINNER, unless the user has left the screen
            if (isAdded())
                populateSpinner_family();
        }
    }

    /**
     * Rebuilds the adapter from scratch each time, so repeated calls show the current list
     * contents.
     */
    private void populateSpinner_family() {
        List<String> lables = new ArrayList<String>();
        // The prompt row makes spinner positions one higher than list indices, which
        // onItemSelected relies on.
        lables.add("Select Family");
        for (int i = 0; i < categoriesList_family.size(); i++) {
            lables.add(categoriesList_family.get(i).getName());

        }
        // Creating adapter for spinner
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getActivity().getApplicationContext(), R.layout.simple_spinner_item, lables);

        // Drop down layout style
        spinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinnerFamily.setAdapter(spinnerAdapter);

    }

    /**
     * Async task class to get model details by making HTTP Request
     */
    private class GetCategories_model extends AsyncTask<String, Void, Void> {

        /**
         * Replaces the shared pDialog reference with a new non-cancelable dialog.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Fetching Model Details..");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * Runs off the UI thread and reads the family id string passed to execute.
         */
        @Override
        protected Void doInBackground(String... arg0) {

            String prodId = arg0[0];
            // Creating service handler class instance
            ServiceHandler serviceHandler = new ServiceHandler();
            // Making a request to url and getting response
            String url = AppConfig.URL_MODEL_WARRANTY;

            // A local list named params that shadows the fragment's RequestParams field; it
            // carries only "Id".
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("Id", prodId));

            // The POST goes through ServiceHandler. A null result is handled below.
            String jsonStr = serviceHandler.makeServiceCall(url, ServiceHandler.POST, params);
            Log.e("Response: ", "> " + jsonStr);
            if (jsonStr != null) {
                try {
                    // The list is cleared only after the response parses as an object with a
                    // "model" array. A failed or null response keeps the previous family's models.
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // Getting JSON Array node
                    JSONArray models = jsonObj.getJSONArray("model");

                    // looping through All Nodes
                    categoriesList_model.clear();
                    for (int i = 0; i < models.length(); i++) {
                        JSONObject c = (JSONObject) models.get(i);
                        // Each row needs integer "ModelID" and string "ModelName"; a missing key
                        // stops the loop with earlier rows kept.
                        Category category = new Category(c.getInt("ModelID"), c.getString("ModelName"));
                        // adding model to the model list
                        categoriesList_model.add(category);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("JSON Data", "Didn't receive any data from server!");
            }
            return null;
        }

        /**
         * Binds the suggestions on the UI thread if the fragment is still attached.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();
            // Parsed Categories to SPINNER, unless the user has left the screen
            if (isAdded())
                populateSpinner_model();
        }

    }

    /**
     * Binds model names as suggestions for the model field. The field still accepts any typed
     * text.
     */
    private void populateSpinner_model() {
        List<String> lables = new ArrayList<>();
        // Because this is an AutoCompleteTextView, "Select Model" is also a suggestion that typing
        // can match and select.
        lables.add("Select Model");
        for (int i = 0; i < categoriesList_model.size(); i++) {
            lables.add(categoriesList_model.get(i).getName());
        }
        // Creating adapter for spinner
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getActivity().getApplicationContext(), R.layout.textview, lables);

        // attaching data adapter to autocomplete text view for model
        model.setAdapter(spinnerAdapter);
        // Opens the full suggestion list on tap, without the user having to type a prefix first.
        model.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                model.showDropDown();

            }
        });

    }

    /**
     * Builds the message on the calling thread and sends it on SendMailTask. Errors while building
     * the message are only printed, and nothing is sent.
     */
    private void sendMail(String email, String subject, String messageBody) {
        // A new Session is created for every mail.
        Session session = createSessionObject();
        Message message;
        try {
            // Reads the static sender fields, so they must be set before this call.
            message = createMessage(email, subject, messageBody, session);
            // On current platform versions AsyncTask.execute runs tasks one after another, so the
            // two mails from addWarranty go out in call order.
            new SendMailTask().execute(message);
        } catch (AddressException e) {
            e.printStackTrace();
        } catch (MessagingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a plain-text message from the static sender fields to a single TO recipient.
     */
    private Message createMessage(String email, String subject, String messageBody, Session session) throws MessagingException, UnsupportedEncodingException {
        Message message = new MimeMessage(session);
        // The personal-name argument may need charset encoding, which is where
        // UnsupportedEncodingException can come from.
        message.setFrom(new InternetAddress(usernameCompany, nameCompany));
        // The address is also used as the recipient's display name.
        message.addRecipient(Message.RecipientType.TO, new InternetAddress(email, email));
        message.setSubject(subject);
        message.setText(messageBody);
        return message;
    }

    /**
     * Configures SMTP with authentication and STARTTLS on port 587.
     */
    private Session createSessionObject() {
        Properties properties = new Properties();
        properties.put("mail.smtp.auth", "true");
        properties.put("mail.smtp.starttls.enable", "true");
        properties.put("mail.smtp.host", "mail.example");
        properties.put("mail.smtp.port", "587");
        // The Authenticator reads the static credentials when the transport asks for them, so
        // their values at send time are the ones used.
        return Session.getInstance(properties, new Authenticator() {

            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(usernameCompany, passwordCompany);
            }
        });
    }

    /**
     * Sends one Message off the UI thread and reports failures as a toast.
     */
    private class SendMailTask extends AsyncTask<Message, Void, Void> {
        // the screen that sends the mail: the user may have left it by the time the mail is out
        private final Activity activity = getActivity();

        /**
         * Only the first message passed to execute is sent.
         */
        @Override
        protected Void doInBackground(Message... messages) {
            try {
                // Blocks the background thread while the SMTP exchange runs, and throws
                // MessagingException on failure.
                Transport.send(messages[0]);
                // The success runnable is empty, so a sent mail gives no feedback.
                if (activity != null) activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            } catch (MessagingException e) {
                e.printStackTrace();
                // The captured activity is used, not getActivity, so the toast still works if the
                // fragment was detached before the send finished.
                if (activity != null) activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity.getApplicationContext(), e.getClass() + " : " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }
            return null;
        }
    }

    /**
     * Function to add warranty by making HTTP POST Request
     */
    private void addWarranty() {

        // Tag used to cancel the request
        String tag_string_req = "req_login";

        // Replaces the shared pDialog with a non-cancelable dialog that stays up until a response
        // or error arrives.
        pDialog = new ProgressDialog(getActivity());

        pDialog.setMessage("Loading..");
        pDialog.setCancelable(false);
        pDialog.show();

        // The form fields go in the POST body through getParams below. The response is expected to
        // be JSON with a boolean "error".
        StringRequest strReq = new StringRequest(Request.Method.POST, AppConfig.URL_ADD_WARRANTY, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Runs on the UI thread with the raw body.
                Log.d(TAG, "Warranty Response: " + response.toString());
                if (pDialog.isShowing())
                    pDialog.dismiss();

                try {
                    JSONObject jObj = new JSONObject(response);
                    // getBoolean throws when "error" is missing or not a boolean, which sends
                    // control to the JSON error toast.
                    boolean error = jObj.getBoolean("error");

                    // Check for error node in json
                    if (!error) {
                        // Each of these keys must be present. A missing one throws, the form stays
                        // visible and no mail is sent.
                        String fname = jObj.getString("fname");
                        String serial = jObj.getString("serial");
                        String warranty_no = jObj.getString("warranty");
                        String phone = jObj.getString("contact");
                        String pur_date = jObj.getString("p_date");
                        String add = jObj.getString("address");
                        // The value is discarded, but the call still requires a "model" key in the
                        // response.
                        jObj.getString("model");

                        // hide the form and show the warranty number
                        DateEdit.setVisibility(View.GONE);
                        // Hides every input, label and image control, leaving only the thank-you
                        // text. Since nothing restores them here, a new registration needs a fresh
                        // view.
                        spinnerFamily.setVisibility(View.GONE);
                        model.setVisibility(View.GONE);
                        serialNo.setVisibility(View.GONE);
                        dealerName.setVisibility(View.GONE);
                        invoiceNo.setVisibility(View.GONE);
                        submitButton.setVisibility(View.GONE);
                        checkBox.setVisibility(View.GONE);
                        imgInvoice.setVisibility(View.GONE);
                        imgInvoice.setImageResource(android.R.color.transparent);
                        takeImg.setVisibility(View.GONE);
                        uploadImg.setVisibility(View.GONE);
                        layoutPurchase.setVisibility(View.GONE);
                        layoutDealer.setVisibility(View.GONE);
                        layoutSerial.setVisibility(View.GONE);
                        layoutInvoice.setVisibility(View.GONE);
                        msg.setVisibility(View.GONE);
                        String w_number = "Thank you for choosing Acme.\nWe have received your warranty registration request, our executive will get back to you soon.\n\nYour warranty registration ID is : "+warranty_no;
                        warrantyNumber.setText(w_number);
                        warrantyNumber.setVisibility(View.VISIBLE);

                        // These values must be set before the sendMail calls below, because
                        // createMessage and the Authenticator read them. Being static, they stay
                        // set for later instances.
                        nameCompany = "Acme Kitchen Appliances Private Limited";
                        usernameCompany = "info@company.example";
                        passwordCompany = "YOUR_SMTP_PASSWORD";

                        String warranty1 = "Warranty Registration Number : " + warranty_no + ".";
                        // Customer mail. It mixes the model typed at submit time with the serial,
                        // name and ID returned by the server.
                        String mess1 = "Dear " + fname + ",\n\nThank you for writing to Acme.\n\nWe have received your warranty request.\n\nYour Warranty registration ID is : " + warranty_no + " for model " + String_Model + " and serial number " + serial + ", please retain this number for any further service transactions." + "\n\nTo obtain service, to avail information and assistance regarding AMC / service/ complaints LTW/ VBB kindly call us on ourToll Free # 1800 000 0000 / 9000000000 or email us on customercare@company.example during business hours 10.00am to 6.00pm from Monday to Saturday. \n\nWarm Regards,\nAcme Kitchen Appliances Private Limited,\n(Formerly known as - Acme India Private Limited) \n\nCustomer Care Team\t";
                        // Sent to the email read from SQLite in onCreateView.
                        sendMail(emailUser, warranty1, mess1);

                        // Internal recipient for the staff notification.
                        String email = "warranty@company.example";
                        String warranty = "Warranty registration request";

                        // Internal mail. It carries the spinner's family label, unlike the post,
                        // which sends family_id, plus the contact data returned by the server and
                        // the upload name of the invoice image.
                        String mess = "Dear Sir/Madam,\n\nWarranty request by customer, Details are as below :\n\nWarranty request ID  : " + warranty_no + "\nName                 :" + fname + "\nContact Number       :" + phone + "\nAddress              :" + add + "\nEmail                :" + emailUser + "\nProduct Name         :" + String_Family + "\nModel Name           :" + String_Model + "\nSerial Number        :" + serial + "\nPurchase Date        :" + pur_date + "" + "\nInvoice image path   :https://uploads.example/aasaan_app/uploadedimages/" + fileName + "\n\nPlease Contact to customer as soon as possible.\n\nAcme Kitchen Appliances Private Limited,\n(Formerly known as - Acme India Private Limited) \n\nACME AASAAN Team.";

                        // Sent after the customer mail.
                        sendMail(email, warranty, mess);
                    } else {
                        // Error in registration. Get the error message
                        String errorMsg = jObj.getString("error_msg");
                        // The server supplies "error_msg" when "error" is true. If that key is
                        // missing, the JSON error toast is shown instead.
                        Toast.makeText(getActivity().getApplicationContext(),
                                errorMsg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Covers malformed JSON and any key missing from the success branch.
                    Toast.makeText(getActivity().getApplicationContext(), "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure or a non-success HTTP status from the request queue lands
                // here. The dialog is dismissed after the toast.
                Log.e(TAG, "Login Error: " + error.getMessage());
                Toast.makeText(getActivity().getApplicationContext(),
                        error.getMessage(), Toast.LENGTH_LONG).show();
                if (pDialog.isShowing())
                    pDialog.dismiss();
            }
        }) {

            // Volley calls this when it builds the request body, so it reads the field values from
            // the moment of the submit click.
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to warranty url
                Map<String, String> params = new HashMap<>();
                // uid and emailUser come from the SQLite user row loaded in onCreateView.
                params.put("uid", uid);
                params.put("emailUser", emailUser);
                params.put("String_Date", String_Date);
                // Posts the numeric family id chosen in onItemSelected, not the spinner label kept
                // in String_Family.
                params.put("String_Family", String.valueOf(family_id));
                params.put("String_Model", String_Model);
                params.put("String_Dealer", String_Dealer);
                params.put("String_Serial", String_Serial);
                params.put("String_Invoice", String_Invoice);
                // Sends fileName prefixed with the upload folder address, the same one written
                // into the internal mail body.
                params.put("filename", "https://uploads.example/aasaan_app/uploadedimages/" + fileName);

                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

}
