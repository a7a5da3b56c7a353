package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenbefen.android.factory.base.BaseSimpleActivity;

/**
 * Shows the web page at "url", titled by "title"; links open inside it, and back goes back in
 * the page's history first.
 */
public class WebActivity extends BaseSimpleActivity {

	protected WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps links inside this view instead of handing them to a browser.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		String title = bundle.getString("title");
		if (!TextUtils.isEmpty(title)) {
			actionBar.setTitle(title);
		}
		webView.loadUrl(getUrl());
	}

	/**
	 * Subclasses may build the URL another way. A missing "url" loads "".
	 */
	protected String getUrl() {
		return bundle.getString("url", "");
	}

	@Override
	public void goBack() {
		// Back steps through the page's history and closes the screen only from its first page.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.goBack();
		}
	}
}
