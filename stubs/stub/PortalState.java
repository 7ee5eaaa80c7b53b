// Part of the stand-in for the portal server (www.rechargeportal.example) and the third-party plans
// server (api.adisrecharge.org.in): the in-memory state every endpoint works on.
package stub;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * In-memory state of the stand-in servers: users and wallets, operators, transactions, statement
 * entries, notifications, payment requests, packages, banks, DMR remitters and beneficiaries of the
 * three providers (IPAY, RBL, SP), OTPs and the plans-server data. Fields are public so tests can
 * seed and inspect them; the methods hold the money rules the endpoints share.
 */
public final class PortalState {

    /** A portal user; role is "Vendor" (retailer), "Dealer", "MDealer" or "SDealer". */
    public static final class User {
        public String id, password, role, parent, firstName = "", lastName = "", mobile = "", email = "",
                dob = "", address = "", aadhaar = "", pan = "", gstin = "", packageId = "", token, regId = "",
                lastLogin = "";
        public double balance, dmrBalance;
        /** Login from an unknown device (the "ip" param) needs an OTP. */
        public boolean loginOtp;
        /** "separatedmrbalance": transfers use the DMR wallet, else the main one. */
        public boolean separateDmr = true;
        public final Set<String> trustedDevices = new HashSet<>();
        /** Overrides for fields of the login reply, e.g. "enablegas" -> "false". */
        public final Map<String, String> loginFields = new HashMap<>();

        public String name() {
            return (firstName + " " + lastName).trim();
        }
    }

    /** An operator; type is Prepaid, Postpaid, DTH, Data Card, Gas or Electricity. */
    public static final class Operator {
        public String code, name, type, mnLabel = "", field1Label = "", field1Type = "", field2Label = "",
                field2Type = "";
        public final Map<String, String> field1Options = new LinkedHashMap<>(), field2Options = new LinkedHashMap<>();
        public boolean enabled = true;
        /** Status every recharge on this operator ends in: SUCCESS, PENDING or FAILED. */
        public String outcome = "SUCCESS";
    }

    /** A recharge (kind RECHARGE) or a money transfer (kind DMR, provider IPAY, RBL or SP). */
    public static final class Txn {
        public String id, reqId, user, kind, provider = "", opCode = "", opName = "", opType = "", number = "",
                field1 = "", field2 = "", status, opTxnId = "", remitter = "", beneCode = "", beneName = "",
                bank = "", ifsc = "", ackNo = "";
        public double amount, charge;
        public LocalDateTime time = LocalDateTime.now();
    }

    /** A statement line of one wallet (MAIN or DMR); fill marks a transfer between users. */
    public static final class Entry {
        public String user, wallet, summary, tranId, status = "SUCCESS";
        public double debit, credit, balance;
        public boolean fill, refund;
        public LocalDateTime time = LocalDateTime.now();
    }

    public static final class Note {
        public String id, user, message;
        public LocalDateTime time = LocalDateTime.now();
    }

    /** A request from user to its parent (to) for balance; status Pending, Accepted or Rejected. */
    public static final class PayRequest {
        public String id, user, to, modeId = "", info = "", bankId = "", type = "", status = "Pending";
        public double amount;
        public LocalDateTime time = LocalDateTime.now();
    }

    public static final class Pack {
        public String id, name, role;
        public double commission;
    }

    /** A company account (banks) or an entry of the DMR bank master (dmrBanks). */
    public static final class Bank {
        public String id, name, ifsc, accountName = "", accountNumber = "", branch = "";
    }

    public static final class Bill {
        public String op, account, amount, dueDate, summary, maxAmount, acceptPayment = "true",
                acceptPartPayment = "false", status = "Unpaid";
    }

    /** A DMR sender of one provider; kycStatus "0" none, "1" done, "2" pending. */
    public static final class Remitter {
        public String provider, id, mobile, firstName = "", lastName = "", gender = "", dob = "", address = "",
                pincode = "", city = "", state = "", kycStatus = "0", kycDocs = "";
        public double limit = 25000, consumed;
        public boolean verified = true;

        public String name() {
            return (firstName + " " + lastName).trim();
        }
    }

    /** A beneficiary of a remitter (remitterId = Remitter.id); status PENDING or ACTIVE. */
    public static final class Bene {
        public String provider, id, remitterId, name = "", nick = "", mobile = "", account = "", bank = "",
                ifsc = "", status = "ACTIVE";
    }

    /** A business rule refused the request; code is the recharge error code sent as "ec". */
    public static final class Refused extends RuntimeException {
        public final String code;

        public Refused(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Operator> operators = new LinkedHashMap<>();
    /** First four digits of a mobile number -> {operator code, circle name, circle code}. */
    public final Map<String, String[]> series = new HashMap<>();
    public final List<Txn> txns = new ArrayList<>();
    public final List<Entry> entries = new ArrayList<>();
    public final List<Note> notes = new ArrayList<>();
    /** Login notices {type, message}. */
    public final List<String[]> notices = new ArrayList<>();
    public final List<PayRequest> payRequests = new ArrayList<>();
    public final Map<String, Pack> packages = new LinkedHashMap<>();
    public final Map<String, String> paymentModes = new LinkedHashMap<>();
    public final List<Bank> banks = new ArrayList<>(), dmrBanks = new ArrayList<>();
    /** Key operator code + "|" + account. */
    public final Map<String, Bill> bills = new LinkedHashMap<>();
    public final List<Remitter> remitters = new ArrayList<>();
    public final List<Bene> benes = new ArrayList<>();
    /** RBL session id -> user id. */
    public final Map<String, String> rblSessions = new HashMap<>();
    /** Pending OTPs by purpose key, e.g. "login:RT1002" (see otp()). */
    public final Map<String, String> otps = new HashMap<>();
    /** getsettings values, plus charge.percent, charge.min, ipay.min, ipay.max, register.parent. */
    public final Map<String, String> settings = new LinkedHashMap<>();
    /** Feedback {user, title, message}. */
    public final List<String[]> feedback = new ArrayList<>();

    /** Plans server: the only accepted ApiToken and UserName. */
    public String plansToken = "", plansUser = "";
    /** Plans-server operator code -> name. */
    public final Map<String, String> planOperators = new HashMap<>();
    /** Key op + "|" + circle ("*" for every circle): rows category, amount, benefit, validity. */
    public final Map<String, List<Map<String, Object>>> mobilePlans = new HashMap<>();
    /** Key op: rows amount, benefit. */
    public final Map<String, List<Map<String, Object>>> rOffers = new HashMap<>();
    /** Key op: packages package_name, package_price, package_description, channels (list). */
    public final Map<String, List<Map<String, Object>>> dthPlans = new HashMap<>();
    /** Key op + "|" + customer id: CustomerName, AccountBalance, ... */
    public final Map<String, Map<String, Object>> dthCustomers = new HashMap<>();

    private final Random random = new Random();
    private int seq = 1000;

    /** State loaded from seed.properties: property portal.seed, else the classpath, else stubs/stub/. */
    public static PortalState seeded() throws IOException {
        PortalState s = new PortalState();
        String path = System.getProperty("portal.seed");
        InputStream in = path != null ? new FileInputStream(path) : PortalState.class.getResourceAsStream("seed.properties");
        if (in == null) {
            in = new FileInputStream(new File("stubs/stub/seed.properties"));
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            s.load(r);
        }
        return s;
    }

    /** Reads seed lines key=value, values split on '|' (format in seed.properties). */
    public void load(Reader reader) throws IOException {
        BufferedReader br = new BufferedReader(reader);
        for (String line; (line = br.readLine()) != null; ) {
            line = line.trim();
            int eq = line.indexOf('=');
            if (line.isEmpty() || line.startsWith("#") || eq < 0) {
                continue;
            }
            String[] k = line.substring(0, eq).trim().split("\\.");
            String[] v = (line.substring(eq + 1).trim() + "|||||||||||").split("\\|", -1);
            switch (k[0]) {
                case "user" -> {
                    User u = addUser(k[1], v[0], v[1], v[2].isEmpty() ? null : v[2], num(v[3]), num(v[4]));
                    u.firstName = v[5];
                    u.lastName = v[6];
                    u.mobile = v[7];
                    u.email = v[8];
                    u.loginOtp = v[9].equals("true");
                    u.separateDmr = !v[10].equals("false");
                    u.packageId = v[11];
                }
                case "operator" -> {
                    Operator o = new Operator();
                    o.code = k[1];
                    o.name = v[0];
                    o.type = v[1];
                    o.mnLabel = v[2];
                    o.field1Label = v[3];
                    o.field1Type = v[4];
                    options(v[5], o.field1Options);
                    o.field2Label = v[6];
                    o.field2Type = v[7];
                    options(v[8], o.field2Options);
                    operators.put(o.code, o);
                }
                case "series" -> series.put(k[1], new String[] {v[0], v[1], v[2]});
                case "bank", "dmrbank" -> {
                    Bank b = new Bank();
                    b.id = k[1];
                    b.name = v[0];
                    b.ifsc = v[1];
                    b.accountName = v[2];
                    b.accountNumber = v[3];
                    b.branch = v[4];
                    (k[0].equals("bank") ? banks : dmrBanks).add(b);
                }
                case "package" -> {
                    Pack p = new Pack();
                    p.id = k[1];
                    p.name = v[0];
                    p.role = v[1];
                    p.commission = num(v[2]);
                    packages.put(p.id, p);
                }
                case "mode" -> paymentModes.put(k[1], v[0]);
                case "notice" -> notices.add(new String[] {v[0], v[1]});
                case "notification" -> notify(k[1], v[0]);
                case "setting" -> settings.put(line.substring(8, eq).trim(), v[0]);
                case "bill" -> {
                    Bill b = new Bill();
                    b.op = k[1];
                    b.account = k[2];
                    b.amount = v[0];
                    b.dueDate = v[1];
                    b.summary = v[2];
                    b.maxAmount = v[3];
                    b.acceptPayment = v[4];
                    b.acceptPartPayment = v[5];
                    bills.put(b.op + "|" + b.account, b);
                }
                case "plans" -> {
                    if (k[1].equals("token")) {
                        plansToken = v[0];
                    } else {
                        plansUser = v[0];
                    }
                }
                case "planop" -> planOperators.put(k[1], v[0]);
                case "plan" -> mobilePlans.computeIfAbsent(k[1] + "|" + k[2], x -> new ArrayList<>())
                        .add(Json.obj("category", v[0], "amount", v[1], "validity", v[2], "benefit", v[3]));
                case "roffer" -> rOffers.computeIfAbsent(k[1], x -> new ArrayList<>())
                        .add(Json.obj("amount", v[0], "benefit", v[1]));
                case "dthpack" -> {
                    List<Map<String, Object>> channels = new ArrayList<>();
                    for (String c : v[3].split(",")) {
                        String[] f = (c + ":::").split(":", -1);
                        channels.add(Json.obj("channel_name", f[0], "category", f[1], "number", f[2],
                                "logo", f[3].isEmpty() ? "/images/channels/" + f[2] + ".png" : f[3]));
                    }
                    dthPlans.computeIfAbsent(k[1], x -> new ArrayList<>()).add(Json.obj("package_name", v[0],
                            "package_price", v[1], "package_description", v[2], "channels", channels));
                }
                case "dthcustomer" -> dthCustomers.put(k[1] + "|" + k[2], Json.obj("CustomerName", v[0], "AccountBalance", v[1],
                        "MonthlyRechargeAmount", v[2], "IdStatus", v[3], "RegisterMobileNumber", v[4], "PackageName", v[5]));
                case "remitter" -> {
                    Remitter r = addRemitter(k[1].toUpperCase(), k[2], v[0], v[1]);
                    r.gender = v[2];
                    r.dob = v[3];
                    r.address = v[4];
                    r.pincode = v[5];
                    r.city = v[6];
                    r.state = v[7];
                    r.kycStatus = v[8];
                    r.limit = num(v[9]);
                    r.consumed = num(v[10]);
                    r.verified = !v[11].equals("0");
                    if (!r.verified) {
                        newOtp("remitter:" + r.mobile);
                    }
                }
                case "bene" -> {
                    Bene b = addBene(remitter(k[1].toUpperCase(), k[2]), v[0], v[1], v[2], v[3], v[4]);
                    b.status = "ACTIVE";
                }
                default -> {
                }
            }
        }
    }

    private static void options(String spec, Map<String, String> into) {
        for (String o : spec.split(";")) {
            int c = o.indexOf(':');
            if (c > 0) {
                into.put(o.substring(0, c), o.substring(c + 1));
            }
        }
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public User addUser(String id, String password, String role, String parent, double balance, double dmrBalance) {
        User u = new User();
        u.id = id;
        u.password = password;
        u.role = role;
        u.parent = parent;
        u.balance = balance;
        u.dmrBalance = dmrBalance;
        users.put(id, u);
        return u;
    }

    /** The user with this id or mobile number, or null. */
    public User user(String idOrMobile) {
        User u = users.get(idOrMobile);
        if (u == null && idOrMobile != null && !idOrMobile.isEmpty()) {
            for (User x : users.values()) {
                if (idOrMobile.equals(x.mobile)) {
                    return x;
                }
            }
        }
        return u;
    }

    public User byToken(String token) {
        for (User u : users.values()) {
            if (u.token != null && u.token.equals(token)) {
                return u;
            }
        }
        return null;
    }

    /** True when u is somewhere under ancestor. */
    public boolean below(User u, User ancestor) {
        for (User p = users.get(u.parent); p != null; p = users.get(p.parent)) {
            if (p == ancestor) {
                return true;
            }
        }
        return false;
    }

    public List<User> downline(User ancestor) {
        List<User> out = new ArrayList<>();
        for (User u : users.values()) {
            if (below(u, ancestor)) {
                out.add(u);
            }
        }
        return out;
    }

    public String next(String prefix) {
        return prefix + (++seq);
    }

    /** Makes and keeps a 6-digit OTP for a purpose key; see otp(). */
    public String newOtp(String key) {
        String otp = digits();
        otps.put(key, otp);
        return otp;
    }

    /** Six random digits (OTPs, new passwords). */
    String digits() {
        return String.format("%06d", random.nextInt(1000000));
    }

    /**
     * The pending OTP for a key: "login:&lt;uid&gt;", "remitter:&lt;mobile&gt;" (IPay sender), "bene:&lt;id&gt;"
     * (adding any provider's beneficiary; SP calls it OTC), "remove:&lt;id&gt;" (removing one),
     * "refund:&lt;tranid&gt;" (RBL refund); null when none.
     */
    public String otp(String key) {
        return otps.get(key);
    }

    /** True and forgets the OTP when value matches. */
    public boolean takeOtp(String key, String value) {
        if (value != null && value.equals(otps.get(key))) {
            otps.remove(key);
            return true;
        }
        return false;
    }

    public void notify(String user, String message) {
        Note n = new Note();
        n.id = next("");
        n.user = user;
        n.message = message;
        notes.add(n);
    }

    /** Moves delta into one wallet and writes the statement line. */
    public Entry move(User u, boolean dmr, double delta, String summary, String tranId, boolean fill) {
        if (dmr) {
            u.dmrBalance = round(u.dmrBalance + delta);
        } else {
            u.balance = round(u.balance + delta);
        }
        Entry e = new Entry();
        e.user = u.id;
        e.wallet = dmr ? "DMR" : "MAIN";
        e.summary = summary;
        e.tranId = tranId;
        e.debit = delta < 0 ? -delta : 0;
        e.credit = delta > 0 ? delta : 0;
        e.balance = dmr ? u.dmrBalance : u.balance;
        e.fill = fill;
        entries.add(e);
        return e;
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** Recharge or bill payment from the main wallet; the operator's outcome decides the status. */
    public Txn recharge(User u, String opCode, String mn, double amount, String field1, String field2) {
        Operator op = operators.get(opCode);
        if (op == null || !op.enabled) {
            throw new Refused("2", "Invalid or inactive operator");
        }
        if (mn == null || mn.isEmpty()) {
            throw new Refused("4", "Invalid number");
        }
        if (!(amount > 0)) {
            throw new Refused("3", "Invalid amount");
        }
        if (!op.outcome.equals("FAILED") && u.balance < amount) {
            throw new Refused("1", "Insufficient balance");
        }
        Txn t = newTxn(u, "RECHARGE", amount, op.outcome);
        t.opCode = op.code;
        t.opName = op.name;
        t.opType = op.type;
        t.number = mn;
        t.field1 = field1 == null ? "" : field1;
        t.field2 = field2 == null ? "" : field2;
        if (!t.status.equals("FAILED")) {
            move(u, false, -amount, op.type + " " + op.name + " " + mn, t.id, false);
            Bill bill = bills.get(op.code + "|" + mn.split("\\|")[0]);
            if (bill != null) {
                bill.status = "Paid";
            }
        }
        return t;
    }

    private Txn newTxn(User u, String kind, double amount, String status) {
        Txn t = new Txn();
        t.id = next("T");
        t.reqId = next("");
        t.user = u.id;
        t.kind = kind;
        t.amount = amount;
        t.status = status;
        t.opTxnId = status.equals("FAILED") ? "" : next("OP");
        txns.add(t);
        return t;
    }

    public double charge(double amount) {
        double pct = num(settings.getOrDefault("charge.percent", "1"));
        return round(Math.max(num(settings.getOrDefault("charge.min", "10")), amount * pct / 100));
    }

    /**
     * Money transfer to an active beneficiary: takes amount plus charge from the DMR wallet (main
     * when the user's separateDmr is false), refusing above the remitter's remaining limit.
     */
    public Txn transfer(User u, Remitter r, Bene b, double amount, String mode) {
        if (r == null || !r.verified) {
            throw new Refused("5", "Sender not found or not verified");
        }
        if (b == null || !b.remitterId.equals(r.id) || !b.status.equals("ACTIVE")) {
            throw new Refused("6", "Beneficiary not found");
        }
        if (!(amount > 0)) {
            throw new Refused("3", "Invalid amount");
        }
        if (amount > r.limit - r.consumed) {
            throw new Refused("7", String.format(java.util.Locale.ROOT, "Amount exceeds remaining limit of %.2f", r.limit - r.consumed));
        }
        double charge = charge(amount);
        if ((u.separateDmr ? u.dmrBalance : u.balance) < amount + charge) {
            throw new Refused("1", "Insufficient balance");
        }
        Txn t = newTxn(u, "DMR", amount, "SUCCESS");
        t.provider = r.provider;
        t.charge = charge;
        t.opName = b.bank;
        t.opType = "DMR";
        t.number = b.account;
        t.field1 = mode == null || mode.isEmpty() ? "IMPS" : mode;
        t.field2 = b.id;
        t.remitter = r.mobile;
        t.beneCode = b.id;
        t.beneName = b.name;
        t.bank = b.bank;
        t.ifsc = b.ifsc;
        t.ackNo = next("ACK");
        r.consumed = round(r.consumed + amount);
        move(u, u.separateDmr, -(amount + charge), t.field1 + " transfer to " + b.name + " " + b.account, t.id, false);
        return t;
    }

    /** Gives a transfer's amount and charge back and marks it REFUNDED. */
    public void refund(Txn t) {
        User u = users.get(t.user);
        Entry e = move(u, t.kind.equals("DMR") && u.separateDmr, t.amount + t.charge, "Refund " + t.id, t.id, false);
        e.refund = true;
        t.status = "REFUNDED";
        for (Remitter r : remitters) {
            if (r.provider.equals(t.provider) && r.mobile.equals(t.remitter)) {
                r.consumed = round(Math.max(0, r.consumed - t.amount));
            }
        }
    }

    public Txn txn(String id) {
        for (Txn t : txns) {
            if (t.id.equals(id) || t.reqId.equals(id) || t.ackNo.equals(id)) {
                return t;
            }
        }
        return null;
    }

    public Remitter addRemitter(String provider, String mobile, String firstName, String lastName) {
        Remitter r = new Remitter();
        r.provider = provider;
        r.id = next("R");
        r.mobile = mobile;
        r.firstName = firstName;
        r.lastName = lastName;
        remitters.add(r);
        return r;
    }

    /** The remitter of a provider by mobile number or id, or null. */
    public Remitter remitter(String provider, String mobileOrId) {
        for (Remitter r : remitters) {
            if (r.provider.equals(provider) && (r.mobile.equals(mobileOrId) || r.id.equals(mobileOrId))) {
                return r;
            }
        }
        return null;
    }

    /** Adds a PENDING beneficiary (name, mobile, account, bank, ifsc). */
    public Bene addBene(Remitter r, String name, String mobile, String account, String bank, String ifsc) {
        Bene b = new Bene();
        b.provider = r.provider;
        b.id = next("B");
        b.remitterId = r.id;
        b.name = name;
        b.mobile = mobile;
        b.account = account;
        b.bank = bank;
        b.ifsc = ifsc;
        b.status = "PENDING";
        benes.add(b);
        return b;
    }

    public Bene bene(String provider, String id) {
        for (Bene b : benes) {
            if (b.provider.equals(provider) && b.id.equals(id)) {
                return b;
            }
        }
        return null;
    }

    public List<Bene> benes(Remitter r) {
        List<Bene> out = new ArrayList<>();
        for (Bene b : benes) {
            if (b.remitterId.equals(r.id) && b.status.equals("ACTIVE")) {
                out.add(b);
            }
        }
        return out;
    }

    /** The bank of the DMR master whose IFSC shares the first four letters, or null. */
    public Bank bankByIfsc(String ifsc) {
        for (Bank b : dmrBanks) {
            if (ifsc != null && ifsc.length() >= 4 && b.ifsc.regionMatches(true, 0, ifsc, 0, 4)) {
                return b;
            }
        }
        return null;
    }
}
