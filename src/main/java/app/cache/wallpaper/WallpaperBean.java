/*
 * Cached wallpaper entries, each a TextItem, stored under the JSON key imageList.
 */
package app.cache.wallpaper;

import com.alibaba.fastjson.annotation.JSONField;
import app.cache.CacheBean;
import app.model.TextItem;

import java.util.List;

/**
 * 壁纸列表
 */
public class WallpaperBean extends CacheBean {

    @JSONField(name = "imageList")
    public List<TextItem> imageList;


}
