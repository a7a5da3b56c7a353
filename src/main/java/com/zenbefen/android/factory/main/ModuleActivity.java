/*
 * Shows one module fragment full-screen. The fragment's class is found by name from the intent,
 * and the screen's bundle becomes its arguments. Back goes to the fragment first when it
 * implements ModuleBackEvent; otherwise, like toHome, it is handled as goBack. Swipe events reach
 * the fragment only when it is a BaseFragment.
 */
package com.zenbefen.android.factory.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.util.ReflectUtil;
import com.zenbefen.android.factory.variable.Variable;

/**
 * Holds a module fragment that a link names, for names that have a fragment but no screen of
 * their own (such as a phone book sub-category).
 */
public class ModuleActivity extends BaseActivity implements HomeEvent {

    public static final String FRAGMENT = "fragment";
    private Fragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The class name is GENERAL_PACKAGE_NAME, then the "fragment" extra, then "Fragment". For
        // example, the extra "Contact" gives GENERAL_PACKAGE_NAME + "ContactFragment".
        mFragment = ReflectUtil.getFragment(Variable.GENERAL_PACKAGE_NAME + getIntent().getStringExtra(FRAGMENT) + "Fragment");
        // No such fragment means nothing to show, so the screen closes at once.
        if (mFragment == null) {
            finish();
            return;
        }
        mFragment.setArguments(bundle);
        // gotoChild ignores its bundle and always puts mFragment into the window's content view.
        gotoChild(bundle);
    }

    @Override
    public void onBackPressed() {
        if (mFragment instanceof ModuleBackEvent) {
            ((ModuleBackEvent) mFragment).goBack();
        } else {
            goBack();
        }
    }

    @Override
    public void toHome() {
        goBack();
    }

    @Override
    public void gotoChild(Bundle bundle) {
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, mFragment).commitAllowingStateLoss();
    }

    @Override
    public void rightClick() {
    }

    @Override
    public void left2Right() {
        if (mFragment instanceof BaseFragment) {
            ((BaseFragment) mFragment).left2Right();
        }
    }

    @Override
    public void right2Left() {
        if (mFragment instanceof BaseFragment) {
            ((BaseFragment) mFragment).right2Left();
        }
    }

    @Override
    public boolean isMenuOpen() {
        return false;
    }
}
