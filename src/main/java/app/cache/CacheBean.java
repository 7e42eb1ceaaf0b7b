package app.cache;

import app.model.ViewItem;

/**
 * 缓存数据bean
 */
public class CacheBean extends ViewItem {
}
