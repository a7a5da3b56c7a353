/*
 * Builds the list row used for history entries on top of BaseItemView. The constructor inflates
 * the content layout and two divider rows, then sets the base class defaults. setImageSize stores
 * the thumbnail size, and resetView applies it to the holder's index_layout. setListener builds
 * the route parameters from the bound item and calls Go2Util.goTo at once.
 */
package com.zenbefen.android.factory.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

import java.util.HashMap;
import java.util.Map;

public class ItemViewHistory extends BaseItemView {


    public static ItemViewHistory getInstance(Context context) {
        return new ItemViewHistory(context);
    }

    @SuppressLint("InflateParams")
    private void init() {
        // Inflating with a null root drops the XML root's layout params, which is why the lint
        // warning is suppressed. Children are added in order: content, grey divider, transparent
        // divider.
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_9, null);
        View line = LayoutInflater.from(context).inflate(
                R.layout.h_line_e0, null);
        this.addView(view);
        this.addView(line);
        View lineTop = LayoutInflater.from(context).inflate(
                R.layout.h_line_transparent, null);
        this.addView(lineTop);
        default_line_color = Variable.DividerColor;
        default_showComment = 0;
    }

    public ItemViewHistory(Context context) {
        super(context);
        init();
    }

    @Override
    public void setImageSize() {
        // These fields are read later by resetView to size the thumbnail container.
        index_pic_width = Util.toDip(86);
        index_pic_height = Util.toDip(69);
    }

    @Override
    public void resetView(ListViewHolder holder, BaseItemView baseView) {
        super.resetView(holder, baseView);
        // Rows without an index_layout are left alone. The cast requires the container to sit in a
        // RelativeLayout, otherwise ClassCastException is thrown.
        if (holder.index_layout != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.index_layout
                    .getLayoutParams();
            layoutParams.width = index_pic_width;
            layoutParams.height = index_pic_height;
            holder.index_layout.setLayoutParams(layoutParams);
        }

    }

    @Override
    protected boolean isReaded() {
        // Always reports the entry as unread to the base class.
        return false;
    }

    @Override
    public void setListener(ListViewHolder holder) {
        // The route carries the item's id, title and content_fromid, joined with its module id.
        // The item's outlink is passed to goTo separately.
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", itemBaseBean.getId());
        map.put("title", itemBaseBean.getTitle());
        map.put("content_fromid", itemBaseBean.getContent_fromid());
        Go2Util.goTo(context, Go2Util.join(itemBaseBean.getModule_id(), "", map), itemBaseBean.getOutlink(), "", null);
    }

}
