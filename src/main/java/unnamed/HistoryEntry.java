/*
 * Holds one statement row as strings, filled through its setters. Every field starts as an empty
 * string, so a row missing some value still gives its getters text to show rather than null.
 */
package unnamed;

/**
 * One statement line: what a transaction took, the balance after it, its status and refund state.
 */
public class HistoryEntry {
    /**
     * No amount or date is parsed here: deduction, balance and timestamp stay exactly as set, so
     * any formatting or arithmetic is left to the caller.
     */
    public String summary = "", deduction = "", balance = "", status = "", timestamp = "", refundRequest = "",
            refundProcessed = "", tranId = "";

    public String getSummary() { return summary; }
    public void setSummary(String summary) { this.summary = summary; }
    public String getDeduction() { return deduction; }
    public void setDeduction(String deduction) { this.deduction = deduction; }
    public String getBalance() { return balance; }
    public void setBalance(String balance) { this.balance = balance; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getTimestamp() { return timestamp; }
    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
    public String getRefundRequest() { return refundRequest; }
    public void setRefundRequest(String refundRequest) { this.refundRequest = refundRequest; }
    public String getRefundProcessed() { return refundProcessed; }
    public void setRefundProcessed(String refundProcessed) { this.refundProcessed = refundProcessed; }
    public String getTranId() { return tranId; }
    public void setTranId(String tranId) { this.tranId = tranId; }
}
