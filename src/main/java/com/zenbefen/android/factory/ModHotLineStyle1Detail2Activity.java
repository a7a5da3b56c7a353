/*
 * Shows one community post with its author, text, images, audio or video, location and the names
 * of users who liked it, followed by a paged list of comments and a footer bar for liking,
 * replying and reporting. onCreate builds the header and list, reads a cached copy of the post
 * into detailBean, then requests the post from the network. Each successful detail load saves the
 * response, redraws the header through setDataToView and reloads the first comment page through
 * onLoadMore. Like state is kept in isLike and in a local like table in fdb, and both the footer
 * button and the header's liker row are drawn from it. Replies open a separate reply screen for
 * result with POSTCREATECALLBACK, and the comment list is reloaded when that result code comes
 * back or after a comment is deleted.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.HotLineDetailsBean;
import com.zenbefen.android.factory.bean.HotLineDetailsCommentBean;
import com.zenbefen.android.factory.bean.HotLineVideoBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.LikeBean;
import com.zenbefen.android.factory.constants.HotLineConstants;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modhotlinestyle1.R;
import com.zenbefen.android.factory.ui.views.HotLineAutoNextLineLinearlayout;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.DataRequestUtil.SuccessResponseListener;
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
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.CommunityAudioViewLayout;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跟帖详情页 底部弹出跟帖框
 */
@SuppressLint("InflateParams")
public class ModHotLineStyle1Detail2Activity extends BaseSimpleActivity implements DataLoadListener {
    /**
     * Page size sent as "count" for each comment request; a returned page with at least this many
     * items turns pull-to-load-more on, and a shorter page turns it off.
     */
    public static final int DETAULT_COUNT = 20;
    /**
     * Used as the request code when opening the reply screen, as the resultCode that
     * onActivityResult reacts to, and as this screen's own result after a comment is deleted.
     */
    public static final int POSTCREATECALLBACK = 111;
    /**
     * Menu id of the action bar button that getBundleData adds when show_base_content is set;
     * onMenuClick matches on it.
     */
    private final int LOOK_POST = 20;
    /**
     * Message code handled by the refresh Handler to reload the comment list from offset 0;
     * detelePostComment sends the literal 1, which equals this value.
     */
    public static final int RESFSRESH = 1;
    private ListViewLayout xlistView;
    private RelativeLayout mContentView;
    private LinearLayout footerLike_layout;
    private LinearLayout footerReply_layout;
    private LinearLayout footerReport_layout;
    private ImageView footerLike;
    private TextView footer_like_tv;
    /**
     * Post data parsed from the cache or the network; it stays null until one of them succeeds,
     * and the like, reply and report handlers do nothing while it is null.
     */
    private HotLineDetailsBean detailBean;
    private String post_id;
    /**
     * Most recently parsed page of comments, replaced on every comment load.
     */
    private ArrayList<HotLineDetailsCommentBean> pcList;
    private PostDetailCommentAdapter adapter;
    //点赞图片动画
    private Animation anim_2;
    //当前用户是否点赞
    private boolean isLike = false;
    /**
     * Read from the launch bundle; when true, an extra action bar button leads to the parent post
     * (getPost_fid).
     */
    private boolean show_base_content = false;

    private View detailHeaderView;
    private LinearLayout header_title_ll;
    private LinearLayout header_main_ll;
    private CircleImageView header_user_photo;
    private TextView header_user_name;
    private TextView header_time;
    private LinearLayout comment_num_ll;
    private ImageView header_commentNum_iv;
    private TextView comment_num_tv;
    private TextView header_content;
    private LinearLayout header_pic_ll;
    private LinearLayout header_audio_ll;
    private LinearLayout header_video_ll;
    private CommunityAudioViewLayout audio_layout;
    private LinearLayout header_location_ll;
    private TextView header_location_tv;
    private LinearLayout header_attention_ll;
    private ImageView header_like_iv;
    private HotLineAutoNextLineLinearlayout header_attention_autoll;
    private LinearLayout user_tab_ll;
    private RelativeLayout user_tab_content_rl;
    private TextView user_tab_sort_tv;
    private ImageView user_tab_sort_iv;
    private FrameLayout video_item_iv_fl;
    private ImageView video_item_iv;
    private CircleImageView adj_head_img;
    /**
     * When true, onCreate opens the reply screen for this post as soon as the page is built.
     */
    private boolean content_menu_reply;
    /**
     * When true, onCreate opens the reply screen addressed to replyname and replyId instead;
     * content_menu_reply is checked first and wins if both are set.
     */
    private boolean content_reply_other;
    private String replyname;
    private String replyId;

    /**
     * The steps run in a fixed order: bundle data first because post_id is needed by the like
     * check and the requests, the header before the list because initLayout attaches
     * detailHeaderView, and listeners after initLayout because the footer views are looked up
     * there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated with a null parent, so the root's own layout params come from setContentView.
        mContentView = (RelativeLayout) mLayoutInflater.inflate(R.layout.hotline_post_detail_layout, null);
        setContentView(mContentView);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));

        getBundleData();
        initHeader();
        initLayout();
        // Base configuration is requested with this module's api_data before any post or comment
        // request is made.
        HotLineRequestUtil.getBaseConfig(mContext, api_data);
        // This scale animation is replayed on the footer like icon at each like or unlike tap.
        anim_2 = AnimationUtils.loadAnimation(mContext, R.anim.zan_scale);
        setListener();
        //获取缓存数据，判断是否一键留言
        getDataFromDB();
        if (content_menu_reply) {
            Bundle bundle = new Bundle();
            bundle.putString("id", post_id);
            // Opens the reply screen for result so that onActivityResult can reload the comment
            // list when a reply is posted.
            Go2Util.startDetailActivityForResult(mActivity, null, sign, "HotLineReply", null, bundle,
                    POSTCREATECALLBACK);
        } else if (content_reply_other) {
            Bundle bundle = new Bundle();
            bundle.putString("id", post_id);
            bundle.putBoolean("sendReply", true);
            bundle.putString("username", replyname);
            bundle.putString("reply_id", replyId);
            // Same reply screen, but with sendReply, username and reply_id set so the reply
            // targets one existing comment.
            Go2Util.startDetailActivityForResult(mActivity, null, sign, "HotLineReply", null, bundle,
                    POSTCREATECALLBACK);
        }
        // Registers with the login helper; onDestroy removes the registration.
        LoginUtil.getInstance(mContext).register(this);
    }

    /**
     * Reads the post id, the reply target and three flags from the launch bundle, and optionally
     * adds the parent-post button to the action bar.
     */
    private void getBundleData() {
        post_id = bundle.getString("id");
        replyname = bundle.getString("username");
        replyId = bundle.getString("reply_id");
        content_menu_reply = bundle.getBoolean("content_menu_reply", false);
        content_reply_other = bundle.getBoolean("content_reply_other", false);
        show_base_content = bundle.getBoolean("show_base_content", false);
        if (show_base_content) {
            ImageView goPost = new ImageView(mContext);
            // A width of -1 is MATCH_PARENT; the height is fixed at 13dp.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, Util.toDip(13));
            lp.setMargins(0, Util.toDip(10), Util.toDip(10), Util.toDip(10));
            goPost.setLayoutParams(lp);
            Drawable rigth = mContext.getResources().getDrawable(R.drawable.hotline_base_post);
            // The drawable bounds are set to half its intrinsic width and height.
            rigth.setBounds(0, 0, rigth.getIntrinsicWidth() / 2, rigth.getIntrinsicHeight() / 2);
            goPost.setImageDrawable(rigth);
            actionBar.addMenu(LOOK_POST, goPost, false);
        }
        // The title is cleared so the action bar shows no text.
        actionBar.setTitle("");

    }

    @Override
    public void onMenuClick(int mid, View v) {
        // The parent-post button opens ModHotLineStyle1Detail1 with the parent post id, and does
        // nothing until the post is loaded with a non-empty parent id; any other menu id goes to
        // the base class.
        switch (mid) {
            case LOOK_POST:
                if (detailBean != null && !TextUtils.isEmpty(detailBean.getPost_fid())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", detailBean.getPost_fid());
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ModHotLineStyle1Detail1", null), "", "", bundle);
                }
                break;
            default:
                super.onMenuClick(mid, v);
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new launch intent re-reads the like state from the local table and redraws the liker
        // row from the last list shown, so the icons match even if the like was changed elsewhere.
        super.onNewIntent(intent);
        checkFooterLike();
        // currentJoinData starts as an empty list, so before any post is drawn this call hides the
        // liker row.
        setJointData(currentJoinData);
    }

    @Override
    protected void onDestroy() {
        // audio_layout refers only to the last audio view created in setDataToView, so only that
        // one has its receiver removed here.
        if (audio_layout != null) {
            audio_layout.unregisterReceiver(false);
        }
        super.onDestroy();
        LoginUtil.getInstance(mContext).unregister(this);
    }

    /**
     *设置点击事件
     */
    private void setListener() {
        //点赞
        footerLike_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailBean != null && !TextUtils.isEmpty(post_id)) {

                    // An empty user token is treated as logged out.
                    if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                        HotLineUtil.goLogin(mContext, sign);
                    } else {
                        footerLike.startAnimation(anim_2);
                        //如果已经点赞,则是取消点赞
                        if (isLike) {
                            try {
                                LikeDbUtil.deleteLikeDate(fdb, Variable.SETTING_USER_ID, post_id);
                                isLike = false;
                                // The 200 ms delay lets the scale animation start before the icon
                                // is swapped.
                                Util.getHandler(mContext).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ThemeUtil.setImageResource(mContext, footerLike, R.drawable
                                                .hotline_note_detail_footer_like);
                                        footer_like_tv.setText("点赞");
                                    }
                                }, 200);
                                // The server call runs after the local row is removed; if the
                                // server fails, only an error is shown and the local state stays
                                // changed.
                                cancleLikeAction();
                            } catch (Exception e) {
                                showToast("取消喜欢失败", CustomToast.DEFAULT);
                            }
                        } else {
                            try {
                                // Stores a like row for this module, post and user, which
                                // checkFooterLike later counts as liked.
                                LikeDbUtil.saveSupportDate(fdb, sign, post_id, Variable.SETTING_USER_ID);
                                //点赞
                                isLike = true;
                                Util.getHandler(mContext).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ThemeUtil.setImageResource(mContext, footerLike, R.drawable
                                                .hotline_note_detail_footer_like_active);
                                        footer_like_tv.setText("取消点赞");
                                    }
                                }, 200);
                                // If the server accepts the like, the post is reloaded so the like
                                // count and liker names update.
                                clickLikeAction();
                            } catch (Exception e) {
                                showToast("点击喜欢失败", CustomToast.DEFAULT);
                            }
                        }
                        // Redraws the header like icon from the new isLike at once; the count
                        // shown in the liker row stays the old value until the post is reloaded.
                        setJointData(currentJoinData);
                    }
                }
            }
        });
        //回复
        footerReply_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (detailBean != null && !TextUtils.isEmpty(post_id)) {
                    if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                        HotLineUtil.goLogin(mContext, sign);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", post_id);
                        Go2Util.startDetailActivityForResult(mActivity, null, sign, "HotLineReply", null,
                                bundle, POSTCREATECALLBACK);
                    }
                }
            }
        });
        //举报
        footerReport_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    HotLineUtil.goLogin(mContext, sign);
                } else {
                    Bundle bundle = new Bundle();
                    if (detailBean != null) {
                        bundle.putString("forum", detailBean.getForum_title());
                        bundle.putString("content", detailBean.getContent());
                        bundle.putString("id", post_id);
                        Go2Util.goTo(mContext, Go2Util.join(sign, "HotLinePostReport", null), "", "", bundle);
                    }
                }
            }
        });
    }

    /**
     * 喜欢帖子
     */
    private void clickLikeAction() {
        String url = ConfigureUtils.getUrl(api_data, "ghl_post_praise") + "&post_id=" + post_id;
        mDataRequestUtil.request(url, new SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                if (!TextUtils.isEmpty(response) && !response.contains("ErrorCode")) {
                    ThemeUtil.setImageResource(mContext, footerLike, R.drawable
                            .hotline_note_detail_footer_like_active);
                    footer_like_tv.setText("取消点赞");
                    getDataFromNet();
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
     * 取消喜欢帖子
     */
    private void cancleLikeAction() {
        // The same endpoint with op=del removes the like; the footer was already reset by the tap
        // handler, so a success only reloads the post.
        String url = ConfigureUtils.getUrl(api_data, "ghl_post_praise") + "&post_id=" + post_id + "&op=del";
        mDataRequestUtil.request(url, new SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                if (!TextUtils.isEmpty(response) && !response.contains("ErrorCode")) {
                    getDataFromNet();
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
     * Inflates the list header and binds its views; the title row and sort controls are hidden for
     * this screen. It must run before initLayout, which attaches the header to the list.
     */
    private void initHeader() {
        detailHeaderView = mLayoutInflater.inflate(R.layout.hotline_detail_header_layout, null);
        initViews(detailHeaderView);
        header_title_ll.setVisibility(View.GONE);
        user_tab_sort_iv.setVisibility(View.GONE);
        user_tab_sort_tv.setVisibility(View.GONE);
    }

    /**
     * Looks up every header child in the given view; the later header code assumes these fields
     * have been set here.
     */
    private void initViews(View view) {
        header_title_ll = (LinearLayout) view.findViewById(R.id.header_title_ll);
        header_main_ll = (LinearLayout) view.findViewById(R.id.header_main_ll);
        header_user_photo = (CircleImageView) view.findViewById(R.id.header_user_photo);
        header_user_name = (TextView) view.findViewById(R.id.header_user_name);
        header_time = (TextView) view.findViewById(R.id.header_time);
        comment_num_ll = (LinearLayout) view.findViewById(R.id.comment_num_ll);
        header_commentNum_iv = (ImageView) view.findViewById(R.id.header_commentNum_iv);
        comment_num_tv = (TextView) view.findViewById(R.id.comment_num_tv);
        header_content = (TextView) view.findViewById(R.id.header_content);
        header_pic_ll = (LinearLayout) view.findViewById(R.id.header_pic_ll);
        header_audio_ll = (LinearLayout) view.findViewById(R.id.header_audio_ll);
        header_video_ll = (LinearLayout) view.findViewById(R.id.header_video_ll);
        header_location_ll = (LinearLayout) view.findViewById(R.id.header_location_ll);
        header_location_tv = (TextView) view.findViewById(R.id.header_location_tv);
        header_attention_ll = (LinearLayout) view.findViewById(R.id.header_attention_ll);
        header_like_iv = (ImageView) view.findViewById(R.id.header_like_iv);
        header_attention_autoll = (HotLineAutoNextLineLinearlayout) view.findViewById(R.id.header_attention_autoll);
        adj_head_img = (CircleImageView) view.findViewById(R.id.adj_head_img);
        user_tab_ll = (LinearLayout) view.findViewById(R.id.user_tab_ll);
        user_tab_content_rl = (RelativeLayout) view.findViewById(R.id.user_tab_content_rl);
        user_tab_sort_iv = (ImageView) view.findViewById(R.id.user_tab_sort_iv);
        user_tab_sort_tv = (TextView) view.findViewById(R.id.user_tab_sort_tv);
        video_item_iv_fl = (FrameLayout) view.findViewById(R.id.video_item_iv_fl);
        video_item_iv = (ImageView) view.findViewById(R.id.video_item_iv);
    }

    /**
     * 初始化视图
     */
    private void initLayout() {
        // The list calls back into onLoadMore of this activity for refresh and load-more.
        xlistView = (ListViewLayout) findViewById(R.id.post_detail_list_view);
        xlistView.setListLoadCall(this);
        xlistView.getListView().init(0, Util.toDip(60));
        // The post header is placed above the comment rows as part of the list.
        xlistView.setHeaderView(detailHeaderView);
        adapter = new PostDetailCommentAdapter();
        xlistView.setAdapter(adapter);
        // Load-more stays off until a comment page comes back with at least DETAULT_COUNT items.
        xlistView.getListView().setPullLoadEnable(false);
        footerLike_layout = (LinearLayout) findViewById(R.id.pdc_footer_like_layout);
        footerReply_layout = (LinearLayout) findViewById(R.id.pdc_footer_reply_layout);
        footerReport_layout = (LinearLayout) findViewById(R.id.pdc_footer_report_layout);
        footerLike = (ImageView) findViewById(R.id.pdc_footer_like);
        footer_like_tv = (TextView) findViewById(R.id.footer_like_tv);

        // Needs footerLike and footer_like_tv, so it comes after their lookup.
        checkFooterLike();
    }

    /**
     * 检查是否点赞
     */
    private void checkFooterLike() {
        // Any stored like row for the current user and this post counts as liked; a null or empty
        // result counts as not liked.
        ArrayList<LikeBean> praiseNum = LikeDbUtil.getFooterLikeDate(fdb, Variable.SETTING_USER_ID, post_id);
        if (praiseNum != null && praiseNum.size() > 0) {
            setLikeImage(true);
        } else {
            setLikeImage(false);
        }
    }

    /**
     * Keeps the footer icon, the footer label and isLike in step; the label reads 点赞 to like and
     * 取消点赞 to unlike.
     */
    private void setLikeImage(boolean isLiked) {
        if (isLiked) {
            ThemeUtil.setImageResource(mContext, footerLike, R.drawable.hotline_note_detail_footer_like_active);
            footer_like_tv.setText("取消点赞");
            isLike = true;
        } else {
            ThemeUtil.setImageResource(mContext, footerLike, R.drawable.hotline_note_detail_footer_like);
            footer_like_tv.setText("点赞");
            isLike = false;
        }
    }

    /**
     * Fills the header from detailBean and hides its main area when detailBean is null. It is
     * called on each successful detail load and, on a failed load, with the cached or earlier
     * data.
     */
    private void setDataToView() {
        if (detailBean != null) {
            Util.setVisibility(header_main_ll, View.VISIBLE);
            //个人介绍头像设置
            int user_photo_size = (int) (Variable.WIDTH * 0.1);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) header_user_photo.getLayoutParams();
            params.height = user_photo_size;
            params.width = user_photo_size;
            header_user_photo.setLayoutParams(params);
            HotLineUtil.loadImage(mContext, detailBean.getAvatar(), header_user_photo, user_photo_size, user_photo_size, R.drawable.hotline_default_user_2x);
            header_user_name.setText(detailBean.getUsername());
            // Empty post text hides the text view, so no blank line is left.
            if (!TextUtils.isEmpty(detailBean.getContent())) {
                header_content.setText(detailBean.getContent());
                Util.setVisibility(header_content, View.VISIBLE);
            } else {
                Util.setVisibility(header_content, View.GONE);
            }
            comment_num_tv.setText(detailBean.getComment_num());
            comment_num_ll.setVisibility(View.VISIBLE);
            // The time is only set when present, so a missing time leaves the previous text.
            if (!TextUtils.isEmpty(detailBean.getCreate_time())) {
                header_time.setText(HotLineUtil.getFormmateTime(detailBean.getCreate_time()));
            }
            // The location row is shown only when the post has an address.
            if (!TextUtils.isEmpty(detailBean.getAddress())) {
                Util.setVisibility(header_location_ll, View.VISIBLE);
                header_location_tv.setText(detailBean.getAddress());
                header_location_ll.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(125, 0xFFF2F2F2, 1, 0, 0xFFF2F2F2));
            } else {
                Util.setVisibility(header_location_ll, View.GONE);
            }
            ArrayList<ImageData> pics = detailBean.getPicList();
            if (pics != null && pics.size() > 0) {
                Util.setVisibility(header_pic_ll, View.VISIBLE);
                // Old images are removed first, so redrawing after each reload does not add
                // duplicates; the image area is the screen width minus 24dp.
                header_pic_ll.removeAllViews();
                HotLineUtil.setImgView(pics, Variable.WIDTH - Util.dip2px(24), mContext, sign, header_pic_ll);
            } else {
                Util.setVisibility(header_pic_ll, View.GONE);
            }
            ArrayList<HotLineVideoBean> videoList = detailBean.getVideoList();
            // Each entry with is_audio "1" and a source adds its own audio player to
            // header_audio_ll; every other entry is handled as video in the single video frame, so
            // with several video entries the last one decides the poster and the click target.
            if (videoList != null && videoList.size() > 0) {
                // Audio players are cleared before the loop so repeated draws do not stack them.
                header_audio_ll.removeAllViews();
                for (int i = 0; i < videoList.size(); i++) {
                    final HotLineVideoBean vbean = videoList.get(i);
                    if (!TextUtils.isEmpty(vbean.getIs_audio()) && ("1".equals(vbean.getIs_audio()))) {
                        Util.setVisibility(header_audio_ll, View.VISIBLE);
                        if (!TextUtils.isEmpty(vbean.getSource())) {
                            View audioView = LayoutInflater.from(mContext).inflate(R.layout.hotline_detail_audio_layout, null);
                            // audio_layout is overwritten on each audio entry, so after the loop
                            // it refers to the last player added.
                            audio_layout = (CommunityAudioViewLayout) audioView.findViewById(R.id.hotline_audio_layout);
                            Util.setVisibility(audio_layout, View.VISIBLE);
                            String audioUrl = vbean.getSource();
                            audio_layout.setAudioUrl(audioUrl);
                            audio_layout.setTimeText(vbean.getTime());
                            header_audio_ll.addView(audioView);
                            //添加receiver
                            audio_layout.registerReceiver();

                        } else {
                            Util.setVisibility(audio_layout, View.GONE);
                        }
                    } else {
                        int videoWidth = Variable.WIDTH - Util.dip2px(24);
                        // The video frame uses a 4:3 ratio, for example 1056 px wide gives 792 px
                        // high.
                        int videoHeight = videoWidth * 3 / 4;
                        video_item_iv_fl.getLayoutParams().width = videoWidth;
                        video_item_iv_fl.getLayoutParams().height = videoHeight;
                        HotLineUtil.loadImage(mContext, vbean.getVideoImg(), video_item_iv, videoWidth, videoHeight, 0);
                        Util.setVisibility(header_video_ll, View.VISIBLE);
                        // A tap on the poster opens the VideoPlayer screen with the source URL
                        // and, when a poster image exists, its width and height as strings.
                        video_item_iv.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View paramView) {
                                Bundle bundle = new Bundle();
                                bundle.putString("url", vbean.getSource());
                                ImageData videoImg = vbean.getVideoImg();
                                if (null != videoImg) {
                                    bundle.putString("ratio_width", "" + videoImg.getWidth());
                                    bundle.putString("ratio_height", "" + videoImg.getHeight());
                                }
                                Go2Util.goTo(mContext, Go2Util.join(sign, "VideoPlayer", null), "", "", bundle);
                            }
                        });
                    }

                }
            } else {
                Util.setVisibility(audio_layout, View.GONE);
                Util.setVisibility(header_video_ll, View.GONE);
            }

            // The liker row is shown when the post has focus pictures, but the names drawn in it
            // come from getFocusname.
            if (detailBean.getFocusPics() != null && detailBean.getFocusPics().size() > 0) {
                Util.setVisibility(header_attention_ll, View.VISIBLE);
                setJointData(detailBean.getFocusname());
            } else {
                Util.setVisibility(header_attention_ll, View.GONE);
            }
            // Marks the list as loaded so its loading state is cleared.
            xlistView.showData(true);
        } else {
            Util.setVisibility(header_main_ll, View.GONE);
        }
    }

    /**
     * Last list given to setJointData, kept so that onNewIntent and like taps can redraw the liker
     * row without a new load.
     */
    private ArrayList<String> currentJoinData = new ArrayList<>();

    /**
     * 设置联署
     */
    private void setJointData(ArrayList<String> data) {
        currentJoinData = data;
        if (data != null && data.size() > 0) {
            header_attention_autoll.removeAllViews();
            int praiseNum = 0;
            // A praise count that cannot be parsed, or a missing post, leaves praiseNum at 0, so
            // no total suffix is added.
            try {
                praiseNum = Integer.parseInt(detailBean.getPraise_num());
            } catch (Exception e) {
            }
            // The header like icon follows isLike, so it changes together with the footer button.
            if (isLike) {
                ThemeUtil.setImageResource(mContext, header_like_iv, R.drawable.hotline_note_detail_like_active);
            } else {
                ThemeUtil.setImageResource(mContext, header_like_iv, R.drawable.hotline_note_detail_like);
            }

            int size = data.size();
            for (int i = 0; i < size; i++) {
                TextView tv = Util.getNewTextView(mContext);
                if (i == 0) {
                    // A single name is drawn with no trailing comma.
                    if (size == 1) {//只有一个名字，不加逗号
                        tv.setText(Html.fromHtml("<font color=\"#999999\">  " + data.get(i) + "</font>"));
                    } else {
                        tv.setText(Html.fromHtml("<font color=\"#999999\">  " + data.get(i) + "</font><font color=\"#999999\">,</font>"));
                    }
                } else {
                    if (size - 1 == i) {
                        // The total is shown only when more users liked the post than names were
                        // sent; with 3 names and a count of 3 the last name is shown alone.
                        if (praiseNum > size) {
                            tv.setText(Html.fromHtml("<font color=\"#999999\">" + data.get(i) + "</font><font color=\"#ff0000\">等" + detailBean.getPraise_num() + "人觉得很赞</font>"));
                        } else {
                            tv.setText(Html.fromHtml("<font color=\"#999999\">" + data.get(i) + "</font>"));
                        }
                    } else {
                        tv.setText(Html.fromHtml("<font color=\"#999999\">" + data.get(i) + "</font><font color=\"#999999\">,</font>"));
                    }
                }
                tv.setTextSize(12);
                header_attention_autoll.addView(tv);
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        } else {
            header_attention_autoll.removeAllViews();
            Util.setVisibility(header_attention_ll, View.GONE);
        }
    }

    /**
     * 从数据库获取跟帖详情页信息
     */
    private void getDataFromDB() {
        // The cache is keyed by the full detail request URL, the same key under which
        // getDataFromNet saves each response.
        String url = ConfigureUtils.getUrl(api_data, "ghl_post_detail") + "&post_id=" + post_id;
        DBDetailBean bean = Util.find(fdb, DBDetailBean.class, url);
        if (bean != null && !TextUtils.isEmpty(bean.getData())) {
            detailBean = HotLineJsonParse.getHotLineDetailList(bean.getData());
        }
        // The network request always follows, whether or not a cached copy was found.
        getDataFromNet();
    }

    /**
     * 从网络获取跟帖详情信息
     */
    private void getDataFromNet() {
        // The URL is final so the success handler can save the response under the same cache key.
        final String url = ConfigureUtils.getUrl(api_data, "ghl_post_detail") + "&post_id=" + post_id;
        mDataRequestUtil.request(url, new SuccessResponseListener() {

            @Override
            public void successResponse(String t) {
                if (!TextUtils.isEmpty(t)) {
                    // A response containing both "ErrorCode" and "ErrorText" is a server error:
                    // the loading and failure layouts are hidden, the ErrorText value is shown (or
                    // the default "内容不存在或已被删除" when parsing fails), and nothing is saved or
                    // redrawn.
                    if (t.contains("ErrorCode") && t.contains("ErrorText")) {
                        Util.setVisibility(xlistView.getmRequestLayout(), View.GONE);
                        Util.setVisibility(xlistView.getmFailureLayout(), View.GONE);
                        String error = "内容不存在或已被删除";
                        try {
                            JSONObject obj = new JSONObject(t);
                            error = JsonUtil.parseJsonBykey(obj, "ErrorText");
                        } catch (JSONException e) {
                        }
                        showToast(error, CustomToast.FAILURE);
                        return;
                    }
                    // Only responses that passed the error check are cached, so getDataFromDB
                    // never reads a server error.
                    Util.save(fdb, DBDetailBean.class, t, url);

                    detailBean = HotLineJsonParse.getHotLineDetailList(t);
                    xlistView.setRefreshTime("" + System.currentTimeMillis());
                    setDataToView();
                    // Every successful detail load, including those after a like or unlike,
                    // reloads the first comment page.
                    onLoadMore(xlistView, true);
                } else {
                    // An empty response shows the not-found message, and the header is left as it
                    // was.
                    showToast("内容不存在或已被删除", CustomToast.FAILURE);
                }
                Util.setVisibility(xlistView.getmRequestLayout(), View.GONE);
                Util.setVisibility(xlistView.getmFailureLayout(), View.GONE);
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                // The warning text depends on whether the device has any connection.
                if (!Util.isConnected()) {
                    showToast(getResources().getString(R.string.no_connection), CustomToast.WARM);
                } else {
                    showToast(getResources().getString(R.string.error_connection), CustomToast.WARM);
                }

                Util.setVisibility(xlistView.getmRequestLayout(), View.GONE);
                // With cached or earlier data the header is drawn from it; with none, the failure
                // layout is shown and a tap on it retries the request.
                if (detailBean != null) {
                    setDataToView();
                } else {
                    Util.setVisibility(xlistView.getmFailureLayout(), View.VISIBLE);
                    xlistView.getmFailureLayout().setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            // The retry shows the loading layout again before the new request is
                            // sent.
                            Util.setVisibility(xlistView.getmRequestLayout(), View.VISIBLE);
                            Util.setVisibility(xlistView.getmFailureLayout(), View.GONE);
                            getDataFromNet();
                        }
                    });
                }
            }
        });
    }

    /**
     * 评论列表
     */
    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        // A refresh requests offset 0; load-more uses the number of comments already shown, for
        // example 40 after two full pages, giving offset=40&count=20.
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getCount();
        }
        final String url = ConfigureUtils.getUrl(api_data, "ghl_get_post_comment") + "&post_id=" + post_id + "&offset=" + offset + "&count=" + DETAULT_COUNT;
        // On the first refresh, while the list is still empty, a page stored for this URL is shown
        // at once, before the network answer replaces it.
        if (isRefresh && adapter.getCount() == 0) {
            DBDetailBean bean = Util.find(fdb, DBDetailBean.class, url);
            if (bean != null) {
                pcList = HotLineJsonParse.getPostComment(bean.getData());
                adapter.clearData();
                adapter.appendData(pcList);
                xlistView.setRefreshTime(bean.getSave_time());
                xListLayout.showData(false);
            }
        }
        mDataRequestUtil.request(url, new SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    if (ValidateHelper
                            .isValidData(mActivity, response, false)) {

                        // Only first pages are stored, so the cache always holds the newest page
                        // at offset 0.
                        if (isRefresh) {
                            Util.save(fdb, DBListBean.class, response, url);
                        }
                        pcList = HotLineJsonParse.getPostComment(response);
                        // An empty page hides the comment tab row; a refresh also clears the list,
                        // while load-more shows the no-more-data toast unless show_more_tip was
                        // turned off.
                        if (pcList.size() == 0) {
                            Util.setVisibility(user_tab_ll, View.GONE);
                            if (isRefresh) {
                                adapter.clearData();
                            }
                            if (!isRefresh && show_more_tip) {
                                CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), CustomToast.DEFAULT);
                            }
                        } else {
                            Util.setVisibility(user_tab_ll, View.VISIBLE);
                            Util.setVisibility(user_tab_content_rl, View.GONE);
                            // A refresh clears old rows before appending, so reloading does not
                            // duplicate comments.
                            if (isRefresh) {
                                adapter.clearData();
                            }
                            adapter.appendData(pcList);
                            xListLayout.setRefreshTime("" + System.currentTimeMillis());
                        }
                        // A full page of 20 turns load-more on; 19 or fewer turn it off.
                        xlistView.getListView().setPullLoadEnable(pcList.size() >= DETAULT_COUNT ? true : false);
                    } else {
                        // Invalid data on load-more only shows the no-more-data toast; on a
                        // refresh it empties the list and hides the tab row.
                        if (!isRefresh) {
                            if (show_more_tip) {
                                CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), CustomToast.DEFAULT);
                            }
                        } else {
                            adapter.clearData();
                            Util.setVisibility(user_tab_ll, View.GONE);
                        }
                        xlistView.getListView().setPullLoadEnable(false);
                        show_more_tip = true;
                    }
                } catch (Exception e) {

                } finally {
                    // Whatever the outcome, the list leaves its loading state and the toast flag
                    // is set back to true.
                    xlistView.showData(true);
                    show_more_tip = true;
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError(mActivity, error);
                show_more_tip = true;
            }
        });
    }

    /**
     * 跟帖详情数据适配器
     */
    public class PostDetailCommentAdapter extends DataListAdapter {
        private ArrayList<HotLineDetailsCommentBean> list = new ArrayList<HotLineDetailsCommentBean>();

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public void appendData(ArrayList data) {
            // The page passed in is added to the end, so pages must arrive in offset order.
            list.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public void clearData() {
            list.clear();
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int arg0) {
            return list == null ? null : list.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Row views are inflated once and then reused through the ViewHolder stored in the
            // tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.hotline_post_detail_comment, null);

                holder.pdc_tv_username = (TextView) convertView.findViewById(R.id.pdc_tv_username);
                holder.pcd_tv_time = (TextView) convertView.findViewById(R.id.pcd_tv_time);
                holder.pdc_tv_main = (TextView) convertView.findViewById(R.id.pdc_tv_main);
                holder.pdc_head_img_circle = (CircleImageView) convertView.findViewById(R.id.pdc_head_img_circle);
                holder.detail_layout = (RelativeLayout) convertView.findViewById(R.id.detail_layout);
                holder.line = convertView.findViewById(R.id.detial_content_divider2);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The divider under the last row is hidden, and shown again when a recycled view is
            // used for another row.
            if (getCount() != 0 && position == getCount() - 1) {
                Util.setVisibility(holder.line, View.GONE);
            } else {
                Util.setVisibility(holder.line, View.VISIBLE);
            }

            // Card spacing comes from the module configuration as dp values, with 0 meaning no
            // margins.
            int card_horizontal_space = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_horizontal_space", "0"));
            int card_vertical_space = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_vertical_space", "0"));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // With any spacing set, each card gets left, top and right margins converted from dp
            // and a bottom margin of 0.
            if (card_horizontal_space > 0 || card_vertical_space > 0) {
                lp.setMargins(Util.dip2px(card_horizontal_space), Util.dip2px(card_vertical_space), Util.dip2px(card_horizontal_space), 0);
                holder.detail_layout.setLayoutParams(lp);
            }
            // With vertical spacing, the first card's top margin is set back to 0 so it starts
            // directly under the header.
            if (position == 0 && card_vertical_space > 0) {
                lp.setMargins(card_horizontal_space, 0, card_horizontal_space, 0);
                holder.detail_layout.setLayoutParams(lp);
            }
            holder.detail_layout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color", "#ffffff"));

            //评论人头像
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (Variable.WIDTH * .1), (int) (Variable.WIDTH * .1));
            holder.pdc_head_img_circle.setLayoutParams(params);

            final HotLineDetailsCommentBean bean = list.get(position);
            HotLineUtil.loadImage(mContext, bean.getAvatar(), holder.pdc_head_img_circle, (int) (Variable.WIDTH * 0.11), (int) (Variable.WIDTH * 0.11), R.drawable.hotline_default_user_2x);
            holder.pdc_tv_username.setText(bean.getUsername());
            if (!TextUtils.isEmpty(bean.getCreate_time()))
                holder.pcd_tv_time.setText(HotLineUtil.getFormmateTime(bean.getCreate_time()));
            //回复内容及点击事件
            String replyname = bean.getReply_uname();//被回复的人昵称
            // The text is built as "回复" + replied name + ": " + comment, with both prefixes left
            // empty when the comment replies to nobody. For example name "Li" and comment "ok"
            // give "回复Li: ok", where the name covers characters 2 to 4 and the body runs from 4 to
            // the end.
            String reply = "";
            if (!TextUtils.isEmpty(replyname)) {
                reply = "回复";
            }
            String fuhao = "";
            if (!TextUtils.isEmpty(replyname)) {
                fuhao = ": ";
            }
            SpannableString ss = new SpannableString(reply + replyname + fuhao + bean.getContent());
            // The replied name is grey and clickable without an underline, and its click does
            // nothing, so tapping the name does not trigger the body action.
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#7e7e7e")), reply.length(), reply.length() + replyname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);//去除下划线
                }

                @Override
                public void onClick(View widget) {
                    //不作处理

                }
            }, reply.length(), reply.length() + replyname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Leaving updateDrawState empty keeps the body in its normal color with no underline,
            // while it still reacts to taps.
            ss.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                }

                @Override
                public void onClick(View widget) {
                    if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                        HotLineUtil.goLogin(mContext, sign);
                    } else {
                        // Tapping one's own comment shows the reply-or-delete menu when
                        // CAN_DELETE_MY_COMMENT is "1"; any other case opens the reply screen
                        // addressed to that commenter.
                        if (Variable.SETTING_USER_ID.equals(bean.getUserid())) {
                            if (TextUtils.equals("1", HotLineConstants.CAN_DELETE_MY_COMMENT)) {
                                showAlert(bean);
                            } else {
                                goHotLineReplyDetail(bean.getUsername(), bean.getId());
                            }
                        } else {
                            goHotLineReplyDetail(bean.getUsername(), bean.getId());
                        }
                    }
                }
            }, reply.length() + replyname.length(), ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // A highlight color of 0 (transparent) stops the tapped span from flashing.
            holder.pdc_tv_main.setHighlightColor(0);
            holder.pdc_tv_main.setText(ss);
            // LinkMovementMethod is needed for the ClickableSpans to receive taps.
            holder.pdc_tv_main.setMovementMethod(LinkMovementMethod.getInstance());
            holder.pdc_head_img_circle.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
            // A tap anywhere on the row follows the same login, own-comment and reply rules as a
            // tap on the comment text.
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                        HotLineUtil.goLogin(mContext, sign);
                    } else {
                        if (Variable.SETTING_USER_ID.equals(bean.getUserid())) {
                            if (TextUtils.equals("1", HotLineConstants.CAN_DELETE_MY_COMMENT)) {
                                showAlert(bean);
                            } else {
                                goHotLineReplyDetail(bean.getUsername(), bean.getId());
                            }
                        } else {
                            goHotLineReplyDetail(bean.getUsername(), bean.getId());
                        }
                    }
                }
            });
            return convertView;
        }

        /**
         * Item 0 of the menu opens the reply screen for this comment; item 1 asks for confirmation
         * and then deletes the comment.
         */
        protected void showAlert(final HotLineDetailsCommentBean bean) {
            MMAlert.showAlert(mContext, null, mContext.getResources().getStringArray(R.array.select_statu_item), null, new MMAlert.OnAlertSelectId() {
                @Override
                public void onClick(int whichButton) {
                    switch (whichButton) {
                        case 0:
                            goHotLineReplyDetail(bean.getUsername(), bean.getId());
                            break;
                        case 1:
                            MMAlert.showAlert(mContext, null, "确定删除该评论?", "提示", null, null, new MMAlert.OnDialogClick() {
                                @Override
                                public void onOkListener(String content) {
                                    detelePostComment(bean.getId());
                                }

                                @Override
                                public void onClickPreListener(EditText et) {
                                }

                                @Override
                                public void onCancelListener(EditText et) {

                                }
                            }, true);
                            break;
                    }
                }
            });
        }

        /**
         * Opens the reply screen for result with sendReply set and the target user name and
         * comment id, the same extras onCreate sends for content_reply_other.
         */
        private void goHotLineReplyDetail(String username, String reply_id) {
            Bundle bundle = new Bundle();
            bundle.putString("id", post_id);
            bundle.putBoolean("sendReply", true);
            bundle.putString("username", username);
            bundle.putString("reply_id", reply_id);
            Go2Util.startDetailActivityForResult(mActivity, null, sign, "HotLineReply", null, bundle,
                    POSTCREATECALLBACK);
        }

        public void detelePostComment(String id) {
            // Deletes one comment of this post through the ghl_post_delete_comment endpoint.
            String url = ConfigureUtils.getUrl(api_data, "ghl_post_delete_comment") + "&post_id=" + post_id + "&id=" + id;
            DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {

                @Override
                public void successResponse(String response) {
                    if (ValidateHelper.isHogeValidData(mContext, response)) {
                        // Only a response that passes the validity check and contains "error" is
                        // handled; a success toast is shown when error is "0".
                        if (!TextUtils.isEmpty(response) && response.contains("error")) {
                            try {
                                JSONObject obj = new JSONObject(response);
                                String error = JsonUtil.parseJsonBykey(obj, "error");
                                String msg2 = JsonUtil.parseJsonBykey(obj, "message");
                                if (error.equals("0")) {
                                    CustomToast.showToast(mContext, msg2, CustomToast.SUCCESSS);
                                }
                                // The result code, the update broadcast and the list refresh run
                                // whatever the error value is, but a response that is not valid
                                // JSON skips all three.
                                setResult(POSTCREATECALLBACK);
                                sendBroad("success", true);
                                // The message code 1 matches RESFSRESH, so the handler reloads the
                                // comments from offset 0.
                                Message msg = new Message();
                                msg.what = 1;
                                refresh.sendMessage(msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    ValidateHelper.showFailureError((Activity) mContext, error);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, so any screen returning POSTCREATECALLBACK triggers a
        // load-more from the current count, with the no-more-data toast suppressed for that load.
        if (resultCode == POSTCREATECALLBACK) {
            show_more_tip = false;
            onLoadMore(xlistView, false);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handler bound to the looper of the thread that creates the activity, so the delete
     * callback's reload runs on that thread.
     */
    private Handler refresh = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RESFSRESH:
                    onLoadMore(xlistView, true);
                    break;

            }
            super.handleMessage(msg);
        }
    };

    /**
     * 发送更新广播
     *
     * @param state(success刷新)
     * @param isAddNum(是否增加评论数)
     */
    private void sendBroad(String state, boolean isAddNum) {
        Intent uploadIntent = new Intent();
        uploadIntent.setAction("HotLineNote_Updata");
        uploadIntent.putExtra("upload_state", state);
        uploadIntent.putExtra("isAddComnum", isAddNum);
        sendBroadcast(uploadIntent);
    }

    /**
     * Gates the no-more-data toast; onActivityResult sets it false for one load, and every comment
     * response sets it back to true.
     */
    private boolean show_more_tip = true;

    /**
     * Caches the views of one comment row so getView does not look them up again when a row is
     * reused.
     */
    public class ViewHolder {
        TextView pdc_tv_username;
        TextView pcd_tv_time;
        TextView pdc_tv_main;
        CircleImageView pdc_head_img_circle;
        RelativeLayout detail_layout;
        View line;
    }
}
