/*
 * Sends a login POST through a Volley queue and turns the JSON reply into a stored session plus a
 * status report. login records the listener, credentials and login flag in fields, adds the app
 * version to the form map and queues a MapPostRequest; Volley later calls onResponse or
 * onErrorResponse, which read those fields. onResponse requires every expected key, builds the
 * notice list, and for SUCCESS or LOGINOTP saves the session through the static SessionManager
 * when otpstatus allows, then calls the listener. FAILED and other codes only call the listener,
 * and network errors are reported as ERROR and logged.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.DefaultRetryPolicy;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The instance passes itself to MapPostRequest as both of its listener arguments. Responses arrive
 * in onResponse(String) and errors in onErrorResponse(VolleyError).
 */
public class LoginRequestManager implements Response.Listener<String>, Response.ErrorListener
{

    /**
     * Log tag for the Log.e calls, each of which runs only when debugLogging is on.
     */
    public static final String TAG = "LoginRequestManager";
    /**
     * Context from the first getInstance call; it is passed on to saveLoginSession.
     */
    public Context context;
    public RequestQueue requestQueue;

    /**
     * Replaced by a new empty list at the start of every response, so it never carries notices
     * over from an earlier reply.
     */
    public List<NoticeItem> notices;
    /**
     * Set only in getInstance, so getInstance must have run before a response that saves a session
     * is handled.
     */
    public static SessionManager sessionStore;

    /**
     * Listener from the latest login call; every reported outcome reaches it as a (status code,
     * message) pair.
     */
    public ResponseListener callback;

    /**
     * Lazily created shared manager; the Context from the first call is the one kept.
     */
    public static LoginRequestManager instance;

    /**
     * Text attached to logged errors, holding the URL and parameter map of the latest request.
     */
    public String logText = "blank";
    /**
     * Copied from the latest login call and written into the saved session by onResponse.
     */
    public String password, userid;
    /**
     * Only decides loginStatus; the LOGINOTP branch ignores it and stores "logout".
     */
    public boolean isLogin = false;


    public LoginRequestManager(Context context)
    {
        this.context = context;
        this.requestQueue = QueueProvider.getInstance(context).getRequestQueue();
    }

    public static LoginRequestManager getInstance(Context context)
    {
        // The first call wins: later calls return the same manager and their context argument is
        // not used.
        if (instance == null) {
            instance = new LoginRequestManager(context);
            // The session store is created in the same block, so it exists whenever instance was
            // made through this method.
            sessionStore = new SessionManager(context);
        }

        return instance;
    }


    /**
     * Derived on each login call, true giving "login" and false "logout"; this default applies
     * only before the first login.
     */
    public String loginStatus = "logout";

    /**
     * Every error reaches the caller as ERROR; one without a response (a timeout, no connection)
     * gets the internal error message.
     */
    @Override
    public void onErrorResponse(VolleyError errorResponse)
    {
        try {
            // A response that has a status but no body data also goes to the else branch.
            if (errorResponse.networkResponse != null && errorResponse.networkResponse.data != null) {
                int  networkStatusCode = errorResponse.networkResponse != null ? errorResponse.networkResponse.statusCode:0;
                // Only 404, 500, 503 and 504 get their own messages; any other code with a body,
                // such as 401, gets internalErrorMessage.
                if(networkStatusCode==404){
                    callback.onResult("ERROR", AppConstants.notFoundMessage);
                } else if(networkStatusCode==500){
                    callback.onResult("ERROR", AppConstants.serverErrorMessage);
                } else if(networkStatusCode==503){
                    callback.onResult("ERROR", AppConstants.maintenanceMessage);
                } else if(networkStatusCode==504){
                    callback.onResult("ERROR", AppConstants.gatewayTimeoutMessage);
                } else {
                    callback.onResult("ERROR", AppConstants.internalErrorMessage);
                }
                if (AppConstants.debugLogging)
                    Log.e(TAG, "onErrorResponse  :: " + errorResponse.getMessage());
            } else {
                callback.onResult("ERROR", AppConstants.internalErrorMessage);
            }
        }catch (Exception e){
            // If classifying or the listener throws, the listener is called once more with
            // internalErrorMessage.
            e.printStackTrace();
            callback.onResult("ERROR", AppConstants.internalErrorMessage);
        }
        // Runs for every error, whatever branch was taken, pairing the request text with the
        // Volley error's text.
        ErrorLogger.log(new Exception(logText+" "+errorResponse.toString()));
    }

    /**
     * map belongs to the caller and is changed in place by the version entry added below.
     */
    public void login(ResponseListener statusListener, String userid, String password, boolean islogin, String url, Map<String, String> map)
    {

        // Every request carries the app version under versionKey, overwriting any value the caller
        // put there.
        map.put(AppConstants.versionKey, AppConstants.appVersion);
        logText = map.toString();
        // set callback listener
        this.callback = statusListener;

        // Kept in fields rather than in the request because the Volley callbacks receive only the
        // reply; a second login before the first reply replaces them, so both replies go to the
        // newer listener.
        this.userid = userid;
        this.password = password;
        isLogin = islogin;
        loginStatus = isLogin ? "login" : "logout";

        MapPostRequest request = new MapPostRequest(url, map, this, this);

        // if debug mode is enabled, log url and parameters string to logcat

        if (AppConstants.debugLogging)
            Log.e(TAG, url.toString() + map.toString());
        // Replaces the earlier map-only text with URL plus parameters, version entry included, for
        // later error logs.
        logText = url.toString() + map.toString();
        int socketTimeout = 300000; // 5 minutes
        // DefaultRetryPolicy(300000, 1, 1.0F) allows one retry and grows the timeout by itself
        // times the multiplier, so the first attempt waits 300000 ms and the retry 600000 ms.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0F);
        request.setRetryPolicy(policy);
        // add request to queue
        requestQueue.add(request);
    }

    @Override
    public void onResponse(String response)
    {

        try
        {
            notices = new ArrayList<NoticeItem>();
            // The reply must be a JSON object; other text, including an empty body, throws here
            // and is handled by the catch block.
            JSONObject result = new JSONObject(response);
            if (response.equals("null") || response.equals("") || response.equals("[]"))
            {
                callback.onResult("ELSE", "Server not Responding!");
            } else
            {
                // get data and status

                String requestStatusCode = result.getString("statuscode");
                // statuscode chooses the branch below, and status is the text handed to the
                // listener alongside that code.
                String statusDescription = result.getString("status");

                // if status code returned from server is no error,
                // extract data from response and save to session store

                if (requestStatusCode.equals("SUCCESS"))
                {

                    // Every key read with getString in this branch is required: a missing key
                    // throws JSONException, which the outer catch reports as ERROR. Numbers are
                    // turned into text, e.g. a balance of 12.5 becomes "12.5".
                    String balance = result.getString("balance");
                    String dmrBalance = result.getString("dmrbalance");
                    String lastLogin = result.getString("lastlogin");
                    String lastActivity = result.getString("lastactivity");
                    String email = result.getString( "email");
                    String showAd=result.getString("showad");
                    String adUnitId=result.getString("addunitid");
                    String enableMobileRecharge=result.getString("enablemobile");
                    String enableDth=result.getString("enabledth");
                    String enableDataCard=result.getString("enabledatacard");
                    String enablePostpaid=result.getString("enablepostpaid");
                    String enableElectricityBill=result.getString("enableelectricity");
                    String enableGasBill=result.getString("enablegas");
                    String enableInsurance=result.getString("enableinsurance");
                    String enableMoneyImps=result.getString("enablemoneytransferimps");
                    String enableDthConnection=result.getString("enabledthconnection");
                    String enableBusBooking=result.getString("enablebusbooking");

                    String fName=result.getString("firstname");
                    String lName=result.getString("lastname");
                    String dateOfBirth=result.getString("dob");

                    String role=result.getString("role");
                    String allowaddbalance=result.getString("allowaddbalance");
                    String allowreversebalance=result.getString("allowreversebalance");
                    String allowrequestpayment = result.getString("allowrequestpayment");
                    String allowupdatepaymentrequests = result.getString("allowupdatepaymentrequests");

                    // Read now and checked after parsing; in this branch only "false" leads to the
                    // session being saved and reported.
                    String otpstatus=result.getString("otpstatus");
                    // The token from the reply is stored only in this branch; the LOGINOTP branch
                    // saves "0" in its place.
                    String apiToken= result.getString( "apiToken");
                    String showBackground=result.getString("showbackground");
                    String backgroundChoosePath=result.getString("backgroundimagepath");
                    String enableClareImps = result.getString("enableclareimps");
                    String separatedmrbalance = result.getString("separatedmrbalance");
                    String iconpath = result.getString("iconpath");
                    String enablemembers = result.getString("enablemembers");

                    String aadharnumber = result.getString("aadhaarnumber");
                    String pancard = result.getString("pancard");
                    String gstin = result.getString("gstin");

                    String isaadharverified = result.getString("isaadharverified");
                    String ispancardverified = result.getString("ispancardverified");
                    String isgstinverified = result.getString("isgstinverified");
                    String aadharfilepath = result.getString("aadhaarfilepath");
                    String pancardfilepath = result.getString("pancardfilepath");

                    String validateaadharandpan = result.getString("validateaadharandpan");


                    String showcustomermobileinelectricity = result.getString("showcustomermobileinelectricity");
                    String enabletranservedmr = result.getString("enabletranservedmr");

                    String masterDistPackage = result.getString("downlinemasterdistpackage");
                    String distributorPackage = result.getString("downlinedistributorpackage");
                    String retailerPackage = result.getString("downlineretailerpackage");
                    // The value is dropped, but the call still requires the key, so a reply
                    // without it fails the whole parse.
                    result.getString("enableekoimps");
                    String allowcreatevendor = result.getString("allowcreatevendor");
                    String allowcreatedealer = result.getString("allowcreatedealer");
                    String allowcreatemdealer = result.getString("allowcreatemdealer");
                    String allowcreatesdealer = result.getString("allowcreatesdealer");
                    String enableinstantpaydmr = result.getString("enableinstantpaydmr");


                    // notices must be a JSON array, and each element needs both message and type
                    // or the parse fails.
                    JSONArray ntJson = result.getJSONArray("notices");

                    // Notices are appended in array order; an empty array yields an empty list
                    // that still replaces the stored notices.
                    for(int j=0; j<ntJson.length(); j++){
                        JSONObject obj = ntJson.getJSONObject(j);

                        NoticeItem notice = new NoticeItem();
                        notice.setMessage(obj.getString("message"));
                        notice.setType(obj.getString("type"));

                        notices.add(notice);
                    }

                    // Values stored when there is no last recharge: empty texts, amount "0.0" and
                    // date "null".
                    String lastRechargeProvider="";
                    String lastRechargeMobile="";
                    String lastRechargeAmount="0.0";
                    String lastRechargeDate="null";
                    String lastRechargeStatus="";
                    JSONObject lRObj= null;
                    // getString returns "null" for a JSON null, so that case keeps the values
                    // above; an object value fails the comparison and its five fields are read.
                    if(!result.getString("lastrecharge").equals("null")) {
                        lRObj = result.getJSONObject("lastrecharge");
                        lastRechargeProvider = lRObj.getString("providername");
                        lastRechargeMobile = lRObj.getString("mn");
                        lastRechargeAmount = lRObj.getString("amt");
                        lastRechargeDate = lRObj.getString("timestamp");
                        lastRechargeStatus = lRObj.getString("status");
                    }

                    // the session is saved and reported only when no OTP is required
                    if (otpstatus.equals("false"))
                    {
                        // The arguments are positional and must follow saveLoginSession's parameter
                        // order exactly. Swapping two adjacent flags compiles but stores wrong
                        // values.
                        sessionStore.saveLoginSession(context,
                                loginStatus,
                                userid,
                                password,
                                balance,
                                lastLogin,
                                lastActivity,
                                email,
                                showAd,
                                adUnitId,
                                apiToken,
                                "hi",

                                fName,
                                lName,
                                enableMobileRecharge,
                                enablePostpaid,
                                enableDth,
                                enableDataCard,
                                enableElectricityBill,
                                enableGasBill,
                                enableInsurance,
                                enableMoneyImps,
                                enableDthConnection,
                                enableBusBooking,
                                dateOfBirth,
                                role,
                                lastRechargeProvider,
                                lastRechargeMobile,
                                lastRechargeAmount,
                                lastRechargeDate,
                                lastRechargeStatus,
                                allowaddbalance,
                                allowreversebalance,
                               allowrequestpayment,
                                allowupdatepaymentrequests,
                                showBackground,
                                backgroundChoosePath,
                                enableClareImps,
                                separatedmrbalance,
                                dmrBalance,
                                iconpath,
                                enablemembers,
                                aadharnumber,
                                pancard,
                                gstin,
                                isaadharverified,
                                ispancardverified,
                                isgstinverified,
                                aadharfilepath,
                                pancardfilepath,
                                validateaadharandpan,
                "",
                showcustomermobileinelectricity,
                enabletranservedmr,
                masterDistPackage,
                distributorPackage,
                retailerPackage,
                allowcreatevendor,allowcreatedealer,allowcreatemdealer,allowcreatesdealer,
                enableinstantpaydmr);
                        // The static DataStore field points at this very list object, and the
                        // session store receives it through setAppNotices.
                        DataStore.notices = notices;
                        sessionStore.setAppNotices(notices);
                        // The listener is told only after the session and notices are stored, so
                        // it can read them at once.
                        callback.onResult(requestStatusCode, statusDescription);

                    }
                }
                else if (requestStatusCode.equals("LOGINOTP"))
                {

                    // Requires the same keys as the SUCCESS branch except apiToken, which this
                    // branch neither reads nor needs.
                    String balance = result.getString("balance");
                    String dmrBalance = result.getString("dmrbalance");
                    String lastLogin = result.getString("lastlogin");
                    String lastActivity = result.getString("lastactivity");
                    String email = result.getString( "email");
                    String showAd=result.getString("showad");
                    String adUnitId=result.getString("addunitid");
                    String enableMobileRecharge=result.getString("enablemobile");
                    String enableDth=result.getString("enabledth");
                    String enableDataCard=result.getString("enabledatacard");
                    String enablePostpaid=result.getString("enablepostpaid");
                    String enableElectricityBill=result.getString("enableelectricity");
                    String enableGasBill=result.getString("enablegas");
                    String enableInsurance=result.getString("enableinsurance");
                    String enableMoneyImps=result.getString("enablemoneytransferimps");
                    String enableDthConnection=result.getString("enabledthconnection");
                    String enableBusBooking=result.getString("enablebusbooking");
                    String fName=result.getString("firstname");
                    String lName=result.getString("lastname");
                    String dateOfBirth=result.getString("dob");
                    String role=result.getString("role");
                    String allowaddbalance=result.getString("allowaddbalance");
                    String allowreversebalance=result.getString("allowreversebalance");
                    String allowrequestpayment = result.getString("allowrequestpayment");
                    String allowupdatepaymentrequests = result.getString("allowupdatepaymentrequests");
                    // In this branch only the value "true" leads to saving and reporting.
                    String otpstatus=result.getString("otpstatus");
                    String showBackground=result.getString("showbackground");
                    String backgroundChoosePath=result.getString("backgroundimagepath");

                    String enableClareImps = result.getString("enableclareimps");
                    String separatedmrbalance = result.getString("separatedmrbalance");
                    String iconpath = result.getString("iconpath");
                    String enablemembers = result.getString("enablemembers");
                    String aadharnumber = result.getString("aadhaarnumber");
                    String pancard = result.getString("pancard");
                    String gstin = result.getString("gstin");

                    String isaadharverified = result.getString("isaadharverified");
                    String ispancardverified = result.getString("ispancardverified");
                    String isgstinverified = result.getString("isgstinverified");
                    String aadharfilepath = result.getString("aadhaarfilepath");
                    String pancardfilepath = result.getString("pancardfilepath");

                    String validateaadharandpan = result.getString("validateaadharandpan");


                    String showcustomermobileinelectricity = result.getString("showcustomermobileinelectricity");
                    String enabletranservedmr = result.getString("enabletranservedmr");

                    String masterDistPackage = result.getString("downlinemasterdistpackage");
                    String distributorPackage = result.getString("downlinedistributorpackage");
                    String retailerPackage = result.getString("downlineretailerpackage");
                    // As in the SUCCESS branch, the dropped value still has to be present.
                    result.getString("enableekoimps");
                    String allowcreatevendor = result.getString("allowcreatevendor");
                    String allowcreatedealer = result.getString("allowcreatedealer");
                    String allowcreatemdealer = result.getString("allowcreatemdealer");
                    String allowcreatesdealer = result.getString("allowcreatesdealer");

                    String enableinstantpaydmr = result.getString("enableinstantpaydmr");

                    JSONArray ntJson = result.getJSONArray("notices");

                    for(int j=0; j<ntJson.length(); j++){
                        JSONObject obj = ntJson.getJSONObject(j);

                        NoticeItem notice = new NoticeItem();
                        notice.setMessage(obj.getString("message"));
                        notice.setType(obj.getString("type"));

                        notices.add(notice);
                    }

                    // Same values and null handling for the last recharge as in the SUCCESS
                    // branch.
                    String lastRechargeProvider="";
                    String lastRechargeMobile="";
                    String lastRechargeAmount="0.0";
                    String lastRechargeDate="null";
                    String lastRechargeStatus="";
                    JSONObject lRObj= null;
                    if(!result.getString("lastrecharge").equals("null")) {
                        lRObj = result.getJSONObject("lastrecharge");
                        lastRechargeProvider = lRObj.getString("providername");
                        lastRechargeMobile = lRObj.getString("mn");
                        lastRechargeAmount = lRObj.getString("amt");
                        lastRechargeDate = lRObj.getString("timestamp");
                        lastRechargeStatus = lRObj.getString("status");
                    }

                    // OTP pending: the session is stored as logged out with a placeholder token
                    if (otpstatus.equals("true"))
                    {
                        // Arguments follow the same positional order as the SUCCESS call; only the
                        // login status and the token argument differ.
                        sessionStore.saveLoginSession(context,
                                "logout",
                                userid,
                                password,
                                balance,
                                lastLogin,
                                lastActivity,
                                email,
                                showAd,
                                adUnitId,
                                "0",
                                "hi",
                                fName,
                                lName,
                                enableMobileRecharge,
                                enablePostpaid,
                                enableDth,
                                enableDataCard,
                                enableElectricityBill,
                                enableGasBill,
                                enableInsurance,
                                enableMoneyImps,
                                enableDthConnection,
                                enableBusBooking,
                                dateOfBirth,
                                role,
                                lastRechargeProvider,
                                lastRechargeMobile,
                                lastRechargeAmount,
                                lastRechargeDate,
                                lastRechargeStatus,allowaddbalance,allowreversebalance,
                                allowrequestpayment,
                                allowupdatepaymentrequests,
                                showBackground,
                                backgroundChoosePath,
                                enableClareImps,
                                separatedmrbalance,
                                dmrBalance,
                                iconpath,
                                enablemembers,
                                aadharnumber,
                                pancard,
                                gstin,
                                isaadharverified,
                                ispancardverified,
                                isgstinverified,
                                aadharfilepath,
                                pancardfilepath,
                                validateaadharandpan,
                 "",
                 showcustomermobileinelectricity ,
                enabletranservedmr,
                masterDistPackage,
                distributorPackage,
                retailerPackage,
                allowcreatevendor,allowcreatedealer,allowcreatemdealer,allowcreatesdealer,
                enableinstantpaydmr );

                        DataStore.notices = notices;
                        sessionStore.setAppNotices(notices);
                        // Reports LOGINOTP with the server's status text, after the notices are
                        // stored.
                        callback.onResult(requestStatusCode, statusDescription);

                    }
                } else if (requestStatusCode.equals("FAILED"))
                {
                    // FAILED is passed through unchanged; nothing is saved and the notices field
                    // keeps the fresh empty list built above.
                    callback.onResult(requestStatusCode, statusDescription);
                }
                else
                {
                    // Any other status code is reported as ERROR while keeping the server's text,
                    // e.g. statuscode "PENDING" gives ("ERROR", status).
                    callback.onResult("ERROR", statusDescription);
                }
            }
        } catch (Exception ex)
        {
            // Any parse or save failure in the branches above ends here with this fixed message,
            // and the raw reply is logged with the request text.
            callback.onResult("ERROR", "Something wrong happening!!!");
            ErrorLogger.log(new Exception(logText+" "+response));
            if (AppConstants.debugLogging)
                Log.e(TAG, ex.toString());
        }

        // When debugLogging is on, the raw reply is logged for every outcome, after the listener
        // has been called.
        if (AppConstants.debugLogging)
            if (AppConstants.debugLogging)
                Log.e(TAG, "Response  :: " + response);
    }
}
