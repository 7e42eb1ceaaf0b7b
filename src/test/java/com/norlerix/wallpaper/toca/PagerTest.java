/*
 * Drives the wallpaper list into the image pager and checks page position, the toolbar title that
 * follows it, and the set-wallpaper button's success and failure paths. Cells are opened by
 * clicking a laid-out child of the home fragment's RecyclerView. The intent that the click starts
 * is then replayed into a freshly built ImagePagerActivity. The wallpaper that was set is read
 * back from Robolectric's WallpaperManager shadow.
 */
package com.norlerix.wallpaper.toca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.norlerix.wallpaper.toca.app.ImagePagerActivity;
import com.norlerix.wallpaper.toca.app.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import app.ui.WallpaperListFragment;
import app.ui.adapter.BaseViewHolder;
import stubs.server.StubHost;

/** The image pager and setting a wallpaper. */
public class PagerTest extends AppHarness {

    /**
     * index counts laid-out children, so the wait needs more than index of them. The started
     * intent is taken from the shadow and built into the pager here.
     */
    static ImagePagerActivity openCell(int index) throws Exception {
        MainActivity main = startMain();
        WallpaperListFragment home = main.contentFragment;
        await(() -> home.recyclerView.getChildCount() > index);
        home.recyclerView.getChildAt(index).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
    }

    @Test
    public void aCellWhoseClickListenerWasRemovedIgnoresTaps() throws Exception {
        MainActivity main = startMain();
        WallpaperListFragment home = main.contentFragment;
        await(() -> home.recyclerView.getChildCount() > 0);
        View cell = home.recyclerView.getChildAt(0);
        ((BaseViewHolder) home.recyclerView.getChildViewHolder(cell)).setClickListener(null);
        cell.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    static Bitmap wallpaper(ImagePagerActivity pager) {
        // The bitmap set for the system flag, or null while none has been set.
        return shadowOf(WallpaperManager.getInstance(pager)).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    @Test
    public void aTappedCellOpensThePagerThereAndTheTitleFollowsSwipes() throws Exception {
        ImagePagerActivity pager = openCell(2);
        ViewPager pages = pager.binding.contentPager.viewPager;
        assertEquals(2, pages.getCurrentItem());
        // The title shows the 1-based position over the item count, so index 2 of 6 gives "3/6",
        // and moving to index 3 gives "4/6".
        assertEquals("3/6", pager.binding.toolbar.getTitle());
        pages.setCurrentItem(3);
        assertEquals("4/6", pager.binding.toolbar.getTitle());

        // pages 2 to 4 are laid out, each with its own image: blue, yellow and purple
        await(() -> pages.getChildCount() == 3 && loaded(pages));
        // A set makes the check independent of child order. Three distinct pixels mean each
        // laid-out page got its own image.
        Set<Integer> colours = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            colours.add(((BitmapDrawable) ((ImageView) pages.getChildAt(i)).getDrawable()).getBitmap().getPixel(0, 0));
        }
        assertEquals(Set.of(0xFF1E88E5, 0xFFFDD835, 0xFF8E24AA), colours);
    }

    /**
     * True only when every laid-out page shows a bitmap. An empty pager also passes, which is why
     * the caller also requires three children.
     */
    static boolean loaded(ViewPager pages) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (!(((ImageView) pages.getChildAt(i)).getDrawable() instanceof BitmapDrawable)) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void setWallpaperSetsTheCurrentImage3sAfterItLoadsBehindTheOverlay() throws Exception {
        ImagePagerActivity pager = openCell(1);
        pager.binding.button.performClick();
        // The overlay must show as soon as the button is tapped, before any loading.
        assertEquals(View.VISIBLE, pager.binding.loadingLayout.getVisibility());
        long clicked = SystemClock.uptimeMillis();
        await(100, () -> wallpaper(pager) != null);
        // The wallpaper must not appear sooner than 3000 ms of uptime after the click.
        assertTrue(SystemClock.uptimeMillis() - clicked >= 3000);
        // green.png, the second image
        assertEquals(0xFF43A047, wallpaper(pager).getPixel(0, 0));
        assertEquals(View.GONE, pager.binding.loadingLayout.getVisibility());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedLoadHidesTheOverlayAndToastsTheFailure() throws Exception {
        // The served list now names a single image that the host answers with 404. Tapping set on
        // cell 0 therefore leads to a failed load.
        StubHost.root = hostWith("wallpaper_list.json", "[\"" + BASE + "images/missing.png\"]");
        ImagePagerActivity pager = openCell(0);
        pager.binding.button.performClick();
        await(() -> pager.binding.loadingLayout.getVisibility() == View.GONE);
        assertEquals("Could not set the wallpaper", ShadowToast.getTextOfLatestToast());
        // The failure must leave no wallpaper set.
        assertNull(wallpaper(pager));
    }
}
