package app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.norlerix.wallpaper.toca.TocaApp;

import e.c.a.r.r.d.e0;
import e.c.a.w.m.n;

import java.io.File;
import java.lang.ref.WeakReference;

@SuppressWarnings({"unchecked","rawtypes"})
public class ImageLoader {

    // 获取ImageLoader单例
    public static volatile ImageLoader instance;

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
    public static e.c.a.m resolveRequestManager(Context context) {
        return e.c.a.b.E(context);
    }

    public static e.c.a.m getRequestManager(Context context) {
        return ImageLoader.resolveRequestManager(context);
    }

    public interface ClearCacheCallback {
        void onStart();
        void onSuccess();
        void onError();
    }

    // Order is onStart, memory cache, then disk. The memory step only works on the main thread.
    // From the main thread, onSuccess arrives on a background thread.
    public void clearCache(ClearCacheCallback callback) {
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
                    e.c.a.b.e(TocaApp.instance).b();
                    // Directory under the external cache dir. It is deleted along with its
                    // contents.
                    String imageCachePath = TocaApp.instance.getExternalCacheDir() + File.separator + "image_manager_disk_cache";
                    deletePath(imageCachePath, true);
                    callback.onSuccess();
                }
            };
            // 在主线程中执行将耗时的操作全部放一个子线程中
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // A new thread is made on each call instead of using AppExecutors. Callbacks run
                // on it, so UI updates must be posted.
                new Thread(runnable).start();
            } else {
                runnable.run();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Covers failures while setting up, and failures inside the runnable only when it ran
            // inline.
            callback.onError();
        }
    }

    // 清除内存缓存，必须在主线程执行
    public void clearMemoryCache() {
        try {
            // Off the main thread this silently does nothing.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                e.c.a.b.e(TocaApp.instance).c();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 删除文件夹里的中的内容
    private void deletePath(String path, Boolean deletePath) {
        // Depth-first: children are deleted first, so a directory is empty when its own delete is
        // tried. A directory that still has entries is kept.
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
        long size = 0;
        try {
            // Recursive sum of file lengths. On failure it returns the partial sum gathered so
            // far.
            for (File file : dir.listFiles()) {
                size += file.isDirectory() ? getDirectorySize(file) : file.length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    // 只在ImageView当前请求的Tag一致时才设置图片
    public static class ImageViewTarget extends n<Drawable> {
        public String tag;
        public WeakReference<ImageView> viewRef;
        public n delegate;

        /**
         * A null or empty tag becomes "", matching what load() stores for a missing source. The
         * weak reference lets the view be collected while a request is pending. A collected view
         * is skipped and only the delegate is called.
         */
        public ImageViewTarget(ImageView view, String tag, n target) {
            this.tag = TextUtils.isEmpty(tag) ? "" : tag;
            this.viewRef = new WeakReference<>(view);
            delegate = target;
        }


        private final void setImageIfTagMatches(Drawable resource) {
            if(null == viewRef) {
                return;
            }
            ImageView view = viewRef.get();
            if (view != null) {
                // 请求的Tag一致时设置图片并记录为已加载
                Object tagID = view.getTag(ViewTagIds.requestTagKey);
                // The request tag is the one load() wrote last. If the view was given another
                // source since, this result is dropped. Placeholders and error drawables also set
                // the loaded tag, so a later load() of the same source on this view returns early.
                if (tag.equals(tagID)) {
                    view.setTag(ViewTagIds.loadedTagKey, tag);
                    view.setImageDrawable(resource);
                }
            }
        }

        @Override
        public final void m(Drawable placeholder) {
            setImageIfTagMatches(placeholder);
            // The delegate is always called, whether or not the view was updated.
            if (null != delegate) {
                delegate.m(placeholder);
            }
        }

        @Override
        public void f(Drawable resource, e.c.a.w.n.f_2 transition) {
            setImageIfTagMatches(resource);
            if (null != delegate) {
                delegate.f(resource, transition);
            }
        }

        @Override
        public void g(Drawable errorDrawable) {
            setImageIfTagMatches(errorDrawable);
            if (null != delegate) {
                delegate.g(errorDrawable);
            }
        }

        @Override
        public final void o(Drawable placeholder) {
            setImageIfTagMatches(placeholder);
            if (null != delegate) {
                delegate.o(placeholder);
            }
        }
    }

    public static class ImageRequestBuilder {

        public Object source;

        public n target;

        public int width;

        public int height;

        public boolean skipMemoryCache = false;

        public int placeholderRes;

        public ImageView imageView;

        /**
         * Static, so all builders share it. Created on the first useDefaultTransform call.
         */
        public static e.c.a.r.r.d.n defaultTransform;

        public e.c.a.r.n transformation;

        public Context context;

        public void load() {
            try {
                // Integer sources pass through unchanged.
                if (source instanceof Integer) {
                    //res id
                } else if (source instanceof String) {
                    //去掉前后的空格
                    if (TextUtils.isEmpty(source.toString())) {
                        //没有的时候填充
                        source = "";
                    }
                    // Trimming makes " a.png " and "a.png" produce the same tag.
                    source = ((String) source).trim();
                }
                if (imageView != null) {
                    //检查当前ImageView是否已经加载了这条数据
                    String tag = String.valueOf(source);
                    // Written before the early return, so any in-flight result for an older source
                    // on this view is dropped even when the request is skipped.
                    imageView.setTag(ViewTagIds.requestTagKey, tag);
                    String loaded = String.valueOf(imageView.getTag(ViewTagIds.loadedTagKey));
                    // Skips the request when this exact source was already applied, including as
                    // an error. To force a reload, clear loadedTagKey first.
                    if (tag.equals(loaded)) {
                        //已经加载过了，防止复用使用
                        return;
                    }
                }
                e.c.a.m manager = getRequestManager(context);
                e.c.a.w.a options = new e.c.a.w.i_2()
                        // 设置优先级
                        .J0(e.c.a.i_2.HIGH)
                        // 设置缓存类别
                        .v(e.c.a.r.p.j_2.d);
                // 设置占位图
                if (placeholderRes > 0) {
                    ((e.c.a.w.i_2) options.H0(placeholderRes)).C(placeholderRes);
                }
                // 设置图片形状
                if (transformation != null) {
                    options.U0(transformation);
                }
                // 是否跳过缓存
                if (skipMemoryCache) {
                    options.R0(skipMemoryCache);
                }
                // 设置了大小时按指定大小加载
                if (width != 0 && height != 0) {
                    // Only applied when both sizes are non-zero. Setting just one has no effect.
                    options.G0(width, height);
                }

                // Uses the same String.valueOf(source) that was written as the request tag above.
                ImageViewTarget target2 = new ImageViewTarget(imageView, String.valueOf(source), target);
                manager.h(source).R1(e.c.a.r.r.f.c_2.q(300)).a(options).s1(target2);
            } catch (Exception e) {
                // Failures are only printed. Neither target nor view is told.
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
                defaultTransform = new e.c.a.r.r.d.n();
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
            // A null source is stored as "".
            this.source = source == null ? "" : source;
            return this;
        }

        public ImageRequestBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public ImageRequestBuilder setRoundedCorners(float radius) {
            // The radius is given in dp and converted to px, so at density 3, 8dp → 24px.
            transformation = new e0(DisplayHelper.getInstance().dpToPx(radius));
            return this;
        }

        public ImageRequestBuilder setTarget(n target) {
            this.target = target;
            return this;
        }

        public ImageRequestBuilder setSkipMemoryCache(boolean skipMemoryCache) {
            this.skipMemoryCache = skipMemoryCache;
            return this;
        }

        public ImageRequestBuilder setTransformation(e.c.a.r.n transformation) {
            this.transformation = transformation;
            return this;
        }
    }

}
