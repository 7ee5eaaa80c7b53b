// Part of the stand-in for the portal server: the IPay money-transfer service (/ws/ipaydmr/ and
// /ws/mobile/v5/rechargeipay).
package stub;

import static stub.Json.obj;
import static stub.PortalServer.IPAY;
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
 * IPay remitters (senders), their beneficiaries, KYC, banks, history and the transfer itself.
 * Replies carry statuscode TXN on success, RNF for an unknown remitter, ERR otherwise.
 */
final class IPayEndpoints {

    private IPayEndpoints() {
    }

    static void register(Map<String, PortalServer.Endpoint> r, PortalState s) {
        r.put(IPAY + "remitter_details", p -> details(s, p));
        r.put(IPAY + "remitter", p -> registerRemitter(s, p));
        r.put(IPAY + "remitter_resendotp", p -> resendRemitterOtp(s, p));
        r.put(IPAY + "remitter_validate", p -> validateRemitter(s, p));
        r.put(IPAY + "beneficiary_register", p -> addBene(s, p));
        r.put(IPAY + "beneficiary_register_validate", p -> beneValidate(s, p, false));
        r.put(IPAY + "beneficiary_remove", p -> beneOtp(s, p, "ACTIVE", "remove:"));
        r.put(IPAY + "beneficiary_remove_validate", p -> beneValidate(s, p, true));
        r.put(IPAY + "getbanks", p -> {
            auth(s, p);
            List<Object> banks = new ArrayList<>();
            s.dmrBanks.forEach(b -> banks.add(bank(b)));
            return status("TXN", "Bank list", "data", Json.write(banks));
        });
        r.put(IPAY + "kyc_remitter", p -> kyc(s, p));
        r.put(IPAY + "gethistoryipaydmr", p -> {
            PortalState.User u = auth(s, p);
            String mobile = arg(p, "mobile");
            return ReportEndpoints.rows(s, p, t -> t.user.equals(u.id) && t.provider.equals("IPAY")
                    && (mobile.isEmpty() || mobile.equals(t.remitter)));
        });
        r.put(V5 + "rechargeipay", p -> {
            PortalState.User u = auth(s, p);
            PortalState.Remitter rem = s.remitter("IPAY", arg(p, "mn"));
            return transferReply(s, u, rem, s.bene("IPAY", arg(p, "field2")), arg(p, "amt"), arg(p, "field1"), arg(p, "mn"));
        });
    }

    private static Map<String, Object> bank(PortalState.Bank b) {
        String alias = b.ifsc.substring(0, Math.min(4, b.ifsc.length()));
        return obj("id", b.id, "bank_name", b.name, "imps_enabled", "1", "aeps_enabled", "0", "bank_sort_name", alias,
                "branch_ifsc", b.ifsc, "ifsc_alias", alias, "bank_iin", "", "is_down", "0");
    }

    static Map<String, Object> remitter(PortalState.Remitter r) {
        return obj("id", r.id, "name", r.name(), "mobile", r.mobile, "address", r.address, "pincode", r.pincode,
                "city", r.city, "state", r.state, "kycstatus", r.kycStatus, "kycdocs", r.kycDocs,
                "consumedlimit", money(r.consumed), "remaininglimit", money(r.limit - r.consumed),
                "is_verified", r.verified ? "1" : "0");
    }

    private static PortalState.Remitter find(PortalState s, Map<String, String> p) {
        PortalState.Remitter r = s.remitter("IPAY", arg(p, "mobile", "mobile_number", "mn"));
        return r != null ? r : s.remitter("IPAY", arg(p, "remitter_id"));
    }

    /** apiToken, mobile: the remitter, its beneficiaries (pending ones too) and the amount limits. */
    private static Object details(PortalState s, Map<String, String> p) {
        auth(s, p);
        PortalState.Remitter r = find(s, p);
        if (r == null) {
            return status("RNF", "Remitter not found");
        }
        List<Object> benes = new ArrayList<>();
        for (PortalState.Bene b : s.benes) {
            if (!b.remitterId.equals(r.id)) {
                continue;
            }
            benes.add(obj("id", b.id, "name", b.name, "mobile", b.mobile, "account", b.account, "bank", b.bank,
                    "ifsc", b.ifsc, "status", b.status));
        }
        String min = s.settings.getOrDefault("ipay.min", "100"), max = s.settings.getOrDefault("ipay.max", "5000");
        String message = r.kycStatus.equals("1") ? "KYC done" : r.kycStatus.equals("2")
                ? "Your KYC details Pending For Approval....." : "Upload KYC to increase limit";
        return status("TXN", "Transaction Successful", "remitter", remitter(r), "beneficiary", benes,
                "limit", obj("minamount", min, "minamountmessage", "Minimum amount is Rs " + min, "maxamount", max,
                        "maxamountmessage", "Maximum amount is Rs " + max, "message", message));
    }

    /** apiToken, mobile, name, surname, pincode: a new unverified remitter and its OTP (remitter:mobile). */
    private static Object registerRemitter(PortalState s, Map<String, String> p) {
        auth(s, p);
        String mobile = arg(p, "mobile"), name = arg(p, "name"), pincode = arg(p, "pincode");
        if (mobile.length() != 10 || name.isEmpty() || pincode.isEmpty()) {
            return status("ERR", "Invalid remitter details");
        }
        if (find(s, p) != null) {
            return status("ERR", "Remitter already registered");
        }
        PortalState.Remitter r = s.addRemitter("IPAY", mobile, name, arg(p, "surname"));
        r.pincode = pincode;
        r.verified = false;
        s.newOtp("remitter:" + mobile);
        return status("TXN", "OTP sent to " + mobile, "remitter", remitter(r));
    }

    /** apiToken, mobile: a new OTP (state key remitter:mobile) for an unverified remitter. */
    private static Object resendRemitterOtp(PortalState s, Map<String, String> p) {
        auth(s, p);
        PortalState.Remitter r = find(s, p);
        if (r == null || r.verified) {
            return status("ERR", r == null ? "Remitter not found" : "Remitter already verified");
        }
        s.newOtp("remitter:" + r.mobile);
        return status("TXN", "OTP sent to " + r.mobile);
    }

    /** apiToken (or token), mobile, remitter_id, otp, channel. */
    private static Object validateRemitter(PortalState s, Map<String, String> p) {
        auth(s, p);
        PortalState.Remitter r = find(s, p);
        if (r == null) {
            return status("ERR", "Remitter not found");
        }
        if (!r.verified && !s.takeOtp("remitter:" + r.mobile, arg(p, "otp"))) {
            return status("ERR", "Invalid OTP");
        }
        r.verified = true;
        return status("TXN", "Remitter verified", "remitter", remitter(r));
    }

    /** apiToken, mobile (or remitter_id), name, account, ifsc, bank, benMobile: pending until OTP (bene:id). */
    private static Object addBene(PortalState s, Map<String, String> p) {
        auth(s, p);
        PortalState.Remitter r = find(s, p);
        String name = arg(p, "name", "acname"), account = arg(p, "account", "acno"), ifsc = arg(p, "ifsc");
        if (r == null || !r.verified) {
            return status("ERR", "Remitter not found or not verified");
        }
        if (name.isEmpty() || account.isEmpty() || ifsc.length() != 11) {
            return status("ERR", "Invalid beneficiary details");
        }
        for (PortalState.Bene b : s.benes(r)) {
            if (b.account.equals(account) && b.ifsc.equalsIgnoreCase(ifsc)) {
                return status("ERR", "Beneficiary already exists");
            }
        }
        PortalState.Bank bank = s.bankByIfsc(ifsc);
        String bankName = arg(p, "bank").isEmpty() && bank != null ? bank.name : arg(p, "bank");
        PortalState.Bene b = s.addBene(r, name, arg(p, "benMobile", "bene_mobile"), account, bankName, ifsc.toUpperCase());
        s.newOtp("bene:" + b.id);
        return status("TXN", "OTP sent to " + r.mobile, "beneficiaryid", b.id, "remitter", remitter(r));
    }

    private static PortalState.Bene bene(PortalState s, Map<String, String> p) {
        return s.bene("IPAY", arg(p, "beneficiaryid", "bencode", "beneficiary_id", "id"));
    }

    /** apiToken, beneficiaryid (or bencode): a new OTP when the beneficiary has the given status. */
    private static Object beneOtp(PortalState s, Map<String, String> p, String need, String key) {
        auth(s, p);
        PortalState.Bene b = bene(s, p);
        if (b == null || !b.status.equals(need)) {
            return status("ERR", "Beneficiary not found");
        }
        s.newOtp(key + b.id);
        return status("TXN", "OTP sent");
    }

    /** apiToken, beneficiaryid (or bencode), otp: activates (register) or deletes (remove). */
    private static Object beneValidate(PortalState s, Map<String, String> p, boolean remove) {
        auth(s, p);
        PortalState.Bene b = bene(s, p);
        if (b == null || !s.takeOtp((remove ? "remove:" : "bene:") + b.id, arg(p, "otp"))) {
            return status("ERR", b == null ? "Beneficiary not found" : "Invalid OTP");
        }
        if (remove) {
            s.benes.remove(b);
        } else {
            b.status = "ACTIVE";
        }
        return status("TXN", remove ? "Beneficiary removed" : "Beneficiary added");
    }

    /** apiToken, mobile_number, aadhaar_number, aadhaar_card: puts KYC pending ("2"). */
    private static Object kyc(PortalState s, Map<String, String> p) {
        auth(s, p);
        PortalState.Remitter r = find(s, p);
        if (r == null) {
            return status("ERR", "Remitter not found");
        }
        if (arg(p, "aadhaar_number").length() != 12) {
            return status("ERR", "Invalid Aadhaar number");
        }
        r.kycStatus = "2";
        r.kycDocs = "aadhaar";
        return status("TXN", "Your KYC details Pending For Approval.....", "kycstatus", r.kycStatus);
    }

    /** The transfer answered like a recharge (reqid, status, remark, balance, mn, field1, ec). */
    static Object transferReply(PortalState s, PortalState.User u, PortalState.Remitter r, PortalState.Bene b,
            String amt, String mode, String mn) {
        try {
            PortalState.Txn t = s.transfer(u, r, b, amount(amt), mode);
            return obj("reqid", t.reqId, "status", t.status, "remark", "Rs " + money(t.amount) + " sent to " + t.beneName
                    + " (" + t.number + "), ref " + t.opTxnId, "balance", money(u.separateDmr ? u.dmrBalance : u.balance),
                    "mn", mn, "field1", t.field1, "ec", "0", "tranid", t.id, "charge", money(t.charge), "utr", t.opTxnId,
                    "ackno", t.ackNo);
        } catch (PortalState.Refused e) {
            return obj("reqid", "", "status", "FAILED", "remark", e.getMessage(),
                    "balance", money(u.separateDmr ? u.dmrBalance : u.balance), "mn", mn, "field1", mode, "ec", e.code);
        }
    }
}
