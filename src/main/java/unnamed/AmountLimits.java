package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The IPay sender's amount limits and lists as the last sender lookup left them: current (and
 * message, the same object) holds the minimum and maximum amounts with their texts and the KYC
 * message; the lists are shared with the screens that show them.
 */
public class AmountLimits {
    public static AmountLimits current = new AmountLimits();
    /**
     * Alias of the first object only; assigning a new current does not update message.
     */
    public static AmountLimits message = current;
    public static List<SenderItem> senderList = new ArrayList<>();
    public static List<BeneficiaryItem> beneficiaryList = new ArrayList<>();
    public static List<BankDetails> bankList = new ArrayList<>();

    /**
     * Until a lookup fills them, the amounts read "0" and the texts are empty.
     */
    public String minAmount = "0", minAmountMessage = "", maxAmount = "0", maxAmountMessage = "", text = "";

    public String getMinAmount() {
        return minAmount;
    }

    public String getMinAmountMessage() {
        return minAmountMessage;
    }

    public String getMaxAmount() {
        return maxAmount;
    }

    public String getMaxAmountMessage() {
        return maxAmountMessage;
    }

    public String getMessage() {
        return text;
    }
}
