/*
 * Feeds SignUpBean records from the inherited items list into a ListView, drawing each one with a
 * SignUpItemView2 row. A row's SignUpViewHolder is kept as the view's tag so recycled rows skip
 * setup.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.SignUpBean;
import com.zenbefen.android.factory.views.signupui.SignUpBaseItem;
import com.zenbefen.android.factory.views.signupui.SignUpItemView2;
import com.zenbefen.android.factory.views.signupui.SignUpViewHolder;

import java.util.ArrayList;

public class MySignUpListAdapter extends DataListAdapter {
    private Context mContext;

    public MySignUpListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // Reads the inherited items list directly, so that list must be non-null before the list
        // view asks for a count.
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
    public void appendData(ArrayList data) {
        // Appending refreshes the list at once. clearData does not, so callers must append or
        // notify afterwards for the empty state to show.
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        items.clear();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        SignUpBaseItem itemView = null;
        SignUpViewHolder holder = null;
        // A new row is set up in this order: initView, setImageSize, resetView. The holder is then
        // stored as the tag so the recycled branch can recover it.
        if (convertView == null) {
            holder = new SignUpViewHolder();
            itemView = SignUpItemView2.getInstance(mContext);
            itemView.initView(holder, itemView, null);
            itemView.setImageSize();
            itemView.resetView(holder, itemView);
            itemView.setTag(holder);
        } else {
            // The cast holds because this adapter only ever returns SignUpBaseItem views.
            itemView = (SignUpBaseItem) convertView;
            holder = (SignUpViewHolder) itemView.getTag();
        }

        // Binding runs on both paths, so a recycled row always shows the record at its new
        // position.
        itemView.setData(holder, (SignUpBean) items.get(position));
        return itemView;

    }

}
