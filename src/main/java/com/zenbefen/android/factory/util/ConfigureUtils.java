package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.variable.Variable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's configuration: the app's own file (api, attrs, template, the module list) and one file
 * per module, read from the apk's assets. Nested objects are kept as JSON text in the maps and
 * reached with "a/b/c" paths.
 */
public class ConfigureUtils {

    /** Folder of the config files in the assets. */
    public static final String CONFIG_DIR = "android";
    /**
     * The app config is read from "android/app_config" in the assets.
     */
    public static final String APP_CONFIG = "app_config";

    /**
     * Each read assigns new maps, so code holding an earlier map keeps its old contents.
     */
    public static Map<String, String> config_map = new HashMap<>();
    public static Map<String, String> template_map = new HashMap<>();
    public static Map<String, String> api_map = new HashMap<>();
    public static Map<String, String> baseset_map = new HashMap<>();
    public static Map<String, String> list_style_map = new HashMap<>();
    public static List<Map<String, String>> module_list = new ArrayList<>();
    /** The modules of the floating tab bar (api userInfo/tab_module). */
    public static List<ModuleBean> mAppFloatList = new ArrayList<>();
    /** Module data by sign. */
    private static Map<String, Map<String, String>> modules = new HashMap<>();
    public static MainUI mainUI = MainUI.tabbed;
    /** The user's authorities the app config lists (none in this build's config). */
    public static List<Map<String, String>> mauthorityList = new ArrayList<>();

    public interface InItCallBack {
        /** errorMsg is null when the configuration was read. */
        void onFinish(String errorMsg);
    }

    /** Reads the configuration with the application as the context, as the shortcut does when it finds none. */
    public static void init() {
        init(com.zenbefen.android.factory.base.BaseApplication.getInstance(), null);
    }

    public static void init(Context context, InItCallBack callBack) {
        String error = null;
        try {
            readConfig(context);
        } catch (Exception e) {
            e.printStackTrace();
            // A failure always reports a non-null message, falling back to the exception's text,
            // because null tells the callback that the read succeeded.
            error = e.getMessage() == null ? e.toString() : e.getMessage();
        }
        if (callBack != null) {
            // The callback runs on the calling thread, after the read has finished.
            callBack.onFinish(error);
        }
    }

    private static void readConfig(Context context) throws Exception {
        config_map = toMap(decodeJosn(readAsset(context, CONFIG_DIR + "/" + APP_CONFIG)));
        Map<String, Map<String, String>> read = new HashMap<>();
        for (String name : context.getAssets().list(CONFIG_DIR)) {
            // Only assets whose names start with "module_" are module files. They are keyed by
            // uniqueid, and when two files share one, the later in the listing wins.
            if (name.startsWith("module_")) {
                Map<String, String> module = toMap(decodeJosn(readAsset(context, CONFIG_DIR + "/" + name)));
                // the module's data names its sign too, as the screens read it
                module.put("sign", module.get("uniqueid"));
                read.put(module.get("uniqueid"), module);
            }
        }
        // Modules are gathered into a fresh map and assigned only after every file is read, so a
        // failing module file leaves the earlier modules in place.
        modules = read;
        // This must follow the assignment above, because module_list's signs are looked up in
        // modules.
        readConfigMap();
    }

    // The maps and the module list the configuration's members give.
    private static void readConfigMap() throws Exception {
        // An absent member gives an empty map, since toMap returns one for empty text.
        template_map = toMap(config_map.get("template"));
        api_map = toMap(config_map.get("api"));
        baseset_map = toMap(config_map.get("baseset"));
        list_style_map = toMap(config_map.get("list_style"));
        List<Map<String, String>> list = new ArrayList<>();
        // module_list is a JSON array of uniqueids that sets the module order; a uniqueid without
        // a module file is skipped.
        JSONArray order = new JSONArray(config_map.get("module_list"));
        for (int i = 0; i < order.length(); i++) {
            Map<String, String> module = modules.get(order.getString(i));
            if (module == null) {
                continue;
            }
            Map<String, String> item = new HashMap<>();
            item.put("sign", module.get("uniqueid"));
            item.put("module_id", module.get("module_id"));
            item.put("name", module.get("name"));
            list.add(item);
        }
        // The list is built apart and assigned whole, so readers never see it half built.
        module_list = list;
    }

    /**
     * The app's data that its app_api answers (a JSON object of configuration members, e.g. the
     * module_list or the template): they take the place of the configuration's own.
     */
    public static void initAppData(String response) {
        // An empty or unreadable answer leaves the configuration unchanged.
        Map<String, String> data = toMap(response);
        if (data.isEmpty()) {
            return;
        }
        // Members of the answer overwrite those of the same name and the others stay; the maps and
        // the module list are then rebuilt from the merged config, and a failure there is only
        // logged.
        config_map.putAll(data);
        try {
            readConfigMap();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Whether a sub-app (MultiAppsConfigureUtil) is running in place of the app's own configuration. */
    public static boolean isMultiAppModle() {
        return !TextUtils.isEmpty(Variable.MULTI_APP_ID);
    }

    private static String readAsset(Context context, String path) throws Exception {
        InputStream in = context.getAssets().open(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the stream, which stops the loop.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            // The config files are decoded as UTF-8.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /** Screen metrics and the main UI, once the configuration is read. */
    public static void initVariable() {
        DisplayMetrics dm = BaseApplication.getInstance().getResources().getDisplayMetrics();
        Variable.WIDTH = dm.widthPixels;
        Variable.HEIGHT = dm.heightPixels;
        Variable.DESITY = dm.density;
        mainUI = getMainUI();
    }

    public static MainUI getMainUI() {
        try {
            // temp_name must match a MainUI constant's name exactly; a missing or unknown name
            // gives tabbed.
            return MainUI.valueOf(template_map.get("temp_name"));
        } catch (Exception e) {
            return MainUI.tabbed;
        }
    }

    /** The main screen of the template; the tabbed one is the only one the build has. */
    public static Class<?> getMainActivity() {
        return MainTabActivity.class;
    }

    /** The config files are plain JSON. */
    public static String encode(String text) {
        return text;
    }

    public static String decodeJosn(String text) {
        // Returns the text unchanged; every config file passes through it.
        return text;
    }

    /** A JSON object's members; nested objects and arrays stay JSON text. */
    public static Map<String, String> toMap(String json) {
        Map<String, String> map = new LinkedHashMap<>();
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            JSONObject obj = new JSONObject(json);
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // A JSON null becomes "", which the getters treat as missing. Nested objects are
                // kept as their JSON text, and getMultiValue parses that text again.
                map.put(key, obj.isNull(key) ? "" : obj.get(key).toString());
            }
        } catch (Exception e) {
            // Malformed JSON yields an empty map.
            e.printStackTrace();
        }
        return map;
    }

    public static Map<String, String> replaceMap(Map<String, String> map, String key, String value) {
        // The same map is changed and returned.
        map.put(key, value);
        return map;
    }

    public static Map<String, String> getModuleData(String sign) {
        // A null or unknown sign gives null.
        return sign == null ? null : modules.get(sign);
    }

    /** Modules after the first four sit in the More list of the tabbed main screen. */
    public static boolean isMoreModule(String sign) {
        // Positions 0 to 3 are tabs. With six modules, only those at indexes 4 and 5 are in More.
        for (int i = 4; i < module_list.size(); i++) {
            if (TextUtils.equals(sign, module_list.get(i).get("sign"))) {
                return true;
            }
        }
        return false;
    }

    /** The main fragment of the module named by the bundle's sign; null when the build has none. */
    public static Fragment getFragment(Bundle bundle) {
        // bundle must not be null. Its "sign" picks the module, and the whole bundle becomes the
        // fragment's arguments.
        Map<String, String> module = getModuleData(bundle.getString("sign"));
        if (module == null) {
            return null;
        }
        // The class name is GENERAL_PACKAGE_NAME, then native_ui, then "Fragment": native_ui
        // "News" gives a name ending in "NewsFragment".
        Fragment fragment = ReflectUtil.getFragment(Variable.GENERAL_PACKAGE_NAME + module.get("native_ui") + "Fragment");
        if (fragment != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /** The value at a "a/b/c" path, or def. */
    public static String getMultiValue(Map map, String path, String def) {
        if (map == null || path == null) {
            return def;
        }
        // The first segment is a map key and each further one indexes the JSON text reached so
        // far: "attrs/column_normal_color" parses the map's "attrs" and takes its
        // column_normal_color.
        String[] keys = path.split("/");
        Object value = map.get(keys[0]);
        try {
            for (int i = 1; i < keys.length && value != null; i++) {
                JSONObject obj = new JSONObject(value.toString());
                value = obj.has(keys[i]) && !obj.isNull(keys[i]) ? obj.get(keys[i]) : null;
            }
        } catch (Exception e) {
            // A step through text that is not a JSON object gives def.
            value = null;
        }
        // An empty value counts as missing.
        return value == null || TextUtils.isEmpty(value.toString()) ? def : value.toString();
    }

    public static String getSingleValue(Map map, String key, String def) {
        Object value = map == null ? null : map.get(key);
        return value == null || TextUtils.isEmpty(value.toString()) ? def : value.toString();
    }

    public static int getMultiNum(Map map, String path, int def) {
        try {
            // The value is parsed as a float and truncated, so "12.8" gives 12; text that is not a
            // number gives def.
            return (int) Float.parseFloat(getMultiValue(map, path, String.valueOf(def)));
        } catch (Exception e) {
            return def;
        }
    }

    public static int getMultiColor(Map map, String path, String def) {
        return parseColor(getMultiValue(map, path, def));
    }

    /** 0 for an empty or unreadable colour. */
    public static int parseColor(String color) {
        try {
            // Trimmed, so "#ffffff " still parses. Null or bad text gives 0, which is transparent.
            return Color.parseColor(color.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** The module's value, else the app's value, else def. */
    public static String getMultiValueByMain(Map module, Map main, String moduleKey, String mainKey, String def) {
        // The app's value is always looked up first, as the fallback for the module's value.
        return getMultiValue(module, moduleKey, getMultiValue(main, mainKey, def));
    }

    /** The module's colour at moduleKey, else the main config's at mainKey, else def. */
    public static int getMultiColor(Map module, Map main, String moduleKey, String mainKey, String def) {
        return getMultiColorByMain(module, main, moduleKey, mainKey, def);
    }

    public static int getMultiColorByMain(Map module, Map main, String moduleKey, String mainKey, String def) {
        return parseColor(getMultiValueByMain(module, main, moduleKey, mainKey, def));
    }

    public static int getMultiNumByMain(Map module, Map main, String moduleKey, String mainKey, int def) {
        // A module value that is not a number falls back to the app's number, not to def.
        return getMultiNum(module, moduleKey, getMultiNum(main, mainKey, def));
    }

    /** Tab text: the module's colour when selected, grey otherwise. */
    public static ColorStateList getTabTextColor(Map module) {
        int selected = getMultiColorByMain(module, template_map, "attrs/column_selected_color", "colorScheme/main", "#2d8cf0");
        int normal = getMultiColor(module, "attrs/column_normal_color", "#666666");
        // The first matching state set wins, and the empty set matches every state, so it must
        // come last.
        return new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}}, new int[]{selected, normal});
    }

    /**
     * The request URL of an API name: the configured value, resolved against the app's api_host
     * setting when relative, always with a query string so that callers can append "&k=v".
     */
    public static String getUrl(Map api, String key) {
        return getUrl(api, key, null);
    }

    public static String getUrl(Map api, String key, Map<String, String> params) {
        String url = getMultiValue(api, key, "");
        // A relative value gets api_host in front; a missing key leaves only api_host.
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = getSingleValue(config_map, "api_host", "") + url;
        }
        StringBuilder sb = new StringBuilder(url);
        if (url.indexOf('?') < 0) {
            sb.append('?');
        }
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Values are URL-encoded; keys are appended as they are.
                sb.append('&').append(e.getKey()).append('=').append(e.getValue() == null ? "" : Uri.encode(e.getValue()));
            }
        }
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) { // the server answers the logged-in user
            // The token is appended without encoding.
            sb.append("&access_token=").append(Variable.SETTING_USER_TOKEN);
        }
        return sb.toString();
    }

    /** The keys of the module's "solidify" setting (attrs/solidify, comma-separated): the rows it shows. */
    public static List<String> readModuleSolidify(Map<String, String> module_data) {
        List<String> list = new ArrayList<>();
        // "a, b,,c" gives [a, b, c].
        for (String key : getMultiValue(module_data, "attrs/solidify", "").split(",")) {
            if (!TextUtils.isEmpty(key.trim())) {
                list.add(key.trim());
            }
        }
        return list;
    }

    /** The weather of the city (already URL-encoded), from the app's weather API. */
    public static String getWeatherUrl(String city) {
        // The city is appended as given, so the caller must have encoded it.
        return getUrl(api_map, "weather/weather") + "&city=" + city;
    }

    /** Views the theme leaves as they are (the app's grey mode skips them). */
    public static final java.util.Set<android.view.View> ignoreViews =
            java.util.Collections.newSetFromMap(new java.util.WeakHashMap<android.view.View, Boolean>());

    public static void addIngoreView(android.view.View view) {
        ignoreViews.add(view);
    }

    public static void removeIngoreView(android.view.View view) {
        ignoreViews.remove(view);
    }

    /** Puts the loading animation into the layout. */
    public static void getLoadingGifView(Context context, LinearLayout layout) {
        // Each call adds another ProgressBar to the layout.
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(context));
    }
}
