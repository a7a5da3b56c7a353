/*
 * Binds hotline posts into list rows. Each row shows the user, a department title, the type, the
 * reply status, an avatar, a time, a comment count and one of three media layouts: one large
 * image, up to three thumbnails with a picture count, or a video cover. Avatar, thumbnail and
 * large-image sizes are derived once in the constructor from the screen width. They are written
 * into each row's layout params when the row is first inflated, and the avatar size is applied
 * again on every bind. appendData and clearData both change the backing list and then notify. Taps
 * open the post detail, and the department title opens the department detail when click_depart is
 * true.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.HotLineDataBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.modhotlinestyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HotLineUtil;
import com.zenbefen.android.factory.util.SpannableStringUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.Map;

public class HotLineListAdapter extends DataListAdapter {

    private Context mContext;
    private ArrayList<HotLineDataBean> list = new ArrayList<>();
    private String sign;
    /**
     * When false, the department title still gets a listener, but the listener does nothing.
     */
    private boolean click_depart;

    //头像宽高
    private int avatar_w;
    //三张图的图片宽度和高度
    private int indexpic_w, indexpic_h;
    //一张图的 宽度和高度
    private int index_big_w, index_big_h;
    private Map<String, String> module_data;

    /**
     * Department titles are clickable by default.
     */
    public HotLineListAdapter(Context context, String sign) {
        this(context, sign, true);
    }

    public HotLineListAdapter(Context context, String sign, boolean click_depart) {
        module_data=ConfigureUtils.getModuleData(sign);
        mContext = context;
        this.sign = sign;
        this.click_depart = click_depart;
        // 头像区域宽度以及高度
        avatar_w = (int) ((float) Variable.WIDTH * 0.067);
        // 三张图
        indexpic_h = (Variable.WIDTH - avatar_w - Util.dip2px(40)) / 3;
        // Thumbnails are square. E.g. WIDTH 1080 gives avatar_w = (int)(1080 * 0.067) = 72, and
        // with dip2px(40) = 120 each side is (1080 - 72 - 120) / 3 = 296px.
        indexpic_w = (Variable.WIDTH - avatar_w - Util.dip2px(40)) / 3;

        // 一张图
        index_big_h = (int) ((float) (Variable.WIDTH - avatar_w - Util.dip2px(32)) * 0.6);
        // The large image is 60% as tall as it is wide. With the numbers above and dip2px(32) =
        // 96, the width is 1080 - 72 - 96 = 912 and the height is (int)(912 * 0.6) = 547.
        index_big_w = (Variable.WIDTH - avatar_w - Util.dip2px(32));
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public void appendData(ArrayList list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Sizes and margins do not depend on the bean, so they are set only when a row is first
        // inflated. Recycled rows keep them.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.hotline_view_item,
                    null);
            holder.view_item_layout = (LinearLayout) convertView.findViewById(R.id.view_item_layout);
            holder.view_item_username1 = (TextView) convertView
                    .findViewById(R.id.view_item_username1);
            holder.view_item_username_to = (TextView) convertView.findViewById(R.id.view_item_username_to);
            holder.view_item_username2 = (TextView) convertView
                    .findViewById(R.id.view_item_username2);
            holder.view_item_username_do = (TextView) convertView
                    .findViewById(R.id.view_item_username_do);
            holder.view_item_status = (TextView) convertView
                    .findViewById(R.id.view_item_status);
            holder.view_item_head_img = (CircleImageView) convertView.findViewById(R.id.view_item_head_img);
            holder.view_item_content = (TextView) convertView
                    .findViewById(R.id.view_item_content);
            holder.view_item_1_pics_ll = (LinearLayout) convertView
                    .findViewById(R.id.view_item_1_pics_ll);
            holder.view_item_1_iv1 = (ImageView) convertView
                    .findViewById(R.id.view_item_1_iv1);
            holder.view_item_1_iv2 = (ImageView) convertView
                    .findViewById(R.id.view_item_1_iv2);
            holder.view_item_1_iv3_fl = (FrameLayout) convertView.findViewById(R.id.view_item_1_iv3_fl);
            holder.view_item_1_iv3 = (ImageView) convertView
                    .findViewById(R.id.view_item_1_iv3);
            holder.view_item_iv_num = (TextView) convertView.findViewById(R.id.view_item_iv_num);
            holder.view_item_big_iv_rl = (RelativeLayout) convertView
                    .findViewById(R.id.view_item_big_iv_rl);
            holder.view_item_big_iv = (ImageView) convertView
                    .findViewById(R.id.view_item_big_iv);
            holder.view_item_counts_rl = (RelativeLayout) convertView
                    .findViewById(R.id.view_item_counts_rl);
            holder.view_item_time = (TextView) convertView
                    .findViewById(R.id.view_item_time);
            holder.view_item_comment_img = (ImageView) convertView
                    .findViewById(R.id.view_item_comment_img);
            holder.view_item_comment_tv = (TextView) convertView
                    .findViewById(R.id.view_item_comment_tv);
            holder.view_item_bottom_line = convertView
                    .findViewById(R.id.view_item_bottom_line);
            holder.view_item_video_icon = (ImageView) convertView.findViewById(R.id.view_item_video_icon);

            // The existing layout params are changed in place before the first layout, so no
            // setLayoutParams call is needed.
            holder.view_item_1_iv1.getLayoutParams().height = indexpic_h;
            holder.view_item_1_iv2.getLayoutParams().height = indexpic_h;
            holder.view_item_1_iv3.getLayoutParams().height = indexpic_h;
            holder.view_item_1_iv3_fl.getLayoutParams().height = indexpic_h;
            holder.view_item_1_iv1.getLayoutParams().width = indexpic_w;
            holder.view_item_1_iv2.getLayoutParams().width = indexpic_w;
            holder.view_item_1_iv3.getLayoutParams().width = indexpic_w;
            holder.view_item_1_iv3_fl.getLayoutParams().width = indexpic_w;

            holder.view_item_big_iv.getLayoutParams().height = index_big_h;
            holder.view_item_big_iv_rl.getLayoutParams().height = index_big_h;
            holder.view_item_big_iv.getLayoutParams().width = index_big_w;
            holder.view_item_big_iv_rl.getLayoutParams().width = index_big_w;

            //画布屏幕适配
            int left_margin = avatar_w + Util.dip2px(8);
            // Content, thumbnails, the large image and the counters are indented by the avatar
            // width plus 8dp, so they line up to the right of the avatar column. The casts require
            // these views to sit inside a LinearLayout.
            LinearLayout.LayoutParams p1 = (LinearLayout.LayoutParams) holder.view_item_content.getLayoutParams();
            p1.setMargins(left_margin, 0, 0, 0);
            LinearLayout.LayoutParams p2 = (LinearLayout.LayoutParams) holder.view_item_1_pics_ll.getLayoutParams();
            p2.setMargins(left_margin, Util.dip2px(5), 0, Util.dip2px(5));
            LinearLayout.LayoutParams p3 = (LinearLayout.LayoutParams) holder.view_item_big_iv_rl.getLayoutParams();
            p3.setMargins(left_margin, Util.dip2px(5), 0, Util.dip2px(5));
            LinearLayout.LayoutParams p4 = (LinearLayout.LayoutParams) holder.view_item_counts_rl.getLayoutParams();
            p4.setMargins(left_margin, Util.dip2px(7), 0, Util.dip2px(7));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final HotLineDataBean bean = list.get(position);
        // The added spaces separate the username, the department title and the type, which are set
        // as three separate texts.
        holder.view_item_username1.setText(bean.getUsername() + " ");

        holder.view_item_username2.setText(" " + bean.getForum_title() + " ");
        holder.view_item_username_do.setText(bean.getType_name());
        // The post counts as replied only when is_reply is exactly "1"; TextUtils.equals also
        // handles null.
        final boolean already_reply = TextUtils.equals("1", bean.getIs_reply());
        // The listener is replaced on every bind and checks click_depart only when tapped, so
        // recycled rows need no reset.
        holder.view_item_username2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click_depart) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getForum_id());
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ModHotLineStyle1DepartmentDetail", null), "", "", bundle);
                }
            }
        });
        // Replied posts get grey "已回复" and all others red "未回复"; the colors are opaque ARGB
        // values.
        if (already_reply) {
            holder.view_item_status.setTextColor(0xff9e9e9e);
            holder.view_item_status.setText("已回复");
        } else {
            holder.view_item_status.setTextColor(0xffff0000);
            holder.view_item_status.setText("未回复");
        }

        holder.view_item_time.setText(HotLineUtil.getFormmateTime(bean.getCreate_time()));

        // The avatar size is reapplied on every bind; the default drawable is used by loadImage.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.view_item_head_img.getLayoutParams();
        params.height = avatar_w;
        params.width = avatar_w;
        holder.view_item_head_img.setLayoutParams(params);

        ImageData imageData = bean.getAvatar();
        HotLineUtil.loadImage(mContext, imageData, holder.view_item_head_img, avatar_w, avatar_w, R.drawable.hotline_default_user_2x);

        // A null or empty comment count is shown as "0".
        holder.view_item_comment_tv.setText(TextUtils.isEmpty(bean.getComment_num()) ? "0" : bean.getComment_num());

        boolean hasVideo = TextUtils.equals("1", bean.getIs_have_video());
        // Stays true unless a video cover is shown. It decides whether the title receives the
        // video flag.
        boolean show_video_icon = true;

        // With exactly one image, the large image replaces the thumbnails and hides the video
        // icon. show_video_icon stays true, so the title can still carry the video flag.
        if (bean.getImages() != null && bean.getImages().size() == 1) {
            Util.setVisibility(holder.view_item_1_pics_ll, View.GONE);
            Util.setVisibility(holder.view_item_video_icon, View.GONE);
            // 1张大图
            HotLineUtil.loadImage(mContext, bean.getImages().get(0), holder.view_item_big_iv,
                    index_big_w, index_big_h, 0);
            Util.setVisibility(holder.view_item_big_iv_rl, View.VISIBLE);
        } else {
            Util.setVisibility(holder.view_item_big_iv_rl, View.GONE);
            // With two or more images, the thumbnail strip is used.
            if (bean.getImages() != null && bean.getImages().size() > 0) {
                // 多图
                Util.setVisibility(holder.view_item_1_pics_ll, View.VISIBLE);
                ImageData imagesData;
                ArrayList<ImageData> imagesArray = bean.getImages();
                imagesData = new ImageData();
                // Slot visibility is reset before filling so a recycled row does not keep slots
                // from its previous bean.
                Util.setVisibility(holder.view_item_1_iv1, View.VISIBLE);
                Util.setVisibility(holder.view_item_1_iv2, View.INVISIBLE);
                Util.setVisibility(holder.view_item_1_iv3_fl, View.INVISIBLE);
                imagesData = imagesArray.get(0);
                HotLineUtil.loadImage(mContext, imagesData, holder.view_item_1_iv1,
                        indexpic_w, indexpic_h, 0);
                if (imagesArray.size() > 1) {
                    Util.setVisibility(holder.view_item_1_iv2, View.VISIBLE);
                    Util.setVisibility(holder.view_item_1_iv3_fl, View.INVISIBLE);
                    imagesData = imagesArray.get(1);
                    HotLineUtil.loadImage(mContext, imagesData,
                            holder.view_item_1_iv2, indexpic_w,
                            indexpic_h, 0);
                } else {
                    Util.setVisibility(holder.view_item_1_iv2, View.INVISIBLE);
                }
                // The third slot also shows pics_num followed by 图. Images after the third are not
                // loaded.
                if (imagesArray.size() > 2) {
                    Util.setVisibility(holder.view_item_1_iv3_fl, View.VISIBLE);
                    Util.setVisibility(holder.view_item_1_iv3, View.VISIBLE);
                    Util.setVisibility(holder.view_item_iv_num, View.VISIBLE);
                    holder.view_item_iv_num.setText(bean.getPics_num() + "图");
                    imagesData = imagesArray.get(2);
                    HotLineUtil.loadImage(mContext, imagesData,
                            holder.view_item_1_iv3, indexpic_w,
                            indexpic_h, 0);
                } else {
                    Util.setVisibility(holder.view_item_1_iv3_fl, View.INVISIBLE);
                }
            } else {
                Util.setVisibility(holder.view_item_1_pics_ll, View.GONE);
                // With no images but a video, the cover goes into the large image area with the
                // video icon, and the title's video flag is dropped.
                if (hasVideo) {
                    show_video_icon = false;
                    Util.setVisibility(holder.view_item_video_icon, View.VISIBLE);
                    HotLineUtil.loadImage(mContext, bean.getVideoImg(), holder.view_item_big_iv,
                            index_big_w, index_big_h, 0);
                    Util.setVisibility(holder.view_item_big_iv_rl, View.VISIBLE);
                } else {
                    // A post with neither images nor video hides all media areas.
                    Util.setVisibility(holder.view_item_big_iv_rl, View.GONE);
                }
            }
        }
        // The fifth argument is hasVideo only while show_video_icon is true, so the title is
        // flagged as video only when no video cover is shown.
        SpannableStringUtil.setIdentification(mContext, holder.view_item_content,
                bean.getTitle(), false, show_video_icon ? hasVideo : false, false, false, false);

        convertView.setOnClickListener(new View.OnClickListener() {// 整个小view点击跳到详情页

            @Override
            public void onClick(View v) {
                // The post id is passed under "id" to the detail route built from sign.
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getId());
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModHotLineStyle1Detail1", null), "", "", bundle);
            }
        });
        return convertView;
    }

    /**
     * Child views looked up once per inflated row and reused on every rebind.
     */
    private class ViewHolder {
        public LinearLayout view_item_layout;
        public TextView view_item_username1;
        public TextView view_item_username_to;
        public TextView view_item_username2;
        public TextView view_item_username_do;
        public TextView view_item_status;
        public CircleImageView view_item_head_img;
        public TextView view_item_content;
        // 多张图片
        public LinearLayout view_item_1_pics_ll;
        public ImageView view_item_1_iv1;
        public ImageView view_item_1_iv2;
        public FrameLayout view_item_1_iv3_fl;
        public ImageView view_item_1_iv3;
        public TextView view_item_iv_num;
        // 一张大图
        public RelativeLayout view_item_big_iv_rl;
        public ImageView view_item_big_iv;
        public RelativeLayout view_item_counts_rl;
        public TextView view_item_time;
        public ImageView view_item_comment_img;
        public TextView view_item_comment_tv;
        public View view_item_bottom_line;
        public ImageView view_item_video_icon;
    }

}
