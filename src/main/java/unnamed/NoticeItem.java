package unnamed;

/**
 * One admin notice from the login reply: its text and its type "0".."3" (the colour it shows in).
 */
public class NoticeItem {
    /**
     * Both fields stay null until set.
     */
    public String message;
    public String type;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The type is kept as text, not as a number.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
