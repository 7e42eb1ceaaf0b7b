package com.norlerix.wallpaper.toca;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.norlerix.wallpaper.toca.app.InitActivity;
import com.norlerix.wallpaper.toca.app.MainActivity;
import com.norlerix.wallpaper.toca.app.callback.RecommendListener;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import app.cache.config.ConfigCache;
import app.cache.recommend.RecommendCache;
import app.cache.wallpaper.WallpaperCache;
import app.util.AppExecutors;
import app.util.HttpDownloader;
import stubs.server.StubHost;

/**
 * Runs the app in Robolectric against the stub host, which serves stubs/host unless a test
 * changes StubHost.root (null: the host is down).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    static final Path HOST = Paths.get("stubs", "host").toAbsolutePath();
    static final String BASE = "https://config.example/wallpaper/";

    @BeforeClass
    public static void startHost() throws Exception {
        StubHost.start(HOST);
    }

    @Before
    public void freshProcess() {
        StubHost.root = HOST;
        // Frames run only as the clock moves, so the spinning loading view can't keep idle() busy.
        ShadowChoreographer.setPaused(true);
        WallpaperCache.instance = null;
        ConfigCache.instance = null;
        RecommendCache.instance = null;
        Glide.tearDown();
    }

    /**
     * Runs the main looper in 10 ms steps until the condition holds, while background threads
     * work (Glide's results wait for the clock to move).
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        await(10, condition);
    }

    static void await(long stepMillis, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            advance(stepMillis);
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** True once no download is queued or running and every listener has been told. */
    static boolean networkIdle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AppExecutors.getInstance().cachedPool;
        return (pool == null || pool.getActiveCount() == 0)
                && HttpDownloader.client.dispatcher().runningCallsCount() == 0;
    }

    static Intent launchIntent() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Starts the app from its launcher activity, and then the screen that it opens 3000 ms later. */
    static MainActivity startMain() {
        InitActivity init = Robolectric.buildActivity(InitActivity.class, launchIntent()).setup().get();
        advance(3000);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(init).getNextStartedActivity()).setup().get();
    }

    /** The toolbar's navigation (menu or back) icon. */
    static View navigationIcon(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation icon");
    }

    /** The back key, as the system hands it to the activity. */
    static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Records what a fetch reports: "data", "repeat" (success with no data) or "failure". */
    static RecommendListener recorder(List<String> heard) {
        return new RecommendListener() {
            @Override
            public void onSuccess(String data) {
                heard.add(data.isEmpty() ? "repeat" : "data");
            }

            @Override
            public void onFailure() {
                heard.add("failure");
            }
        };
    }

    /** A copy of the host's folder with one file of it replaced. */
    static Path hostWith(String name, String content) throws IOException {
        Path copy = Files.createTempDirectory("host");
        try (Stream<Path> files = Files.walk(HOST)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = copy.resolve(HOST.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target);
                }
            }
        }
        Files.write(copy.resolve("wallpaper").resolve(name), content.getBytes("UTF-8"));
        return copy;
    }
}
