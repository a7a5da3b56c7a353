/*
 * Shows one notice in a detail screen, either as a station notice when the "from" extra is empty
 * or as a car-park announcement when it is set. onCreate builds the layout and the share listener,
 * then getDataFromDB parses any response stored under the request URL into bikeBean before getData
 * fetches fresh data. A successful response is stored and rendered. A failed request, or a
 * response that can't be parsed while the loading view still shows, falls back to
 * showEarlierDataOrFailure, which renders the earlier bikeBean or shows a tap-to-retry failure
 * view. setData fills the title and map fields that the share button reads.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.BikeBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.modbikestyle1.R;
import com.zenbefen.android.factory.util.BikeJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.widget.CustomToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ModBikeStyle1NoticeDetailActivity extends BaseSimpleActivity {
    private ImageView mShareImg;
    private RelativeLayout mBikeDetailLayout;
    private LinearLayout footLayout;
    /**
     * Share parameters taken from the last bean passed to setData; null until then, and passed
     * unchanged to Go2Util.goShareActivity.
     */
    private Map<String, String> map;
    private TextView mTitle;
    private TextView mTime;
    private TextView mName;
    private TextView mStation;
    private TextView mContent;

    private String notice_id;
    private BikeBean bikeBean;
    private LinearLayout mCongtentLayout;
    /**
     * Null or empty selects the station-notice mode (get_notice URL and setData); any other value
     * selects the car-park mode (get_announcement URL and setCarParkData).
     */
    private String from = "";
    /**
     * Only setData assigns this, so in car-park mode it stays empty and the share button only
     * shows the no-content warning.
     */
    private String title = "";
    private String region = "";
    private String staionName = "";
    /**
     * Field rather than local so the success callback in getData stores the response under the
     * same URL that was requested.
     */
    String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        notice_id = bundle.getString("notice_id");
        from = bundle.getString("from");//非空时显示停车场详情
        RelativeLayout mContentView = (RelativeLayout) mLayoutInflater.inflate(R.layout.main_layout, null);
        setContentView(mContentView, false);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", "#ffffff"));
        mBikeDetailLayout = (RelativeLayout) mLayoutInflater.inflate(R.layout.bike_notice_detail, null);
        mBikeDetailLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mTitle = (TextView) mBikeDetailLayout.findViewById(R.id.bike_notice_detail_title);
        mTime = (TextView) mBikeDetailLayout.findViewById(R.id.bike_notice_detail_time);
        mName = (TextView) mBikeDetailLayout.findViewById(R.id.bike_notice_detail_name);
        mStation = (TextView) mBikeDetailLayout.findViewById(R.id.bike_notice_detail_station);
        mContent = (TextView) mBikeDetailLayout.findViewById(R.id.bike_notice_detail_content);
        mCongtentLayout = (LinearLayout) mBikeDetailLayout.findViewById(R.id.bike_notice_content_layout);
        mShareImg = (ImageView) mBikeDetailLayout.findViewById(R.id.share_img);
        footLayout = (LinearLayout) mBikeDetailLayout.findViewById(R.id.footer_2_layout);
        // A module setting of "0" hides the footer holding the share button; when the key is
        // absent the default "1" keeps it.
        if ("0".equals(ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", "1"))) {
            footLayout.setVisibility(View.GONE);
        }
        // Index 0 makes the detail layout the first child, so views already in main_layout are
        // drawn over it.
        mContentView.addView(mBikeDetailLayout, 0);
        initBaseViews(mContentView);
        setListener();
        // Runs last so every view the callbacks touch has already been found.
        getDataFromDB();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(Util.getString(R.string.bike_notice));
    }

    private void setListener() {
        mShareImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Title is empty until setData has run with a non-empty title, so sharing before
                // the notice loads is refused with a warning.
                if (TextUtils.isEmpty(title)) {
                    showToast(Util.getString(R.string.bike_no_share_content), CustomToast.WARM);
                    return;
                }
                String content = title + " " + getString(R.string.share_by_user);
                // Replaces the activity's bundle field, so the launch extras are no longer
                // reachable through it after the first share.
                bundle = new Bundle();
                bundle.putString("content", content);
                bundle.putString("module", sign);
                bundle.putString("title", title);
                Go2Util.goShareActivity(mContext, sign, bundle, map);
            }
        });
    }

    private void getDataFromDB() {
        String url;
        // Must build exactly the same string as getData, because the stored response is looked up
        // by URL; the coordinates are read at call time, so if BIKE_LAT or BIKE_LNG changed since
        // the last save the key differs and nothing is found.
        if (TextUtils.isEmpty(from)) {
            url = ConfigureUtils.getUrl(api_data, "get_notice") + "&baidu_latitude=" + ModBikeStyle1Fragment.BIKE_LAT + "&baidu_longitude=" + ModBikeStyle1Fragment.BIKE_LNG + "&id=" + notice_id;
        } else {
            url = ConfigureUtils.getUrl(api_data, "get_announcement") + "&id=" + notice_id;
        }
        DBDetailBean dbListBean = (DBDetailBean) Util.find(fdb, DBDetailBean.class, url);
        if (dbListBean != null) {
            try {
                // The stored bean is only kept, not drawn; it is displayed only if the network
                // request later fails. An empty list makes get(0) throw, which leaves bikeBean
                // null.
                bikeBean = BikeJsonUtil.getBikeList(dbListBean.getData()).get(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        getData();
    }

    protected void getData() {
        if (TextUtils.isEmpty(from)) {
            url = ConfigureUtils.getUrl(api_data, "get_notice") + "&baidu_latitude=" + ModBikeStyle1Fragment.BIKE_LAT + "&baidu_longitude=" + ModBikeStyle1Fragment.BIKE_LNG + "&id=" + notice_id;
        } else {
            url = ConfigureUtils.getUrl(api_data, "get_announcement") + "&id=" + notice_id;
        }
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // The raw response is stored before it is parsed.
                    Util.save(fdb, DBDetailBean.class, response, url);
                    List<BikeBean> list = BikeJsonUtil.getBikeList(response);
                    // An empty list throws IndexOutOfBoundsException here, which the catch below
                    // handles like any other parse failure.
                    bikeBean = list.get(0);
                    if (TextUtils.isEmpty(from)) {
                        setData(bikeBean);
                    } else {
                        setCarParkData(bikeBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A notice already drawn from this response stays as it is.
                    if (mRequestLayout.getVisibility() == View.VISIBLE) {
                        showEarlierDataOrFailure();
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Chooses between the no-connection and the generic connection-error message by
                // current connectivity.
                if (!Util.isConnected()) {
                    showToast(getResources().getString(
                            R.string.no_connection), CustomToast.WARM);
                } else {
                    showToast(getResources().getString(
                            R.string.error_connection), CustomToast.WARM);
                }
                showEarlierDataOrFailure();
            }
        });
    }

    private void showEarlierDataOrFailure() {
        // bikeBean may come from the stored response or from an earlier successful request; either
        // one is rendered instead of the failure view.
        if (bikeBean != null) {
            mRequestLayout.setVisibility(View.GONE);
            mLoadingFailureLayout.setVisibility(View.GONE);
            mCongtentLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(from)) {
                setData(bikeBean);
            } else {
                setCarParkData(bikeBean);
            }

        } else {
            mRequestLayout.setVisibility(View.GONE);
            mLoadingFailureLayout.setVisibility(View.VISIBLE);
            mCongtentLayout.setVisibility(View.GONE);
            // The retry listener is set again on each failure; setOnClickListener replaces the
            // previous one, so a tap always runs exactly one getData.
            mLoadingFailureLayout
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mRequestLayout.setVisibility(View.VISIBLE);
                            mCongtentLayout.setVisibility(View.GONE);
                            mLoadingFailureLayout
                                    .setVisibility(View.GONE);
                            getData();
                        }
                    });
        }
    }

    /**
     * Also records region, station name, title and share map in fields, which the share listener
     * reads later.
     */
    private void setData(BikeBean bikeBean) {
        mRequestLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.GONE);
        mCongtentLayout.setVisibility(View.VISIBLE);
        region = bikeBean.getRegionName();
        staionName = bikeBean.getStationName();
        title = bikeBean.getTitle();
        map = bikeBean.getShareMap();
        // The literal text "null" is treated the same as an empty value and hides the row.
        if (!TextUtils.isEmpty(region) && !region.equals("null")) {
            mName.setVisibility(View.VISIBLE);
            mName.setText(region);
        } else {
            mName.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(staionName) && !staionName.equals("null")) {
            mStation.setVisibility(View.VISIBLE);
            mStation.setText(staionName);
        } else {
            mStation.setVisibility(View.GONE);
        }
        // An empty title leaves whatever text the title view already has.
        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }
        mContent.setText(bikeBean.getContent());
        if (!TextUtils.isEmpty(bikeBean.getCreate_time()) && !bikeBean.getCreate_time().equals("null")) {
            mTime.setVisibility(View.VISIBLE);
            // Formats in the device's default time zone as year-month-day hour:minute.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            String timeStr;
            // Fewer than 13 characters is read as seconds and turned into milliseconds by
            // appending "000"; for example "1500000000" becomes 1500000000000 ms. A value that is
            // not all digits makes Long.parseLong throw.
            if(bikeBean.getCreate_time().length() < 13) {
                timeStr = sdf.format(new Date(Long.parseLong(bikeBean.getCreate_time()+"000")));
            } else {
                timeStr = sdf.format(new Date(Long.parseLong(bikeBean.getCreate_time())));
            }
            mTime.setText(timeStr);
        } else {
            mTime.setVisibility(View.GONE);
        }

    }

    /**
     * Shows create_time unformatted and leaves title and map unset, so sharing stays disabled; it
     * also does not change the visibility of the name and station rows.
     */
    private void setCarParkData(BikeBean bikeBean) {
        mRequestLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.GONE);
        mCongtentLayout.setVisibility(View.VISIBLE);
        mTitle.setText(bikeBean.getTitle());
        mName.setText(bikeBean.getDistrictName());
        mStation.setText(bikeBean.getCarparkName());
        mContent.setText(bikeBean.getContent());
        mTime.setText(bikeBean.getCreate_time());
    }
}
