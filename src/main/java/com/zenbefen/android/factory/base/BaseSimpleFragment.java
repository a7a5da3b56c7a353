package com.zenbefen.android.factory.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

/**
 * A module fragment with its own action bar; the subclass gives the content.
 */
public abstract class BaseSimpleFragment extends BaseFragment implements HogeActionBar.OnMenuClickListener {

    protected HogeActionBar actionBar;
    protected String mxu_param;
    /** The tab or page to show first, from the arguments' "index". */
    protected int index;

    protected abstract View getContentView(LayoutInflater inflater);

    /** The screen's root (the action bar and the content), made before the content. */
    protected View layout_4;

    /**
     * New arguments for a screen already shown (e.g. another start page): "index" is kept and
     * the screen turns to it.
     */
    public void setDynamicBundle(Bundle bundle) {
        if (bundle != null && bundle.containsKey(Constants.INDEX)) {
            index = bundle.getInt(Constants.INDEX, index);
            dynamicChangeTab();
        }
    }

    /** Turns to the page index names; screens with pages do it. */
    protected void dynamicChangeTab() {
    }

    /** By default the content starts below the action bar; false lays the bar over it. */
    protected boolean isBelowActionBar() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        mxu_param = args.getString("mxu_params");
        index = args.getInt("index", 0);
        actionBar = new HogeActionBar(mContext);
        actionBar.setMenuClickListener(this);
        mRequestLayout = BaseActivity.newRequestLayout(mContext);
        mLoadingFailureLayout = BaseActivity.newLoadingFailureLayout(mContext);
        RelativeLayout root = new RelativeLayout(mContext);
        layout_4 = root;
        View content = getContentView(inflater);
        if (content.getParent() != null) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        root.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", "#ffffff"));
        actionBar.setId(View.generateViewId());
        RelativeLayout.LayoutParams cp = new RelativeLayout.LayoutParams(-1, -1);
        if (isBelowActionBar()) {
            cp.addRule(RelativeLayout.BELOW, actionBar.getId());
        }
        root.addView(content, cp);
        root.addView(actionBar, new RelativeLayout.LayoutParams(-1, Util.toDip(45)));
        if ("1".equals(args.getString("HIDE_ACTIONBAR"))) {
            actionBar.setHide_actionBar(true);
        }
        initActionBar();
        return root;
    }

    /** The module's name as the title; back unless it is a tab of the main screen. */
    protected void initActionBar() {
        actionBar.setTitle(ConfigureUtils.getMultiValue(module_data, "name", ""));
        if (!ConfigureUtils.getMainActivity().isInstance(mActivity) || ConfigureUtils.isMoreModule(sign)) {
            actionBar.setBackView(R.drawable.nav_back_selector);
        }
    }

    @Override
    public void onMenuClick(int mid, View v) {
        if (mid == HogeActionBar.BACK) {
            goBack();
        }
    }

    /** Lays the loading and failure views over the given layout. */
    protected void initBaseViews(View root) {
        BaseActivity.addOverlays(root, mRequestLayout, mLoadingFailureLayout);
    }

    protected void showProgressView(boolean isShow, View content) {
        BaseActivity.showState(mRequestLayout, View.VISIBLE, mLoadingFailureLayout, View.GONE, content, isShow);
    }

    protected void showContentView(boolean isShow, View content) {
        BaseActivity.showState(mRequestLayout, View.GONE, mLoadingFailureLayout, View.GONE, content, true);
    }

    protected void showLoadingFailureContainer(boolean isShow, View content) {
        BaseActivity.showState(mRequestLayout, View.GONE, mLoadingFailureLayout, View.VISIBLE, content, isShow);
    }
}
