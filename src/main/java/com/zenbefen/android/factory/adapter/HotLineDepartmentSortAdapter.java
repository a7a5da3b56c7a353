/*
 * Shows departments grouped by letter, keeping the rows in its own SortModel list instead of the
 * inherited items. SectionIndexer maps each row to the character code of its sort letter, and
 * getView shows the letter only on a group's first row. A tap opens either a sub-department list,
 * with the stored url narrowed by fid, or the department's detail screen, through Go2Util with the
 * module sign.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.HotLineDepartmentBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modhotlinestyle1.R;
import com.zenbefen.android.factory.sort.SortModel;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;

/**
 * The departments sorted by letter. A department with sub-departments (is_last "0") opens their
 * list; any other opens the department's appeals.
 */
public class HotLineDepartmentSortAdapter extends DataListAdapter implements SectionIndexer {

    private final Context mContext;
    private final String sign;
    /**
     * Holds every row; appendData, clearData, getCount and getItem all use this list, while the
     * inherited getItems and getSize still read items, which this class never fills.
     */
    private ArrayList<SortModel> list = new ArrayList<>();
    /** The department list's address, which a sub-department list narrows by fid. */
    private String url;

    public HotLineDepartmentSortAdapter(Context mContext, String sign) {
        this.mContext = mContext;
        this.sign = sign;
    }

    public void getUrl(String url) {
        this.url = url;
    }

    /**
     * Keeps the caller's list itself, so later appendData or clearData calls change that same
     * list.
     */
    public void updateListView(ArrayList<SortModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public void appendData(ArrayList data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        list.clear();
        notifyDataSetChanged();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.hotline_choose_item, null);
        }
        TextView flag = (TextView) convertView.findViewById(R.id.sort_item_flag);
        TextView text = (TextView) convertView.findViewById(R.id.d_item_text);
        final SortModel model = list.get(position);
        // Compares the row with the first row of its letter: with letters A, A, B, position 1 maps
        // to 'A', whose first row is 0, so its flag is hidden, while position 2 maps to 'B' at 2
        // and shows it.
        boolean first = position == getPositionForSection(getSectionForPosition(position));
        flag.setText(model.getSortLetters());
        Util.setVisibility(flag, first ? View.VISIBLE : View.GONE);
        text.setText(model.getBbsBean().getTitle());
        convertView.findViewById(R.id.d_item_ll).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                HotLineDepartmentBean bean = model.getBbsBean();
                Bundle bundle = new Bundle();
                // is_last "0" opens another department screen flagged as a second level, listing
                // the children of this id.
                if ("0".equals(bean.getIs_last())) {
                    bundle.putBoolean("isSecondView", true);
                    // Appends the parent id, e.g. a url ending "?a=1" and id 7 give "?a=1&fid=7".
                    bundle.putString("url", url + "&fid=" + bean.getId());
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ModHotLineStyle1Department", null), "", "", bundle);
                } else {
                    bundle.putString("id", bean.getId());
                    bundle.putString("name", bean.getTitle());
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ModHotLineStyle1DepartmentDetail", null), "", "", bundle);
                }
            }
        });
        return convertView;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /** The first row whose letter is that character, or -1. */
    @Override
    public int getPositionForSection(int section) {
        // Scans from the top, so the first matching row wins; the section is compared with the
        // upper-cased first letter.
        for (int i = 0; i < getCount(); i++) {
            if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is the character code of the first sort letter, e.g. 'A' gives 65.
        return list.get(position).getSortLetters().charAt(0);
    }
}
