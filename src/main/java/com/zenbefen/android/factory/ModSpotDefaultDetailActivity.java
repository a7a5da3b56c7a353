package com.zenbefen.android.factory;

/**
 * The newer name of the spot topic detail (SpotDetailsActivity), which the style-1 detail
 * (ModSpotStyle1DetailActivity) takes as it is.
 */
public class ModSpotDefaultDetailActivity extends SpotDetailsActivity {
}
