/*
 * Hosts a correction screen as a single fragment that fills the activity's content area. onCreate
 * reads the showNewStyle flag from the module configuration. showFragment then picks the new-style
 * or the classic correction fragment, gives it the page id and the whole launch bundle, and
 * installs it through gotoChild. Back presses and toHome both go through goBack, which first
 * returns a landscape screen to portrait and only leaves once the screen is already portrait.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.fragment.ModPhoneNumStyle1CorrectFragment;
import com.zenbefen.android.factory.fragment.ModPhoneNumStyle1NewStyleCorrectFragment;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.ConvertUtils;

/**
 * 纠错 Activity
 *
 */
public class ModPhoneNumStyle1CorrectActivity extends BaseActivity implements HomeEvent {

	private BaseSimpleFragment mFragment;
	private String id;

	private boolean showNewStyle = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without module configuration the flag stays false, so the classic fragment is used.
		if(module_data != null) {
			showNewStyle = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showNewStyle", ""));
		}
		showFragment();
	}

	private void showFragment() {
		id = bundle.getString("id","");//获取详情页面id
		if(showNewStyle) {
			mFragment = new ModPhoneNumStyle1NewStyleCorrectFragment(sign,id);
		} else {
			mFragment = new ModPhoneNumStyle1CorrectFragment(sign,id);
		}
		mFragment.setArguments(bundle);
		// The argument is ignored, because gotoChild always installs mFragment; mFragment must
		// therefore be set before this call.
		gotoChild(null);
	}

	@Override
	public void toHome() {
		goBack();
	}

	@Override
	public void gotoChild(Bundle bundle) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(android.R.id.content, mFragment);
		// Unlike commit, this does not throw once the activity state has been saved, but the
		// replacement may then be lost when that state is restored.
		ft.commitAllowingStateLoss();
	}

	@Override
	public void rightClick() {
	}

	@Override
	public void left2Right() {
		if (mFragment != null) {
			((BaseSimpleFragment) mFragment).left2Right();
		}
	}

	@Override
	public void right2Left() {
		if (mFragment != null) {
			((BaseSimpleFragment) mFragment).right2Left();
		}
	}

	@Override
	public boolean isMenuOpen() {
		return false;
	}

	@Override
	public void goBack() {
		Configuration newConfig = getResources().getConfiguration();
		// In landscape, back only rotates the screen to portrait; a further back press in portrait
		// then leaves through the base class.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			super.goBack();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isShutDown = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			// Returning true marks the back key as consumed, so the default handling does not also
			// run.
			isShutDown = true;
		} else {
			isShutDown =  super.onKeyDown(keyCode, event);
		}
		return isShutDown;
	}
}
