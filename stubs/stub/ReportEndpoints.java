// Part of the stand-in for the portal server: histories, reports, statements and commission.
package stub;

import static stub.Json.obj;
import static stub.PortalServer.V5;
import static stub.PortalServer.arg;
import static stub.PortalServer.auth;
import static stub.PortalServer.inRange;
import static stub.PortalServer.money;
import static stub.PortalServer.page;
import static stub.PortalServer.status;
import static stub.PortalServer.ts;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * /transactions, /transactionsdmr, /tranSearch, /getdownlinetransactions, /todaysreport(dmr),
 * /mystatementnew(dmr) and /commission; lists are bare arrays, newest first, filtered by dt1..dt2
 * (dd-MM-yyyy or yyyy-MM-dd) and paged by offset, rows.
 */
final class ReportEndpoints {

    private ReportEndpoints() {
    }

    static void register(Map<String, PortalServer.Endpoint> r, PortalState s) {
        r.put(V5 + "transactions", p -> own(s, p, "RECHARGE"));
        r.put(V5 + "transactionsdmr", p -> own(s, p, "DMR"));
        r.put(V5 + "tranSearch", p -> search(s, p));
        r.put(V5 + "getdownlinetransactions", p -> downline(s, p));
        r.put(V5 + "todaysreport", p -> report(s, p, "RECHARGE"));
        r.put(V5 + "todaysreportdmr", p -> report(s, p, "DMR"));
        r.put(V5 + "mystatementnew", p -> statement(s, p, "MAIN"));
        r.put(V5 + "mystatementnewdmr", p -> statement(s, p, "DMR"));
        r.put(V5 + "commission", p -> commission(s, p));
    }

    /**
     * One transaction row: the fields TransactionHistoryHandler reads, the statement fields
     * HistoryResponseHandler reads (history lists), plus the DMR details.
     */
    static Map<String, Object> row(PortalState s, PortalState.Txn t) {
        PortalState.User u = s.users.get(t.user);
        Map<String, Object> m = obj("username", t.user, "uname", u == null ? "" : u.name(),
                "amountcharged", money(t.amount + t.charge), "mn", t.number, "amt", money(t.amount), "status", t.status,
                "providername", t.opName, "providertype", t.opType, "optranid", t.opTxnId, "timestamp", ts(t.time),
                "reqid", t.reqId, "tranid", t.id);
        PortalState.Entry line = null;
        for (PortalState.Entry e : s.entries) {
            line = t.id.equals(e.tranId) ? e : line;
        }
        boolean refunded = t.status.equals("REFUNDED");
        m.putAll(obj("summary", (t.opType + " " + t.opName + " " + t.number).trim(), "deduction",
                money(t.status.equals("FAILED") ? 0 : t.amount + t.charge), "balance",
                money(line != null ? line.balance : u == null ? 0 : u.balance), "isrefundrequest", String.valueOf(refunded),
                "isrefundprocessed", String.valueOf(refunded)));
        if (t.kind.equals("DMR")) {
            m.putAll(obj("provider", t.provider, "charge", money(t.charge), "mode", t.field1, "remitter", t.remitter,
                    "bencode", t.beneCode, "beneficiaryname", t.beneName, "bank", t.bank, "ifsc", t.ifsc, "ackno", t.ackNo));
        }
        return m;
    }

    static List<Object> rows(PortalState s, Map<String, String> p, Predicate<PortalState.Txn> keep) {
        List<PortalState.Txn> hits = new ArrayList<>();
        for (PortalState.Txn t : s.txns) {
            if (keep.test(t) && inRange(t.time, p)) {
                hits.add(t);
            }
        }
        Collections.reverse(hits);
        List<Object> out = new ArrayList<>();
        for (PortalState.Txn t : page(hits, p)) {
            out.add(row(s, t));
        }
        return out;
    }

    private static boolean matches(String filter, String... values) {
        if (filter.isEmpty() || filter.equalsIgnoreCase("all")) {
            return true;
        }
        for (String v : values) {
            if (filter.equalsIgnoreCase(v)) {
                return true;
            }
        }
        return false;
    }

    /** apiToken, dt1, dt2, offset, rows, status, mn: the user's own recharges or transfers. */
    private static Object own(PortalState s, Map<String, String> p, String kind) {
        PortalState.User u = auth(s, p);
        String st = arg(p, "status"), mn = arg(p, "mn");
        return rows(s, p, t -> t.user.equals(u.id) && t.kind.equals(kind) && matches(st, t.status) && matches(mn, t.number));
    }

    /** apiToken, mn: the user's transactions whose number, transaction id or request id is mn. */
    private static Object search(PortalState s, Map<String, String> p) {
        PortalState.User u = auth(s, p);
        String mn = arg(p, "mn");
        return rows(s, p, t -> t.user.equals(u.id) && !mn.isEmpty() && matches(mn, t.number, t.id, t.reqId));
    }

    /** apiToken, offset, rows, dt1, dt2, username (a user id or a status, "All" for every row). */
    private static Object downline(PortalState s, Map<String, String> p) {
        PortalState.User u = auth(s, p);
        String f = arg(p, "username");
        return rows(s, p, t -> s.users.containsKey(t.user) && s.below(s.users.get(t.user), u) && matches(f, t.user, t.status));
    }

    /** apiToken, dt1 (default today): counts and sums per status of that day, and the balances. */
    private static Object report(PortalState s, Map<String, String> p, String kind) {
        PortalState.User u = auth(s, p);
        LocalDate day = PortalServer.day(arg(p, "dt1", "date"));
        LocalDate d = day == null ? LocalDate.now() : day;
        Map<String, Object> m = status("SUCCESS", "Report of " + d, "date", d.toString());
        int total = 0;
        double sum = 0, charge = 0;
        for (String st : new String[] {"SUCCESS", "PENDING", "FAILED", "REFUNDED"}) {
            int n = 0;
            double amt = 0;
            for (PortalState.Txn t : s.txns) {
                if (t.user.equals(u.id) && t.kind.equals(kind) && t.status.equals(st) && t.time.toLocalDate().equals(d)) {
                    n++;
                    amt += t.amount;
                    charge += t.charge;
                }
            }
            String k = st.toLowerCase();
            m.put(k, String.valueOf(n));
            m.put(k + "amount", money(amt));
            total += n;
            sum += amt;
        }
        m.putAll(obj("total", String.valueOf(total), "totalamount", money(sum), "charge", money(charge),
                "balance", money(u.balance), "dmrbalance", money(u.dmrBalance)));
        return m;
    }

    /** apiToken, dt1, dt2, offset, rows: the fills of a wallet (transfers between users). */
    private static Object statement(PortalState s, Map<String, String> p, String wallet) {
        PortalState.User u = auth(s, p);
        List<PortalState.Entry> hits = new ArrayList<>();
        for (PortalState.Entry e : s.entries) {
            if (e.user.equals(u.id) && e.wallet.equals(wallet) && e.fill && inRange(e.time, p)) {
                hits.add(e);
            }
        }
        Collections.reverse(hits);
        List<Object> out = new ArrayList<>();
        for (PortalState.Entry e : page(hits, p)) {
            out.add(obj("summary", e.summary, "deduction", money(e.debit), "credit", money(e.credit),
                    "balance", money(e.balance), "status", e.status, "timestamp", ts(e.time),
                    "isrefundrequest", String.valueOf(e.refund), "isrefundprocessed", String.valueOf(e.refund),
                    "tranid", e.tranId));
        }
        return out;
    }

    /** apiToken: one section per operator type with the commission of the user's package. */
    private static Object commission(PortalState s, Map<String, String> p) {
        PortalState.User u = auth(s, p);
        PortalState.Pack pack = s.packages.get(u.packageId);
        String rate = money(pack == null ? 0 : pack.commission);
        Map<String, List<Object>> byType = new LinkedHashMap<>();
        for (PortalState.Operator o : s.operators.values()) {
            if (o.enabled) {
                byType.computeIfAbsent(o.type, k -> new ArrayList<>()).add(obj("providername", o.name,
                        "providercode", o.code, "ispercent", "true", "commission", rate, "isslab", "false",
                        "slabcount", "0", "slab", List.of()));
            }
        }
        List<Object> out = new ArrayList<>();
        byType.forEach((type, data) -> out.add(obj("providertype", type, "icon", type.toLowerCase().replace(' ', '_'),
                "providerscount", String.valueOf(data.size()), "data", data)));
        return out;
    }
}
