/*
 * Singleton cache of recommended apps, stored in recommend_list.conf. fetchRecommend downloads the
 * list from the recommend URL in the current config, replaces the cached list, saves it and
 * notifies listeners; it uses the same loaded and loading gating as the config cache. Notices go
 * through this class's own onSuccess and onFailure, which dispatch to the registered listeners.
 */
package app.cache.recommend;

import com.alibaba.fastjson.JSON;
import app.cache.FileCache;
import app.cache.config.ConfigCache;
import com.norlerix.wallpaper.toca.app.callback.RecommendListener;
import com.norlerix.wallpaper.toca.app.listener.ListenerAction;
import com.norlerix.wallpaper.toca.app.listener.ListenerUtils;
import app.model.AppItem;
import app.util.HttpDownloader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 推荐应用缓存
 */
public class RecommendCache extends FileCache<RecommendBean, RecommendListener> implements RecommendListener {

    public volatile static RecommendCache instance;

    public RecommendCache() {
        super();
    }

    public static RecommendCache getInstance() {
        if (instance == null) {
            synchronized (RecommendCache.class) {
                if (instance == null) {
                    instance = new RecommendCache();
                }
            }
        }
        return instance;
    }

    @Override
    public Type getBeanType() {
        return RecommendBean.class;
    }

    /**
     * Ensures a non-null bean and list after construction, whether the file was missing or lacked
     * the recommend_cache key.
     */
    @Override
    public void initDefaults() {
        if (bean == null) {
            bean = new RecommendBean();
        }
        if (bean.recommendCache == null) {
            bean.recommendCache = new ArrayList<>();
        }
    }

    /**
     * Returns the live list object; a fetch assigns a new list, so a reference taken earlier keeps
     * the old entries.
     */
    public List<AppItem> getRecommendList() {
        return bean.recommendCache;
    }

    @Override
    public String getFileName() {
        return "recommend_list.conf";
    }

    public boolean loading;
    public boolean loaded;

    public void fetchRecommend() {
        if (loaded) {
            // 已经加载过app列表
            onSuccess("");
        } else if (!loading) {
            // 尚未初始化完成，是否请求中
            // 设置为加载状态
            loading = true;
            // The URL comes from the config bean as currently held; the default config sets none,
            // so until a cached or fetched config supplies one it is null.
            HttpDownloader.downloadText(ConfigCache.getInstance().getBean().recommendUrl, new RecommendListener() {
                @Override
                public void onSuccess(String data) {
                    bean.recommendCache = JSON.parseArray(data, AppItem.class);
                    save();
                    loaded = true;
                    RecommendCache.this.onSuccess(data);
                }

                @Override
                public void onFailure() {
                    // Clearing loading lets a later call retry; loaded stays false.
                    loading = false;
                    RecommendCache.this.onFailure();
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
