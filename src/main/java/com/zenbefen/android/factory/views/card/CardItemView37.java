/*
 * Card style 37 shows the bean's children in a non-scrolling grid. setData runs the base layout
 * first so that cardWidth is current, then applies shared card styling and reads the column count
 * and spacings for style 37. It builds a CardGrid_37Adapter from cardWidth, and tapping a cell
 * opens that child's outlink directly.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.zenbefen.android.factory.adapter.CardGrid_37Adapter;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.modcard.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;

import java.util.List;

public class CardItemView37 extends BaseCardItemView {

    private int gridColumn;
    private int horizontalSpacing;
    private int verticalSpacing;
    private int spacingColor;

    private int cssid = 37;

    public CardItemView37(Context context) {
        super(context);
        init();
    }

    public static CardItemView37 getInstance(Context context) {
        return new CardItemView37(context);
    }

    private void init() {
        View toplineview = mInflater.inflate(R.layout.home_cardnew_topline, null);
        addView(toplineview);
        View view = mInflater.inflate(R.layout.home_cardnew_37, null);
        addView(view);
        View baselineview = mInflater.inflate(R.layout.home_cardnew_baseline, null);
        addView(baselineview);
        View spce = mInflater.inflate(R.layout.home_cardnew_space, null);
        addView(spce);
    }

    @Override
    public void setData(final CardItemViewHolder holder, CardItemBean bean) {
        super.setData(holder, bean);

        // Uses isLast and card_content_side_distance, both set by the base class.
        CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, true, card_content_side_distance, isLast);

        // Each value is looked up under "37/<name>" and "<name>" across listStyleSet and the
        // shared config map. The defaults are 2 columns, spacings of 3 and 5 before Util.toDip,
        // and white.
        gridColumn = ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/gridColumn", "gridColumn", 2);
        horizontalSpacing = Util.toDip(ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/horizontalSpacing", "horizontalSpacing", 3));
        verticalSpacing = Util.toDip(ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/verticalSpacing", "verticalSpacing", 5));
        spacingColor = ConfigureUtils.getMultiColorByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/spacingColor", "spacingColor", "#ffffff");

        final List<CardPicBean> picbean = bean.getChilds_data();
        // With no children, the grid is left as it was.
        if (picbean != null && picbean.size() > 0) {
            // The adapter receives cardWidth together with the same column count and spacings that
            // are applied to the grid below.
            CardGrid_37Adapter gAdapter = new CardGrid_37Adapter(mContext, module_data, picbean, gridColumn, cardWidth, verticalSpacing, horizontalSpacing, cssid);

            holder.card_gridview.setNumColumns(gridColumn);
            holder.card_gridview.setAdapter(gAdapter);
            holder.card_gridview.setHorizontalSpacing(horizontalSpacing);
            holder.card_gridview.setVerticalSpacing(verticalSpacing);

            // Clicks go straight to the child's outlink, with no ad reporting and no read-state
            // save.
            holder.card_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    CardPicBean bean = picbean.get(position);
                    Go2Util.goTo(mContext, "", bean.getOutlink(), "", null);
                }
            });

        }
    }
}
