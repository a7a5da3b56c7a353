/*
 * Shows one prize record and lets the winner enter or change the delivery name, phone and address
 * for it. Each time the screen resumes it fetches the record from one of two endpoints, chosen by
 * whether it was opened from the shake flow, and fills the prize card and form. A record that
 * already has a name and phone switches the form into update mode, so submitting calls an update
 * endpoint instead of the registration one. The activity registers itself in
 * ShakeRadiovisorUtils.activity_map under "EditOrderActivity" and removes itself on back or
 * destroy, and on resume it finishes any "ShowOrderInfoActivity" held in that same map.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.ShakeRadiovisorBean;
import com.zenbefen.android.factory.shakebase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ShakeRadiovisorJsonUtil;
import com.zenbefen.android.factory.util.ShakeRadiovisorUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.widget.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ShakeRadiovisorEditOrderActivity extends BaseSimpleActivity {
    private TextView ticket_name;
    private ImageView ticket_iv;
    private TextView ticket_brief;

    private EditText input_name, input_tel, input_detail, input_postcode;
    private TextView input_type, input_city;
    private Button input_btn;

    private String url;
    /**
     * id_2 is the record id from the launch bundle and is sent with the detail request.
     * win_temp_id also comes from the bundle, but setData2view replaces it with the record's value
     * when the screen was not opened from the shake flow.
     */
    private String id_2, win_temp_id;
    /**
     * Set only by setData2view from the fetched record, and read by submmit to choose between the
     * update and registration endpoints.
     */
    private boolean update = false;
    private boolean from_shake;//是否来自摇一摇

    private View mContentView;
    /**
     * The default here is also the fallback of the configuration lookup in onCreate. submmit
     * compares against it to decide which winning-information screen to finish.
     */
    private String shakeRadiovisorWinInfoDetail = "ShakeRadiovisorWinningInformation";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflation happens only while no view exists yet, so each instance inflates the layout
        // once.
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.shake_edit_order, null);
        }

        // The shared map lets other screens look up this activity. The entry is removed both on
        // the back menu action and in onDestroy.
        ShakeRadiovisorUtils.activity_map.put("EditOrderActivity", this);
        mContentView.setBackgroundColor(Color.WHITE);


        shakeRadiovisorWinInfoDetail = ConfigureUtils.getMultiValue(module_data, "attrs/ShakeRadiovisorWinInfoDetail", "ShakeRadiovisorWinningInformation");

        setContentView(mContentView);

        initViews(mContentView);

        // These bundle values are read in onCreate, and onResume runs after it, so getDetail sees
        // id_2 and from_shake already set on the first request.
        id_2 = bundle.getString("id");
        win_temp_id = bundle.getString("win_temp_id");
        from_shake = bundle.getBoolean("from_shake", false);
        setListener();
    }

    private void initViews(View view) {
        ticket_name = (TextView) view.findViewById(R.id.ticket_name);
        ticket_iv = (ImageView) view.findViewById(R.id.ticket_iv);
        ticket_brief = (TextView) view.findViewById(R.id.ticket_brief);

        input_name = (EditText) view.findViewById(R.id.input_name);
        input_tel = (EditText) view.findViewById(R.id.input_tel);
        input_type = (TextView) view.findViewById(R.id.input_type);
        input_postcode = (EditText) view.findViewById(R.id.input_postcode);
        input_city = (TextView) view.findViewById(R.id.input_city);
        input_detail = (EditText) view.findViewById(R.id.input_detail);
        input_btn = (Button) view.findViewById(R.id.input_btn);
    }

    private void getDetail() {
        String url;
        // From the shake flow the prize detail endpoint is used. From the prize list the record
        // detail endpoint is used, which serves to fill in an order later.
        if (from_shake) {
            url = ConfigureUtils.getUrl(api_data, "prize_detail") + "&id=" + id_2;
        } else {
            //补填订单
            url = ConfigureUtils.getUrl(api_data, "my_record_detail") + "&id=" + id_2;

        }
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                // The response reaches setData2view only when the validator accepts it.
                if (ValidateHelper.isHogeValidData(mContext, response)) {
                    setData2view(response);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                // Feedback is shown only when the device is offline. Any other request error
                // leaves the screen as it is.
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, R.string.error_connection, CustomToast.WARM);
                }
            }
        });
    }

    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            case -2:// 返回键
                // The map entry is dropped before goBack so the shared map no longer points at
                // this screen.
                ShakeRadiovisorUtils.activity_map.remove("EditOrderActivity");
                goBack();
                break;

            default:
                super.onMenuClick(mid, v);
                break;
        }

    }

    private void setListener() {
        input_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submmit();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShakeRadiovisorUtils.activity_map.remove("EditOrderActivity");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes a registered order-info screen, then refetches the record so the form and the
        // update flag follow the latest server state on every resume.
        if (ShakeRadiovisorUtils.activity_map.get("ShowOrderInfoActivity") != null) {
            ShakeRadiovisorUtils.activity_map.get("ShowOrderInfoActivity").finish();
        }
        getDetail();

    }

    /**
     * The checks run in order and stop at the first failure. The phone check tests only length:
     * "1380013800" has 10 characters and is rejected, while any 11-character input passes.
     */
    protected void submmit() {
        String name = input_name.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showToast("姓名不能为空", CustomToast.WARM);
            return;
        }
        String tel = input_tel.getText().toString();
        if (TextUtils.isEmpty(tel)) {
            showToast("手机号不能为空", CustomToast.WARM);
            return;
        }
        if (tel.length() != 11) {
            showToast("请填入正确手机号", CustomToast.WARM);
            return;
        }
        String address = input_detail.getText().toString();
        if (TextUtils.isEmpty(address)) {
            showToast("地址不能为空", CustomToast.WARM);
            return;
        }
        // Uses the mode decided by the last setData2view. If no detail has loaded yet, update is
        // still false and the registration endpoint is used.
        if (update) {
            url = ConfigureUtils.getUrl(api_data, "my_record_update");
        } else {
            url = ConfigureUtils.getUrl(api_data, "reg_prize");
        }
        // Typed values are percent-encoded before being appended to the query string. receive_type
        // is always 0.
        url += "&win_temp_id=" + win_temp_id + "&receive_type=0&receive_user_name=" + Uri.encode(name) + "&phone=" + Uri.encode(tel) + "&address=" + Uri.encode(address);

        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isHogeValidData(mContext, response, "提交失败")) {
                    // Success needs the text "code" in the body, a parsable object and a code of
                    // "0". For example {"code":"0","msg":""} shows the default success text. Any
                    // other code, a missing code or a JSONException falls through to the failure
                    // toast below.
                    if (response.contains("code")) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj != null) {
                                String code = JsonUtil.parseJsonBykey(obj, "code");
                                String msg = JsonUtil.parseJsonBykey(obj, "msg");
                                if (TextUtils.equals("0", code)) {
                                    showToast(TextUtils.isEmpty(msg) ? "提交成功" : msg, CustomToast.SUCCESSS);

                                    // When opened from the prize list, it goes on to the
                                    // order-info screen with the same record id and returns
                                    // without goBack, so this activity stays open.
                                    if (!from_shake) {//从我的奖品来到这里，提交订单入口
                                        Bundle bundle = new Bundle();
                                        bundle.putString("id", id_2);
                                        Go2Util.goTo(mContext, Go2Util.join(sign, "ShakeRadiovisorShowOrderInfo", null), "", "", bundle);
                                        return;
                                    } else {//从摇一摇来到这里，提交订单入口
                                        // When opened from the shake flow, it finishes whichever
                                        // winning-information screen the configuration selects,
                                        // then leaves through goBack.
                                        if (TextUtils.equals("ShakeRadiovisorWinningInformation", shakeRadiovisorWinInfoDetail)) {
                                            if (ShakeRadiovisorWinningInformationActivity.activity != null) {
                                                ShakeRadiovisorWinningInformationActivity.activity.finish();
                                            }
                                        } else {
                                            if (ShakeRadiovisorWinningInformation2Activity.activity != null) {
                                                ShakeRadiovisorWinningInformation2Activity.activity.finish();
                                            }
                                        }

                                    }
                                    goBack();
                                    return;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Reached for every accepted response that is not a code-"0" success.
                    showToast("提交失败", CustomToast.FAILURE);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                // Unlike the detail request, a submit error while connected still reports the
                // failure.
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, R.string.error_connection, CustomToast.WARM);
                } else {
                    showToast("提交失败", CustomToast.FAILURE);
                }
            }
        });
    }

    private void setData2view(String data) {
        ShakeRadiovisorBean bean = ShakeRadiovisorJsonUtil.getRecordDetail(data);
        // If the record cannot be parsed, the card and form keep their current contents.
        if (bean == null) {
            return;
        }
        // Both name and phone must be non-empty to enter update mode. Otherwise the inputs are
        // left as they are and only the button text and flag change.
        if (!TextUtils.isEmpty(bean.getReceive_user_name()) && !TextUtils.isEmpty(bean.getPhone())) {
            update = true;
            input_btn.setText("确认修改");
            input_name.setText(bean.getReceive_user_name());
            input_tel.setText(bean.getPhone());
            // A missing address is shown as an empty field, not the text "null".
            input_detail.setText(TextUtils.isEmpty(bean.getAddress()) ? "" : (bean.getAddress()));
        } else {
            update = false;
            input_btn.setText("确认提交");
        }
        ticket_name.setText(bean.getTitle());
        if (!from_shake) {
            // Records reached from the prize list supply their own win_temp_id for the submit
            // request.
            win_temp_id = bean.getWin_temp_id();
        }

        // The prize image is loaded at 70dp square. Without an image the default logo is shown
        // instead.
        if (bean.getIndexpic() != null) {
            ImageData imageData = (ImageData) bean.getIndexpic();
            ShakeRadiovisorUtils.loadImage(mContext, imageData, ticket_iv, Util.toDip(70), Util.toDip(70), 0);

        } else {
            ThemeUtil.setImageResource(mContext, ticket_iv, R.drawable.default_logo_50);
        }

        String type = bean.getType();

        String validity_period = bean.getValidity_period();
        String use_time_f = "";
        // validity_period is treated as seconds and turned into milliseconds by appending "000",
        // so "1700" becomes 1700000. Empty or "0" skips formatting, and a non-numeric value throws
        // inside the try and leaves use_time_f blank.
        if (!TextUtils.isEmpty(validity_period) && !TextUtils.equals("0", validity_period)) {
            try {
                use_time_f = DataConvertUtil.timestampToString(Long.parseLong(validity_period + "000"), "yyyy年MM月dd日");
            } catch (Exception e) {
                use_time_f = "";
                e.printStackTrace();
            }
        }
        // Type "1" shows a validity date and type "2" a claim deadline. Either one with no date,
        // type "3", or any other type hides the brief with INVISIBLE, which keeps its space in the
        // layout.
        if (TextUtils.equals("1", type)) {
            if (!TextUtils.isEmpty(use_time_f)) {
                ticket_brief.setText("使用有效期" + use_time_f);
            } else {
                ticket_brief.setVisibility(View.INVISIBLE);
            }

        } else if (TextUtils.equals("2", type)) {
            if (!TextUtils.isEmpty(use_time_f)) {
                ticket_brief.setText("领取截止时间" + use_time_f);
            } else {
                ticket_brief.setVisibility(View.INVISIBLE);
            }
        } else if (TextUtils.equals("3", type)) {
            ticket_brief.setVisibility(View.INVISIBLE);
        } else {
            ticket_brief.setVisibility(View.INVISIBLE);
        }
    }


}
