/*
 * Lists searched words, one text row each, and a tap hands the row's word to
 * ModSearchStyle1Fragment.goSearchList. The caller fills it with clearList and appendData, and
 * each of these redraws the list at once.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbefen.android.factory.ModSearchStyle1Fragment;
import com.zenbefen.android.factory.bean.SearchHistoryBean;
import com.zenbefen.android.factory.modsearchstyle1.R;

import java.util.ArrayList;
import java.util.List;

/** The words searched before; a tap searches the word again. */
public class SearchHistoryAdapter extends BaseAdapter {
    private final Context mContext;
    private final ModSearchStyle1Fragment mSearchFragment;
    /**
     * Rows stay in the order they were appended; appending does not drop duplicates, so a word
     * added twice shows twice.
     */
    private final List<SearchHistoryBean> items = new ArrayList<SearchHistoryBean>();

    public SearchHistoryAdapter(Context context, ModSearchStyle1Fragment fragment) {
        mContext = context;
        mSearchFragment = fragment;
    }

    public void clearList() {
        items.clear();
        notifyDataSetChanged();
    }

    public void appendData(List<SearchHistoryBean> list) {
        // A null list makes addAll throw NullPointerException.
        items.addAll(list);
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
        // The id is just the position, so it does not follow a word when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.search_history_list_item, null);
        }
        final SearchHistoryBean bean = items.get(position);
        ((TextView) convertView.findViewById(R.id.search_history_list_item_title)).setText(bean.getTitle());
        // The listener is set on every bind because a recycled row may have shown another word;
        // bean is captured final, so the click searches the word shown now.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchFragment.goSearchList(bean.getTitle());
            }
        });
        return convertView;
    }
}
