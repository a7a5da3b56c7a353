/*
 * Draws CardItemBean rows with one card view class per style. The style string doubles as the
 * list's view type, so a recycled view always comes from a row of the same style. Each new view
 * gets module_data and a CardItemViewHolder in its tag once; every bind then calls initView and
 * setData.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.factory.views.card.BaseCardItemView;
import com.zenbefen.android.factory.views.card.CardItemView29;
import com.zenbefen.android.factory.views.card.CardItemView37;
import com.zenbefen.android.factory.views.card.CardItemViewHolder;

import net.tsz.afinal.db.FinalDb;

import java.util.HashMap;
import java.util.Map;

/**
 * Card rows (CardItemBean) by their style: 29 the marquee card, 37 the grid card; cards of other
 * styles are not drawn. Keeps which ads were reported as shown.
 */
public class CardListTypeTwoAdapter extends DataListAdapter {

    private final Context mContext;
    private final Map<String, String> module_data;
    private final FinalDb fdb;
    /**
     * The adapter's own code never writes this map; it only hands it out through getAdReportedMap.
     */
    private final HashMap<String, String> adReportedMap = new HashMap<String, String>();

    public CardListTypeTwoAdapter(Context context, Map<String, String> module_data, FinalDb fdb) {
        mContext = context;
        this.module_data = module_data;
        this.fdb = fdb;
    }

    /** The ads reported as shown, by ad id. */
    public HashMap<String, String> getAdReportedMap() {
        return adReportedMap;
    }

    /** Whether the build draws cards of that style. */
    public static boolean hasStyle(String cssid) {
        return "29".equals(cssid) || "37".equals(cssid);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the cssid as a number, with 0 as the fallback given to
        // ConvertUtils.toInt; "29" gives type 29.
        return ConvertUtils.toInt(((CardItemBean) items.get(position)).getCssid(), 0);
    }

    @Override
    public int getViewTypeCount() {
        // Android needs every view type to be below this count; the styles 29 and 37 fit under
        // 100.
        return 100;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardItemBean bean = (CardItemBean) items.get(position);
        BaseCardItemView view = (BaseCardItemView) convertView;
        if (view == null) {
            // Only "29" builds CardItemView29; every other style builds CardItemView37.
            view = "29".equals(bean.getCssid()) ? CardItemView29.getInstance(mContext) : CardItemView37.getInstance(mContext);
            view.setModuleDate(module_data);
            view.setTag(new CardItemViewHolder());
        }
        CardItemViewHolder holder = (CardItemViewHolder) view.getTag();
        // Runs on each bind, new or recycled, so the view learns its current position and adapter
        // before setData fills it.
        view.initView(position, this, holder, view, fdb);
        view.setData(holder, bean);
        return view;
    }
}
