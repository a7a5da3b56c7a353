package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.factory.util.Go2Util;
import android.text.TextUtils;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A bar of columns (tabs); the selected one is marked. Tapping a column, or setCurrentIndex,
 * selects it and tells the page-select listener.
 */
public class CompColumnBarBase extends HorizontalScrollView {

    /** Draws a column's own view; null keeps the plain title. */
    public interface IColumnBarItem {
        View getItemView(int position, TabData bean);
    }

    private final LinearLayout columns;
    protected Map<String, String> module_data;
    private final List<View> items = new ArrayList<>();
    private IColumnBarItem columnBarItem;
    protected final List<TabData> tabs = new ArrayList<>();

    /** The answer of a module's column list: a navigator object, or null with the answer as it is. */
    public interface IColumnNavigatorListener {
        void success(NavBean navBean, String json);

        void error();
    }
    private OnPageSelectListener pageSelectListener;
    private boolean columnAverage;
    private int position;

    public CompColumnBarBase(Context context, Map<String, String> module_data) {
        this(context, null, module_data);
    }

    /** From a layout (attrs: its id and look). */
    protected CompColumnBarBase(Context context, android.util.AttributeSet attrs, Map<String, String> module_data) {
        super(context, attrs);
        this.module_data = module_data;
        setHorizontalScrollBarEnabled(false);
        // The content fills the viewport, so weighted columns stretch across the full width when
        // there are few of them.
        setFillViewport(true);
        setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/backgroundColor", "#f5f5f5"));
        columns = new LinearLayout(context);
        addView(columns, new LayoutParams(-1, Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35))));
        // The bar stays hidden until showColunmBar, which shows it only when columns exist.
        setVisibility(View.GONE);
    }

    /** Columns share the width equally. */
    public void setColumnAverage(boolean average) {
        columnAverage = average;
    }

    /** Draws each column with the view it gives (its views' selected state follows the mark). */
    public void setColumnBarItem(IColumnBarItem item) {
        columnBarItem = item;
    }

    public void setPageSelectListener(OnPageSelectListener listener) {
        pageSelectListener = listener;
    }

    public void setTags(List<TabData> tags) {
        // The list is copied, so later changes to the caller's list leave the bar alone.
        setTagsList(new ArrayList<>(tags));
    }

    /** The tab strip's look; the plain bar has one. */
    public void setShowType(int type) {
    }

    public CompColumnBarBase setTagsList(ArrayList<TabData> tags) {
        // Every call rebuilds all columns, and IColumnBarItem is asked for each view again.
        columns.removeAllViews();
        items.clear();
        this.tabs.clear();
        this.tabs.addAll(tags);
        for (int i = 0; i < tags.size(); i++) {
            final int index = i;
            // A custom view gets the same click handling; only a null return falls back to the
            // plain title.
            View item = columnBarItem == null ? null : columnBarItem.getItemView(i, tags.get(i));
            if (item == null) {
                TextView text = new TextView(getContext());
                text.setText(tags.get(i).getTitle());
                text.setGravity(Gravity.CENTER);
                text.setTextSize(15);
                text.setPadding(Util.toDip(12), 0, Util.toDip(12), 0);
                item = text;
            }
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentIndex(index);
                }
            });
            // Up to five columns, or any number with columnAverage, share the width equally.
            // Beyond that each column takes its own width and the bar scrolls.
            LinearLayout.LayoutParams params = columnAverage || tags.size() <= 5
                    ? new LinearLayout.LayoutParams(0, -1, 1) : new LinearLayout.LayoutParams(-2, -1);
            columns.addView(item, params);
            items.add(item);
        }
        // The old selection is kept if it still exists, otherwise the last column is marked:
        // position 4 with 3 columns becomes 2. With no columns it becomes 0.
        updatePosition(Math.min(position, Math.max(0, items.size() - 1)), false);
        return this;
    }

    public void showColunmBar() {
        setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        // once shown, the marked column counts as chosen: its page is told (and loads)
        post(new Runnable() {
            @Override
            public void run() {
                // This is checked again inside the posted run, because the columns may change
                // before it runs. An empty bar tells no one.
                if (pageSelectListener != null && position < items.size()) {
                    pageSelectListener.onPageSelect(position);
                }
            }
        });
    }

    /** Marks the column at the position. */
    public void updatePosition(int position, boolean smooth) {
        this.position = position;
        // The selected colour is read from the module config on every call; unselected titles use
        // a fixed dark grey.
        int selected = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/selectedColor", "#1e88e5");
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(i == position);
            // Only plain titles are recoloured. Custom views follow the mark through setSelected
            // alone.
            if (columnBarItem == null && items.get(i) instanceof TextView) {
                ((TextView) items.get(i)).setTextColor(i == position ? selected : Color.parseColor("#333333"));
            }
        }
    }

    /** Follows the pager while it scrolls. */
    public void move(int position, float offset) {
        // The mark moves only when the pager comes to rest on a page. In-between offsets are
        // ignored, and the listener is not told.
        if (offset == 0) {
            updatePosition(position, false);
        }
    }

    /** Selects the column and tells the listener. */
    public void setCurrentIndex(int index) {
        // Out-of-range indexes, including any index on an empty bar, change nothing and tell no
        // one.
        if (index < 0 || index >= items.size()) {
            return;
        }
        // The listener is told even when the column was already selected.
        updatePosition(index, false);
        if (pageSelectListener != null) {
            pageSelectListener.onPageSelect(index);
        }
    }

    public int getPosition() {
        return position;
    }

    /** Asks the module's API of that name (its "api" config) for the columns. */
    public void initNavigatorData(Context context, String apiName, final IColumnNavigatorListener listener) {
        // The module's "api" entry is read as a map, and apiName picks the URL from it.
        String url = ConfigureUtils.getUrl(ConfigureUtils.toMap(module_data.get("api")), apiName);
        DataRequestUtil.getInstance(context).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Both the parsed navigator and the raw text are passed on, so the listener can
                // still work when parsing gives null.
                listener.success(JsonUtil.getNavBean(response), response);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                listener.error();
            }
        });
    }

    /** Whether the chosen column is an outside link, which opens out of the list. */
    public boolean isOutLinkTag() {
        // An out-of-range position, or a tag that is not a TagBean, counts as not an outside link.
        if (position < 0 || position >= tabs.size() || !(tabs.get(position).getTag() instanceof TagBean)) {
            return false;
        }
        String link = ((TagBean) tabs.get(position).getTag()).getLinkUrl();
        // An empty link, or one starting with Go2Util.INNER, stays inside; any other link counts
        // as outside.
        return !TextUtils.isEmpty(link) && !link.startsWith(Go2Util.INNER);
    }

    /** The same as getPosition, under the name some callers use. */
    public int getPostion() {
        return position;
    }
}
