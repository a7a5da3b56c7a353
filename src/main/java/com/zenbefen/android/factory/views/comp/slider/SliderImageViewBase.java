/*
 * Shows an image slider: a ViewPager fills the frame and a single-line title bar lies over its
 * bottom edge. setImages builds every page up front, has the callback fill each one, and hands the
 * finished list to an adapter that only attaches and detaches those same views. Selecting a page,
 * by a swipe or by the automatic turn, rewrites the title bar with that page's title and, when
 * there are two or more pages, its number. show applies the stored size and opens the
 * pageIndicator page, so it should follow setImages. setPageStart and setPageStop start and stop a
 * self-reposting runnable that turns to the next page every TURN_DELAY milliseconds.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The image slider: pages of pictures that a finger turns, the current page's title and its
 * number below them.
 */
public class SliderImageViewBase extends FrameLayout {

    /**
     * Fills the whole frame; its pages come only from setImages.
     */
    private final ViewPager pager;
    /**
     * Added after the pager, so it draws on top of the pages.
     */
    private final TextView titleView;
    /**
     * Indexed by page position; a page with no entry gets an empty title.
     */
    private List<String> titles = new ArrayList<>();
    private List<?> headItems;
    /**
     * Applied only when show runs; setAttr replaces this and height.
     */
    private int width = LayoutParams.MATCH_PARENT;
    private int height = LayoutParams.WRAP_CONTENT;
    /**
     * The page that show opens and titles first.
     */
    private int pageIndicator;

    public SliderImageViewBase(Context context) {
        super(context);
        pager = new ViewPager(context);
        // -1, -1 is MATCH_PARENT in both directions.
        addView(pager, new LayoutParams(-1, -1));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setBackgroundColor(0x88000000);
        titleView.setPadding(16, 8, 16, 8);
        titleView.setSingleLine(true);
        // -1, -2 is full width and content height, pinned to the bottom by the gravity.
        addView(titleView, new LayoutParams(-1, -2, Gravity.BOTTOM));
    }

    /**
     * Only the size is kept; context and module_data are not read here.
     */
    public void setAttr(Context context, Map<String, String> module_data, int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setPageIndicator(int pageIndicator) {
        this.pageIndicator = pageIndicator;
    }

    public void setTitles(List<String> titles) {
        // Null becomes an empty list, so showTitle's size check always has a list to read.
        this.titles = titles == null ? new ArrayList<String>() : titles;
    }

    public void setHeadItems(List<?> headItems) {
        this.headItems = headItems;
    }

    public List<?> getHeadItems() {
        return headItems;
    }

    /** Makes the pages; the callback fills each one. */
    public void setImages(final int count, final LoadImageCallback callback) {
        // Pages are made once here; the adapter never creates a new view, it only re-attaches
        // these. For count 3 the callback runs for 0, 1 and 2 in that order, before any adapter
        // exists.
        final List<SliderImageViewItem> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            SliderImageViewItem item = newItem(getContext());
            callback.loadImage(i, item);
            items.add(item);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself, so the view is its own key.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // destroyItem removes the page first, so the same view can be added again later.
                container.addView(items.get(position));
                return items.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Fires for swipes and for the automatic turns alike, so the title always follows the
        // visible page.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
    }

    /** A new page. */
    protected SliderImageViewItem newItem(Context context) {
        return new SliderImageViewItem(context);
    }

    /** Sizes the slider and shows the first page's title. */
    public void show(Context context) {
        // Params a parent already set keep their type; only the two sizes change.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            // a list's header needs a list's params; any other parent takes these as they are
            params = new android.widget.AbsListView.LayoutParams(width, height);
        }
        params.width = width;
        params.height = height;
        setLayoutParams(params);
        // With three pages titled A, B, C and pageIndicator 0, the pager opens A and the bar reads
        // "A  1/3".
        pager.setCurrentItem(pageIndicator);
        showTitle(pageIndicator);
    }

    private void showTitle(int position) {
        // With no adapter the count is 0, so only the bare title is shown.
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        String title = position < titles.size() ? titles.get(position) : "";
        // A single page shows only its title; with several, position 1 of 4 reads "title  2/4".
        titleView.setText(count > 1 ? title + "  " + (position + 1) + "/" + count : title);
    }

    /**
     * Set together with the title bar's visibility by setShowTitle.
     */
    private boolean showTitle = true;
    private List<?> sliderData = new ArrayList<>();
    private boolean turning;
    /**
     * Reposts itself after every turn. It stops once turning is false or there are fewer than two
     * pages. The modulo wraps from the last page to the first: with 3 pages, from position 2 it
     * goes to (2 + 1) % 3 = 0.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
            if (turning && count > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
                // The next turn is scheduled only while the check above holds, so a single false
                // check ends the chain.
                postDelayed(this, TURN_DELAY);
            }
        }
    };
    /** How long a slide shows before the next, while the slider turns by itself. */
    private static final long TURN_DELAY = 4000;

    /** Whether the slides' titles show. */
    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        // GONE also frees the bar's space in the layout.
        titleView.setVisibility(showTitle ? VISIBLE : GONE);
    }

    /** The slides: the contents first, then the ads; their titles show under them. */
    public void setSliderData(List<? extends com.zenbefen.android.factory.bean.ItemBaseBean> data,
                              List<? extends com.zenbefen.android.factory.bean.ItemBaseBean> ads) {
        // Contents come before ads, so title i belongs to entry i of this combined list.
        List<com.zenbefen.android.factory.bean.ItemBaseBean> all = new ArrayList<>();
        all.addAll(data);
        all.addAll(ads);
        sliderData = all;
        List<String> titles = new ArrayList<>();
        for (com.zenbefen.android.factory.bean.ItemBaseBean bean : all) {
            titles.add(bean.getTitle());
        }
        setTitles(titles);
    }

    public List getSliderData() {
        return sliderData;
    }

    public ViewPager getPager() {
        return pager;
    }

    public int getCurrentPos() {
        return pager.getCurrentItem();
    }

    /** The slider turns by itself while its screen shows. */
    public void setPageStart(Context context) {
        // The guard keeps a second call from starting a second chain, which would turn pages twice
        // as fast.
        if (!turning) {
            turning = true;
            postDelayed(turn, TURN_DELAY);
        }
    }

    public void setPageStop() {
        turning = false;
        // Dropping the pending post means a later setPageStart cannot leave two chains running.
        removeCallbacks(turn);
    }

    public void destoryView() {
        // Tearing down only ends the automatic turning.
        setPageStop();
    }
}
