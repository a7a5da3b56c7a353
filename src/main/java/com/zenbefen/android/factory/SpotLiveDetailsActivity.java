/*
 * Reuses ModSpotDefaultLiveDetailActivity unchanged under this activity's own class name.
 */
package com.zenbefen.android.factory;

public class SpotLiveDetailsActivity extends ModSpotDefaultLiveDetailActivity {

}
