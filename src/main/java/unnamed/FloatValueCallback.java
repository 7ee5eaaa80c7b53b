/*
 * On task completion, casts the task's value to Float, stores it in the holder and then refreshes
 * it.
 */
package unnamed;

public class FloatValueCallback implements Task.Listener {
    public final FloatValueHolder target;

    public FloatValueCallback(FloatValueHolder holder) {
        target = holder;
    }

    @Override
    public void onTaskComplete(Task task) {
        target.value = (Float) task.getValue();
        target.refresh();
    }
}
