/*
 * Saves and restores a ConstraintWidget's position, size and anchor connections. The constructor
 * records the current values plus one EntrySnapshot per anchor. writeTo reapplies them by
 * reconnecting each anchor looked up by type, and readFrom refreshes the stored values from a
 * widget. Both loop over the entries captured at construction, so anchors added later are not
 * covered.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Internal class used to write to and read from a widget
 */
public class SnapshotState {
    public int x;
    public int y;
    public int width;
    public int height;
    public ArrayList<EntrySnapshot> entries = new ArrayList<EntrySnapshot>();

    /**
     * Captures the widget's x, y, width and height, plus one snapshot per anchor.
     */
    public SnapshotState(ConstraintWidget widget) {
        x = widget.getX();
        y = widget.getY();
        width = widget.getWidth();
        height = widget.getHeight();

        ArrayList<ConstraintAnchor> items = widget.getAnchors();
        int itemsCount = items.size();
        for (int i = 0; i < itemsCount; i++) {
            ConstraintAnchor dataHolder = items.get(i);
            entries.add(new EntrySnapshot(dataHolder));
        }
    }

    /**
     * Position and size are restored first, then each anchor is reconnected in the order the
     * anchors were captured.
     */
    public void writeTo(ConstraintWidget widget) {
        widget.setX(x);
        widget.setY(y);
        widget.setWidth(width);
        widget.setHeight(height);
        int count = entries.size();
        for (int i = 0; i < count; i++) {
            entries.get(i).writeTo(widget);
        }
    }

    public void readFrom(ConstraintWidget widget) {
        x = widget.getX();
        y = widget.getY();
        width = widget.getWidth();
        height = widget.getHeight();
        int entriesCount = entries.size();
        for (int i = 0; i < entriesCount; i++) {
            EntrySnapshot entry = entries.get(i);
            entry.readFrom(widget);
        }
    }

    /**
     * One anchor's connection: its target, margin, strength and connection creator.
     */
    static class EntrySnapshot {
        public ConstraintAnchor entry;
        public ConstraintAnchor target;
        public int margin;
        public ConstraintAnchor.Strength kind;
        public int creator;

        public EntrySnapshot(ConstraintAnchor entry) {
            this.entry = entry;
            this.target = entry.getTarget();
            this.margin = entry.getMargin();
            this.kind = entry.getStrength();
            this.creator = entry.getConnectionCreator();
        }

        public void writeTo(ConstraintWidget widget) {
            // The anchor is looked up by type on the given widget, so a snapshot can be written to
            // a different widget that has the same anchor types.
            widget.getAnchor(entry.getType()).connect(target, margin, kind, creator);
        }

        public void readFrom(ConstraintWidget widget) {
            // Lookup goes by the stored anchor's type; if the widget returns null, the values
            // reset to no target, margin 0, STRONG strength and creator 0.
            entry = widget.getAnchor(entry.getType());
            if (entry != null) {
                target = entry.getTarget();
                margin = entry.getMargin();
                kind = entry.getStrength();
                creator = entry.getConnectionCreator();
            } else {
                target = null;
                margin = 0;
                kind = ConstraintAnchor.Strength.STRONG;
                creator = 0;
            }
        }
    }
}
