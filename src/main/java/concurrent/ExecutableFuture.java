/*
 * A Future that also accepts a callback along with the Executor to run it on.
 */
package concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface ExecutableFuture<V> extends Future<V> {
    public void execute(Runnable callback, Executor executor);
}
