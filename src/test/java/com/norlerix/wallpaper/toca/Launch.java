package com.norlerix.wallpaper.toca;

import android.view.View;

import com.norlerix.wallpaper.toca.app.MainActivity;

import org.junit.Test;

import java.nio.file.Paths;

import app.cache.config.ConfigCache;
import app.ui.WallpaperListFragment;
import stubs.server.StubHost;

/**
 * The README's start command, not part of the default test run: plays the host's part for the app
 * in Robolectric against the stub host, serving -Dfolder (stubs/host by default), and prints what
 * the main screen shows.
 */
public class Launch extends AppHarness {

    @Test
    public void launch() throws Exception {
        if (System.getProperty("folder") != null) {
            StubHost.root = Paths.get(System.getProperty("folder")).toAbsolutePath().normalize();
        }
        MainActivity main = startMain();
        WallpaperListFragment home = main.contentFragment;
        ConfigCache config = ConfigCache.getInstance();
        await(() -> (home.adapter.getItemCount() > 0 || home.binding.loadFail.getVisibility() == View.VISIBLE)
                && (config.loaded || !config.loading) && networkIdle());
        System.out.println("toolbar title:          " + main.getSupportActionBar().getTitle());
        System.out.println("wallpapers in the grid: " + home.adapter.getItemCount());
        System.out.println("load-fail view shown:   " + (home.binding.loadFail.getVisibility() == View.VISIBLE));
        System.out.println("recommend entry shown:  " + (main.binding.navHeader.recommend.getVisibility() == View.VISIBLE));
    }
}
