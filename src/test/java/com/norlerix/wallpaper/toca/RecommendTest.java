/*
 * Covers the recommended-apps screen reached from the navigation drawer: its rows, their icons,
 * and how taps open either an installed app or its store page. It also checks the loading and
 * failure states and the retry. One package gets a launcher activity through the package manager
 * shadow, so the two rows take different paths.
 */
package com.norlerix.wallpaper.toca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.norlerix.wallpaper.toca.app.MainActivity;
import com.norlerix.wallpaper.toca.app.RecommendListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.cache.recommend.RecommendCache;
import app.ui.binding.RecommendItemBinding;
import stubs.server.StubHost;

/** The recommended-apps screen. */
public class RecommendTest extends AppHarness {

    /**
     * Waits for the drawer header's recommend entry to be visible before clicking it. The intent
     * started by the click is replayed into a new RecommendListActivity.
     */
    static RecommendListActivity openFromDrawer() throws Exception {
        MainActivity main = startMain();
        await(() -> main.binding.navHeader.recommend.getVisibility() == View.VISIBLE);
        main.binding.navHeader.recommend.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(RecommendListActivity.class, intent).setup().get();
    }

    static RecommendItemBinding row(RecommendListActivity screen, int index) {
        // Binds a fresh binding object to the laid-out child at that position.
        return new RecommendItemBinding().bindTo(screen.binding.recycler.recycler.getChildAt(index));
    }

    @Test
    public void listsTheAppsAndOpensEachByItsLauncherOrStorePage() throws Exception {
        // com.norlerix.clock is installed, com.norlerix.notes is not
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.norlerix.clock");
        ResolveInfo clock = new ResolveInfo();
        clock.activityInfo = new ActivityInfo();
        clock.activityInfo.packageName = "com.norlerix.clock";
        clock.activityInfo.name = "com.norlerix.clock.ClockActivity";
        RecommendListActivity screen = openFromDrawer();
        // Only this package resolves for the launcher intent, so only its row can open an app
        // directly.
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(launcher, clock);
        assertEquals("Recommend", screen.binding.toolbar.getTitle());

        await(() -> screen.binding.recycler.recycler.getChildCount() == 2);
        assertEquals(View.GONE, screen.binding.loading.getVisibility());
        // Row 0 is the package with no launcher. Both the row and its button must start a view of
        // the store page for that package.
        RecommendItemBinding notes = row(screen, 0);
        assertEquals("Toca Notes", notes.title.getText().toString());
        assertEquals("Quick notes on your home screen", notes.desc.getText().toString());
        await(() -> notes.icon.getDrawable() instanceof BitmapDrawable);
        // orange.png, its icon
        assertEquals(0xFFFB8C00, ((BitmapDrawable) notes.icon.getDrawable()).getBitmap().getPixel(0, 0));

        notes.root.performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.norlerix.notes",
                shadowOf(screen).getNextStartedActivity().getDataString());
        notes.button.performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.norlerix.notes",
                shadowOf(screen).getNextStartedActivity().getDataString());
        // Row 1 resolves, so both the row and its button start its launcher activity, checked by
        // component class name.
        RecommendItemBinding clockRow = row(screen, 1);
        clockRow.root.performClick();
        assertEquals("com.norlerix.clock.ClockActivity",
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        clockRow.button.performClick();
        assertEquals("com.norlerix.clock.ClockActivity",
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // The toolbar's navigation icon must finish the screen.
        navigationIcon(screen.binding.toolbar).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFailedFetchShowsTheLoadFailViewAndATapRetries() throws Exception {
        MainActivity main = startMain();
        await(() -> main.binding.navHeader.recommend.getVisibility() == View.VISIBLE);
        // The drawer entry is awaited while the host is up, and only then does the host drop
        // connections. The screen, built here without an intent, then fails its own fetch.
        StubHost.root = null;
        ActivityController<RecommendListActivity> controller = Robolectric.buildActivity(RecommendListActivity.class).setup();
        RecommendListActivity screen = controller.get();
        assertEquals(View.VISIBLE, screen.binding.loading.getVisibility());
        await(() -> screen.binding.loadFail.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.binding.loading.getVisibility());

        StubHost.root = HOST;
        // Tapping the fail view must switch straight back to loading and fetch again, this time
        // with the host restored.
        screen.binding.loadFail.performClick();
        assertEquals(View.VISIBLE, screen.binding.loading.getVisibility());
        assertEquals(View.GONE, screen.binding.loadFail.getVisibility());
        await(() -> screen.adapter.getItemCount() == 2);
        assertEquals(View.GONE, screen.binding.loading.getVisibility());

        // the closed screen no longer listens to the cache
        controller.pause().stop().destroy();
        assertTrue(RecommendCache.getInstance().listeners.isEmpty());
    }
}
