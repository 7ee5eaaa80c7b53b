/*
 * Hands request to one of two executors from owner: yK.b when owner.a.o.a(request.i()) gives an
 * existing file, otherwise yK.c, after calling yK.a(owner).
 */
package unnamed;

import java.io.File;
import java.util.concurrent.Executor;

public class CacheLoadTask implements Runnable {

    public final yK owner;

    public final DK request;

    @Override
    public void run() {

        File file = owner.a.o.a(request.i());

        yK.a(owner);
        Executor executor = (file != null && file.exists() ? yK.b(owner) : yK.c(owner));

        executor.execute(request);
    }

    public CacheLoadTask(yK owner, DK request) {
        this.owner = owner;
        this.request = request;
    }
}
