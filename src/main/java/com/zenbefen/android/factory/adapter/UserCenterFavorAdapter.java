/*
 * Binds FavorBean rows in a RecyclerView and, in edit mode, toggles each row's content id in a
 * selection list. Selections live in delete_state, keyed by the tab position given to
 * setCurrentPosition, so that call must come before binding or clicks for a tab. Callers read and
 * restore the whole map through getDelete_state and setDelete_state.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of the favourites screen: picture and title. In edit mode each row has a check box; the
 * checked content ids are kept per tab position in delete_state.
 */
public class UserCenterFavorAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    private final String sign;
    private boolean isEdit;
    private int currentPosition;
    /**
     * Values are content ids, not row positions, so a selection survives reordering of the rows; a
     * list stays in the map once created, even if it is emptied.
     */
    private Map<Integer, List<String>> delete_state = new HashMap<>();

    public UserCenterFavorAdapter(Context context, String sign, Map<String, String> module_data) {
        super(context);
        this.sign = sign;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
        notifyDataSetChanged();
    }

    public void setCurrentPosition(int position) {
        // No redraw happens here; rows show the new tab's selection only after their next bind.
        currentPosition = position;
    }

    @SuppressWarnings("unchecked")
    public ArrayList<FavorBean> getItems() {
        // The unchecked cast assumes that only FavorBean rows were added.
        return items;
    }

    public Map<Integer, List<String>> getDelete_state() {
        return delete_state;
    }

    public void setDelete_state(Map<Integer, List<String>> delete_state) {
        // The given map itself is kept, so later changes the caller makes to it show in the rows
        // too.
        this.delete_state = delete_state;
        notifyDataSetChanged();
    }

    private List<String> selected() {
        // Creates an empty list on first use for the current tab so callers can add to it; binding
        // alone therefore puts an empty entry into the map.
        List<String> ids = delete_state.get(currentPosition);
        if (ids == null) {
            ids = new ArrayList<>();
            delete_state.put(currentPosition, ids);
        }
        return ids;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return new RVBaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.usercenter0_favor_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RVBaseViewHolder holder, int position, boolean isItem) {
        final FavorBean bean = (FavorBean) items.get(position);
        holder.setTextView(R.id.favor_item_title, bean.getTitle());
        holder.setImageView(R.id.favor_item_pic, bean.getPic1(), Util.toDip(80), Util.toDip(60));
        final CheckBox check = holder.retrieveView(R.id.favor_item_check);
        check.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        // Checked state is recomputed on each bind so a recycled holder does not keep another
        // row's tick.
        check.setChecked(selected().contains(bean.getContent_id()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEdit) {
                    List<String> ids = selected();
                    // remove returns false when the id was absent, so one tap adds it and the next
                    // removes it. Example: ids [a] and a tap on b gives [a, b]; another tap on a
                    // then gives [b].
                    if (!ids.remove(bean.getContent_id())) {
                        ids.add(bean.getContent_id());
                    }
                    check.setChecked(ids.contains(bean.getContent_id()));
                } else {
                    // a favourite kept on the phone has no link: its module's detail opens it by id
                    Map<String, String> map = new HashMap<>();
                    map.put("id", bean.getContent_id());
                    Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", map), bean.getOutlink(), "", null);
                }
            }
        });
    }
}
