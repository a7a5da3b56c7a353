/*
 * Shows a two-page, swipeable list of shake activities, one page per day tab, with a tappable pill
 * in the action bar that switches between them. getContentView builds everything once: initView
 * creates one ListViewLayout and header per tab, initMyActionBar builds the pill and calls
 * scrollLine, and setListener wires taps and swipes. Each tab change goes through scrollLine,
 * which stores current_selection and refreshes that page via onLoadMore. onLoadMore requests the
 * paged main list and, on refresh, getDailyData for up to three header cards. Callbacks write into
 * whichever page current_selection names when they run, and taps on cards go through jumpNext,
 * which chooses the screen to open.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.MyPagerAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.ShakeRadiovisorBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.shakestyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ShakeRadiovisorJsonUtil;
import com.zenbefen.android.factory.util.ShakeRadiovisorUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.ShakeRadiovisorCheckPasswordView;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;

/**
 * Registers itself as the list's load callback, so pull-to-refresh and paging on every page call
 * onLoadMore here.
 */
public class ModShakeRadiovisorStyle1Fragment extends BaseSimpleFragment implements DataLoadListener {

    /**
     * Built once and reused, so later getContentView calls return the same tree instead of
     * inflating again.
     */
    private View mContentView;
    /**
     * Holds the page views in listViews, one per entry of tagList.
     */
    private ViewPager viewPager;
    /**
     * One page view per tab, so index 0 and 1 match current_selection and the tab order.
     */
    private ArrayList<View> listViews = new ArrayList<>();
    private View titleView;
    private RelativeLayout list_titleview_main_rl;
    private TextView list_titleview_left_bg;
    private TextView list_titleview_left_tv;
    private TextView list_titleview_right_bg;
    private TextView list_titleview_right_tv;
    /**
     * This and the other per-header lists below get one entry per page from initHeader, in page
     * order, so get(current_selection) returns the view in the visible page's header.
     */
    private ArrayList<LinearLayout> list_recommend_lls;
    private ArrayList<RelativeLayout> list_recommend_title_lls;
    private ArrayList<TextView> list_recommend_tips;
    private ArrayList<TextView> list_recommend_title_more_tvs;
    private ArrayList<RelativeLayout> list_recommend1_rls;
    private ArrayList<ImageView> list_recommend1_ivs;
    private ArrayList<TextView> list_recommend1_states;
    private ArrayList<TextView> list_recommend1_titles;
    private ArrayList<TextView> list_recommend1_times;
    private ArrayList<RelativeLayout> list_recommend2_rls;
    private ArrayList<ImageView> list_recommend2_ivs;
    private ArrayList<TextView> list_recommend2_states;
    private ArrayList<TextView> list_recommend2_titles;
    private ArrayList<TextView> list_recommend2_times;
    private ArrayList<RelativeLayout> list_recommend3_rls;
    private ArrayList<ImageView> list_recommend3_ivs;
    private ArrayList<TextView> list_recommend3_states;
    private ArrayList<TextView> list_recommend3_titles;
    private ArrayList<TextView> list_recommend3_times;
    private ArrayList<View> list_daily_top_lines;
    private ArrayList<LinearLayout> list_daily_lls;
    private ArrayList<RelativeLayout> list_daily_title_lls;
    private ArrayList<TextView> list_daily_tips;
    /**
     * Index of the selected tab, 0 or 1; it picks the page, the header views, the timestamp window
     * in urlAddTimestamp and what jumpNext and setState do.
     */
    private int current_selection = 0;
    /**
     * Read from module config in getContentView; decides whether an activity opens the
     * ShakeTurnPrize page or the ShakeRadiovisorInteraction page, and is passed to the password
     * view.
     */
    private boolean isShakeTurnPrize = false;

    /**
     * The navigation bar color, reused as the text color of the selected tab so the label reads on
     * the filled highlight.
     */
    private int navBarBackground;
    /**
     * The title color, used for the pill border, the highlight fill and the label of the
     * unselected tab.
     */
    private int titleColor;
    /**
     * Tab labels for today and tomorrow; the entry count sets how many pages initView builds, and
     * urlAddTimestamp handles only indexes 0 and 1. The anonymous ArrayList subclass declares
     * serialVersionUID because ArrayList is Serializable.
     */
    private ArrayList<String> tagList = new ArrayList<String>() {
        private static final long serialVersionUID = 1L;

        {
            add("今天");
            add("明天");
        }
    };

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Only the first call inflates and configures; initView must run before initMyActionBar
        // because scrollLine there calls onLoadMore on listViews, and initMyActionBar must run
        // before setListener because the listeners attach to the title TextViews it finds.
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.shake_list_layout, null);
            viewPager = (ViewPager) mContentView.findViewById(R.id.viewpager);
            // Colors come from the app-wide config map with a fallback hex value when the key is
            // absent.
            navBarBackground = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarBackground", "#ffffff");
            titleColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#000000");
            mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
            initBaseViews(mContentView);
            initView();
            initMyActionBar();
            setListener();
            // The config value defaults to "0" and is converted to a boolean before jumpNext or
            // showCheckView reads it.
            isShakeTurnPrize = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShakeTurnPrize", "0"));
            boolean in_menu = ConfigureUtils.isMoreModule(sign);
            // Bottom padding leaves room for the menu bar: menuActualHeight is used, falling back
            // to menuHeight and then 0, and no padding is applied when the module is reached
            // through the more menu.
            int menuHight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
            mContentView.setPadding(0, 0, 0, in_menu ? 0 : Util.toDip(menuHight));
        }
        // Registers with LoginUtil on each call; onDestroy unregisters.
        LoginUtil.getInstance(mContext).register(this);
        // A cached view may still sit in its previous container, and a view can have only one
        // parent, so it is detached before being returned for reattachment.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        LoginUtil.getInstance(mContext).register(this);
        return mContentView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 每日活动
     */
    private void getDailyData() {
        // act_type=1 selects the header activities, while onLoadMore asks for act_type=0 for the
        // main list; both go through urlAddTimestamp for the chosen day.
        String url = ConfigureUtils.getUrl(api_data, "activity_list") + "&act_type=1";
        url = urlAddTimestamp(url);
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                // Starts with an empty list, so an invalid response reaches setTitleData as empty
                // and the header is hidden rather than left with stale cards.
                ArrayList<ShakeRadiovisorBean> recommendBean = new ArrayList<ShakeRadiovisorBean>();
                if (ValidateHelper.isHogeValidData(mContext, response, false)) {
                    recommendBean = ShakeRadiovisorJsonUtil.getActList(response);
                }
                setTitleData(recommendBean);
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError(mActivity, error);
                // Passing null takes the else branch of setTitleData, which hides the header block
                // and its divider line.
                setTitleData(null);
            }
        });
    }

    /**
     * 获取某天开始结束时间戳
     */
    private String urlAddTimestamp(String url) {
        String addedUrl = "";
        // Selection 0 bounds the query with getTimestamp(0) to getTimestamp(1), and selection 1
        // with getTimestamp(1) to getTimestamp(2), one window per tab; any other selection returns
        // an empty string.
        switch (current_selection) {
            case 0:
                addedUrl = url + "&start_time=" + ShakeRadiovisorUtils.getTimestamp(0) + "&end_time=" + ShakeRadiovisorUtils.getTimestamp(1);
                break;
            case 1:
                addedUrl = url + "&start_time=" + ShakeRadiovisorUtils.getTimestamp(1) + "&end_time=" + ShakeRadiovisorUtils.getTimestamp(2);
                break;
            default:
                break;
        }
        return addedUrl;
    }

    /**
     * 设置监听器
     */
    private void setListener() {
        list_titleview_left_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Skipped when already selected so a tap on the active tab does not trigger
                // another refresh.
                if (current_selection != 0) {
                    viewPager.setCurrentItem(0, true);
                }
            }
        });
        list_titleview_right_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (current_selection != 1) {
                    viewPager.setCurrentItem(1, true);
                }
            }
        });
        // Both tab taps and swipes arrive here, so scrollLine is the single place that updates
        // selection, colors and data.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                scrollLine(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register calls in getContentView so LoginUtil no longer holds this
        // fragment.
        LoginUtil.getInstance(mContext).unregister(this);
    }

    /**
     * 初始化基础ActionBar
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Replaces the default title with titleView, sized to the screen width minus 40dip and
        // 29dip high and centered; titleView must already exist from initMyActionBar.
        actionBar.removeTitleViews();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Variable.WIDTH - Util.toDip(40), Util.toDip(29));
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        titleView.setLayoutParams(lp);
        actionBar.setTitleView(titleView);
    }

    /**
     * ActionBar标题
     */
    private void initMyActionBar() {
        // The pill is 200dip wide and each half gets 100dip, so the left and right highlight
        // backgrounds each cover exactly one label.
        int titleView_w = Util.dip2px(200);
        titleView = mLayoutInflater.inflate(R.layout.shake_list_titleview, null);
        list_titleview_main_rl = (RelativeLayout) titleView.findViewById(R.id.list_titleview_main_rl);
        LinearLayout.LayoutParams ll_p = (LinearLayout.LayoutParams) list_titleview_main_rl.getLayoutParams();
        ll_p.width = titleView_w;
        list_titleview_main_rl.setLayoutParams(ll_p);
        list_titleview_left_bg = (TextView) titleView.findViewById(R.id.list_titleview_left_bg);
        list_titleview_left_tv = (TextView) titleView.findViewById(R.id.list_titleview_left_tv);
        list_titleview_right_bg = (TextView) titleView.findViewById(R.id.list_titleview_right_bg);
        list_titleview_right_tv = (TextView) titleView.findViewById(R.id.list_titleview_right_tv);
        list_titleview_left_bg.getLayoutParams().width = titleView_w / 2;
        list_titleview_left_tv.getLayoutParams().width = titleView_w / 2;
        list_titleview_right_bg.getLayoutParams().width = titleView_w / 2;
        list_titleview_right_tv.getLayoutParams().width = titleView_w / 2;
        list_titleview_left_tv.setText(tagList.get(0));
        list_titleview_right_tv.setText(tagList.get(1));
        // The outer shape is white with a titleColor border; the two highlight shapes are filled
        // with titleColor, and scrollLine shows one of them at a time.
        list_titleview_main_rl.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(50, Color.WHITE, 0, 2, titleColor));
        list_titleview_left_bg.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(50, titleColor, 1, 0, Color.WHITE));
        list_titleview_right_bg.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(50, titleColor, 1, 0, Color.WHITE));
        // Applies the starting selection, which also starts the first load of the page at
        // current_selection.
        scrollLine(current_selection);
    }

    /**
     * 切换Tab
     */
    private void scrollLine(int index) {
        // For index 0 the left highlight shows and the right hides; for 1 the reverse, and label
        // colors swap so the selected label uses navBarBackground.
        View view = null, oldView = null;
        switch (index) {

            case 0:
                view = list_titleview_left_bg;
                oldView = list_titleview_right_bg;
                list_titleview_left_tv.setTextColor(navBarBackground);
                list_titleview_right_tv.setTextColor(titleColor);
                break;
            case 1:
                oldView = list_titleview_left_bg;
                view = list_titleview_right_bg;
                list_titleview_left_tv.setTextColor(titleColor);
                list_titleview_right_tv.setTextColor(navBarBackground);
                break;
            default:
                break;
        }
        // Stored before the load below so onLoadMore, urlAddTimestamp and setTitleData all work on
        // the newly selected page.
        current_selection = index;
        Util.setVisibility(view, View.VISIBLE);
        Util.setVisibility(oldView, View.GONE);
        Animation showAction = new TranslateAnimation(oldView.getLeft(), view.getLeft(), 0, 0);
        showAction.setFillAfter(true);// True:图片停在动画结束位置
        showAction.setFillEnabled(true);
        showAction.setDuration(500);

        // Every tab change reloads the selected page from offset 0 and, through isRefresh, its
        // header cards as well.
        onLoadMore((DataListView) listViews.get(current_selection), true);

    }

    /**
     * 初始化ListView
     */
    @SuppressLint("NewApi")
    private void initView() {
        // Clears earlier pages and recreates the per-header lists so indexes start at 0 again and
        // stay aligned with listViews.
        listViews.clear();
        initLists();
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.GONE);
        // One page per tab label; initHeader appends this page's header views at the same index as
        // the page in listViews.
        for (int i = 0; i < tagList.size(); i++) {
            ListViewLayout listViewLayout = new ListViewLayout(mContext, null, Util.toDip(0), Util.toDip(0), true, module_data);
            listViewLayout.setDividerPadding(Util.toDip(1));
            listViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
            listViewLayout.setListLoadCall(this);
            ListAdapter listAdapter = new ListAdapter(mContext);
            listViewLayout.setAdapter(listAdapter);
            listViewLayout.setEmptyText(Util.getString(R.string.no_data));
            listViewLayout.setEmptyTextColor("#999999");
            listViewLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
            // Paging starts disabled; onLoadMore enables it only after a full page arrives.
            listViewLayout.getListView().setPullLoadEnable(false);
            View headerView = mLayoutInflater.inflate(R.layout.shake_list_header, null);// 头布局
            initHeader(headerView);
            listViewLayout.setHeaderView(headerView);
            listViews.add(listViewLayout);
        }
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(listViews);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * 初始化集合
     */
    private void initLists() {
        list_recommend_lls = new ArrayList<LinearLayout>();
        list_recommend_title_lls = new ArrayList<RelativeLayout>();
        list_recommend_tips = new ArrayList<TextView>();
        list_recommend_title_more_tvs = new ArrayList<TextView>();
        list_recommend1_rls = new ArrayList<RelativeLayout>();
        list_recommend1_ivs = new ArrayList<ImageView>();
        list_recommend1_states = new ArrayList<TextView>();
        list_recommend1_titles = new ArrayList<TextView>();
        list_recommend1_times = new ArrayList<TextView>();
        list_recommend2_rls = new ArrayList<RelativeLayout>();
        list_recommend2_ivs = new ArrayList<ImageView>();
        list_recommend2_states = new ArrayList<TextView>();
        list_recommend2_titles = new ArrayList<TextView>();
        list_recommend2_times = new ArrayList<TextView>();
        list_recommend3_rls = new ArrayList<RelativeLayout>();
        list_recommend3_ivs = new ArrayList<ImageView>();
        list_recommend3_states = new ArrayList<TextView>();
        list_recommend3_titles = new ArrayList<TextView>();
        list_recommend3_times = new ArrayList<TextView>();
        list_daily_top_lines = new ArrayList<View>();
        list_daily_lls = new ArrayList<LinearLayout>();
        list_daily_title_lls = new ArrayList<RelativeLayout>();
        list_daily_tips = new ArrayList<TextView>();
    }

    /**
     * 初始化ListView头部布局
     */
    private void initHeader(View header) {
        // Each lookup is appended to its list, so after the loop entry i of every list belongs to
        // page i.
        LinearLayout list_recommend_ll = (LinearLayout) header.findViewById(R.id.list_recommend_ll);
        list_recommend_lls.add(list_recommend_ll);
        RelativeLayout list_recommend_title_ll = (RelativeLayout) header.findViewById(R.id.list_recommend_title_ll);
        list_recommend_title_lls.add(list_recommend_title_ll);
        TextView list_recommend_tip = (TextView) header.findViewById(R.id.list_recommend_tip);
        list_recommend_tips.add(list_recommend_tip);
        TextView list_recommend_title_more_tv = (TextView) header.findViewById(R.id.list_recommend_title_more_tv);
        list_recommend_title_more_tvs.add(list_recommend_title_more_tv);
        RelativeLayout list_recommend1_rl = (RelativeLayout) header.findViewById(R.id.list_recommend1_rl);
        list_recommend1_rls.add(list_recommend1_rl);
        ImageView list_recommend1_iv = (ImageView) header.findViewById(R.id.list_recommend1_iv);
        list_recommend1_ivs.add(list_recommend1_iv);
        TextView list_recommend1_state = (TextView) header.findViewById(R.id.list_recommend1_state);
        list_recommend1_states.add(list_recommend1_state);
        TextView list_recommend1_title = (TextView) header.findViewById(R.id.list_recommend1_title);
        list_recommend1_titles.add(list_recommend1_title);
        TextView list_recommend1_time = (TextView) header.findViewById(R.id.list_recommend1_time);
        list_recommend1_times.add(list_recommend1_time);
        RelativeLayout list_recommend2_rl = (RelativeLayout) header.findViewById(R.id.list_recommend2_rl);
        list_recommend2_rls.add(list_recommend2_rl);
        ImageView list_recommend2_iv = (ImageView) header.findViewById(R.id.list_recommend2_iv);
        list_recommend2_ivs.add(list_recommend2_iv);
        TextView list_recommend2_state = (TextView) header.findViewById(R.id.list_recommend2_state);
        list_recommend2_states.add(list_recommend2_state);
        TextView list_recommend2_title = (TextView) header.findViewById(R.id.list_recommend2_title);
        list_recommend2_titles.add(list_recommend2_title);
        TextView list_recommend2_time = (TextView) header.findViewById(R.id.list_recommend2_time);
        list_recommend2_times.add(list_recommend2_time);
        RelativeLayout list_recommend3_rl = (RelativeLayout) header.findViewById(R.id.list_recommend3_rl);
        list_recommend3_rls.add(list_recommend3_rl);
        ImageView list_recommend3_iv = (ImageView) header.findViewById(R.id.list_recommend3_iv);
        list_recommend3_ivs.add(list_recommend3_iv);
        TextView list_recommend3_state = (TextView) header.findViewById(R.id.list_recommend3_state);
        list_recommend3_states.add(list_recommend3_state);
        TextView list_recommend3_title = (TextView) header.findViewById(R.id.list_recommend3_title);
        list_recommend3_titles.add(list_recommend3_title);
        TextView list_recommend3_time = (TextView) header.findViewById(R.id.list_recommend3_time);
        list_recommend3_times.add(list_recommend3_time);
        View list_daily_top_line = (View) header.findViewById(R.id.list_daily_top_line);
        list_daily_top_lines.add(list_daily_top_line);
        LinearLayout list_daily_ll = (LinearLayout) header.findViewById(R.id.list_daily_ll);
        list_daily_lls.add(list_daily_ll);
        RelativeLayout list_daily_title_ll = (RelativeLayout) header.findViewById(R.id.list_daily_title_ll);
        list_daily_title_lls.add(list_daily_title_ll);
        TextView list_daily_tip = (TextView) header.findViewById(R.id.list_daily_tip);
        list_daily_tips.add(list_daily_tip);

    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        // On refresh the offset stays 0 and the header cards are reloaded; when paging, the offset
        // is taken from adapter.getSize() so the next request continues after the rows already
        // held.
        final DataListAdapter adapter = (DataListAdapter) xListLayout.getAdapter();
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getSize();
        } else {
            getDailyData();
        }
        String url = ConfigureUtils.getUrl(api_data, "activity_list") + "&offset=" + offset + "&act_type=0";
        url = urlAddTimestamp(url);
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String data) {
                try {
                    // An invalid response on refresh empties the page and hides the daily section;
                    // either way further paging is turned off.
                    if (!ValidateHelper.isHogeValidData(mContext, data, false)) {
                        if (isRefresh) {
                            adapter.clearData();
                            Util.setVisibility(list_daily_lls.get(current_selection), View.GONE);
                            xListLayout.updateRefreshTime();
                        }
                        xListLayout.setPullLoadEnable(false);
                        return;
                    }
                    // Shown as soon as valid data arrives; the finally block hides it again if the
                    // adapter ends up with no rows.
                    Util.setVisibility(list_daily_lls.get(current_selection), View.VISIBLE);
                    ArrayList<ShakeRadiovisorBean> dataBean = ShakeRadiovisorJsonUtil.getActList(data);
                    if (dataBean != null && dataBean.size() > 0) {
                        if (isRefresh) {
                            adapter.clearData();
                            xListLayout.updateRefreshTime();
                        }
                        adapter.appendData(dataBean);
                        xListLayout.setRefreshTime(System.currentTimeMillis() + "");
                    } else {
                        // An empty page only triggers the toast when paging. An empty refresh
                        // clears the old rows and is left for the finally block to show as empty.
                        if (!isRefresh) {
                            showToast(Util.getString(R.string.no_more_data), CustomToast.DEFAULT);
                        } else {
                            adapter.clearData();
                        }
                    }
                    // Ten or more items keep paging on, for example a page of 10 allows another
                    // load while a page of 7 stops it.
                    xListLayout.setPullLoadEnable(dataBean.size() >= 10);
                } catch (Exception e) {
                    // the list state is updated in the finally block
                } finally {
                    // Runs even when parsing throws. With no rows the daily section hides, and the
                    // page shows its list if the header cards are still visible, or the empty view
                    // with icon and text otherwise.
                    if (adapter.getCount() < 1) {
                        Util.setVisibility(list_daily_lls.get(current_selection), View.GONE);
                        if (list_recommend_lls.get(current_selection).getVisibility() != View.GONE) {
                            xListLayout.showData(true);
                        } else {
                            ((ListViewLayout) listViews.get(current_selection)).showEmpty();
                        }
                    } else {
                        xListLayout.showData(true);
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                // Only this page's list shows the failure state; rows already loaded stay in the
                // adapter.
                xListLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, error);

            }
        });
    }

    /**
     * 为头部TextView赋值
     */
    private void setTitleData(final ArrayList<ShakeRadiovisorBean> recommendBean) {
        // Fills up to three header cards from the first three items; a fourth item shows the more
        // link, and a null or empty list hides the whole header block and its top line.
        if (recommendBean != null && recommendBean.size() > 0) {
            int need_w = Variable.WIDTH - Util.dip2px(24);
            // Cards keep a 704:260 shape, for example a need_w of 1056 px gives 1056 * 260 / 704 =
            // 390 px high.
            int need_h = need_w * 260 / 704;
            setState(recommendBean.get(0), list_recommend1_states.get(current_selection));
            list_recommend1_titles.get(current_selection).setText(recommendBean.get(0).getBrief());
            // Missing times become empty strings, so a card with no times shows only "-".
            String s_time = TextUtils.isEmpty(recommendBean.get(0).getCo_time_starttime()) ? "" : recommendBean.get(0).getCo_time_starttime();
            String e_time = TextUtils.isEmpty(recommendBean.get(0).getCo_time_endtime()) ? "" : recommendBean.get(0).getCo_time_endtime();
            list_recommend1_times.get(current_selection).setText(s_time + "-" + e_time);
            // Items without an image use the bundled default logo instead of loading.
            if (recommendBean.get(0).getIndexpic() != null) {
                ShakeRadiovisorUtils.loadImage(mContext, recommendBean.get(0).getIndexpic(), list_recommend1_ivs.get(current_selection), need_w, need_h, 0);
            } else {
                list_recommend1_ivs.get(current_selection).setImageResource(R.drawable.default_logo_50);
            }
            Util.setVisibility(list_recommend_lls.get(current_selection), View.VISIBLE);
            Util.setVisibility(list_daily_top_lines.get(current_selection), View.VISIBLE);
            // The click listener is placed on the whole header block, so a tap anywhere in it
            // opens the first item; cards two and three get their own listeners below.
            list_recommend_lls.get(current_selection).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    jumpNext(recommendBean.get(0));
                }
            });
            if (recommendBean.size() > 1) {
                setState(recommendBean.get(1), list_recommend2_states.get(current_selection));
                list_recommend2_titles.get(current_selection).setText(recommendBean.get(1).getBrief());
                String s_time2 = TextUtils.isEmpty(recommendBean.get(1).getCo_time_starttime()) ? "" : recommendBean.get(1).getCo_time_starttime();
                String e_time2 = TextUtils.isEmpty(recommendBean.get(1).getCo_time_endtime()) ? "" : recommendBean.get(1).getCo_time_endtime();
                list_recommend2_times.get(current_selection).setText(s_time2 + "-" + e_time2);
                if (recommendBean.get(1).getIndexpic() != null) {
                    ShakeRadiovisorUtils.loadImage(mContext, recommendBean.get(1).getIndexpic(), list_recommend2_ivs.get(current_selection), need_w, need_h, 0);
                } else {
                    list_recommend2_ivs.get(current_selection).setImageResource(R.drawable.default_logo_50);
                }
                Util.setVisibility(list_recommend2_rls.get(current_selection), View.VISIBLE);
                list_recommend2_rls.get(current_selection).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        jumpNext(recommendBean.get(1));
                    }
                });
            } else {
                // Hidden rather than cleared, so old texts stay behind the gone card until a later
                // response fills it.
                Util.setVisibility(list_recommend2_rls.get(current_selection), View.GONE);
            }
            if (recommendBean.size() > 2) {
                final ShakeRadiovisorBean three_bean = recommendBean.get(2);
                setState(three_bean, list_recommend3_states.get(current_selection));
                list_recommend3_titles.get(current_selection).setText(three_bean.getBrief());
                String s_time3 = TextUtils.isEmpty(three_bean.getCo_time_starttime()) ? "" : three_bean.getCo_time_starttime();
                String e_time3 = TextUtils.isEmpty(three_bean.getCo_time_endtime()) ? "" : three_bean.getCo_time_endtime();
                list_recommend3_times.get(current_selection).setText(s_time3 + "-" + e_time3);
                if (three_bean.getIndexpic() != null) {
                    ShakeRadiovisorUtils.loadImage(mContext, three_bean.getIndexpic(), list_recommend3_ivs.get(current_selection), need_w, need_h, 0);
                } else {
                    list_recommend3_ivs.get(current_selection).setImageResource(R.drawable.default_logo_50);
                }
                Util.setVisibility(list_recommend3_rls.get(current_selection), View.VISIBLE);
                list_recommend3_rls.get(current_selection).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        jumpNext(three_bean);
                    }
                });
            } else {
                Util.setVisibility(list_recommend3_rls.get(current_selection), View.GONE);
            }
            if (recommendBean.size() > 3) {
                Util.setVisibility(list_recommend_title_more_tvs.get(current_selection), View.VISIBLE);
                // The more link sends the tab index as recommendType, so the opened screen knows
                // which day to list.
                list_recommend_title_more_tvs.get(current_selection).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("recommendType", current_selection);
                        Go2Util.startDetailActivity(mContext, sign, "ShakeRadiovisorRecommend", null, bundle);
                    }
                });
            } else {
                // INVISIBLE rather than GONE keeps the title row layout the same with or without
                // the link.
                Util.setVisibility(list_recommend_title_more_tvs.get(current_selection), View.INVISIBLE);
            }
        } else {
            Util.setVisibility(list_recommend_lls.get(current_selection), View.GONE);
            Util.setVisibility(list_daily_top_lines.get(current_selection), View.GONE);
        }
    }

    /**
     * 跳转下一步
     */
    protected void jumpNext(final ShakeRadiovisorBean bean) {
        // Only acts when the first tab is selected. Checks run in order: an outlink opens
        // directly; then a password flag of "1" needs login and the password dialog; then status
        // "1100" and "1090" show the ended and not-started toasts; otherwise a logged-in user
        // opens the shake page.
        if (current_selection == 0) {
            if (bean == null) {
                return;
            }
            if (!TextUtils.isEmpty(bean.getOutlink())) {
                Go2Util.goTo(mContext, Go2Util.join(sign, "", null), bean.getOutlink(), "", null);
            } else if (TextUtils.equals("1", bean.getNeed_attend_password())) {
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, "请先登录", CustomToast.DEFAULT);
                    // The login screen is opened 500 ms after the toast, through a Handler on the
                    // current thread's looper.
                    new Handler() {
                        public void handleMessage(Message msg) {
                            LoginUtil.getInstance(mContext).goLogin(sign, null);
                        }
                    }.sendEmptyMessageDelayed(0, 500);
                } else {
                    showCheckView(bean.getBrief(), bean.getId());
                }
            } else if (TextUtils.equals("1100", bean.getAct_do_status())) {
                showToast("活动已经结束了", CustomToast.DEFAULT);
            } else if (TextUtils.equals("1090", bean.getAct_do_status())) {
                showToast("活动还没有开始", CustomToast.DEFAULT);
            } else {
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, "请先登录", CustomToast.DEFAULT);
                    new Handler() {
                        public void handleMessage(Message msg) {
                            LoginUtil.getInstance(mContext).goLogin(sign, null);
                        }
                    }.sendEmptyMessageDelayed(0, 500);
                    return;
                }
                // The id is passed under both activity_id and id; probability and unaward feedback
                // are added only when present, so the receiving page must accept them missing.
                Bundle bundle = new Bundle();
                bundle.putString("activity_id", bean.getId());
                bundle.putString("id", bean.getId());
                bundle.putString("title", bean.getBrief());
                if (!TextUtils.isEmpty(bean.getCo_request_probality())) {
                    bundle.putString("co_request_probality", bean.getCo_request_probality());
                }
                if (bean.getUnaward_feedbacks() != null && bean.getUnaward_feedbacks().size() > 0) {
                    bundle.putStringArrayList("unaward_feedback", bean.getUnaward_feedbacks());
                }
                // The isShakeTurnPrize flag read in getContentView picks which of the two shake
                // screens opens.
                if (isShakeTurnPrize) {
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ShakeTurnPrize", null), "", "", bundle);
                } else {
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ShakeRadiovisorInteraction", null), "", "", bundle);
                }
            }
        }
    }

    /**
     * 判断活动状态
     */
    private void setState(ShakeRadiovisorBean bean, TextView tv) {
        // The state label is shown only on the first tab; on other tabs it is hidden whatever the
        // item says.
        if (tv == null || bean == null) {
            return;
        }
        if (current_selection != 0) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(bean.getAct_do_msg());
            if (!TextUtils.isEmpty(bean.getAct_do_color())) {
                try {
                    // Color.parseColor throws for strings it cannot parse, which is caught here,
                    // so a bad color leaves the label's earlier background and alpha unchanged.
                    tv.setBackgroundColor(Color.parseColor(bean.getAct_do_color()));
                    tv.setAlpha(0.8f);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 设置密码弹窗
     */
    private void showCheckView(String title, String content_id) {
        // The dialog is not cancelable, so it closes only when the password view calls goFinish;
        // its width is 77% of the screen width.
        final ShakeRadiovisorCheckPasswordView view = new ShakeRadiovisorCheckPasswordView(mActivity, sign, title, content_id, isShakeTurnPrize);
        final Dialog dialog = new Dialog(mContext, R.style.MyDialogStyle);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (Variable.WIDTH * 0.77), FrameLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        dialog.show();
        // setFilters runs 200 ms after the dialog is shown, on the handler from Util.getHandler.
        Util.getHandler(mContext).postDelayed(new Runnable() {

            @Override
            public void run() {
                view.setFilters();
            }
        }, 200);
        view.setOnCheckListener(new ShakeRadiovisorCheckPasswordView.OnCheckListener() {

            @Override
            public void stopLoading(boolean clearEdit) {
            }

            @Override
            public void goFinish() {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        });

    }

    /**
     * Shows items two per row, and keeps its own inflater reference through the outer fragment for
     * inflation.
     */
    class ListAdapter extends DataListAdapter {
        private int width;
        private int height;
        private Context mContext;

        public ListAdapter(Context context) {
            this.mContext = context;
            // Each cell is half the screen minus 15dip wide, with height in a 345:240 ratio, for
            // example width 525 px gives 525 * 240 / 345 = 365 px after integer division.
            width = Variable.WIDTH / 2 - Util.dip2px(15);
            height = width * 240 / 345;
        }

        @Override
        public int getCount() {
            // Rows are items divided by two, rounded up, so 5 items give 3 rows and the last row
            // has only a left cell.
            int count;
            count = items.size() % 2 == 0 ? (items.size() / 2) : (items.size() / 2 + 1);
            return count;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ListViewHolder holder;
            // New rows inflate the two-cell layout and cache their views in a ListViewHolder tag;
            // recycled rows reuse that holder.
            if (convertView == null) {
                holder = new ListViewHolder();
                convertView = ModShakeRadiovisorStyle1Fragment.this.mLayoutInflater.inflate(R.layout.shake_list_item, null);
                holder.item_content1_ll = (LinearLayout) convertView.findViewById(R.id.item_content1_ll);
                holder.list_item_iv1 = (ImageView) convertView.findViewById(R.id.list_item_iv1);
                holder.item_state1 = (TextView) convertView.findViewById(R.id.item_state1);
                holder.item_title1 = (TextView) convertView.findViewById(R.id.item_title1);
                holder.item_time1 = (TextView) convertView.findViewById(R.id.item_time1);
                holder.item_content2_ll = (LinearLayout) convertView.findViewById(R.id.item_content2_ll);
                holder.list_item_iv2 = (ImageView) convertView.findViewById(R.id.list_item_iv2);
                holder.item_state2 = (TextView) convertView.findViewById(R.id.item_state2);
                holder.item_title2 = (TextView) convertView.findViewById(R.id.item_title2);
                holder.item_time2 = (TextView) convertView.findViewById(R.id.item_time2);
                convertView.setTag(holder);
            } else {
                holder = (ListViewHolder) convertView.getTag();
            }
            // Row n shows items 2n and 2n + 1; the second is read only when it exists, otherwise
            // bean2 stays null and the right cell turns INVISIBLE to keep the left cell's width.
            ShakeRadiovisorBean bean = (ShakeRadiovisorBean) items.get(position * 2);
            final ShakeRadiovisorBean bean_click;
            ShakeRadiovisorBean bean2 = null;
            final ShakeRadiovisorBean bean2_click;
            if (position * 2 + 1 < items.size()) {
                bean2 = (ShakeRadiovisorBean) items.get(position * 2 + 1);
            }
            if (bean != null) {
                ShakeRadiovisorUtils.loadImage(mContext, bean.getIndexpic(), holder.list_item_iv1, width, height, 0);
                setState(bean, holder.item_state1);
                holder.item_title1.setText(TextUtils.isEmpty(bean.getBrief()) ? "" : bean.getBrief());
                String s_time = TextUtils.isEmpty(bean.getCo_time_starttime()) ? "" : bean.getCo_time_starttime();
                String e_time = TextUtils.isEmpty(bean.getCo_time_endtime()) ? "" : bean.getCo_time_endtime();
                holder.item_time1.setText(s_time + "-" + e_time);
                Util.setVisibility(holder.item_content1_ll, View.VISIBLE);
                // Copied into final locals so the click listeners keep the bean for this binding
                // even after the view is recycled.
                bean_click = bean;
                holder.item_content1_ll.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        jumpNext(bean_click);
                    }
                });
            } else {
                Util.setVisibility(holder.item_content1_ll, View.INVISIBLE);
            }
            if (bean2 != null) {
                ShakeRadiovisorUtils.loadImage(mContext, bean2.getIndexpic(), holder.list_item_iv2, width, height, 0);
                setState(bean2, holder.item_state2);
                holder.item_title2.setText(TextUtils.isEmpty(bean2.getBrief()) ? "" : bean2.getBrief());
                String s_time2 = TextUtils.isEmpty(bean2.getCo_time_starttime()) ? "" : bean2.getCo_time_starttime();
                String e_time2 = TextUtils.isEmpty(bean2.getCo_time_endtime()) ? "" : bean2.getCo_time_endtime();
                holder.item_time2.setText(s_time2 + "-" + e_time2);
                Util.setVisibility(holder.item_content2_ll, View.VISIBLE);
                bean2_click = bean2;
                holder.item_content2_ll.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        jumpNext(bean2_click);
                    }
                });
            } else {
                Util.setVisibility(holder.item_content2_ll, View.INVISIBLE);
            }
            return convertView;
        }
    }

    /**
     * Holds the views of both cells of a row so getView looks them up once per inflated row.
     */
    class ListViewHolder {
        LinearLayout item_content1_ll;
        ImageView list_item_iv1;
        TextView item_state1;
        TextView item_title1;
        TextView item_time1;
        LinearLayout item_content2_ll;
        ImageView list_item_iv2;
        TextView item_state2;
        TextView item_title2;
        TextView item_time2;
    }

}
