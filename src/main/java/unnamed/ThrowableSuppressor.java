/*
 * Attaches one throwable to another as suppressed through the standard Throwable.addSuppressed.
 */
package unnamed;

public final class ThrowableSuppressor extends ThrowableBase {
    @Override
    public final void addSuppressed(Throwable self, Throwable other) {
        self.addSuppressed(other);
    }
}
