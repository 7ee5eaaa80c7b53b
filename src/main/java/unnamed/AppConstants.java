/*
 * Keeps the app's shared settings as public static fields: server roots and the endpoint URLs
 * joined from them, request parameter names, display strings and labels, date patterns, paging
 * defaults and callback slots that other classes set and read. Every URL field is built once while
 * the class initialises, in the order the fields appear, so each base has to stay above the fields
 * that join onto it; a qualified forward reference would read null and give text such as
 * "null/login". Most fields are not final and can be reassigned at runtime, but reassigning a base
 * leaves the URLs already built from it unchanged. RechargeApiClient reads the debug flag, the
 * HTTP error messages and defaultRechargeHandler, and ChannelGridAdapter reads
 * defaultOperatorInfo.
 */
package unnamed;

import android.content.Context;

/**
 * All members are static and read as AppConstants.name; nothing here creates an instance or needs
 * one.
 */
public class AppConstants {

    // Global Constants
    // The server roots below read the system properties portal.url and plans.url, so a run can
    // point the app at a server of its own; unset, they are the given hosts.

    public static boolean debugLogging = false;

    /**
     * Read once during class initialisation, so setting portal.url after the class has loaded
     * changes neither this nor any other root. With the property unset the value is the default
     * host followed by /ws/mobile/v5, with no trailing slash, which is why every endpoint built on
     * it adds a leading slash.
     */
    public static String apiBaseUrl = System.getProperty("portal.url", "https://www.rechargeportal.example") + "/ws/mobile/v5";

    /**
     * Joined straight onto the site root rather than onto apiBaseUrl, so it sits outside the
     * versioned mobile path.
     */
    public static String viewBillUrl = System.getProperty("portal.url", "https://www.rechargeportal.example") + "/ws/viewbill";

    public static String appVersion = "1.1";

    public static String versionKey = "version";

    /**
     * Starts null and nothing in this class assigns it; code that reads it depends on some other
     * part of the app having stored a context first.
     */
    public static Context appContext;

    /**
     * Callback slots like this one start null and hold whatever listener other code stores in
     * them, shared by every reader in the process.
     */
    public static RechargeCallback rechargeHandlerMain;

    public static RechargeCallback rechargeHandlerSecondary;

    /**
     * sendRequest copies this value into each per-request handler at send time, so a change
     * affects only requests sent afterwards; while it is null, no extra recharge callback runs
     * after a successful reply.
     */
    public static RechargeCallback defaultRechargeHandler;

    public static RefreshCallback errorHandler;

    /**
     * Pattern letters as SimpleDateFormat reads them: MM is the month, while lower-case mm would
     * mean minutes, so the case of each letter matters.
     */
    public static String dateFormatDisplay = "dd-MM-yyyy";

    /**
     * Year first with zero padding, so dates in this form also sort correctly as plain strings;
     * converting between screen and server needs both patterns, parsing with one and formatting
     * with the other.
     */
    public static String dateFormatApi = "yyyy-MM-dd";

    /**
     * An HTML tag, so text that uses it breaks lines only when shown through something that
     * renders HTML; a plain text view prints the tag itself.
     */
    public static String lineBreak = "<br/>";

    /**
     * RechargeApiClient reports this when a failed request comes back with status 404.
     */
    public static String notFoundMessage = "The requested resource could not be found but " +
            "may be available in the future.";

    /**
     * Reported for status 500.
     */
    public static String serverErrorMessage = "A generic error message, given when an unexpected " +
            "condition was encountered and no more specific message is suitable";

    /**
     * Reported for status 503; its line breaks are HTML tags like lineBreak, and the curly
     * apostrophes and dash are non-ASCII, so the source file must keep an encoding that preserves
     * them.
     */
    public static String maintenanceMessage = "We’ll be back soon!<br/>" +
            "Sorry for the inconvenience as we’re performing some maintenance at the moment. We’ll be back online shortly!" +
            "<br/>" +
            "— Dev Team" +
            "<br/>";

    /**
     * Reported for status 504.
     */
    public static String gatewayTimeoutMessage = "The server was acting as a gateway or proxy " +
            "and did not receive a timely response from the upstream server.";

    /**
     * The fallback message: used for any other status, for failures with no response or no body,
     * and when mapping the error throws.
     */
    public static String internalErrorMessage = "Internal Server Error";

    public static String uploadDirErrorMessage = "Oops! Failed create  Android File Upload directory";

    public static String logoutAction = "logout";
    /**
     * Two-character "00", which is different from "0"; the two are not
     * interchangeable.
     */
    public static String zeroAmount = "00";
    public static String waitMessage = "please wait...";

    /**
     * Ends with a space so it joins directly onto a version string: versionPrefix + appVersion
     * gives "Version 1.1".
     */
    public static String versionPrefix = "Version ";
    /**
     * Prefix only; a package id is appended after the id= to form a web address.
     */
    public static String playStoreLink = "http://play.google.com/store/apps/details?id=";
    /**
     * Takes the same id suffix as playStoreLink but uses the market: scheme, which opens only if
     * an installed app handles that scheme.
     */
    public static String marketLink = "market://details?id=";

    // Site Endpoints and URLs

    public static String siteBaseUrl = System.getProperty("portal.url", "https://www.rechargeportal.example");

    /**
     * Both extensions include the dot, so they append directly to a base name: "photo" +
     * pngExtension gives "photo.png".
     */
    public static String pngExtension = ".png";

    public static String jpgExtension = ".jpg";

    // Mobile API endpoints

    public static String loginUrl = AppConstants.apiBaseUrl + "/login";

    /**
     * Each endpoint in this group is apiBaseUrl plus a path that starts with a slash, fixed when
     * the class loads; with the default root this one ends in /ws/mobile/v5/loginOTP.
     */
    public static String loginOtpUrl = AppConstants.apiBaseUrl + "/loginOTP";

    public static String forgotUrl = AppConstants.apiBaseUrl + "/forgot";

    public static String registerUrl = AppConstants.apiBaseUrl + "/register";

    public static String operatorsUrl = AppConstants.apiBaseUrl + "/operators";

    public static String getOperatorUrl = AppConstants.apiBaseUrl + "/getoperator";

    public static String transactionsUrl = AppConstants.apiBaseUrl + "/transactions";

    public static String transactionsDmrUrl = AppConstants.apiBaseUrl + "/transactionsdmr";

    public static String rechargeUrl = AppConstants.apiBaseUrl + "/recharge";

    public static String tranSearchUrl = AppConstants.apiBaseUrl + "/tranSearch";

    public static String complaintUrl = AppConstants.apiBaseUrl + "/complaint";

    public static String changeUrl = AppConstants.apiBaseUrl + "/change";

    public static String commissionUrl = AppConstants.apiBaseUrl + "/commission";

    public static String banksUrl = AppConstants.apiBaseUrl + "/banks";

    public static String settingsUrl = AppConstants.apiBaseUrl + "/getsettings";

    public static String feedbackUrl = AppConstants.apiBaseUrl + "/feedback";

    public static String lastTenTxnsUrl = AppConstants.apiBaseUrl + "/getlasttentxns";

    public static String createUserUrl = AppConstants.apiBaseUrl + "/createuser";

    public static String packagesUrl = AppConstants.apiBaseUrl + "/packages";

    public static String paymentModesUrl = AppConstants.apiBaseUrl + "/paymentmodes";

    public static String addBalanceUrl = AppConstants.apiBaseUrl + "/addbalance";

    public static String reverseBalanceUrl = AppConstants.apiBaseUrl + "/reversebalance";

    public static String usersUrl = AppConstants.apiBaseUrl + "/users";

    public static String searchUserUrl = AppConstants.apiBaseUrl + "/searchuser";

    public static String paymentRequestUrl = AppConstants.apiBaseUrl + "/paymentrequest";

    public static String myPaymentRequestsUrl = AppConstants.apiBaseUrl + "/mypaymentrequests";

    public static String paymentRequestDeleteUrl = AppConstants.apiBaseUrl + "/paymentrequestdelete";

    public static String paymentRequestsUrl = AppConstants.apiBaseUrl + "/paymentrequests";

    public static String updatePaymentRequestStatusUrl = AppConstants.apiBaseUrl + "/updatepaymentrequeststatus";

    public static String myStatementUrl = AppConstants.apiBaseUrl + "/mystatement";

    public static String myStatementNewUrl = AppConstants.apiBaseUrl + "/mystatementnew";

    public static String updateProfileUrl = AppConstants.apiBaseUrl + "/updateprofile";

    public static String downlineUsersUrl = AppConstants.apiBaseUrl + "/getdownlineusers";

    public static String downlineTransactionsUrl = AppConstants.apiBaseUrl + "/getdownlinetransactions";

    public static String myStatementNewDmrUrl = AppConstants.apiBaseUrl + "/mystatementnewdmr";

    public static String notificationsUrl = AppConstants.apiBaseUrl + "/notifications";

    public static String clearNotificationsUrl = AppConstants.apiBaseUrl + "/clearnotifications";

    public static String todaysReportUrl = AppConstants.apiBaseUrl + "/todaysreport";

    public static String todaysReportDmrUrl = AppConstants.apiBaseUrl + "/todaysreportdmr";

    // Dmr api endpoints

    public static String dmrBaseUrl = System.getProperty("portal.url", "https://www.rechargeportal.example") + "/ws/dmrSPaisa";

    /**
     * Built on dmrBaseUrl, which reads portal.url on its own instead of reusing siteBaseUrl, so
     * reassigning siteBaseUrl at runtime moves none of these DMR endpoints.
     */
    public static String dmrBalanceUrl = AppConstants.dmrBaseUrl + "/getBalance";

    public static String dmrValidateCustomerUrl = AppConstants.dmrBaseUrl + "/validateCustomer";

    public static String dmrRegisterCustomerUrl = AppConstants.dmrBaseUrl + "/registerCustomer";

    public static String dmrAddBeneficiaryUrl = AppConstants.dmrBaseUrl + "/addBeneficiary";

    public static String dmrAddBeneficiaryOtcUrl = AppConstants.dmrBaseUrl + "/addBeneficiaryOTC";

    public static String dmrAddBeneficiaryOtcResendUrl = AppConstants.dmrBaseUrl + "/addBeneficiaryOTCResend";

    public static String dmrGetBeneficiariesUrl = AppConstants.dmrBaseUrl + "/getBeneficiaries";

    public static String dmrRemitUrl = AppConstants.dmrBaseUrl + "/remit";

    public static String dmrDeleteBeneficiaryUrl = AppConstants.dmrBaseUrl + "/deleteBeneficiary";

    public static String dmrReInitializeUrl = AppConstants.dmrBaseUrl + "/reInitialize";

    public static String dmrGetBanksUrl = AppConstants.dmrBaseUrl + "/getbanks";

    public static String dmrTransactionHistoryUrl = AppConstants.dmrBaseUrl + "/getTransactionHistory";

    public static String dmrValidateBeneficiaryUrl = AppConstants.dmrBaseUrl + "/validateBeneficiary";

    // PayU payment endpoints

    public static String wsBaseUrl = AppConstants.siteBaseUrl + "/ws";

    /**
     * The two callback pages sit directly at the site root, outside /ws, while payUDataUrl below
     * goes through wsBaseUrl.
     */
    public static String payUSuccessCallbackUrl = AppConstants.siteBaseUrl + "/callbackPayUSuccess.ashx";

    public static String payUFailCallbackUrl = AppConstants.siteBaseUrl + "/callbackPayUFail.ashx";

    /**
     * Two joins in a row: siteBaseUrl plus /ws gives wsBaseUrl, then /getPayUData is appended, so
     * wsBaseUrl must stay declared above this line.
     */
    public static String payUDataUrl = AppConstants.wsBaseUrl + "/getPayUData";


    // API Parameters

    public static String keyTitle = "title";
    public static String keyMessage = "message";
    /**
     * keyBencodeAlt and keyBeneCodeIpay hold the same "bencode" text in separate fields, so
     * editing one leaves the others unchanged.
     */
    public static String keyBeneCode = "bencode";

    public static String keyAccountName = "acname";

    public static String keyAccountNumber = "acno";

    public static String keyIfsc = "ifsc";

    public static String keyMobile = "mob";

    public static String keyAgent = "agent";

    /**
     * Same text as keyAmountShort; keyTransferAmount and keyAmountAlt send "amount" instead, so
     * each request has to use the key its endpoint expects.
     */
    public static String keyAmount = "amt";

    public static String keyJson = "json";

    public static String keyUid = "uid";

    public static String keyPassword = "pwd";

    public static String keyIp = "ip";

    public static String keyLocation = "location";

    public static String keyRegId = "regid";

    public static String keyOtp = "otp";

    public static String keyMobileNumber = "mobile";

    public static String keyEmail = "email";

    public static String keyName = "name";

    public static String keyFirstName = "fname";

    public static String keyLastName = "lname";

    public static String keyDob = "dob";

    public static String keyAadhaarNumber = "aadhaarnumber";

    public static String keyPan = "pancard";

    public static String keyGstin = "gstin";

    public static String keyAadhaarCopy = "aadhaarcopy";

    public static String keyPanCopy = "pancopy";

    public static String keyApiToken = "apiToken";

    public static String keyOffset = "offset";

    public static String keyRows = "rows";

    /**
     * Parameter names for the start and end of a date range; the format of the values sent under
     * them is chosen by the caller, not here.
     */
    public static String keyDateFrom = "dt1";

    public static String keyDateTo = "dt2";

    /**
     * Kept as text because parameter maps carry strings; pageSizeTwenty below is an int, so the
     * two sizes are not interchangeable without a conversion.
     */
    public static String defaultPageSize = "50";

    /**
     * String form of a zero offset for requests, unlike initialPage and zeroIndex, which are ints.
     */
    public static String defaultOffset = "0";

    public static int initialPage = 0;

    public static String pageSizeTen = "10";

    public static boolean enabledFlag = true;

    public static boolean disabledFlag = false;

    public static int pageSizeTwenty = 20;

    public static int zeroIndex = 0;

    public static String keyMn = "mn";
    public static String keyFormat = "format";
    public static String keyOperator = "op";
    public static String keyAmountShort = "amt";
    public static String keyField1 = "field1";
    public static String keyField2 = "field2";

    public static String keyReqId = "reqid";

    public static String keyOldPassword = "oldpassword";
    public static String keyNewPassword = "newpassword";

    public static int splashDurationMs = 5000;

    public static String logKey = "0";

    public static boolean flagFb = true;

    public static String modeOne = "ONE";

    public static String colonSeparator = ":";

    public static String titleReports = "Reports";
    public static String titleDashboard = "DashBoard";
    public static String titleRechargeHistory = "Recharge History";
    public static String titleDmrHistory = "DMR History";
    public static String titleDownlineTransactionHistory = "DownLine Transaction History";
    public static String titleTransactionSearch = "Transaction Search";
    /**
     * Ends with a space, unlike the other titles, so any exact comparison against it must include
     * that space.
     */
    public static String titleRechargeCommission = "Recharge Commission ";
    public static String titleBankDetails = "Bank Details";
    public static String titlePaymentRequest = "Payment Request";
    public static String titleAccountFills = "Account Fills";
    public static String titleDmrAccountFills = "DMR Account Fills";
    public static String titleUserPaymentRequest = "User Payment Request";
    public static String titleViewBill = "View Bill";
    public static String titleProfile = "Profile";
    public static String titleChangePassword = "Change Password";
    public static String titleNotifications = "Notifications";
    public static String titleContactUs = "Contact Us";
    public static String titleAboutUs = "About Us";
    public static String titleShareFeedback = "Share Your Feedback";
    public static String titleLogout = "Logout";

    public static String space = " ";

    /**
     * Each panel name here is repeated with identical text in the matching label field below; the
     * two sets are separate fields and change independently.
     */
    public static String panelRetailer = "Retailer Panel";
    public static String panelDistributor = "Distributor Panel";
    public static String panelMasterDistributor = "Master Distributor Panel";
    public static String panelSuperDistributor = "Super Distributor Panel";

    public static String labelRetailer = "Retailer Panel";
    public static String labelDistributor = "Distributor Panel";
    public static String labelMasterDistributor = "Master Distributor Panel";
    public static String labelSuperDistributor = "Super Distributor Panel";


    public static String logOnCreate = "oncreate()";
    public static String logSetAnimationLogin = "setAnimationLogin()";
    public static String logAnimationLogin2 = "animationLogin2()";
    public static String logAnimationLogin3 = "animationLogin3()";
    public static String balanceMessage = "Account Balance is \n \u20B9 ";
    public static String balanceLabel = "Balance : \u20B9 ";
    public static String rupeePrefix = "\u20B9 ";
    public static String mainWalletLabel = "Main ";
    public static String dmrWalletLabel = "DMR ";
    /**
     * Leading space so these append straight onto an amount: "250" + crSuffix gives "250 CR".
     */
    public static String crSuffix = " CR";
    public static String drSuffix = " DR";
    /**
     * Both labels start with a private-use code point, so the symbol shown before the text depends
     * on the font of the view that displays it.
     */
    public static String cardBalanceLabel = "\uF0D6 Card Balance \u20B9 ";
    public static String transferLimitLabel = "\uF283 Transfer Limit Available \u20B9 ";
    /**
     * beneficiaryValidateWarning and beneficiaryWarningText repeat this exact text in separate
     * fields, so changing the wording means changing all three.
     */
    public static String validateBeneficiaryWarning = "This will deduct \u20B9 5 from your wallet and \u20B9 1 will be credited to beneficiary's account. Are you sure to validate this beneficiary account?";
    public static String yourBalanceMessage = "Your Account Balance is \n \u20B9 ";

    public static String keySession = "session";
    public static String keyNumber = "number";
    public static String keyPin = "pin";
    public static String keyFirstNameAlt = "firstname";
    public static String keyLastNameAlt = "lastname";
    public static String keyMothersMaidenName = "mothersMaidenName";
    public static String keyStateCode = "statecode";
    public static String keyBirthday = "birthday";
    public static String keyGender = "gender";
    public static String keyAddress = "address";
    /**
     * These ben-prefixed names are mixed case, while keyBeneficiaryCode and keyBeneficiaryIfsc use
     * lower-case bene names; each is a distinct string, and changing its spelling or case changes
     * the parameter name that gets sent.
     */
    public static String keyBenAccountNumber = "benAccountNumber";
    public static String keyBenNick = "benNick";
    public static String keyBenIfsc = "benIFSC";
    public static String keyBenName = "benName";
    public static String keyBenMobile = "benMobile";
    public static String keyOtc = "otc";
    public static String keyOtcRefCode = "otcrefcode";
    public static String keyBeneficiaryCode = "benecode";
    public static String keyBeneficiaryIfsc = "beneifsc";
    public static String keyTransferAmount = "amount";
    public static String keyTransRefId = "transRefId";
    public static String keyImpsType = "impstype";
    public static boolean defaultTrue = true;
    public static String transferModeOtc = "OTC";
    public static String customerTag = "CUST";
    public static String ifscTag = "IFSC";


    public static String keyRole = "role";
    public static String keyPackageId = "packageid";
    public static String keyUsername = "username";
    public static String labelAddress = "Address";
    /**
     * The role values differ in case: roleUser is all lower-case while the vendor and dealer roles
     * start with a capital, so exact string comparisons against them are case-sensitive.
     */
    public static String roleUser = "user";
    public static String roleVendor = "Vendor";
    public static String roleDealer = "Dealer";
    public static String roleMDealer = "MDealer";
    public static String roleSDealer = "SDealer";

    public static boolean flagHd = true;
    public static boolean flagId = true;
    public static boolean flagJd = false;


    public static String keyPaymentModeId = "paymentmodeid";
    public static String keyPaymentInfo = "paymentinfo";
    public static String keyBankId = "bankid";
    public static String keyInput = "input";
    public static String keyType = "type";
    public static String keyPrid = "prid";
    public static String keyStatus = "status";
    public static String keyFrom = "from";
    public static String keyTo = "to";
    public static String keyId = "id";


    /**
     * All three start null and are set elsewhere, so code reading them needs a null check before
     * calling them.
     */
    public static RechargeCallback pendingRechargeHandler = null;
    public static RechargeCallback pendingDmrHandler = null;
    public static ResultCallback pendingStatusHandler = null;
    public static String beneficiaryValidateWarning = "This will deduct \u20B9 5 from your wallet and \u20B9 1 will be credited to beneficiary's account. Are you sure to validate this beneficiary account?";

    /**
     * These repeat parameter names declared earlier with the same values; for example keyAcNoAlt
     * and keyAccountNumber are both "acno".
     */
    public static String keyBencodeAlt = "bencode";
    public static String keyOrgAckNo = "orgackno";
    public static String keyAcNameAlt = "acname";
    public static String keyBank = "bank";
    public static String keyIfscAlt = "ifsc";
    public static String keyAcNoAlt = "acno";
    public static String keyTypeAlt = "type";
    public static String keyAmountAlt = "amount";
    public static String keyTranId = "tranid";

    public static int ipayTransferEnded = 0;

    /**
     * Ends with a slash while the path fields below start without one, so joining them puts
     * exactly one slash between parts.
     */
    public static String siteRoot = System.getProperty("portal.url", "https://www.rechargeportal.example") + "/";
    public static String mobileApiPath = "ws/mobile/v5/";
    public static String rblDmrPath = "ws/rbldmr/";

    /**
     * With the default root, siteRoot + "ws/rbldmr/" + "Login" gives the host followed by
     * /ws/rbldmr/Login. These final fields are fixed at class load, so reassigning siteRoot or
     * rblDmrPath later does not change them.
     */
    public static final String rblLoginUrl = AppConstants.siteRoot + AppConstants.rblDmrPath + "Login";
    public static final String rblKeepAliveUrl = AppConstants.siteRoot + AppConstants.rblDmrPath + "KeepAlive";
    public static final String rblQueryRegistrationUrl = AppConstants.siteRoot + AppConstants.rblDmrPath + "QueryRegistration";
    public static final String rblSenderRegistrationUrl = AppConstants.siteRoot + AppConstants.rblDmrPath + "SenderRegistration";
    public static final String rblQueryBeneficiaryListUrl = AppConstants.siteRoot + AppConstants.rblDmrPath + "QueryBeneficiaryList";
    public static final String rblBeneficiaryRegistrationUrl = AppConstants.siteRoot + AppConstants.rblDmrPath + "BeneficiaryRegistration";
    public static final String rblResendBeneficiaryOtpUrl = AppConstants.siteRoot + AppConstants.rblDmrPath + "ReSendBeneficiaryRegistrationOTP";
    public static final String rblValidateBeneficiaryRegistrationUrl = AppConstants.siteRoot + AppConstants.rblDmrPath + "ValidateBeneficiaryRegistration";
    public static final String rblDeactivateBeneficiaryUrl = AppConstants.siteRoot + AppConstants.rblDmrPath + "DeactivateBeneficiary";
    public static final String rblValidateDeactivateBeneficiaryUrl = AppConstants.siteRoot + AppConstants.rblDmrPath + "ValidateDeactivateBeneficiary";
    public static final String rblGetHistoryUrl = AppConstants.siteRoot + AppConstants.rblDmrPath + "gethistory";
    public static final String rblValidateRefundAcVerifyUrl = AppConstants.siteRoot + AppConstants.rblDmrPath + "ValidateRefundTransactionAcVerify";
    public static final String rblRefundTransactionUrl = AppConstants.siteRoot + AppConstants.rblDmrPath + "RefundTransaction";
    public static final String rblValidateRefundTransactionUrl = AppConstants.siteRoot + AppConstants.rblDmrPath + "ValidateRefundTransaction";

    /**
     * These two join mobileApiPath rather than rblDmrPath, so they land beside the main mobile API
     * under ws/mobile/v5/.
     */
    public static final String rblRechargeRblUrl = AppConstants.siteRoot + AppConstants.mobileApiPath + "Rechargerbl";
    public static final String rblRechargeUrl = AppConstants.siteRoot + AppConstants.mobileApiPath + "Recharge";

    /**
     * Each label ends in " : " so a value appended to it reads as "Amount : 250".
     */
    public static String labelBankName = "Bank Name : ";
    public static String labelBankAccount = "Bank Account Number : ";
    public static String labelBankIfsc = "Bank IFSC Code : ";
    public static String labelTransferType = "Transfer Type : ";
    public static String labelStatus = "Status : ";
    public static String labelAmount = "Amount : ";
    public static String labelTransId = "Trans ID : ";
    public static String labelTimestamp = "Timestamp : ";

    /**
     * Also start null; a trio separate from the pending handlers above, so filling one set leaves
     * the other empty.
     */
    public static RechargeCallback pendingPrimaryHandler = null;
    public static RechargeCallback pendingSecondaryHandler = null;
    public static ResultCallback pendingTertiaryHandler = null;

    /**
     * Reads portal.url again and adds the same trailing slash as siteRoot, so by default the two
     * roots hold equal text.
     */
    public static String ipaySiteRoot = System.getProperty("portal.url", "https://www.rechargeportal.example") + "/";
    public static String ipayMobilePath = "ws/mobile/v5/";
    public static String ipayDmrPath = "ws/ipaydmr/";

    /**
     * Uses ipaySiteRoot, which is separate from siteRoot; changing siteRoot does not move these
     * endpoints.
     */
    public static String ipayBankDetailsUrl = AppConstants.ipaySiteRoot + AppConstants.ipayDmrPath + "bank_details";
    public static String ipayKycRemitterUrl = AppConstants.ipaySiteRoot + AppConstants.ipayDmrPath + "kyc_remitter";
    public static String ipayKycRemitterValidateUrl = AppConstants.ipaySiteRoot + AppConstants.ipayDmrPath + "kyc_remitter_validate";
    public static String kycUploadMessage = "Upload KYC to increase limit";
    public static String kycPendingMessage = "Your KYC details Pending For Approval.....";
    /**
     * Final from here on, so these cannot be reassigned, unlike the three non-final ipay URLs
     * above.
     */
    public static final String ipayRemitterDetailsUrl = AppConstants.ipaySiteRoot + AppConstants.ipayDmrPath + "remitter_details";
    public static final String ipayRemitterResendOtpUrl = AppConstants.ipaySiteRoot + AppConstants.ipayDmrPath + "remitter_resendotp";
    public static final String ipayRemitterValidateUrl = AppConstants.ipaySiteRoot + AppConstants.ipayDmrPath + "remitter_validate";
    public static final String ipayGetHistoryUrl = AppConstants.ipaySiteRoot + AppConstants.ipayDmrPath + "gethistoryipaydmr";
    public static final String ipayGetBanksUrl = AppConstants.ipaySiteRoot + AppConstants.ipayDmrPath + "getbanks";
    public static final String ipayBeneRegisterUrl = AppConstants.ipaySiteRoot + AppConstants.ipayDmrPath + "beneficiary_register";
    public static final String ipayBeneResendOtpUrl = AppConstants.ipaySiteRoot + AppConstants.ipayDmrPath + "beneficiary_resend_otp";
    public static final String ipayBeneRegisterValidateUrl = AppConstants.ipaySiteRoot + AppConstants.ipayDmrPath + "beneficiary_register_validate";

    /**
     * With equal roots this is the same text as rblRechargeUrl, since both join ws/mobile/v5/ and
     * Recharge.
     */
    public static final String ipayRechargeUrl = AppConstants.ipaySiteRoot + AppConstants.ipayMobilePath + "Recharge";
    public static final String ipayRechargeIpayUrl = AppConstants.ipaySiteRoot + AppConstants.ipayMobilePath + "rechargeipay";
    public static final String ipayBeneRemoveUrl = AppConstants.ipaySiteRoot + AppConstants.ipayDmrPath + "beneficiary_remove";
    public static final String ipayBeneRemoveValidateUrl = AppConstants.ipaySiteRoot + AppConstants.ipayDmrPath + "beneficiary_remove_validate";

    public static String beneficiaryWarningText = "This will deduct \u20B9 5 from your wallet and \u20B9 1 will be credited to beneficiary's account. Are you sure to validate this beneficiary account?";

    public static String keyBeneCodeIpay = "bencode";
    public static String keyOrgAckNoIpay = "orgackno";

    public static String keyAcNameIpay = "acname";

    public static String keyBankIpay = "bank";

    public static String keyIfscIpay = "ifsc";

    public static String keyAcNoIpay = "acno";
    /**
     * Trailing space so a local number appended to it reads as "+91 " followed by the digits.
     */
    public static String countryCodePrefix = "+91 ";

    public static String otpVerifyMessage = "Otp verification...";
    /**
     * Each label puts its heading on one line and the rupee sign on the next, with the amount
     * appended after the sign's space.
     */
    public static String totalLimitLabel = "Total Limit\n\u20B9 ";
    public static String consumedLabel = "Consumed\n\u20B9 ";
    public static String remainingLabel = "Remaining\n\u20B9 ";

    /**
     * These names use underscores, unlike the run-together keys keyMobileNumber and
     * keyAadhaarNumber, and are distinct parameters.
     */
    public static String keyMobileNumberKyc = "mobile_number";
    public static String keyAadhaarNumberKyc = "aadhaar_number";
    public static String keyAadhaarCard = "aadhaar_card";

    public static String keyAccount = "account";
    public static String keyFilename = "filename";

    /**
     * No trailing slash, unlike siteRoot, so paths joined onto this one need a leading slash.
     */
    public static String siteRootC = System.getProperty("portal.url", "https://www.rechargeportal.example");
    /**
     * mplanCircleKey and mplanOpKey hold the same text as mplanCircle and mplanOp further down, so
     * either field yields the same key.
     */
    public static String mplanUrlKey = "MPLAN_URL";

    public static String mplanCircleKey = "MPLAN_CIRCLE";
    public static String mplanDthOpKey = "MPLAN_DTH_OP";
    public static String mplanOpKey = "MPLAN_OP";

    public static TripleStringCallback pendingOperatorInfo = null;
    /**
     * ChannelGridAdapter copies this into its own field when it is constructed, so an assignment
     * made later does not reach adapters that already exist.
     */
    public static TripleStringCallback defaultOperatorInfo = null;
    public static String keyInputNumber = "INPUTNUMBER";

    public static String mobileType = "MOBILE";

    public static String dthType = "DTH";

    public static String mplanToken = "MPLAN_TOKEN";
    public static String mplanCircle = "MPLAN_CIRCLE";
    public static String mplanOp = "MPLAN_OP";
    public static String mplanNo = "MPLAN_NO";

    public static String simpleRofferType = "SIMPLE_ROFFER";
    public static String simpleType = "SIMPLE";
    public static String rofferType = "ROFFER";

    /**
     * Same "type" text as keyType and keyTypeAlt.
     */
    public static String keyTypeMplan = "type";
    public static String keyOpCode = "OPCODE";
    public static String keyOpIcon = "OPICON";
    public static String keyOpName = "OPNAME";

    /**
     * 60 * 60 is 3600 seconds, one hour; the product is an int widened to long, which is exact at
     * this size.
     */
    public static long cacheSeconds = 60 * 60;

    public static String adisOffersKey = "ADIS_OFFERS";
    /**
     * Reads a separate property, plans.url, so this server can be pointed elsewhere independently
     * of portal.url; the value ends with a slash, so the file names below join on without one.
     */
    public static String adisBaseUrl = System.getProperty("plans.url", "https://api.adisrecharge.org.in") + "/ws/NewApiVio/";
    public static String adisMobilePlansUrl = AppConstants.adisBaseUrl + "MobilePlans.asp";
    public static String adisMobileROfferUrl = AppConstants.adisBaseUrl + "MobileROffer.asp";
    public static String adisDthPlansUrl = AppConstants.adisBaseUrl + "DTHPlans.asp";
    public static String adisDthInfoUrl = AppConstants.adisBaseUrl + "DTHInfo.asp";

    /**
     * Capitalised names in this group: keyNumberAdis is "Number" while keyNumber is "number", so
     * the two are not interchangeable.
     */
    public static String keyUserName = "UserName";
    public static String keyApiTokenAdis = "ApiToken";
    public static String keyOpCodeAdis = "OpCode";
    public static String keyCircleCode = "CircleCode";
    public static String keyNumberAdis = "Number";
}
