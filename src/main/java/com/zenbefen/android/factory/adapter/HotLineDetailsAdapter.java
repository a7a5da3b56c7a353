/*
 * Binds the comment rows of a hotline detail list. Each HotLineDetailsCommentBean in list becomes
 * a card showing avatar, name, time, text, pictures, a video thumbnail or audio clips, and a block
 * of reply lines. A parallel states list holds one audio play flag per row, indexed by position,
 * and getView and playAudio both read it. Taps become Messages for record_handler (audio play,
 * pause, stop and after-delete codes) or pop_handler (the operate menu), or navigation through
 * Go2Util to the video player or the post detail screen. On the user's own reply, a menu can lead
 * to the delete-comment request, which reports back through record_handler.
 */
package com.zenbefen.android.factory.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.HotLineAudioPlayBean;
import com.zenbefen.android.factory.bean.HotLineDetailsCommentBean;
import com.zenbefen.android.factory.bean.HotLineReplyBean;
import com.zenbefen.android.factory.bean.HotLineVideoBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.LikeBean;
import com.zenbefen.android.factory.constants.HotLineConstants;
import com.zenbefen.android.factory.modhotlinestyle1.R;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HotLineUtil;
import com.zenbefen.android.factory.util.LikeDbUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row count and items come only from list. appendData adds a page and clearData empties it, and
 * each is followed by a redraw.
 */
@SuppressWarnings("deprecation")
@SuppressLint({"ShowToast", "InflateParams"})
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class HotLineDetailsAdapter extends DataListAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<HotLineDetailsCommentBean> list = new ArrayList<HotLineDetailsCommentBean>();
    // Module key. The constructor uses it to read module configuration, and it is joined into
    // navigation targets and the login redirect.
    private String sign;
    // Module configuration map. getView reads card spacing and card colour from it on every bind.
    private Map<String, String> module_data;
    // Endpoint map parsed from the module's "api" entry. It stays null when module_data is null,
    // and detelePostComment reads the delete URL from it.
    private Map<String, String> api_data;
    // Audio play flags kept parallel to list by index. Rows at or beyond its size get no flag, so
    // their audio shows idle and ignores taps.
    private ArrayList<HotLineAudioPlayBean> states = new ArrayList<>();
    private FinalDb fdb;
    // Position of the row whose audio was last toggled, or -1 before any tap. playAudio compares
    // it with the tapped row to pick message code 0 or 1.
    private int play_position = -1;
    // record_handler receives the audio and delete codes sent below, and pop_handler receives the
    // operate menu data.
    private Handler record_handler, pop_handler;

    // Resolves the module configuration once, so getView reuses the cached maps instead of looking
    // them up per row.
    public HotLineDetailsAdapter(Context context, String sign,
                                 FinalDb fdb, Handler record_handler, Handler pop_handler) {
        this.pop_handler = pop_handler;
        this.mContext = context;
        this.sign = sign;
        this.mInflater = LayoutInflater.from(context);
        this.module_data = ConfigureUtils.getModuleData(sign);
        this.api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
        this.fdb = fdb;
        this.record_handler = record_handler;
    }

    // Clears only the first flag found playing and sends code 3 with that row index in arg1, then
    // redraws so the row's animated icon is replaced by the static one. With no flags, it returns
    // without redrawing.
    public void resetState() {
        if (states == null || states.size() <= 0) {
            return;
        }
        for (int i = 0, length = states.size(); i < length; i++) {
            if (states.get(i).isPlay_state()) {
                states.get(i).setPlay_state(false);
                Message msg1 = new Message();
                msg1.what = 3;
                msg1.arg1 = i;
                record_handler.sendMessage(msg1);
                break;
            }
        }
        notifyDataSetChanged();
    }

    // Appends one non-playing flag per bean in alist and never clears existing ones. Call it with
    // the same batch passed to appendData so flag indices keep matching list positions, and row 5
    // of list still maps to flag 5.
    public void setStatue(ArrayList<HotLineDetailsCommentBean> alist) {
        int size = alist.size();
        for (int i = 0; i < size; i++) {
            HotLineAudioPlayBean bean = new HotLineAudioPlayBean();
            bean.setPlay_state(false);
            states.add(bean);
        }
    }

    // Marks one row as not playing and redraws. position must be within states, since get throws
    // otherwise.
    public void setPlayState(int position) {
        states.get(position).setPlay_state(false);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // Caches the child views of one inflated hotline_detail_item so recycled rows skip
    // findViewById.
    public class ViewHolder {
        CircleImageView detail_head_img;
        RelativeLayout detail_layout, operateLayout;

        RelativeLayout detial_content_layout, detial_content_top;
        LinearLayout detial_content_top_layout;
        LinearLayout mPicsLayout, mVideoLayout, mAudioLayout, post_content_liearlayout;
        TextView detail_tv_username, detail_tv_time, detail_tv_where, detail_tv_main;
        ImageView detail_right_menu, video_item_iv;
        View detial_content_divider, detial_content_divider2;
        FrameLayout video_item_iv_fl;
    }

    @Override
    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public void appendData(ArrayList data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    @SuppressLint("UseSparseArrays")
    public View getView(final int position, View convertView, ViewGroup paramViewGroup) {
        // A recycled convertView carries its holder in the tag, so only newly inflated rows look
        // up their children.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.hotline_detail_item, null);
            holder.detail_layout = (RelativeLayout) convertView.findViewById(R.id.detail_layout);
            holder.detail_head_img = (CircleImageView) convertView.findViewById(R.id.detail_head_img);
            holder.detial_content_layout = (RelativeLayout) convertView.findViewById(R.id.detial_content_layout);
            holder.detial_content_top = (RelativeLayout) convertView.findViewById(R.id.detial_content_top);
            holder.detial_content_top_layout = (LinearLayout) convertView.findViewById(R.id.detial_content_top_layout);
            holder.detail_tv_username = (TextView) convertView.findViewById(R.id.detail_tv_username);
            holder.detail_tv_time = (TextView) convertView.findViewById(R.id.detail_tv_time);
            holder.detail_right_menu = (ImageView) convertView.findViewById(R.id.detail_right_menu);
            holder.detail_tv_main = (TextView) convertView.findViewById(R.id.detail_tv_main);
            holder.detial_content_divider = convertView.findViewById(R.id.detial_content_divider);
            holder.detial_content_divider2 = convertView.findViewById(R.id.detial_content_divider2);
            holder.post_content_liearlayout = (LinearLayout) convertView.findViewById(R.id.post_content_liearlayout);
            holder.operateLayout = (RelativeLayout) convertView.findViewById(R.id.item_operate);
            holder.mPicsLayout = (LinearLayout) convertView.findViewById(R.id.detail_pic_layout);
            holder.mVideoLayout = (LinearLayout) convertView.findViewById(R.id.detail_video_layout);
            holder.mAudioLayout = (LinearLayout) convertView.findViewById(R.id.detail_audio_layout);
            holder.video_item_iv = (ImageView) convertView.findViewById(R.id.video_item_iv);
            holder.video_item_iv_fl = (FrameLayout) convertView.findViewById(R.id.video_item_iv_fl);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The bottom divider is hidden on the last row only; every other row shows it.
        if (getCount() != 0 && position == getCount() - 1) {
            Util.setVisibility(holder.detial_content_divider2, View.GONE);
        } else {
            Util.setVisibility(holder.detial_content_divider2, View.VISIBLE);
        }
        // Spacing values come from module attributes as dp and default to 0, so without
        // configuration the card keeps its layout's own params.
        int card_horizontal_space = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_horizontal_space", "0"));
        int card_vertical_space = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_vertical_space", "0"));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are applied left, top and right with no bottom margin, so the vertical gap
        // between cards comes from each card's top margin.
        if(card_horizontal_space > 0 || card_vertical_space > 0){
            lp.setMargins(Util.dip2px(card_horizontal_space),Util.dip2px(card_vertical_space),Util.dip2px(card_horizontal_space),0);
            holder.detail_layout.setLayoutParams(lp);
        }
        // The first row reuses the same params object with its top margin set to 0, so the list
        // starts without a gap above the first card.
        if(position == 0 && card_vertical_space>0){
            lp.setMargins(card_horizontal_space,0,card_horizontal_space,0);
            holder.detail_layout.setLayoutParams(lp);
        }
        holder.detail_layout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color", "#ffffff"));
        final HotLineDetailsCommentBean bean = (HotLineDetailsCommentBean) list.get(position);
        // The avatar is a square 10% of the screen width, for example 108 px on a 1080 px wide
        // screen, and the image is loaded at that size.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                (int) (Variable.WIDTH * 0.1), (int) (Variable.WIDTH * 0.1));

        holder.detail_head_img.setLayoutParams(params);
        HotLineUtil.loadImage(mContext, bean.getAvatar(), holder.detail_head_img,
                (int) (Variable.WIDTH * 0.1), (int) (Variable.WIDTH * 0.1), R.drawable.hotline_default_user_2x);
        String userName = bean.getUsername() + " ";
        holder.detail_tv_username.setText(userName);
        if (!TextUtils.isEmpty(bean.getCreate_time())) {
            holder.detail_tv_time.setText(HotLineUtil.getFormmateTime(bean.getCreate_time()));
        }

        if (!TextUtils.isEmpty(bean.getContent())) {
            Util.setVisibility(holder.detail_tv_main, View.VISIBLE);
            holder.detail_tv_main.setText(bean.getContent());
        } else {
            Util.setVisibility(holder.detail_tv_main, View.GONE);
        }

        // Pictures get the card's content width: screen width minus the avatar width minus 32 dp.
        // Old thumbnails are removed first because the layout may come from a recycled row.
        ArrayList<ImageData> pics = bean.getPicList();
        if (pics != null && pics.size() > 0) {
            Util.setVisibility(holder.mPicsLayout, View.VISIBLE);
            holder.mPicsLayout.removeAllViews();
            HotLineUtil.setImgView(
                    pics,
                    Variable.WIDTH
                            - (int) (Variable.WIDTH * 0.1)
                            - Util.dip2px(32),
                    mContext, sign, holder.mPicsLayout);
        } else {
            Util.setVisibility(holder.mPicsLayout, View.GONE);
        }

        HotLineAudioPlayBean audiobean;

        // A missing flag yields null, which later shows the idle audio icon and is ignored by
        // playAudio.
        if (states.size() > position) {
            audiobean = states.get(position);
        } else {
            audiobean = null;
        }
        ArrayList<HotLineVideoBean> videoList = bean.getVideoList();
        // Each media entry is either a video, where is_audio is empty or not "1", or an audio
        // clip. The audio container is emptied once before the loop, and clip views are appended
        // to it in list order.
        if (videoList != null && videoList.size() > 0) {
            holder.mAudioLayout.removeAllViews();
            Util.setVisibility(holder.mVideoLayout, View.GONE);
            for (int i = 0; i < videoList.size(); i++) {
                final HotLineVideoBean vbean = videoList.get(i);

                if (TextUtils.isEmpty(vbean.getIs_audio()) || !"1".equals(vbean.getIs_audio())) {// 视频
                    Util.setVisibility(holder.mAudioLayout, View.GONE);
                    // 这里的宽度要和上面的对应
                    int videoWidth = Variable.WIDTH
                            - (int) (Variable.WIDTH * 0.1)
                            - Util.dip2px(32);
                    // 16:9 ratio with integer division: 876 * 9 / 16 = 492 px.
                    int videoHeight = videoWidth * 9 / 16;
                    holder.video_item_iv_fl.getLayoutParams().width = videoWidth;
                    holder.video_item_iv_fl.getLayoutParams().height = videoHeight;
                    HotLineUtil.loadImage(mContext, vbean.getVideoImg(), holder.video_item_iv, videoWidth, videoHeight, 0);
                    Util.setVisibility(holder.mVideoLayout, View.VISIBLE);
                    // Opens the video player with the source URL, plus the thumbnail's width and
                    // height as the ratio when a thumbnail exists.
                    holder.video_item_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View paramView) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", vbean.getSource());
                            ImageData videoImg = vbean.getVideoImg();
                            if (videoImg != null) {
                                bundle.putString("ratio_width", videoImg.getWidth() + "");
                                bundle.putString("ratio_height", videoImg.getHeight() + "");
                            }
                            Go2Util.goTo(mContext, Go2Util.join(sign, "VideoPlayer", null), "", "", bundle);
                        }
                    });
                } else {// 音频
                    Util.setVisibility(holder.mAudioLayout, View.VISIBLE);
                    // The audio container is already visible, but a clip without a source adds no
                    // view.
                    if (TextUtils.isEmpty(vbean.getSource())) {
                        continue;
                    }
                    View audioView = LayoutInflater.from(mContext).inflate(
                            R.layout.community_audio_layout, null);
                    RelativeLayout audioLayout = (RelativeLayout) audioView
                            .findViewById(R.id.community_audio_layout);
                    ImageView audioImg = (ImageView) audioView
                            .findViewById(R.id.community_audio_btn);
                    RelativeLayout.LayoutParams iv_params = (RelativeLayout.LayoutParams) audioImg
                            .getLayoutParams();
                    // The play icon is fixed at 18 dp square, and the clip box at 120 by 30 via
                    // Util.toDip.
                    iv_params.height = Util.dip2px(18);
                    iv_params.width = Util.dip2px(18);

                    TextView audioTime = (TextView) audioView
                            .findViewById(R.id.community_audio_time);
                    audioTime.setTextSize(13);
                    RelativeLayout.LayoutParams pm = new RelativeLayout.LayoutParams(
                            Util.toDip(120), Util.toDip(30));
                    audioLayout.setLayoutParams(pm);

                    // A row whose flag is set shows the looping three-frame animation; otherwise
                    // the static icon is drawn. The flag is read on every bind, so
                    // notifyDataSetChanged is what starts or stops the animation.
                    if (audiobean != null && audiobean.isPlay_state()) {
                        startAnim(audioImg);
                    } else {
                        ThemeUtil.setImageResource(mContext, audioImg,
                                R.drawable.audio_player_icon);
                    }

                    // position is captured here so playAudio can find this row's flag when the
                    // clip is tapped.
                    audioView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            playAudio(vbean, v, position);
                        }
                    });
                    // The duration string is parsed as a double and rounded, so "12.6" becomes 13
                    // before formatting. An unparsable value leaves the label empty.
                    if (!TextUtils.isEmpty(vbean.getTime())) {
                        try {
                            String vtime = HotLineUtil.getAudioTime(Math.round(Double.parseDouble(vbean.getTime())));
                            audioTime.setText(vtime);
                        } catch (Exception e) {
                            e.printStackTrace();
                            audioTime.setText("");
                        }
                    }
                    holder.mAudioLayout.addView(audioView);
                }
            }

        } else {
            Util.setVisibility(holder.mAudioLayout, View.GONE);
            Util.setVisibility(holder.mVideoLayout, View.GONE);
        }

        // Looks up the local like table for the current user and this comment to set is_liked to
        // "1" or "0". It then sends pop_handler a message with what left at 0 and a map of user,
        // content id, is_main "0" and the title as report_content.
        holder.operateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                String is_liked;
                ArrayList<LikeBean> praiseNum = LikeDbUtil.getFooterLikeDate(fdb, Variable.SETTING_USER_ID, bean.getId());
                if (praiseNum != null && praiseNum.size() > 0) {
                    is_liked = "1";
                } else {
                    is_liked = "0";
                }
                Message msg = new Message();
                HashMap<String, String> maps = new HashMap<>();
                maps.put("user_id", bean.getUserid());
                maps.put("content_id", bean.getId());
                maps.put("is_main", "0");
                maps.put("is_liked", is_liked);
                maps.put("report_content", bean.getTitle());
                msg.obj = maps;
                pop_handler.sendMessage(msg);
            }
        });

        // The reply block is rebuilt from scratch on each bind, because a recycled row may still
        // hold another comment's replies.
        if (bean.getReplyList() != null && bean.getReplyList().size() > 0) {
            holder.post_content_liearlayout.removeAllViews();
            Util.setVisibility(holder.post_content_liearlayout, View.VISIBLE);
            Util.setVisibility(holder.detial_content_divider, View.VISIBLE);
            addAllReply(holder.post_content_liearlayout, bean);
        } else {
            Util.setVisibility(holder.post_content_liearlayout, View.GONE);
            Util.setVisibility(holder.detial_content_divider, View.GONE);
        }

        // Giving the avatar its own listener makes it clickable, so a tap on it is consumed there
        // and does not open the detail screen through the row listener below.
        holder.detail_head_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Tapping anywhere else on the row opens the post detail screen for this comment's id.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getId());
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModHotLineStyle1Detail2", null), "", "", bundle);
            }
        });
        return convertView;
    }

    // Builds a new looping animation of three frames at 500 ms each, a 1.5 s cycle, and starts it
    // on the given icon.
    public void startAnim(ImageView img) {
        AnimationDrawable animation = new AnimationDrawable();
        int[] res = {R.drawable.audio_player_one_icon,
                R.drawable.audio_player_two_icon,
                R.drawable.audio_player_three_icon};
        for (int i = 0; i < res.length; i++) {
            animation.addFrame(mContext.getResources().getDrawable(res[i]), 500);
        }
        animation.setOneShot(false);
        img.setImageDrawable(animation);
        animation.start();
    }

    // Toggles the flag for the tapped row and tells record_handler what to do. Code 2 pauses the
    // current clip. Code 1 plays the clip when no other row was last toggled. Code 0 plays it
    // after switching from another row. Rows without a flag are ignored.
    private void playAudio(HotLineVideoBean vbean, View view, int position) {
        HotLineAudioPlayBean audiobean;
        if (states.size() > position) {
            audiobean = states.get(position);
        } else {
            audiobean = null;
        }
        if (audiobean != null) {
            if (audiobean.isPlay_state()) {
                audiobean.setPlay_state(false);
                record_handler.sendEmptyMessage(2);
            } else {
                // Before starting a clip, AudioService is sent an intent with state "pause" and
                // mode "live".
                audiobean.setPlay_state(true);
                Intent intent = new Intent(mContext, AudioService.class);
                intent.putExtra("state", "pause");
                intent.putExtra("mode", "live");
                mContext.startService(intent);
                // Switching rows: if row 0 was last toggled and row 2 is tapped, row 0's flag is
                // cleared and code 0 is sent with the source in obj and 2 in arg1. Tapping the
                // same row again, or the first tap ever, sends code 1.
                if (play_position != position && play_position > -1) {
                    states.get(play_position).setPlay_state(false);
                    Message msg0 = new Message();
                    msg0.what = 0;
                    msg0.obj = vbean.getSource();
                    msg0.arg1 = position;
                    record_handler.sendMessage(msg0);
                } else {
                    Message msg1 = new Message();
                    msg1.what = 1;
                    msg1.obj = vbean.getSource();
                    msg1.arg1 = position;
                    record_handler.sendMessage(msg1);
                }
            }
            // play_position is updated on pause too, and the redraw makes the row icons follow the
            // new flags.
            play_position = position;
            notifyDataSetChanged();
        }
    }

    // Turns each reply into one TextView of the form name, optional "回复" plus target name, ": "
    // and content. Only the content part acts on taps; the name spans are clickable but do
    // nothing.
    private void addAllReply(LinearLayout replyLayout, final HotLineDetailsCommentBean bean) {
        ArrayList<HotLineReplyBean> replyList = bean.getReplyList();
        if (replyList != null && replyList.size() > 0) {
            for (int i = 0; i < replyList.size(); i++) {
                TextView replyTv = Util.getNewTextView(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, Util.toDip(4));
                replyTv.setLayoutParams(params);

                final String reply_name1 = replyList.get(i).getUsername();
                final String reply_name2 = replyList.get(i).getReply_uname();
                final String user_id = replyList.get(i).getUserid();
                final String replyId = replyList.get(i).getId();

                String reply = "";// 回复
                String reply_name1_type = "";// 用户类型
                // "回复" is inserted only when the reply targets another user, so a plain reply
                // reads "Amy: hi".
                if (!TextUtils.isEmpty(reply_name2)) {
                    reply = "回复";
                }
                String content = replyList.get(i).getContent();
                // For "Amy回复Bob: hi", the first name covers 0 to 3, "回复" covers 3 to 5, the target
                // name covers 5 to 8, and the content span runs from 8 to the end, including ": ".
                // reply_name1_type is empty, so it adds nothing to any offset.
                SpannableString ss = new SpannableString(reply_name1 + reply_name1_type + reply + reply_name2 + ": " + content);
                // Both names are drawn in grey, each paired with a ClickableSpan whose underline
                // is turned off.
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#7e7e7e")), 0, reply_name1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                    }
                }, 0, reply_name1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#7e7e7e")), reply_name1.length() + reply_name1_type.length() + reply.length(), reply_name1.length() + reply_name1_type.length() + reply.length() + reply_name2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                    }
                }, reply_name1.length() + reply_name1_type.length() + reply.length(), reply_name1.length() + reply_name1_type.length() + reply.length() + reply_name2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Content tap: a user with no token is sent to login. The poster of the reply gets
                // showAlert. Anyone else opens the detail screen set to answer that reply.
                ss.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                            HotLineUtil.goLogin(mContext, sign);
                        } else {
                            if (Variable.SETTING_USER_ID.equals(user_id)) {
                                showAlert(bean, reply_name1, replyId);
                            } else {
                                goHotLinePostDetail(bean.getId(), reply_name1, replyId);
                            }
                        }
                    }
                }, reply_name1.length() + reply_name1_type.length() + reply.length() + reply_name2.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The content part, separator included, is drawn dark grey over the same range as
                // its ClickableSpan.
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), reply_name1.length() + reply_name1_type.length() + reply.length() + reply_name2.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                replyTv.setHighlightColor(Color.TRANSPARENT); // 重要：设置文字点击事件后，按下的背景。这里将其改为透明。
                replyTv.setText(ss);
                // LinkMovementMethod is what makes the ClickableSpans receive taps inside the
                // TextView.
                replyTv.setMovementMethod(LinkMovementMethod.getInstance());
                replyLayout.addView(replyTv);
            }
            // When the total comment count is above 3, a "view all" line with that count is
            // appended under the replies.
            if (!TextUtils.isEmpty(bean.getComment_num()) && Integer.parseInt(bean.getComment_num()) > 3) {
                addMoreReplyLayout(replyLayout, bean.getComment_num());
            }
        }
    }

    // Opens the post detail screen with content_reply_other set, plus the name and id of the reply
    // being answered.
    private void goHotLinePostDetail(String id, String reply_name1, String replyId) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putBoolean("content_reply_other", true);
        bundle.putString("username", reply_name1);
        bundle.putString("reply_id", replyId);
        Go2Util.goTo(mContext, Go2Util.join(sign, "ModHotLineStyle1Detail2", null), "", "", bundle);
    }

    // Appends a right-aligned 12 sp line showing the total reply count in blue, built through
    // Html.fromHtml.
    private void addMoreReplyLayout(LinearLayout replyLayout, final String total) {
        TextView tv = Util.getNewTextView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, Util.toDip(6));
        tv.setLayoutParams(params);
        tv.setGravity(Gravity.RIGHT);
        tv.setTextSize(12);
        tv.setText(Html.fromHtml("<font color=\"#0aa1df\">查看全部" + total + "条回复</font>"));
        replyLayout.addView(tv);
    }

    /**
     * 删除post评论
     */
    public void detelePostComment(final Context mContext, String post_id, String id) {
        // The post id and comment id are appended as query parameters to the configured delete
        // endpoint.
        String url = ConfigureUtils.getUrl(api_data, "ghl_post_delete_comment") + "&post_id=" + post_id + "&id=" + id;
        DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String data) {
                // Responses that ValidateHelper rejects end here, with no message sent.
                if (ValidateHelper.isHogeValidData(mContext, data)) {

                } else {
                    return;
                }

                // Only a body containing "error" is parsed. After parsing, code 4 is sent and the
                // list redrawn whatever the error value, while the success toast appears only when
                // error is "0".
                if (!TextUtils.isEmpty(data) && data.contains("error")) {
                    try {
                        JSONObject obj = new JSONObject(data);
                        String error = JsonUtil.parseJsonBykey(obj, "error");
                        String msg2 = JsonUtil.parseJsonBykey(obj, "message");

                        if (error.equals("0")) {
                            CustomToast.showToast(mContext, msg2, CustomToast.SUCCESSS);
                        }
                        Message msg = new Message();
                        msg.what = 4;
                        record_handler.sendMessage(msg);
                        notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The context passed in is cast to Activity for the failure message, so it must be
                // an Activity.
                ValidateHelper.showFailureError((Activity) mContext, error);
            }
        });
    }

    /**
     * 弹出框
     */
    private void showAlert(final HotLineDetailsCommentBean bean, final String reply_name1, final String id) {
        // With CAN_DELETE_MY_COMMENT equal to "1", the user chooses between replying and deleting;
        // otherwise a tap goes straight to replying.
        if (TextUtils.equals("1", HotLineConstants.CAN_DELETE_MY_COMMENT)) {
            MMAlert.showAlert(mContext, null,
                    mContext.getResources().getStringArray(R.array.select_statu_item), null, new MMAlert.OnAlertSelectId() {

                        @Override
                        public void onClick(int whichButton) {
                            // Item 0 of select_statu_item replies through the detail screen. Item
                            // 1 asks for confirmation before calling detelePostComment with the
                            // comment's id and the reply id.
                            switch (whichButton) {
                                case 0: {
                                    goHotLinePostDetail(bean.getId(), reply_name1, id);
                                }
                                break;
                                case 1: {
                                    MMAlert.showAlert(mContext, null, "确定删除该评论?", "提示", null, null, new MMAlert.OnDialogClick() {
                                        @Override
                                        public void onOkListener(String content) {
                                            detelePostComment(mContext, bean.getId(), id);
                                        }

                                        @Override
                                        public void onClickPreListener(EditText et) {
                                        }

                                        @Override
                                        public void onCancelListener(EditText et) {
                                        }
                                    }, true);

                                }
                                break;
                            }
                        }
                    });
        } else {
            goHotLinePostDetail(bean.getId(), reply_name1, id);
        }
    }
}
