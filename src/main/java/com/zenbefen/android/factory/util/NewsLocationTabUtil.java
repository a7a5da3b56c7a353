package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * The "located" column a news list adds after its columns: the local column the module's API
 * "local_column" names. A module without that API has none.
 */
public class NewsLocationTabUtil {

    public interface IDoNextListener {
        /** The local column, or null when there is none. */
        void doNext(TagBean localTag);
    }

    /**
     * Calls the listener exactly once. It gets the first column of the answer, or null when the
     * API is missing, the request fails or the answer lists none. With no API the call happens
     * before this method returns.
     */
    public static void loadLocateTab(Context context, Map<String, String> module_data, Map<String, String> api_data,
                                     final IDoNextListener listener) {
        if (ConfigureUtils.getMultiValue(api_data, "local_column", "").isEmpty()) {
            listener.doNext(null);
            return;
        }
        DataRequestUtil.getInstance(context).request(ConfigureUtils.getUrl(api_data, "local_column"),
                new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        ArrayList<TagBean> list = JsonUtil.getTagBeanList(response);
                        // Only the first column is used; any others are ignored.
                        listener.doNext(list.isEmpty() ? null : list.get(0));
                    }
                }, new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        listener.doNext(null);
                    }
                });
    }
}
