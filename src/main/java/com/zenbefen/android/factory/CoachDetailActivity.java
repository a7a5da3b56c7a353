/*
 * Shows coach timetable results for the departure station, destination and date in the launching
 * bundle, as a pull-to-refresh list under a header naming the route and date. onCreate builds the
 * list layout, registers this activity as its load listener and installs CoachListAdapter; onStart
 * then schedules loadTab, and the list's loads come back through onLoadMore. onLoadMore builds a
 * paged bus_query URL and, when the list is empty on a refresh, first shows a page cached under
 * that URL. It then requests the page from the network, caches refresh answers and appends the
 * parsed ItemBean rows. The dataIsInView flag is set once a network success callback has finished
 * and stops onStart from loading again on later visits.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.BeanUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.widget.CustomToast;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint("InflateParams")
public class CoachDetailActivity extends BaseSimpleActivity implements DataLoadListener {

    private ListViewLayout listViewLayout;
    private String rst_name;
    private String dst_name;
    private String drive_date;
    private String title;
    private View mTransportHeader;
    private TextView tvStations;
    private TextView tvDate;

    /**
     * Becomes true in the finally block of the network success callback, even when that data is
     * rejected, so onStart schedules loads only until a server answer has been handled, not each
     * time the activity is shown again.
     */
    private boolean dataIsInView = false;
    /**
     * Read straight from the intent extras rather than from bundle, and appended to every query
     * URL as the en parameter.
     */
    private String englishName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The route and date come from the launching bundle; rst_name and dst_name are shown raw
        // in the header and are URL-encoded only when a request URL is built.
        rst_name = bundle.getString("rst_name");
        dst_name = bundle.getString("dst_name");
        drive_date = bundle.getString("drive_date");
        title = bundle.getString("title");

        englishName = getIntent().getStringExtra("en");

        RelativeLayout mContentView = (RelativeLayout) mLayoutInflater.inflate(R.layout.main_layout, null);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "globalBackground",
                "#ffffff"));
        initBaseViews(mContentView);

        // Both status layouts from initBaseViews are hidden because the list layout below shows
        // its own loading, empty and failure states.
        mRequestLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.GONE);

        listViewLayout = new ListViewLayout(mContext, null, Util.toDip(0), Util.toDip(50));
        // Registers this activity as the DataLoadListener, so the list's page loads are served by
        // onLoadMore below.
        listViewLayout.setListLoadCall(this);
        mTransportHeader = mLayoutInflater.inflate(R.layout.transprot_header_layout, null);
        tvStations = (TextView) mTransportHeader.findViewById(R.id.tvStations);
        tvDate = (TextView) mTransportHeader.findViewById(R.id.tvDate);
        tvDate.setText(drive_date);
        tvStations.setText(rst_name + "-" + dst_name);
        // The header sits above the rows and reads, for rst_name A and dst_name B, as A-B with the
        // date beside it.
        listViewLayout.getListView().addHeaderView(mTransportHeader);
        mContentView.findViewById(R.id.space).setVisibility(View.GONE);
        listViewLayout.setAdapter(new CoachListAdapter());
        listViewLayout.setEmptyText("无相关数据");
        // Load-more starts disabled; onLoadMore enables it only after a network page that came
        // back full.
        listViewLayout.getListView().setPullLoadEnable(false);

        mContentView.addView(listViewLayout, 0);
        setContentView(mContentView);

        // An empty or missing title falls back to a fixed caption; otherwise the title gets a
        // query suffix.
        actionBar.setTitle(TextUtils.isEmpty(title) ? "客运查询" : title + "查询");
        setListener();
    }

    protected void setListener() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // The load runs 500 ms after onStart rather than at once, and is scheduled only while no
        // server answer has been handled yet.
        if (!dataIsInView) {
            mLoadingFailureLayout.setVisibility(View.GONE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadTab();
                }
            }, 500);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void loadTab() {
        // firstLoad starts the list's loading; the base status layouts are hidden again in case
        // anything showed them in the meantime.
        listViewLayout.firstLoad();
        mRequestLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.GONE);
    }

    /**
     * Builds one page request for the list; isRefresh means the page replaces the current rows,
     * otherwise it is appended after them.
     */
    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        final DataListAdapter adapter = xListLayout.getAdapter();
        if (adapter != null) {
            // Paging is by row count: a refresh asks from offset 0, while a load-more with 20 rows
            // already shown asks from offset 20, matching count=20 per page.
            int offset = isRefresh ? 0 : adapter.getCount();
            // encode into locals so that repeated loads do not encode the names twice
            String encodedRst = rst_name;
            String encodedDst = dst_name;
            // If encoding throws, the locals still hold the raw names, so a URL is still built.
            try {
                encodedRst = Util.enCodeUtf8(rst_name);
                encodedDst = Util.enCodeUtf8(dst_name);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Because offset is part of the URL, the cache lookup and save below only match when
            // the same route, date and offset 0 are asked for again.
            final String url = ConfigureUtils.getUrl(api_data, "bus_query") + "&count=20&rst_name=" + encodedRst
                    + "&dst_name=" + encodedDst + "&drive_date=" + drive_date + "&offset=" + offset + "&en=" + englishName;
            // Cached rows are shown only for a refresh of an empty list, so they fill the screen
            // while the network request runs and never replace rows already there.
            if (isRefresh && xListLayout.getAdapter().isEmpty()) {
                DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
                if (bean != null) {
                    ArrayList<ItemBean> newItems = new ArrayList<ItemBean>();
                    try {
                        JSONArray array = new JSONArray(bean.getData());
                        // The response is an array whose first object holds the rows under data;
                        // the cache stores the same raw text, so both paths parse it the same way.
                        array = array.getJSONObject(0).getJSONArray("data");
                        int size = array.length();
                        for (int i = 0; i < size; i++) {
                            ItemBean item = new ItemBean();
                            BeanUtils.parseBeanFromJson(item, array.getJSONObject(i));
                            newItems.add(item);
                        }
                        adapter.clearData();
                        xListLayout.showRefreshProgress((int) (60 * Variable.DESITY));
                        // The cached bean's save time is shown as the list's refresh time.
                        xListLayout.setRefreshTime(bean.getSave_time());
                        adapter.appendData(newItems);
                    } catch (JSONException e) {

                    } finally {
                        // showData(false) is called whether or not the cached text parsed.
                        xListLayout.showData(false);
                    }
                }
            }
            // Unless the layout reports isLocal, a network request follows, also after cached rows
            // were shown.
            if (!xListLayout.isLocal()) {
                mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

                    @Override
                    public void successResponse(String result) {
                        try {
                            // Data that ValidateHelper rejects returns early: nothing is saved or
                            // appended, but the finally block still runs.
                            if (!ValidateHelper.isValidData(mActivity, result)) {
                                return;
                            }
                            if (isRefresh) {
                                // Only refresh answers are cached, keyed by the offset-0 URL that
                                // the cache lookup above uses.
                                Util.save(fdb, DBListBean.class, result, url);
                            }
                            ArrayList<ItemBean> newItems = new ArrayList<ItemBean>();
                            JSONArray array = new JSONArray(result);
                            array = array.getJSONObject(0).getJSONArray("data");
                            int size = array.length();
                            for (int i = 0; i < size; i++) {
                                ItemBean bean = new ItemBean();
                                BeanUtils.parseBeanFromJson(bean, array.getJSONObject(i));
                                newItems.add(bean);
                            }
                            // An empty page keeps the existing rows; only a load-more gets the
                            // no-more-data toast, and a refresh leaves any cached rows in place.
                            if (newItems.size() == 0) {
                                if (!isRefresh) {
                                    CustomToast.showToast(mContext, "没有更多数据", CustomToast.DEFAULT);
                                }
                            } else {
                                // A refresh with rows clears the list first, so cached rows are
                                // replaced by the fresh page rather than duplicated.
                                if (isRefresh) {
                                    adapter.clearData();
                                    xListLayout.updateRefreshTime();
                                }
                                adapter.appendData(newItems);
                            }
                            // A full page of 20 allows another load-more; a page of 13, or none,
                            // turns it off.
                            xListLayout.setPullLoadEnable(newItems.size() >= 20);
                        } catch (Exception e) {
                        } finally {
                            dataIsInView = true;
                            xListLayout.showData(true);
                        }
                    }
                }, new DataRequestUtil.ErrorResponseListener() {

                    @Override
                    public void errorResponse(String result) {
                        // On failure the list shows its failure state and ValidateHelper reports
                        // the error text; dataIsInView stays false, so the next onStart tries
                        // again.
                        xListLayout.showFailure();
                        ValidateHelper.showFailureError(mActivity, result);
                    }
                });
            }
        }
    }

    /**
     * Keeps the parsed rows in its own list; clearData empties it without notifying, and in
     * onLoadMore each clear is followed by appendData, whose notifyDataSetChanged redraws the
     * list.
     */
    private class CoachListAdapter extends DataListAdapter {

        private List<ItemBean> items = new ArrayList<ItemBean>();

        @SuppressWarnings("rawtypes")
        @Override
        public void appendData(ArrayList data) {
            items.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public void clearData() {
            items.clear();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemView view = null;
            // View-holder reuse: a new row inflates the layout and stores an ItemView in its tag,
            // while a recycled row gets its ItemView back from that tag.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.coach_list_item, null);
                view = new ItemView(convertView);
                convertView.setTag(view);
            } else {
                view = (ItemView) convertView.getTag();
            }
            view.setData(position);
            return convertView;
        }

        /**
         * Holds the row's text views and, captured once at construction, the layout's original
         * text colours, so a recycled row coloured by the server can be reset.
         */
        public class ItemView {
            private TextView tvStations, tvCoachCompany, tvDepartureTime, tvArriveTime, tvPrice, tvCoachNumber,
                    tvLeftTickets;
            private View holder;
            private TextView[] colouredViews;
            private ColorStateList[] defaultColors;

            public ItemView(View holder) {
                this.holder = holder;
                tvStations = (TextView) holder.findViewById(R.id.tvStations);
                tvCoachCompany = (TextView) holder.findViewById(R.id.tvCoachCompany);
                tvDepartureTime = (TextView) holder.findViewById(R.id.tvDepartureTime);
                tvArriveTime = (TextView) holder.findViewById(R.id.tvArriveTime);
                tvCoachNumber = (TextView) holder.findViewById(R.id.tvCoachNumber);
                tvPrice = (TextView) holder.findViewById(R.id.tvPrice);
                tvLeftTickets = (TextView) holder.findViewById(R.id.tvLeftTickets);
                colouredViews = new TextView[] { tvStations, tvCoachCompany, tvDepartureTime, tvArriveTime,
                        tvCoachNumber, tvPrice, tvLeftTickets };
                defaultColors = new ColorStateList[colouredViews.length];
                for (int i = 0; i < colouredViews.length; i++) {
                    defaultColors[i] = colouredViews[i].getTextColors();
                }
            }

            public void setData(int position) {
                ItemBean bean = items.get(position);
                // Rows alternate: odd positions such as 1 get the selected-bar background with a
                // white ticket badge, even positions such as 0 the reverse; both branches set both
                // views, so recycled rows never keep old backgrounds.
                if (position % 2 == 1) {
                    holder.setBackgroundResource(R.color.column_bar_selected_bg);
                    tvLeftTickets.setBackgroundResource(R.color.white);
                } else {
                    holder.setBackgroundResource(R.color.white);
                    tvLeftTickets.setBackgroundResource(R.color.column_bar_selected_bg);
                }
                tvStations.setText(bean.startStation + "-" + bean.terminalStation);
                tvCoachCompany.setText(bean.busLevel);
                tvDepartureTime.setText(bean.departTime);
                tvArriveTime.setText("-" + bean.arriveTime);
                tvCoachNumber.setText(bean.busCode);
                tvPrice.setText("￥" + bean.fullPrice);
                // The badge shows only for a non-empty count other than "0"; for 5 it reads the
                // prefix followed by 5, and it is hidden again for rows that reuse this view.
                if (!TextUtils.isEmpty(bean.remainTickets) && !"0".equals(bean.remainTickets)) {
                    tvLeftTickets.setVisibility(View.VISIBLE);
                    tvLeftTickets.setText("余票" + bean.remainTickets);
                } else {
                    tvLeftTickets.setVisibility(View.GONE);
                }
                // Colours are set when the server sends one; otherwise the layout's own colours are
                // restored. Color.parseColor throws on a value that is not hex.
                if (!TextUtils.isEmpty(bean.passedFontColor)) {
                    int color = Color.parseColor("#" + bean.passedFontColor);
                    tvStations.setTextColor(color);
                    tvCoachCompany.setTextColor(color);
                    tvDepartureTime.setTextColor(color);
                    tvArriveTime.setTextColor(color);
                    tvCoachNumber.setTextColor(color);
                    tvPrice.setTextColor(color);
                    tvLeftTickets.setTextColor(color);
                } else {
                    for (int i = 0; i < colouredViews.length; i++) {
                        colouredViews[i].setTextColor(defaultColors[i]);
                    }
                }
            }
        }
    }

    /**
     * Holder filled by BeanUtils.parseBeanFromJson from each object in the data array; every field
     * stays a string, including price, times and ticket count.
     */
    public class ItemBean {
        public String fullPrice;
        public String terminalStation;
        public String departTime;
        public String remainTickets;
        public String passedFontColor;
        public String startStation;
        public String busLevel;
        public String arriveTime;
        public String busCode;
    }

}
