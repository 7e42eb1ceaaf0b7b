/*
 * A lazily created singleton around Firebase Analytics. init first initializes FirebaseApp with
 * the application instance, then obtains the analytics object, turns collection on and logs an
 * "init" event with an empty bundle.
 */
package app.util;

import android.os.Bundle;

import com.norlerix.wallpaper.toca.TocaApp;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsHelper {

    public static final String TAG = AnalyticsHelper.class.getSimpleName();

    public static volatile AnalyticsHelper instance;

    public static AnalyticsHelper getInstance() {
        if (instance == null) {
            synchronized (AnalyticsHelper.class) {
                if (instance == null) {
                    instance = new AnalyticsHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Null until init has been called.
     */
    public FirebaseAnalytics analytics;

    public void init() {
        FirebaseApp.initializeApp(TocaApp.instance);
        analytics = FirebaseAnalytics.getInstance(TocaApp.instance);
        analytics.setAnalyticsCollectionEnabled(true);
        analytics.logEvent("init", new Bundle());
    }
}
