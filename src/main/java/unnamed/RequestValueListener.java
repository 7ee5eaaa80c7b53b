/*
 * On each task update, copies the task's value, cast to Integer, into the owner and refreshes it.
 */
package unnamed;

public class RequestValueListener implements Task.Listener {

    public final OrderHolder owner;

    public RequestValueListener(OrderHolder owner){
        this.owner = owner;
    }

    @Override
    public void onUpdate(Task task) {
        owner.value = (Integer) task.getValue();
        owner.refresh();
    }
}
