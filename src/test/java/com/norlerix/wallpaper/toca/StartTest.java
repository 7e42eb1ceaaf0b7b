/*
 * Checks app start. The launcher intent targets InitActivity, which runs under TocaApp, shows a
 * LinearLayout and begins fetching the wallpaper list at once. After 3000 ms it starts
 * MainActivity and finishes, while the list fetch completes on its own.
 */
package com.norlerix.wallpaper.toca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.LinearLayout;

import com.norlerix.wallpaper.toca.app.InitActivity;
import com.norlerix.wallpaper.toca.app.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.cache.wallpaper.WallpaperCache;

public class StartTest extends AppHarness {

    @Test
    public void initShowsItsScreenFetchesTheListAndOpensMainAfter3s() throws Exception {
        assertEquals(InitActivity.class.getName(), launchIntent().getComponent().getClassName());
        InitActivity init = Robolectric.buildActivity(InitActivity.class, launchIntent()).setup().get();
        assertTrue(init.getApplication() instanceof TocaApp);
        assertTrue(shadowOf(init).getContentView() instanceof LinearLayout);
        assertTrue(WallpaperCache.getInstance().loading);

        // Nothing has started after 2999 ms. One more millisecond starts MainActivity, which pins
        // the delay to exactly 3000 ms.
        advance(2999);
        assertNull(shadowOf(init).getNextStartedActivity());
        advance(1);
        assertEquals(MainActivity.class.getName(),
                shadowOf(init).getNextStartedActivity().getComponent().getClassName());
        assertTrue(init.isFinishing());
        await(() -> WallpaperCache.getInstance().loaded);
    }
}
