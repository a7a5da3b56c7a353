/*
 * Shows one hotline post, first from values in the launch bundle (including local picture and
 * video files) and later from the server's detail and comment-list endpoints. An upload-state
 * broadcast drives the action-bar progress, failure and reloads. The `ready` and `failed` flags
 * block like, reply and the more menu until a comment page has loaded, or once an upload has
 * failed. The comment adapter sends audio commands to `record_handler` and bottom-sheet requests
 * to `pop_handler`; this activity answers with like, report, delete and reply requests. Likes,
 * favorites, browsing history and response caches are all kept in the shared `fdb` store.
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
import android.view.KeyEvent;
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

import com.zenbefen.android.factory.adapter.HotLineDetailsAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.BrowsingRecordBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.HotLineDetailsBean;
import com.zenbefen.android.factory.bean.HotLineDetailsCommentBean;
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
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HotLineJsonParse;
import com.zenbefen.android.factory.util.HotLineRequestUtil;
import com.zenbefen.android.factory.util.HotLineUtil;
import com.zenbefen.android.factory.util.LikeDbUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.CommunityAudioViewLayout;
import com.zenbefen.android.factory.views.CommunityAudioViewLayout.IPlayCallBack;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.factory.widget.MMAlert.OnDialogClick;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.factory.widget.CustomToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list layout calls back into `onLoadMore` through `DataLoadListener` for refresh and paging.
 * The lint suppressions cover the inflation with a null parent and the anonymous `Handler`
 * subclasses used below.
 */
@SuppressLint({ "InflateParams", "HandlerLeak", "NewApi" })
public class HotLineDetailsLocalActivity extends BaseSimpleActivity implements DataLoadListener {
	// Pull-to-refresh list whose header is `detailHeaderView`; the comment rows come from
	// `adapter`.
	private ListViewLayout mListView;
	private HotLineDetailsAdapter adapter;

	// Inflated once in `initHeader` and handed to the list as its header. Every `header_*`,
	// `adj_*`, `user_tab_*` and `video_item_*` widget is looked up inside this view by
	// `initViews(View)`.
	private View detailHeaderView;

	private TextView header_title;
	private TextView header_praise_tv;
	private View header_title_line;
	private TextView header_time;
	private TextView header_user_name;
	private CircleImageView header_user_photo;
	private TextView header_content;
	private TextView header_commentNum;
	private CommunityAudioViewLayout audio_layout;

	private LinearLayout header_main_ll;
	private LinearLayout header_pic_ll;
	private LinearLayout header_audio_ll;
	private LinearLayout header_video_ll;
	private LinearLayout header_location_ll;
	private TextView header_location_tv;
	private LinearLayout header_attention_ll;
	private ImageView header_like_iv;
	private HotLineAutoNextLineLinearlayout header_attention_autoll;

	// Official-reply block, shown only when the loaded detail carries an official id.
	private LinearLayout adj_detail_layout;
	private CircleImageView adj_head_img;
	private TextView adj_tv_username;
	private TextView adj_tv_time;
	private TextView adj_tv_main;


	// Satisfied/dissatisfied voting row, shown only when the current user is the post's author.
	private LinearLayout adj_for_user_ll;
	private ImageView adj_for_user_satisfied;
	private ImageView adj_for_user_dissatisfied;
	private TextView adj_buttom_tip;
	private LinearLayout user_tab_ll;
	private RelativeLayout user_tab_content_rl;
	private ImageView user_tab_sort_iv;
	private TextView user_tab_sort_tv;

	private FrameLayout video_item_iv_fl;
	private ImageView video_item_iv;

	// Scale animation shared by the footer like icon and the two voting icons. Each icon image is
	// swapped 200 ms after the animation starts.
	private Animation anim_2;

	private LinearLayout hotlinenote_detail_footer_like_layout;
	private ImageView detailFooterLike;// 底部点赞小控件（心形）
	private TextView detailFooterComment;// 底部评论小空间（箭头）

	// Whether the post is in the favorites store, re-read on every `onResume`. It also picks the
	// label on the collect button.
	private boolean isFavor = false;
	// Review status copied from the server detail. It is null until the first detail response, and
	// `isClickIn` treats null as not allowed.
	private String status;
	// Whether the current user has a row in the local like table for this post. It picks the
	// footer and header like icons.
	private boolean isLike = false;

	private int bt_color;

	// Last comment-list URL built by `onLoadMore`. The success callback uses it as the cache key,
	// so a newer request overwrites it before an older reply arrives.
	private String url;
	// `userId` is the post author's id, filled in `setDataToView`; it decides who may delete the
	// post and who may vote.
	private String top, postId, hot, essence, userId;

	private MediaPlayer player = null;

	// `what` codes handled by `record_handler`. STATE_* control comment audio, and DETELE_COMMENT
	// reloads the comment list from offset 0.
	public static final int STATE_PLAY = 0;
	public static final int STATE_PLAYING = 1;
	public static final int STATE_PAUSE = 2;
	public static final int STATE_STOP = 3;
	public static final int DETELE_COMMENT = 4;
	public static final int BOFANG = 5;
	// Ids of the two action-bar menu entries added in `initMyActionBar`.
	public static final int MORE_OPERATE = 7;
	public static final int OWERN_OPERATE = 8;

	// Post values taken from the launch bundle by `getBundleData`. Any of them may be null when
	// the key was absent.
	private String local_address, local_title, local_user_name, local_user_head, local_create_time, local_content,
			local_audio_url, local_audio_duration, local_video_url, local_video_file;
	private ArrayList<String> local_pics = new ArrayList<String>();
	private String local_forum_id, local_forum_title, local_type_name;
	// Set to true only in the `finally` of a comment-list success response. Until that happens,
	// footer taps and the more menu show the wait toast.
	private boolean ready = false;// 是否上传成功
	// Set only by a "fail" broadcast and never cleared here. Once true, the footer and more menu
	// show the failure toast for the rest of the screen's life.
	private boolean failed = false;// 是否上传失败

	// Comment sort order sent to the server: false sends `order_type=asc`, true sends `desc`.
	private boolean isDesc = false;
	// Avatar edge in pixels, 10% of the screen width; a 1080 px wide screen gives 108.
	private int user_photo_size = (int) (Variable.WIDTH * 0.1);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here. Bundle values must be read before `setLocalData`. `initHeader` must
		// inflate the header before `initViews` attaches it to the list. `setLisetents` needs both
		// the header and footer views in place.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotline_detail_layout);
		bt_color = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", ConfigureUtils
				.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", ""));
		anim_2 = AnimationUtils.loadAnimation(mContext, R.anim.zan_scale);
		getBundleData();
		initHeader();
		initViews();
		initMyActionBar();
		initActionBarProgressBar();
		setLisetents();
		HotLineRequestUtil.getBaseConfig(mContext, api_data);
		registerBroadCast();
		setLocalData();
		LoginUtil.getInstance(mContext).register(this);
		EventUtil.getInstance().register(this);
	}

	@Override
	public void onEventMainThread(EventBean event) {
		super.onEventMainThread(event);
		if (EventUtil.isEvent(event, "bbs_sign", "EVENTBUS_ACTION_SUCCESS_REFRESH")) {
			onLoadMore(mListView, true);
		}
	}

	// Fills the header purely from bundle values, so the post shows before any server data exists.
	// The comment and praise counters start at "0", and each media or location section is hidden
	// when its value is empty.
	private void setLocalData() {
		actionBar.setTitle("");
		Util.setVisibility(header_title, View.VISIBLE);
		if (!TextUtils.isEmpty(local_type_name)) {
			// With a type name, the title gets a bracketed prefix: type "News" and title "Road"
			// give "[News] Road".
			header_title.setText("[" + local_type_name + "] " + local_title);
		} else {
			header_title.setText(local_title);
		}
		Util.setVisibility(header_title_line, View.VISIBLE);

		String name = local_user_name + " ";
		header_user_name.setText(name);
		user_photo_size = (int) (Variable.WIDTH * 0.1);
		LayoutParams params2 = (LayoutParams) header_user_photo.getLayoutParams();
		params2.height = user_photo_size;
		params2.width = user_photo_size;
		header_user_photo.setLayoutParams(params2);
		// Options for the shared image loader: an empty URL falls back to the placeholder, and the
		// size string for a 1080 px screen is "108,108".
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(ImageLoaderUtil.IMAGE_URL, TextUtils.isEmpty(local_user_head) ? "" : local_user_head);
		map.put(ImageLoaderUtil.PLEASE_HOLDER, R.drawable.hotline_default_user_2x);
		map.put(ImageLoaderUtil.WIDTH_HEIGHT, (int) (Variable.WIDTH * 0.1) + "," + (int) (Variable.WIDTH * 0.1));
		ImageLoaderUtil.loadingImg(mContext, header_user_photo, map, null);
		header_commentNum.setText("0");
		header_praise_tv.setText("0");
		if (!TextUtils.isEmpty(local_create_time)) {
			header_time.setText(HotLineUtil.getFormmateTime(local_create_time));
		}

		header_content.setText(local_content);

		if (!TextUtils.isEmpty(local_address)) {
			Util.setVisibility(header_location_ll, View.VISIBLE);
			header_location_tv.setText(local_address);
			header_location_ll.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(125, Color.parseColor("#f2f2f2"), 1, 0,
					0xFFf2f2f2));
		} else {
			Util.setVisibility(header_location_ll, View.GONE);
		}
		
		// Local file paths are laid out to the content width, which is the screen width minus 24
		// dp of margins. The old children are removed first so a repeated call does not stack
		// images.
		if (local_pics != null && local_pics.size() > 0) {
			Util.setVisibility(header_pic_ll, View.VISIBLE);
			header_pic_ll.removeAllViews();
			HotLineUtil.setImgViewWithFile(local_pics, Variable.WIDTH - Util.dip2px(24), mContext, sign, header_pic_ll);
		} else {
			Util.setVisibility(header_pic_ll, View.GONE);
		}

		// A fresh audio view is inflated on each call, and its receiver is registered here and
		// unregistered in `onDestroy`. Starting this clip calls `adapter.resetState()`, so the
		// list's own playback state is reset.
		if (!TextUtils.isEmpty(local_audio_url)) {
			header_audio_ll.removeAllViews();
			Util.setVisibility(header_audio_ll, View.VISIBLE);
			View audioView = LayoutInflater.from(mContext).inflate(R.layout.hotline_detail_audio_layout, null);
			audio_layout = (CommunityAudioViewLayout) audioView.findViewById(R.id.hotline_audio_layout);
			Util.setVisibility(audio_layout, View.VISIBLE);
			audio_layout.registerReceiver();
			audio_layout.setAudioUrl(local_audio_url);
			audio_layout.setTimeText(local_audio_duration);
			header_audio_ll.addView(audioView);
			audio_layout.setPlayListener(new IPlayCallBack() {

				@Override
				public void playListener(Handler handler) {
					if(adapter != null) {
						adapter.resetState();
					}
				}
			});
		} else {
			Util.setVisibility(header_audio_ll, View.GONE);
		}
		// A video hides the audio section even when an audio URL exists. The frame is 4:3 at
		// content width; if 24 dp is 72 px, a 1080 px screen gives 1008 × 756. The thumbnail comes
		// from the local file, but a tap plays `local_video_url`.
		if (!TextUtils.isEmpty(local_video_url)) {

			Util.setVisibility(header_audio_ll, View.GONE);
			int videoWidth = Variable.WIDTH - Util.dip2px(24);
			int videoHeight = videoWidth*3/4;
			video_item_iv_fl.getLayoutParams().width = videoWidth;
			video_item_iv_fl.getLayoutParams().height = videoHeight;
			Util.setVisibility(header_video_ll, View.VISIBLE);
			ImageLoaderUtil.loadingImg(mContext, new File(local_video_file), video_item_iv, ImageLoaderUtil.loading_50);
			video_item_iv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Bundle bundle = new Bundle();
					bundle.putString("url", local_video_url);
					Go2Util.goTo(mContext, Go2Util.join(sign, "VideoPlayer", null), "", "", bundle);
				}
			});
		} else {
			Util.setVisibility(header_video_ll, View.GONE);
		}

		// Local data is already complete, so the list shows straight away and the loading and
		// failure layouts are hidden.
		mListView.showData(true);
		Util.setVisibility(header_main_ll, View.VISIBLE);
		Util.setVisibility(mListView.getmRequestLayout(), View.GONE);
		Util.setVisibility(mListView.getmFailureLayout(), View.GONE);
	}

	@Override
	protected void onDestroy() {

		// Clears the reply editor's shared data, releases the audio receivers and stops the
		// comment player. `receiver` is nulled after unregistering so that a second pass does not
		// unregister it twice.
		HotLineReplyEditActivity.clearData();
		if (audio_layout != null) {
			audio_layout.unregisterReceiver(false);
		}

		if (player != null) {
			player.stop();
			player = null;
		}
		if (receiver != null) {
			mContext.unregisterReceiver(receiver);
			receiver = null;
		}
		actionBar.hideProgress();
		super.onDestroy();
		LoginUtil.getInstance(mContext).unregister(this);
		EventUtil.getInstance().unregister(this);
	}

	private void getBundleData() {
		// `picUrlList` may be absent, which leaves `local_pics` null; `setLocalData` checks for
		// null before using it.
		postId = bundle.getString("id");
		local_user_name = bundle.getString("user_name");
		local_create_time = bundle.getString("create_time");
		local_user_head = bundle.getString("user_head");
		local_forum_id = bundle.getString("forum_id");
		local_forum_title = bundle.getString("forum_title");
		local_title = bundle.getString("post_title");
		local_content = bundle.getString("post_content");
		local_video_url = bundle.getString("videoUrl");
		local_audio_url = bundle.getString("audioUrl");
		local_audio_duration = bundle.getString("duration");
		local_address = bundle.getString("address");
		local_pics = bundle.getStringArrayList("picUrlList");
		local_video_file = bundle.getString("video_file");
		local_type_name = bundle.getString("type_name");
	}

	private void initHeader() {
		// Must run before `initViews()`, which passes this view to the list as its header.
		detailHeaderView = mLayoutInflater.inflate(R.layout.hotline_detail_header_layout, null);
		initViews(detailHeaderView);
	}

	private void initViews() {
		// Pull-to-load starts disabled; `onLoadMore` enables it only when a page comes back full.
		mListView = (ListViewLayout) findViewById(R.id.listView);
		mListView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
		mListView.setListLoadCall(this);
		mListView.getListView().init(0, 0);
		mListView.setHeaderView(detailHeaderView);
		adapter = new HotLineDetailsAdapter(mContext, sign, fdb, record_handler, pop_handler);
		mListView.setAdapter(adapter);
		mListView.getListView().setPullLoadEnable(false);

		hotlinenote_detail_footer_like_layout = (LinearLayout) findViewById(R.id.hotlinenote_detail_footer_like_layout);
		detailFooterLike = (ImageView) findViewById(R.id.hotlinenote_detail_footer_like);
		detailFooterComment = (TextView) findViewById(R.id.hotlinenote_detail_footer_comment);
		initPop();

		// The footer like icon starts from the local like table, because no server data has
		// arrived yet.
		ArrayList<LikeBean> praiseNum = LikeDbUtil.getFooterLikeDate(fdb, Variable.SETTING_USER_ID, postId);
		if (praiseNum != null && praiseNum.size() > 0) {
			ThemeUtil.setImageResource(mContext, detailFooterLike, R.drawable.hotline_note_detail_footer_like_active);
			isLike = true;
		} else {
			ThemeUtil.setImageResource(mContext, detailFooterLike, R.drawable.hotline_note_detail_footer_like);
			isLike = false;
		}
		// `currentJoinData` is still the initial empty list, so this call clears and hides the
		// liker row.
		setJointData(currentJoinData);
	}

	// Bottom sheet with two sections: `manage_ll_main` for the post and `manage_ll_forchild` for a
	// comment. `showBottomPop` shows one section and hides the other.
	private View manage_view;
	private PopupWindow pop;

	private LinearLayout manage_ll_main;
	private TextView manage_button_top;
	private View manage_top_view;
	private TextView manage_collect;
	private TextView manage_share;
	private TextView manage_report;

	private LinearLayout manage_ll_forchild;
	private TextView manage_button_top_forchild;
	private View manage_top_view_forchild;
	private TextView manage_collect_forchild;
	private TextView manage_share_forchild;
	private TextView manage_report_forchild;

	private TextView manage_button_cancel;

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

		// Full-screen popup with a transparent background. It is focusable and outside-touchable,
		// so back or an outside tap closes it. The dim overlay is added later by `showBottomPop`
		// and removed by `dissMissPop`.
		pop = new PopupWindow(mContext);
		pop.setContentView(manage_view);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.MATCH_PARENT);
		pop.setFocusable(true);
		pop.setTouchable(true);
		pop.setOutsideTouchable(true);
		pop.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable cd = new ColorDrawable(0x00000000);
		pop.setBackgroundDrawable(cd);
		setPopViewListener();

	}

	private void setPopViewListener() {
		// 删除
		manage_button_top.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The confirm dialog opens 300 ms after the sheet starts closing. Type 2 is passed
				// for the main post, while the comment section passes 1.
				dissMissPop();
				Util.getHandler(mContext).postDelayed(new Runnable() {

					@Override
					public void run() {
						deletePost(2);
					}
				}, 300);

			}
		});
		// 收藏
		manage_collect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				goFaver();
				dissMissPop();
			}
		});
		// 分享
		manage_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (detailBean != null) {
					Bundle bundle = new Bundle();
					// Sharing needs loaded detail and approved status. A post without an index
					// picture shares an empty `pic_url`, and the sheet closes one second after the
					// share screen is launched.
					if (isClickIn(status)) {
						bundle.putString("title", detailBean.getTitle());
						bundle.putString("content", ShareUtils.getShareContent(detailBean.getContent()));
						bundle.putString("content_url", detailBean.getContent_url());
						if (!TextUtils.isEmpty(HotLineConstants.SHARE_NOTICE)) {
							bundle.putString("share_from", HotLineConstants.SHARE_NOTICE);
						}
						if (detailBean.getIndexpic() != null && detailBean.getIndexpic().getUrl() != null) {
							bundle.putString("pic_url", detailBean.getIndexpic().getUrl());
						} else {
							bundle.putString("pic_url", "");
						}

						Go2Util.goShareActivity(mContext, sign, bundle, null);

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
		// 举报
		manage_report.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (detailBean != null) {
					report();
				}
			}
		});

		// for child(非主贴显示和执行的操作)
		// 删除
		manage_button_top_forchild.setOnClickListener(new OnClickListener() {

			// The comment section reuses the main section's field names for different actions:
			// `manage_collect_forchild` reports, `manage_share_forchild` toggles a like, and
			// `manage_report_forchild` opens a reply. All of them act on `pop_id`.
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
		// 举报
		manage_collect_forchild.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				report();
			}
		});
		// 点赞
		manage_share_forchild.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clickALike();
			}
		});
		// 评论
		manage_report_forchild.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a token, the login screen opens 500 ms after the toast. With a token,
				// the detail screen opens in reply mode for the chosen comment. In both cases the
				// sheet closes after one second.
				if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
					CustomToast.showToast(mContext, "请先登录", CustomToast.WARM);
					new Handler() {

						public void handleMessage(Message msg) {
							LoginUtil.getInstance(mContext).goLogin(sign, null);
						};
					}.sendEmptyMessageDelayed(0, 500);
				} else {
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
		// 取消按钮
		manage_button_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dissMissPop();
			}
		});
	}

	@Override
	protected void onPause() {
		// Pauses both the header clip and the comment player; neither resumes automatically in
		// `onResume`.
		super.onPause();
		if (audio_layout != null) {
			audio_layout.pausePlayer();
		}
		if (player != null) {
			player.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the favorite flag each time the screen returns, so the collect label follows
		// changes made on other screens.
		FavoriteUtil.isFavor(new FavoriteUtil.IsFavor() {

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

		// The official block needs both a signed-in user (to match the author for voting) and
		// loaded detail.
		if (!TextUtils.isEmpty(Variable.SETTING_USER_ID) && detailBean != null) {
			setOfficialData();
		}
		if(adapter!= null){
			adapter.resetState();
		}
	}

	// Fills the official reply from `detailBean` and hides the block when there is no official id.
	// Avatar size matches the author avatar.
	private void setOfficialData() {
		if (!TextUtils.isEmpty(detailBean.getOfficial_id())) {
			LayoutParams params2 = (LayoutParams) adj_head_img.getLayoutParams();
			params2.height = user_photo_size;
			params2.width = user_photo_size;
			adj_head_img.setLayoutParams(params2);
			HotLineUtil.loadImage(mContext, detailBean.getOfficial_avatar(), adj_head_img, user_photo_size,
					user_photo_size, R.drawable.hotline_default_user_2x);
			adj_tv_username.setText(TextUtils.isEmpty(detailBean.getOfficial_name()) ? "" : detailBean.getOfficial_name());
			if (!TextUtils.isEmpty(detailBean.getOfficial_create_time())) {
				adj_tv_time.setText(HotLineUtil.getFormmateTime(detailBean.getOfficial_create_time()));
			}

			adj_tv_main.setText(TextUtils.isEmpty(detailBean.getOfficial_content()) ? "" : detailBean.getOfficial_content());

			// A stored "1" lights the satisfied icon and a stored "2" lights the dissatisfied
			// icon; then no listeners are attached. Any other value shows both icons neutral and
			// clickable.
			is_satisfied_state = TextUtils.isEmpty(detailBean.getOfficial_is_satisfied()) ? "" : detailBean
					.getOfficial_is_satisfied();
			if (TextUtils.equals("1", is_satisfied_state)) {
				ThemeUtil.setImageResource(mContext, adj_for_user_satisfied, R.drawable.hotline_detail_official_active1);
				ThemeUtil.setImageResource(mContext, adj_for_user_dissatisfied, R.drawable.hotline_dissatisfied);
			} else if (TextUtils.equals("2", is_satisfied_state)) {
				ThemeUtil.setImageResource(mContext, adj_for_user_satisfied, R.drawable.hotline_satisfied);
				ThemeUtil.setImageResource(mContext, adj_for_user_dissatisfied, R.drawable.hotline_detail_official_active2);
			} else {
				ThemeUtil.setImageResource(mContext, adj_for_user_satisfied, R.drawable.hotline_satisfied);
				ThemeUtil.setImageResource(mContext, adj_for_user_dissatisfied, R.drawable.hotline_dissatisfied);

				adj_for_user_satisfied.setClickable(true);
				adj_for_user_dissatisfied.setClickable(true);

				adj_for_user_satisfied.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Both icons are disabled on the first tap so that only one vote is sent.
						// The highlighted icon appears 200 ms later, once the scale animation has
						// started.
						adj_for_user_satisfied.setClickable(false);
						adj_for_user_dissatisfied.setClickable(false);
						is_satisfied_state = "1";
						adj_for_user_satisfied.startAnimation(anim_2);
						Util.getHandler(mContext).postDelayed(new Runnable() {

							@Override
							public void run() {

								ThemeUtil.setImageResource(mContext, adj_for_user_satisfied,
										R.drawable.hotline_detail_official_active1);
							}
						}, 200);
						setOfficialState(is_satisfied_state);
					}
				});
				adj_for_user_dissatisfied.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						adj_for_user_satisfied.setClickable(false);
						adj_for_user_dissatisfied.setClickable(false);
						is_satisfied_state = "2";
						adj_for_user_dissatisfied.startAnimation(anim_2);
						Util.getHandler(mContext).postDelayed(new Runnable() {

							@Override
							public void run() {

								ThemeUtil.setImageResource(mContext, adj_for_user_dissatisfied,
										R.drawable.hotline_detail_official_active2);
							}
						}, 200);
						setOfficialState(is_satisfied_state);
					}
				});
			}

			// Only the post's author sees the voting row and its tip. The rest of the official
			// reply is visible to everyone.
			if (!TextUtils.isEmpty(userId) && TextUtils.equals(userId, Variable.SETTING_USER_ID)) {
				Util.setVisibility(adj_for_user_ll, View.VISIBLE);
				Util.setVisibility(adj_buttom_tip, View.VISIBLE);
			} else {
				Util.setVisibility(adj_for_user_ll, View.GONE);
				Util.setVisibility(adj_buttom_tip, View.GONE);
			}

			Util.setVisibility(adj_detail_layout, View.VISIBLE);
		} else {
			Util.setVisibility(adj_detail_layout, View.GONE);
		}
	}

	protected void setOfficialState(String satisfied) {
		// Sends the official reply id, its post id and the choice ("1" or "2"). A valid reply
		// reloads the detail without reloading the comments, and the new value then disables
		// further voting.
		String url2 = ConfigureUtils.getUrl(api_data, "ghl_post_satisfaction") + "&id=" + detailBean.getOfficial_id()
				+ "&post_id=" + detailBean.getOfficial_post_id() + "&is_satisfied=" + satisfied;
		mDataRequestUtil.request(url2, new SuccessResponseListener() {

			@Override
			public void successResponse(String str) {
				if (ValidateHelper.isValidData(mActivity, str)) {
					getDataFromNet(false);

				}
			}
		}, new ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {

			}

		});
	}

	private Handler record_handler = new Handler() {
		// `msg.obj` holds the clip URL and `arg1` the adapter position whose play state changes on
		// completion.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case STATE_PLAY:
				String url = msg.obj + "";
				int position_A = msg.arg1;
				try {
					playRecord(url, position_A);
					play = "play";
				} catch (Exception e) {

				}
				break;
			case STATE_PLAYING:
				// Resume when a player already exists; otherwise build one from the URL, the same
				// as STATE_PLAY.
				if (player != null) {
					player.start();
					play = "playing";
				} else {
					String _url = msg.obj + "";
					int _position_A = msg.arg1;
					try {
						playRecord(_url, _position_A);
						play = "play";
					} catch (Exception e) {

					}
				}
				break;
			case STATE_PAUSE:
				if (player != null) {
					player.pause();
					play = "pause";
				}
				break;
			case STATE_STOP:
				// Stop is a pause plus a rewind to 0 rather than `stop()`, so the same player can
				// later resume through `start()`.
				if (player != null) {
					player.pause();
					player.seekTo(0);
					play = "pause";
				}
				break;
			case DETELE_COMMENT:
				onLoadMore(mListView, true);
				break;

			}
			super.handleMessage(msg);
		}
	};
	private String play;

	private void playRecord(String url, final int position) throws Exception {

		// An empty URL does nothing. The previous player is released first, so only one comment
		// clip holds a `MediaPlayer`. Setup exceptions are printed and swallowed, and the
		// listeners are still attached.
		if (!TextUtils.isEmpty(url)) {
			if (player != null) {
				player.release();
				player = null;
			}

			player = new MediaPlayer();
			player.reset();
			try {
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				player.setDataSource(url);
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
				public void onPrepared(MediaPlayer arg0) {
					if (arg0 == player) {
						player.start();
					}

				}
			});
			player.setOnCompletionListener(new OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer arg0) {
					// When the clip ends, the adapter is told which position finished so that
					// row's state can change.
					if (adapter != null) {
						adapter.setPlayState(position);
					}
				}
			});
		}
	}

	protected void initMyActionBar() {
		// Adds two action-bar items: the editor shortcut (OWERN_OPERATE, handled in `onMenuClick`)
		// and the more button, which has its own click listener.
		ImageView just_lz = new ImageView(mContext);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.toDip(23), Util.toDip(23));
		lp.setMargins(0, 0, Util.toDip(25), 0);
		lp.gravity = Gravity.CENTER_VERTICAL;
		just_lz.setLayoutParams(lp);
		ThemeUtil.setBackground(mContext, just_lz, R.drawable.hotline_just_lz);
		actionBar.addMenu(OWERN_OPERATE, just_lz, false);

		View view2 = mLayoutInflater.inflate(R.layout.hotline_detail_header_ope_img, null);
		LinearLayout opeLayout = (LinearLayout) view2.findViewById(R.id.hotline_detail_more_layout);
		actionBar.addMenu(MORE_OPERATE, view2, false);
		opeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in a fixed order: loaded detail first, then the failure flag, then
				// the ready flag. A tap while the sheet is open closes it instead of reopening it.
				if (detailBean != null) {
					if (failed) {
						showToast("上传失败，请重试", CustomToast.WARM);
					} else if (!ready) {
						showToast("正在上传中，请稍后", CustomToast.WARM);
					} else {
						if (pop != null && pop.isShowing()) {
							dissMissPop();
						} else {
							showBottomPop(postId, userId, true, false, post_content_for_report);
						}
					}
				}
			}
		});
	}

	@Override
	public void onMenuClick(int mid, View v) {
		switch (mid) {
		case OWERN_OPERATE:
			if (detailBean != null) {
				// Both branches open the editor for this post's forum after clearing the reply
				// data. Without a token, the editor opens only from the login-success callback,
				// which runs 500 ms after the toast.
				if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
					CustomToast.showToast(mContext, "请先登录", CustomToast.WARM);
					new Handler() {

						public void handleMessage(Message msg) {
							LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
								@Override
								public void onLoginSuccess(Context mContext) {
									HotLineReplyEditActivity.clearData();
									Bundle bundle = new Bundle();
									bundle.putString("depart_id", detailBean.getForum_id());
									bundle.putString("depart_name", detailBean.getForum_title());
									Go2Util.startDetailActivity(mContext, sign, "ModHotLineStyle1Edit", null, bundle);
								}
							});
						};
					}.sendEmptyMessageDelayed(0, 500);
				} else {
					HotLineReplyEditActivity.clearData();
					Bundle bundle = new Bundle();
					bundle.putString("depart_id", detailBean.getForum_id());
					bundle.putString("depart_name", detailBean.getForum_title());
					Go2Util.startDetailActivity(mContext, sign, "ModHotLineStyle1Edit", null, bundle);
				}
			}
			break;
		default:
			super.onMenuClick(mid, v);
			break;
		}
	}

	// 拼入where条件前转义单引号
	private static String escapeSql(String value) {
		// Doubling each quote keeps the value inside its quoted literal, so O'Neil becomes
		// O''Neil; a null value is returned as null.
		return value == null ? null : value.replace("'", "''");
	}

	private void setDataToView() {
		// Records the author id and report text from the server detail, replaces the placeholder
		// counters, then updates the liker row, browsing history and official block.
		if (detailBean != null) {
			userId = detailBean.getUser_id();
			post_content_for_report = detailBean.getContent();
			header_commentNum.setText(TextUtils.isEmpty(detailBean.getPost_num()) ? "0" : detailBean.getPost_num());
			header_praise_tv.setText(TextUtils.isEmpty(detailBean.getClick_num()) ? "0" : detailBean.getClick_num());

			if (detailBean.getFocusPics() != null && detailBean.getFocusPics().size() > 0) {
				Util.setVisibility(header_attention_ll, View.VISIBLE);
				setJointData(detailBean.getFocusname());

			} else {
				Util.setVisibility(header_attention_ll, View.GONE);
			}

			// 在浏览历史表中存储改数据
			if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
				// History rows are keyed by user and post, and they are written only for a
				// signed-in user. `recordList` holds all of this user's rows and is used for the
				// 50-row cap.
				String where = "userId='" + escapeSql(Variable.SETTING_USER_ID) + "'" + " and postId='"
						+ escapeSql(postId) + "'";
				List<BrowsingRecordBean> records = fdb.findAllByWhere(BrowsingRecordBean.class, where);
				BrowsingRecordBean bean = new BrowsingRecordBean();
				bean.setModule_id("hotline");
				bean.setTitle(detailBean.getTitle());
				bean.setSavetime(System.currentTimeMillis() + "");
				bean.setPostId(postId);
				bean.setForum_title(detailBean.getForum_title());
				bean.setUserId(Variable.SETTING_USER_ID);

				String maxNumSql = "userId='" + escapeSql(Variable.SETTING_USER_ID) + "'";
				List<BrowsingRecordBean> recordList = fdb.findAllByWhere(BrowsingRecordBean.class, maxNumSql);

				// A first visit with 49 rows just saves, giving 50. A first visit with 50 rows
				// deletes the first returned row and saves, staying at 50. A revisit deletes this
				// post's old row before saving, which refreshes its save time.
				if (records.size() == 0) {

					if (recordList != null && recordList.size() >= 50) {
						// 历史表中有50条数据则删除最开始的存储
						BrowsingRecordBean rb = recordList.get(0);
						String delSql = "userId='" + escapeSql(Variable.SETTING_USER_ID) + "'" + " and postId='"
								+ escapeSql(rb.getPostId()) + "'";
						fdb.deleteByWhere(BrowsingRecordBean.class, delSql);
						fdb.save(bean); // 存储

					} else {
						fdb.save(bean); // 存储
					}
				} else {
					if (recordList != null && recordList.size() >= 50) {
						// 历史表中有50条数据则删除最开始的存储
						BrowsingRecordBean rb = recordList.get(0);
						String delSql = "userId='" + escapeSql(Variable.SETTING_USER_ID) + "'" + " and postId='"
								+ escapeSql(rb.getPostId()) + "'";
						fdb.deleteByWhere(BrowsingRecordBean.class, delSql);

						String delSql1 = "userId='" + escapeSql(Variable.SETTING_USER_ID) + "'" + " and postId='"
								+ escapeSql(postId) + "'";
						fdb.deleteByWhere(BrowsingRecordBean.class, delSql1);
						fdb.save(bean); // 存储

					} else {
						String delSql = "userId='" + escapeSql(Variable.SETTING_USER_ID) + "'" + " and postId='"
								+ escapeSql(postId) + "'";
						fdb.deleteByWhere(BrowsingRecordBean.class, delSql);
						fdb.save(bean);
					}
				}
			}
			setOfficialData();
			Util.setVisibility(mListView.getmRequestLayout(), View.GONE);
			Util.setVisibility(mListView.getmFailureLayout(), View.GONE);
		}
	}

	// Last liker-name list rendered, kept so that `likeAction` can redraw the row after changing
	// `isLike`.
	private ArrayList<String> currentJoinData = new ArrayList<String>();
	private List<Integer> colorList = new ArrayList<Integer>();

	private void setJointData(final ArrayList<String> data) {
		// Each name becomes its own text view in a wrapping row, with commas between names. With
		// ["A","B"] and a praise count of 5, "B" gets a red suffix showing 5, because 5 > 2. With
		// a count of 2 or less, no suffix is added. An empty or null list clears and hides the
		// row.
		currentJoinData = data;
		if (data != null && data.size() > 0) {
			header_attention_autoll.removeAllViews();
			int praiseNum = 0;
			// A praise count that fails to parse (or detail that has not loaded yet) leaves the
			// count at 0, so the suffix is skipped.
			try {
				praiseNum = Integer.parseInt(detailBean.getPraise_num());
			} catch (Exception e) {

			}
			if (isLike) {
				ThemeUtil.setImageResource(mContext, header_like_iv, R.drawable.hotline_note_detail_like_active);
			} else {
				ThemeUtil.setImageResource(mContext, header_like_iv, R.drawable.hotline_note_detail_like);
			}
			int size = data.size();
			for (int i = 0; i < size; i++) {
				TextView tv = Util.getNewTextView(mContext);
				if (i == 0) {
					if (size == 1) {
						tv.setText(Html.fromHtml("<font color=\"#999999\">" + data.get(i) + "</font>"));
					} else {
						tv.setText(Html.fromHtml("<font color=\"#999999\">" + data.get(i)
								+ "</font><font color=\"#999999\">,</font>"));
					}
				} else {
					if (size - 1 == i) {
						if (praiseNum > size) {
							tv.setText(Html.fromHtml("<font color=\"#999999\">" + data.get(i)
									+ "</font><font color=\"#ff0000\">等" + detailBean.getPraise_num() + "人觉得很赞</font>"));
						} else {
							tv.setText(Html.fromHtml("<font color=\"#999999\">" + data.get(i) + "</font>"));
						}
					} else {
						tv.setText(Html.fromHtml("<font color=\"#999999\">" + data.get(i)
								+ "</font><font color=\"#999999\">,</font>"));
					}
				}

				tv.setTextSize(12);
				header_attention_autoll.addView(tv);
				tv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
					}
				});
			}
		} else {
			header_attention_autoll.removeAllViews();
			Util.setVisibility(header_attention_ll, View.GONE);
		}
	}

	private HotLineNoteReceiver receiver;

	private class HotLineNoteReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Handles upload states. "success" reloads the detail and comments. "update" moves the
			// progress bar. "fail" sets `failed`. "finish" leaves the screen. "refresh" and
			// "refreshPass" reload the detail, and they skip the comments when `from_setStatus` is
			// true.
			if (intent.getAction().equals("HotLineNote_Updata")) {

				String state = intent.getStringExtra("upload_state");

				boolean from_setStatus = intent.getBooleanExtra("from_setStatus", false);
				String show_text = intent.getStringExtra("upload_show_text");
				if (TextUtils.equals(state, "success")) {
					if (!TextUtils.isEmpty(show_text)) {
						showToast(show_text, CustomToast.SUCCESSS);
					}
					getDataFromNet(true);
					actionBar.hideProgress(false);
				} else if (TextUtils.equals(state, "update")) {
					int currentProgress = intent.getIntExtra("progress", 0);
					actionBar.setProgress(currentProgress);
				} else if (TextUtils.equals(state, "fail")) {
					if (!TextUtils.isEmpty(show_text)) {
						showToast(show_text, CustomToast.FAILURE);
					}
					failed = true;
					actionBar.hideProgress(false);
				} else if (TextUtils.equals(state, "finish")) {
					goBackFI_SR();
				} else if (TextUtils.equals(state, "refreshPass") || TextUtils.equals(state, "refresh")) {
					if (from_setStatus) {
						getDataFromNet(false);
					} else {
						getDataFromNet(true);
					}
				}
			}
		}
	}

	private void registerBroadCast() {
		// The null check keeps the receiver from being registered twice; `onDestroy` unregisters
		// it and sets it back to null.
		if (receiver == null) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("HotLineNote_Updata");
			receiver = new HotLineNoteReceiver();
			registerReceiver(receiver, intentFilter);
		}
	}

	// ================帖子详情部分========begin
	private HotLineDetailsBean detailBean;
	private ArrayList<HotLineDetailsCommentBean> commentList;

	private void setSortTv(boolean isDESC) {
		// Flips the icon and label, then reloads from offset 0 so the new order replaces the list
		// rather than appending to it.
		isDesc = isDESC;
		if (isDESC) {
			ThemeUtil.setImageResource(mContext, user_tab_sort_iv, R.drawable.hotline_sort_2);
			user_tab_sort_tv.setText("倒序");
		} else {
			ThemeUtil.setImageResource(mContext, user_tab_sort_iv, R.drawable.hotline_sort_1);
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

		// 底部喜欢的点击事件
		hotlinenote_detail_footer_like_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same order of checks as the more menu. A signed-in tap toggles the like, and a
				// signed-out tap goes to login.
				if (failed) {
					showToast("上传失败，请重试", CustomToast.WARM);
				} else if (!ready) {
					showToast("正在上传中，请稍后", CustomToast.WARM);
				} else {
					if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
						goLogin();
					} else {
						likeAction();
					}
				}
			}
		});
		// 底部评论的点击事件
		detailFooterComment.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				if (failed) {
					showToast("上传失败，请重试", CustomToast.WARM);
				} else if (!ready) {
					showToast("正在上传中，请稍后", CustomToast.WARM);
				} else {
					if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
						CustomToast.showToast(mContext, "请先登录", CustomToast.WARM);
						new Handler() {

							public void handleMessage(Message msg) {
								LoginUtil.getInstance(mContext).goLogin(sign, null);
							};
						}.sendEmptyMessageDelayed(0, 500);
					} else {
						Bundle bundle = new Bundle();
						if (detailBean != null) {
							// Replying also needs approved status; the forum and type ids of the
							// loaded detail go with the post id.
							if (isClickIn(status)) {
								bundle.putString("id", postId);
								bundle.putString("forumId", detailBean.getForum_id());
								bundle.putString("type_id", detailBean.getType_id());
								Go2Util.goTo(mContext, Go2Util.join(sign, "HotLineReplyEdit", null), "", "", bundle);
							}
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

	private boolean isClickIn(String data) {
		// Only "1" allows an action. "0" and "2" show their review toast, and any other value,
		// null included, returns false without a toast.
		if (TextUtils.equals("1", data)) {
			return true;
		} else {
			if (TextUtils.equals("0", data)) {
				String error = "内容正在审核中，请耐心等候";
				CustomToast.showToast(mContext, error, CustomToast.DEFAULT);
			} else if (TextUtils.equals("2", data)) {
				String error = "内容未通过审核";
				CustomToast.showToast(mContext, error, CustomToast.DEFAULT);
			}
			return false;
		}
	}

	private void likeAction() {
		// Updates the local like table first, then sends the request. An exception from the local
		// store shows a failure toast and skips both the icon swap and the request.
		if (isClickIn(status)) {
			detailFooterLike.startAnimation(anim_2);
			if (isLike) {
				try {
					LikeDbUtil.deleteLikeDate(fdb, Variable.SETTING_USER_ID, postId);
					isLike = false;
					Util.getHandler(mContext).postDelayed(new Runnable() {

						@Override
						public void run() {
							ThemeUtil.setImageResource(mContext, detailFooterLike,
									R.drawable.hotline_note_detail_footer_like);
						}
					}, 200);
					cancleLikeAction();
				} catch (Exception e) {
					showToast("取消喜欢失败", CustomToast.DEFAULT);
				}
			} else {
				try {
					LikeDbUtil.saveSupportDate(fdb, sign, postId, Variable.SETTING_USER_ID);
					isLike = true;
					Util.getHandler(mContext).postDelayed(new Runnable() {

						@Override
						public void run() {
							ThemeUtil.setImageResource(mContext, detailFooterLike,
									R.drawable.hotline_note_detail_footer_like_active);
						}
					}, 200);
					clickLikeAction();
				} catch (Exception e) {
					showToast("点击喜欢失败", CustomToast.DEFAULT);
				}
			}
			// Redraws the liker row so the header heart matches the new `isLike`.
			setJointData(currentJoinData);
		}
	}

	private void goLogin() {
		// The login screen opens 500 ms after the toast is shown.
		CustomToast.showToast(mContext, "请先登录", CustomToast.WARM);
		new Handler() {

			public void handleMessage(Message msg) {
				LoginUtil.getInstance(mContext).goLogin(sign, null);
			};
		}.sendEmptyMessageDelayed(0, 500);
	}

	protected void dissMissPop() {
		// The dim is removed at once and the popup is dismissed 100 ms later.
		manage_view.setBackgroundColor(0x00000000);
		Util.getHandler(mContext).postDelayed(new Runnable() {

			@Override
			public void run() {
				pop.dismiss();
			}
		}, 100);
	}

	private void setIsFavor(boolean favor) {
		// The collect button's label reflects the favorite state.
		if (favor) {
			manage_collect.setText("取消收藏");
		} else {
			manage_collect.setText("收藏");
		}
	}

	private void goFaver() {
		// The favorite entry is keyed by post id and the "hotline" module. The author's username
		// is stored under "pic1", and a missing comment count becomes "0". Loaded detail and
		// approved status are required; without detail, the failure toast is shown.
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", postId);
		map.put("module_id", "hotline");
		if (detailBean != null) {
			if (isClickIn(status)) {
				map.put("title", detailBean.getTitle());
				map.put("pic1", detailBean.getUsername());
				map.put("comment_count", TextUtils.isEmpty(detailBean.getComment_num()) ? "0" : detailBean
						.getComment_num());
				FavoriteUtil.handlerFavor(isFavor, fdb, map, new FavoriteUtil.HandleFavor() {

					@Override
					public void removeFavorite() {
						isFavor = false;
						setIsFavor(isFavor);
						CustomToast.showToast(mActivity, R.string.remove_favor_success, CustomToast.DEFAULT);
					}

					@Override
					public void addFavorite() {
						isFavor = true;
						setIsFavor(isFavor);
						CustomToast.showToast(mActivity, R.string.add_favor_success, CustomToast.DEFAULT);
					}
				});
			}
		} else {
			CustomToast.showToast(mActivity, R.string.add_favor_fail, CustomToast.DEFAULT);
		}
	}

	private void clickLikeAction() {
		// A non-empty reply without "ErrorCode" counts as success and reloads the detail only, so
		// the counters refresh without reloading the comments.
		String url2 = ConfigureUtils.getUrl(api_data, "ghl_post_praise") + "&post_id=" + postId;
		mDataRequestUtil.request(url2, new SuccessResponseListener() {

			@Override
			public void successResponse(String str) {
				if (!TextUtils.isEmpty(str) && !str.contains("ErrorCode")) {
					getDataFromNet(false);
				}
			}
		}, new ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				ValidateHelper.showFailureError((Activity) mContext, error);
			}
		});
	}

	private void cancleLikeAction() {
		// Same as `clickLikeAction`, with `op=del` to remove the like.
		String url2 = ConfigureUtils.getUrl(api_data, "ghl_post_praise") + "&post_id=" + postId + "&op=del";
		mDataRequestUtil.request(url2, new SuccessResponseListener() {

			@Override
			public void successResponse(String str) {
				if (!TextUtils.isEmpty(str) && !str.contains("ErrorCode")) {
					getDataFromNet(false);
				}
			}
		}, new ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				ValidateHelper.showFailureError((Activity) mContext, error);
			}
		});
	}

	private void getDataFromNet(final boolean refreshComment) {
		// Fetches the post detail. A reply with both "ErrorCode" and "ErrorText" shows the text
		// and closes the screen. Any other valid reply is cached under `url1`, parsed, and its
		// flags and status are copied before the header is filled.
		final String url1 = ConfigureUtils.getUrl(api_data, "ghl_post_detail") + "&post_id=" + postId;
		mDataRequestUtil.request(url1, new SuccessResponseListener() {

			@Override
			public void successResponse(String response) {
				if (ValidateHelper.isValidData(mActivity, response)) {
					if (!TextUtils.isEmpty(response)) {
						if (response.contains("ErrorCode") && response.contains("ErrorText")) {
							try {
								JSONObject jsObj = new JSONObject(response);
								String errorText = JsonUtil.parseJsonBykey(jsObj, "ErrorText");
								showToast(errorText, CustomToast.WARM);
								goBackFI_SR();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Util.save(fdb, DBDetailBean.class, response, url1);
							detailBean = HotLineJsonParse.getHotLineDetailList(response);
							top = detailBean.getIs_top();
							hot = detailBean.getIs_hot();
							essence = detailBean.getIs_essence();
							status = detailBean.getStatus();

							mListView.setRefreshTime(System.currentTimeMillis() + "");

							setDataToView();
							if (refreshComment)
								onLoadMore(mListView, true);
						}
					}
				}
			}
		}, new ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				// The toast depends on connectivity. Detail that was loaded earlier is shown
				// again, so a failed refresh keeps the last good data.
				if (!Util.isConnected()) {
					showToast(getResources().getString(R.string.no_connection), CustomToast.WARM);
				} else {
					showToast(getResources().getString(R.string.error_connection), CustomToast.WARM);
				}

				if (detailBean != null) {
					setDataToView();
				} else {
					Util.setVisibility(mListView.getmRequestLayout(), View.GONE);
				}
			}
		});
	}

	// ================帖子详情部分========end
	// ================跟楼部分=========begin
	private String post_content_for_report;

	@Override
	public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
		// A refresh starts at 0, while loading more starts after the rows already shown; with 20
		// rows, the next request uses `offset=20`.
		int offset = 0;
		if (!isRefresh) {
			offset = adapter.getCount();
		}

		url = ConfigureUtils.getUrl(api_data, "ghl_post_index") + "&post_fid=" + postId + "&offset="
				+ offset;
		if (isDesc) {
			url += "&order_type=desc";
		} else {
			url += "&order_type=asc";
		}

		// On a refresh with an empty list, any record stored under this exact URL is shown before
		// the network reply arrives.
		if (isRefresh && adapter.getCount() == 0) {

			DBDetailBean bean = (DBDetailBean) Util.find(fdb, DBDetailBean.class, url);
			if (bean != null) {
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
			public void successResponse(String str) {
				try {
					if (ValidateHelper.isValidData(mActivity, str, false)) {
						if (isRefresh) {
							Util.save(fdb, DBListBean.class, str, url);
						}
						commentList = HotLineJsonParse.getCommentList(str);
						// An empty page hides the sort tab. On refresh it clears the list; when
						// paging it only shows the no-more toast.
						if (commentList.size() == 0) {
							Util.setVisibility(user_tab_ll, View.GONE);
							if (isRefresh) {
								adapter.clearData();
							} else {
								CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), CustomToast.DEFAULT);
							}
						} else {
							Util.setVisibility(user_tab_ll, View.VISIBLE);
							Util.setVisibility(user_tab_content_rl, View.VISIBLE);
							if (isRefresh) {
								adapter.clearData();
							}
							adapter.appendData(commentList);
							adapter.setStatue(commentList);
							xListLayout.setRefreshTime(System.currentTimeMillis() + "");
						}
						// Paging stays enabled only after a full page: 20 results enable it, and
						// 19 disable it.
						mListView.getListView().setPullLoadEnable(commentList.size() >= DETAULT_COUNT);
					} else {
						if (!isRefresh) {
							CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), CustomToast.DEFAULT);
						} else {
							adapter.clearData();
							Util.setVisibility(user_tab_ll, View.GONE);
						}
						mListView.getListView().setPullLoadEnable(false);
					}

				} catch (Exception e) {
				} finally {
					// Runs even when parsing throws, so the screen always becomes ready after the
					// first successful comment response.
					ready = true;
					mListView.showData(true);
				}
			}
		}, new ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				ValidateHelper.showFailureError(mActivity, error);
			}
		});
	}

	// Page size compared with each comment page to decide whether paging stays enabled.
	public static final int DETAULT_COUNT = 20;

	// ==============跟楼部分========end

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through `goBack()` and consumes the key; other keys use the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	// ===========有无举报按钮和遮罩层部分开始============

	private void showBottomPop(String id, String user_id, boolean isMain, boolean liked, String content_for_report) {
		// Stores the selection so the sheet buttons act on it later. Delete appears only when
		// `user_id` matches the signed-in user, and the comment section's like label follows
		// `liked`.
		pop_is_main = isMain;
		pop_id = id;
		pop_is_like = liked;
		pop_report_content = content_for_report;

		if (isMain) {// 主贴
			Util.setVisibility(manage_ll_main, View.VISIBLE);
			Util.setVisibility(manage_ll_forchild, View.GONE);
			if (TextUtils.equals(user_id, Variable.SETTING_USER_ID)) {
				Util.setVisibility(manage_button_top, View.VISIBLE);
				Util.setVisibility(manage_top_view, View.VISIBLE);
			} else {
				Util.setVisibility(manage_button_top, View.GONE);
				Util.setVisibility(manage_top_view, View.GONE);
			}
		} else {// 评论

			Util.setVisibility(manage_ll_main, View.GONE);
			Util.setVisibility(manage_ll_forchild, View.VISIBLE);
			if (TextUtils.equals(user_id, Variable.SETTING_USER_ID)) {
				Util.setVisibility(manage_button_top_forchild, View.VISIBLE);
				Util.setVisibility(manage_top_view_forchild, View.VISIBLE);
			} else {
				Util.setVisibility(manage_button_top_forchild, View.GONE);
				Util.setVisibility(manage_top_view_forchild, View.GONE);
			}
			if (liked) {
				manage_share_forchild.setText("取消点赞");
			} else {
				manage_share_forchild.setText("点赞");
			}
		}
		// A y offset of minus the action bar height puts the sheet's top at the action bar's top.
		// The semi-transparent black dim is applied 300 ms later.
		pop.showAsDropDown(actionBar, 0, -actionBar.getHeight());
		Util.getHandler(mContext).postDelayed(new Runnable() {

			@Override
			public void run() {
				manage_view.setBackgroundColor(0xb0000000);
			}
		}, 300);
	}

	// Selection shown by the last `showBottomPop` call; the sheet's click listeners read these
	// fields.
	private String pop_report_content;
	private String pop_user_id;
	private String pop_id;
	private boolean pop_is_like;
	private boolean pop_is_main;

	private Handler pop_handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The adapter sends a string map: "1" in "is_liked" or "is_main" means true, and any
			// other value, including a missing one, means false.
			Map<String, String> maps = (Map<String, String>) msg.obj;
			String user_id = maps.get("user_id");
			String id = maps.get("content_id");
			String report_content = maps.get("report_content");
			boolean liked = TextUtils.equals("1", maps.get("is_liked"));
			boolean is_main = TextUtils.equals("1", maps.get("is_main"));
			showBottomPop(id, user_id, is_main, liked, report_content);
		}
	};

	protected void clickALike() {
		// Likes or unlikes the selected comment, writing the local table before the request. This
		// path shows only a toast and does not refresh the list.
		if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
			HotLineUtil.goLogin(mContext, sign);
		} else {
			dissMissPop();
			// 取消点赞
			if (pop_is_like) {
				LikeDbUtil.deleteLikeDate(fdb, Variable.SETTING_USER_ID, pop_id);
				cancleLikeAction(pop_id);
			} else {
				// 点击喜欢
				LikeDbUtil.saveSupportDate(fdb, sign, pop_id, Variable.SETTING_USER_ID);
				clickLikeFromNet(pop_id);
			}
		}
	}

	protected void report() {
		// Reporting the main post needs approved status, while a comment is reported without a
		// status check. In both cases the sheet closes one second later.
		if (pop_is_main) {
			if (isClickIn(status)) {
				Bundle bundle = new Bundle();
				bundle.putString("id", pop_id);
				bundle.putString("content", pop_report_content);
				HotLineUtil.onSubmitAction(mContext, sign, "HotLinePostReport", bundle);

				Util.getHandler(mContext).postDelayed(new Runnable() {

					@Override
					public void run() {
						dissMissPop();
					}
				}, 1000);
			}
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("id", pop_id);
			bundle.putString("content", pop_report_content);
			HotLineUtil.onSubmitAction(mContext, sign, "HotLinePostReport", bundle);

			Util.getHandler(mContext).postDelayed(new Runnable() {

				@Override
				public void run() {
					dissMissPop();
				}
			}, 1000);
		}
	}

	protected void deletePost(final int type) {
		// Deletes only after the dialog is confirmed; cancel does nothing. Type 2 is used from the
		// main section and 1 from the comment section, both with `pop_id`.
		MMAlert.showAlert(mContext, null, "确定删除?", "提示", null, null, new OnDialogClick() {

			@Override
			public void onClickPreListener(EditText et) {

			}

			@Override
			public void onOkListener(String content) {
				HotLineRequestUtil.detelePostAction(mContext, api_data, pop_id, type);
				dissMissPop();
			}

			@Override
			public void onCancelListener(EditText et) {

			}
		}, true);
	}

	private void cancleLikeAction(String id) {
		// Comment variant of the unlike request. On success it only shows a toast and does not
		// reload the detail.
		String url2 = ConfigureUtils.getUrl(api_data, "ghl_post_praise") + "&post_id=" + id + "&op=del";
		mDataRequestUtil.request(url2, new SuccessResponseListener() {

			@Override
			public void successResponse(String str) {
				if (!TextUtils.isEmpty(str) && !str.contains("ErrorCode")) {
					CustomToast.showToast(mContext, "取消点赞", CustomToast.SUCCESSS);
				}
			}
		}, new ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				ValidateHelper.showFailureError((Activity) mContext, error);
			}
		});
	}

	private void clickLikeFromNet(String id) {
		// Comment variant of the like request, treating success the same way as `clickLikeAction`.
		String url2 = ConfigureUtils.getUrl(api_data, "ghl_post_praise") + "&post_id=" + id;
		mDataRequestUtil.request(url2, new SuccessResponseListener() {

			@Override
			public void successResponse(String str) {
				if (!TextUtils.isEmpty(str) && !str.contains("ErrorCode")) {
					CustomToast.showToast(mContext, "点赞成功", CustomToast.SUCCESSS);
				}
			}
		}, new ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				ValidateHelper.showFailureError((Activity) mContext, error);
			}
		});
	}

	// ===========有无举报按钮和遮罩层部分结束======begin
	private void initViews(View view) {
		// Looks up every header widget in the given view. The overload without arguments uses the
		// activity's own layout instead.
		header_title = (TextView) view.findViewById(R.id.header_title);
		header_praise_tv = (TextView) view.findViewById(R.id.header_praise_tv);
		header_commentNum = (TextView) view.findViewById(R.id.header_commentNum);
		header_title_line = (View) view.findViewById(R.id.header_title_line);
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

	}

	// Official voting value as a string: "1", "2", or "" when unset. It is set from the detail and
	// overwritten by a tap before the vote is sent.
	private String is_satisfied_state;

}
