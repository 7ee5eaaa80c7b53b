/*
 * Holds one notification's id, text and time as plain strings, set and read through bean accessors
 * with no checks; each field stays null until its setter runs.
 */
package unnamed;

/**
 * One notification of the signed-in user: its id, text and time.
 */
public class NotificationItem {
    public String id;
    public String message;
    /**
     * Stored exactly as given; nothing here parses, formats or orders it.
     */
    public String timestamp;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
