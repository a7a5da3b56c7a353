/*
 * Style-1 live spot detail screen that uses the default live detail activity unchanged.
 */
package com.zenbefen.android.factory;

public class ModSpotStyle1LiveDetailActivity extends ModSpotDefaultLiveDetailActivity {
}
