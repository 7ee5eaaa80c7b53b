// Part of the stand-in for the portal server: the SP money-transfer service (/ws/dmrSPaisa/).
package stub;

import static stub.Json.obj;
import static stub.PortalServer.SP;
import static stub.PortalServer.amount;
import static stub.PortalServer.arg;
import static stub.PortalServer.auth;
import static stub.PortalServer.money;
import static stub.PortalServer.status;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * SP customers (senders), beneficiaries with one-time codes (OTC), banks and remittance. Replies
 * carry statuscode "0" on success ("TXN" for a remittance), "RNF" for an unknown customer, "1"
 * otherwise; lists are bare arrays.
 */
final class SpEndpoints {

    private SpEndpoints() {
    }

    static void register(Map<String, PortalServer.Endpoint> r, PortalState s) {
        r.put(SP + "getBalance", p -> {
            PortalState.User u = auth(s, p);
            return status("0", "Balance", "balance", money(u.separateDmr ? u.dmrBalance : u.balance));
        });
        r.put(SP + "validateCustomer", p -> {
            auth(s, p);
            PortalState.Remitter c = s.remitter("SP", arg(p, "number"));
            return c == null ? status("RNF", "Customer not registered") : status("0", "Customer found",
                    "name", c.name(), "number", c.mobile, "limit", money(c.limit), "consumed", money(c.consumed),
                    "remaining", money(c.limit - c.consumed));
        });
        r.put(SP + "registerCustomer", p -> {
            auth(s, p);
            String number = arg(p, "number");
            if (!number.matches("\\d{10}") || s.remitter("SP", number) != null || arg(p, "firstname").isEmpty()) {
                return status("1", number.matches("\\d{10}") ? "Customer already registered or name missing" : "Invalid number");
            }
            PortalState.Remitter c = s.addRemitter("SP", number, arg(p, "firstname"), arg(p, "lastname"));
            c.gender = arg(p, "gender");
            c.dob = arg(p, "birthday");
            c.address = arg(p, "address");
            c.state = arg(p, "statecode");
            c.pincode = arg(p, "pin");
            return status("0", "Customer registered");
        });
        r.put(SP + "addBeneficiary", p -> addBene(s, p));
        r.put(SP + "addBeneficiaryOTC", p -> {
            auth(s, p);
            PortalState.Bene b = byRef(s, p);
            if (b == null || !b.status.equals("PENDING") || !s.takeOtp("bene:" + b.id, arg(p, "otc"))) {
                return status("1", b == null ? "Beneficiary not found" : "Invalid OTC");
            }
            b.status = "ACTIVE";
            return status("0", "Beneficiary added", "benecode", b.id);
        });
        r.put(SP + "addBeneficiaryOTCResend", p -> {
            auth(s, p);
            PortalState.Bene b = byRef(s, p);
            if (b == null || !b.status.equals("PENDING")) {
                return status("1", "Beneficiary not found");
            }
            s.newOtp("bene:" + b.id);
            return status("0", "OTC sent", "otcrefcode", b.id);
        });
        r.put(SP + "getBeneficiaries", p -> {
            auth(s, p);
            PortalState.Remitter c = s.remitter("SP", arg(p, "number"));
            List<Object> out = new ArrayList<>();
            for (PortalState.Bene b : c == null ? List.<PortalState.Bene>of() : s.benes(c)) {
                out.add(obj("benecode", b.id, "name", b.name, "nick", b.nick, "accountnumber", b.account,
                        "ifsc", b.ifsc, "bank", b.bank, "mobile", b.mobile));
            }
            return out;
        });
        r.put(SP + "deleteBeneficiary", p -> {
            auth(s, p);
            PortalState.Bene b = owned(s, p);
            if (b == null) {
                return status("1", "Beneficiary not found");
            }
            s.benes.remove(b);
            return status("0", "Beneficiary deleted");
        });
        r.put(SP + "remit", p -> remit(s, p));
        r.put(SP + "getbanks", p -> {
            auth(s, p);
            List<Object> out = new ArrayList<>();
            s.dmrBanks.forEach(b -> out.add(obj("bankname", b.name, "ifsc", b.ifsc)));
            return out;
        });
    }

    /** The beneficiary benecode of customer number, or null. */
    private static PortalState.Bene owned(PortalState s, Map<String, String> p) {
        PortalState.Remitter c = s.remitter("SP", arg(p, "number"));
        PortalState.Bene b = s.bene("SP", arg(p, "benecode"));
        return c != null && b != null && b.remitterId.equals(c.id) ? b : null;
    }

    /** The pending beneficiary of an otcrefcode (the beneficiary code), or null. */
    private static PortalState.Bene byRef(PortalState s, Map<String, String> p) {
        return s.bene("SP", arg(p, "otcrefcode", "benecode"));
    }

    /** number, benAccountNumber, benIFSC, benName, benNick, benMobile: pending until its OTC (bene:code). */
    private static Object addBene(PortalState s, Map<String, String> p) {
        auth(s, p);
        PortalState.Remitter c = s.remitter("SP", arg(p, "number"));
        String account = arg(p, "benAccountNumber"), ifsc = arg(p, "benIFSC");
        if (c == null || account.isEmpty() || ifsc.length() != 11 || arg(p, "benName").isEmpty()) {
            return status("1", c == null ? "Customer not registered" : "Invalid beneficiary details");
        }
        PortalState.Bank bank = s.bankByIfsc(ifsc);
        PortalState.Bene b = s.addBene(c, arg(p, "benName"), arg(p, "benMobile"), account, bank == null ? "" : bank.name,
                ifsc.toUpperCase());
        b.nick = arg(p, "benNick");
        s.newOtp("bene:" + b.id);
        return status("0", "OTC sent to " + c.mobile, "otcrefcode", b.id, "benecode", b.id);
    }

    /** number, benecode, beneifsc, amount, transRefId, impstype. */
    private static Object remit(PortalState s, Map<String, String> p) {
        PortalState.User u = auth(s, p);
        try {
            PortalState.Txn t = s.transfer(u, s.remitter("SP", arg(p, "number")), owned(s, p), amount(arg(p, "amount")),
                    arg(p, "impstype"));
            if (!arg(p, "transRefId").isEmpty()) {
                t.reqId = arg(p, "transRefId");
            }
            return status("TXN", "Rs " + money(t.amount) + " sent to " + t.beneName, "tranid", t.id,
                    "transRefId", t.reqId, "utr", t.opTxnId, "charge", money(t.charge),
                    "balance", money(u.separateDmr ? u.dmrBalance : u.balance));
        } catch (PortalState.Refused e) {
            return status("1", e.getMessage());
        }
    }
}
