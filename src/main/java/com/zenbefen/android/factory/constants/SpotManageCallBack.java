package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.SpotManageUtil;

/**
 * What a manager's pass/back/delete of a spot topic or thread answers (SpotManageUtil calls it):
 * manageSuccess with "pass", "back" or "delete", or manageFailed.
 */
public class SpotManageCallBack {

    public void manageSuccess(String state) {
    }

    public void manageFailed() {
    }

    /** Empties the static slot SpotManageUtil calls, once the answer is handled. */
    public void clearManageCallBack() {
        // Clears the slot only if it still holds this callback, so a newer one set meanwhile is
        // kept.
        if (SpotManageUtil.MANAGE_CALLBACK == this) {
            SpotManageUtil.MANAGE_CALLBACK = null;
        }
    }
}
