// Part of the stand-in for the portal server (recharge, bill view) and the third-party plans server
// (MobilePlans, MobileROffer, DTHPlans, DTHInfo).
package stub;

import static stub.Json.obj;
import static stub.PortalServer.PLANS;
import static stub.PortalServer.V5;
import static stub.PortalServer.amount;
import static stub.PortalServer.arg;
import static stub.PortalServer.auth;
import static stub.PortalServer.money;
import static stub.PortalServer.status;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * /recharge, /viewbill and the plans service, which answers only the seeded
 * ApiToken and UserName.
 */
final class RechargeEndpoints {

    private RechargeEndpoints() {
    }

    static void register(Map<String, PortalServer.Endpoint> r, PortalState s) {
        r.put(V5 + "recharge", p -> recharge(s, p));
        r.put("/ws/viewbill", p -> viewBill(s, p));
        r.put(PLANS + "MobilePlans.asp", p -> plans(s, p, false));
        r.put(PLANS + "DTHPlans.asp", p -> plans(s, p, true));
        r.put(PLANS + "MobileROffer.asp", p -> rOffer(s, p));
        r.put(PLANS + "DTHInfo.asp", p -> dthInfo(s, p));
    }

    /** apiToken, mn, op, amt, field1, field2: one object as RechargeApiClient reads it. */
    private static Object recharge(PortalState s, Map<String, String> p) {
        PortalState.User u = auth(s, p);
        String mn = arg(p, "mn"), f1 = arg(p, "field1");
        try {
            PortalState.Txn t = s.recharge(u, arg(p, "op"), mn, amount(arg(p, "amt")), f1, arg(p, "field2"));
            String remark = switch (t.status) {
                case "SUCCESS" -> "Recharge of Rs " + money(t.amount) + " to " + mn + " successful, operator ref " + t.opTxnId;
                case "PENDING" -> "Recharge of Rs " + money(t.amount) + " to " + mn + " is pending";
                default -> "Recharge of Rs " + money(t.amount) + " to " + mn + " failed at the operator";
            };
            return obj("reqid", t.reqId, "status", t.status, "remark", remark, "balance", money(u.balance), "mn", mn,
                    "field1", f1, "ec", t.status.equals("FAILED") ? "8" : "0", "tranid", t.id, "optranid", t.opTxnId);
        } catch (PortalState.Refused e) {
            return obj("reqid", "", "status", "FAILED", "remark", e.getMessage(), "balance", money(u.balance), "mn", mn,
                    "field1", f1, "ec", e.code);
        }
    }

    /** apiToken, mn (account, or account|mobile), op, field1, field2: the seeded bill, if any. */
    private static Object viewBill(PortalState s, Map<String, String> p) {
        auth(s, p);
        String account = arg(p, "mn").split("\\|")[0];
        PortalState.Bill b = s.bills.get(arg(p, "op") + "|" + account);
        if (b == null) {
            return status("FAILED", "No bill found for " + account, "data", List.of());
        }
        boolean paid = b.status.equals("Paid");
        return status("SUCCESS", "Bill fetched", "data", List.of(obj("billnumber", account,
                "amount", paid ? "0.00" : b.amount, "duedate", b.dueDate, "summary", b.summary, "maxamount", b.maxAmount,
                "acceptpayment", b.acceptPayment, "acceptpartpayment", b.acceptPartPayment, "status", b.status)));
    }

    private static Map<String, Object> refusedPlans(PortalState s, Map<String, String> p) {
        if (s.plansToken.equals(arg(p, "ApiToken")) && s.plansUser.equals(arg(p, "UserName"))) {
            return null;
        }
        return obj("Status", "FAILED", "Remark", "Invalid ApiToken or UserName");
    }

    /** ApiToken, UserName, OpCode, CircleCode (mobile: that circle's plans and those for every circle). */
    private static Object plans(PortalState s, Map<String, String> p, boolean dth) {
        Map<String, Object> refused = refusedPlans(s, p);
        if (refused != null) {
            return refused;
        }
        String op = arg(p, "OpCode");
        List<Map<String, Object>> rows = new ArrayList<>(dth ? s.dthPlans.getOrDefault(op, List.of())
                : s.mobilePlans.getOrDefault(op + "|" + arg(p, "CircleCode"), List.of()));
        rows.addAll(dth ? List.of() : s.mobilePlans.getOrDefault(op + "|*", List.of()));
        if (rows.isEmpty()) {
            return obj("Status", "FAILED", "Remark", "No plans found");
        }
        List<Object> plans = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            plans.add(!dth ? row : obj("package_name", row.get("package_name"), "package_price", row.get("package_price"),
                    "package_description", row.get("package_description"), "channel_list", Json.write(row.get("channels"))));
        }
        return obj("Status", "SUCCESS", "Remark", "Plans found", "Info", Json.write(obj("plans", Json.write(plans))));
    }

    /** ApiToken, UserName, OpCode, Number: Data (always sent) and Info are JSON text. */
    private static Object rOffer(PortalState s, Map<String, String> p) {
        Map<String, Object> refused = refusedPlans(s, p);
        String op = arg(p, "OpCode"), number = arg(p, "Number");
        String data = Json.write(obj("Id", number, "OpName", s.planOperators.getOrDefault(op, "")));
        List<Map<String, Object>> offers = s.rOffers.get(op);
        if (refused != null || offers == null || number.length() != 10) {
            return obj("Status", "FAILED", "Remark", refused != null ? refused.get("Remark") : "No offers found", "Data", data);
        }
        return obj("Status", "SUCCESS", "Remark", "Offers found", "Data", data, "Info", Json.write(offers));
    }

    /** ApiToken, UserName, OpCode, Number: the seeded DTH customer, Info as JSON text. */
    private static Object dthInfo(PortalState s, Map<String, String> p) {
        Map<String, Object> refused = refusedPlans(s, p);
        if (refused != null) {
            return refused;
        }
        Map<String, Object> c = s.dthCustomers.get(arg(p, "OpCode") + "|" + arg(p, "Number"));
        if (c == null) {
            return obj("Status", "FAILED", "Remark", "Customer not found");
        }
        return obj("Status", "SUCCESS", "Remark", "Customer found", "Info", Json.write(c));
    }
}
