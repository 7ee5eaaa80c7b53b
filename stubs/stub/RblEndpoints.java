// Part of the stand-in for the portal server: the RBL money-transfer service (/ws/rbldmr/ and
// /ws/mobile/v5/Rechargerbl).
package stub;

import static stub.Json.obj;
import static stub.PortalServer.RBL;
import static stub.PortalServer.V5;
import static stub.PortalServer.arg;
import static stub.PortalServer.auth;
import static stub.PortalServer.inRange;
import static stub.PortalServer.money;
import static stub.PortalServer.ts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * RBL sessions, senders, beneficiaries, history, refunds and the transfer. Every reply but the
 * history carries ResponseCode ("0" success, "1" refused), ResponseMessage and SessionID; every
 * call but Login needs the SessionID that Login gave.
 */
final class RblEndpoints {

    /** One RBL call, given the caller and its valid session id. */
    private interface Call {
        Object handle(PortalState.User u, String session, Map<String, String> p);
    }

    private RblEndpoints() {
    }

    static void register(Map<String, PortalServer.Endpoint> r, PortalState s) {
        r.put(RBL + "Login", p -> {
            PortalState.User u = auth(s, p);
            String session = s.next("S") + s.digits();
            s.rblSessions.put(session, u.id);
            return reply("0", "Login successful", session);
        });
        on(r, s, "KeepAlive", (u, sid, p) -> reply("0", "Session alive", sid));
        on(r, s, "QueryRegistration", (u, sid, p) -> {
            PortalState.Remitter x = sender(s, p);
            return x == null ? reply("1", "Sender not registered", sid) : reply("0", "Sender registered", sid,
                    "RemitterCode", x.id, "Name", x.name(), "FirstName", x.firstName, "LastName", x.lastName,
                    "Mobile", x.mobile, "Gender", x.gender, "DateOfBirth", x.dob, "PinCode", x.pincode,
                    "AvailLimit", money(x.limit - x.consumed));
        });
        on(r, s, "SenderRegistration", (u, sid, p) -> {
            String mobile = arg(p, "Mobile");
            if (!mobile.matches("\\d{10}") || s.remitter("RBL", mobile) != null || arg(p, "FirstName").isEmpty()) {
                return reply("1", mobile.matches("\\d{10}") ? "Sender already registered or name missing" : "Invalid mobile number", sid);
            }
            PortalState.Remitter x = s.addRemitter("RBL", mobile, arg(p, "FirstName"), arg(p, "LastName"));
            x.gender = arg(p, "Gender");
            x.dob = arg(p, "DateOfBirth");
            x.pincode = arg(p, "Pincode");
            return reply("0", "Sender registered", sid, "RemitterCode", x.id);
        });
        on(r, s, "QueryBeneficiaryList", (u, sid, p) -> {
            PortalState.Remitter x = sender(s, p);
            if (x == null) {
                return reply("1", "Sender not registered", sid);
            }
            List<Object> list = new ArrayList<>();
            for (PortalState.Bene b : s.benes(x)) {
                list.add(obj("BeneficiaryCode", b.id, "BeneficiaryName", b.name, "BankAccountNumber", b.account,
                        "BankIfscode", b.ifsc, "BankName", b.bank, "Mobile", b.mobile, "Status", b.status));
            }
            return reply("0", list.size() + " beneficiaries", sid, "Beneficiaries", list);
        });
        on(r, s, "BeneficiaryRegistration", (u, sid, p) -> {
            PortalState.Remitter x = sender(s, p);
            String account = arg(p, "BankAccountNumber", "AccountNumber"), ifsc = arg(p, "BankIfscode", "IFSC", "Ifsc");
            if (x == null || account.isEmpty() || ifsc.length() != 11 || arg(p, "BeneficiaryName", "Name").isEmpty()) {
                return reply("1", x == null ? "Sender not registered" : "Invalid beneficiary details", sid);
            }
            PortalState.Bank bank = s.bankByIfsc(ifsc);
            PortalState.Bene b = s.addBene(x, arg(p, "BeneficiaryName", "Name"), arg(p, "BeneficiaryMobile", "Mobile"),
                    account, arg(p, "BankName").isEmpty() && bank != null ? bank.name : arg(p, "BankName"), ifsc.toUpperCase());
            s.newOtp("bene:" + b.id);
            return reply("0", "OTP sent to " + x.mobile, sid, "TransactionRefNo", s.next("RBL"), "AckNo", s.next("ACK"),
                    "BeneficiaryCode", b.id);
        });
        on(r, s, "DeactivateBeneficiary", (u, sid, p) -> beneOtp(s, p, sid, "ACTIVE", "remove:"));
        on(r, s, "ValidateBeneficiaryRegistration", (u, sid, p) -> {
            PortalState.Bene b = s.bene("RBL", arg(p, "BeneficiaryCode"));
            if (b == null || !s.takeOtp("bene:" + b.id, otp(p))) {
                return reply("1", b == null ? "Beneficiary not found" : "Invalid OTP", sid);
            }
            b.status = "ACTIVE";
            return reply("0", "Beneficiary activated", sid);
        });
        on(r, s, "ValidateDeactivateBeneficiary", (u, sid, p) -> {
            PortalState.Bene b = s.bene("RBL", arg(p, "BeneficiaryCode"));
            if (b == null || !s.takeOtp("remove:" + b.id, otp(p))) {
                return reply("1", b == null ? "Beneficiary not found" : "Invalid OTP", sid);
            }
            s.benes.remove(b);
            return reply("0", "Beneficiary deactivated", sid);
        });
        on(r, s, "gethistory", (u, sid, p) -> history(s, u, p));
        on(r, s, "ValidateRefundTransactionAcVerify", (u, sid, p) -> {
            PortalState.Txn t = claim(s, u, p);
            if (t == null || !t.beneCode.isEmpty()) {
                return reply("1", "No refund claim for this transaction", sid);
            }
            s.refund(t);
            return reply("0", "Refund processed", sid);
        });
        on(r, s, "RefundTransaction", (u, sid, p) -> {
            PortalState.Txn t = claim(s, u, p);
            if (t == null) {
                return reply("1", "No refund claim for this transaction", sid);
            }
            s.newOtp("refund:" + t.id);
            return reply("0", "OTP sent to " + t.remitter, sid);
        });
        on(r, s, "ValidateRefundTransaction", (u, sid, p) -> {
            PortalState.Txn t = claim(s, u, p);
            if (t == null || !s.takeOtp("refund:" + t.id, otp(p))) {
                return reply("1", t == null ? "No refund claim for this transaction" : "Invalid OTP", sid);
            }
            s.refund(t);
            return reply("0", "Refund processed", sid);
        });
        r.put(V5 + "Rechargerbl", p -> {
            PortalState.User u = auth(s, p);
            return IPayEndpoints.transferReply(s, u, s.remitter("RBL", arg(p, "mn")), s.bene("RBL", arg(p, "field2")),
                    arg(p, "amt"), arg(p, "field1"), arg(p, "mn"));
        });
    }

    /** Registers an RBL call behind the token and session checks. */
    private static void on(Map<String, PortalServer.Endpoint> r, PortalState s, String name, Call call) {
        r.put(RBL + name, p -> {
            PortalState.User u = auth(s, p);
            String sid = arg(p, "SessionID");
            if (!u.id.equals(s.rblSessions.get(sid))) {
                return name.equals("gethistory") ? List.of() : reply("1", "Session expired, please login again", "");
            }
            return call.handle(u, sid, p);
        });
    }

    private static Map<String, Object> reply(String code, String message, String session, Object... more) {
        Map<String, Object> m = obj("ResponseCode", code, "ResponseMessage", message, "SessionID", session);
        m.putAll(obj(more));
        return m;
    }

    private static String otp(Map<String, String> p) {
        return arg(p, "OTP", "Otp", "otp");
    }

    private static PortalState.Remitter sender(PortalState s, Map<String, String> p) {
        PortalState.Remitter x = s.remitter("RBL", arg(p, "RemitterCode"));
        return x != null ? x : s.remitter("RBL", arg(p, "Mobile"));
    }

    /** BeneficiaryCode: a new OTP when the beneficiary has the given status. */
    private static Object beneOtp(PortalState s, Map<String, String> p, String sid, String need, String key) {
        PortalState.Bene b = s.bene("RBL", arg(p, "BeneficiaryCode"));
        if (b == null || !b.status.equals(need)) {
            return reply("1", "Beneficiary not found", sid);
        }
        s.newOtp(key + b.id);
        return reply("0", "OTP sent", sid, "TransactionRefNo", s.next("RBL"));
    }

    /** The caller's RBL transfer OriginalTransactionRefNo in status CLAIMREFUND, or null. */
    private static PortalState.Txn claim(PortalState s, PortalState.User u, Map<String, String> p) {
        PortalState.Txn t = s.txn(arg(p, "OriginalTransactionRefNo"));
        return t != null && t.user.equals(u.id) && t.provider.equals("RBL") && t.status.equals("CLAIMREFUND") ? t : null;
    }

    /** RemitterCode or Mobile (optional), dt1, dt2: bare array as TransactionHistoryFetcher reads it. */
    private static Object history(PortalState s, PortalState.User u, Map<String, String> p) {
        PortalState.Remitter x = sender(s, p);
        List<Object> out = new ArrayList<>();
        for (PortalState.Txn t : s.txns) {
            if (t.user.equals(u.id) && t.provider.equals("RBL") && (x == null || x.mobile.equals(t.remitter)) && inRange(t.time, p)) {
                out.add(obj("BankAccountNumber", t.number, "BankIfscode", t.ifsc, "BankName", t.bank, "UTR", t.opTxnId,
                        "status", t.status, "amount", money(t.amount), "timestamp", ts(t.time), "tranid", t.id,
                        "AckNo", t.ackNo, "transfertype", t.field1, "BeneficiaryCode", t.beneCode));
            }
        }
        Collections.reverse(out);
        return out;
    }
}
