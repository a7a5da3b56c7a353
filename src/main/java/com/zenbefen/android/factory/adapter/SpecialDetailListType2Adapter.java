/*
 * Binds SpecialContent rows from the inherited items list and opens one on tap. Each row's module
 * id keys both the read record in fdb and the link built by Go2Util.join. It comes from the
 * content, or else from the module data given by setModuleData, so that data must be set before
 * binding contents that have no module id.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ReadedUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.DataConvertUtil;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The rows of a special topic's column (SpecialDetailListType2Activity): picture, title, brief
 * and time. A tap opens the content (its outlink, else its module's detail) and marks it read.
 */
public class SpecialDetailListType2Adapter extends DataListAdapter {
    private final Context mContext;
    private final FinalDb fdb;
    /**
     * Null until setModuleData is called; while it is null, a content without a module id keeps
     * its empty id.
     */
    private Map<String, String> module_data;

    public SpecialDetailListType2Adapter(Context context, ArrayList<SpecialContent> list, FinalDb fdb) {
        this.mContext = context;
        this.fdb = fdb;
        // A null list leaves the adapter empty rather than failing.
        if (list != null) {
            items.addAll(list);
        }
    }

    /** The special module's data; its sign opens a content that names no module. */
    public void setModuleData(Map<String, String> module_data) {
        this.module_data = module_data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.special_list_type2_item, parent, false);
        }
        final SpecialContent bean = (SpecialContent) items.get(position);
        final TextView title = (TextView) convertView.findViewById(R.id.special_item_title);
        title.setText(bean.getTitle());
        TextView brief = (TextView) convertView.findViewById(R.id.special_item_brief);
        brief.setText(bean.getBrief());
        Util.setVisibility(brief, TextUtils.isEmpty(bean.getBrief()) ? View.GONE : View.VISIBLE);
        // A publish time that converts to 0 shows an empty time; any other value is formatted as
        // year-month-day hour:minute.
        long time = DataConvertUtil.timestampToLong(bean.getPublish_time());
        ((TextView) convertView.findViewById(R.id.special_item_time)).setText(time == 0 ? "" : DataConvertUtil.timestampToString(time, "yyyy-MM-dd HH:mm"));
        ImageView img = (ImageView) convertView.findViewById(R.id.special_item_img);
        // The image view is hidden when there is no picture address, but the loader is still
        // called with the empty address.
        Util.setVisibility(img, TextUtils.isEmpty(bean.getIndexpic()) ? View.GONE : View.VISIBLE);
        ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), img);
        // Example: module_id "" with module_data holding sign "news1" gives "news1"; module_id ""
        // with module_data null gives ""; a non-empty module_id is used as it is.
        final String moduleId = TextUtils.isEmpty(bean.getModule_id()) && module_data != null ? module_data.get("sign") : bean.getModule_id();
        // Read rows take the read colour; both branches set a colour because the row view may be
        // recycled from a read row.
        title.setTextColor(mContext.getResources().getColor(ReadedUtil.isReaded(fdb, moduleId, bean.getId())
                ? R.color.special_title_read : R.color.special_title));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The read mark is saved and the title recoloured before leaving, so the row looks
                // read without a redraw of the list.
                ReadedUtil.saveReaded(fdb, moduleId, bean.getId());
                title.setTextColor(mContext.getResources().getColor(R.color.special_title_read));
                Map<String, String> params = new HashMap<>();
                params.put("id", bean.getId());
                params.put("title", bean.getTitle());
                params.put("content_fromid", bean.getContent_fromid());
                Go2Util.goTo(mContext, Go2Util.join(moduleId, "", params), bean.getOutlink(), "", null);
            }
        });
        return convertView;
    }
}
