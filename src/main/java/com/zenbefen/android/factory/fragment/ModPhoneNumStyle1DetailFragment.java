/*
 * Shows the details of one phone directory entry. On first build it looks up a cached response for
 * the entry's URL in the local database and draws it at once. It then always requests the same URL
 * from the network, saves each valid reply under that URL and redraws. setData2View parses the
 * first MobileBean and fills the name, the icon, the website row, the brief and one row per phone
 * number; tapping a number asks for confirmation and opens the dialer. The parsed title and
 * website are kept in fields for the correction menu and the website click. The base-class loading
 * and failure layouts are switched by the request result and by whether cached data exists.
 */
package com.zenbefen.android.factory.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.MobileBean;
import com.zenbefen.android.factory.modphonenumstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MobileJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Description: 详情界面
 */
public class ModPhoneNumStyle1DetailFragment extends BaseSimpleFragment {
    private LinearLayout mobile_detail_mobile_ll, mobile_content_ll, mobile_net_ll;
    private ImageView mobile_detail_icon_iv;
    private TextView mobile_detail_name_tv,
            mobile_detail_brief_tv, mobile_detail_net_tv,
            mobile_detail_net_name_tv;
    /**
     * Menu id of the correction text button; matched in onMenuClick beside the -2 back id.
     */
    private final int CORRECT_ACTION = 0;
    private String name;
    private String id_2;
    private String net;
    private String indexUrl;
    /**
     * Raw cached JSON, if any. errorResponse checks it to decide whether the failure layout must
     * replace an empty screen.
     */
    private String dbData;


    public ModPhoneNumStyle1DetailFragment() {
    }

    public ModPhoneNumStyle1DetailFragment(String sign, String id) {
        this.sign = sign;
        this.id_2 = id;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.mobile_detail_1, null);

            // No default is given here, unlike the correction screens, so a missing "id" argument
            // leaves null in id_2.
            id_2 = getArguments().getString("id");
            indexUrl = getArguments().getString("indexUrl");
            initView();
            // initView must run first because setData2View writes into the views it looks up;
            // loadDataFromDB then starts the network load itself.
            loadDataFromDB();
        }
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }

        return mContentView;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setBackView(R.drawable.nav_back_selector);
        // The correction item is a text label rather than an icon, coloured with the configured
        // navBarTitleColor (white by default).
        TextView mCorrect = Util.getNewTextView(mContext);
        mCorrect.setText(Util.getString(R.string.phonenum_correction));
        mCorrect.setGravity(Gravity.CENTER_VERTICAL);
        mCorrect.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff"));
        actionBar.addMenu(CORRECT_ACTION, mCorrect);
        actionBar.setTitle(Util.getString(R.string.phonenum_detail));
    }

    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            case CORRECT_ACTION:
                // The keys "name" and "id" match the arguments the correction screen reads. name
                // stays null until setData2View has parsed a title.
                Map<String, String> map = new HashMap<>();
                map.put("name", name);
                map.put("id", id_2);
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModPhoneNumStyle1Correct", map), "", "", null);
                break;
            // back button of the action bar
            case -2:
                goBack();
                break;
        }
    }

    private void initView() {
        initBaseViews(mContentView);
        mobile_detail_icon_iv = (ImageView) mContentView.findViewById(R.id.mobile_detail_icon_iv);
        mobile_detail_name_tv = (TextView) mContentView.findViewById(R.id.mobile_detail_name_tv);
        mobile_detail_mobile_ll = (LinearLayout) mContentView.findViewById(R.id.mobile_detail_mobile_ll);
        mobile_net_ll = (LinearLayout) mContentView.findViewById(R.id.mobile_net_ll);
        mobile_detail_net_name_tv = (TextView) mContentView.findViewById(R.id.mobile_detail_net_name_tv);
        mobile_detail_net_tv = (TextView) mContentView.findViewById(R.id.mobile_detail_net_tv);
        mobile_content_ll = (LinearLayout) mContentView.findViewById(R.id.mobile_content_ll);
        mobile_detail_brief_tv = (TextView) mContentView.findViewById(R.id.mobile_detail_brief_tv);

        // The loading indicator shows from the start, covering the cache lookup and the first
        // request.
        mRequestLayout.setVisibility(View.VISIBLE);
        mLoadingFailureLayout.setVisibility(View.GONE);


        mobile_net_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Only http or https addresses are opened. net stays null until the data includes
                // a website, so a tap before that shows the wrong-address warning.
                if (!Util.isEmpty(net) && (net.startsWith("http://") || net.startsWith("https://"))) {
                    Go2Util.goTo(mContext, "", net, "", null);
                } else {
                    showToast(Util.getString(R.string.phonenum_wrong_address), CustomToast.WARM);
                }
            }
        });

        // The failure layout works as a retry button: it reloads only from the network, not from
        // the cache.
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mRequestLayout.setVisibility(View.VISIBLE);
                mLoadingFailureLayout.setVisibility(View.GONE);
                loadDataFromNet();
            }
        });
    }

    private void loadDataFromDB() {
        // The cache key is the base URL plus "&id=" and the id. This is the same string that
        // loadDataFromNet builds and saves under, so a saved reply is found on the next visit.
        String url = ConfigureUtils.getUrl(api_data, "phone_know_detail");
        DBDetailBean bean = (DBDetailBean) Util.find(fdb, DBDetailBean.class, url + "&id=" + id_2);
        if (bean != null) {
            dbData = bean.getData();
            setData2View(dbData);
        }

        // Called even after a cache hit, so the cached view is shown first and then replaced by
        // fresh data.
        loadDataFromNet();
    }

    private void loadDataFromNet() {
        String url = ConfigureUtils.getUrl(api_data, "phone_know_detail") + "&id=" + id_2;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                mRequestLayout.setVisibility(View.GONE);
                // A reply that fails validation shows the failure layout even when cached data is
                // already on screen.
                if (ValidateHelper.isValidData(mContext, t, true)) {
                    // Saved before drawing, under the same key that loadDataFromDB reads.
                    Util.save(fdb, DBDetailBean.class, t, url);
                    setData2View(t);
                } else {
                    mLoadingFailureLayout.setVisibility(View.VISIBLE);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                mRequestLayout.setVisibility(View.GONE);
                if (!Util.isConnected()) {
                    showToast(R.string.no_connection, CustomToast.WARM);
                }

                // When cached data was drawn, the failure layout stays hidden so the cached
                // details remain visible; only a screen with nothing to show gets the retry
                // layout.
                if (TextUtils.isEmpty(dbData)) {
                    mLoadingFailureLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @SuppressLint("InflateParams")
    private void setData2View(String data) {
        try {
            // Only the first parsed entry is used. An empty list throws here and lands in the
            // catch below. An exception later leaves the fields set before it in place.
            MobileBean mobileBean = MobileJsonUtil.getMobileList(data).get(0);
            mobile_detail_name_tv.setText(mobileBean.getTitle());
            name = mobileBean.getTitle();
            // The cast needs the icon's parent to be a LinearLayout; the icon is forced to a 65dp
            // square to match the size requested from the image loader.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mobile_detail_icon_iv.getLayoutParams();
            layoutParams.width = Util.dip2px(65);
            layoutParams.height = Util.dip2px(65);
            mobile_detail_icon_iv.setLayoutParams(layoutParams);
            // Falls back to the "indexUrl" argument when the entry has no picture of its own.
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, TextUtils.isEmpty(mobileBean.getIndexPic()) ? indexUrl : mobileBean.getIndexPic(), mobile_detail_icon_iv, Util.dip2px(65), Util.dip2px(65));
            // Without a website, the row keeps its layout visibility and net keeps its earlier
            // value.
            if (!Util.isEmpty(mobileBean.getNet())) {
                mobile_net_ll.setVisibility(View.VISIBLE);
                mobile_detail_net_tv.setText(mobileBean.getNet());
                mobile_detail_net_name_tv.setText(mobileBean.getNet_name());
                net = mobileBean.getNet();
            }

            //详细信息
            if (!Util.isEmpty(mobileBean.getBrief())) {
                mobile_detail_brief_tv.setText(mobileBean.getBrief());
                mobile_content_ll.setVisibility(View.VISIBLE);
            }

            //电话号码
            if (mobileBean.getMap() != null) {
                // One row is inflated per number; the map key is the label and the value is the
                // number. Rows drawn from the cache are dropped before the fresh ones are added.
                mobile_detail_mobile_ll.removeAllViews();
                for (Iterator<Map.Entry<String, String>> iter = mobileBean.getMap().entrySet().iterator(); iter.hasNext(); ) {
                    LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.mobile_tel_item, null);
                    TextView tel_name_tv = (TextView) layout.findViewById(R.id.tel_name_tv);
                    TextView tel_tv = (TextView) layout.findViewById(R.id.tel_tv);
                    ImageView mobile_icon_iv = (ImageView) layout.findViewById(R.id.mobile_icon_iv);
                    Map.Entry<String, String> entry = iter.next();
                    // Final copies for the click listeners. This local name hides the field, so
                    // the field keeps the entry title.
                    final String name = entry.getKey();
                    final String value = entry.getValue();
                    tel_name_tv.setText(name);
                    tel_tv.setText(value);
                    // Tapping either the phone icon or the whole row opens the same confirmation
                    // dialog.
                    mobile_icon_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialog(name, value);
                        }
                    });
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialog(name, value);
                        }
                    });
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // 5dp top margin between number rows.
                    params.setMargins(0, Util.dip2px(5), 0, 0);
                    mobile_detail_mobile_ll.addView(layout, params);
                }
                mobile_detail_mobile_ll.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            // Any parse or view error is only logged; the screen keeps whatever was drawn before
            // it.
            e.printStackTrace();
        }
    }

    /**
     * 拨打电话
     */
    private void showDialog(String name, final String tel) {
        // The prompt is the dail_num string, then the row label, then "?". For a label "Front
        // desk" it reads that string followed by "Front desk?".
        MMAlert.showAlert(mContext, null, Util.getString(R.string.dail_num) + name + "?", Util.getString(R.string.phonenum_dail), null, null, new MMAlert.OnDialogClick() {
            @Override
            public void onOkListener(String content) {
                // ACTION_DIAL only opens the dialer with the number filled in; it places no call,
                // so no call permission is involved. The number is used exactly as stored.
                Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + tel));
                startActivity(phoneIntent);
            }

            @Override
            public void onClickPreListener(EditText et) {
            }

            @Override
            public void onCancelListener(EditText et) {
            }
        }, true);
    }
}
