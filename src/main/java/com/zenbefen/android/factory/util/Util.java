package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.variable.Variable;

import net.tsz.afinal.db.FinalDb;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Small helpers used by every screen: sizes, strings, views, the network state and the
 * URL-keyed response cache.
 */
public class Util {

    /**
     * Created on first use and shared by all callers.
     */
    private static Handler handler;

    public static int toDip(float dp) {
        // Rounds to the nearest px for positive sizes: 3dp at density 1.5 gives 4.5 + 0.5, so 5.
        return (int) (dp * Variable.DESITY + 0.5f);
    }

    public static int dip2px(float dp) {
        return toDip(dp);
    }

    /** A size given for a 320dp-wide screen, scaled to this screen's width. */
    public static int parseSize320(int size) {
        // The density cancels out, leaving size * WIDTH / 320. With WIDTH 720 px, 100 becomes 225.
        return (int) (size * Variable.WIDTH / (320 * Variable.DESITY) * Variable.DESITY + 0.5f);
    }

    /** The height of the system's status bar in px, 0 when the system does not say. */
    public static int getStatusBarHeight2(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Reads the platform's own dimen. An id of 0 means it was not found, so 0 is returned.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean isEmpty(String s) {
        // The text "null" in any case, with or without spaces around it, also counts as empty.
        return TextUtils.isEmpty(s) || "null".equalsIgnoreCase(s.trim());
    }

    public static String getString(int resId) {
        return BaseApplication.getInstance().getString(resId);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    public static void setVisibility(View view, int visibility) {
        // The visibility is set only when it changes, and a null view is ignored.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static void setText(TextView view, String text) {
        if (view != null) {
            // Empty or "null" text clears the view rather than showing "null".
            view.setText(isEmpty(text) ? "" : text);
        }
    }

    /** Shows the HTML text in the web view. */
    public static void setWebViewData(WebView webView, String html) {
        // A null base URL; the page is read as UTF-8 HTML.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    public static TextView getNewTextView(Context context) {
        TextView textView = new TextView(context);
        textView.setTextSize(15);
        return textView;
    }

    public static void showSoftInput(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    /** Hides the keyboard; with no view focused (null) there is none to hide. */
    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** A handler on the main thread. */
    public static Handler getHandler(Context context) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /** When the GPS is off, asks the user to turn it on in the system's location settings. */
    public static void openGPSSettings(final Context context) {
        android.location.LocationManager manager = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Does nothing when GPS is already on or there is no location service.
        if (manager == null || manager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
            return;
        }
        new android.app.AlertDialog.Builder(context).setMessage("请打开GPS，以便找到您附近的站点")
                .setPositiveButton("去设置", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        context.startActivity(new android.content.Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                }).setNegativeButton("取消", null).show();
    }

    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The list cut into pieces of size n; the last one may be shorter. */
    public static <T> List<List<T>> splitList(List<T> list, int n) {
        List<List<T>> pieces = new ArrayList<>();
        // n must be above 0, since the loop steps by n. Example: 5 items with n 2 give pieces of
        // 2, 2 and 1.
        for (int i = 0; i < list.size(); i += n) {
            // Each piece is a copy, so later changes to the list do not reach it.
            pieces.add(new ArrayList<>(list.subList(i, Math.min(i + n, list.size()))));
        }
        return pieces;
    }

    public static FinalDb getFinalDb() {
        return FinalDb.create(BaseApplication.getInstance());
    }

    /** The response saved under the URL: a DBListBean or DBDetailBean, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends DBListBean> T find(FinalDb fdb, Class<T> clazz, String url) {
        if (fdb == null || url == null) {
            return null;
        }
        // Reads every row of the class and compares URLs in memory; the first match wins.
        for (T bean : fdb.findAll(clazz)) {
            if (url.equals(bean.getUrl())) {
                return (T) bean;
            }
        }
        return null;
    }

    /** Saves the response under the URL, replacing the one saved before. */
    public static void save(FinalDb fdb, Class<? extends DBListBean> clazz, String data, String url) {
        if (fdb == null || url == null) {
            return;
        }
        // The earlier row for the URL is removed first, so each URL keeps one row.
        Object old = find(fdb, clazz, url);
        if (old != null) {
            fdb.delete(old);
        }
        try {
            DBListBean bean = clazz.newInstance();
            bean.setUrl(url);
            bean.setData(data);
            // The save time is in milliseconds since 1970 (System.currentTimeMillis()), not
            // seconds.
            bean.setSave_time(String.valueOf(System.currentTimeMillis()));
            fdb.save(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The app's versionCode, or 0 if it cannot be read. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** The app's versionName, or "" if it cannot be read. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /** Starts the app again from its launcher screen and ends this process. */
    public static void restartApplication(Context context) {
        restartApplication(context, true);
    }

    /**
     * Ends this process; when relaunch is true the launcher screen is started first, in a new
     * task, so the app comes back in a fresh process.
     */
    public static void restartApplication(Context context, boolean relaunch) {
        if (relaunch) {
            android.content.Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent != null) {
                // CLEAR_TASK with NEW_TASK starts the launcher screen in a fresh task, and the old
                // screens go.
                intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
        }
        // The process ends even when no launch intent was found; System.exit follows in case
        // killProcess returns.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public static int getColor(Context context, int resId) {
        return context.getResources().getColor(resId);
    }

    /** "1" in a debug build, else "0", as the API's debug parameter. */
    public static String getDebug() {
        return Variable.IS_DEBUG ? "1" : "0";
    }

    public static String enCodeUtf8(String text) throws UnsupportedEncodingException {
        // A null value is encoded as an empty string.
        return URLEncoder.encode(text == null ? "" : text, "UTF-8");
    }

    /** The signed-in user: kept in memory for the screens and as the one stored row. */
    public static void saveUserInfo(UserBean user) {
        Variable.SETTING_USER_ID = user.getMember_id();
        Variable.SETTING_USER_TOKEN = user.getAccess_token();
        Variable.SETTING_USER_NAME = user.getNick_name();
        Variable.SETTING_USER_AVATAR = user.getAvatar();
        Variable.SETTING_USER_MOBILE = user.getMobile();
        Variable.SETTING_USER_TYPE = user.getType();
        Variable.SETTING_USER_EMAIL = user.getEmail();
        Variable.IS_EXIST_PASSWORD = user.getIs_exist_password();
        FinalDb fdb = getFinalDb();
        // Every stored user is deleted before the save, so the table holds only this user.
        fdb.deleteByWhere(UserBean.class, null);
        fdb.save(user);
    }

    /** Asks the server for the signed-in user's details and keeps them. */
    public static void getUserInfo(final Context context, final LoadUserInfoListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", Variable.SETTING_USER_TOKEN);
        DataRequestUtil.getInstance(context).request(ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_detail", params),
                new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        try {
                            if (!ValidateHelper.isHogeValidData(context, response, false)) {
                                listener.error();
                                return;
                            }
                            UserBean bean = JsonUtil.getSettingList(response).get(0);
                            // The current token is kept when the server's answer carries none.
                            if (isEmpty(bean.getAccess_token())) {
                                bean.setAccess_token(Variable.SETTING_USER_TOKEN);
                            }
                            saveUserInfo(bean);
                            listener.success(bean);
                        } catch (Exception e) {
                            listener.error();
                        }
                    }
                }, new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        listener.error();
                    }
                });
    }

    /** Milliseconds as a clock: "mm:ss", or "HH:mm:ss" from an hour up. */
    public static String generateTime(long time) {
        long seconds = time / 1000;
        // Example: 3,725,000 ms is 3725 s, which gives "01:02:05". 125,000 ms gives "02:05".
        long h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        return h > 0 ? String.format(java.util.Locale.US, "%02d:%02d:%02d", h, m, s)
                : String.format(java.util.Locale.US, "%02d:%02d", m, s);
    }

    /** Whether a service of that class name runs in this app. */
    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(String className) {
        android.app.ActivityManager am = (android.app.ActivityManager) BaseApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        // No activity service or no list means false.
        if (am == null || am.getRunningServices(Integer.MAX_VALUE) == null) {
            return false;
        }
        for (android.app.ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service != null && className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** Whether the connection is Wi-Fi. */
    public static boolean isWifiActive(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Plays the animation on the view, if both are there. */
    public static void startAnimation(View view, android.view.animation.Animation animation) {
        if (view != null && animation != null) {
            view.startAnimation(animation);
        }
    }

    /**
     * The address of a picture for a view of the given size. The content server here hands
     * every picture whole, so the address stays as it is; null gives "".
     */
    public static String getImageUrlByWidthHeight(String url, int width, int height) {
        return url == null ? "" : url;
    }

    /**
     * Reports an ad's event (type "1" shown, "2" tapped) to its tracker address, when it has one;
     * the answer is not read.
     */
    public static void customADStatistics(Context context, String type, String link, String adId, String title, String tracker) {
        // Only http and https trackers are requested; the other arguments are not read.
        if (!TextUtils.isEmpty(tracker) && (tracker.startsWith("http://") || tracker.startsWith("https://"))) {
            DataRequestUtil.getInstance(context).request(tracker, null, null);
        }
    }

    /** Reports a tap on an ad of the ad network (the row's answer names its click tracker). */
    public static void AdHubClickEvent(String response) {
        try {
            // An answer that is not JSON throws here and is caught below, so nothing is reported.
            String tracker = JsonUtil.parseJsonBykey(new org.json.JSONObject(response), "clktracker");
            customADStatistics(BaseApplication.getInstance(), "2", "", "", "", tracker);
        } catch (Exception e) {
            // no answer of an ad: nothing to report
        }
    }

    /** The same as SystemBarTintUtil.enabledSystemBarTintManager, under the name some screens use. */
    public static void enabledSystemBarTintManager(SystemBarTintManager tintManager, Activity activity, View layout, boolean enabled) {
        SystemBarTintUtil.enabledSystemBarTintManager(tintManager, activity, layout, enabled);
    }
    /**
     * Unzips the file into the folder (made when missing), keeping the paths inside it;
     * deletes the zip afterwards when deleteZip is set.
     */
    public static void upZipFile(File zipFile, String folderPath, boolean deleteZip) throws IOException {
        File folder = new File(folderPath);
        folder.mkdirs();
        // The trailing separator keeps a sibling such as "folderX" from passing the prefix test
        // below.
        String root = folder.getCanonicalPath() + File.separator;
        ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
        try {
            byte[] buf = new byte[8192];
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File out = new File(folder, entry.getName());
                // An entry whose resolved path leaves the folder ("../x") stops the unzip with an
                // IOException. Files written before it stay.
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("zip entry outside the folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are made first, because zips need not list folder entries before
                // their files.
                out.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(out);
                try {
                    for (int n; (n = in.read(buf)) != -1; ) {
                        os.write(buf, 0, n);
                    }
                } finally {
                    os.close();
                }
            }
        } finally {
            in.close();
        }
        // The zip is deleted only after every entry was written, since any exception skips this
        // step.
        if (deleteZip) {
            zipFile.delete();
        }
    }
}
