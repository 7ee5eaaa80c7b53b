package unnamed;

/**
 * One circle (region) of the plans service: its title and code.
 */
public class CircleInfo {
    /**
     * Empty strings by default, so the getters return null only after a setter is given null.
     */
    public String id = "", title = "", code = "";

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }
}
