package com.zenbefen.android.factory.utils;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.Util;

/** Pieces of share texts common to the modules. */
public class ShareCommonUtil {

    /** The words after a shared text that name this app. */
    public static String getShareClientName() {
        // The text is read from the share_client_name string resource on each call.
        return Util.getString(R.string.share_client_name);
    }
}
