/*
 * Shows the details of one shake prize record and lets the user claim it or open its order.
 * onCreate reads the record id, the from_shake flag and win_temp_id from the base class's bundle.
 * onResume calls getDetail, which picks the prize_detail or my_record_detail endpoint by
 * from_shake. Its success path passes the response to setData2View, which fills the views and
 * caches bean, used and win_temp_id. The button listener reads those cached values to choose the
 * next screen. A failed request shows a retry layout whose tap calls getDetail again.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.widget.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;

public class ShakeRadiovisorWinningInformationActivity extends BaseSimpleActivity {
    /**
     * Set to the latest instance in onCreate so other code can reach this screen statically;
     * nothing in this class clears it.
     */
    public static Activity activity;
    private ScrollView detail_scroll;
    private TextView barCodeTv;
    private Button detail_bt;
    private View barCodeView;
    private LinearLayout loading_failure_layout;
    private String title;
    private String brief;
    private ImageData imageData;
    private ImageView ticket_iv;
    private TextView ticket_name;
    private TextView ticket_brief;
    private ShakeRadiovisorBean bean;
    private String use_status;
    private String id_2;
    /**
     * True only when the fetched record has both a phone number and a receiver name; when
     * from_shake is false it decides between the order view and the order editing screen.
     */
    private boolean used = false;
    /**
     * Read from the launching bundle and false when absent. It selects the endpoint in getDetail
     * and stops setData2View from overwriting win_temp_id. It also sends every button tap to the
     * order editing screen.
     */
    private boolean from_shake;
    private TextView detail_brief;
    /**
     * Starts as the bundle value but is replaced by the record's own value when from_shake is
     * false, so later button taps pass the server's id on.
     */
    private String win_temp_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The layout must be set before initViews, since findViewById only finds views of the
        // current content view.
        setContentView(R.layout.shake_ticket_detail);
        initViews();
        id_2 = bundle.getString("id");
        from_shake = bundle.getBoolean("from_shake", false);
        win_temp_id = bundle.getString("win_temp_id");
        actionBar.setTitle("详情");
        initBaseViews();
        setListener();
    }

    private void initViews() {
        detail_scroll = (ScrollView) findViewById(R.id.detail_scroll);
        detail_brief = (TextView) findViewById(R.id.detail_brief);
        detail_bt = (Button) findViewById(R.id.detail_bt);
        loading_failure_layout = (LinearLayout) findViewById(R.id.loading_failure_layout);
        ticket_name = (TextView) findViewById(R.id.ticket_name);
        ticket_iv = (ImageView) findViewById(R.id.ticket_iv);
        ticket_brief = (TextView) findViewById(R.id.ticket_brief);
        barCodeTv = (TextView) findViewById(R.id.bar_code_tv);
        barCodeView = findViewById(R.id.bar_code_view);
        // Long press vibrates for 80 ms and copies the shown code to the clipboard; returning
        // false leaves the long click unconsumed.
        barCodeTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibrator.vibrate(80); //震动80毫秒
                //获取剪贴板管理服务
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                //将文本内容放到系统剪贴板里。
                cm.setText(barCodeTv.getText().toString());
                ToastUtil.showToast(mContext, "复制成功");
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The record is fetched on every resume, not just once, so a claim made in the order
        // screens shows up when the user returns here.
        getDetail();
    }

    private void setListener() {
        detail_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a record has been parsed; for claimed or expired records
                // setData2View has also made the button unclickable.
                if (bean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", id_2);
                    bundle.putString("win_temp_id", win_temp_id);
                    // Routing: from_shake always opens the edit screen and passes the flag on.
                    // Otherwise a used record opens the order info view and an unused one the edit
                    // screen.
                    if (from_shake) {
                        bundle.putBoolean("from_shake", from_shake);
                        Go2Util.goTo(mContext, Go2Util.join(sign, "ShakeRadiovisorEditOrder", null), "", "", bundle);
                    } else {
                        if (used) {
                            Go2Util.goTo(mContext, Go2Util.join(sign, "ShakeRadiovisorShowOrderInfo", null), "", "", bundle);
                        } else {
                            Go2Util.goTo(mContext, Go2Util.join(sign, "ShakeRadiovisorEditOrder", null), "", "", bundle);
                        }
                    }
                }
            }
        });
    }

    private void getDetail() {
        String url = null;
        if (from_shake) {
            // The id is joined with "&", so the configured URL is expected to already carry a
            // query string.
            url = ConfigureUtils.getUrl(api_data, "prize_detail") + "&id=" + id_2;
        } else {
            url = ConfigureUtils.getUrl(api_data, "my_record_detail") + "&id=" + id_2;
        }
        mDataRequestUtil.request(url,
                new DataRequestUtil.SuccessResponseListener() {

                    @Override
                    public void successResponse(String data) {
                        // Invalid data only hides the loading layout; no failure layout or retry
                        // is offered on this path.
                        if (!ValidateHelper.isHogeValidData(mContext, data)) {
                            mRequestLayout.setVisibility(View.GONE);
                        } else {
                            setData2View(data);
                        }
                    }
                }, new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        // The offline toast is extra; the retry layout is shown for every error,
                        // connected or not.
                        if (!Util.isConnected()) {
                            CustomToast.showToast(mContext, R.string.error_connection, CustomToast.WARM);
                        }
                        mRequestLayout.setVisibility(View.GONE);
                        // Tapping the failure layout restores the loading layout and repeats the
                        // same request through getDetail.
                        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                mRequestLayout.setVisibility(View.VISIBLE);
                                mLoadingFailureLayout.setVisibility(View.GONE);
                                getDetail();
                            }
                        });
                        mLoadingFailureLayout.setVisibility(View.VISIBLE);
                    }
                }
        );
    }

    protected void setData2View(String data) {
        // If parsing yields null, only the loading layout is hidden; detail_scroll is made visible
        // solely in the success branch below.
        bean = ShakeRadiovisorJsonUtil.getRecordDetail(data);
        if (bean != null) {
            title = bean.getTitle();
            ticket_name.setText(title);
            if (!from_shake) {
                win_temp_id = bean.getWin_temp_id();
            }
            if (bean.getIndexpic() != null) {
                imageData = bean.getIndexpic();
                ShakeRadiovisorUtils.loadImage(mContext, imageData, ticket_iv, Util.toDip(70), Util.toDip(70), 0);
            } else {
                ThemeUtil.setImageResource(mContext, ticket_iv, R.drawable.default_logo_50);
            }
            detail_brief.setText(TextUtils.isEmpty(bean.getBrief()) ? "" : bean.getBrief());

            // A missing phone or a missing receiver name both count as not yet used.
            if (TextUtils.isEmpty(bean.getPhone()) || TextUtils.isEmpty(bean.getReceive_user_name())) {
                used = false;
            } else {
                used = true;
            }
            String type = bean.getType();
            String c_code = bean.getC_code();
            String validity_period = bean.getValidity_period();
            String use_time_f = "";

            // The code row appears only for type "1" with a non-empty code; any other type hides
            // it.
            if (TextUtils.equals(type, "1") && !TextUtils.isEmpty(c_code)) {
                barCodeView.setVisibility(View.VISIBLE);
                barCodeTv.setText(c_code);
            } else {
                barCodeView.setVisibility(View.GONE);
            }

            // validity_period is in seconds, so appending "000" turns it into milliseconds, e.g.
            // "86400" becomes 86400000. Empty or "0" skips formatting. A parse failure leaves an
            // empty string, which makes setBrief hide the brief.
            if (!TextUtils.isEmpty(validity_period) && !TextUtils.equals("0", validity_period)) {
                try {
                    use_time_f = DataConvertUtil.timestampToString(Long.parseLong(validity_period + "000"), "yyyy年MM月dd日");
                } catch (Exception e) {
                    use_time_f = "";
                    e.printStackTrace();
                }
            }
           /*
            0：未领奖可用，1：已领奖
            ，2：已过期
            */
            use_status = bean.getUser_status();
            // Status "2" (expired) and "1" (claimed) both disable the button and grey it out. Any
            // other value, including null, falls to the claimable branch.
            if (TextUtils.equals("2", use_status)) {
                detail_bt.setClickable(false);
                detail_bt.setText("已过期");
                detail_bt.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(5, 0xffbcbcbc, 0, 0xffbcbcbc));
                setBrief(type, use_time_f);
            } else if (TextUtils.equals("1", use_status)) {
                detail_bt.setClickable(false);
                detail_bt.setText("已领取");
                detail_bt.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(5, 0xffbcbcbc, 0, 0xffbcbcbc));
                setBrief(type, use_time_f);
            } else {
                // For a claimable record, used picks the label and colour: "查看详情" (view details)
                // when receiver data exists, otherwise "立即领取" (claim now).
                if (used) {
                    detail_bt.setClickable(true);
                    detail_bt.setText("查看详情");
                    setBrief(type, use_time_f);
                    detail_bt.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(5, 0xffff4c87, 0, 0xffff4c87));
                } else {
                    detail_bt.setClickable(true);
                    setBrief(type, use_time_f);
                    detail_bt.setText("立即领取");
                    detail_bt.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(5, 0xffefb223, 0, 0xffefb223));
                }
            }
            // The content becomes visible only after every field above is bound.
            detail_scroll.setVisibility(View.VISIBLE);
            mRequestLayout.setVisibility(View.GONE);
        } else {
            mRequestLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Type "1" shows the validity date and type "2" the claim deadline, each only when the
     * formatted date is non-empty. Every other case sets the brief INVISIBLE, which keeps its
     * space in the layout.
     */
    private void setBrief(String type, String ues_time_f) {
        if (TextUtils.equals("1", type)) {
            if (!TextUtils.isEmpty(ues_time_f)) {
                brief = "使用有效期" + ues_time_f;
                ticket_brief.setText(brief);
            } else {
                ticket_brief.setVisibility(View.INVISIBLE);
            }
        } else if (TextUtils.equals("2", type)) {
            if (!TextUtils.isEmpty(ues_time_f)) {
                brief = "领取截止时间" + ues_time_f;
                ticket_brief.setText(brief);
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
