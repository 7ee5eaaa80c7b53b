/*
 * Holds eight final values set once in the constructor and exposed through getters; EMPTY has
 * every boolean false and every reference null.
 */
package unnamed;

public final class SearchCriteria implements Sq.d.e {

    public final boolean offline;

    public final boolean paged;

    public final String label;

    public final boolean secure;

    public final boolean verbose;

    public final String token;

    public final Long minDate;

    public final Long maxDate;

    public static final class Defaults {
    }

    static {
        new Defaults();
    }

    public static final SearchCriteria EMPTY = new SearchCriteria(false, false, null, false,
            null, false, null, null);

    /**
     * The arguments run offline, paged, label, secure, token, verbose, minDate, maxDate, which
     * differs from the field order; label and token are both Strings, and minDate and maxDate are
     * both Longs, so swapping either pair still compiles.
     */
    public SearchCriteria(boolean offline, boolean paged, String label, boolean secure, String token,
                          boolean verbose, Long minDate, Long maxDate) {
        super();
        this.offline = offline;
        this.paged = paged;
        this.label = label;
        this.secure = secure;
        this.verbose = verbose;
        this.token = token;
        this.minDate = minDate;
        this.maxDate = maxDate;
    }

    /**
     * The date bounds are boxed and are null in EMPTY, so unboxing them without a null check
     * throws.
     */
    public final Long getMinDate() {
        return this.minDate;
    }

    public final String getToken() {
        return this.token;
    }

    public final Long getMaxDate() {
        return this.maxDate;
    }

    public final String getLabel() {
        return this.label;
    }

    public final boolean getSecure() {
        return this.secure;
    }

    public final boolean getPaged() {
        return this.paged;
    }

    public final boolean getOffline() {
        return this.offline;
    }

    public final boolean getVerbose() {
        return this.verbose;
    }
}
