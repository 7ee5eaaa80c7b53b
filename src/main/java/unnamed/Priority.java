/*
 * Four priority levels, ascending by ordinal, plus a comparison helper that sorts higher priority
 * first.
 */
package unnamed;

public enum Priority {

    LOW,
    NORMAL,
    HIGH,
    IMMEDIATE;

    /**
     * Returns priority2's ordinal minus priority1's, with a non-Prioritized priority2 counting as
     * NORMAL. For example, priority1 HIGH and priority2 LOW give 0 - 2 = -2, so HIGH comes first.
     */
    public static <Y> int compare(Prioritized priority1, Y priority2) {
        return (priority2 instanceof Prioritized ? ((Prioritized) priority2).getPriority() : Priority.NORMAL)
                .ordinal() -
                priority1.getPriority().ordinal();
    }
}
