package com.zenbefen.android.factory;

/**
 * The live detail of a spot topic (opened as "SpotLiveDetails" for a topic whose is_live_detail
 * is 1): the topic detail (SpotDetailsActivity) with its live tab of threads and its chat tab.
 */
public class ModSpotDefaultLiveDetailActivity extends ModSpotDefaultDetailActivity {
}
