/*
 * Lets a signed-in user request installation of a product covered by one of their warranties. On
 * view creation it reads the user's email from the local SQLite store and posts it to the warranty
 * endpoint on a background task. The parsed entries fill a spinner and five parallel lists.
 * Choosing a spinner entry reveals that warranty's details and an installation-date field, whose
 * picker dialog accepts only today or later and only then shows the submit button. Submitting
 * posts the date and warranty number through the Volley queue; on success the form is replaced by
 * a confirmation, and two plain-text mails are built and sent over SMTP on background tasks. The
 * progress dialog field and several static view and date fields are shared between these stages
 * and the nested picker dialog.
 */
package melvilor.food.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import melvilor.food.R;
import melvilor.food.activity.MainActivity;
import melvilor.food.app.AppConfig;
import melvilor.food.app.AppController;
import melvilor.food.helper.Category;
import melvilor.food.helper.SQLiteHandler;
import melvilor.food.helper.ServiceHandler;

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

public class ProductInstallationFragment extends Fragment {
    /**
     * Progress dialog shared by the warranty fetch and the installation submit; each stage puts a
     * new instance here, and that stage's callback dismisses whichever instance the field holds at
     * that moment.
     */
    ProgressDialog pDialog;
    private static final String TAG = MainActivity.class.getSimpleName();
    private TextView msg, product_in;
    /**
     * Static so the nested static DatePickerFragment can show or hide it; it refers to the button
     * of the most recently created view.
     */
    private static Button submitButton;
    private Spinner spinnerWarranty;
    /**
     * Warranty entries (ID and warranty number) from the last fetch; entry i is shown at spinner
     * position i + 1.
     */
    private ArrayList<Category> categoriesList_warranty;
    /**
     * This list and the four below it share the order of the warranty list: index i in each
     * belongs to the same fetched entry.
     */
    private List<String> get_purchase_date = new ArrayList<String>();
    private List<String> get_family = new ArrayList<String>();
    private List<String> get_model = new ArrayList<String>();
    private List<String> get_serial_no = new ArrayList<String>();
    private List<String> get_invoice_no = new ArrayList<String>();
    /**
     * Email read from the local user record; it keys the warranty fetch, receives the customer
     * mail and appears in the helpdesk mail.
     */
    private String emailUser = "";
    TextInputLayout layoutFamily,layoutModel,layoutSerial, layoutInvoice, layoutWarranty, layoutPurchase, layoutInstaDate;
    /**
     * Set from the selected spinner entry and read only when the success mails are composed, so
     * they hold the last selection made before submitting; null until an entry is chosen.
     */
    String family_str,model_str;
    /**
     * Static so DatePickerFragment, a static nested class, can reach InstallationDate; like
     * submitButton, these point to the views of the latest onCreateView.
     */
    static EditText DateEdit, Family, Model, serialNo, invoiceNo, InstallationDate;
    /**
     * Captured on submit click and read by the request's getParams, so clearing the date field
     * before the request goes out does not change what is posted.
     */
    private String String_IN_Date = "", String_Warranty = "";
    /**
     * Today's year, zero-based month (as Calendar gives it) and day, stored when the picker opens
     * and compared against in onDateSet.
     */
    static int myear;
    static int mmonth;
    static int mday;
    /**
     * Sender name, address and login used by createMessage and the SMTP authenticator; empty until
     * a successful submit response fills them in, which happens before either mail is built.
     */
    private static String usernameCompany = "";
    private static String passwordCompany = "";
    private static String nameCompany = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * True only when an active network exists and reports connected; getActiveNetworkInfo returns
     * null when there is no active network, which counts as offline.
     */
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_product_installation, container, false);
        getActivity().getWindow().setBackgroundDrawableResource(R.drawable.back_service1);
        // Being offline only shows an informational dialog; the view is still built and the
        // warranty fetch below still starts.
        if (isOnline()) {

        } else {
            try {
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                alertDialog.setTitle("Info");
                alertDialog.setMessage("Internet not available, Cross check your internet connectivity and try again.");
                alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                // The OK button only closes the dialog.
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alertDialog.show();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        layoutWarranty = (TextInputLayout) rootView.findViewById(R.id.layoutWarranty);
        layoutPurchase = (TextInputLayout) rootView.findViewById(R.id.layoutPurchase);
        layoutFamily = (TextInputLayout) rootView.findViewById(R.id.layoutFamily);
        layoutModel = (TextInputLayout) rootView.findViewById(R.id.layoutModel);
        layoutSerial = (TextInputLayout) rootView.findViewById(R.id.layoutSerial);
        layoutInvoice = (TextInputLayout) rootView.findViewById(R.id.layoutInvoice);
        layoutInstaDate = (TextInputLayout) rootView.findViewById(R.id.layoutInstaDate);
        DateEdit = (EditText) rootView.findViewById(R.id.purchase_date);
        InstallationDate = (EditText) rootView.findViewById(R.id.installation_date);
        Family = (EditText) rootView.findViewById(R.id.family);
        Model = (EditText) rootView.findViewById(R.id.model);
        product_in = (TextView) rootView.findViewById(R.id.product);
        spinnerWarranty = (Spinner) rootView.findViewById(R.id.warranty);
        serialNo = (EditText) rootView.findViewById(R.id.serial_no);
        invoiceNo = (EditText) rootView.findViewById(R.id.invoice_no);
        submitButton = (Button) rootView.findViewById(R.id.submitButton);
        msg = (TextView) rootView.findViewById(R.id.msg);
        // The local user record supplies the email that keys the warranty fetch; the fetch runs on
        // a background task and fills the spinner when it finishes.
        SQLiteHandler db = new SQLiteHandler(getActivity().getApplicationContext());
        HashMap<String, String> user = db.getUserDetails();
        emailUser = user.get("email");
        categoriesList_warranty = new ArrayList<Category>();
        // The list is created before the task starts because doInBackground clears and refills it.
        new GetCategories_warranty().execute(emailUser);
        InstallationDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touch is passed to the view with input type set to TYPE_NULL, and the original
                // type is restored afterward. This manual onTouchEvent call is also what delivers
                // the click that opens the date picker, since the listener itself swallows the
                // event.
                int inType = InstallationDate.getInputType();
                InstallationDate.setInputType(InputType.TYPE_NULL);
                InstallationDate.onTouchEvent(event);
                InstallationDate.setInputType(inType);
                return true; // consume the touch so no keyboard is shown
            }
        });
        InstallationDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showTruitonDatePickerDialog(v);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date text and the spinner's selected label are copied into fields here
                // because getParams reads them later, when Volley builds the request body.
                String_IN_Date= String.valueOf(InstallationDate.getText());
                String_Warranty = String.valueOf(spinnerWarranty.getSelectedItem());
                addProductInstallation();
            }

        });
        return rootView;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void showTruitonDatePickerDialog(View v) {
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(getActivity().getFragmentManager(), "datePicker");
    }

    /**
     * Date picker for the installation date that works only through the outer class's static
     * fields: it writes today's date into myear, mmonth and mday, then sets InstallationDate and
     * submitButton from the chosen date.
     */
    @SuppressLint("ValidFragment")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {
        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            // Stored in the static fields so onDateSet can compare the choice with the date the
            // dialog opened on.
            myear = c.get(Calendar.YEAR);
            mmonth = c.get(Calendar.MONTH);
            mday = c.get(Calendar.DAY_OF_MONTH);
            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, myear, mmonth, mday);
        }

        /**
         * Accepts today or any later date and rejects earlier ones, comparing year, then month,
         * then day. Example: opened on day 10 of month index 5, picking month 5 day 9 falls to the
         * last branch and is rejected; month 5 day 10 or month 6 day 1 is accepted; any later year
         * is accepted whatever the month.
         */
        public void onDateSet(DatePicker view, int year, int month, int day) {
            if (year < myear) {
                // A rejected date empties the field and hides submit, so no earlier date can be
                // posted from this dialog.
                InstallationDate.setText("", TextView.BufferType.EDITABLE);
                submitButton.setVisibility(View.GONE);
                Toast.makeText(getActivity().getApplicationContext(), "Select proper date..!", Toast.LENGTH_LONG).show();
            } else if (year > myear) {
                submitButton.setVisibility(View.VISIBLE);
                // The month is zero-based, so one is added; parts are not zero-padded, so month
                // index 0, day 5 of year Y gives Y-1-5.
                InstallationDate.setText(year + "-" + (month + 1) + "-" + day);
            } else if (month > mmonth) {
                submitButton.setVisibility(View.VISIBLE);
                InstallationDate.setText(year + "-" + (month + 1) + "-" + day);
            } else if (month == mmonth && day >= mday) {
                submitButton.setVisibility(View.VISIBLE);
                InstallationDate.setText(year + "-" + (month + 1) + "-" + day);
            } else {
                InstallationDate.setText("", TextView.BufferType.EDITABLE);
                submitButton.setVisibility(View.GONE);
                Toast.makeText(getActivity().getApplicationContext(), "Select proper date..!", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Posts the chosen installation date and warranty number to the installation endpoint through
     * the app's Volley queue. The response handler swaps the form for a confirmation and sends the
     * two mails, and both handlers dismiss the progress dialog.
     */
    private void addProductInstallation() {
        // Tag used to cancel the request
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Fetching Family Details..");
        pDialog.setCancelable(false);
        pDialog.show();
        // The field is emptied at once; the value to post was already copied into String_IN_Date
        // by the submit click.
        InstallationDate.setText("", TextView.BufferType.EDITABLE);
        // Tag under which the request is added to the queue.
        String tag_string_req = "req_login";
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_ADD_PRODUCT_INSTALLATION, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "Login Response: " + response.toString());
                if (pDialog.isShowing())
                    pDialog.dismiss();
                try {
                    JSONObject jObj = new JSONObject(response);
                    // getBoolean throws JSONException when the key is missing, which lands in the
                    // catch below and shows a toast.
                    boolean error = jObj.getBoolean("error");
                    if (!error) {
                        String fname = jObj.getString("fname");
                        // The model and product-name values are not used, but getString throws
                        // when a key is absent, so a success response must still contain them.
                        jObj.getString("model");
                        String serial = jObj.getString("serial");
                        String request_id = jObj.getString("productInstallation");
                        String contact = jObj.getString("contact");
                        String p_date = jObj.getString("p_date");
                        String address = jObj.getString("address");
                        jObj.getString("prod_name");

                        // Every input, its label layout and the message text are hidden, so only
                        // the confirmation text remains.
                        DateEdit.setVisibility(View.GONE);
                        Family.setVisibility(View.GONE);
                        Model.setVisibility(View.GONE);
                        serialNo.setVisibility(View.GONE);
                        spinnerWarranty.setVisibility(View.GONE);
                        InstallationDate.setVisibility(View.GONE);
                        invoiceNo.setVisibility(View.GONE);
                        submitButton.setVisibility(View.GONE);
                        layoutWarranty.setVisibility(View.GONE);
                        layoutFamily.setVisibility(View.GONE);
                        layoutInstaDate.setVisibility(View.GONE);
                        layoutInvoice.setVisibility(View.GONE);
                        layoutModel.setVisibility(View.GONE);
                        layoutSerial.setVisibility(View.GONE);
                        layoutPurchase.setVisibility(View.GONE);
                        msg.setVisibility(View.GONE);
                        String pro_installation = "Thank you for choosing Acme.\nWe have received your product installation request, our executive will get back to you soon." + "\n\nYour product installation registration ID is : " + request_id;
                        product_in.setText(pro_installation);
                        product_in.setVisibility(View.VISIBLE);

                        //to customer
                        nameCompany = "Acme Home Products Co.";
                        // The sender fields must be set before sendMail: createMessage reads them
                        // for the From address, and the session authenticator reads them when the
                        // mail is sent.
                        usernameCompany = "info@acme.example";
                        passwordCompany = "YOUR_SMTP_PASSWORD";
                        String cust_subject = "Product Installation Registration Number : " + request_id + ".";
                        // The model comes from the spinner selection (model_str), while the name
                        // and serial come from the response.
                        String body = "Dear " + fname + "," + "\n\nThank you for writing to Acme.\n\nWe have received your product installation request, our executive will get back to you soon.\n\nYour product installation registration ID is : "
                                + request_id + " for model "+model_str+" and serial number "+serial
                                + ", please retain this number for any further service transactions." + "\n\n" + "To obtain service, to avail information and assistance regarding AMC / service/ complaints LTW/ VBB "
                                + "kindly call us on our" + "Toll Free # 1800 555 0100 / 5550100000 or email us on customercare@acme.example during business hours 10.00am to 6.00pm from Monday to Saturday. " + "\n\n"
                                + "Warm Regards,\n" + "Acme Home Products Co., \n(Formerly known as - Acme Trading Co.) \n"
                                + "\nCustomer Care Team\t";
                        // Each sendMail call builds its message now and hands it to its own
                        // background task, so the two mails are sent independently and one failing
                        // does not stop the other.
                        sendMail(emailUser, cust_subject, body);

                        //to customer care
                        String admin_msg = "Dear Sir/Madam,\n\nProduct installation request by customer, Details are as below :\n\nProduct installation request ID : "+ request_id +"\n" +
                                "Name                 :"+fname + "\nContact Number       :" + contact + "\nAddress              :" + address + "\nEmail                :" + emailUser+
                                "\nProduct Name         :"+family_str+"\nModel Name           :" + model_str+"\nSerial Number        :" + serial +"\nPurchase Date        :" + p_date+
                                "\n\nPlease Contact to customer as soon as possible.\n\n" +
                                "\nAcme Home Products Co., \n(Formerly known as - Acme Trading Co.) \n\nACME HELPDESK Team.";
                        // The helpdesk copy combines response fields with the locally selected
                        // family and model.
                        sendMail("customercare@acme.example", "Product installation request", admin_msg);
                    } else {
                        // On a reported error the server's error_msg is shown; the form stays
                        // visible, though the date field has already been cleared.
                        String errorMsg = jObj.getString("error_msg");
                        Toast.makeText(getActivity().getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity().getApplicationContext(), "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures land here; the form stays as it is, with the date field
                // already emptied.
                Log.e(TAG, "Login Error: " + error.getMessage());
                Toast.makeText(getActivity().getApplicationContext(),
                        error.getMessage(), Toast.LENGTH_LONG).show();
                if (pDialog.isShowing())
                    pDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to product installation url
                Map<String, String> params = new HashMap<String, String>();
                // The body carries just the installation date and the warranty spinner's label,
                // both captured at submit time.
                params.put("String_Date", String_IN_Date);
                params.put("String_Warranty", String_Warranty);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }
    /**
     * Builds the message on the calling thread and sends it on a SendMailTask; a bad address,
     * messaging error or unsupported encoding is only printed, and then no mail is sent.
     */
    private void sendMail(String email, String subject, String message) {
        Session session = createSessionObject();
        try {
            Message message1 = createMessage(email, subject, message, session);
            new SendMailTask().execute(message1);
        } catch (AddressException e) {
            e.printStackTrace();

        } catch (MessagingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a single-recipient plain-text MIME message; the recipient's address doubles as its
     * display name. The sender comes from usernameCompany and nameCompany, and these personal-name
     * constructors are what can throw UnsupportedEncodingException.
     */
    private Message createMessage(String email, String subject, String messageBody, Session session) throws MessagingException, UnsupportedEncodingException {
        Message message = new MimeMessage(session);
        message.setFrom(new InternetAddress(usernameCompany, nameCompany));
        message.addRecipient(Message.RecipientType.TO, new InternetAddress(email, email));
        message.setSubject(subject);
        message.setText(messageBody);
        return message;
    }

    /**
     * Makes a new JavaMail session for authenticated SMTP with STARTTLS on port 587; the
     * authenticator reads usernameCompany and passwordCompany when the mail is sent, not when the
     * session is made.
     */
    private Session createSessionObject() {
        Properties properties = new Properties();
        properties.put("mail.smtp.auth", "true");
        properties.put("mail.smtp.starttls.enable", "true");
        properties.put("mail.smtp.host", "smtp.acme.example");
        properties.put("mail.smtp.port", "587");
        return Session.getInstance(properties, new Authenticator() {
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(usernameCompany, passwordCompany);
            }
        });
    }

    /**
     * Sends one prepared message off the main thread; only messages[0] is sent, so each execute
     * call passes a single message.
     */
    private class SendMailTask extends AsyncTask<Message, Void, Void> {
        // the screen that sends the mail: the user may have left it by the time the mail is out
        private final Activity activity = getActivity();

        /**
         * Transport.send blocks until the SMTP exchange ends or throws. The activity captured when
         * the task was created is used for the UI callbacks and is null-checked because the
         * fragment may not have been attached then.
         */
        @Override
        protected Void doInBackground(Message... messages) {
            try {
                Transport.send(messages[0]);
                // The success callback does nothing.
                if (activity != null) activity.runOnUiThread(new Runnable() {
                    public void run() {
                    }
                });
            } catch (MessagingException e) {
                e.printStackTrace();
                // display the error message
                if (activity != null) activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // On failure, the exception class and message are shown as a toast on the
                        // UI thread.
                        Toast.makeText(activity.getApplicationContext(),e.getClass() + " : " + e.getMessage(), Toast.LENGTH_LONG).show();

                    }
                });
            }

            // No result is passed on; onPostExecute is not overridden.
            return null;
        }
    }
    /**
     * Fetches the user's warranties by email on a background thread through ServiceHandler, parses
     * them into the warranty list and the parallel lists, and fills the spinner when done; a
     * progress dialog covers the whole fetch.
     */
    private class GetCategories_warranty extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Fetching Warranty Details..");
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(String... email) {
            // Only the first argument is used: the email passed to execute.
            String Email = email[0];

            // Creating service handler class instance
            ServiceHandler sh = new ServiceHandler();

            // Building parameters
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("Email", Email));

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(AppConfig.URL_GET_WARRANTY_PRODUCT_INSTALLATION, ServiceHandler.POST, params);

            Log.e("Response: ", "> " + jsonStr);

            // A null response skips parsing and leaves the lists as they were, which is empty on
            // the first load, so the spinner then shows only its prompt.
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Getting JSON Array node
                    JSONArray warranties = jsonObj.getJSONArray("warranty");
                    // All six lists are cleared together before refilling, so each index refers to
                    // the same entry of the new response.
                    categoriesList_warranty.clear();
                    get_serial_no.clear();
                    get_invoice_no.clear();
                    get_family.clear();
                    get_model.clear();
                    get_purchase_date.clear();
                    // Each entry must carry serial_no, invoice_no, prod_name, model_name, date, ID
                    // and warranty_no; a missing key throws, ending the loop with the entries
                    // parsed before it kept.
                    for (int i = 0; i < warranties.length(); i++) {
                        JSONObject c = (JSONObject) warranties.get(i);
                        String serial_no, invoice_no,family,model,full_purchase_date;
                        serial_no = c.getString("serial_no");
                        invoice_no = c.getString("invoice_no");
                        family = c.getString("prod_name");
                        model = c.getString("model_name");
                        full_purchase_date = c.getString("date");
                        get_serial_no.add(serial_no);
                        get_invoice_no.add(invoice_no);
                        get_family.add(family);
                        get_model.add(model);
                        get_purchase_date.add(full_purchase_date);
                        int warrantyId = c.getInt("ID");
                        String categoryName = c.getString("warranty_no");
                        // Pairs the numeric ID with the warranty number; the spinner uses only the
                        // name.
                        Category category = new Category(warrantyId, categoryName);
                        categoriesList_warranty.add(category);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("JSON Data", "Didn't receive any data from server!");
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread, so the dismissal and spinner setup below may touch views.
            super.onPostExecute(result);

            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();
            // Fill the warranty spinner, unless the user has left the screen
            if (isAdded())
                populateWarranty_number();
        }
    }
    /**
     * Rebuilds the spinner from categoriesList_warranty with a prompt at position 0, so spinner
     * position p maps to list index p - 1. The selection listener attached afterward reveals and
     * fills the detail fields for that index. Example: with two warranties, position 2 reads index
     * 1 of each list.
     */
    private void populateWarranty_number() {
        List<String> lables = new ArrayList<>();
        // This prompt label also forms the toast text, as "Please" followed by the label.
        lables.add("Select Warranty Number");
        for (int i = 0; i < categoriesList_warranty.size(); i++) {
            lables.add(categoriesList_warranty.get(i).getName());
        }
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity().getApplicationContext(), R.layout.simple_spinner_item, lables);
        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        spinnerWarranty.setAdapter(dataAdapter);
        // The listener is attached in a Runnable posted to the spinner, so it is set only after
        // setAdapter has returned and the current main-thread message has finished.
        spinnerWarranty.post(new Runnable() {
            public void run() {
                spinnerWarranty.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Position 0 is the prompt: details and submit are hidden and the user is
                        // asked to choose.
                        if (position == 0) {
                            DateEdit.setVisibility(View.GONE);
                            Family.setVisibility(View.GONE);
                            Model.setVisibility(View.GONE);
                            serialNo.setVisibility(View.GONE);
                            invoiceNo.setVisibility(View.GONE);
                            submitButton.setVisibility(View.GONE);
                            Toast.makeText(getActivity().getApplicationContext(), "Please " + parent.getItemAtPosition(position).toString(), Toast.LENGTH_LONG).show();
                        } else {
                            DateEdit.setVisibility(View.VISIBLE);
                            // position - 1 skips the prompt entry when indexing the parallel
                            // lists.
                            String purchase_date = get_purchase_date.get(position-1);
                            DateEdit.setText(purchase_date, TextView.BufferType.EDITABLE);
                            Family.setVisibility(View.VISIBLE);
                            family_str = get_family.get(position-1);
                            Family.setText(family_str, TextView.BufferType.EDITABLE);
                            Model.setVisibility(View.VISIBLE);
                            model_str = get_model.get(position-1);
                            Model.setText(model_str, TextView.BufferType.EDITABLE);
                            serialNo.setVisibility(View.VISIBLE);
                            String serial_number = get_serial_no.get(position - 1);
                            serialNo.setText(serial_number, TextView.BufferType.EDITABLE);
                            invoiceNo.setVisibility(View.VISIBLE);
                            String invoice_number = get_invoice_no.get(position - 1);
                            invoiceNo.setText(invoice_number, TextView.BufferType.EDITABLE);
                            // Choosing a warranty shows an empty installation date but does not
                            // itself show submit; submit becomes visible only after a valid date
                            // is picked.
                            InstallationDate.setVisibility(View.VISIBLE);
                            InstallationDate.setText("", TextView.BufferType.EDITABLE);
                        }
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }
        });
    }
}
