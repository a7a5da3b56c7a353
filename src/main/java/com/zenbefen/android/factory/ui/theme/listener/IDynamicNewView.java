package com.zenbefen.android.factory.ui.theme.listener;

import android.view.View;

/** A screen whose views take the look (e.g. a tab's selector) the app's theme gives a module. */
public interface IDynamicNewView {

    /**
     * defaultResId is the resource id passed alongside the module id.
     */
    void dynamicAddView(View view, String attrName, String moduleId, int defaultResId);
}
