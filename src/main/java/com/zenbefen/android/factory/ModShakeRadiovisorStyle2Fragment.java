/*
 * Builds a numeric-keypad screen where the user types a pass code and submits it for checking,
 * with optional buttons for a help page and voiceprint recognition. getContentView inflates the
 * layout, binds views, reads module_data settings, sizes and colours the keypad, wires listeners
 * and registers with LoginUtil; onDestroy later unregisters it. Key presses append to main_edit
 * through change() and delete(), and tvGo hands the text to
 * ShakeRadiovisorCheckPasswordView.checkKeys. The in_request flag, set by startLoading and cleared
 * by stopLoadingState, makes the keypad, delete, go and help buttons ignore taps while a check is
 * running.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.shakestyle2.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.PermissionUtil;
import com.zenbefen.android.factory.util.ShakeRadiovisorUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.CircleRotateImageView;
import com.zenbefen.android.factory.views.ShakeRadiovisorCheckPasswordView;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.factory.widget.CustomToast;

/**
 * Handles the ten digit keys through its own onClick; the other buttons get anonymous listeners in
 * setListener.
 */
public class ModShakeRadiovisorStyle2Fragment extends BaseSimpleFragment implements View.OnClickListener{
    /**
     * True only between startLoading and stopLoadingState; while true, most input handlers return
     * without acting.
     */
    private boolean in_request = false;
    private EditText main_edit;
    private CircleRotateImageView main_loading; // loading视图
    // 控件
    private LinearLayout main_top_ll;
    private View view_edit_top;
    private View view_edit_buttom;
    private RelativeLayout main_edit_rl;
    private TextView main_top_tip1;
    private TextView main_top_tip2;
    private TextView main_try;
    private TextView main_vpr;
    private View main_buttom_line;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private TextView tv5;
    private TextView tv6;
    private TextView tv7;
    private TextView tv8;
    private TextView tv9;
    private TextView tv0;
    private TextView tvGo;
    private TextView tvX;
    private LinearLayout main_buttons_ll;

    /**
     * Holds the trimmed text of the last submitted pass code, set in checkKeys.
     */
    private String keys;

    /**
     * One colour from ShakeRadiovisorUtils.getButtonBg, used by setRealSize for every key, label
     * and divider.
     */
    private int bt_color;
    private boolean isShakeTurnPrize = false;
    private String hasVoiceprintRecognition;//声纹识别
    private String hasTry;//是否展示使用帮助
    private String shake_title;
    private String shake_brief;
    /**
     * Caches a granted audio permission so later voiceprint taps skip the check;
     * onRequestPermissionsResult updates it.
     */
    private boolean hasAudioPermission = false;

    /**
     * Order matters: initViews must run before any field is touched, setRealSize needs bt_color
     * already read, and stopLoadingState after initLoadingState leaves the spinner hidden and
     * in_request false.
     */
    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = inflater.inflate(R.layout.shake_radiovisor_main, null);
        initMenuShare();
        initViews(mContentView);

        // With TYPE_NULL the field gets no typed input from the soft keyboard, so its text comes
        // from change(), delete() and the setText calls.
        main_edit.setInputType(InputType.TYPE_NULL);
        main_edit.setFocusable(true);

        //获取配置文件的东西
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data,"attrs/listBackground","#f7f8f4"));
        bt_color = ShakeRadiovisorUtils.getButtonBg(module_data);
        isShakeTurnPrize = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShakeTurnPrize", "0"));
        hasVoiceprintRecognition = ConfigureUtils.getMultiValue(module_data, "attrs/hasVoiceprintRecognition", "");
        hasTry = ConfigureUtils.getMultiValue(module_data, "attrs/hasTry", "");
        shake_title = ConfigureUtils.getMultiValue(module_data, "attrs/shake_title", "");
        shake_brief = ConfigureUtils.getMultiValue(module_data, "attrs/shake_brief", "");

        // The button row starts hidden and is shown when either flag is "1". The divider is hidden
        // unless both flags are "1".
        Util.setVisibility(main_buttons_ll, View.GONE);
        if(TextUtils.equals("1",hasVoiceprintRecognition)){
            Util.setVisibility(main_vpr, View.VISIBLE);
            Util.setVisibility(main_buttons_ll, View.VISIBLE);
        }else{
            Util.setVisibility(main_buttom_line, View.GONE);
            Util.setVisibility(main_vpr, View.GONE);
        }if(TextUtils.equals("1",hasTry)){
            Util.setVisibility(main_try, View.VISIBLE);
            Util.setVisibility(main_buttons_ll, View.VISIBLE);
        }else {
            Util.setVisibility(main_buttom_line, View.GONE);
            Util.setVisibility(main_try, View.GONE);
        }
        if(!TextUtils.isEmpty(shake_title)){
            main_top_tip1.setText(shake_title);
        }
        if(!TextUtils.isEmpty(shake_brief)){
            main_top_tip2.setText(shake_brief);
        }
        boolean in_menu = ConfigureUtils.isMoreModule(sign);
        // Prefers attrs/menuActualHeight, then attrs/menuHeight, then 0; outside a menu module
        // that height becomes bottom padding so content clears the menu.
        int menuHight=ConfigureUtils.getMultiNum(ConfigureUtils.config_map,"attrs/menuActualHeight",ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight",0));
        mContentView.setPadding(0, 0, 0,  in_menu ? 0 : Util.toDip(menuHight));
        setRealSize();
        setListener();
        initLoadingState();
        stopLoadingState();
        LoginUtil.getInstance(mContext).register(this);
        onGetLocation();
        return mContentView;
    }
    /**
     * Adds a 45dp instruction icon as action-bar menu id 3, which onMenuClick turns into the rules
     * page.
     */
    private void initMenuShare() {
        ImageView imageView = new ImageView(mContext);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(layoutParams1);
        LinearLayout game_rule_ll = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(45), Util.dip2px(45));
        // Margins are set after setLayoutParams, but layoutParams1 is the same object the image
        // holds, so they still apply.
        layoutParams1.setMargins(Util.toDip(10.0F), Util.toDip(10.0F), Util.toDip(10.0F), Util.toDip(10.0F));
        game_rule_ll.setLayoutParams(layoutParams);
        game_rule_ll.addView(imageView);
        ThemeUtil.setBackground(mContext, imageView, R.drawable.shakeradiovisor_instruction);
        actionBar.addMenu(3, game_rule_ll, false);
    }

    /**
     * Id 3 matches the id passed to addMenu in initMenuShare. It opens the About page with
     * ABOUT_TYPE "3" and the lottery_game_rule URL from api_data; any other id goes to the base
     * class.
     */
    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid)
        {
            case 3:
                Bundle bundle = new Bundle();
                bundle.putString("ABOUT_TYPE", "3");
                bundle.putString("url", ConfigureUtils.getUrl(api_data, "lottery_game_rule"));
                Go2Util.goTo(mContext, Go2Util.join(sign, "About", null), "", "", bundle);
                break;
            default:
                super.onMenuClick(mid, v);
                break;
        }
    }

    // 初始化Loading视图
    private void initLoadingState() {
        // Sets spinner style once; startLoading and stopLoadingState only start, pause and toggle
        // visibility.
        main_loading.setBorderColor(Color.GRAY);
        main_loading.setBorderWidth(0);
        main_loading.setRoatateReversal(false);
        main_loading.setmSpeed(5);
    }

    // 停止Loading
    private void stopLoadingState() {
        // Called from getContentView and from the check callback; it is the only place that
        // releases in_request.
        in_request = false;
        main_loading.roatatePause();
        Util.setVisibility(main_loading, View.GONE);
    }

    // 正在加载中
    private void startLoading() {
        // Called only from checkKeys just before the password check, so further taps are ignored
        // until the callback calls stopLoadingState.
        in_request = true;
        main_loading.roatateStart();
        Util.setVisibility(main_loading, View.VISIBLE);
    }

    /**
     * Sizes scale with Variable.WIDTH. For WIDTH 1080, the edit row is (int)(1080/6.8) = 158 high,
     * each key 1080*13/75 = 187 square, and the side margins 1080*3/25 = 129.
     */
    private void setRealSize(){
        main_edit.setTextColor(bt_color);
        main_top_tip1.setTextColor(bt_color);
        main_try.setTextColor(bt_color);
        main_buttom_line.setBackgroundColor(bt_color);
        main_vpr.setTextColor(bt_color);
        view_edit_top.setBackgroundColor(bt_color);
        view_edit_top.setAlpha(204f);
        view_edit_buttom.setBackgroundColor(bt_color);
        view_edit_buttom.setAlpha(204f);
        tv0.setTextColor(bt_color);
        tv1.setTextColor(bt_color);
        tv2.setTextColor(bt_color);
        tv3.setTextColor(bt_color);
        tv4.setTextColor(bt_color);
        tv5.setTextColor(bt_color);
        tv6.setTextColor(bt_color);
        tv7.setTextColor(bt_color);
        tv8.setTextColor(bt_color);
        tv9.setTextColor(bt_color);
        tvX.setTextColor(bt_color);

        //设置edit 高度
        main_edit_rl.getLayoutParams().height= (int)(Variable.WIDTH/6.8);
        //设置试一试声纹识别一个的大小
        int w = (Variable.WIDTH- Util.dip2px(60))/2;
        // Each of the two lower buttons gets half of WIDTH minus 60dp. For example, if dip2px(60)
        // is 180 on a 1080 screen, each is (1080-180)/2 = 450 wide.
        LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) main_try.getLayoutParams();
        params.width = w;
        LinearLayout.LayoutParams params2= (LinearLayout.LayoutParams) main_vpr.getLayoutParams();
        params2.width = w;
        // Only tv2, tv5, tv8 and tvGo get these left and right margins; the other keys keep their
        // layout margins.
        int margin = Variable.WIDTH
                *3/25;
        LinearLayout.LayoutParams tvP1= (LinearLayout.LayoutParams) tv2.getLayoutParams();
        tvP1.setMargins(margin,0,margin,0);
        LinearLayout.LayoutParams tvP2= (LinearLayout.LayoutParams) tv5.getLayoutParams();
        tvP2.setMargins(margin,0,margin,0);
        LinearLayout.LayoutParams tvP3= (LinearLayout.LayoutParams) tv8.getLayoutParams();
        tvP3.setMargins(margin,0,margin,0);
        LinearLayout.LayoutParams tvP4= (LinearLayout.LayoutParams) tvGo.getLayoutParams();
        tvP4.setMargins(margin,0,margin,0);


        int realS = Variable.WIDTH*13/75;
        tv0.getLayoutParams().width= realS;
        tv0.getLayoutParams().height= realS;
        tv1.getLayoutParams().width= realS;
        tv1.getLayoutParams().height= realS;
        tv2.getLayoutParams().width= realS;
        tv2.getLayoutParams().height= realS;
        tv3.getLayoutParams().width= realS;
        tv3.getLayoutParams().height= realS;
        tv4.getLayoutParams().width= realS;
        tv4.getLayoutParams().height= realS;
        tv5.getLayoutParams().width= realS;
        tv5.getLayoutParams().height= realS;
        tv6.getLayoutParams().width= realS;
        tv6.getLayoutParams().height= realS;
        tv7.getLayoutParams().width= realS;
        tv7.getLayoutParams().height= realS;
        tv8.getLayoutParams().width= realS;
        tv8.getLayoutParams().height= realS;
        tv9.getLayoutParams().width= realS;
        tv9.getLayoutParams().height= realS;
        tvX.getLayoutParams().width= realS;
        tvX.getLayoutParams().height= realS;
        tvGo.getLayoutParams().width= realS;
        tvGo.getLayoutParams().height= realS;
    }

    /**
     * Must run after initViews. Digits route to onClick(View); the delete, go, help and voiceprint
     * buttons get their own handlers.
     */
    private void setListener() {
        tv0.setOnClickListener(this);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tv4.setOnClickListener(this);
        tv5.setOnClickListener(this);
        tv6.setOnClickListener(this);
        tv7.setOnClickListener(this);
        tv8.setOnClickListener(this);
        tv9.setOnClickListener(this);
        tvX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!in_request)
                    delete();
            }
        });
        // A long press clears the whole field. Returning false leaves the event unconsumed, so the
        // normal click handler can still fire afterward.
        tvX.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!in_request)
                    main_edit.setText("");
                return false;
            }
        });
        tvGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!in_request)
                    checkKeys();
            }
        });
        // Opens the help interaction page and clears any typed digits so a stale code is not left
        // behind.
        main_try.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!in_request){
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ShakeRadiovisorInteraction", null), "", "", null);
                    main_edit.setText("");
                }

            }
        });
        main_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText puts the cursor back at the start, so after each change the cursor is
                // moved to the end of the text.
                CharSequence text = main_edit.getText();
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }
            }
        });
        //声纹识别
        main_vpr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If permission is missing, it is requested with code 1 and this tap ends;
                // onRequestPermissionsResult then opens the voiceprint page when the request is
                // granted. This button is not blocked by in_request.
                if (!hasAudioPermission) {
                    if (!PermissionUtil.Audio(mActivity)) {
                        hasAudioPermission = false;
                        PermissionUtil.AudioPermission(mActivity, 1);
                        return;
                    }
                    hasAudioPermission = true;
                }
                Go2Util.goTo(mContext, Go2Util.join(sign, "ShakeRadiovisorVPR", null), "", "", null);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is the request code used by the voiceprint button. Any result other than 0
        // (PERMISSION_GRANTED) counts as a denial.
        if (requestCode == 1) {
            hasAudioPermission = true;
            for (Integer grantResult : grantResults) {
                if (grantResult != 0) {
                    hasAudioPermission = false;
                    break;
                }
            }
            // On denial, a dialog offers to ask again with the same code, which comes back here,
            // or to dismiss and stay on this screen.
            if (!hasAudioPermission) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(Util.getString(R.string.app_tip));
                builder.setMessage(Util.getString(R.string.permission_audio));
                builder.setPositiveButton(Util.getString(R.string.app_continue), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        PermissionUtil.AudioPermission((Activity) mContext, 1);
                    }
                });
                builder.setNegativeButton(Util.getString(R.string.exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            } else {
                Go2Util.goTo(mContext, Go2Util.join(sign, "ShakeRadiovisorVPR", null), "", "", null);
            }
        }
    }

    /**
     * Runs when tvGo is tapped with no check running. Checks are made in order: empty code, then
     * missing login token, then no network. Each shows a toast and stops; only when all pass does
     * the request start.
     */
    protected void checkKeys() {
        keys = main_edit.getText().toString().trim();
        if (TextUtils.isEmpty(keys)) {
            showToast("请输入通关密码", CustomToast.DEFAULT);
        } else if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            showToast("请先登录", Toast.LENGTH_SHORT);
            // The login page opens 1000 ms after the toast, so the message can show before the
            // screen changes.
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context mContext) {

                        }
                    });
                }
            }.sendEmptyMessageDelayed(0, 1000);
        } else if (!Util.isConnected()) {
            showToast(R.string.error_connection, CustomToast.WARM);
        } else {
            // in_request stays true until the listener's stopLoading runs; the callback decides
            // whether to clear the typed code.
            startLoading();
            ShakeRadiovisorCheckPasswordView.checkKeys(mContext,sign, keys,"", isShakeTurnPrize, new ShakeRadiovisorCheckPasswordView.OnCheckListener() {
                @Override
                public void goFinish() {
                }

                @Override
                public void stopLoading(boolean clear_edit) {
                    if (clear_edit) {
                        main_edit.setText("");
                    }
                    stopLoadingState();
                }
            });
        }
    }

    /**
     * Compares by identity against the ten digit keys; tvX and tvGo have their own listeners, so
     * they never reach this method.
     */
    @Override
    public void onClick(View v) {
        if(v==tv0){
            change("0");
        }else if(v==tv1){
            change("1");
        }else if(v==tv2){
            change("2");
        }else if(v==tv3){
            change("3");
        }else if(v==tv4){
            change("4");
        }else if(v==tv5){
            change("5");
        }else if(v==tv6){
            change("6");
        }else if(v==tv7){
            change("7");
        }
        else if(v==tv8){
            change("8");
        }else if(v==tv9){
            change("9");
        }
    }

    // 往EditText填充数字
    private void change(String number) {
        // Rebuilds the text as the current contents plus one digit. There is no length cap here.
        if (!in_request) {
            StringBuffer sb = new StringBuffer(main_edit.getText());
            main_edit.setText(sb.append(number));

        }
    }
    // 删除
    private void delete() {

        // With two or more characters, the last one is dropped. With exactly one, the else branch
        // sets the field to "".
        if (main_edit.getText() != null && main_edit.getText().length() > 1) {
            StringBuffer sb = new StringBuffer(main_edit.getText());
            main_edit.setText(sb.substring(0, sb.length() - 1));

        } else if (main_edit.getText() != null && !("").equals(main_edit.getText())) {
            main_edit.setText("");
        }
    }
    /**
     * Balances the register call in getContentView so LoginUtil releases this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LoginUtil.getInstance(mContext).unregister(this);
    }

    /**
     * Without a connection, it only shows a toast; otherwise it starts a location request through
     * LocationUtil using the application context.
     */
    private void onGetLocation() {
        if (!Util.isConnected()) {
            showToast(getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT);
            return;
        }
        LocationUtil.getLocation(BaseApplication.getInstance(), new CurrentLocationListener() {
            @Override
            public void onReceiveLocationFail() {

            }

            @Override
            public void onReceiveLocationSuccess(BDLocation location) {

            }

        });
    }


    /**
     * Fields are bound by layout id; every later method assumes these lookups found their views in
     * shake_radiovisor_main.
     */
    private void initViews(View view) {
        main_top_ll = (LinearLayout) view.findViewById(R.id.main_top_ll);
        main_top_tip1 =(TextView) view.findViewById(R.id.main_top_tip1);
        main_edit_rl =(RelativeLayout) view.findViewById(R.id.main_edit_rl);
        view_edit_top =(View) view.findViewById(R.id.view_edit_top);
        main_edit = (EditText) view.findViewById(R.id.main_edit);
        main_loading = (CircleRotateImageView) view.findViewById(R.id.main_loading);
        view_edit_buttom =(View) view.findViewById(R.id.view_edit_buttom);
        main_top_tip2 =(TextView) view.findViewById(R.id.main_top_tip2);
        main_buttons_ll =(LinearLayout) view.findViewById(R.id.main_buttons_ll);
        main_try =(TextView) view.findViewById(R.id.main_try);
        main_vpr =(TextView) view.findViewById(R.id.main_vpr);
        tv1 =(TextView) view.findViewById(R.id.tv1);
        tv2 =(TextView) view.findViewById(R.id.tv2);
        tv3 =(TextView) view.findViewById(R.id.tv3);
        tv4 =(TextView) view.findViewById(R.id.tv4);
        tv5 =(TextView) view.findViewById(R.id.tv5);
        tv6 =(TextView) view.findViewById(R.id.tv6);
        tv7 =(TextView) view.findViewById(R.id.tv7);
        tv8 =(TextView) view.findViewById(R.id.tv8);
        tv9 =(TextView) view.findViewById(R.id.tv9);
        tv0 =(TextView) view.findViewById(R.id.tv0);
        tvGo =(TextView) view.findViewById(R.id.tvGo);
        tvX =(TextView) view.findViewById(R.id.tvX);
        main_buttom_line = (View) view.findViewById(R.id.main_buttom_line);
    }

}
