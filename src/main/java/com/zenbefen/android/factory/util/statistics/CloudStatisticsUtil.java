package com.zenbefen.android.factory.util.statistics;

import android.content.Context;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Reports what the user watches and does to the app's statistics address (api "statistics/content"
 * of the app's config): a click, a comment, a duration, and while a live plays, an online report a
 * minute. With no address configured the reports are only logged.
 */
public class CloudStatisticsUtil {

    /** Seconds between two online reports of a live. */
    static final int ONLINE_PERIOD = 60;

    /**
     * The event string is posted exactly as given; a null bean sends nothing.
     */
    public static void sendContent(Context context, CloudStatisticsShareBean bean, String event) {
        send(context, bean, event);
    }

    /**
     * This is identical to sendContent: it passes the same three arguments to send.
     */
    public static void sendLiveContent(Context context, CloudStatisticsShareBean bean, String event) {
        send(context, bean, event);
    }

    /** Reports "online" now and each minute, until the returned executor is shut down. */
    public static ScheduledExecutorService sendLiveOnlineContent(final Context context, final CloudStatisticsShareBean bean) {
        // Each call makes its own thread, so two calls without shutting the first down report
        // twice a minute.
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        // With an initial delay of 0 the first online report goes out at once, then every
        // ONLINE_PERIOD seconds.
        executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                send(context, bean, "online");
            }
        }, 0, ONLINE_PERIOD, TimeUnit.SECONDS);
        return executor;
    }

    /** Reports that the user left the live. */
    public static void sendLiveOnDisContent(Context context, CloudStatisticsShareBean bean) {
        send(context, bean, "offline");
    }

    static void send(Context context, CloudStatisticsShareBean bean, String event) {
        // A null bean ends the call before anything is logged or posted.
        if (bean == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("event", event);
        params.put("id", bean.getId());
        params.put("content_id", bean.getContent_id());
        params.put("bundle_id", bean.getBundle_id());
        params.put("title", bean.getTitle());
        params.put("sign", bean.getStsatis_sign());
        params.put("content_type", bean.getContent_type());
        params.put("data_num", bean.getData_num());
        // Logging comes before the address check, so reports appear in the log even when none is
        // configured.
        LogUtil.e("statistics " + params);
        // A null context or an empty configured address ends the call here, after logging.
        if (context == null || ConfigureUtils.getMultiValue(ConfigureUtils.api_map, "statistics/content", "").isEmpty()) {
            return;
        }
        DataRequestUtil.getInstance(context).post(ConfigureUtils.getUrl(ConfigureUtils.api_map, "statistics/content"), null, null, params);
    }
}
