/*
 * Holds the backend endpoint addresses for the app's network calls. One base address, taken from
 * the backend.url system property when it is set, is joined with a relative script path for each
 * feature: login, AMC and accessories, complaints, installation, warranty, user data, contact and
 * images.
 */
package melvilor.food.app;

/**
 * Each derived field is built by string concatenation while the class initializes, so it keeps the
 * value URL had at that moment. Assigning URL later leaves the derived fields as they were, and
 * the property has to be set before this class is first used.
 */
public class AppConfig {
    // Server Url; the system property backend.url points it elsewhere, as the tests do
    public static String URL = System.getProperty("backend.url", "https://app-backend.example/aasaan_app/");

    // Server user login url
    public static String URL_REGISTER = URL + "Login/";
    public static String URL_RESET_PASS = URL + "Login/reset_pass.php";
    public static String URL_FORGOT_PASS_OTP = URL + "Login/verify_otp.php";
    public static String URL_SIGN_UP_OTP = URL + "Login/verify_sign_up_otp.php";
    public static String URL_RESEND_OTP = URL + "Login/resend_otp.php";

    //AMC and Accessories
    public static String URL_PRODUCT = URL + "AmcAcc/get_product.php";
    public static String URL_MODEL = URL + "AmcAcc/get_model.php";

    /**
     * The submission script resolves under the same AmcAcc folder as the product and model lookups
     * above it.
     */
    public static String URL_AMC_ACC = URL + "AmcAcc/add_amc_acc.php";

    //for Complaint
    public static String URL_GET_WARRANTY = URL + "Complaint/get_warranty.php";
    public static String URL_ADD_COMPLAINT = URL + "Complaint/add_complaint.php";

    //for Product Installation
    public static String URL_GET_WARRANTY_PRODUCT_INSTALLATION = URL + "ProductInstallation/get_warranty.php";
    public static String URL_ADD_PRODUCT_INSTALLATION = URL + "ProductInstallation/add_installation.php";

    //for Warranty
    public static String URL_PRODUCT_WARRANTY  = URL + "WarrantyRegistration/get_product.php";
    public static String URL_MODEL_WARRANTY  = URL + "WarrantyRegistration/get_model.php";
    public static String URL_ADD_WARRANTY  = URL + "WarrantyRegistration/add_warranty.php";

    //UserData
    public static String URL_GET_USER_WARRANTY = URL + "UserData/get_warranty.php";
    public static String URL_GET_USER_INSTALLATION = URL + "UserData/get_product_installation.php";
    public static String URL_GET_USER_COMPLAINT = URL + "UserData/get_complaint.php";
    public static String URL_GET_USER_AMC = URL + "UserData/get_amc.php";

    //ContactUs
    public static String URL_CONTACT_US = URL + "UserData/user_message.php";

    //Image
    public static String URL_UPLOAD_IMG = URL + "upload_image.php";
    public static String URL_GET_URL = URL + "GetURL/getURL.php";

}
