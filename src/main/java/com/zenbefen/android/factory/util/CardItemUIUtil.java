package com.zenbefen.android.factory.util;

import android.view.View;

import com.zenbefen.android.factory.views.card.CardItemViewHolder;

import java.util.Map;

/** The frame shared by the card styles. */
public class CardItemUIUtil {

    /**
     * The card's content keeps sideDistance (px) from its sides when padded; the line under it
     * shows unless it is the last card, in the style's line colour ("<cssid>/lineColor").
     */
    public static void setCardBaseView(int cssid, Map<String, String> listStyleSet, CardItemViewHolder holder,
                                       boolean padded, int sideDistance, boolean isLast) {
        // Only the left and right padding changes; the top and bottom padding stays as it was.
        if (holder.card_item_layout != null && padded) {
            holder.card_item_layout.setPadding(sideDistance, holder.card_item_layout.getPaddingTop(),
                    sideDistance, holder.card_item_layout.getPaddingBottom());
        }
        if (holder.mBottomLine != null) {
            holder.mBottomLine.setVisibility(isLast ? View.GONE : View.VISIBLE);
            // The style set's "<cssid>/lineColor" comes first, then config_map's "lineColor", then
            // #e0e0e0.
            holder.mBottomLine.setBackgroundColor(ConfigureUtils.getMultiColorByMain(listStyleSet,
                    ConfigureUtils.config_map, cssid + "/lineColor", "lineColor", "#e0e0e0"));
        }
    }
}
