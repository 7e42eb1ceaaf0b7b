/*
 * Singleton cache of the remote config, stored in config.conf. fetchConfig downloads the config:
 * while a request is pending, further calls do nothing, and after a success each call reports
 * success at once with an empty string. Results are fanned out to the registered listeners through
 * this class's own onSuccess and onFailure.
 */
package app.cache.config;

import com.alibaba.fastjson.JSON;
import app.cache.FileCache;
import com.norlerix.wallpaper.toca.app.callback.RecommendListener;
import com.norlerix.wallpaper.toca.app.listener.ListenerAction;
import com.norlerix.wallpaper.toca.app.listener.ListenerUtils;
import app.util.HttpDownloader;

import java.lang.reflect.Type;

/**
 * 配置缓存
 */
public class ConfigCache extends FileCache<ConfigBean, RecommendListener> implements RecommendListener {

    public volatile static ConfigCache instance;

    public ConfigCache() {
        super();
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static ConfigCache getInstance() {
        if (instance == null) {
            synchronized (ConfigCache.class) {
                if (instance == null) {
                    instance = new ConfigCache();
                }
            }
        }
        return instance;
    }

    @Override
    public Type getBeanType() {
        return ConfigBean.class;
    }

    @Override
    public void initDefaults() {
        // Only applies when no cached file produced a bean; a cached bean keeps whatever privacy
        // URL it holds, even null.
        if (bean == null) {
            bean = new ConfigBean();
            // 隐私政策
            bean.privacyUrl = "https://config.example/wallpaper/privacy.html";
        }
    }

    public boolean loading;
    public boolean loaded;

    public void fetchConfig() {
        if (loaded) {
            // 已经加载过配置，不再重复加载
            onSuccess("");
        } else if (!loading) {
            // 尚未初始化完成，是否请求中
            // 设置为加载状态
            loading = true;
            HttpDownloader.downloadText("https://config.example/wallpaper/config.json", new RecommendListener() {
                @Override
                public void onSuccess(String data) {
                    // Replaces the whole bean, so the default privacy URL survives only if the
                    // response includes a privacy field.
                    bean = JSON.parseObject(data, ConfigBean.class);
                    save();
                    loaded = true;
                    // Listeners receive the raw response text here, but an empty string on later
                    // calls.
                    ConfigCache.this.onSuccess(data);
                }

                @Override
                public void onFailure() {
                    // Clears the flag so a later call can retry, then tells the listeners.
                    loading = false;
                    ConfigCache.this.onFailure();
                }
            });
        }
    }

    @Override
    public String getFileName() {
        return "config.conf";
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
