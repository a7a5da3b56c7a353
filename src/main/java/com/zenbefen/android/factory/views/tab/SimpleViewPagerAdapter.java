package com.zenbefen.android.factory.views.tab;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.TagBean;

import java.util.ArrayList;
import java.util.List;

/** A page per column, each its view. */
public class SimpleViewPagerAdapter extends PagerAdapter {

    /** Told when a page is put into the pager. */
    public interface InstantiateItemListener {
        void instantiateItem(int position, View view);
    }

    private List<View> views = new ArrayList<View>();
    private List<TagBean> tags = new ArrayList<TagBean>();
    private InstantiateItemListener listener;

    public SimpleViewPagerAdapter(List<View> views, List<TagBean> tags) {
        updateViews(views, tags);
    }

    public void setInstantiateItemListener(InstantiateItemListener listener) {
        this.listener = listener;
    }

    public void updateViews(List<View> views, List<TagBean> tags) {
        this.views = views == null ? new ArrayList<View>() : new ArrayList<View>(views);
        this.tags = tags == null ? new ArrayList<TagBean>() : new ArrayList<TagBean>(tags);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return views.size();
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
            listener.instantiateItem(position, view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        int position = views.indexOf(object);
        return position < 0 ? POSITION_NONE : position;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position < tags.size() ? tags.get(position).getName() : "";
    }
}
