package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The module block above a news list's rows: its module items (the contents marked as module) as
 * icons with their titles, four to a line; a tap opens the item.
 */
public class CompModuleBase extends LinearLayout {

    /** Told whether the block has anything to show. */
    public interface INavigatorListener {
        void handleCompModuleView(boolean isShow);
    }

    private static final int PER_LINE = 4;

    public CompModuleBase(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        setPadding(0, Util.toDip(8), 0, Util.toDip(8));
    }

    public void initData(List<NewsBean> items, INavigatorListener listener) {
        removeAllViews();
        if (items == null || items.isEmpty()) {
            setVisibility(GONE);
            listener.handleCompModuleView(false);
            return;
        }
        setVisibility(VISIBLE);
        LinearLayout line = null;
        for (int i = 0; i < items.size(); i++) {
            if (i % PER_LINE == 0) {
                line = new LinearLayout(getContext());
                addView(line, new LayoutParams(-1, -2));
            }
            line.addView(item(items.get(i)), new LayoutParams(0, -2, 1));
        }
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
                Map<String, String> map = new HashMap<String, String>();
                map.put("id", bean.getId());
                map.put("title", bean.getTitle());
                map.put("content_fromid", bean.getContent_fromid());
                Go2Util.goTo(getContext(), Go2Util.join(bean.getModule_id(), "", map), bean.getOutlink(), "", null);
            }
        });
        return item;
    }
}
