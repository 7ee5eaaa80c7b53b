// Part of the stand-in for the portal server: notifications, profile, password, feedback.
package stub;

import static stub.Json.obj;
import static stub.PortalServer.V5;
import static stub.PortalServer.arg;
import static stub.PortalServer.auth;
import static stub.PortalServer.status;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * /notifications, /clearnotifications, /updateprofile, /change and /feedback.
 */
final class AccountEndpoints {

    private AccountEndpoints() {
    }

    static void register(Map<String, PortalServer.Endpoint> r, PortalState s) {
        r.put(V5 + "notifications", p -> notifications(s, p));
        r.put(V5 + "clearnotifications", p -> {
            PortalState.User u = auth(s, p);
            s.notes.removeIf(n -> n.user.equals(u.id));
            return status("SUCCESS", "Notifications cleared");
        });
        r.put(V5 + "updateprofile", p -> updateProfile(s, p));
        r.put(V5 + "change", p -> change(s, p));
        r.put(V5 + "feedback", p -> {
            PortalState.User u = auth(s, p);
            if (arg(p, "message").isEmpty()) {
                return status("FAILED", "Please enter your feedback");
            }
            s.feedback.add(new String[] {u.id, arg(p, "title"), arg(p, "message")});
            return status("SUCCESS", "Thank you for your feedback");
        });
    }

    /** apiToken: bare array id, message, timestamp, newest first. */
    private static Object notifications(PortalState s, Map<String, String> p) {
        PortalState.User u = auth(s, p);
        List<Object> out = new ArrayList<>();
        for (PortalState.Note n : s.notes) {
            if (n.user.equals(u.id)) {
                out.add(0, obj("id", n.id, "message", n.message, "timestamp", PortalServer.ts(n.time)));
            }
        }
        return out;
    }

    /** apiToken and any of fname, lname, email, dob, mobile, address, aadhaarnumber, pancard, gstin. */
    private static Object updateProfile(PortalState s, Map<String, String> p) {
        PortalState.User u = auth(s, p);
        u.firstName = or(arg(p, "fname", "firstname"), u.firstName);
        u.lastName = or(arg(p, "lname", "lastname"), u.lastName);
        u.email = or(arg(p, "email"), u.email);
        u.dob = or(arg(p, "dob"), u.dob);
        u.mobile = or(arg(p, "mobile"), u.mobile);
        u.address = or(arg(p, "address"), u.address);
        u.aadhaar = or(arg(p, "aadhaarnumber"), u.aadhaar);
        u.pan = or(arg(p, "pancard"), u.pan);
        u.gstin = or(arg(p, "gstin"), u.gstin);
        return status("SUCCESS", "Profile updated");
    }

    private static String or(String value, String old) {
        return value.isEmpty() ? old : value;
    }

    /** apiToken, oldpassword, newpassword. */
    private static Object change(PortalState s, Map<String, String> p) {
        PortalState.User u = auth(s, p);
        if (!u.password.equals(p.get("oldpassword"))) {
            return status("FAILED", "Old password is incorrect");
        }
        if (arg(p, "newpassword").isEmpty()) {
            return status("FAILED", "Please enter a new password");
        }
        u.password = arg(p, "newpassword");
        return status("SUCCESS", "Password changed");
    }
}
