/*
 * Lists every configured module after the first four in the global module list, one row per module
 * with a themed icon and its name. Tapping a row passes that module's sign in a Bundle to
 * gotoChild on the hosting activity, so the activity must implement HomeEvent or the cast fails.
 * The adapter reads items directly by position and reuses row views through an ItemView holder
 * stored as the view tag.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ui.ThemeUtil;

import java.util.List;
import java.util.Map;

/**
 * <p>Title:MoreFragment</p>
 */
public class MoreFragment extends BaseSimpleFragment {
    private ListView listView;
    private List<Map<String, String>> items;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        View mContentView = inflater.inflate(com.zenbefen.android.app.taizhou.R.layout.subcription_layout, null);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "globalBackground", "#ffffff"));
        listView = (ListView) mContentView.findViewById(com.zenbefen.android.app.taizhou.R.id.listview);
        // modules after the first four
        items = ConfigureUtils.module_list.subList(4, ConfigureUtils.module_list.size());
        listView.setAdapter(new DataAdapter());
        return mContentView;
    }

    private class DataAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // getView reads items by position itself, so no item object or stable id is supplied.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Map<String, String> map = items.get(position);
            ItemView itemView;
            // A new row is inflated only when no recycled view is offered; recycled rows reuse the
            // holder kept in their tag.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(com.zenbefen.android.app.taizhou.R.layout.more_item_layout, null);
                itemView = new ItemView();
                itemView.iv_icon = (ImageView) convertView.findViewById(com.zenbefen.android.app.taizhou.R.id.iv_icon);
                itemView.tv_name = (TextView) convertView.findViewById(com.zenbefen.android.app.taizhou.R.id.tv_name);
                convertView.setTag(itemView);
            } else {
                itemView = (ItemView) convertView.getTag();
            }
            // The sign is kept in the holder so the click handler, which reads the clicked view's
            // tag, gets the module currently bound to that row even after recycling.
            itemView.module_sign = map.get("sign");
            ThemeUtil.setTabSelector(mContext, itemView.iv_icon, ConfigureUtils.getMultiValue(map, "module_id", ""));
            itemView.tv_name.setText(ConfigureUtils.getMultiValue(map, "name", ""));
            // The listener is replaced on every bind; it depends only on the tag, not on the
            // position captured here.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemView itemView = (ItemView) view.getTag();
                    Bundle bundle = new Bundle();
                    bundle.putString("sign", itemView.module_sign);
                    ((HomeEvent) getActivity()).gotoChild(bundle);
                }
            });

            return convertView;
        }
    }

    /**
     * Row holder kept as the view tag, caching the child views and the sign of the module bound to
     * the row.
     */
    private class ItemView {
        public ImageView iv_icon;
        public TextView tv_name;
        public String module_sign;
    }
}
