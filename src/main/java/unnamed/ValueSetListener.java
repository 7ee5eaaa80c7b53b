/*
 * Each time the FloatAnimator produces a value, stores it in the owner's values array at this
 * listener's index and tells the owner the values changed, so one listener handles one entry.
 */
package unnamed;

public class ValueSetListener implements FloatAnimator.TaskCallback {
    public final int index;
    public final AnimatedValueSet owner;

    public ValueSetListener(AnimatedValueSet receiver, int index) {
        this.owner = receiver;
        this.index = index;
    }

    @Override
    public void onValue(FloatAnimator animator) {
        this.owner.values[this.index] = (Float) animator.getValue();
        this.owner.onValuesChanged();
    }
}
