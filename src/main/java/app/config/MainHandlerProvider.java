/*
 * One shared function object whose every invoke builds a new Handler on the main looper, so work
 * posted to it runs on the UI thread.
 */
package app.config;

import android.os.Handler;
import android.os.Looper;

/** FeatureFlags' initializer: a handler on the main thread. */
public final class MainHandlerProvider implements kotlin.jvm.functions.Function0<Handler> {
    public static final MainHandlerProvider instance = new MainHandlerProvider();

    @Override
    public Handler invoke() {
        return new Handler(Looper.getMainLooper());
    }
}
