/*
 * Keys for sharing: config names for platform credentials and app identity, keys for share content
 * such as title, links, image and location, and action names for collecting, font size and night
 * mode. SHARE_OTHER_ALL, SHARE_OTHER_FAVOR and SHARE_OTHER_FONT are the codes "0", "1" and "2".
 * Field names are cased loosely, as in Share_ and SHare_, while their values are fixed strings, so
 * match by value.
 */
package com.zenbefen.android.factory.constants;

public class ShareConstant {

	public static final String APP_LOGO = "APP_LOGO";
	/**
	 * Both SINA_SUNSUMER_KEY and TENCENT_SUNSUMER_KEY use this spelling in the name and the value,
	 * so config entries must match it.
	 */
	public static final String SINA_SUNSUMER_KEY = "SINA_SUNSUMER_KEY";
	public static final String SINA_APP_SECRET = "SINA_APP_SECRET";
	public static final String SINA_REDIRECT_URL = "SINA_REDIRECT_URL";
	public static final String TENCENT_SUNSUMER_KEY = "TENCENT_SUNSUMER_KEY";
	public static final String TENCENT_APP_SECRET = "TENCENT_APP_SECRET";
	public static final String TENCENT_REDIRECT_URL = "TENCENT_REDIRECT_URL";
	public static final String TENCENT_ZONE_APP_ID = "TENCENT_ZONE_APP_ID";
	public static final String TENCENT_ZONE_APP_KEY = "TENCENT_ZONE_APP_KEY";
	public static final String APP_NAME = "APP_NAME";
	public static final String SHARE_PLATS = "SHARE_PLATS";
	/**
	 * These two values are lowercase, while the config names above are uppercase.
	 */
	public static final String SIGN = "sign";
	public static final String ID = "id";
	public static final String SHARE_URL_DEFAULT = "SHARE_URL_DEFAULT";
	public static final String WEIXIN_APP_ID = "WEIXIN_APP_ID";
	public static final String WEIXIN_SECRET = "WEIXIN_SECRET";

	public static final String SHARE_ACTION_COLLECT = "share_action_collect";
	public static final String EXTRA = "extra";

	/**
	 * The value is just "bitmap", shorter than the field name.
	 */
	public static final String SHARE_BITMAP = "bitmap";
	
	//新闻单独字体
	public static final String NEWS_ADJUST_FONT_SIZE = "news_font_size";
	
	/**
	 * This is a separate key from NEWS_ADJUST_FONT_SIZE, whose value is "news_font_size".
	 */
	public static final String SHARE_FONT_SIZE = "share_font_size";

	public final static String MYSTYLEURL = "myStyleUrl";

	public final static String MYFONTURL = "myFontUrl";
	public static final String IS_NIGHT_MODE = "is_night_mode";
	public static final String NEWS_CHANGE_NIGHT_MODE = "news_change_nightmode";

	public static final String SHARE_ACTION_PAGE_FINISHED = "share_action_page_finished";

	public static final String SHARE_ACTION_COLLECT_FROM_LIST = "share_action_collect_from_list";

	public static final String Share_COLLECT_STATE = "share_collect_state";

	public static final String SHARE_ACTION_CHANGE_FONT = "share_action_change_font";

	/**
	 * Share_TITLE through SHARE_LON name the parts of one share: text, content link, image URL or
	 * path, module and coordinates.
	 */
	public static final String Share_TITLE = "title";
	public static final String Share_CONTENT = "content";
	public static final String Share_CONTENT_URL = "content_url";
	public static final String Share_IMG_URL = "pic_url";
	public static final String Share_IMG_PATH = "pic_path";
	public static final String Share_MODULE = "module";
	public static final String SHARE_LAT = "lat";
	public static final String SHARE_LON = "lon";

	public static final String SHARE_IS_FAVOR = "share_is_favor";

	/**
	 * These are string codes, not ints: "0" means all, "1" favor and "2" font.
	 */
	public static final String SHARE_OTHER_ALL = "0";
	public static final String SHARE_OTHER_FAVOR = "1";
	public static final String SHARE_OTHER_FONT = "2";

	public static final String SHOW_COPYLINK = "show_copylink";

	/**
	 * The Share_FROM_ and Share_ONLY_IMAGE values below describe the kind of page or content the
	 * share comes from.
	 */
	public static final String SHare_CUSTOM_FROM = "share_from";
	/**
	 * 当前页面是完全视频页面
	 */
	public static final String Share_FROM_FULL_VIDEO= "from_full_video";

	/**
	 * 当前页面是完全图集页面
	 */
	public static final String Share_FROM_FULL_PHOTO= "from_full_photo";

	/**
	 * 分享过来的参数只剩图片了
	 */
	public static final String Share_ONLY_IMAGE = "only_image";

	public static final String Share_SHOW_OTHER_MENU= "show_other_menu";

	public static final String WX_Share_IS_BITMAP ="wx_share_is_bitmap";
}
