/*
 * Defines what a row style of the mixed news list answers to: configuration by cssid and module
 * data, taking a MixStyle2ListViewHolder's views, filling them from an ItemBaseBean, read state,
 * and image sizing.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.view.View;

import com.zenbefen.android.factory.bean.ItemBaseBean;

import net.tsz.afinal.db.FinalDb;

import java.util.Map;

/** A row style of the mixed news list. */
public interface IMixListStyle2BaseUI {

    void setCssid(String cssid);

    void initView(MixStyle2ListViewHolder holder, View convertView, FinalDb fdb);

    boolean isReaded();

    boolean setReaded();

    void setData(MixStyle2ListViewHolder holder, ItemBaseBean data);

    void setModuleData(String sign, Map<String, String> module_data);

    void resetView(MixStyle2ListViewHolder holder, MixListStyle2BaseUI baseUI);

    /**
     * Implementations set index_pic_width and index_pic_height; a text-only row sets both to 0.
     */
    void setImageSize();

    void setListener(MixStyle2ListViewHolder holder);
}
