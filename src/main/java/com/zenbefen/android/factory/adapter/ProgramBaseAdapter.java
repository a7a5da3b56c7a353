/*
 * Holds the state shared by the program schedule adapters: the PlayBean list, the selected index,
 * an inflater and a theme color taken from the module data. Subclasses must call initDate from
 * their constructor before the adapter is used, and must supply getView. setSelectedItem is how a
 * caller moves the highlight, which redraws the list.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.constants.LiveUtil;
import com.zenbefen.android.factory.player.bean.PlayBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProgramBaseAdapter extends DataListAdapter {
    protected Context context;
    protected ArrayList<PlayBean> list;
    /**
     * -1 means nothing is selected. getCurrentProgram must not be called until a valid index has
     * been set, because list.get(-1) throws.
     */
    protected int selectedItem = -1;
    protected LayoutInflater mInflater;
    protected int themeColor;


    /**
     * Must run before the count, item or view methods, because they use list and mInflater.
     * themeColor is resolved here from module_data through LiveUtil.
     */
    protected void initDate(Context context, ArrayList<PlayBean> list, Map<String, String> module_data) {
        this.list = list;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        themeColor = LiveUtil.ColorSchemeMainColor(module_data);
    }

    @Override
    public List getItems() {
        // Returns the program list instead of the inherited items, so code using the base adapter
        // sees the same data this adapter draws.
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
        // Also mirrors the index into the inherited selected field, then redraws so the old and
        // new rows change style.
        selected = selectedItem;
        notifyDataSetChanged();
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    public PlayBean getCurrentProgram() {
        return list.get(selectedItem);
    }

    public ArrayList<PlayBean> getProgramData() {
        return list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        // Returns no view. Each concrete subclass provides its own rows.
        return null;
    }

    /**
     * Each subclass fills only the fields its layout has: the classic style uses the line and
     * icon, and the boxed style uses the living label and the layout.
     */
    protected static class ViewHolder {
        TextView mIsLiving;
        TextView mName;
        TextView mTime;
        ImageView mRightImg;
        View mLine;
        LinearLayout mListItemLayout;
    }

}
