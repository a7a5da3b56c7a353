/*
 * Style-1 variant of the second live spot detail screen, inheriting everything unchanged.
 */
package com.zenbefen.android.factory;

public class ModSpotStyle1LiveDetail2Activity extends ModSpotDefaultLiveDetail2Activity {
}
