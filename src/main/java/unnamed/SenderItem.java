package unnamed;

/**
 * An entry of the sender list (AmountLimits.senderList): the looked-up sender, code = its id.
 */
public class SenderItem {
    /**
     * Both stay null until assigned; only code has a getter.
     */
    public String code, name;

    public String getCode() {
        return code;
    }
}
