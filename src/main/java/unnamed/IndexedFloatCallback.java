package unnamed;

public class IndexedFloatCallback implements Task.Listener {
    public final AnimatedFloats indexedFloats;
    public final int index;

    public IndexedFloatCallback(AnimatedFloats owner, int i) {
        this.indexedFloats = owner;
        this.index = i;
    }

    @Override
    public void onComplete(Task task) {
        // The task's value must be a Float; any other type throws ClassCastException, and the
        // index must lie within values.
        this.indexedFloats.values[this.index] = ((Float) task.getValue()).floatValue();
        // The owner is refreshed only after the slot is written, so it sees the new value.
        this.indexedFloats.update();
    }
}
