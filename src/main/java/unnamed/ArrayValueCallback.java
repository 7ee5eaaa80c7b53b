/*
 * When a task completes, casts its value to Integer, stores it in the holder's values array at the
 * fixed index, then refreshes the holder.
 */
package unnamed;

public class ArrayValueCallback implements Task.Listener {
    public final IntValuesHolder target;
    public final int index;

    public ArrayValueCallback(IntValuesHolder holder, int i) {
        target = holder;
        index = i;
    }

    @Override
    public void onTaskComplete(Task task) {
        target.values[index] = (Integer) task.getValue();
        target.refresh();
    }
}
