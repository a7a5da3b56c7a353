/*
 * Fans out analytics calls to three backends: the Umeng SDK is called directly, while the
 * BaiduMTJUtils and MAgentUtils classes are reached only by reflection. Each public lifecycle
 * method (init, resume, pause) runs the Umeng step first and then the two reflected helpers in
 * that order. Every reflected call catches any exception, so a helper class or method that cannot
 * be loaded turns that call into a no-op instead of a crash. The class holds no state; each call
 * looks the class and method up again by name.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.variable.Variable;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Method;

public class ThirdStatisticsUtil {
    public final static String EVENT_START_MODULE = "start_module";

    public static void initThirdStatistics(Context context) {
        initUmeng(context);
        initBaiduMTJ(context);
        initMAgent(context);
    }

    public static void onResume(Context context) {
        onResumeUmeng(context);
        onResumeBaiduMTJ(context);
        onResumeMAgent(context);
    }

    public static void onPause(Context context) {
        onPauseUmeng(context);
        onPauseBaiduMTJ(context);
        onPauseMAgent(context);
    }

    /**
     * 退出程序时需要处理的统计事件
     */
    public static void onKillProcessEvent(Context context) {
        // Umeng is flushed first, so its shutdown still runs if the reflected MAgentUtils teardown
        // below fails or is absent.
        MobclickAgent.onKillProcess(context);
        try {
            Class<?> clazz = Class.forName("com.zenbefen.android.factory.MAgentUtils");
            Method method = clazz.getMethod("destroyMAgent", Context.class);
            method.invoke(null, context);
        } catch (Exception e) {

        }
    }

    private static void initUmeng(Context context) {
        // The scenario type is set just before UMConfigure.init, and the remaining settings follow
        // the init call.
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
        /**
         * 初始化common库
         * 参数1:上下文，不能为空
         * 参数2:设备类型，UMConfigure.DEVICE_TYPE_PHONE为手机、UMConfigure.DEVICE_TYPE_BOX为盒子，默认为手机
         * 参数3:Push推送业务的secret 填充Umeng Message Secret对应信息
         */
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, null);
        // Crash capture is turned on, and SDK logging follows the Variable.IS_DEBUG flag, so
        // release builds stay quiet.
        MobclickAgent.setCatchUncaughtExceptions(true);
        UMConfigure.setLogEnabled(Variable.IS_DEBUG);
        // Turns off the SDK's automatic per-activity duration tracking, leaving page timing to
        // explicit calls.
        MobclickAgent.openActivityDurationTrack(false);
    }

    private static void initBaiduMTJ(Context context) {
        try {
            // Looks up a static method taking a single Context and invokes it with a null
            // receiver; a ClassNotFoundException, NoSuchMethodException or an error thrown inside
            // the target is caught and ignored. The other reflected methods in this class work the
            // same way.
            Class<?> clazz = Class.forName("com.zenbefen.android.factory.BaiduMTJUtils");
            Method method = clazz.getMethod("initBaiduMTJ", Context.class);
            method.invoke(null, context);
        } catch (Exception e) {

        }
    }

    private static void initMAgent(Context context) {
        try {
            Class<?> clazz = Class.forName("com.zenbefen.android.factory.MAgentUtils");
            Method method = clazz.getMethod("initMAgent", Context.class);
            method.invoke(null, context);
        } catch (Exception e) {

        }
    }

    private static void onResumeUmeng(Context context) {
        MobclickAgent.onResume(context);
    }

    private static void onResumeBaiduMTJ(Context context) {
        try {
            Class<?> clazz = Class.forName("com.zenbefen.android.factory.BaiduMTJUtils");
            Method method = clazz.getMethod("onResumeBaiduMTJ", Context.class);
            method.invoke(null, context);
        } catch (Exception e) {

        }
    }

    private static void onResumeMAgent(Context context) {
        try {
            Class<?> clazz = Class.forName("com.zenbefen.android.factory.MAgentUtils");
            Method method = clazz.getMethod("onResumeMAgent", Context.class);
            method.invoke(null, context);
        } catch (Exception e) {

        }
    }

    private static void onPauseUmeng(Context context) {
        MobclickAgent.onPause(context);
    }

    private static void onPauseBaiduMTJ(Context context) {
        try {
            Class<?> clazz = Class.forName("com.zenbefen.android.factory.BaiduMTJUtils");
            Method method = clazz.getMethod("onPauseBaiduMTJ", Context.class);
            method.invoke(null, context);
        } catch (Exception e) {

        }
    }

    private static void onPauseMAgent(Context context) {
        try {
            Class<?> clazz = Class.forName("com.zenbefen.android.factory.MAgentUtils");
            Method method = clazz.getMethod("onPauseMAgent", Context.class);
            method.invoke(null, context);
        } catch (Exception e) {

        }
    }

    public static void onEventUmeng(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }

    public static void onEventBaiduMTJ(final Context context, final String event, final String sign) {
        try {
            final Class<?> clazz = Class.forName("com.zenbefen.android.factory.BaiduMTJUtils");
            final Method method = clazz.getMethod("onEventBaiduMTJ", Context.class, String.class, String.class);
            // The class and method lookup happens on the caller's thread, but resolving the module
            // name and invoking the method are posted to the handler from Util.getHandler, so they
            // run later on that handler's thread.
            Util.getHandler(context).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The third argument sent on is a module name resolved from the module
                        // data for sign, not sign itself; a failure while resolving it skips the
                        // event.
                        String moduleName = ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(sign), "name", sign);
                        method.invoke(null, context, event, moduleName);
                    } catch (Exception e) {

                    }
                }
            });
        } catch (Exception e) {

        }
    }

    public static void onEventMAgent(Context context, String event, String title) {
        try {
            Class<?> clazz = Class.forName("com.zenbefen.android.factory.MAgentUtils");
            Method method = clazz.getMethod("onEventMAgent", Context.class, String.class, String.class);
            method.invoke(null, context, event, title);
        } catch (Exception e) {

        }
    }

}
