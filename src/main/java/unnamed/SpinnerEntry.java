package unnamed;

/**
 * One row of a text-and-icon spinner (plan type, operator, circle).
 */
public class SpinnerEntry {
    public final String title;
    /**
     * Public and final; icon has no getter and is read directly.
     */
    public final int icon;

    public SpinnerEntry(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }
}
