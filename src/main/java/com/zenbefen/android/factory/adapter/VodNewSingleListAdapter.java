/*
 * Binds VodBean rows into a RecyclerView and opens a video's detail on tap. The row layout comes
 * from getItemLayout, which VodNewTwoWayListAdapter overrides for its grid, while binding and the
 * click stay shared, so a subclass layout is bound through the same view ids.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * The videos of a vod column, one a row (picture, title, brief and length); a tap opens the
 * video's detail, the module's detail screen.
 */
public class VodNewSingleListAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    protected final Map<String, String> module_data;
    /** The screen that lists the videos; the detail it opens is told so. */
    protected String className = "";

    public VodNewSingleListAdapter(Context context, Map<String, String> module_data) {
        super(context);
        this.module_data = module_data;
    }

    /**
     * Set it before rows are clicked; until then the detail gets an empty from value.
     */
    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * Subclasses override this to change only the row layout.
     */
    protected int getItemLayout() {
        return R.layout.vod_new_single_list_item;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return new RVBaseViewHolder(LayoutInflater.from(mContext).inflate(getItemLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        final VodBean bean = (VodBean) items.get(position);
        holder.setImageView(R.id.vod_item_img, bean.getIndexpic(), Util.toDip(120), Util.toDip(68));
        holder.setTextView(R.id.vod_item_title, bean.getTitle());
        holder.setTextView(R.id.vod_item_brief, bean.getBrief());
        holder.setTextView(R.id.vod_item_duration, bean.getDuration());
        // The listener is replaced on every bind, so a recycled holder opens the video it now
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("id", bean.getId());
                params.put("title", bean.getTitle());
                params.put("from", className);
                // A video without a module id opens through the module's sign, and with
                // module_data null the sign is "". Example: module_id "" and sign "vod1" joins
                // "vod1" with the id, title and from.
                String sign = module_data == null ? "" : module_data.get("sign");
                Go2Util.goTo(mContext, Go2Util.join(Util.isEmpty(bean.getModule_id()) ? sign : bean.getModule_id(), "", params),
                        bean.getOutlink(), "", null);
            }
        });
    }
}
