/*
 * Builds a hot-line screen: a scrolling list whose header holds an image slider and up to three
 * grid shortcuts, followed by a paged list of posts. onStart posts a delayed refresh through
 * onLoadMore, which on refresh also loads the slider (cache read, then network) and the grid
 * modules, then fetches the first page of posts, showing a cached copy first when the list is
 * empty. The slider items, grid items and last parsed page live in fields shared by the network
 * callbacks and click handlers. getContentView must run before onStart, because it creates
 * listViewLayout and the header that every later step writes into.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.HotLineListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.HotLineDataBean;
import com.zenbefen.android.factory.bean.HotLineDepartmentBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modhotlinestyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HotLineJsonParse;
import com.zenbefen.android.factory.util.HotLineUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loading is driven through DataLoadListener, since the list layout calls back into onLoadMore;
 * the fragment is registered with LoginUtil while its view exists and unregistered in onDestroy.
 */
public class ModHotLineStyle1SpotFragment extends BaseSimpleFragment implements
        DataLoadListener, ModuleBackEvent {
    private ListViewLayout listViewLayout;
    /**
     * Stays false until the first list response reaches the finally block of the success callback;
     * onStart checks it, so a failed first load is retried on the next start while a successful
     * one is not repeated.
     */
    private boolean dataIsInView = false;
    private View headerView;// 头部view，包括幻灯片，宫格，
    private LinearLayout title_spot_slide_ll;// 滑动banner
    private LinearLayout title_spot_grid_ll;
    private LinearLayout title_spot_grid_ll_1;
    private LinearLayout title_spot_grid_ll_2;
    private LinearLayout title_spot_grid_ll_3;
    private LinearLayout title_spot_list_ll;
    private CircleImageView grid_1_iv, grid_2_iv, grid_3_iv;
    private TextView grid_1_tv, grid_2_tv, grid_3_tv;
    private DataListAdapter dataListAdapter;
    /**
     * Height-to-width ratio of the slider, replaced by getMultiValue; for a width of 1080 the
     * slider height is (int)(1080 * 0.563) = 608.
     */
    private float cardScale = 0.563f;// 卡片比例
    /**
     * Slider entries, filled from the cached response and then from the network; kept after a
     * failed request so the slider can still be built from them.
     */
    private List<HotLineDepartmentBean> header_items = null;
    /**
     * Grid entries: positions 0, 1 and 2 feed the three grid cells and their click handlers, and
     * any further items are ignored.
     */
    private List<HotLineDepartmentBean> module_items = null;
    /**
     * Holds only the most recently parsed page, replaced on every parse; the adapter keeps the
     * accumulated rows.
     */
    private ArrayList<HotLineDataBean> list = new ArrayList<HotLineDataBean>();
    /**
     * Set only by the Bundle constructor, so a fragment built with the no-argument constructor
     * shows a null action bar title.
     */
    private String lifeModuleTitle;

    public ModHotLineStyle1SpotFragment() {
    }

    /**
     * The bundle must not be null; only its "moduleTitle" string is read.
     */
    public ModHotLineStyle1SpotFragment(Bundle bundle) {
        this.lifeModuleTitle = bundle.getString("moduleTitle");
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The view tree is built once and reused on later calls, so the fields below keep pointing
        // at the same widgets.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.hotline_main_layout, null);
            // Order matters: getMultiValue needs mContentView, initHeader attaches the header to
            // the listViewLayout that initListView creates, and setListener needs the grid cells
            // found in initHeader.
            getMultiValue();
            initBaseViews(mContentView);
            initListView();
            initHeader();
            setListener();
        }

        // A reused view may still be attached to a previous container; a View can have only one
        // parent, and adding it again while attached would throw IllegalStateException.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        // Runs on every call, not only the first; the matching unregister is in onDestroy.
        LoginUtil.getInstance(mContext).register(this);
        return mContentView;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(lifeModuleTitle);
    }

    /**
     * Each handler reads module_items at click time, so clicks follow whatever getModules loaded
     * last; the size checks make a cell do nothing when fewer modules exist.
     */
    private void setListener() {
        title_spot_grid_ll_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (module_items != null && module_items.size() > 0) {
                    // Navigates by the module id with no extra arguments, passing the item's out
                    // link alongside.
                    Go2Util.goTo(
                            mContext,
                            Go2Util.join(module_items.get(0).getModuleId(), "",
                                    null), module_items.get(0).getOutLink(),
                            "", null);
                }
            }
        });

        title_spot_grid_ll_2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (module_items != null && module_items.size() > 1) {
                    Go2Util.goTo(
                            mContext,
                            Go2Util.join(module_items.get(1).getModuleId(), "",
                                    null), module_items.get(1).getOutLink(),
                            "", null);
                }
            }
        });

        title_spot_grid_ll_3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (module_items != null && module_items.size() > 2) {
                    Go2Util.goTo(
                            mContext,
                            Go2Util.join(module_items.get(2).getModuleId(), "",
                                    null), module_items.get(2).getOutLink(),
                            "", null);
                }
            }
        });
    }

    /**
     * 读取背景颜色和幻灯片比例
     */
    private void getMultiValue() {
        // Background colour comes from the module configuration, falling back to white.
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(
                module_data, "attrs/listBackground", "#ffffff"));
        Util.setVisibility(mContentView.findViewById(R.id.space), View.GONE);
        // Float.valueOf throws NumberFormatException if the configured ratio is not numeric; when
        // it is absent the default string "0.563" is parsed.
        cardScale = Float.valueOf(ConfigureUtils.getMultiValue(module_data,
                "attrs/CompSlider/slider_aspect_ratio", "0.563"));
    }

    /**
     * 初始化列表
     */
    private void initListView() {
        // The base fragment's own loading and failure layouts are hidden; the retry hook in
        // getSlideData uses the failure layout of listViewLayout instead.
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.GONE);
        listViewLayout = new ListViewLayout(mContext, null, Util.toDip(0), Util.toDip(0), true, module_data);
        listViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        // Registers this fragment so the list's refresh and load-more gestures arrive in
        // onLoadMore.
        listViewLayout.setListLoadCall(this);
        dataListAdapter = new HotLineListAdapter(mContext, sign);
        listViewLayout.setAdapter(dataListAdapter);
        listViewLayout.setEmptyText(Util.getString(R.string.no_data));
        // Paging starts disabled and is switched on only after a page with more than five items
        // arrives.
        listViewLayout.getListView().setPullLoadEnable(false);
        ((ViewGroup) mContentView).addView(listViewLayout, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The 100 ms post lets onStart return before loading begins; once data is shown,
        // restarting the fragment does not reload it.
        if (!dataIsInView) {
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Always a refresh, so header data and the first page are requested together.
                    onLoadMore(listViewLayout, true);
                }
            }, 100);
        }
    }


    /**
     * 初始化头部view，包含幻灯片，宫格，列表标题
     */
    private void initHeader() {
        // Inflated without a parent because it is handed to the list as its header.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.hotline_list_title_spot, null);
        title_spot_slide_ll = (LinearLayout) headerView.findViewById(R.id.title_spot_slide_ll);
        title_spot_grid_ll = (LinearLayout) headerView.findViewById(R.id.title_spot_grid_ll);
        title_spot_grid_ll_1 = (LinearLayout) headerView.findViewById(R.id.title_spot_grid_ll_1);
        title_spot_grid_ll_2 = (LinearLayout) headerView.findViewById(R.id.title_spot_grid_ll_2);
        title_spot_grid_ll_3 = (LinearLayout) headerView.findViewById(R.id.title_spot_grid_ll_3);
        title_spot_list_ll = (LinearLayout) headerView.findViewById(R.id.title_spot_list_ll);
        grid_1_iv = (CircleImageView) headerView.findViewById(R.id.grid_1_iv);
        grid_1_tv = (TextView) headerView.findViewById(R.id.grid_1_tv);

        grid_2_iv = (CircleImageView) headerView.findViewById(R.id.grid_2_iv);
        grid_2_tv = (TextView) headerView.findViewById(R.id.grid_2_tv);

        grid_3_iv = (CircleImageView) headerView.findViewById(R.id.grid_3_iv);
        grid_3_tv = (TextView) headerView.findViewById(R.id.grid_3_tv);
        // Attaching the header to the list makes the slider and grid scroll with the rows.
        listViewLayout.setHeaderView(headerView);
    }

    /**
     * Cache-first load: a saved response for the slider URL fills header_items, but the slider
     * itself is built only later, on network success or from these items on network error.
     */
    private void getSlideDataFromDB() {
        String url = ConfigureUtils.getUrl(api_data, "ghl_index_show");
        DBDetailBean bean = (DBDetailBean) Util.find(fdb, DBDetailBean.class, url);
        if (bean != null && !TextUtils.isEmpty(bean.getData())) {
            header_items = HotLineJsonParse.getIndexList(bean.getData());
        }
        // Called unconditionally, so the network request runs whether or not a cached copy
        // existed.
        getSlideData();
    }

    /**
     * 幻灯片图片轮播
     */
    private void creatSlideImage(LinearLayout lay, List<HotLineDepartmentBean> imgs) {
        // A non-empty list rebuilds the slider from scratch; a null or empty list hides the
        // container.
        if (imgs != null && imgs.size() > 0) {
            lay.removeAllViews();

            // Callers pass header_items as imgs, so the count and the titles taken from
            // header_items index the same list.
            int tCount = imgs == null ? 0 : imgs.size();
            List<String> titles = new ArrayList<>(); // 标题
            for (int i = 0; i < tCount; i++) {
                titles.add(header_items.get(i).getTitle());
            }
            // If no slider is returned, nothing is added but the container is still made visible.
            SliderImageViewBase slideImageView = CompUtil.getSliderImage(mContext, module_data);
            if (slideImageView != null) {
                // Width is the full screen width and height is that width times cardScale.
                slideImageView.setAttr(mContext, module_data,
                        (int) (Variable.WIDTH - Variable.DESITY * 0),
                        (int) ((Variable.WIDTH - Variable.DESITY * 0) * cardScale));
                slideImageView.setPageIndicator(0);
                slideImageView.setTitles(titles);
                slideImageView.setHeadItems(header_items);
                // Images are bound per position through the callback, each one through
                // initImageView.
                slideImageView.setImages(tCount, new LoadImageCallback() {
                    @Override
                    public void loadImage(final int pos, SliderImageViewItem slideItem) {
                        initImageView(header_items, pos, slideItem);
                    }
                });
                slideImageView.show(mContext);
                lay.addView(slideImageView);
            }
            Util.setVisibility(title_spot_slide_ll, View.VISIBLE);
        } else {
            Util.setVisibility(title_spot_slide_ll, View.GONE);
        }
    }

    /**
     * Loads the picture for one slide and makes it clickable; the target bean is looked up at
     * click time from the same list.
     */
    private void initImageView(final List<HotLineDepartmentBean> childs_data, final int pos, SliderImageViewItem slideItem) {
        ImageView imageView = slideItem.getImageView();
        ImageData imgurl = childs_data.get(pos).getPicUrl();
        // The requested size matches the slider: full width, height width times cardScale, cast to
        // int.
        HotLineUtil.loadImage(mContext, imgurl, imageView, Variable.WIDTH, (int) ((Variable.WIDTH - 0 * Variable.DESITY) * cardScale), 0);
        imageView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                HotLineDepartmentBean bean = childs_data.get(pos);
                if (bean != null) {
                    // The slide's id and title go to the target module as arguments, unlike the
                    // grid clicks, which pass none.
                    Map<String, String> args = new HashMap<>();
                    args.put("id", bean.getId());
                    args.put("title", bean.getTitle());
                    Go2Util.goTo(
                            mContext,
                            Go2Util.join(bean.getModuleId(), "", args),
                            bean.getOutLink(), "", null);
                }
            }
        });
    }

    /**
     * 获取幻灯片数据
     */
    private void getSlideData() {
        // Empty strings, "[]", a quoted empty string and "null" in any case are treated as no data
        // and leave the slider as it was.
        final String url = ConfigureUtils.getUrl(api_data, "ghl_index_show"); // 接口地址
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!TextUtils.isEmpty(response) && !response.equals("[]")
                        && !response.equals("\"\"")
                        && !response.equalsIgnoreCase("null")
                        && !TextUtils.isEmpty(response)) {
                    // Saved under the request URL, which is the same key getSlideDataFromDB reads
                    // on the next refresh.
                    Util.save(fdb, DBDetailBean.class, response, url); // 保存
                    header_items = HotLineJsonParse.getIndexList(response);
                    creatSlideImage(title_spot_slide_ll, header_items);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError(mActivity, error);
                // With earlier or cached items the slider is still shown; with none, the list's
                // failure layout becomes a retry button.
                if (header_items != null) {
                    creatSlideImage(title_spot_slide_ll, header_items);
                } else {
                    // 点击失败页重试
                    listViewLayout.getmFailureLayout().setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Retry shows the loading layout, hides the failure layout,
                                    // then re-requests the slider and refreshes the list.
                                    Util.setVisibility(listViewLayout
                                            .getmRequestLayout(), View.VISIBLE);
                                    Util
                                            .setVisibility(listViewLayout
                                                    .getmFailureLayout(), View.GONE);
                                    getSlideData();
                                    onLoadMore(listViewLayout, true);
                                }
                            });
                }
            }
        });
    }

    /**
     * 获取宫格Model数据
     */
    private void getModules() {
        // Grid data has no cache; on error only a message is shown and the grid keeps its previous
        // state.
        String url = ConfigureUtils.getUrl(api_data,
                "ghl_index_module");
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!TextUtils.isEmpty(response)
                        && !response.equals("[]")
                        && !response.equals("\"\"")
                        && !response.equalsIgnoreCase("null")
                        && !TextUtils.isEmpty(response)) {
                    module_items = HotLineJsonParse
                            .getIndexModuleData(response);
                    setModules2View();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError(mActivity, error);
            }
        });

    }

    /**
     * 将Model数据加载到View中
     */
    protected void setModules2View() {
        // Fills up to three cells in order, each with a 50dp square image and its title, with a
        // null title shown as empty; every used item must have a non-null picture object, since
        // its URL is read directly.
        if (module_items != null && module_items.size() > 0) {
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, module_items.get(0)
                            .getPicUrl().getUrl(), grid_1_iv, Util.dip2px(50),
                    Util.dip2px(50));
            grid_1_tv
                    .setText(TextUtils.isEmpty(module_items.get(0).getTitle()) ? ""
                            : module_items.get(0).getTitle());
            // Cell 1 is shown whenever any item exists; cells 2 and 3 are hidden when the list is
            // too short.
            Util.setVisibility(title_spot_grid_ll_1, View.VISIBLE);
            if (module_items.size() > 1) {
                ImageLoaderUtil.loadingImgWithOutAnim(mContext, module_items
                                .get(1).getPicUrl().getUrl(), grid_2_iv,
                        Util.dip2px(50), Util.dip2px(50));
                grid_2_tv
                        .setText(TextUtils.isEmpty(module_items.get(1).getTitle()) ? ""
                                : module_items.get(1).getTitle());
                Util.setVisibility(title_spot_grid_ll_2, View.VISIBLE);
            } else {
                Util.setVisibility(title_spot_grid_ll_2, View.GONE);
            }
            if (module_items.size() > 2) {
                ImageLoaderUtil.loadingImgWithOutAnim(mContext, module_items
                                .get(2).getPicUrl().getUrl(), grid_3_iv,
                        Util.dip2px(50), Util.dip2px(50));
                grid_3_tv
                        .setText(TextUtils.isEmpty(module_items.get(2).getTitle()) ? ""
                                : module_items.get(2).getTitle());
                Util.setVisibility(title_spot_grid_ll_3, View.VISIBLE);
            } else {
                Util.setVisibility(title_spot_grid_ll_3, View.GONE);
            }

            Util.setVisibility(title_spot_grid_ll, View.VISIBLE);
        } else {
            // No modules hides the whole grid row, including cell 1.
            Util.setVisibility(title_spot_grid_ll, View.GONE);
        }

    }

    /**
     * 请求分页数据加载数据
     */
    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        // The adapter is the HotLineListAdapter installed in initListView; its row count drives
        // the paging offset.
        final DataListAdapter adapter = (DataListAdapter) xListLayout
                .getAdapter();
        // Only a refresh reloads the slider and grid; load-more touches just the list.
        if (isRefresh) {
            getSlideDataFromDB();
            getModules();
        }
        // Load-more continues after the rows already shown: with 20 rows the URL ends
        // "&offset=20&count=20", while a refresh always asks for offset 0.
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getCount();
        }
        final String url = ConfigureUtils.getUrl(api_data, "ghl_post_index")
                + "&offset=" + offset + "&count=20";
        // Cached rows are shown only for a refresh of an empty list, giving content before the
        // network answers; the cache key is the offset-0 URL, matching what a refresh saves.
        if (isRefresh && adapter.getCount() == 0) {

            DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class,
                    url);
            if (bean != null) {
                try {
                    list = HotLineJsonParse.getModuleListData(bean.getData());
                    adapter.clearData();
                    if (list != null) {
                        adapter.appendData(list);
                        Util.setVisibility(title_spot_list_ll, View.VISIBLE);
                    }
                    // The refresh time shown is the time the cached copy was saved.
                    xListLayout.setRefreshTime(bean.getSave_time());
                    xListLayout.showData(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    try {
                        // An empty-like response keeps the list title visible only if rows already
                        // exist and stops paging; the finally block still runs after the return.
                        if (TextUtils.isEmpty(response) || response.equals("[]") || response.equals("\"\"") || response.equalsIgnoreCase("null")) {
                            if (adapter.getCount() > 0) {
                                Util.setVisibility(title_spot_list_ll,
                                        View.VISIBLE);
                            } else {
                                Util.setVisibility(title_spot_list_ll, View.GONE);
                            }
                            listViewLayout.getListView().setPullLoadEnable(false);
                            return;
                        }
                        // Only refresh responses are saved, keyed by the offset-0 URL that the
                        // cache lookup above uses.
                        if (isRefresh) {// 只保存第一页的数据
                            Util.save(fdb, DBListBean.class, response, url);
                        }
                        list = HotLineJsonParse.getModuleListData(response);
                        if (list != null && list.size() > 0) {
                            // The adapter is cleared only when the new first page has rows, so an
                            // empty refresh keeps the old ones.
                            if (isRefresh) {
                                adapter.clearData();
                                xListLayout.updateRefreshTime();
                                xListLayout
                                        .setRefreshTime(System.currentTimeMillis() + "");
                            }
                            Util.setVisibility(title_spot_list_ll, View.VISIBLE);
                            adapter.appendData(list);
                            // A page of 20 rows enables paging, while a page of 4 disables it,
                            // since a short page is taken as the last.
                            listViewLayout.getListView().setPullLoadEnable(
                                    list.size() > 5);
                        } else {
                            // An empty load-more gets a no-more-data toast; an empty refresh only
                            // updates the title's visibility.
                            if (!isRefresh) {
                                CustomToast
                                        .showToast(mContext, Util
                                                .getString(R.string.no_more_data), 0);
                            } else {
                                if (adapter.getCount() > 0) {
                                    Util.setVisibility(title_spot_list_ll,
                                            View.VISIBLE);
                                } else {
                                    Util.setVisibility(title_spot_list_ll,
                                            View.GONE);
                                }
                            }
                            listViewLayout.getListView().setPullLoadEnable(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parse failure stops paging so the list does not keep asking for pages
                        // it cannot read.
                        listViewLayout.getListView().setPullLoadEnable(false);
                    }
                } finally {
                    // Runs for every success response, including the early return and parse
                    // failures, so the list leaves its loading state and onStart stops
                    // auto-loading.
                    dataIsInView = true;
                    listViewLayout.showData(true);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On network error the failure layout is shown and dataIsInView is left unchanged,
                // so the next onStart tries again.
                xListLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, error);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in getContentView.
        LoginUtil.getInstance(mContext).unregister(this);
    }
}
