/*
 * Plain mutable holder of string fields, all null until set, with public getters and setters that
 * only read or write them; nothing is validated or converted.
 */
package unnamed;

/**
 * One of the user's own payment requests: id (code), amount, payment mode (title), type, status,
 * time and payment info (reference).
 */
public class PaymentRequestItem extends BaseSettings {

    public String title = null;
    /**
     * Not named in the class comment; it is carried like the other fields.
     */
    public String subtitle = null;
    public String code = null;
    public String type = null;
    /**
     * Kept as text exactly as set, so any numeric parsing or formatting is up to the caller.
     */
    public String amount = null;
    public String status = null;
    /**
     * Holds the time as text in whatever form the setter is given.
     */
    public String date = null;

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    /**
     * Declared after its accessors but is an ordinary public field; since all fields are public,
     * callers can bypass the accessors.
     */
    public String reference = null;

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
