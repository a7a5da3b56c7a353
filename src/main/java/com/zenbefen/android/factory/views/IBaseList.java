/*
 * Declares the calls a row of the older news lists takes from its list. These cover the item list,
 * a style id, module and list-style settings, a position, a FinalDb handle and a colour for a text
 * view, plus the holder-based steps that build, fill, reset and wire a row. No call order is set
 * here; each implementing row decides it.
 */
package com.zenbefen.android.factory.views;

import android.widget.TextView;

import com.zenbefen.android.factory.bean.ItemBaseBean;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.Map;

/** A row of the older news lists (BaseItemView and the view.ItemView styles). */
public interface IBaseList {

    void setList(ArrayList items);

    void setCssid(String cssid);

    void setParams(int params);

    void initView(ListViewHolder holder, android.view.View convertView, FinalDb fdb);

    void setData(ListViewHolder holder, ItemBaseBean data);

    void setModuleData(Map<String, String> module_data, Map<String, String> listStyle_data);

    void resetView(ListViewHolder holder, BaseItemView itemView);

    void setType(ListViewHolder holder);

    void setOnMoreClickListener(ListViewHolder holder, ItemBaseBean itemBaseBean);

    void getNewsId(String id);

    void setImageSize();

    void setListener(ListViewHolder holder);

    void setPosition(int position);

    void changeTextColorOfListener(TextView textView, int color);
}
