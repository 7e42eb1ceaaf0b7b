/*
 * Pages through the wallpapers held in WallpaperCache, starting at the position passed as the
 * index extra, and sets the page on show as the device wallpaper. A tap on the button shows the
 * loading overlay and runs SetWallpaperTask on the AppExecutors single thread. That task loads the
 * image through ImageLoader into a WallpaperTarget, whose ready callback posts ApplyBitmapTask
 * through the app handler 3000 ms later to apply the bitmap and toast the outcome. Every failure
 * path goes through showWallpaperError. currentIndex is the shared state: onPageSelected writes it
 * and SetWallpaperTask reads it.
 */
package com.norlerix.wallpaper.toca.app;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.norlerix.wallpaper.toca.R;
import com.norlerix.wallpaper.toca.TocaApp;

import com.bumptech.glide.request.transition.Transition;

import app.base.BaseActivity;
import app.cache.wallpaper.WallpaperCache;
import app.model.TextItem;
import app.ui.adapter.ImagePagerAdapter;
import app.ui.binding.ImagePagerBinding;
import app.util.ImageLoader;
import app.util.AppExecutors;
import app.util.ToastUtils;

import com.bumptech.glide.request.target.SimpleTarget;

import java.lang.reflect.Method;
import java.util.List;

public class ImagePagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    public ImagePagerBinding binding = new ImagePagerBinding();
    public ImagePagerAdapter adapter = new ImagePagerAdapter();
    public int currentIndex;
    public int imageCount;
    public List<TextItem> items;

    public static void start(Context context, int index) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A missing extra yields 0, so the pager opens on the first wallpaper.
            currentIndex = getIntent().getIntExtra("index", 0);
        } catch (Exception e) {
        }
        binding.inflate(getLayoutInflater());
        setContentView(binding.root);
        adapter.setContext(context);
        adapter.setInflater(getLayoutInflater());
        // The list is read once here, and imageCount fixes the total shown in the title from this
        // point on.
        items = WallpaperCache.getInstance().getWallpapers();
        imageCount = items.size();
        adapter.setItems(items);
        binding.contentPager.viewPager.addOnPageChangeListener(this);
        binding.contentPager.viewPager.setAdapter(adapter);
        binding.contentPager.viewPager.setCurrentItem(currentIndex);
        binding.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runSetWallpaper();
            }
        });
        // An empty listener still makes the overlay clickable, so while it is visible, taps on it
        // are consumed rather than passed to views behind it.
        binding.loadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Starts hidden; runSetWallpaper shows it, and ApplyBitmapTask or showWallpaperError hides
        // it again.
        binding.loadingLayout.setVisibility(View.GONE);
        // Called directly so the toolbar title is set for the starting page without relying on the
        // pager to report it.
        onPageSelected(currentIndex);
    }

    /**
     * Receives the decoded image from ImageLoader; holds the task for its activity and the manager
     * obtained on the executor thread.
     */
    public static class WallpaperTarget extends SimpleTarget<BitmapDrawable> {
        private final SetWallpaperTask task;
        private final WallpaperManager manager;

        public WallpaperTarget(SetWallpaperTask task, WallpaperManager manager) {
            this.task = task;
            this.manager = manager;
        }

        @Override
        public void onResourceReady(@NonNull BitmapDrawable resource, @Nullable Transition<? super BitmapDrawable> transition) {
            // The bitmap is applied 3000 ms after it is ready, through the app handler, and the
            // loading overlay stays up for that time.
            TocaApp.instance.postDelayed(new ApplyBitmapTask(this, resource), 3000);
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            // showWallpaperError posts its view change, so it can be called from this callback
            // whatever thread it runs on.
            task.activity.showWallpaperError();
        }

        /**
         * Holds the target, for its task's activity and manager, together with the decoded
         * drawable until the delayed post runs.
         */
        public static class ApplyBitmapTask implements Runnable {
            private final WallpaperTarget target;
            private final BitmapDrawable drawable;

            public ApplyBitmapTask(WallpaperTarget target, BitmapDrawable resource) {
                this.target = target;
                this.drawable = resource;
            }

            @Override
            public void run() {
                // The toast tells whether setBitmapWallpaper set the wallpaper.
                target.task.activity.binding.loadingLayout.setVisibility(View.GONE);
                // True when setBitmap or the reflective lock-screen call succeeded, which picks
                // the success toast; false picks the failure toast.
                boolean set = target.task.activity.setBitmapWallpaper(target.manager, drawable.getBitmap());
                ToastUtils.getInstance().show(set ? R.string.text_set_wallpaper_success : R.string.text_set_wallpaper_fail);
            }
        }
    }

    public static class SetWallpaperTask implements Runnable {
        private final ImagePagerActivity activity;

        public SetWallpaperTask(ImagePagerActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Runs on the AppExecutors single thread. Any exception here, such as an index outside
            // items, ends in the failure toast and hides loading.
            try {
                WallpaperManager manager = WallpaperManager.getInstance(activity.context);
                // Reads currentIndex when the task runs, so a page change between the tap and this
                // point picks the newer page.
                TextItem item = activity.items.get(activity.currentIndex);
                new ImageLoader.ImageRequestBuilder().setContext(activity.context)
                        .setSource(item.text)
                        .setPlaceholder(R.color.color_bg)
                        .setTarget(new WallpaperTarget(this, manager)).load();
            } catch (Exception e) {
                e.printStackTrace();
                activity.showWallpaperError();
            }
        }
    }

    private boolean setBitmapWallpaper(WallpaperManager manager, Bitmap bitmap) {
        try {
            // setBitmap sets the home wallpaper on every API level; below API 24 (N) the
            // reflective lock-screen call follows it. If setBitmap throws, the reflective call is
            // tried instead, and its result is the result.
            manager.setBitmap(bitmap);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                setLockWallpaperReflect(manager, bitmap);
            }
            return true;
        } catch (Exception e) {
            return setLockWallpaperReflect(manager, bitmap);
        }
    }

    private boolean setLockWallpaperReflect(WallpaperManager manager, Bitmap bitmap) {
        try {
            // Looked up by name at run time. If the method is absent or fails, nothing is set and
            // false is returned.
            Method method = manager.getClass().getMethod("setBitmapToLockWallpaper", Bitmap.class);
            method.invoke(manager, bitmap);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    private void showWallpaperError() {
        // Posted through the app handler because SetWallpaperTask calls this from the AppExecutors
        // single thread.
        TocaApp.instance.post(new Runnable() {
            @Override
            public void run() {
                binding.loadingLayout.setVisibility(View.GONE);
                ToastUtils.getInstance().show(R.string.text_set_wallpaper_fail);
            }
        });
    }

    private void runSetWallpaper() {
        // Shows the overlay first so that it covers the whole load and the 3000 ms wait that
        // follows.
        binding.loadingLayout.setVisibility(View.VISIBLE);
        AppExecutors.getInstance().executeSingle(new SetWallpaperTask(this));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps currentIndex in step with the pager; SetWallpaperTask uses it to pick the item.
        currentIndex = position;
        // Positions are zero-based and the title is one-based: position 2 with 10 items reads
        // 3/10.
        binding.toolbar.setTitle(String.format("%s/%s", position + 1, imageCount));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
