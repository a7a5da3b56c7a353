/*
 * Shows one live channel, picked by the "id" bundle extra, as either a video player or an
 * audio-only bar, with a comment list below it. onCreate injects views, builds the list and
 * requests the channel detail. channel_handler parses the first JSON object in the reply. For
 * audio_only channels it hands the stream URL to the in-page audio handler; for other channels it
 * sets up the VideoViewLayout with rate, aspect, logo and ad data. A Runnable on timer reloads
 * comments every REFRESH_TIME milliseconds unless the list is scrolled away from its last row, and
 * isRun stops requests from overlapping.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.LiveSpotChatAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.AdBaseBean;
import com.zenbefen.android.factory.bean.AdBean;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.DanmuBean;
import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.InjectByName;
import com.zenbefen.android.factory.util.Injection;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.VideoViewLayout;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the callback target of both the VideoViewLayout (full screen, back, URL loading,
 * sharing) and the ListViewLayout (DataLoadListener), so both views call back into this activity.
 */
@SuppressLint("NewApi")
public class LiveSpotDetailActivity extends BaseSimpleActivity implements
		VideoViewLayout.VideoLayoutListener, DataLoadListener {
	/**
	 * Registered in onStart, then unregistered and set to null in onStop, so the null checks in
	 * onDestroy skip any receiver that onStop already removed.
	 */
	private MyProgressBroadCastReceiver receiver;
	private TelephoneBroadcastReceiver telReceiver;
	private MediaStateBroadcastReceiver stateReceiver;

	/**
	 * The view fields are unset until onCreate calls Injection.init(this), which runs before
	 * initView and setListeners use them.
	 */
	@InjectByName
	private VideoViewLayout live_spot_detail_video_layout;
	@InjectByName
	private RelativeLayout live_spot_detail_list_view;
	@InjectByName
	private LinearLayout live_spot_detail_layout;
	@InjectByName
	private LinearLayout audio_layout;
	@InjectByName
	private ImageView audio_playbut;

	@InjectByName
	private SeekBar audio_seekbar;

	@InjectByName
	private TextView audio_programname;

	@InjectByName
	private View live_spot_detail_edit;
	@InjectByName
	private LinearLayout live_spot_detail_foot_layout;

	/**
	 * id keys the detail request and every comment request. video_url is later replaced by the
	 * rate URL the video layout picks. snap holds the concatenated logo image URL.
	 */
	private String id = "", video_url, snap = "", program_name, channel_name;
	private ListViewLayout listViewLayout;
	private boolean isAudio = false;
	/**
	 * The ratio starts at 4:3 and is overwritten from the channel's "aspect" field. Portrait
	 * height is WIDTH*ratioHeight/ratioWidth, so 1080 wide at 16:9 gives 607. offset and count are
	 * the paging values sent with each comment request.
	 */
	private int ratioWidth = 4, ratioHeight = 3, offset = 0, count = 5;;
	private AdBean start_bean, pause_bean;
	/**
	 * While a comment request is in flight, onLoadMore does nothing.
	 */
	private boolean isRun = false;
	/**
	 * True when the last list row is not visible, which pauses the periodic reload.
	 */
	private boolean isMove = false;
	private boolean isSetRefresh;// 是否刷新评论列表
	private Handler timer = new Handler();
	/**
	 * Reloads comments from offset 0, then reposts itself, so it keeps running until onDestroy
	 * removes it; it reposts even when the load was skipped.
	 */
	private Runnable run = new Runnable() {

		@Override
		public void run() {
			if (!isMove) {
				onLoadMore(listViewLayout, false);
			}

			timer.postDelayed(this, REFRESH_TIME);
		}
	};
	/**
	 * Ten seconds, in milliseconds.
	 */
	private static int REFRESH_TIME = 10 * 1000;
	private LiveSpotChatAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.livespot_detail);
		Injection.init(this);
		initBaseViews();
		initView();
		id = bundle.getString("id");
		setListeners();
		loadData();
		// First comment load comes after 300 ms; after that the Runnable schedules itself.
		timer.postDelayed(run, 300);
	}

	@Override
	protected void onStart() {
		super.onStart();
		receiver = new MyProgressBroadCastReceiver();
		// Each action is the package name plus a suffix, so only broadcasts sent with that exact
		// action reach these receivers.
		IntentFilter filter = new IntentFilter(getPackageName() + ".progress");
		registerReceiver(receiver, filter);
		telReceiver = new TelephoneBroadcastReceiver();
		IntentFilter filter1 = new IntentFilter(getPackageName() + ".telephone");
		registerReceiver(telReceiver, filter1);
		stateReceiver = new MediaStateBroadcastReceiver();
		IntentFilter f = new IntentFilter(getPackageName() + ".media.state");
		registerReceiver(stateReceiver, f);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restores the play button from the stored audio state: "play" and "playing" show the
		// pause icon, and any other value, including empty, shows the play icon.
		play = mSharedPreferenceService.get("audio_play_state", "");
		if ("play".equals(play) || "playing".equals(play)) {
			ThemeUtil.setImageResource(mContext, audio_playbut,
					R.drawable.player_icon_pause_2x);
		} else if ("pause".equals(play)) {
			ThemeUtil.setImageResource(mContext, audio_playbut,
					R.drawable.player_icon_play_2x);
		} else {
			ThemeUtil.setImageResource(mContext, audio_playbut,
					R.drawable.player_icon_play_2x);
		}
		live_spot_detail_video_layout.onResume();
		// Reloads comments from offset 0 each time the activity returns to the foreground, on top
		// of the timer.
		onLoadMore(listViewLayout, false);
	}

	private void initView() {
		// The list is built in code and added to the container; pull-to-load stays off, so paging
		// comes only from onLoadMore calls.
		listViewLayout = new ListViewLayout(mContext, null);
		listViewLayout.setEmptyHeadImage(R.drawable.default_null_icon);
		listViewLayout.setEmptyText("没有相关信息");
		listViewLayout.setEmptyTextColor("#999999");
		listViewLayout.setPullLoadEnable(false);
		listViewLayout.setBackgroundColor(android.R.color.white);
		listViewLayout.setListLoadCall(this);
		adapter = new LiveSpotChatAdapter(mContext);
		listViewLayout.setAdapter(adapter);
		live_spot_detail_list_view.addView(listViewLayout);
		// Sets up the player with the default 4:3 ratio before channel data arrives;
		// channel_handler calls setVideoLayoutBaseData again with the parsed aspect.
		live_spot_detail_video_layout
				.setVideoLayoutBaseData(module_data, ratioWidth, ratioHeight,
						Variable.WIDTH).setOnVideoLayoutListener(this)
				.setAutoRoate(true).onOrientationPortrait();
	}

	private void setListeners() {
		live_spot_detail_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goComment();
			}
		});
		listViewLayout.getListView().setOnScrollListener(
				new AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {

					}

					@Override
					public void onScroll(AbsListView view, int firstItem,
							int visibleCount, int count) {
						// The count parameter is the list's item total, not the paging field. With
						// rows 15 to 19 shown out of 20, 15+5=20, so isMove is false and the timer
						// keeps reloading; showing rows 10 to 14 sets it true.
						if (visibleCount + firstItem == count) {
							isMove = false;
						} else {
							isMove = true;
						}
					}
				});

		// Retry shows the request layout again and repeats the channel detail request.
		mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mRequestLayout.setVisibility(View.VISIBLE);
				mLoadingFailureLayout.setVisibility(View.GONE);
				loadData();
			}
		});
		audio_playbut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A playing state sends STATE_PAUSE and "pause" sends STATE_PLAYING to resume; any
				// other state asks the user to choose a program.
				if ("play".equals(play) || "playing".equals(play)) {
					handler.sendEmptyMessage(STATE_PAUSE);
				} else if ("pause".equals(play)) {
					handler.sendEmptyMessage(STATE_PLAYING);
				} else {
					showToast("请选择要播放的节目", CustomToast.DEFAULT);
				}
			}
		});
	}

	private void loadData() {
		// Builds the "channel_detail" endpoint with channel_id appended; the reply reaches
		// channel_handler as what = 0.
		String url = ConfigureUtils.getUrl(api_data, "channel_detail")
				+ "&channel_id=" + id;
		loadData(url, channel_handler, 0);
	}

	/**
	 * Parses the channel detail reply and sets up either audio playback or the video player with
	 * rates, aspect, logo and ads.
	 */
	private Handler channel_handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					// Only the first array element is used; a malformed or empty array throws
					// JSONException and shows the failure layout.
					JSONArray array = new JSONArray(msg.obj.toString());
					JSONObject obj = array.getJSONObject(0);
					video_url = JsonUtil.parseJsonBykey(obj, "m3u8");
					channel_name = JsonUtil.parseJsonBykey(obj, "name");
					isAudio = ConvertUtils.toBoolean(JsonUtil.parseJsonBykey(
							obj, "audio_only"));

					// The content view and the matching audio or video layout are shown before the
					// branch, so both paths start visible.
					showContentView(false, live_spot_detail_layout);
					showPlayLayout();
					// Audio channels lock portrait, skip all video setup and return early.
					// Playback starts only if this id differs from the stored live_play_id, so
					// reopening the current channel leaves its stream running.
					if (isAudio) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						if (!id.equals(mSharedPreferenceService.get(
								"live_play_id", ""))) {
							loadAudioHandler(video_url);
						}
						actionBar.setTitle(channel_name);
						return false;
					}
					// 多码率处理
					ArrayList<VideoRateBean> rateList = new ArrayList<VideoRateBean>();
					// Builds one VideoRateBean per channel_stream entry; if parsing fails,
					// rateList keeps the entries read so far, possibly none.
					try {
						JSONArray ratearray = new JSONArray(
								JsonUtil.parseJsonBykey(obj, "channel_stream"));
						int len = ratearray.length();
						for (int i = 0; i < len; i++) {
							JSONObject rateobj = ratearray.getJSONObject(i);
							VideoRateBean rbean = new VideoRateBean();
							rbean.setM3u8(JsonUtil
									.parseJsonBykey(rateobj, "m3u8"));
							rbean.setName(JsonUtil
									.parseJsonBykey(rateobj, "name"));
							rbean.setStream_name(JsonUtil.parseJsonBykey(
									rateobj, "stream_name"));
							rateList.add(rbean);
						}
					} catch (Exception e) {
					}
					// video_url becomes whatever the layout picks from the rate list and the
					// default m3u8.
					video_url = live_spot_detail_video_layout.getCurrentRateUrl(
							rateList, video_url);
					try {
						JSONObject json = obj.getJSONObject("cur_program");
						program_name = JsonUtil.parseJsonBykey(json, "program");
					} catch (Exception e) {
					}
					// aspect is read as "W:H", so "16:9" gives 16 and 9. A part of zero or less
					// falls back to 4 or 3 on its own, and any parse failure, such as a missing
					// colon, resets both to 4:3, which keeps the portrait height division from
					// dividing by zero.
					try {
						String aspectStr = JsonUtil.parseJsonBykey(obj,
								"aspect");
						String[] ratio = aspectStr.split(":");
						ratioWidth = Integer.parseInt(ratio[0]);
						ratioHeight = Integer.parseInt(ratio[1]);
						ratioWidth = ratioWidth > 0 ? ratioWidth : 4;
						ratioHeight = ratioHeight > 0 ? ratioHeight : 3;
					} catch (Exception e) {
						ratioWidth = 4;
						ratioHeight = 3;
					}
					// If the logo object is absent, snap keeps its previous value, initially
					// empty.
					try {
						JSONObject imgObj = obj.getJSONObject("logo")
								.getJSONObject("rectangle");
						snap = JsonUtil.parseJsonBykey(imgObj, "host")
								+ JsonUtil.parseJsonBykey(imgObj, "dir")
								+ JsonUtil.parseJsonBykey(imgObj, "filepath")
								+ JsonUtil.parseJsonBykey(imgObj, "filename");
					} catch (Exception e) {
					}
					live_spot_detail_video_layout.setVideoLayoutBaseData(
							module_data, ratioWidth, ratioHeight, Variable.WIDTH)
							.displayLogo(snap)
							.setLiveVideoData(true, id).onOrientationPortrait();
					// 广告数据
					try {
						// Only the first mlive_start entry is used. A failure outside the inner
						// tries, such as a missing ad object, sets start_bean to null; a failure
						// inside the time or image-material tries leaves only that field unset.
						JSONObject startObj = obj.getJSONObject("ad")
								.getJSONArray("mlive_start").getJSONObject(0);
						start_bean = new AdBean();
						start_bean.setLink(JsonUtil.parseJsonBykey(startObj,
								"link"));
						start_bean.setType(JsonUtil
								.parseJsonBykey(startObj, "type"));
						try {
							start_bean.setTime(JsonUtil.parseJsonBykey(startObj.getJSONObject("param"), "time"));
						}catch (Exception e){}
						if (JsonUtil.parseJsonBykey(startObj, "type").equals(
								"image")) {
							try {
								JSONObject imgObj = startObj
										.getJSONObject("material");
								String imgStr = JsonUtil.parseJsonBykey(imgObj,
										"host")
										+ JsonUtil.parseJsonBykey(imgObj, "dir")
										+ JsonUtil.parseJsonBykey(imgObj,
												"filepath")
										+ JsonUtil.parseJsonBykey(imgObj,
												"filename");
								start_bean.setMaterial(imgStr);
							} catch (Exception e) {
							}
						}
						// Video ads take material as a plain string, while image ads build a URL
						// from the parts of the material object.
						if (JsonUtil.parseJsonBykey(startObj, "type").equals(
								"video")) {
							start_bean.setMaterial(JsonUtil.parseJsonBykey(
									startObj, "material"));
						}

					} catch (Exception e) {
						start_bean = null;
					}

					// Parsed like the start ad, except that only image material is read, so a
					// video pause ad gets no material.
					try {
						JSONObject pauseObj = obj.getJSONObject("ad")
								.getJSONArray("mlive_pause").getJSONObject(0);
						pause_bean = new AdBean();
						pause_bean.setLink(JsonUtil.parseJsonBykey(pauseObj,
								"link"));
						pause_bean.setType(JsonUtil.parseJsonBykey(pauseObj,
								"type"));
						try {
							pause_bean.setTime(JsonUtil.parseJsonBykey(pauseObj.getJSONObject("param"), "time"));
						}catch (Exception e){}
						if (JsonUtil.parseJsonBykey(pauseObj, "type").equals(
								"image")) {
							try {
								JSONObject imgObj = pauseObj
										.getJSONObject("material");
								String imgStr = JsonUtil.parseJsonBykey(imgObj,
										"host")
										+ JsonUtil.parseJsonBykey(imgObj, "dir")
										+ JsonUtil.parseJsonBykey(imgObj,
												"filepath")
										+ JsonUtil.parseJsonBykey(imgObj,
												"filename");
								pause_bean.setMaterial(imgStr);
							} catch (Exception e) {
							}
						}

					} catch (Exception e) {
						pause_bean = null;
					}

					// program_name stays null if cur_program was missing.
					live_spot_detail_video_layout
							.setProgramName(program_name);
					actionBar.setTitle(channel_name);
					// Both beans, either of which may be null, go to initAdData together with the
					// chosen stream URL.
					AdBaseBean adbasebeab = new AdBaseBean();
					adbasebeab.setStart_bean(start_bean);
					adbasebeab.setPause_bean(pause_bean);
					live_spot_detail_video_layout.initAdData(adbasebeab, video_url);
				} catch (JSONException e) {
					showLoadingFailureContainer(false, live_spot_detail_layout);
				}
				break;
			}
			return false;
		}
	});

	/**
	 * Sends the URL to the audio handler as a STATE_PLAY message; with no connection it warns
	 * instead, and an empty URL is ignored.
	 */
	private void loadAudioHandler(String url) {
		if (!Util.isConnected()) {
			showToast(R.string.no_connection, CustomToast.WARM);
		} else if (!TextUtils.isEmpty(url)) {
			Message msg = new Message();
			msg.what = 0;
			msg.obj = url;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Last known audio state. The handler below, both receivers and onResume (reading preferences)
	 * set it, and the play button reads it.
	 */
	private String play = "";
	private static final int STATE_PLAY = 0;
	private static final int STATE_PLAYING = 1;
	private static final int STATE_PAUSE = 2;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case STATE_PLAY:
				mSharedPreferenceService.put("live_play_id", id);
				AudioService.MODE = "live";
				Intent pintent = new Intent(LiveSpotDetailActivity.this,
						AudioService.class);
				pintent.putExtra("state", "play");
				pintent.putExtra("url", msg.obj + "");
				startService(pintent);
				ThemeUtil.setImageResource(mContext, audio_playbut,
						R.drawable.player_icon_pause_2x);
				play = "play";
				break;
			case STATE_PLAYING:
				Intent rintent = new Intent(LiveSpotDetailActivity.this,
						AudioService.class);
				rintent.putExtra("state", "playing");
				startService(rintent);
				ThemeUtil.setImageResource(mContext, audio_playbut,
						R.drawable.player_icon_pause_2x);
				play = "playing";
				break;
			case STATE_PAUSE:
				Intent intent = new Intent(LiveSpotDetailActivity.this,
						AudioService.class);
				intent.putExtra("state", "pause");
				startService(intent);
				ThemeUtil.setImageResource(mContext, audio_playbut,
						R.drawable.player_icon_play_2x);
				play = "pause";
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	private class MediaStateBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// "pause" and "stop" show the play icon and "playing" shows pause; other values such
			// as "play" update play but leave the icon unchanged.
			play = intent.getStringExtra("state");
			if (play.equals("pause")) {
				ThemeUtil.setImageResource(mContext, audio_playbut,
						R.drawable.player_icon_play_2x);
			}
			if (play.equals("playing")) {
				ThemeUtil.setImageResource(mContext, audio_playbut,
						R.drawable.player_icon_pause_2x);
			}
			if (play.equals("stop")) {
				ThemeUtil.setImageResource(mContext, audio_playbut,
						R.drawable.player_icon_play_2x);
			}

		}
	}

	/**
	 * Any broadcast on this action is treated as a pause: the icon and play switch to paused
	 * without sending anything to the service.
	 */
	private class TelephoneBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			ThemeUtil.setImageResource(mContext, audio_playbut,
					R.drawable.player_icon_play_2x);
			play = "pause";
		}
	}

	/**
	 * Turns position and total into a 0 to 100 seek bar value, so 45000 of 180000 gives 25. A
	 * total of 0 or less leaves the bar unchanged.
	 */
	private class MyProgressBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			long progress = intent.getLongExtra("position", 0);
			long mediaLenght = intent.getLongExtra("total", 0);
			if (mediaLenght > 0) {
				int percent = (int) ((100 * progress) / mediaLenght);
				audio_seekbar.setProgress(percent);
				audio_seekbar.invalidate();
			}
		}
	}

	/**
	 * Landscape sizes the layout Variable.HEIGHT by Variable.WIDTH and hides the action bar and
	 * tint; portrait restores full width and takes its height from the aspect ratio.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mCanL2R = false;
			live_spot_detail_video_layout
					.setLayoutParams(new RelativeLayout.LayoutParams(
							Variable.HEIGHT, Variable.WIDTH));
			live_spot_detail_video_layout.onOrientationLandscape();
			actionBar.setVisibility(View.GONE);
			SystemBarTintUtil.enabledSystemBarTintManager(tintManager, this,
					layout_4, false);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			mCanL2R = true;
			// Integer division: 720 wide at 4:3 gives a height of 540.
			live_spot_detail_video_layout
					.setLayoutParams(new RelativeLayout.LayoutParams(
							Variable.WIDTH, (Variable.WIDTH * ratioHeight)
									/ ratioWidth));
			live_spot_detail_video_layout.onOrientationPortrait();
			actionBar.setVisibility(View.VISIBLE);
			SystemBarTintUtil.enabledSystemBarTintManager(tintManager, this,
					layout_4, true);
		}
	}

	@Override
	public void loadVideoUrl(String url) {
		live_spot_detail_video_layout.setVideoUrl(url);
	}

	@Override
	public void fullScreen() {
		// Only requests landscape; the layout resizing is done in onConfigurationChanged.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

	}

	@Override
	public void share() {
	}

	@Override
	public void comment() {
	}

	@Override
	public void back() {
		// In landscape video it rotates to portrait instead of leaving the screen.
		if (!isAudio && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			goBack();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key goes through back(), so landscape video rotates to portrait before
		// the screen is left.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Uses the same cid, content_id and "live" module and app ids as the comment request in
	 * onLoadMore.
	 */
	private void goComment() {
		Bundle bundles = new Bundle();
		bundles.putString("cid", id);
		bundles.putString("content_id", id);
		bundles.putString("content_title", channel_name);
		bundles.putString("mod_uniqueid", "live");
		bundles.putString("app_uniqueid", "live");
		Go2Util.goToComment(mContext, sign, true, bundles);
	}

	/**
	 * Shows exactly one of the video layout and the audio bar, based on isAudio; each view is
	 * changed only if it is in the opposite state.
	 */
	private void showPlayLayout() {
		if (isAudio) {
			if (live_spot_detail_video_layout != null
					&& live_spot_detail_video_layout.getVisibility() == View.VISIBLE) {
				live_spot_detail_video_layout.setVisibility(View.GONE);
			}
			if (audio_layout != null
					&& audio_layout.getVisibility() == View.GONE) {
				audio_layout.setVisibility(View.VISIBLE);
			}
		} else {
			if (live_spot_detail_video_layout != null
					&& live_spot_detail_video_layout.getVisibility() == View.GONE) {
				live_spot_detail_video_layout.setVisibility(View.VISIBLE);
			}
			if (audio_layout != null
					&& audio_layout.getVisibility() == View.VISIBLE) {
				audio_layout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Setting each receiver to null stops onDestroy from unregistering it a second time.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		if (telReceiver != null) {
			unregisterReceiver(telReceiver);
			telReceiver = null;
		}
		if (stateReceiver != null) {
			unregisterReceiver(stateReceiver);
			stateReceiver = null;
		}
		live_spot_detail_video_layout.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		live_spot_detail_video_layout.onPause();
	}

	@Override
	protected void onDestroy() {
		// stop the periodic comment refresh
		timer.removeCallbacks(run);
		// These run only for receivers that are still set, that is when onStop did not run after
		// the last onStart.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		if (telReceiver != null) {
			unregisterReceiver(telReceiver);
		}
		if (stateReceiver != null) {
			unregisterReceiver(stateReceiver);
		}
		// Warns when the service is still playing audio as the screen closes while Wi-Fi is not
		// active.
		if (!Util.isWifiActive(mContext) && AudioService.playing) {
			showToast(mContext.getString(R.string.audio_playing_tip), CustomToast.WARM);
		}
		live_spot_detail_video_layout.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onLoadMore(final DataListView xlistViewLayout, boolean isRefresh) {
		if (!isRun) {
			if (isRefresh) {
				isSetRefresh = false;
			} else {
				isSetRefresh = true;
			}
			Map<String, String> map = new HashMap<String, String>();
			map.put("cid", id);
			map.put("contentid", id);
			map.put("content_id", id);
			map.put("mod_uniqueid", "live");
			map.put("app_uniqueid", "live");
			map.put("content_title", channel_name);

			if (!isSetRefresh) {
				// Appending asks for items after those already shown, so 20 shown gives offset 20.
				offset = adapter.getCount();
			} else {
				offset = 0;
			}
			// count starts at 5 and grows by each appended page's size, so later requests ask for
			// more items.
			map.put("count", String.valueOf(count));
			map.put("offset", String.valueOf(offset));
			String url = ConfigureUtils.getUrl(ConfigureUtils.api_map,
					"comment/comment_url", map);
			// Set before sending, so timer ticks and onResume calls made while the request is
			// pending are dropped.
			isRun = true;
			mDataRequestUtil.request(url,
					new DataRequestUtil.SuccessResponseListener() {

						@Override
						public void successResponse(String t) {
							isRun = false;
							listViewLayout.stopRefresh();
							// On invalid data, a reload clears the list and an append turns off
							// pull refresh.
							if (!ValidateHelper
									.isValidData(mActivity, t)) {
								if (isSetRefresh) {
									adapter.clearData();
								} else {
									listViewLayout.setPullRefreshEnable(false);
								}
								listViewLayout.showData(true);
								return;
							}
							List<CommentBean> list = JsonUtil
									.getCommentBeanList(t);
							// Reversed before display. A reload with results replaces every row
							// and selects the last position; an empty reload keeps the current
							// rows.
							Collections.reverse(list);
							if (isSetRefresh) {
								if (list.size() != 0) {
									adapter.clearData();
									adapter.appendData((ArrayList<CommentBean>) list);
									listViewLayout.setSelection(adapter
											.getCount());
								}
							} else {
								// An empty page turns off pull refresh; otherwise count grows, so
								// 5 + 5 gives 10 for the next request.
								if (list.size() == 0) {
									listViewLayout.setPullRefreshEnable(false);
								} else {
									count = count + list.size();
									adapter.appendData((ArrayList<CommentBean>) list);
								}

							}
							listViewLayout.showData(true);
							listViewLayout.setPullLoadEnable(false);
						}
					}, new DataRequestUtil.ErrorResponseListener() {
						@Override
						public void errorResponse(String error) {
							// Clearing isRun lets the next tick retry; the toast appears only when
							// connected, and showFailure runs either way.
							isRun = false;
							listViewLayout.stopRefresh();
							if (Util.isConnected()) {
								showToast(R.string.error_connection, CustomToast.WARM);
							}
							xlistViewLayout.showFailure();
						}

					});
		}

	}

	@Override
	public void download() {

	}

	@Override
	public void sendDanmu(DanmuBean content) {
		// Null content starts the login flow with an empty success callback; non-null content gets
		// no handling here.
		if (content == null) {
			LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {

				@Override
				public void onLoginSuccess(Context mContext) {

				}
			});
		}
	}

	@Override
	public void newShare(ArrayList<String> pictures) {
		// Opens the PictureEdit screen with the picture list in its bundle.
		Bundle bundlet = new Bundle();
		bundlet.putSerializable("pictures", pictures);
		Go2Util.startDetailActivity(mContext, sign, "PictureEdit", null, bundlet);
	}

	@Override
	public void next() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Stores the first granted media projection result in the static Variable fields and
		// records the grant in preferences; once CAPTUREINTENT is set, later results are ignored.
		if (requestCode == Variable.REQUEST_MEDIA_PROJECTION
				&& resultCode == RESULT_OK && Variable.CAPTUREINTENT == null) {
			Variable.CAPTUREINTENT = data;
			Variable.CAPTURERESULT = resultCode;
			mSharedPreferenceService.put("screenpermission", true);
		}
	}
}
