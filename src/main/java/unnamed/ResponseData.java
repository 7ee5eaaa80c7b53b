/*
 * Holds a reply's code, session id and message, each bound by Gson to the JSON key of the same
 * name, on top of whatever BaseSettings holds. The getters and setters read and write the fields
 * directly, with no checks.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ResponseData extends BaseSettings {
    @SerializedName("code")
    public String code;
    @SerializedName("sessionId")
    public String sessionId;
    @SerializedName("message")
    public String message;

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
