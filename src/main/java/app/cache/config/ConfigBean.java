/*
 * Config fields read from JSON: privacy maps to privacyUrl, and recommend to recommendUrl.
 */
package app.cache.config;

import com.alibaba.fastjson.annotation.JSONField;
import app.cache.CacheBean;

/**
 * 配置信息
 */
public class ConfigBean extends CacheBean {

    @JSONField(name = "privacy")
    public String privacyUrl;

    @JSONField(name = "recommend")
    public String recommendUrl;
}
