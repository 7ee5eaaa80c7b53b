// Part of the stand-in for the portal server: downline users, balance transfers, payment requests,
// packages, payment modes and company banks.
package stub;

import static stub.Json.obj;
import static stub.PortalServer.V5;
import static stub.PortalServer.amount;
import static stub.PortalServer.arg;
import static stub.PortalServer.auth;
import static stub.PortalServer.inRange;
import static stub.PortalServer.money;
import static stub.PortalServer.status;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * /users, /searchuser, /getdownlineusers, /createuser, /packages, /addbalance, /reversebalance,
 * /paymentmodes, /paymentrequest, /mypaymentrequests, /paymentrequestdelete, /paymentrequests,
 * /updatepaymentrequeststatus and /banks.
 */
final class UserEndpoints {

    private UserEndpoints() {
    }

    static void register(Map<String, PortalServer.Endpoint> r, PortalState s) {
        r.put(V5 + "users", p -> users(s, p, arg(p, "role"), ""));
        r.put(V5 + "getdownlineusers", p -> users(s, p, arg(p, "role"), ""));
        r.put(V5 + "searchuser", p -> users(s, p, "", arg(p, "input")));
        r.put(V5 + "createuser", p -> create(s, p));
        r.put(V5 + "packages", p -> packages(s, p));
        r.put(V5 + "addbalance", p -> transfer(s, p, true));
        r.put(V5 + "reversebalance", p -> transfer(s, p, false));
        r.put(V5 + "paymentmodes", p -> {
            auth(s, p);
            List<Object> out = new ArrayList<>();
            s.paymentModes.forEach((id, name) -> out.add(obj("id", id, "name", name)));
            return out;
        });
        r.put(V5 + "paymentrequest", p -> request(s, p));
        r.put(V5 + "mypaymentrequests", p -> requests(s, p, true));
        r.put(V5 + "paymentrequests", p -> requests(s, p, false));
        r.put(V5 + "paymentrequestdelete", p -> delete(s, p));
        r.put(V5 + "updatepaymentrequeststatus", p -> decide(s, p));
        r.put(V5 + "banks", p -> {
            auth(s, p);
            List<Object> out = new ArrayList<>();
            for (PortalState.Bank b : s.banks) {
                out.add(obj("id", b.id, "bankname", b.name, "accountname", b.accountName,
                        "accountnumber", b.accountNumber, "ifsc", b.ifsc, "branch", b.branch));
            }
            return out;
        });
    }

    /** apiToken, role or input: users under the caller, of that role or matching id, name or mobile. */
    private static Object users(PortalState s, Map<String, String> p, String role, String input) {
        PortalState.User u = auth(s, p);
        String q = input.toLowerCase();
        List<Object> out = new ArrayList<>();
        for (PortalState.User x : s.downline(u)) {
            if ((role.isEmpty() || role.equals(x.role)) && (q.isEmpty() || x.id.toLowerCase().contains(q)
                    || x.name().toLowerCase().contains(q) || x.mobile.contains(q))) {
                out.add(obj("id", x.id, "uid", x.id, "username", x.id, "name", x.name(), "mobile", x.mobile,
                        "email", x.email, "role", x.role, "balance", money(x.balance), "dmrbalance", money(x.dmrBalance),
                        "parent", x.parent == null ? "" : x.parent, "packageid", x.packageId));
            }
        }
        return out;
    }

    /** apiToken, role (optional): bare array id, name, role. */
    private static Object packages(PortalState s, Map<String, String> p) {
        auth(s, p);
        List<Object> out = new ArrayList<>();
        for (PortalState.Pack k : s.packages.values()) {
            if (arg(p, "role").isEmpty() || arg(p, "role").equals(k.role)) {
                out.add(obj("id", k.id, "name", k.name, "role", k.role));
            }
        }
        return out;
    }

    /**
     * apiToken, role (below the caller's), username (or the mobile), pwd (or a generated one), id
     * (parent; default the caller), packageid, fname, lname, mobile, email, address, dob.
     */
    private static Object create(PortalState s, Map<String, String> p) {
        PortalState.User u = auth(s, p);
        String role = arg(p, "role"), mobile = arg(p, "mobile"), id = arg(p, "username", "uid");
        id = id.isEmpty() ? mobile : id;
        PortalState.User parent = arg(p, "id", "parentid").isEmpty() ? u : s.users.get(arg(p, "id", "parentid"));
        PortalState.Pack pack = s.packages.get(arg(p, "packageid"));
        if (!List.of("Vendor", "Dealer", "MDealer").contains(role) || AuthEndpoints.rank(role) >= AuthEndpoints.rank(u.role)) {
            return status("FAILED", "You cannot create this kind of user");
        }
        if (id.isEmpty() || s.user(id) != null || (!mobile.isEmpty() && s.user(mobile) != null)) {
            return status("FAILED", id.isEmpty() ? "Please enter a user id" : "User id or mobile already exists");
        }
        if (parent == null || (parent != u && !s.below(parent, u)) || AuthEndpoints.rank(parent.role) <= AuthEndpoints.rank(role)) {
            return status("FAILED", "Invalid parent");
        }
        if (!arg(p, "packageid").isEmpty() && (pack == null || !pack.role.equals(role))) {
            return status("FAILED", "Invalid package");
        }
        String pwd = arg(p, "pwd", "password").isEmpty() ? s.digits() : arg(p, "pwd", "password");
        PortalState.User x = s.addUser(id, pwd, role, parent.id, 0, 0);
        x.firstName = arg(p, "fname", "firstname", "name");
        x.lastName = arg(p, "lname", "lastname");
        x.mobile = mobile;
        x.email = arg(p, "email");
        x.address = arg(p, "address");
        x.dob = arg(p, "dob");
        x.packageId = pack != null ? pack.id : "";
        return status("SUCCESS", "User " + id + " created", "uid", id, "password", pwd);
    }

    /**
     * apiToken, uid, amt, type (containing "dmr": DMR wallet), paymentinfo: credit moves amt from
     * the caller to a user below; reverse moves it back.
     */
    private static Object transfer(PortalState s, Map<String, String> p, boolean credit) {
        PortalState.User u = auth(s, p);
        PortalState.User x = s.user(arg(p, "uid"));
        double amt = amount(arg(p, "amt"));
        boolean dmr = arg(p, "type").toLowerCase().contains("dmr");
        if (x == null || !s.below(x, u)) {
            return status("FAILED", "User not found in your downline");
        }
        if (!(amt > 0)) {
            return status("FAILED", "Invalid amount");
        }
        PortalState.User from = credit ? u : x, to = credit ? x : u;
        if ((dmr ? from.dmrBalance : from.balance) < amt) {
            return status("FAILED", "Insufficient balance");
        }
        String tran = s.next("F"), info = arg(p, "paymentinfo");
        s.move(from, dmr, -amt, (credit ? "Credited to " : "Reversed by ") + (credit ? x.id : u.id) + " " + info, tran, true);
        s.move(to, dmr, amt, (credit ? "Credited by " : "Reversed from ") + (credit ? u.id : x.id) + " " + info, tran, true);
        s.notify(x.id, "Rs " + money(amt) + (credit ? " credited to" : " debited from") + " your "
                + (dmr ? "DMR" : "main") + " wallet by " + u.id);
        return status("SUCCESS", "Rs " + money(amt) + (credit ? " credited to " : " reversed from ") + x.id,
                "balance", money(dmr ? u.dmrBalance : u.balance), "tranid", tran);
    }

    /** apiToken, amt, paymentmodeid, paymentinfo, bankid, type: a request to the caller's parent. */
    private static Object request(PortalState s, Map<String, String> p) {
        PortalState.User u = auth(s, p);
        double amt = amount(arg(p, "amt"));
        if (u.parent == null || !(amt > 0) || !s.paymentModes.containsKey(arg(p, "paymentmodeid"))) {
            return status("FAILED", u.parent == null ? "No parent to request from" : !(amt > 0) ? "Invalid amount" : "Invalid payment mode");
        }
        PortalState.PayRequest q = new PortalState.PayRequest();
        q.id = s.next("PR");
        q.user = u.id;
        q.to = u.parent;
        q.amount = amt;
        q.modeId = arg(p, "paymentmodeid");
        q.info = arg(p, "paymentinfo");
        q.bankId = arg(p, "bankid");
        q.type = arg(p, "type");
        s.payRequests.add(q);
        s.notify(u.parent, "Payment request of Rs " + money(amt) + " from " + u.id);
        return status("SUCCESS", "Payment request sent", "prid", q.id);
    }

    /** apiToken, dt1, dt2: the caller's own requests (mine) or the pending ones addressed to the caller. */
    private static Object requests(PortalState s, Map<String, String> p, boolean mine) {
        PortalState.User u = auth(s, p);
        List<Object> out = new ArrayList<>();
        for (PortalState.PayRequest q : s.payRequests) {
            if (mine ? q.user.equals(u.id) && inRange(q.time, p) : q.to.equals(u.id) && q.status.equals("Pending")) {
                PortalState.User x = s.users.get(q.user);
                PortalState.Bank bank = null;
                for (PortalState.Bank b : s.banks) {
                    bank = b.id.equals(q.bankId) ? b : bank;
                }
                out.add(0, obj("prid", q.id, "uid", q.user, "username", q.user, "name", x == null ? "" : x.name(),
                        "amt", money(q.amount), "paymentmode", s.paymentModes.getOrDefault(q.modeId, ""),
                        "paymentmodeid", q.modeId, "paymentinfo", q.info, "bankid", q.bankId,
                        "bank", bank == null ? "" : bank.name, "accountnumber", bank == null ? "" : bank.accountNumber,
                        "type", q.type, "status", q.status, "timestamp", PortalServer.ts(q.time)));
            }
        }
        return out;
    }

    /** apiToken, prid: deletes the caller's own pending request. */
    private static Object delete(PortalState s, Map<String, String> p) {
        PortalState.User u = auth(s, p);
        String prid = arg(p, "prid");
        boolean done = s.payRequests.removeIf(q -> q.id.equals(prid) && q.user.equals(u.id) && q.status.equals("Pending"));
        return done ? status("SUCCESS", "Payment request deleted") : status("FAILED", "Pending request not found");
    }

    /** apiToken, prid, status "1" (accept) or "2" (reject); the credit itself goes through /addbalance. */
    private static Object decide(PortalState s, Map<String, String> p) {
        PortalState.User u = auth(s, p);
        String st = arg(p, "status");
        for (PortalState.PayRequest q : s.payRequests) {
            if (q.id.equals(arg(p, "prid")) && q.to.equals(u.id) && q.status.equals("Pending") && (st.equals("1") || st.equals("2"))) {
                q.status = st.equals("1") ? "Accepted" : "Rejected";
                s.notify(q.user, "Your payment request of Rs " + money(q.amount) + " was " + q.status.toLowerCase());
                return status("SUCCESS", "Payment request " + q.status.toLowerCase());
            }
        }
        return status("FAILED", "Pending request not found");
    }
}
