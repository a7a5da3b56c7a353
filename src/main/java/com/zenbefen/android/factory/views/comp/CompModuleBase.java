/*
 * Rebuilds the block from a list of module news items on every initData call. Items whose style
 * the card adapter draws and whose response parses into a card go to a card section at the top.
 * The rest go into icon cells, four to a line. The caller's listener is always told whether
 * anything shows. The card section keeps its own CardListTypeTwoAdapter and redraws its rows
 * whenever that adapter reports a change.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.CardListTypeTwoAdapter;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.util.NewsJsonUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The module block above a news list's rows: its module items (the contents marked as module);
 * the cards among them (the styles CardListTypeTwoAdapter draws) as card rows, the others as icons
 * with their titles, four to a line; a tap opens the item.
 */
public class CompModuleBase extends LinearLayout {

    /** Told whether the block has anything to show. */
    public interface INavigatorListener {
        void handleCompModuleView(boolean isShow);
    }

    private static final int PER_LINE = 4;

    /**
     * Passed on to the card adapter for its configuration.
     */
    private final Map<String, String> module_data;

    public CompModuleBase(Context context, Map<String, String> module_data) {
        super(context);
        this.module_data = module_data;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        setPadding(0, Util.toDip(8), 0, Util.toDip(8));
    }

    /**
     * The listener is called on every path, so it must not be null. A null list counts as empty.
     */
    public void initData(List<NewsBean> modules, INavigatorListener listener) {
        // Clears the previous build so repeated calls do not stack blocks.
        removeAllViews();
        List<NewsBean> items = new ArrayList<NewsBean>();
        ArrayList<CardItemBean> cards = new ArrayList<CardItemBean>();
        for (NewsBean bean : modules == null ? new ArrayList<NewsBean>() : modules) {
            // An item becomes a card only if its cssid is a card style and its response parses
            // into a card. Otherwise it falls back to an icon cell.
            CardItemBean card = CardListTypeTwoAdapter.hasStyle(bean.getCssid()) ? NewsJsonUtil.getCardItemBean(bean.getResponse()) : null;
            if (card != null) {
                cards.add(card);
            } else {
                items.add(bean);
            }
        }
        // Cards are added before the icon lines, so they sit at the top of the block.
        addCards(cards);
        if (items.isEmpty() && cards.isEmpty()) {
            setVisibility(GONE);
            listener.handleCompModuleView(false);
            return;
        }
        setVisibility(VISIBLE);
        // With cards only, there are no icon lines to build.
        if (items.isEmpty()) {
            listener.handleCompModuleView(true);
            return;
        }
        LinearLayout line = null;
        for (int i = 0; i < items.size(); i++) {
            // A new line starts every four items: items 0 to 3 go on the first line, items 4 to 7
            // on the second.
            if (i % PER_LINE == 0) {
                line = new LinearLayout(getContext());
                addView(line, new LayoutParams(-1, -2));
            }
            line.addView(item(items.get(i)), new LayoutParams(0, -2, 1));
        }
        // Empty weighted fillers pad the last line to four slots so its cells keep a quarter
        // width. For example, 6 items leave 2 on the last line, so i runs 2 and 3 and adds two
        // fillers; a full last line gives 0 and adds none.
        for (int i = items.size() % PER_LINE; i > 0 && i < PER_LINE; i++) {
            line.addView(new View(getContext()), new LayoutParams(0, 0, 1));
        }
        listener.handleCompModuleView(true);
    }

    private View item(final NewsBean bean) {
        LinearLayout item = new LinearLayout(getContext());
        item.setOrientation(VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView icon = new ImageView(getContext());
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        item.addView(icon, new LayoutParams(Util.toDip(40), Util.toDip(40)));
        ImageLoaderUtil.loadingImg(getContext(), bean.getImgUrl(), icon, ImageLoaderUtil.loading_50);
        TextView title = new TextView(getContext());
        title.setText(bean.getTitle());
        title.setTextSize(12);
        title.setTextColor(0xff333333);
        title.setSingleLine(true);
        title.setPadding(0, Util.toDip(4), 0, 0);
        title.setGravity(Gravity.CENTER);
        item.addView(title, new LayoutParams(-1, -2));
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The opened item receives its id, title and content_fromid, joined to its module
                // id, and its outlink is passed alongside.
                Map<String, String> map = new HashMap<String, String>();
                map.put("id", bean.getId());
                map.put("title", bean.getTitle());
                map.put("content_fromid", bean.getContent_fromid());
                Go2Util.goTo(getContext(), Go2Util.join(bean.getModule_id(), "", map), bean.getOutlink(), "", null);
            }
        });
        return item;
    }

    /** The cards, first to last, drawn by the card adapter (again when it changes). */
    private void addCards(ArrayList<CardItemBean> cards) {
        if (cards.isEmpty()) {
            return;
        }
        for (int i = 0; i < cards.size(); i++) {
            // Marks each card's place in the run, so a single card is both first and last.
            cards.get(i).setFirstItem(i == 0);
            cards.get(i).setLastItem(i == cards.size() - 1);
        }
        final LinearLayout cardRows = new LinearLayout(getContext());
        cardRows.setOrientation(VERTICAL);
        addView(cardRows, new LayoutParams(-1, -2));
        final CardListTypeTwoAdapter adapter = new CardListTypeTwoAdapter(getContext(), module_data, Util.getFinalDb());
        adapter.appendData(cards);
        drawCards(cardRows, adapter);
        // Redraws the rows whenever the card adapter reports a change.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                drawCards(cardRows, adapter);
            }
        });
    }

    private void drawCards(LinearLayout cardRows, CardListTypeTwoAdapter adapter) {
        for (int i = 0; i < adapter.getCount(); i++) {
            // An existing row at the same index is handed to the adapter to reuse and stays in
            // place. Only rows beyond the current children are added.
            View old = i < cardRows.getChildCount() ? cardRows.getChildAt(i) : null;
            View card = adapter.getView(i, old, cardRows);
            if (old == null) {
                cardRows.addView(card, new LayoutParams(-1, -2));
            }
        }
    }
}
