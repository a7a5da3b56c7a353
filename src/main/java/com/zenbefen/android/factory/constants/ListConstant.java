/*
 * Names the style settings of a list view, such as font colors and sizes, line spacing and line
 * counts, margins, image ratios, and which counters, tags and dates to show. Each constant is a
 * bare key with no "attrs/" prefix, unlike the ModuleData key classes beside it. Most values
 * repeat the field name, but several do not: clickNumDisplayMode holds "showClickImage", SHOW_TAG
 * holds "showTag", TAG_TYPE holds "tagType" and SHOW_ACTION_MORE holds "is_show_more". Renaming a
 * field leaves its key unchanged, while editing a value changes the key itself.
 */
package com.zenbefen.android.factory.constants;

public class ListConstant {

    public static final String LIST = "";

    /**
     * 简介内容字体颜色
     */
    public static final String briefFontColor = "briefFontColor";
    /**
     * 简介内容字体大小
     */
    public static final String briefFontSize = "briefFontSize";

    /**
     * 全局背景
     */
    public static final String globalbackground = "globalbackground";
    /**
     * 标题行距
     */
    public static final String titleLineDistance = "titleLineDistance";
    /**
     * 简介行距
     */
    public static final String briefLineDistance = "briefLineDistance";
    /**
     * 标题行数
     */
    public static final String titleLineNum = "titleLineNum";
    /**
     * 简介行数
     */
    public static final String briefLineNum = "briefLineNum";
    /**
     * 变成时间格式
     */
    public static final String changeTimeFormat = "changeTimeFormat";
    /**
     * 是否显示点击数
     */
    public static final String showClickNum = "showClickNum";

    /**
     * 栏目内间距上方
     */
    public static final String contentTopDistance = "contentTopDistance";
    /**
     * 间隔色
     */
    public static final String spacingColor = "spacingColor";

    /**
     * 标题对齐
     */
    public static final String titleAlign = "titleAlign";
    /**
     * 是否显示简介
     */
    public static final String showBrief = "showBrief";
    /**
     * 标题字体颜色
     */
    public static final String titleFontColor = "titleFontColor";
    /**
     * 标题字体大小
     */
    public static final String titleFontSize = "titleFontSize";
    /**
     * 内容背景颜色
     */
    public static final String contentBgColor = "contentBgColor";
    /**
     * 内容外侧边距
     */
    public static final String contentOutSideDistance = "contentOutSideDistance";
    /**
     * 显示标题
     */
    public static final String showTitle = "showTitle";
    /**
     * 滚动视频图片
     */
    public static final String showMarqueePic = "showMarqueePic";
    /**
     * 左右边距
     */
    public static final String contentSideDistance = "contentSideDistance";
    /**
     * 是否显示图集数量
     */
    public static final String showTujiNum = "showTujiNum";

    /**
     * 点击固定文字
     */
    public static final String clickText = "clickText";
    /**
     * 标题头部高度
     */
    public static final String titleTopHeight = "titleTopHeight";
    /**
     * 标题尾部高度
     */
    public static final String titleFootHeight = "titleFootHeight";
    /**
     * 分割线颜色
     */
    public static final String contentLineColor = "contentLineColor";
    /**
     * 简介距标题距离
     */
    public static final String spaceBriefToTitle = "spaceBriefToTitle";
    /**
     * logo图片位置
     */
    public static final String logoImageAlign = "logoImageAlign";
    /**
     * 内容顶部线条颜色
     */
    public static final String contentTopLineColor = "contentTopLineColor";
    /**
     * 内容外顶部距离
     */
    public static final String contentOutTopDistance = "contentOutTopDistance";
    /**
     * 显示LOGO图片
     */
    public static final String showLogoImage = "showLogoImage";
    /**
     * 图片宽度所占屏幕比例
     */
    public static final String imageWidthAsScreenRatio = "imageWidthAsScreenRatio";
    /**
     * 图片圆角角度
     */
    public static final String indexPicRadian = "indexPicRadian";
    /**
     * 左右两边留白距离
     */
    public static final String horizontalSpacing = "horizontalSpacing";
    /**
     * 点击量显示方式
     */
    public static final String clickNumDisplayMode = "showClickImage";
    /**
     * 显示时间
     */
    public static final String showDate = "showDate";
    /**
     * 宫格显示列数
     */
    public static final String gridColumn = "gridColumn";
    /**
     * 宫格内间距
     */
    public static final String verticalSpacing = "verticalSpacing";
    /**
     * 显示标签
     */
    public static final String SHOW_TAG = "showTag";
    /**
     * 标签样式
     */
    public static final String TAG_TYPE = "tagType";

    /**
     * 是否显示点赞数
     */
    public static final String showPraiseNum = "showPraiseNum";
    /**
     * 是否显示来源
     */
    public static final String showSource = "showSource";
    /**
     * 图片高度与宽度比例
     */
    public static final String imageHeightAsWidthRatio = "imageHeightAsWidthRatio";
    /**
     * 播放图标宽度
     */
    public static final String playIconWidth = "playIconWidth";
    /**
     * 评论数显示方式
     */
    public static final String commentNumDisplayMode = "commentNumDisplayMode";

    /**
     * This is a separate key from commentNumDisplayMode above, so each can be set without the
     * other.
     */
    public static final String showCommentsNum = "showCommentsNum";

    /**
     * 显示点赞数量
     */
    public static final String SHOW_LIKE_NUM = "showLikeNum";

    /**
     * The key ends in "Btn", which the field name leaves out, so config data must use
     * "showDeleteLikeBtn".
     */
    public static final String SHOW_DELETE_LIKE = "showDeleteLikeBtn";

    /**
     * This key is snake_case with an "is_" prefix, unlike the camelCase keys above, so match it
     * exactly as spelled.
     */
    public static final String SHOW_ACTION_MORE = "is_show_more";
}
