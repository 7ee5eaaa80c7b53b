package unnamed;

/**
 * One menu entry: its fixed type code (which screen it opens), an icon glyph and a title.
 */
public class TabItem {
    /**
     * Public and not final, so an entry can change after it is built.
     */
    public int type;
    public String icon;
    public String title;

    public TabItem(int type, String icon, String title) {
        this.type = type;
        this.icon = icon;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
