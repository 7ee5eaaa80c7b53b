/*
 * Holds the signed-in user's session, service switches, KYC details, payment-customer details and
 * app settings in static String fields, and writes each value to the app's default
 * SharedPreferences so it survives a restart. Save methods such as saveLoginSession, saveSettings
 * and saveIpayCustomerDetails first copy their arguments into the static fields and then write
 * each one under its own key, with a separate edit and apply for each. Most getters read the
 * stored value back, assign it to the matching static field and return it, so calling a getter
 * refreshes the static cache from storage. Every ...Prefs field refers to the same default
 * preferences file, so all keys share one namespace. A separate token and username pair, saved
 * from a JSON response, decides isLoggedIn, and the class also returns fixed JSON lists and builds
 * an HTML notice string.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Keeps the user's session values in static fields and mirrors them into the default shared preferences.
 */
public class SessionManager {

    /**
     * The service flags declared with "true" read as enabled before any login save or getter runs;
     * saveLoginSession and the matching getters overwrite them. Because these fields are static,
     * every SessionManager instance reads and writes the same cache.
     */
    public static String gasAllowed = "true";
    public static String rblSession;
    public static String insuranceEnabled = "true";
    public static String rblCustomer;
    public static String impsEnabled = "true";
    public static String senderName;
    public static String dthConnection = "true";
    public static String senderLimit;
    public static String busBooking = "true";
    public static String gender;
    public static String impsTwo = "true";
    public static String allowVendor;
    public static String separatedDmrBalance = "true";
    public static String allowDealer;
    /**
     * These cached values start as null and stay null until a save method or the matching getter
     * assigns them, so code that reads a field directly before either has run sees null rather
     * than the stored value.
     */
    public static String icon, allowMasterDealer, provider, allowSuperDealer, mobileNumber, masterDistPackage, amount,
            distributorPackage, time, retailerPackage, rechargeStatus, ipay, op, ipayCustomer, mode, ipayId, add,
            ipayName, reverse, ipayMobile, pay, ipayAddress, request, ipayPincode, dmrUserBalance, ipayCity,
            customerNo, ipayState, website, ipayKycStatus, contact, ipayKycDocs, email, ipayConsumedLimit, address,
            ipayRemainingLimit, hours, ipayIsVerified;
    /**
     * Used as the log tag for Log.d, Log.e and ErrorLogger.log calls in this class.
     */
    public static String TAG = "SessionManager";
    public static String backValue, image, backPath, img, checkGst, regId, forceGst, deviceLocation, gstReadOnly,
            deviceId, allowGstSkip, userLogin, isUsername, userName, spName, userPass, ekoName, userBalance,
            clareName, userLastLogin, ipayDmrName, userLastActivity, balance, userEmail, remitLimitAvailable,
            userPrevLogin, members, userPrevActivity, aadhaarNumber, userApiToken, pancard, firstName, gstin,
            lastName, isAadhaarVerified, dob, isPancardVerified, role, isGstinVerified, appNotice, aadhaarFilePath;
    public static String prepaid = "true";
    public static String pancardFilePath;
    public static String postpaid = "true";
    public static String aadhaarAndPanValidation;
    public static String dth = "true";
    public static String pancardValidation;
    public static String dataCard = "true";
    public static String show;
    public static String electricity = "true";
    public static String rbl;
    /**
     * Reassigned before each write, so after any save call it holds the last editor that was used;
     * nothing reads it between calls.
     */
    public SharedPreferences.Editor editor;
    /**
     * Set by the constructor and replaced by saveLoginSession; the preference fields keep whatever
     * file they obtained in the constructor.
     */
    public Context context;

    /**
     * Holds the token and username written by saveToken and read by isLoggedIn, getToken and
     * getUsername.
     */
    public SharedPreferences authPrefs;
    public SharedPreferences iconPrefs;
    public SharedPreferences imgPrefs;
    public SharedPreferences regPrefs;
    public SharedPreferences imagePrefs;
    public SharedPreferences deviceLocPrefs;
    public SharedPreferences deviceIdPrefs;
    public SharedPreferences userLoginPrefs;
    public SharedPreferences userNamePrefs;
    public SharedPreferences userPassPrefs;
    public SharedPreferences userBalancePrefs;
    public SharedPreferences userLastLoginPrefs;
    public SharedPreferences userLastActivityPrefs;
    public SharedPreferences userEmailPrefs;
    public SharedPreferences userPrevLoginPrefs;
    public SharedPreferences userPrevActivityPrefs;
    public SharedPreferences userApiTokenPrefs;
    public SharedPreferences firstNamePrefs;
    public SharedPreferences lastNamePrefs;
    public SharedPreferences dobPrefs;
    public SharedPreferences rolePrefs;
    public SharedPreferences appNoticePrefs;
    public SharedPreferences prepaidPrefs;
    public SharedPreferences postpaidPrefs;
    public SharedPreferences dthPrefs;
    public SharedPreferences dataCardPrefs;
    public SharedPreferences electricityPrefs;
    public SharedPreferences gasPrefs;
    public SharedPreferences insurancePrefs;
    public SharedPreferences impsPrefs;
    public SharedPreferences dthConnectionPrefs;
    public SharedPreferences busBookingPrefs;
    public SharedPreferences impsTwoPrefs;
    public SharedPreferences separatedDmrBalancePrefs;
    public SharedPreferences providerPrefs;
    public SharedPreferences mobileNumberPrefs;
    public SharedPreferences amountPrefs;
    public SharedPreferences timePrefs;
    public SharedPreferences rechargeStatusPrefs;
    public SharedPreferences opPrefs;
    public SharedPreferences dmrBalancePrefs;
    public SharedPreferences modePrefs;
    public SharedPreferences addPrefs;
    public SharedPreferences reversePrefs;
    public SharedPreferences payPrefs;
    public SharedPreferences requestPrefs;
    public SharedPreferences customerPrefs;
    public SharedPreferences settingsPrefs;
    public SharedPreferences balancePrefs;
    public SharedPreferences remitLimitPrefs;
    public SharedPreferences membersPrefs;
    public SharedPreferences aadhaarNumberPrefs;
    public SharedPreferences pancardPrefs;
    public SharedPreferences gstinPrefs;
    public SharedPreferences aadhaarVerifiedPrefs;
    public SharedPreferences panVerifiedPrefs;
    public SharedPreferences gstinVerifiedPrefs;
    public SharedPreferences aadhaarFilePrefs;
    public SharedPreferences pancardFilePrefs;
    public SharedPreferences aadhaarPanValidationPrefs;
    public SharedPreferences pancardValidationPrefs;
    public SharedPreferences showPrefs;
    public SharedPreferences rblPrefs;
    public SharedPreferences masterDistPrefs;
    public SharedPreferences distributorPrefs;
    public SharedPreferences retailerPrefs;
    public SharedPreferences allowVendorPrefs;
    public SharedPreferences allowDealerPrefs;
    public SharedPreferences allowMasterDealerPrefs;
    public SharedPreferences allowSuperDealerPrefs;
    public SharedPreferences ipayPrefs;

    /**
     * Each preference field gets the default SharedPreferences for the given context, so a value
     * written through one field, for example rblPrefs, can be read through any other field. The
     * context must be non-null for these lookups.
     */
    public SessionManager(Context context) {
        this.context = context;
        // ImageLoader is a process-wide singleton; the isInited check makes only the first
        // SessionManager built in a process apply the default configuration, and later
        // constructions leave the existing configuration as it is.
        ImageLoader config = ImageLoader.getInstance();
        if (!config.isInited()) {
            config.init(ImageLoaderConfiguration.createDefault(this.context));
        }
        // All of the following assignments return the same preferences object, so key names, not
        // field names, keep values apart. Two fields writing the same key would overwrite each
        // other.
        authPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        iconPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        imgPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        regPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        imagePrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        deviceLocPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        deviceIdPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        userLoginPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        userNamePrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        userPassPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        userBalancePrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        userLastLoginPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        userLastActivityPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        userEmailPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        userPrevLoginPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        userPrevActivityPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        userApiTokenPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        firstNamePrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        lastNamePrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        dobPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        rolePrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        appNoticePrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        prepaidPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        postpaidPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        dthPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        dataCardPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        electricityPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        gasPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        insurancePrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        impsPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        dthConnectionPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        busBookingPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        impsTwoPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        separatedDmrBalancePrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        providerPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        mobileNumberPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        amountPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        timePrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        rechargeStatusPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        opPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        dmrBalancePrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        modePrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        addPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        reversePrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        payPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        requestPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        customerPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        settingsPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        balancePrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        remitLimitPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        membersPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        aadhaarNumberPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        pancardPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        gstinPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        aadhaarVerifiedPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        panVerifiedPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        gstinVerifiedPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        aadhaarFilePrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        pancardFilePrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        aadhaarPanValidationPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        pancardValidationPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        showPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        rblPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        masterDistPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        distributorPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        retailerPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        allowVendorPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        allowDealerPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        allowMasterDealerPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        allowSuperDealerPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        ipayPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    /**
     * Returns a fixed JSON array of objects with title and code fields; nothing is read from
     * storage and every call returns identical text, so callers may parse it as often as needed.
     */
    public String getRegionsJson() {
        return "[{\"title\":\"Rest of India\",\"code\":\"131\"},{\"title\":\"South India\",\"code\":\"132\"}]";
    }

    /**
     * Fixed JSON array of title and code objects, returned as-is without reading storage; the
     * order of entries is the order callers receive after parsing.
     */
    public String getStatesJson() {
        return "[{\"title\":\"Andhara Pradesh & Telangana\",\"code\":\"70\"},{\"title\":\"Assam\",\"code\":\"71\"},{\"title\":\"Bihar & Jharkhand\",\"code\":\"72\"},{\"title\":\"Chennai\",\"code\":\"73\"},{\"title\":\"Delhi NCR\",\"code\":\"74\"},{\"title\":\"Gujarat\",\"code\":\"75\"},{\"title\":\"Himachal Pradesh\",\"code\":\"76\"},{\"title\":\"Haryana\",\"code\":\"77\"},{\"title\":\"Jammu & Kashmir\",\"code\":\"78\"},{\"title\":\"Kerala\",\"code\":\"79\"},{\"title\":\"Karnataka\",\"code\":\"80\"},{\"title\":\"Kolkata\",\"code\":\"81\"},{\"title\":\"Madhya Pradesh & Chattisgarh\",\"code\":\"83\"},{\"title\":\"Maharashtra & Goa\",\"code\":\"82\"},{\"title\":\"Mumbai\",\"code\":\"84\"},{\"title\":\"North East\",\"code\":\"85\"},{\"title\":\"Odisha\",\"code\":\"86\"},{\"title\":\"Punjab\",\"code\":\"87\"},{\"title\":\"Rajasthan\",\"code\":\"88\"},{\"title\":\"Tamil Nadu\",\"code\":\"89\"},{\"title\":\"Uttar Pradesh East\",\"code\":\"90\"},{\"title\":\"Uttar Pradesh West\",\"code\":\"91\"},{\"title\":\"Uttarakhand\",\"code\":\"92\"},{\"title\":\"West Bengal\",\"code\":\"93\"}]";
    }

    /**
     * Fixed JSON array of operator objects with operator, code, simple and roffer fields; callers
     * pick the field they need from each entry.
     */
    public String getMobileOperatorsJson() {
        return "[{\"operator\":\"Airtel\",\"code\":\"1\",\"simple\":\"10\",\"roffer\":\"10\"},{\"operator\":\"Bsnl\",\"code\":\"2\",\"simple\":\"11\",\"roffer\":\"11\"},{\"operator\":\"BSNL Special\",\"code\":\"32\",\"simple\":\"11\",\"roffer\":\"11\"},{\"operator\":\"Docomo\",\"code\":\"13\",\"simple\":\"12\",\"roffer\":\"12\"},{\"operator\":\"Docomo Special\",\"code\":\"31\",\"simple\":\"12\",\"roffer\":\"12\"},{\"operator\":\"Idea\",\"code\":\"4\",\"simple\":\"13\",\"roffer\":\"13\"},{\"operator\":\"Reliance Jio\",\"code\":\"167\",\"simple\":\"14\",\"roffer\":\"14\"},{\"operator\":\"Vodafone\",\"code\":\"5\",\"simple\":\"15\",\"roffer\":\"15\"}]";
    }

    /**
     * Fixed JSON array of operator objects with operator, code, custinfo and plan fields, returned
     * unchanged on every call.
     */
    public String getDthOperatorsJson() {
        return "[{\"operator\":\"Airtel DTH\",\"code\":\"22\",\"custinfo\":\"30\",\"plan\":\"30\"},{\"operator\":\"Big Tv\",\"code\":\"17\",\"custinfo\":\"31\",\"plan\":\"31\"},{\"operator\":\"Dish TV \",\"code\":\"17\",\"custinfo\":\"32\",\"plan\":\"32\"},{\"operator\":\"Tata Sky\",\"code\":\"19\",\"custinfo\":\"34\",\"plan\":\"34\"},{\"operator\":\"Videocon D2h\",\"code\":\"21\",\"custinfo\":\"35\",\"plan\":\"35\"},{\"operator\":\"Sun TV\",\"code\":\"20\",\"custinfo\":\"33\",\"plan\":\"33\"}]";
    }

    /**
     * Arguments are taken by position, so callers must pass them in exactly this order; swapping
     * two String arguments still compiles but stores values under the wrong keys. lastName and dob
     * must not be null, because equals is called on them below.
     */
    public void saveLoginSession(Context context, String userLogin, String userName, String userPass, String userBalance,
            String userLastLogin, String userLastActivity, String userEmail, String userPrevLogin,
            String userPrevActivity, String userApiToken, String ignoredValue, String firstName, String lastName,
            String prepaid, String postpaid, String dth, String dataCard, String electricity, String gas,
            String insurance, String impsValue, String dthConnection, String busBooking, String dob, String role,
            String provider, String mobileNumber, String amount, String time, String rechargeStatus, String add,
            String reverse, String pay, String request, String image, String img, String impsTwoValue,
            String separatedDmrBalance, String dmrUserBalance, String icon, String members, String aadhaarNumber,
            String pancard, String gstin, String isAadhaarVerified, String isPancardVerified,
            String isGstinVerified, String aadhaarFilePath, String pancardFilePath,
            String aadhaarAndPanValidation, String pancardValidation, String show, String rblValue,
            String masterDistPackage, String distributorPackage, String retailerPackage, String allowVendor,
            String allowDealer, String allowMasterDealer, String allowSuperDealer, String ipay) {
        // Replaces the stored context with the one passed in; the preference fields are not looked
        // up again, so they still point at the file obtained in the constructor.
        this.context = context;
        SessionManager.userLogin = userLogin;
        SessionManager.userName = userName;
        SessionManager.userPass = userPass;
        SessionManager.userBalance = userBalance;
        SessionManager.dmrUserBalance = dmrUserBalance;
        SessionManager.userLastLogin = userLastLogin;
        SessionManager.userLastActivity = userLastActivity;
        SessionManager.userEmail = userEmail;
        SessionManager.userPrevLogin = userPrevLogin;
        SessionManager.userPrevActivity = userPrevActivity;
        SessionManager.userApiToken = userApiToken;
        SessionManager.firstName = firstName;
        // A literal "null" string becomes an empty string. Example: lastName "null" leaves
        // SessionManager.lastName as "" and stores "" under LAST, so getLastName later returns ""
        // rather than its "ABCD" default.
        if (lastName.equals("null")) {
            SessionManager.lastName = "";
        } else {
            SessionManager.lastName = lastName;
        }
        // Same rule as lastName: a dob of "null" is kept and stored as "", and any other value is
        // kept unchanged.
        if (dob.equals("null")) {
            SessionManager.dob = "";
        } else {
            SessionManager.dob = dob;
        }
        SessionManager.role = role;
        SessionManager.add = add;
        SessionManager.reverse = reverse;
        SessionManager.pay = pay;
        SessionManager.request = request;
        SessionManager.prepaid = prepaid;
        SessionManager.postpaid = postpaid;
        SessionManager.dth = dth;
        SessionManager.dataCard = dataCard;
        SessionManager.electricity = electricity;
        // gas and insurance arguments go into gasAllowed and insuranceEnabled, which are the
        // fields written to GAS and INSURENCE further down.
        gasAllowed = gas;
        // impsEnabled, impsTwo and rbl are set to the fixed text "false" here, and these fixed
        // values are what gets stored under IMPS, IMPS_TWO and RBL below.
        impsEnabled = "false";
        insuranceEnabled = insurance;
        SessionManager.dthConnection = dthConnection;
        SessionManager.busBooking = busBooking;
        impsTwo = "false";
        rbl = "false";
        SessionManager.separatedDmrBalance = separatedDmrBalance;
        SessionManager.ipay = ipay;
        SessionManager.provider = provider;
        SessionManager.mobileNumber = mobileNumber;
        SessionManager.amount = amount;
        SessionManager.time = time;
        SessionManager.rechargeStatus = rechargeStatus;
        SessionManager.image = image;
        SessionManager.img = img;
        SessionManager.icon = icon;
        SessionManager.members = members;
        SessionManager.aadhaarNumber = aadhaarNumber;
        SessionManager.pancard = pancard;
        SessionManager.gstin = gstin;
        SessionManager.isAadhaarVerified = isAadhaarVerified;
        SessionManager.isPancardVerified = isPancardVerified;
        SessionManager.isGstinVerified = isGstinVerified;
        SessionManager.aadhaarFilePath = aadhaarFilePath;
        SessionManager.pancardFilePath = pancardFilePath;
        SessionManager.aadhaarAndPanValidation = aadhaarAndPanValidation;
        SessionManager.pancardValidation = pancardValidation;
        SessionManager.show = show;
        SessionManager.masterDistPackage = masterDistPackage;
        SessionManager.distributorPackage = distributorPackage;
        SessionManager.retailerPackage = retailerPackage;
        SessionManager.allowVendor = allowVendor;
        SessionManager.allowDealer = allowDealer;
        SessionManager.allowMasterDealer = allowMasterDealer;
        SessionManager.allowSuperDealer = allowSuperDealer;
        // Each key gets its own edit and apply; apply updates the in-memory preferences at once
        // and writes to disk in the background, so getters called right after this method already
        // see the new values.
        editor = allowVendorPrefs.edit();
        editor.putString("ALLOWVENDOR", SessionManager.allowVendor);
        editor.apply();
        editor = allowDealerPrefs.edit();
        editor.putString("ALLOWDEALER", SessionManager.allowDealer);
        editor.apply();
        editor = allowMasterDealerPrefs.edit();
        editor.putString("ALLOWMDEALER", SessionManager.allowMasterDealer);
        editor.apply();
        editor = allowSuperDealerPrefs.edit();
        editor.putString("ALLOWSDEALER", SessionManager.allowSuperDealer);
        editor.apply();
        editor = masterDistPrefs.edit();
        editor.putString("DOWNLINE_MASTERDISTPACKAGE", SessionManager.masterDistPackage);
        editor.apply();
        editor = distributorPrefs.edit();
        editor.putString("DOWNLINE_DISTRIBUTORPACKAGE", SessionManager.distributorPackage);
        editor.apply();
        editor = retailerPrefs.edit();
        editor.putString("DOWNLINE_RETAILERPACKAGE", SessionManager.retailerPackage);
        editor.apply();
        editor = showPrefs.edit();
        editor.putString("SHOW", SessionManager.show);
        editor.apply();
        editor = aadhaarPanValidationPrefs.edit();
        editor.putString("AADHAARANDPANVALIDATION", SessionManager.aadhaarAndPanValidation);
        editor.apply();
        editor = pancardValidationPrefs.edit();
        editor.putString("PANCARDVALIDATION", SessionManager.pancardValidation);
        editor.apply();
        editor = aadhaarFilePrefs.edit();
        editor.putString("AADHAARFILEPATH", SessionManager.aadhaarFilePath);
        editor.apply();
        editor = pancardFilePrefs.edit();
        editor.putString("PANCARDFILEPATH", SessionManager.pancardFilePath);
        editor.apply();
        editor = aadhaarVerifiedPrefs.edit();
        editor.putString("ISAADHARVERIFIED", SessionManager.isAadhaarVerified);
        editor.apply();
        editor = panVerifiedPrefs.edit();
        editor.putString("ISPANCARDVERIFIED", SessionManager.isPancardVerified);
        editor.apply();
        editor = gstinVerifiedPrefs.edit();
        editor.putString("ISGSTINVERIFIED", SessionManager.isGstinVerified);
        editor.apply();
        editor = aadhaarNumberPrefs.edit();
        editor.putString("AADHAAR_NUMBER", SessionManager.aadhaarNumber);
        editor.apply();
        editor = pancardPrefs.edit();
        editor.putString("PANCARD", SessionManager.pancard);
        editor.apply();
        editor = gstinPrefs.edit();
        editor.putString("GSTIN", SessionManager.gstin);
        editor.apply();
        editor = membersPrefs.edit();
        editor.putString("MEMBERS", SessionManager.members);
        editor.apply();
        editor = iconPrefs.edit();
        editor.putString("ICON", SessionManager.icon);
        editor.apply();
        editor = imagePrefs.edit();
        editor.putString("IMAGE", SessionManager.image);
        editor.apply();
        editor = imgPrefs.edit();
        editor.putString("IMG", SessionManager.img);
        editor.apply();
        editor = userLoginPrefs.edit();
        // USER_LOGIN is also written by saveOtpSession, so whichever of the two runs last decides
        // what getUserLogin returns.
        editor.putString("USER_LOGIN", SessionManager.userLogin);
        editor.apply();
        editor = userNamePrefs.edit();
        editor.putString("USER_NAME", SessionManager.userName);
        editor.apply();
        editor = userPassPrefs.edit();
        editor.putString("USER_PASS", SessionManager.userPass);
        editor.apply();
        editor = userBalancePrefs.edit();
        editor.putString("USER_BALANCE", SessionManager.userBalance);
        editor.apply();
        editor = userLastLoginPrefs.edit();
        editor.putString("USER_LAST_LOGIN", SessionManager.userLastLogin);
        editor.apply();
        editor = userLastActivityPrefs.edit();
        editor.putString("USER_LAST_ACTIVITY", SessionManager.userLastActivity);
        editor.apply();
        editor = userEmailPrefs.edit();
        editor.putString("USER_EMAIL", SessionManager.userEmail);
        editor.apply();
        editor = userPrevLoginPrefs.edit();
        editor.putString("USER_PREV_LOGIN", SessionManager.userPrevLogin);
        editor.apply();
        editor = userPrevActivityPrefs.edit();
        editor.putString("USER_PREV_ACTIVITY", SessionManager.userPrevActivity);
        editor.apply();
        editor = userApiTokenPrefs.edit();
        // USER_API_TOKEN is separate from the token key used by saveToken and isLoggedIn; the two
        // tokens are stored and read independently.
        editor.putString("USER_API_TOKEN", SessionManager.userApiToken);
        editor.apply();
        editor = firstNamePrefs.edit();
        editor.putString("FIRST", SessionManager.firstName);
        editor.apply();
        editor = lastNamePrefs.edit();
        editor.putString("LAST", SessionManager.lastName);
        editor.apply();
        editor = dobPrefs.edit();
        // The key is spelled DBO here and in getDob; renaming it in one place only makes getDob
        // fall back to its default.
        editor.putString("DBO", SessionManager.dob);
        editor.apply();
        editor = rolePrefs.edit();
        editor.putString("ROLE", SessionManager.role);
        editor.apply();
        editor = addPrefs.edit();
        editor.putString("ADD", SessionManager.add);
        editor.apply();
        editor = payPrefs.edit();
        editor.putString("PAY", SessionManager.pay);
        editor.apply();
        editor = requestPrefs.edit();
        editor.putString("REQUEST", SessionManager.request);
        editor.apply();
        editor = reversePrefs.edit();
        // The key is the mixed-case Reverse, matching getReverse; preference keys are
        // case-sensitive, so REVERSE would be a different entry.
        editor.putString("Reverse", SessionManager.reverse);
        editor.apply();
        editor = prepaidPrefs.edit();
        editor.putString("PREPAID", SessionManager.prepaid);
        editor.apply();
        editor = postpaidPrefs.edit();
        editor.putString("POSTPAID", SessionManager.postpaid);
        editor.apply();
        editor = dthPrefs.edit();
        editor.putString("DTH", SessionManager.dth);
        editor.apply();
        editor = dataCardPrefs.edit();
        editor.putString("DATACARD", SessionManager.dataCard);
        editor.apply();
        editor = electricityPrefs.edit();
        editor.putString("ELECTRICITY", SessionManager.electricity);
        editor.apply();
        editor = gasPrefs.edit();
        // GAS and INSURENCE take their values from gasAllowed and insuranceEnabled set above;
        // INSURENCE is the exact stored key, spelling included.
        editor.putString("GAS", gasAllowed);
        editor.apply();
        editor = insurancePrefs.edit();
        editor.putString("INSURENCE", insuranceEnabled);
        editor.apply();
        editor = impsPrefs.edit();
        // Because impsEnabled was set to "false" above, IMPS always holds "false" after this
        // method, and getImps then returns "false" rather than its "true" default.
        editor.putString("IMPS", impsEnabled);
        editor.apply();
        editor = impsTwoPrefs.edit();
        editor.putString("IMPS_TWO", impsTwo);
        editor.apply();
        editor = rblPrefs.edit();
        editor.putString("RBL", rbl);
        editor.apply();
        editor = dmrBalancePrefs.edit();
        // dmrUserBalance is kept under its own key, separate from USER_BALANCE, and
        // getDmrUserBalance reads it with a default of "0.0".
        editor.putString("DMRUSER_BALANCE", SessionManager.dmrUserBalance);
        editor.apply();
        editor = separatedDmrBalancePrefs.edit();
        editor.putString("SEPARATEDMRBALANCE", SessionManager.separatedDmrBalance);
        editor.apply();
        editor = ipayPrefs.edit();
        editor.putString("IPAY", SessionManager.ipay);
        editor.apply();
        editor = dthConnectionPrefs.edit();
        editor.putString("DTHCONNECTION", SessionManager.dthConnection);
        editor.apply();
        editor = busBookingPrefs.edit();
        editor.putString("BUSBOOKING", SessionManager.busBooking);
        editor.apply();
        editor = providerPrefs.edit();
        editor.putString("PROVIDER", SessionManager.provider);
        editor.apply();
        editor = mobileNumberPrefs.edit();
        editor.putString("MOBILENUMBER", SessionManager.mobileNumber);
        editor.apply();
        editor = amountPrefs.edit();
        editor.putString("AMOUNT", SessionManager.amount);
        editor.apply();
        editor = timePrefs.edit();
        editor.putString("TIME", SessionManager.time);
        editor.apply();
        editor = rechargeStatusPrefs.edit();
        editor.putString("RECHARGESTATUS", SessionManager.rechargeStatus);
        editor.apply();
        if (AppConstants.debugLogging) {
            Log.d(TAG, "User login session modified!");
        }
    }

    /**
     * Writes only the login id, API token and device id and leaves every other login value as it
     * was; DEVICEID is the same key that setDeviceId writes and getDeviceId reads.
     */
    public void saveOtpSession(String userLogin, String userApiToken, String deviceId) {
        SessionManager.userLogin = userLogin;
        SessionManager.userApiToken = userApiToken;
        SessionManager.deviceId = deviceId;
        editor = userLoginPrefs.edit();
        editor.putString("USER_LOGIN", SessionManager.userLogin);
        editor.apply();
        editor = userApiTokenPrefs.edit();
        editor.putString("USER_API_TOKEN", SessionManager.userApiToken);
        editor.apply();
        editor = deviceIdPrefs.edit();
        editor.putString("DEVICEID", SessionManager.deviceId);
        editor.apply();
        if (AppConstants.debugLogging) {
            Log.d(TAG, "User login otp session modified!");
        }
    }

    /**
     * All twelve values go into the ipay static fields and into ipayPrefs under IPAY_ keys. The
     * getters for these keys read storage directly and do not refresh the static fields, so the
     * static copies change only here.
     */
    public void saveIpayCustomerDetails(String id, String name, String mobile, String address, String pincode,
            String city, String state, String kycStatus, String kycDocs, String consumedLimit,
            String remainingLimit, String isVerified) {
        ipayId = id;
        ipayName = name;
        ipayMobile = mobile;
        ipayAddress = address;
        ipayPincode = pincode;
        ipayCity = city;
        ipayState = state;
        ipayKycStatus = kycStatus;
        ipayKycDocs = kycDocs;
        ipayConsumedLimit = consumedLimit;
        ipayRemainingLimit = remainingLimit;
        ipayIsVerified = isVerified;
        // Each key is committed with its own apply; the values are independent, so a reader may
        // see some of the new keys before the rest are written.
        editor = ipayPrefs.edit();
        editor.putString("IPAY_ID", ipayId);
        editor.apply();
        editor = ipayPrefs.edit();
        editor.putString("IPAY_NAME", ipayName);
        editor.apply();
        editor = ipayPrefs.edit();
        editor.putString("IPAY_MOBILE", ipayMobile);
        editor.apply();
        editor = ipayPrefs.edit();
        editor.putString("IPAY_ADDRESS", ipayAddress);
        editor.apply();
        editor = ipayPrefs.edit();
        editor.putString("IPAY_PINCODE", ipayPincode);
        editor.apply();
        editor = ipayPrefs.edit();
        editor.putString("IPAY_CITY", ipayCity);
        editor.apply();
        editor = ipayPrefs.edit();
        editor.putString("IPAY_STATE", ipayState);
        editor.apply();
        editor = ipayPrefs.edit();
        editor.putString("IPAY_KYCSTATUS", ipayKycStatus);
        editor.apply();
        editor = ipayPrefs.edit();
        editor.putString("IPAY_KYCDOCS", ipayKycDocs);
        editor.apply();
        editor = ipayPrefs.edit();
        editor.putString("IPAY_CONSUMEDLIMIT", ipayConsumedLimit);
        editor.apply();
        editor = ipayPrefs.edit();
        editor.putString("IPAY_REMAININGLIMIT", ipayRemainingLimit);
        editor.apply();
        editor = ipayPrefs.edit();
        editor.putString("IPAY_IS_VERIFIED", ipayIsVerified);
        editor.apply();
    }

    /**
     * All sixteen values go into settingsPrefs; EMAIL and ADDRESS here are distinct from
     * USER_EMAIL written by saveLoginSession, and hours is stored under HRS and backValue under
     * BACK.
     */
    public void saveSettings(String website, String contact, String email, String address, String hours,
            String backValue, String backPath, String checkGst, String forceGst, String gstReadOnly,
            String allowGstSkip, String isUsername, String spName, String ekoName, String clareName,
            String ipayDmrName) {
        SessionManager.website = website;
        SessionManager.contact = contact;
        SessionManager.email = email;
        SessionManager.address = address;
        SessionManager.hours = hours;
        SessionManager.backValue = backValue;
        SessionManager.backPath = backPath;
        SessionManager.checkGst = checkGst;
        SessionManager.forceGst = forceGst;
        SessionManager.gstReadOnly = gstReadOnly;
        SessionManager.allowGstSkip = allowGstSkip;
        SessionManager.isUsername = isUsername;
        SessionManager.spName = spName;
        SessionManager.ekoName = ekoName;
        SessionManager.clareName = clareName;
        SessionManager.ipayDmrName = ipayDmrName;
        // One edit and apply per key, as elsewhere in this class; getters read the in-memory copy,
        // so they see each value as soon as its apply returns.
        editor = settingsPrefs.edit();
        editor.putString("WEBSITE", SessionManager.website);
        editor.apply();
        editor = settingsPrefs.edit();
        editor.putString("CONTACT", SessionManager.contact);
        editor.apply();
        editor = settingsPrefs.edit();
        editor.putString("EMAIL", SessionManager.email);
        editor.apply();
        editor = settingsPrefs.edit();
        editor.putString("ADDRESS", SessionManager.address);
        editor.apply();
        editor = settingsPrefs.edit();
        editor.putString("HRS", SessionManager.hours);
        editor.apply();
        editor = settingsPrefs.edit();
        editor.putString("BACK", SessionManager.backValue);
        editor.apply();
        editor = settingsPrefs.edit();
        editor.putString("BACKPATH", SessionManager.backPath);
        editor.apply();
        editor = settingsPrefs.edit();
        editor.putString("CHECKGST", SessionManager.checkGst);
        editor.apply();
        editor = settingsPrefs.edit();
        editor.putString("FORCEGST", SessionManager.forceGst);
        editor.apply();
        editor = settingsPrefs.edit();
        editor.putString("GSTREADONLY", SessionManager.gstReadOnly);
        editor.apply();
        editor = settingsPrefs.edit();
        editor.putString("ALLOWGSTSKIP", SessionManager.allowGstSkip);
        editor.apply();
        editor = settingsPrefs.edit();
        editor.putString("ISUSERNAME", SessionManager.isUsername);
        editor.apply();
        editor = settingsPrefs.edit();
        editor.putString("SPNAME", SessionManager.spName);
        editor.apply();
        editor = settingsPrefs.edit();
        editor.putString("EKONAME", SessionManager.ekoName);
        editor.apply();
        editor = settingsPrefs.edit();
        editor.putString("CLARENAME", SessionManager.clareName);
        editor.apply();
        editor = settingsPrefs.edit();
        editor.putString("IPAYDMRNAME", SessionManager.ipayDmrName);
        editor.apply();
        if (AppConstants.debugLogging) {
            Log.d(TAG, "User settings session modified!");
        }
    }

    /**
     * Expects a JSON object whose nested entry holds token and username; on any parse or lookup
     * failure nothing more is written and the error is logged instead of thrown.
     */
    public void saveToken(String response) {
        try {
            // The whole response is parsed as a JSON object before the emptiness test below, so a
            // body such as "[]" or "" throws here and ends in the catch rather than being skipped
            // by that test.
            JSONObject json = new JSONObject(response);

            if (!response.equals("null") && !response.equals("") && !response.equals("[]") && response.length() > 0) {
                // The nested value is read as a string under the concatenated key and parsed
                // again. Both token and username are read before any write, so a response lacking
                // username throws and leaves the previously stored token in place.
                JSONObject result = new JSONObject(json.getString("com.wlsst" + "multi"));

                String token = result.getString("token");
                String username = result.getString("username");

                // token and username go to authPrefs with separate applies; isLoggedIn needs both
                // to be non-empty.
                editor = authPrefs.edit();
                editor.putString("token", token);
                editor.apply();

                editor = authPrefs.edit();
                editor.putString("username", username);
                editor.apply();
            }
        } catch (Exception e) {
            // The raw response text, not the caught exception, is wrapped and passed to
            // ErrorLogger, so the log shows what was received.
            ErrorLogger.logException(new Exception(response));
            if (AppConstants.debugLogging) {
                Log.e(TAG, e.toString());
            }
        }

    }

    /**
     * Returns true only when both token and username are stored and non-empty. Example: a stored
     * token with no username returns false at the second check.
     */
    public boolean isLoggedIn() {
        try {
            if (authPrefs.getString("token", "").equals(""))
                return false;

            if (authPrefs.getString("username", "").equals(""))
                return false;
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Stores the plan-service credentials that the remote config value carries; login is enabled
     * when both are there.
     */
    public void setLoginEnabled(String configValue) {
        saveToken(configValue);
    }

    public boolean isLoginEnabled() {
        return isLoggedIn();
    }

    /**
     * Returns "" when saveToken has never stored a token; isLoggedIn treats that same "" as logged
     * out.
     */
    public String getToken() {
        return authPrefs.getString("token", "");
    }

    public String getUsername() {
        return authPrefs.getString("username", "");
    }

    /**
     * Stores the list as Gson JSON under USER_APP_NOTICE, the same key buildAppNoticeHtml
     * overwrites with HTML, so whichever of the two ran last decides what that key holds.
     */
    public void setAppNotices(List<NoticeItem> appNoticeArrayList) {
        editor = appNoticePrefs.edit();
        appNotice = new Gson().toJson(appNoticeArrayList);
        editor.putString("USER_APP_NOTICE", appNotice);
        editor.apply();
        if (AppConstants.debugLogging) {
            Log.d(TAG, "User Notices session modified!");
        }
    }

    /**
     * The settings getters read keys written only by saveSettings and return "" until it has run;
     * each call also refreshes the matching static field.
     */
    public String getAllowGstSkip() {
        return allowGstSkip = settingsPrefs.getString("ALLOWGSTSKIP", "");
    }

    public String getCheckGst() {
        return checkGst = settingsPrefs.getString("CHECKGST", "");
    }

    public String getForceGst() {
        return forceGst = settingsPrefs.getString("FORCEGST", "");
    }

    public String getIsUsername() {
        return isUsername = settingsPrefs.getString("ISUSERNAME", "");
    }

    /**
     * Both file-path getters return "" until saveLoginSession has stored a path.
     */
    public String getPancardFilePath() {
        return pancardFilePath = pancardFilePrefs.getString("PANCARDFILEPATH", "");
    }

    public String getAadhaarFilePath() {
        return aadhaarFilePath = aadhaarFilePrefs.getString("AADHAARFILEPATH", "");
    }

    /**
     * Ignores null, the text "null" and the empty string, leaving both the static field and stored
     * value untouched. Example: setUserBalance("null") keeps the previous balance;
     * setUserBalance("250") stores "250".
     */
    public void setUserBalance(String userBalance) {
        if (userBalance != null && !userBalance.equals("null") && userBalance.length() != 0) {
            // this.userBalance assigns the static field, so the new balance is visible through
            // every instance and through getUserBalance.
            this.userBalance = userBalance;
            editor = userBalancePrefs.edit();
            editor.putString("USER_BALANCE", this.userBalance);
            editor.apply();
            if (AppConstants.debugLogging) {
                Log.d(TAG, "User Balance update modified!");
            }
        }
    }

    /**
     * Returns "0.0" when USER_BALANCE was never written; this balance is separate from BALANCE and
     * DMRUSER_BALANCE.
     */
    public String getUserBalance() {
        return userBalance = userBalancePrefs.getString("USER_BALANCE", "0.0");
    }

    /**
     * Returns the text "logout" when neither saveLoginSession nor saveOtpSession has stored a
     * login id, so callers can compare against that value.
     */
    public String getUserLogin() {
        return userLogin = userLoginPrefs.getString("USER_LOGIN", "logout");
    }

    /**
     * Default "username" is returned when USER_NAME is absent; the value is also cached in the
     * static userName field.
     */
    public String getLoginUserName() {
        return userName = userNamePrefs.getString("USER_NAME", "username");
    }

    public String getUserPass() {
        return userPass = userPassPrefs.getString("USER_PASS", "password");
    }

    /**
     * Returns "00" when no API token is stored; this token is separate from the one getToken
     * returns.
     */
    public String getUserApiToken() {
        return userApiToken = userApiTokenPrefs.getString("USER_API_TOKEN", "00");
    }

    public String getEmail() {
        return email = settingsPrefs.getString("EMAIL", "");
    }

    public String getUserEmail() {
        return userEmail = userEmailPrefs.getString("USER_EMAIL", "user@example.com");
    }

    /**
     * CUSTOMER is written only by setCustomerNo; until then the fixed default is returned.
     */
    public String getCustomerNo() {
        return customerNo = customerPrefs.getString("CUSTOMER", "1234567890");
    }

    /**
     * BALANCE and REMITLIMITAVAILABLE are written only by setBalanceAndRemitLimit, and both
     * default to "0.0".
     */
    public String getBalance() {
        return balance = balancePrefs.getString("BALANCE", "0.0");
    }

    public String getRemitLimitAvailable() {
        return remitLimitAvailable = remitLimitPrefs.getString("REMITLIMITAVAILABLE", "0.0");
    }

    /**
     * Unlike setUserBalance there is no null or "null" check, so whatever is passed, including
     * null, is stored for both keys.
     */
    public void setBalanceAndRemitLimit(String balance, String remitLimitAvailable) {
        this.balance = balance;
        this.remitLimitAvailable = remitLimitAvailable;
        editor = balancePrefs.edit();
        editor.putString("BALANCE", this.balance);
        editor.apply();

        editor = remitLimitPrefs.edit();
        editor.putString("REMITLIMITAVAILABLE", this.remitLimitAvailable);
        editor.apply();
        if (AppConstants.debugLogging) {
            Log.d(TAG, "User Validate session modified!");
        }
    }


    /**
     * FIRST and LAST both fall back to "ABCD" when absent; saveLoginSession stores "" for a last
     * name of "null", which returns "" rather than this default.
     */
    public String getFirstName() {
        return firstName = firstNamePrefs.getString("FIRST", "ABCD");
    }

    public String getLastName() {
        return lastName = lastNamePrefs.getString("LAST", "ABCD");
    }

    public String getRole() {
        return role = rolePrefs.getString("ROLE", "01-01-2000");
    }

    /**
     * Assigns the static customerNo through the instance and stores it under CUSTOMER for
     * getCustomerNo.
     */
    public void setCustomerNo(String customer) {
        this.customerNo = customer;
        editor = customerPrefs.edit();
        editor.putString("CUSTOMER", this.customerNo);
        editor.apply();
        if (AppConstants.debugLogging) {
            Log.d(TAG, "Customer no modified!");
        }
    }

    /**
     * Reads the DBO key written by saveLoginSession, where a "null" dob was already turned into
     * "".
     */
    public String getDob() {
        return dob = dobPrefs.getString("DBO", "01-01-2000");
    }

    /**
     * These service-flag getters default to "true", so a flag that was never stored reads as
     * enabled; saveLoginSession writes whatever the server sent.
     */
    public String getPrepaid() {
        return prepaid = prepaidPrefs.getString("PREPAID", "true");
    }

    public String getPostpaid() {
        return postpaid = postpaidPrefs.getString("POSTPAID", "true");
    }

    public String getShow() {
        return show = showPrefs.getString("SHOW", "true");
    }

    public String getDth() {
        return dth = dthPrefs.getString("DTH", "true");
    }

    public String getDataCard() {
        return dataCard = dataCardPrefs.getString("DATACARD", "true");
    }

    public String getElectricity() {
        return electricity = electricityPrefs.getString("ELECTRICITY", "true");
    }

    /**
     * IPAY is a single flag stored in the same file as the IPAY_ customer keys; it defaults to
     * "false" when saveLoginSession has not stored it.
     */
    public String getIpay() {
        return ipay = ipayPrefs.getString("IPAY", "false");
    }

    /**
     * Writes only the stored key; the static ipayIsVerified field is not updated, and
     * getIpayIsVerified reads storage, so it sees the new value.
     */
    public void setIpayIsVerified(String ipayIsVerified) {
        editor = ipayPrefs.edit();
        editor.putString("IPAY_IS_VERIFIED", ipayIsVerified);
        editor.apply();
    }

    public String getDmrUserBalance() {
        return dmrUserBalance = dmrBalancePrefs.getString("DMRUSER_BALANCE", "0.0");
    }

    /**
     * Returns "0" when neither saveIpayCustomerDetails nor setIpayIsVerified has stored a value,
     * and does not refresh the static field.
     */
    public String getIpayIsVerified() {
        return ipayPrefs.getString("IPAY_IS_VERIFIED", "0");
    }

    /**
     * Assigns the static ipayCustomer field and stores it under IPAYCUSTOMER; getIpayCustomer
     * falls back to "0".
     */
    public void setIpayCustomer(String ipayCustomer) {
        this.ipayCustomer = ipayCustomer;
        editor = ipayPrefs.edit();
        editor.putString("IPAYCUSTOMER", this.ipayCustomer);
        editor.apply();
    }

    public String getIpayCustomer() {
        return ipayCustomer = ipayPrefs.getString("IPAYCUSTOMER", "0");
    }

    public String getSeparatedDmrBalance() {
        return separatedDmrBalance = separatedDmrBalancePrefs.getString("SEPARATEDMRBALANCE", "true");
    }

    /**
     * Returns "IMPS" when SPNAME is absent; the static spName field is not refreshed here, unlike
     * most getters.
     */
    public String getSpName() {
        return settingsPrefs.getString("SPNAME", "IMPS");
    }

    public String getGas() {
        return gasAllowed = gasPrefs.getString("GAS", "true");
    }

    /**
     * Same pattern as getSpName: IPAYDMRNAME with "IMPS" as default and no static refresh.
     */
    public String getIpayDmrName() {
        return settingsPrefs.getString("IPAYDMRNAME", "IMPS");
    }

    /**
     * The "true" default applies only before saveLoginSession has run, since that method always
     * stores "false" under IMPS.
     */
    public String getImps() {
        return impsEnabled = impsPrefs.getString("IMPS", "true");
    }

    /**
     * Shares the DEVICEID key with saveOtpSession; getDeviceId returns "0" until either has stored
     * a value.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        editor = deviceIdPrefs.edit();
        editor.putString("DEVICEID", this.deviceId);
        editor.apply();
        if (AppConstants.debugLogging) {
            Log.d(TAG, "User Device Id modified!");
        }
    }

    public String getDeviceId() {
        return deviceId = deviceIdPrefs.getString("DEVICEID", "0");
    }

    /**
     * Stores the id under REG; getRegId returns "" until this has been called.
     */
    public void setRegId(String regId) {
        this.regId = regId;
        editor = regPrefs.edit();
        editor.putString("REG", this.regId);
        editor.apply();
        if (AppConstants.debugLogging) {
            Log.d(TAG, "REG Id modified!");
        }
    }

    public String getRegId() {
        return regId = regPrefs.getString("REG", "");
    }

    /**
     * GENDER, RBLCUSTOMER, RBLSESSION, SENDERNAME and SENDERLIMIT are written through rblPrefs,
     * which is the same default file as every other field.
     */
    public void setGender(String gender) {
        this.gender = gender;
        editor = rblPrefs.edit();
        editor.putString("GENDER", this.gender);
        editor.apply();
        if (AppConstants.debugLogging) {
            Log.d(TAG, "Customer  modified!");
        }
    }

    /**
     * Assigns the static rblCustomer and stores it; getRblCustomer falls back to "0".
     */
    public void setRblCustomer(String rblCustomer) {
        this.rblCustomer = rblCustomer;
        editor = rblPrefs.edit();
        editor.putString("RBLCUSTOMER", this.rblCustomer);
        editor.apply();
        if (AppConstants.debugLogging) {
            Log.d(TAG, "Rbl customer update!");
        }
    }

    public String getRblCustomer() {
        return rblCustomer = rblPrefs.getString("RBLCUSTOMER", "0");
    }


    /**
     * Assigns the static rblSession and stores it; getRblSession falls back to "0".
     */
    public void setRblSession(String rblSession) {
        this.rblSession = rblSession;
        editor = rblPrefs.edit();
        editor.putString("RBLSESSION", this.rblSession);
        editor.apply();
        if (AppConstants.debugLogging) {
            Log.d(TAG, "User rbl session update!");
        }
    }
    public String getRblSession() {
        return rblSession = rblPrefs.getString("RBLSESSION", "0");
    }


    /**
     * Name and limit are written with separate applies under SENDERNAME and SENDERLIMIT;
     * getSenderName defaults to "" and getSenderLimit to "0.0".
     */
    public void setSender(String senderName, String senderLimit) {
        this.senderName = senderName;
        this.senderLimit = senderLimit;
        editor = rblPrefs.edit();
        editor.putString("SENDERNAME", this.senderName);
        editor.apply();
        editor = rblPrefs.edit();
        editor.putString("SENDERLIMIT", this.senderLimit);
        editor.apply();
        if (AppConstants.debugLogging) {
            Log.d(TAG, "Customer name modified!");
        }
    }

    public String getSenderName() {
        return senderName = rblPrefs.getString("SENDERNAME", "");

    }

    public String getSenderLimit() {
        return senderLimit = rblPrefs.getString("SENDERLIMIT", "0.0");

    }


    public String getAddress() {
        return address = settingsPrefs.getString("ADDRESS", "");
    }

    public String getContact() {
        return contact = settingsPrefs.getString("CONTACT", "");
    }

    public String getHours() {
        return hours = settingsPrefs.getString("HRS", "");
    }

    /**
     * Returns "MALE" when setGender has never stored a value.
     */
    public String getGender() {
        return gender = rblPrefs.getString("GENDER", "MALE");
    }

    public String getWebsite() {
        return website = settingsPrefs.getString("WEBSITE", "");
    }

    /**
     * IMG and ICON default to "NO" while IMAGE defaults to "false", so callers comparing these
     * must use the matching default text.
     */
    public String getImg() {
        return img = imgPrefs.getString("IMG", "NO");
    }

    public String getIcon() {
        return icon = iconPrefs.getString("ICON", "NO");
    }

    public String getImage() {
        return image = imagePrefs.getString("IMAGE", "false");
    }

    /**
     * Stores the location under DEVICELOC; getDeviceLocation returns "" until it has been set.
     */
    public void setDeviceLocation(String location) {
        this.deviceLocation = location;
        editor = deviceLocPrefs.edit();
        editor.putString("DEVICELOC", this.deviceLocation);
        editor.apply();
        if (AppConstants.debugLogging) {
            Log.d(TAG, "User location modified!");
        }
    }

    public String getDeviceLocation() {
        return deviceLocation = deviceLocPrefs.getString("DEVICELOC", "");
    }

    /**
     * The recharge getters read keys written by saveLoginSession and return fixed placeholder
     * defaults until then; each call refreshes the matching static field.
     */
    public String getProvider() {
        return provider = providerPrefs.getString("PROVIDER", "Provider");
    }

    public String getMobileNumber() {
        return mobileNumber = mobileNumberPrefs.getString("MOBILENUMBER", "9999XXXXXX");
    }

    public String getAmount() {
        return amount = amountPrefs.getString("AMOUNT", "0.0");
    }

    public String getTime() {
        return time = timePrefs.getString("TIME", "2016-08-19T10:28:46.67");
    }

    public String getRechargeStatus() {
        return rechargeStatus = rechargeStatusPrefs.getString("RECHARGESTATUS", "FAILED");
    }

    /**
     * The list is stored as Gson JSON text under OP, and the static op field holds the same text.
     */
    public void setOpList(List<OpItem> list) {
        editor = opPrefs.edit();
        op = new Gson().toJson(list);
        editor.putString("OP", op);
        editor.apply();
        if (AppConstants.debugLogging) {
            Log.d(TAG, "User op session modified!");
        }
    }

    /**
     * Stored as Gson JSON under MODE; getModeList turns it back into ModeItem objects.
     */
    public void setModeList(List<ModeItem> modeList) {
        editor = modePrefs.edit();
        mode = new Gson().toJson(modeList);
        editor.putString("MODE", mode);
        editor.apply();
        if (AppConstants.debugLogging) {
            Log.d(TAG, "User mode session modified!");
        }
    }

    public String getAdd() {
        return add = addPrefs.getString("ADD", "true");
    }

    /**
     * Returns null when MODE has never been stored, so callers must check for null before using
     * the list; otherwise it returns a new mutable ArrayList.
     */
    public ArrayList<ModeItem> getModeList() {
        if (modePrefs.contains("MODE")) {
            String json = modePrefs.getString("MODE", null);
            // Gson rebuilds an array from the stored JSON; wrapping Arrays.asList in a new
            // ArrayList gives callers a list they can add to or remove from.
            ModeItem[] cardFromSP = new Gson().fromJson(json, ModeItem[].class);
            return new ArrayList<>(Arrays.asList(cardFromSP));
        }
        return null;
    }

    public String getReverse() {
        return reverse = reversePrefs.getString("Reverse", "false");
    }

    public String getPay() {
        return pay = payPrefs.getString("PAY", "true");
    }

    public String getRequest() {
        return request = requestPrefs.getString("REQUEST", "true");
    }

    /**
     * Builds an HTML string from DataStore.notices, giving each notice a colour by its type;
     * notices whose type is not "0" to "3" are left out. Example: type "0" "Hi" then type "2"
     * "Off" yields "&nbsp&nbsp&nbsp<font color='#0500C3'>Hi</font>&nbsp&nbsp&nbsp<font
     * color='red'>Off</font>", and an empty list yields "".
     */
    public String buildAppNoticeHtml() {
        String appNotices = "";
        for (int i = 0; i < DataStore.notices.size(); i++) {
            // getType is compared as text, so a type must be exactly one of these strings to be
            // included.
            if (DataStore.notices.get(i).getType().equals("0")) {
                appNotices += "&nbsp&nbsp&nbsp<font color='#0500C3'>" + DataStore.notices.get(i).getMessage() + "</font>";
            } else if (DataStore.notices.get(i).getType().equals("1")) {
                appNotices += "&nbsp&nbsp&nbsp<font color='#00C305'>" + DataStore.notices.get(i).getMessage() + "</font>";
            } else if (DataStore.notices.get(i).getType().equals("2")) {
                appNotices += "&nbsp&nbsp&nbsp<font color='red'>" + DataStore.notices.get(i).getMessage() + "</font>";
            } else if (DataStore.notices.get(i).getType().equals("3")) {
                appNotices += "&nbsp&nbsp&nbsp<font color='#E3EA00'>" + DataStore.notices.get(i).getMessage() + "</font>";
            }
        }
        // Overwrites USER_APP_NOTICE, replacing any JSON stored there by setAppNotices.
        editor = appNoticePrefs.edit();
        editor.putString("USER_APP_NOTICE", appNotices);
        editor.apply();
        // The key was just written and apply updates memory at once, so this read returns the
        // string built above; the default text is used only if that write did not happen.
        return appNotice = appNoticePrefs.getString("USER_APP_NOTICE", "Admin Notice to App User : Hello, Friends.....");
    }

    /**
     * The IPAY_ getters read storage directly with "0" as default and leave the static ipay fields
     * unchanged.
     */
    public String getIpayRemainingLimit() {
        return ipayPrefs.getString("IPAY_REMAININGLIMIT", "0");
    }

    public String getIpayConsumedLimit() {
        return ipayPrefs.getString("IPAY_CONSUMEDLIMIT", "0");
    }

    public String getIpayPincode() {
        return ipayPrefs.getString("IPAY_PINCODE", "0");
    }

    public String getIpayId() {
        return ipayPrefs.getString("IPAY_ID", "0");
    }

    /**
     * Writes only the IPAY_ID key; the static ipayId field keeps the value last set by
     * saveIpayCustomerDetails.
     */
    public void setIpayId(String id) {
        editor = ipayPrefs.edit();
        editor.putString("IPAY_ID", id);
        editor.apply();
    }

    public String getIpayKycStatus() {
        return ipayPrefs.getString("IPAY_KYCSTATUS", "0");
    }

    public String getIpayKycDocs() {
        return ipayPrefs.getString("IPAY_KYCDOCS", "0");
    }

    public String getIpayName() {
        return ipayPrefs.getString("IPAY_NAME", "0");
    }

    /**
     * KYC getters return "" until saveLoginSession stores them; each call refreshes the matching
     * static field.
     */
    public String getAadhaarNumber() {
        return aadhaarNumber = aadhaarNumberPrefs.getString("AADHAAR_NUMBER", "");
    }

    public String getPancard() {
        return pancard = pancardPrefs.getString("PANCARD", "");
    }

    public String getGstin() {
        return gstin = gstinPrefs.getString("GSTIN", "");
    }

    public String getAadhaarVerified() {
        return isAadhaarVerified = aadhaarVerifiedPrefs.getString("ISAADHARVERIFIED", "");
    }

    public String getPancardVerified() {
        return isPancardVerified = panVerifiedPrefs.getString("ISPANCARDVERIFIED", "");
    }

    public String getGstinVerified() {
        return isGstinVerified = gstinVerifiedPrefs.getString("ISGSTINVERIFIED", "");
    }

    public String getAadhaarAndPanValidation() {
        return aadhaarAndPanValidation = aadhaarPanValidationPrefs.getString("AADHAARANDPANVALIDATION", "");
    }

    /**
     * Package getters read the DOWNLINE_ keys written by saveLoginSession and return "" when
     * absent.
     */
    public String getMasterDistPackage() {
        return masterDistPackage = masterDistPrefs.getString("DOWNLINE_MASTERDISTPACKAGE", "");
    }

    public String getDistributorPackage() {
        return distributorPackage = distributorPrefs.getString("DOWNLINE_DISTRIBUTORPACKAGE", "");
    }

    public String getRetailerPackage() {
        return retailerPackage = retailerPrefs.getString("DOWNLINE_RETAILERPACKAGE", "");
    }

    /**
     * These permission getters default to "false", so a missing value reads as not allowed; the
     * keys ALLOWMDEALER and ALLOWSDEALER match what saveLoginSession writes.
     */
    public String getAllowVendor() {
        return allowVendor = allowVendorPrefs.getString("ALLOWVENDOR", "false");
    }

    public String getAllowDealer() {
        return allowDealer = allowDealerPrefs.getString("ALLOWDEALER", "false");
    }

    public String getAllowMasterDealer() {
        return allowMasterDealer = allowMasterDealerPrefs.getString("ALLOWMDEALER", "false");
    }

    public String getAllowSuperDealer() {
        return allowSuperDealer = allowSuperDealerPrefs.getString("ALLOWSDEALER", "false");
    }

}
