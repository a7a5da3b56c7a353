/*
 * Shows a question's comments, one row each with avatar, name, time and text. The adapter keeps
 * its own list, filled from the constructor's list and grown by addAll, which redraws the rows.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.HelpListBean;
import com.zenbefen.android.factory.modhelpstyle1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The comments under a question: the commenter's avatar and name, the time and the text.
 */
public class HelpDetailAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * A private copy, so later changes to the list passed in do not reach the rows; addAll is the
     * only way to add.
     */
    private final List<HelpListBean> items = new ArrayList<HelpListBean>();

    public HelpDetailAdapter(Context context, Map<String, String> module_data, List<HelpListBean> items) {
        // A null list at construction just gives an empty adapter.
        mContext = context;
        if (items != null) {
            this.items.addAll(items);
        }
    }

    /**
     * more must not be null, since ArrayList.addAll throws a NullPointerException on a null
     * collection.
     */
    public void addAll(List<HelpListBean> more) {
        items.addAll(more);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.help_detail_comment_item, parent, false);
        }
        HelpListBean bean = items.get(position);
        // A 36dp square avatar with the default user picture as placeholder.
        ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getMember_avatar(),
                (ImageView) convertView.findViewById(R.id.comment_avatar), R.drawable.help_info_user_avatar, Util.toDip(36), Util.toDip(36));
        ((TextView) convertView.findViewById(R.id.comment_name)).setText(bean.getMember_name());
        ((TextView) convertView.findViewById(R.id.comment_time)).setText(bean.getCreate_time());
        ((TextView) convertView.findViewById(R.id.comment_content)).setText(bean.getTitle());
        return convertView;
    }
}
