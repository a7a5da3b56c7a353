/*
 * Gives each module fragment its module context and shared helpers. onCreate resolves sign,
 * reloads module_data and api_data for it, and fetches request, database, inflater and preference
 * helpers. initBaseViews then lays the loading and failure overlays over mContentView, which a
 * subclass must set first.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.widget.CustomToast;
import com.zenbefen.android.util.SharedPreferenceService;

import com.zenbefen.android.library.bean.EventBean;

import net.tsz.afinal.db.FinalDb;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Map;

/**
 * Base of the module fragments. The arguments name the module by its "sign", unless a
 * constructor set it already.
 */
public class BaseFragment extends Fragment {

    protected Context mContext;
    protected Activity mActivity;
    protected String sign;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected DataRequestUtil mDataRequestUtil;
    protected FinalDb fdb;
    protected LayoutInflater mLayoutInflater;
    protected SharedPreferenceService mSharedPreferenceService;
    protected View mContentView;
    protected View mRequestLayout;
    protected View mLoadingFailureLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // mContext is the host activity, not the application.
        mContext = mActivity;
        // Sign is chosen in this order: a value set before onCreate, then module_data's
        // "uniqueid", then the "sign" argument. Example: with no preset sign, module_data with
        // uniqueid "a" and argument sign "b", the result is "a".
        if (sign == null && module_data != null) {
            sign = module_data.get("uniqueid");
        }
        if (sign == null && getArguments() != null) {
            sign = getArguments().getString("sign");
        }
        // module_data is reloaded by sign even if a constructor set it, so a preset map is
        // replaced by the configured one, or by whatever getModuleData returns for a null sign.
        module_data = ConfigureUtils.getModuleData(sign);
        api_data = ConfigureUtils.toMap(module_data == null ? null : module_data.get("api"));
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);
        fdb = Util.getFinalDb();
        mLayoutInflater = LayoutInflater.from(mContext);
        mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);
    }

    /** Lays the loading and failure views over mContentView. */
    protected void initBaseViews() {
        mRequestLayout = BaseActivity.newRequestLayout(mContext);
        mLoadingFailureLayout = BaseActivity.newLoadingFailureLayout(mContext);
        // If mContentView is still null or not a ViewGroup, addOverlays adds nothing and the
        // overlays stay detached.
        BaseActivity.addOverlays(mContentView, mRequestLayout, mLoadingFailureLayout);
    }

    /** Events of the app's bus, for fragments that register with EventUtil. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {
    }

    public void showToast(String msg) {
        CustomToast.showToast(mContext, msg, CustomToast.DEFAULT);
    }

    public void showToast(String msg, int type) {
        CustomToast.showToast(mContext, msg, type);
    }

    public void showToast(String msg, int duration, int type) {
        CustomToast.showToast(mContext, msg, duration, type);
    }

    public void showToast(int resId, int type) {
        CustomToast.showToast(mContext, resId, type);
    }

    /** Back leaves through the holding screen. */
    public void goBack() {
        // Inside a BaseActivity, back goes through its goBack, so screen overrides apply; any
        // other host is finished, and without a host nothing happens.
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).goBack();
        } else if (mActivity != null) {
            mActivity.finish();
        }
    }

    public void left2Right() {
    }

    public void right2Left() {
    }
}
