/*
 * Shows one help request in detail: a header with the asker, text, media, pictures, recommended
 * answer and reply, then a row of follower avatars, then a paged list of comments. onCreate reads
 * the request id and starts three independent loads: getData for the detail, getJointData for
 * followers and getComments for the first comment page. The same three loads run again on
 * pull-to-refresh, on the retry layout and on a result code of 100. parseData fills the many
 * string fields from the detail response and setData then reads them into the header views, so
 * parseData must run first. The follow button, audio player and seek bar all act on that shared
 * state, and a Handler loop keeps the seek bar in step with the MediaPlayer while it plays.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.HelpDetailAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.HelpAccountBean;
import com.zenbefen.android.factory.bean.HelpListBean;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modhelpstyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HelpUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.factory.widget.CustomToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Silences the lint warning about inflating with a null parent, which onCreate, getViews and
 * setJointData all do.
 */
@SuppressLint({ "InflateParams"})
public class ModHelpStyle1DetailActivity extends BaseSimpleActivity {
	
	// Lists the comments, with mHeader attached as its header view; pull-to-refresh reloads
	// everything and load-more pages through comments.
	private XListView mListView;
	// Replaced by a new instance whenever setComments gets a non-empty first page; getMoreComments
	// appends to whichever instance is current and uses its count as the paging offset.
	private HelpDetailAdapter adapter;
	// Holds the first comment page; it is still null when getViews builds the first adapter.
	private List<HelpListBean> items;
	// Request id read from the launch bundle; every request sends it as "id" or "cid".
	private String id_2;
	private LinearLayout mAttentionBtn, mCommentsBtn;
	private View mHeader;
	// The four picture views and the video layout share one LayoutParams set up in getViews, so
	// they all get the same size.
	private ImageView mHeaderImg, mHeaderVideoPic, mHeaderPic1, mHeaderPic2, mHeaderPic3, mHeaderPic4;
	private TextView mHeaderName, mHeaderTime, mHeaderTitle, mHeaderAttention, mHeaderMessage;
	private RelativeLayout mHeaderVideoLayout;
	private LinearLayout mHeaderAudioLayout;
	// Picture URLs of the question, each built from host, dir, filepath and filename; null until a
	// response with a "pic" array is parsed.
	private ArrayList<String> pics;
	private ImageView mAttentionIcon;
	private View item_container_line;
	
	// Header state written by parseData and read by setData and the click listeners; is_audio
	// starts at "-1" so neither media branch in setData matches before a parse.
	private String member_avatar = "", member_name = "", account_name = "", title = "", content = "", time = "", 
				   is_reply = "", is_recommend = "",
				   joint_num = "", comment_num = "", is_joint = "",
				   video_pic = "", video_url = "", is_audio = "-1", audio_url = "";
	
	// Reply state, filled only when is_reply is "1"; reply_is_audio picks between video poster and
	// audio icon for the first reply thumbnail.
	private String reply = "", reply_avatar = "", reply_pass_time = "", reply_video_pic = "", 
				   reply_video_url = "", reply_is_audio = "-1", reply_audio_url = "";
	// Null until a reply with a "reply_pic" array is parsed; the click listeners and setData check
	// for null before using it.
	private ArrayList<String> reply_pics;
	
	// Filled only when is_recommend is "1"; otherwise these keep the values from an earlier parse
	// and their layout is hidden.
	private String recommend_user_name = "", recommend_avatar = "", recommend_time = "", recommend_answer = "";
	
	// Sent as "id" to the HelpExpertDetail screen from the asker line, the reply avatar and the
	// reply name.
	private String account_id = "";
	
	private LinearLayout mRecommenedLayout;
	private TextView mRecommenedName, mRecommenedAnswer, mRecommenedTime;
	private ImageView mRecommenedImg;
	private View mRecommenedLine;
	
	// Reply block in the header, shown only when is_reply is "1".
	private LinearLayout mReplyLayout;
	private TextView mReplyName, mReplyTitle, mReplyTime;
	private ImageView mReplyImg;
	private View mReplyLine;
	
	// Row of up to three square reply thumbnails, sized in getViews to a third of the usable
	// width.
	private LinearLayout mReplyIconLayout;
	private RelativeLayout mReplyIconLayout1, mReplyIconLayout2, mReplyIconLayout3;
	private ImageView mReplyIcon1, mReplyIcon2, mReplyIcon3;
	// Play overlay, shown only when the first reply thumbnail holds a video poster.
	private ImageView mReplyPlayIcon;

	// The only message type mHandler handles; it drives the seek bar refresh loop.
	private static final int PROGRESS_CHANGED = 0;
	// Created by play, released and set to null on completion and in onDestroy; null means nothing
	// is loaded.
	private MediaPlayer mPlayer;
	// Track length in milliseconds, set once the player is prepared; it stays 0 before that, which
	// setProgress checks so it never divides by zero.
	private long duration = 0;
	private ImageView mPlayBtn;
	// Its progress is read as thousandths of the track: setProgress writes it and the seek
	// listener turns user moves back into milliseconds.
	private SeekBar mSeekBar;
	
	// Styles the action bar from the configuration, with fallback colors when a key is absent.
	// Views must exist before listeners are attached, and id_2 must be read before the three loads
	// that put it in their URLs.
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		actionBar.setBackView(R.drawable.nav_back_selector);
		actionBar.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarBackground", "#ffffff"));
		actionBar.getBackground().setAlpha(Variable.ACTIONBAR_ALPHA);
		actionBar.setTitleColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map,"attrs/navBarTitleColor", "#ffffff"));
		View convertView = mLayoutInflater.inflate(R.layout.help_detail, null);
		setContentView(convertView);
		convertView.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map,"attrs/globalBackground", "#eeeeee"));
		getViews();
		setListeners();
		// Title is the module's nav title, or its name when that is absent, followed by a fixed
		// suffix string.
		actionBar.setTitle(ConfigureUtils.getMultiValue(module_data, "attrs/navBarTitle", ConfigureUtils.getMultiValue(module_data, "name", "")) + Util.getString(R.string.help_detail2));
		id_2 = bundle.getString("id");
		getData();
		getJointData();
		getComments();
		
		// Registered for login and event callbacks here; onDestroy unregisters both.
		LoginUtil.getInstance(mContext).register(this);
		EventUtil.getInstance().register(this);
	}
	
	// Only resultCode 100 reloads the detail, followers and comments; any other result leaves the
	// page as it is.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent arg2) {
		if (100 == resultCode) {
			getData();
			getJointData();
			getComments();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the player so audio stops when the screen is destroyed, and stops the progress
		// handler from re-posting itself.
		mHandler.removeMessages(PROGRESS_CHANGED);
		if(mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		
		// Pairs with the registrations in onCreate.
		LoginUtil.getInstance(mContext).unregister(this);
		EventUtil.getInstance().unregister(this);
	}
	
	// Looks up the footer buttons and the header views, attaches the header to the list, sizes the
	// media views and installs an empty adapter.
	private void getViews() {
		mListView = (XListView) findViewById(R.id.list_view);
		mListView.init(Util.toDip(5), Util.toDip(50));
		initBaseViews();
		mAttentionBtn = (LinearLayout) findViewById(R.id.footer_attention_btn);
		mCommentsBtn = (LinearLayout) findViewById(R.id.footer_comment_btn);
		mAttentionIcon = (ImageView) findViewById(R.id.footer_attention_icon);
		
		// The header is inflated on its own and all header fields are found through mHeader, not
		// the activity layout.
		mHeader = mLayoutInflater.inflate(R.layout.help_detial_list_header, null);
		mHeaderImg = (ImageView) mHeader.findViewById(R.id.item_header);
		mHeaderName = (TextView) mHeader.findViewById(R.id.item_name);
		mHeaderTime = (TextView) mHeader.findViewById(R.id.item_time);
		mHeaderTitle = (TextView) mHeader.findViewById(R.id.item_title);
		mHeaderVideoLayout = (RelativeLayout) mHeader.findViewById(R.id.item_video_layout);
		mHeaderAudioLayout = (LinearLayout) mHeader.findViewById(R.id.item_audio_layout);
		mHeaderVideoPic = (ImageView) mHeader.findViewById(R.id.item_video_pic);
		mHeaderPic1 = (ImageView) mHeader.findViewById(R.id.item_pic_1);
		mHeaderPic2 = (ImageView) mHeader.findViewById(R.id.item_pic_2);
		mHeaderPic3 = (ImageView) mHeader.findViewById(R.id.item_pic_3);
		mHeaderPic4 = (ImageView) mHeader.findViewById(R.id.item_pic_4);
		
		mHeaderAttention = (TextView) mHeader.findViewById(R.id.item_attention);
		mHeaderMessage = (TextView) mHeader.findViewById(R.id.item_msg);
		
		item_container_line = mHeader.findViewById(R.id.item_container_line);
		mHeaderContainer = (LinearLayout) mHeader.findViewById(R.id.item_container);
		
		mPlayBtn = (ImageView) mHeader.findViewById(R.id.footer_left_btn);
		mSeekBar = (SeekBar) mHeader.findViewById(R.id.footer_seekbar);
		
		mRecommenedLayout = (LinearLayout) mHeader.findViewById(R.id.recommened_layout);
		mRecommenedName = (TextView) mHeader.findViewById(R.id.recommened_name);
		mRecommenedAnswer = (TextView) mHeader.findViewById(R.id.recommened_title);
		mRecommenedTime = (TextView) mHeader.findViewById(R.id.recommened_time);
		mRecommenedImg = (ImageView) mHeader.findViewById(R.id.recommened_header);
			
		mRecommenedLine = mHeader.findViewById(R.id.recommened_line);
		
		mReplyLayout = (LinearLayout) mHeader.findViewById(R.id.reply_layout);
		mReplyName = (TextView) mHeader.findViewById(R.id.reply_name);
		mReplyTitle = (TextView) mHeader.findViewById(R.id.reply_title);
		mReplyTime = (TextView) mHeader.findViewById(R.id.reply_time);
		mReplyImg = (ImageView) mHeader.findViewById(R.id.reply_header);
	
		mReplyIconLayout = (LinearLayout) mHeader.findViewById(R.id.reply_icon_layout);
		mReplyIconLayout1 = (RelativeLayout) mHeader.findViewById(R.id.reply_icon_layout_1);
		mReplyIconLayout2 = (RelativeLayout) mHeader.findViewById(R.id.reply_icon_layout_2);
		mReplyIconLayout3 = (RelativeLayout) mHeader.findViewById(R.id.reply_icon_layout_3);

		mReplyIcon1 = (ImageView) mHeader.findViewById(R.id.reply_icon_1);
		mReplyIcon2 = (ImageView) mHeader.findViewById(R.id.reply_icon_2);
		mReplyIcon3 = (ImageView) mHeader.findViewById(R.id.reply_icon_3);
		mReplyPlayIcon = (ImageView) mHeader.findViewById(R.id.reply_play_icon);
		
		mReplyLine = mHeader.findViewById(R.id.reply_line);
	
		// Added before setAdapter below, so the header is in place when the first adapter is
		// installed.
		mListView.addHeaderView(mHeader);
		
		// Media spans the screen width less 30dp at a 0.52 aspect; for example a width of 1080
		// with 30dp equal to 90px gives 990 by 514.
		int width = Variable.WIDTH - Util.dip2px(30);
		int height = (int) (width * 0.52);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
		lp.topMargin = Util.dip2px(5);
		mHeaderVideoLayout.setLayoutParams(lp);
		mHeaderPic1.setLayoutParams(lp);
		mHeaderPic2.setLayoutParams(lp);
		mHeaderPic3.setLayoutParams(lp);
		mHeaderPic4.setLayoutParams(lp);
		
		// Three square reply thumbnails share the width less 50dp; for example (1080 - 150) / 3
		// gives 310px each.
		width = (Variable.WIDTH - Util.dip2px(50)) / 3;
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(width, width);
		mReplyIconLayout1.setLayoutParams(lp2);
		mReplyIconLayout2.setLayoutParams(lp2);
		mReplyIconLayout3.setLayoutParams(lp2);
		
		adapter = new HelpDetailAdapter(mContext, module_data, items);
		mListView.setAdapter(adapter);
		// Load-more stays off until setComments sees a full page of five comments.
		mListView.setPullLoadEnable(false);
	}
	
	// Wires refresh and paging, the retry layout, the follow and comment footer buttons, audio
	// playback and seeking, and the image and video viewers.
	private void setListeners() {
		
		mListView.setXListViewListener(new IXListViewListener() {
			
			@Override
			public void onRefresh() {
				getData();
				getJointData();
				getComments();
			}
			
			@Override
			public void onLoadMore() {
				getMoreComments();
			}
		});
		
		// Retry hides the failure layout, shows the loading layout again and reruns all three
		// loads.
		mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mRequestLayout.setVisibility(View.VISIBLE);
				mLoadingFailureLayout.setVisibility(View.GONE);
				getData();
				getJointData();
				getComments();
			}
		});
		
		mAttentionBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without a token the user is sent to log in; the login callback is empty, so the
				// tap itself is not repeated afterwards.
				if(TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){
					LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
						
						@Override
						public void onLoginSuccess(Context mContext) {
							
						}
					});
				}else {
					// Chooses by is_joint from the last parse: "1" unfollows and anything else
					// follows.
					if (is_joint.equals("1")) {
						joint_cancel();
					}else {
						joint();
					}
				}
			}
		});
		
		mCommentsBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
					LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {

						@Override
						public void onLoginSuccess(Context mContext) {

						}
					});
				}else {
					// Opens the comment editor for the current id; its result comes back through
					// onActivityResult.
					Bundle bundle = new Bundle();
					bundle.putString("id", id_2);
					Go2Util.startDetailActivityForResult(mContext, sign, "HelpCommentCreate", null, bundle, 0);
				}
			}
		});
		
		mPlayBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The first tap, or a tap after playback ends and the player is released, starts a
				// new stream; otherwise it toggles pause, which does nothing while mPlayer is
				// null.
				if (mPlayer == null && !TextUtils.isEmpty(audio_url)) {
					play(audio_url);
				}else {
					doPauseResume();
				}
			}
		});
		
		mHeaderVideoLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the video player only when parseData found a video URL; otherwise it shows
				// a warning toast.
				if (!TextUtils.isEmpty(video_url)) {
					Bundle bundle = new Bundle();
					bundle.putString("url", video_url);
					Go2Util.goTo(mContext, Go2Util.join(sign, "VideoPlayer", null), "", "", bundle);
				} else {
					showToast(Util.getString(R.string.help_invalid_address),CustomToast.WARM);
				}
			}
		});
		
		// Each picture view opens the image viewer at its own index from 0 to 3.
		mHeaderPic1.setOnClickListener(new HeaderPicClickListener(0));
		mHeaderPic2.setOnClickListener(new HeaderPicClickListener(1));
		mHeaderPic3.setOnClickListener(new HeaderPicClickListener(2));
		mHeaderPic4.setOnClickListener(new HeaderPicClickListener(3));
	
		
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags seek. For example, duration 200000 ms and progress 250 give
				// 200000 * 250 / 1000 = 50000 ms; duration is a long, so the product does not
				// overflow int.
				if (fromUser && mPlayer != null) {
					long newposition = duration * progress / 1000;
					mPlayer.seekTo((int)newposition);
				}
			}
		});
	
		// The first reply thumbnail prefers the reply video, then the reply audio (both go to the
		// video player), then the first reply picture.
		mReplyIcon1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(reply_video_url)) {
					Bundle bundle = new Bundle();
					bundle.putString("url", reply_video_url);
					Go2Util.goTo(mContext, Go2Util.join(sign, "VideoPlayer", null), "", "", bundle);
				}else if (!TextUtils.isEmpty(reply_audio_url)) {
					Bundle bundle = new Bundle();
					bundle.putString("url", reply_audio_url);
					Go2Util.goTo(mContext, Go2Util.join(sign, "VideoPlayer", null), "", "", bundle);
				}else if (reply_pics != null && reply_pics.size() > 0) {
					String[] picArray = new String[reply_pics.size()];
					reply_pics.toArray(picArray);
					Bundle bundle = new Bundle();
					bundle.putSerializable("urls", picArray);
					bundle.putInt("position", 0);
					Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), "", "", bundle);
				}
			}
		});
		
		// Opens the reply pictures at position 1.
		mReplyIcon2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (reply_pics != null && reply_pics.size() > 0) {
					String[] picArray = new String[reply_pics.size()];
					reply_pics.toArray(picArray);
					Bundle bundle = new Bundle();
					bundle.putSerializable("urls", picArray);
					bundle.putInt("position", 1);
					Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), "", "", bundle);
				}
			}
		});
		
		// Opens the reply pictures at position 2.
		mReplyIcon3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (reply_pics != null && reply_pics.size() > 0) {
					String[] picArray = new String[reply_pics.size()];
					reply_pics.toArray(picArray);
					Bundle bundle = new Bundle();
					bundle.putSerializable("urls", picArray);
					bundle.putInt("position", 2);
					Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), "", "", bundle);
				}
			}
		});
	}
	
	// Opens the question pictures in the image viewer at a fixed starting position; nothing
	// happens while pics is null or empty.
	private class HeaderPicClickListener implements View.OnClickListener{

		private int index;
		
		public HeaderPicClickListener(int index) {
			this.index = index;
		}
		
		@Override
		public void onClick(View v) {
			if (pics != null && pics.size() > 0) {
				// The viewer receives a String array copied from the list.
				String[] picArray = new String[pics.size()];
				pics.toArray(picArray);
				Bundle bundle = new Bundle();
				bundle.putSerializable("urls", picArray);
				bundle.putInt("position", index);
				Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), "", "", bundle);
			}
		}
		
	}

	// Requests the detail, adding the access token only when one is set. A success caches the raw
	// response and renders it; a failure renders the cached copy, or shows the failure layout when
	// nothing is cached.
	private void getData() {
		if(!Util.isConnected()){
			showToast(R.string.no_connection,CustomToast.WARM);
		}
		// The cache key is the full URL, so logged-in and anonymous views are cached separately.
		String u = "";
		if(TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){
			u = ConfigureUtils.getUrl(api_data,"seekhelp_detail") + "&id=" + id_2;
		}else {
			u = ConfigureUtils.getUrl(api_data,"seekhelp_detail") + "&id=" + id_2 + "&access_token=" + Variable.SETTING_USER_TOKEN;
		}
		final String url = u;
		// logged without the access token
		Log.d("wuxi", "url = " + ConfigureUtils.getUrl(api_data,"seekhelp_detail") + "&id=" + id_2);
		mDataRequestUtil.request(url,
				new DataRequestUtil.SuccessResponseListener() {
					
					@Override
					public void successResponse(String response) {
						mRequestLayout.setVisibility(View.GONE);
						mListView.stopRefresh();
						if (response != null) {
							// Refresh time on a live response is the current time in milliseconds,
							// as a string.
							Util.save(fdb, DBListBean.class, response, url);
							setData(response, System.currentTimeMillis() + "");
						}
					}
				}, new DataRequestUtil.ErrorResponseListener() {

					@Override
					public void errorResponse(String error) {
						mRequestLayout.setVisibility(View.GONE);
						mListView.stopRefresh();
						if (Util.isConnected()) {
							showToast(R.string.error_connection, CustomToast.WARM);
						}
						// The fallback reuses the save time stored with the cached copy as the
						// refresh time.
						DBListBean dbListBean =  (DBListBean) Util.find(fdb, DBListBean.class, url);
						if (dbListBean == null) {
							mLoadingFailureLayout.setVisibility(View.VISIBLE);
						}else {
							setData(dbListBean.getData(), dbListBean.getSave_time());
						}
						ValidateHelper.showFailureError(mActivity, error);
					}
				});
	}
	
	// Parses the detail into fields, then fills the header: name line, time, follower and reply
	// counts, follow icon, text, media, pictures, recommended answer and reply. It shows the list
	// view, which may still be hidden by the base layout.
	private void setData(String data, String refresh_time) {
		mListView.setVisibility(View.VISIBLE);
		mListView.setRefreshTime(refresh_time);
		
		parseData(data);
		
		ImageLoaderUtil.loadingImgWithOutAnim(mContext, member_avatar, mHeaderImg, R.drawable.help_info_user_avatar, Util.toDip(30), Util.toDip(30));
		
		// With an account name the line reads as the member asking that account, with the account
		// name in blue and clickable; without one it is just the member name.
		if (!Util.isEmpty(account_name)) {
			StringBuilder build = new StringBuilder();
			build.append("<font color='#000000'>").append(member_name).append(Util.getString(R.string.help_towards)).append("</font>")
					.append("<font color='#3b9ac6'>").append(account_name).append("</font>")
					.append("<font color='#000000'> ").append(Util.getString(R.string.help_ask)).append("</font>");
			mHeaderName.setText(Html.fromHtml(build.toString()));
			
			mHeaderName.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Bundle bundle = new Bundle();
					bundle.putString("id", account_id);
					Go2Util.goTo(mContext, Go2Util.join(sign, "HelpExpertDetail", null), "", "", bundle);
				}
			});
		} else {
			mHeaderName.setText(member_name);
		}
		
		// time holds seconds with "000" appended, so it parses as milliseconds; a value that fails
		// to parse leaves the time view unchanged.
		try {
			mHeaderTime.setText(DataConvertUtil.getRefrshTime(Long.parseLong(time)));
		} catch (Exception e) {
		}
		mHeaderAttention.setText(joint_num + Util.getString(R.string.help_people_attention));
		mHeaderMessage.setText(comment_num + Util.getString(R.string.help_people_reply));
		
		// The follow icon reflects is_joint as parsed from the server.
		if (TextUtils.equals(is_joint, "1")) {
			ThemeUtil.setImageResource(mContext, mAttentionIcon, R.drawable.help_eye_click);
		} else {
			ThemeUtil.setImageResource(mContext, mAttentionIcon, R.drawable.help_eye);
		}
		
		// Content wins over title; when both are empty the title view keeps its previous text.
		if (!Util.isEmpty(content)) {
			mHeaderTitle.setText(content);
		} else if (!Util.isEmpty(title)) {
			mHeaderTitle.setText(title);
		}
		
		// Shows at most one media block: video when is_audio is "0" and a video URL exists, audio
		// when it is "1" and an audio URL exists, neither otherwise.
		if (is_audio.equals("0") && !TextUtils.isEmpty(video_url)) {
			mHeaderVideoLayout.setVisibility(View.VISIBLE);
			mHeaderAudioLayout.setVisibility(View.GONE);
			
			ImageLoaderUtil.loadingImgWithOutAnim(mContext, video_pic, mHeaderVideoPic);
		} else if (is_audio.equals("1") && !TextUtils.isEmpty(audio_url)) {
			mHeaderVideoLayout.setVisibility(View.GONE);
			mHeaderAudioLayout.setVisibility(View.VISIBLE);
		}else {
			mHeaderVideoLayout.setVisibility(View.GONE);
			mHeaderAudioLayout.setVisibility(View.GONE);
		}
		
		// Shows one picture view per URL, up to four. For example, three URLs show pictures 1 to 3
		// and hide picture 4; six URLs show only the first four.
		if ((pics != null) && pics.size() > 0) {
			int size = pics.size();
			if (size == 1) {
				mHeaderPic1.setVisibility(View.VISIBLE);
				mHeaderPic2.setVisibility(View.GONE);
				mHeaderPic3.setVisibility(View.GONE);
				mHeaderPic4.setVisibility(View.GONE);
				
				ImageLoaderUtil.loadingImgWithOutAnim(mContext, pics.get(0), mHeaderPic1);
			} else if (size == 2) {
				mHeaderPic1.setVisibility(View.VISIBLE);
				mHeaderPic2.setVisibility(View.VISIBLE);
				mHeaderPic3.setVisibility(View.GONE);
				mHeaderPic4.setVisibility(View.GONE);
				
				ImageLoaderUtil.loadingImgWithOutAnim(mContext, pics.get(0), mHeaderPic1);
				ImageLoaderUtil.loadingImgWithOutAnim(mContext, pics.get(1), mHeaderPic2);
			} else if (size == 3) {
				mHeaderPic1.setVisibility(View.VISIBLE);
				mHeaderPic2.setVisibility(View.VISIBLE);
				mHeaderPic3.setVisibility(View.VISIBLE);
				mHeaderPic4.setVisibility(View.GONE);
				
				ImageLoaderUtil.loadingImgWithOutAnim(mContext, pics.get(0), mHeaderPic1);
				ImageLoaderUtil.loadingImgWithOutAnim(mContext, pics.get(1), mHeaderPic2);
				ImageLoaderUtil.loadingImgWithOutAnim(mContext, pics.get(2), mHeaderPic3);
			} else if (size > 3) {
				mHeaderPic1.setVisibility(View.VISIBLE);
				mHeaderPic2.setVisibility(View.VISIBLE);
				mHeaderPic3.setVisibility(View.VISIBLE);
				mHeaderPic4.setVisibility(View.VISIBLE);
				
				ImageLoaderUtil.loadingImgWithOutAnim(mContext, pics.get(0), mHeaderPic1);
				ImageLoaderUtil.loadingImgWithOutAnim(mContext, pics.get(1), mHeaderPic2);
				ImageLoaderUtil.loadingImgWithOutAnim(mContext, pics.get(2), mHeaderPic3);
				ImageLoaderUtil.loadingImgWithOutAnim(mContext, pics.get(3), mHeaderPic4);
			}
		} else {
			mHeaderPic1.setVisibility(View.GONE);
			mHeaderPic2.setVisibility(View.GONE);
			mHeaderPic3.setVisibility(View.GONE);
			mHeaderPic4.setVisibility(View.GONE);
		}
		
		// The recommended block is shown only for is_recommend "1"; empty name or answer leaves
		// that view's earlier text.
		if (is_recommend.equals("1") ) {
			
			mRecommenedLayout.setVisibility(View.VISIBLE);
			mRecommenedLine.setVisibility(View.VISIBLE);
			
			ImageLoaderUtil.loadingImgWithOutAnim(mContext, recommend_avatar, mRecommenedImg, R.drawable.help_info_user_avatar);
			
			if (!Util.isEmpty(recommend_user_name)) {
				mRecommenedName.setText(recommend_user_name);
			}
			
			// Same seconds-to-milliseconds handling as the header time, but formatted by HelpUtil.
			try {
				mRecommenedTime.setText(HelpUtil.getRefrshTime(Long.parseLong(recommend_time)));
			} catch (Exception e) {
			}
			
			if (!Util.isEmpty(recommend_answer)) {
				mRecommenedAnswer.setText(recommend_answer);
			}
			
		} else {

			mRecommenedLayout.setVisibility(View.GONE);
			mRecommenedLine.setVisibility(View.GONE);
			
		}
		
		// The reply block reuses account_name and account_id, so the reply is shown under the
		// account the question was addressed to.
		if (is_reply.equals("1")) {
			
			mReplyLayout.setVisibility(View.VISIBLE);
			mReplyLine.setVisibility(View.VISIBLE);
			
			ImageLoaderUtil.loadingImgWithOutAnim(mContext, reply_avatar, mReplyImg, R.drawable.help_info_user_avatar);
			
			mReplyImg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("id", account_id);
					Go2Util.goTo(mContext, Go2Util.join(sign, "HelpExpertDetail", null), "", "", bundle);
				}
			});
			
			if (!Util.isEmpty(account_name)) {
				mReplyName.setText(account_name);
				
				mReplyName.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putString("id", account_id);
						Go2Util.goTo(mContext, Go2Util.join(sign, "HelpExpertDetail", null), "", "", bundle);
					}
				});
			}
			
			try {
				mReplyTime.setText(HelpUtil.getRefrshTime(Long.parseLong(reply_pass_time)));
			} catch (Exception e) {
			}
			
			if (!Util.isEmpty(reply)) {
				mReplyTitle.setText(reply);
			}
			
			// The thumbnail row appears when the reply has pictures, a video or an audio URL.
			if ((reply_pics != null && reply_pics.size() > 0) || !TextUtils.isEmpty(reply_video_url) || !TextUtils.isEmpty(reply_audio_url)) {
				
				mReplyIconLayout.setVisibility(View.VISIBLE);
				
				// reply_pics may be null when the reply has media but no pictures; the exception
				// from size() is caught and size stays 0.
				int size = 0;
				try {
					size = reply_pics.size();
				} catch (Exception e) {
				}
				// The play overlay is cleared first and shown again only for a video poster.
				mReplyPlayIcon.setVisibility(View.GONE);
				// Pictures only: the outer check means at least one picture exists here, so the
				// last branch covers three or more and shows the first three.
				if (TextUtils.isEmpty(reply_video_url) && TextUtils.isEmpty(reply_audio_url)) {
					if ( size == 1) {
						ImageLoaderUtil.loadingImgWithOutAnim(mContext, reply_pics.get(0), mReplyIcon1);
						mReplyIcon2.setVisibility(View.INVISIBLE);
						mReplyIcon3.setVisibility(View.INVISIBLE);
					} else if (size == 2) {
						ImageLoaderUtil.loadingImgWithOutAnim(mContext, reply_pics.get(0), mReplyIcon1);
						ImageLoaderUtil.loadingImgWithOutAnim(mContext, reply_pics.get(1), mReplyIcon2);
						mReplyIcon2.setVisibility(View.VISIBLE);
						mReplyIcon3.setVisibility(View.INVISIBLE);
					} else {
						ImageLoaderUtil.loadingImgWithOutAnim(mContext, reply_pics.get(0), mReplyIcon1);
						ImageLoaderUtil.loadingImgWithOutAnim(mContext, reply_pics.get(1), mReplyIcon2);
						ImageLoaderUtil.loadingImgWithOutAnim(mContext, reply_pics.get(2), mReplyIcon3);
					
						mReplyIcon2.setVisibility(View.VISIBLE);
						mReplyIcon3.setVisibility(View.VISIBLE);
					}
					
				} else {
					// With media, the first thumbnail becomes the video poster with a play
					// overlay, or an audio icon, and the pictures shift into thumbnails 2 and 3.
					if (TextUtils.equals(reply_is_audio, "0")) {
						mReplyPlayIcon.setVisibility(View.VISIBLE);
						ImageLoaderUtil.loadingImgWithOutAnim(mContext, reply_video_pic, mReplyIcon1);
					} else {
						ThemeUtil.setImageResource(mContext, mReplyIcon1, R.drawable.help_help_audio_icon);
					}
					
					if (size == 1) {
						ImageLoaderUtil.loadingImgWithOutAnim(mContext, reply_pics.get(0), mReplyIcon2);
						mReplyIcon2.setVisibility(View.VISIBLE);
						mReplyIcon3.setVisibility(View.INVISIBLE);
					} else if (size > 1) {
						ImageLoaderUtil.loadingImgWithOutAnim(mContext, reply_pics.get(0), mReplyIcon2);
						ImageLoaderUtil.loadingImgWithOutAnim(mContext, reply_pics.get(1), mReplyIcon3);
						mReplyIcon2.setVisibility(View.VISIBLE);
						mReplyIcon3.setVisibility(View.VISIBLE);
					}
				}
				
			} else {
				
				mReplyIconLayout.setVisibility(View.GONE);
				
			}
			
		} else {

			mReplyLayout.setVisibility(View.GONE);
			mReplyLine.setVisibility(View.GONE);
			
		}
		
	}
	
	// Reads the first object of the JSON array into the fields. Each optional part has its own
	// try, so a missing key skips only that part and leaves that field as it was from the previous
	// parse.
	private void parseData(String data) {
		JSONObject obj;
		try {
			// A body that is not an array, or an empty array, lands in the outer catch and returns
			// with every field unchanged.
			obj = new JSONArray(data).getJSONObject(0);
			
			try {
				// Image URLs throughout are the concatenation of host, dir, filepath and filename.
				JSONObject imgObj = obj.getJSONObject("member_avatar");
				member_avatar = JsonUtil.parseJsonBykey(imgObj, "host") + JsonUtil.parseJsonBykey(imgObj, "dir")
						+ JsonUtil.parseJsonBykey(imgObj, "filepath") + JsonUtil.parseJsonBykey(imgObj, "filename");
			} catch (Exception e) {
			}
			
			member_name = JsonUtil.parseJsonBykey(obj, "member_name");
			account_name = JsonUtil.parseJsonBykey(obj, "account_name");
			
			title = JsonUtil.parseJsonBykey(obj, "title");
			content = JsonUtil.parseJsonBykey(obj, "content");
			
			// Appending "000" turns the server's seconds into milliseconds; for example
			// "1500000000" becomes "1500000000000".
			time = JsonUtil.parseJsonBykey(obj, "create_time") + "000";
			joint_num = JsonUtil.parseJsonBykey(obj, "joint_num");
			comment_num = JsonUtil.parseJsonBykey(obj, "comment_num");
			
			is_joint = JsonUtil.parseJsonBykey(obj, "is_joint");
			
			is_reply = JsonUtil.parseJsonBykey(obj, "is_reply");
			
			account_id = JsonUtil.parseJsonBykey(obj, "account_id");
			
			// pics is replaced only after the "pic" array is found; if it is missing, the throw
			// comes first and the previous list stays.
			try {
				JSONArray picArray = obj.getJSONArray("pic");
				pics = new ArrayList<String>();
				
				for (int j = 0, length = picArray.length(); j < length; j++) {
					JSONObject picObj = picArray.getJSONObject(j);
					StringBuilder sb = new StringBuilder();
					sb.append(JsonUtil.parseJsonBykey(picObj, "host")).append(JsonUtil.parseJsonBykey(picObj, "dir"))
							.append(JsonUtil.parseJsonBykey(picObj, "filepath"))
							.append(JsonUtil.parseJsonBykey(picObj, "filename"));
					pics.add(sb.toString());
				}
			} catch (Exception e) {
			}
			
			try {
				// Only the first video entry is read.
				JSONArray videoArray = obj.getJSONArray("video");
				JSONObject videoObj = videoArray.getJSONObject(0);
				
				try {
					JSONObject imgObj = videoObj.getJSONObject("img");
					StringBuilder sb = new StringBuilder();
					sb.append(JsonUtil.parseJsonBykey(imgObj, "host")).append(JsonUtil.parseJsonBykey(imgObj, "dir"))
							.append(JsonUtil.parseJsonBykey(imgObj, "filepath"))
							.append(JsonUtil.parseJsonBykey(imgObj, "filename"));
					video_pic = sb.toString();
				} catch (Exception e) {
				}
				
				video_url = JsonUtil.parseJsonBykey(videoObj, "m3u8");
				is_audio = JsonUtil.parseJsonBykey(videoObj, "is_audio");
			} catch (Exception e) {
			}
			
			// Read after the video block, so when both exist this is_audio overrides the video's
			// value.
			try {
				JSONArray videoAudioArray = obj.getJSONArray("vodeo_audio");
				JSONObject audioObj = videoAudioArray.getJSONObject(0);
				
				audio_url = JsonUtil.parseJsonBykey(audioObj, "m3u8");
				is_audio = JsonUtil.parseJsonBykey(audioObj, "is_audio");
			} catch (Exception e) {
			}
			
			is_recommend = JsonUtil.parseJsonBykey(obj, "is_recommend");
			
			// The recommendation fields are read only when is_recommend is "1".
			if (is_recommend.equals("1")) {
				recommend_user_name = JsonUtil.parseJsonBykey(obj, "recommend_user_name");
				recommend_time = JsonUtil.parseJsonBykey(obj, "recommend_time") + "000";
				recommend_answer = JsonUtil.parseJsonBykey(obj, "recommend_answer"); 
				
				try {
					JSONObject imgObj = obj.getJSONObject("recommend_avatar");
					recommend_avatar = JsonUtil.parseJsonBykey(imgObj, "host") + JsonUtil.parseJsonBykey(imgObj, "dir")
							+ JsonUtil.parseJsonBykey(imgObj, "filepath") + JsonUtil.parseJsonBykey(imgObj, "filename");
				} catch (Exception e) {
				}
			}
			
			
			// When there is no reply the remaining fields are not touched.
			if (!is_reply.equals("1")) {
				return;
			}
			
			reply = JsonUtil.parseJsonBykey(obj, "reply");
			reply_pass_time = JsonUtil.parseJsonBykey(obj, "reply_time") + "000";
			
		} catch (Exception e1) {
			// Returning here also ensures obj is assigned in the code that follows the try.
			return;
		}

		try {
			JSONObject imgObj = obj.getJSONObject("account_avatar");
			reply_avatar = JsonUtil.parseJsonBykey(imgObj, "host") + JsonUtil.parseJsonBykey(imgObj, "dir")
					+ JsonUtil.parseJsonBykey(imgObj, "filepath") + JsonUtil.parseJsonBykey(imgObj, "filename");
		} catch (Exception e) {
		}
		
		// Built like pics; when "reply_pic" is absent, reply_pics keeps its previous value.
		try {
			JSONArray picArray = obj.getJSONArray("reply_pic");
			reply_pics = new ArrayList<String>();
			
			for (int j = 0, length = picArray.length(); j < length; j++) {
				JSONObject picObj = picArray.getJSONObject(j);
				StringBuilder sb = new StringBuilder();
				sb.append(JsonUtil.parseJsonBykey(picObj, "host")).append(JsonUtil.parseJsonBykey(picObj, "dir"))
						.append(JsonUtil.parseJsonBykey(picObj, "filepath"))
						.append(JsonUtil.parseJsonBykey(picObj, "filename"));
				reply_pics.add(sb.toString());
			}
		} catch (Exception e) {
		}
		
		try {
			JSONArray videoArray = obj.getJSONArray("reply_video");
			JSONObject videoObj = videoArray.getJSONObject(0);
			
			try {
				JSONObject imgObj = videoObj.getJSONObject("img");
				StringBuilder sb = new StringBuilder();
				sb.append(JsonUtil.parseJsonBykey(imgObj, "host")).append(JsonUtil.parseJsonBykey(imgObj, "dir"))
						.append(JsonUtil.parseJsonBykey(imgObj, "filepath"))
						.append(JsonUtil.parseJsonBykey(imgObj, "filename"));
				reply_video_pic = sb.toString();
			} catch (Exception e) {
			}
			
			reply_video_url = JsonUtil.parseJsonBykey(videoObj, "m3u8");
			reply_is_audio = JsonUtil.parseJsonBykey(videoObj, "is_audio");
		} catch (Exception e) {
		}
		
		// As in the question part, the audio entry is read last and overrides reply_is_audio.
		try {
			JSONArray videoAudioArray = obj.getJSONArray("reply_video_audio");
			JSONObject audioObj = videoAudioArray.getJSONObject(0);
			
			reply_audio_url = JsonUtil.parseJsonBykey(audioObj, "m3u8");
			reply_is_audio = JsonUtil.parseJsonBykey(audioObj, "is_audio");
		} catch (Exception e) {
		}
	
	}
	
	// Fetches the first page of up to five approved, non-recommended comments for this request;
	// errors are ignored and the current list stays.
	private void getComments() {
		String url = ConfigureUtils.getUrl(api_data,"seekhelp_comment") + "&count=" + 5 + "&is_recommend=" + 0 + "&status=" + 1 + "&cid=" + id_2;
		Log.d("wuxi", "url = " + url);

		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {
				if (response != null) {
					setComments(response);
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {

			}
		});
	}
	
	// Installs a new adapter only for a non-empty page, so an empty or unparseable response leaves
	// the current list in place.
	private void setComments(String data) {
		items = parseComments(data);
		if (items != null && items.size() > 0) {
			adapter = new HelpDetailAdapter(mContext, module_data, items);
			mListView.setAdapter(adapter);
			// Fewer than the five requested means there is no further page; exactly five turns
			// load-more on.
			if(items !=null&&items.size()<5){
				mListView.setPullLoadEnable(false);
			}else{
				mListView.setPullLoadEnable(true);
			}
		}
	}
	
	// Requests the next page of five, using the number of comments already shown as the offset;
	// for example, 10 loaded gives offset=10.
	private void getMoreComments() {
		// adapter is set in getViews, so this only stops paging before the views exist.
		if (adapter == null) {
			return;
		}
		if(!Util.isConnected()){
			showToast(R.string.no_connection,CustomToast.WARM);
		}
		String url = ConfigureUtils.getUrl(api_data,"seekhelp_comment") + "&count=" + 5 + "&is_recommend=" + 0 + "&status=" + 1 + "&cid="
				+ id_2 + "&offset=" + adapter.getCount();
		Log.d("wuxi", "url = " + url);

		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {
				if (response != null) {
					List<HelpListBean> more = parseComments(response);
					// Appends the page and keeps load-more on only when a full five came back; an
					// empty page, a null body or an error turns it off.
					if (more != null && more.size() > 0) {
						adapter.addAll(more);
						if(more !=null&&more.size() <5){	
							mListView.setPullLoadEnable(false);
						}else{
							mListView.setPullLoadEnable(true);
						}
					}else{		
						mListView.setPullLoadEnable(false);
					}
				}else{
					mListView.setPullLoadEnable(false);
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				mListView.setPullLoadEnable(false);
				if(Util.isConnected()){
					showToast(R.string.error_connection,CustomToast.WARM);
				}
			}
		});
	}
	
	// Turns a JSON array of comments into beans, with the comment text stored as the title and the
	// avatar URL built from its parts.
	private List<HelpListBean> parseComments(String data) {
		List<HelpListBean> list = new ArrayList<HelpListBean>();
		try {
			JSONArray array = new JSONArray(data);
			for (int i = 0, len = array.length(); i < len; i++) {
				JSONObject obj = array.getJSONObject(i);
				HelpListBean bean = new HelpListBean();
				bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
				bean.setTitle(JsonUtil.parseJsonBykey(obj, "content"));
				bean.setMember_name(JsonUtil.parseJsonBykey(obj, "member_name"));

				bean.setPass_time(JsonUtil.parseJsonBykey(obj, "pass_time"));
				bean.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
				
				try {
					JSONObject imgObj = obj.getJSONObject("avatar");
					StringBuilder sb = new StringBuilder();
					sb.append(JsonUtil.parseJsonBykey(imgObj, "host")).append(JsonUtil.parseJsonBykey(imgObj, "dir"))
							.append(JsonUtil.parseJsonBykey(imgObj, "filepath"))
							.append(JsonUtil.parseJsonBykey(imgObj, "filename"));
					bean.setMember_avatar(sb.toString());
				} catch (Exception e) {
				}
				list.add(bean);
			}
		} catch (Exception e) {
		}
		return list;
	}
	
	// Holds the follower avatars; it is assigned in getViews even though it is declared here.
	private LinearLayout mHeaderContainer;
	// Hides the follower row and its divider before requesting followers; only setJointData shows
	// them again, so an error leaves the row hidden.
	private void getJointData() {
		String url = ConfigureUtils.getUrl(api_data,"seekhelp_joint") + "&cid=" + id_2;
		Log.d("wuxi", "url = " + url);
		
		// 初始化
		mHeaderContainer.setVisibility(View.GONE);
		item_container_line.setVisibility(View.GONE);
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			
			@Override
			public void successResponse(String response) {
				if (response != null) {
					setJointData(response);
				} else {
					mHeaderContainer.removeAllViews();
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			
			@Override
			public void errorResponse(String error) {
				
			}
		});
	}
	
	// Rebuilds the follower row with one circular 28dp avatar per follower returned; an empty or
	// unparseable list clears the row, which stays hidden.
	private void setJointData(String data) {
		List<HelpAccountBean> joints = HelpUtil.getJointCountListData(data);
		if (joints == null || joints.size() <= 0) {
			mHeaderContainer.removeAllViews();
			return;
		}
		
		mHeaderContainer.setVisibility(View.VISIBLE);
		item_container_line.setVisibility(View.VISIBLE);
		// Old avatars are removed first, so repeated loads do not add duplicates.
		mHeaderContainer.removeAllViews();
		View view;
		CircleImageView img = null;
		int size = joints.size();
		for (int i = 0; i < size; i++) {
			view = mLayoutInflater.inflate(R.layout.help_circle, null);
			img = (CircleImageView) view.findViewById(R.id.circle);
			mHeaderContainer.addView(view);
			
			HelpAccountBean bean = joints.get(i);
			ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getAvatar(), img, R.drawable.help_info_user_avatar, Util.toDip(28), Util.toDip(28));
		}
	}
	
	// Follows the request with the access token; any non-null response counts as success and
	// reloads the detail and followers.
	private void joint() {
		if(!Util.isConnected()){
			showToast(R.string.no_connection,CustomToast.WARM);
		}else {
			String url = ConfigureUtils.getUrl(api_data,"seekhelp_joint_create") + "&cid=" + id_2 + "&access_token=" + Variable.SETTING_USER_TOKEN;
			// logged without the access token
			Log.d("wuxi", "url = " + ConfigureUtils.getUrl(api_data,"seekhelp_joint_create") + "&cid=" + id_2);
			mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

				@Override
				public void successResponse(String response) {
					if (response != null) {
						showToast(R.string.help_attention_success, CustomToast.SUCCESSS);
						getData();
						getJointData();
						// Posts a "joint" event under this module's sign so that other registered
						// screens can refresh.
						EventUtil.getInstance().post(sign, "joint", null);
						// Sets the icon at once; the reload from getData then sets it again from
						// is_joint.
						ThemeUtil.setImageResource(mContext, mAttentionIcon, R.drawable.help_eye_click);
					} else {
						showToast(R.string.help_attention_fail, CustomToast.FAILURE);
					}
				}
			}, new DataRequestUtil.ErrorResponseListener() {

				@Override
				public void errorResponse(String error) {
					showToast(R.string.help_attention_fail, CustomToast.FAILURE);
				}
			});
		}
	}
	
	// Unfollows the request with the access token; it succeeds only when the first object of the
	// response array carries a non-empty cid, and anything else shows the failure toast.
	private void joint_cancel() {
		if(!Util.isConnected()){
			showToast(R.string.no_connection,CustomToast.WARM);
		}else{
			String url = ConfigureUtils.getUrl(api_data,"seekhelp_joint_delete") + "&cid=" + id_2 + "&access_token=" + Variable.SETTING_USER_TOKEN;
			// logged without the access token
			Log.d("wuxi", "url = " + ConfigureUtils.getUrl(api_data,"seekhelp_joint_delete") + "&cid=" + id_2);
			mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
				
				@Override
				public void successResponse(String response) {
					if (response != null) {
						try {
							JSONArray array = new JSONArray(response);
							JSONObject obj = array.getJSONObject(0);
							String cid = JsonUtil.parseJsonBykey(obj, "cid");
							if (!TextUtils.isEmpty(cid)) {
								showToast(R.string.help_cancle_attention_success, CustomToast.SUCCESSS);
								getData();
								getJointData();
								EventUtil.getInstance().post(sign, "joint", null);
								ThemeUtil.setImageResource(mContext, mAttentionIcon, R.drawable.help_eye);
							} else {
								showToast(R.string.help_cancle_attention_fail, CustomToast.FAILURE);
							}
						} catch (Exception e) {
							showToast(R.string.help_cancle_attention_fail, CustomToast.FAILURE);
						}
					}else {
						showToast(R.string.help_cancle_attention_fail, CustomToast.FAILURE);
					}
				}
			}, new DataRequestUtil.ErrorResponseListener() {

				@Override
				public void errorResponse(String error) {
					showToast(R.string.help_cancle_attention_fail, CustomToast.FAILURE);
				}
			});
			
		}
	}
	
	
	// Plays the audio from url in a new MediaPlayer, releasing any earlier one first so only one
	// player exists. Preparation is asynchronous: start, duration and the progress loop all wait
	// for onPrepared.
	private void play(String url) {
		if (!TextUtils.isEmpty(url)) {
			if(mPlayer != null) {
				mPlayer.release();
				mPlayer  = null;
			}
			mPlayer = new MediaPlayer();
			mPlayer.reset();
			try {
				mPlayer.setDataSource(url);
				// If setDataSource throws, the error is only printed and the listeners are still
				// attached, but onPrepared will not fire.
				mPlayer.prepareAsync();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer arg0) {
					mPlayer.start();
					if(mPlayBtn != null) {
						ThemeUtil.setImageResource(mContext, mPlayBtn, R.drawable.player_icon_pause_2x);
					}
					duration = mPlayer.getDuration();
					Log.d("wuxi", "duration = " + duration);
					
					// Removing pending messages before sending keeps a single progress loop
					// running.
					mHandler.removeMessages(PROGRESS_CHANGED);
					mHandler.sendEmptyMessage(PROGRESS_CHANGED);
				}
			});
			
			// Completion releases the player and sets it to null, so the next tap on the play
			// button starts the stream from the beginning.
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer arg0) {
					if(mPlayer != null) {
						mPlayer.release();
						mPlayer  = null;
					}
					if(mPlayBtn != null) {
						ThemeUtil.setImageResource(mContext, mPlayBtn, R.drawable.player_icon_play_2x);
					}
					
					mHandler.removeMessages(PROGRESS_CHANGED);
				}
			});
		}
	}
	
	// Sets the play button to pause while playing and to play otherwise; does nothing without both
	// button and player.
	private void updatePausePlay() {
		if(mPlayBtn != null && mPlayer != null) {
			if(mPlayer.isPlaying()) {
				ThemeUtil.setImageResource(mContext, mPlayBtn, R.drawable.player_icon_pause_2x);
			} else {
				ThemeUtil.setImageResource(mContext, mPlayBtn, R.drawable.player_icon_play_2x);
			}
		}
	}
	
    // Toggles between pause and start on the current player, then updates the button; nothing
    // happens while no player exists.
    private void doPauseResume() {
        if(mPlayer != null) {
            if(mPlayer.isPlaying()) {
                mPlayer.pause();
            } else {
                mPlayer.start();
            }
            updatePausePlay();
        }
    }
	
	// Moves the seek bar to the current position and returns that position in milliseconds, or
	// returns 0 without a player.
	private long setProgress() {
		if (mPlayer == null) {
			return 0;
		}
		long position = mPlayer.getCurrentPosition();
		if (duration > 0) {
			// For example, position 50000 and duration 200000 give 1000 * 50000 / 200000 = 250.
			long pos = 1000L * position / duration;
			mSeekBar.setProgress((int) pos);
		}
		return position;
	}
	
	// Runs on the thread that creates the activity, so it may touch views. Each PROGRESS_CHANGED
	// updates the seek bar and posts the next one, until onCompletion or onDestroy removes it.
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROGRESS_CHANGED:
				
				long pos = setProgress();
				msg = obtainMessage(PROGRESS_CHANGED);
				// Schedules the next tick at the next whole second of playback; for example,
				// position 2350 gives a delay of 1000 - 350 = 650 ms.
				sendMessageDelayed(msg, 1000 - (pos % 1000));
				
				updatePausePlay();
				break;
			}
			super.handleMessage(msg);
		}
	};
}
