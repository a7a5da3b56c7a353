/*
 * Renders the user's own comments (MyCommentBean) with author name, publish date, avatar, the
 * quoted comment being replied to, the comment text and the title of the commented content. Each
 * optional text block is hidden when its source string is empty and shown otherwise.
 * setPreCommentText builds the quoted line with a bold author prefix.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.MyCommentBean;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

public class MyCommentAdapter extends DataListAdapter {
    private Context mContext;

    public MyCommentAdapter(Context context) {
        super();
        mContext = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mycomment_item,
                    null);
            holder.mycomment_avatar = (CircleImageView) convertView
                    .findViewById(R.id.mycomment_avatar);
            holder.mycomment_item_name = (TextView) convertView
                    .findViewById(R.id.mycomment_item_name);
            holder.mycomment_item_time = (TextView) convertView
                    .findViewById(R.id.mycomment_item_time);
            holder.mycomment_item_pre = (TextView) convertView
                    .findViewById(R.id.mycomment_item_pre);
            holder.mycomment_item_mycomment = (TextView) convertView
                    .findViewById(R.id.mycomment_item_mycomment);
            holder.mycomment_item_orcontant = (TextView) convertView
                    .findViewById(R.id.mycomment_item_orcontant);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MyCommentBean bean = (MyCommentBean) items.get(position);
        if (bean != null) {
            holder.mycomment_item_name.setText(bean.getUsername());
            // pub_time is converted with timestampToLong and then formatted by getRefrshTime with
            // the pattern "yyyy-MM-dd".
            holder.mycomment_item_time.setText(DataConvertUtil.getRefrshTime(DataConvertUtil.timestampToLong(bean.getPub_time()),"yyyy-MM-dd"));
            // The avatar side is 10.67% of the screen width, truncated: 1080 × 0.1067 = 115.2,
            // which gives 115.
            int avatar_w=(int) (Variable.WIDTH*0.1067);
            // The avatar loads only when both the member info and its avatar are present;
            // otherwise the image view is left as it was.
            if(bean.getMember_info()!=null&&bean.getMember_info().getAvatar()!=null) {
                ImageLoaderUtil.loadingImg(mContext,bean.getMember_info().getAvatar().getUrl(),holder.mycomment_avatar,
                        R.drawable.user_icon_info_avatar_default,avatar_w,avatar_w);
            }

            // Visibility is set in both branches, so a recycled row never keeps the state of its
            // previous bean; the same pattern follows for the comment and the title.
            if (TextUtils.isEmpty(bean.getOri_content())){
                holder.mycomment_item_pre.setVisibility(View.GONE);
            }else {
                holder.mycomment_item_pre.setVisibility(View.VISIBLE);
                setPreCommentText(holder.mycomment_item_pre,bean.getOri_username(),bean.getOri_content());
            }

            if (TextUtils.isEmpty(bean.getContent())){
                holder.mycomment_item_mycomment.setVisibility(View.GONE);
            }else {
                holder.mycomment_item_mycomment.setVisibility(View.VISIBLE);
                holder.mycomment_item_mycomment.setText(bean.getContent());
            }

            if (TextUtils.isEmpty(bean.getContent_title())){
                holder.mycomment_item_orcontant.setVisibility(View.GONE);
            }else {
                holder.mycomment_item_orcontant.setVisibility(View.VISIBLE);
                holder.mycomment_item_orcontant.setText(bean.getContent_title());
            }


        }

        return convertView;
    }

    private void setPreCommentText(TextView textview, String name, String contant) {

        // With an empty name the text is just the content, since the ternary then yields an empty
        // prefix.
        if (Util.isEmpty(name)) {
            textview.setText((Util.isEmpty(name) ? "" : name + ":") + contant);
        } else {

            // For name "Ann" and content "hi" the text is "Ann:hi", and the bold span covers 0 to
            // 4, which is "Ann:".
            SpannableString mSpannableString = new SpannableString(name + ":" + contant);
            mSpannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, Util.isEmpty(name) ? 0 : name.length() + 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            textview.setText(mSpannableString);
            // LinkMovementMethod lets any clickable spans in the text react to touches.
            textview.setMovementMethod(LinkMovementMethod.getInstance());

        }

    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    class ViewHolder {
        CircleImageView mycomment_avatar;
        TextView mycomment_item_name;
        TextView mycomment_item_time;
        TextView mycomment_item_pre;
        TextView mycomment_item_mycomment;
        TextView mycomment_item_orcontant;
    }

}
