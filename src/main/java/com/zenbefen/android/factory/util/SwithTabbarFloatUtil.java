/*
 * Fetches the tab module list from the "userInfo/tab_module" API and replaces the shared
 * ConfigureUtils.mAppFloatList with the parsed ModuleBean objects, then notifies the optional
 * listener. The request is asynchronous, so getSwithTabFloatData returns at once, and the list
 * changes later only in the success callback after a valid response.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SwithTabbarFloatUtil {

    public interface HandleTabFloatListener {
        void tabFloatSuccess();
    }

    public static void getSwithTabFloatData(final Context mContext, final HandleTabFloatListener tabFloatListener) {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/tab_module");
        DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                if (ValidateHelper.isValidData(mContext, json)) {
                    try {
                        JSONObject obj = new JSONObject(json);
                        // This checks the raw text for "module" anywhere. If the key is missing or
                        // is not an array, getJSONArray throws and the catch leaves the old list
                        // untouched.
                        if (json.contains("module")) {
                            JSONArray prmsObj = obj.getJSONArray("module");
                            // Parsing happens before the clear, so an exception while parsing
                            // keeps the previous entries in place.
                            List<ModuleBean> appList = JsonUtil.parseModuleList(prmsObj);
                            //有数据才清除 否则可能会显示为空
                            ConfigureUtils.mAppFloatList.clear();
                            ConfigureUtils.mAppFloatList.addAll(appList);
                            if (tabFloatListener != null)
                                tabFloatListener.tabFloatSuccess();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            // Errors are ignored: the list stays as it was and the listener is not called.
            @Override
            public void errorResponse(String json) {

            }
        });

    }

}
