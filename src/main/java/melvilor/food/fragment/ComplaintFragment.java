/*
 * Lets a signed-in user file a complaint against one of their registered warranties. On creation
 * it reads the stored user email, fetches that user's warranties in a background task into
 * parallel lists, and fills a spinner whose first entry is a prompt. Picking a warranty copies its
 * purchase date, product, model, serial and invoice into the form. Submit posts the complaint text
 * and chosen warranty number through Volley. On success it replaces the form with the registration
 * ID and sends two SMTP mails, one to the user and one to customer care, each in its own
 * background task. The progress dialog field and the static sender credentials are shared between
 * these steps.
 */
package melvilor.food.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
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

public class ComplaintFragment extends Fragment {
    /**
     * Logs use MainActivity's simple name, so entries from this screen appear under that tag.
     */
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Sender address, password and display name for outgoing mail. They are set in the complaint
     * response just before sendMail and, being static, keep their values for later instances of
     * this fragment.
     */
    private static String usernameCompany = "";
    private static String passwordCompany = "";
    private static String nameCompany = "";
    EditText Complaint;
    /**
     * Shared by the warranty fetch and the complaint submit. Each assigns a new dialog, so the
     * callbacks dismiss whichever one was created last.
     */
    ProgressDialog pDialog;
    /**
     * Product and model of the selected warranty, set in the spinner listener and read when the
     * mail bodies are built. They stay null until a warranty is picked.
     */
    String model_str, family_str;
    TextInputLayout layoutWarranty, layoutPurchase, layoutFamily, layoutModel, layoutSerial, layoutInvoice, layoutComplaint;
    private EditText DateEdit, Family, Model, serialNo, invoiceNo;
    private TextView product_in;
    private Button submitButton;
    private Spinner spinnerWarranty;
    /**
     * These five lists and categoriesList_warranty are parallel: index i in each describes the
     * same warranty. Spinner position p maps to index p - 1, because position 0 is the prompt.
     */
    private List<String> get_purchase_date = new ArrayList<String>();
    private List<String> get_family = new ArrayList<String>();
    private List<String> get_model = new ArrayList<>();
    private List<String> get_serial_no = new ArrayList<>();
    private List<String> get_invoice_no = new ArrayList<>();
    private ArrayList<Category> categoriesList_warranty;
    /**
     * Email of the stored user. It is the lookup key for the warranty fetch and the recipient of
     * the confirmation mail.
     */
    private String emailUser = "";
    /**
     * Captured in the submit handler and read by getParams when Volley builds the request body.
     */
    private String String_Complaint = "";
    private String String_Warranty = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Same check as on the AMC screen: true only for an active, connected network, and a null
     * NetworkInfo means no default network.
     */
    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * Builds the form and starts the warranty fetch. The views must be bound before the fetch
     * starts, because onPostExecute fills the spinner and its listener writes into these fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_complaint, container, false);

         getActivity().getWindow().setBackgroundDrawableResource(R.drawable.back_service1);

        if (!isOnline()) {
            try {

                final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                alertDialog.setTitle("Info");
                alertDialog.setMessage("Internet not available, Cross check your internet connectivity and try again.");
                alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                // Here OK finishes the host activity, so dismissing the warning leaves the screen.
                // The code below still runs meanwhile, because show() does not block.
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

        layoutWarranty = (TextInputLayout) rootView.findViewById(R.id.layoutWarranty);
        layoutPurchase = (TextInputLayout) rootView.findViewById(R.id.layoutPurchase);
        layoutFamily = (TextInputLayout) rootView.findViewById(R.id.layoutFamily);
        layoutModel = (TextInputLayout) rootView.findViewById(R.id.layoutModel);
        layoutSerial = (TextInputLayout) rootView.findViewById(R.id.layoutSerial);
        layoutInvoice = (TextInputLayout) rootView.findViewById(R.id.layoutInvoice);
        layoutComplaint = (TextInputLayout) rootView.findViewById(R.id.layoutComplaint);
        DateEdit = (EditText) rootView.findViewById(R.id.purchase_date);
        Complaint = (EditText) rootView.findViewById(R.id.complaint);
        Family = (EditText) rootView.findViewById(R.id.family);
        Model = (EditText) rootView.findViewById(R.id.model);
        product_in = (TextView) rootView.findViewById(R.id.product);
        spinnerWarranty = (Spinner) rootView.findViewById(R.id.warranty);
        serialNo = (EditText) rootView.findViewById(R.id.serial_no);
        invoiceNo = (EditText) rootView.findViewById(R.id.invoice_no);
        submitButton = (Button) rootView.findViewById(R.id.submitButton);

        // Reads the locally stored user record; its email entry becomes the argument of the
        // background fetch.
        SQLiteHandler db = new SQLiteHandler(getActivity().getApplicationContext());
        HashMap<String, String> user = db.getUserDetails();
        emailUser = user.get("email");

        categoriesList_warranty = new ArrayList<>();

        // Runs on a background thread. The spinner has no adapter until onPostExecute calls
        // populateWarranty_number, which it does only while the fragment is still added.
        new GetCategories_warranty().execute(emailUser);

        submitButton.setOnClickListener(new View.OnClickListener() {
            // java.util.Objects exists from API 19, which is why this handler targets KITKAT.
            @TargetApi(Build.VERSION_CODES.KITKAT)
            public void onClick(View arg0) {
                // The text is trimmed first, so a complaint of only spaces counts as empty and
                // shows the field error instead of submitting.
                String_Complaint = String.valueOf(Complaint.getText()).trim();
                // Takes the label text of the selected row, which is the warranty number and not
                // its ID. For example, with labels [prompt, W1, W2] and W2 selected, the string W2
                // is sent.
                String_Warranty = String.valueOf(spinnerWarranty.getSelectedItem());

                if (Objects.equals(String_Complaint, "")) {
                    Complaint.setError("Write Complaint..!");
                } else {
                    addComplaint();
                }
            }
        });
        return rootView;
    }

    /**
     * Builds the session and message on the calling thread, then hands the message to SendMailTask
     * so the network send runs off the UI thread. Address and encoding errors are only printed,
     * and then no mail is sent.
     */
    private void sendMail(String email, String subject, String messageBody) {
        Session session = createSessionObject();

        try {
            Message message = createMessage(email, subject, messageBody, session);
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
     * The sender is usernameCompany with nameCompany as display name, so both must be set before
     * this runs. The recipient uses the email as its own display name. The personal-name form of
     * InternetAddress is what can throw UnsupportedEncodingException.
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
     * Configures an SMTP session with authentication and STARTTLS on port 25. Session.getInstance
     * builds a new session on each call rather than sharing a default one, and the Authenticator
     * reads the static credentials only when the session asks for them.
     */
    private Session createSessionObject() {
        Properties properties = new Properties();
        properties.put("mail.smtp.auth", "true");
        properties.put("mail.smtp.starttls.enable", "true");
        properties.put("mail.smtp.host", "mail.northwind-home.example");
        properties.put("mail.smtp.port", "25");

        return Session.getInstance(properties, new Authenticator() {
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(usernameCompany, passwordCompany);
            }
        });
    }

    /**
     * Sends one message per task, and a failed send reports only its own error.
     */
    private class SendMailTask extends AsyncTask<Message, Void, Void> {
        // the screen that sends the mail: the user may have left it by the time the mail is out
        private final Activity activity = getActivity();

        @Override
        protected Void doInBackground(Message... messages) {
            try {
                Transport.send(messages[0]);

                if (activity != null) activity.runOnUiThread(new Runnable() {
                    public void run() {
                    }
                });
            } catch (final MessagingException e) {
                e.printStackTrace();
                if (activity != null) activity.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(activity.getApplicationContext(), String.valueOf(e.getClass()) + " : " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }

            return null;
        }
    }

    /**
     * Shows a non-cancelable dialog, then queues a POST of the complaint text and warranty number.
     * Success switches the screen to a confirmation. An error flag, a JSON failure or a network
     * error each end in a toast, with the form left as it was.
     */
    private void addComplaint() {
        // Tag used to cancel the request
        String tag_string_req = "req_complaint";


        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading..");
        pDialog.setCancelable(false);
        pDialog.show();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_ADD_COMPLAINT, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "Complaint Response: " + response.toString());

                // The dialog closes before parsing, so it goes away even when parsing throws.
                if (pDialog.isShowing())
                    pDialog.dismiss();

                try {
                    JSONObject jObj = new JSONObject(response);
                    // getBoolean and the getString calls below throw JSONException on a missing
                    // key, which lands in the catch and shows the Json error toast.
                    boolean error = jObj.getBoolean("error");

                    if (!error) {

                        // The mails take product and model from family_str and model_str, set when
                        // the warranty was picked, and the remaining details from this reply.
                        String name1 = jObj.getString("fname");
                        String model1 = jObj.getString("model");
                        String serial1 = jObj.getString("serial");
                        String complaint1 = jObj.getString("complaint");
                        String contact1 = jObj.getString("contact");
                        String purchase1 = jObj.getString("p_date");
                        String comment1 = jObj.getString("comment");
                        String address1 = jObj.getString("address");
                        String prod1 = jObj.getString("prod_name");


                        // Hides every input and its layout, so only the confirmation text stays
                        // visible.
                        DateEdit.setVisibility(View.GONE);
                        Family.setVisibility(View.GONE);
                        Model.setVisibility(View.GONE);
                        serialNo.setVisibility(View.GONE);
                        spinnerWarranty.setVisibility(View.GONE);
                        Complaint.setVisibility(View.GONE);
                        invoiceNo.setVisibility(View.GONE);
                        submitButton.setVisibility(View.GONE);
                        layoutWarranty.setVisibility(View.GONE);
                        layoutPurchase.setVisibility(View.GONE);
                        layoutComplaint.setVisibility(View.GONE);
                        layoutFamily.setVisibility(View.GONE);
                        layoutInvoice.setVisibility(View.GONE);
                        layoutModel.setVisibility(View.GONE);
                        layoutSerial.setVisibility(View.GONE);
                        String str_product = "Thank you for choosing Northwind." + "\n" + "We have received your complaint, our executive will get back to you soon." + "\n\n" + "Your complaint registration ID is : " + complaint1;
                        product_in.setText(str_product);
                        product_in.setVisibility(View.VISIBLE);
                        // The credentials must be in place before sendMail: createMessage reads
                        // the sender at once, and the Authenticator reads the credentials when the
                        // send authenticates.
                        nameCompany = "Northwind Home Products Ltd";
                        usernameCompany = "info@northwind-home.example";
                        passwordCompany = "YOUR_SMTP_PASSWORD";

                        String email_sub = "Complaint Registration Number : " + complaint1 + ".";
                        String email_str = "Dear " + name1 + ",\n\n" + "Thank you for writing to Northwind." +
                                "\n\n" + "We have received your complaint, our executive will get back to you soon." + "\n\n" + "Your complaint registration ID is : " + complaint1 + " for model " + model_str + " and serial number " + serial1 + ", please retain this number for any further service transactions." + "\n\n"
                                + "To obtain service, to avail information and assistance regarding AMC / service/ complaints LTW/ VBB kindly call us on our Toll Free # 1800 000 0000 / 9000000000 or email us on customercare@northwind-home.example during business hours 10.00am to 6.00pm from Monday to Saturday. \n\n"
                                + "Warm Regards," + "\n" + "Northwind Home Products Ltd " + "\n" + "(Formerly known as - Northwind Goods Ltd), " + "\n\n" + "Customer Care Team.";
                        // The first mail goes to the user with the complaint ID in its subject.
                        // The second goes to customer care with the full customer details.
                        sendMail(emailUser, email_sub, email_str);

                        String email_message_admin = "Dear Sir/Madam," + "\n\n" + "Complaint by customer, Details are as below :" + "\n\n" + "Complaint request ID  : " + complaint1 + "\n" + "Name                 :" + name1 + "\n" + "Contact Number       :" + contact1 + "\n" + "Address              :" + address1 + "\n" + "Email                :" + emailUser + "\n" + "Product Name         :" + family_str + "\n" + "Model Name           :" + model_str + "\n" + "Serial Number        :" + serial1 + "\n" + "Purchase Date        :" + purchase1 + "\n" + "Comment              :" + comment1 + "\n\n" + "Please Contact to customer as soon as possible." + "\n\n" + "Northwind Home Products Ltd, " + "\n" + "(Formerly known as - Northwind Goods Ltd) " + "\n\n" + "NORTHWIND AASAAN Team.";
                        sendMail("customercare@northwind-home.example", "Complaint", email_message_admin);
                    } else {
                        // Error complaint. Get the error message
                        String errorMsg = jObj.getString("error_msg");

                        // The server's error_msg is shown unchanged, and the form stays filled so
                        // the user can submit again.
                        Toast.makeText(getActivity().getApplicationContext(),
                                errorMsg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                    Toast.makeText(getActivity().getApplicationContext(), "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Handles a Volley network or HTTP failure: it logs and toasts the message, then
                // closes the dialog.
                Log.e(TAG, "Complaint Error: " + error.getMessage());
                Toast.makeText(getActivity().getApplicationContext(),
                        error.getMessage(), Toast.LENGTH_LONG).show();

                if (pDialog.isShowing())
                    pDialog.dismiss();
            }
        }) {

            // Volley calls this when it builds the body, so it sends the values the submit click
            // captured. The map keys are the form field names the server script receives.
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to post url
                Map<String, String> params = new HashMap<String, String>();
                params.put("String_Complaint", String_Complaint);
                params.put("String_Warranty", String_Warranty);

                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);

    }

    /**
     * Builds the spinner labels: the prompt at position 0, then one warranty number per fetched
     * entry in fetch order. With no warranties only the prompt is listed, so the detail fields are
     * never filled.
     */
    private void populateWarranty_number() {
        List<String> lables = new ArrayList<>();

        lables.add("Select Warranty Number");

        for (int i = 0; i < categoriesList_warranty.size(); i++) {
            lables.add(categoriesList_warranty.get(i).getName());
        }

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity().getApplicationContext(), R.layout.simple_spinner_item, lables);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinnerWarranty.setAdapter(dataAdapter);


        // The selection listener is attached inside a Runnable posted to the spinner, so it is set
        // later on the UI thread, after the pass that installed the adapter.
        spinnerWarranty.post(new Runnable() {
            public void run() {
                spinnerWarranty.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                        // Position 0 is the prompt. The detail fields and submit are hidden, and
                        // the toast built from the prompt label reads Please Select Warranty
                        // Number.
                        if (position == 0) {
                            DateEdit.setVisibility(View.GONE);
                            Family.setVisibility(View.GONE);
                            Model.setVisibility(View.GONE);
                            serialNo.setVisibility(View.GONE);
                            invoiceNo.setVisibility(View.GONE);
                            submitButton.setVisibility(View.GONE);
                            Toast.makeText(getActivity().getApplicationContext(), "Please " + arg0.getItemAtPosition(position).toString(), Toast.LENGTH_LONG).show();
                        } else {
                            DateEdit.setVisibility(View.VISIBLE);
                            //set date into date
                            String uri_date = get_purchase_date.get(position - 1);
                            DateEdit.setText(uri_date, TextView.BufferType.EDITABLE);

                            Family.setVisibility(View.VISIBLE);
                            // family_str and model_str are kept in fields because the success
                            // handler puts them in the mail bodies.
                            family_str = get_family.get(position - 1);
                            Family.setText(family_str, TextView.BufferType.EDITABLE);
                            Model.setVisibility(View.VISIBLE);
                            model_str = get_model.get(position - 1);
                            Model.setText(model_str, TextView.BufferType.EDITABLE);

                            serialNo.setVisibility(View.VISIBLE);
                            String serial_str = get_serial_no.get(position - 1);
                            serialNo.setText(serial_str, TextView.BufferType.EDITABLE);

                            invoiceNo.setVisibility(View.VISIBLE);
                            String invoice_str = get_invoice_no.get(position - 1);
                            invoiceNo.setText(invoice_str, TextView.BufferType.EDITABLE);

                            // Submit becomes visible only when a real warranty is chosen.
                            Complaint.setVisibility(View.VISIBLE);
                            submitButton.setVisibility(View.VISIBLE);

                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
            }

        });

    }

    /**
     * Async task to get json by making HTTP call
     */
    private class GetCategories_warranty extends AsyncTask<String, Void, Void> {

        /**
         * Runs on the UI thread before the fetch and replaces pDialog with a fetching dialog that
         * onPostExecute dismisses.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Fetching Warranty Details..");
            pDialog.setCancelable(false);
            pDialog.show();
        }


        /**
         * Posts the email as form field Email to the warranty script through ServiceHandler, then
         * parses the warranty array. All lists are cleared before refilling, so a second run does
         * not append duplicates. Every complete entry adds one value to each list in the same
         * order. A null reply or a JSONException only logs, and entries added before the failure
         * remain.
         */
        @Override
        protected Void doInBackground(String... Value) {

            String email_s1 = Value[0];

            // Making a request to url and getting response
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("Email", email_s1));
            ServiceHandler sh = new ServiceHandler();
            String jsonStr = sh.makeServiceCall(AppConfig.URL_GET_WARRANTY, ServiceHandler.POST, nameValuePairs);

            Log.e("Response: ", "> " + jsonStr);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Getting JSON Array node
                    JSONArray categories = jsonObj.getJSONArray("warranty");

                    // looping through All Categories
                    categoriesList_warranty.clear();
                    get_serial_no.clear();
                    get_invoice_no.clear();
                    get_family.clear();
                    get_model.clear();
                    get_purchase_date.clear();
                    for (int i = 0; i < categories.length(); i++) {
                        JSONObject catObj = (JSONObject) categories.get(i);
                        get_serial_no.add(catObj.getString("serial_no"));
                        get_invoice_no.add(catObj.getString("invoice_no"));
                        get_family.add(catObj.getString("prod_name"));
                        get_model.add(catObj.getString("model_name"));
                        get_purchase_date.add(catObj.getString("date"));
                        // Category pairs the numeric ID with the warranty number string; only the
                        // number appears in the spinner.
                        Category cat = new Category(catObj.getInt("ID"), catObj.getString("warranty_no"));
                        categoriesList_warranty.add(cat);
                    }
                } catch (final JSONException e) {

                    e.printStackTrace();
                }

            } else {
                Log.e("JSON Data", "Didn't receive any data from server!");
            }

            return null;
        }

        /**
         * Runs on the UI thread, so this is where the lists filled in the background reach the
         * spinner.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();

            // Fill the warranty spinner with the parsed data, unless the user has left the screen
            if (isAdded())
                populateWarranty_number();
        }

    }
}
