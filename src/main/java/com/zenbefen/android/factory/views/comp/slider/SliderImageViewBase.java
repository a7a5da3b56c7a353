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

    private final ViewPager pager;
    private final TextView titleView;
    private List<String> titles = new ArrayList<>();
    private List<?> headItems;
    private int width = LayoutParams.MATCH_PARENT;
    private int height = LayoutParams.WRAP_CONTENT;
    private int pageIndicator;

    public SliderImageViewBase(Context context) {
        super(context);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(-1, -1));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setBackgroundColor(0x88000000);
        titleView.setPadding(16, 8, 16, 8);
        titleView.setSingleLine(true);
        addView(titleView, new LayoutParams(-1, -2, Gravity.BOTTOM));
    }

    public void setAttr(Context context, Map<String, String> module_data, int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setPageIndicator(int pageIndicator) {
        this.pageIndicator = pageIndicator;
    }

    public void setTitles(List<String> titles) {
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
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(items.get(position));
                return items.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
    }

    /** Shows or hides the title line. */
    public void setShowTitle(boolean show) {
        titleView.setVisibility(show ? VISIBLE : GONE);
    }

    /** A new page. */
    protected SliderImageViewItem newItem(Context context) {
        return new SliderImageViewItem(context);
    }

    /** Sizes the slider and shows the first page's title. */
    public void show(Context context) {
        setLayoutParams(new LinearLayout.LayoutParams(width, height));
        pager.setCurrentItem(pageIndicator);
        showTitle(pageIndicator);
    }

    private void showTitle(int position) {
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        String title = position < titles.size() ? titles.get(position) : "";
        titleView.setText(count > 1 ? title + "  " + (position + 1) + "/" + count : title);
    }
}
