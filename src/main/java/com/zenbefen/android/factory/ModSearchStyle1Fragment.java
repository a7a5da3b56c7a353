/*
 * Runs the search screen. The search button and the keyboard's search key both hand the box's text
 * to goSearchList. goSearchList trims the text, stores it in the local history table, hides the
 * history container, and asks the server for results that fill the shared adapter. The result
 * list, the empty notice and the history container share one area, and their visibility records
 * which of them is current. goBack reads that visibility to go from the results back to the
 * history before it leaves the screen.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.SearchResultAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.SearchHistoryBean;
import com.zenbefen.android.factory.bean.SearchResultBean;
import com.zenbefen.android.factory.fragment.SearchHistoryFragment;
import com.zenbefen.android.factory.modsearchstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.utils.SearchParseJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The search module's main screen: a search box; below it the hot words and the words searched
 * before (SearchHistoryFragment) until a search is made, then the results of the words typed
 * (API "search_content", parameter key). An empty search is refused.
 */
public class ModSearchStyle1Fragment extends BaseSimpleFragment {

    private EditText search_edit;
    private View search_history_container;
    private ListView search_result_list;
    private TextView search_result_empty;
    private SearchResultAdapter mResultAdapter;
    private SearchHistoryFragment mHistoryFragment;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = inflater.inflate(R.layout.search_main_layout, null);
        search_edit = (EditText) mContentView.findViewById(R.id.search_edit);
        search_history_container = mContentView.findViewById(R.id.search_history_container);
        search_result_list = (ListView) mContentView.findViewById(R.id.search_result_list);
        search_result_empty = (TextView) mContentView.findViewById(R.id.search_result_empty);
        // One adapter serves every search: each search clears it and then appends the new answer,
        // so it is made once along with the view.
        mResultAdapter = new SearchResultAdapter(mContext, sign, module_data);
        search_result_list.setAdapter(mResultAdapter);
        mContentView.findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button and the keyboard's search key take the same path, so both apply the
                // same trimming and the same empty check.
                goSearchList(search_edit.getText().toString());
            }
        });
        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. Returning false for other actions leaves
                // them to the default handling of the box.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    goSearchList(search_edit.getText().toString());
                    return true;
                }
                return false;
            }
        });
        return mContentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The history fragment is created and added only the first time a view is made for this
        // instance. Later calls keep the one already made, so no second copy is added.
        if (mHistoryFragment == null) {
            mHistoryFragment = new SearchHistoryFragment(this);
            Bundle args = new Bundle();
            // The history fragment gets the module sign through its arguments.
            args.putString("sign", sign);
            mHistoryFragment.setArguments(args);
            getChildFragmentManager().beginTransaction().replace(R.id.search_history_container, mHistoryFragment).commit();
        }
    }

    /** Searches the words: kept in the history (once), then their results replace the history. */
    public void goSearchList(String words) {
        // Null counts as empty, and the spaces around the words are dropped. For example " news "
        // is searched as "news", and "   " is refused with the tip.
        final String key = words == null ? "" : words.trim();
        if (TextUtils.isEmpty(key)) {
            showToast(getString(R.string.search_input_tip));
            return;
        }
        saveHistory(key);
        // When the words came from somewhere other than the box, or lost spaces in trimming, the
        // box is rewritten to show the key that was searched.
        if (!key.equals(search_edit.getText().toString())) {
            search_edit.setText(key);
        }
        // The results take the history's place. The empty notice stays hidden until the answer
        // tells whether anything was found.
        search_history_container.setVisibility(View.GONE);
        search_result_list.setVisibility(View.VISIBLE);
        search_result_empty.setVisibility(View.GONE);
        mResultAdapter.setKeyWord(key);
        // Earlier results are removed before the request, so a slow answer only ever adds to this
        // key's list.
        mResultAdapter.clearData();
        Map<String, String> params = new HashMap<String, String>();
        params.put("key", key);
        mDataRequestUtil.request(ConfigureUtils.getUrl(api_data, "search_content", params), new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                ArrayList<SearchResultBean> list = SearchParseJson.getResultList(response);
                mResultAdapter.appendData(list);
                // The empty notice shows only when the parsed list has no rows.
                search_result_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On failure the list stays cleared, and the empty notice is shown in its place.
                search_result_empty.setVisibility(View.VISIBLE);
            }
        });
    }

    /** The words go to the end of the history; an earlier row of the same words is removed. */
    private void saveHistory(String key) {
        // Every stored row is checked, so each duplicate of the key is deleted. For example, rows
        // a, b, a with key a leave b plus one newly saved a.
        List<SearchHistoryBean> old = fdb.findAll(SearchHistoryBean.class);
        for (SearchHistoryBean bean : old) {
            if (key.equals(bean.getTitle())) {
                fdb.delete(bean);
            }
        }
        SearchHistoryBean bean = new SearchHistoryBean();
        bean.setTitle(key);
        fdb.save(bean);
    }

    /** Back from the results shows the hot words and the history again, with the new words. */
    @Override
    public void goBack() {
        // The null check covers a back press that comes before the view exists. While results
        // show, back returns to the history rather than leaving the screen.
        if (search_result_list != null && search_result_list.getVisibility() == View.VISIBLE) {
            search_result_list.setVisibility(View.GONE);
            search_result_empty.setVisibility(View.GONE);
            search_history_container.setVisibility(View.VISIBLE);
            // The refresh lets the history show the words that were just saved.
            mHistoryFragment.refreshHistory();
            return;
        }
        // With no results showing, back takes its usual course.
        super.goBack();
    }
}
