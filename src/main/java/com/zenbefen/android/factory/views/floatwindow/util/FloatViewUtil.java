package com.zenbefen.android.factory.views.floatwindow.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenbefen.android.factory.bean.VodBean;

import org.json.JSONObject;

import java.util.List;

/**
 * The floating audio entry's memory: what plays now, kept in the "audios" preferences that the
 * floating window reads back (vod_bean, vod_content, sign, isLiveAudio, vod_indexpic).
 */
public class FloatViewUtil {

    /** Whether the app shows the floating quick entry (attrs/canShowQuickEntry). */
    public static boolean OPENSHOWQUICKENTRY = false;
    /** Whether the live playing now is audio. */
    public static boolean ISAUDIO = false;

    /** Saves the item playing (and its play list, for an audio list) off the main thread. */
    public static void saveMusic2DBTask(Context context, final VodBean bean, final List<VodBean> list, final String sign,
                                        final boolean isLiveAudio) {
        // Read on the calling thread; only sp is captured by the thread, not the context.
        final SharedPreferences sp = context.getSharedPreferences("audios", Context.MODE_PRIVATE);
        // Each call starts its own thread. Two calls close together may commit in either order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder content = new StringBuilder();
                if (list != null) {
                    for (VodBean item : list) {
                        // Entries are joined by ";" with none before the first: two beans give
                        // "{..};{..}". A null or empty list gives "".
                        content.append(content.length() > 0 ? ";" : "").append(toJson(item));
                    }
                }
                // One edit, so all five keys change together. commit blocks, which is acceptable
                // off the main thread.
                sp.edit().putString("vod_bean", toJson(bean))
                        .putString("vod_content", content.toString())
                        .putString("sign", sign == null ? "" : sign)
                        .putString("vod_indexpic", bean == null || bean.getIndexpic() == null ? "" : bean.getIndexpic())
                        .putBoolean("isLiveAudio", isLiveAudio)
                        .commit();
            }
        }).start();
    }

    /**
     * A null bean gives "{}". org.json drops a key whose value is null, so missing fields are left
     * out, not written as null.
     */
    static String toJson(VodBean bean) {
        JSONObject json = new JSONObject();
        try {
            if (bean != null) {
                json.put("id", bean.getId());
                json.put("title", bean.getTitle());
                json.put("indexpic", bean.getIndexpic());
                json.put("video", bean.getVideo()); // the link the floating player plays
            }
        } catch (Exception e) {
            // the fields are texts
        }
        return json.toString();
    }
}
