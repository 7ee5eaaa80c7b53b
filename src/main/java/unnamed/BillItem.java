/*
 * Holds the seven fields of one bill row as the portal's strings, filled by BillApi.onResponse and
 * read through these getters. Nothing is parsed into numbers or dates here.
 */
package unnamed;

/**
 * One bill from the portal's view-bill answer.
 */
public class BillItem {
    public String amount, dueDate, summary, maxAmount, acceptPayment, acceptPartPayment, status;

    public String getAmount() {
        return amount;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getSummary() {
        return summary;
    }

    public String getMaxAmount() {
        return maxAmount;
    }

    public String getAcceptPayment() {
        return acceptPayment;
    }

    public String getAcceptPartPayment() {
        return acceptPartPayment;
    }

    public String getStatus() {
        return status;
    }
}
