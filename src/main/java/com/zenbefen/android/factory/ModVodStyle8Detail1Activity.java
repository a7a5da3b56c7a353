/*
 * Shows one video column. At the top, a header holds the picture, grade, stars and brief from a
 * column request, and below it a recycler list of items loads page by page by offset. onCreate
 * builds the layout and picks a two-column grid or a single list from the vod_detail_type
 * attribute. It then reads id and name from the bundle, requests the header, and registers a
 * receiver for the package's media state broadcast. onStart starts a refresh until data has been
 * shown once, and RecyclerViewLayout then calls onLoadMore, which may show a cached first page,
 * requests the page, and switches pull-to-load on or off. onResume and the receiver both redraw
 * the list one second later, and onDestroy unregisters the receiver.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.VodNewSingleListAdapter;
import com.zenbefen.android.factory.adapter.VodNewTwoWayListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.bean.VodDetailInfoBean;
import com.zenbefen.android.factory.modvodstyle8.R;
import com.zenbefen.android.factory.parse.VodJsonParse;
import com.zenbefen.android.factory.ui.views.ExpandableTextView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.StarView;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;

public class ModVodStyle8Detail1Activity extends BaseSimpleActivity implements RecyclerDataLoadListener {
    private RecyclerViewLayout listViewLayout;
    private BaseSimpleRecycleAdapter adapter;
    /**
     * Set true in the finally block of every successful response, so later onStart calls skip the
     * refresh; an error response leaves it false, so the next onStart refreshes again.
     */
    private boolean dataIsInView = false;
    /**
     * Used in both the header URL and the list URL, so it must be read from the bundle before
     * either request runs.
     */
    private String column_id = "";
    private String name = "";
    private ImageView vod_newdetail_topview_indeximage, vod_newdetail_topview_expandimage;
    private StarView vod_newdetail_topview_starview;
    private TextView vod_newdetail_topview_grade, home_vod_newdetail_topview_title, home_vod_newdetail_topview_select;
    private ExpandableTextView vod_newdetail_topview_brief;
    private RelativeLayout vod_newdetail_topview_layout;
    private View home_vod_newdetail_topview_mark;
    private AudioStateReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout mContentView = (RelativeLayout) mLayoutInflater.inflate(R.layout.main_layout, null);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", ""));
        initBaseViews(mContentView);
        mRequestLayout.setVisibility(View.GONE);
        listViewLayout = new RecyclerViewLayout(mContext);
        listViewLayout.setPadding(0, Util.toDip(45), 0, Util.toDip(15));
        // This activity is the load callback: refresh and pull-to-load both arrive in onLoadMore.
        listViewLayout.setListLoadCall(this);
        mContentView.findViewById(R.id.space).setVisibility(View.GONE);
        listViewLayout.setHeaderView(getHeaderView());

        // The default is 0, and only the value 2 gives the grid; for example, 0 or 1 gives the
        // single list.
        int type = ConfigureUtils.getMultiNum(module_data,"attrs/vod_detail_type",0);
        if(type == 2){
            adapter =  new VodNewTwoWayListAdapter(mContext, this.module_data);
            ((VodNewTwoWayListAdapter) adapter).setClassName("ModVodStyle8Detail1");
            // Two spans, so items are laid out two per row.
            listViewLayout.setLayoutManager(new GridLayoutManager(mContext,2));
        }else{
            adapter =  new VodNewSingleListAdapter(mContext, this.module_data);
            ((VodNewSingleListAdapter) adapter).setClassName("ModVodStyle8Detail1");
        }

        listViewLayout.setAdapter(adapter);
        listViewLayout.setEmpty_tip(Util.getString(R.string.no_data));
        // Pull-to-load starts off; the first response turns it on only if a full page arrived.
        listViewLayout.setPullLoadEnable(false);
        // Index 0 puts the list below the content view's other children, so those draw on top of
        // it.
        mContentView.addView(listViewLayout, 0);
        setContentView(mContentView, false);

        // getString gives null when the key is absent, and the URLs would then carry the text
        // null.
        column_id = bundle.getString("id");
        name = bundle.getString("name");
        actionBar.setTitle(name);
        // Runs after column_id is set, since the request URL is built from it.
        getTitleName();
        receiver = new AudioStateReceiver();
        // The action is the package name followed by ".media.state", so only broadcasts with that
        // exact action reach the receiver.
        IntentFilter filter = new IntentFilter(mContext.getPackageName() + ".media.state");
        mContext.registerReceiver(receiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            // Redraws the list one second after resume, with the same delay the receiver uses.
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            }, 1000);
        }

    }

    @SuppressLint("InflateParams")
    private View getHeaderView() {
        View headView = LayoutInflater.from(mContext).inflate(R.layout.vod_style8_detail_typetwo_list_topview, null);

        vod_newdetail_topview_indeximage = (ImageView) headView.findViewById(R.id.vod_newdetail_topview_indeximage);
        vod_newdetail_topview_starview = (StarView) headView.findViewById(R.id.vod_newdetail_topview_starview);
        vod_newdetail_topview_grade = (TextView) headView.findViewById(R.id.vod_newdetail_topview_grade);
        vod_newdetail_topview_brief = (ExpandableTextView) headView.findViewById(R.id.vod_newdetail_topview_brief);
        vod_newdetail_topview_expandimage = (ImageView) headView.findViewById(R.id.vod_newdetail_topview_expandimage);
        vod_newdetail_topview_layout = (RelativeLayout) headView.findViewById(R.id.vod_newdetail_topview_layout);

        home_vod_newdetail_topview_mark = headView.findViewById(R.id.home_vod_newdetail_topview_mark);
        home_vod_newdetail_topview_title = (TextView) headView.findViewById(R.id.home_vod_newdetail_topview_title);
        home_vod_newdetail_topview_select = (TextView) headView.findViewById(R.id.home_vod_newdetail_topview_select);

        // Falls back to "#ef4850" when the module sets no button_backgroundcolor.
        home_vod_newdetail_topview_mark.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor",
                "#ef4850"));

        vod_newdetail_topview_starview.setStarSzie(10, 4);

        return headView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only before the first data display; for example, coming back from another screen after
        // the list has loaded does not reload it.
        if (!dataIsInView) {
            showProgressView(false, listViewLayout);
            listViewLayout.startRefresh();
        }
    }

    private void getTitleName() {
        // The column endpoint from api_data plus the id, for example "...&id=" followed by the
        // column id.
        String url = ConfigureUtils.getUrl(api_data, "column") + "&id=" + column_id;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String result) {
                if (ValidateHelper.isHogeValidData(mContext, result)) {
                    VodDetailInfoBean bean = VodJsonParse.getVodDetailInfo(result);
                    // Float.valueOf can throw on a grade that is no number. The catch then
                    // leaves the header without a grade or stars, and the rest still runs.
                    try {
                        // The label shows the grade rounded to one place, while the star count
                        // uses Math.round; for example, a grade of 3.6 gives 4 stars.
                        vod_newdetail_topview_grade.setText(ConvertUtils.round(Float.valueOf(bean.getGrade()), 1) + "");
                        vod_newdetail_topview_starview.setStarNum(Math.round(Float.valueOf(bean.getGrade())));
                    } catch (Exception e) {

                    }
                    // Replaces the bundle name shown in onCreate with the name from the response.
                    actionBar.setTitle(bean.getName());// 设置标题
                    // The brief is prefixed with the vod_introduce string.
                    vod_newdetail_topview_brief.setText(getString(R.string.vod_introduce) + bean.getBrief());
                    // Loads the index picture at 104 by 78 dip.
                    ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), vod_newdetail_topview_indeximage, Util.toDip(104), Util.toDip(78));
                }

            }
        }, null);
    }

    @Override
    public void onLoadMore(final RecyclerListener recyclerLayout, final boolean isRefresh) {
        // The layout's own adapter, which hides the field of the same name inside this method.
        final BaseSimpleRecycleAdapter adapter = recyclerLayout.getAdapter();
        if (adapter != null) {
            // A refresh starts at offset 0, while loading more continues after the loaded items;
            // with 20 items shown, the next request uses offset=20.
            int offset = 0;
            if (!isRefresh) {
                offset = adapter.getAdapterItemCount();
            }
            final String url = ConfigureUtils.getUrl(api_data, "vod") + "&count=" + Variable.DEFAULT_COUNT + "&column_id="
                    + column_id + "&offset=" + offset;
            // Only for a refresh of an empty list: a page stored under this exact URL is shown at
            // once, and the network request below still runs and replaces it.
            if (isRefresh && recyclerLayout.getAdapter().isEmpty()) {
                DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
                if (bean != null) {
                    ArrayList<VodBean> list = VodJsonParse.getVodDetailList(bean.getData());
                    adapter.clearData();
                    adapter.appendData(list);
                    recyclerLayout.showData(false);
                }
            }
            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String result) {
                    try {
                        if (ValidateHelper.isValidData(mActivity, result)) {
                            showContentView(false, listViewLayout);

                            if (isRefresh) {
                                // Only refresh pages are stored, keyed by the offset-0 URL that
                                // the lookup above uses.
                                Util.save(fdb, DBListBean.class, result, url);
                            }
                            ArrayList<VodBean> arrayList = VodJsonParse.getVodDetailList(result);
                            Log.d("app_factory", "size = " + arrayList.size());
                            // An empty reply keeps the current items; the no-more-data toast shows
                            // only when loading more, not on a refresh.
                            if (arrayList.size() == 0) {
                                if (!isRefresh) {
                                    CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), CustomToast.DEFAULT);
                                }
                            } else {
                                if (isRefresh) {
                                    adapter.clearData();
                                }
                                adapter.appendData(arrayList);
                            }
                            // With a page size of 20, a reply of 20 items keeps pull-to-load on,
                            // and a reply of 12 turns it off as the last page.
                            recyclerLayout.setPullLoadEnable(arrayList.size() >= Variable.DEFAULT_COUNT ? true : false);
                        } else {
                            showContentView(false, listViewLayout);
                        }
                    } catch (Exception e) {
                    } finally {
                        // Runs even for invalid or unparsable data, so the list is marked shown
                        // and leaves its loading state.
                        dataIsInView = true;
                        recyclerLayout.showData(true);
                    }
                }
            }, new DataRequestUtil.ErrorResponseListener() {

                @Override
                public void errorResponse(String error) {
                    // Shows the failure container; dataIsInView stays false, so onStart will try
                    // again.
                    showLoadingFailureContainer(false, listViewLayout);
                }
            });

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver!=null){
            // Setting the field to null after unregistering means a second pass skips the
            // unregister.
            mContext.unregisterReceiver(receiver);
            receiver = null;
        }
        System.gc();
    }

    // Refreshes the list when the media playback state changes
    private class AudioStateReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the activity's adapter field and redraws after one second, as onResume does.
            if (adapter != null) {
                Util.getHandler(mContext).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                }, 1000);
            }
        }
    }

}
