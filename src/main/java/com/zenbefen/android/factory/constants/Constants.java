/*
 * Gathers string and int constants in one class, so other code can name a value instead of
 * repeating a literal. The class has no methods, and nothing in it reads or combines the fields.
 * Most fields are static final literals, so the compiler copies their values into each class that
 * uses them, and a changed value reaches those classes only after they are recompiled. Some fields
 * lack final: they are shared mutable statics that any code may reassign, and readers then see the
 * new value. Several differently named fields hold the same string, so plain string equality
 * cannot tell them apart.
 */
package com.zenbefen.android.factory.constants;

public class Constants {
	public static final String EVENT_TAB_CHANGE = "event_tab_chane";
	public static final String INDEX_CHANGE = "index_change";
    public static final String FORCE_CHANGE = "force_change";
    public static final String AUTHORITY_LOGIN_SUCCESS = "AUTHORITY_LOGIN_SUCCESS";
    public static final String AUTHORITY_PRMS_FAIL = "AUTHORITY_PRMS_FAIL";
	public static final String BEAN = "serializable_bean";
    public static final String EXTRA = "extra";
    /**
     * Not final, so Type is not a compile-time constant: any code may reassign it at run time, and
     * every later reader sees the new value.
     */
    public static String Type="type";
    /**
     * 订单页面请求码
     */
    public static final int ORDER_REQUESTCODE=1001;
    /**
     * 支付成功
     */
    public static final int ORDER_PAY_SUCCESS=1;
    /**
     * 支付失败
     */
    public static final int ORDER_PAY_FAIL=0;
    /**
     * 支付取消
     */
    public static final int ORDER_PAY_CANCLE=-1;
    public static final String NEWS_ADJUST_FONT_SIZE = "news_font_size";
    public static final String NEWS_CHANGE_NIGHT_MODE = "news_change_nightmode";
    public static final String NEWS_CANCEL_FONT_MODE = "news_cancel_font_mode";
    public static final String IS_REVEIVE_NOTIFY = "is_receive_notify";
	/**
	 * These four codes are Strings made of digits, not ints like the order results above, so a
	 * numeric code from elsewhere must be converted before String.equals can match one.
	 */
	public static final String AD_SHOW = "1";
	public static final String AD_CLICK = "2";
	public static final String AD_LOAD_SUCCESS = "3";
	public static final String AD_LOAD_FAIL = "4";

    public static final String ACTION_REFRESH_SUBSCRIBE_LIST = "action_refresh_subscribe_list";
    public static final String REFRESH_SUBSCRIBE_SIGN = "refresh_subscribe_sign";

    public static final String SUCCESS="success";
    public static final String FAILED="failed";
    public static final String TIMEOUT="timeout";

    public static final String MODULE_LIST = "module_list";

    public static final String VIDEO = "video";

    /**
     * Holds the same "life" value as EventApi.LIFE, so a plain string comparison cannot tell them
     * apart, while HotLineApi.LIFE holds "hotline".
     */
    public static final String LIFE = "life";

    public static final String NEWS = "news";

    public static final String IS_VIP = "is_vip";

    /**
     * The stored value carries an ACTION_ prefix that the field name lacks, so code matching a
     * literal must use "ACTION_REFRESH_MODULE_LIST".
     */
    public static final String REFRESH_MODULE_LIST = "ACTION_REFRESH_MODULE_LIST";

	// 图集
	public static final String TUJI = "tuji";
	// 微直播
	public static final String WZXC = "wzxc";
	// 电视台
	public static final String TV_PLAY = "tv_play";
	public static final String ORDER_INFO = "ORDER_INFO";
	/**
	 * 点播SERVER URL
	 */
	public static final String ORDER_PAY_URL = "ORDER_PAY_URL";
	/**
	 * 点播Price
	 */
	public static final String ORDER_PRICE="ORDER_PRICE";
	/**
	 * 点播Title
	 */
	public static final String ORDER_PAY_TITLE="ORDER_PAY_TITLE";

    public static final String ORDER_PAY_TYPE_LIST="ORDER_PAY_TYPE_LIST";
	/**
	 * 商品订单号
	 */
	public static final String ORDER_NUMBER="ORDER_NUMBER";

    // 新闻
    public static final String WATER_MARK = "WATER_MARK";

    /**
     * APP_VERSION stores "version", not "app_version", so a map read by that literal finds entries
     * put under APP_VERSION.
     */
    public static final String API = "api";
    public static final String CUSTOMER_ID = "customer_id";
    public static final String CHILD_CUSTOMER_ID = "child_customer_id";
    public static final String GID = "gid";
    public static final String APP_ID = "app_id";
    public static final String APP_VERSION = "version";
    public static final String BUNDLE_ID = "bundle_id";
    public static final String MOD_UNIQUEID = "mod_uniqueid";
    public static final String APP_UNIQUEID = "app_uniqueid";
    public static final String CONTENT_ID = "content_id";
    public static final String CONTENT_FROMID = "content_fromid";
    /**
     * "id" is also the value of VOD_ID and EventConstants.ID, but not of HelpConstants.ID ("Id"),
     * because string comparison is case-sensitive.
     */
    public static final String ID = "id";
    public static final String INDEX = "index";
    public static final String SIGN = "sign";
    public static final String ISPUSH = "ispush";
    public static final String MXU_PARAMS = "mxu_params";
    public static final String MODULE_SIGN_FORAPI = "moduleSignForApi";
    public static final String CloudStatistics_Bean = "CloudStatisticsbean";
    /**
     * The stored value has a live7_ prefix that the field name does not show.
     */
    public static final String CHANNEL_ID = "live7_channel_id";
    public static final String QRCODE_SIGN = "qrcode_sign";// 分享二维码标识
    public static final String QRCODE_ACTION = "qrcode_action";// 分享二维码页面跳转action
    /**
     * Holds the same "sign" as SIGN, so both names refer to one entry in any key-value map.
     */
    public static final String COMMENT_SIGN = "sign";
    public static final String COMMENT_ACTION_COMMENT = "comment_action_comment";
    public static final String COMMENT_ACTION_REPORT = "comment_action_report";
    public static final String COMMENT_ACTION_PRAISE = "comment_action_parise";
    /**
     * COMMENT_APP_ID and COMMENT_MOD_ID repeat the values of APP_UNIQUEID and MOD_UNIQUEID, so the
     * comment names and the general names are interchangeable.
     */
    public static final String COMMENT_APP_ID = "app_uniqueid";
    public static final String COMMENT_MOD_ID = "mod_uniqueid";
    public static final String COMMENT_CID = "cid";
    public static final String COMMENT_FID = "fid";
    /**
     * Same value as CONTENT_ID, whereas COMMENT_CONTENTID below is "contentid" without the
     * underscore, a separate key.
     */
    public static final String COMMENT_CONTENT_ID = "content_id";
    public static final String COMMENT_TITLE = "content_title";
    public static final String COMMENT_COLUMN_ID = "column_id";
    public static final String COMMENT_CONTENTID = "contentid";
    public static final String COMMENT_CMID = "cmid";
    /**
     * "content" is also Share_CONTENT's value, so putting both into one map keeps only the last
     * value written.
     */
    public static final String COMMENT_CONTENT = "content";
    public static final String HIDE_MAIN_TAB_ACTION = "hide_main_tab_action";
    public static final String HIDE_MAIN_TAB_SIGN = "hide_main_tab_sign";

    public static final String SHARE_ACTION_COLLECT = "share_action_collect";
    public static final String SHARE_ACTION_COLLECT_FROM_LIST = "share_action_collect_from_list";
    public static final String SHARE_ACTION_CHANGE_FONT = "share_action_change_font";
    public static final String SHARE_ACTION_PAGE_FINISHED = "share_action_page_finished";
    public static final String Share_COLLECT_STATE = "share_collect_state";
    public static final String SHARE_IS_FAVOR = "share_is_favor";
    public static final String Share_CONTENT = "content";
    /**
     * "title" is shared by TITLE, VOD_TITLE and the non-final Title, so putting any two of them
     * into one map overwrites the first.
     */
    public static final String Share_TITLE = "title";
    public static final String Share_IMG_PATH = "pic_path";
    /**
     * Same value as VOD_CONTENT_URL, and Share_IMG_URL below matches VOD_PIC_URL, so the share and
     * VOD names address the same entries.
     */
    public static final String Share_CONTENT_URL = "content_url";
    public static final String Share_IMG_URL = "pic_url";
    public static final String Share_SHOW_OTHER_MENU = "show_other_menu";
    public static final String Share_ONLY_IMAGE = "only_image";
    public static final String Share_FROM_FULL_VIDEO = "from_full_video";
    public static final String Share_FROM_FULL_PHOTO = "from_full_photo";
    public static final String SHARE_FONT_SIZE = "share_font_size";
    public static final String Share_MODULE = "module";
    public static final String Share_TYPE = "share_type";
    public static final String SHARE_BITMAP = "bitmap";
    /**
     * Short forms "lat" and "lon" differ from LAT_KEY and LNG_KEY ("latitude", "longitude"), so an
     * entry stored under one pair is not found under the other.
     */
    public static final String SHARE_LAT = "lat";
    public static final String SHARE_LON = "lon";
    public static final String SHare_CUSTOM_FROM = "share_from";

    public static final String TITLE = "title";
    public static final String ADDRESS = "address";

    public static final String MyComment = "mycomment";//评论
    public static final String INFO_MODULE_ID = "info_module_id";
    public static final String APP_LANGUAGE="appLanguage";//应用语言
	public static final String OUTLINK = "outLink";

	/**
	 * One comma-separated string with no spaces; code that needs the separate scope names has to
	 * split it on commas.
	 */
	public static final String SCOPE = "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share,add_topic,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo";
	/**
	 * Same comma-separated form as SCOPE, with its own set of names.
	 */
	public static final String SINA_SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";//新浪授权范围

	public static final String TEMPLATE = "template";

	public static final String M_UP_UNIQUEID = "m_up_uniqueid";
	/**
	 * Two independent ints, 20 and 10; nothing here ties one to the other, so changing one leaves
	 * the other as it is.
	 */
	public static final int DETAULT_COUNT = 20;
	public static final int DEFAULT_REQUEST_NUM = 10;

	public static final String HIDE_ACTIONBAR = "HIDE_ACTIONBAR";

	// 用户个人中心页面模块id
	public static final String M_UCENTER = ".ucenter";
	/**
	 * Like M_UCENTER, each of these values starts with a dot that is part of the string, so any
	 * comparison or concatenation includes it.
	 */
	public static final String M_LOGIN = ".login";
	public static final String M_MAIN = ".main";

    /**
     * Package-qualified, unlike most values in this class, so it cannot equal any of the short
     * lowercase keys here.
     */
    public static final String ClearAllSecondActivity = "com.zenbefen.android.app.clearall";

    public static final String VOD = "vod";
    public static final String VOD_BEAN = "vod_bean";
    /**
     * VOD_ID, VOD_TITLE and others in this block repeat general keys ("id", "title"), so VOD data
     * and general data share names when put into one map.
     */
    public static final String VOD_ID = "id";
    public static final String VOD_VIDEO_ID = "video_id";
    public static final String VOD_TITLE = "title";
    public static final String VOD_URL = "url";
    public static final String VOD_CONTENT_URL = "content_url";
    public static final String VOD_PIC_URL = "pic_url";
    public static final String VOD_LOGO_URL = "logo_url";
    /**
     * Same "module_id" as MODULE_ID, and VOD_CONTENT_FROMID and VOD_BUNDLE_ID repeat
     * CONTENT_FROMID and BUNDLE_ID.
     */
    public static final String VOD_MODULE_ID = "module_id";
    public static final String VOD_DURATION = "duration";
	public static final String VOD_CONTENT_FROMID = "content_fromid";
    public static final String VOD_PUBLISH_TIME = "publish_time";
    public static final String VOD_SHARE_MAP = "share_map";
    public static final String VOD_RATIO_WIDTH = "ratio_width";
    public static final String VOD_RATIO_HEIGHT = "ratio_height";
    /**
     * "tv_play" is also TV_PLAY's value, so the two names are interchangeable.
     */
    public static final String VOD_IS_TVPLAY = "tv_play";
    public static final String VOD_COLUMN_ID = "column_id";
	public static final String VOD_COLUMN_NAME = "column_name";
	public static final String VOD_IS_AUDIO = "is_audio";
	public static final String VOD_BUNDLE_ID = "bundle_id";
	public static final String VOD_TIME_STAMP = "timestamp";
	public static final String VOD_NAME = "name";
// 登录跳转
	public static final String MAINTAB = "maintab";

	/**
	 * These four values also start with a dot, in the same form as M_UCENTER, M_LOGIN and M_MAIN.
	 */
	public static final String M_CHECKTEL = ".checkphone";
	public static final String M_CONFIRMTEL = ".confirmtel";
	public static final String M_SET_PASSWORD = ".setpwd";
	public static final String M_LOGIN_BY_PHONE = ".loginbyphone";
	// hk登录参数
	public static final String HK_LOGIN_PARAMS = "hk_login_params";
	public static final String IS_NIGHT_MODE = "is_night_mode";
	/**
	 * The leading underscore is part of the value, so it is carried into any string built from it.
	 */
	public static final String LIST_STYLE="_listStyleSet";
    public static final String SIGN_OFDRAFT="sign_of_draft";
    public static final String SIGN_OF_LISTCONTAINER="sign_of_listcontainer";
    public static final String nav_ids="nav_ids";
    public static final String nav_uniqueid="nav_uniqueid";
	public static final String NEW_REPORT_LINK = "newReportLink";
	public static final String diy_up_uniqueid = "diy_up_uniqueid";
	public static final String module_up_uniqueid = "module_up_uniqueid";
	public static final String search = "search";//搜索
	public static final String ShouCang = "collect";//收藏
	public static final String MyCache = "mycache";//缓存
	public static final String BrowseHistory = "browseHistory";//浏览历史
	public static final String myBaoLiao = "myBaoLiao";//我的爆料
	public static final String QrScanList = "qrScanList";//扫一扫记录
	public static final String has_release_config = "has_release_config";
	public static final String bindHarves = "bindHarves";

	public static final String RenWu = "renwu";//任务

	public static final String DUI_HUAN = "duihuan";//兑换
	public static final String DingDan = "dingdan";//订单
	public static final String JiFen = "jifen";//积分
	public static final String YiJian = "yijian";

	public static final String MeiTu = "meitu";
	public static final String LIVE7_FITSTCOLUMN = "firstColumn";

	public static final String EnterApply = "EnterApply";//入驻申请
	public static final String Skip_InvitationCode = "skip_invitationcode";//是否跳过邀请码

	public static final String InvitationCode = "invitationCode";

	/**
	 * Package-qualified like SLIDE_ACTION below and ClearAllSecondActivity above, so none of the
	 * three can collide with the short keys.
	 */
	public static final String REFRESH_MIXTYPETWO_COLUMN = "com.zenbefen.android.factory.ModMixListStyle1Fragment.REFRESH_MIXTYPETWO_COLUMN";

	public static final String SLIDE_ACTION = "com.zenbefen.android.factory.main.SLIDE_ACTION";

	//返回键键返回的
	public static final String RightSlideList="RightSlideList";

	public static final String VIDEO_PLAY_SIGN="video_play_sign";
	public static final  String VIDEO_PLAY_ACTION = "video_play_action";//视频播放返回时处理的action

	public static final String SYSTEM_EXIT_ACTION= "system_exit_action";//系统退出action

	public static final String UPDATE_TAB_FLOAT_SUCCESS = "float_success";
	public static final String UPDATE_TAB_MESSAGE_SUCCESS = "message_success";

	/**
	 * Full words here, while SHARE_LAT and SHARE_LON use "lat" and "lon", so the pairs are
	 * distinct keys.
	 */
	public static final String LNG_KEY = "longitude";
	public static final String LAT_KEY  = "latitude";

	// 百度经纬度纬度墨卡托投影后的坐标
	public static final String BAIDU_LONGITUDE = "baidu_longitude";
	/**
	 * Distinct from LAT_KEY and LNG_KEY, so each coordinate form keeps its own entry in a shared
	 * map.
	 */
	public static final String BAIDU_LATITUDE = "baidu_latitude";

	public static final String MYSTYLEURL = "myStyleUrl";
	public static final String MYFONTURL = "myFontUrl";

	public static final String SIGNIN_NAME = "SIGNIN_NAME";
	public static final String SIGNIN_TIME = "SIGNIN_TIME";
	public static final String SIGNIN_PLACE = "SIGNIN_PLACE";
	public static final String SIGNIN_DATE = "SIGNIN_DATE";
	/**
	 * DATA through ACTION_EDIT_PRO are not final, so any code may replace a value at run time;
	 * Title again holds "title".
	 */
	public static String DATA = "DATA";
	public static String RefreshData = "RefreshData";
	public static String MaxCount = "select_person_maxCount";
	public static String Title = "title";
	public static String FILE = "FILE";
	public static String ACTION = "ACTION";
	public static String EDIT = "EDIT";
	public static String IMAGE_PATH = "image_path";
	public static String ACTION_EDIT_PRO= "ACTION_EDIT_PRO";
	/**
	 * Values use camelCase, not the underscored style; Pay_CancleUrl stores "cancelUrl".
	 */
	public static final String Pay_SuccessUrl= "successUrl";
	public static final String Pay_ErrorUrl= "errorUrl";
	public static final String Pay_CancleUrl= "cancelUrl";
	/**
	 * These six are not final, so they can be reassigned at run time like the block above.
	 */
	public static String selectColumnIds= "selectColumnIds";
	public static String selectColumnNames= "selectColumnNames";
	public static String selectForwardColumnIds= "selectForwardColumnIds";
	public static String selectForwardColumnNames= "selectForwardColumnNames";
	public static String action_choose_column = "action_choose_column";
	public static String action_choose_column_close = "action_choose_column_close_activity";
	public static final String MODULE_GO = "module_go";
	public static final String MODULE_ID="module_id";

	public static final String Message="message";
	/**
	 * "myComment" differs from MyComment's "mycomment" only in case, so the two are separate keys
	 * under case-sensitive comparison.
	 */
	public static final String PingLun="myComment";
	/**
	 * guanzhu, songli, xxFecharge, tuijian and the three below are not final and can be reassigned
	 * by any code.
	 */
	public static String guanzhu="guanzhu";
	public static String songli="songli";
	public static String xxFecharge="xxFecharge";
	public static String tuijian="tuijian";

	public static String MENU_HEIGHT = "menu_height";
	public static String IS_SHOW_SPECIAL_TIPS = "is_show_special_tips";
	public static String VERSION_NAME = "version_name";
	public static final String WX_Share_IS_BITMAP = "wx_share_is_bitmap";
	/**
	 * 新闻详情头部广告
	 */
	public static final  String AD_BEAN = "AD_BEAN";

	/**
	 * 广告图片
	 */
	public static final String AD_IMG = "AD_IMG";

	/**
	 * 广告时长
	 */
	public static final String AD_TIME = "AD_TIME";

	/**
	 * 广告界面显示与否
	 */
	public static final String AD_FORCESHOW = "AD_FORCESHOW";

	/**
	 * 广告是否被强制显示
	 */
	public static final String AD_FORCE = "AD_FORCE";

	/**
	 * 广告当天是否已被播放
	 */
	public static final String AD_ISOVER = "AD_ISOVER";

	/**
	 * 广告当前播放时间
	 */
	public static final String AD_CURRENT_DAY = "AD_CURRENT_DAY";

	/**
	 * 广告开始索引
	 */
	public static final String AD_STARTINDEX = "AD_STARTINDEX";

}
