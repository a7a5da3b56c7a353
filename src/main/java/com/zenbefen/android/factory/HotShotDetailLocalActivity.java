/*
 * Shows a post the user has just composed on this device while its upload runs in the background,
 * then switches to the server copy once the upload finishes. onCreate reads the post from the
 * launching extras and builds the header and list views. setLocalData then fills the header from
 * those extras so something appears at once. A broadcast receiver follows the upload: progress
 * updates the action bar, "fail" sets failed, and "success" or "refresh" calls getDataFromNet,
 * which fills detailBean and status and may chain into onLoadMore for comments. The ready and
 * failed flags and detailBean gate every like, comment, favourite, share and popup action, because
 * those need a post that exists on the server.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.DatabaseUtils;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.HotShotDetailAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.BrowsingRecordBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.HotShotBBSBean;
import com.zenbefen.android.factory.bean.HotShotCommentBean;
import com.zenbefen.android.factory.bean.HotShotDetailBean;
import com.zenbefen.android.factory.bean.LikeBean;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.constants.HotShotConstants;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modhotshotstyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil.ErrorResponseListener;
import com.zenbefen.android.factory.util.DataRequestUtil.SuccessResponseListener;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.FavoriteUtil.HandleFavor;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HotShotCommonUtil;
import com.zenbefen.android.factory.util.HotShotJsonUtil;
import com.zenbefen.android.factory.util.HotShotRequestUtil;
import com.zenbefen.android.factory.util.LikeDbUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.CommunityAudioViewLayout;
import com.zenbefen.android.factory.ui.views.HotLineAutoNextLineLinearlayout;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.factory.widget.MMAlert.OnDialogClick;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.factory.widget.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HandlerLeak covers the anonymous Handler subclasses in onMenuClick and goLogin. InflateParams
 * covers the inflate(..., null) calls for the header, popup, audio and menu views.
 */
@SuppressLint({"InflateParams", "HandlerLeak"})
public class HotShotDetailLocalActivity extends BaseSimpleActivity implements DataLoadListener {
    // Taken from the "id" extra. It is appended to every post, praise and comment URL and used as
    // the key for the like, favourite and browsing-record rows.
    private String postId;
    // 当前页面的数据
    private ArrayList<HotShotCommentBean> commentList;
    // 当前post::id所取得的赞的列表数据
    private ArrayList<String> currentJoinData = new ArrayList<>();
    private HotShotDetailAdapter adapter;
    private ListViewLayout mListView;

    /**
     * 分享收藏点赞等
     */
    private View detailHeaderView, operateView;
    private ImageView detailFooterLike, just_lz, video_item_iv;
    private FrameLayout video_item_iv_fl;
    private LinearLayout operatlayout, faverlayout, setlayout, reportlayout, delLayout,
            hotshot_detail_footer_like_layout, header_location_ll, header_pic_ll, header_audio_ll,
            header_video_ll;
    // Holds the share, favourite, manage, report and delete row. It is shown only through the
    // action-bar "more" button, and only after detailBean exists and the upload is ready.
    private PopupWindow moreOperatePop;
    private ImageView header_praise_img, faver, header_commentNum_iv,header_location_iv;
    private TextView detailFooterComment, header_postcomment, header_time, header_title,
            header_content, header_user_name, header_location_tv, header_commentNum, header_praise_tv;
    private LinearLayout sharelayout, header_attention_ll,header_main_ll;
    private HotLineAutoNextLineLinearlayout header_attention_autoll;
    // Mirror local DB state. isLike is read in initViews from LikeDbUtil and isFavor in onResume
    // from FavoriteUtil, and both flip only after the DB call in likeAction or goFaver has
    // returned.
    private boolean isFavor = false, isLike = false;
    /**
     * headerview
     */
    private CircleImageView header_user_photo;
    private RelativeLayout header_content_rl,header_user_layout;
    private View header_title_line, header_attention_view, header_attention_margin_view,
            header_postcomment_line, header_comment_margin_view, header_bottom_view;
    private HotShotDetailBean detailBean;
    // Non-null only between registerBroadCast and onDestroy. The null checks in both places keep
    // the receiver from being registered or unregistered twice.
    private hotshotReceiver receiver;
    /**
     * 音乐播放
     */
    public static final int STATE_PLAY = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_STOP = 3;
    public static final int PLAY_VIDEO_LIST = 5;
    // MORE_OPERATE and OWERN_OPERATE are the menu ids given to actionBar.addMenu in initActionBar.
    // OWERN_OPERATE is matched again in onMenuClick to open the camera.
    public static final int MORE_OPERATE = 7;
    public static final int OWERN_OPERATE = 8;
    public static final int BOFANG = 5;
    public static final int REPLYOWNER = 222;
    public static final int DETELE_COMMENT = 4;
    private CommunityAudioViewLayout audio_layout;

    // Paused in onPause and stopped and cleared in onDestroy whenever it is non-null.
    private MediaPlayer player = null;
    /**
     * 管理
     **/
    private ArrayList<HotShotBBSBean> manageList = new ArrayList<>();
    // status, top, hot and essence are copied from detailBean on each successful detail fetch.
    // status decides isClickIn ("1" allows share, report, like and favourite), and the other three
    // are forwarded to the manage screen. communitySign is resolved once in onCreate.
    private String status, top, hot, essence, communitySign;
    /**
     * 本地数据，是否准备好显示界面，是否上传失败
     **/
    private boolean ready = false, failed = false;
    // Filled from launch extras in getBundleData. They describe the post as composed locally and
    // drive setLocalData only.
    private String local_forum_id;
    private String local_forum_title;
    private String local_title;
    private String local_content;
    private String local_user_head;
    private String local_video_url;
    private String local_video_file;
    private String local_audio_url;
    private String local_audio_duration;
    private String local_address;
    private String local_is_hava_title;
    // Read from the module's attrs/hotShotRecordTime with 10 given as the default. It is passed to
    // the camera screen as its video time limit.
    private int video_max_time;
    // getBundleData replaces this list with the "picUrlList" extra, which can be null, so
    // setLocalData checks for null before using it.
    private ArrayList<String> local_pics = new ArrayList<>();
    private String local_user_name;
    private String local_create_time;
    // Set when the manage screen is opened. The next onResume clears it and refetches the post
    // once, so changes made there show up.
    private boolean toManage = false;
    // Button colour taken from the module's button_backgroundcolor, with the global colorScheme
    // value as the fallback.
    private int bt_color;
    // onLoadMore enables pull-to-load-more only when a page returns at least DETAULT_COUNT / 4 = 5
    // comments.
    public static final int DETAULT_COUNT = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotshot_detail_layout);
        bt_color = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map,"attrs/colorScheme", ""));
        video_max_time = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/hotShotRecordTime", ""), 10);
        communitySign = HotShotConstants.getCommunitySign(module_data);
        // Must run before initViews, because the adapter and the like lookup there both take
        // postId.
        getBundleData();
        // Must run before initViews, which attaches detailHeaderView to the list, and before
        // setLisetents, which sets listeners on header views.
        initHeader();
        initViews();
        initActionBarProgressBar();// 增加actionbar加载进度条
        // Runs after initHeader and initViews because it attaches listeners to header views,
        // footer views and popup views created there.
        setLisetents();
        HotShotRequestUtil.getBaseConfig(mContext, api_data);// 获取全局配置
        EventUtil.getInstance().register(this);
        // 注册帖子更新广播
        registerBroadCast();
        // Runs last, once every header view exists. It fills the header from the extras without
        // waiting for the network.
        setLocalData();
        LoginUtil.getInstance(mContext).register(this);
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
    }
    
	// Fills the header purely from the launch extras. Counts show "0" because the server copy does
	// not exist yet. A video, if present, takes the place of the audio block.
	private void setLocalData() {
		// Falls back to a fixed title when the "forum_title" extra is missing or empty.
		if (TextUtils.isEmpty(local_forum_title)) {
			local_forum_title = "随手拍";
		}
		actionBar.setTitle(local_forum_title);
		// The title row appears only when the "is_have_title" extra is exactly "1". Any other
		// value, including null, hides both the title and its divider line.
		if (TextUtils.equals(local_is_hava_title, "1")) {
			Util.setVisibility(header_title, View.VISIBLE);
			header_title.setText(local_title);
			Util.setVisibility(header_title_line, View.VISIBLE);
		} else {
			Util.setVisibility(header_title, View.GONE);
			Util.setVisibility(header_title_line, View.GONE);
		}
		String name = local_user_name + " ";
		header_user_name.setText(name);
		// The avatar is a square one tenth of the screen width; for example, a width of 1080 gives
		// 108 px. The same size is sent to the image loader.
		int user_photo_size = (int) (Variable.WIDTH * 0.1);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) header_user_photo.getLayoutParams();
		params.height = user_photo_size;
		params.width = user_photo_size;
		header_user_photo.setLayoutParams(params);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(ImageLoaderUtil.IMAGE_URL, TextUtils.isEmpty(local_user_head) ? "" : local_user_head);
		map.put(ImageLoaderUtil.PLEASE_HOLDER, R.drawable.hotshot_default_user_2x);
		map.put(ImageLoaderUtil.WIDTH_HEIGHT, (int) (Variable.WIDTH * 0.1) + "," + (int) (Variable.WIDTH * 0.1));
		ImageLoaderUtil.loadingImg(mContext, header_user_photo, map, null);

		header_commentNum.setText("0");
		header_praise_tv.setText("0");
		Util.setVisibility(header_praise_tv, View.VISIBLE);
		Util.setVisibility(header_praise_img, View.VISIBLE);
		if (!TextUtils.isEmpty(local_create_time)) {
			// create_time holds seconds, so it is multiplied by 1000 for milliseconds; for
			// example, "1500000000" becomes 1500000000000. Long.parseLong throws on a non-numeric
			// value, so the extra must be digits whenever it is non-empty.
			header_time.setText(DataConvertUtil.getRefrshTime(Long.parseLong(local_create_time) * 1000, "yyyy-MM-dd"));
		}
		if (!TextUtils.isEmpty(local_content)) {
			header_content.setText(local_content);
			Util.setVisibility(header_content, View.VISIBLE);
		} else {
			Util.setVisibility(header_content, View.GONE);
		}
		if (!TextUtils.isEmpty(local_address)) {
			Util.setVisibility(header_location_ll, View.VISIBLE);
			header_location_tv.setText(local_address);
		} else {
			Util.setVisibility(header_location_ll, View.GONE);
		}
		if (local_pics != null && local_pics.size() > 0) {
			Util.setVisibility(header_pic_ll, View.VISIBLE);
			header_pic_ll.removeAllViews();
			// Images are laid out from local files across the screen width minus 24dp. The
			// container is cleared first so repeated calls do not stack image rows.
			HotShotCommonUtil.setImgViewWithFile(local_pics, Variable.WIDTH - Util.dip2px(24), mContext, sign,
					header_pic_ll);
		} else {
			Util.setVisibility(header_pic_ll, View.GONE);
		}
		if (!TextUtils.isEmpty(local_audio_url)) {
			// A fresh audio view is inflated each time. Its registerReceiver call is matched by
			// unregisterReceiver(false) in onDestroy through the audio_layout field.
			header_audio_ll.removeAllViews();
			Util.setVisibility(header_audio_ll, View.VISIBLE);
			View audioView = LayoutInflater.from(mContext).inflate(R.layout.hotshot_detail_audio_layout, null);
			audio_layout = (CommunityAudioViewLayout) audioView.findViewById(R.id.community_audio_layout);
			Util.setVisibility(audio_layout, View.VISIBLE);
			audio_layout.registerReceiver();
			audio_layout.setAudioUrl(local_audio_url);
			audio_layout.setTimeText(local_audio_duration);
			header_audio_ll.addView(audioView);
			audio_layout.setPlayListener(new CommunityAudioViewLayout.IPlayCallBack() {
				@Override
				public void playListener(Handler mHandler) {

				}
			});
		} else {
			Util.setVisibility(header_audio_ll, View.GONE);
		}
		if (!TextUtils.isEmpty(local_video_url)) {
			// A video hides the audio container even if an audio URL was also given, so only one
			// media block shows.
			Util.setVisibility(header_audio_ll, View.GONE);
			// 视频宽度
			int videoWidth = Variable.WIDTH - Util.dip2px(24);
			// 9:16
			int videoHeight = videoWidth * 9 / 16;
			video_item_iv_fl.getLayoutParams().width = videoWidth;
			video_item_iv_fl.getLayoutParams().height = videoHeight;
			Util.setVisibility(header_video_ll, View.VISIBLE);
			// The thumbnail is taken from the local video file. new File throws on null, so a
			// "video_file" extra must be present whenever "videoUrl" is.
			ImageLoaderUtil.loadingImg(mContext, new File(local_video_file), video_item_iv,
					ImageLoaderUtil.loading_50);
			video_item_iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View paramView) {
					Bundle bundle = new Bundle();
					bundle.putString("url", local_video_url);
					// Tapping the thumbnail opens the VideoPlayer screen with the local URL in the
					// "url" extra.
					Go2Util.goTo(mContext, Go2Util.join(sign, "VideoPlayer", null), "", "", bundle);
				}
			});
		} else {
			Util.setVisibility(header_video_ll, View.GONE);
		}
		// Shows the list and hides the loading and failure layouts, so the local header appears
		// while no request has completed yet.
		mListView.showData(true);
		Util.setVisibility(header_main_ll, View.VISIBLE);
		Util.setVisibility(mListView.getmRequestLayout(), View.GONE);// 加载动画
		Util.setVisibility(mListView.getmFailureLayout(), View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Releases the audio view's receiver, the player and the upload receiver, then hides the
        // action-bar progress, before the base class tears down. Login and event listeners are
        // unregistered last.
        if (audio_layout != null) {
            audio_layout.unregisterReceiver(false);
        }
        if (player != null) {
            player.stop();
            player = null;
        }
        // 注销帖子更新广播
        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
            receiver = null;
        }
        actionBar.hideProgress();
        super.onDestroy();
        LoginUtil.getInstance(mContext).unregister(this);
        EventUtil.getInstance().unregister(this);
    }

    // The keys mirror those the upload flow passes in. Any missing key leaves its field null, and
    // each later use checks for that except where noted.
    private void getBundleData(){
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
        local_is_hava_title = bundle.getString("is_have_title");
    }

    private void initHeader() {
        // Inflated once and handed to the list as its header in initViews, so every header_* view
        // lives inside it.
        detailHeaderView = mLayoutInflater.inflate(R.layout.hotshot_detail_header_layout, null);
        // 主容器，本地显示隐藏都由他控制
        header_main_ll = (LinearLayout) detailHeaderView.findViewById(R.id.header_main_ll);
        // 帖子信息
        header_title = (TextView) detailHeaderView.findViewById(R.id.header_title);
        header_title_line = detailHeaderView.findViewById(R.id.header_title_line);
        // 帖子的描述信息
        header_content_rl = (RelativeLayout) detailHeaderView.findViewById(R.id.header_content_rl);
        header_user_layout = (RelativeLayout) detailHeaderView.findViewById(R.id.header_user_layout);
        header_user_photo = (CircleImageView) detailHeaderView.findViewById(R.id.header_user_photo);
        header_user_name = (TextView) detailHeaderView.findViewById(R.id.header_user_name);
        header_time = (TextView) detailHeaderView.findViewById(R.id.header_time);
        header_praise_img = (ImageView) detailHeaderView.findViewById(R.id.header_praise_img);
        header_praise_tv = (TextView) detailHeaderView.findViewById(R.id.header_praise_tv);
        header_commentNum_iv = (ImageView) detailHeaderView.findViewById(R.id.header_commentNum_iv);
        header_commentNum = (TextView) detailHeaderView.findViewById(R.id.header_commentNum);
        header_content = (TextView) detailHeaderView.findViewById(R.id.header_content);
        header_video_ll = (LinearLayout) detailHeaderView.findViewById(R.id.header_video_ll);
        header_audio_ll = (LinearLayout) detailHeaderView.findViewById(R.id.header_audio_ll);
        header_pic_ll = (LinearLayout) detailHeaderView.findViewById(R.id.header_pic_ll);
        header_location_ll = (LinearLayout) detailHeaderView.findViewById(R.id.header_location_ll);
        header_location_iv = (ImageView) detailHeaderView.findViewById(R.id.header_location_iv);
        header_location_tv = (TextView) detailHeaderView.findViewById(R.id.header_location_tv);
        // 关注了这个帖子的用户
        header_attention_ll = (LinearLayout) detailHeaderView.findViewById(R.id.header_attention_ll);
        header_attention_view = detailHeaderView.findViewById(R.id.header_attention_view);
        header_attention_margin_view = detailHeaderView.findViewById(R.id.header_attention_margin_view);
        header_attention_autoll = (HotLineAutoNextLineLinearlayout) detailHeaderView.findViewById(R.id.header_attention_autoll);
        // 关注用户下方的灰色区域
        header_bottom_view = detailHeaderView.findViewById(R.id.header_bottom_view);
        // 所有评论
        header_postcomment = (TextView) detailHeaderView.findViewById(R.id.header_postcomment);
        header_comment_margin_view = detailHeaderView.findViewById(R.id.header_comment_margin_view);
        header_postcomment_line = detailHeaderView.findViewById(R.id.header_postcomment_line);
        // 视频容器，用于设置视频预览的宽高
        video_item_iv_fl = (FrameLayout) detailHeaderView.findViewById(R.id.video_item_iv_fl);
        video_item_iv = (ImageView) detailHeaderView.findViewById(R.id.video_item_iv);
        // The attention margin strip uses the module's listBackground colour, with #eeeeee as the
        // default.
        header_attention_margin_view.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#eeeeee"));
    }

    @SuppressLint("NewApi")
    private void initViews() {
        mListView = (ListViewLayout) findViewById(R.id.listView);
        mListView.setListLoadCall(this);
        mListView.getListView().init(0, 0);
        mListView.setHeaderView(detailHeaderView);
        adapter = new HotShotDetailAdapter(api_data, module_data, mContext, sign, postId);
        mListView.setAdapter(adapter);
        // Load-more stays off until a comment page arrives. onLoadMore then turns it on or off
        // based on the page size.
        mListView.getListView().setPullLoadEnable(false);

        // 点赞收藏分享
        hotshot_detail_footer_like_layout = (LinearLayout) findViewById(R.id.detail_footer_like_ll);
        detailFooterLike = (ImageView) findViewById(R.id.detail_footer_like);
        detailFooterComment = (TextView) findViewById(R.id.detail_footer_tv);
        // 收藏分享举报操作弹出框
        operateView = mLayoutInflater.inflate(R.layout.hotshot_detail_more_operate, null);
        operatlayout = (LinearLayout) operateView.findViewById(R.id.hotshot_operate_layout);
        operatlayout.setAlpha(249);
        setlayout = (LinearLayout) operateView.findViewById(R.id.hotshot_operate_set_layout);
        faverlayout = (LinearLayout) operateView.findViewById(R.id.hotshot_operate_faver_layout);
        reportlayout = (LinearLayout) operateView.findViewById(R.id.hotshot_operate_report_layout);
        sharelayout = (LinearLayout) operateView.findViewById(R.id.hotshot_operate_share_layout);
        delLayout = (LinearLayout) operateView.findViewById(R.id.hotshot_operate_del_layout);
        faver = (ImageView) operateView.findViewById(R.id.hotshot_operate_faver);
        // The popup is full screen width and 70dp tall. It is shown below the action bar by the
        // "more" menu.
        moreOperatePop = new PopupWindow(operateView, Variable.WIDTH, Util.toDip(70));
        sharelayout = (LinearLayout) operateView.findViewById(R.id.hotshot_operate_share_layout);
        moreOperatePop.setContentView(operateView);
        moreOperatePop.setOutsideTouchable(true);
        // A transparent background together with setOutsideTouchable lets a touch outside the
        // popup dismiss it. setFocusable lets the back key dismiss it too.
        moreOperatePop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        moreOperatePop.setFocusable(true);
        // 判断当前帖子是否已被此用户喜欢
        ArrayList<LikeBean> praiseNum = LikeDbUtil.getFooterLikeDate(fdb, Variable.SETTING_USER_ID, postId);
        if (praiseNum != null && praiseNum.size() > 0) {
            ThemeUtil.setImageResource(mContext, detailFooterLike, R.drawable.hotshot_detail_footer_like_active);
            isLike = true;
        } else {
            ThemeUtil.setImageResource(mContext, detailFooterLike, R.drawable.hotshot_detail_like_footer_seletor);
            isLike = false;
        }
        // currentJoinData is still the empty initial list here, so this only clears and hides the
        // attention row. A non-empty list would read detailBean, which is still null at this
        // point.
        setJointData(currentJoinData);
    }

    @Override
    protected void onPause() {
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
        // 获取收藏状态
        FavoriteUtil.isFavor(new FavoriteUtil.IsFavor() {
            @Override
            public void isFavorite() {
                if (FavoriteUtil.isFavor(fdb, postId, "hotshot")) {
                    ThemeUtil.setImageResource(mContext, faver, R.drawable.hotshot_detail_more_faver_active);
                    isFavor = true;
                } else {
                    ThemeUtil.setImageResource(mContext, faver, R.drawable.hotshot_detail_faver_seletor);
                    isFavor = false;
                }
            }
        });
        // 登录过的用户判断是否是自己发的贴
        if (detailBean != null) {
            getDataManage(userId);
        }
        // Consumes the flag set by the manage row, so the post is refetched exactly once after
        // returning from the manage screen. Comments are not reloaded.
        if (toManage) {
            toManage = false;
            getDataFromNet(false);
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        just_lz = new ImageView(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.toDip(28), Util.toDip(22));
        lp.setMargins(0, 0, Util.toDip(10), 0);
        just_lz.setLayoutParams(lp);
        ThemeUtil.setImageResource(mContext, just_lz, R.drawable.hotshot_detail_camera_icon);
        actionBar.addMenu(OWERN_OPERATE, just_lz, false);
        View view2 = mLayoutInflater.inflate(R.layout.hotshot_detail_header_ope_img, null);
        LinearLayout opeLayout = (LinearLayout) view2.findViewById(R.id.detail_more_layout);
        actionBar.addMenu(MORE_OPERATE, view2, false);
        opeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until detailBean is loaded. After that, a failed upload or an
                // upload still running gets a warning toast, and otherwise the popup toggles
                // between shown and dismissed.
                if (detailBean != null) {
                    if (failed) {
                        showToast("上传失败，请重试", CustomToast.WARM);
                    } else if (!ready) {
                        showToast("帖子正在上传中，请稍后", CustomToast.WARM);
                    } else {
                        if (moreOperatePop != null && moreOperatePop.isShowing()) {
                            moreOperatePop.dismiss();
                        } else {
                            moreOperatePop.showAsDropDown(actionBar);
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
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, "请先登录", CustomToast.WARM);
                    new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                                @Override
                                public void onLoginSuccess(Context mContext) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt(CameraConfig.camera_image_max_num, 10);
                                    bundle.putInt(CameraConfig.camera_video_max_time, video_max_time);
                                    Go2Util.goTo(mContext, Go2Util.join(sign, "Camera", null), "", "", bundle);
                                }
                            });
                        }
                    }.sendEmptyMessageDelayed(0, 500);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt(CameraConfig.camera_image_max_num, 10);
                    bundle.putInt(CameraConfig.camera_video_max_time, video_max_time);
                    Go2Util.goTo(mContext, Go2Util.join(sign, "Camera", null), "", "", bundle);
                }
                break;
            default:
                super.onMenuClick(mid, v);
                break;
        }
    }

    /**
     * 根据数据显示界面
     */
    private void setDataToView() {
        if (detailBean != null) {
            userId = detailBean.getUser_id();
            getDataManage(userId);
            header_commentNum.setText(TextUtils.isEmpty(detailBean.getComment_num()) ? "0" : detailBean.getComment_num());
            // 是否含有关注的用户列表
            if (detailBean.getFocusPics() != null && detailBean.getFocusPics().size() > 0) {
                Util.setVisibility(header_attention_ll, View.VISIBLE);
                setJointData(detailBean.getFocusname());
            } else {
                Util.setVisibility(header_attention_ll, View.GONE);
            }
            // 保存浏览记录
            if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                List<BrowsingRecordBean> records = fdb.findAllByWhere(BrowsingRecordBean.class, "userId="
						+ sqlValue(Variable.SETTING_USER_ID) + " and postId=" + sqlValue(postId));
                BrowsingRecordBean bean = new BrowsingRecordBean();
                bean.setModule_id("hotshot");
                bean.setTitle(detailBean.getTitle());
                bean.setSavetime("" + System.currentTimeMillis());
                bean.setPostId(postId);
                bean.setForum_title(detailBean.getForum_title());
                bean.setUserId(Variable.SETTING_USER_ID);

                List<BrowsingRecordBean> recordList = fdb.findAllByWhere(BrowsingRecordBean.class, "userId=" + sqlValue(Variable.SETTING_USER_ID));
                if (records.size() == 0) {
                    if (recordList != null && recordList.size() >= 50) {
                        BrowsingRecordBean rb = recordList.get(0);
                        fdb.deleteByWhere(BrowsingRecordBean.class, "userId=" + sqlValue(Variable.SETTING_USER_ID) + " and postId=" + sqlValue(rb.getPostId()));
                        fdb.save(bean);
                    } else {
                        fdb.save(bean);
                    }
                } else {
                    if (recordList != null && recordList.size() >= 50) {
                        BrowsingRecordBean rb = recordList.get(0);
                        fdb.deleteByWhere(BrowsingRecordBean.class, "userId=" + sqlValue(Variable.SETTING_USER_ID) + " and postId=" + sqlValue(rb.getPostId()));
                        fdb.deleteByWhere(BrowsingRecordBean.class, "userId=" + sqlValue(Variable.SETTING_USER_ID) + " and postId=" + sqlValue(postId));
                        fdb.save(bean);
                    } else {
                        fdb.deleteByWhere(BrowsingRecordBean.class, "userId=" + sqlValue(Variable.SETTING_USER_ID) + " and postId=" + sqlValue(postId));
                        fdb.save(bean);
                    }
                }
            }
            Util.setVisibility(mListView.getmRequestLayout(), View.GONE);// 加载动画
            Util.setVisibility(mListView.getmFailureLayout(), View.GONE);
        }
    }

    // sqlEscapeString wraps the value in single quotes and doubles any embedded quote, so "a'b"
    // becomes 'a''b'. String.valueOf turns null into the text "null" first.
    private static String sqlValue(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    // Draws the liker names into the attention row: the first name gets a heart icon, and names
    // are joined with black commas. With three names and praise_num "12", the last becomes a count
    // phrase with 12. With "5" it is plain. A single name with a count of 1 or less gets no comma.
    private void setJointData(ArrayList<String> data) {
        currentJoinData = data;
        if (data != null && data.size() > 0) {
            header_attention_autoll.removeAllViews();// 清空
            int praiseNum = 0;
            try {
                // A missing or non-numeric praise_num leaves praiseNum at 0, which takes the
                // else-if path below. This line reads detailBean, so the list may be non-empty
                // only after a fetch.
                praiseNum = Integer.parseInt(detailBean.getPraise_num());
            } catch (Exception e) {
            }
            final int size = data.size();
            for (int i = 0; i < size; i++) {
                ArrayList<String> fuList = detailBean.getFocusUserid();
                // A name is drawn only when a user id exists at the same index. Extra names
                // without ids are skipped, because the click target needs the id.
                if (fuList != null && fuList.size() > i) {
                    final String userid = fuList.get(i);
                    TextView tv = Util.getNewTextView(mContext);
                    if (i == 0) {
                        Resources res = getResources();
                        Drawable img;
                        if (isLike) {
                            img = res.getDrawable(R.drawable.hotshot_detail_like_active);
                        } else {
                            img = res.getDrawable(R.drawable.hotshot_detail_like);
                        }
                        // The heart is drawn at four fifths of its natural size; for example,
                        // 30x30 becomes 24x24. setCompoundDrawables needs these bounds set to draw
                        // anything.
                        img.setBounds(0, 0, img.getMinimumWidth() * 4 / 5, img.getMinimumHeight() * 4 / 5);
                        tv.setCompoundDrawables(img, null, null, null);
                        if (size == 1) {
                            tv.setText(Html.fromHtml("<font color=\"#22ade6\"> " + data.get(i) + "</font>"));
                        } else {
                            tv.setText(Html.fromHtml("<font color=\"#22ade6\"> " + data.get(i) + "</font>" + "<font color=\"#000000\">,</font>"));
                        }
                    } else {
                        tv.setText(Html.fromHtml("<font color=\"#22ade6\">" + data.get(i) + "</font>" + "<font color=\"#000000\">,</font>"));
                    }
                    if (praiseNum > size) {
                        if ((size - 1) == i) {
                            if (ConvertUtils.toInt(detailBean.getPraise_num(), 0) > 10) {
                                tv.setText(Html.fromHtml("<font color=\"#22ade6\">" + data.get(i) + "</font>" + "等"
                                        + detailBean.getPraise_num() + "人觉得很赞"));
                            } else {
                                tv.setText(Html.fromHtml("<font color=\"#22ade6\">" + data.get(i) + "</font>"));
                            }
                        }
                    } else if ((size - 1) == i) {
                        if (size > 1) {
                            tv.setText(Html.fromHtml("<font color=\"#22ade6\">" + data.get(i) + "</font>"));
                        }
                    }
                    tv.setTextSize(12f);
                    header_attention_autoll.addView(tv);
                    // Each name opens that user's home page in the community module, using the id
                    // captured for its position.
                    tv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("user_id", userid);
                            HotShotCommonUtil.goToHomePage(mContext, HotShotConstants.getCommunitySign(module_data), bundle);
                        }
                    });
                }
            }
        } else {
            header_attention_autoll.removeAllViews();
            Util.setVisibility(header_attention_ll, View.GONE);
        }
    }

    /**
     * 注册广播
     */
    private void registerBroadCast() {
        // Listens for both upload and comment update actions. The receiver is created and
        // registered only once, and onDestroy unregisters it and sets the field back to null.
        if (receiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("hotshot_update");
            intentFilter.addAction("HotLineNote_Updata"); // the reply screen (HotLineReply) tells of a new comment by this name
            receiver = new hotshotReceiver();
            registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * 事件监听
     */
    private void setLisetents() {
        header_attention_ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The attention row opens the community attention list for this post, and only
                // when a community sign is configured.
                if (!TextUtils.isEmpty(HotShotConstants.getCommunitySign(module_data))) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isfromNoteDe", true);
                    bundle.putString("id", postId);
                    Go2Util.goTo(mContext, Go2Util.join(HotShotConstants.getCommunitySign(module_data), "CommunityMyAttention", null), null,
                            null, bundle);
                }
            }
        });
        // 分享
        sharelayout.setOnClickListener(new OnClickListener() {
            @Override
			public void onClick(View paramView) {
				if (moreOperatePop != null && moreOperatePop.isShowing()) {
					moreOperatePop.dismiss();
				}
				if (detailBean != null) {
					// Sharing goes ahead only for status "1". Other statuses show a review toast
					// or nothing, as isClickIn decides.
					if (isClickIn(status)) {
						Bundle bundle = new Bundle();
						bundle.putString("title", detailBean.getTitle());
						bundle.putString("content_url", detailBean.getContent_url());
						if (!TextUtils.isEmpty(detailBean.getShare())) {
							bundle.putString("share_from", detailBean.getShare());
						}
						// 帖子的原文
						bundle.putString("content", ShareUtils.getShareContent(detailBean.getContent()));
						// An empty pic_url is sent when the post has no index picture or the
						// picture has no URL.
						if (detailBean.getIndexpic() != null && detailBean.getIndexpic().getUrl() != null) {
							bundle.putString("pic_url", detailBean.getIndexpic().getUrl());
						} else {
							bundle.putString("pic_url", "");
						}
						Go2Util.goShareActivity(mContext, sign, bundle, null);
					}
				}
			}
        });
        // 点赞
        hotshot_detail_footer_like_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same failed, then not-ready, then logged-in checks guard liking. goLogin
                // retries likeAction after a successful login.
                if (failed) {
                    showToast("上传失败，请重试", CustomToast.WARM);
                } else if (!ready) {
                    showToast("帖子正在上传中，请稍后", CustomToast.WARM);
                } else {
                    if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                        goLogin();
                    } else {
                        likeAction();
                    }
                }
            }
        });
        // 评论
        detailFooterComment.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				if (failed) {
					showToast("上传失败，请重试", CustomToast.WARM);
				} else if (!ready) {
					showToast("帖子正在上传中，请稍后", CustomToast.WARM);
				} else {
					// Commenting needs the loaded post and a post id, and goes to the HotLineReply
					// screen with "id". A user who is not logged in is sent to login instead, with
					// no retry.
					if (detailBean != null && !TextUtils.isEmpty(postId)) {
						if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
							HotShotCommonUtil.goLogin(mContext, sign);
						} else {
							Bundle bundle = new Bundle();
							bundle.putString("id", postId);
							Go2Util.goTo(mContext, Go2Util.join(sign, "HotLineReply", null), "", "", bundle);
						}
					}
				}

			}
        });
        // 管理
        setlayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (moreOperatePop != null && moreOperatePop.isShowing()) {
					moreOperatePop.dismiss();
				}
				// Reads detailBean without a null check. This is reachable only from the popup,
				// which initActionBar shows only after detailBean is set. toManage makes onResume
				// refetch when the user comes back.
				if (!TextUtils.isEmpty(communitySign)) {
					toManage = true;
					Bundle bundle = new Bundle();
					bundle.putString("id", postId);
					bundle.putString("forum_id", detailBean.getForum_id());
					bundle.putString("username", detailBean.getUsername());
					bundle.putString("userId", detailBean.getUser_id());
					bundle.putString("status", detailBean.getStatus());
					bundle.putInt("isDeleteReplyPost", 2);
					bundle.putString("top", top);
					bundle.putString("essence", essence);
					bundle.putString("hot", hot);
					HotShotCommonUtil.onSubmitAction(mContext, communitySign, "CommunityManage", bundle);
				}
			}
		});
        // 删除
        delLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion runs only after the confirm dialog's OK. The request helper gets postId
                // and the constant 2.
                MMAlert.showAlert(mContext, null, "确定删除该帖子?", "提示", null, null, new OnDialogClick() {
                    @Override
                    public void onOkListener(String content) {
                        HotShotRequestUtil.detelePostAction(mContext, api_data, postId, 2);
                    }

                    @Override
                    public void onClickPreListener(EditText editText) {
                    }

                    @Override
                    public void onCancelListener(EditText editText) {
                    }
                }, true);
            }
        });
        // 收藏
		faverlayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// goFaver runs before the popup is dismissed, so its toasts appear whether or not
				// the popup was open.
				goFaver();
				if (moreOperatePop != null && moreOperatePop.isShowing()) {
					moreOperatePop.dismiss();
				}
			}
		});
        // 举报
        reportlayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reporting needs a community sign, a loaded post and status "1". It sends the
                // forum title, content and id to the report screen.
                if (!TextUtils.isEmpty(HotShotConstants.getCommunitySign(module_data))) {
                    if (moreOperatePop != null && moreOperatePop.isShowing()) {
                        moreOperatePop.dismiss();
                    }
                    if (detailBean != null) {
                        if (isClickIn(status)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("forum", detailBean.getForum_title());
                            bundle.putString("content", detailBean.getContent());
                            bundle.putString("id", postId);
                            HotShotCommonUtil.onSubmitAction(mContext, HotShotConstants.getCommunitySign(module_data), "CommunitySubmitReport",
                                    bundle);
                        }
                    }
                }
            }
        });
        // Ignored until detailBean is loaded, because the owner id comes from the server copy.
        header_user_photo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailBean == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("user_id", detailBean.getUser_id());
                HotShotCommonUtil.goToHomePage(mContext, HotShotConstants.getCommunitySign(module_data), bundle);
            }
        });
    }

    // Returns true only for "1". "0" shows a pending-review toast and "2" shows a rejected toast.
    // Any other value, null included, returns false without a toast.
    private boolean isClickIn(String flag) {
        boolean flage = false;
        if (TextUtils.equals("1", flag)) {
            flage = true;
        } else if (TextUtils.equals("0", flag)) {
            String err = "该帖正在审核中，请耐心等候";
            CustomToast.showToast(mContext, err, CustomToast.DEFAULT);
        } else if (TextUtils.equals("2", flag)) {
            String err = "该帖未通过审核";
            CustomToast.showToast(mContext, err, CustomToast.DEFAULT);
        }
        return flage;
    }

    /**
     * 点赞
     */
    private void likeAction() {
        if (isClickIn(status)) {
            if (isLike) {
                try {
                    LikeDbUtil.deleteLikeDate(fdb, Variable.SETTING_USER_ID, postId);
                    ThemeUtil.setImageResource(mContext, detailFooterLike, R.drawable.hotshot_detail_like_footer_seletor);
                    isLike = false;
                    cancleLikeAction();
                } catch (Exception e) {
                    showToast("取消喜欢失败", CustomToast.DEFAULT);
                }
            } else {
                try {
                    LikeDbUtil.saveSupportDate(fdb, sign, postId, Variable.SETTING_USER_ID);
                    ThemeUtil.setImageResource(mContext, detailFooterLike, R.drawable.hotshot_detail_footer_like_active);
                    isLike = true;
                    clickLikeAction();
                } catch (Exception e) {
                    showToast("点击喜欢失败", CustomToast.DEFAULT);
                }
            }
            // Redraws the attention row so the first name's heart icon matches the new isLike.
            setJointData(currentJoinData);
        }
    }

    // Shows a login toast and opens the login screen 1000 ms later. On success it calls
    // likeAction, which checks status again before toggling.
    private void goLogin() {
        CustomToast.showToast(mContext, "请先登录", CustomToast.WARM);
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context mContext) {
                        likeAction();
                    }
                });
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * 收藏事件
     */
	private void goFaver() {
		// Fields for the favourites row. "pic1" carries the username as the code stands. Without a
		// loaded post a failure toast is shown, and for any status other than "1" isClickIn's
		// toast is shown instead.
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", postId);
		map.put("module_id", "hotshot");
		if (detailBean != null) {
			if (isClickIn(status)) {
				map.put("title", detailBean.getTitle());
				map.put("pic1", detailBean.getUsername());
				map.put("comment_count", TextUtils.isEmpty(detailBean.getComment_num()) ? "0"
						: detailBean.getComment_num());
				// isFavor picks remove or add. The callbacks flip the popup icon and isFavor and
				// show a toast, keeping them in step with the table.
				FavoriteUtil.handlerFavor(isFavor, fdb, map, new HandleFavor() {
					@Override
					public void removeFavorite() {
						ThemeUtil.setImageResource(mContext, faver, R.drawable.hotshot_detail_faver_seletor);
						isFavor = false;
						CustomToast.showToast(mActivity, R.string.remove_favor_success, CustomToast.DEFAULT);
					}

					@Override
					public void addFavorite() {
						ThemeUtil.setImageResource(mContext, faver, R.drawable.hotshot_detail_more_faver_active);
						isFavor = true;
						CustomToast.showToast(mActivity, R.string.add_favor_success, CustomToast.DEFAULT);
					}
				});
			}
		} else {
			CustomToast.showToast(mActivity, R.string.add_favor_fail, CustomToast.DEFAULT);
		}
	}

    /**
     * 点赞
     */
    private void clickLikeAction() {
        // Sends a like to the praise endpoint. A non-empty reply without "ErrorCode" refetches the
        // post only, so counts update without reloading comments.
        String url = ConfigureUtils.getUrl(api_data, "hotShot_post_praise") + "&post_id=" + postId;
        mDataRequestUtil.request(url, new SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!TextUtils.isEmpty(response) && !response.contains("ErrorCode")) {
                    getDataFromNet(false);
                }
            }
        }, new ErrorResponseListener() {
            @Override
            public void errorResponse(String errorCode) {
                ValidateHelper.showFailureError((Activity) mContext, errorCode);
            }
        });
    }

    /**
     * 取消点赞
     */
    private void cancleLikeAction() {
        // Same endpoint with op=del to remove the like. It refreshes on success in the same way as
        // clickLikeAction.
        String url = ConfigureUtils.getUrl(api_data, "hotShot_post_praise") + "&post_id=" + postId + "&op=del";
        mDataRequestUtil.request(url, new SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!TextUtils.isEmpty(response) && !response.contains("ErrorCode")) {
                    getDataFromNet(false);
                }
            }
        }, new ErrorResponseListener() {
            @Override
            public void errorResponse(String errorCode) {
                ValidateHelper.showFailureError((Activity) mContext, errorCode);
            }
        });
    }

    private String userId;

    /**
     * 判断当前用户的可操作性
     */
    private void getDataManage(String user_id) {
        // Delete is offered only when the post belongs to the logged-in user and
        // HotShotConstants.CAN_DELETE_MY_POST is "1". An empty id always hides it.
        if (!TextUtils.isEmpty(user_id) && TextUtils.equals(user_id, Variable.SETTING_USER_ID)) {
            if (TextUtils.equals("1", HotShotConstants.CAN_DELETE_MY_POST)) {
                delLayout.setVisibility(View.VISIBLE);
            } else {
                delLayout.setVisibility(View.GONE);
            }
        } else {
            delLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 加载帖子详情界面
     *
     * @param refreshComment 更新评论的标志
     */
    private void getDataFromNet(final boolean refreshComment) {
        // Fetches the server copy of the post. refreshComment decides whether the first comment
        // page is reloaded afterwards.
        final String url = ConfigureUtils.getUrl(api_data, "hotShot_post_detail") + "&post_id=" + postId;
        mDataRequestUtil.request(url, new SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                if (ValidateHelper.isValidData(mActivity, t) && !TextUtils.isEmpty(t)) {
                    // A reply carrying both ErrorCode and ErrorText shows the text and calls
                    // goBackFI_SR. A reply that is not valid JSON is only logged.
                    if (t.contains("ErrorCode") && t.contains("ErrorText")) {
                        JSONObject object;
                        try {
                            object = new JSONObject(t);
                            String errorText = JsonUtil.parseJsonBykey(object, "ErrorText");
                            showToast(errorText, CustomToast.WARM);
                            goBackFI_SR();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The raw reply is cached in the DB under the request URL before parsing.
                        // status, top, hot and essence are then taken from the parsed bean for the
                        // gating and manage code.
                        Util.save(fdb, DBDetailBean.class, t, url);
                        detailBean = HotShotJsonUtil.getHotshotDetailList(t);
                        top = detailBean.getIs_top();
                        hot = detailBean.getIs_hot();
                        essence = detailBean.getIs_essence();
                        status = detailBean.getStatus();
                        mListView.setRefreshTime(System.currentTimeMillis() + "");
                        setDataToView();
                        if (refreshComment) {
                            onLoadMore(mListView, true);
                        }
                    }
                }
            }
        }, new ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
				// The toast tells the user whether the device is offline or the request failed. An
				// already-loaded post is redrawn, and otherwise only the loading animation is
				// hidden.
				if (!Util.isConnected()) {
					showToast(HotShotDetailLocalActivity.this.getResources().getString(R.string.no_connection), CustomToast.WARM);
                } else {
					showToast(HotShotDetailLocalActivity.this.getResources().getString(R.string.error_connection), CustomToast.WARM);
                }
                if (detailBean != null) {
                    setDataToView();
                } else {
                    Util.setVisibility(mListView.getmRequestLayout(), View.GONE);// 加载动画
                }
            }
        });
    }

    /**
     * 获取评论列表
     */
	@Override
	public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
		int offset;
		if (isRefresh) {
			offset = 0;
		} else {
			offset = adapter.getCount();
		}
		final String url = ConfigureUtils.getUrl(api_data, "hotShot_get_post_comment") + "&post_fid=" + postId
				+ "&offset="
				+ offset;
		if (isRefresh) {
			// On a refresh with an empty list, cached comments stored under the same URL are shown
			// first. The network reply below then replaces them.
			if (adapter.getCount() == 0) {
				DBDetailBean bean = (DBDetailBean) Util.find(fdb, DBDetailBean.class, url);
				if (bean != null) {
					adapter.clearData();
					commentList = HotShotJsonUtil.getCommentList(bean.getData());
					mListView.setRefreshTime(bean.getSave_time());
					adapter.appendData(commentList);
					xListLayout.showData(false);
				}
			}
		}
		mDataRequestUtil.request(url, new SuccessResponseListener() {
			@Override
			public void successResponse(String t) {
				try {
					// An invalid reply turns off load-more and returns. The finally block still
					// runs, so ready is set in that case too.
					if (!ValidateHelper.isValidData(mActivity, t, false)) {
						mListView.getListView().setPullLoadEnable(false);
						return;
					}
					if (isRefresh) {
						Util.save(fdb, DBListBean.class, t, url);
					}
					commentList = HotShotJsonUtil.getCommentList(t);
					// An empty page hides the comment header parts. On a refresh it also clears
					// the list, and on load-more it tells the user there is nothing more.
					if (commentList.size() == 0) {
						Util.setVisibility(header_postcomment, View.GONE);
						Util.setVisibility(header_comment_margin_view, View.GONE);
						Util.setVisibility(header_postcomment_line, View.GONE);
						if (isRefresh) {
							adapter.clearData();
						}
						if (!isRefresh) {
							CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), CustomToast.DEFAULT);
						}
					} else {
						Util.setVisibility(header_postcomment, View.GONE);
						Util.setVisibility(header_comment_margin_view, View.VISIBLE);
						Util.setVisibility(header_postcomment_line, View.VISIBLE);
						if (isRefresh) {
							adapter.clearData();
						}
						adapter.appendData(commentList);
						xListLayout.setRefreshTime(System.currentTimeMillis() + "");
					}
					// Load-more stays on only when this page had at least 5 comments; for example,
					// a page of 4 turns it off.
					mListView.getListView().setPullLoadEnable(commentList.size() >= DETAULT_COUNT / 4 ? true : false);
				} catch (Exception e) {

				} finally {
					// Marks the post usable for like, comment and the popup after any successful
					// response, including one that threw while parsing.
					ready = true;// 标识可以显示界面了
					mListView.showData(true);
				}
			}
		}, new ErrorResponseListener() {
			@Override
			public void errorResponse(String errorTip) {
				// Network errors show the failure and reveal the list, but leave ready unchanged.
				ValidateHelper.showFailureError(mActivity, errorTip);
				mListView.showData(true);
			}
		});
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, keyEvent);
        }
        return flag;
    }

    // Follows the upload through the "upload_state" extra: "update" shows progress, "fail" marks
    // failure, "success" loads the post and comments, "finish" leaves through goBackFI_SR, and
    // "refresh" or "refreshPass" reloads.
    private class hotshotReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context paramContext, Intent paramIntent) {
            // getAction is non-null here, because the filter admits only these two actions.
            if (paramIntent.getAction().equals("hotshot_update") || paramIntent.getAction().equals("HotLineNote_Updata")) {
                String state = paramIntent.getStringExtra("upload_state");
                boolean from_setStatus = paramIntent.getBooleanExtra("from_setStatus", false);
                if (TextUtils.equals(state, "success")) {
                    getDataFromNet(true);// 发布成功的刷新界面
                    actionBar.hideProgress();
                } else if (TextUtils.equals(state, "update")) {
                    // Progress defaults to 0 when the extra is absent.
                    int currentProgress = paramIntent.getIntExtra("progress", 0);
                    actionBar.setProgress(currentProgress);
                } else if (TextUtils.equals(state, "fail")) {
                    failed = true;
                    actionBar.hideProgress();
                } else if (TextUtils.equals(state, "finish")) {
                    goBackFI_SR();
                } else if (TextUtils.equals(state, "refreshPass") || TextUtils.equals(state, "refresh")) {
                    // A refresh coming from a status change reloads only the post. Any other
                    // refresh also reloads the first comment page.
                    if (from_setStatus) {
                        getDataFromNet(false);
                    } else {
                        getDataFromNet(true);
                    }
                }
            }
        }
    }

}
