package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter of the paged RecyclerViews. Data rows are kept in items and drawn by the
 * subclass through onCreateViewHolder / onBindViewHolder with isItem true and the row's index
 * in items; an optional header view is put before them and wrapped with getViewHolder.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class BaseSimpleRecycleAdapter<VH extends RVBaseViewHolder> extends RecyclerView.Adapter<VH> {

    // Far below the small types subclasses return, so the header type never clashes with a row
    // type.
    private static final int TYPE_HEADER = Integer.MIN_VALUE;

    protected Context mContext;
    protected ArrayList items = new ArrayList();
    private View headerView;
    private int headerViewType = TYPE_HEADER;

    public BaseSimpleRecycleAdapter(Context context) {
        mContext = context;
    }

    /** Wraps a header view. */
    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    public void onBindViewHolder(VH holder, int position, boolean isItem) {
    }

    /** View type of a data row; position is its index in items. */
    public int getAdapterItemViewType(int position) {
        return 0;
    }

    /** Number of data rows, without the header. */
    public int getAdapterItemCount() {
        return items.size();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public void appendData(List data) {
        if (data != null) {
            items.addAll(data);
        }
        // Notifies even when data is null, which redraws every row.
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    /** Shows view before the data rows; null removes it. */
    public void setHeaderView(View view) {
        if (view != headerView) {
            // A different header gets a new type, so RecyclerView never reuses a holder built
            // around the old view. The first header turns MIN_VALUE into MIN_VALUE + 1.
            headerViewType++;
        }
        headerView = view;
        notifyDataSetChanged();
    }

    public boolean hasHeaderView() {
        return headerView != null;
    }

    private int headerCount() {
        return headerView != null ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // A header and 20 items give 21.
        return items.size() + headerCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return headerViewType;
        }
        // With a header, position 1 is items' index 0.
        return getAdapterItemViewType(position - headerCount());
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == headerViewType) {
            // A view that still has a parent cannot be added again, and the header may still sit
            // in an old holder's parent.
            if (headerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            VH holder = getViewHolder(headerView);
            fillWidth(holder);
            return holder;
        }
        VH holder = onCreateViewHolder(parent, viewType, true);
        fillWidth(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (position < headerCount()) {
            // The header is not bound; whoever owns the view sets its content.
            return;
        }
        onBindViewHolder(holder, position - headerCount(), true);
    }

    /** Rows inflated without a parent would otherwise only be as wide as their content. */
    private void fillWidth(VH holder) {
        // Params set by the row's own layout are kept.
        if (holder != null && holder.itemView.getLayoutParams() == null) {
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        }
    }
}
