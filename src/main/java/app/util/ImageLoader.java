/*
 * A Glide wrapper behind a singleton. ImageRequestBuilder collects a source, an optional
 * ImageView, a size, a placeholder and a transformation, and load() submits them. Two view tags
 * remove duplicate loads on reused views. requestTagKey holds the source requested last, and
 * loadedTagKey the source that was last shown. ImageViewTarget keeps the view weakly and applies a
 * result only while the view's request tag still matches. It then forwards every callback to an
 * optional delegate target. Cache clearing empties the memory cache on the main thread, then
 * empties the disk cache on a background thread, and reports through ClearCacheCallback.
 */
package app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.norlerix.wallpaper.toca.TocaApp;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.lang.ref.WeakReference;

@SuppressWarnings({"unchecked","rawtypes"})
public class ImageLoader {

    // 获取ImageLoader单例
    public static volatile ImageLoader instance;

    // The volatile field with a locked second check means concurrent first calls get one instance.
    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    // 通过Context获取图片请求管理器
    public static RequestManager resolveRequestManager(Context context) {
        return Glide.with(context);
    }

    public static RequestManager getRequestManager(Context context) {
        return ImageLoader.resolveRequestManager(context);
    }

    public interface ClearCacheCallback {
        void onStart();
        void onSuccess();
        void onError();
    }

    public void clearCache(ClearCacheCallback callback) {
        // onStart is reported before either cache is touched. onSuccess can then arrive on a
        // different thread from the caller's.
        callback.onStart();
        clearMemoryCache();
        clearDiskCacheAsync(callback);
    }

    // 清除磁盘缓存，在主线程调用时放到子线程中执行
    public void clearDiskCacheAsync(final ClearCacheCallback callback) {
        try {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Glide's disk cache must be cleared off the main thread. The runnable then
                    // also deletes the image_manager_disk_cache folder under the external cache
                    // directory.
                    Glide.get(TocaApp.instance).clearDiskCache();
                    String imageCachePath = TocaApp.instance.getExternalCacheDir() + File.separator + "image_manager_disk_cache";
                    deletePath(imageCachePath, true);
                    callback.onSuccess();
                }
            };
            // 在主线程中执行将耗时的操作全部放一个子线程中
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(runnable).start();
            } else {
                runnable.run();
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError();
        }
    }

    // 清除内存缓存，必须在主线程执行
    public void clearMemoryCache() {
        try {
            // Glide's memory cache may only be cleared on the main thread, so from any other
            // thread this does nothing.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(TocaApp.instance).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 删除文件夹里的中的内容
    private void deletePath(String path, Boolean deletePath) {
        // Deletes depth-first. For dir holding a.jpg and sub/b.jpg, it removes b.jpg, then sub,
        // then a.jpg, and finally dir, because deletePath is true. With false, the contents go but
        // the directory itself stays. A directory is removed only if it is empty after its
        // children are processed.
        if (!TextUtils.isEmpty(path)) {
            try {
                File dir = new File(path);
                if (dir.isDirectory()) {
                    File[] files = dir.listFiles();
                    for (File file : files) {
                        deletePath(file.getAbsolutePath(), true);
                    }
                }
                if (deletePath) {
                    if (!dir.isDirectory()) {
                        dir.delete();
                    } else {
                        if (dir.listFiles().length == 0) {
                            dir.delete();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 获得文件夹的大小
    public long getDirectorySize(File dir) {
        // Sums file lengths recursively. If a listing fails, for example when dir is not a
        // directory, the exception is printed and the sum so far is returned.
        long size = 0;
        try {
            for (File file : dir.listFiles()) {
                size += file.isDirectory() ? getDirectorySize(file) : file.length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    // 只在ImageView当前请求的Tag一致时才设置图片
    public static class ImageViewTarget extends SimpleTarget<Drawable> {
        public String tag;
        public WeakReference<ImageView> viewRef;
        public SimpleTarget delegate;

        public ImageViewTarget(ImageView view, String tag, SimpleTarget target) {
            // A null or empty tag is stored as "", so the later tag.equals call never fails.
            this.tag = TextUtils.isEmpty(tag) ? "" : tag;
            this.viewRef = new WeakReference<>(view);
            delegate = target;
        }


        private final void setImageIfTagMatches(Drawable resource, boolean loaded) {
            if(null == viewRef) {
                return;
            }
            ImageView view = viewRef.get();
            if (view != null) {
                // 请求的Tag一致时设置图片并记录为已加载
                Object tagID = view.getTag(ViewTagIds.requestTagKey);
                // The request tag is the one load() wrote last. If the view was given another
                // source since, this result is dropped. Only a ready resource sets the loaded tag;
                // placeholders and error drawables clear it, so a later load() of the same source
                // on this view tries again.
                if (tag.equals(tagID)) {
                    view.setTag(ViewTagIds.loadedTagKey, loaded ? tag : null);
                    view.setImageDrawable(resource);
                }
            }
        }

        @Override
        public final void onLoadCleared(Drawable placeholder) {
            // Every callback goes through setImageIfTagMatches before the delegate, so the
            // delegate is called even when the view result was dropped or the view is gone.
            setImageIfTagMatches(placeholder, false);
            if (null != delegate) {
                delegate.onLoadCleared(placeholder);
            }
        }

        @Override
        public void onResourceReady(Drawable resource, Transition transition) {
            setImageIfTagMatches(resource, true);
            if (null != delegate) {
                delegate.onResourceReady(resource, transition);
            }
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            setImageIfTagMatches(errorDrawable, false);
            if (null != delegate) {
                delegate.onLoadFailed(errorDrawable);
            }
        }

        @Override
        public final void onLoadStarted(Drawable placeholder) {
            setImageIfTagMatches(placeholder, false);
            if (null != delegate) {
                delegate.onLoadStarted(placeholder);
            }
        }
    }

    public static class ImageRequestBuilder {

        /**
         * A null given to setSource becomes "". If setSource is never called, the field stays null
         * and the request tag becomes the text "null".
         */
        public Object source;

        public SimpleTarget target;

        public int width;

        public int height;

        public boolean skipMemoryCache = false;

        public int placeholderRes;

        public ImageView imageView;

        /**
         * One CenterCrop is created lazily and then shared by every builder that calls
         * useDefaultTransform.
         */
        public static CenterCrop defaultTransform;

        public Transformation transformation;

        public Context context;

        public void load() {
            try {
                // An Integer resource id passes through unchanged, and its tag is its decimal
                // text.
                if (source instanceof Integer) {
                    //res id
                } else if (source instanceof String) {
                    //去掉前后的空格
                    if (TextUtils.isEmpty(source.toString())) {
                        //没有的时候填充
                        source = "";
                    }
                    // Surrounding whitespace is trimmed, so "  a.png " and "a.png" give the same
                    // tag and count as one source.
                    source = ((String) source).trim();
                }
                if (imageView != null) {
                    //检查当前ImageView是否已经加载了这条数据
                    String tag = String.valueOf(source);
                    // The request tag is written before the loaded check. A view switched back to
                    // the source it already shows still drops results from the other request still
                    // in flight.
                    imageView.setTag(ViewTagIds.requestTagKey, tag);
                    String loaded = String.valueOf(imageView.getTag(ViewTagIds.loadedTagKey));
                    // Skips the request when this exact source was already applied. To force a
                    // reload, clear loadedTagKey first.
                    if (tag.equals(loaded)) {
                        //已经加载过了，防止复用使用
                        return;
                    }
                }
                RequestManager manager = getRequestManager(context);
                BaseRequestOptions options = new RequestOptions()
                        // 设置优先级
                        .priority(Priority.HIGH)
                        // 设置缓存类别
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                // 设置占位图
                if (placeholderRes > 0) {
                    // The placeholder also serves as the error image, and only a positive id is
                    // applied.
                    options.placeholder(placeholderRes).error(placeholderRes);
                }
                // 设置图片形状
                if (transformation != null) {
                    options.transform(transformation);
                }
                // 是否跳过缓存
                if (skipMemoryCache) {
                    options.skipMemoryCache(skipMemoryCache);
                }
                // 设置了大小时按指定大小加载
                if (width != 0 && height != 0) {
                    // The size is overridden only when both dimensions are non-zero, so setting
                    // just one has no effect.
                    options.override(width, height);
                }

                // With no ImageView, the target holds a reference to null and only forwards
                // results to the delegate.
                ImageViewTarget viewTarget = new ImageViewTarget(imageView, String.valueOf(source), target);
                // Applies a 300 ms cross-fade. Any exception while the request is built or
                // submitted is caught and printed, and nothing is loaded.
                manager.load(source).transition(DrawableTransitionOptions.withCrossFade(300)).apply(options).into(viewTarget);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        public ImageRequestBuilder setSquareSize(int size) {
            return setSize(size, size);
        }

        public ImageRequestBuilder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public ImageRequestBuilder useDefaultTransform() {
            if (defaultTransform == null) {
                defaultTransform = new CenterCrop();
            }
            transformation = defaultTransform;
            return this;
        }

        public ImageRequestBuilder setPlaceholder(int r) {
            placeholderRes = r;
            return this;
        }

        public ImageRequestBuilder setImageView(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        public ImageRequestBuilder setSource(Object source) {
            this.source = source == null ? "" : source;
            return this;
        }

        public ImageRequestBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public ImageRequestBuilder setRoundedCorners(float radius) {
            // The radius is given in dp and converted to pixels. For example, 8 at density 3 gives
            // 24.
            transformation = new RoundedCorners(DisplayHelper.getInstance().dpToPx(radius));
            return this;
        }

        public ImageRequestBuilder setTarget(SimpleTarget target) {
            this.target = target;
            return this;
        }

        public ImageRequestBuilder setSkipMemoryCache(boolean skipMemoryCache) {
            this.skipMemoryCache = skipMemoryCache;
            return this;
        }

        public ImageRequestBuilder setTransformation(Transformation transformation) {
            this.transformation = transformation;
            return this;
        }
    }

}
