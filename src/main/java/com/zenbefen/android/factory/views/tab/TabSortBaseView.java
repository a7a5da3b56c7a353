package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.ColumnPopListAdapter;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.modlistcontainer.R;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.ColumnSortUtil;
import com.zenbefen.android.factory.util.Util;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The column sort: the columns shown ("我的栏目") and those hidden ("更多栏目"). A tap on a shown
 * column hides it, a tap on a hidden one shows it again after the others. Closing keeps the order
 * and the hidden columns for the module (ColumnSortUtil) and hands the columns to show on.
 */
public class TabSortBaseView extends LinearLayout {

    public interface ITabSort {
        void callBack(ArrayList<TagBean> columnList, int index);
    }

    protected final ArrayList<TagBean> shown = new ArrayList<TagBean>();
    protected final ArrayList<TagBean> hidden = new ArrayList<TagBean>();
    private final ColumnPopListAdapter shownAdapter;
    private final ColumnPopListAdapter hiddenAdapter;
    private final TextView hiddenTitle;
    private ColumnSortUtil sortUtil;

    public TabSortBaseView(Context context, Map<String, String> module_data) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Clickable, so taps on the panel do not fall through to the pages below.
        setClickable(true);
        setPadding(Util.toDip(12), Util.toDip(8), Util.toDip(12), Util.toDip(8));
        // A null module_data gives the adapters an empty style map.
        Map<String, String> style = module_data == null ? new HashMap<String, String>() : module_data;
        // The adapters hold these very lists; they are cleared and refilled, never replaced, so a
        // notify shows their changes.
        shownAdapter = new ColumnPopListAdapter(context, shown, style);
        hiddenAdapter = new ColumnPopListAdapter(context, hidden, style);
        addView(title(context, context.getString(R.string.column_sort_mine)));
        addView(grid(context, shownAdapter, true));
        hiddenTitle = title(context, context.getString(R.string.column_sort_more));
        addView(hiddenTitle);
        addView(grid(context, hiddenAdapter, false));
        // Starts closed.
        setVisibility(GONE);
    }

    private TextView title(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(14);
        tv.setTextColor(0xff999999);
        tv.setPadding(0, Util.toDip(8), 0, Util.toDip(8));
        return tv;
    }

    private NoScrollGridView grid(Context context, ColumnPopListAdapter adapter, final boolean isShown) {
        NoScrollGridView grid = new NoScrollGridView(context);
        grid.setNumColumns(4);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on a shown column hides it; a tap on a hidden one shows it.
                move(isShown ? shown : hidden, isShown ? hidden : shown, position);
            }
        });
        return grid;
    }

    /** Moves a column between the lists; the last shown column stays. */
    private void move(ArrayList<TagBean> from, ArrayList<TagBean> to, int position) {
        // At least one column stays shown: a tap on the only shown column does nothing.
        if (from == shown && shown.size() <= 1) {
            return;
        }
        // The column goes to the end of the other list.
        to.add(from.remove(position));
        refresh();
    }

    private void refresh() {
        shownAdapter.notifyDataSetChanged();
        hiddenAdapter.notifyDataSetChanged();
        // The "more" title hides when nothing is hidden; its grid stays.
        hiddenTitle.setVisibility(hidden.isEmpty() ? GONE : VISIBLE);
    }

    /** The columns shown now, and all the network gives (the hidden are those not shown). */
    public void setTagList(List<TagBean> showing, List<TagBean> net_list, FinalDb fdb, String sign) {
        // The choice is kept under sign, and only once this has run.
        sortUtil = new ColumnSortUtil(fdb, sign);
        shown.clear();
        hidden.clear();
        shown.addAll(showing);
        if (net_list != null) {
            for (TagBean bean : net_list) {
                // Matched by id; two null ids count as equal. A net column whose id is not shown
                // goes to hidden once per occurrence.
                if (!contains(shown, bean)) {
                    hidden.add(bean);
                }
            }
        }
        refresh();
    }

    private static boolean contains(List<TagBean> list, TagBean bean) {
        for (TagBean b : list) {
            if (TextUtils.equals(b.getId(), bean.getId())) {
                return true;
            }
        }
        return false;
    }

    /** Opens the sort, or closes it, keeps the choice and hands the columns on. */
    public void setTabSortVisibility(boolean visible, int index, ITabSort listener, View topLayout, View sortLayout, View sortIcon) {
        Util.setVisibility(sortLayout, visible ? VISIBLE : GONE);
        Util.setVisibility(topLayout, visible ? VISIBLE : GONE);
        setVisibility(visible ? VISIBLE : GONE);
        if (sortIcon != null) {
            sortIcon.setSelected(visible);
        }
        // The choice is kept and handed on only on close, and only with a listener.
        if (!visible && listener != null) {
            // The index is clamped to the shown columns: index 5 with 3 shown gives 2. With none
            // shown it gives -1.
            listener.callBack(save(), Math.min(index, shown.size() - 1));
        }
    }

    /** Keeps the columns for the module: the shown ones in their order, then the hidden ones. */
    protected ArrayList<TagBean> save() {
        ArrayList<TagBean> all = new ArrayList<TagBean>();
        for (TagBean bean : shown) {
            // Marks the beans themselves, so lists elsewhere that hold them see the change.
            bean.setIs_dy("1");
            all.add(bean);
        }
        for (TagBean bean : hidden) {
            bean.setIs_dy("0");
            all.add(bean);
        }
        if (sortUtil != null) {
            sortUtil.saveColumn(all);
        }
        // A copy, so the receiver can change it without touching the panel.
        return new ArrayList<TagBean>(shown);
    }

    public boolean isOpen() {
        return getVisibility() == VISIBLE;
    }
}
