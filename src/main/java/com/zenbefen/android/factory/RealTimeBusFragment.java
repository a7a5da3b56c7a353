/*
 * Real-time bus screen that turns the attrs/gongjiao_column setting into tabs, creates a child
 * fragment for each recognised tag (near, line, station, transfer, favorite), and shows them in a
 * pager below the action bar. After the pages exist it fetches bus images from the gjpic URL and
 * passes them to the line, station and transfer pages. Page changes keep the tab strip in step,
 * record whether the first page is showing so goBack can ignore back presses elsewhere, and call
 * onResume on the pages at positions 2 and 3. onDetach clears the support Fragment's private child
 * fragment manager by reflection.
 */
package com.zenbefen.android.factory;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.RealTimeBusJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.tab.FragmentPagerView;
import com.zenbefen.android.factory.widget.CustomToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title:RealTimeBusFragment</p>
 * <p>Description: 实时公交 </p>
 */
public class RealTimeBusFragment extends BaseSimpleFragment implements ModuleBackEvent {
    private FragmentPagerView dataView;
    /**
     * True only while page 0 is selected; goBack acts only when it is true. It starts true to
     * match the pager's initial first page.
     */
    private boolean isCanScrollToRight = true;
    private String gongjiao_column;
    public static boolean isHasFavor = false;
    private RealTimeBusLineFragment line_fragment;
    private RealTimeBusNearFragment near_fragment;
    private RealTimeBusFavorFragment favor_fragment;
    private RealTimeBusStationFragment station_fragment;
    private RealTimeBusTransferFragment transfer_fragment;
    private ArrayList<NewsBean> gjImages;
    private String hasMapFun;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        RelativeLayout mContentView = (RelativeLayout) inflater.inflate(R.layout.main_layout, null);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        initBaseViews(mContentView);
        mContentView.findViewById(R.id.space).setVisibility(View.GONE);
        dataView = new FragmentPagerView(mContext, R.layout.default_tag_pager_layout, module_data, actionBar);
        dataView.setEnablePager(true);
        dataView.getTagLayout().setShowType(1);
        gongjiao_column = ConfigureUtils.getMultiValue(module_data, "attrs/gongjiao_column", "");
        hasMapFun = ConfigureUtils.getMultiValue(module_data, "attrs/hasMapFun", "0");
        List<TabData> tags = getTags();
        final ArrayList<Fragment> fragments = new ArrayList<>();
        // With no tags the request layout stays visible and the pager gets no pages.
        if (tags.size() > 0) {
            mRequestLayout.setVisibility(View.GONE);
            dataView.getTagLayout().setTags(tags);
            for (TabData tabData : tags) {
                // Only these five tag names create a page, and pages follow the order of entries
                // in gongjiao_column.
                if (tabData.getTag().equals("near")) {
                    near_fragment = new RealTimeBusNearFragment(module_data);
                    // Lets the near page switch the pager to the tab whose tag equals data.
                    // Example: tags line, near, station and data "station" select item 2; data
                    // matching no tag selects item 0, and any exception is swallowed.
                    near_fragment.setOnSelectItem(new RealTimeBusNearFragment.OnSelectItem() {
                        @Override
                        public void onSelect(String data) {
                            try {
                                int intData = 0;
                                int count = tags.size();
                                for (int i = 0; i < count; i++) {
                                    if (TextUtils.equals(data, (CharSequence) tags.get(i).getTag())) {
                                        intData = i;
                                        break;
                                    }
                                }
                                dataView.getViewPager().setCurrentItem(intData);
                            } catch (Exception e) {
                            }
                        }
                    });
                    fragments.add(near_fragment);
                } else if (tabData.getTag().equals("line")) {
                    line_fragment = new RealTimeBusLineFragment(module_data);
                    fragments.add(line_fragment);
                } else if (tabData.getTag().equals("station")) {
                    station_fragment = new RealTimeBusStationFragment(module_data);
                    fragments.add(station_fragment);
                } else if (tabData.getTag().equals("transfer")) {
                    transfer_fragment = new RealTimeBusTransferFragment(module_data);
                    fragments.add(transfer_fragment);
                } else if (tabData.getTag().equals("favorite")) {
                    favor_fragment = new RealTimeBusFavorFragment(module_data);
                    fragments.add(favor_fragment);
                }
            }
            dataView.setViews(fragments, getChildFragmentManager());
        }
        // Index 0 places the pager beneath the layout's other children.
        mContentView.addView(dataView, 0);
        setListeners();
        // Runs after the fragments are created, so the callback can hand them the images.
        getImg();
        return mContentView;
    }

    @Override
    public void onMenuClick(int index, View v) {
        super.onMenuClick(index, v);
        // Also hides the soft keyboard of the view that was clicked.
        Util.hideSoftInput(v);
    }

    private void getImg() {
        // When offline the user only gets a warning toast; no request is made here and nothing
        // retries later.
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, CustomToast.WARM);
        } else {
            String url = ConfigureUtils.getUrl(api_data, "gjpic");
            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String value) {
                    // Only pages created from the tags receive the images; near and favorite pages
                    // are not given them.
                    gjImages = RealTimeBusJsonUtil.getNewsBeanList(fdb, value);
                    if (line_fragment != null) {
                        line_fragment.setGjImages(gjImages);
                    }
                    if (station_fragment != null) {
                        station_fragment.setGjImages(gjImages);
                    }
                    if (transfer_fragment != null) {
                        transfer_fragment.setGjImages(gjImages);
                    }
                }
            }, null);
        }
    }

    private List<TabData> getTags() {
        List<TabData> tagList = new ArrayList<>();
        try {
            // Each entry is "text=tag", and the part after '=' is passed first to TabData. An
            // entry without '=' makes params[1] throw, and the catch then clears the whole list.
            // The default empty setting splits to one empty entry and so yields no tabs.
            String[] keys = gongjiao_column.split(",");
            for (String key : keys) {
                String[] params = key.split("=");
                tagList.add(new TabData(params[1], params[0]));
            }
        } catch (Exception e) {
            tagList.clear();
        }
        return tagList;
    }

    private void setListeners() {
        dataView.getViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                dataView.getTagLayout().updatePosition(arg0, false);
                // Only the first page allows goBack to run; every other page blocks it.
                if (arg0 == 0) {
                    isCanScrollToRight = true;
                } else {
                    isCanScrollToRight = false;
                }
                // The fixed positions match only when the setting lists station third and transfer
                // fourth.
                if (arg0 == 2 && station_fragment != null) {
                    station_fragment.onResume();
                }
                if (arg0 == 3 && transfer_fragment != null) {
                    transfer_fragment.onResume();
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // Moves the tab indicator with the scroll fraction so it tracks the drag.
                dataView.getTagLayout().move(arg0, arg1);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

        });
    }

    @Override
    protected boolean isBelowActionBar() {
        // Tells the base class to lay this screen out below the action bar.
        return true;
    }

    @Override
    public void goBack() {
        if (isCanScrollToRight) {
            super.goBack();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Sets the support Fragment's private mChildFragmentManager field to null after
            // detaching; if the field or access is missing, the checked exception is rethrown
            // unchecked.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
