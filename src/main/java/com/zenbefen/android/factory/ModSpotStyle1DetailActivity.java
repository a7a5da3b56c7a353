/*
 * Style-1 spot detail screen that reuses the default detail activity as is.
 */
package com.zenbefen.android.factory;

public class ModSpotStyle1DetailActivity extends ModSpotDefaultDetailActivity {
}
