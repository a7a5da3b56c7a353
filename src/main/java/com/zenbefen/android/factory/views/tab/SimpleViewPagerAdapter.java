package com.zenbefen.android.factory.views.tab;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.TagBean;

import java.util.List;

/**
 * Pages of plain views, one per tag, titled by the tag.
 */
public class SimpleViewPagerAdapter extends PagerAdapter {

    /** Told when a page's view is put into the pager. */
    public interface InstantiateItemListener {
        void instantiateItem(View view, int position);
    }

    private List<View> views;
    private List<TagBean> tags;
    private InstantiateItemListener listener;

    public SimpleViewPagerAdapter(List<View> views, List<TagBean> tags) {
        this.views = views;
        this.tags = tags;
    }

    public void setInstantiateItemListener(InstantiateItemListener listener) {
        this.listener = listener;
    }

    public void updateViews(List<View> views, List<TagBean> tags) {
        this.views = views;
        this.tags = tags;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        if (listener != null) {
            listener.instantiateItem(view, position);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tags == null || position >= tags.size() ? "" : tags.get(position).getTitle();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
