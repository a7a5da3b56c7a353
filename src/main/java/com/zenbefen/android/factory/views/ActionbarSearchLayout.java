package com.zenbefen.android.factory.views;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.modlistcontainer.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;

import java.util.Map;

/**
 * The search box of an action bar: a tap opens the search the module names (attrs/searchLink),
 * else the app's search module.
 */
public class ActionbarSearchLayout extends LinearLayout {

    private Map<String, String> module_data;
    private final TextView hint;

    public ActionbarSearchLayout(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.drawable.news_search_box_bg);
        setPadding(Util.toDip(10), 0, Util.toDip(10), 0);
        hint = new TextView(context);
        hint.setText(R.string.search_hint);
        hint.setTextSize(13);
        hint.setTextColor(0xff999999);
        hint.setSingleLine(true);
        // -2 is WRAP_CONTENT: a fixed width of 110, and a height that fits the one line.
        addView(hint, new LayoutParams(Util.toDip(110), -2));
    }

    public void setModuleData(Map<String, String> module_data) {
        this.module_data = module_data;
    }

    /** The search to open: the module's own link, else the first module whose screen is a search. */
    public String getLink() {
        String link = ConfigureUtils.getMultiValue(module_data, "attrs/searchLink", "");
        // An empty link falls through to the app's search module.
        if (!TextUtils.isEmpty(link)) {
            return link;
        }
        for (Map<String, String> module : ConfigureUtils.module_list) {
            String sign = ConfigureUtils.getMultiValue(module, "sign", "");
            String ui = ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(sign), "native_ui", "");
            // The first search module in module_list order wins.
            if (ui.startsWith("ModSearch")) {
                return Go2Util.join(sign, ui, null);
            }
        }
        // Empty when the module has no link and the app has no search module.
        return "";
    }

    /** Names the module the search was opened from ("from_sign"). */
    public Bundle getParamBundle() {
        Bundle bundle = new Bundle();
        // "" when the module has no uniqueid.
        bundle.putString("from_sign", ConfigureUtils.getMultiValue(module_data, "uniqueid", ""));
        return bundle;
    }
}
