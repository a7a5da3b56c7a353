/*
 * Declares string constants with no methods or state. Most carry a bbs_ prefix, and the short
 * tab-like values at the top repeat words used in Constants.
 */
package com.zenbefen.android.factory.constants;

public class EventApi {

    /**
     * LIFE and MESSAGE hold the same values as Constants.LIFE and Constants.Message, while
     * HotLineApi maps these names to "hotline" and "info".
     */
    public static final String EVENT = "event";
    public static final String LIFE = "life";
    public static final String HOTSHOT = "hotshot";
    public static final String MESSAGE = "message";
    public static final String MINE = "mine";

    public static final String BBS_POST_INDEX = "bbs_post_index";
    public static final String BBS_POST_DETAIL = "bbs_post_detail";
    public static final String BBS_POST_CREATE = "bbs_post_create";
    public static final String BBS_POST_UPDATE = "bbs_post_update";
    public static final String BBS_POST_PRAISE = "bbs_post_praise";
    public static final String BBS_POST_DELETE_COMMENT = "bbs_post_delete_comment";
    public static final String BBS_GET_POST_COMMENT = "bbs_get_post_comment";
    public static final String BBS_TYPE_LIST = "bbs_type_list";
    public static final String BBS_CONFIGSET = "bbs_configSet";

    /**
     * The value is "bbs_post_update_type", without the second "post" in the field name, so literal
     * matches must use the value.
     */
    public static final String BBS_POST_UPDATE_POST_TYPE = "bbs_post_update_type";

    public static final String BBS_NOTICE_SHOW = "bbs_notice_show";
    /**
     * 活动
     */

    public static final String BBS_GET_ENROLL_LIST = "bbs_get_enroll_list";    //活动链表
    public static final String BBS_ENROLL_DETAIL = "bbs_enroll_detail";    //活动详情
    public static final String BBS_FORUM_FOR_POST = "bbs_forum_for_post";   //发布
    public static final String BBS_ENROLL_CREATE = "bbs_enroll_create";   //创建
    public static final String BBS_GET_ENROLL_RULES = "bbs_get_enroll_rules";  //规则和介绍接口
    /**
     * Mixed case inside the value ("ManageForums") must match exactly, as in
     * HotLineApi.GHL_FORUM_MANAGEFORUMS.
     */
    public static final String BBS_FORUM_MANAGEFORUMS = "bbs_forum_ManageForums";
    public static final String BBS_GET_ENROLL_AUDIT_LIST = "bbs_get_enroll_audit_list";  //参加者列表
    public static final String BBS_UPDATE_ENROLL_STATUS = "bbs_update_enroll_status";  //更新参加状态
    public static final String BBS_ACTIVITY_EDIT = "bbs_activity_edit";  //活动编辑
    public static final String BBS_ACTIVITY_EDIT_DETAIL = "bbs_activity_edit_detail";  //活动编辑详情
    public static final String BBS_ACTIVITY_EDIT_UPDATE = "bbs_activity_edit_update";  //活动编辑更新

    /**
     * 我的
     */
    public static final String SHOW_MY_ENROLL = "show_my_enroll";

    /**
     * Holds a bbs_ prefix that SHOW_MY_ENROLL above lacks.
     */
    public static final String BBS_SHOW_MY = "bbs_show_my";
}
