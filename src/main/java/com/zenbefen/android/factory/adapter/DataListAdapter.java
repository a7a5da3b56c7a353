package com.zenbefen.android.factory.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenbefen.android.factory.views.viewstyle.item.ItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter of the paged lists. Rows are kept in items; subclasses draw them in getView, or
 * an ItemViewCallBack supplies one ItemView per row.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class DataListAdapter extends BaseAdapter {

    /** Builds the ItemView that draws one row. */
    public interface ItemViewCallBack {
        ItemView getItemView();
    }

    // Subclasses may replace this with the caller's own list.
    protected ArrayList items = new ArrayList();
    /** Extra rows (ads) that some subclasses insert into the next batch. */
    protected ArrayList exData;
    /** The list this adapter fills, for subclasses that reach its headers. */
    protected View listView;
    /** Position of the highlighted row, -1 for none. */
    protected int selected = -1;
    protected ItemViewCallBack itemViewCallBack;

    public DataListAdapter() {
    }

    public DataListAdapter(ItemViewCallBack itemViewCallBack) {
        this.itemViewCallBack = itemViewCallBack;
    }

    public void appendData(ArrayList data) {
        if (data != null) {
            // A null batch still notifies the list.
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    public List getItems() {
        // The live list, not a copy. Changes to it need notifyDataSetChanged.
        return items;
    }

    /** Number of data entries, which may differ from getCount when a row holds several. */
    public int getSize() {
        return items.size();
    }

    public void setExData(ArrayList exData) {
        this.exData = exData;
    }

    public void setListView(View listView) {
        this.listView = listView;
    }

    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * With an ItemViewCallBack each new row gets its own ItemView, kept in the row's tag and
     * given the row's data; without one a subclass must override this.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (itemViewCallBack == null) {
            return convertView != null ? convertView : new View(parent.getContext());
        }
        ItemView itemView;
        // A recycled view whose tag is not an ItemView, such as a subclass's own row, gets a new
        // ItemView.
        if (convertView == null || !(convertView.getTag() instanceof ItemView)) {
            itemView = itemViewCallBack.getItemView();
            convertView = itemView.getHolder();
            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }
        // Set on every bind, since a recycled row still shows the previous row's data.
        itemView.setData(position, items.get(position));
        return convertView;
    }
}
