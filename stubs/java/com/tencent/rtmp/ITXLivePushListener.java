// Stand-in for the Tencent RTMP SDK (LiteAVSDK), which no registry serves: a camera and a
// streaming service. Only the members the app calls. See TXLivePusher.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePushListener {
    void onPushEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
