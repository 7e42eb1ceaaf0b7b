/*
 * Checks the main screen's wallpaper grid and config against the stub host, along with the rules
 * shared by WallpaperCache, ConfigCache and RecommendCache. Tests start the app with startMain,
 * wait with await while downloads run on background threads, and use cacheFile to read what the
 * caches wrote under files/cache_info. Setting StubHost.root to null makes the host fail, and
 * hostWith serves a changed config. checkFetchRules runs one sequence on each cache: a failure,
 * then a load whose duplicate fetch must be ignored, then an offline fetch that repeats the
 * earlier success.
 */
package com.norlerix.wallpaper.toca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.norlerix.wallpaper.toca.app.MainActivity;
import com.norlerix.wallpaper.toca.app.callback.RecommendListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.cache.config.ConfigCache;
import app.cache.recommend.RecommendCache;
import app.cache.wallpaper.WallpaperCache;
import app.ui.WallpaperListFragment;
import app.ui.binding.MainItemBinding;
import app.ui.binding.RecommendItemBinding;
import app.ui.binding.RecyclerBinding;
import app.ui.binding.ViewPagerBinding;
import app.ui.binding.WebViewBinding;
import com.norlerix.wallpaper.toca.app.listener.ListenerGroup;
import stubs.server.StubHost;

/** The wallpaper grid and the config, and the cache rules they rest on. */
public class HomeTest extends AppHarness {

    /**
     * Reads a cache file as UTF-8 and throws if the cache never wrote it.
     */
    static String cacheFile(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cache_info/" + name);
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    public void gridShowsTheHostsListInTwoColumnsWithImagesAndCachesIt() throws Exception {
        MainActivity main = startMain();
        WallpaperListFragment home = main.contentFragment;
        assertEquals("Home", main.getSupportActionBar().getTitle());
        // The stub host's list has six entries; a nonzero child count means the grid has also laid
        // out rows.
        await(() -> home.adapter.getItemCount() == 6 && home.recyclerView.getChildCount() > 0);
        assertEquals(View.GONE, home.binding.loading.getVisibility());
        assertEquals(2, ((GridLayoutManager) home.recyclerView.getLayoutManager()).getSpanCount());
        // The first laid-out child shows the list's first entry.
        ImageView first = home.recyclerView.getChildAt(0).findViewById(R.id.activity_main_item_image);
        await(() -> first.getDrawable() instanceof BitmapDrawable);
        // red.png, the list's first image
        assertEquals(0xFFE53935, ((BitmapDrawable) first.getDrawable()).getBitmap().getPixel(0, 0));
        // An image address from the host's list must appear in the stored file, so the list was
        // written to the cache.
        assertTrue(cacheFile("wallpaper_list.conf").contains(BASE + "images/teal.png"));
    }

    @Test
    public void withTheHostDownTheLoadFailViewWaits3sAndATapRetries() throws Exception {
        // With a null root, every request to the host fails.
        StubHost.root = null;
        MainActivity main = startMain();
        WallpaperListFragment home = main.contentFragment;
        assertEquals(View.VISIBLE, home.binding.loading.getVisibility());
        // the failure arrives without the clock moving, well within the 3 s
        await(0, () -> !WallpaperCache.getInstance().loading && networkIdle());
        // After 2000 ms the fail view is still hidden, and it shows after 1000 ms more, which
        // brackets the wait at 3 s.
        advance(2000);
        assertEquals(View.GONE, home.binding.loadFail.getVisibility());
        advance(1000);
        assertEquals(View.VISIBLE, home.binding.loadFail.getVisibility());
        assertEquals(View.GONE, home.binding.loading.getVisibility());

        StubHost.root = HOST;
        // The tap swaps the fail view for the loading view at once, before any network result
        // arrives.
        home.binding.loadFail.performClick();
        assertEquals(View.VISIBLE, home.binding.loading.getVisibility());
        assertEquals(View.GONE, home.binding.loadFail.getVisibility());
        await(() -> home.adapter.getItemCount() == 6);
        assertEquals(View.GONE, home.binding.loading.getVisibility());
    }

    @Test
    public void withTheHostDownACachedListStillShows() throws Exception {
        MainActivity first = startMain();
        await(() -> first.contentFragment.adapter.getItemCount() == 6);
        // the next start of the app, with the same files and no network
        WallpaperCache.instance = null;
        StubHost.root = null;
        MainActivity main = startMain();
        await(() -> main.contentFragment.adapter.getItemCount() == 6);
        // The stored list counts as a result, so the fail view stays hidden.
        assertEquals(View.GONE, main.contentFragment.binding.loadFail.getVisibility());
    }

    @Test
    public void aGridWhoseViewIsMadeAgainShowsTheListOnceAndListensOnce() throws Exception {
        MainActivity main = startMain();
        WallpaperListFragment home = main.contentFragment;
        await(() -> home.adapter.getItemCount() == 6);
        // Detaching and then attaching destroys the fragment's view and builds it again while
        // keeping the fragment and its adapter.
        main.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        await(() -> home.recyclerView.getChildCount() > 0);
        assertEquals(6, home.adapter.getItemCount());
        // A single listener shows that building the view a second time did not register with the
        // cache again.
        assertEquals(1, WallpaperCache.getInstance().listeners.size());
    }

    @Test
    public void bindingsInflatedIntoAParentBindTheirOwnViewAndAttachIt() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        FrameLayout parent = new FrameLayout(inflater.getContext());
        // Inflating with a parent adds the new view to it, so the parent's children follow the
        // order of inflation.
        MainItemBinding item = new MainItemBinding().inflate(inflater, R.layout.activity_main_item, parent);
        assertNotNull(item.image);
        RecommendItemBinding row = new RecommendItemBinding().inflate(inflater, R.layout.fragment_recommend_item, parent);
        assertNotNull(row.title);
        RecyclerBinding recycler = new RecyclerBinding().inflate(inflater, R.layout.layout_recycler, parent);
        ViewPagerBinding pager = new ViewPagerBinding().inflate(inflater, R.layout.layout_viewpager, parent);
        WebViewBinding web = new WebViewBinding().inflate(inflater, R.layout.layout_webview, parent);
        // Each binding's field must be the very view added to the parent, position by position.
        assertEquals(List.of(item.root, row.root, recycler.recycler, pager.viewPager, web.webView),
                List.of(parent.getChildAt(0), parent.getChildAt(1), parent.getChildAt(2), parent.getChildAt(3), parent.getChildAt(4)));
    }

    @Test
    public void configIsFetchedAndCachedAndItsRecommendUrlShowsTheDrawerEntry() throws Exception {
        MainActivity main = startMain();
        await(() -> main.binding.navHeader.recommend.getVisibility() == View.VISIBLE);
        // Both addresses come from the stub host's config.json.
        assertEquals(BASE + "privacy.html", ConfigCache.getInstance().getBean().privacyUrl);
        assertEquals(BASE + "recommend.json", ConfigCache.getInstance().getBean().recommendUrl);
        assertTrue(cacheFile("config.conf").contains(BASE + "recommend.json"));
    }

    @Test
    public void aClosedMainScreenStopsListeningToTheConfig() throws Exception {
        // Built without startMain, so only this MainActivity registers with ConfigCache.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> ConfigCache.getInstance().loaded && networkIdle());
        // closed, then opened again
        main.pause().stop().destroy();
        Robolectric.buildActivity(MainActivity.class).setup();
        // After the first screen is destroyed and a second is set up, only one listener remains.
        assertEquals(1, ConfigCache.getInstance().listeners.size());
    }

    @Test
    public void aConfigWithoutRecommendUrlLeavesTheEntryHidden() throws Exception {
        // A config with a privacy address and no recommend field.
        StubHost.root = hostWith("config.json", "{\"privacy\": \"" + BASE + "privacy.html\"}");
        MainActivity main = startMain();
        // Waiting for loaded and an idle network makes sure the config has been applied before the
        // entry is checked.
        await(() -> ConfigCache.getInstance().loaded && networkIdle());
        assertEquals(View.GONE, main.binding.navHeader.recommend.getVisibility());
    }

    @Test
    public void configCacheReadsTheStoredBeanOrDefaultsThePrivacyUrl() throws Exception {
        assertEquals(BASE + "privacy.html", new ConfigCache().getBean().privacyUrl);
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cache_info");
        Files.write(new File(dir, "config.conf").toPath(),
                "{\"privacy\":\"https://other.example/p.html\",\"recommend\":\"https://other.example/r.json\"}".getBytes("UTF-8"));
        // A new instance reads the file written just above, and both addresses replace the
        // defaults.
        ConfigCache stored = new ConfigCache();
        assertEquals("https://other.example/p.html", stored.getBean().privacyUrl);
        assertEquals("https://other.example/r.json", stored.getBean().recommendUrl);
    }

    @Test
    public void eachCacheReportsAFailureRepeatsALoadedResultOfflineAndIgnoresAFetchWhileOneIsPending() throws Exception {
        // Each cache starts from the fresh singleton that freshProcess leaves.
        WallpaperCache wallpapers = WallpaperCache.getInstance();
        checkFetchRules(wallpapers, wallpapers::fetchWallpapers, () -> wallpapers.loaded);
        ConfigCache config = ConfigCache.getInstance();
        checkFetchRules(config, config::fetchConfig, () -> config.loaded);
        RecommendCache recommend = RecommendCache.getInstance();
        checkFetchRules(recommend, recommend::fetchRecommend, () -> recommend.loaded);
    }

    /**
     * cache is a cache seen as its listener group, fetch starts its download, and loaded reads its
     * success flag.
     */
    static void checkFetchRules(ListenerGroup<RecommendListener> cache, Runnable fetch, BooleanSupplier loaded)
            throws Exception {
        StubHost.root = null;
        List<String> heard = new CopyOnWriteArrayList<>();
        cache.addListener(recorder(heard));
        fetch.run();
        await(() -> !heard.isEmpty() && networkIdle());
        // With the host down, one fetch gives exactly one failure.
        assertEquals(List.of("failure"), heard);
        StubHost.root = HOST;
        // The second fetch comes while the first is still pending and is ignored, so only one data
        // result arrives.
        fetch.run();
        fetch.run();
        await(() -> loaded.getAsBoolean() && networkIdle());
        assertEquals(List.of("failure", "data"), heard);
        StubHost.root = null;
        // Once loaded, a fetch with the host down reports success with "" at once, recorded as a
        // repeat, without any waiting.
        fetch.run();
        assertEquals(List.of("failure", "data", "repeat"), heard);
    }
}
