/*
 * Keeps the running application in the static instance field, set in onCreate, and gives other
 * classes post and postDelayed, which hand runnables to HandlerUtils with one shared handler.
 */
package com.norlerix.wallpaper.toca;

import android.app.Application;
import android.os.Handler;

import app.util.AnalyticsHelper;
import app.util.HandlerUtils;

public class TocaApp extends Application {

    public static TocaApp instance;
    public Handler handler = new Handler();

    public void post(Runnable runnable){
        HandlerUtils.post(handler, runnable);
    }

    public void postDelayed(Runnable runnable, long delay){
        HandlerUtils.postDelayed(handler, runnable, delay);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AnalyticsHelper.getInstance().init();
    }
}
