/*
 * Holds the string keys for template style and feature settings as public constants, so every
 * piece of code that reads a template's configuration uses one shared spelling for each setting.
 * The class has no methods or state, and each value is only a key. Most values begin with
 * "attrs/", while others such as userTemplateSet, UserCenterType, FeedbackType and mainModule are
 * bare names, so the prefix is part of the key and must stay exactly as written. Several values
 * differ from their identifiers in case or wording, and a lookup matches the string value, not the
 * Java name.
 */
package com.zenbefen.android.factory.constants;

/**
 * 各个模板样式字段配置
 */

public class TemplateConstants {
    //模板更新哪些模块
    public static final String userTemplateSet = "userTemplateSet";
    /**
     * appJumpStyle and playerType carry the "attrs/" prefix, unlike userTemplateSet above, which
     * is a bare key.
     */
    public static final String appJumpStyle = "attrs/appJumpStyle";
    public static final String playerType = "attrs/playerType";
    //精彩区-->用于区分直播和点播的字段
    public static final String tvLive = "attrs/watchTV";
    public static final String radioLive = "attrs/listenRadio";
    /**
     * radioVod holds "attrs/radioLive" and tvVod below holds "attrs/TVLive", so the word in each
     * value differs from the identifier's suffix; renaming either identifier leaves the key
     * unchanged, but editing the string breaks the match.
     */
    public static final String radioVod = "attrs/radioLive";
    public static final String tvVod = "attrs/TVLive";
    /**
     * The keys from here to menuActualHeight share the "attrs/menu" prefix and form one group of
     * bottom menu settings.
     */
    public static final String menuBackgroundColor = "attrs/menuBackgroundColor";
    public static final String menuDividerColor = "attrs/menuDividerColor";
    public static final String menuHeight = "attrs/menuHeight";
    public static final String menuIconSize = "attrs/menuIconSize";
    public static final String menuTextNormalColor = "attrs/menuTextNormalColor";
    public static final String menuTextPressColor = "attrs/menuTextPressColor";
    public static final String menuTextSize = "attrs/menuTextSize";
    public static final String menuDividerHeight = "attrs/menuDividerHeight";
    /**
     * menuActualHeight is a separate key from menuHeight above, so the two can hold different
     * values.
     */
    public static final String menuActualHeight = "attrs/menuActualHeight";
    /**
     * The value is all lower case ("attrs/tabmoduleselectcolor") although the identifier is camel
     * case, so a case-sensitive lookup needs this exact spelling.
     */
    public static final String tabModuleSelectColor = "attrs/tabmoduleselectcolor";
    // 配色方案
    public static final String colorScheme = "attrs/colorScheme";
    //topback 页面显示的背景
    public static final String globalBackground = "attrs/globalBackground";
    public static final String newsDetailVideoCache = "attrs/newsDetailVideoCache";
    public static final String heightWidthRatio = "attrs/heightWidthRatio";
    /**
     * The identifier uses an underscore, but its key keeps the same underscore form,
     * "attrs/push_type".
     */
    public static final String push_type = "attrs/push_type";
    public static final String startAppLoginFirst = "attrs/startAppLoginFirst";
    public static final String movieNext = "attrs/movieNext";
    //回流规则 TabBar（跳转到某个tab） APPList（跳转到某个应用）
    public static final String exitType = "attrs/exitType";
    /**
     * Its value follows the identifier exactly after the "attrs/" prefix.
     */
    public static final String modularCustomizationLink = "attrs/modularCustomizationLink";
    //usercentertype 用户链接类型
    public static final String userCenterType = "UserCenterType";
    //分享样式 1 网络图片 2 手机截图
    public static final String shareTypeForNew = "attrs/shareStyle";
    /**
     * The identifier share_label maps to the camel-case value "attrs/shareLabel".
     */
    public static final String share_label = "attrs/shareLabel";
    //订阅标签样式
    public static final String subscribeSign = "attrs/subscribeSign";
    //边框色
    public static final String listLineColor = "attrs/listLineColor";
    //背景色
    public static final String listBackgroundColor = "attrs/listBackgroundColor";
    //标题色
    public static final String listTitleColor = "attrs/listTitleColor";
    //简介色
    public static final String listBriefColor = "attrs/listBriefColor";
    /**
     * FeedbackType has no "attrs/" prefix, like UserCenterType above.
     */
    public static final String FeedbackType = "FeedbackType";
    public static final String daftDigg = "attrs/daftDigg";
    public static final String daftKeywordsSearch = "attrs/daftKeywordsSearch";
    public static final String daftBullet = "attrs/daftBullet";

    /**
     * The value uses mixed case, "attrs/UserCenterSign", unlike the all-capitals identifier.
     */
    public static final String USERCENTERSIGN = "attrs/UserCenterSign";
    //下拉刷新样式
    public static final String HGRefreshStyle = "attrs/HGRefreshStyle";
    //用于是否支持登陆的view
    public static final String showAuthEntranceInMain = "attrs/showAuthEntranceInMain";

    //详情页样式 1 全屏样式  2 经典样式
    public static final String contentDetailStyle = "attrs/contentDetailStyle";

    /**
     * This value uses underscores and has no "attrs/" prefix, unlike the neighbouring style keys.
     */
    public static final String commentCountStyle = "comment_count_style";

    // 控制阅读数样式(列表和详情页)
    public static final String readNewsStyle = "attrs/readNewsStyle";

    //分享是否带前缀
    public static final String addSharePrefixforContent = "attrs/addSharePrefixforContent";

    /**
     * moduleListTopDistance and mainModule are bare keys without the "attrs/" prefix.
     */
    public static final String moduleListTopDistance = "moduleListTopDistance";

    // 模块分隔线颜色
    public static final String moduleSeparatorLineColor = "moduleSeparatorlineColor";
    // 模块分隔线宽度
    public static final String moduleSeparatorLineWidth = "moduleSeparatorlineWidth";
    public static final String mainModule = "mainModule";

    /**
     * The value "attrs/button_backgroundcolor" uses an underscore and lower case, so it does not
     * follow the identifier's spelling.
     */
    public static final String BUTTONBACKGROUNDCOLOR = "attrs/button_backgroundcolor";
    public static final String NEW_REPORT_LINK = "attrs/newReportLink";

    // 图标大小百分比
    public static final String moduleSizePercent = "moduleSizePercent";
    // tabBar样式
    public static final String tabStyle = "attrs/tabStyle";
    // tabBar 是否显示小红点
    public static final String showTabbarPoint = "attrs/showTabbarPoint";
    // 用户信息自定义高度
    public static final String userInfoHeight = "userInfoHeight";
    // 登录方式 1 短信 2 密码
    public static final String userLoginType = "attrs/userLoginType";
    // menu 左上右下简介长度
    public static final String menuItemHeight = "menuItemHeight";
    /**
     * Together with menuItemHeight above, menuTopHeight and menuBottomHeight are bare keys, with
     * no "attrs/" prefix.
     */
    public static final String menuTopHeight = "menuTopHeight";
    public static final String menuBottomHeight = "menuBottomHeight";

    // 图标和字体与线的距离
    public static final String navigate_magin_percent = "attrs/navigate_magin_percent";
    /**
     * 1（默认）：正常显示  2：长按显示图片，点击卡片进入详情
     */
    public static final String tabBarInteractiveModelStyle = "attrs/tabBarInteractiveModelStyle";

    // 系统通知栏的颜色
    public static final String statusbar_color = "attrs/statusbar_color";
    // 系统分享
    public static final String share_plant = "attrs/share_plant";

    /**
     * spotIsSupportCollect is prefixed with "attrs/", while the nearby show_menu_navigate and
     * showUserInfo values are bare.
     */
    public static final String spotIsSupportCollect = "attrs/spotIsSupportCollect";

    /**
     * 是否显示菜单导航
     */
    public static final String showMenuNavigate = "show_menu_navigate";

    /**
     * 是否显示用户名称
     */
    public static final String showUserInfo = "showUserInfo";

    /**
     * 封面设置边距
     */
    public static final String navigateMaginLeft = "attrs/navigate_magin_left";
    /**
     * drawer List item的高度
     */
    public static final String drawerLeftListItemHight = "drawerLeftListItemHight";

    /**
     * cloudCollection and ad_style both carry the "attrs/" prefix, and ad_style keeps its
     * underscore in the value.
     */
    public static final String cloudCollection = "attrs/cloudCollection";
    public static final String ad_style = "attrs/ad_style";
    //是否显示刷新广告
    public static final String hasRefreshAdvertisement = "attrs/hasRefreshAdvertisement";

    // 城市位置经纬度临时存储
    public static final String city_longitude = "attrs/city_longitude";
    public static final String city_latitude = "attrs/city_latitude";

    /**
     * pushNoticeBgColor is prefixed with "attrs/".
     */
    public static final String pushNoticeBgColor = "attrs/pushNoticeBgColor";

    /**
     * The key is the plain word "debug" under the "attrs/" prefix.
     */
    public static final String debug = "attrs/debug";
    //控制底部menu颜色值透明度
    public static final String menuBackgroundColorAlpha = "menuBackgroundColorAlpha";
    /**
     * Each background color key from here on has a matching key with an Alpha suffix (top, bottom,
     * pressed item, normal item). The menuBackgroundColorAlpha key above is bare, while its color,
     * menuBackgroundColor, is "attrs/"-prefixed.
     */
    public static final String menuTopBgColor = "menuTopBgColor";
    public static final String menuTopBgColorAlpha = "menuTopBgColorAlpha";
    public static final String menuBottomBgColor = "menuBottomBgColor";
    public static final String menuBottomBgColorAlpha = "menuBottomBgColorAlpha";
    public static final String menuItemBgPressColor = "menuItemBgPressColor";
    public static final String menuItemBgPressAlpha = "menuItemBgPressAlpha";
    public static final String menuItemBgNormalColor = "menuItemBgNormalColor";
    public static final String menuItemBgNormalAlpha = "menuItemBgNormalAlpha";
    /**
     * menuCheckedColor has no matching Alpha key, unlike the color keys before it.
     */
    public static final String menuCheckedColor = "menuCheckedColor";
    public static final String hideLoginNovel = "attrs/hideLoginNovel";

    //right menu colors
    public static final String rightmenuTextNormalColor = "rightmenuTextNormalColor";

    /**
     * The value keeps the identifier's spelling, "inviteCodeForRegistr", so the identifier and the
     * key must change together.
     */
    public static final String inviteCodeForRegistr = "attrs/inviteCodeForRegistr";
    public static final String canShowQuickEntry = "attrs/canShowQuickEntry";
    /**
     * textDetailsDatabaseCacheTime is a bare key with no "attrs/" prefix.
     */
    public static final String textDetailsDatabaseCacheTime = "textDetailsDatabaseCacheTime";

    /**
     * Note the case here: navbarDividerColor maps to "attrs/navbarDividerColor", but
     * navBarBackground below uses a capital B.
     */
    public static final String navbarDividerColor = "attrs/navbarDividerColor";

    public static final String navBarBackground = "attrs/navBarBackground";
    /**
     * The identifier navbarTitlePosition has a lower-case b, but its value is
     * "attrs/navBarTitlePosition".
     */
    public static final String navbarTitlePosition = "attrs/navBarTitlePosition";
    public static final String navBarTitleColor = "attrs/navBarTitleColor";
    public static final String weatherFontTextColor = "attrs/weatherFontTextColor";
    public static final String isCloudServicesWeather = "attrs/isCloudServicesWeather";

    public static final String left_menu_url = "left_menu_url";
    /**
     * moduleNavTitleColor holds the same value as navBarTitleColor, "attrs/navBarTitleColor", so
     * both constants read one setting.
     */
    public static final String moduleNavTitleColor = "attrs/navBarTitleColor";

    /**
     * The value keeps the lower-case "color" of the identifier, "attrs/webNavTextcolor".
     */
    public static final String webNavTextcolor = "attrs/webNavTextcolor";
    // webview 样式
    public static final String webviewstyle = "attrs/webViewStyle";


    //显示定位信息
    public static final String showWeatherInfo = "showWeatherInfo";
    /**
     * showWeather and showWeatherInfo are separate bare keys, so each can be set on its own.
     */
    public static final String showWeather = "showWeather";

    public static final String messageType = "messageType";

    //ui_uniqueid 用于模板统一标记
    public static final String ui_uniqueid = "ui_uniqueid";

    /**
     * The value starts in lower case, "attrs/shouldShowNavLogo", while the identifier
     * ShouldShowNavLogo starts in upper case.
     */
    public static final String ShouldShowNavLogo = "attrs/shouldShowNavLogo";

    public static final String webviewDownRefresh = "attrs/webviewDownRefresh";

    //模块是否定制化
    public static final String hasModuleCustomization = "hasModuleCustomization";

    //是否可以进行投屏
    public static final String hasScreenProjectionFunction = "hasScreenProjectionFunction";

    //是否显示抽屉右侧灰色遮罩
    public static final String showDrawerShade = "showDrawerShade";

    //草稿箱是否显示日夜模切换
    public static final String showDraftNigthModeBtn = "showDraftNigthModeBtn";

    /**
     * uploadProgressColor is a bare key with no "attrs/" prefix.
     */
    public static final String uploadProgressColor = "uploadProgressColor";

    //配置下载
    public static final String config_download = "config_download";

}
