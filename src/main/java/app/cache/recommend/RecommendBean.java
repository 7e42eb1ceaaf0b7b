/*
 * Cached list of recommended apps, stored under the JSON key recommend_cache.
 */
package app.cache.recommend;

import com.alibaba.fastjson.annotation.JSONField;
import app.cache.CacheBean;
import app.model.AppItem;

import java.util.List;

/**
 * 推荐的应用列表
 */
public class RecommendBean extends CacheBean {

    @JSONField(name = "recommend_cache")
    public List<AppItem> recommendCache;
}
