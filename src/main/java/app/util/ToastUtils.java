/*
 * Lazily created singleton that shows short toasts from string resources, using the application
 * instance as the context.
 */
package app.util;

import android.widget.Toast;

import com.norlerix.wallpaper.toca.TocaApp;

public class ToastUtils {

    /**
     * Volatile, so the double-checked creation in getInstance hands other threads a fully built
     * object.
     */
    public static volatile ToastUtils instance;

    public static ToastUtils getInstance() {
        if (instance == null) {
            synchronized (ToastUtils.class) {
                if (instance == null) {
                    instance = new ToastUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Must be called on the main thread.
     */
    public void show(int resId) {
        Toast.makeText(TocaApp.instance, resId, Toast.LENGTH_SHORT).show();
    }
}
