/*
 * A FutureTask that hands its priority, dependency, error and finished-state calls to a delegate
 * object. The delegate is the wrapped Runnable or Callable itself when
 * PriorityTask.isProperDelegate accepts it, otherwise a new PriorityTask, so even a plain task can
 * be ordered and tracked.
 */
package unnamed;

import java.util.Collection;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * This task can be compared by its priority
 */
@SuppressWarnings("unchecked")
public class PrioritizedFutureTask<V> extends FutureTask<V> implements
        Dependency<Task>, PriorityProvider, Task, DelegateProvider {

    public final Object delegate;

    public PrioritizedFutureTask(Runnable runnable, V result) {
        super(runnable, result);
        delegate = wrapDelegate(runnable);
    }

    public PrioritizedFutureTask(Callable<V> callable) {
        super(callable);
        delegate = wrapDelegate(callable);
    }

    /**
     * Called once from each constructor; the unchecked cast relies on an accepted candidate really
     * implementing all three interfaces, otherwise the later casts throw ClassCastException.
     */
    public <T extends Dependency<Task> & PriorityProvider & Task> T wrapDelegate(Object candidate) {
        if (PriorityTask.isProperDelegate(candidate)) {
            return (T) candidate;
        }
        return (T) new PriorityTask();
    }

    public <T extends Dependency<Task> & PriorityProvider & Task> T getDelegate() {
        return (T) delegate;
    }


    @Override
    public void setError(Throwable error) {
        ((Task) getDelegate()).setError(error);
    }

    @Override
    public void addDependency(Task task) {
        ((Dependency)getDelegate()).addDependency(task);
    }

    @Override
    public void setFinished(boolean finished) {
        ((Task) getDelegate()).setFinished(finished);
    }

    @Override
    public boolean isFinished() {
        return ((Task) getDelegate()).isFinished();
    }

    @Override
    public boolean areDependenciesMet() {
        return ((Dependency)getDelegate()).areDependenciesMet();
    }

    @Override
    public Collection<Task> getDependencies() {
        return ((Dependency)getDelegate()).getDependencies();
    }

    @Override
    public Priority getPriority() {
        return ((PriorityProvider)getDelegate()).getPriority();
    }

    @Override
    public int compareTo(Object another) {
        // Ordering is the delegate's, so a priority queue orders these wrappers by the wrapped
        // task's priority.
        return ((PriorityProvider)getDelegate()).compareTo(another);
    }
}
