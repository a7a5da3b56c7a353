/*
 * Builds the search landing panel that sits under a search fragment: a recent-history list, a
 * two-column hot-search grid and an optional "about" web view. Every getContentView call runs
 * initData, which recreates both adapters, reloads history from the local database on a background
 * task, shows cached hot searches before fetching fresh ones, and requests the about content.
 * History starts collapsed to three items with a footer row. The first footer click expands the
 * list by clearing isFirst, and any later click deletes all stored history. Because the list and
 * the grid do not scroll, their heights are set explicitly from their item counts.
 */
package com.zenbefen.android.factory.fragment;

import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.ModSearchStyle1Fragment;
import com.zenbefen.android.factory.adapter.SearchHistoryAdapter;
import com.zenbefen.android.factory.adapter.SearchHotAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.SearchHistoryBean;
import com.zenbefen.android.factory.bean.SearchHotBean;
import com.zenbefen.android.factory.modsearchstyle1.R;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.ui.views.NoScrollListview;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.utils.SearchParseJson;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchHistoryFragment extends BaseSimpleFragment {

    private TextView search_history_hot_tv;
    private TextView search_history_title;
    private NoScrollListview search_history_list;
    private NoScrollGridView search_history_hot;
    private WebView search_webview;
    private LinearLayout search_history_hot_layout;

    private View mFooterView;

    /**
     * Handed to both adapters; it stays null when the no-argument constructor is used.
     */
    private ModSearchStyle1Fragment mSearchFragment;

    private SearchHistoryAdapter mSearchHistoryAdapter;
    private SearchHotAdapter mSearchHotAdapter;

    private LinearLayout.LayoutParams history_par, hotslist_par;

    /**
     * True while history is shown collapsed; updateFooterView sets it to false and nothing sets it
     * back, so the footer stays in "clear" mode for the life of the fragment.
     */
    private boolean isFirst = true;

    /**
     * Written in doInBackground and read in onPostExecute; refreshHistory may also replace it with
     * a three-item subList view.
     */
    private List<SearchHistoryBean> historyList;
    private ArrayList<SearchHotBean> hotList;
    /**
     * The interleaved copy given to the grid adapter; setHotData clears and refills it on each
     * call.
     */
    private ArrayList<SearchHotBean> sortHotList = new ArrayList<SearchHotBean>();

    public SearchHistoryFragment() {
    }

    public SearchHistoryFragment(ModSearchStyle1Fragment mSearchFragment) {
        this.mSearchFragment = mSearchFragment;
    }

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The layout is inflated and wired once and the action bar is hidden for this panel.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.search_history_layout, null);
            mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
            actionBar.setHide_actionBar(true);
            actionBar.setVisibility(View.GONE);
            initView();
        }
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        // Unlike initView, initData runs on every call, so the adapters are recreated and all
        // three loads repeat whenever the view is requested.
        initData();
        return mContentView;
    }

    private void initView() {
        search_history_list = (NoScrollListview) mContentView.findViewById(R.id.search_history_list);
        search_history_hot = (NoScrollGridView) mContentView.findViewById(R.id.search_history_hot);
        search_history_hot_layout = (LinearLayout) mContentView.findViewById(R.id.search_history_hot_layout);
        search_history_hot_tv = (TextView) mContentView.findViewById(R.id.search_history_hot_tv);
        search_webview = (WebView) mContentView.findViewById(R.id.search_webview);

        mFooterView = LayoutInflater.from(mContext).inflate(R.layout.search_history_list_footer, null);
        search_history_title = (TextView) mFooterView.findViewById(R.id.search_history_list_item_title);
        // The footer is Util.toDip(40) tall, the same per-row unit refreshHistory uses when it
        // sizes the list.
        mFooterView.setLayoutParams(new AbsListView.LayoutParams(Variable.WIDTH, Util.toDip(40)));
        search_history_list.addFooterView(mFooterView);
        mFooterView.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
            @Override
            public void onClick(View v) {
                // The first click only expands the list; any later click deletes every
                // SearchHistoryBean row, since the where clause is null. Either way refreshHistory
                // reloads the list from the database.
                if (isFirst) {
                    updateFooterView();
                } else {
                    //删除数据库内的数据
                    fdb.deleteByWhere(SearchHistoryBean.class, null);
                }
                refreshHistory();
            }
        });
    }

    /**
     * Turns the footer into the "empty history" action by changing its text, dropping its icon and
     * recoloring it.
     */
    private void updateFooterView() {
        isFirst = false;
        search_history_title.setText(R.string.search_empty_history);
        search_history_title.setCompoundDrawables(null, null, null, null);
        search_history_title.setTextColor(0xfff44336);
    }

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private void initData() {
        mSearchHistoryAdapter = new SearchHistoryAdapter(mContext, mSearchFragment);
        search_history_list.setAdapter(mSearchHistoryAdapter);
        // The layout params are kept so refreshHistory and setHotData can change the height later;
        // the casts require LinearLayout parents.
        history_par = (LinearLayout.LayoutParams) search_history_list.getLayoutParams();

        mSearchHotAdapter = new SearchHotAdapter(mContext, mSearchFragment);
        search_history_hot.setAdapter(mSearchHotAdapter);
        hotslist_par = (LinearLayout.LayoutParams) search_history_hot.getLayoutParams();

        refreshHistory();
        getHotDataFromNet();

        setAbout();
    }

    private void getHotDataFromNet() {
        String url = ConfigureUtils.getUrl(api_data, "textsearch");

        // Cached hot searches are keyed by the bare URL, the same key Util.save uses on success,
        // and they are shown before the request goes out.
        DBListBean listBean = (DBListBean) Util.find(fdb, DBListBean.class, url);

        if (listBean != null) {
            Util.setVisibility(search_history_hot_layout, View.VISIBLE);
            hotList = SearchParseJson.getHotList(listBean.getData());

            setHotData();
        }

        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        // A response that fails validation, or one that parses to an empty list,
                        // hides the section even if cached data was shown.
                        if (!ValidateHelper.isHogeValidData(mContext, response, false)) {
                            Util.setVisibility(search_history_hot_layout, View.GONE);
                        } else {
                            hotList = SearchParseJson.getHotList(response);
                            if (hotList != null && hotList.size() > 0) {
                                Util.setVisibility(search_history_hot_layout, View.VISIBLE);
                                Util.save(fdb, DBListBean.class, response, url);

                                setHotData();
                            } else {
                                Util.setVisibility(search_history_hot_layout, View.GONE);
                            }
                        }
                    }
                }, new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        // On error the section stays visible as long as some hot list, cached or
                        // earlier, is loaded.
                        if (hotList == null || hotList.size() == 0) {
                            Util.setVisibility(search_history_hot_layout, View.GONE);
                        }
                    }
                }
        );
    }

    private void setAbout() {
        // When offline only a toast appears and no request is made; when online the error listener
        // is null, so a failed request just leaves the web view hidden.
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, CustomToast.FAILURE);
        } else {
            String url = ConfigureUtils.getUrl(api_data, "aboutsearch");

            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                        @Override
                        public void successResponse(String response) {
                            String content = "";
                            try {
                                // The content comes from the first object of a top-level JSON
                                // array; a parse error leaves content empty and the web view stays
                                // hidden.
                                JSONObject mJsonObj = new JSONArray(response).getJSONObject(0);
                                content = JsonUtil.parseJsonBykey(mJsonObj, "content");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (!TextUtils.isEmpty(content)) {
                                Util.setWebViewData(search_webview, content);
                                Util.setVisibility(search_webview, View.VISIBLE);
                            }
                        }
                    }, null
            );
        }
    }

    private void setHotData() {
        // row is the item count divided by two, rounded up; for example, 5 items give row = 3, so
        // items 1–3 go to the first half and items 4–5 to the second.
        int row = (hotList.size() % 2 == 0) ? hotList.size() / 2 : (hotList.size() / 2 + 1);
        List<SearchHotBean> hotListsplit01 = new ArrayList<SearchHotBean>();
        List<SearchHotBean> hotListsplit02 = new ArrayList<SearchHotBean>();

        for (int i = 0, count = hotList.size(); i < count; i++) {
            SearchHotBean hotBean = hotList.get(i);
            // Each bean gets its 1-based rank in the original order.
            hotBean.setIndex(i + 1);
            if (i < row) {
                hotListsplit01.add(hotBean);
            } else {
                hotListsplit02.add(hotBean);
            }
        }
        sortHotList.clear();
        // Alternates first-half and second-half items. With 5 items the order is 1,4,2,5,3, so a
        // two-column grid shows ranks 1–3 down the left column and 4–5 down the right.
        for (int i = 0; i < row; i++) {
            SearchHotBean leftBean = hotListsplit01.get(i);
            sortHotList.add(leftBean);
            if (i < hotListsplit02.size()) {
                SearchHotBean rightBean = hotListsplit02.get(i);
                sortHotList.add(rightBean);
            }
        }

        mSearchHotAdapter.clearData();
        mSearchHotAdapter.appendData(sortHotList);
        // The grid has no scrolling of its own, so its height is Util.toDip(36) per row; 5 items
        // give 3 rows.
        hotslist_par.height = Util.toDip(36) * row;
        search_history_hot.setLayoutParams(hotslist_par);
    }

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    public void refreshHistory() {
        // The database read runs in doInBackground, and onPostExecute updates the adapter and
        // height on the main thread.
        new AsyncTask<String, String, String>() {

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                mSearchHistoryAdapter.clearList();
                int size;
                if (historyList != null && historyList.size() > 0) {
                    // While collapsed, a list longer than three is cut to its first three items.
                    // Otherwise the footer switches to "clear" mode, so a history of three or
                    // fewer entries offers deletion right away.
                    if (historyList.size() > 3 && isFirst) {
                        historyList = historyList.subList(0, 3);
                    } else {
                        updateFooterView();
                    }
                    mSearchHistoryAdapter.appendData(historyList);


                    // The +1 counts the footer row: for example, 5 stored entries while collapsed
                    // show 3 items, giving a height of 4 × Util.toDip(40).
                    size = historyList.size() + 1;
                    Util.setVisibility(search_history_list, View.VISIBLE);
                } else {
                    // With no history the height becomes 0 and the list, which contains the
                    // footer, is hidden.
                    size = historyList == null ? 0 : historyList.size();
                    Util.setVisibility(search_history_list, View.GONE);
                }
                history_par.height = Util.toDip(40) * size;
                search_history_list.setLayoutParams(history_par);
            }

            @Override
            protected String doInBackground(String... params) {
                try {
                    // Rows are read ordered by "id". A failure is silently ignored and leaves
                    // historyList at its previous value.
                    historyList = fdb.findAll(SearchHistoryBean.class, "id");
                } catch (Exception e) {
                }
                return null;
            }
        }.execute();
    }
}
