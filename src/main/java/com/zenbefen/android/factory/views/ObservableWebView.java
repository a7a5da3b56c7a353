/*
 * A WebView that adds nothing of its own and is built only from a layout's attributes.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The detail page's web view. */
public class ObservableWebView extends WebView {

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
