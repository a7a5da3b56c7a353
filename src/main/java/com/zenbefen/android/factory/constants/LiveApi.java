/*
 * Request and page names for live channels, program lists, interactive-live chat and the live
 * detail pages, plus two mutable flags for live notices. LiveUtil.goLiveDetail joins the page
 * names here into jump targets.
 */
package com.zenbefen.android.factory.constants;

public class LiveApi {

	/**
	 * 频道
	 */
	public static final String CHANNEL = "channel";
	/**
	 * 节目单
	 */
	public static final String PROGRAM = "program";
	/**
	 * 频道详情
	 */
	public static final String CHANNEL_DETAIL = "channel_detail";
	/**
	 * 详情中当前频道的节目专题列表
	 */
	public static final String CHANNEL_CUR_TOPIC = "channel_curr_topic";
	/**
	 * 电视直播列表
	 */
	public static final String CHANNEL_TV = "channel_tv";
	/**
	 * 广播直播列表
	 */
	public static final String CHANNEL_GB = "channel_gb";
	/**
	 * 节点
	 */
	public static final String CHANNEL_NODE = "channel_node";
	/**
	 * 节点下的内容列表
	 */
	public static final String CCOLUMN = "ccolumn";
	
	public final static String LIVE_PRAISE = "live_praise";//互动直播 收藏点赞
	
	public final static String GET_CHATROOM_MESSAGE = "get_chatroom_messages";//互动直播聊天室消息
	
	/**
	 * This differs from GET_CHATROOM_MESSAGE only by the "_new" suffix on the value.
	 */
	public final static String GET_CHATROOM_MESSAGE_NEW = "get_chatroom_messages_new"; //互动直播聊天室消息

	public final static String REPLAY_MESSAGE = "replay_message";// 互动直播 发言

	/**
	 * The constant names spell "REFRRESH", but the values are "refresh_liveid" and
	 * "refresh_vodid".
	 */
	public final static String REFRRESH_LIVE_ID = "refresh_liveid";// 刷新liveid

	public final static String REFRRESH_VOD_ID = "refresh_vodid";// 刷新回放id

	
	public final static String LIVE_DETAIL = "LiveDetail";
	
	public final static String LIVE_SPOT_DETAIL = "LiveSpotDetail";
	
	/**
	 * LiveUtil.goLiveDetail picks this page when the module's liveDetailStyle is "1", and
	 * LIVE_DETAIL for every other style.
	 */
	public final static String LIVE_NEW_DETAIL = "LiveNewDetail";
	
	public final static String liveSpotSlider = "live_spot_slider";
	
	/**
	 * These are non-final and app-wide, so any code can change them; they start at false and 0
	 * when the class loads.
	 */
	public static boolean LIVE_NOTICE_SHOW = false;
	
	public static int LIVE_NOTICE_NUM = 0;

}
