/*
 * Carries out the rows of the user centre and settings screens for one context, database,
 * preference store and module sign, all given to the constructor. Settings are stored in
 * SharedPreferenceService under the four key constants. The picture and push switches are also
 * mirrored into Variable fields that other code reads. Network actions go through DataRequestUtil
 * and answer with toasts. Logout clears the user fields in Variable, which Util.saveUserInfo
 * fills.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;
import com.zenbefen.android.util.SharedPreferenceService;

import net.tsz.afinal.db.FinalDb;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The actions of the user centre's and settings' rows: logout, cache, reading font and night
 * mode, pictures on mobile data, push, about, version, rating, sharing, inviting and check-in.
 */
public class UserSettingUtil {

    /**
     * Called at the end of goLoginOut, after the session and stored user are gone.
     */
    public interface LoginOutExtraActionListener {
        void loginOutExtraAction();
    }

    /**
     * Called only when the sign-in request returns data that ValidateHelper accepts.
     */
    public interface CheckInActionListener {
        void checkInAction();
    }

    /**
     * The font key holds an index from 0 (small) to 2 (big); the other three hold booleans.
     */
    public static final String NEWS_DETAIL_FONT = "news_detail_font";
    public static final String NEWS_DETAIL_NIGHT = "news_detail_night";
    public static final String NO_WIFI_NO_PIC = "no_wifi_no_pic";
    public static final String IS_RECEIVE_NOTIFY = "is_receive_notify";

    private final Context mContext;
    private final FinalDb fdb;
    private final SharedPreferenceService sp;
    /**
     * The module sign passed on to every navigation call below.
     */
    private final String sign;

    public UserSettingUtil(Context context, FinalDb fdb, SharedPreferenceService sp, String sign) {
        this.mContext = context;
        this.fdb = fdb;
        this.sp = sp;
        this.sign = sign;
    }

    /**
     * With show false the text is still set; only the view is hidden.
     */
    public void getVersion(boolean show, TextView view) {
        view.setText("V" + Util.getVersionName(mContext));
        Util.setVisibility(view, show ? View.VISIBLE : View.GONE);
    }

    public void getTechnicalSupport(TextView view) {
        // Falls back to "" when the base settings have no technical_support value.
        view.setText(ConfigureUtils.getMultiValue(ConfigureUtils.baseset_map, "technical_support", ""));
    }

    /** Forgets the signed-in user: the session, the stored user and the name the centre logs in with. */
    public void goLoginOut(LoginOutExtraActionListener listener) {
        // In-memory fields are cleared first, so code reading Variable sees the user as logged out
        // before the listener runs.
        Variable.SETTING_USER_ID = "";
        Variable.SETTING_USER_TOKEN = "";
        Variable.SETTING_USER_NAME = "";
        Variable.SETTING_USER_AVATAR = "";
        Variable.SETTING_USER_MOBILE = "";
        Variable.SETTING_USER_TYPE = "";
        Variable.SETTING_USER_EMAIL = "";
        Variable.IS_EXIST_PASSWORD = "";
        Variable.REGIST_PASSWORD = "";
        // The same delete Util.saveUserInfo runs before saving a user, so no stored user row is
        // left.
        fdb.deleteByWhere(UserBean.class, null);
        sp.put("last_login_name", "");
        CustomToast.showToast(mContext, R.string.user_logout_success, CustomToast.SUCCESSS);
        if (listener != null) {
            listener.loginOutExtraAction();
        }
    }

    /**
     * Sums file lengths recursively; a missing path, or a folder whose listing is null, counts as
     * 0.
     */
    private static long size(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            total += size(children[i]);
        }
        return total;
    }

    /**
     * Empties the folder depth first, so each subfolder is already empty when its own delete runs;
     * the folder passed in is kept. Delete results are not checked, so anything left is counted by
     * the next getCacheSize.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
            children[i].delete();
        }
    }

    /** The size of the app's cache folder, in MB. */
    public void getCacheSize(TextView view) {
        // For example, 3,145,728 bytes / 1024 / 1024 = 3.0, shown as "3.00M". Locale.US keeps the
        // decimal point a dot.
        view.setText(String.format(java.util.Locale.US, "%.2fM", size(mContext.getCacheDir()) / 1024f / 1024f));
    }

    public void clearCacheSize(TextView view) {
        // The size is read again after deleting, so the view shows what remains.
        delete(mContext.getCacheDir());
        getCacheSize(view);
        CustomToast.showToast(mContext, R.string.user_cache_cleared, CustomToast.SUCCESSS);
    }

    /** Checks the stored reading font (small, normal, big) and keeps the one chosen. */
    public void setNewsDetailFont(RadioGroup group, final RadioGroup.OnCheckedChangeListener listener) {
        final int[] ids = {R.id.font_small_rb, R.id.font_normal_rb, R.id.font_big_rb};
        // Stored index, default 1 (normal), clamped to 0..2: a stored 5 checks big and -1 checks
        // small. check runs before the listener is attached, so the initial check neither rewrites
        // the preference nor reaches the caller's listener.
        group.check(ids[Math.max(0, Math.min(2, sp.get(NEWS_DETAIL_FONT, 1)))]);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup g, int checkedId) {
                // Maps the checked id back to its index and stores it before calling the caller's
                // listener, so that listener already sees the new value.
                for (int i = 0; i < ids.length; i++) {
                    if (ids[i] == checkedId) {
                        sp.put(NEWS_DETAIL_FONT, i);
                    }
                }
                if (listener != null) {
                    listener.onCheckedChanged(g, checkedId);
                }
            }
        });
    }

    public void setNewsDetailNeight(CheckBox box) {
        // Set before the listener is attached, for the same reason as the font group.
        box.setChecked(sp.get(NEWS_DETAIL_NIGHT, false));
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean checked) {
                sp.put(NEWS_DETAIL_NIGHT, checked);
            }
        });
    }

    /** Turns "no pictures without Wi-Fi" over and shows it on the box. */
    public void setNoWifiNoPic(CheckBox box) {
        // Flips the stored state on each call instead of reading the box, so the box follows
        // Variable, not the other way round.
        Variable.NO_WIFI_NO_PIC = !Variable.NO_WIFI_NO_PIC;
        box.setChecked(Variable.NO_WIFI_NO_PIC);
        sp.put(NO_WIFI_NO_PIC, Variable.NO_WIFI_NO_PIC);
    }

    /** Takes the push switch from the box now and whenever it changes. */
    public void setPushSwitcher2(CheckBox box) {
        // Writes the box's current state right away, so the preference matches the box even if it
        // never changes.
        Variable.IS_RECEIVE_NOTIFY = box.isChecked();
        sp.put(IS_RECEIVE_NOTIFY, Variable.IS_RECEIVE_NOTIFY);
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean checked) {
                Variable.IS_RECEIVE_NOTIFY = checked;
                sp.put(IS_RECEIVE_NOTIFY, checked);
            }
        });
    }

    public void goAboutUs() {
        Bundle bundle = new Bundle();
        bundle.putString("ABOUT_TYPE", "1");
        // Opens the About detail screen with ABOUT_TYPE "1".
        Go2Util.startDetailActivity(mContext, sign, "About", null, bundle);
    }

    /** Asks the version API ({version_code, version}) whether a newer build is out. */
    public void goCheckUpdate() {
        DataRequestUtil.getInstance(mContext).request(ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/check_version"),
                new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        Map<String, String> version = ConfigureUtils.toMap(response);
                        // For example, server version_code 12 against installed 10 shows the
                        // new-version text followed by the version name; an equal or lower code
                        // shows the up-to-date text.
                        if (com.zenbefen.android.util.ConvertUtils.toInt(version.get("version_code")) > Util.getVersionCode(mContext)) {
                            CustomToast.showToast(mContext, Util.getString(R.string.user_new_version) + version.get("version"), CustomToast.DEFAULT);
                        } else {
                            CustomToast.showToast(mContext, R.string.user_newest_version, CustomToast.DEFAULT);
                        }
                    }
                }, new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        CustomToast.showToast(mContext, R.string.error_connection, CustomToast.FAILURE);
                    }
                });
    }

    /** The app's page in the store. */
    public void goScoreAction() {
        try {
            // NEW_TASK lets the store open from a non-activity context. With no app for market
            // links, startActivity throws ActivityNotFoundException and the toast shows instead.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            CustomToast.showToast(mContext, R.string.user_no_market, CustomToast.WARM);
        }
    }

    public void goRecommendbyShare() {
        Bundle bundle = new Bundle();
        // The app's label is the share title and is appended to the recommend text. The link is
        // download_url from the base settings, or "" when it is absent.
        String name = mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()).toString();
        bundle.putString("title", name);
        bundle.putString("content", Util.getString(R.string.user_recommend_text) + name);
        bundle.putString("content_url", ConfigureUtils.getMultiValue(ConfigureUtils.baseset_map, "download_url", ""));
        Go2Util.goShareActivity(mContext, sign, bundle, null);
    }

    /**
     * Same target as goInvite: InvitePersonNew opened through LoginUtil.goLoginGo2.
     */
    public void goRecommendPersonActivity() {
        LoginUtil.goLoginGo2(mContext, sign, "InvitePersonNew", null);
    }

    public void goInvite() {
        LoginUtil.goLoginGo2(mContext, sign, "InvitePersonNew", null);
    }

    /** Signs in for the day (api "userInfo/sign"); a user who has already signed in is told so, one
     * who is logged out goes to log in. */
    public void goCheckIn(int isSign, View view, final CheckInActionListener listener) {
        // Order matters here. A logged-out user goes to login before isSign is looked at, and a
        // nonzero isSign stops before any request is sent.
        if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
            Go2Util.goLoginActivity(mContext, sign);
            return;
        }
        if (isSign != 0) {
            CustomToast.showToast(mContext, R.string.user_signed, CustomToast.DEFAULT);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", Variable.SETTING_USER_TOKEN);
        DataRequestUtil.getInstance(mContext).request(ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/sign", params),
                new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        // Invalid data shows nothing from this code and does not call the
                        // listener.
                        if (ValidateHelper.isHogeValidData(mContext, response)) {
                            CustomToast.showToast(mContext, R.string.user_checkin_success, CustomToast.SUCCESSS);
                            if (listener != null) {
                                listener.checkInAction();
                            }
                        }
                    }
                }, new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        CustomToast.showToast(mContext, R.string.error_connection, CustomToast.FAILURE);
                    }
                });
    }
}
