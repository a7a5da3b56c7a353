/*
 * Adds two things to MyPagerAdapter: page titles taken from the tags, and a hook called as each
 * page's view goes into the pager. updateViews swaps the views and tags. Because every position
 * reports POSITION_NONE, the pager then rebuilds all its pages.
 */
package com.zenbefen.android.factory.views.tab;

import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.adapter.MyPagerAdapter;
import com.zenbefen.android.factory.bean.TagBean;

import java.util.List;

/**
 * Pages of plain views, one per tag, titled by the tag; the pages can be replaced.
 */
public class SimpleViewPagerAdapter extends MyPagerAdapter {

    /** Told when a page's view is put into the pager. */
    public interface InstantiateItemListener {
        void instantiateItem(View view, int position);
    }

    private List<TagBean> tags;
    private InstantiateItemListener listener;

    public SimpleViewPagerAdapter(List<View> views, List<TagBean> tags) {
        super(views);
        this.tags = tags;
    }

    public void setInstantiateItemListener(InstantiateItemListener listener) {
        this.listener = listener;
    }

    public void updateViews(List<View> views, List<TagBean> tags) {
        // Both lists are kept as given, not copied, so later changes to them reach the pager at
        // its next update.
        this.views = views;
        this.tags = tags;
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object view = super.instantiateItem(container, position);
        // The listener gets the object the base class returned, cast to View.
        if (listener != null) {
            listener.instantiateItem((View) view, position);
        }
        return view;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null tag list, or a position past its end, gives an empty title.
        return tags == null || position >= tags.size() ? "" : tags.get(position).getTitle();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
