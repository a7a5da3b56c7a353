/*
 * Holds string keys used elsewhere as configuration paths or names. Many values are
 * slash-separated paths whose first segment groups them, such as scswitchapp, thirdparty, publish,
 * comment and cloudCollection, while others are single bare words. Some constant names carry a
 * suffix like _URL or a prefix like RHH_ that the value does not repeat, so the field name and its
 * string can differ.
 */
package com.zenbefen.android.factory.constants;

public class ApiConstants {

    /**
     * The value repeats the constant's own name, mixed case included.
     */
    public static final String m2oSC_custom_appid = "m2oSC_custom_appid";


    public static final String APP_SECRIET = "appsecret";
    public static final String APP_KEY = "appkey";

    public static final String BASE_UA = "useragent";
    public static final String USERAGENT_USERNAME = "useragent_username";
    /**
     * These four share the scswitchapp/ prefix and differ only in the last segment.
     */
    public static final String appName = "scswitchapp/appName";
    public static final String androidPackage = "scswitchapp/androidPackage";
    public static final String androidLaunch = "scswitchapp/androidLaunch";
    public static final String androidLink = "scswitchapp/androidLink";

    public static final String BASE_SET = "baseset"; // 基本接口
    public static final String SYSTEM_SET = "systemset"; // 系统接口

    /**
     * Both sit under thirdparty/m2oApiKey/ and differ only in the last segment.
     */
    public static final String ANDROID_APP_ID = "thirdparty/m2oApiKey/android_appid";
    public static final String ANDROID_APP_KEY = "thirdparty/m2oApiKey/android_appkey";

    /**
     * The only value here that ends in a slash.
     */
    public static final String USER_INFO = "userInfo/";
    public static final String PUBLISH_BC_PAY_TYPE = "publish/bcPayType";

    public static final String PUBLISH_CONTENT_URL = "publish/content_url";
    public static final String PUBLISH_NEWS_DETAIL = "publish/news_detail";
    public static final String PUBLISH_PRAISE = "publish/praise";
    public static final String PUBLISH_CANCEl_UP = "publish/cancel_up";
    public static final String PUBLISH_WORK_TOTAL_UP_NUM = "publish/work_total_up_num";
    public static final String PUBLISH_PRAISE_INFO = "publish/praise_info";

    /**
     * The RHH_ values are bare except RHH_COMMENT_VOTE_URL, whose string is identical to
     * COMMENT_VOTE_URL.
     */
    public static final String RHH_COMMENT_HOT_URL = "comment_hot_url";
    public static final String RHH_COMMENT_VOTE_URL = "comment/comment_vote_url";
    public static final String RHH_COMMENT_URL = "comment_url";
    public static final String RHH_DETAIL_URL = "detail_url";
    public static final String RHH_RELATED_CONTENT_URL = "related_content_url";
    /**
     * Same last segment as RHH_COMMENT_HOT_URL but with the comment/ prefix, so the two strings
     * differ.
     */
    public static final String COMMENT_HOT_URL = "comment/comment_hot_url";
    //点赞与取消点赞
    public static final String PUBLISH_CLICK_URL = "publish/click";
    public static final String PUBLISH_RELATED_CONTENT_URL = "publish/related_content_url";
    public static final String COMMENT_REPORT = "comment/comment_report";
    public static final String COMMENT_URL = "comment/comment_url";
    public static final String COMMENT_VOTE_URL = "comment/comment_vote_url";
    public static final String SHOW_PERCENT_COUNT = "show_percent_count";
    public static final String YOUZAN_UA = "youzan_ua";
    public static final String PUBLISH_GET_TREASURE_URL = "publish/get_treasure";
    public static final String PUBLISH_COLUMN_URL = "publish/column_url";
    public static final String PUBLISH_WEBUPDATE = "publish/web_update";
    public static final String PUBLISH_WEB = "publish/web";
    public static final String PUBLISH_DETAIL_URL = "publish/detail_url";
    public static final String PUBLISH_GETCONTENTBYID_URL = "publish/getContentById_url";
    public static final String PUBLISH_GETSLIDEINFO_URL = "publish/getSlideInfo_url";
    public static final String ADD_COMMENT_URL = "comment/addComment_url";
    public static final String REPORT_REASON = "comment/report_reason";
    /**
     * These three barrage values have no comment/ prefix, and the create value orders its words as
     * comment_barrage_create.
     */
    public static final String COMMENT_GET_BARRAGE = "comment_get_barrage";
    public static final String COMMENT_CREATE_BARRAGE = "comment_barrage_create";
    public static final String COMMENT_LIVE_BARRAGE = "comment_live_barrage";
    public static final String PUBLISH_OPERATION_CONFIRM = "publish/operation_confirm";
    //用于付费
    public static final String PUBLISH_CREATE_ORDER = "publish/create_order";
    public static final String PUBLISH_GET_MEMBER_BY_ID = "publish/getMemberById";
    public static final String PUBLISH_CHECK_VOD_FEE = "publish/checkVodFee";
    public static final String PUBLISH_MEMBER_VOD = "publish/m_member_svod";
    public static final String PUBLISH_ORDER_LIST = "publish/order_list";

    /******************************收藏********************************/
    public static final String favoriteShow = "cloudCollection/favorite_show";
    /**
     * Together with favoriteShow, these use the cloudCollection/ prefix and camelCase field names.
     */
    public static final String favoriteCreate = "cloudCollection/favorite_create";
    public static final String favoriteDelete = "cloudCollection/favorite_delete";
    public static final String favoriteHas = "cloudCollection/favorite_has";
}
