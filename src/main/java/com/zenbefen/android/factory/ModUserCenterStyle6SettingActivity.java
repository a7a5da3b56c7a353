/*
 * Builds a settings screen whose rows are shown or hidden by the module's solidify list, and binds
 * each visible row to a UserSettingUtil instance. onCreate reads the intent flag and the solidify
 * list, inflates the layout, and then runs initConfig, assignViews, initView and initData in that
 * order. The show_ flags must be filled before initData reads them, and the views must be found
 * before initView and initData touch them. The two checkboxes start from static Variable flags.
 * Each later tap is handed to UserSettingUtil, except feedback, which goes through Go2Util.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.constants.SolidifyData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modusercenterstyle6.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.UserSettingUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import java.util.List;

public class ModUserCenterStyle6SettingActivity extends BaseSimpleActivity {
    private RadioGroup font_radiogroup;
    private RadioButton font_small_rb, font_normal_rb, font_big_rb;
    private CheckBox setting_neight, setting_loadimg, setting_notify;
    private TextView setting_clear_cache_size;
    private LinearLayout setting_feedback_ll, setting_update_ll, setting_clear_cache_ll, setting_font_ll, setting_loadimg_ll,
            setting_about_ll, setting_neightStyle_ll, setting_tuisong_ll;
    private UserSettingUtil settingUtil;
    /**
     * Intent extra key read into isFromWx; when the extra is absent the flag stays false.
     */
    public static final String IS_FROM_MINEFORWX = "IS_FROM_MINEFORWX";

    /**
     * Each show_ flag is true only when its SolidifyData key is in the solidify list; initConfig
     * sets them and initData turns them into VISIBLE or GONE.
     */
    private boolean show_downLoadImage;
    private boolean show_neightStyle;
    private boolean show_newsFont;
    private boolean show_huancun;
    private boolean show_our;
    private boolean show_versionUpdate;
    private boolean show_tuijian;
    private boolean show_tuisong;
    private boolean show_yijian;
    /**
     * Static, so every instance shares it; each onCreate replaces it, and isHasSolidify reads
     * whichever list was loaded last.
     */
    private static List<String> solidify;

    private boolean isFromWx = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the window background, so only the layout's own background is drawn.
        getWindow().setBackgroundDrawable(null);
        // getIntent is checked for null before the flag is read, so a missing intent leaves
        // isFromWx false.
        if (null != getIntent()) {
            isFromWx = getIntent().getBooleanExtra(IS_FROM_MINEFORWX, false);
        }
        //以下都是在实例化数据
        solidify = ConfigureUtils.readModuleSolidify(module_data);
        setContentView(R.layout.usercenter6_set_activity);
        // Order matters: the flags come first, then the view lookups, then initView binds settings
        // and listeners, and initData applies the flags to the rows that were found.
        initConfig();
        assignViews();
        initView();
        initData();
    }

    private void initConfig() {
        show_huancun = isHasSolidify(SolidifyData.huancun);
        show_our = isHasSolidify(SolidifyData.our);
        show_versionUpdate = isHasSolidify(SolidifyData.versionUpdate);
        show_tuisong = isHasSolidify(SolidifyData.tuisong);
        show_yijian = isHasSolidify(SolidifyData.yijian);
        show_downLoadImage = isHasSolidify(SolidifyData.downLoadImage);
        show_neightStyle = isHasSolidify(SolidifyData.neightStyle);
        show_newsFont = isHasSolidify(SolidifyData.newsFont);
        show_tuijian = isHasSolidify(SolidifyData.tuijian);
    }

    private void assignViews() {
        setting_neightStyle_ll = (LinearLayout) findViewById(R.id.setting_neightStyle_ll);
        setting_font_ll = (LinearLayout) findViewById(R.id.setting_font_ll);
        setting_tuisong_ll = (LinearLayout) findViewById(R.id.setting_tuisong_ll);

        font_radiogroup = (RadioGroup) findViewById(R.id.font_radiogroup);
        font_small_rb = (RadioButton) findViewById(R.id.font_small_rb);
        font_normal_rb = (RadioButton) findViewById(R.id.font_normal_rb);
        font_big_rb = (RadioButton) findViewById(R.id.font_big_rb);

        setting_loadimg = (CheckBox) findViewById(R.id.setting_loadimg);
        setting_loadimg_ll = (LinearLayout) findViewById(R.id.setting_loadimg_ll);
        setting_neight = (CheckBox) findViewById(R.id.setting_neight);
        setting_notify = (CheckBox) findViewById(R.id.setting_notify);
        setting_clear_cache_ll = (LinearLayout) findViewById(R.id.setting_clear_cache_ll);
        setting_clear_cache_size = (TextView) findViewById(R.id.setting_clear_cache_size);
        setting_feedback_ll = (LinearLayout) findViewById(R.id.setting_feedback_ll);
        setting_update_ll = (LinearLayout) findViewById(R.id.setting_update_ll);
        setting_about_ll = (LinearLayout) findViewById(R.id.setting_about_ll);
    }

    private void initData() {
        // GONE rather than INVISIBLE, so a row whose key is missing takes no space in the layout.
        Util.setVisibility(setting_tuisong_ll, show_tuisong ? View.VISIBLE : View.GONE);
        Util.setVisibility(setting_clear_cache_ll, show_huancun ? View.VISIBLE : View.GONE);
        Util.setVisibility(setting_feedback_ll, show_yijian ? View.VISIBLE : View.GONE);
        Util.setVisibility(setting_about_ll, show_our ? View.VISIBLE : View.GONE);
        Util.setVisibility(setting_loadimg_ll, show_downLoadImage ? View.VISIBLE : View.GONE);
        Util.setVisibility(setting_neightStyle_ll, show_neightStyle ? View.VISIBLE : View.GONE);
        Util.setVisibility(setting_font_ll, show_newsFont ? View.VISIBLE : View.GONE);
        Util.setVisibility(setting_update_ll, show_versionUpdate ? View.VISIBLE : View.GONE);
    }

    /**
     * Exact match through List.contains, so a key that differs in case or spacing counts as absent
     * and its row is hidden.
     */
    protected boolean isHasSolidify(String isHasParams) {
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

    }

    private void initView() {
        // Built from the base-class context, fdb, preference service and sign; it must exist
        // before setListener, because every listener except feedback calls it.
        settingUtil = new UserSettingUtil(mContext, fdb, mSharedPreferenceService, sign);
        // The same TextView is later handed to clearCacheSize, so both calls work on one size
        // label.
        settingUtil.getCacheSize(setting_clear_cache_size);
        settingUtil.setNewsDetailFont(font_radiogroup, null);
        settingUtil.setNewsDetailNeight(setting_neight);
        // Initial checked states come from the static Variable flags, not from a read of storage
        // here.
        setting_loadimg.setChecked(Variable.NO_WIFI_NO_PIC);
        setting_notify.setChecked(Variable.IS_RECEIVE_NOTIFY);
        setListener();
    }

    private void setListener() {
        // The row and the checkbox inside it both call setNoWifiNoPic with the same checkbox, so a
        // tap on either one reaches the same handler.
        setting_loadimg_ll.setOnClickListener(new OnClickEffectiveListener() {
            public void onClickEffective(View v) {
                settingUtil.setNoWifiNoPic(setting_loadimg);
            }
        });

        setting_loadimg.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                settingUtil.setNoWifiNoPic(setting_loadimg);
            }
        });

        // Unlike the other rows, this uses a plain View.OnClickListener; it passes the sign under
        // the key "sign" in the bundle to the "yijian" target.
        setting_feedback_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("sign", sign);
                Go2Util.goTo(mContext, "", "yijian", "", bundle);
            }
        });

        setting_notify.setOnClickListener(new OnClickEffectiveListener() {
            public void onClickEffective(View v) {
                settingUtil.setPushSwitcher2(setting_notify);
            }
        });

        setting_clear_cache_ll.setOnClickListener(new OnClickEffectiveListener() {
            public void onClickEffective(View v) {
                // Passes the size label so the displayed size can be updated after clearing.
                settingUtil.clearCacheSize(setting_clear_cache_size);
            }
        });

        setting_about_ll.setOnClickListener(new OnClickEffectiveListener() {
            public void onClickEffective(View v) {
                settingUtil.goAboutUs();
            }
        });

        setting_update_ll.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                settingUtil.goCheckUpdate();
            }
        });
    }

}
