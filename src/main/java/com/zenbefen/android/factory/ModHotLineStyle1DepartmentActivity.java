/*
 * Hosts the second-level department screen: onCreate sets the layout, titles the action bar, and
 * places one ModHotLineStyle1DepartmentFragment, built from the activity's bundle, into the
 * fragment_layout container.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.modhotlinestyle1.R;

public class ModHotLineStyle1DepartmentActivity extends BaseSimpleActivity {
    private ModHotLineStyle1DepartmentFragment modHotLineStyle1DepartmentFragment;
    private FragmentManager mFragmentManager;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotline_department_activity,false);
        actionBar.setTitle("二级部门");
        modHotLineStyle1DepartmentFragment = new ModHotLineStyle1DepartmentFragment(bundle);
        mFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // replace removes any fragment already in the container before adding this one.
        transaction.replace(R.id.fragment_layout, modHotLineStyle1DepartmentFragment);
        transaction.commit();
    }
}
