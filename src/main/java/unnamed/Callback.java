/*
 * Two-method result interface for success or error, plus a shared NO_OP instance whose methods
 * ignore their arguments, for callers that need no result.
 */
package unnamed;

public interface Callback<T> {
    void onSuccess(T result);

    void onError(Exception error);

    /**
     * Declared with the raw type, so it can be passed where any Callback<T> is expected.
     */
    Callback NO_OP = new NoOpCallback();

    class NoOpCallback implements Callback<Object> {

        public NoOpCallback() {

        }

        @Override
        public void onSuccess(Object result) {
        }

        @Override
        public void onError(Exception error) {

        }
    }
}
