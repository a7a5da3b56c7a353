/*
 * Fetches, caches and installs a sub-app's configuration package, then hands control to
 * MultiAppsInitDateUtil.init. getAppUUID turns coordinates into an app uuid, and getAppConfigures
 * asks the server for that uuid's package. It reuses the cached config.zip when its MD5 equals the
 * server's unique_id; otherwise downloadConfig unzips a fresh one into a config/ folder under the
 * uuid. initUserCenter then, on a pool thread, merges the original app's user-center, search and
 * harvest modules into that folder, and goInitApp records the uuid in Variable.MULTI_APP_ID. Those
 * modules come from static fields that getOriginConfigData fills, so it has to finish first; while
 * they are null that merging is skipped. Each failure ends in showFilure, which shows a toast and
 * closes the progress dialog.
 */
package com.zenbefen.android.factory.util.appdata;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.encrypt.MD5;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.file.WriteConfigures;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CoreUtils;
import com.zenbefen.android.factory.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.zenbefen.android.util.file.FileHelper;
import com.zenbefen.android.util.file.FileIOUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiAppsConfigureUtil {
    /**
     * Read by MultiAppsInitDateUtil.replacrConfig as the source of the original api, thirdparty
     * and attrs values; nothing in this class assigns it.
     */
    public static Map<String, String> origin_config_map;
    /**
     * Outlinks returned by the getters below; the setters only change them when
     * ConfigureUtils.isMultiAppModle() is false.
     */
    private static String searchOutlink;
    private static String voiceOutlink;
    private static String actionBarRightOutlink;

    /**
     * Selects the screen transition in MultiAppsInitDateUtil: true gives none, false gives
     * slide-in-right with fade-out. getAppUUID and resetAppConfig set it to true.
     */
    public static boolean IS_MAIN_MODULE = true;

    /**
     * Matched with startsWith against a module's native_ui value, so for example "ModSearchList"
     * counts as a search module.
     */
    private static final String ModSearch = "ModSearch";
    private static final String ModHarvest = "ModHarvest";
    private static final String ModUserCenter = "ModUserCenter";


    /**
     * A package for uuid abc under app package com.x is kept as FILE_PATH +
     * "mxu/com.x/abc/config.zip" and unzipped into FILE_PATH + "mxu/com.x/abc/config/".
     */
    public static final String CONFIGZIPNAME = "config.zip";
    public static final String CONFIGZIPFDIR = "mxu/";
    public static final String CONFIGZIPDIR = "config/";

    /**
     * Decoded JSON text and file name of the original app's user-center, harvest and search
     * modules, set by isSpecialConfig and later written into each downloaded package by
     * initUserCenter.
     */
    private static String hrvest_date;
    private static String hrvest_name;
    private static String search_date;
    private static String search_name;
    private static String usercenter_date;
    private static String usercenter_name;

    /**
     * Built from Variable.MULTI_APP_ID, so it names the folder downloadConfig unzipped into only
     * after goInitApp has stored the uuid.
     */
    public static String getAppConfigDir(Context mContext) {
        return Variable.FILE_PATH + CONFIGZIPFDIR + mContext.getPackageName() + "/" + Variable.MULTI_APP_ID + "/" + CONFIGZIPDIR;
    }

    public static void getAppUUID(final Context mContext, String latitude, String longitude) {
        // The dialog stays up across the chained requests; getAppConfigures only opens another
        // when none is showing.
        DialogUtil.showProgress(mContext, Util.getString(R.string.base_web_loading), false);
        Map<String, String> params = new HashMap<>();
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        // The locateInformation URL comes from ConfigureUtils.baseset_map with latitude and
        // longitude added as parameters.
        String locateInformation = ConfigureUtils.getUrl(ConfigureUtils.baseset_map, "locateInformation", params);
        DataRequestUtil.getInstance(mContext).request(locateInformation, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    JSONObject res = new JSONObject(response);
                    String error_code = JsonUtil.parseJsonBykey(res, "error_code");
                    JsonUtil.parseJsonBykey(res, "error_message");
                    // Any error_code other than the string "0", including a missing one, is
                    // treated as failure.
                    if (!TextUtils.equals("0", error_code)) {
                        showFilure(mContext);
                        return;
                    }
                    // The data field is itself parsed as a JSON object; parse errors land in the
                    // catch below.
                    JSONObject info = new JSONObject(JsonUtil.parseJsonBykey(res, "data"));
                    String app_uuid = info.optString("app_uuid");
                    // Choosing an app by location counts as the main module, so the later activity
                    // switch has no animation.
                    IS_MAIN_MODULE = true;
                    getAppConfigures(mContext, app_uuid);
                } catch (Exception e) {
                    e.printStackTrace();
                    showFilure(mContext);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showFilure(mContext);
            }
        });

    }

    public static void getAppConfigures(final Context mContext, final String uuid) {

        // A null or empty uuid fails before any folder is created or request is made.
        if (TextUtils.isEmpty(uuid)) {
            showFilure(mContext);
            return;
        }
        if (!DialogUtil.isShowing()) {
            DialogUtil.showProgress(mContext, Util.getString(R.string.base_web_loading), false);
        }
        // Each uuid gets its own folder, so packages of different apps are cached side by side.
        final String configDir = Variable.FILE_PATH + CONFIGZIPFDIR + mContext.getPackageName() + "/" + uuid + "/";
        File f = new File(configDir);
        if (!f.exists())
            f.mkdirs();
        String getAppInfo = "https://init.app.example/?m=clientapi&c=app&a=getAppConfigPackage&uuid=" + uuid;
        DataRequestUtil.getInstance(mContext).request(getAppInfo, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Responses that ValidateHelper.isHogeValidData rejects go to showFilure without
                // being parsed.
                if (!ValidateHelper.isHogeValidData(mContext, response, true)) {
                    showFilure(mContext);
                } else {
                    try {
                        JSONObject json = new JSONObject(response);
                        String download_url = json.optString("download_url");
                        String unique_id = json.optString("unique_id");
                        File configZip = new File(configDir + CONFIGZIPNAME);
                        // 对比配置文件MD5判断是否更新
                        if (configZip.exists()) {
                            String md5 = MD5.getFileMD5(configZip);
                            // When the hash matches, the files unzipped on an earlier download are
                            // reused and initUserCenter is not run again.
                            if (TextUtils.equals(md5, unique_id)) {
                                // 相等直接进入APP
                                goInitApp(mContext, uuid);
                                return;
                            } else {
                                // 删除旧的zip
                                FileHelper.deleteFile(configZip);
                            }
                        }
                        // Reached when no zip was cached or the stale one was deleted; the new
                        // file gets the same name, so the next launch can compare it.
                        downloadConfig(mContext, uuid, configDir, download_url);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showFilure(mContext);
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showFilure(mContext);
            }
        });
    }

    /**
     * Saves the download as config.zip in configDir, unzips it into configDir + "config/", then
     * patches the special modules before goInitApp.
     */
    private static void downloadConfig(final Context mContext, final String uuid, final String configDir, final String configUrl) {
        DataRequestUtil.getInstance(mContext).downLoad(configUrl, configDir, CONFIGZIPNAME, new DataRequestUtil.FileResponseListener() {
            @Override
            public void successResponse(File file) {
                String targetdir = configDir + CONFIGZIPDIR;
                try {
                    // If unzipping throws, showFilure runs and initUserCenter is skipped.
                    Util.upZipFile(file, targetdir, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    showFilure(mContext);
                    return;
                }
                // doNext is called from the pool thread that initUserCenter uses, after its files
                // are written, so goInitApp runs only once the folder is patched.
                initUserCenter(mContext, targetdir, uuid, new DoNextListener() {
                    @Override
                    public void doNext() {
                        //通过appid跳转不同的app
                        goInitApp(mContext, uuid);
                    }
                });
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showFilure(mContext);
            }
        }, null);
    }

    /**
     * Shared failure path for both classes: shows the no_harvest string as a toast, then closes
     * the progress dialog.
     */
    public static void showFilure(Context mContext) {
        ToastUtil.showToast(mContext, ResourceUtils.getString(R.string.no_harvest));
        DialogUtil.dismissProgress();
    }

    private static void goInitApp(Context mContext, String uuid) {
        // Must be set before init, since getAppConfigDir builds its path from it.
        Variable.MULTI_APP_ID = uuid;
        MultiAppsInitDateUtil.init(mContext);
    }

    /**
     * On a pool thread, walks the unzipped module_ files. For a user-center module it keeps the
     * downloaded uniqueid and id but replaces the rest with the original user-center JSON, and
     * also writes the original under its own file name if that file is missing. For a search
     * module it keeps the downloaded body but takes uniqueid, id and native_ui from the original,
     * writing the result under the original search file name. The original harvest module is then
     * written under its name, and doNext runs only if nothing reaches the outer catch.
     */
    private static void initUserCenter(final Context mContext, final String targetdir, final String appid, final DoNextListener mDoNextListener) {
        ThreadPoolUtil.executeCachedThread(new Runnable() {
            @Override
            public void run() {
                try {
                    long t1 = System.currentTimeMillis();
                    File[] files = new File(targetdir).listFiles();
                    for (File file : files) {
                        if (file.getName().startsWith("module_")) {
                            // Module files are stored encoded; decodeJosn turns the text into JSON
                            // and toMap into a key map for getMultiValue.
                            Map<String, String> moduleData = ConfigureUtils.toMap(ConfigureUtils.decodeJosn(FileHelper.readFromSDCard(file.getPath())));
                            String module_ui = ConfigureUtils.getMultiValue(moduleData, "native_ui", "");
                            if (module_ui.startsWith(ModUserCenter) && usercenter_date != null) {
                                //特殊配置
                                String module_sign = ConfigureUtils.getMultiValue(moduleData, "uniqueid", "");
                                String Id = ConfigureUtils.getMultiValue(moduleData, "id", "");
                                try {
                                    JSONObject usercenterObj = new JSONObject(usercenter_date);
                                    usercenterObj.put("uniqueid", module_sign);
                                    usercenterObj.put("id", Id);
                                    // Overwrites the downloaded module in place, encoded like the
                                    // files read above.
                                    FileIOUtils.writeFileFromBytesByStream(new File(file.getPath()), ConfigureUtils.encode(usercenterObj.toString()).getBytes());
                                    File usercenter_file = new File(targetdir + usercenter_name);
                                    // An existing file with the original name, which can be the
                                    // file just rewritten, is left unchanged.
                                    if (usercenter_file.exists()) {
                                        continue;
                                    }
                                    usercenter_file.createNewFile();
                                    FileIOUtils.writeFileFromBytesByStream(usercenter_file, ConfigureUtils.encode(usercenter_date.toString()).getBytes());
                                } catch (Exception e) {
                                    e.getStackTrace();
                                }
                                continue;
                            }
                            if (module_ui.startsWith(ModSearch) && search_date != null) {
                                //特殊配置
                                Map<String, String> search_date_map = ConfigureUtils.toMap(search_date);
                                String module_sign = ConfigureUtils.getMultiValue(search_date_map, "uniqueid", "");
                                String Id = ConfigureUtils.getMultiValue(search_date_map, "id", "");
                                String Ui = ConfigureUtils.getMultiValue(search_date_map, "native_ui", "");
                                try {
                                    JSONObject searchObj = new JSONObject(ConfigureUtils.decodeJosn(FileHelper.readFromSDCard(file.getPath())));
                                    searchObj.put("uniqueid", module_sign);
                                    searchObj.put("id", Id);
                                    searchObj.put("native_ui", Ui);
                                    File search_file = new File(targetdir + search_name);
                                    // Unlike the user-center case, an existing file of that name
                                    // is replaced.
                                    if (search_file.exists()) {
                                        search_file.delete();
                                    }
                                    search_file.createNewFile();
                                    FileIOUtils.writeFileFromBytesByStream(search_file, ConfigureUtils.encode(searchObj.toString()).getBytes());
                                } catch (Exception e) {
                                    e.getStackTrace();
                                }
                                continue;
                            }
                        }
                    }
                    // Written whenever the original app had a harvest module, whether or not the
                    // package contains one.
                    if (hrvest_date != null) {
                        //特殊配置
                        File hrvest_file = new File(targetdir + hrvest_name);
                        // The file is created if absent, and its contents are overwritten either
                        // way.
                        if (!hrvest_file.exists())
                            hrvest_file.createNewFile();
                        FileIOUtils.writeFileFromBytesByStream(hrvest_file, ConfigureUtils.encode(hrvest_date).getBytes());
                    }
                    // Reached after the loop; failures inside the per-module try blocks are caught
                    // there and the loop goes on.
                    if (mDoNextListener != null) {
                        mDoNextListener.doNext();
                    }
                } catch (Exception e) {
                    // Listing, reading or harvest-writing failures end here, so doNext and
                    // goInitApp are not reached.
                    showFilure(mContext);
                }
            }
        });
    }

    /**
     * On a pool thread, reads each module_ file of the running app's own configuration and passes
     * it to isSpecialConfig. It reads from the apk's android asset folder when
     * Variable.IS_APK_CONFIG is set, otherwise from WriteConfigures.getConfigDir. Nothing signals
     * when it is done, so the captured modules reach initUserCenter only once this scan has
     * finished.
     */
    public static void getOriginConfigData(final Context mContext) {
        ThreadPoolUtil.executeCachedThread(new Runnable() {
            @Override
            public void run() {
                long t1 = System.currentTimeMillis();
                if (com.zenbefen.android.factory.variable.Variable.IS_APK_CONFIG) {
                    try {
                        for (String filename : CoreUtils.getContext().getAssets().list("android")) {
                            if (filename.startsWith("module_")) {
                                String configdate = FileHelper.readAssetFile(mContext, "android/" + filename);
                                isSpecialConfig(filename, configdate);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    for (File file : new File(WriteConfigures.getConfigDir(mContext)).listFiles()) {
                        if (file.getName().startsWith("module_")) {
                            String configdate = FileHelper.readFromSDCard(file.getPath());
                            isSpecialConfig(file.getName(), configdate);
                        }
                    }
                }
                // Logs how many milliseconds the scan took.
                LogUtil.d("getOriginConfigData>>>>>>" + (System.currentTimeMillis() - t1));
            }
        });
    }


    /**
     * Sorts a module by native_ui prefix, checked in the order user center, harvest, search, and
     * stores its decoded text and file name. With two modules of one kind, the last one read wins.
     * For example, native_ui "ModHarvestList" fills hrvest_date and returns true, while "ModNews"
     * returns false and changes nothing.
     */
    private static boolean isSpecialConfig(String filename, String configdate) {
        boolean SpecialConfig = true;
        String moduleData = ConfigureUtils.decodeJosn(configdate);
        String module_ui = ConfigureUtils.getMultiValue(ConfigureUtils.toMap(moduleData), "native_ui", "");
        if (module_ui.startsWith(ModUserCenter)) {
            usercenter_date = moduleData;
            usercenter_name = filename;
        } else if (module_ui.startsWith(ModHarvest)) {
            hrvest_date = moduleData;
            hrvest_name = filename;
        } else if (module_ui.startsWith(ModSearch)) {
            search_date = moduleData;
            search_name = filename;
        } else {
            SpecialConfig = false;
        }
        return SpecialConfig;
    }

    public static String getSearchOutlink() {
        return searchOutlink;
    }

    public static String getVoiceOutlink() {
        return voiceOutlink;
    }

    public static String getActionBarRightOutlink() {
        return actionBarRightOutlink;
    }

    /**
     * In multi-app mode the call is ignored and the previous value stays; the two setters below
     * work the same way.
     */
    public static void setSearchOutlink(String searchOutlink) {
        if (!ConfigureUtils.isMultiAppModle())
            MultiAppsConfigureUtil.searchOutlink = searchOutlink;
    }

    public static void setVoiceOutlink(String voiceOutlink) {
        if (!ConfigureUtils.isMultiAppModle())
            MultiAppsConfigureUtil.voiceOutlink = voiceOutlink;
    }

    public static void setActionBarRightOutlink(String actionBarRightOutlink) {
        if (!ConfigureUtils.isMultiAppModle())
            MultiAppsConfigureUtil.actionBarRightOutlink = actionBarRightOutlink;
    }

}
