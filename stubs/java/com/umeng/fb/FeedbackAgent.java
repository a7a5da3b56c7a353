// Stand-in for the Umeng feedback SDK (com.umeng.fb; the service cannot be had here): only the
// members the app calls. There is no feedback server, so sync finds no replies.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {

    public FeedbackAgent(Context context) {
    }

    /** Fetches replies to the user's feedback: none here. */
    public void sync() {
    }
}
