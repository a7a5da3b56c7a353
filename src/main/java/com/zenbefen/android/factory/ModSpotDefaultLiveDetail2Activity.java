package com.zenbefen.android.factory;

/**
 * The second live detail style of a spot topic: the same topic detail with its live and chat
 * tabs (SpotDetailsActivity).
 */
public class ModSpotDefaultLiveDetail2Activity extends ModSpotDefaultLiveDetailActivity {
}
