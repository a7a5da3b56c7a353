/*
 * Shows one community post in detail: a header built from the post's author, text, time, counts,
 * location, pictures, audio, video and liker names, above a paged comment list, with a footer for
 * liking and commenting and a drop-down for share, favorite, report, manage and delete.
 * getDataFromNet fetches the post, caches the raw reply, parses it into detailBean and calls
 * setDataToView; when asked to, it then calls onLoadMore to fetch comments from offset zero, and
 * later pages start at the adapter's current count. Click handlers read shared fields such as
 * detailBean, status, isLike, isFavor, num and currentJoinData, and most of them go through
 * isClickIn(status) first. A broadcast receiver registered in onCreate and removed in onDestroy
 * turns upload progress and refresh requests from other screens into progress updates and reloads.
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
import android.view.LayoutInflater;
import android.view.View;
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
import com.zenbefen.android.factory.bean.HotShotVideoBean;
import com.zenbefen.android.factory.bean.ImageData;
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
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HotShotCommonUtil;
import com.zenbefen.android.factory.util.HotShotJsonUtil;
import com.zenbefen.android.factory.util.HotShotRequestUtil;
import com.zenbefen.android.factory.util.LikeDbUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.CommunityAudioViewLayout;
import com.zenbefen.android.factory.ui.views.HotLineAutoNextLineLinearlayout;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.factory.widget.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.rom.PermissionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint is silenced for inflating views with a null parent, used for the header, popup and menu
 * views, and for the anonymous Handler subclasses that delay the login screen.
 */
@SuppressLint({"InflateParams", "HandlerLeak"})
public class ModHotShotStyle1Detail1Activity extends BaseSimpleActivity implements DataLoadListener {

    public static final int REPLYOWNER = 222;
    public static final int DETELE_COMMENT = 4;
    public static final int BOFANG = 5;
    public static final int PLAY_VIDEO_LIST = 5;
    /**
     * 更多操作
     */
    public static final int MORE_OPERATE = 7;
    public static final int OWERN_OPERATE = 8;
    // Drop-down that holds the share, favorite, report, manage and delete rows; initViews builds
    // it from operateView, and the action bar's more button opens or closes it.
    private PopupWindow moreOperatePop;

    // Rows of the drop-down: setLisetents gives each one its click handler, and getDataManage
    // decides whether delLayout is visible.
    private LinearLayout delLayout, reportlayout, sharelayout, operatlayout, setlayout, faverlayout;
    // Icon inside the favorite row; onResume and the goFaver callbacks swap its drawable so that
    // it matches isFavor.
    private ImageView faver;
    /**
     * 更多操作布局
     */
    private View operateView;

    // postId comes from the launch bundle and keys every request, local database lookup and
    // outgoing bundle; userId is the post author's id, copied from detailBean in setDataToView.
    private String postId, userId;
    // setDataToView copies these from detailBean, and status is first read from the bundle; top,
    // essence and hot go on to the manage screen, while status decides through isClickIn whether
    // share, report, favorite and like go ahead.
    private String top, essence, play, hot, status;
    // From here to the location icon, the header_ fields are views inside detailHeaderView, looked
    // up once in initHeader; the header is attached above the comment list, so it scrolls with the
    // comments.
    private View header_postcomment_line;
    private TextView header_postcomment;
    private View header_comment_margin_view;
    private View header_attention_margin_view;
    private View header_title_line;
    private LinearLayout header_attention_ll;
    private LinearLayout header_video_ll;
    private LinearLayout header_audio_ll;
    private LinearLayout header_pic_ll;
    private View header_attention_view;
    private RelativeLayout header_content_rl;
    private RelativeLayout header_user_layout;
    private LinearLayout header_location_ll;
    private LinearLayout header_main_ll;
    private TextView header_title;
    private TextView header_content;
    private CircleImageView header_user_photo;
    private TextView header_user_name;
    private TextView header_time;
    private ImageView header_praise_img;
    private ImageView header_commentNum_iv;
    private TextView header_praise_tv;
    private TextView header_commentNum;
    private HotLineAutoNextLineLinearlayout header_attention_autoll;
    private TextView header_location_tv;
    private ImageView header_location_iv;
    private LinearLayout hotshot_detail_footer_like_layout;
    // Most recent audio widget built in setDataToView; onPause pauses only this one, while
    // audioLayouts keeps every widget that was built.
    private CommunityAudioViewLayout audio_layout;
    // Every audio widget whose receiver was registered; releaseAudioLayouts unregisters them all
    // before the header is rebuilt and again in onDestroy.
    private List<CommunityAudioViewLayout> audioLayouts = new ArrayList<CommunityAudioViewLayout>();

    // Footer heart icon; its drawable follows isLike, both in initViews and in likeAction.
    private ImageView detailFooterLike;
    private TextView detailFooterComment;
    private FrameLayout video_item_iv_fl;

    private ImageView video_item_iv;
    private View header_bottom_view;

    // List wrapper that shows the header, the comments, pull-to-load paging and the request and
    // failure layouts.
    private ListViewLayout mListView;
    private HotShotDetailAdapter adapter;
    private View detailHeaderView;
    // isLike starts from the local like table in initViews and flips in likeAction; isFavor is set
    // in onResume and in the goFaver callbacks. Both flags pick which icon is drawn.
    private boolean isFavor = false, isLike = false;
    // Parsed post, null until the first detail reply parses; the drop-down button, share, favorite
    // and comment handlers check it before acting.
    private HotShotDetailBean detailBean;
    // Last comment page parsed, from the cache or from the network; each reply replaces it.
    private ArrayList<HotShotCommentBean> commentList;
    /**
     * 默认评论分页个数
     */
    public static final int DETAULT_COUNT = 20;

    // Paused in onPause and stopped and cleared in onDestroy when it is not null.
    private MediaPlayer player = null;
    // Non-null while registered: registerBroadCast creates it only when it is null, and onDestroy
    // unregisters it and sets it back to null.
    private HotShotReceiver receiver;
    // Camera icon placed in the action bar as menu id 8.
    private ImageView just_lz;
    private ArrayList<HotShotBBSBean> manageList = new ArrayList<HotShotBBSBean>();
    // Set when the manage screen is opened; the next onResume clears it and fetches the post again
    // without reloading comments, so changes such as top or essence appear.
    private boolean toManage = false;
    // Last liker-name list passed to setJointData, kept so that toggling the like can redraw the
    // names with the matching heart icon.
    private ArrayList<String> currentJoinData = new ArrayList<String>();
    // Button colour from the module config, falling back to the app-wide colour scheme.
    private int bt_color;
    // Longest recording time passed to the camera screen; a missing or non-numeric config value
    // gives 10.
    private int video_max_time;
    // Comment count shown in the header; setDataToView parses it from the reply and the receiver
    // raises it when a comment upload succeeds.
    private int num;

    public static final int STATE_PLAY = 0, STATE_PLAYING = 1, STATE_PAUSE = 2, STATE_STOP = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotshot_detail_layout);

        bt_color = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", ""));
        video_max_time = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/hotShotRecordTime", ""), 10);

        // Order matters here: postId must be read before initViews builds the adapter and queries
        // the like table with it, the header must exist before initViews attaches it to the list,
        // and the list must exist before getDataFromNet fills it.
        getBundleData();
        initHeader();
        initViews();
        initActionBarProgressBar();
        setLisetents();
        HotShotRequestUtil.getBaseConfig(mContext, api_data);
        // true, so that the first comment page is requested once the post itself has loaded.
        getDataFromNet(true);
        registerBroadCast();

        // Both registrations are undone in onDestroy.
        LoginUtil.getInstance(mContext).register(this);
        EventUtil.getInstance().register(this);
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Another post comes in the new intent's own bundle, and is loaded.
        setIntent(intent);
        // The new intent's extra bundle replaces the shared bundle field, which getBundleData
        // reads next.
        bundle = intent.getBundleExtra("extra");
        getBundleData();
        // true reloads the comments from offset zero for the new post.
        getDataFromNet(true);
    }

    @Override
    protected void onDestroy() {
        // Audio receivers and the player are released before the base class runs its own teardown.
        releaseAudioLayouts();
        if (player != null) {
            player.stop();
            player = null;
        }
        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();

        // Login and event listeners are dropped after the base teardown, which undoes the
        // registrations made at the end of onCreate.
        LoginUtil.getInstance(mContext).unregister(this);
        EventUtil.getInstance().unregister(this);
    }

    // Unregisters every tracked audio widget's receiver and empties the list, so a rebuild in
    // setDataToView starts with no stale receivers.
    private void releaseAudioLayouts() {
        for (CommunityAudioViewLayout layout : audioLayouts) {
            layout.unregisterReceiver(false);
        }
        audioLayouts.clear();
    }

    // Reads the post id and review status from the shared bundle field; the status read here is
    // provisional, because setDataToView overwrites it with the value from the server reply.
    private void getBundleData() {
        postId = bundle.getString("id");
        status = bundle.getString("status");
    }

    /**
     * 初始化头部控件
     */
    private void initHeader() {
        // Inflated with no parent because the list adopts it later as its header view.
        detailHeaderView = mLayoutInflater.inflate(R.layout.hotshot_detail_header_layout, null);
        header_main_ll = (LinearLayout) detailHeaderView.findViewById(R.id.header_main_ll);
        header_title = (TextView) detailHeaderView.findViewById(R.id.header_title);
        header_title_line = detailHeaderView.findViewById(R.id.header_title_line);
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

        header_attention_ll = (LinearLayout) detailHeaderView.findViewById(R.id.header_attention_ll);
        header_attention_view = detailHeaderView.findViewById(R.id.header_attention_view);
        header_attention_margin_view = detailHeaderView.findViewById(R.id.header_attention_margin_view);
        header_attention_autoll = (HotLineAutoNextLineLinearlayout) detailHeaderView.findViewById(R.id.header_attention_autoll);

        header_bottom_view = detailHeaderView.findViewById(R.id.header_bottom_view);
        header_postcomment = (TextView) detailHeaderView.findViewById(R.id.header_postcomment);
        header_comment_margin_view = detailHeaderView.findViewById(R.id.header_comment_margin_view);
        header_postcomment_line = detailHeaderView.findViewById(R.id.header_postcomment_line);
        video_item_iv_fl = (FrameLayout) detailHeaderView.findViewById(R.id.video_item_iv_fl);
        video_item_iv = (ImageView) detailHeaderView.findViewById(R.id.video_item_iv);

        // The gap above the liker names takes the list background colour, #eeeeee by default.
        header_attention_margin_view.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#eeeeee"));
    }

    @SuppressLint("NewApi")
    private void initViews() {
        mListView = (ListViewLayout) findViewById(R.id.listView);
        mListView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#eeeeee"));
        // Load-more requests from the list are routed to onLoadMore.
        mListView.setListLoadCall(this);
        mListView.getListView().init(0, 0);
        mListView.setHeaderView(detailHeaderView);
        // The adapter is built with postId, so getBundleData must already have run.
        adapter = new HotShotDetailAdapter(api_data, module_data, mContext, sign, postId);

        mListView.setAdapter(adapter);
        // Paging stays off until a comment page arrives with enough items to turn it on.
        mListView.getListView().setPullLoadEnable(false);

        hotshot_detail_footer_like_layout = (LinearLayout) findViewById(R.id.detail_footer_like_ll);
        detailFooterLike = (ImageView) findViewById(R.id.detail_footer_like);
        detailFooterComment = (TextView) findViewById(R.id.detail_footer_tv);

        //更多操作布局
        operateView = mLayoutInflater.inflate(R.layout.hotshot_detail_more_operate, null);
        operatlayout = (LinearLayout) operateView.findViewById(R.id.hotshot_operate_layout);
        operatlayout.setAlpha(249);
        setlayout = (LinearLayout) operateView.findViewById(R.id.hotshot_operate_set_layout);
        faverlayout = (LinearLayout) operateView.findViewById(R.id.hotshot_operate_faver_layout);
        reportlayout = (LinearLayout) operateView.findViewById(R.id.hotshot_operate_report_layout);
        sharelayout = (LinearLayout) operateView.findViewById(R.id.hotshot_operate_share_layout);
        delLayout = (LinearLayout) operateView.findViewById(R.id.hotshot_operate_del_layout);
        faver = (ImageView) operateView.findViewById(R.id.hotshot_operate_faver);
        // The popup spans the full screen width and is Util.toDip(70) high.
        moreOperatePop = new PopupWindow(operateView, Variable.WIDTH, Util.toDip(70));
        sharelayout = (LinearLayout) operateView.findViewById(R.id.hotshot_operate_share_layout);

        moreOperatePop.setContentView(operateView);
        moreOperatePop.setOutsideTouchable(true);
        // A transparent background, together with outside touch and focus, lets a tap outside the
        // popup or the back key close it.
        moreOperatePop.setBackgroundDrawable(new ColorDrawable(0));
        moreOperatePop.setFocusable(true);

        // A stored like row for this user and post means the post was liked on this device
        // earlier, so the footer icon and isLike start in the liked state.
        ArrayList<LikeBean> praiseNum = LikeDbUtil.getFooterLikeDate(fdb, Variable.SETTING_USER_ID, postId);
        if (praiseNum != null && praiseNum.size() > 0) {
            ThemeUtil.setImageResource(mContext, detailFooterLike, R.drawable.hotshot_detail_footer_like_active);
            isLike = true;
        } else {
            ThemeUtil.setImageResource(mContext, detailFooterLike, R.drawable.hotshot_detail_like_footer_seletor);
            isLike = false;
        }
        // currentJoinData is still empty at this point, so this only clears and hides the liker
        // row; the empty branch never reads detailBean, which is still null here.
        setJointData(currentJoinData);
    }

    @Override
    protected void onResume() {
        super.onResume();
        /**判断是否收藏*/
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
        // Delete rights are checked again, because the signed-in user may have changed while the
        // screen was in the background.
        if (detailBean != null) {
            getDataManage(userId);

        }
        // The flag is cleared before the refetch, so a later resume does not fetch again unless
        // manage is opened once more.
        if (toManage) {
            toManage = false;
            getDataFromNet(false);
        }
    }

    /**
     * 暂停播放音频
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Only the most recently built audio widget is paused.
        if (audio_layout != null) audio_layout.pausePlayer();
        if (player != null) {
            player.pause();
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
        // Menu id 8 is the one onMenuClick turns into opening the camera.
        actionBar.addMenu(8, just_lz, false);

        View view2 = mLayoutInflater.inflate(R.layout.hotshot_detail_header_ope_img, null);
        LinearLayout opeLayout = (LinearLayout) view2.findViewById(R.id.detail_more_layout);
        // The more button uses menu id 7 but handles its own taps through opeLayout.
        actionBar.addMenu(7, view2, false);
        opeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until the post has loaded, so the drop-down only appears once
                // detailBean exists.
                if (detailBean != null) {
                    if (moreOperatePop != null && moreOperatePop.isShowing()) {
                        moreOperatePop.dismiss();
                    } else {
                        // The popup is anchored just under the action bar.
                        moreOperatePop.showAsDropDown(actionBar);
                    }
                }
            }
        });
    }

    @Override
    public void onMenuClick(int mid, View view) {
        switch (mid) {
            case 8:
                // An empty token means nobody is signed in: a toast appears, then after 500 ms the
                // login screen opens, and a successful login opens the camera.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, "请先登录", CustomToast.WARM);
                    new Handler() {

                        @Override
                        public void handleMessage(Message msg) {
                            LoginUtil.getInstance(mContext).goLogin("hotShot", new ILoginListener() {

                                @Override
                                public void onLoginSuccess(Context mContext) {
                                    openCamera();
                                }
                            });

                        }
                    }.sendEmptyMessageDelayed(0, 500);
                } else {
                    openCamera();
                }
                break;
            default:
                // Any other menu id is handed to the base class.
                super.onMenuClick(mid, view);
                break;
        }
    }

    /**
     * 点击照相机，打开相机
     */
    private void openCamera() {
        //相机权限
        requestPermission(0, PermissionUtil.getCameraPermission(), new PermissionUtil.IPermissionCallBack() {
            @Override
            public void permissionsGranted() {
                Bundle bundle = new Bundle();
                // The camera screen gets a limit of 10 images and the configured longest video
                // time.
                bundle.putInt(CameraConfig.camera_image_max_num, 10);
                bundle.putInt(CameraConfig.camera_video_max_time, video_max_time);
                // The camera screen is reached by joining the module sign with Camera.
                Go2Util.goTo(mContext, Go2Util.join(sign, "Camera", null), "", "", bundle);
            }

            @Override
            public void permissionsDenied() {

            }
        });
    }

    // Fills the header from detailBean and then records the visit; when no post has loaded, the
    // header is hidden instead.
    private void setDataToView() {
        if (detailBean != null) {
            userId = detailBean.getUser_id();
            // The delete row is shown only when the viewer is the author and deleting one's own
            // posts is allowed.
            getDataManage(userId);

            Util.setVisibility(header_main_ll, View.VISIBLE);

            // The avatar side is a tenth of the screen width, for example 108 px on a 1080 px wide
            // screen.
            int user_photo_size = (int) (Variable.WIDTH * 0.1);

            top = detailBean.getIs_top();
            hot = detailBean.getIs_hot();
            essence = detailBean.getIs_essence();
            // The status from the reply replaces the one from the bundle, so later isClickIn
            // checks use the server's value.
            status = detailBean.getStatus();

            actionBar.setTitle(detailBean.getForum_title());
            actionBar.getTitleView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View paramView) {
                }
            });

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) header_user_photo.getLayoutParams();
            params.height = user_photo_size;
            params.width = user_photo_size;
            header_user_photo.setLayoutParams(params);
            HotShotCommonUtil.loadImage(mContext, detailBean.getAvatar(), header_user_photo, user_photo_size, user_photo_size, R.drawable.hotshot_default_user_2x);
            String name = detailBean.getUsername() + " ";
            header_user_name.setText(name);
            if (!TextUtils.isEmpty(detailBean.getContent())) {
                header_content.setText(detailBean.getContent());
                Util.setVisibility(header_content, View.VISIBLE);
            } else {
                Util.setVisibility(header_content, View.GONE);
            }
            if (!TextUtils.isEmpty(detailBean.getCreate_time())) {
                // create_time is in seconds and is multiplied by 1000 to get milliseconds;
                // Long.parseLong throws on a value that is not a number.
                header_time.setText(DataConvertUtil.getRefrshTime(Long.parseLong(detailBean.getCreate_time()) * 1000, "yyyy-MM-dd"));
            }
            // An empty click_num shows as 0 next to the praise icon.
            header_praise_tv.setText(TextUtils.isEmpty(detailBean.getClick_num()) ? "0" : detailBean.getClick_num());
            Util.setVisibility(header_praise_tv, View.VISIBLE);
            Util.setVisibility(header_praise_img, View.VISIBLE);
            header_commentNum.setText(TextUtils.isEmpty(detailBean.getComment_num()) ? "0" : detailBean.getComment_num());
            // num mirrors the comment count shown, with an empty value read as 0, so the receiver
            // can raise it after an upload.
            num = Integer.parseInt(TextUtils.isEmpty(detailBean.getComment_num()) ? "0" : detailBean.getComment_num());
            // The title and its divider are hidden whatever the reply holds.
            Util.setVisibility(header_title, View.GONE);
            Util.setVisibility(header_title_line, View.GONE);
            //位置
            if (!TextUtils.isEmpty(detailBean.getAddress())) {
                Util.setVisibility(header_location_ll, View.VISIBLE);
                header_location_tv.setText(detailBean.getAddress());
            } else {
                Util.setVisibility(header_location_ll, View.GONE);
            }
            //图片
            final ArrayList<ImageData> pics = detailBean.getPicList();
            if (pics != null && pics.size() > 0) {
                Util.setVisibility(header_pic_ll, View.VISIBLE);
                // The row is cleared first, so a refetch does not add the pictures a second time.
                header_pic_ll.removeAllViews();
                // The available width is the screen width less dip2px(24); for example, 1080 - 72
                // = 1008 when that call gives 72.
                HotShotCommonUtil.setImgView(pics, Variable.WIDTH - Util.dip2px(24), mContext, sign, header_pic_ll);
            } else {
                Util.setVisibility(header_pic_ll, View.GONE);
            }


            //视频
            final ArrayList<HotShotVideoBean> videoList = detailBean.getVideoList();
            if (videoList != null && videoList.size() > 0) {
                // Old audio receivers are released and the old widgets removed before the audio
                // row is built again.
                releaseAudioLayouts();
                header_audio_ll.removeAllViews();
                for (int i = 0; i < videoList.size(); i++) {
                    final HotShotVideoBean vbean = videoList.get(i);
                    // An is_audio of "1" marks an audio entry; any other value is treated as a
                    // video.
                    if (!TextUtils.isEmpty(vbean.getIs_audio()) && "1".equals(vbean.getIs_audio())) {
                        Util.setVisibility(header_audio_ll, View.VISIBLE);

                        // An audio entry without a source gets no widget; audio_layout, which is
                        // the previously built widget if there is one, is hidden instead.
                        if (!TextUtils.isEmpty(vbean.getSource())) {
                            View audioView = LayoutInflater.from(mContext).inflate(R.layout.hotshot_detail_audio_layout, null);
                            audio_layout = (CommunityAudioViewLayout) audioView.findViewById(R.id.community_audio_layout);
                            Util.setVisibility(audio_layout, View.VISIBLE);

                            String audioUrl = vbean.getSource();
                            audio_layout.setAudioUrl(audioUrl);
                            audio_layout.setTimeText(vbean.getTime());
                            header_audio_ll.addView(audioView);
                            // Each receiver registered here is tracked, so releaseAudioLayouts can
                            // undo it later.
                            audio_layout.registerReceiver();
                            audioLayouts.add(audio_layout);
                        } else {
                            Util.setVisibility(audio_layout, View.GONE);
                        }
                    } else {
                        //视频播放
                        int videoWidth = Variable.WIDTH - Util.dip2px(24);
                        // A 4:3 frame: a width of 1008 px gives a height of 756 px.
                        int videoHeight = videoWidth * 3 / 4;

                        // The header has a single video frame, so with several video entries the
                        // last one sets the preview image and the click target.
                        video_item_iv_fl.getLayoutParams().width = videoWidth;
                        video_item_iv_fl.getLayoutParams().height = videoHeight;

                        HotShotCommonUtil.loadImage(mContext, vbean.getVideoImg(), video_item_iv, videoWidth, videoHeight, 0);
                        Util.setVisibility(header_video_ll, View.VISIBLE);
                        video_item_iv.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View paramView) {
                                Bundle bundle = new Bundle();
                                // The player screen gets the source url and, when a preview image
                                // exists, its width and height as strings.
                                bundle.putString("url", vbean.getSource());
                                ImageData videoImg = vbean.getVideoImg();
                                if (videoImg != null) {
                                    bundle.putString("ratio_width", "" + videoImg.getWidth());
                                    bundle.putString("ratio_height", "" + videoImg.getHeight());
                                }
                                Go2Util.goTo(mContext, Go2Util.join(sign, "VideoPlayer", null), "", "", bundle);
                            }
                        });
                    }
                }
            } else {
                // With no media at all, both the audio widget and the video row are hidden.
                Util.setVisibility(audio_layout, View.GONE);
                Util.setVisibility(header_video_ll, View.GONE);
            }

            /**已关注*/
            if (detailBean.getFocusPics() != null && detailBean.getFocusPics().size() > 0) {
                Util.setVisibility(header_attention_ll, View.VISIBLE);
                setJointData(detailBean.getFocusname());
            } else {
                Util.setVisibility(header_attention_ll, View.GONE);
            }
            mListView.showData(true);
        } else {
            Util.setVisibility(header_main_ll, View.GONE);
        }
        // 保存浏览记录到本地
        if (detailBean != null && !TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            // records holds this post's existing rows for the user; recordList holds all of the
            // user's rows, and its first row is the one dropped at the cap.
            List<BrowsingRecordBean> records = fdb.findAllByWhere(BrowsingRecordBean.class, "userId=" + sqlValue(Variable.SETTING_USER_ID) + " and postId=" + sqlValue(postId));
            BrowsingRecordBean bean = new BrowsingRecordBean();
            bean.setModule_id("hotshot");
            bean.setTitle(detailBean.getTitle());
            bean.setSavetime(System.currentTimeMillis() + "");
            bean.setPostId(postId);
            bean.setForum_title(detailBean.getForum_title());
            bean.setUserId(Variable.SETTING_USER_ID);
            List<BrowsingRecordBean> recordList = fdb.findAllByWhere(BrowsingRecordBean.class, "userId=" + sqlValue(Variable.SETTING_USER_ID));
            // Cases: a new post below 50 rows is just saved; a new post at 50 or more removes the
            // first row, then saves. A known post has its old row deleted and saved again with a
            // new savetime, and at the cap the first row is removed too. Example: 50 rows plus a
            // new post leaves 50.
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
    }

    // Quotes and escapes a value for the hand-built where clauses; String.valueOf turns null into
    // the text "null" rather than failing.
    private static String sqlValue(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * 已关注 数据处理
     *
     * @param data
     */
    private void setJointData(ArrayList<String> data) {
        // Kept so that likeAction can redraw the same names with the new heart.
        currentJoinData = data;
        if (data != null && data.size() > 0) {
            header_attention_autoll.removeAllViews();
            int praiseNum = 0;
            // A praise_num that is missing or not a number, or a detailBean that is still null,
            // leaves praiseNum at 0, because the catch swallows the exception.
            try {
                praiseNum = Integer.parseInt(detailBean.getPraise_num());
            } catch (Exception e1) {
            }
            int size = data.size();
            for (int i = 0; i < size; i++) {
                ArrayList<String> fuList = detailBean.getFocusUserid();
                // Names and ids are paired by position; a name with no matching focus user id is
                // skipped.
                if (fuList != null && fuList.size() > i) {
                    String userid = fuList.get(i);
                    TextView tv = Util.getNewTextView(mContext);
                    if (i == 0) {
                        Resources res = getResources();
                        Drawable img;
                        if (isLike) {
                            img = res.getDrawable(R.drawable.hotshot_detail_like_active);
                        } else {
                            img = res.getDrawable(R.drawable.hotshot_detail_like);
                        }
                        // The heart is drawn at four fifths of its natural size, so 40 by 40
                        // becomes 32 by 32.
                        img.setBounds(0, 0, img.getMinimumWidth() * 4 / 5, img.getMinimumHeight() * 4 / 5);
                        tv.setCompoundDrawables(img, null, null, null);
                        // A lone name gets no trailing comma; when there are several, each one is
                        // first written with a comma after it.
                        if (size == 1) {
                            tv.setText(Html.fromHtml("<font color=\"#22ade6\"> " + data.get(i) + "</font>"));
                        } else {
                            tv.setText(Html.fromHtml("<font color=\"#22ade6\"> " + data.get(i) + "</font><font color=\"#000000\">,</font>"));
                        }
                    } else {
                        tv.setText(Html.fromHtml("<font color=\"#22ade6\">" + data.get(i) + "</font><font color=\"#000000\">,</font>"));
                    }
                    // When more people praised than there are names, the last name gets the total
                    // only if praise_num is above 10: 3 names with 25 praises shows the count, and
                    // 3 names with 8 praises shows the name alone.
                    if (praiseNum > size) {
                        if ((size - 1 == i)) {
                            if(ConvertUtils.toInt(detailBean.getPraise_num(),0) >10 ){
                                tv.setText(Html.fromHtml("<font color=\"#22ade6\">" + data.get(i) + "</font>等" + detailBean.getPraise_num() + "人觉得很赞"));
                            }else{
                                tv.setText(Html.fromHtml("<font color=\"#22ade6\">" + data.get(i) + "</font>"));
                            }
                        }
                    } else {
                        // Otherwise the last of several names drops its comma.
                        if ((size - 1) == i && size > 1) {
                            tv.setText(Html.fromHtml("<font color=\"#22ade6\">" + data.get(i) + "</font>"));
                        }
                    }
                    tv.setTextSize(12);
                    header_attention_autoll.addView(tv);
                    tv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            bundle.putString("user_id", userid);
                            HotShotCommonUtil.goToHomePage(mContext, HotShotConstants.getCommunitySign(module_data), bundle);
                        }
                    });
                }

            }
        } else {
            // A null or empty list clears the row and hides it.
            header_attention_autoll.removeAllViews();
            Util.setVisibility(header_attention_ll, View.GONE);
        }
    }

    /**
     * 注册广播
     */
    private void registerBroadCast() {
        // Both actions reach the same receiver and are told apart only by the upload_state extra.
        if (receiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("hotshot_update");
            intentFilter.addAction("HotLineNote_Updata"); // the reply screen (HotLineReply) tells of a new comment by this name

            receiver = new HotShotReceiver();
            registerReceiver(receiver, intentFilter);
        }
    }

    private void setLisetents() {
        /** 跳转到我关注的页面 */
        header_attention_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                // Without a community sign in the module data, the tap does nothing.
                if (!TextUtils.isEmpty(HotShotConstants.getCommunitySign(module_data))) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isfromNoteDe", true);
                    bundle.putString("id", postId);
                    Go2Util.goTo(mContext, Go2Util.join(HotShotConstants.getCommunitySign(module_data), "CommunityMyAttention", null), null, null, bundle);
                }
            }
        });
        /** 点击更多分享按钮，分享*/
        sharelayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                //更多操作弹窗消失
                if (moreOperatePop != null && moreOperatePop.isShowing()) {
                    moreOperatePop.dismiss();
                }
                if (detailBean != null) {

                    Bundle bundle = new Bundle();
                    // Sharing goes ahead only for a published post or one with no status; for
                    // posts under review or rejected, isClickIn shows a toast instead.
                    if(isClickIn(status)){
                        bundle.putString("title", detailBean.getTitle());
                        bundle.putString("content", ShareUtils.getShareContent(detailBean.getContent()));
                        bundle.putString("content_url", detailBean.getContent_url());
                        if(!TextUtils.isEmpty(detailBean.getShare())){
                            bundle.putString("share_from", detailBean.getShare());
                        }
                        // With no index picture, an empty pic_url is sent.
                        if(detailBean.getIndexpic() != null && detailBean.getIndexpic().getUrl() != null){
                            bundle.putString("pic_url", detailBean.getIndexpic().getUrl());
                        }else{
                            bundle.putString("pic_url", "");
                        }
                        Go2Util.goShareActivity(mContext, sign, bundle, null);
                    }
                }
            }
        });

        hotshot_detail_footer_like_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When nobody is signed in, goLogin opens the login screen and runs likeAction
                // again after a successful login.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    goLogin();
                } else {
                    likeAction();
                }
            }
        });

        detailFooterComment.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Nothing happens until the post has loaded and has an id.
                if (detailBean == null || TextUtils.isEmpty(postId)) {
                    return;
                }
                if(TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){//判断是否有token
                    HotShotCommonUtil.goLogin(mContext,sign);
                }else{
                    Bundle bundle = new Bundle();
                    bundle.putString("id", postId);
                    // The reply screen is opened for a result, with request code 111.
                    Go2Util.startDetailActivityForResult(mActivity, sign, "HotLineReply", null, bundle,111);
                }
            }
        });
        /* 点击设置按钮，管理帖子 */
        setlayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //更多操作弹窗消失
                if (moreOperatePop != null && moreOperatePop.isShowing()) {
                    moreOperatePop.dismiss();
                }
                if (!TextUtils.isEmpty(HotShotConstants.getCommunitySign(module_data))) {
                    // Marks the return from the manage screen, so the next onResume refetches the
                    // post.
                    toManage = true;
                    Bundle bundle = new Bundle();
                    bundle.putString("id", postId);
                    bundle.putString("forum_id", detailBean.getForum_id());
                    bundle.putString("username", detailBean.getUsername());
                    bundle.putString("userId", detailBean.getUser_id());
                    bundle.putString("status", detailBean.getStatus());

                    // The manage screen gets isDeleteReplyPost 2 together with the current top,
                    // essence and hot flags.
                    bundle.putInt("isDeleteReplyPost", 2);
                    bundle.putString("top", top);
                    bundle.putString("essence", essence);
                    bundle.putString("hot", hot);
                    HotShotCommonUtil.onSubmitAction(mContext, HotShotConstants.getCommunitySign(module_data), "CommunityManage", bundle);
                }
            }
        });
        /* 点击删除按钮，帖子删除 */
        delLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MMAlert.showAlert(mContext, null, "确定删除该帖子?", "提示", null, null, new MMAlert.OnDialogClick() {

                    @Override
                    public void onOkListener(String data) {
                        // Deletion is sent only after the user confirms the dialog; its result is
                        // not handled in this class.
                        HotShotRequestUtil.detelePostAction(mContext, api_data, postId, 2);
                    }

                    @Override
                    public void onCancelListener(EditText editText) {
                    }

                    @Override
                    public void onClickPreListener(EditText editText) {
                    }
                }, true);
            }
        });
        faverlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                // The favorite toggle runs first, and the drop-down closes afterwards.
                goFaver();
                //更多操作弹窗消失
                if (moreOperatePop != null && moreOperatePop.isShowing()) {
                    moreOperatePop.dismiss();
                }
            }
        });
        /**点击举报按钮，进行举报*/
        reportlayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                if (!TextUtils.isEmpty(HotShotConstants.getCommunitySign(module_data))) {
                    //更多操作弹窗消失
                    if (moreOperatePop != null && moreOperatePop.isShowing()) {
                        moreOperatePop.dismiss();
                    }
                    // Reporting also needs a loaded post that passes the review-status check.
                    if (detailBean != null && isClickIn(status)){
                        Bundle bundle = new Bundle();
                        bundle.putString("forum", detailBean.getForum_title());
                        bundle.putString("content", detailBean.getContent());
                        bundle.putString("id", postId);
                        HotShotCommonUtil.onSubmitAction(mContext, HotShotConstants.getCommunitySign(module_data), "CommunitySubmitReport", bundle);
                    }
                }
            }
        });

        /**头像点击事件*/
        header_user_photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                Bundle bundle = new Bundle();
                // Opens the author's home page through the community sign.
                bundle.putString("user_id", detailBean.getUser_id());
                HotShotCommonUtil.goToHomePage(mContext, HotShotConstants.getCommunitySign(module_data), bundle);
            }
        });
    }

    // Toggles the like: it updates the local like table first, then the icon and isLike, then asks
    // the server. If the table update throws, a toast is shown and the icon, the flag and the
    // request are left untouched.
    private void likeAction() {
        if(isClickIn(status)){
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
            // Redraws the liker row so its heart follows the new isLike.
            setJointData(currentJoinData);
        }

    }

    private void goLogin() {
        // Shows the toast, then opens the login screen after 1000 ms; a successful login runs
        // likeAction again.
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
     * @Description 点击收藏按钮，收藏或取消收藏
     */
    private void goFaver() {

        // Fields handed to FavoriteUtil to add or remove this post among the user's favorites.
        Map<String, String> map = new HashMap<>();
        map.put("id", postId);
        map.put("module_id", "hotshot");
        if (detailBean != null) {
            if(isClickIn(status)) {
                map.put("title", detailBean.getTitle());
                map.put("pic1", detailBean.getUsername());
                map.put("comment_count", TextUtils.isEmpty(detailBean.getComment_num()) ? "0" : detailBean.getComment_num());
                // handlerFavor adds or removes according to isFavor; the callbacks flip the icon,
                // update the flag and show the matching toast.
                FavoriteUtil.handlerFavor(isFavor, fdb, map, new FavoriteUtil.HandleFavor() {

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
            // With no post loaded, a failure toast is shown and nothing is stored.
            CustomToast.showToast(mActivity, R.string.add_favor_fail, CustomToast.DEFAULT);
        }

    }

    /**
     * @Description 点击喜欢按钮
     */
    private void clickLikeAction() {
        // The praise url plus the post id; cancelling the like uses the same url with op=del.
        String url = ConfigureUtils.getUrl(api_data, "hotShot_post_praise") + "&post_id=" + postId;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // A non-empty reply without ErrorCode counts as success, and the post is fetched
                // again without comments so the counts update.
                if (!TextUtils.isEmpty(response) && !response.contains("ErrorCode")) {
                    getDataFromNet(false);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError((Activity) mContext, error);
            }
        });
    }

    /**
     * @Description 取消喜欢
     */
    private void cancleLikeAction() {
        String url = ConfigureUtils.getUrl(api_data, "hotShot_post_praise") + "&post_id=" + postId + "&op=del";
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Same success test as for adding a like: the post is fetched again without
                // reloading comments.
                if (!TextUtils.isEmpty(response) && !response.contains("ErrorCode")) {
                    getDataFromNet(false);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError((Activity) mContext, error);
            }
        });
    }

    /**
     * 判断该帖子是否属于当前用户
     * 判断当前用户是否有删帖权限
     * 如果有show布局
     */
    private void getDataManage(String user_id) {
        // Both a match with the signed-in user and a CAN_DELETE_MY_POST value of "1" are needed;
        // an empty id hides the row.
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
     * 获取帖子详情数据
     *
     * @param refreshComment 为true时接着请求评论列表
     */
    private void getDataFromNet(final boolean refreshComment) {
        // The response is also cached under this url, which makes the url the key.
        String url = ConfigureUtils.getUrl(api_data, "hotShot_post_detail") + "&post_id=" + postId;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String t) {
                // A reply that fails validation leaves the screen through goBackFI_SR.
                if (!ValidateHelper.isValidData(mActivity, t)) {
                    goBackFI_SR();
                } else if (!TextUtils.isEmpty(t)) {
                    // A server error object has its ErrorText shown as a toast before leaving the
                    // screen; if the JSON cannot be parsed, the error is only printed.
                    if (t.contains("ErrorCode") && t.contains("ErrorText")) {
                        try {
                            String errorCode;
                            JSONObject json = new JSONObject(t);

                            errorCode = JsonUtil.parseJsonBykey(json, "ErrorText");
                            showToast(errorCode, CustomToast.WARM);
                            goBackFI_SR();
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }

                    } else {
                        // The raw reply is cached under the request url before it is parsed.
                        Util.save(fdb, DBDetailBean.class, t, url);
                        detailBean = HotShotJsonUtil.getHotshotDetailList(t);
                        mListView.setRefreshTime(System.currentTimeMillis() + "");
                        setDataToView();
                        // Comments are reloaded only when the caller asked for it; like and manage
                        // refreshes skip this step.
                        if (refreshComment) {
                            onLoadMore(mListView, true);
                        }
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                // The toast tells no connection apart from other errors; then the failure layout
                // replaces the loading one, and tapping it retries the full load with comments.
                if (!Util.isConnected()) {
                    showToast(getResources().getString(R.string.no_connection), CustomToast.WARM);
                } else {
                    showToast(getResources().getString(R.string.error_connection), CustomToast.WARM);
                }
                Util.setVisibility(mListView.getmRequestLayout(), View.GONE);
                Util.setVisibility(mListView.getmFailureLayout(), View.VISIBLE);
                mListView.getmFailureLayout().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Util.setVisibility(mListView.getmRequestLayout(), View.VISIBLE);
                        Util.setVisibility(mListView.getmFailureLayout(), View.GONE);
                        getDataFromNet(true);
                    }

                });
            }
        });
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        // A refresh starts at offset 0; loading more continues from the number of comments already
        // shown, so 20 shown gives offset 20.
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getCount();
        }
        String url = ConfigureUtils.getUrl(api_data, "hotShot_get_post_comment") + "&post_id=" + postId + "&offset=" + offset;
        // On a first refresh with an empty list, a DBDetailBean stored under this url, if one is
        // found, is shown at once, and the network reply replaces it later.
        if (isRefresh && adapter.getCount() == 0) {
            DBDetailBean dbDetailBean = (DBDetailBean) Util.find(fdb, DBDetailBean.class, url);
            if (dbDetailBean != null) {
                adapter.clearData();
                commentList = HotShotJsonUtil.getCommentList(dbDetailBean.getData());
                mListView.setRefreshTime(dbDetailBean.getSave_time());
                adapter.appendData(commentList);
                xListLayout.showData(false);
            }
        }

        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                try {
                    if (ValidateHelper.isValidData(mActivity, response, false)) {
                        if (isRefresh) {
                            // Only a refresh page is saved, under its url.
                            Util.save(fdb, DBListBean.class, response, url);
                        }
                        commentList = HotShotJsonUtil.getCommentList(response);
                        // An empty page hides the comment header views; a refresh also clears the
                        // list, and a load-more shows a toast saying there is nothing more.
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
                            // header_postcomment stays hidden in this branch too, while the margin
                            // and divider appear above the comments.
                            Util.setVisibility(header_postcomment, View.GONE);
                            Util.setVisibility(header_comment_margin_view, View.VISIBLE);
                            Util.setVisibility(header_postcomment_line, View.VISIBLE);
                            if (isRefresh) {
                                adapter.clearData();
                            }
                            adapter.appendData(commentList);
                            xListLayout.setRefreshTime(System.currentTimeMillis() + "");
                        }
                        // A page with fewer than 5 comments (20 / 4) turns pull-to-load off: 4
                        // turns it off and 5 leaves it on.
                        mListView.getListView().setPullLoadEnable(commentList.size() < DETAULT_COUNT / 4 ? false : true);
                    } else {
                        mListView.getListView().setPullLoadEnable(false);
                    }

                } catch (Exception e) {

                } finally {
                    // The list is shown whatever the outcome of parsing.
                    mListView.showData(true);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                // A failed request shows the error and still reveals the list.
                ValidateHelper.showFailureError(mActivity, error);
                mListView.showData(true);
            }
        });
    }

    @Override
    protected void left2Right() {

    }

    // Gate on review status: "1" or an empty value allows the action; "0" and "2" show a toast and
    // refuse; any other value refuses without a message.
    private boolean isClickIn(String data) {

        boolean b = false;
        if (TextUtils.equals("1", data) || Util.isEmpty(data)) {
            b = true;
        } else if (TextUtils.equals("0", data)) {
            String err = "该帖正在审核中，请耐心等候";
            CustomToast.showToast(mContext, err, CustomToast.DEFAULT);
        } else if (TextUtils.equals("2", data)) {
            String err = "该帖未通过审核";
            CustomToast.showToast(mContext, err, CustomToast.DEFAULT);
        }

        return b;

    }

    private class HotShotReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Both actions share one set of upload_state values.
            if (intent.getAction().equals("hotshot_update") || intent.getAction().equals("HotLineNote_Updata")) {
                String state = intent.getStringExtra("upload_state");
                boolean from_setStatus = intent.getBooleanExtra("from_setStatus", false);
                boolean isAddNum = intent.getBooleanExtra("isAddComnum",false);
                if (TextUtils.equals(state, "update")) {
                    // update passes the progress value, defaulting to 0, to the action bar.
                    int currentProgress = intent.getIntExtra("progress", 0);
                    actionBar.setProgress(currentProgress);
                } else if (TextUtils.equals(state, "fail")) {
                    actionBar.hideProgress();
                } else if (TextUtils.equals(state, "success")) {
                    // success reloads the comments from offset zero and, unless isAddComnum is
                    // set, raises the shown count by one, so 12 becomes 13.
                    actionBar.hideProgress();
                    onLoadMore(mListView, true);
                    if(!isAddNum){
                        header_commentNum.setText((++num) + "");
                        num = num++;
                    }
                } else if (TextUtils.equals(state, "refresh")) {
                    // A refresh caused by a status change fetches only the post; other refreshes
                    // reload the comments as well.
                    if (from_setStatus) {
                        getDataFromNet(false);
                    } else {
                        getDataFromNet(true);
                    }
                } else if (TextUtils.equals(state, "finish")) {
                    // finish closes the screen through goBackFI_SR.
                    goBackFI_SR();
                } else if (TextUtils.equals(state, "refreshPass")) {
                    // refreshPass fetches the post again and reloads its comments.
                    getDataFromNet(true);
                }

            }
        }

    }

}
