/*
 * Lists sign-up entries, each drawn by a SignUpBaseItem from SignUpItemView1 with its data held in
 * a SignUpViewHolder. Item ids are simply positions.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.SignUpBean;
import com.zenbefen.android.factory.views.signupui.SignUpBaseItem;
import com.zenbefen.android.factory.views.signupui.SignUpItemView1;
import com.zenbefen.android.factory.views.signupui.SignUpViewHolder;

import java.util.ArrayList;

public class SignUpListAdapter extends DataListAdapter {
    private Context mContext;

    public SignUpListAdapter(Context context) {
        this.mContext = context;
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

    /**
     * Adds the new data to the end of the list and refreshes the view at once.
     */
    @Override
    public void appendData(ArrayList data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        // Unlike appendData, this does not call notifyDataSetChanged.
        items.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView不存在时新建条目视图，存在时直接复用
        SignUpBaseItem signUpBaseItem = (SignUpBaseItem) convertView;
        SignUpViewHolder viewHolder;
        // A new item gets its set-up calls once, in this order: initView, setImageSize, then
        // resetView. A recycled item skips them and is only given new data.
        if (convertView == null) {
            viewHolder = new SignUpViewHolder();
            signUpBaseItem = SignUpItemView1.getInstance(mContext);
            signUpBaseItem.initView(viewHolder,signUpBaseItem,null);
            signUpBaseItem.setImageSize();
            signUpBaseItem.resetView(viewHolder,signUpBaseItem);
            // 把viewHolder对象作为tag存储在视图中，方便下次重用
            signUpBaseItem.setTag(viewHolder);
        } else {
            // 通过getTag()取回ViewHolder
            viewHolder = (SignUpViewHolder) signUpBaseItem.getTag();
        }
        // Populate the whole layout with data.
        signUpBaseItem.setData(viewHolder,(SignUpBean)items.get(position));
        return signUpBaseItem;
    }
}
