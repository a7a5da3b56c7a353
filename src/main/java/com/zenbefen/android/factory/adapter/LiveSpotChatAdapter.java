/*
 * Shows chat messages (CommentBean) in rows that each hold a left and a right message layout, with
 * only one of them visible. The right layout is used when the message's member id equals
 * Variable.SETTING_USER_ID, and the left one otherwise. appendData puts each new batch at the
 * front of the items list and refreshes, while clearData empties the list without refreshing.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;

public class LiveSpotChatAdapter extends DataListAdapter {
    private Context mContext;

    public LiveSpotChatAdapter(Context mContext) {
        super();
        this.mContext = mContext;
    }

    @Override
    public void appendData(ArrayList data) {
        // The batch keeps its own order ahead of the existing rows: with items [C, D] and data [A,
        // B], the result is [A, B, C, D], and every old row's position shifts by the batch size.
        items.addAll(0, data);
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        // No notifyDataSetChanged here, so the list view redraws only when the next appendData or
        // another refresh happens.
        items.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.livespot_detail_chat_message_list_item, null);
            /***************左边头像item*********************/
            holder.item_left_layout = (RelativeLayout) convertView.findViewById(R.id.item_left_layout);
            holder.item_left_header = (CircleImageView) convertView.findViewById(R.id.item_left_header);
            holder.item_left_name = (TextView) convertView.findViewById(R.id.item_left_name);
            holder.item_left_message = (TextView) convertView.findViewById(R.id.item_left_message);

            /***************右边头像item*********************/
            holder.item_right_layout = (RelativeLayout) convertView.findViewById(R.id.item_right_layout);
            holder.item_right_header = (CircleImageView) convertView.findViewById(R.id.item_right_header);
            holder.item_right_name = (TextView) convertView.findViewById(R.id.item_right_name);
            holder.item_right_message = (TextView) convertView.findViewById(R.id.item_right_message);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The cast requires that every entry in items is a CommentBean.
        CommentBean bean = (CommentBean) items.get(position);
        String name;
        // An empty or null nickname falls back to the user name, which is shown as is, even if it
        // is empty.
        if (TextUtils.isEmpty(bean.getNickName())) {
            name = bean.getUserName();
        } else {
            name = bean.getNickName();
        }
        String content = bean.getContent();
        // The avatar URL is requested at Util.toDip(35) by Util.toDip(35), matching the small
        // circular header.
        String imageUrl = Util.getImageUrlByWidthHeight(bean.getAvatar(), Util.toDip(35), Util.toDip(35));
        if (bean != null) {
            // equals is called on the member id, so each bean needs a non-null member id.
            if (bean.getMemberId().equals(Variable.SETTING_USER_ID)) {
                // Both layouts get their visibility set on every bind, because a recycled row may
                // have shown the other side before.
                holder.item_left_layout.setVisibility(View.GONE);
                holder.item_right_layout.setVisibility(View.VISIBLE);
                holder.item_right_name.setText(name);
                holder.item_right_message.setText(content);
                ImageLoaderUtil.loadingImgWithOutAnim(mContext, imageUrl, holder.item_right_header, R.drawable.info_user_avatar2);
            } else {
                holder.item_right_layout.setVisibility(View.GONE);
                holder.item_left_layout.setVisibility(View.VISIBLE);
                holder.item_left_name.setText(name);
                holder.item_left_message.setText(content);
                ImageLoaderUtil.loadingImgWithOutAnim(mContext, imageUrl, holder.item_left_header, R.drawable.info_user_avatar2);


            }
        }
        return convertView;
    }

    /**
     * Both message layouts are cached together, since every inflated row contains both of them.
     */
    static class ViewHolder {
        //左边信息
        RelativeLayout item_left_layout;
        CircleImageView item_left_header;
        TextView item_left_name;
        TextView item_left_message;

        //右边信息
        RelativeLayout item_right_layout;
        CircleImageView item_right_header;
        TextView item_right_name;
        TextView item_right_message;
    }
}
