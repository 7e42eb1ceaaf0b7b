/*
 * Keeps one JSON-backed bean in a file under the app's cache_info directory and lets listeners
 * subscribe through the inherited listener group. The constructor gets the bean type and file name
 * from the subclass, reads and parses the file, then calls initDefaults so the subclass can fill
 * in a missing or incomplete bean. save writes the current bean back as JSON on a background
 * executor.
 */
package app.cache;

import com.alibaba.fastjson.JSON;
import com.norlerix.wallpaper.toca.TocaApp;
import com.norlerix.wallpaper.toca.app.listener.ListenerGroup;
import app.util.AppExecutors;
import app.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;

public abstract class FileCache<Bean extends CacheBean, T> extends ListenerGroup<T> {

    public Bean bean;
    public Type beanType;
    public File file;

    /**
     * getBeanType, getFileName and initDefaults run inside this constructor, before subclass field
     * initializers, so overrides must not depend on subclass instance fields.
     */
    public FileCache() {
        this.beanType = getBeanType();

        File cacheInfo = new File(TocaApp.instance.getFilesDir(), "cache_info");
        if (!cacheInfo.exists()) {
            //noinspection ResultOfMethodCallIgnored
            cacheInfo.mkdirs();
        }
        file = new File(cacheInfo, getFileName());

        // Differs from cacheInfo only when getFileName contains a path, such as a subdirectory.
        File parent = file.getParentFile();
        if (!parent.exists()) {
            //noinspection ResultOfMethodCallIgnored
            parent.mkdirs();
        }

        String json = FileUtils.readFile(file);
        bean = JSON.parseObject(transform(json), beanType);

        // 初始化默认值
        initDefaults();
    }

    /**
     * 初始化一些默认值
     */
    public abstract void initDefaults();

    public abstract Type getBeanType();

    public abstract String getFileName();

    /**
     * Hook to rewrite the raw file text before parsing; the default returns it unchanged.
     */
    public String transform(String json) {
        return json;
    }

    public Bean getBean() {
        return bean;
    }

    public void save() {
        // Writes on a background executor; errors are only printed, and the file is closed
        // either way.
        AppExecutors.getInstance().executeCached(new Runnable() {
            @Override
            public void run() {
                try {
                    // 存储到缓存文件
                    String json = JSON.toJSONString(bean);
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        out.write(json.getBytes());
                        out.flush();
                    } finally {
                        out.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
