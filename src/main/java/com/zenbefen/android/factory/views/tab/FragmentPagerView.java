/*
 * Fills the SimplePagerView pager with fragments instead of views: setViews gives the pager an
 * adapter over the list, then shows the column bar.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenbefen.android.factory.actionbar.HogeActionBar;

import java.util.List;
import java.util.Map;

/**
 * Pages of fragments under a column bar.
 */
public class FragmentPagerView extends SimplePagerView {

    public FragmentPagerView(Context context, int layoutId, Map<String, String> module_data, HogeActionBar actionBar) {
        super(context, layoutId, module_data, actionBar);
    }

    public void setViews(final List<Fragment> fragments, FragmentManager manager) {
        // Keeps every page alive. With 5 fragments the limit is 5, and with none it stays 1.
        mViewPager.setOffscreenPageLimit(Math.max(1, fragments.size()));
        mViewPager.setAdapter(new FragmentPagerAdapter(manager) {
            @Override
            public Fragment getItem(int position) {
                // The adapter reads the caller's list, so changing that list later changes the
                // pages.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        mCompColumnBarBase.showColunmBar();
    }
}
