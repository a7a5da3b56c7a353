package com.zenbefen.android.factory.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import net.tsz.afinal.db.FinalDb;

/**
 * A screen with the action bar on top and its content below it.
 */
public class BaseSimpleActivity extends BaseActivity implements HogeActionBar.OnMenuClickListener {

    protected HogeActionBar actionBar;
    protected FinalDb fdb;
    protected View mRequestLayout;
    protected View mLoadingFailureLayout;
    private RelativeLayout mContainer;
    /** Whether a swipe from left to right may leave the screen (off while a video fills it). */
    protected boolean mCanL2R = true;
    /** The status bar's tint (SystemBarTintUtil) and the screen's root layout it pads. */
    protected SystemBarTintManager tintManager;
    protected View layout_4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fdb = Util.getFinalDb();
        actionBar = new HogeActionBar(this);
        actionBar.setMenuClickListener(this);
        mRequestLayout = newRequestLayout(this);
        mLoadingFailureLayout = newLoadingFailureLayout(this);
        tintManager = new SystemBarTintManager(this);
        initActionBar();
    }

    /** Back on the left, the module's name as the title. */
    protected void initActionBar() {
        actionBar.setBackView(R.drawable.nav_back_selector);
        actionBar.setTitle(ConfigureUtils.getMultiValue(module_data, "name", ""));
    }

    @Override
    public void onMenuClick(int mid, View v) {
        if (mid == HogeActionBar.BACK) {
            goBack();
        }
    }

    @Override
    public void setContentView(View view) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(actionBar, new LinearLayout.LayoutParams(-1, Util.toDip(45)));
        mContainer = new RelativeLayout(this);
        mContainer.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", "#ffffff"));
        mContainer.addView(view, new RelativeLayout.LayoutParams(-1, -1));
        root.addView(mContainer, new LinearLayout.LayoutParams(-1, -1));
        layout_4 = root;
        super.setContentView(root);
    }

    /** A layout resource is laid out below the action bar like a view. */
    @Override
    public void setContentView(int layoutResID) {
        setContentView(mLayoutInflater.inflate(layoutResID, null));
    }

    /** With isBelowActionBar false the content fills the screen and the bar lies over it. */
    public void setContentView(RelativeLayout view, boolean isBelowActionBar) {
        if (isBelowActionBar) {
            setContentView(view);
            return;
        }
        if (actionBar.getParent() != null) {
            ((ViewGroup) actionBar.getParent()).removeView(actionBar);
        }
        view.addView(actionBar, new RelativeLayout.LayoutParams(-1, Util.toDip(45)));
        mContainer = view;
        layout_4 = view;
        super.setContentView(view);
    }

    /** The layout of that id, which must have a RelativeLayout at its root. */
    public void setContentView(int layoutResID, boolean isBelowActionBar) {
        setContentView((RelativeLayout) mLayoutInflater.inflate(layoutResID, null), isBelowActionBar);
    }

    /** Lays the loading and failure views over the content. */
    protected void initBaseViews() {
        addOverlays(mContainer, mRequestLayout, mLoadingFailureLayout);
    }

    protected void initBaseViews(View root) {
        addOverlays(root, mRequestLayout, mLoadingFailureLayout);
    }

    protected void showProgressView(boolean isShow, View content) {
        showState(mRequestLayout, View.VISIBLE, mLoadingFailureLayout, View.GONE, content, isShow);
    }

    protected void showContentView(boolean isShow, View content) {
        showState(mRequestLayout, View.GONE, mLoadingFailureLayout, View.GONE, content, true);
    }

    protected void showLoadingFailureContainer(boolean isShow, View content) {
        showState(mRequestLayout, View.GONE, mLoadingFailureLayout, View.VISIBLE, content, isShow);
    }

    /** The action bar shows the progress of uploads this screen starts. */
    protected void initActionBarProgressBar() {
        actionBar.initProgressBar();
    }

    /** Finishes with the slide-out animation. */
    public void goBackFI_SR() {
        finish();
        overridePendingTransition(0, android.R.anim.slide_out_right);
    }

    @Override
    protected void left2Right() {
        goBack();
    }
}
