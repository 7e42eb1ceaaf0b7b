/*
 * Exercises the app's download, image-loading, cache-clearing and callback-receiver helpers
 * against the HTTPS host served by StubHost. Tests set StubHost.root to null so that every
 * connection is dropped unanswered, then set it back to HOST to restore the host. Listeners record
 * each callback as a string in a thread-safe list, so assertions can compare exact sequences. A
 * test first hands await a condition built on the recorded outcome, often together with
 * networkIdle, and only then asserts.
 */
package com.norlerix.wallpaper.toca;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.ipc.CallbackReceiver;
import app.listener.DownloadListener;
import app.util.HttpDownloader;
import app.util.ImageLoader;
import stubs.server.StubHost;

/** The library calls the app ships (Utf8Decoder has its own test). */
public class LibraryTest extends AppHarness {

    /**
     * Turns DownloadListener callbacks into state the test can read. Progress entries take the
     * form "current/total", with " done" added on the final call. onError sets a failed flag, and
     * isCancelled answers from a cancelled flag. The list is copy-on-write and the flags are
     * volatile, so values written by a callback on any thread are seen by the test thread.
     */
    static class Download implements DownloadListener {
        final List<String> progress = new CopyOnWriteArrayList<>();
        volatile boolean cancelled;
        volatile boolean failed;

        @Override
        public void onProgress(long current, long total, boolean done) {
            // For example, current 120, total 120 and done true records "120/120 done".
            progress.add(current + "/" + total + (done ? " done" : ""));
        }

        @Override
        public void onError() {
            failed = true;
        }

        @Override
        public boolean isCancelled() {
            // The flag is set before downloadFile is called, so a cancelled listener is cancelled
            // from the very first check.
            return cancelled;
        }

        String last() {
            // Returns an empty string while nothing has arrived, so the endsWith("done") check in
            // download() is false instead of throwing on an empty list.
            return progress.isEmpty() ? "" : progress.get(progress.size() - 1);
        }
    }

    /**
     * Returns the listener only after the run has ended either way. The await condition needs
     * onError or a final progress entry ending in done, plus networkIdle.
     */
    static Download download(String url, File file, boolean cancelled) throws Exception {
        Download listener = new Download();
        listener.cancelled = cancelled;
        HttpDownloader.downloadFile(url, file, listener);
        await(() -> (listener.failed || listener.last().endsWith("done")) && networkIdle());
        return listener;
    }

    @Test
    public void downloadFileWritesTheFileWithProgressAndStopsWhenCancelled() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        byte[] image = Files.readAllBytes(HOST.resolve("wallpaper/images/red.png"));
        // n is the length of the file on the host. A complete download must report "n/n" at least
        // once and end with "n/n done".
        int n = image.length;
        File file = new File(dir, "downloads/red.png");
        Download whole = download(BASE + "images/red.png", file, false);
        assertArrayEquals(image, Files.readAllBytes(file.toPath()));
        assertTrue(whole.progress.contains(n + "/" + n));
        assertEquals(n + "/" + n + " done", whole.last());
        assertFalse(whole.failed);

        File part = new File(dir, "downloads/part.png");
        // A listener cancelled from the start must leave the file empty. It must still end with a
        // single "0/0 done" entry rather than an error.
        Download cancelled = download(BASE + "images/red.png", part, true);
        assertEquals(0, part.length());
        assertEquals("0/0 done", cancelled.last());

        assertTrue(download("", file, false).failed);
        // a missing file is an error status, not a download of its error page
        assertTrue(download(BASE + "images/missing.png", file, false).failed);
        // Neither failed download may overwrite or truncate the file that the first download
        // wrote.
        assertArrayEquals(image, Files.readAllBytes(file.toPath()));
        // With root null, StubHost closes each connection without a response, so even a path that
        // exists ends in onError.
        StubHost.root = null;
        assertTrue(download(BASE + "images/red.png", file, false).failed);
    }

    @Test
    public void downloadTextReportsAFailureWhenTheConnectionDropsMidBody() throws Exception {
        // One-off raw server on a free loopback port with a backlog of 1. It reads the request
        // once, then promises 100 bytes of body but sends only the 3 bytes of ["a before closing.
        // The client therefore sees the stream end early.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread host = new Thread(() -> {
                try (Socket socket = server.accept()) {
                    socket.getInputStream().read(new byte[1024]);
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n[\"a".getBytes("UTF-8"));
                } catch (IOException ignored) {
                }
            });
            host.start();
            List<String> heard = new CopyOnWriteArrayList<>();
            HttpDownloader.downloadText("http://127.0.0.1:" + server.getLocalPort() + "/list.json", recorder(heard));
            // join makes sure the server side has written and closed before the wait begins.
            host.join();
            await(() -> !heard.isEmpty() && networkIdle());
            // The only entry expected is "failure", so a truncated body must not be reported as
            // success with partial text.
            assertEquals(List.of("failure"), heard);
        }
    }

    @Test
    public void aSourceWhoseLoadFailedIsLoadedAgain() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ImageView view = new ImageView(app);
        List<String> failures = new CopyOnWriteArrayList<>();
        // The first request runs while the host drops connections, so Glide reports onLoadFailed
        // to the custom target.
        StubHost.root = null;
        new ImageLoader.ImageRequestBuilder().setContext(app).setSource(BASE + "images/red.png")
                .setImageView(view).setTarget(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        failures.add("failed");
                    }
                }).load();
        await(() -> !failures.isEmpty());
        StubHost.root = HOST;
        // The same source is requested again on the same view after the host is back. The test
        // passes only if the earlier failure is not reused, so the view ends up holding a bitmap.
        new ImageLoader.ImageRequestBuilder().setContext(app).setSource(BASE + "images/red.png")
                .setImageView(view).load();
        await(() -> view.getDrawable() instanceof BitmapDrawable);
    }

    /** Records each callback with the thread it came on. */
    static class Clearing extends CopyOnWriteArrayList<String> implements ImageLoader.ClearCacheCallback {
        /**
         * Tags a call with "main" when the current looper is the main looper, and otherwise with
         * the thread name. For example, a call from the thread named worker records "start on
         * worker".
         */
        void record(String call) {
            add(call + " on " + (Looper.myLooper() == Looper.getMainLooper() ? "main" : Thread.currentThread().getName()));
        }

        @Override
        public void onStart() {
            record("start");
        }

        @Override
        public void onSuccess() {
            record("success");
        }

        @Override
        public void onError() {
            record("error");
        }
    }

    @Test
    public void clearCacheClearsGlidesMemoryOnTheMainThreadAndItsDiskCacheThenSucceeds() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ImageView view = new ImageView(app);
        new ImageLoader.ImageRequestBuilder().setContext(app).setSource(BASE + "images/red.png")
                .setImageView(view).load();
        // Loading one image first fills Glide's memory side and its internal disk cache folder.
        await(() -> view.getDrawable() instanceof BitmapDrawable);
        File disk = new File(app.getCacheDir(), "image_manager_disk_cache");
        // The folder must hold more than one entry here and at most one afterwards, so the check
        // does not hinge on a single leftover file.
        await(() -> disk.list().length > 1);
        // A file planted under the external cache folder of the same name. The test expects
        // clearCache to remove that whole folder.
        File external = new File(app.getExternalCacheDir(), "image_manager_disk_cache/old.0");
        external.getParentFile().mkdirs();
        external.createNewFile();
        BitmapPool pool = Glide.get(app).getBitmapPool();
        Bitmap pooled = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // An 8x8 ARGB bitmap is put in Glide's pool. The next assertion runs before any wait, so
        // the pool must already be emptied when clearCache returns on the main thread.
        pool.put(pooled);

        Clearing calls = new Clearing();
        ImageLoader.getInstance().clearCache(calls);
        assertNotSame(pooled, pool.get(8, 8, Bitmap.Config.ARGB_8888));
        // Exactly two callbacks are expected: "start on main" first, then success from a thread
        // other than main.
        await(() -> calls.size() == 2);
        assertEquals("start on main", calls.get(0));
        // the disk is cleared on a thread of its own
        assertTrue(calls.get(1).startsWith("success on ") && !calls.get(1).endsWith(" main"));
        assertFalse(external.getParentFile().exists());
        assertTrue(disk.list() == null || disk.list().length <= 1);
    }

    @Test
    public void clearCacheOffTheMainThreadLeavesMemoryAndSucceedsAtOnce() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        BitmapPool pool = Glide.get(app).getBitmapPool();
        Bitmap pooled = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        pool.put(pooled);
        Clearing calls = new Clearing();
        // clearCache runs on a thread named worker. Both callbacks must arrive on that thread
        // before it ends, and the pooled bitmap must still be returned by get, so memory is left
        // alone off the main thread.
        Thread worker = new Thread(() -> ImageLoader.getInstance().clearCache(calls), "worker");
        worker.start();
        worker.join();
        assertEquals(List.of("start on worker", "success on worker"), calls);
        assertSame(pooled, pool.get(8, 8, Bitmap.Config.ARGB_8888));
    }

    static Bundle bundle(String value) {
        Bundle bundle = new Bundle();
        bundle.putString("value", value);
        return bundle;
    }

    /**
     * Records each result as the code followed by the bundle's value. For example, send(2,
     * bundle("direct")) adds "2 direct".
     */
    static class Receiver extends CallbackReceiver {
        final List<String> results = new ArrayList<>();

        Receiver(Handler handler) {
            super(handler);
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle data) {
            results.add(resultCode + " " + data.getString("value"));
        }
    }

    @Test
    public void callbackReceiverDeliversLocallyAndThroughTheBinderOfAParcelledCopy() {
        Receiver posted = new Receiver(new Handler(Looper.getMainLooper()));
        // With a main-looper handler, send only posts the result, so nothing is recorded until the
        // looper is idled.
        posted.send(1, bundle("posted"));
        assertTrue(posted.results.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("1 posted"), posted.results);

        Receiver direct = new Receiver(null);
        // With a null handler, the result is delivered on the calling thread inside send.
        direct.send(2, bundle("direct"));
        assertEquals(List.of("2 direct"), direct.results);

        Parcel parcel = Parcel.obtain();
        // Writing to a parcel and reading it back yields a copy whose local flag is false. Sending
        // through the copy must reach the original direct receiver. The parcel can be recycled
        // first because the copy has already been read out.
        direct.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        CallbackReceiver copy = CallbackReceiver.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertFalse(copy.local);
        copy.send(3, bundle("remote"));
        assertEquals(List.of("2 direct", "3 remote"), direct.results);
    }
}
