package unnamed;

/**
 * One plan or offer of the plans service: amount, benefit, validity, category and the tab (type)
 * it is listed under.
 */
public class ListItem {
    /**
     * All five values are stored exactly as given, null included, and never change after
     * construction.
     */
    public final String amount, benefit, validity, category, type;

    public ListItem(String amount, String benefit, String validity, String category, String type) {
        this.amount = amount;
        this.benefit = benefit;
        this.validity = validity;
        this.category = category;
        this.type = type;
    }

    public String getAmount() {
        return amount;
    }

    public String getBenefit() {
        return benefit;
    }

    public String getValidity() {
        return validity;
    }

    public String getType() {
        return type;
    }
}
