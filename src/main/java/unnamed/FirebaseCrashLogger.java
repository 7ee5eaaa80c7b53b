/*
 * Gives the FirebaseCrash instance's a method the CrashService when it becomes ready, and null
 * when the service is lost.
 */
package unnamed;

import com.google.firebase.crash.FirebaseCrash;

public final class FirebaseCrashLogger implements CrashServiceListener {
    public final FirebaseCrash firebaseCrash;

    public FirebaseCrashLogger(FirebaseCrash fireBaseCrash) {
        this.firebaseCrash = fireBaseCrash;
    }

    @Override
    public final void onServiceReady(CrashService service) {
        this.firebaseCrash.a(service);
    }

    @Override
    public final void onServiceLost() {
        this.firebaseCrash.a((CrashService) null);
    }
}
