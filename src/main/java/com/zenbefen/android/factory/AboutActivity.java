package com.zenbefen.android.factory;

import android.text.TextUtils;

import com.zenbefen.android.factory.util.ConfigureUtils;

/**
 * A page of rules or an introduction: the page at "url", or, opened without one, the page that
 * the app's config names for its "ABOUT_TYPE" (api "about/about_<type>", e.g. about_6 for the
 * login rules).
 */
public class AboutActivity extends WebActivity {

	@Override
	protected String getUrl() {
		String url = super.getUrl();
		// A non-empty "url" in the bundle wins; only without one is the config's about page for
		// ABOUT_TYPE used.
		return TextUtils.isEmpty(url) ? ConfigureUtils.getUrl(ConfigureUtils.api_map, "about/about_" + bundle.getString("ABOUT_TYPE", "")) : url;
	}
}
