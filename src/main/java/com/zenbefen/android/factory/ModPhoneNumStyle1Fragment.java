/*
 * Builds a paged list of phone entries with an optional disclaimer line pinned below it; the
 * adapter rows hold the entries in pairs. initView lays out the views, sets up the
 * RecyclerViewLayout and starts the first load. onLoadMore runs for that first load and again
 * whenever the list asks for more. It requests the phone_know_sort API with an offset and page
 * size, then either appends the parsed entries in pairs or shows the empty, end or failed state.
 * When the id from the fragment arguments is not empty, it is added to the request.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.MobileAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.MobileBean;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.modphonenumstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.MobileJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;

import java.util.ArrayList;
import java.util.List;

public class ModPhoneNumStyle1Fragment extends BaseSimpleFragment implements RecyclerDataLoadListener, ModuleBackEvent {

    private String id;
    protected ViewGroup mContentView;

    private RecyclerViewLayout xRefreshRecycleView;
    private BaseSimpleRecycleAdapter adapter;

    @Override
    protected boolean isBelowActionBar() {
        return true;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        initView();
        return mContentView;
    }

    private void initView() {
        // getArguments must not be null here; a missing id becomes an empty string and is then
        // left out of the request.
        id = getArguments().getString("id", "");
        String info = "";
        if (module_data != null) {
            info = ConfigureUtils.getMultiValue(module_data, "attrs/disclaimer", "");
        }

        mContentView = new RelativeLayout(mContext);
        // This stays 0 without a disclaimer, so the list gets no bottom margin and fills the
        // layout.
        int bottomSpace = 0;
        // configured disclaimer text is pinned to the bottom, the list sits above it
        if (!TextUtils.isEmpty(info)) {
            bottomSpace = Util.toDip(13);
            TextView disclaimer_tv = Util.getNewTextView(mContext);
            disclaimer_tv.setTextSize(10);
            disclaimer_tv.setTextColor(Color.parseColor("#999999"));
            disclaimer_tv.setGravity(Gravity.CENTER);
            disclaimer_tv.setText(info);
            // The disclaimer is three times bottomSpace high, and the list's bottom margin uses
            // the same product, so the two never overlap.
            RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(-1, bottomSpace * 3);
            par.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mContentView.addView(disclaimer_tv, par);
        }

        xRefreshRecycleView = new RecyclerViewLayout(mContext);
        RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(-1, -1);
        par.bottomMargin = bottomSpace * 3;
        // Index 0 puts the list first among the children, so the disclaimer, which was added
        // earlier, is now drawn after it.
        mContentView.addView(xRefreshRecycleView, 0, par);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));

        adapter = new MobileAdapter(mContext, sign, module_data);
        adapter.appendData(new ArrayList<>());
        xRefreshRecycleView.setListLoadCall(this);
        xRefreshRecycleView.setAdapter(adapter);
        // Paging stays off until the first response shows whether a full page came back.
        xRefreshRecycleView.setPullLoadEnable(false);
        xRefreshRecycleView.showLoading();
        // Passing true marks the first load as a refresh, so the offset is 0 and a successful
        // result replaces the data.
        onLoadMore(xRefreshRecycleView, true);
        xRefreshRecycleView.setItemAnimator(new DefaultItemAnimator());
    }


    @Override
    public void goBack() {
        super.goBack();
    }

    @Override
    public void onLoadMore(RecyclerListener recyclerLayout, boolean isRefresh) {
        int offset = 0;
        if (!isRefresh) {
            // The adapter counts pair rows, so the entries loaded are twice that. For example,
            // 20 entries give 10 rows and an offset of 20.
            offset = adapter.getAdapterItemCount() * 2;
        }

        // DEFAULT_COUNT is the page size; the same constant decides below whether more pages may
        // follow.
        String url = ConfigureUtils.getUrl(api_data, "phone_know_sort") + "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT;
        if (!Util.isEmpty(id)) {
            url += "&id=" + id;
        }
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                // Invalid data is shown as a failed load and stops further paging, while the
                // adapter keeps the rows it already had.
                if (!ValidateHelper.isValidData(mActivity, response, false)) {
                    xRefreshRecycleView.showData(false);
                    xRefreshRecycleView.setPullLoadEnable(false);
                    return;
                }

                ArrayList<MobileBean> more_list = MobileJsonUtil.getMobileList(response);
                if (more_list != null && more_list.size() > 0) {
                    if (isRefresh) {
                        // Clearing happens only once new data has arrived, so a failed refresh
                        // leaves the old rows visible.
                        adapter.clearData();
                    }

                    // The page is grouped two entries per adapter row, and the doubled row count
                    // used for the offset relies on this.
                    ArrayList<List<MobileBean>> list = (ArrayList<List<MobileBean>>) Util.splitList(more_list, 2);
                    adapter.appendData(list);
                    // A page with fewer entries than requested means the end was reached; a full
                    // page keeps paging on.
                    xRefreshRecycleView.setPullLoadEnable(more_list.size() >= Variable.DEFAULT_COUNT);
                } else {
                    if (isRefresh) {
                        adapter.clearData();
                        // An empty first page shows the empty view, while an empty later page only
                        // tells the user there is no more data.
                        xRefreshRecycleView.showEmpty();
                    } else {
                        showToast(Util.getString(mContext,R.string.no_more_data));
                    }
                    xRefreshRecycleView.setPullLoadEnable(false);
                }
                // This is reached for every valid response, including the empty cases above.
                xRefreshRecycleView.showData(true);
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                // A network error only shows the failed state and leaves paging as it was.
                xRefreshRecycleView.showData(false);
            }
        });

    }

}
