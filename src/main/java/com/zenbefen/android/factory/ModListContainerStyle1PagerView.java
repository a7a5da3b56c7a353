/*
 * Hosts a container's tabs as fragment pages under a column bar. The constructor reads layout
 * config from module data. The owning fragment then supplies the tab list, the fetched-order list,
 * the sort listener and the start index before calling show. show builds one child fragment per
 * tab and caches it by tag id in fragments_map, so later calls reuse it, then hands the fragments
 * to the adapter. getFragment turns a tab's link into a Bundle through getBundle and picks a
 * fragment from config or, failing that, by reflection. index follows the selected page, so
 * onPause and onResume reach only that child.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.modlistcontainer.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;
import com.zenbefen.android.factory.views.tab.FragmentStatePagerViewOfTabLayout;
import com.zenbefen.android.factory.views.tab.TabSortBaseViewNew;
import com.zenbefen.android.factory.util.ReflectUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.db.FinalDb;

public class ModListContainerStyle1PagerView extends FragmentStatePagerViewOfTabLayout {
    private int menuHight;
    private List<Fragment> fragments;
    private FragmentManager fm;

    /**
     * Starts empty and is replaced through setNetList. It is passed to the sort panel together
     * with tagBeanList.
     */
    private List<TagBean> net_list = new ArrayList<>();
    private FinalDb fdb;
    /**
     * Set by getFragment from the last resolved module's native_ui and never cleared, so a value
     * carries over into later tabs' reflection lookups.
     */
    private String module_ui = null;
    private String columnDefaultLink;

    /**
     * Written by setDynamicChangeTabIndex, setIndex and onPageSelected, and read by show, onPause,
     * onResume and initColumnSort.
     */
    public int index;
    private int dynamicChangeIndex;

    /**
     * Read once in the constructor. 1 lets show pad the pager below the column bar when there is
     * more than one tab.
     */
    private int openColumn;
    private TabSortBaseViewNew.ITabSort listener;
    private String containerSign;
    /**
     * Keyed by tag id, so tabs sharing an id share one fragment, and fragments survive a re-sort.
     */
    private HashMap<String, Fragment> fragments_map;


    public ModListContainerStyle1PagerView(Context mContext, Map<String, String> module_data, HogeActionBar actionBar, FragmentManager fm, FinalDb fdb) {
        super(mContext, R.layout.default_tag_pager_layout, module_data, actionBar);
        this.fm = fm;
        this.fdb = fdb;
        String sign = ConfigureUtils.getMultiValue(module_data, "uniqueid", "");
        // Modules in the "more" set keep menuHight at 0, so their children get a BottomHeight of
        // 0.
        if (!ConfigureUtils.isMoreModule(sign)) {
            menuHight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }
        columnDefaultLink = ConfigureUtils.getMultiValue(module_data, "attrs/columnDefaultLink", "");
        openColumn = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumn", 0);
        containerSign = ConfigureUtils.getMultiValue(module_data, "uniqueid", "");
        fragments_map = new HashMap<>();
        mCompColumnBarBase.setActionBar(actionBar);
        mCompColumnBarBase.setModuleData(module_data);
        // Sorting is turned on here only for a value of exactly 1, while initColumnSort runs for
        // any non-zero value.
        openColumnSort(ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumnSort", 0) == 1);
    }

    /**
     * Sets both fields, so the first show opens on the requested tab.
     */
    public void setDynamicChangeTabIndex(int index) {
        this.dynamicChangeIndex = index;
        this.index = dynamicChangeIndex;
    }

    public void setTabList(ArrayList<TagBean> tab_list) {
        this.tagBeanList = tab_list;
    }

    @Override
    public CompColumnBarBaseOfTabLayout getCompColumnBarBase() {
        return mCompColumnBarBase;
    }

    /**
     * An empty list gets one uncached fragment built from columnDefaultLink. Otherwise each tab's
     * cached fragment is reused, or a new one is created and stored. With isChangedTab true the
     * sort set-up is skipped.
     */
    public void show(boolean isChangedTab, boolean justAddData) {

        if (tagBeanList == null) {
            tagBeanList = new ArrayList<>();
        }
        fragments = new ArrayList<>();
        if (tagBeanList.size() == 0) {
            //添加默认栏目的fragment
            TagBean tagBean = new TagBean();
            tagBean.setLinkUrl(columnDefaultLink);
            fragments.add(getFragment(tagBean));
        } else {
            int ll = tagBeanList.size();
            for (int i = 0; i < ll; i++) {
                TagBean tagBean = tagBeanList.get(i);
                Fragment fragment = fragments_map.get(tagBean.getId());
                if (fragment == null) {
                    fragment = getFragment(tagBean);
                    fragments_map.put(tagBean.getId(), fragment);
                }
                if (fragment != null)
                    fragments.add(fragment);
            }
        }
        setViewPagerAdapter(fragments, tagBeanList, justAddData, fm);

        // The top padding is applied only when the column bar is enabled and shows more than one
        // tab.
        if (openColumn == 1 && tagBeanList.size() > 1) {
            mViewPager.setPadding(0, mCompColumnBarBase.getColumnBarHeight(), 0, 0);
        }
        setCurrentIndex(index);
        if (!isChangedTab)
            initColumnSort();
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void onPageSelected(int i) {
        super.onPageSelected(i);
        index = i;
    }

    @Override
    public void enableTabBar(boolean enable) {
        if (enable) {
            Util.setVisibility(mCompColumnBarBase, View.VISIBLE);
            mViewPager.setPadding(0, mCompColumnBarBase.getColumnBarHeight(), 0, 0);
        } else {
            Util.setVisibility(mCompColumnBarBase, View.GONE);
            mViewPager.setPadding(0, 0, 0, 0);
        }
    }

    private Fragment getFragment(TagBean tagBean) {

        String linkUrl = tagBean.getLinkUrl();
        if (TextUtils.isEmpty(linkUrl)) {
            linkUrl = "news";
            tagBean.setLinkUrl(linkUrl);
        }
        Bundle bundle = getBundle(tagBean);
        Fragment fragment = ConfigureUtils.getFragment(bundle);
        if (fragment != null) {
            String second_sign = bundle.getString("sign");
            Map<String, String> second_sign_moduleData = ConfigureUtils.getModuleData(second_sign);
            module_ui = ConfigureUtils.getMultiValue(second_sign_moduleData, "native_ui", "");
            ConfigureUtils.getMultiValue(second_sign_moduleData, "attrs/moduleIsLevel2", "0");
        }
        if (!TextUtils.isEmpty(tagBean.getLinkUrl()) && !tagBean.getLinkUrl().startsWith("mxuinner://")) {
            fragment = new Fragment();
        }
        if (fragment == null && !Util.isEmpty(columnDefaultLink)) {
            bundle = getBundle(columnDefaultLink);
            fragment = ConfigureUtils.getFragment(bundle);
        }
        if (fragment == null) {
            bundle.putString("HIDE_ACTIONBAR", "1");
            if (!TextUtils.isEmpty(linkUrl) && linkUrl.startsWith("http") || linkUrl.startsWith("https://")) {
                bundle.putString("mxu_params", "mxu_outlink");
                bundle.putString("sign", "web");
            }
            String className;
            // Class name from module_ui unless it is empty or "ModMixListStyle1". Those cases use
            // ModMixListStyle1SubFragment, both prefixed with Variable.GENERAL_PACKAGE_NAME.
            if (!Util.isEmpty(module_ui) && !TextUtils.equals("ModMixListStyle1",module_ui)) {
                className = Variable.GENERAL_PACKAGE_NAME + module_ui + "Fragment";
            } else {
                className = Variable.GENERAL_PACKAGE_NAME + "ModMixListStyle1SubFragment";
            }
            fragment = ReflectUtil.getFragment(className);
            if (fragment != null) {
                fragment.setArguments(bundle);
            }

        }
        return fragment;
    }

    public void onPause() {
        // Only the selected child is paused. The size check keeps a stale index from going out of
        // bounds.
        if (fragments != null && fragments.size() > 0) {
            if (fragments.size() > index && fragments.get(index) != null)
                fragments.get(index).onPause();
        }
    }

    public void onResume() {
        if (fragments != null && fragments.size() > 0) {
            if (fragments.size() > index && fragments.get(index) != null)
                fragments.get(index).onResume();
        }
    }

    private Bundle getBundle(String linkUrl) {
        Bundle bundle = null;
        if (!Util.isEmpty(linkUrl)) {
            bundle = new Bundle();
            linkUrl = TextUtils.isEmpty(linkUrl) ? columnDefaultLink : linkUrl;
            if (linkUrl.startsWith("mxuinner://")) {
                linkUrl = linkUrl.replace("mxuinner://", "");
            } else if (linkUrl.endsWith("#")) {
                linkUrl = linkUrl.replace("#", "");
            }
            String sign = linkUrl;
            if (!TextUtils.isEmpty(linkUrl) && linkUrl.contains("?")) {
                // The -1 limit keeps a trailing empty part, so array[1] exists even for a link
                // such as "news?".
                String[] array = linkUrl.split("\\?", -1);
                if (!TextUtils.isEmpty(array[1])) {
                    String param = array[1];
                    if (!param.startsWith("&")) {
                        param = "&" + param;
                    }
                    if (param.contains("search=")) {
                        Pattern pattern = Pattern.compile("search=(.*?)&");
                        Matcher matcher = pattern.matcher(param + "&");
                        if (matcher.find() && !TextUtils.isEmpty(matcher.group(1))) {
                            bundle.putString("searchSign", matcher.group(1));
                            param = param.replace("search=" + matcher.group(1), "");
                        }
                    }
                    bundle.putString("mxu_params", param);
                }
                sign = array[0];
                // The path is split on '/' only for links that contain '?'. Without a query, a
                // slash stays in sign.
                if (!TextUtils.isEmpty(sign) && sign.contains("/")) {
                    String[] strings = sign.split("/");
                    if (strings != null && strings.length > 0) {
                        sign = strings[0];
                        bundle.putString("module_id", sign);
                        if (strings.length > 1)
                            bundle.putString("native_ui", strings[1]);
                    }
                }
            }
            // Every non-null bundle carries these keys: the resolved sign, the container's
            // uniqueid, a hidden action bar and the bottom height in converted units.
            bundle.putString("sign", sign);
            bundle.putString("sign_of_listcontainer", containerSign);
            bundle.putString("HIDE_ACTIONBAR", "1");
            bundle.putInt("BottomHeight", Util.toDip(menuHight));
            bundle.putInt("isFromListContainer", 1);
        }
        return bundle;
    }

    private Bundle getBundle(TagBean bean) {
        Bundle bundle = getBundle(bean.getLinkUrl());
        // Tabs flagged "1" also pass their id and name, as "fid=<id>&name=<name>".
        if ("1".equals(bean.getHaveSecondColumn())) {
            bundle.putString("SecondColumnParams", "fid=" + bean.getId() + "&name=" + bean.getName());
        }
        return bundle;
    }

    public void setNetList(List<TagBean> net_list) {
        this.net_list = net_list;
    }

    public void setTabListener(TabSortBaseViewNew.ITabSort listener) {
        this.listener = listener;
    }

    @Override
    public void initColumnSort() {
        // Runs for any non-zero openColumnSort. It hands the bar both lists, the current index and
        // the database, and routes sort results to the fragment's listener.
        if (ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumnSort", 0) != 0) {
            super.initColumnSort();
            mCompColumnBarBase.setColumnSortParams(tagBeanList, net_list, index, fdb);
            mCompColumnBarBase.setTabSortListener(listener);
        }
    }

}
