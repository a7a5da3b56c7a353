/*
 * Declares string constants for the help feature, with no methods or state. Most values are
 * lowercase and underscored, many with a seekhelp_ prefix; two are "attrs/..." paths in the same
 * form as EventModuleData's.
 */
package com.zenbefen.android.factory.constants;

public class HelpApi {
    /**
     * 求助入口
     */
    public static final String HELP = "help";
    /**
     * Values are stored as written ("exper", "myselft"), and string matches must use these exact
     * spellings.
     */
    public static final String EXPER = "exper";
    public static final String MYHELP = "myhelp";
    public static final String MYSELFT = "myselft";

    //常带的字段
    public static final String SendHelpToModuleSign = "attrs/SendHelpToModuleSign";
    /**
     * Like SendHelpToModuleSign, the value is an "attrs/" path, not a plain key, and differs in
     * form from the other fields here.
     */
    public static final String columnSet = "attrs/columnSet";

    /**
     * 列表页
     */
    public static final String SEEKHELP = "seekhelp";

    /**
     * 个人帐号
     */
    public static final String SEEKHELP_ACCOUNT = "seekhelp_account";
    /**
     * 个人帐号回复
     */
    public static final String SEEKHELP_ACCOUNT_SHOW_REPLY = "seekhelp_account_show_reply";
    /**
     * 个人帐号未回复
     */
    public static final String SEEKHELP_ACCOUNT_SHOW_UNREPLY = "seekhelp_account_show_unreply";
    /**
     * 个人帐号信息
     */
    public static final String SEEKHELP_ACCOUNT_DETAIL = "seekhelp_account_detail";
    /**
     * 关注
     */
    public static final String SEEKHELP_ATTENTION_CREATE = "seekhelp_attention_create";
    /**
     * 取消关注
     */
    public static final String SEEKHELP_ATTENTION_DELETE = "seekhelp_attention_delete";
    /**
     * 热门
     */
    public static final String HOT = "hot";
    /**
     * 我的回答
     */
    public static final String MYANSWER = "myanswer";
    /**
     * 我的关注
     */
    public static final String MYATTENTION = "myattention";
    /**
     * 最新
     */
    public static final String DYNAMIC = "dynamic";
    /**
     * 答题奖分类排序
     */
    public static final String ACCOUNT_SORT = "account_sort";
    /**
     * 我的求助点赞
     */
    public static final String SEEKHELP_TOP_STAMP = "seekhelp_top_stamp";
    /**
     * 我的求助标签
     */
    public static final String SEEKHELP_TAGS = "seekhelp_tags";
    /**
     * 创建一个求助
     */
    public static final String SEEKHELP_CREATE = "seekhelp_create";
    /**
     * 求助详情
     */
    public static final String SEEKHELP_DETAIL = "seekhelp_detail";
    /**
     * 专家回答
     */
    public static final String SEEKHELP_ALREADY_ANSWER = "seekhelp_already_answer";
    /**
     * 专家未回答
     */
    public static final String SEEKHELP_UNANSWER = "seekhelp_unanswer";
    /**
     * 专家隐私数据
     */
    public static final String SEEKHELP_CONCEAL_ABOUT = "conceal_about";
    /**
     * 求助评论创建
     */
    public static final String SEEKHELP_COMMENT_CREATE = "seekhelp_comment_create";
    /**
     * 求助评论查询
     */
    public static final String SEEKHELP_COMMENT = "seekhelp_comment";
    /**
     * 求助自身评论列表数据
     */
    public static final String SEEKHELP_SELFCOMMENT = "seekhelp_selfcomment";
    /**
     * 回答创建
     */
    public static final String SEEKHELP_JOINT_CREATE = "seekhelp_joint_create";
    /**
     * 回答删除
     */
    public static final String SEEKHELP_JOINT_DELETE = "seekhelp_joint_delete";
    /**
     * 回答采纳
     */
    public static final String SEEKHELP_SELECT_ANSWER = "seekhelp_select_answer";
    /**
     * 回答评论
     */
    public static final String SEEKHELP_JOINT = "seekhelp_joint";
}
