/*
 * Declares string constants with no methods or state. The HELP2_ values are CamelCase names, and
 * the rest are lowercase keys, except for a few capitalised ones.
 */
package com.zenbefen.android.factory.constants;

public class HelpConstants {
    public static final String HELP2_DETAIL = "ModHelpStyle2Detail";
    public static final String HELP2_EDIT = "ModHelpStyle2Edit";
    public static final String HELP2_SEARCH = "ModHelpStyle2Search";
    public static final String HELP2_CREATE_COMMENT = "ModHelpStyle2CreateComment";
    public static final String HELP2_PROTOCOL = "ModHelpStyle2Protocol";
    public static final String HELP2_EXPERT_REPLY = "ModHelpStyle2ExpertReply";

    public static final String ANSWER_SUCCESS = "answer_success";//回答成功
    /**
     * "Id" is capitalised, so it does not equal Constants.ID or EventConstants.ID ("id").
     */
    public static final String ID = "Id";
    public static final String NAME = "ExpertStr";
    public static final String URL = "url";
    public static final String SEEKHELP_ACCOUNT_ID = "seekhelp_account_id";
    public static final String SORT_ID = "SortId";

}
