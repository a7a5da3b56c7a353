/*
 * Shows hot-line departments as a list sorted by the first pinyin letter of each title, with a
 * letter side bar that jumps to a section. onStart triggers a first refresh through onLoadMore,
 * which shows any cached copy of the first page at once and then requests the page from the
 * network. Each response goes through setData2View, which merges it into allDataList, builds
 * SortModel rows, collects the first letters for the side bar and hands the sorted rows to the
 * adapter. The title comes from the constructor bundle and survives recreation through the saved
 * instance state.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.HotLineDepartmentSortAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.HotLineDepartmentBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.util.CharacterParser;
import com.zenbefen.android.factory.sort.PinyinComparator;
import com.zenbefen.android.factory.sort.SideBar;
import com.zenbefen.android.factory.sort.SortModel;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.HotLineJsonParse;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 
 * 热线服务-部门页面
 * 
 */
public class HotLineDepartmentFragment extends BaseSimpleFragment implements DataLoadListener {

    private View mContentView;
    /**
     * Becomes true once a network response has been handled, so later onStart calls do not reload;
     * after a failed request it stays false and the next onStart tries again.
     */
    private boolean dataIsInView = false;
    private String title;

    private ListViewLayout listViewLayout;
    private HotLineDepartmentSortAdapter dataListAdapter;

    /**
     * Every department received so far; a refresh clears it, while a load-more appends to it
     * before the whole list is sorted again.
     */
    private ArrayList<HotLineDepartmentBean> allDataList = new ArrayList<HotLineDepartmentBean>();

    private SideBar sideBar;
    private TextView dialog;

    /** 中文转换成拼音的类  */
    private CharacterParser characterParser;
    /**
     * Side-bar letters as SortModel rows, rebuilt on every setData2View call.
     */
    private List<SortModel> list;
    /** 根据拼音来排列ListView中的数据  */
    private PinyinComparator pinyinComparator;
    /**
     * Distinct index letters in first-seen order, filled by filledData and read by getSortAZ.
     */
    private List<String> sort_list;
    private ArrayList<SortModel> sourceDateList;
    /**
     * Sorted letters shown by the side bar; it keeps its previous array when a page yields no
     * letters.
     */
    private String[] sts;

    public HotLineDepartmentFragment() {
    }

    /**
     * Called when the tab host creates this page; the no-argument constructor is the one used on
     * recreation, which is why onCreate reads the title back from the saved state.
     */
    public HotLineDepartmentFragment(Bundle bundle) {
        if (bundle != null) {
            title = bundle.getString("moduleTitle");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey("moduleTitle")) {
            title = savedInstanceState.getString("moduleTitle");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("moduleTitle", title);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.hotline_department_list, null);
            // Runs only when the root view is first inflated, so the ListViewLayout and adapter
            // inserted at index 0 are kept with the root view.
            initView();
        }
        // The view is cached across calls, so it is removed from any previous parent before it is
        // returned; otherwise attaching it again would fail because a view can have only one
        // parent.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }

        return mContentView;
    }

    private void setListener() {

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // The adapter returns -1 when no row starts with the touched letter, and the list
                // is then left where it is.
                int position = dataListAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    listViewLayout.setSelection(position);
                }
            }
        });
    }

    private void initView() {
        initBaseViews(mContentView);
        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator();

        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        Util.setVisibility(mContentView.findViewById(R.id.space), View.GONE);
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.GONE);
        listViewLayout = new ListViewLayout(mContext, null, Util.toDip(0), Util.toDip(0), true, module_data);
        listViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        listViewLayout.setListLoadCall(this);
        dataListAdapter = new HotLineDepartmentSortAdapter(mContext, sign);
        listViewLayout.setAdapter(dataListAdapter);
        listViewLayout.setEmptyText("无相关数据");
        listViewLayout.setEmptyTextColor("#999999");
        listViewLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
        // Paging starts off; the success handler turns it on only when a page is full.
        listViewLayout.getListView().setPullLoadEnable(false);
        ((ViewGroup) mContentView).addView(listViewLayout, 0);

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.removeAllLeftView();
        actionBar.setTitle(title);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!dataIsInView) {
            // The first load runs 100 ms after onStart instead of inside it.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    onLoadMore(listViewLayout, true);
                }
            }, 100);

        }
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        final DataListAdapter adapter = xListLayout.getAdapter();
        if (adapter == null)
            return;

        // Without a connection only a warning is shown; the request below is still issued.
        if (!Util.isConnected()) {
            CustomToast.showToast(mContext, R.string.error_connection, CustomToast.WARM);
        }
        // A refresh asks from the start, while a load-more continues after the rows already shown,
        // e.g. with 20 rows the URL ends in "&offset=20&count=20".
        int offset = isRefresh ? 0 : adapter.getCount();
        final String url = ConfigureUtils.getUrl(api_data, "ghl_forum_index") + "&offset=" + offset + "&count=" + 20;

        // On a first refresh with nothing shown yet, the cached response stored under the same URL
        // is displayed right away, before the network answers.
        if (isRefresh && xListLayout.getAdapter().isEmpty()) {
            DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if (bean != null) {
                ArrayList<HotLineDepartmentBean> data = HotLineJsonParse.getBBSBeanList(bean.getData());
                if (data != null && data.size() != 0) {
                    adapter.clearData();
                    xListLayout.showRefreshProgress((int) (60 * Variable.DESITY));
                    xListLayout.setRefreshTime(bean.getSave_time());
                    setData2View(data, true);
                    xListLayout.showData(false);
                }
            }
        }

        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String data) {
                Util.setVisibility(mLoadingFailureLayout, View.GONE);
                Util.setVisibility(mRequestLayout, View.GONE);
                try {
                    // Invalid data switches paging off; the finally block below still runs after
                    // this return, so the list is shown and the page counts as loaded.
                    if (!ValidateHelper.isValidData(mActivity, data, false)) {
                        if (!isRefresh) {
                            showToast("没有更多数据", CustomToast.DEFAULT);
                        }
                        xListLayout.setPullLoadEnable(false);
                        return;
                    }
                    if (isRefresh) {
                        // Only refresh pages are cached, under the URL with offset 0, which is the
                        // one the cache lookup above uses.
                        Util.save(fdb, DBListBean.class, data, url);
                    }
                    ArrayList<HotLineDepartmentBean> data_list = HotLineJsonParse.getBBSBeanList(data);
                    if (data_list.size() == 0) {
                        if (!isRefresh)
                            showToast("没有更多数据", CustomToast.DEFAULT);
                        else
                            adapter.clearData();
                    } else {
                        if (isRefresh) {
                            adapter.clearData();
                            xListLayout.updateRefreshTime();
                        }
                        xListLayout.setRefreshTime("" + System.currentTimeMillis());
                        setData2View(data_list, isRefresh);
                    }
                    // A full page of 20 allows another load-more, while 13 rows mean the end was
                    // reached and paging is switched off.
                    xListLayout.setPullLoadEnable(data_list.size() >= 20 ? true : false);

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    dataIsInView = true;
                    xListLayout.showData(true);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String err) {
                xListLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, err);
            }
        });
    }

    /**
     * The side-bar list and letter set are rebuilt from scratch here; only allDataList carries
     * data over between pages.
     */
    private void setData2View(ArrayList<HotLineDepartmentBean> data, boolean isClearData) {
        list = new ArrayList<SortModel>();
        sort_list = new ArrayList<String>();
        if (isClearData) {
            allDataList.clear();
        }
        allDataList.addAll(data);
        // filledData must run before getSortAZ, since it is what fills sort_list with the letters
        // getSortAZ sorts.
        sourceDateList = filledData(allDataList);
        getSortAZ();
        Collections.sort(sourceDateList, pinyinComparator);
        dataListAdapter.updateListView(sourceDateList);
    }

    private void getSortAZ() {
        // Each letter becomes a SortModel whose name and sort letter are the letter itself, so the
        // same pinyin comparator used for the rows orders the index.
        for (int i = 0; i < sort_list.size(); i++) {
            String name = sort_list.get(i);
            SortModel sortModel = new SortModel();
            sortModel.setName(name);
            sortModel.setSortLetters(name);
            list.add(sortModel);
        }
        // 根据a-z排序索引字母
        Collections.sort(list, pinyinComparator);

        if (list.size() > 0) {
            sts = new String[list.size()];
        }
        for (int i = 0; i < list.size(); i++) {
            sts[i] = list.get(i).getName();
        }
        // The side bar is only looked up once data has arrived, so it stays null until then and
        // updateSideBar checks for that; its listener is set again on every page.
        sideBar = (SideBar) mContentView.findViewById(R.id.sidrbar);
        dialog = (TextView) mContentView.findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        updateSideBar();
        setListener();
    }

    private void updateSideBar() {
        if (sideBar != null) {
            if (sts != null && sts.length > 0) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) sideBar.getLayoutParams();
                // Centres the letter column vertically, e.g. with Variable.HEIGHT 1920,
                // dip2px(100) = 300, dip2px(20) = 60 and 5 letters, the top margin is (1920 - 300
                // - 6 * 60) / 2 = 630.
                lp.setMargins(0, (Variable.HEIGHT - Util.dip2px(100) - (sts.length + 1) * Util.dip2px(20)) / 2, 0, 0);
                sideBar.setLayoutParams(lp);
                sideBar.updateData(sts);
                sideBar.setVisibility(View.VISIBLE);
            } else {
                sideBar.setVisibility(View.GONE);
            }

        }

    }

    /**
     * 为ListView填充数据
     */
    private ArrayList<SortModel> filledData(ArrayList<HotLineDepartmentBean> date) {
        ArrayList<SortModel> mSortList = new ArrayList<SortModel>();

        // For each bean, the title is turned into pinyin and its first character decides the
        // group, e.g. pinyin "beijing" gives "B", while a title whose pinyin starts with "1" falls
        // under "#".
        for (int i = 0; i < date.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setBbsBean(date.get(i));
            sortModel.setName(date.get(i).getTitle());
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(date.get(i).getTitle());
            // Takes the first pinyin character; an empty title gives an empty string and is
            // grouped under "#".
            String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";

            String letter = "#";
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                letter = sortString.toUpperCase();
            }
            sortModel.setSortLetters(letter);
            // Keeps sort_list free of duplicates, so ten titles starting with "B" add one "B" to
            // the side bar.
            if (!sort_list.contains(letter)) {
                sort_list.add(letter);
            }
            mSortList.add(sortModel);
        }
        return mSortList;

    }

}
