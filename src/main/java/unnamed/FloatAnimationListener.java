/*
 * Copies each Float value the Task reports into the holder's single value field and then calls
 * update on the holder.
 */
package unnamed;

public class FloatAnimationListener implements Task.Listener {
    public final FloatValueHolder target;

    public FloatAnimationListener(FloatValueHolder target) {
        this.target = target;
    }

    @Override
    public void onValueChanged(Task task) {
        this.target.value = ( (Float)task.getValue() ).floatValue();
        this.target.update();
    }
}
