/*
 * Request names for hotShot posts, comments, forums, users and configuration, kept as plain string
 * constants so callers share one spelling.
 */
package com.zenbefen.android.factory.constants;

public class HotShotApi {

	public static final String HOTSHOT_POST_PRAISE = "hotShot_post_praise";
	public static final String HOTSHOT_POST_CREATE = "hotShot_post_create";
	public static final String HOTSHOT_POST_DELETE = "hotShot_post_delete";
	public static final String HOTSHOT_POST_UPDATE = "hotShot_post_update";
	/**
	 * This value alone starts with lowercase "hotshot"; string matches are case-sensitive, so keep
	 * it spelled exactly.
	 */
	public static final String HOTSHOT_FORUM_MANAGEFORUMS = "hotshot_forum_manageforums";
	public static final String HOTSHOT_POST_DETAIL = "hotShot_post_detail";
	public static final String HOTSHOT_POST_COMMENT = "hotShot_post_comment";
	public static final String HOTSHOT_POST_DELETE_COMMENT = "hotShot_post_delete_comment";
	public static final String HOTSHOT_GET_POST_COMMENT = "hotShot_get_post_comment";
	public static final String HOTSHOT_GET_USER = "hotShot_get_user";
	public static final String HOTSHOT_CONFIGSET = "hotShot_configSet";
	public static final String HOTSHOT_READILY_TAKE = "hotShot_readily_take";
}
