/*
 * Wraps Handler post, postDelayed and removeCallbacks so each does nothing when the handler is
 * null, which lets callers skip their own null checks.
 */
package app.util;

import android.os.Handler;

/**
 * Handler calls that do nothing when no handler was set.
 */
public class HandlerUtils {

    public static void post(Handler handler, Runnable runnable) {
        if (handler != null) {
            handler.post(runnable);
        }
    }

    public static void postDelayed(Handler handler, Runnable runnable, long delay) {
        if (handler != null) {
            handler.postDelayed(runnable, delay);
        }
    }

    public static void remove(Handler handler, Runnable runnable) {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }
}
