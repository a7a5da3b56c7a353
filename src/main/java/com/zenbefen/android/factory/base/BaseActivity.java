/*
 * Gives each screen the module context it is launched for, plus shared helpers. onCreate reads the
 * launching intent's extra bundle, looks up the module's config and its api map by sign, and
 * fetches shared request, inflater and preference helpers, so subclasses can use these fields only
 * after super.onCreate. The class also routes permission answers to per-request callbacks and
 * builds the loading and failure overlays that BaseFragment lays over its content.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.widget.CustomToast;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.rom.PermissionUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Map;

/**
 * Base of the app's screens. The intent's "extra" bundle names the module by its "sign"; the
 * module's config and api come with it.
 */
public class BaseActivity extends FragmentActivity {

    protected Context mContext;
    protected Activity mActivity;
    protected Bundle bundle;
    protected String sign;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected DataRequestUtil mDataRequestUtil;
    protected LayoutInflater mLayoutInflater;
    protected SharedPreferenceService mSharedPreferenceService;
    /**
     * Callbacks waiting for an answer, keyed by request code; each is removed when its answer
     * arrives.
     */
    private final SparseArray<PermissionUtil.IPermissionCallBack> permissionCallBacks = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        // Without an extra bundle an empty one is used, so sign is null and module_data is
        // whatever ConfigureUtils returns for null.
        bundle = getIntent().getBundleExtra("extra");
        if (bundle == null) {
            bundle = new Bundle();
        }
        sign = bundle.getString("sign");
        module_data = ConfigureUtils.getModuleData(sign);
        // api_data is parsed from the module's "api" entry; a missing module passes null to toMap.
        api_data = ConfigureUtils.toMap(module_data == null ? null : module_data.get("api"));
        mDataRequestUtil = DataRequestUtil.getInstance(this);
        mLayoutInflater = LayoutInflater.from(this);
        mSharedPreferenceService = SharedPreferenceService.getInstance(this);
    }

    public void showToast(String msg) {
        CustomToast.showToast(this, msg, CustomToast.DEFAULT);
    }

    public void showToast(String msg, int type) {
        CustomToast.showToast(this, msg, type);
    }

    public void showToast(String msg, int duration, int type) {
        CustomToast.showToast(this, msg, duration, type);
    }

    public void showToast(int resId, int type) {
        CustomToast.showToast(this, resId, type);
    }

    public void goBack() {
        finish();
    }

    /** Asks for the permissions the app does not hold yet; the callback hears the answer. */
    public void requestPermission(int requestCode, String[] permissions, PermissionUtil.IPermissionCallBack callBack) {
        // When PermissionUtil.checkPermission reports the permissions held, the callback hears the
        // grant at once and no request is made.
        if (PermissionUtil.checkPermission(permissions)) {
            callBack.permissionsGranted();
        } else {
            // A second request with the same code before the answer replaces the first callback,
            // which then never hears back.
            permissionCallBacks.put(requestCode, callBack);
            // requestPermissions is the platform Activity method available from API 23.
            requestPermissions(permissions, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The callback is taken out before it is called, so each request is answered once; an
        // unknown code is ignored.
        PermissionUtil.IPermissionCallBack callBack = permissionCallBacks.get(requestCode);
        permissionCallBacks.remove(requestCode);
        if (callBack != null) {
            // The outcome is judged by checking the permissions again, not by grantResults.
            if (PermissionUtil.checkPermission(permissions)) {
                callBack.permissionsGranted();
            } else {
                callBack.permissionsDenied();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through goBack, so a subclass that overrides goBack changes the back key too.
        goBack();
    }

    /** A swipe from left to right. */
    protected void left2Right() {
    }

    protected void right2Left() {
    }

    /** The loading view laid over a screen's content while its data is requested. */
    static View newRequestLayout(Context context) {
        FrameLayout layout = new FrameLayout(context);
        // Clickable so taps on the overlay do not reach the content below it while loading.
        layout.setClickable(true);
        // -2 is WRAP_CONTENT, so the spinner keeps its own size, centred.
        layout.addView(new ProgressBar(context), new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        return layout;
    }

    /** The view laid over a screen's content when its data could not be had; a tap retries. */
    static View newLoadingFailureLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.WHITE);
        // Starts hidden; showState reveals it.
        layout.setVisibility(View.GONE);
        TextView text = new TextView(context);
        text.setText(R.string.loading_failure);
        text.setTextColor(Color.parseColor("#666666"));
        layout.addView(text);
        return layout;
    }

    /** Shows or hides the loading view, the failure view and the content. */
    static void showState(View request, int requestVisibility, View failure, int failureVisibility, View content, boolean showContent) {
        Util.setVisibility(request, requestVisibility);
        Util.setVisibility(failure, failureVisibility);
        Util.setVisibility(content, showContent ? View.VISIBLE : View.GONE);
    }

    /** Lays the overlays over the given layout, filling it. */
    static void addOverlays(View root, View request, View failure) {
        // The overlays are added only when root is a ViewGroup and the loading view is not
        // attached yet, so a second call adds nothing instead of failing in addView; a null root
        // also adds nothing.
        if (root instanceof ViewGroup && request.getParent() == null) {
            ViewGroup group = (ViewGroup) root;
            // -1 is MATCH_PARENT; in a FrameLayout root, being added last draws the overlays above
            // the content, with the failure view above the loading view.
            group.addView(request, new ViewGroup.LayoutParams(-1, -1));
            group.addView(failure, new ViewGroup.LayoutParams(-1, -1));
        }
    }

    /** Events of the app's bus, for screens that register with EventUtil. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {
    }
}
