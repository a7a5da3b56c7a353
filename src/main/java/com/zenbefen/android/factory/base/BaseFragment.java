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

import net.tsz.afinal.db.FinalDb;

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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mContext = mActivity;
        if (sign == null && getArguments() != null) {
            sign = getArguments().getString("sign");
        }
        module_data = ConfigureUtils.getModuleData(sign);
        api_data = ConfigureUtils.toMap(module_data == null ? null : module_data.get("api"));
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);
        fdb = Util.getFinalDb();
        mLayoutInflater = LayoutInflater.from(mContext);
        mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);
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
