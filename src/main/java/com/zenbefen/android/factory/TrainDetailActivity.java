/*
 * Lists train services for either a station departure query or a city-to-city query, under a
 * header that shows the route and date. onCreate reads the query from the launching bundle and
 * builds the header and a ListViewLayout backed by the inner TransListAdapter. onStart then
 * schedules the first load half a second later. onLoadMore builds the request into the shared url
 * field, shows a cached response for an empty list on refresh, then requests the network, caches
 * refresh responses and appends parsed ItemBean rows. Paging stays enabled while the adapter holds
 * fewer rows than the total the server reports.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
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
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.widget.CustomToast;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class TrainDetailActivity extends BaseSimpleActivity implements DataLoadListener {
    private ListViewLayout listViewLayout;
    private View mTransportHeader;
    private TextView tvStations, tvDate;
    private boolean dataIsInView = false;
    /**
     * Selects the query: true uses the station query by English name and false the city-to-city
     * query; a bundle lacking the key counts as true.
     */
    private boolean isFromQuick = true;
    private String depart_city_name, depart_city, arrive_city_name, arrive_city, depart_date, dateStr, title;
    /**
     * Row count the server reports under "total"; it stays 0 until a response carries it, so
     * without it paging turns off after the first response.
     */
    private int total;
    private String englishName;
    /**
     * Rebuilt on every onLoadMore call and read again by that call's success callback as the cache
     * key for the response.
     */
    String url = "";

    @Override
    @SuppressLint("InflateParams")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFromQuick = bundle.getBoolean("isFromQuick", true);
        depart_city_name = bundle.getString("depart_city_name");
        depart_city = bundle.getString("depart_city");
        arrive_city_name = bundle.getString("arrive_city_name");
        arrive_city = bundle.getString("arrive_city");
        depart_date = bundle.getString("depart_date");
        dateStr = bundle.getString("dateStr");
        title = bundle.getString("title");
        englishName = bundle.getString("en");
        RelativeLayout mContentView = (RelativeLayout) mLayoutInflater.inflate(R.layout.main_layout, null);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "globalBackground", "#ffffff"));

        initBaseViews(mContentView);
        mRequestLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.GONE);
        listViewLayout = new ListViewLayout(mContext, null, Util.toDip(0), Util.toDip(50));
        listViewLayout.setListLoadCall(this);
        mTransportHeader = mLayoutInflater.inflate(R.layout.transprot_header_layout, null);
        tvStations = (TextView) mTransportHeader.findViewById(R.id.tvStations);
        tvDate = (TextView) mTransportHeader.findViewById(R.id.tvDate);

        // With no arrival city, as in a station query, the header shows the current city name
        // alone.
        if (!Util.isEmpty(arrive_city_name)) {
            tvStations.setText(depart_city_name + "-" + arrive_city_name);
        } else {
            tvStations.setText(Variable.CITY_NAME);
        }
        if (!Util.isEmpty(dateStr)) {
            tvDate.setText(dateStr);
        } else {
            // Without a supplied date string, today's date is shown using the MM月dd日 pattern.
            tvDate.setText(new SimpleDateFormat("MM月dd日").format(new Date()));
        }

        // The header is added before setAdapter, because older ListView versions reject a header
        // added after an adapter is set.
        listViewLayout.getListView().addHeaderView(mTransportHeader);
        mContentView.findViewById(R.id.space).setVisibility(View.GONE);
        listViewLayout.setAdapter(new TransListAdapter());
        listViewLayout.setEmptyText("无相关数据");
        // Paging starts off and is switched on by the response handler only while fewer rows are
        // shown than the reported total.
        listViewLayout.getListView().setPullLoadEnable(false);
        // Inserted at index 0 so it is drawn beneath the views already in main_layout, such as the
        // request and failure layouts.
        mContentView.addView(listViewLayout, 0);
        setContentView(mContentView);
        init();
        setListener();
    }

    protected void setListener() {
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // loadTab hides both status layouts, and the request layout is shown again after
                // it, so this order leaves the request layout visible and the failure layout
                // hidden.
                loadTab();
                mRequestLayout.setVisibility(View.VISIBLE);
                mLoadingFailureLayout.setVisibility(View.GONE);
            }
        });
    }

    private void init() {
        if (isFromQuick) {
            // Station queries are titled with the current city plus 出发; otherwise the supplied
            // title is used with 查询 appended, falling back to 列车查询 when it is empty.
            actionBar.setTitle(Variable.CITY_NAME + "出发");
        } else {
            actionBar.setTitle(TextUtils.isEmpty(title) ? "列车查询" : title + "查询");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is set to true only after a response is handled, so each start before that
        // schedules another load 500 ms later.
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
        // Both status layouts are hidden after the list is asked for its first load.
        listViewLayout.firstLoad();
        mRequestLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.GONE);
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        // 获取Adapter
        final DataListAdapter adapter = (DataListAdapter) xListLayout.getAdapter();
        if (adapter != null) {// 判断数据源不能为空
            int offset = 0;// 默认加载
            if (!isRefresh) {// 非刷新页面,取adapter的条目数
                offset = adapter.getCount();
            }
            if (isFromQuick) {
                // The station query depends only on the English name; the city and date values
                // from the bundle are not sent.
                url = ConfigureUtils.getUrl(api_data, "trains_depart_query") + "&count=" + 20 + "&a=select_by_train_station&en=" + englishName;
            } else {
                // If UTF-8 encoding fails, the raw names are used; the appended "" turns a null
                // name into the text null before encoding.
                String encodedDepartName = depart_city_name;
                String encodedArriveName = arrive_city_name;
                try {
                    encodedDepartName = Util.enCodeUtf8(depart_city_name + "");
                    encodedArriveName = Util.enCodeUtf8(arrive_city_name + "");
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                url = ConfigureUtils.getUrl(api_data, "train_query") + "&count=" + 20 + "&depart_city_name=" + encodedDepartName + "&depart_city=" + depart_city + "&arrive_city_name=" + encodedArriveName + "&arrive_city=" + arrive_city + "&depart_date=" + depart_date
                        + "&en=" + englishName;
            }

            // Because offset is appended last, each page and query gets its own cache key: with 20
            // rows loaded a load-more sends offset=20, while a refresh sends offset=0.
            url += "&offset=" + offset;
            // A cached page is shown only on a refresh while the list is still empty, before the
            // network reply arrives.
            if (isRefresh && xListLayout.getAdapter().isEmpty()) {
                DBListBean dbbean = (DBListBean) Util.find(fdb, DBListBean.class, url);
                if (dbbean != null) {
                    ItemBean newsItem;
                    ArrayList<ItemBean> newItems = new ArrayList<ItemBean>();
                    try {
                        // Expected shape: a JSON array whose first object holds the rows under
                        // "data", where each row's first SeatList entry supplies the seat type and
                        // price. A row without a SeatList array throws JSONException, which ends
                        // the parse before any row is appended.
                        JSONArray array = new JSONArray(dbbean.getData());
                        JSONArray listItems = array.getJSONObject(0).getJSONArray("data");
                        for (int i = 0; i < listItems.length(); i++) {
                            newsItem = new ItemBean();
                            JSONObject obj = listItems.getJSONObject(i);
                            BeanUtils.parseBeanFromJson(newsItem, listItems.getJSONObject(i));
                            JSONArray seatArray = obj.getJSONArray("SeatList");
                            if (seatArray.length() > 0) {
                                newsItem.SeatTypeName = JsonUtil.parseJsonBykey(seatArray.getJSONObject(0), "SeatTypeName");
                                newsItem.Price = JsonUtil.parseJsonBykey(seatArray.getJSONObject(0), "Price");
                            }
                            newItems.add(newsItem);
                        }
                        // clearData does not notify the list; the appendData call that follows
                        // does.
                        adapter.clearData();
                        xListLayout.showRefreshProgress((int) (60 * Variable.DESITY));
                        xListLayout.setRefreshTime(dbbean.getSave_time());
                        adapter.appendData(newItems);
                    } catch (JSONException e) {
                    } finally {
                        // showData(false) runs whether parsing succeeded or the JSONException was
                        // swallowed.
                        xListLayout.showData(false);
                    }
                }
            }

            // When the list reports itself as local, no network request is made and only the
            // cached page, if any, is shown.
            if (!xListLayout.isLocal()) {
                mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

                    @Override
                    public void successResponse(String response) {
                        boolean pullLoadEnable = false;
                        try {
                            // Invalid data returns early and leaves paging as it was; finally
                            // still marks the data as shown.
                            if (!ValidateHelper.isValidData(mActivity, response)) {
                                return;
                            }
                            if (isRefresh) {
                                // Only refresh responses are saved, keyed by the url field as it
                                // stands when the reply arrives.
                                Util.save(fdb, DBListBean.class, response, url);
                            }
                            ItemBean newsItem;
                            ArrayList<ItemBean> newItems = new ArrayList<ItemBean>();
                            JSONArray array = new JSONArray(response);
                            JSONObject object = array.getJSONObject(0);
                            if (object == null) {
                                return;
                            }
                            // A missing or empty "total" keeps the previous value; a non-numeric
                            // one throws into the empty catch below, which drops this whole
                            // response.
                            if (!Util.isEmpty(JsonUtil.parseJsonBykey(object, "total"))) {
                                total = Integer.parseInt(JsonUtil.parseJsonBykey(object, "total"));
                            }
                            // The response is parsed a second time here, and rows are read the
                            // same way as in the cached branch above.
                            JSONArray listItems = new JSONArray(response).getJSONObject(0).getJSONArray("data");
                            for (int i = 0; i < listItems.length(); i++) {
                                newsItem = new ItemBean();
                                JSONObject obj = listItems.getJSONObject(i);
                                BeanUtils.parseBeanFromJson(newsItem, listItems.getJSONObject(i));
                                JSONArray seatArray = obj.getJSONArray("SeatList");
                                if (seatArray.length() > 0) {
                                    newsItem.SeatTypeName = JsonUtil.parseJsonBykey(seatArray.getJSONObject(0), "SeatTypeName");
                                    newsItem.Price = JsonUtil.parseJsonBykey(seatArray.getJSONObject(0), "Price");
                                }
                                newItems.add(newsItem);
                            }
                            // An empty page shows a toast only for a load-more; an empty refresh
                            // keeps the rows already shown.
                            if (newItems.size() == 0) {
                                if (!isRefresh) {
                                    CustomToast.showToast(mContext, "没有更多数据", CustomToast.DEFAULT);
                                }
                            } else {
                                if (isRefresh) {
                                    adapter.clearData();// 刷新先清空
                                    xListLayout.updateRefreshTime();// 更新时间
                                }
                                adapter.appendData(newItems);// 添加条目数据
                            }
                            // Example: with a total of 45 and 40 rows shown, paging stays on; once
                            // 45 rows are shown it turns off.
                            pullLoadEnable = adapter.getCount() < total;
                            xListLayout.setPullLoadEnable(pullLoadEnable);
                        } catch (Exception e) {

                        } finally {
                            // Runs on success, on an early return and on a swallowed exception, so
                            // none of these triggers another automatic load from onStart.
                            dataIsInView = true;
                            xListLayout.showData(true);
                        }
                    }
                }, new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        // An error keeps dataIsInView false, so the next onStart schedules another
                        // load.
                        xListLayout.showFailure();
                        ValidateHelper.showFailureError(mActivity, error);
                    }
                });
            }
        }
    }

    /**
     * One train row, filled by BeanUtils.parseBeanFromJson from a "data" object, with SeatTypeName
     * and Price then overwritten from the first SeatList entry when one is present.
     */
    public class ItemBean {
        public String DepartTime;
        public String ArrivePort;
        public String EndPortName;
        public String Price;
        public String ArriveTime;
        public String TrainName;
        public String DepartPort;
        public String passedFontColor;
        public String SeatTypeName;
        /**
         * Null or 0 hides the remaining-ticket label.
         */
        public Integer TicketCount;
    }

    /**
     * Keeps its own row list; appendData notifies the list, but clearData does not.
     */
    private class TransListAdapter extends DataListAdapter {
        private List<ItemBean> items = new ArrayList<ItemBean>();

        @Override
        public void appendData(@SuppressWarnings("rawtypes") ArrayList data) {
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
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row reuses the ItemView stored in its tag, so findViewById runs once per
            // inflated row.
            ItemView itemView;
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.trans_list_item, null);
                itemView = new ItemView(convertView);
                convertView.setTag(itemView);
            } else {
                itemView = (ItemView) convertView.getTag();
            }
            itemView.setData(position);
            return convertView;
        }

        private class ItemView {
            private TextView tvStations;
            private TextView tvSeat;
            private TextView tvDepartureTime;
            private TextView tvArriveTime;
            private TextView tvCoachNumber;
            private TextView tvPrice;
            private TextView tvLeftTickets;
            private View holder;

            public ItemView(View convertView) {
                holder = convertView;
                tvStations = (TextView) convertView.findViewById(R.id.tvStations);
                tvSeat = (TextView) convertView.findViewById(R.id.tvSeat);
                tvDepartureTime = (TextView) convertView.findViewById(R.id.tvDepartureTime);
                tvArriveTime = (TextView) convertView.findViewById(R.id.tvArriveTime);
                tvCoachNumber = (TextView) convertView.findViewById(R.id.tvCoachNumber);
                tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
                tvLeftTickets = (TextView) convertView.findViewById(R.id.tvLeftTickets);
            }

            public void setData(int position) {
                // position is relative to this adapter, so the first train row is 0 even with the
                // header above it.
                ItemBean bean = items.get(position);
                // Rows alternate backgrounds: odd positions such as 1 and 3 use
                // column_bar_selected_bg with a white ticket label, and even ones use the reverse,
                // so the label always contrasts with its row.
                if (position % 2 == 1) {
                    holder.setBackgroundResource(R.color.column_bar_selected_bg);
                    tvLeftTickets.setBackgroundResource(R.color.white);
                } else {
                    holder.setBackgroundResource(R.color.white);
                    tvLeftTickets.setBackgroundResource(R.color.column_bar_selected_bg);
                }
                // The arrival station is preferred, and EndPortName is used only when ArrivePort
                // is empty.
                if (!Util.isEmpty(bean.ArrivePort)) {
                    tvStations.setText(bean.DepartPort + "-" + bean.ArrivePort);
                } else if (!Util.isEmpty(bean.EndPortName)) {
                    tvStations.setText(bean.DepartPort + "-" + bean.EndPortName);
                }
                tvSeat.setText(bean.SeatTypeName);
                tvDepartureTime.setText(bean.DepartTime);
                if (!Util.isEmpty(bean.ArriveTime)) {
                    tvArriveTime.setVisibility(View.VISIBLE);
                    // Prefixed with a dash so it reads as the end of a time range after the
                    // departure time.
                    tvArriveTime.setText("-" + bean.ArriveTime);
                } else {
                    tvArriveTime.setVisibility(View.GONE);
                }
                tvCoachNumber.setText(bean.TrainName);
                if (!Util.isEmpty(bean.Price)) {
                    tvPrice.setVisibility(View.VISIBLE);
                    // Shown with a ￥ prefix; an empty price hides the view.
                    tvPrice.setText("￥" + bean.Price);
                } else {
                    tvPrice.setVisibility(View.GONE);
                }
                if (bean.TicketCount != null && bean.TicketCount != 0) {
                    tvLeftTickets.setVisibility(View.VISIBLE);
                    tvLeftTickets.setText("余票" + bean.TicketCount);
                } else {
                    tvLeftTickets.setVisibility(View.GONE);
                }
            }

        }
    }
}
