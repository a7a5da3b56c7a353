/*
 * Gives the list view a wrapper adapter in place of the cell adapter, and the wrapper shows the
 * whole waterfall as one list row. The row is built once from every cell the DataListAdapter holds
 * and kept until that adapter reports a change, when the cached row is dropped and the next
 * getView builds it again. Each cell is measured at half the usable width before it is placed, and
 * its height is added to its column's running total, which decides where the following cell goes.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.variable.Variable;

/**
 * A paged list (see ListViewLayout) that shows its adapter's cells in two columns, each cell
 * going under the column that is shorter so far.
 */
public class WaterFallViewLayout extends ListViewLayout {

    public WaterFallViewLayout(Context context, AttributeSet attrs, int top, int bottom) {
        super(context, attrs, top, bottom);
    }

    @Override
    public void setAdapter(DataListAdapter adapter) {
        // The superclass keeps the cell adapter for its paging, while the list view below shows
        // the wrapper.
        super.setAdapter(adapter);
        if (adapter != null) {
            getListView().setAdapter(new ColumnsAdapter(adapter));
        }
    }

    /** One list row holding both columns, built again when the cells change. */
    private class ColumnsAdapter extends BaseAdapter {
        private final DataListAdapter cells;
        private LinearLayout row;

        ColumnsAdapter(DataListAdapter cells) {
            this.cells = cells;
            cells.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    // Dropping the cached row before notifying makes the next getView rebuild it
                    // from the current cells.
                    row = null;
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    row = null;
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            // The waterfall is a single row, so there is one item while any cell exists and none
            // for an empty adapter.
            return cells.getCount() > 0 ? 1 : 0;
        }

        @Override
        public Object getItem(int position) {
            return cells;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The cached row is returned on every call and convertView is not used, so rows are
            // only built after a change.
            if (row == null) {
                row = new LinearLayout(getContext());
                LinearLayout[] columns = new LinearLayout[2];
                int[] heights = new int[2];
                // Before layout the view's width is 0, so the screen width stands in. For example,
                // 720 wide with 20 padding on each side gives 680, so each column measures its
                // cells at 340.
                int width = (getWidth() > 0 ? getWidth() : Variable.WIDTH) - getPaddingLeft() - getPaddingRight();
                int spec = MeasureSpec.makeMeasureSpec(width / 2, MeasureSpec.EXACTLY);
                for (int i = 0; i < 2; i++) {
                    columns[i] = new LinearLayout(getContext());
                    columns[i].setOrientation(LinearLayout.VERTICAL);
                    // Width 0 with weight 1 splits the row equally between the two columns.
                    row.addView(columns[i], new LinearLayout.LayoutParams(0, -2, 1));
                }
                for (int i = 0; i < cells.getCount(); i++) {
                    // Ties go to the left column, so the first cell lands there. With heights 300
                    // and 200, the next cell goes right.
                    int shorter = heights[1] < heights[0] ? 1 : 0;
                    View cell = cells.getView(i, null, columns[shorter]);
                    // Unbounded height lets the cell report the full height it needs at the
                    // column's exact width.
                    cell.measure(spec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    heights[shorter] += cell.getMeasuredHeight();
                    columns[shorter].addView(cell, new LinearLayout.LayoutParams(-1, -2));
                }
            }
            return row;
        }
    }
}
