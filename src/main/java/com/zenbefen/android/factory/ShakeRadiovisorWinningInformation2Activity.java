/*
 * Shows the details of one prize record. The record is either a prize just won by shaking or an
 * entry from the user's winning history, and the from_shake extra chooses which. onCreate reads
 * the id, from_shake and win_temp_id extras and wires the views. onResume calls getDetail each
 * time the screen becomes visible; getDetail picks the URL by from_shake and passes a valid
 * response to setData2View. setData2View parses the response into bean and sets type, used and
 * win_temp_id, which the detail button's click handler then reads to choose a destination. A
 * failed request hides the content and shows a retry layout that calls getDetail again.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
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
import com.zenbefen.android.factory.dialog.ShakeRadiovisorQRCodeDialog;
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

/**
 * 我中奖记录 详情
 */
public class ShakeRadiovisorWinningInformation2Activity extends BaseSimpleActivity {

    /**
     * Thumbnail of the last parsed record, assigned only when the record carries an index picture.
     */
    private ImageData imageData;
    private TextView bar_code_cype, ticket_type, ticket_name, ticket_brief, barCodeTv;
    private ImageView ticket_iv;
    private View barCodeView, detail_address_view, detail_line;
    /**
     * id_2 comes from the "id" extra, is appended to the detail URL and is forwarded to the next
     * screens; use_status mirrors the record's user status.
     */
    private String id_2, use_status, title;
    private ScrollView detail_scroll;
    private TextView detail_address, detail_brief;
    private Button detail_bt;
    /**
     * Last parsed record. It is null until the first successful parse, and a later parse that
     * returns null clears it again; while it is null the detail button does nothing.
     */
    private ShakeRadiovisorBean bean;
    private boolean from_shake = false;//判断是否从摇一摇过来的
    /**
     * Set in setData2View: true only when the record has both a phone and a receiver name.
     */
    private boolean used = false;//物品是否兑换 false表示未兑换过
    /**
     * Comes from the extras first; when the screen is not opened from shaking, setData2View
     * replaces it with the record's own value.
     */
    private String win_temp_id;
    /**
     * type holds the record type, where "1" is a virtual item and "2" an offline item; brief holds
     * the prefixed date text built in setBrief.
     */
    private String type, brief;

    private LinearLayout loading_failure_layout;
    /**
     * Static reference to the most recently created instance of this screen, so other code can
     * reach it.
     */
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.shake_ticket_detail2);

        initViews();
        id_2 = bundle.getString("id");
        from_shake = bundle.getBoolean("from_shake", false);
        win_temp_id = bundle.getString("win_temp_id");
        // The action bar title depends only on from_shake, so it is set before any data arrives.
        if (from_shake) {
            actionBar.setTitle(Util.getString(R.string.ticket_detail_title1));
        } else {
            actionBar.setTitle(Util.getString(R.string.ticket_detail_title2));
        }

        initBaseViews();
        // Only attaches the click handler here; the data is loaded later in onResume, so the
        // handler must cope with bean being null.
        setListener();

    }

    private void initViews() {
        detail_scroll = (ScrollView) findViewById(R.id.detail_scroll);

        detail_brief = (TextView) findViewById(R.id.detail_brief);
        detail_bt = (Button) findViewById(R.id.detail_bt);

        loading_failure_layout = (LinearLayout) findViewById(R.id.loading_failure_layout);

        ticket_name = (TextView) findViewById(R.id.ticket_name);
        ticket_type = (TextView) findViewById(R.id.ticket_type);
        ticket_iv = (ImageView) findViewById(R.id.ticket_iv);
        ticket_brief = (TextView) findViewById(R.id.ticket_brief);
        barCodeView = findViewById(R.id.bar_code_view);
        barCodeTv = (TextView) findViewById(R.id.bar_code_tv);
        bar_code_cype = (TextView) findViewById(R.id.bar_code_cype);
        detail_address_view = findViewById(R.id.detail_address_view);
        detail_address = (TextView) findViewById(R.id.detail_address);
        detail_line = findViewById(R.id.detail_line);

        // Tapping the copy label vibrates for 80 ms, copies the text shown in barCodeTv to the
        // clipboard and shows a confirmation toast.
        bar_code_cype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(80);

                ClipboardManager mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                mClipboardManager.setText(barCodeTv.getText().toString());
                ToastUtil.showToast(mContext, Util.getString(R.string.bar_code_cype_suc));

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on every resume keeps the button state current, for example after returning
        // from the order screen once a phone and name have been stored.
        getDetail();
    }

    private void setListener() {
        detail_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Routing trace: when not from shaking, used is false, type is "2" and an exchange
                // address exists, the QR dialog opens; when type is "1", an exchange URL is
                // present and used is false, that URL opens with no bundle; with any other type
                // and no prior exchange, a tap does nothing.
                if (bean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", id_2);
                    bundle.putString("win_temp_id", win_temp_id);
                    // A prize from shaking always goes to the order-edit screen and carries the
                    // flag forward.
                    if (from_shake) {
                        bundle.putBoolean("from_shake", from_shake);
                        Go2Util.goTo(mContext, Go2Util.join(sign, "ShakeRadiovisorEditOrder", null),
                                "", "", bundle);
                    } else {
                        // Records that are already exchanged show their stored order info instead
                        // of starting a new exchange.
                        if (used) {
                            Go2Util.goTo(mContext, Go2Util.join(sign,
                                    "ShakeRadiovisorShowOrderInfo", null), "", "", bundle);
                        } else {
                            if (TextUtils.equals(type, "1")) {//虚拟物品
                                if (!Util.isEmpty(bean.getExchange_url())) {
                                    Go2Util.goTo(mContext, Go2Util.join(sign, "", null),
                                            bean.getExchange_url(), "", null);
                                } else {
                                    Go2Util.goTo(mContext, Go2Util.join(sign, "ShakeRadiovisorEditOrder", null),
                                            "", "", bundle);
                                }
                            } else if (TextUtils.equals(type, "2")) {//线下物品
                                // An offline item with no exchange address falls back to filling
                                // in an order.
                                if (Util.isEmpty(bean.getExchange_address())) {
                                    Go2Util.goTo(mContext, Go2Util.join(sign, "ShakeRadiovisorEditOrder", null),
                                            "", "", bundle);
                                } else {
                                    ShakeRadiovisorQRCodeDialog qrCodeDialog = getQRCodeDialog();
                                    if (qrCodeDialog != null)
                                        qrCodeDialog.show();
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    private void getDetail() {
        String url;
        // The same id is appended to a different endpoint; for example, with from_shake true and
        // id "42" the URL is the prize_detail URL followed by "&id=42".
        if (from_shake)
            url = ConfigureUtils.getUrl(api_data, "prize_detail") + "&id=" + id_2;
        else
            url = ConfigureUtils.getUrl(api_data, "my_record_detail") + "&id=" + id_2;

        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Invalid data hides both the content and the loading layout, but unlike a network
                // error it shows no retry layout.
                if (!ValidateHelper.isHogeValidData(mContext, response)) {
                    detail_scroll.setVisibility(View.GONE);
                    mRequestLayout.setVisibility(View.GONE);
                    return;
                }
                setData2View(response);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The offline toast appears only when there is no connection; other errors show
                // just the retry layout.
                if (!Util.isConnected())
                    CustomToast.showToast(mContext, R.string.error_connection, CustomToast.WARM);

                mRequestLayout.setVisibility(View.GONE);
                detail_scroll.setVisibility(View.GONE);
                // The retry listener is reassigned on each error. Tapping it shows the loading
                // layout again and repeats the same request.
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
        });
    }

    protected void setData2View(String response) {

        bean = ShakeRadiovisorJsonUtil.getRecordDetail(response);
        if (bean != null) {
            //卡券名称
            title = bean.getTitle();
            ticket_name.setText(title);

            // Records from shaking carry no win_temp_id, so the value from the extras is kept in
            // that case.
            if (!from_shake)//摇一摇没有win_temp_id
                win_temp_id = bean.getWin_temp_id();
            //卡券缩略图
            if (bean.getIndexpic() != null) {
                imageData = bean.getIndexpic();
                ShakeRadiovisorUtils.loadImage(mContext, imageData, ticket_iv, Util.toDip(70), Util.toDip(70), R.drawable.ticket_img_gift_default);
            } else {
                ThemeUtil.setImageResource(mContext, ticket_iv, R.drawable.default_logo_50);
            }

            //brief描述
            detail_brief.setText(TextUtils.isEmpty(bean.getBrief()) ? "" : bean.getBrief());

            //物品是否兑换
            if (Util.isEmpty(bean.getPhone())
                    || Util.isEmpty(bean.getReceive_user_name())) {//如果没有电话或姓名 说明没有兑换
                used = false;
            } else
                used = true;

            // The type decides which of the barcode row, the address row and the divider line are
            // shown.
            type = bean.getType();
            String c_code = bean.getC_code();
            String validity_period = bean.getValidity_period();
            String use_time_f = "";
            //卡券类型
            if (TextUtils.equals(type, "1")) {//虚拟物品
                ticket_type.setText(Util.getString(R.string.ticket_type1));
                if (!Util.isEmpty(c_code)) {//有卡号时显示条形码
                    barCodeView.setVisibility(View.VISIBLE);
                    barCodeTv.setText(c_code);
                } else {
                    barCodeView.setVisibility(View.GONE);
                    detail_line.setVisibility(View.GONE);
                }
                detail_address_view.setVisibility(View.GONE);
            } else if (TextUtils.equals(type, "2")) {//线下物品
                ticket_type.setText(Util.getString(R.string.ticket_type2));
                if (!Util.isEmpty(bean.getExchange_address())) {//显示地址
                    detail_address_view.setVisibility(View.VISIBLE);
                    detail_address.setText(bean.getExchange_address());
                } else {
                    detail_address_view.setVisibility(View.GONE);
                    detail_line.setVisibility(View.GONE);
                }
                barCodeView.setVisibility(View.GONE);
            } else {//其他类型 不显示条形码和地址
                barCodeView.setVisibility(View.GONE);
                detail_address_view.setVisibility(View.GONE);
                detail_line.setVisibility(View.GONE);
            }

            // Overrides the type-based rows above: a freshly won prize shows no barcode, no
            // address and no divider.
            if (from_shake) {
                barCodeView.setVisibility(View.GONE);
                detail_address_view.setVisibility(View.GONE);
                detail_line.setVisibility(View.GONE);
            }

            // The validity period is read as seconds, and appending "000" to the string turns it
            // into milliseconds; for example "1700000000" becomes 1700000000000. Empty, "0" or
            // unparsable values leave use_time_f empty, and setBrief then hides the date line.
            if (!TextUtils.isEmpty(validity_period) && !TextUtils.equals("0", validity_period)) {
                try {
                    use_time_f = DataConvertUtil.timestampToString(Long.parseLong(validity_period + "000"), "yyyy年MM月dd日");
                } catch (Exception e) {
                    use_time_f = "";
                    e.printStackTrace();
                }
            }
            //截止日期
            setBrief(type, use_time_f);

            // The status "2" means expired and "1" means used; both disable the button, and any
            // other value leaves it clickable.
            use_status = bean.getUser_status();
            //使用状态
            if (TextUtils.equals("2", use_status)) {//过期
                // setClickable(false) stops the click handler from firing, so an expired record
                // cannot be routed anywhere.
                detail_bt.setClickable(false);
                detail_bt.setText(Util.getString(R.string.detail_bt_overdue));
                detail_bt.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(5, 0xffbcbcbc, 0, 0xffbcbcbc));
            } else if (TextUtils.equals("1", use_status)) {//已使用
                detail_bt.setClickable(false);
                detail_bt.setText(Util.getString(R.string.detail_bt_receive));
                detail_bt.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(5, 0xffbcbcbc, 0, 0xffbcbcbc));
            } else {//未使用
                // An unused record that was already exchanged offers to view its details.
                if (used) {//已兑换
                    detail_bt.setClickable(true);
                    detail_bt.setText(Util.getString(R.string.detail_bt_detail));
                    detail_bt.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(5, 0xffff4c87, 0, 0xffff4c87));
                } else {//未兑换
                    detail_bt.setClickable(true);
                    // Button label priority for an unexchanged record: the shaking case first,
                    // then a virtual item, then an offline item with an address; anything else
                    // reuses the virtual-item label.
                    if (from_shake)
                        detail_bt.setText(Util.getString(R.string.detail_bt_tv0));
                    else if (TextUtils.equals(type, "1")) {//虚拟物品
                        detail_bt.setText(Util.getString(R.string.detail_bt_tv1));
                    } else if (!Util.isEmpty(bean.getExchange_address())) {//线下物品有兑换地址
                        Util.setVisibility(detail_bt, View.VISIBLE);
                        detail_bt.setText(Util.getString(R.string.detail_bt_tv2));
                    } else
                        detail_bt.setText(Util.getString(R.string.detail_bt_tv1));

                    detail_bt.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(5, 0xffefb223, 0, 0xffefb223));

                }
            }


            // The content becomes visible only after every view has been filled.
            detail_scroll.setVisibility(View.VISIBLE);
            mRequestLayout.setVisibility(View.GONE);
        } else {
            // A response that passes validation but fails to parse hides everything, with no retry
            // offered.
            detail_scroll.setVisibility(View.GONE);
            mRequestLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Type "1" prefixes the date with a validity label and type "2" with an end-time label. Every
     * other type, or an empty date, makes the line INVISIBLE so it keeps its space in the layout.
     * No branch makes the line visible again.
     */
    private void setBrief(String type, String use_time_f) {
        if (TextUtils.equals("1", type)) { // type 1虚拟商品 2线下领奖
            if (!TextUtils.isEmpty(use_time_f)) {
                brief = Util.getString(R.string.detail_validity_time) + use_time_f;
                ticket_brief.setText(brief);
            } else {
                ticket_brief.setVisibility(View.INVISIBLE);
            }
        } else if (TextUtils.equals("2", type)) {
            if (!TextUtils.isEmpty(use_time_f)) {
                brief = Util.getString(R.string.detail_end_time) + use_time_f;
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

    /**
     * Builds a new dialog on each call with a transparent window background. Its QR content is
     * supplied only when the dialog is shown.
     */
    private ShakeRadiovisorQRCodeDialog getQRCodeDialog() {
        final ShakeRadiovisorQRCodeDialog mQRCodeDialog = new ShakeRadiovisorQRCodeDialog(mContext, R.style.ShakeRadiovisorQRCodeDialog);
        mQRCodeDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mQRCodeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Reads bean at show time, so the QR content always comes from the most recently
                // parsed record; the close callback just dismisses the dialog.
                mQRCodeDialog.initQRCodeDialog(bean.getQrcode(), new ShakeRadiovisorQRCodeDialog.DialogEventClickListener() {
                    @Override
                    public void onClose() {
                        mQRCodeDialog.dismiss();
                    }
                });
            }
        });
        return mQRCodeDialog;
    }
}
