/*
 * Adds no behaviour of its own and inherits everything from UpdateInfoActivity.
 */
package com.zenbefen.android.factory;

public class ModUserCenterStyle6UpdateInfoActivity extends UpdateInfoActivity {

}
