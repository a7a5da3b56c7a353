/*
 * Builds its layout in code: a content frame above a bottom bar of tabs made from
 * ConfigureUtils.module_list. Each tab shows its module's fragment; a More tab appears when there
 * are more than four modules and shows MoreFragment. gotoChild shows another module in the same
 * frame and records its sign in child, so back returns to the More list; otherwise back finishes.
 * Back and swipe events go to the current fragment when it implements ModuleBackEvent or is a
 * BaseFragment.
 */
package com.zenbefen.android.factory.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.MoreFragment;
import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The tabbed main screen: the first four modules as bottom tabs, and a More tab listing the rest.
 * A module opened from More shows in the More tab; back returns to the list.
 */
public class MainTabActivity extends BaseActivity implements HomeEvent {

    private final List<View> tabs = new ArrayList<>();
    private FrameLayout content;
    private Fragment current;
    /** The module opened from the More list, or null. */
    private String child;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        content = new FrameLayout(this);
        content.setId(View.generateViewId());
        // Weight 1 with zero height lets the frame fill whatever the fixed-height bar leaves.
        root.addView(content, new LinearLayout.LayoutParams(-1, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "menuBackground", "#ffffff"));
        // The bar height comes from the template's menuHeight (50 when absent), passed through
        // Util.toDip.
        root.addView(bar, new LinearLayout.LayoutParams(-1, Util.toDip(ConfigureUtils.getMultiNum(ConfigureUtils.template_map, "menuHeight", 50))));
        List<Map<String, String>> modules = ConfigureUtils.module_list;
        // Six modules give four tabs plus More; exactly four give four tabs and no More.
        for (int i = 0; i < Math.min(4, modules.size()); i++) {
            addTab(bar, modules.get(i).get("sign"), modules.get(i).get("name"), modules.get(i).get("module_id"));
        }
        if (modules.size() > 4) {
            addTab(bar, null, getString(R.string.more), "more");
        }
        setContentView(root);
        // Clicking the first tab selects it and shows its module by the same path as a tap. With
        // no modules nothing is shown.
        if (!tabs.isEmpty()) {
            tabs.get(0).performClick();
        }
    }

    private void addTab(LinearLayout bar, final String tabSign, String name, String moduleId) {
        LinearLayout tab = new LinearLayout(this);
        tab.setOrientation(LinearLayout.VERTICAL);
        tab.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(this);
        // The More tab passes "more" as its module id, so ThemeUtil picks its icon like any other
        // tab.
        ThemeUtil.setTabSelector(this, icon, moduleId);
        tab.addView(icon, new LinearLayout.LayoutParams(Util.toDip(24), Util.toDip(24)));
        TextView text = new TextView(this);
        text.setText(name);
        text.setTextSize(12);
        text.setTextColor(ConfigureUtils.getTabTextColor(null));
        tab.addView(text, new LinearLayout.LayoutParams(-2, -2));
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the tab that was clicked stays selected.
                for (View t : tabs) {
                    t.setSelected(t == v);
                }
                // A tab switch leaves any module opened from More, so back then finishes the
                // screen instead of returning to the list.
                child = null;
                // Only the More tab is built with a null sign.
                if (tabSign == null) {
                    show(new MoreFragment());
                } else {
                    Bundle args = new Bundle();
                    args.putString("sign", tabSign);
                    show(ConfigureUtils.getFragment(args));
                }
            }
        });
        tabs.add(tab);
        bar.addView(tab, new LinearLayout.LayoutParams(0, -1, 1));
    }

    /** A module that the build has no fragment for shows an empty page. */
    private void show(Fragment fragment) {
        current = fragment == null ? new Fragment() : fragment;
        // Committing while allowing state loss avoids the exception a normal commit throws after
        // the activity's state is saved.
        getSupportFragmentManager().beginTransaction().replace(content.getId(), current).commitAllowingStateLoss();
    }

    @Override
    public void gotoChild(Bundle bundle) {
        // The tab bar's selection is left as is; only the frame changes, and child marks that back
        // should return to the More list.
        show(ConfigureUtils.getFragment(bundle));
        child = bundle.getString("sign");
    }

    @Override
    public void goBack() {
        if (child != null) {
            child = null;
            show(new MoreFragment());
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // A fragment that handles back itself gets it first, and it decides whether to call
        // goBack.
        if (current instanceof ModuleBackEvent) {
            ((ModuleBackEvent) current).goBack();
        } else {
            goBack();
        }
    }

    @Override
    public void toHome() {
        // A tap on the first tab, so child is cleared as well.
        tabs.get(0).performClick();
    }

    @Override
    public void rightClick() {
    }

    @Override
    public void left2Right() {
        // Swipes are forwarded only to BaseFragment subclasses; other fragments ignore them.
        if (current instanceof BaseFragment) {
            ((BaseFragment) current).left2Right();
        }
    }

    @Override
    public void right2Left() {
        if (current instanceof BaseFragment) {
            ((BaseFragment) current).right2Left();
        }
    }

    @Override
    public boolean isMenuOpen() {
        // This screen has no side menu, so it is never open.
        return false;
    }
}
