package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide lists that the request managers fill and the screens read.
 */
public class DataStore {
    // Login and dashboard
    public static List<NoticeItem> notices = new ArrayList<NoticeItem>();
    public static List<OpItem> providers = new ArrayList<OpItem>();
    public static List<FieldOneOption> fieldOneItems = new ArrayList<FieldOneOption>();
    public static List<ResponseData> fieldTwoItems = new ArrayList<ResponseData>();

    // Menus and account screens
    public static List<TabItem> tabItems = new ArrayList<TabItem>();
    public static List<NotificationItem> notifications = new ArrayList<NotificationItem>();

    // Reports and histories
    public static List<HistoryEntry> historyList = new ArrayList<HistoryEntry>();
    public static List<HistoryEntry> accountFillsList = new ArrayList<HistoryEntry>();
    public static List<Transaction> transactions = new ArrayList<Transaction>();
    public static List<Transaction> transactionList = new ArrayList<Transaction>();
    public static List<Section> commissionList = new ArrayList<Section>();
    public static List<Section> cachedData;

    // Downline users and payment requests
    public static List<UserItem> userList = new ArrayList<UserItem>();
    public static List<UserItem> roleEntries = new ArrayList<UserItem>();
    public static List<ModeItem> optionList = new ArrayList<ModeItem>();
    public static List<TextFieldHolder> requestItems = new ArrayList<TextFieldHolder>();
    public static List<TextFieldHolder> bankList = new ArrayList<TextFieldHolder>();

    // IPay

    // RBL

    // SP
    public static List<SpBeneficiary> beneficiaries = new ArrayList<SpBeneficiary>();
    public static List<StringPairModel> banks = new ArrayList<StringPairModel>();

    // Recharges and bills
    public static List<BillItem> bills = new ArrayList<BillItem>();
}
