// Stand-in for at.privatra.sdk.core.BCBackgroundTask (the partner's token SDK): runs work off the
// main thread, then hands its result or its exception to the main thread.
package at.privatra.sdk.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class BCBackgroundTask<P, G, R> {
    public static final Executor THREAD_POOL_EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public abstract R handleBackground(P... params) throws Exception;

    protected void handleResult(R result) {
    }

    protected void handleError(Exception e) {
    }

    @SafeVarargs
    public final void executeOnExecutor(Executor executor, final P... params) {
        executor.execute(() -> {
            try {
                final R result = handleBackground(params);
                MAIN.post(() -> handleResult(result));
            } catch (final Exception e) {
                MAIN.post(() -> handleError(e));
            }
        });
    }
}
