/*
 * Contract for a source of T items that reports emptiness and accepts additions.
 */
package unnamed;

import java.util.Collection;

public interface ItemSource<T> {
	public Collection<T> getItems();

	public boolean isEmpty();

	public void addItem(T element);
}
