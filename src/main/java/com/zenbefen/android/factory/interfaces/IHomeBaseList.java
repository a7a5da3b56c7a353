/*
 * Declares a row of a card list: it takes the module's data map, builds its view from the adapter,
 * holder, convert view and database, fills the holder from a CardItemBean, and exposes its image
 * slider.
 */
package com.zenbefen.android.factory.interfaces;

import android.view.View;

import com.zenbefen.android.factory.adapter.CardListTypeTwoAdapter;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.views.card.CardItemViewHolder;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;

import net.tsz.afinal.db.FinalDb;

import java.util.Map;

/** A card row of a card list. */
public interface IHomeBaseList {

    void setModuleDate(Map<String, String> module_data);

    void initView(int position, CardListTypeTwoAdapter adapter, CardItemViewHolder holder, View convertView, FinalDb fdb);

    void setData(CardItemViewHolder holder, CardItemBean bean);

    SliderImageViewBase getSlideImageView();
}
