/*
 * Loads a chosen sub-app's configuration and data, opens its main activity, and undoes that on
 * exit. init waits for ConfigureUtils.init, then replacrConfig copies login, history, collection,
 * sharing, map and web-view settings from MultiAppsConfigureUtil.origin_config_map over
 * ConfigureUtils.config_map. ConfigureUtils.initVariable runs next, and getAppData fetches the
 * app's data before the main activity starts. resetAppConfig clears the sub-app selection, reloads
 * configuration and data, and finishes the multi-app activity. Failures in init and getAppData go
 * through MultiAppsConfigureUtil.showFilure.
 */
package com.zenbefen.android.factory.util.appdata;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.util.LogUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多App 数据请求
 */
public class MultiAppsInitDateUtil {

    /**
     * mContext has to be an Activity, as it is cast for the transition. An empty or null errorMsg
     * means success; replacrConfig runs first, so initVariable and getAppData only run once
     * config_map is patched.
     */
    public static void init(final Context mContext){
        ConfigureUtils.init(mContext, new ConfigureUtils.InItCallBack() {
            @Override
            public void onFinish(String errorMsg) {
                if (TextUtils.isEmpty(errorMsg)) {
                    replacrConfig();
                    ConfigureUtils.initVariable();
                    getAppData(mContext, new DoNextListener() {
                        @Override
                        public void doNext() {
                            // If the activity BaseApplication reports as current is
                            // MultiTabActivity, the multi-app activity is finished before the new
                            // main activity starts.
                            if(TextUtils.equals(BaseApplication.getInstance().getActivity().getComponentName().getClassName(),"com.zenbefen.android.factory.main.MultiTabActivity")){
                                finishMultiActivity();
                            }
                            Intent intent = new Intent(mContext, ConfigureUtils.getMainActivity());
                            mContext.startActivity(intent);
                            // IS_MAIN_MODULE true means no transition animation; otherwise the new
                            // screen slides in from the right while the old one fades out.
                            if (MultiAppsConfigureUtil.IS_MAIN_MODULE)
                                ((Activity) mContext).overridePendingTransition(0, 0);
                            else
                                ((Activity) mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.anim_fade_out);
                            // Closes the progress dialog opened in MultiAppsConfigureUtil once the
                            // activity has been started.
                            DialogUtil.dismissProgress();
                        }
                    });
                } else {
                    MultiAppsConfigureUtil.showFilure(mContext);
                }
            }
        });
    }

    /**
     * Each of the three blocks parses one section of ConfigureUtils.config_map, overwrites entries
     * with the original app's values and writes the section back with replaceMap. A block is all
     * or nothing: if origin_config_map lacks, say, api/userInfo, getMultiValue returns "", new
     * JSONObject("") throws, and the whole api section keeps its loaded values while the other
     * blocks still run.
     */
    private static void replacrConfig() {
        //用原始配置覆盖 userInfo、历史和收藏接口
        String userInfo = ConfigureUtils.getMultiValue(MultiAppsConfigureUtil.origin_config_map, "api/userInfo", "");
        String cloudHistory_u = ConfigureUtils.getMultiValue(MultiAppsConfigureUtil.origin_config_map, "api/cloudHistory", "");
        String cloudCollection_u = ConfigureUtils.getMultiValue(MultiAppsConfigureUtil.origin_config_map, "api/cloudCollection", "");
        try {
            JSONObject api = new JSONObject(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "api", ""));
            api.put("userInfo", new JSONObject(userInfo));
            api.put("cloudHistory", new JSONObject(cloudHistory_u));
            api.put("cloudCollection", new JSONObject(cloudCollection_u));

            // api_map is refreshed as well as config_map, so both hold the patched api section.
            ConfigureUtils.api_map = ConfigureUtils.toMap(api.toString());
            ConfigureUtils.config_map = ConfigureUtils.replaceMap(ConfigureUtils.config_map, "api", api.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        //大分享
        String CompShare = ConfigureUtils.getMultiValue(MultiAppsConfigureUtil.origin_config_map, "thirdparty/CompShare", "");
        String CompBaiduMap =  ConfigureUtils.getMultiValue(MultiAppsConfigureUtil.origin_config_map, "thirdparty/CompBaiduMap", "");
        String CompBaiduNaviMap =  ConfigureUtils.getMultiValue(MultiAppsConfigureUtil.origin_config_map, "thirdparty/CompBaiduNaviMap", "");
        try {
            JSONObject thirdparty = new JSONObject(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "thirdparty", ""));
            // The three objects are parsed inside one try, so one missing or malformed entry
            // leaves thirdparty untouched.
            thirdparty.put("CompShare",new JSONObject(CompShare));
            thirdparty.put("CompBaiduMap",new JSONObject(CompBaiduMap));
            thirdparty.put("CompBaiduNaviMap",new JSONObject(CompBaiduNaviMap));
            ConfigureUtils.config_map = ConfigureUtils.replaceMap(ConfigureUtils.config_map, "thirdparty", thirdparty.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //大分享相关属性
        String shareStyle = ConfigureUtils.getMultiValue(MultiAppsConfigureUtil.origin_config_map,"attrs/shareStyle","");
        String share_plant = ConfigureUtils.getMultiValue(MultiAppsConfigureUtil.origin_config_map,"attrs/share_plant","");
        String webViewStyle = ConfigureUtils.getMultiValue(MultiAppsConfigureUtil.origin_config_map,"attrs/webViewStyle","");
        String webviewDownRefresh = ConfigureUtils.getMultiValue(MultiAppsConfigureUtil.origin_config_map,"attrs/webviewDownRefresh","");
        String webNavTextcolor =  ConfigureUtils.getMultiValue(MultiAppsConfigureUtil.origin_config_map,"attrs/webNavTextcolor","");
        String userLoginType =  ConfigureUtils.getMultiValue(MultiAppsConfigureUtil.origin_config_map,"attrs/userLoginType","");
        String hasInvitationCode =  ConfigureUtils.getMultiValue(MultiAppsConfigureUtil.origin_config_map,"attrs/hasInvitationCode","");
        String startAppLoginFirst =  ConfigureUtils.getMultiValue(MultiAppsConfigureUtil.origin_config_map,"attrs/startAppLoginFirst","");
        String zanNeedLogin =  ConfigureUtils.getMultiValue(MultiAppsConfigureUtil.origin_config_map,"attrs/zanNeedLogin","");
        String showLoginRules =  ConfigureUtils.getMultiValue(MultiAppsConfigureUtil.origin_config_map,"attrs/showLoginRules","");
        String hideLoginNovel =  ConfigureUtils.getMultiValue(MultiAppsConfigureUtil.origin_config_map,"attrs/hideLoginNovel","");
        String jifenCenterTopStyle =  ConfigureUtils.getMultiValue(MultiAppsConfigureUtil.origin_config_map,"attrs/jifenCenterTopStyle","");


        String cloudCollection =  ConfigureUtils.getMultiValue(MultiAppsConfigureUtil.origin_config_map,"attrs/cloudCollection","");
        String cloudHistory =  ConfigureUtils.getMultiValue(MultiAppsConfigureUtil.origin_config_map,"attrs/cloudHistory","");

        try {
            JSONObject attrs = new JSONObject(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs", ""));
            // CompShare is parsed again here, so if it is not valid JSON none of the attrs below
            // are applied.
            attrs.put("CompShare",new JSONObject(CompShare));
            attrs.put("shareStyle",shareStyle);
            attrs.put("share_plant",share_plant);
            attrs.put("webViewStyle",webViewStyle);
            attrs.put("webviewDownRefresh",webviewDownRefresh);
            attrs.put("webNavTextcolor",webNavTextcolor);
            attrs.put("userLoginType",userLoginType);
            attrs.put("hasInvitationCode",hasInvitationCode);
            attrs.put("startAppLoginFirst",startAppLoginFirst);
            attrs.put("zanNeedLogin",zanNeedLogin);
            attrs.put("showLoginRules",showLoginRules);
            attrs.put("hideLoginNovel",hideLoginNovel);
            attrs.put("jifenCenterTopStyle",jifenCenterTopStyle);

            attrs.put("cloudCollection",cloudCollection);
            attrs.put("cloudHistory",cloudHistory);
            ConfigureUtils.config_map = ConfigureUtils.replaceMap(ConfigureUtils.config_map, "attrs", attrs.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes uuid and the app_api URL from the current config_map, so it must run after config_map
     * is loaded. The raw response goes to ConfigureUtils.initAppData before doNext; on a request
     * error only showFilure runs and doNext is never called.
     */
    public static void getAppData(final Context mContext, final DoNextListener mDoNextListener) {
        String uuid = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "uuid", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("uuid", uuid);
        String app_api = ConfigureUtils.getUrl(ConfigureUtils.config_map, "app_api", params);
        LogUtil.d(app_api);
        DataRequestUtil.getInstance(mContext).request(app_api, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                ConfigureUtils.initAppData(response);
                if (mDoNextListener != null)
                    mDoNextListener.doNext();
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                MultiAppsConfigureUtil.showFilure(mContext);
            }
        });
    }

    /**
     * 退出时处理
     */
    public static void resetAppConfig(final Context mContext) {
        // Clears the sub-app id and restores the no-animation mode before reloading the
        // configuration.
        Variable.MULTI_APP_ID = null;
        MultiAppsConfigureUtil.IS_MAIN_MODULE = true;
        // Unlike init, errorMsg is not checked here; getAppData runs either way.
        ConfigureUtils.init(mContext, new ConfigureUtils.InItCallBack() {
            @Override
            public void onFinish(String errorMsg) {
                getAppData(mContext,  new DoNextListener() {
                    @Override
                    public void doNext() {
                        finishMultiActivity();
                    }
                });
            }
        });
    }

    /**
     * Finishes the activity BaseApplication returns from getMultiActivity; when IS_MAIN_MODULE is
     * true, the transition of its current activity is cancelled. resetAppConfig sets that flag to
     * true before it gets here.
     */
    private static void finishMultiActivity() {
        //退出多应用主页
        BaseApplication.getInstance().getMultiActivity().finish();
        if (MultiAppsConfigureUtil.IS_MAIN_MODULE)
            BaseApplication.getInstance().getActivity().overridePendingTransition(0, 0);
    }
}
