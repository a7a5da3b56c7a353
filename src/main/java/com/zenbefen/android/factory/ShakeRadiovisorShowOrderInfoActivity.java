/*
 * Shows the detail of one record, with receiver name, phone, address and a QR code, fetched from
 * the "my_record_detail" API using the id passed in the launch bundle. The data is reloaded in
 * every onResume, so changes made on the edit screen appear on return. An edit icon in the action
 * bar registers this activity in ShakeRadiovisorUtils.activity_map and opens the
 * ShakeRadiovisorEditOrder screen. Menu id -2 finishes the edit activity registered under
 * "EditOrderActivity", if there is one, before going back. The QR bitmap is built from the
 * record's qucodeurl and recycled in onDestroy.
 */
package com.zenbefen.android.factory;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ShakeRadiovisorBean;
import com.zenbefen.android.factory.shakebase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.EncodingHandler;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ShakeRadiovisorJsonUtil;
import com.zenbefen.android.factory.util.ShakeRadiovisorUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;

public class ShakeRadiovisorShowOrderInfoActivity extends BaseSimpleActivity {

    private TextView name_tv;
    private TextView tel_tv;
    private TextView provinces_tv;
    private TextView code_tv;
    private TextView address_tv;
    private TextView city_tv;
    private ImageView image_iv;
    private Bitmap qrcodeBitmap;
    /**
     * Record id taken from the bundle key "id". It is appended to the detail URL and passed to the
     * edit screen.
     */
    private String id_2;
    private LinearLayout loading_failure_layout;
    private ScrollView detail_scroll;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shake_edit_order_result);
        initViews();
        initMyActionBar();
        initBaseViews();
        // Read in onCreate, which runs before the first onResume, so getData always has the id.
        id_2 = bundle.getString("id");
    }

    private void initViews() {
        detail_scroll = (ScrollView) findViewById(R.id.detail_scroll);
        name_tv = (TextView) findViewById(R.id.name_tv);
        tel_tv = (TextView) findViewById(R.id.tel_tv);
        provinces_tv = (TextView) findViewById(R.id.provinces_tv);
        code_tv = (TextView) findViewById(R.id.code_tv);
        city_tv = (TextView) findViewById(R.id.city_tv);
        address_tv = (TextView) findViewById(R.id.address_tv);
        image_iv = findViewById(R.id.image_iv);
        loading_failure_layout = findViewById(R.id.loading_failure_layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up edits made on the edit screen once the user returns.
        getData();
    }

    private void getData() {
        String url = ConfigureUtils.getUrl(api_data, "my_record_detail") +
                "&id=" + id_2;
        mDataRequestUtil.request(url,new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String data) {
                // When ValidateHelper.isHogeValidData rejects the response, only the loading view
                // is hidden and the detail view stays as it was.
                if (!ValidateHelper.isHogeValidData(mContext, data)) {
                    mRequestLayout.setVisibility(View.GONE);
                    return;
                }
                setData2View(data);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorInfo) {
                // The connection toast appears only when the device is offline; other errors go
                // straight to the failure layout.
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext,R.string.error_connection, CustomToast.WARM);
                }
                mRequestLayout.setVisibility(View.GONE);
                // Tapping the failure layout shows the loading view again and repeats getData.
                mLoadingFailureLayout
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mRequestLayout.setVisibility(View.VISIBLE);
                                mLoadingFailureLayout.setVisibility(View.GONE);
                                getData();
                            }
                        });
                mLoadingFailureLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    protected void setData2View(String data) {
        // A null bean only hides the loading view, so detail_scroll stays as it was.
        ShakeRadiovisorBean bean = ShakeRadiovisorJsonUtil.getRecordDetail(data);
        if (bean != null) {
            name_tv.setText(TextUtils.isEmpty(bean.getReceive_user_name()) ? "" : bean.getReceive_user_name());
            tel_tv.setText(   TextUtils.isEmpty(bean.getPhone()) ? "" : bean.getPhone());
            address_tv.setText(TextUtils.isEmpty(bean.getAddress()) ? "" : bean.getAddress());
            // The QR view is a square one third of the screen width.
            image_iv.getLayoutParams().width = Variable.WIDTH / 3;
            image_iv.getLayoutParams().height = Variable.WIDTH / 3;
            String qucode_text = bean.getQucodeurl();
            if (!TextUtils.isEmpty(qucode_text)) {
                try {
                    // The QR code is drawn at the same size as its view; for example, a 1080 px
                    // wide screen gives 360 px.
                    qrcodeBitmap= EncodingHandler.createQRCode(qucode_text,Variable.WIDTH / 3);
                    image_iv.setImageBitmap(qrcodeBitmap);
                    image_iv.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                    image_iv.setVisibility(View.GONE);
                }
            } else {
                image_iv.setVisibility(View.GONE);
            }
            detail_scroll.setVisibility(View.VISIBLE);
            mRequestLayout.setVisibility(View.GONE);
        } else {
            mRequestLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the edit icon as action-bar menu id 3, which onMenuClick handles.
     */
    private void initMyActionBar() {
        ImageView submit_layout = new ImageView(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        int padding = Util.dip2px(15);
        lp.setMargins(0, Util.dip2px(5), padding, Util.dip2px(5));
        submit_layout.setLayoutParams(lp);
        ThemeUtil.setImageResource(mContext, submit_layout, R.drawable.shakeradiovisor_edit);
        actionBar.addMenu(3, submit_layout, false);
    }

    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            case -2:
                // activity_map may hold no entry for "EditOrderActivity", so the entry is checked
                // for null before finish is called.
                if (ShakeRadiovisorUtils.activity_map.get("EditOrderActivity") != null) {
                    ShakeRadiovisorUtils.activity_map.get("EditOrderActivity").finish();
                }
                goBack();
                break;
            case 3:
                // Registers this activity before the edit screen opens, under the key
                // "ShowOrderInfoActivity".
                ShakeRadiovisorUtils.activity_map.put("ShowOrderInfoActivity", this);
                Bundle bundle = new Bundle();
                bundle.putString("id", id_2);
                Go2Util.goTo(mContext, Go2Util.join(sign, "ShakeRadiovisorEditOrder", null),
                        "", "", bundle);
                break;
            default:
                // Menu ids other than -2 and 3 are passed to the base class.
                super.onMenuClick(mid, v);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles the QR bitmap and clears the field, so the pixel memory is freed when the
        // activity is destroyed.
        if (qrcodeBitmap != null) {
            qrcodeBitmap.recycle();
            qrcodeBitmap = null;
        }
    }
}
