/*
 * Singleton cache of the wallpaper list, stored in wallpaper_list.conf. fetchWallpapers downloads
 * a JSON array of strings, turns each into a TextItem via TextConverter, refills the cached list
 * in place, saves it and notifies listeners. It gates requests with loaded and loading flags like
 * the other caches. When a download fails, it falls back to the cached entries if there are any.
 */
package app.cache.wallpaper;

import com.alibaba.fastjson.JSON;
import app.cache.FileCache;
import com.norlerix.wallpaper.toca.app.callback.RecommendListener;
import com.norlerix.wallpaper.toca.app.listener.ListenerAction;
import com.norlerix.wallpaper.toca.app.listener.ListenerUtils;
import app.model.TextItem;
import com.norlerix.wallpaper.toca.app.text.TextConverter;
import app.util.HttpDownloader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WallpaperCache extends FileCache<WallpaperBean, RecommendListener> implements RecommendListener {

    public volatile static WallpaperCache instance;

    public WallpaperCache() {
        super();
    }

    public static WallpaperCache getInstance() {
        if (instance == null) {
            synchronized (WallpaperCache.class) {
                if (instance == null) {
                    instance = new WallpaperCache();
                }
            }
        }
        return instance;
    }

    @Override
    public Type getBeanType() {
        return WallpaperBean.class;
    }

    @Override
    public void initDefaults() {
        // 初始化默认的壁纸列表
        if (bean == null) {
            bean = new WallpaperBean();
        }
        // Also covers a cached file whose JSON lacks imageList, so after construction the list is
        // non-null and is only refilled in place below.
        if (bean.imageList == null) {
            bean.imageList = new ArrayList<>();
        }
    }

    /**
     * Returns the live list; fetches clear and refill this same object, so callers holding it see
     * the new entries.
     */
    public List<TextItem> getWallpapers() {
        return bean.imageList;
    }

    @Override
    public String getFileName() {
        return "wallpaper_list.conf";
    }

    public boolean loading;
    public boolean loaded;

    public void fetchWallpapers() {
        if (loaded) {
            // 已经加载过壁纸列表
            onSuccess("");
        } else if (!loading) {
            // 尚未初始化完成，是否请求中
            // 设置为加载状态
            loading = true;
            HttpDownloader.downloadText("https://config.example/wallpaper/wallpaper_list.json", new RecommendListener() {
                @Override
                public void onSuccess(String data) {
                    List<String> imageList = JSON.parseArray(data, String.class);
                    // Cleared in place rather than replaced; for example, a three-string response
                    // leaves exactly three items, whatever was cached before.
                    bean.imageList.clear();
                    for (String d : imageList) {
                        TextItem item = new TextItem();
                        item.text = TextConverter.convert(d);
                        bean.imageList.add(item);
                    }
                    save();
                    loaded = true;
                    // Passes the raw response; on later calls the loaded branch passes an empty
                    // string instead.
                    WallpaperCache.this.onSuccess(data);
                }

                @Override
                public void onFailure() {
                    loading = false;
                    // With cached entries, listeners get success with an empty string and show the
                    // stored list; failure is reported only when nothing is cached.
                    if (!bean.imageList.isEmpty()) {
                        WallpaperCache.this.onSuccess("");
                    } else {
                        // 本地也没有数据，通知加载失败
                        WallpaperCache.this.onFailure();
                    }
                }
            });
        }
    }

    @Override
    public void onSuccess(final String data) {
        ListenerUtils.dispatch(listeners, new ListenerAction<RecommendListener>() {
            @Override
            public void run(RecommendListener item) {
                item.onSuccess(data);
            }
        });
    }

    @Override
    public void onFailure() {
        ListenerUtils.dispatch(listeners, new ListenerAction<RecommendListener>() {
            @Override
            public void run(RecommendListener item) {
                item.onFailure();
            }
        });
    }

}
