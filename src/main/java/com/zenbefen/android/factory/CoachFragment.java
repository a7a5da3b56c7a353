/*
 * Lets the user choose a coach departure station from a server-loaded list and type a destination,
 * then opens the CoachDetail screen with the route, date and title. initView restores en and title
 * from the arguments, labels the search button and action bar, and starts loadDeparture, which
 * fills items and preselects the first station. Tapping the departure field opens a picker over
 * the same items. search checks the choice before passing it on in a bundle whose keys match the
 * ones CoachDetailActivity reads.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.BeanUtils;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CoachFragment extends TransportBaseFragment {

    /**
     * Filled only by loadDeparture and read by the picker; it is cleared before each parse, so
     * repeated loads do not duplicate stations.
     */
    private List<StartStation> items = new ArrayList<CoachFragment.StartStation>();
    /**
     * Null until a station list arrives or one is picked; search refuses to go on while it is
     * null.
     */
    private StartStation startStation;
    private String title;

    private String englishName;

    public CoachFragment() {
        super(null);
    }

    public CoachFragment(String englishName, String title) {
        super(title);
        this.englishName = englishName;
        this.title = title;
        // Kept in the arguments too, which a fragment made again by the system gets back.
        Bundle args = new Bundle();
        args.putString("en", englishName);
        args.putString("title", title);
        setArguments(args);
    }

    @Override
    protected void initView() {
        // Values are read back from the arguments rather than the fields, because the arguments
        // are what a fragment recreated by the system gets back.
        englishName = getArguments().getString("en");
        title = getArguments().getString("title");
        btnSearch.setText(TextUtils.isEmpty(title) ? "查询客运" : "查询" + title);
        actionBar.setTitle(TextUtils.isEmpty(title) ? "查询客运" : "查询" + title);
        tvDeparture.setText("点击选择");
        loadDeparture();
        tvDeparture.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDeparture();
            }
        });

    }

    private void loadDeparture() {
        String url = ConfigureUtils.getUrl(api_data, "bus_start_stations", null) + "&en=" + englishName;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String result) {
                try {
                    items.clear();
                    JSONArray array = new JSONArray(result);
                    for (int i = 0; i < array.length(); i++) {
                        StartStation bean = new StartStation();
                        BeanUtils.parseBeanFromJson(bean, array.getJSONObject(i));
                        items.add(bean);
                    }
                    // An empty list leaves the field showing its prompt and startStation null.
                    if (items.size() > 0) {
                        startStation = items.get(0);
                        tvDeparture.setText(startStation.name);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String result) {

                // The toast tells having no connection at all apart from a request that failed.
                if (!Util.isConnected())
                    showToast(R.string.no_connection, CustomToast.WARM);
                else
                    showToast(R.string.error_connection, CustomToast.WARM);

            }
        });
    }

    private void showDeparture() {
        // With no loaded list there is nothing to pick, so a toast is shown instead of the dialog.
        if (items.size() == 0) {
            showToast("未获取到数据", CustomToast.DEFAULT);
        } else {
            final String[] names = new String[items.size()];
            for (int i = 0; i < items.size(); i++) {
                names[i] = items.get(i).name;
            }
            MMAlert.showDefaultAlert(mContext, names, new MMAlert.OnAlertSelectId() {

                @Override
                public void onClick(int whichButton) {
                    // whichButton indexes names and items alike, since names was built from items
                    // in the same order.
                    tvDeparture.setText(names[whichButton]);
                    startStation = items.get(whichButton);
                }
            });
        }
    }

    @Override
    protected void search(String terminalStr) {
        // Concatenating with an empty string turns the CharSequence into a String, and a null text
        // into the string null.
        String rst_name = "" + tvDeparture.getText();
        String dst_name = "" + etTermainl.getText();
        // The departure field holds the prompt text until a station is set, so startStation is the
        // real check; the destination only has to be non-empty.
        if (startStation == null || TextUtils.isEmpty(rst_name)) {
            showToast("请选择出发站", CustomToast.DEFAULT);
        } else if (TextUtils.isEmpty(dst_name)) {
            showToast("请输入终点站", CustomToast.DEFAULT);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("rst_name", rst_name);
            bundle.putString("dst_name", dst_name);
            bundle.putString("drive_date", getDate());
            bundle.putString("title", title);
            bundle.putString("en", englishName);
            Go2Util.goTo(mContext, Go2Util.join(sign, "CoachDetail", null), "", "", bundle);
        }
    }

    public class StartStation {
        public String code;
        public String name;

    }

}
