package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.modlistcontainer.R;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.tab.TabSortBaseViewNew;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The column bar of the tab-layout pagers: the columns, and at their right the column sort's
 * button when the module has the sort on; the button opens and closes the sort.
 */
public class CompColumnBarBaseOfTabLayout extends LinearLayout {

    /** The answer of a module's column list: a navigator object, or null with the answer as it is. */
    public interface IColumnNavigatorListener extends CompColumnBarBase.IColumnNavigatorListener {
    }

    private final CompColumnBarBase bar;
    private final ImageView sortLogo;
    private Map<String, String> module_data;
    private HogeActionBar actionBar;
    private TabSortBaseViewNew sortView;
    private TabSortBaseViewNew.ITabSort sortListener;
    private List<TagBean> tagBeans = new ArrayList<TagBean>();
    private List<TagBean> netList = new ArrayList<TagBean>();
    private FinalDb fdb;
    private int sortIndex;

    public CompColumnBarBaseOfTabLayout(Context context, Map<String, String> module_data) {
        super(context);
        this.module_data = module_data;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        bar = new CompColumnBarBase(context, module_data);
        // The columns take all the width left over; the sort button after them is a square as high
        // as the bar.
        addView(bar, new LayoutParams(0, getColumnBarHeight(), 1));
        // The button shares the bar's background, so both sit on the same colour.
        setBackground(bar.getBackground());
        sortLogo = new ImageView(context);
        sortLogo.setImageResource(R.drawable.column_sort_logo);
        sortLogo.setScaleType(ImageView.ScaleType.CENTER);
        sortLogo.setContentDescription(context.getString(R.string.column_sort));
        // The button stays hidden until setColumnSortParams gives the sort something to show.
        sortLogo.setVisibility(GONE);
        sortLogo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // setSortView must have been called before the button can be tapped.
                if (sortView.isOpen()) {
                    closeColumnSort();
                } else {
                    // The sort is filled afresh on every opening, with the lists and database last
                    // given and the uniqueid from the current module_data.
                    sortView.setTagList(tagBeans, netList, fdb, ConfigureUtils.getMultiValue(CompColumnBarBaseOfTabLayout.this.module_data, "uniqueid", ""));
                    // The sort opens at sortIndex from setColumnSortParams, not at the bar's
                    // position, and with no listener. The listener is passed only when it closes.
                    sortView.setTabSortVisibility(true, sortIndex, null);
                    refreshSortLogo();
                }
            }
        });
        addView(sortLogo, new LayoutParams(getColumnBarHeight(), getColumnBarHeight()));
    }

    public void setActionBar(HogeActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void setModuleData(Map<String, String> module_data) {
        // This changes only later reads here, such as the height. The inner bar keeps the map it
        // was built with.
        this.module_data = module_data;
    }

    /** The sort the button opens, laid over the pages by the pager. */
    public void setSortView(TabSortBaseViewNew sortView) {
        this.sortView = sortView;
    }

    public void setPageSelectListener(OnPageSelectListener listener) {
        bar.setPageSelectListener(listener);
    }

    /** Shows the columns (the bar shows when there are any). */
    public void setTagBeans(List<TagBean> tags) {
        ArrayList<TabData> tabs = new ArrayList<TabData>();
        for (TagBean tag : tags) {
            tabs.add(new TabData(tag.getName(), tag));
        }
        // This replaces the columns and shows the bar; after a post, the listener hears the marked
        // column.
        bar.setTagsList(tabs).showColunmBar();
    }

    public void setCurrentIndex(int index) {
        bar.setCurrentIndex(index);
    }

    public void updatePosition(int position) {
        bar.updatePosition(position, false);
    }

    public int getPosition() {
        return bar.getPosition();
    }

    public int getColumnBarHeight() {
        // This uses the same key and default as the inner bar's height, so the two match while
        // module_data is unchanged.
        return Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35));
    }

    public void initNavigatorData(Context context, String apiName, IColumnNavigatorListener listener) {
        bar.initNavigatorData(context, apiName, listener);
    }

    public boolean isOutLinkTag() {
        return bar.isOutLinkTag();
    }

    /** The sort's columns: those shown, all the network gives, the chosen one; shows the button. */
    public void setColumnSortParams(List<TagBean> tagBeans, List<TagBean> netList, int index, FinalDb fdb) {
        this.tagBeans = tagBeans;
        this.netList = netList;
        this.sortIndex = index;
        this.fdb = fdb;
        // Only the button is shown here; the sort reads these values when the button opens it.
        sortLogo.setVisibility(VISIBLE);
    }

    public void setTabSortListener(TabSortBaseViewNew.ITabSort listener) {
        this.sortListener = listener;
    }

    /** The button shows whether the sort is open. */
    public void refreshSortLogo() {
        sortLogo.setSelected(sortView != null && sortView.isOpen());
    }

    /** Whether the action bar goes with the bar (it does unless the bar hid it). */
    public boolean getActionBarVisibility() {
        // This is false only when an action bar exists and neither it nor this bar is visible.
        return actionBar == null || actionBar.getVisibility() == VISIBLE || getVisibility() == VISIBLE;
    }

    /** Closes the sort if it is open, keeping the choice. */
    public void closeColumnSort() {
        if (sortView != null && sortView.isOpen()) {
            // Closing hands the sort the bar's current position and the sort listener.
            sortView.setTabSortVisibility(false, getPosition(), sortListener);
        }
        // The button is refreshed even when the sort was not open.
        refreshSortLogo();
    }
}
