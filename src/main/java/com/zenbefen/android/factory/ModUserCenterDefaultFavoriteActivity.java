/*
 * Shows the user's saved favorites as one swipeable tab per configured category, each tab with its
 * own list and adapter, and lets the user select and delete entries. onCreate builds the category
 * list from module configuration, creates one list per tab, and wires the tab-switch and delete
 * listeners. onResume and tab switches then load the current tab through onLoadMore. Loading uses
 * a paged network request when cloud collection is configured and a local database read otherwise.
 * The adapter field is reassigned on each load and tab selection. currentPosition and
 * getModUniqueId turn the selected tab into the category key used for loading and deleting.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.UserCenterFavorAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.factory.views.tab.SimplePagerViewOfTabLayout;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.factory.widget.CustomToast;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements RecyclerDataLoadListener so each tab's list calls back into onLoadMore; initTagList
 * attaches this listener to every list it creates.
 */
public class ModUserCenterDefaultFavoriteActivity extends BaseSimpleActivity implements RecyclerDataLoadListener {

    private TextView user_center_favor_edit;
    private SimplePagerViewOfTabLayout simplePagerViewOfTabLayout;
    private List<View> recyclerViews;
    /**
     * For example, a collectionStyle of "news,tuji,video" becomes [news, tuji, video]. Its
     * contents decide which tabs exist, and getModUniqueId rebuilds the same tab order from it.
     */
    private List collectlist;//配置的分类集合
    /**
     * Indexes into recyclerViews and is also the key under which each adapter's delete_state
     * stores the selected ids.
     */
    private int currentPosition = 0; //当前选中的分类位置
    /**
     * Read from the global config in initConfigure. This flag alone chooses network over local
     * storage for loading and deleting, and together with spotIsSupportCollect it adds the tab
     * with id "3".
     */
    private boolean isCloudCollection = false;
    private boolean spotIsSupportCollect = false;
    /**
     * Replaced on every load with the latest fetched page or the full local list.
     */
    private ArrayList<FavorBean> favorList;
    private UserCenterFavorAdapter adapter;
    private TextView user_center_favor_delete_tv;//编辑状态下选择的是删除
    /**
     * Keyed by the category key from getModUniqueId. Only a successful cloud response sets an
     * entry to true, and onPageSelect reloads a tab while its entry is missing or false.
     */
    private Map<String, Boolean> loadState; // 每个模块加载标识
    private LinearLayout user_center_favor_content_ll;
    /**
     * Menu ids registered with the action bar and matched in onMenuClick; any other id goes to the
     * base class.
     */
    private static final int LEFT_SELECT_ALL = 11102;
    private static final int RIGHT_EDIT = 11103;
    /**
     * Toggled only by the edit menu and copied into each adapter as it becomes current, so edit
     * mode carries across tab switches.
     */
    private boolean isEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercenter0_favor_layout);
        initView();
        initConfigure();
        initTagList();
        setListener();
    }


    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getResources().getString(R.string.info_myfavor_text));
        actionBar.removeAllLeftView();
        user_center_favor_edit = Util.getNewTextView(mContext);
        user_center_favor_edit.setText(getResources().getString(R.string.user_edit));
        actionBar.addLeftView(-2, actionBar.getBackView());
        user_center_favor_edit.setTextSize(16);
        user_center_favor_edit.setGravity(Gravity.CENTER_VERTICAL);
        user_center_favor_edit.setPadding(0, 0, Util.toDip(10), 0);
        user_center_favor_edit.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
        actionBar.addMenu(RIGHT_EDIT, user_center_favor_edit, false);
        actionBar.setDividerVisible(true);
    }

    /**
     * Rebuilds the bar for the current isEdit. In edit mode a select-all item appears on the left,
     * the right menu reads Finish, and the delete bar shows only if the current adapter has items.
     * Outside edit mode the back view returns and the delete bar hides. The right menu is removed
     * first and added back at the end with the restyled text view.
     */
    protected void resetActionBar() {
        actionBar.removeAllLeftView();
        actionBar.removeMenu(RIGHT_EDIT);
        TextView textmenu;
        if (isEdit) {
            textmenu = Util.getNewTextView(mContext);
            textmenu.setText(getResources().getString(R.string.user_choose_all));
            textmenu.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
            textmenu.setTextSize(16);
            textmenu.setGravity(Gravity.CENTER_VERTICAL);
            textmenu.setPadding(Util.toDip(10), 0, Util.toDip(10), 0);
            actionBar.addLeftView(LEFT_SELECT_ALL, textmenu, false);
            user_center_favor_edit.setText(getResources().getString(R.string.user_finish));
            if (adapter != null && adapter.getAdapterItemCount() > 0) {
                user_center_favor_delete_tv.setVisibility(View.VISIBLE);
            } else {
                user_center_favor_delete_tv.setVisibility(View.GONE);
            }
        } else {
            actionBar.removeAllLeftView();
            user_center_favor_edit.setText(getResources().getString(R.string.user_edit));
            actionBar.addLeftView(-2, actionBar.getBackView());
            user_center_favor_delete_tv.setVisibility(View.GONE);
        }
        user_center_favor_edit.setTextSize(16);
        user_center_favor_edit.setGravity(Gravity.CENTER_VERTICAL);
        user_center_favor_edit.setPadding(0, 0, Util.toDip(10), 0);
        user_center_favor_edit.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
        actionBar.addMenu(RIGHT_EDIT, user_center_favor_edit, false);
    }

    @Override
    public void onMenuClick(int mid, View v) {
        if (null == adapter) return;
        switch (mid) {
            case LEFT_SELECT_ALL:
                // Selects every item of the current tab by storing all its content ids under
                // currentPosition. For example, items with ids 5 and 9 give {currentPosition: [5,
                // 9]}, and any earlier selection for that tab is replaced.
                ArrayList<FavorBean> bean = adapter.getItems();
                Map<Integer, List<String>> delete_state = adapter.getDelete_state();
                if (bean != null) {
                    List<String> ids = new ArrayList<>();
                    for (int i = 0; i < bean.size(); i++) {
                        ids.add(bean.get(i).getContent_id());
                    }
                    delete_state.put(currentPosition, ids);
                    adapter.setDelete_state(delete_state);
                }
                break;
            case RIGHT_EDIT:
                // Flips edit mode, pushes it into the current adapter, then redraws the bar to
                // match.
                if (isEdit) {
                    isEdit = false;
                } else {
                    isEdit = true;
                }
                if (null != adapter) {
                    adapter.setEdit(isEdit);
                }
                resetActionBar();
                break;
            default:
                super.onMenuClick(mid, v);
                break;
        }
    }

    @Override
    protected void left2Right() {
        if (null != simplePagerViewOfTabLayout) {
            if (simplePagerViewOfTabLayout.getCurrentIndex() == 0) {
                super.left2Right();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (recyclerViews != null && recyclerViews.size() > 0) {
            onLoadMore((RecyclerListener) recyclerViews.get(currentPosition), true);
        }
    }

    private void initView() {
        // Created before any load can write to it.
        loadState = new HashMap<>();
        user_center_favor_content_ll = (LinearLayout) findViewById(R.id.user_center_favor_content_ll);
        user_center_favor_delete_tv = (TextView) findViewById(R.id.user_center_favor_delete_tv);
        user_center_favor_delete_tv.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ffffff"));
        user_center_favor_delete_tv.setVisibility(View.GONE);
        // Must be filled before initTagList and getModUniqueId read it.
        collectlist = readModuleSolidify();
    }

    private void initConfigure() {
        // Both settings default to "0", with false as the conversion fallback.
        isCloudCollection = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/cloudCollection", "0"), false);
        spotIsSupportCollect = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/spotIsSupportCollect", "0"), false);
    }

    /**
     * 初始化四大分类
     */
    private void initTagList() {
        // Tab ids "0" to "3" match the type numbers in getModUniqueId. Tabs are always added in
        // the order news, tuji, video, then the extra tab, whatever the order in collectionStyle.
        // For example, "video,news" with cloud off gives tabs [0 news, 2 video].
        ArrayList<TagBean> tagBeanList = new ArrayList<>();
        if (collectlist.contains("news")) {
            tagBeanList.add(new TagBean("0", ResourceUtils.getString(R.string.user_collect_article)));
        }
        if (collectlist.contains("tuji")) {
            tagBeanList.add(new TagBean("1", ResourceUtils.getString(R.string.user_store_tuji)));
        }
        if (collectlist.contains("video")) {
            tagBeanList.add(new TagBean("2", ResourceUtils.getString(R.string.user_store_video)));
        }
        if (isCloudCollection && spotIsSupportCollect) {
            tagBeanList.add(new TagBean("3", ResourceUtils.getString(R.string.user_wzxc_video)));
        }
        //tab与recyclerView的距离
        int columnHeight = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35);
        recyclerViews = new ArrayList<>();
        for (int i = 0; i < tagBeanList.size(); i++) {
            RecyclerViewLayout recyclerViewLayout = new RecyclerViewLayout(mContext);
            recyclerViewLayout.setPadding(0, SizeUtils.dp2px(columnHeight), 0, SizeUtils.dp2px(8f));
            recyclerViewLayout.setEmpty_tip(ResourceUtils.getString(R.string.no_data));
            recyclerViewLayout.setListLoadCall(this);
            // Each tab has its own adapter, so data and selections stay per tab. This local
            // shadows the field, which onLoadMore sets later. Every adapter starts with position
            // 0, and onPageSelect updates the current one.
            UserCenterFavorAdapter adapter = new UserCenterFavorAdapter(mContext, sign, module_data);
            adapter.setCurrentPosition(currentPosition);
            recyclerViewLayout.setAdapter(adapter);
            // Load-more starts off; the cloud request turns it on once a full page arrives.
            recyclerViewLayout.setPullLoadEnable(false);
            recyclerViewLayout.setItemAnimator(new DefaultItemAnimator());
            recyclerViews.add(recyclerViewLayout);
        }
        simplePagerViewOfTabLayout = new SimplePagerViewOfTabLayout(mContext, module_data, actionBar);
        simplePagerViewOfTabLayout.setModuleData(module_data);
        simplePagerViewOfTabLayout.setViewPagerAdapter(recyclerViews, tagBeanList, true);
        user_center_favor_content_ll.addView(simplePagerViewOfTabLayout);
    }

    @Override
    public void onLoadMore(RecyclerListener recyclerLayout, boolean isRefresh) {
        adapter = (UserCenterFavorAdapter) recyclerLayout.getAdapter();
        adapter.setEdit(isEdit);
        final String mod_uniqueid = getModUniqueId();
        if (isCloudCollection) {
            cloudCollectionRequest(mod_uniqueid, recyclerLayout, isRefresh);
        } else {
            localFavorRequest(mod_uniqueid, recyclerLayout);
        }

    }

    /**
     * 读取配置的收藏分类
     */

    public List<String> readModuleSolidify() {
        // Splits collectionStyle on commas without trimming, so "news, tuji" yields "news" and "
        // tuji", and the second matches no category. The default value passed to getMultiValue is
        // "news,tuji,video", and any exception returns null.
        List<String> list;
        try {
            String[] solidifyStr = ConfigureUtils.getMultiValue(module_data, "attrs/collectionStyle", "news,tuji,video").split(",");
            list = new ArrayList<>();
            for (String solidify : solidifyStr) {
                list.add(solidify);
            }
        } catch (Exception e) {
            list = null;
        }
        return list;
    }


    /**
     * 相关监听：切换分类、删除
     */
    private void setListener() {
        // On a tab switch, records the new position and makes that tab's adapter current.
        simplePagerViewOfTabLayout.setPageSelectListener(new OnPageSelectListener() {
            @Override
            public void onPageSelect(int position) {
                currentPosition = position;
                // A cloud tab loads once per key and is reused after that. A local tab's key is
                // never marked, so it reloads on every switch. On reuse, only the adapter is
                // switched and given the current edit flag.
                if (loadState.get(getModUniqueId()) == null || !loadState.get(getModUniqueId())) {
                    onLoadMore((RecyclerListener) recyclerViews.get(currentPosition), true);
                } else {
                    adapter = (UserCenterFavorAdapter) ((RecyclerViewLayout) recyclerViews.get(currentPosition)).getAdapter();
                    adapter.setEdit(isEdit);
                }
                // The delete bar follows the new tab: it is visible only in edit mode when that
                // tab has items.
                if (isEdit) {
                    if (null != adapter && adapter.getAdapterItemCount() > 0) {
                        Util.setVisibility(user_center_favor_delete_tv, View.VISIBLE);
                    } else {
                        Util.setVisibility(user_center_favor_delete_tv, View.GONE);
                    }
                } else {
                    Util.setVisibility(user_center_favor_delete_tv, View.GONE);
                }
                // adapter here is the one just made current by either branch, since onLoadMore
                // assigns it before returning.
                adapter.setCurrentPosition(currentPosition);

            }
        });
        // Deletes the ids selected on the current tab and does nothing when none are selected. The
        // ids are joined with commas, and the trailing comma is cut, so [12, 15] becomes "12,15".
        user_center_favor_delete_tv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (null != adapter && adapter.getDelete_state() != null) {
                    Map<Integer, List<String>> delete_state = adapter.getDelete_state();
                    List<String> dele_ids = delete_state.get(currentPosition);
                    if (dele_ids == null || dele_ids.size() <= 0) {
                        return;
                    }
                    String mod_uniqueid = getModUniqueId();
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < dele_ids.size(); i++) {
                        sb.append(dele_ids.get(i)).append(",");
                    }
                    String content_ids = sb.toString().substring(0, sb.toString().length() - 1);
                    // Cloud mode sends one removal with the joined ids, using the category key for
                    // both unique-id fields. Local mode removes the id list from the database
                    // directly.
                    if (isCloudCollection) {
                        FavorBean favorBean = new FavorBean();
                        favorBean.setApp_uniqueid(mod_uniqueid);
                        favorBean.setMod_uniqueid(mod_uniqueid);
                        favorBean.setContent_id(content_ids);
                        deleteFavor(favorBean);
                    } else {
                        FavoriteUtil.removeFavors(fdb, dele_ids, mod_uniqueid);
                    }
                    //置空id
                    dele_ids.clear();
                    // In both modes the tab's selection is emptied and the tab reloaded at once.
                    delete_state.put(currentPosition, dele_ids);
                    onLoadMore((RecyclerListener) recyclerViews.get(currentPosition), true);
                }
            }
        });
    }

    /**
     * 云收藏的请求
     */
    private void cloudCollectionRequest(final String mod_uniqueid, final RecyclerListener recyclerLayout, final boolean isRefresh) {
        //未登录的情况下提示用户登录
        if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
            CustomToast.showToast(mContext, Util.getString(R.string.login_first), CustomToast.WARM);
            LoginUtil.getInstance(mContext).goLogin(sign, getClass().getName(), new ILoginListener() {
                @Override
                public void onLoginSuccess(Context mContext) {
                }

                @Override
                public void onLoginCancel(Context mContext) {
                    finish();
                }

                @Override
                public void onLoginFailure(Context mContext) {
                    finish();
                }
            });
        } else {
            // Pages by item offset. A refresh asks from 0, and a load-more asks from the count
            // already in the current adapter, with pages of Variable.DEFAULT_COUNT ordered by
            // update_time. For example, with 20 items shown the next request uses offset 20.
            HashMap<String, String> params = new HashMap<>();
            params.put("app_uniqueid", mod_uniqueid);
            params.put("orderby", "update_time");
            params.put("offset", String.valueOf(isRefresh ? "0" : adapter.getAdapterItemCount()));
            params.put("count", String.valueOf(Variable.DEFAULT_COUNT));
            String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "cloudCollection/favorite_show", params);
            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    // Marks the key loaded on any successful response, even one that fails
                    // validation, so returning to this tab reuses it without a request.
                    loadState.put(mod_uniqueid, true);
                    // Uses the adapter of the list that made the request, not the field, so the
                    // reply lands in that tab even if another tab is now current.
                    UserCenterFavorAdapter tabAdapter = (UserCenterFavorAdapter) recyclerLayout.getAdapter();
                    if (ValidateHelper.isValidData(mActivity, response, false)) {
                        favorList = JsonUtil.getJsonList(response, FavorBean.class);

                        if (null != favorList && favorList.size() > 0) {
                            if (isRefresh) {
                                tabAdapter.clearData();
                            }
                            tabAdapter.appendData(favorList);
                            // Load-more stays on only when a full page came back. With a page size
                            // of 20, a reply of 20 items keeps it on and 19 turns it off.
                            recyclerLayout.setPullLoadEnable(favorList.size() >= Variable.DEFAULT_COUNT);
                        } else {
                            // An empty refresh clears the tab and shows the empty view. An empty
                            // load-more keeps the items and only shows a no-more-data toast.
                            if (isRefresh) {
                                tabAdapter.clearData();
                                recyclerLayout.showEmpty();
                            } else {
                                showToast(ResourceUtils.getString(mContext, R.string.no_more_data));
                            }
                            recyclerLayout.setPullLoadEnable(false);
                        }
                        recyclerLayout.showData(true);
                    } else {
                        // On invalid data, a refresh clears the list and shows the no-data state.
                        // A load-more stops paging and keeps the items already shown.
                        if (isRefresh) {
                            tabAdapter.clearData();
                            recyclerLayout.showData(false);
                        } else {
                            recyclerLayout.setPullLoadEnable(false);
                            showToast(ResourceUtils.getString(mContext, R.string.no_more_data));
                        }
                    }

                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    //显示失败界面
                    if (isRefresh) {
                        // The failure view appears only on refresh, so items already loaded stay
                        // visible when a load-more fails.
                        recyclerLayout.showFailure();
                    }
                    recyclerLayout.stopRefresh();
                    if (!Util.isConnected()) {
                        CustomToast.showToast(mContext, ResourceUtils.getString(R.string.error_connection), CustomToast.WARM);
                    }
                }
            });
        }
    }

    /**
     * 本地收藏的请求
     */
    private void localFavorRequest(final String mod_uniqueid, final RecyclerListener recyclerLayout) {
        // Reads every favorite of the category from fdb and replaces the list, with paging off
        // because everything is shown at once. It writes to the adapter field, which onLoadMore
        // has just set to this list's adapter. Exceptions are printed, and the list is still
        // shown.
        try {
            favorList = new ArrayList<>(FavoriteUtil.getFavorListByModule(fdb, mod_uniqueid));
            // An empty list clears the adapter too, so removed favorites go.
            adapter.clearData();
            adapter.appendData(favorList);
            recyclerLayout.setPullLoadEnable(false);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            recyclerLayout.showData(true);
        }
    }

    /**
     * 获取不同类型收藏返回的mod_uniqueid
     */
    private String getModUniqueId() {
        String mod_uniqueid = "";
        // The tab position is first mapped to its category type in the same order initTagList
        // adds tabs, then the type maps to a fixed key: 0 news, 1 tuji, 2 vod (the video module,
        // whose details save under its sign), 3 wzxc. Any other position returns "".
        List<Integer> types = new ArrayList<>();
        if (collectlist.contains("news")) types.add(0);
        if (collectlist.contains("tuji")) types.add(1);
        if (collectlist.contains("video")) types.add(2);
        if (isCloudCollection && spotIsSupportCollect) types.add(3);
        int type = currentPosition < types.size() ? types.get(currentPosition) : -1;
        switch (type) {
            case 0:
                mod_uniqueid = "news";
                break;
            case 1:
                mod_uniqueid = "tuji";
                break;
            case 2:
                mod_uniqueid = "vod";
                break;
            case 3:
                mod_uniqueid = "wzxc";
            default:
                break;
        }
        return mod_uniqueid;
    }

    private void deleteFavor(FavorBean bean) {
        // On success, waits 500 ms on a Handler and then calls onResume, which reloads the current
        // tab from offset 0. On failure only a toast appears, and the selection has already been
        // cleared by the caller.
        FavoriteUtil.removeNetFavor(mContext, sign, bean, new FavoriteUtil.FavorListener() {
            @Override
            public void success(String response) {
                CustomToast.showToast(mActivity, R.string.remove_favor_success, CustomToast.DEFAULT);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onResume();
                    }
                }, 500);

            }

            @Override
            public void error() {
                CustomToast.showToast(mActivity, R.string.remove_favor_fail, CustomToast.DEFAULT);
            }
        });

    }
}
