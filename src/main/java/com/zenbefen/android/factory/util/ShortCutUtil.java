/*
 * Creates a home-screen shortcut by broadcasting the launcher's INSTALL_SHORTCUT action, after
 * first querying the launcher's favorites provider for a row with the same title. The provider
 * authority is found by scanning installed packages for a provider guarded by the launcher
 * READ_SETTINGS permission, with a fixed authority chosen by SDK level as fallback. The icon is
 * fetched asynchronously, so the broadcast and the success toast happen only inside the image
 * loader's callback. shortCutBeforeCreate is a separate helper that loads configuration on demand.
 */
package com.zenbefen.android.factory.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.library.CoreImageLoaderUtil;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.List;

public class ShortCutUtil {

    /**
     * 获取此权限对应的provider的authority
     *
     * @return authority
     */
    private static String getAuthorityFromPermission(Context context, String permission) {
        // A null permission returns null at once, without scanning any package.
        if (permission == null)
            return null;

        // GET_PROVIDERS is what makes PackageInfo.providers get filled in; without it the loop
        // below would find no providers.
        List<PackageInfo> packInfos = context.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
        if (packInfos == null)
            return null;
        // The launcher declares the permission, so every installed package is inspected.
        for (PackageInfo info : packInfos) {
            ProviderInfo[] providers = info.providers;
            if (providers != null) {
                for (ProviderInfo provider : providers) {
                    // The first matching provider wins, with the read permission checked before
                    // the write permission, so package order decides between several matches.
                    if (permission.equals(provider.readPermission))
                        return provider.authority;
                    if (permission.equals(provider.writePermission))
                        return provider.authority;
                }
            }
        }
        // Null means no match; hasShortcut treats this like an empty result and falls back to a
        // fixed authority.
        return null;
    }


    /**
     * 判断快捷方式是否存在
     */
    private static boolean hasShortcut(Context context, String shortCutName) {
        // This stays false when the query gives a null cursor or zero rows.
        boolean isInstallShortcut = false;
        final ContentResolver cr = context.getContentResolver();
        String AUTHORITY = getAuthorityFromPermission(context, "com.android.launcher.permission.READ_SETTINGS");
        // Fallback by SDK level: below 8 gives "com.android.launcher.settings", 8 to 18 gives
        // launcher2, and 19 or higher gives launcher3.
        if (TextUtils.isEmpty(AUTHORITY)) {
            if (Build.VERSION.SDK_INT < 8) {
                AUTHORITY = "com.android.launcher.settings";
            } else if (Build.VERSION.SDK_INT < 19) {
                AUTHORITY = "com.android.launcher2.settings";
            } else {
                AUTHORITY = "com.android.launcher3.settings";
            }
        }
        final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/favorites?notify=true");
        // Only the title column is read, and it is matched exactly against shortCutName, so any
        // row with that title counts as existing whatever its target intent.
        Cursor c = cr.query(CONTENT_URI, new String[]{"title"}, "title=?", new String[]{shortCutName}, null);
        if (c != null && c.getCount() > 0) {
            isInstallShortcut = true;
        }
        return isInstallShortcut;
    }

    /**
     * 创建快捷方式
     * @param mContext 上下文对象
     * @param shortCutIntent shortCutIntent intent
     * @param shortCutName   快捷方式名称
     * @param shortCutIcon   快捷方式图标
     */
    public static void createShortCut(final Context mContext, final Intent shortCutIntent, final String shortCutName, final String shortCutIcon) {
        // The check runs on the calling thread; when it finds a match, the caller's intent is left
        // untouched and nothing is broadcast.
        boolean has = hasShortcut(mContext, shortCutName);
        if (has) {
            CustomToast.showToast(mContext.getApplicationContext(), "快捷方式已存在", CustomToast.DEFAULT);
        } else {
            // The caller's intent is changed in place, so these category and flag additions are
            // visible to whoever passed it in.
            shortCutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            shortCutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            final Intent shortcut = new Intent();
            shortcut.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            //快捷方式名称
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortCutName);
            // Launchers are allowed to add duplicates, but repeats from this method are already
            // blocked by the title check above.
            shortcut.putExtra("duplicate", true); //是否允许重复添加
            shortcut.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // The icon URL is built with width and height of 100 each; createShortCut returns
            // before either callback runs.
            ImageLoaderUtil.loadingImg(mContext, Util.getImageUrlByWidthHeight(shortCutIcon, 100, 100), new CoreImageLoaderUtil.LoadingImageListener() {
                @Override
                public <T> void onResourceReady(T resource) {
                    // The loaded resource is cast to Bitmap, so this path expects the loader to
                    // deliver a Bitmap.
                    shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, (Bitmap) resource);
                    // 用广播通知系统创建快捷方式
                    shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortCutIntent);
                    mContext.getApplicationContext().sendBroadcast(shortcut);
                    CustomToast.showToast(mContext.getApplicationContext(), "创建成功", CustomToast.DEFAULT);
                }

                @Override
                public void onLoadFailed() {
                    // On failure the icon is given as a resource reference to app_logo rather than
                    // a bitmap, so the launcher loads it from this app's package itself.
                    Parcelable icon = Intent.ShortcutIconResource.fromContext(mContext, com.zenbefen.android.factory.compbase.R.drawable.app_logo);
                    shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
                    // 用广播通知系统创建快捷方式
                    shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortCutIntent);
                    mContext.getApplicationContext().sendBroadcast(shortcut);
                    CustomToast.showToast(mContext.getApplicationContext(), "创建成功", CustomToast.DEFAULT);
                }
            });
        }

    }

    /**
     * 创建快捷方式
     * @param mContext 上下文对象
     * @param action action
     * @param shortCutName   快捷方式名称
     * @param shortCutIcon   快捷方式图标
     */
    public static void createShortCut(final Context mContext,final String action, final String shortCutName, final String shortCutIcon){
        // The shortcut intent carries only the action, with no component or data, so the system
        // resolves its target by action when it is tapped.
        final Intent shortCutIntent = new Intent(action);
        createShortCut(mContext,shortCutIntent,shortCutName,shortCutIcon);
    }

    /**
     * Called by shortCutBeforeCreate right after ConfigureUtils.init, so callers can load data
     * that depends on configuration.
     */
    public interface IShortCutListener {
        void initConfigureDate();
    }

    public static void shortCutBeforeCreate(String action, IShortCutListener listener) {
        //若未初始化，则先进行初始化
        try {
            // Init runs only when an action is given and app_id in config_map is empty (default
            // ""), which is taken to mean configuration is not loaded yet.
            if (!TextUtils.isEmpty(action) && TextUtils.isEmpty(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "app_id", ""))) {
                ConfigureUtils.init();
                if (listener != null) {
                    listener.initConfigureDate();
                }
            }
        } catch (Exception e) {
            // Any exception from init or from the listener is caught here, so the listener may be
            // skipped without the caller knowing.
            e.printStackTrace();
        }
    }

}
