/*
 * Sends a manage request through DataRequestUtil and reports the outcome to whatever
 * SpotManageCallBack sits in the static MANAGE_CALLBACK when the answer arrives. A screen must set
 * it before calling doPassOrBack or doDelete.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.constants.SpotManageCallBack;
import com.zenbefen.android.factory.widget.CustomToast;

/**
 * A spot manager's actions: pass or send back a topic/thread (tuwenol_thread_audit) and delete
 * one (tuwenol_delete). The answer goes to MANAGE_CALLBACK.
 */
public class SpotManageUtil {

    /**
     * A single shared slot, read inside the response listeners, so the screen that set it last
     * receives every result; when it is null only the toasts show.
     */
    public static SpotManageCallBack MANAGE_CALLBACK;

    /** Passes (status=1) or sends back (status=2) what the url names. */
    public static void doPassOrBack(Context context, String url) {
        // The state string handed to manageSuccess is chosen from the url text alone.
        send(context, url, url.contains("status=1") ? "pass" : "back");
    }

    public static void doDelete(Context context, String url) {
        send(context, url, "delete");
    }

    private static void send(final Context context, String url, final String state) {
        DataRequestUtil.getInstance(context).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Valid data brings the success toast and then manageSuccess(state). Invalid data
                // reaches manageFailed with no toast from this code.
                if (ValidateHelper.isHogeValidData(context, response)) {
                    CustomToast.showToast(context, "操作成功", CustomToast.SUCCESSS);
                    if (MANAGE_CALLBACK != null) {
                        MANAGE_CALLBACK.manageSuccess(state);
                    }
                } else if (MANAGE_CALLBACK != null) {
                    MANAGE_CALLBACK.manageFailed();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A request error always shows the failure toast, whether or not a callback is
                // set.
                CustomToast.showToast(context, "操作失败", CustomToast.FAILURE);
                if (MANAGE_CALLBACK != null) {
                    MANAGE_CALLBACK.manageFailed();
                }
            }
        });
    }
}
