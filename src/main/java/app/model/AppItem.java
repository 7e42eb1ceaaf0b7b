/*
 * One recommended app entry, parsed from the JSON keys name, desc, icon and packageName into
 * matching public fields.
 */
package app.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 推荐项
 */
public class AppItem extends ViewItem {

    @JSONField(name = "name")
    public String name;
    
    @JSONField(name = "desc")
    public String desc;
    
    @JSONField(name = "icon")
    public String icon;
    
    @JSONField(name = "packageName")
    public String packageName;
}
