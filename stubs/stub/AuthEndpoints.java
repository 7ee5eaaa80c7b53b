// Part of the stand-in for the portal server: login, OTP login, forgot password, register,
// settings and operators.
package stub;

import static stub.Json.obj;
import static stub.PortalServer.V5;
import static stub.PortalServer.arg;
import static stub.PortalServer.money;
import static stub.PortalServer.status;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Login (/login, /loginOTP), /forgot, /register, /getsettings, /operators and /getoperator.
 */
final class AuthEndpoints {

    private AuthEndpoints() {
    }

    static void register(Map<String, PortalServer.Endpoint> r, PortalState s) {
        r.put(V5 + "login", p -> login(s, p, false));
        r.put(V5 + "loginOTP", p -> login(s, p, true));
        r.put(V5 + "forgot", p -> forgot(s, p));
        r.put(V5 + "register", p -> signUp(s, p));
        r.put(V5 + "getsettings", p -> settings(s, p));
        r.put(V5 + "operators", p -> operators(s, p));
        r.put(V5 + "getoperator", p -> getOperator(s, p));
    }

    /**
     * uid, pwd (optional for loginOTP), ip (device), otp. A user with loginOtp gets LOGINOTP and an OTP
     * (state key "login:uid") until a loginOTP call with that OTP trusts the device.
     */
    private static Object login(PortalState s, Map<String, String> p, boolean withOtp) {
        PortalState.User u = s.user(arg(p, "uid"));
        if (u == null || ((!withOtp || p.containsKey("pwd")) && !u.password.equals(p.get("pwd")))) {
            return status("FAILED", "Invalid user id or password");
        }
        String device = arg(p, "ip");
        if (withOtp) {
            if (!s.takeOtp("login:" + u.id, arg(p, "otp"))) {
                return status("FAILED", "Invalid OTP");
            }
            u.trustedDevices.add(device);
        } else if (u.loginOtp && !u.trustedDevices.contains(device)) {
            s.newOtp("login:" + u.id);
            return loginBody(s, u, "LOGINOTP", "OTP sent to your registered mobile number");
        }
        if (u.token == null) {
            u.token = UUID.randomUUID().toString().replace("-", "");
        }
        if (!arg(p, "regid").isEmpty()) {
            u.regId = arg(p, "regid");
        }
        Map<String, Object> body = loginBody(s, u, "SUCCESS", "Login successful");
        u.lastLogin = PortalServer.ts(LocalDateTime.now());
        return body;
    }

    static int rank(String role) {
        return switch (role) {
            case "SDealer" -> 4;
            case "MDealer" -> 3;
            case "Dealer" -> 2;
            default -> 1;
        };
    }

    private static String defaultPackage(PortalState s, String role) {
        for (PortalState.Pack k : s.packages.values()) {
            if (k.role.equals(role)) {
                return k.id;
            }
        }
        return "";
    }

    /** Every field LoginRequestManager reads; LOGINOTP carries otpstatus "true" and no usable token. */
    private static Map<String, Object> loginBody(PortalState s, PortalState.User u, String code, String message) {
        boolean otp = code.equals("LOGINOTP");
        int rank = rank(u.role);
        String t = "true", f = "false";
        List<Object> notices = new ArrayList<>();
        for (String[] n : s.notices) {
            notices.add(obj("message", n[1], "type", n[0]));
        }
        Object last = "null";
        for (PortalState.Txn x : s.txns) {
            if (x.user.equals(u.id) && x.kind.equals("RECHARGE")) {
                last = obj("providername", x.opName, "mn", x.number, "amt", money(x.amount),
                        "timestamp", PortalServer.ts(x.time), "status", x.status);
            }
        }
        String now = PortalServer.ts(LocalDateTime.now());
        Map<String, Object> m = status(code, message, "balance", money(u.balance), "dmrbalance", money(u.dmrBalance),
                "lastlogin", u.lastLogin.isEmpty() ? now : u.lastLogin, "lastactivity", now, "email", u.email,
                "showad", f, "addunitid", "", "enablemobile", t, "enabledth", t, "enabledatacard", t,
                "enablepostpaid", t, "enableelectricity", t, "enablegas", t, "enableinsurance", f,
                "enablemoneytransferimps", t, "enabledthconnection", f, "enablebusbooking", f,
                "firstname", u.firstName, "lastname", u.lastName, "dob", u.dob, "role", u.role,
                "allowaddbalance", rank > 1 ? t : f, "allowreversebalance", rank > 1 ? t : f,
                "allowrequestpayment", u.parent != null ? t : f, "allowupdatepaymentrequests", rank > 1 ? t : f,
                "otpstatus", otp ? t : f, "apiToken", otp ? "0" : u.token, "showbackground", f,
                "backgroundimagepath", "", "enableclareimps", f, "separatedmrbalance", u.separateDmr ? t : f,
                "iconpath", "/images/operators/", "enablemembers", rank > 1 ? t : f,
                "aadhaarnumber", u.aadhaar, "pancard", u.pan, "gstin", u.gstin,
                "isaadharverified", u.aadhaar.isEmpty() ? f : t, "ispancardverified", u.pan.isEmpty() ? f : t,
                "isgstinverified", u.gstin.isEmpty() ? f : t, "aadhaarfilepath", "", "pancardfilepath", "",
                "validateaadharandpan", f, "showcustomermobileinelectricity", t, "enabletranservedmr", t,
                "downlinemasterdistpackage", defaultPackage(s, "MDealer"),
                "downlinedistributorpackage", defaultPackage(s, "Dealer"),
                "downlineretailerpackage", defaultPackage(s, "Vendor"), "enableekoimps", f,
                "allowcreatevendor", rank >= 2 ? t : f, "allowcreatedealer", rank >= 3 ? t : f,
                "allowcreatemdealer", rank >= 4 ? t : f, "allowcreatesdealer", f, "enableinstantpaydmr", t,
                "notices", notices, "lastrecharge", last);
        m.putAll(u.loginFields);
        return m;
    }

    /** uid (id or mobile): sets a new password, kept in the user's state. */
    private static Object forgot(PortalState s, Map<String, String> p) {
        PortalState.User u = s.user(arg(p, "uid", "mobile", "username"));
        if (u == null) {
            return status("FAILED", "User not found");
        }
        u.password = s.digits();
        return status("SUCCESS", "A new password has been sent to your registered mobile number");
    }

    /** fname/lname (or name), mobile, email, address, pwd: a new retailer under register.parent. */
    private static Object signUp(PortalState s, Map<String, String> p) {
        String mobile = arg(p, "mobile", "mob");
        if (mobile.length() < 10 || s.user(mobile) != null) {
            return status("FAILED", mobile.length() < 10 ? "Invalid mobile number" : "Mobile number already registered");
        }
        String pwd = arg(p, "pwd");
        PortalState.User u = s.addUser(mobile, pwd.isEmpty() ? s.digits() : pwd, "Vendor",
                s.settings.get("register.parent"), 0, 0);
        u.firstName = arg(p, "fname", "firstname", "name");
        u.lastName = arg(p, "lname", "lastname");
        u.mobile = mobile;
        u.email = arg(p, "email");
        u.address = arg(p, "address");
        u.packageId = defaultPackage(s, "Vendor");
        return status("SUCCESS", "Registration successful. Your user id is " + mobile);
    }

    /** Contact and GST settings; a token is optional here. */
    private static Object settings(PortalState s, Map<String, String> p) {
        if (!arg(p, "apiToken").isEmpty()) {
            PortalServer.auth(s, p);
        }
        Map<String, Object> m = status("SUCCESS", "Settings");
        for (String k : new String[] {"website", "contact", "email", "address", "hrs", "back", "backpath",
                "checkgst", "forcegst", "gstreadonly", "allowgstskip", "isusername", "spname", "ekoname",
                "clarename", "ipaydmrname"}) {
            m.put(k, s.settings.getOrDefault(k, ""));
        }
        return m;
    }

    private static String content(Map<String, String> options) {
        if (options.isEmpty()) {
            return "";
        }
        List<Object> l = new ArrayList<>();
        options.forEach((name, value) -> l.add(obj("name", name, "value", value)));
        return Json.write(l);
    }

    /** Bare array of every operator, as ProviderListLoader reads it; a token is optional here. */
    private static Object operators(PortalState s, Map<String, String> p) {
        if (!arg(p, "apiToken").isEmpty()) {
            PortalServer.auth(s, p);
        }
        List<Object> out = new ArrayList<>();
        for (PortalState.Operator o : s.operators.values()) {
            out.add(obj("providercode", o.code, "providername", o.name, "providersmscode", o.code,
                    "isenabled", String.valueOf(o.enabled), "providertype", o.type, "mnlabel", o.mnLabel,
                    "showfield1", String.valueOf(!o.field1Label.isEmpty()), "field1label", o.field1Label,
                    "field1type", o.field1Type, "field1content", content(o.field1Options),
                    "showfield2", String.valueOf(!o.field2Label.isEmpty()), "field2label", o.field2Label,
                    "field2type", o.field2Type, "field2content", content(o.field2Options)));
        }
        return out;
    }

    /** apiToken, mn: the operator of the number's first four digits. */
    private static Object getOperator(PortalState s, Map<String, String> p) {
        PortalServer.auth(s, p);
        String mn = arg(p, "mn");
        String[] hit = mn.length() >= 4 ? s.series.get(mn.substring(0, 4)) : null;
        PortalState.Operator o = hit == null ? null : s.operators.get(hit[0]);
        if (o == null) {
            return status("FAILED", "Operator not found");
        }
        return status("SUCCESS", o.code, "opcode", o.code, "operator", o.name, "circle", hit[1], "circlecode", hit[2]);
    }
}
