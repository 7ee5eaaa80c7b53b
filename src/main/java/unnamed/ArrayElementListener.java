/*
 * Copies each Float value the Task reports into one fixed slot of the holder's values array, then
 * calls update so the holder applies it.
 */
package unnamed;

public class ArrayElementListener implements Task.Listener {
    public final ArrayValueHolder target;
    public final int index;

    public ArrayElementListener(ArrayValueHolder target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public void onValueChanged(Task task) {
        this.target.values[this.index] = ( (Float)task.getValue() ).floatValue();
        this.target.update();
    }
}
