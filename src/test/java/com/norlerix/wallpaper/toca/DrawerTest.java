/*
 * Drives the main screen's navigation drawer in Robolectric. openDrawer taps the toolbar's
 * navigation icon and click taps an entry; both then step the drawer's slide with settle before
 * the drawer's state is checked. One test covers the privacy page in a WebView, where back first
 * walks the WebView's history. The other covers home, rate, share and recommend, checking the
 * intent each one starts and whether the drawer closes.
 */
package com.norlerix.wallpaper.toca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.norlerix.wallpaper.toca.app.MainActivity;
import com.norlerix.wallpaper.toca.app.RecommendListActivity;

import org.junit.Test;

import app.ui.WallpaperListFragment;

/** The drawer's entries, and back on the privacy page. */
public class DrawerTest extends AppHarness {

    /** Nothing draws here, so the drawer's slide is stepped by hand. */
    static void settle(DrawerLayout drawer) {
        // Sixty 16 ms steps move the clock about 960 ms; computeScroll after each step advances
        // the drawer's scroller as drawn frames would.
        for (int i = 0; i < 60; i++) {
            advance(16);
            drawer.computeScroll();
        }
    }

    static MainActivity openDrawer(MainActivity main) {
        navigationIcon(main.binding.content.toolbar).performClick();
        settle(main.binding.root);
        assertTrue(main.binding.root.isDrawerOpen(GravityCompat.START));
        return main;
    }

    static void click(MainActivity main, View entry) {
        entry.performClick();
        settle(main.binding.root);
    }

    @Test
    public void privacyPolicyShowsTheConfigsPageAndBackStepsThroughItsHistoryBeforeLeaving() throws Exception {
        MainActivity main = openDrawer(startMain());
        click(main, main.binding.navHeader.privacyPolicy);
        assertFalse(main.binding.root.isDrawerOpen(GravityCompat.START));
        assertEquals("Privacy policy", main.binding.content.toolbar.getTitle());
        // The grid fragment is hidden, not removed, while the policy page shows.
        assertTrue(main.contentFragment.isHidden());
        WebView page = main.policyFragment.binding.webView;
        // The address is the config's privacy URL under BASE.
        assertEquals(BASE + "privacy.html", shadowOf(page).getLastLoadedUrl());

        // the page's history as the WebView keeps it, after a link was followed
        shadowOf(page).pushEntryToHistory(BASE + "privacy.html");
        shadowOf(page).pushEntryToHistory(BASE + "images/red.png");
        pressBack(main);
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertEquals(BASE + "privacy.html", page.getUrl());
        assertFalse(main.isFinishing());
        // With the history back at its start, the next press finishes the activity.
        pressBack(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeRateAndShareCloseTheDrawerAndRecommendOpensItsScreen() throws Exception {
        MainActivity main = startMain();
        WallpaperListFragment home = main.contentFragment;
        // Showing privacy first means that tapping home must switch back and bring back the same
        // fragment instance.
        click(openDrawer(main), main.binding.navHeader.privacyPolicy);
        click(openDrawer(main), main.binding.navHeader.home);
        assertFalse(main.binding.root.isDrawerOpen(GravityCompat.START));
        assertEquals("Home", main.getSupportActionBar().getTitle());
        assertSame(home, main.contentFragment);
        assertTrue(home.isVisible());
        assertTrue(main.policyFragment.isHidden());

        click(openDrawer(main), main.binding.navHeader.rateApp);
        assertFalse(main.binding.root.isDrawerOpen(GravityCompat.START));
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // STORE_URL followed by the app's package name.
        assertEquals("https://play.google.com/store/apps/details?id=com.norlerix.wallpaper.toca",
                store.getDataString());

        click(openDrawer(main), main.binding.navHeader.share);
        assertFalse(main.binding.root.isDrawerOpen(GravityCompat.START));
        // Share goes through a chooser, so the ACTION_SEND intent is carried as the chooser's
        // EXTRA_INTENT.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("com.norlerix.wallpaper.toca"));

        // The recommend entry appears only once the config has arrived, so the test waits for it.
        await(() -> main.binding.navHeader.recommend.getVisibility() == View.VISIBLE);
        click(openDrawer(main), main.binding.navHeader.recommend);
        // Unlike the other entries, recommend leaves the drawer open and starts another activity.
        assertTrue(main.binding.root.isDrawerOpen(GravityCompat.START));
        assertEquals(RecommendListActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A single back press finishes the screen here even though the drawer is still open.
        pressBack(main);
        assertTrue(main.isFinishing());
    }
}
