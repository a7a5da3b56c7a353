/*
 * Shows one hotline post with its official answers and a paged comment list, and lets the viewer
 * like, favorite, share, report, reply to, delete and rate it. The post id comes from the
 * launching bundle; getDataFromNet loads the detail and setDataToView draws it into the list
 * header, while onLoadMore pages comments into HotLineDetailsAdapter and getReplayDataFromNet
 * rebuilds the question-and-answer blocks. The adapter reports back through two Handlers:
 * record_handler drives one shared MediaPlayer for comment audio, and pop_handler opens the bottom
 * action menu for a row. A broadcast receiver, login callbacks and event-bus events can trigger
 * these same loads, and the logged-in user is read from Variable at each check.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.HotLineCreateQuestionDialog.OnSubmitCallBack;
import com.zenbefen.android.factory.adapter.HotLineDetailsAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.BrowsingRecordBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.HotLineDepartmentBean;
import com.zenbefen.android.factory.bean.HotLineDetailsBean;
import com.zenbefen.android.factory.bean.HotLineDetailsCommentBean;
import com.zenbefen.android.factory.bean.HotLineQuestionBean;
import com.zenbefen.android.factory.bean.HotLineVideoBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.LikeBean;
import com.zenbefen.android.factory.constants.HotLineConstants;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modhotlinestyle1.R;
import com.zenbefen.android.factory.ui.views.HotLineAutoNextLineLinearlayout;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil.ErrorResponseListener;
import com.zenbefen.android.factory.util.DataRequestUtil.SuccessResponseListener;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.FavoriteUtil.HandleFavor;
import com.zenbefen.android.factory.util.FavoriteUtil.IsFavor;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HotLineJsonParse;
import com.zenbefen.android.factory.util.HotLineRequestUtil;
import com.zenbefen.android.factory.util.HotLineUtil;
import com.zenbefen.android.factory.util.LikeDbUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.CommunityAudioViewLayout;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.factory.widget.MMAlert.OnDialogClick;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.factory.widget.CustomToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HandlerLeak is suppressed because pop_handler and record_handler are anonymous Handler
 * subclasses that hold a reference to this activity.
 */
@SuppressLint({ "InflateParams", "HandlerLeak", "NewApi" })
public class ModHotLineStyle1Detail1Activity extends BaseSimpleActivity implements DataLoadListener{
	// What-code shared with record_handler; 4 makes that handler reload comments from offset 0.
	public static final int DETELE_COMMENT = 4;
	// Action-bar menu ids: 7 tags the more-menu view and 8 the edit icon, and onMenuClick switches
	// on 8.
	public static final int MORE_OPERATE = 7;
	public static final int OWERN_OPERATE = 8;
	public static final int DETAULT_COUNT = 20;
	private ListViewLayout mListView;
	private HotLineDetailsAdapter adapter;
	private HotLineDetailsBean detailBean;
	// Holds only the most recent page parsed in onLoadMore, not every comment shown in the
	// adapter.
	private ArrayList<HotLineDetailsCommentBean> commentList;
	private String postId;
	private TextView header_title,header_commentNum,header_time,header_content,header_user_name,header_location_tv,header_praise_tv;
	private LinearLayout header_main_ll,header_pic_ll,header_audio_ll,header_location_ll,header_attention_ll,header_video_ll;
	private CircleImageView header_user_photo;
	private View header_title_line;
	private CommunityAudioViewLayout audio_layout;
	private HotLineAutoNextLineLinearlayout header_attention_autoll;
	private ImageView detailFooterLike,header_like_iv,video_item_iv;
	private TextView detailFooterComment;
	// These are copied from the detail bean in setDataToView. status starts as the bundle's value
	// and is replaced once the detail loads, and isClickIn checks it before sharing, liking,
	// favoriting or commenting.
	private String hot,top,essence,post_forum_title,status;
	// isFavor mirrors the local favorite table and is refreshed in onResume; isLike starts from
	// LikeDbUtil in initViews and is toggled by likeAction.
	private boolean isFavor = false;
	private boolean isLike = false;
	private View detailHeaderView;
	// What-codes for record_handler, which reads the audio URL from msg.obj and the row position
	// from msg.arg1.
	public static final int STATE_PLAY = 0;// 播放
	public static final int STATE_PLAYING = 1;// 正在播放
	public static final int STATE_PAUSE = 2;// 播放暂停
	public static final int STATE_STOP = 3;// 播放停止
	private PopupWindow pop;
	private View manage_view,manage_top_view,manage_top_view_forchild;
	private LinearLayout manage_ll_main,manage_ll_forchild;
	private TextView manage_button_top,manage_collect,manage_share,manage_report;
	private TextView manage_button_top_forchild,manage_collect_forchild,manage_share_forchild,manage_report_forchild;
	private TextView manage_button_cancel;
	// One player serves all comment audio; playRecord releases the previous player before creating
	// the next.
	private MediaPlayer player = null;
	private HotLineNoteReceiver receiver;
	// Context of the row that last opened the bottom menu. The menu's listeners act on these
	// fields rather than on the post fields, so showBottomPop must set them before the menu is
	// shown.
	private boolean pop_is_main;
	private String pop_id;
	private boolean pop_is_like;
	private String pop_report_content,post_content_for_report; 
	private String userId;
	private String url; 
	// false means ascending; setSortTv flips it and onLoadMore turns it into order_type=desc or
	// asc.
	private boolean isDesc = false;
	// Forums the logged-in user manages, filled by getManageData; the comment footer reads it to
	// choose the manager reply screen.
	private ArrayList<HotLineDepartmentBean> manageList;
	// "1" means the official reply was rated satisfied, "2" dissatisfied, and "" not yet rated.
	private String is_satisfied_state;
	private Animation anim_2;
	private LinearLayout adj_detail_layout,user_tab_ll;
	private TextView adj_tv_username,adj_tv_time,adj_tv_main,adj_tv_question;
	private CircleImageView adj_head_img;
	private ImageView adj_for_user_satisfied,adj_for_user_dissatisfied;
	private LinearLayout adj_for_user_ll;
	private TextView adj_buttom_tip;
	private RelativeLayout user_tab_content_rl;
	private ImageView user_tab_sort_iv;
	private TextView user_tab_sort_tv;
	private HotLineCreateQuestionDialog hotLineCreateQuestionDialog;
	// Id of the answer whose ask button was tapped last; the single question dialog's callback
	// posts under this id.
	private String questionFid;
	private LinearLayout hot_line_style1_answer_layout;
	// Rebuilt by getReplayDataFromNet; the first entry fills the header's built-in official block
	// and the rest become inflated blocks.
	private ArrayList<HotLineQuestionBean> hotLineQuestionBeanArrayList = new ArrayList<>();
	// Text form of the player's state, set to "play", "playing" or "pause" by record_handler.
	private String play;
	private int bt_color;
	private FrameLayout video_item_iv_fl;
	private LinearLayout hotlinenote_detail_footer_like_layout;
	// Numeric copy of the header comment count, so the receiver can bump the shown count by one
	// without a reload.
	private int num;
	// Expects msg.obj to be a Map of strings; is_liked and is_main count as true only when exactly
	// "1", so a missing key gives false.
	private Handler pop_handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Map<String, String> maps= (Map<String, String>) msg.obj;
			String user_id = maps.get("user_id");
			String id = maps.get("content_id");
			String report_content = maps.get("report_content");
			boolean liked = TextUtils.equals("1", maps.get("is_liked"));
			boolean is_main = TextUtils.equals("1", maps.get("is_main"));
			showBottomPop(id,user_id,is_main,liked,report_content);
		}
	};
	// Routes the adapter's audio and delete messages; any code not listed falls through to the
	// default branch and does nothing.
	private Handler record_handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case STATE_PLAY : {
				String url = msg.obj + "";
				int position = msg.arg1;
				try {
					playRecord(url, position);
					play = "play";
				} catch (Exception e) {
				}
				break;
			}
			
			// Resumes the existing player; with no player it falls back to the STATE_PLAY path and
			// builds a new one.
			case STATE_PLAYING : {
				if (player != null) {
					player.start();
					play = "playing";
				}else {
					String url = msg.obj + "";
					int position = msg.arg1;
					try {
						playRecord(url, position);
						play = "play";
					} catch (Exception e) {
					}
				}
				break;
			}
			
			case STATE_PAUSE : {
				if (player != null) {
					player.pause();
					play = "pause";
				}
				break;
			}
			
			// Stopping is a pause plus a rewind to 0, so the player stays alive and a later
			// STATE_PLAYING starts from the beginning.
			case STATE_STOP : {
				if (player != null) {
					player.pause();
					player.seekTo(0);
					play = "pause";
				}
				break;
			}
				
			// A deleted comment reloads the list from offset 0, which through onLoadMore also
			// reloads the header and the answers.
			case DETELE_COMMENT	:{
				onLoadMore(mListView, true);
				break;
			}

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	// Avatar side is 10% of the screen width: with Variable.WIDTH of 1080 it is 108 pixels.
	private int user_photo_size = (int)(Variable.WIDTH*0.1);
	// Last list passed to setJointData, kept so likeAction can redraw the same names with the new
	// like icon.
	private ArrayList<String> currentJoinData = new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotline_detail_layout);
		
		// Button colour for the ask buttons comes from the module's button_backgroundcolor,
		// falling back to the global colorScheme.
		bt_color = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", ""));
		anim_2 = AnimationUtils.loadAnimation(mContext, R.anim.zan_scale);
		// getBundleData must run before initViews, which reads postId for the like lookup, and
		// initHeader must run before it too, because initViews hands detailHeaderView to the list.
		getBundleData();
		initMyActionBar();
		initActionBarProgressBar();
		initHeader();
		initViews();
		// Listeners are attached only after both the header and the main views have been looked
		// up.
		setLisetents();
		HotLineRequestUtil.getBaseConfig(mContext,api_data);
		// Full load: getDataFromNet(true) renders the header and then calls onLoadMore, which
		// starts the comment and answer requests.
		getDataFromNet(true);
		registerBroadCast();
		
		// Both registrations are paired with unregister calls in onDestroy.
		LoginUtil.getInstance(mContext).register(this);
		EventUtil.getInstance().register(this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Another post comes in the new intent's own bundle, and is loaded.
		setIntent(intent);
		bundle = intent.getBundleExtra("extra");
		getBundleData();
		getDataFromNet(true);
	}
	
	@Override
	public void onEventMainThread(EventBean event) {
		super.onEventMainThread(event);
		// A successful refresh event from the bbs module reloads comments, header and answers.
		if (EventUtil.isEvent(event, "bbs_sign", "EVENTBUS_ACTION_SUCCESS_REFRESH")) {
			onLoadMore(mListView, true);
		}
		
		// Only official-reply events tagged with this module's sign reach here; false reloads the
		// header without the comment list.
		if(EventUtil.isEvent(event, sign, "ghl_post_official_reply")){
			getDataFromNet(false);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the reply editor's shared data so a later editor does not reuse this post's
		// draft.
		HotLineReplyEditActivity.clearData();
		if(audio_layout!=null){
			audio_layout.unregisterReceiver(false);
		}
		if (player != null) {
			// The player is stopped and its reference dropped; record_handler and onPause check
			// for null before using it.
			player.stop();
			player = null;
		}
		if (receiver != null) {
			// Unregisters the receiver added in registerBroadCast and nulls it so a second call
			// cannot unregister twice.
			mContext.unregisterReceiver(receiver);
			receiver = null;
		}
		
		LoginUtil.getInstance(mContext).unregister(this);
		EventUtil.getInstance().unregister(this);
	}
	
	private void getBundleData() {
		// Reads the inherited bundle field, so onNewIntent replaces that field before calling
		// this.
		postId = bundle.getString("id");
		status = bundle.getString("status");
	}
	
	private void getReplayDataFromNet() {
		// Asks for the question and answer thread of this post; there is no error listener, so a
		// failed request leaves the current blocks as they are.
		String url = ConfigureUtils.getUrl(api_data, "question_list") + "&post_id=" + postId;
		mDataRequestUtil.request(url,new SuccessResponseListener() {

			@Override
			public void successResponse(String t) {
				// An invalid response empties the list, so addContentViews removes every answer
				// block and hides the container.
				if(!ValidateHelper.isValidData(mActivity, t, false)) {
					hotLineQuestionBeanArrayList.clear();
					addContentViews();
				}else {
					hotLineQuestionBeanArrayList.clear();
					hotLineQuestionBeanArrayList = HotLineJsonParse.getHotLineQuestionBeanList(t);
					addContentViews();
				}
			}
		}, null);
		
	}
	
	private void initHeader() {
		// The header is inflated once; initViews(View) looks up its children and setDataToView
		// fills them later.
		detailHeaderView = mLayoutInflater.inflate(R.layout.hotline_detail_header_layout, null);
		initViews(detailHeaderView);
	}
	
	private void initViews() {
		mListView = (ListViewLayout) findViewById(R.id.listView);
		// List background comes from the module's listBackground, white when unset.
		mListView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
		mListView.setListLoadCall(this);
		mListView.getListView().init(0, 0);
		mListView.setHeaderView(detailHeaderView);
		// The adapter gets both handlers so its rows can start audio and open the bottom menu
		// here.
		adapter = new HotLineDetailsAdapter(mContext,sign,fdb,record_handler,pop_handler);
		mListView.setAdapter(adapter);
		// Paging stays off until onLoadMore receives a page of at least 8 comments.
		mListView.getListView().setPullLoadEnable(false);
		
		hotlinenote_detail_footer_like_layout = (LinearLayout) findViewById(R.id.hotlinenote_detail_footer_like_layout);
		detailFooterLike = (ImageView) findViewById(R.id.hotlinenote_detail_footer_like);
		detailFooterComment = (TextView) findViewById(R.id.hotlinenote_detail_footer_comment);
		
		initPop();
		
		// The footer like icon starts from the local like table, not from the server, so it is
		// correct even before the detail loads.
		ArrayList<LikeBean> praiseNum = LikeDbUtil.getFooterLikeDate(fdb, Variable.SETTING_USER_ID, postId);
		if(praiseNum!=null && praiseNum.size()>0){
			ThemeUtil.setImageResource(mContext,detailFooterLike, R.drawable.hotline_note_detail_footer_like_active);
			isLike = true;
		}else {
			ThemeUtil.setImageResource(mContext,detailFooterLike, R.drawable.hotline_note_detail_footer_like);
			isLike = false;
		}
		// currentJoinData is still empty here, so this call clears the names row and hides it
		// until the detail arrives.
		setJointData(currentJoinData);
	}
	
	// One popup serves two menus: manage_ll_main for the post itself and manage_ll_forchild for a
	// comment; showBottomPop decides which one is visible.
	private void initPop() {
		manage_view = mLayoutInflater.inflate(R.layout.hotline_details_manage, null);
		manage_ll_main = (LinearLayout) manage_view.findViewById(R.id.manage_ll_main);
		manage_button_top = (TextView) manage_view.findViewById(R.id.manage_button_top);
		manage_top_view = manage_view.findViewById(R.id.manage_top_view);
		manage_collect = (TextView) manage_view.findViewById(R.id.manage_collect);
		manage_share = (TextView) manage_view.findViewById(R.id.manage_share);
		manage_report = (TextView) manage_view.findViewById(R.id.manage_report);
		
		manage_ll_forchild = (LinearLayout) manage_view.findViewById(R.id.manage_ll_forchild);
		manage_button_top_forchild = (TextView) manage_view.findViewById(R.id.manage_button_top_forchild);
		manage_top_view_forchild = manage_view.findViewById(R.id.manage_top_view_forchild);
		manage_collect_forchild = (TextView) manage_view.findViewById(R.id.manage_collect_forchild);
		manage_share_forchild = (TextView) manage_view.findViewById(R.id.manage_share_forchild);
		manage_report_forchild = (TextView) manage_view.findViewById(R.id.manage_report_forchild);
		
		manage_button_cancel = (TextView) manage_view.findViewById(R.id.manage_button_cancel);
		pop = new PopupWindow(mContext);
		pop.setContentView(manage_view);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.MATCH_PARENT);
		pop.setFocusable(true);
		pop.setTouchable(true);
		pop.setOutsideTouchable(true);
		pop.setAnimationStyle(R.style.AnimBottom);
		// The window background is fully transparent; the dim is painted on manage_view by
		// showBottomPop and removed by dissMissPop.
		ColorDrawable cd = new ColorDrawable(0x0000);
		pop.setBackgroundDrawable(cd);
		
		setPopViewListener();
	}
	
	private void setPopViewListener(){
		// Deletes the post itself with mode 2, 300 ms after the menu starts closing; deletePost
		// asks for confirmation before sending.
		manage_button_top.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dissMissPop();
				Util.getHandler(mContext).postDelayed(new Runnable() {
					@Override
					public void run() {		
						deletePost(2);
					}
				}, 300);
			}
		});
		
		manage_collect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goFaver();
				dissMissPop();
			}
		});
		
		manage_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(detailBean!=null){
					Bundle bundle = new Bundle();
					// isClickIn shows a review toast and skips sharing when the post is pending or
					// rejected.
					if (isClickIn(status)) {
						bundle.putString("title", detailBean.getTitle());
						bundle.putString("content", ShareUtils.getShareContent(detailBean.getContent()));
						bundle.putString("content_url", detailBean.getContent_url());
						// share_from is added only when a share notice is configured.
						if(!TextUtils.isEmpty(HotLineConstants.SHARE_NOTICE)){
							bundle.putString("share_from",HotLineConstants.SHARE_NOTICE);
						}
						// pic_url is always present in the bundle, as an empty string when the
						// post has no index picture.
						if(detailBean.getIndexpic()!=null && detailBean.getIndexpic().getUrl()!=null){
							bundle.putString("pic_url",detailBean.getIndexpic().getUrl());
						}else{
							bundle.putString("pic_url","");
						}
						Go2Util.goShareActivity(mContext,sign,bundle,null);
						
						Util.getHandler(mContext).postDelayed(new Runnable() {
							@Override
							public void run() {
								dissMissPop();
							}
						}, 1000);
					}
				}
			}
		});
		
		manage_report.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a loaded detail the report entry does nothing.
				if(detailBean!=null){
					report();
				}
			}
		});
		
		// Same delete flow for a comment, with mode 1 and the comment id held in pop_id.
		manage_button_top_forchild.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dissMissPop();
				Util.getHandler(mContext).postDelayed(new Runnable() {
					@Override
					public void run() {
						deletePost(1);
					}
				}, 300);
			}
		});
		
		// In the comment menu this entry reports the comment; manage_share_forchild toggles its
		// like and manage_report_forchild opens a reply to it.
		manage_collect_forchild.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				report();
			}
		});
		
		manage_share_forchild.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickALike();
			}
		});
		
		manage_report_forchild.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A logged-out user is sent to login; otherwise the reply screen opens for the
				// comment in pop_id. Either way the menu closes a second later.
				if(TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){
					goLogin();
				}else {
					Bundle bundle = new Bundle();
					bundle.putString("id", pop_id);
					bundle.putBoolean("content_menu_reply", true);
					Go2Util.goTo(mContext, Go2Util.join(sign, "ModHotLineStyle1Detail2", null), "", "", bundle);
				}
				Util.getHandler(mContext).postDelayed(new Runnable() {
					@Override
					public void run() {
						dissMissPop();
					}
				}, 1000);
			}
		});
		
		manage_button_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dissMissPop();
			}
		});
	}
	
	// Clears the dim at once and dismisses the window 50 ms later on the handler from
	// Util.getHandler.
	protected void dissMissPop(){
		manage_view.setBackgroundColor(Color.TRANSPARENT);
		Util.getHandler(mContext).postDelayed(new Runnable() {
			@Override
			public void run() {		
				pop.dismiss();
			}
		}, 50);
	}

	// The collect entry reads "取消收藏" (remove favorite) when already favorited and "收藏" (favorite)
	// otherwise.
	private void setIsFavor(boolean favor) {
		if (favor) {
			manage_collect.setText("取消收藏");
		} else {
			manage_collect.setText("收藏");
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The favorite state is read again from the local table each time the screen resumes, so a
		// change made elsewhere shows up here.
		FavoriteUtil.isFavor(new IsFavor() {
			
			@Override
			public void isFavorite() {
				if (FavoriteUtil.isFavor(fdb, postId, "hotline")) {
					isFavor = true;
				} else {
					isFavor = false;
				}
				setIsFavor(isFavor);
			}
		});

		// The user may have logged in while away, so the owner-only rating row is recomputed once
		// the detail exists.
		if (!TextUtils.isEmpty(Variable.SETTING_USER_ID)) {
			if(detailBean != null) {
				setOfficialData();
			}
		}
		
		
		if (!TextUtils.isEmpty(Variable.SETTING_USER_ID)) {
			// The managed-forum list is refetched on every resume while a user id is set.
			getManageData();
		}
		
		if (adapter != null) {
			adapter.resetState();
		}
		
	}
	
	// An empty response leaves manageList unchanged; otherwise it is replaced by the parsed forum
	// list. There is no error listener.
	private void getManageData() {
		String url = ConfigureUtils.getUrl(api_data, "ghl_forum_ManageForums") + "&user_id="+Variable.SETTING_USER_ID;
		mDataRequestUtil.request(url, new SuccessResponseListener() {
			
			@Override
			public void successResponse(String response) {
				if(TextUtils.isEmpty(response)){
					return;
				}
				manageList = HotLineJsonParse.getBBSBeanList(response);
			}
		}, null);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Both the header audio view and the comment player pause when the screen leaves the
		// foreground; nothing resumes them in onResume.
		if(audio_layout!=null){
			audio_layout.pausePlayer();
		}
		if (player != null) {
			player.pause();
		}
	}
	
	// The Top entry and its divider show only when the row's author id equals the logged-in user
	// id, in both menus.
	private void showBottomPop(String id, String user_id, boolean isMain,boolean liked,String content_for_report){
		pop_is_main = isMain;
		pop_id = id;
		pop_is_like = liked;
		pop_report_content = content_for_report;
		if(isMain){
			Util.setVisibility(manage_ll_main, View.VISIBLE);
			Util.setVisibility(manage_ll_forchild, View.GONE);
			if(TextUtils.equals(user_id, Variable.SETTING_USER_ID)){
				Util.setVisibility(manage_button_top, View.VISIBLE);
				Util.setVisibility(manage_top_view, View.VISIBLE);
			}else{
				Util.setVisibility(manage_button_top, View.GONE);
				Util.setVisibility(manage_top_view, View.GONE);
			}
		}else{
			Util.setVisibility(manage_ll_main, View.GONE);
			Util.setVisibility(manage_ll_forchild, View.VISIBLE);
			if(TextUtils.equals(user_id, Variable.SETTING_USER_ID)){
				Util.setVisibility(manage_button_top_forchild, View.VISIBLE);
				Util.setVisibility(manage_top_view_forchild, View.VISIBLE);
			}else{
				Util.setVisibility(manage_button_top_forchild, View.GONE);
				Util.setVisibility(manage_top_view_forchild, View.GONE);
			}
			// The comment menu's like entry reads "取消点赞" (remove like) or "点赞" (like) from the
			// row's current state.
			if(liked){
				manage_share_forchild.setText("取消点赞");
			}else{
				manage_share_forchild.setText("点赞");
			}
		}
		// Shifted up by the action bar height so the popup's top edge lines up with the action
		// bar's top.
		pop.showAsDropDown(actionBar, 0, -actionBar.getHeight());
		Util.getHandler(mContext).postDelayed(new Runnable() {
			@Override
			public void run() {
				// The translucent black dim is painted 300 ms after the popup is shown.
				manage_view.setBackgroundColor(0xb0000000);
			}
		}, 300);
	}
	
// Does nothing for an empty URL; otherwise it replaces any current player with a new one for this
// URL and row.
private void playRecord(String url,final int position) throws Exception {
		
		if(!TextUtils.isEmpty(url)){
			// Releasing first keeps at most one player alive across rows.
			if (player != null) {
				player.release();
				player = null;
			}
			player = new MediaPlayer();
			player.reset();
			// prepare() runs on the calling thread, which is the main thread here; the three
			// exception types are only logged and the listeners below are still set.
			try {
				// 设置播放类型:音频类型
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				// 设置网络地址
				player.setDataSource(url);
				// 让MediaPlayer进入准备阶段
				player.prepare();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			
		    player.setOnPreparedListener(new OnPreparedListener() {
				@Override
				public void onPrepared(final MediaPlayer arg0) {
			    	// Comparing with the field ignores callbacks from a player that has since been
			    	// replaced.
			    	if (arg0 == player) {
			    		player.start();
					}
				}
			});
		    player.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer arg0) {
					// When a clip ends the adapter is told which row finished, so it can update
					// that row's play state.
					if(adapter != null){
						adapter.setPlayState(position);
					}
				}
			});
		}
		
	}

	protected void initMyActionBar() {
		// Adds two menus: a 23dp icon with id OWERN_OPERATE, handled in onMenuClick, and the more
		// view with id MORE_OPERATE, handled by its own listener below.
		ImageView just_lz = new ImageView(mContext);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.toDip(23), Util.toDip(23));
		lp.setMargins(0, 0, Util.toDip(25),0);
		lp.gravity = Gravity.CENTER_VERTICAL;
		just_lz.setLayoutParams(lp);
		ThemeUtil.setBackground(mContext,just_lz, R.drawable.hotline_just_lz);
		actionBar.addMenu(OWERN_OPERATE, just_lz, false);
		
		View view2 = mLayoutInflater.inflate(R.layout.hotline_detail_header_ope_img, null);
		LinearLayout opeLayout = (LinearLayout) view2.findViewById(R.id.hotline_detail_more_layout);
		actionBar.addMenu(MORE_OPERATE, view2, false);
		
		opeLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Before the detail loads the more button does nothing; afterwards it toggles the
				// main-post menu.
				if(detailBean!=null){
					if(pop!=null&&pop.isShowing()){
						dissMissPop();
					}else {
						// The main menu never reads the like flag, so false is passed for it.
						showBottomPop(postId,userId,true,false,post_content_for_report);
					}
				}
			}
		});
	}
	
	
	@Override
	public void onMenuClick(int mid, View v) {
		switch (mid) {
		case OWERN_OPERATE:
				// Opens the new-post editor in this post's forum; a logged-out user sees the login
				// toast, then after 500 ms the login screen, and the editor opens only on login
				// success.
				if (detailBean != null) {
					if(TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){
						CustomToast.showToast(mContext, "请先登录",CustomToast.WARM);
						new Handler() {
							public void handleMessage(Message msg) {
								LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
									@Override
									public void onLoginSuccess(Context mContext) {
										HotLineReplyEditActivity.clearData();
										Bundle bundle = new Bundle();
										bundle.putString("depart_id", detailBean.getForum_id());
										bundle.putString("depart_name", detailBean.getForum_title());
										Go2Util.startDetailActivity(mContext,sign, "ModHotLineStyle1Edit", null, bundle);
									}
								});
							}
						}.sendEmptyMessageDelayed(0, 500);
						
					}else{
						HotLineReplyEditActivity.clearData();
						Bundle bundle = new Bundle();
						bundle.putString("depart_id", detailBean.getForum_id());
						bundle.putString("depart_name", detailBean.getForum_title());
						Go2Util.startDetailActivity(mContext,sign, "ModHotLineStyle1Edit", null, bundle);
					}
				}
			break;
		default:
			super.onMenuClick(mid, v);
			break;
		}
	}

	@Override
	protected void left2Right() {
		
	}
	
	// 转义单引号，避免拼接的查询条件被篡改
	private static String escapeSql(String value) {
		// Doubling each quote keeps the value as one literal: a'b becomes a''b inside the quoted
		// condition.
		return value == null ? null : value.replace("'", "''");
	}
	
	// Draws the loaded detail into the header, then records the visit in the local browsing
	// history when a token is set.
	private void setDataToView() {
		if(detailBean!=null){
			// userId and the report text come from here, so the more menu and owner checks need
			// this to have run first.
			userId = detailBean.getUser_id();
			post_content_for_report = detailBean.getContent();
			Util.setVisibility(header_main_ll, View.VISIBLE);
			user_photo_size = (int)(Variable.WIDTH*0.1);
			top = detailBean.getIs_top();
			hot = detailBean.getIs_hot();
			essence = detailBean.getIs_essence();
			status = detailBean.getStatus();
			// The title is cleared; the post title is shown in header_title instead.
			actionBar.setTitle("");
			RelativeLayout.LayoutParams params = (LayoutParams) header_user_photo.getLayoutParams();
			params.height = user_photo_size;
			params.width = user_photo_size;
			header_user_photo.setLayoutParams(params);
			HotLineUtil.loadImage(mContext, detailBean.getAvatar(),header_user_photo,user_photo_size,user_photo_size , R.drawable.hotline_default_user_2x);
			String name = detailBean.getUsername()+" ";
			header_user_name.setText(name);
			
			header_content.setText(detailBean.getContent());
			if(!TextUtils.isEmpty(detailBean.getCreate_time())){
				header_time.setText(HotLineUtil.getFormmateTime(detailBean.getCreate_time()));
			}
			
			setOfficialData();
			
			// Empty counts show as 0.
			header_commentNum.setText(TextUtils.isEmpty(detailBean.getPost_num())?"0":detailBean.getPost_num());
			header_praise_tv.setText(TextUtils.isEmpty(detailBean.getClick_num())?"0":detailBean.getClick_num());
			// num follows the same rule as the shown count; Integer.parseInt throws
			// NumberFormatException if post_num is not numeric.
			num = Integer.parseInt(TextUtils.isEmpty(detailBean.getPost_num())?"0":detailBean.getPost_num());
			
			Util.setVisibility(header_title_line, View.VISIBLE);
			post_forum_title = detailBean.getForum_title();
			String type_name = detailBean.getType_name();
			// A type name is shown as a prefix: type "News" and title "X" give "[News] X".
			if(!TextUtils.isEmpty(type_name)){
				header_title.setText("["+type_name+"] "+detailBean.getTitle());
			}else{
				header_title.setText(detailBean.getTitle());
			}
			Util.setVisibility(header_title, View.VISIBLE);
			if(!TextUtils.isEmpty(detailBean.getAddress())){
				Util.setVisibility(header_location_ll, View.VISIBLE);
				header_location_tv.setText(detailBean.getAddress());
				// The location row gets a light grey pill background with radius 125.
				header_location_ll.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(125, 0xFFF2F2F2, 1.0, Color.TRANSPARENT,0xFFF2F2F2));
			}else{
				Util.setVisibility(header_location_ll, View.GONE);
			}
			final ArrayList<ImageData> pics = detailBean.getPicList();
			
			if(pics!=null && pics.size()>0){
				Util.setVisibility(header_pic_ll, View.VISIBLE);
				// Old images are removed before new ones are added, so reloads do not stack
				// pictures.
				header_pic_ll.removeAllViews();
				// Images are laid out in the screen width minus 24dp of padding.
				HotLineUtil.setImgView(pics, Variable.WIDTH-Util.dip2px(24),mContext,sign,header_pic_ll);
			}else{
				Util.setVisibility(header_pic_ll, View.GONE);
			}
			
			ArrayList<HotLineVideoBean> videoList  = detailBean.getVideoList();
			if(videoList!=null&&videoList.size()>0){
				header_audio_ll.removeAllViews();
				for(int i=0;i<videoList.size();i++){
					final HotLineVideoBean vbean = videoList.get(i);
					// Items with is_audio "1" become audio views; any other item is treated as a
					// video.
					if(!TextUtils.isEmpty(vbean.getIs_audio())&&"1".equals(vbean.getIs_audio())){
						Util.setVisibility(header_audio_ll, View.VISIBLE);
						if(!TextUtils.isEmpty(vbean.getSource())){
							View audioView = LayoutInflater.from(mContext).inflate(R.layout.hotline_detail_audio_layout, null);
							// Each audio item inflates its own view, and audio_layout ends up
							// pointing at the last one, which is the one onPause and onDestroy
							// reach.
							audio_layout = (CommunityAudioViewLayout) audioView.findViewById(R.id.hotline_audio_layout);
							Util.setVisibility(audio_layout, View.VISIBLE);
							String audioUrl = vbean.getSource();
							audio_layout.setAudioUrl(audioUrl);
							audio_layout.setTimeText(vbean.getTime());
							header_audio_ll.addView(audioView);
							
							audio_layout.registerReceiver();
						}else{
							Util.setVisibility(audio_layout, View.GONE);
						}
					}else{
						// The video thumbnail is full width minus 24dp at a 4:3 ratio: if
						// dip2px(24) is 72 on a 1080-wide screen, the box is 1008 by 756. There is
						// one thumbnail view, so with several videos the last one wins.
						int videoWidth =  Variable.WIDTH-Util.dip2px(24);
						int videoHeight = videoWidth*3/4;
						video_item_iv_fl.getLayoutParams().width = videoWidth;
						video_item_iv_fl.getLayoutParams().height = videoHeight;
						HotLineUtil.loadImage(mContext, vbean.getVideoImg(), video_item_iv, videoWidth, videoHeight,0);
						Util.setVisibility(header_video_ll, View.VISIBLE);
						video_item_iv.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View paramView) {
								Bundle bundle = new Bundle();
								bundle.putString("url", vbean.getSource());
								ImageData videoImg = vbean.getVideoImg();
								if(videoImg != null){
									// The player screen gets the thumbnail's width and height as
									// strings for its aspect ratio.
									bundle.putString("ratio_width",videoImg.getWidth()+"");
									bundle.putString("ratio_height",videoImg.getHeight()+"");
								}
								Go2Util.goTo(mContext, Go2Util.join(sign, "VideoPlayer", null), "", "", bundle);
							}
						});
					}
				}
			}else{
				Util.setVisibility(audio_layout, View.GONE);
				Util.setVisibility(header_video_ll, View.GONE);
			}
			
			// Visibility depends on focus pictures, while the row itself is filled from focus
			// names.
			if(detailBean.getFocusPics()!=null && detailBean.getFocusPics().size()>0){
				Util.setVisibility(header_attention_ll, View.VISIBLE);
				setJointData(detailBean.getFocusname());
			}else{
				Util.setVisibility(header_attention_ll, View.GONE);
			}
			mListView.showData(true);
		}else{
			Util.setVisibility(header_main_ll, View.GONE);
		}
		
		if(!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){
			// Looks up an existing visit to this post and the user's whole history before saving
			// the new visit.
			List<BrowsingRecordBean> records = fdb.findAllByWhere(BrowsingRecordBean.class, "userId='"+escapeSql(Variable.SETTING_USER_ID)+"' and postId='"+escapeSql(postId)+"'");
			BrowsingRecordBean bean = new BrowsingRecordBean();
			bean.setModule_id("hotline");
			bean.setTitle(detailBean.getTitle());
			bean.setSavetime(""+System.currentTimeMillis());
			bean.setPostId(postId);
			bean.setForum_title(detailBean.getForum_title());
			bean.setUserId(Variable.SETTING_USER_ID);
			List<BrowsingRecordBean> recordList = fdb.findAllByWhere(BrowsingRecordBean.class, "userId='"+escapeSql(Variable.SETTING_USER_ID)+"'");
			// History is capped at 50 per user: with 50 stored and this post new, the first record
			// returned is deleted and the new one saved, keeping 50. A repeat visit deletes its
			// old record so the post is saved again with the new time.
			if(records.size()==0){
				if(recordList!=null && recordList.size()>=50){
					BrowsingRecordBean rb = recordList.get(0);
					fdb.deleteByWhere(BrowsingRecordBean.class, "userId='"+escapeSql(Variable.SETTING_USER_ID)+"' and postId='"+escapeSql(rb.getPostId())+"'");
					fdb.save(bean);
				}else{
					fdb.save(bean);
				}
			}else{
				if(recordList!=null && recordList.size()>=50){
					BrowsingRecordBean rb = recordList.get(0);
					fdb.deleteByWhere(BrowsingRecordBean.class, "userId='"+escapeSql(Variable.SETTING_USER_ID)+"' and postId='"+escapeSql(rb.getPostId())+"'");
					fdb.deleteByWhere(BrowsingRecordBean.class, "userId='"+escapeSql(Variable.SETTING_USER_ID)+"' and postId='"+escapeSql(postId)+"'");
					fdb.save(bean);
				}else{
					fdb.deleteByWhere(BrowsingRecordBean.class, "userId='"+escapeSql(Variable.SETTING_USER_ID)+"' and postId='"+escapeSql(postId)+"'");
					fdb.save(bean);
				}
			}
		}
	}
	
	// Only posts with an official reply show the block. A rated reply shows the chosen icon
	// highlighted; an unrated one shows both icons neutral and clickable.
	private void setOfficialData() {
		if(!TextUtils.isEmpty(detailBean.getOfficial_id()) ){
			is_satisfied_state = TextUtils.isEmpty(detailBean.getOfficial_is_satisfied())?"":detailBean.getOfficial_is_satisfied();
			if(TextUtils.equals("1", is_satisfied_state)){
				ThemeUtil.setImageResource(mContext, adj_for_user_satisfied, R.drawable.hotline_detail_official_active1);
				ThemeUtil.setImageResource(mContext, adj_for_user_dissatisfied, R.drawable.hotline_dissatisfied);
			}else if(TextUtils.equals("2", is_satisfied_state)){
				ThemeUtil.setImageResource(mContext, adj_for_user_satisfied, R.drawable.hotline_satisfied);
				ThemeUtil.setImageResource(mContext, adj_for_user_dissatisfied, R.drawable.hotline_detail_official_active2);
			}else{
				ThemeUtil.setImageResource(mContext, adj_for_user_satisfied, R.drawable.hotline_satisfied);
				ThemeUtil.setImageResource(mContext, adj_for_user_dissatisfied, R.drawable.hotline_dissatisfied);
				// Clickability is restored only on the unrated branch; a rated reply keeps
				// whatever state an earlier tap left.
				adj_for_user_satisfied.setClickable(true);
				adj_for_user_dissatisfied.setClickable(true);
				adj_for_user_satisfied.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Both icons are disabled on the first tap so a second rating cannot be
						// sent; the highlighted icon appears 200 ms later, after the scale
						// animation starts.
						adj_for_user_satisfied.setClickable(false);
						adj_for_user_dissatisfied.setClickable(false);
						is_satisfied_state = "1";
						adj_for_user_satisfied.startAnimation(anim_2);
						Util.getHandler(mContext).postDelayed(new Runnable() {
							@Override
							public void run() {
								ThemeUtil.setImageResource(mContext,adj_for_user_satisfied,R.drawable.hotline_detail_official_active1);
							}
						}, 200);
						setOfficialState(is_satisfied_state);
					}
				});
				adj_for_user_dissatisfied.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						adj_for_user_satisfied.setClickable(false);
						adj_for_user_dissatisfied.setClickable(false);
						is_satisfied_state = "2";
						adj_for_user_dissatisfied.startAnimation(anim_2);
						Util.getHandler(mContext).postDelayed(new Runnable() {
							@Override
							public void run() {
								ThemeUtil.setImageResource(mContext,adj_for_user_dissatisfied,R.drawable.hotline_detail_official_active2);
							}
						}, 200);
						setOfficialState(is_satisfied_state);
					}
				});
			}
			
		
			// The rating buttons and tip show only to the post's author.
			if(!TextUtils.isEmpty(userId) && TextUtils.equals(userId,Variable.SETTING_USER_ID)){
				Util.setVisibility(adj_for_user_ll, View.VISIBLE);
				Util.setVisibility(adj_buttom_tip, View.VISIBLE);
			}else{
				Util.setVisibility(adj_for_user_ll, View.GONE);
				Util.setVisibility(adj_buttom_tip, View.GONE);
			} 
		
			Util.setVisibility(adj_detail_layout, View.VISIBLE);
		}else{
			Util.setVisibility(adj_detail_layout, View.GONE);
		}
	}
	
	// Posts the rating for the official reply; a valid response reloads the header only, and
	// errors are ignored.
	protected void setOfficialState(String string) {
		String url = ConfigureUtils.getUrl(api_data, "ghl_post_satisfaction") + "&id=" + detailBean.getOfficial_id() +"&post_id="+ detailBean.getOfficial_post_id()+"&is_satisfied=" + string;
		mDataRequestUtil.request(url, new SuccessResponseListener() {
			@Override
			public void successResponse(String t) {
				if(ValidateHelper.isValidData(mActivity, t)){
					getDataFromNet(false);
				}
			}
		}, new ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				
			}
		});
	}

	@SuppressWarnings("deprecation")
	private void setJointData(ArrayList<String> data){
		currentJoinData = data;
		if(data!=null && data.size()>0 ){
			header_attention_autoll.removeAllViews();
			int size = data.size();
			int praiseNum = 0;
			try {
				// A missing or non-numeric praise count leaves praiseNum at 0, so no total suffix
				// is shown.
				praiseNum = Integer.parseInt(detailBean.getPraise_num());
			} catch (Exception e) {
			}
			
			if(isLike){
				ThemeUtil.setImageResource(mContext,header_like_iv, R.drawable.hotline_note_detail_like_active);
			}else{
				ThemeUtil.setImageResource(mContext,header_like_iv, R.drawable.hotline_note_detail_like);
			}
			
			// With names A, B, C and a praise count of 10, the views read "A,", "B," and "C"
			// followed in red by "等10人觉得很赞"; with one name only that name is shown, since the i ==
			// 0 case is checked first.
			for (int i = 0; i < size; i++) {
				TextView tv = Util.getNewTextView(mContext);
				if(i==0){
					if(size==1){
						tv.setText(Html.fromHtml("<font color=\"#999999\">"+data.get(i)+"</font>"));
					}else{
						tv.setText(Html.fromHtml("<font color=\"#999999\">"+data.get(i)+"</font>"+"<font color=\"#999999\">,</font>"));
					}
				}else if(size - 1 == i){
					if(praiseNum>size){
						tv.setText(Html.fromHtml("<font color=\"#999999\">"+ data.get(i) + "</font>"+"<font color=\"#ff0000\">等"+detailBean.getPraise_num()+"人觉得很赞</font>"));
					}else{
						tv.setText(Html.fromHtml("<font color=\"#999999\">"+ data.get(i) + "</font>"));
					}
				}else{
					tv.setText(Html.fromHtml("<font color=\"#999999\">"+ data.get(i) + "</font>"+"<font color=\"#999999\">,</font>"));
				}
				tv.setTextSize(12);
				header_attention_autoll.addView(tv); 
				tv.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
					}
				});
			}
		}else{
			header_attention_autoll.removeAllViews();
			Util.setVisibility(header_attention_ll, LinearLayout.GONE);
		}
	}

	private void registerBroadCast() {
		// The null check keeps a single receiver if this is called again.
		if (receiver == null) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("HotLineNote_Updata");
			receiver = new HotLineNoteReceiver();
			registerReceiver(receiver, intentFilter);
		}
	}
	
	// Sets the sort flag and its icon and label ("倒序" for descending, "正序" for ascending), then
	// reloads from offset 0.
	private void setSortTv(boolean isDESC){
		isDesc = isDESC;
		if(isDESC){
			ThemeUtil.setImageResource(mContext,user_tab_sort_iv, R.drawable.hotline_sort_2);
			user_tab_sort_tv.setText("倒序");
		}else{
			ThemeUtil.setImageResource(mContext,user_tab_sort_iv, R.drawable.hotline_sort_1);
			user_tab_sort_tv.setText("正序");
		}
		onLoadMore(mListView, true);
	}
	
	private void setLisetents() {
		user_tab_sort_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setSortTv(!isDesc);
			}
		});
		
		user_tab_sort_iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setSortTv(!isDesc);
			}
		});
		
		header_attention_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		// Liking needs a token; without one the login toast and screen come first, and success
		// reloads the page.
		hotlinenote_detail_footer_like_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					if(TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){
						goLogin();
					}else{
						likeAction();
					}
			}
		});
		
		detailFooterComment.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				if(TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){
					goLogin();
				}else {
			   	    Bundle bundle = new Bundle();
			   	    // Pending or rejected posts show their review toast and open no editor.
			   	    if(detailBean!=null&&isClickIn(status)){
			   	    	bundle.putString("id", postId);
			   	    	// The manager reply screen is used only when MANAGERCLIENTREPLY is "1" and
			   	    	// HotLineUtil.isManager finds this post's forum in manageList; otherwise
			   	    	// the normal editor opens with the forum and type ids.
			   	    	if(TextUtils.equals("1", HotLineConstants.MANAGERCLIENTREPLY) && (manageList != null && manageList.size()>0) && HotLineUtil.isManager(manageList,detailBean.getForum_title())){
			   	    		Go2Util.goTo(mContext, Go2Util.join(sign, "ModHotLineStyle1ManagerReply", null), "","", bundle);
			   	    	}else{
			   	    		bundle.putString("forumId", detailBean.getForum_id());
				   	    	bundle.putString("type_id", detailBean.getType_id());
			   	    		Go2Util.goTo(mContext, Go2Util.join(sign, "HotLineReplyEdit", null), "", "", bundle);
			   	    	}
			   	    }
				}
			}
		});
		
		header_user_photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
	}
	

	// Toggles the post like: updates the local like table and the flag at once, swaps the footer
	// icon after 200 ms, then sends the matching server request. A table failure shows a toast and
	// skips the request.
	private void likeAction(){
		if(isClickIn(status)){
			detailFooterLike.startAnimation(anim_2);
			if(isLike){
				try {
					LikeDbUtil.deleteLikeDate(fdb, Variable.SETTING_USER_ID, postId);
					isLike = false;
					Util.getHandler(mContext).postDelayed(new Runnable() {
						@Override
						public void run() {
							ThemeUtil.setImageResource(mContext,detailFooterLike, R.drawable.hotline_note_detail_footer_like);
						}
					}, 200);
					cancleLikeAction();
				} catch (Exception e) {
					showToast("取消喜欢失败", CustomToast.DEFAULT);
				}
				
			}else{
				try {
					LikeDbUtil.saveSupportDate(fdb, sign, postId,Variable.SETTING_USER_ID);
					isLike  = true;
					Util.getHandler(mContext).postDelayed(new Runnable() {
						@Override
						public void run() {
							ThemeUtil.setImageResource(mContext,detailFooterLike, R.drawable.hotline_note_detail_footer_like_active);
						}
					}, 200);
					clickLikeAction();
				} catch (Exception e) {
					showToast("点击喜欢失败", CustomToast.DEFAULT);
				}
				
			}
			
			// Redraws the names row so the header like icon matches the new isLike.
			setJointData(currentJoinData);
		}
	}
	
	// Shows the login toast, opens login 500 ms later, and reloads header and comments on success.
	private void goLogin(){
		CustomToast.showToast(mContext, "请先登录",CustomToast.WARM);
		new Handler() {
			public void handleMessage(Message msg) {
				LoginUtil.getInstance(mContext).goLogin(sign,new ILoginListener() {						
					@Override
					public void onLoginSuccess(Context mContext) {
						getDataFromNet(true);
					}
				});
				
			}
		}.sendEmptyMessageDelayed(0, 500);
	}
	
	// Favorites the post with title, comment count and the author name stored under pic1; without
	// a loaded detail it only shows the failure toast.
	private void goFaver() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", postId);
		map.put("module_id", "hotline");
		if(detailBean!=null){
			if(isClickIn(status)){
				map.put("title", detailBean.getTitle());
				map.put("pic1", detailBean.getUsername());
				map.put("comment_count", TextUtils.isEmpty(detailBean.getComment_num())?"0":detailBean.getComment_num());
				FavoriteUtil.handlerFavor(isFavor, fdb, map, new HandleFavor() {
					
					@Override
					public void removeFavorite() {
						isFavor = false;
						setIsFavor(isFavor);
						CustomToast.showToast(mActivity, R.string.remove_favor_success,CustomToast.DEFAULT);
					}
					
					@Override
					public void addFavorite() {
						isFavor = true;
						setIsFavor(isFavor);
						CustomToast.showToast(mActivity, R.string.add_favor_success, CustomToast.DEFAULT);
					}
				});
			}
		}else{
			CustomToast.showToast(mActivity, R.string.add_favor_fail,CustomToast.DEFAULT);
		}

	}
	
	
	// A response counts as success when it is non-empty and lacks the text ErrorCode; then only
	// the header is reloaded so the counts update.
	private void clickLikeAction(){
		String url = ConfigureUtils.getUrl(api_data,"ghl_post_praise")+"&post_id="+postId;
		mDataRequestUtil.request(url,new SuccessResponseListener() {
			
			@Override
			public void successResponse(String response) {
				if(!TextUtils.isEmpty(response) && !response.contains("ErrorCode")){
					getDataFromNet(false);
				}
			}
		}, new ErrorResponseListener() {
			
			@Override
			public void errorResponse(String error) {
				ValidateHelper.showFailureError((Activity)mContext, error);
			}
		});
	}
	
	
	// Same request with op=del to remove the post like.
	private void cancleLikeAction(){
		String url = ConfigureUtils.getUrl(api_data,"ghl_post_praise")+"&post_id="+postId+"&op=del";
		mDataRequestUtil.request(url,new SuccessResponseListener() {
			
			@Override
			public void successResponse(String response) {
				if(!TextUtils.isEmpty(response) && !response.contains("ErrorCode")){
					getDataFromNet(false);
				}
			}
		}, new ErrorResponseListener() {
			
			@Override
			public void errorResponse(String error) {
				ValidateHelper.showFailureError((Activity)mContext, error);
			}
		});
	}
	
	
	// Loads the post detail. An invalid response or one carrying both ErrorCode and ErrorText
	// leaves the screen through goBackFI_SR; otherwise the JSON is cached under its URL, parsed
	// and drawn.
	private void getDataFromNet(final boolean refreshComment) {
		String url = ConfigureUtils.getUrl(api_data, "ghl_post_detail")+"&post_id="+postId;
		mDataRequestUtil.request(url, new SuccessResponseListener() {
			public void successResponse(String t) {
				if(!ValidateHelper.isValidData(mActivity, t)){
					goBackFI_SR();
				}else {
					if(!TextUtils.isEmpty(t)){
						if(t.contains("ErrorCode") && t.contains("ErrorText")){
							try {
								JSONObject jsonObject = new JSONObject(t);
								String errorText = JsonUtil.parseJsonBykey(jsonObject, "ErrorText");
								showToast(errorText, CustomToast.WARM);
								goBackFI_SR();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}else {
							Util.save(fdb, DBDetailBean.class, t, url);
							detailBean = HotLineJsonParse.getHotLineDetailList(t);
							mListView.setRefreshTime(System.currentTimeMillis()+"");
							setDataToView();
							// true continues into onLoadMore, which calls this again with false,
							// so the chain stops after one more header load.
							if(refreshComment){
								onLoadMore(mListView, true);
							}
						}
					}
				}
				
			};
		}, new ErrorResponseListener() {
			public void errorResponse(String error) {
				// On failure the loading view is swapped for the failure view, and tapping it
				// retries with a full reload.
				if (!Util.isConnected()) {
					showToast(getResources().getString(R.string.no_connection),CustomToast.WARM);
				}else{
					showToast(getResources().getString(R.string.error_connection),CustomToast.WARM);
				}
				Util.setVisibility(mListView.getmRequestLayout(),View.GONE);
				Util.setVisibility(mListView.getmFailureLayout(), View.VISIBLE);
				mListView.getmFailureLayout().setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Util.setVisibility(mListView.getmRequestLayout(),View.VISIBLE);
						Util.setVisibility(mListView.getmFailureLayout(), View.GONE);
						getDataFromNet(true);
					}
				});
			};
		});
	}


	@Override
	public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {		
		int offset = 0;
		if(!isRefresh){
			// Paging continues after the rows already shown: with 20 comments in the adapter the
			// next request uses offset=20.
			offset = adapter.getCount();
		}else {
			// false keeps getDataFromNet from calling back into onLoadMore.
			getDataFromNet(false);// 刷新头部详情信息
			getReplayDataFromNet();
		}
		
		url = ConfigureUtils.getUrl(api_data, "ghl_post_index")+"&post_fid="+postId+"&offset="+offset;
		if(isDesc) {
			url += "&order_type=desc";
		}else {
			url += "&order_type=asc";
		}
		
		
		// A first refresh on an empty list shows the entry stored under the same URL in fdb, if
		// any, before the network answer arrives.
		if(isRefresh && adapter.getCount() == 0){
			DBDetailBean bean = (DBDetailBean) Util.find(fdb, DBDetailBean.class, url);
			if(bean != null){
				adapter.clearData();
				commentList = HotLineJsonParse.getCommentList(bean.getData());
				mListView.setRefreshTime(bean.getSave_time());
				adapter.appendData(commentList);
				adapter.setStatue(commentList);
				xListLayout.showData(false);
			}
		}
		
		mDataRequestUtil.request(url, new SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				try {
					if(!ValidateHelper.isValidData(mActivity, response, false)){
						// An invalid page shows "no more data" when paging, or empties the list
						// and hides the comment tab when refreshing; paging is then turned off.
						if(!isRefresh)
						{
						CustomToast.showToast(mContext, Util.getString(R.string.no_more_data),CustomToast.DEFAULT);	
						}else 
						{
							adapter.clearData();
							Util.setVisibility(user_tab_ll, View.GONE);
						}
						mListView.getListView().setPullLoadEnable(false);
					}else {
						if(isRefresh){
							// Only refreshed first pages are cached, under the URL that includes
							// offset 0 and the sort order.
							Util.save(fdb, DBListBean.class, response, url);
						}
						commentList = HotLineJsonParse.getCommentList(response);
						if(commentList.size() == 0) {
							Util.setVisibility(user_tab_ll, View.GONE);
							if(isRefresh){
								adapter.clearData();
							}else {
								CustomToast.showToast(mContext, Util.getString(R.string.no_more_data),CustomToast.DEFAULT);	
							}
						}else {
							Util.setVisibility(user_tab_ll, View.VISIBLE);
							Util.setVisibility(user_tab_content_rl, View.VISIBLE);
							if(isRefresh){
								adapter.clearData();
							}
							adapter.appendData(commentList);
							adapter.setStatue(commentList);
							xListLayout.setRefreshTime(System.currentTimeMillis()+"");
						}
						// Paging is allowed only after a page of at least 8 comments; a page of 5
						// turns it off.
						mListView.getListView().setPullLoadEnable(commentList.size() >= 8 ? true : false);
					}
				} catch (Exception e) {
				}finally{
					// The list leaves its loading state even when parsing throws, since that
					// exception is swallowed.
					mListView.showData(true);
				}
				
			}
		}, new ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				ValidateHelper.showFailureError(mActivity,error);
				if(isRefresh){
					// Only a refresh has a pull-to-refresh gesture to stop.
					xListLayout.stopRefresh();
				}
			}
		});
	}

	// Returns true for status "1" or empty. "0" (under review) and "2" (rejected) show their toast
	// and return false, and any other value returns false silently.
	private boolean isClickIn(String data){
		boolean z = false;
		
   	    String err = "";
   	    if( (TextUtils.equals("1", data) || Util.isEmpty(data))){
   	    	z = true;
   	    }else if(TextUtils.equals("0", data)){
   	    	z = false;
   	    	err = "内容正在审核中，请耐心等候";
   	    	CustomToast.showToast(mContext, err, Toast.LENGTH_SHORT);
   	    }else if(TextUtils.equals("2", data)){
   	    	z = false;
   	    	err = "内容未通过审核";
   	    	CustomToast.showToast(mContext, err, Toast.LENGTH_SHORT);
   	    }
   	    return z;
	}
	
	// Toggles the like of the comment in pop_id: the local table changes first, then the server
	// request, whose success only shows a toast and does not reload the list.
	protected void clickALike() {
		if(TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){
			goLogin();
		}else {
			dissMissPop();
			if(pop_is_like){
				LikeDbUtil.deleteLikeDate(fdb, Variable.SETTING_USER_ID, pop_id);
				cancleLikeAction(pop_id);
			}else{
				LikeDbUtil.saveSupportDate(fdb, sign, pop_id, Variable.SETTING_USER_ID);//将点赞的id插入数据库
				clickLikeFromNet(pop_id);
			}
		}
	}
	
	protected void report() {
		// Comments can always be reported; the post itself only when isClickIn allows it.
		if(!pop_is_main || isClickIn(status)){
			Bundle bundle = new Bundle();
			bundle.putString("content", pop_report_content);
			bundle.putString("id", pop_id);
			HotLineUtil.onSubmitAction(mContext,sign,"HotLinePostReport",  bundle);
			Util.getHandler(mContext).postDelayed(new Runnable() {
				@Override
				public void run() {
					dissMissPop();
				}
			}, 1000);
		}
	}
	
	// i is the delete mode passed on to HotLineRequestUtil: 2 from the post menu, 1 from the
	// comment menu. The id is the one in pop_id.
	protected void deletePost(final int i) {
		MMAlert.showAlert(mContext, null, "确定删除?", "提示", null, null, new OnDialogClick() {
			@Override
			public void onOkListener(String content) {
				HotLineRequestUtil.detelePostAction(mContext,api_data,pop_id,i);	
				dissMissPop();
			}
			@Override
			public void onClickPreListener(EditText et) {
				
			}
			@Override
			public void onCancelListener(EditText et) {
				
			}}, true);
		
	}
	
	// Comment version of the unlike request: same success test, but it shows a toast instead of
	// reloading.
	private void cancleLikeAction(String id){
		String url = ConfigureUtils.getUrl(api_data,"ghl_post_praise")+"&post_id="+id+"&op=del";
		mDataRequestUtil.request(url,new SuccessResponseListener() {
			
			@Override
			public void successResponse(String response) {
				if(!TextUtils.isEmpty(response) && !response.contains("ErrorCode")){
					CustomToast.showToast(mContext, "取消点赞",CustomToast.SUCCESSS);
				}
			}
		}, new ErrorResponseListener() {
			
			@Override
			public void errorResponse(String error) {
				ValidateHelper.showFailureError((Activity)mContext, error);
			}
		});
	}
	
	// Comment version of the like request, with a success toast and no reload.
	private void clickLikeFromNet(String id){
		String url = ConfigureUtils.getUrl(api_data,"ghl_post_praise")+"&post_id="+id;
		mDataRequestUtil.request(url,new SuccessResponseListener() {
			
			@Override
			public void successResponse(String response) {
				if(!TextUtils.isEmpty(response) && !response.contains("ErrorCode")){
					CustomToast.showToast(mContext, "点赞成功",CustomToast.SUCCESSS);
				}
			}
		}, new ErrorResponseListener() {
			
			@Override
			public void errorResponse(String error) {
				ValidateHelper.showFailureError((Activity)mContext, error);
			}
		});
	}
	// Looks up every header child once; later code writes to these fields without checking for
	// null.
	private void initViews(View view) {
		
		header_title = (TextView) view.findViewById(R.id.header_title);
		header_praise_tv = (TextView) view.findViewById(R.id.header_praise_tv);
		header_commentNum = (TextView) view.findViewById(R.id.header_commentNum);
		header_title_line = view.findViewById(R.id.header_title_line);
		
		header_main_ll = (LinearLayout) view.findViewById(R.id.header_main_ll);
		header_user_photo = (CircleImageView) view.findViewById(R.id.header_user_photo);
		header_user_name = (TextView) view.findViewById(R.id.header_user_name);
		header_time = (TextView) view.findViewById(R.id.header_time);
		header_content = (TextView) view.findViewById(R.id.header_content);
		header_pic_ll = (LinearLayout) view.findViewById(R.id.header_pic_ll);
		header_audio_ll = (LinearLayout) view.findViewById(R.id.header_audio_ll);
		header_video_ll = (LinearLayout) view.findViewById(R.id.header_video_ll);
		header_location_ll = (LinearLayout) view.findViewById(R.id.header_location_ll);
		header_location_tv = (TextView) view.findViewById(R.id.header_location_tv);
		header_attention_ll = (LinearLayout) view.findViewById(R.id.header_attention_ll);
		header_like_iv = (ImageView) view.findViewById(R.id.header_like_iv);
		header_attention_autoll = (HotLineAutoNextLineLinearlayout) view.findViewById(R.id.header_attention_autoll);
		
		adj_detail_layout = (LinearLayout) view.findViewById(R.id.adj_detail_layout);
		adj_head_img = (CircleImageView) view.findViewById(R.id.adj_head_img);
		adj_tv_username = (TextView) view.findViewById(R.id.adj_tv_username);
		adj_tv_time = (TextView) view.findViewById(R.id.adj_tv_time);
		adj_tv_main = (TextView) view.findViewById(R.id.adj_tv_main);
		adj_tv_question = (TextView) view.findViewById(R.id.adj_tv_question);
		adj_for_user_ll = (LinearLayout) view.findViewById(R.id.adj_for_user_ll);
		adj_for_user_satisfied = (ImageView) view.findViewById(R.id.adj_for_user_satisfied);
		adj_for_user_dissatisfied = (ImageView) view.findViewById(R.id.adj_for_user_dissatisfied); 
		adj_buttom_tip = (TextView) view.findViewById(R.id.adj_buttom_tip); 
		
		user_tab_ll = (LinearLayout) view.findViewById(R.id.user_tab_ll);
		
		user_tab_content_rl = (RelativeLayout) view.findViewById(R.id.user_tab_content_rl);
		user_tab_sort_iv = (ImageView) view.findViewById(R.id.user_tab_sort_iv);
		user_tab_sort_tv = (TextView) view.findViewById(R.id.user_tab_sort_tv);
		video_item_iv_fl = (FrameLayout) view.findViewById(R.id.video_item_iv_fl);
		video_item_iv = (ImageView) view.findViewById(R.id.video_item_iv);
		
		hot_line_style1_answer_layout = (LinearLayout) view.findViewById(R.id.hot_line_style1_answer_layout);
	}
	
	// The first question fills the header's built-in official block, and the rest are inflated
	// below it. The dialog is created once and reused, so each tap records its answer's id and the
	// callback posts under that id.
	private void addContentViews() {
		hot_line_style1_answer_layout.removeAllViews();
		for (int i = 0; i < hotLineQuestionBeanArrayList.size(); i++) {
			final HotLineQuestionBean bean = hotLineQuestionBeanArrayList.get(i);
			if(i==0) {
				setFirstOfficalData(bean);
			} else {
				View contentView = LayoutInflater.from(mContext).inflate(R.layout.hot_line_style1_official_layout, null);
				CircleImageView adj_head_img = (CircleImageView) contentView.findViewById(R.id.adj_head_img);
				TextView adj_tv_username = (TextView) contentView.findViewById(R.id.adj_tv_username);
				TextView adj_tv_time = (TextView) contentView.findViewById(R.id.adj_tv_time);
				TextView adj_tv_question = (TextView) contentView.findViewById(R.id.adj_tv_question);
				TextView adj_tv_main = (TextView) contentView.findViewById(R.id.adj_tv_main);
				TextView hot_line_style1_type = (TextView) contentView.findViewById(R.id.hot_line_style1_type);
				RelativeLayout.LayoutParams params2 = (LayoutParams) adj_head_img.getLayoutParams();
				params2.height = user_photo_size;
				params2.width = user_photo_size;
				adj_head_img.setLayoutParams(params2);
				// A null avatar shows the default picture directly instead of loading.
				if(bean.getAvatar()== null){
					adj_head_img.setImageResource(R.drawable.hotline_default_user_2x);
				}else {
					HotLineUtil.loadImage(mContext, bean.getAvatar(),adj_head_img,user_photo_size,user_photo_size , R.drawable.hotline_default_user_2x);
				}
				// Type "1" is labelled "追答" (follow-up answer) in red with the forum title as
				// author; type "2" is "追问" (follow-up question) in grey with the user's name.
				// Other types keep the layout's own label.
				if(TextUtils.equals("1", bean.getType())) {
					hot_line_style1_type.setText("追答");
					hot_line_style1_type.setTextColor(Color.parseColor("#D0011B"));
					hot_line_style1_type.setBackgroundDrawable(getDrawableBackGround(Color.WHITE,Color.parseColor("#D0011B"),Util.toDip(3)));
					adj_tv_username.setText(bean.getForum_title());
					// The ask button shows only when a token is set, the viewer wrote the post,
					// and the answer has no replies yet (reply_num exactly "0").
					if(TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)|| TextUtils.isEmpty(userId) || !TextUtils.equals(userId, Variable.SETTING_USER_ID) || !TextUtils.equals("0", bean.getReply_num())) {
						adj_tv_question.setVisibility(View.GONE);
					}else {
						adj_tv_question.setBackgroundDrawable(getDrawableBackGround(Color.WHITE,bt_color,Util.toDip(3)));
						adj_tv_question.setTextColor(bt_color);
						adj_tv_question.setVisibility(View.VISIBLE);
						adj_tv_question.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								if(TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
									goLogin();
								}else {
									questionFid = bean.getId();
									if(hotLineCreateQuestionDialog == null) {
										hotLineCreateQuestionDialog = new HotLineCreateQuestionDialog(mContext, new OnSubmitCallBack() {
											@Override
											public void submitCallBack(String content) {
												hotLineCreateQuestionDialog.dismiss();
												postQuestion(questionFid,content);
											}
										});
									}
									hotLineCreateQuestionDialog.show();
								}
							}
						});
					}
				}else if(TextUtils.equals("2", bean.getType())) {
					hot_line_style1_type.setText("追问");
					hot_line_style1_type.setTextColor(Color.parseColor("#666666"));
					hot_line_style1_type.setBackgroundDrawable(getDrawableBackGround(Color.WHITE,Color.parseColor("#666666"),Util.toDip(3)));
					adj_tv_username.setText(bean.getUser_name());
				}
				
				adj_tv_time.setText(HotLineUtil.getFormmateTime(bean.getCreate_time()));
				adj_tv_main.setText(bean.getContent());

				hot_line_style1_answer_layout.addView(contentView);
			}
		}
		// The container is hidden when only the first question or none came back, since the first
		// one goes to the header block.
		if(hot_line_style1_answer_layout.getChildCount() == 0) {
			hot_line_style1_answer_layout.setVisibility(View.GONE);
		}else {
			hot_line_style1_answer_layout.setVisibility(View.VISIBLE);
		}
	}
	
	private void setFirstOfficalData(final HotLineQuestionBean hotLineQuestionBean) {
		// Fills the header's official block with the first question, using the same avatar size
		// and the same ask-button rule as the inflated blocks.
		RelativeLayout.LayoutParams params2 = (LayoutParams) adj_head_img.getLayoutParams();
		params2.height = user_photo_size;
		params2.width = user_photo_size;
		adj_head_img.setLayoutParams(params2);
		HotLineUtil.loadImage(mContext, hotLineQuestionBean.getAvatar(), adj_head_img,user_photo_size,user_photo_size , R.drawable.hotline_default_user_2x);
		adj_tv_username.setText(TextUtils.isEmpty(hotLineQuestionBean.getForum_title())?"":hotLineQuestionBean.getForum_title());
		if(!TextUtils.isEmpty(hotLineQuestionBean.getCreate_time())){
			adj_tv_time.setText(HotLineUtil.getFormmateTime(hotLineQuestionBean.getCreate_time()));
		}
		adj_tv_main.setText(TextUtils.isEmpty(hotLineQuestionBean.getContent())?"":hotLineQuestionBean.getContent());
	
		if(TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)|| TextUtils.isEmpty(userId) || !TextUtils.equals(userId, Variable.SETTING_USER_ID) || !TextUtils.equals("0", hotLineQuestionBean.getReply_num())) {
			adj_tv_question.setVisibility(View.GONE);
		}else {
			adj_tv_question.setBackgroundDrawable(getDrawableBackGround(Color.WHITE,bt_color,Util.toDip(3)));
			adj_tv_question.setTextColor(bt_color);
			adj_tv_question.setVisibility(View.VISIBLE);
			adj_tv_question.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if(TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
						goLogin();
					}else {
						questionFid = hotLineQuestionBean.getId();
						if(hotLineCreateQuestionDialog == null) {
							hotLineCreateQuestionDialog = new HotLineCreateQuestionDialog(mContext, new OnSubmitCallBack() {
								@Override
								public void submitCallBack(String content) {
									hotLineCreateQuestionDialog.dismiss();
									postQuestion(questionFid,content);
								}
							});
						}
						hotLineCreateQuestionDialog.show();
					}
				}
			});
		}
	}
	
	private void postQuestion(String fid,String content) {
		// The content goes into the URL, encoded (unencoded Chinese text made the request fail).
		String url = ConfigureUtils.getUrl(api_data, "question_post") + "&post_id=" + postId + "&fid=" + fid + "&content=" + android.net.Uri.encode(content);
		mDataRequestUtil.request(url,new SuccessResponseListener() {

			@Override
			public void successResponse(String t) {
				// On success the answers are reloaded and the dialog dropped, so the next tap
				// builds a new one.
				if(ValidateHelper.isHogeValidData(mActivity, t, true)){
					getReplayDataFromNet();
					hotLineCreateQuestionDialog = null;
				}
			}
		}, new ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				// With no connection the toast reads "请检查网络" (check the network); otherwise the
				// raw error is shown.
				if (!Util.isConnected()) {
					showToast("请检查网络");
				}else{
					showToast(error);
				}
			}
		});
	}
	
	public Drawable getDrawableBackGround(int bg,int stroke,int corner){
		final GradientDrawable normal_drawable = new GradientDrawable();
		normal_drawable.setColor(bg); // 背景颜色
		normal_drawable.setStroke(Util.toDip(1), stroke); // 边框宽度和颜色
		// Eight values set both radii of each of the four corners, so corner 9 rounds every corner
		// by 9 pixels.
		float[] radii = {corner,corner,corner,corner,corner,corner,corner,corner 
			};
		normal_drawable.setCornerRadii(radii);
	
		return normal_drawable;
	}
	
	// Listens for "HotLineNote_Updata" and switches on upload_state: update moves the progress
	// bar, fail and success hide it with optional toasts, refresh and refreshPass reload, and
	// finish leaves the screen.
	private class HotLineNoteReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("HotLineNote_Updata")) {
				String state = intent.getStringExtra("upload_state");
				boolean from_setStatus = intent.getBooleanExtra("from_setStatus",false);
				boolean isAddNum = intent.getBooleanExtra("isAddComnum", false);
				String show_text = intent.getStringExtra("upload_show_text");
				if (TextUtils.equals(state, "update")) {
					int currentProgress = intent.getIntExtra("progress", 0);
					actionBar.setProgress(currentProgress);
				} else if (TextUtils.equals(state, "fail")) {
					if (!TextUtils.isEmpty(show_text)) {
						showToast(show_text, CustomToast.FAILURE);
					}
					actionBar.hideProgress(false);
				} else if (TextUtils.equals(state, "success")) {
					if (!TextUtils.isEmpty(show_text)) {
						showToast(show_text, CustomToast.SUCCESSS);
					}
					actionBar.hideProgress(false);
					// upload_refresh_header asks for a full reload; without it only comments
					// reload and the shown count is bumped locally.
					if (intent.getBooleanExtra("upload_refresh_header", false)) {
						getDataFromNet(true);
					} else {// 仅仅是刷新回复列表
						onLoadMore(mListView, true);
						if(!isAddNum){
							// The local count goes up unless isAddComnum is set: 5 becomes 6.
							header_commentNum.setText(""+ ++num);
						}
					}
				} else if (TextUtils.equals(state, "refresh")) {
					// 刷新自己帖子
					if(from_setStatus){
						getDataFromNet(false);
					}else{
						getDataFromNet(true);
					}
				} else if (TextUtils.equals(state, "finish")) {
					goBackFI_SR();
				}else if (TextUtils.equals(state, "refreshPass")){
					getDataFromNet(true);
				}
			}
		}
	}

}
