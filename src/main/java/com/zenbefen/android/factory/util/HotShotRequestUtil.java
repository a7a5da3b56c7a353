/*
 * Sends delete and configuration requests for posts and comments, and decides whether manage and
 * delete controls are visible. detelePostAction picks an endpoint by deleteType and requests it.
 * On an error "0" reply it either broadcasts "hotshot_update" or finishes the hosting Activity.
 * getBaseConfig copies three server flags into static fields of HotShotConstants, and
 * showVisibility later reads CAN_DELETE_MY_POST from there. So the delete layout can only appear
 * after a config reply has stored "1" in that field. showVisibility and isManager use the same
 * check: an exact match of title against the titles in manageList.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.HotShotBBSBean;
import com.zenbefen.android.factory.constants.HotShotConstants;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HotShotRequestUtil {

    /**
     * 删除帖子或评论
     */
    public static void detelePostAction(final Context mContext, Map<String, String> api_data, final String postId, final int deleteType) {
        // deleteType 1 and 4 call the comment-delete endpoint and every other value calls the
        // post-delete endpoint; both append post_id to the configured URL. For example, deleteType
        // 4 hits the comment endpoint and then, on success, finishes the Activity.
        String url = "";
        if (deleteType == 1 || deleteType == 4) {
            url = ConfigureUtils.getUrl(api_data, "hotShot_post_delete_comment") + "&post_id=" + postId;
        } else {
            url = ConfigureUtils.getUrl(api_data, "hotShot_post_delete") + "&post_id=" + postId;
        }
        DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String responseInfo) {
                // After the validity check, a reply that lacks the substring "error" is dropped
                // with no toast at all, so the server must include that key for the user to see
                // any result.
                if (!ValidateHelper.isHogeValidData(mContext, responseInfo)) {
                    return;
                }
                if (TextUtils.isEmpty(responseInfo) || !responseInfo.contains("error")) {
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(responseInfo);
                    String error = JsonUtil.parseJsonBykey(obj, "error");
                    String msg = JsonUtil.parseJsonBykey(obj, "message");
                    // The message is shown for any error value, but the broadcast or finish
                    // below runs only when error is "0".
                    if (error.equals("0")) {
                        CustomToast.showToast(mContext, msg, CustomToast.SUCCESSS);
                    } else {
                        CustomToast.showToast(mContext, msg, CustomToast.FAILURE);
                        return;
                    }
                    Intent uploadIntent = new Intent();
                    uploadIntent.setAction("hotshot_update");
                    // Only type 1 broadcasts a refresh carrying isReduce=true, and it keeps the
                    // current screen open. Types 2, 3 and 4 cast mContext to Activity, so those
                    // callers must pass an Activity. Any other type shows the toast and nothing
                    // more.
                    if (deleteType == 1) {
                        uploadIntent.putExtra("upload_state", "refresh");
                        uploadIntent.putExtra("isReduce", true);
                        mContext.sendBroadcast(uploadIntent);
                    } else if (deleteType == 2) {
                        ((Activity) mContext).finish();
                    } else if (deleteType == 3 || deleteType == 4) {
                        ((Activity) mContext).finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // This handler also casts to Activity whatever deleteType is, so an Activity
                // context is needed for every call.
                ValidateHelper.showFailureError((Activity) mContext, error);
            }
        });
    }

    public static void getBaseConfig(final Context mContext, Map<String, String> api_data) {
        // When offline no request is made, and on a request error the handler does nothing. In
        // both cases the static flags keep their earlier values.
        if (Util.isConnected()) {
            String url = ConfigureUtils.getUrl(api_data, "hotShot_configSet");
            DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String responseInfo) {
                    // An empty body, "[]", a quoted empty string or "null" is rejected before
                    // parsing, so these replies neither throw nor overwrite the stored flags.
                    if (TextUtils.isEmpty(responseInfo) || responseInfo.equals("[]") || responseInfo.equals("\"\"") || responseInfo.equalsIgnoreCase("null")) {
                        return;
                    }

                    try {
                        JSONObject obj = new JSONObject(responseInfo);
                        if (obj != null) {
                            String can_delete_my_post = JsonUtil.parseJsonBykey(obj, "can_delete_my_post");//是否可以删除我自己的帖子
                            String can_delete_my_comment = JsonUtil.parseJsonBykey(obj, "can_delete_my_comment");//是否可以删除我自己的评论
                            String share_notice = JsonUtil.parseJsonBykey(obj, "share_notice");
                            // These are global static fields, so each successful reply overwrites
                            // them for every screen that reads them afterward.
                            HotShotConstants.CAN_DELETE_MY_POST = can_delete_my_post;
                            HotShotConstants.CAN_DELETE_MY_COMMENT = can_delete_my_comment;
                            HotShotConstants.SHARE_NOTICE = share_notice;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {

                }
            });
        }
    }

    /**
     * setLayout is shown when any manager entry's title equals title, and view1 follows it when
     * non-null. With a non-empty list and no match, setLayout keeps its current visibility rather
     * than being hidden. title must be non-null whenever the list is non-empty.
     */
    public static void showVisibility(ArrayList<HotShotBBSBean> manageList, String title, String userId, LinearLayout setLayout, LinearLayout delLayout, View view1, View view2) {
        if (manageList != null && manageList.size() > 0) {
            for (int i = 0, size = manageList.size(); i < size; i++) {
                if (title.equals(manageList.get(i).getTitle())) {
                    Util.setVisibility(setLayout, View.VISIBLE);
                    if (view1 != null) {
                        Util.setVisibility(view1, View.VISIBLE);
                    }
                }
            }
        } else {
            Util.setVisibility(setLayout, View.GONE);
            if (view1 != null) {
                Util.setVisibility(view1, View.GONE);
            }
        }

        // Because setLayout is set first, the delete layout appears only for the current user's
        // own item when setLayout is not visible and CAN_DELETE_MY_POST is exactly "1". In every
        // other case delLayout and the optional view2 are hidden.
        if (Variable.SETTING_USER_ID.equals(userId) && setLayout.getVisibility() != View.VISIBLE) {
            if (TextUtils.equals("1", HotShotConstants.CAN_DELETE_MY_POST)) {
                Util.setVisibility(delLayout, View.VISIBLE);
                if (view2 != null) {
                    Util.setVisibility(view2, View.VISIBLE);
                }
            } else {
                Util.setVisibility(delLayout, View.GONE);
                if (view2 != null) {
                    Util.setVisibility(view2, View.GONE);
                }
            }
        } else {
            Util.setVisibility(delLayout, View.GONE);
            if (view2 != null) {
                Util.setVisibility(view2, View.GONE);
            }
        }
    }

    /**
     * Returns false at once for a null or empty title. Otherwise it returns true on the first
     * manager entry whose title matches exactly, and false if none does.
     */
    public static boolean isManager(ArrayList<HotShotBBSBean> manageList, String title) {
        boolean isManager = false;

        if (TextUtils.isEmpty(title)) {
            return isManager;
        }

        if (manageList != null && manageList.size() > 0) {
            for (int i = 0, size = manageList.size(); i < size; i++) {
                if (title.equals(manageList.get(i).getTitle())) {
                    return true;
                }
            }
        }

        return isManager;
    }
}
