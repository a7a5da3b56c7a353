/*
 * Settings screen for font size, night mode, push notifications, cache clearing, introduction,
 * rating, about, share recommendation and logout. onCreate reads the intent flag, the module's
 * solidify list, the invitation-code flag and the main color, then inflates the layout.
 * assignViews must run before initView, which reads the found views and then registers listeners
 * through setListener. A UserSettingUtil created in initView does the work behind each control,
 * and the activity only connects views to it. onResume shows the quit button only while a user
 * token is set.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.constants.SolidifyData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.UserSettingUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.List;

public class settingForCZActivity extends BaseSimpleActivity {

    private LinearLayout setting_font_ll;
    private RadioGroup font_radiogroup;
    private RadioButton font_small_rb, font_normal_rb, font_big_rb;
    private CheckBox setting_neight, setting_notify;
    private LinearLayout setting_clear_cache_ll;
    private TextView setting_clear_cache_size;
    private LinearLayout setting_introduce;
    /**
     * Holds the "attrs/introduce" value; only "1" keeps the introduction row visible.
     */
    private String isShowIntroduce;
    private LinearLayout setting_support;

    private LinearLayout setting_about_ll;
    private UserSettingUtil settingUtil;
    private TextView setting_current_version;

    private TextView setting_quit;

    private LinearLayout info_recommend_btn;
    private View info_recommend_btn_line;

    /**
     * Intent extra key; the boolean it carries is stored in isFromWx and defaults to false.
     */
    public static final String IS_FROM_MINEFORWX = "IS_FROM_MINEFORWX";
    private boolean isFromWx = false;
    /**
     * Static, so it is shared by every instance and replaced on each onCreate. isHasSolidify reads
     * it.
     */
    private static List<String> solidify;

    /**
     * Snapshot of Variable.HAS_INVITATIONCODE taken in onCreate.
     */
    protected boolean show_invitationCode;

    private int mainColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        if (getIntent() != null) {
            isFromWx = getIntent().getBooleanExtra(IS_FROM_MINEFORWX, false);
        }
        solidify = ConfigureUtils.readModuleSolidify(module_data);
        show_invitationCode = Variable.HAS_INVITATIONCODE;

        // Tries "attrs/firstNavbarBackground" first, then the "attrs/navBarBackground" value, then
        // "#ec5a70". A result of -1 counts as a failed lookup, so an opaque white value (also -1
        // as an int) is replaced by the default color as well.
        mainColor = ConfigureUtils.getMultiColor(module_data, "attrs/firstNavbarBackground", ConfigureUtils.getMultiValue(module_data, "attrs/navBarBackground", "#ec5a70"));
        if(mainColor==-1){
            mainColor= ColorUtil.getColor("#ec5a70");
        }

        // The layout has to be inflated before assignViews, because findViewById returns null
        // until then.
        setContentView(R.layout.usercenter0_set_cz_activity);
        assignViews();
        initView();
    }

    private void assignViews() {
        setting_font_ll = findViewById(R.id.setting_font_ll);
        font_radiogroup = findViewById(R.id.font_radiogroup);
        font_small_rb = findViewById(R.id.font_small_rb);
        font_normal_rb = findViewById(R.id.font_normal_rb);
        font_big_rb = findViewById(R.id.font_big_rb);
        setting_neight = findViewById(R.id.setting_neight);
        setting_notify = findViewById(R.id.setting_notify);
        setting_clear_cache_ll = findViewById(R.id.setting_clear_cache_ll);
        setting_clear_cache_size = findViewById(R.id.setting_clear_cache_size);
        setting_introduce = findViewById(R.id.setting_introduce);
        setting_support = findViewById(R.id.setting_support);
        setting_current_version = findViewById(R.id.setting_current_version);
        setting_about_ll = findViewById(R.id.setting_about_ll);
        setting_quit = findViewById(R.id.setting_quit);

        info_recommend_btn = findViewById(R.id.info_recommend_btn);
        info_recommend_btn_line = findViewById(R.id.info_recommend_btn_line);

        // The recommend button and its divider line always share visibility; both need
        // SolidifyData.tuijian in the solidify list.
        if (isHasSolidify(SolidifyData.tuijian)) {
            info_recommend_btn.setVisibility(View.VISIBLE);
            info_recommend_btn_line.setVisibility(View.VISIBLE);
        } else {
            info_recommend_btn.setVisibility(View.GONE);
            info_recommend_btn_line.setVisibility(View.GONE);
        }

    }

    protected boolean isHasSolidify(String isHasParams) {
        // Depends on solidify being set in onCreate before assignViews runs; otherwise contains
        // would throw on null.
        return solidify.contains(isHasParams);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("设置");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked again on every resume, so the quit button appears or disappears after a login or
        // logout elsewhere.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            Util.setVisibility(setting_quit, View.GONE);
        } else {
            Util.setVisibility(setting_quit, View.VISIBLE);
        }


    }

    private void initView() {
        isShowIntroduce = ConfigureUtils.getMultiValue(module_data, "attrs/introduce", "0");
        // Any value other than exactly "1", including the default "0", hides the introduction row.
        if (!TextUtils.equals("1", isShowIntroduce)) {
            setting_introduce.setVisibility(View.GONE);
        }

        // The quit button's background is built from the resolved mainColor, so it follows the
        // navbar color.
        setting_quit.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(8, mainColor, 0, mainColor));

        // mContext, fdb, mSharedPreferenceService and sign come from BaseSimpleActivity. The later
        // settingUtil calls rely on this instance.
        settingUtil = new UserSettingUtil(mContext, fdb, mSharedPreferenceService, sign);
        settingUtil.getCacheSize(setting_clear_cache_size);

        settingUtil.setNewsDetailFont(font_radiogroup, null);
        settingUtil.setNewsDetailNeight(setting_neight);
        // The checkbox is set from the global flag before setPushSwitcher2 receives it.
        setting_notify.setChecked(Variable.IS_RECEIVE_NOTIFY);
        settingUtil.setPushSwitcher2(setting_notify);
        setting_current_version.setText(" V " + Util.getVersionName(mContext));
        setListener();
    }

    private void setListener() {

        setting_introduce.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // ABOUT_TYPE "4" and the "userInfo/about_kan" URL are passed to the page resolved
                // by Go2Util.join for "About".
                bundle.putString("ABOUT_TYPE", "4");
                bundle.putString("url", ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/about_kan"));
                Go2Util.goTo(mContext, Go2Util.join(sign, "About", null), "", "", bundle);

            }
        });

        setting_quit.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                settingUtil.goLoginOut(new UserSettingUtil.LoginOutExtraActionListener() {
                    @Override
                    public void loginOutExtraAction() {
                        // Runs onResume directly so the quit button visibility is recalculated
                        // after logout, then closes the screen.
                        onResume();
                        finish();
                    }
                });
            }
        });

        setting_clear_cache_ll.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                settingUtil.clearCacheSize(setting_clear_cache_size);
            }
        });

        setting_about_ll.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View view) {
                settingUtil.goAboutUs();
            }
        });

        setting_support.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View view) {
                settingUtil.goScoreAction();
            }
        });

        info_recommend_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                settingUtil.goRecommendbyShare();
            }
        });

    }
}
