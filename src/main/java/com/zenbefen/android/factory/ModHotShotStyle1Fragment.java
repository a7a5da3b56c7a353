/*
 * Shows a two-tab feed of user-shot posts, with one waterfall list per tab in a ViewPager,
 * switched by a RadioGroup placed in the action bar title. getContentView builds the view once and
 * runs initViews, initViewPager, initHeader and setListener in that order, since each step uses
 * views or fields set by the one before. A tab change goes from the RadioGroup to the pager, whose
 * page listener sets cur_waterLayout and calls scrollLine; scrollLine sets currentPage and then,
 * after a delay, refreshes that page through onLoadMore. onLoadMore fills the current tab's
 * adapter from a cached response first and then from the network, and it caches refresh responses
 * under the request URL. When no community sign is configured, create and mine buttons appear, and
 * both require a login token.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.adapter.HotShotWaterFallAdapter;
import com.zenbefen.android.factory.adapter.MyPagerAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.HotShotDataBean;
import com.zenbefen.android.factory.constants.HotShotConstants;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modhotshotstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HotShotJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.WaterFallViewLayout;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;

/**
 * @Description 随手拍;
 */

public class ModHotShotStyle1Fragment extends BaseSimpleFragment implements DataLoadListener {

    private View headView;
    private RadioGroup mRadioGroup;
    private ViewPager mSlidViewPager;
    private WaterFallViewLayout cur_waterLayout;
    /**
     * Index of the previously selected tab, used by scrollLine as the start of its animation; it
     * starts at 0, which matches the first tab checked in initHeader.
     */
    private int oldIndex;
    /**
     * One adapter per tab, kept in the same order as views and tagList; onLoadMore looks it up by
     * currentPage.
     */
    private ArrayList<HotShotWaterFallAdapter> adapterList = new ArrayList<HotShotWaterFallAdapter>();
    private String url;
    private LayoutInflater mInflater;
    private ArrayList<View> views = new ArrayList<View>();
    private int navBarBackground;
    private int colorScheme_main;
    /**
     * Read from attrs/hotShotRecordTime with 10 passed as the fallback to ConvertUtils.toInt, then
     * handed to the camera screen.
     */
    private int video_max_time;//可录制视频时间

    private boolean hotShot_has_navColor = false;
    /**
     * True when no community sign is configured; the create and mine buttons are then shown, the
     * tag group gets wider margins and the action bar keeps its left views.
     */
    private boolean aLone = false;
    private ImageView hotshot_create;
    private ImageView hotshot_mine;
    private int corner = Util.dip2px(15);
    /**
     * The same 15dp radius repeated as eight values, an x/y pair for each of the four corners as
     * GradientDrawable.setCornerRadii expects.
     */
    private float[] ALLCorner = new float[]{corner, corner, corner, corner, corner, corner, corner, corner};
    /**
     * Read from navBarTitleColor; it draws the group outline, the unselected tab text and the fill
     * behind the checked tab.
     */
    private int titleUnCheckedColor;
    /**
     * Read from navBarBackground and used as the checked tab's text colour, so the text stands out
     * on the fill drawn in titleUnCheckedColor.
     */
    private int titleCheckedColor;
    /**
     * The order of entries fixes each tab's index; onLoadMore adds weight=100 only for the last
     * entry, so adding a tag changes which tab gets it.
     */
    private ArrayList<String> tagList = new ArrayList<String>() {
        private static final long serialVersionUID = 1L;

        {
            add("最新");
            add("推荐");
        }
    };

    /**
     * Holds the last page parsed, either from the cache or from a network response; the cache path
     * and the request callback both write to it.
     */
    private ArrayList<HotShotDataBean> postList;
    /**
     * Tab buttons by position; each id is set to its index so a checkedId maps directly to a pager
     * item.
     */
    private ArrayList<RadioButton> childs = new ArrayList<RadioButton>();

    /**
     * Index of the selected tab; it chooses both the adapter and the weight parameter in
     * onLoadMore.
     */
    private int currentPage = 0;

    public ModHotShotStyle1Fragment(Bundle bundle) {
    }

    public ModHotShotStyle1Fragment() {

    }

    /**
     * Builds the view tree only on the first call and reuses it after that, and it registers with
     * LoginUtil on every call; onDestroy unregisters.
     */
    @Override
    protected View getContentView(LayoutInflater inflater) {
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.hotshot_index_layout, null);
            mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ebebeb"));
            mInflater = LayoutInflater.from(mContext);
            navBarBackground = HotShotConstants.getActionBarBg(module_data);
            colorScheme_main = HotShotConstants.getMainColor();
            hotShot_has_navColor = HotShotConstants.hasActionBarBg(module_data);
            video_max_time = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/hotShotRecordTime", ""), 10);
            hotshot_create = (ImageView) mContentView.findViewById(R.id.hotshot_create);
            hotshot_mine = (ImageView) mContentView.findViewById(R.id.hotshot_mine);
            // An empty or missing community sign means the module runs on its own.
            aLone = !TextUtils.isEmpty(HotShotConstants.getCommunitySign(module_data)) ? false : true;
            if (aLone) {
                hotshot_create.setVisibility(View.VISIBLE);
                hotshot_mine.setVisibility(View.VISIBLE);
            }

            boolean in_menu = ConfigureUtils.isMoreModule(sign);
            // Uses menuActualHeight if it is set, otherwise menuHeight, otherwise 0.
            int menuHight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));//remove menu height

            // Bottom padding keeps the list above the bottom menu, except when the module is
            // opened from the "more" menu.
            mContentView.setPadding(0, 0, 0, in_menu ? 0 : Util.toDip(menuHight));
            titleUnCheckedColor = ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", "#2f8ddf");

            titleCheckedColor = ConfigureUtils.getMultiColor(module_data, "attrs/navBarBackground", "#f9f9f9");
            // initHeader must follow initViewPager because its scrollLine(0) queues a load on
            // cur_waterLayout, which initViewPager sets.
            initBaseViews(mContentView);
            initViews();
            initViewPager();
            initHeader();
            setListener();
        }

        // A cached view may still be attached to its previous parent, and adding it again would
        // throw, so it is detached first.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        LoginUtil.getInstance(mContext).register(this);
        return mContentView;
    }

    /**
     * Replaces the title with headView, so it relies on initViews having created it; the header
     * spans the screen width minus 40dp, is 50dp tall and is centred.
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        if (!aLone) {
            actionBar.removeAllLeftView();
        }

        actionBar.removeTitleViews();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Variable.WIDTH - Util.toDip(40), Util.toDip(50));
        // -1 is RelativeLayout.TRUE, which turns the rule on.
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        headView.setLayoutParams(lp);
        actionBar.setTitleView(headView);

    }

    private void initViews() {
        headView = mInflater.inflate(R.layout.hotshot_index_header_layout, null);
        mRadioGroup = (RadioGroup) headView.findViewById(R.id.index_tag_group);
        if (aLone) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRadioGroup.getLayoutParams();
            params.setMargins(Util.dip2px(30), Util.dip2px(2), Util.dip2px(30), Util.dip2px(2));
            mRadioGroup.setLayoutParams(params);
        }
        mRadioGroup.setBackgroundDrawable(geGradientDrawable());
        mSlidViewPager = (ViewPager) mContentView.findViewById(R.id.index_slidViewPager);
    }

    /**
     * Builds a rounded outline with no fill, with a 1px stroke in the unselected title colour,
     * drawn behind the whole tag group.
     */
    public GradientDrawable geGradientDrawable() {
        GradientDrawable gdBG = new GradientDrawable();
        gdBG.setCornerRadii(new float[]{corner, corner, corner, corner, corner, corner, corner, corner});
        gdBG.setStroke(1, titleUnCheckedColor);
        return gdBG;

    }


    /**
     * Creates one waterfall list and one adapter per tag; pull-to-load stays off until a response
     * with more than five items turns it on, and the first list becomes the current one.
     */
    private void initViewPager() {
        views.clear();
        adapterList.clear();
        for (int i = 0; i < tagList.size(); i++) {
            WaterFallViewLayout mWaterFallViewLayout = new WaterFallViewLayout(mContext, null, 0, 0);
            mWaterFallViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
            mWaterFallViewLayout.setListLoadCall(this);
            HotShotWaterFallAdapter adapter = new HotShotWaterFallAdapter(mContext, module_data, sign);
            mWaterFallViewLayout.setAdapter(adapter);
            mWaterFallViewLayout.setPullLoadEnable(false);
            mWaterFallViewLayout.setPadding(Util.toDip(6), 0, Util.toDip(6), 0);
            views.add(mWaterFallViewLayout);
            adapterList.add(adapter);
            if (i == 0) {
                cur_waterLayout = mWaterFallViewLayout;
            }
        }
        mSlidViewPager.setAdapter(new MyPagerAdapter(views));
    }

    /**
     * Rebuilds the tab buttons from tagList, each with weight 1 so the buttons share the width
     * equally.
     */
    private void initHeader() {

        mRadioGroup.removeAllViews();
        childs = new ArrayList<>();
        RadioButton rb;
        int size = tagList.size();
        for (int i = 0; i < size; i++) {
            rb = (RadioButton) mInflater.inflate(R.layout.hotshot_index_tag_item, null);
            rb.setTextColor(ConfigureUtils.getTabTextColor(module_data));
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT, 1f);
            params.gravity = Gravity.CENTER;
            rb.setBackgroundDrawable(getModuleIconSelector());
            rb.setLayoutParams(params);
            mRadioGroup.addView(rb);
            childs.add(rb);
            rb.setId(i);
            rb.setText(tagList.get(i));
        }
        // The checked-change listener is only added later in setListener, so the first load comes
        // from scrollLine(0), not from this check.
        childs.get(0).setChecked(true);
        scrollLine(0);
    }

    /**
     * Checked or selected tabs get a rounded fill in the unselected title colour, and all other
     * states get an empty drawable; the empty state set matches everything, so it must be added
     * last.
     */
    public StateListDrawable getModuleIconSelector() {
        GradientDrawable normalBG = new GradientDrawable();

        GradientDrawable clickableBG = new GradientDrawable();
        clickableBG.setCornerRadii(ALLCorner);
        clickableBG.setShape(GradientDrawable.RECTANGLE);
        clickableBG.setStroke(Util.toDip(1), titleUnCheckedColor);
        clickableBG.setColor(titleUnCheckedColor);

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, clickableBG);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, clickableBG);
        stateListDrawable.addState(new int[]{}, normalBG);
        return stateListDrawable;
    }


    /**
     * A null list only hides the loading layout; otherwise it requests one page of 20 items for
     * the current tab.
     */
    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        if (xListLayout == null) {
            Util.setVisibility(mRequestLayout, View.GONE);
        } else {
            final HotShotWaterFallAdapter adapter = adapterList.get(currentPage);
            // A refresh starts at offset 0, while loading more starts at the current count; for
            // example, with 20 items shown a load-more requests offset=20&count=20.
            int startIndex = !isRefresh && adapter != null ? adapter.getCount() : 0;
            url = ConfigureUtils.getUrl(api_data, "hotShot_readily_take") + "&identification=suishoupai&offset=" + startIndex + "&count=20";
            if (currentPage == tagList.size() - 1) {
                url = url + "&weight=100";
            }

            // On a refresh of an empty tab, the response cached under the same URL is shown at
            // once, before the network answers.
            if (isRefresh && adapter.getCount() == 0) {
                DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
                if (bean != null) {
                    postList = null;
                    try {
                        postList = HotShotJsonUtil.getModuleListData(bean.getData());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    adapter.clearData();
                    adapter.appendData(postList);
                }
            }

            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

                @Override
                public void successResponse(String response) {
                    try {
                        Util.setVisibility(mRequestLayout, View.GONE);
                        // Invalid data stops further paging; the finally block still calls
                        // showData.
                        if (!ValidateHelper.isValidData(mActivity, response, false)) {
                            xListLayout.setPullLoadEnable(false);
                            return;
                        }
                        // Only refresh responses are cached, and their URL has offset 0, so the
                        // key matches the lookup made above on the next refresh.
                        if (isRefresh) {
                            Util.save(fdb, DBListBean.class, response, url);
                        }
                        postList = HotShotJsonUtil.getModuleListData(response);

                        // An empty page turns off loading more; the "no more data" toast appears
                        // only for load-more, not for a refresh.
                        if (postList == null || postList.size() == 0) {
                            if (!isRefresh) {
                                CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), CustomToast.DEFAULT);
                            }
                            xListLayout.setPullLoadEnable(false);
                        } else {
                            if (isRefresh) {
                                adapter.clearData();
                            }
                            adapter.appendData(postList);
                            // A full page of 20 keeps paging on, while a page of 4 turns it off.
                            xListLayout.setPullLoadEnable(postList.size() > 5 ? true : false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Runs on every path, including the early return and any parse exception,
                        // so the list always leaves its loading state.
                        xListLayout.showData(true);
                    }
                }
            }, new DataRequestUtil.ErrorResponseListener() {

                @Override
                public void errorResponse(String error) {
                    mRequestLayout.setVisibility(View.GONE);
                    xListLayout.showFailure();
                    // The list ends its loading state and shows its failure view if it has nothing
                    // to show; only a lost connection also gives a toast.
                    if (Util.isConnected()) {
                    } else {
                        CustomToast.showToast(mContext, Util.getString(R.string.error_connection), CustomToast.WARM);
                        // The failure layout appears only when the tab has nothing to show;
                        // tapping it retries through setListener.
                        if (adapter != null && adapter.getCount() == 0) {
                            Util.setVisibility(mLoadingFailureLayout, View.VISIBLE);
                        }
                    }

                }
            });
        }
    }

    @Override
    public void left2Right() {

    }

    /**
     * Does nothing for an index past the last button; the chosen tab gets the checked colour and
     * every other tab the unchecked colour.
     */
    private void setTagTextColor(int position) {
        if (childs == null || childs.size() <= position) {
            return;
        }
        for (int i = 0; i < childs.size(); i++) {
            if (i == position) {
                childs.get(i).setTextColor(titleCheckedColor);
            } else {
                childs.get(i).setTextColor(titleUnCheckedColor);
            }
        }

    }

    /**
     * Sets currentPage before the delayed load so onLoadMore picks the matching adapter; every tab
     * switch reloads that tab from offset 0.
     */
    private void scrollLine(int index) {
        setTagTextColor(index);
        currentPage = index;
        View view = childs.get(index);

        View oldView = childs.get(oldIndex);
        Animation showAction = new TranslateAnimation(oldView.getLeft(), view.getLeft(), 0, 0);
        oldIndex = index;// 记录上一次的位置
        showAction.setFillAfter(true);
        showAction.setFillEnabled(true);
        showAction.setDuration(500);

        // cur_waterLayout is read when the runnable runs, 300 ms later, not when it is posted.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoadMore(cur_waterLayout, true);
            }
        }, 300);

    }

    /**
     * The mine and create buttons follow the same pattern: with no token, a toast is shown, the
     * login screen opens 500 ms later, and after a successful login the same navigation runs as
     * for a user already logged in.
     */
    private void setListener() {
        hotshot_mine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, "请先登录", CustomToast.WARM);
                    Handler faceHandler = new Handler() {
                        @Override
                        public void handleMessage(final Message msg) {
                            LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                                @Override
                                public void onLoginSuccess(Context mContext) {
                                    // Opens the user's own post list.
                                    Go2Util.goTo(mContext, Go2Util.join(sign, "HotShotMine", null), "", "", null);
                                }
                            });
                        }
                    };
                    faceHandler.sendEmptyMessageDelayed(0, 500);
                    return;
                } else {
                    Go2Util.goTo(mContext, Go2Util.join(sign, "HotShotMine", null), "", "", null);
                }

            }
        });
        hotshot_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, "请先登录", CustomToast.WARM);
                    Handler faceHandler = new Handler() {
                        @Override
                        public void handleMessage(final Message msg) {
                            LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                                @Override
                                public void onLoginSuccess(Context mContext) {
                                    // Same camera call as the logged-in branch below, passing
                                    // video_max_time as the recording limit.
                                    Go2Util.goCamera(mContext, sign, 10, video_max_time, 60, true, true, false, 0, true, "ModHotShotStyle1Edit", false, true);
                                }
                            });
                        }
                    };
                    faceHandler.sendEmptyMessageDelayed(0, 500);
                    return;
                } else {

                    Go2Util.goCamera(mContext, sign, 10, video_max_time, 60, true, true, false, 0, true, "ModHotShotStyle1Edit", false, true);
                }
            }
        });
        // Tapping the failure view retries a refresh of the current list.
        if (mLoadingFailureLayout != null) {
            mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    onLoadMore(cur_waterLayout, true);
                }
            });
        }

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId equals the page index because initHeader set each button's id to its
                // position.
                mSlidViewPager.setCurrentItem(checkedId);
            }
        });

        // A tab tap reaches here through setCurrentItem, and a swipe reaches here directly; both
        // paths end in scrollLine.
        mSlidViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Updated before scrollLine so the delayed refresh targets the newly shown page.
                cur_waterLayout = views == null ? null : (WaterFallViewLayout) views.get(position);
                // Keeps the tab row in step with the page after a swipe.
                childs.get(position).setChecked(true);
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
        // Pairs with the register call in getContentView.
        LoginUtil.getInstance(mContext).unregister(this);
    }
}
