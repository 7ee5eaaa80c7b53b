/*
 * Supplies a collection of Item objects or of their subtypes.
 */
package unnamed;

import java.util.Collection;

public interface ItemsHolder {
    Collection<? extends Item> getItems();
}
