package com.tencent.weibo.sdk.android.component;
/*
 * Stand-in for the Tencent Weibo SDK (no registry serves it; the service cannot be had here).
 * It answers as the platform does when the user cancels: sign-in fails, a post is not made.
 */

import android.app.Activity;
import android.os.Bundle;

/** The web sign-in page: closes at once, as when the user backs out of it. */
public class Authorize extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
