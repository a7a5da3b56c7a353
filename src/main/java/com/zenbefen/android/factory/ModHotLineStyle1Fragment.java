/*
 * Hosts the appeals module's four tabs as child fragments and polls the message count.
 * getContentView names each tab from loadTab, wires the clicks, and creates tab 2 before tab 0.
 * showTab hides every cached child fragment and then shows the chosen one, or creates and adds it
 * if it is missing, keeping each one in fragmentMap. onResume starts a self-rescheduling Runnable
 * on a fresh Handler, and onStop removes it and drops the Handler. Each poll broadcasts the raw
 * response inside this package, and MsgState and setMsgState let the messages tab read and set the
 * red dot.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.constants.HotLineConstants;
import com.zenbefen.android.factory.constants.HotLineModuleData;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modhotlinestyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.HashMap;
import java.util.Map;

/**
 * The appeals module: bottom tabs home, departments, messages and mine, named by the module's
 * columnSet, and the button that opens a new appeal. While a user is logged in it asks the
 * message count every minute and hands it to the messages tab, which tells back whether the red
 * dot shows.
 */
public class ModHotLineStyle1Fragment extends BaseSimpleFragment {

    public static final String ACTION_UPDATEUI = "msg.action.updateUI";

    /**
     * These tab arrays are parallel and indexed 0 to 3 (home, departments, messages, mine), so
     * every array must keep the same order.
     */
    private final int[] tabIds = {R.id.hotline_life_btn, R.id.hotline_bbs_btn, R.id.hotline_msg_btn, R.id.hotline_mine_btn};
    private final int[] textIds = {R.id.hotline_life_text, R.id.hotline_bbs_text, R.id.hotline_msg_text, R.id.hotline_mine_text};
    private final int[] imgIds = {R.id.hotline_life_img, R.id.hotline_bbs_img, R.id.hotline_msg_img, R.id.hotline_mine_img};
    private final int[] tabCommon = {R.drawable.hotline_life_tab_icon00, R.drawable.hotline_bbs_tab_icon00,
            R.drawable.hotline_msg_tab_icon00, R.drawable.hotline_mine_tab_icon00};
    private final int[] tabClicked = {R.drawable.hotline_life_tab_icon01, R.drawable.hotline_bbs_tab_icon01,
            R.drawable.hotline_msg_tab_icon01, R.drawable.hotline_mine_tab_icon01};
    /**
     * These keys are the names looked up in the map that loadTab parses from columnSet.
     */
    private final String[] tabKeys = {"life", "hotline", "message", "mine"};
    private final int[] tabDefaults = {R.string.hotline_life_default, R.string.hotline_hotline_default,
            R.string.hotline_message_default, R.string.hotline_mine_default};
    /**
     * Keys are the tab index as a string, "0" to "3".
     */
    private final Map<String, Fragment> fragmentMap = new HashMap<>();
    private View msg_tip_fl;
    /**
     * Starts at -1 so that the first showTab call always runs.
     */
    private int current = -1;
    private Handler handler;
    /**
     * The login token is checked on every tick, so logging in later starts the counting without a
     * restart. The task reschedules itself every 60 000 ms only while handler is non-null, so
     * nulling it in onStop ends the loop even if a run is already under way.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                getMSGState();
            }
            if (handler != null) {
                handler.postDelayed(this, 60 * 1000);
            }
        }
    };

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = inflater.inflate(R.layout.hotline, null);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        Util.setVisibility(actionBar, View.GONE);
        msg_tip_fl = mContentView.findViewById(R.id.msg_tip_fl);
        Map<String, String> names = loadTab();
        for (int i = 0; i < 4; i++) {
            final int index = i;
            String name = names.get(tabKeys[i]);
            ((TextView) mContentView.findViewById(textIds[i])).setText(TextUtils.isEmpty(name) ? getString(tabDefaults[i]) : name);
            mContentView.findViewById(tabIds[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(index);
                }
            });
        }
        mContentView.findViewById(R.id.hotline_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });
        // the messages tab is made first, so that it hears the polled counts whichever tab shows
        showTab(2);
        // After this second call both fragments are added, and tab 2 is hidden by the second
        // transaction.
        showTab(0);
        return mContentView;
    }

    @Override
    protected boolean isBelowActionBar() {
        return false;
    }

    /** "life=..,hotline=..,message=..,mine=.." from the module's columnSet. */
    private Map<String, String> loadTab() {
        Map<String, String> names = new HashMap<>();
        // The value "life=Home,mine=Me" gives life→Home and mine→Me. A pair with no "=" or with
        // two (such as "a=b=c") does not split into two parts and is dropped.
        for (String pair : ConfigureUtils.getMultiValue(module_data, HotLineModuleData.columnSet, "").split(",")) {
            String[] kv = pair.split("=");
            if (kv.length == 2) {
                names.put(kv[0], kv[1]);
            }
        }
        return names;
    }

    private void showTab(int index) {
        // A click on the tab already showing does nothing, so no empty transaction is committed.
        if (index == current) {
            return;
        }
        current = index;
        for (int i = 0; i < 4; i++) {
            TextView text = (TextView) mContentView.findViewById(textIds[i]);
            // The selected tab takes the module's button colour, and the other tabs turn grey.
            text.setTextColor(i == index ? HotLineConstants.getButtonBg(module_data) : Color.parseColor("#999999"));
            ThemeUtil.setImageResource(mContext, (ImageView) mContentView.findViewById(imgIds[i]), i == index ? tabClicked[i] : tabCommon[i]);
        }
        Fragment fragment = fragmentMap.get(index + "");
        FragmentTransaction tran = getChildFragmentManager().beginTransaction();
        // Every cached fragment is hidden, including the one about to be shown; the show call in
        // the same transaction undoes that for it.
        for (Fragment f : fragmentMap.values()) {
            tran.hide(f);
        }
        if (fragment != null) {
            tran.show(fragment);
        } else {
            Bundle b = new Bundle();
            b.putString("sign", sign);
            // The child gets the label as it is shown, so a name configured in columnSet reaches
            // it as its title.
            b.putString("moduleTitle", ((TextView) mContentView.findViewById(textIds[index])).getText().toString());
            // Index 0 is the spot fragment, 1 departments, 2 news/messages, and any other index
            // the mine fragment.
            fragment = index == 0 ? new ModHotLineStyle1SpotFragment(b) : index == 1 ? new ModHotLineStyle1DepartmentFragment(b)
                    : index == 2 ? new ModHotLineStyle1NewsFragment(b) : new ModHotLineStyle1MineFragment(b);
            fragment.setArguments(b);
            fragmentMap.put(index + "", fragment);
            tran.add(R.id.hotline_content, fragment);
        }
        // commitAllowingStateLoss lets a switch go through even after the host's state is saved,
        // at the cost of that switch not being restored.
        tran.commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        handler = new Handler();
        // A zero delay makes the first poll run as soon as the fragment resumes.
        handler.postDelayed(runnable, 0);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These static HotLineConstants values are reset, so they do not carry over to the
        // module's next opening.
        HotLineConstants.CAN_DELETE_MY_POST = "";
        HotLineConstants.CAN_DELETE_MY_COMMENT = "";
        HotLineConstants.SHARE_NOTICE = "";
    }

    private void getMSGState() {
        // When offline, no request is made and no broadcast is sent; the next tick tries again.
        if (Util.isConnected()) {
            mDataRequestUtil.request(ConfigureUtils.getUrl(api_data, "bbs_notice_allcount"), new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    if (mActivity != null) {
                        // setPackage limits delivery to this app's receivers, and the response is
                        // passed unparsed as "msgState".
                        mActivity.sendBroadcast(new Intent(ACTION_UPDATEUI).putExtra("msgState", response).setPackage(mActivity.getPackageName()));
                    }
                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                }
            });
        }
    }

    /**
     * True while the red dot is visible; the messages tab reads it through here.
     */
    public boolean MsgState() {
        return msg_tip_fl.getVisibility() == View.VISIBLE;
    }

    public void setMsgState(boolean newState) {
        Util.setVisibility(msg_tip_fl, newState ? View.VISIBLE : View.GONE);
    }

    /** A new appeal; a user who is not logged in logs in first. */
    public void showMenu() {
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            CustomToast.showToast(mContext, "请先登录", CustomToast.WARM);
            // The login listener opens the editor with the context it receives, once the login
            // succeeds.
            LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                @Override
                public void onLoginSuccess(Context context) {
                    Go2Util.startDetailActivity(context, sign, "ModHotLineStyle1Edit", null, null);
                }
            });
            return;
        }
        Go2Util.startDetailActivity(mContext, sign, "ModHotLineStyle1Edit", null, null);
    }
}
