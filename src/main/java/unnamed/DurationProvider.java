package unnamed;

/**
 * Provides a duration for a given position.
 */
public interface DurationProvider {

    /**
     * Get duration for the given position.
     * @param position position of the item.
     * @return duration for the item at given position.
     */
    long getDuration(int position);
}
