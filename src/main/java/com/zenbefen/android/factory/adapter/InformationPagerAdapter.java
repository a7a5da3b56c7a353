/*
 * Feeds a ViewPager one fragment per position from a private copy of the given list. setList
 * replaces the copy and redraws, and getItemPosition tells the pager where each old fragment now
 * sits.
 */
package com.zenbefen.android.factory.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** A page per module tab, each the module's screen; setList swaps the pages. */
public class InformationPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> list = new ArrayList<Fragment>();

    public InformationPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        // Copying means later changes to the caller's list have no effect until setList is called.
        this.list = new ArrayList<Fragment>(list);
    }

    public void setList(List<Fragment> list) {
        this.list = new ArrayList<Fragment>(list);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // A fragment no longer in the list gets POSITION_NONE, so the pager drops it after
        // notifyDataSetChanged; a kept one moves to its new index.
        int position = list.indexOf(object);
        return position < 0 ? POSITION_NONE : position;
    }
}
