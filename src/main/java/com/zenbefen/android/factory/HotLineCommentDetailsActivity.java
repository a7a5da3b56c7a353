/*
 * Shows one post with its comment thread and lets the signed-in user like the post, reply to it,
 * reply to or delete a comment, and report the post. onCreate builds the header view and the list
 * before getDataFromDB runs. That method shows any cached detail, then getDataFromNet fetches the
 * post; on success it fills the header through setDataToView and starts a comment refresh through
 * onLoadMore. The fields detailBean, isLike, currentJoinData and show_more_tip are shared by the
 * click handlers, the network callbacks and the adapter. Reply screens are started for a result,
 * and when one returns the comment list is loaded again.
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.HotLineDetailsBean;
import com.zenbefen.android.factory.bean.HotLineDetailsCommentBean;
import com.zenbefen.android.factory.bean.HotLineLikeBean;
import com.zenbefen.android.factory.bean.HotLineVideoBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.constants.HotLineConstants;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.ui.views.HotLineAutoNextLineLinearlayout;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HotLineDBUtil;
import com.zenbefen.android.factory.util.HotLineJsonParse;
import com.zenbefen.android.factory.util.HotLineRequestUtil;
import com.zenbefen.android.factory.util.HotLineUtil;
import com.zenbefen.android.factory.util.InjectByName;
import com.zenbefen.android.factory.util.Injection;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.CommunityAudioViewLayout;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.widget.CustomToast;
import com.zenbefen.android.factory.widget.MMAlert;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list calls back into onLoadMore through DataLoadListener, both for refreshes and for paging.
 */
@SuppressLint("InflateParams")
public class HotLineCommentDetailsActivity extends BaseSimpleActivity implements DataLoadListener {

    /**
     * These annotated header views are only usable after Injection.init runs on detailHeaderView
     * in initHeader; until then they are null.
     */
    @InjectByName
    private RelativeLayout adj_content_layout, adj_content_top, user_tab_content_rl, header_user_layout;

    @InjectByName
    private LinearLayout adj_content_top_layout, adj_tab_ll, comment_num_ll, header_pic_ll, header_main_ll,
            header_audio_ll, header_video_ll, header_title_ll, user_tab_ll, header_attention_ll, header_location_ll;

    @InjectByName
    private CircleImageView adj_head_img;

    @InjectByName
    private TextView adj_tv_username, adj_tv_time, adj_tv_main, comment_num_tv, header_time, header_user_name,
            header_content, user_tab_tv, user_tab_sort_tv, header_title, header_location_tv;

    @InjectByName
    private RelativeLayout header_content_rl, audio_rl;
    @InjectByName
    private View header_title_line, header_bottom_view, header_attention_view;
    @InjectByName
    private CircleImageView header_user_photo;
    @InjectByName
    private TextView audio_time;
    @InjectByName
    private HotLineAutoNextLineLinearlayout header_attention_autoll;
    @InjectByName
    private ImageView audio_iv, video_item_iv, user_tab_sort_iv, header_location_iv, header_like_iv;
    @InjectByName
    private FrameLayout video_item_iv_fl;

    /**
     * Wraps the comment ListView together with its request-in-progress and failure layouts, which
     * the network callbacks toggle.
     */
    private ListViewLayout xlistView;
    private PostDetailCommentAdapter adapter;
    private View detailHeaderView;

    /**
     * Holds only the most recently inflated audio view from setDataToView, so onDestroy
     * unregisters just that one.
     */
    private CommunityAudioViewLayout audio_layout;

    private RelativeLayout mContentView;

    /**
     * Holds the comments parsed from the latest page response, cached or from the network, before
     * they are appended to the adapter.
     */
    private ArrayList<HotLineDetailsCommentBean> pcList;
    /**
     * post_id keys every request URL and local like record; replyId and replyname are used only
     * when the screen opens straight into a reply to another comment.
     */
    private String post_id, replyId, replyname;
    /**
     * Mirrors whether a local like record exists for this user and post; it chooses both the
     * footer icon and the header like icon.
     */
    private boolean isLike = false;

    /**
     * Null until the cache or the network yields a parsed post, and the footer, menu and header
     * code checks it before acting.
     */
    private HotLineDetailsBean detailBean;
    /**
     * Menu id of the action-bar button that opens the post this one is based on.
     */
    private final int LOOK_POST = 20;

    private Animation anim_2;

    /**
     * All three are read once from the launch bundle in getBundleData.
     */
    private boolean show_base_content = false, content_menu_reply = false, content_reply_other = false;
    private LinearLayout footerLike_layout, footerReply_layout, footerReport_layout;
    private ImageView footerLike;
    private TextView footer_like_tv;

    public static final int RESFSRESH = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root is inflated with a null parent, which is why the class suppresses
        // InflateParams.
        mContentView = (RelativeLayout) mLayoutInflater.inflate(R.layout.hotline_post_detail_layout, null);
        setContentView(mContentView);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        // The order matters. getBundleData needs actionBar and post_id. initHeader must create
        // detailHeaderView before initLayout attaches it to the list. initLayout must find the
        // footer views before setListener uses them.
        getBundleData();
        initHeader();
        initLayout();
        // Asks HotLineRequestUtil for the base configuration, using the same api_data that builds
        // this screen's URLs.
        HotLineRequestUtil.getBaseConfig(mContext, api_data);

        // The scale animation played on the footer like icon each time it is tapped.
        anim_2 = AnimationUtils.loadAnimation(mContext, R.anim.zan_scale);
        setListener();
        // Runs after the listeners are attached, so cached data can render immediately while the
        // network request is in flight.
        getDataFromDB();

        //从发评论页面过来的，直接跳到评论界面
        if (content_menu_reply) {
            Bundle bundle = new Bundle();
            bundle.putString("id", post_id);
            Go2Util.startDetailActivityForResult(mActivity, null, sign, "HotLineReply", null, bundle, POSTCREATECALLBACK);//回复帖子
        } else if (content_reply_other) {
            Bundle bundle = new Bundle();
            bundle.putString("id", post_id);
            bundle.putBoolean("sendReply", true);
            bundle.putString("username", replyname);
            bundle.putString("reply_id", replyId);
            Go2Util.startDetailActivityForResult(mActivity, null, sign, "HotLineReply", null, bundle, POSTCREATECALLBACK);//回复帖子
        }
        // Registers with LoginUtil, and onDestroy unregisters, so the pair must stay balanced.
        LoginUtil.getInstance(mContext).register(this);
    }

    /**
     * Reads launch options from the inherited bundle. When show_base_content is set, it also adds
     * the LOOK_POST menu button, so this must run before any menu clicks can arrive.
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
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.toDip(13));
            lp.setMargins(0, Util.toDip(10), Util.toDip(10), Util.toDip(10));
            goPost.setLayoutParams(lp);
            Drawable rigth = mContext.getResources().getDrawable(R.drawable.hotline_base_post);
            // The drawable bounds are set to half its intrinsic size. For example, a 52 by 26
            // image gets bounds of 26 by 13.
            rigth.setBounds(0, 0, rigth.getIntrinsicWidth() / 2, rigth.getIntrinsicHeight() / 2);
            goPost.setImageDrawable(rigth);
            actionBar.addMenu(LOOK_POST, goPost, false);
        }
        actionBar.setTitle("");
    }

    @Override
    public void onMenuClick(int mid, View v) {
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
        super.onNewIntent(intent);
        checkFooterLike();
        setJointData(currentJoinData);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        if (null != audio_layout) {
            audio_layout.unregisterReceiver(false);
        }
        super.onDestroy();
        LoginUtil.getInstance(mContext).unregister(this);
    }

    /**
     * Used as the request code for reply screens, and compared against resultCode in
     * onActivityResult. detelePostComment also passes it to setResult.
     */
    public static final int POSTCREATECALLBACK = 111;

    /**
     * Must run after initHeader and initLayout, because it attaches handlers to views those
     * methods obtain.
     */
    private void setListener() {
        footerLike_layout.setOnClickListener(new View.OnClickListener() {//footerLike

            @Override
            public void onClick(View v) {
                // Liking needs a loaded post and an id. An empty token sends the user to the login
                // screen instead.
                if (null != detailBean && !TextUtils.isEmpty(post_id)) {

                    if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                        HotLineUtil.goLogin(mContext, sign);
                    } else {
                        footerLike.startAnimation(anim_2);// 点赞动画
                        if (isLike) {//已点赞过的，现在点击时取消点赞
                            // Unliking first deletes the local record and clears isLike, then
                            // tells the server. If the local delete throws, isLike and the icon
                            // are left unchanged and only a toast is shown.
                            try {
                                HotLineDBUtil.deleteLikeDate(fdb, sign, Variable.SETTING_USER_ID, post_id);
                                isLike = false;
                                // The icon swap is posted 200 ms later, so it happens partway
                                // through the scale animation rather than before it starts.
                                new Handler().postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        ThemeUtil.setImageResource(mContext, footerLike, R.drawable.hotline_note_detail_footer_like);
                                        footer_like_tv.setText("点赞");
                                    }
                                }, 200);
                                cancleLikeAction();

                            } catch (Exception e) {
                                showToast("取消喜欢失败", Toast.LENGTH_SHORT);
                            }
                        } else {//没有点赞过的，现在点击时点赞
                            try {
                                // Liking writes the local record before the server request, so the
                                // footer reflects the tap even if the request later fails.
                                HotLineDBUtil.saveSupportDate(fdb, sign, post_id, Variable.SETTING_USER_ID);
                                isLike = true;

                                new Handler().postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        ThemeUtil.setImageResource(mContext, footerLike, R.drawable.hotline_note_detail_footer_like_active);
                                        footer_like_tv.setText("取消点赞");
                                    }
                                }, 200);
                                clickLikeAction();// 如果是收藏直接更新FooterLike
                            } catch (Exception e) {
                                showToast("点击喜欢失败", Toast.LENGTH_SHORT);
                            }
                        }
                        // Redraws the liker names with the same data so the header like icon picks
                        // up the new isLike value.
                        setJointData(currentJoinData);
                    }
                }
            }

        });


        footerReply_layout.setOnClickListener(new View.OnClickListener() {//footerReply_layout

            @Override
            public void onClick(View v) {
                // Replying requires a loaded post and a login. The reply screen returns through
                // POSTCREATECALLBACK.
                if (null != detailBean && !TextUtils.isEmpty(post_id)) {
                    if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                        HotLineUtil.goLogin(mContext, sign);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", post_id);
                        Go2Util.startDetailActivityForResult(mActivity, null, sign, "HotLineReply", null, bundle, POSTCREATECALLBACK);//回复帖子
                    }
                }
            }
        });

        footerReport_layout.setOnClickListener(new View.OnClickListener() {//footerReport_layout

            @Override
            public void onClick(View v) {

                // Reporting needs a login and a loaded detailBean; it passes the forum title, post
                // content and id to the report screen.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    HotLineUtil.goLogin(mContext, sign);
                } else {
                    Bundle bundle = new Bundle();
                    if (null != detailBean) {
                        bundle.putString("forum", detailBean.getForum_title());
                        bundle.putString("content", detailBean.getContent());
                        bundle.putString("id", post_id);
                        Go2Util.goTo(mContext, Go2Util.join(sign, "HotLinePostReport", null), "", "", bundle);
                    }
                }

            }
        });

        header_user_photo.setOnClickListener(new View.OnClickListener() {//用户头像

            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 点开喜欢时调用，同时更新底部的喜欢状态和喜欢头像栏
     */
    private void clickLikeAction() {
        // Builds the praise request by appending the post id to the configured URL. On success it
        // sets the footer to the liked state again and reloads the post so the counts and liker
        // names refresh.
        String url = ConfigureUtils.getUrl(api_data, "ghl_post_praise") + "&post_id=" + post_id;

        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                // A non-empty body without the text ErrorCode is treated as success. Error bodies
                // are otherwise ignored here.
                if (!TextUtils.isEmpty(response) && !response.contains("ErrorCode")) {
                    ThemeUtil.setImageResource(mContext, footerLike, R.drawable.hotline_note_detail_footer_like_active);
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
     * 取消喜欢时调用，成功后重新加载帖子数据
     */
    private void cancleLikeAction() {
        // Uses the same endpoint as clickLikeAction with op=del added. On success only the post is
        // reloaded, because the footer was already switched by the click handler.
        String url = ConfigureUtils.getUrl(api_data, "ghl_post_praise") + "&post_id=" + post_id + "&op=del";
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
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
     * Inflates the header and binds the annotated fields from it. It also hides the title row and
     * the comment sort controls, since this screen offers no sorting.
     */
    private void initHeader() {
        detailHeaderView = mLayoutInflater.inflate(R.layout.hotline_detail_header_layout, null);
        Injection.init(mContext, detailHeaderView);
        header_title_ll.setVisibility(View.GONE);
        //头部评论的排序 去掉
        user_tab_sort_iv.setVisibility(View.GONE);
        user_tab_sort_tv.setVisibility(View.GONE);
    }

    /**
     * Sets up the list with detailHeaderView as its header and paging off until a full page
     * arrives, then finds the footer views. It ends by showing the like state stored locally.
     */
    private void initLayout() {
        xlistView = (ListViewLayout) findViewById(R.id.post_detail_list_view);
        xlistView.setListLoadCall(this);
        // The list is initialised with 0 and 60 dp; the meaning of these values is defined by
        // ListViewLayout.
        xlistView.getListView().init(0, Util.toDip(60));
        xlistView.setHeaderView(detailHeaderView);
        adapter = new PostDetailCommentAdapter();
        xlistView.setAdapter(adapter);
        xlistView.getListView().setPullLoadEnable(false);

        footerLike_layout = (LinearLayout) findViewById(R.id.pdc_footer_like_layout);
        footerReply_layout = (LinearLayout) findViewById(R.id.pdc_footer_reply_layout);
        footerReport_layout = (LinearLayout) findViewById(R.id.pdc_footer_report_layout);
        footerLike = (ImageView) findViewById(R.id.pdc_footer_like);
        footer_like_tv = (TextView) findViewById(R.id.footer_like_tv);
        checkFooterLike();//检查本贴是否点过喜欢
    }

    /**
     * 检查本贴是否点过喜欢
     */
    private void checkFooterLike() {
        // Any stored like row for this user and post counts as liked. A null or empty result
        // counts as not liked.
        ArrayList<HotLineLikeBean> praiseNum = HotLineDBUtil.getFooterLikeDate(fdb, sign, Variable.SETTING_USER_ID, post_id);//本贴查看喜欢过的人
        if (null != praiseNum && praiseNum.size() > 0) {
            setLikeImage(true);
        } else {
            setLikeImage(false);
        }
    }


    /**
     * 设置帖子是否点过喜欢的图片和文字
     */
    private void setLikeImage(boolean isLiked) {
        // Keeps isLike, the footer icon and the footer label in step; callers should use this
        // rather than setting isLike alone.
        if (isLiked) {//点过喜欢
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
     * 评论列表头部的数据，头像用户名。。。点赞头像等
     */
    private void setDataToView() {

        // Fills the header from detailBean. When detailBean is null, the whole main block is
        // hidden.
        if (detailBean != null) {
            Util.setVisibility(header_main_ll, View.VISIBLE);

            // The avatar is sized to a tenth of the screen width. For example, 1080 px becomes 108
            // px square, and the image is loaded at that size.
            int user_photo_size = (int) (Variable.WIDTH * .1);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) header_user_photo.getLayoutParams();
            params.height = user_photo_size;
            params.width = user_photo_size;
            header_user_photo.setLayoutParams(params);

            HotLineUtil.loadImage(mContext, detailBean.getAvatar(), header_user_photo, user_photo_size, user_photo_size, R.drawable.hotline_default_user_2x);
            header_user_name.setText(detailBean.getUsername());

            if (!TextUtils.isEmpty(detailBean.getContent())) {//帖子名，
                header_content.setText(detailBean.getContent());
                Util.setVisibility(header_content, View.VISIBLE);
            } else {
                Util.setVisibility(header_content, View.GONE);
            }

            comment_num_tv.setText(detailBean.getComment_num());
            comment_num_ll.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(detailBean.getCreate_time())) {
                header_time.setText(HotLineUtil.getFormmateTime(detailBean.getCreate_time()));
            }

            if (!TextUtils.isEmpty(detailBean.getAddress())) {
                Util.setVisibility(header_location_ll, View.VISIBLE);
                header_location_tv.setText(detailBean.getAddress());
                // Draws the grey rounded background behind the address.
                header_location_ll.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(125, 0xfff2f2f2, 1.0, 0, 0xfff2f2f2));
            } else {
                Util.setVisibility(header_location_ll, View.GONE);
            }

            ArrayList<ImageData> pics = detailBean.getPicList();
            if (null != pics && pics.size() > 0) {
                Util.setVisibility(header_pic_ll, View.VISIBLE);
                header_pic_ll.removeAllViews();
                // The images span the screen width minus 24 dp. Views are removed first so
                // repeated reloads do not stack duplicates.
                HotLineUtil.setImgView(pics, Variable.WIDTH - Util.dip2px(24), mContext, sign, header_pic_ll);
            } else {
                Util.setVisibility(header_pic_ll, View.GONE);
            }


            final ArrayList<HotLineVideoBean> videoList = detailBean.getVideoList();
            // Each entry is shown as audio when is_audio equals "1" and as video otherwise. Audio
            // views are appended, while video reuses the single video_item_iv, so the last video
            // entry wins.
            if (null != videoList && videoList.size() > 0) {
                header_audio_ll.removeAllViews();
                for (int i = 0; i < videoList.size(); i++) {
                    final HotLineVideoBean vbean = videoList.get(i);
                    if (!TextUtils.isEmpty(vbean.getIs_audio()) && "1".equals(vbean.getIs_audio())) {//音频展示形式

                        Util.setVisibility(header_audio_ll, View.VISIBLE);

                        if (!TextUtils.isEmpty(vbean.getSource())) {
                            View audioView = LayoutInflater.from(mContext).inflate(R.layout.hotline_detail_audio_layout, null);
                            // audio_layout is overwritten on each audio entry, so only the last
                            // one stays referenced.
                            audio_layout = (CommunityAudioViewLayout) audioView.findViewById(R.id.hotline_audio_layout);
                            Util.setVisibility(audio_layout, View.VISIBLE);
                            String audioUrl = vbean.getSource();
                            audio_layout.setAudioUrl(audioUrl);
                            audio_layout.setTimeText(vbean.getTime());
                            header_audio_ll.addView(audioView);

                            // Registers the receiver that onDestroy later unregisters for the last
                            // audio view.
                            audio_layout.registerReceiver();
                        } else {
                            // An audio entry without a source hides the previous audio_layout, if
                            // any; before the first audio view exists this is called with null.
                            Util.setVisibility(audio_layout, View.GONE);
                        }


                    } else {//视频展示形式
                        // The thumbnail keeps a 4:3 ratio. For example, a 1080 px screen minus 24
                        // dp at 3x density (72 px) gives 1008 px wide and 1008 × 3 / 4 = 756 px
                        // high.
                        int videoWidth = Variable.WIDTH - Util.dip2px(24);
                        int videoHeight = videoWidth * 3 / 4;
                        video_item_iv_fl.getLayoutParams().width = videoWidth;
                        video_item_iv_fl.getLayoutParams().height = videoHeight;
                        HotLineUtil.loadImage(mContext, vbean.getVideoImg(), video_item_iv, videoWidth, videoHeight, 0);
                        Util.setVisibility(header_video_ll, View.VISIBLE);
                        video_item_iv.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putString("url", vbean.getSource());
                                Go2Util.goTo(mContext, Go2Util.join(sign, "VideoPlayer", null), "", "", bundle);
                            }
                        });//点击播放视频

                    }
                }

            } else {

                // With no media at all, both the audio and video areas are hidden.
                Util.setVisibility(audio_layout, View.GONE);
                Util.setVisibility(header_video_ll, View.GONE);
            }

            // The names row appears only when the post has focus pictures, but the names drawn
            // come from getFocusname.
            if (null != detailBean.getFocusPics() && detailBean.getFocusPics().size() > 0) {//点赞头像下方，如：张三，李四，王五等总数人气很赞，喜欢
                Util.setVisibility(header_attention_ll, View.VISIBLE);
                setJointData(detailBean.getFocusname());
            } else {
                Util.setVisibility(header_attention_ll, View.GONE);
            }

            // Switches the list from its loading state to showing content, now that the header is
            // filled.
            xlistView.showData(true);

        } else {
            Util.setVisibility(header_main_ll, View.GONE);
        }
    }

    /**
     * The last name list drawn by setJointData. It is kept so that like toggles and onNewIntent
     * can redraw the row with the new isLike value.
     */
    private ArrayList<String> currentJoinData = new ArrayList<>();

    /**
     * 点赞头像下方，如：张三，李四，王五等总数人气很赞，喜欢
     */
    private void setJointData(ArrayList<String> data) {
        // Rebuilds the liker-name row as one TextView per name and swaps the header like icon by
        // isLike. An empty or null list clears and hides the row instead.
        currentJoinData = data;
        if (null != data && data.size() > 0) {
            header_attention_autoll.removeAllViews();

            int praiseNum = 0;
            try {
                // A missing or non-numeric praise_num leaves praiseNum at 0, which suppresses the
                // total suffix.
                praiseNum = Integer.parseInt(detailBean.getPraise_num());
            } catch (Exception e) {
            }

            if (isLike) {
                ThemeUtil.setImageResource(mContext, header_like_iv, R.drawable.hotline_note_detail_like_active);
            } else {
                ThemeUtil.setImageResource(mContext, header_like_iv, R.drawable.hotline_note_detail_like);
            }

            // Names are joined with commas, and the first name gets a two-space indent. For
            // example, names A, B, C with praise_num "8" give "  A,", "B," and "C" followed by the
            // red total text with 8. With praise_num "3", the last one is just "C". A single name
            // goes through the first-name branch, so no total is added.
            int size = data.size();
            for (int i = 0; i < size; i++) {
                TextView tv = Util.getNewTextView(mContext);
                if (i == 0) {
                    if (size == 1) {
                        tv.setText(Html.fromHtml("<font color=\"#999999\">  " + data.get(i) + "</font>"));
                    } else {
                        tv.setText(Html.fromHtml("<font color=\"#999999\">  " + data.get(i) + "</font>" + "<font color=\"#999999\">" + "," + "</font>"));
                    }
                } else {
                    if (size - 1 == i) {//最后一个后面不带逗号
                        if (praiseNum > size) {
                            tv.setText(Html.fromHtml("<font color=\"#999999\">" + data.get(i) + "</font>" + "<font color=\"#ff0000\">等" + detailBean.getPraise_num() + "人觉得很赞" + "</font>"));
                        } else {
                            tv.setText(Html.fromHtml("<font color=\"#999999\">" + data.get(i) + "</font>"));
                        }
                    } else {
                        tv.setText(Html.fromHtml("<font color=\"#999999\">" + data.get(i) + "</font>" + "<font color=\"#999999\">" + "," + "</font>"));
                    }
                }
                tv.setTextSize(12);
                header_attention_autoll.addView(tv);
                tv.setOnClickListener(new View.OnClickListener() {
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
     * Reads the cached detail JSON stored under the detail URL and parses it into detailBean if
     * present. Either way it then asks the network for fresh data.
     */
    private void getDataFromDB() {
        String url = ConfigureUtils.getUrl(api_data, "ghl_post_detail") + "&post_id=" + post_id;
        DBDetailBean bean = (DBDetailBean) Util.find(fdb, DBDetailBean.class, url);
        if (null != bean && !TextUtils.isEmpty(bean.getData()))
            detailBean = HotLineJsonParse.getHotLineDetailList(bean.getData());
        getDataFromNet();
    }

    /**
     * Fetches the post detail. A valid body is cached under the URL, parsed, rendered, and
     * followed by a comment refresh. Both the request and failure layouts are hidden after any
     * success callback.
     */
    private void getDataFromNet() {

        final String url = ConfigureUtils.getUrl(api_data, "ghl_post_detail") + "&post_id=" + post_id;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    // A body containing both ErrorCode and ErrorText means the post cannot be
                    // shown. The server's ErrorText is toasted, and the fixed message is kept if
                    // the JSON cannot be parsed.
                    if (response.contains("ErrorCode") && response.contains("ErrorText")) {
                        Util.setVisibility(xlistView.getmRequestLayout(), View.GONE);
                        Util.setVisibility(xlistView.getmFailureLayout(), View.GONE);

                        String error = "内容不存在或已被删除";
                        try {
                            error = JsonUtil.parseJsonBykey(new JSONObject(response), "ErrorText");
                        } catch (JSONException e) {
                        }
                        showToast(error, CustomToast.FAILURE);
                    } else {
                        // The raw response is cached before parsing, so getDataFromDB can show it
                        // next time even while offline.
                        Util.save(fdb, DBDetailBean.class, response, url);
                        detailBean = HotLineJsonParse.getHotLineDetailList(response);
                        xlistView.setRefreshTime(System.currentTimeMillis() + "");
                        setDataToView();
                        // Passing true resets the comment offset to 0 and clears the adapter when
                        // the page arrives.
                        onLoadMore(xlistView, true);
                    }

                } else {
                    showToast("内容不存在或已被删除", CustomToast.FAILURE);
                }
                Util.setVisibility(xlistView.getmRequestLayout(), View.GONE);
                Util.setVisibility(xlistView.getmFailureLayout(), View.GONE);
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                // The toast differs depending on whether the device is offline or the request
                // itself failed.
                if (!Util.isConnected()) {
                    showToast(getResources().getString(R.string.no_connection), CustomToast.WARM);
                } else {
                    showToast(getResources().getString(R.string.error_connection), CustomToast.WARM);
                }

                Util.setVisibility(xlistView.getmRequestLayout(), View.GONE);
                // If cached detail exists it is shown instead of an error page. Otherwise the
                // failure layout becomes a tap-to-retry that shows the request layout and calls
                // getDataFromNet again.
                if (null != detailBean) {
                    setDataToView();
                } else {
                    Util.setVisibility(xlistView.getmFailureLayout(), View.VISIBLE);
                    xlistView.getmFailureLayout().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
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
     * Page size for comment requests. A page of at least this many enables pull-to-load.
     */
    public static final int DETAULT_COUNT = 20;

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        int offset = 0;
        // Load-more continues from the number of comments already shown. For example, with 20
        // loaded the request asks for offset=20&count=20.
        if (!isRefresh) {
            offset = adapter.getCount();
        }
        final String url = ConfigureUtils.getUrl(api_data, "ghl_get_post_comment") + "&post_id=" + post_id + "&offset=" + offset + "&count=" + DETAULT_COUNT;
        // On a first refresh with an empty list, a cached page for this exact URL is shown at
        // once, while the network request below still runs.
        if (isRefresh && adapter.getCount() == 0) {
            DBDetailBean bean = (DBDetailBean) Util.find(fdb, DBDetailBean.class, url);
            if (null != bean) {
                pcList = HotLineJsonParse.getPostComment(bean.getData());
                adapter.clearData();
                adapter.appendData(pcList);
                xlistView.setRefreshTime(bean.getSave_time());
                xListLayout.showData(false);
            }
        }

        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {

                try {
                    if (ValidateHelper.isValidData(mActivity, response, false)) {
                        if (isRefresh) {
                            // Only refresh pages are cached, since the cache is consulted only for
                            // offset 0.
                            Util.save(fdb, DBListBean.class, response, url);
                        }
                        pcList = HotLineJsonParse.getPostComment(response);
                        // An empty page hides the comment header tab. A refresh also empties the
                        // adapter, and load-more reports that there is nothing further unless
                        // show_more_tip was cleared.
                        if (pcList.size() == 0) {
                            Util.setVisibility(user_tab_ll, View.GONE);
                            if (isRefresh)
                                adapter.clearData();
                            if (!isRefresh && show_more_tip) {//下拉加载
                                CustomToast.showToast(mContext, "没有更多数据", CustomToast.DEFAULT);
                            }
                        } else {
                            Util.setVisibility(user_tab_ll, View.VISIBLE);
                            Util.setVisibility(user_tab_content_rl, View.GONE);
                            if (isRefresh)
                                adapter.clearData();
                            adapter.appendData(pcList);
                            xListLayout.setRefreshTime(System.currentTimeMillis() + "");
                        }
                        // A full page (20 or more) suggests more may follow, so paging stays on; a
                        // shorter page turns it off.
                        xlistView.getListView().setPullLoadEnable(pcList.size() >= DETAULT_COUNT);
                    } else {
                        // Invalid data on load-more only toasts; on refresh it empties the list
                        // and hides the tab. Paging is turned off in both cases.
                        if (!isRefresh) {
                            if (show_more_tip)
                                CustomToast.showToast(mContext, "没有更多数据", CustomToast.DEFAULT);
                        } else {
                            adapter.clearData();
                            Util.setVisibility(user_tab_ll, View.GONE);
                        }
                        xlistView.getListView().setPullLoadEnable(false);
                        show_more_tip = true;
                    }
                } catch (Exception e) {
                } finally {
                    // Runs even if parsing throws. The list leaves its loading state, and
                    // show_more_tip is restored so later empty pages toast again.
                    xlistView.showData(true);
                    show_more_tip = true;
                }


            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError(mActivity, error);
                // Restores the tip flag on failure too, so a single silent reload cannot keep
                // future toasts muted.
                show_more_tip = true;
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == POSTCREATECALLBACK) {
            show_more_tip = false;
            onLoadMore(xlistView, false);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * When false, an empty or invalid load-more page shows no "no more data" toast. Every
     * completion path sets it back to true.
     */
    private boolean show_more_tip = true;


    //更新状态
    private void sendBroad(String state, boolean isAddNum) {
        // Broadcasts the upload state and whether the comment count should grow; the receivers are
        // defined elsewhere.
        Intent uploadIntent = new Intent();
        uploadIntent.setAction("HotLineNote_Updata");
        uploadIntent.putExtra("upload_state", state);
        uploadIntent.putExtra("isAddComnum", isAddNum);
        sendBroadcast(uploadIntent);
    }

    /**
     * Caches the row's child views so recycled rows skip the findViewById lookups.
     */
    public class ViewHolder {
        TextView pdc_tv_username, pcd_tv_time, pdc_tv_main;
        CircleImageView pdc_head_img_circle;
        RelativeLayout detail_layout;
        View line;
    }

    /**
     * Runs on the main thread, so the delete callback can ask for a comment refresh by posting a
     * message with what equal to 1. Other values are ignored.
     */
    private Handler refresh = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    onLoadMore(xlistView, true);
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Keeps its own list of comment beans, which appendData and clearData change. Both notify the
     * list so it redraws.
     */
    public class PostDetailCommentAdapter extends DataListAdapter {
        private ArrayList<HotLineDetailsCommentBean> list = new ArrayList<>();

        @Override
        public int getCount() {
            // The list is created at construction and never reassigned, so the null check only
            // guards against a change to that.
            return null == list ? 0 : list.size();
        }

        @Override
        public void appendData(ArrayList data) {
            // Appends without removing duplicates, so callers clear the list first on a refresh.
            list.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public void clearData() {
            list.clear();
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return null == list ? null : list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.hotline_post_detail_comment, null);
                holder.pdc_tv_username = (TextView) convertView.findViewById(R.id.pdc_tv_username);
                holder.pcd_tv_time = (TextView) convertView.findViewById(R.id.pcd_tv_time);
                holder.pdc_tv_main = (TextView) convertView.findViewById(R.id.pdc_tv_main);
                holder.pdc_head_img_circle = (CircleImageView) convertView.findViewById(R.id.pdc_head_img_circle);
                holder.detail_layout = (RelativeLayout) convertView.findViewById(R.id.detail_layout);
                holder.line = (View) convertView.findViewById(R.id.detial_content_divider2);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The divider is hidden only on the last row, so the list does not end with a trailing
            // line.
            if (getCount() != 0 && position == getCount() - 1) {
                Util.setVisibility(holder.line, View.GONE);
            } else {
                Util.setVisibility(holder.line, View.VISIBLE);
            }
            // Card spacing comes from module attributes in dp, with a default of "0", which leaves
            // the layout's own margins unchanged.
            int card_horizontal_space = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_horizontal_space", "0"));
            int card_vertical_space = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_vertical_space", "0"));

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // With any spacing set, the card gets side and top margins converted from dp, and no
            // bottom margin.
            if (card_horizontal_space > 0 || card_vertical_space > 0) {
                lp.setMargins(Util.dip2px(card_horizontal_space), Util.dip2px(card_vertical_space), Util.dip2px(card_horizontal_space), 0);
                holder.detail_layout.setLayoutParams(lp);
            }

            // When vertical spacing is set, the first row gets the same layout params with its top
            // margin set to zero.
            if (position == 0 && card_vertical_space > 0) {
                lp.setMargins(card_horizontal_space, 0, card_horizontal_space, 0);
                holder.detail_layout.setLayoutParams(lp);
            }

            holder.detail_layout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color", "#ffffff"));

            // The avatar is laid out at a tenth of the screen width but loaded at 11 percent. For
            // a 1080 px screen this means 108 px shown and 118 px requested.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (Variable.WIDTH * .1), (int) (Variable.WIDTH * .1));
            holder.pdc_head_img_circle.setLayoutParams(params);
            final HotLineDetailsCommentBean bean = list.get(position);
            HotLineUtil.loadImage(mContext, bean.getAvatar(), holder.pdc_head_img_circle, (int) (Variable.WIDTH * .11), (int) (Variable.WIDTH * .11), R.drawable.hotline_default_user_2x);
            holder.pdc_tv_username.setText(bean.getUsername());
            if (!TextUtils.isEmpty(bean.getCreate_time()))
                holder.pcd_tv_time.setText(HotLineUtil.getFormmateTime(bean.getCreate_time()));

            // A reply target adds a prefix made of the reply word, the target name and ": ". For
            // example, target "Li" and content "ok" give the reply word, then "Li: ok", with the
            // name spanning characters 2 to 4.
            String replyname = bean.getReply_uname();
            String head = "", main = "", reply = "", fuhao = "";
            if (!TextUtils.isEmpty(replyname))
                reply = "回复";
            if (!TextUtils.isEmpty(replyname))
                fuhao = ": ";
            head = reply + replyname + fuhao;
            main = bean.getContent();
            SpannableString ss = new SpannableString(head + main);
            // The target name is coloured grey and given a no-op clickable span that draws without
            // an underline.
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#7e7e7e")), reply.length(), reply.length() + replyname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            }, reply.length(), reply.length() + replyname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//给特定文字添加点击事件

            // The rest of the text, from after the target name to the end, is clickable. Its empty
            // updateDrawState keeps the default text look: no link colour and no underline.
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                        HotLineUtil.goLogin(mContext, sign);
                    } else if (Variable.SETTING_USER_ID.equals(bean.getUserid())) {
                        if (TextUtils.equals("1", HotLineConstants.CAN_DELETE_MY_COMMENT)) {
                            showAlert(bean);
                        } else {
                            goHotLineReplyDetail(bean.getUsername(), bean.getId());
                        }
                    } else {
                        goHotLineReplyDetail(bean.getUsername(), bean.getId());
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                }
            }, reply.length() + replyname.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//给特定文字添加点击事件
            // A transparent highlight stops the text turning dark while a span is pressed.
            holder.pdc_tv_main.setHighlightColor(0x00000000);//这个很重要，给textView添加点击事件后，textView点击时会变成深色背景，所以需要设置为透明
            holder.pdc_tv_main.setText(ss);
            holder.pdc_tv_main.setMovementMethod(LinkMovementMethod.getInstance());

            holder.pdc_head_img_circle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
            // A tap on the row does the same as a tap on the comment text. It asks to log in,
            // offers reply or delete on the user's own comment when CAN_DELETE_MY_COMMENT is "1",
            // and otherwise opens a reply to that comment.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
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
         * Shows the options from select_statu_item. Item 0 replies to the comment; item 1 asks for
         * confirmation, then deletes it.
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
                        default:
                            break;
                    }
                }
            });
        }

        /**
         * Opens the reply screen aimed at one comment, with the same extras onCreate uses for
         * content_reply_other.
         */
        private void goHotLineReplyDetail(String username, String reply_id) {
            Bundle bundle = new Bundle();
            bundle.putString("id", post_id);
            bundle.putBoolean("sendReply", true);
            bundle.putString("username", username);
            bundle.putString("reply_id", reply_id);
            Go2Util.startDetailActivityForResult(mActivity, null, sign, "HotLineReply", null, bundle, POSTCREATECALLBACK);//回复帖子
        }

        /**
         * Deletes a comment through its own DataRequestUtil instance. Success needs a valid
         * response whose body contains "error".
         */
        public void detelePostComment(String id) {
            String url = ConfigureUtils.getUrl(api_data, "ghl_post_delete_comment") + "&post_id=" + post_id + "&id=" + id;

            DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {

                @Override
                public void successResponse(String response) {
                    String error, msg2;
                    if (ValidateHelper.isHogeValidData(mContext, response)) {
                        if (!TextUtils.isEmpty(response)) {
                            if (response.contains("error")) {
                                try {
                                    JSONObject obj = new JSONObject(response);
                                    error = JsonUtil.parseJsonBykey(obj, "error");
                                    msg2 = JsonUtil.parseJsonBykey(obj, "message");
                                    // The success toast appears only when error is "0". The result
                                    // code, the broadcast and the list refresh below follow
                                    // whatever the value is, as long as the JSON parses.
                                    if (error.equals("0")) {
                                        CustomToast.showToast(mContext, msg2, CustomToast.SUCCESSS);
                                    }
                                    // Setting POSTCREATECALLBACK as the result lets the caller
                                    // refresh. The broadcast and the handler message then update
                                    // the comment count and reload the list from offset 0.
                                    setResult(POSTCREATECALLBACK);
                                    sendBroad("success", true);//通知更新评论数量
                                    Message msg = new Message();
                                    msg.what = 1;
                                    refresh.sendMessage(msg);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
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


}
