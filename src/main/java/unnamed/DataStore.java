/*
 * Static lists that live for the whole process and are shared by every screen and request manager
 * without locking. Writers such as BillApi swap in a whole new list, so readers should fetch the
 * field again rather than keep an old reference.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide lists that the request managers fill and the screens read.
 */
public class DataStore {
    /**
     * Each list starts empty, so a screen opened before its request finishes sees no rows instead
     * of a null.
     */
    public static List<NoticeItem> notices = new ArrayList<NoticeItem>();
    public static List<OpItem> providers = new ArrayList<OpItem>();
    public static List<FieldOneOption> fieldOneItems = new ArrayList<FieldOneOption>();
    public static List<ResponseData> fieldTwoItems = new ArrayList<ResponseData>();

    public static List<TabItem> tabItems = new ArrayList<TabItem>();
    public static List<NotificationItem> notifications = new ArrayList<NotificationItem>();

    public static List<HistoryEntry> historyList = new ArrayList<HistoryEntry>();
    public static List<HistoryEntry> accountFillsList = new ArrayList<HistoryEntry>();
    public static List<Transaction> transactions = new ArrayList<Transaction>();
    public static List<Transaction> transactionList = new ArrayList<Transaction>();
    public static List<Section> commissionList = new ArrayList<Section>();
    /**
     * Unlike the others, this list starts null, so a reader must check for null before the first
     * assignment.
     */
    public static List<Section> cachedData;

    public static List<UserItem> userList = new ArrayList<UserItem>();
    public static List<UserItem> roleEntries = new ArrayList<UserItem>();
    public static List<ModeItem> optionList = new ArrayList<ModeItem>();
    public static List<TextFieldHolder> requestItems = new ArrayList<TextFieldHolder>();
    public static List<TextFieldHolder> bankList = new ArrayList<TextFieldHolder>();

    public static List<SpBeneficiary> beneficiaries = new ArrayList<SpBeneficiary>();
    public static List<StringPairModel> banks = new ArrayList<StringPairModel>();

    /**
     * Replaced with a new list on each bill lookup by BillApi.onResponse.
     */
    public static List<BillItem> bills = new ArrayList<BillItem>();
}
