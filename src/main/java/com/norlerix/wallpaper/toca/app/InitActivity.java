/*
 * Splash screen that starts the wallpaper fetch in WallpaperCache, then, after a fixed 3000 ms
 * posted through the app handler, opens MainActivity and finishes itself so that back does not
 * return here. The delay does not wait for the fetch.
 */
package com.norlerix.wallpaper.toca.app;

import android.os.Bundle;

import app.base.BaseActivity;
import app.cache.wallpaper.WallpaperCache;

import com.norlerix.wallpaper.toca.R;
import com.norlerix.wallpaper.toca.TocaApp;

public class InitActivity extends BaseActivity {
    public static final String TAG = InitActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init);
        WallpaperCache.getInstance().fetchWallpapers();

        TocaApp.instance.postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity.start(context);
                finish();
            }
        }, 3000);
    }
}
