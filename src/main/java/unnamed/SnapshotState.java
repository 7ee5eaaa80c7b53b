package unnamed;

import java.util.ArrayList;

/**
 * Internal class used to write to and read from a widget
 */
public class SnapshotState {
    public int version;
    public int flags;
    public int size;
    public int count;
    public ArrayList<EntrySnapshot> entries = new ArrayList<EntrySnapshot>();

    /**
     * Captures the widget's x, y, width and height as version, flags, size and count, plus one
     * snapshot per anchor.
     */
    public SnapshotState(ConstraintWidget parcel) {
        version = parcel.getX();
        flags = parcel.getY();
        size = parcel.getWidth();
        count = parcel.getHeight();

        ArrayList<ConstraintAnchor> items = parcel.getAnchors();
        int itemsCount = items.size();
        for (int i = 0; i < itemsCount; i++) {
            ConstraintAnchor dataHolder = items.get(i);
            entries.add(new EntrySnapshot(dataHolder));
        }
    }

    /**
     * Restores the position and size first, then reconnects every anchor to its saved target,
     * margin, strength and creator.
     */
    public void writeTo(ConstraintWidget parcel) {
        parcel.setX(version);
        parcel.setY(flags);
        parcel.setWidth(size);
        parcel.setHeight(count);
        // This local count is the number of entries, not the height field.
        int count = entries.size();
        for (int i = 0; i < count; i++) {
            entries.get(i).writeTo(parcel);
        }
    }

    /**
     * Refreshes the values from the widget without rebuilding entries, so anchors added since
     * construction are not captured.
     */
    public void readFrom(ConstraintWidget parcel) {
        version = parcel.getX();
        flags = parcel.getY();
        size = parcel.getWidth();
        count = parcel.getHeight();
        int entriesCount = entries.size();
        for (int i = 0; i < entriesCount; i++) {
            EntrySnapshot entry = entries.get(i);
            entry.readFrom(parcel);
        }
    }

    static class EntrySnapshot {
        public ConstraintAnchor entry;
        public ConstraintAnchor child;
        public int index;
        public ConstraintAnchor.Strength kind;
        public int slot;

        public EntrySnapshot(ConstraintAnchor entry) {
            this.entry = entry;
            this.child = entry.getTarget();
            this.index = entry.getMargin();
            this.kind = entry.getStrength();
            this.slot = entry.getConnectionCreator();
        }

        public void writeTo(ConstraintWidget parcel) {
            parcel.getAnchor(entry.getType()).connect(child, index, kind, slot);
        }

        public void readFrom(ConstraintWidget parcel) {
            entry = parcel.getAnchor(entry.getType());
            if (entry != null) {
                child = entry.getTarget();
                index = entry.getMargin();
                kind = entry.getStrength();
                slot = entry.getConnectionCreator();
            } else {
                child = null;
                index = 0;
                kind = ConstraintAnchor.Strength.STRONG;
                slot = 0;
            }
        }
    }
}
