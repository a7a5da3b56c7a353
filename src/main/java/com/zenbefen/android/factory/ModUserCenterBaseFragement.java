/*
 * Builds the user centre from the module's config: the solidify list and three attrs flags are
 * read before the subclass builds its views in initViews. On every resume the subclass first
 * resets itself through setOnResume, and then receives the user through setUserData. With a
 * session token the user comes from the server and is kept in dataBean; on failure the stored user
 * is used instead. With no token but a remembered login name, the stored user or an empty bean is
 * passed on. With neither, the screen is left as setOnResume set it.
 */
package com.zenbefen.android.factory;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.constants.SolidifyData;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.SpecialGo2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the user centre screens. The module's solidify list picks the rows shown. Each time
 * the screen shows, it is reset to the login state and then given the user: the server's
 * details when a session is open; the stored user when a login name is remembered but there is
 * no session (the screen logs in again with it); nothing when logged out.
 */
public abstract class ModUserCenterBaseFragement extends BaseSimpleFragment {

    /** The signed-in user's details, once the server gave them. */
    protected UserBean dataBean;
    /** Rows whose text shows an amount, with their plain names to restore after logout. */
    protected Map<TextView, String> msg = new HashMap<>();
    protected LinearLayout info_renwu_btn;

    /**
     * These flags are set in getContentView before initViews runs, so a subclass can read them
     * while it builds its rows.
     */
    protected boolean show_Version, show_collect, show_browseHistory, show_pingfen, show_tuijian,
            show_recommendUser, show_videoCache, show_InviterUser, show_checkin, show_renwu;
    protected boolean showWeatherDataView, isCloudServicesWeather, showCertificationLogo;

    /**
     * This must set mContentView, because getContentView returns that field.
     */
    abstract void initViews(LayoutInflater inflater);

    abstract void setUserData(UserBean bean);

    /**
     * This is called at the start of every resume, before any user data arrives, so it must reset
     * the screen to its logged-out look.
     */
    abstract void setOnResume();

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Each flag is true only when its name is in the module's solidify list.
        List<String> solidify = ConfigureUtils.readModuleSolidify(module_data);
        show_Version = solidify.contains(SolidifyData.version);
        show_collect = solidify.contains(SolidifyData.collect);
        show_browseHistory = solidify.contains(SolidifyData.browseHistory);
        show_pingfen = solidify.contains(SolidifyData.pingfen);
        show_tuijian = solidify.contains(SolidifyData.tuijian);
        show_recommendUser = solidify.contains(SolidifyData.recommendUser);
        show_videoCache = solidify.contains(SolidifyData.videoCache);
        show_InviterUser = solidify.contains(SolidifyData.inviterUser);
        show_checkin = solidify.contains(SolidifyData.checkin);
        show_renwu = solidify.contains("renwu");
        // The flags default to "0", which means off. The weather source flag is read from the
        // app-wide config_map, and the other two come from this module's data.
        showWeatherDataView = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showWeatherDataView", "0"));
        isCloudServicesWeather = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/isCloudServicesWeather", "0"));
        showCertificationLogo = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showCertificationLogo", "0"));
        // initViews runs only after every flag is set.
        initViews(inflater);
        return mContentView;
    }

    /**
     * This depends on show_renwu, so it is only useful after getContentView. A subclass calls it
     * once info_renwu_btn is found.
     */
    protected void initView() {
        Util.setVisibility(info_renwu_btn, show_renwu ? View.VISIBLE : View.GONE);
    }

    protected void setListeners() {
        // The field stays null when the subclass layout has no such row, and then no listener is
        // set.
        if (info_renwu_btn != null) {
            info_renwu_btn.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    SpecialGo2Util.goBuiltInLink(mContext, sign, "renwu", null);
                }
            });
        }
    }

    private UserBean savedUser() {
        List<UserBean> users = fdb.findAll(UserBean.class);
        // The first stored row is returned, or null when the table is empty.
        return users.isEmpty() ? null : users.get(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reset comes first, so results that arrive later draw over a blank state and not over
        // the previous user.
        setOnResume();
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            Util.getUserInfo(mContext, new LoadUserInfoListener() {
                @Override
                public void success(UserBean bean) {
                    // Only the server's answer is kept in dataBean. The stored fallbacks are shown
                    // but not kept.
                    dataBean = bean;
                    setUserData(bean);
                }

                @Override
                public void error() {
                    UserBean saved = savedUser();
                    // If the request fails and nothing is stored, the screen stays reset.
                    if (saved != null) {
                        setUserData(saved);
                    }
                }
            });
        } else {
            // With no token, the last user's details are dropped.
            dataBean = null;
            if (!TextUtils.isEmpty(mSharedPreferenceService.get("last_login_name", ""))) {
                UserBean saved = savedUser();
                // A remembered name always gives the subclass a bean, empty when nothing is
                // stored, so setUserData never gets null on this path.
                setUserData(saved != null ? saved : new UserBean());
            }
        }
    }
}
