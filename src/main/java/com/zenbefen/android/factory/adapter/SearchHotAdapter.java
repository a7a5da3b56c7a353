/*
 * Lists hot search terms. Each row shows a numbered rank badge and the term's name, and tapping a
 * row runs goSearchList on the owning search fragment with that name. Rows are recycled through a
 * tagged ViewHolder, and all of them share one fixed size: half the screen width by Util.toDip(35)
 * tall.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zenbefen.android.factory.ModSearchStyle1Fragment;
import com.zenbefen.android.factory.bean.SearchHotBean;
import com.zenbefen.android.factory.modsearchstyle1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

public class SearchHotAdapter extends DataListAdapter {
    private Context mContext;
    private AbsListView.LayoutParams itempar;
    private ModSearchStyle1Fragment mSearchFragment;

    public SearchHotAdapter(Context context, ModSearchStyle1Fragment fragment) {
        mContext = context;
        mSearchFragment = fragment;
        // A single LayoutParams object is built once and applied to every row.
        itempar = new AbsListView.LayoutParams(Variable.WIDTH / 2, Util.toDip(35));

    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        final ViewHolder holder;
        // A new row is inflated and tagged only when there is no view to recycle. Otherwise the
        // tagged holder is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.search_history_hot_item, null);
            holder.search_history_hot_item_index = (TextView) convertView.findViewById( R.id.search_history_hot_item_index);
            holder.search_history_hot_item_title = (TextView) convertView.findViewById( R.id.search_history_hot_item_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SearchHotBean bean = (SearchHotBean) items.get(position);
        // When the bean is null, a recycled row keeps its earlier text, badge and click listener.
        if (bean != null) {
            holder.search_history_hot_item_title.setText(bean.getName());
            setIndexBg(bean.getIndex(), holder.search_history_hot_item_index);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSearchFragment.goSearchList(bean.getName());
                }
            });
        }
        // Applied on every call, including null beans, so every row gets the same width and
        // height.
        convertView.setLayoutParams(itempar);
        return convertView;

    }

    /**
     * Ranks 1, 2 and 3 get their own badge colors, and any other index gets the default. For
     * example, index 5 gets the default color and the text "5".
     */
    private void setIndexBg(int index, TextView tv) {
        int color = 0;
        switch (index) {
            case 1:
                color = 0xffff5252;
                break;
            case 2:
                color = 0xffff9100;
                break;
            case 3:
                color = 0xff40c4ff;
                break;
            default:
                color = 0xffd2d2d2;
                break;
        }

        GradientDrawable gd_nor = new GradientDrawable();
        gd_nor.setColor(color);
        // Rounds the badge corners by Util.toDip(4). A new drawable is made on each call, so
        // badges do not share state.
        gd_nor.setCornerRadius(Util.toDip(4));
        tv.setBackgroundDrawable(gd_nor);
        // Appending "" turns the int rank into the badge text.
        tv.setText(index + "");
    }


    class ViewHolder {
        private TextView search_history_hot_item_index;

        private TextView search_history_hot_item_title;

    }
}
