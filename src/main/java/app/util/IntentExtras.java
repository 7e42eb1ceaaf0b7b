/*
 * String constants used as the keys for intent extras and bundle entries. Sender and receiver must
 * use the same constant, because Bundle lookups match keys exactly, case included. All values are
 * distinct, so any of these keys can share one bundle without overwriting each other.
 */
package app.util;

/**
 * intent对象传递标志
 *
 */

public class IntentExtras {

    public static final String hasTitleKey = "has_title";

    public static final String typeKey = "type";

    public static final String contentKey = "content";

    public static final String eventIdKey = "event_id";

    public static final String eventDownNameKey = "event_down_name";

    public static final String eventClickNameKey = "event_click_name";

    public static final String binderKey = "binder";

    public static final String audienceEnumKey = "audience_enum";

    public static final String rewardedVideoEnumKey = "rewarded_video_enum";

    /**
     * Unlike most values here, this key is camelCase, not snake_case, and must be matched exactly.
     */
    public static final String placeIdKey = "placeId";

    public static final String filePathKey = "file_path";

    public static final String needRecordKey = "need_record";

    public static final String imageUrlKey = "image_url";

    public static final String descKey = "desc";

    public static final String aliasKey = "alias";

    public static final String filterTypeKey = "filter_type";

    public static final String tabIdKey = "tab_id";

    public static final String fClassKey = "f_class";

    public static final String fTitleKey = "f_title";

    public static final String fTranslucentKey = "f_translucent";

    /**
     * The value mixes an underscore with an upper-case letter, and lookups are case-sensitive.
     */
    public static final String fUnOpenKey = "f_unOpen";

    public static final String activityTitleKey = "activity_title";

    public static final String toastKey = "toast";

    public static final String laterKey = "later";

    public static final String codeKey = "code";

    public static final String indexMainKey = "index_main";

    /**
     * index, index_main and index_home are separate keys and can all be present at once.
     */
    public static final String indexKey = "index";

    public static final String indexHomeKey = "index_home";

    public static final String editFlagKey = "edit_flag";

    public static final String listDataKey = "list_data";

    public static final String dataKey = "data";

    public static final String flagKey = "flag";

    public static final String maxKey = "max";

    public static final String isGameKey = "is_game";

    public static final String orderByKey = "order_by";

    /**
     * The value includes the leading underscore.
     */
    public static final String idKey = "_id";

    public static final String hideNavKey = "hide_nav";

    public static final String urlKey = "url";

    public static final String flagCommentKey = "flag_comment";

    public static final String packageNameKey = "package_name";

    public static final String appNameKey = "app_name";

    public static final String videoUrlKey = "video_url";

    public static final String titleLinearKey = "title_linear";
}
