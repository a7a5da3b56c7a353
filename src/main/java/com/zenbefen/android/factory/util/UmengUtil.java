/*
 * Wraps the analytics and feedback SDKs. initUmeng turns off SDK debug mode, requests the online
 * config, syncs feedback, and sets Variable.RECOMMENDAPPS_OPEN from the online "android_apps"
 * parameter. The remaining methods forward lifecycle calls, events and process-kill saves to
 * MobclickAgent.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenbefen.android.factory.variable.Variable;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import org.json.JSONObject;

public class UmengUtil {

    public static void initUmeng(Context c) {
        //友盟统计
        MobclickAgent.setDebugMode(false);
        MobclickAgent.updateOnlineConfig(c);
        //友盟意见反馈
        initFeedback(c);
        //推荐应用
        Variable.RECOMMENDAPPS_OPEN = openUmeng(c);
    }


    private static void initFeedback(Context c) {
        FeedbackAgent agent = new FeedbackAgent(c);
        if (agent != null) {
            agent.sync();
        }
    }

    /**
     * 判断是否打开”推荐应用“
     */
    private static boolean openUmeng(Context c) {
        // The parameter must be a JSON object. The result is true only when it has "open" equal to
        // "1", e.g. {"open":"1"}. An empty value, a missing key or JSON that fails to parse all
        // give false.
        String apps = MobclickAgent.getConfigParams(c, "android_apps");
        if (!TextUtils.isEmpty(apps)) {
            try {
                JSONObject obj = new JSONObject(apps);
                if (obj.has("open") && obj.getString("open").equals("1")) {
                    return true;
                }
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * 录入数据
     */
    public static void saveUmeng(Context c) {
        MobclickAgent.onKillProcess(c);
    }

    public static void onEvent(Context c, String name) {
        MobclickAgent.onEvent(c, name);
    }


    public static void onResume(Context c) {
        MobclickAgent.onResume(c);
    }


    public static void onPause(Context c) {
        MobclickAgent.onPause(c);
    }


    public static void goFeedbackAgent(final Context c) {
        // Opens the feedback screen through an implicit action built as "<package
        // name>.umengfeed". An activity must declare that action, or Android throws
        // ActivityNotFoundException.
        c.startActivity(new Intent(c.getPackageName() + ".umengfeed"));
    }


}
