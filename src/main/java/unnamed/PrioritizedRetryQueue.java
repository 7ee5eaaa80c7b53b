/*
 * Priority queue whose retrieval methods hand out only elements whose isReady is true. Take, poll,
 * timed poll and peek fetch from the heap, park any element that is not ready in waiting, and try
 * again. Parked elements return to the heap only when promoteReady runs, so it must be called for
 * them to be handed out again. Size, contains, remove, removeAll, drainTo, toArray and clear treat
 * the heap and waiting as one collection.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

@SuppressWarnings("unchecked")
public class PrioritizedRetryQueue<E extends Schedulable & Prioritized & PriorityComparable> extends PriorityBlockingQueue<E> {
    // Elements that were fetched but are not ready yet are parked here.
    public final Queue<E> waiting = new LinkedList<>();
    /**
     * Guards waiting, which LinkedList does not synchronize, and makes the combined
     * heap-plus-waiting operations atomic with respect to each other.
     */
    public final ReentrantLock lock = new ReentrantLock();

    // method: 0 = take, 1 = peek, 2 = poll, 3 = timed poll
    public E retrieve(int method, Long time, TimeUnit unit) throws InterruptedException {
        // Loops until an element is ready or the fetch gives null. For example, with A not ready
        // ranked above B ready, poll parks A and returns B.
        while (true) {
            E el = fetch(method, time, unit);

            if (el == null || isReady(el)) {
                return el;
            }

            // For peek the element is still in the heap, so requeue also removes it; otherwise
            // peek would see the same element forever.
            requeue(method, el);
        }
    }

    /**
     * Each ready parked element goes back to the heap through super.offer, and the rest stay
     * parked.
     */
    public void promoteReady() {
        try {
            lock.lock();
            for (final Iterator<E> it = waiting.iterator(); it.hasNext(); ) {
                E el = it.next();
                if (isReady(el)) {
                    super.offer(el);
                    it.remove();
                }
            }
        } finally {
            lock.unlock();
        }
    }

    public boolean requeue(int mode, E el) {
        try {
            lock.lock();
            // Only peek leaves the element in the heap; the other modes have already removed it.
            if (mode == 1) {
                super.remove(el);
            }
            return waiting.offer(el);
        } finally {
            lock.unlock();
        }
    }

    public boolean isReady(E el) {
        return el.isReady();
    }

    /**
     * The result keeps first's component type. For example, lengths 2 and 3 give a length-5 array,
     * with second starting at index 2.
     */
    public <T> T[] concat(T[] first, T[] second) {
        int firstLength = first.length;
        int secondLength = second.length;

        T[] combined = (T[]) Array.newInstance(first.getClass().getComponentType(), firstLength + secondLength);

        System.arraycopy(first, 0, combined, 0, firstLength);
        System.arraycopy(second, 0, combined, firstLength, secondLength);

        return combined;
    }

    public E fetch(int method, Long time, TimeUnit unit) throws InterruptedException {
        E el;

        switch (method) {
            case 0:
                el = super.take();
                break;
            case 1:
                el = super.peek();
                break;
            case 2:
                el = super.poll();
                break;
            case 3:
                el = super.poll(time, unit);
                break;
            // Unknown method codes yield null, which retrieve returns at once.
            default:
                el = null;
        }

        return el;
    }


    @Override
    public void clear() {
        try {
            lock.lock();
            waiting.clear();
            super.clear();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean contains(Object o) {
        try {
            lock.lock();
            return super.contains(o) || waiting.contains(o);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public int drainTo(Collection<? super E> c) {
        try {
            lock.lock();
            // Waiting's size is counted before waiting is emptied, so the total includes every
            // parked element moved below.
            int count = super.drainTo(c) + waiting.size();
            // Parked elements are moved whether ready or not.
            while (!waiting.isEmpty()) {
                c.add(waiting.poll());
            }
            return count;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public int drainTo(Collection<? super E> c, int maxElements) {
        try {
            lock.lock();
            int count = super.drainTo(c, maxElements);
            // The heap is drained first, then waiting up to the cap. With maxElements 5, three
            // from the heap and four parked, two parked ones are moved and 5 is returned.
            while (!waiting.isEmpty() && count < maxElements) {
                c.add(waiting.poll());
                count++;
            }
            return count;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public E peek() {
        try {
            return retrieve(1, null, null);
        } catch (InterruptedException ex) {
            return null;
        }
    }

    @Override
    public E poll() {
        try {
            return retrieve(2, null, null);
        } catch (InterruptedException ex) {
            return null;
        }
    }

    @Override
    public E poll(long timeout, TimeUnit unit) throws InterruptedException {
        return retrieve(3, timeout, unit);
    }

    @Override
    public boolean remove(Object o) {
        try {
            lock.lock();
            // Removes one occurrence, checking waiting only when the heap had none.
            return super.remove(o) || waiting.remove(o);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        try {
            lock.lock();
            // Non-short-circuit | so waiting is cleaned even when the heap already changed.
            return super.removeAll(c) | waiting.removeAll(c);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public int size() {
        try {
            lock.lock();
            return waiting.size() + super.size();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public E take() throws InterruptedException {
        return retrieve(0, null, null);
    }

    @Override
    public Object[] toArray() {
        try {
            lock.lock();
            // Heap elements come first, in the heap's array order rather than priority order, then
            // the parked ones.
            return concat(super.toArray(), waiting.toArray());
        } finally {
            lock.unlock();
        }
    }

    @Override
    public <T> T[] toArray(T[] a) {
        try {
            lock.lock();
            // Each part fills its own empty array of a's type, so neither overwrites the other; the
            // result is always a fresh concatenated array.
            return concat(super.toArray(Arrays.copyOf(a, 0)), waiting.toArray(Arrays.copyOf(a, 0)));
        } finally {
            lock.unlock();
        }
    }
}
