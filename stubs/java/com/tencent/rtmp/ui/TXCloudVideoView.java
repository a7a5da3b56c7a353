// Stand-in for the Tencent RTMP SDK (LiteAVSDK), which no registry serves: the camera preview is
// a plain black view here. Only the members the app calls.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
