package com.zenbefen.android.factory.view;

import android.content.Context;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.views.comp.CompModuleBase;

import java.util.List;
import java.util.Map;

/** The older lists' module block (CompModuleBase): it hides itself when it has nothing to show. */
public class CardItemView extends CompModuleBase {

    public CardItemView(Context context, Map<String, String> module_data) {
        super(context, module_data);
    }

    public void initData(List<NewsBean> items) {
        // Shown while the base reports something to show, else GONE so the block takes no space.
        initData(items, new INavigatorListener() {
            @Override
            public void handleCompModuleView(boolean isShow) {
                setVisibility(isShow ? VISIBLE : GONE);
            }
        });
    }
}
