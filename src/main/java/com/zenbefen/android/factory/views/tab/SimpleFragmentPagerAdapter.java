/*
 * Pager adapter over copies of a fragment list and its column tags. updateViews replaces both and
 * tells the pager, and getItemPosition decides which existing pages the pager rebuilds.
 */
package com.zenbefen.android.factory.views.tab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zenbefen.android.factory.bean.TagBean;

import java.util.ArrayList;
import java.util.List;

/** A page per column, each its fragment; after the columns change the pages are made again. */
public class SimpleFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments = new ArrayList<Fragment>();
    private List<TagBean> tags = new ArrayList<TagBean>();
    private boolean openColumnSort;

    public SimpleFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<TagBean> tags) {
        super(fm);
        updateViews(fragments, tags);
    }

    /** With the column sort on, the pages follow every change of the columns. */
    public void openColumnSort(boolean openColumnSort) {
        this.openColumnSort = openColumnSort;
    }

    public void updateViews(List<Fragment> fragments, List<TagBean> tags) {
        this.fragments = new ArrayList<Fragment>(fragments);
        // Both lists are copied, so later changes to the caller's lists reach the pager only
        // through updateViews. A null tag list becomes empty.
        this.tags = tags == null ? new ArrayList<TagBean>() : new ArrayList<TagBean>(tags);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // There may be fewer tags than fragments, and a page past the last tag gets an empty
        // title.
        return position < tags.size() ? tags.get(position).getName() : "";
    }

    @Override
    public int getItemPosition(Object object) {
        int position = fragments.indexOf(object);
        // POSITION_NONE makes the pager drop and remake the page. With the sort on this happens
        // every time; otherwise only for a fragment no longer in the list. For example, with the
        // sort off, a fragment moved from index 2 to 0 keeps its page, now at 0.
        return position < 0 || openColumnSort ? POSITION_NONE : position;
    }
}
