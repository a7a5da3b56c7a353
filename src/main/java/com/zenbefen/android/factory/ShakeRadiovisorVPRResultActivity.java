/*
 * Shows the "not recognized" version of the shake screen on the shared shake_vr layout. onCreate
 * puts the views in the idle state with the phone icon. getOtherProgram then waits two seconds,
 * fills otherData with four beans from initData and calls showOtherProgram, which inflates one
 * shake_vr_item row per bean into vr_interaction_rl and reveals the recommendation views. No
 * shaking or recording happens on this screen.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ShakeRadiovisorBean;
import com.zenbefen.android.factory.shakestyle2.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.WaveformView;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;

public class ShakeRadiovisorVPRResultActivity extends BaseSimpleActivity {

    private ImageView vr_shake_icon_phone, vr_shake_icon_none;
    private RelativeLayout vr_state_rl;
    private WaveformView vr_state_waveformView;
    private ScrollView vr_main_sv;
    private LinearLayout vr_result_ll, vr_recommend_ll, vr_interaction_rl;
    private TextView vr_brief, vr_tip, vr_result_tv;
    /**
     * Filled only by initData; showOtherProgram does nothing while it is null or empty.
     */
    private ArrayList<ShakeRadiovisorBean> otherData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.shake_vr);

        actionBar.setTitle("摇电视");

        initViews();

        shakeResult();

        getOtherProgram();
    }

    private void shakeResult() {
        vr_brief.setText("未能识别听到的节目");
        vr_main_sv.setBackgroundColor(Color.WHITE);
        ThemeUtil.setBackground(mContext, vr_state_rl, R.drawable.shakeradiovisor_vr_bg_nor);

        Util.setVisibility(vr_shake_icon_phone, View.VISIBLE);
        Util.setVisibility(vr_state_waveformView, View.GONE);
        Util.setVisibility(vr_result_ll, View.GONE);
    }

    private void getOtherProgram() {

        // The rows appear two seconds after onCreate. The response passed in is empty, and
        // showOtherProgram builds the rows from otherData alone.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                initData();
                String response = "";
                showOtherProgram(response);
            }
        }, 2000);
    }

    /**
     * 其他节目推荐列表
     */
    protected void showOtherProgram(String response) {
        if (otherData != null && otherData.size() > 0) {
            // Existing rows are removed first, so a repeated call replaces the list instead of
            // appending to it.
            if (vr_interaction_rl.getChildCount() > 0) {
                vr_interaction_rl.removeAllViews();
            }

            final int size = otherData.size();
            for (int i = 0; i < size; i++) {
                final ShakeRadiovisorBean bean = otherData.get(i);
                // Inflating with a null parent drops the row root's layout_ attributes. addView
                // below then gives the row the container's default layout parameters.
                View v = LayoutInflater.from(mContext).inflate(R.layout.shake_vr_item, null);

                ImageView vr_item_iv = (ImageView) v.findViewById(R.id.vr_item_iv);
                TextView vr_item_bt = (TextView) v.findViewById(R.id.vr_item_bt);
                TextView vr_item_title = (TextView) v.findViewById(R.id.vr_item_title);
                TextView vr_item_brief = (TextView) v.findViewById(R.id.vr_item_brief);

                LinearLayout vr_item_bottom_ll = (LinearLayout) v.findViewById(R.id.vr_item_bottom_ll);
                TextView vr_item_entity = (TextView) v.findViewById(R.id.vr_item_entity);
                TextView vr_item_coupon = (TextView) v.findViewById(R.id.vr_item_coupon);
                TextView vr_item_red_envelope = (TextView) v.findViewById(R.id.vr_item_red_envelope);
                TextView vr_item_points = (TextView) v.findViewById(R.id.vr_item_points);
                TextView vr_item_bottom_brief = (TextView) v.findViewById(R.id.vr_item_bottom_brief);

                View vr_item_line = v.findViewById(R.id.vr_item_line);

                vr_item_title.setText(bean.getTitle());
                vr_item_brief.setText(bean.getBrief());
                vr_item_bottom_brief.setText(bean.getMsg());

                // The divider is hidden on the last row only: with four beans, rows 0 to 2 show it
                // and row 3 does not.
                if (i == size - 1) {
                    Util.setVisibility(vr_item_line, View.GONE);
                } else {
                    Util.setVisibility(vr_item_line, View.VISIBLE);
                }
                vr_item_bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button only shows the bean's id as a toast, for example "12" for the
                        // third row.
                        showToast(bean.getId(), CustomToast.WARM);
                    }
                });

                vr_interaction_rl.addView(v);
            }

            // The container, tip and recommendation block are revealed only after every row has
            // been added, and only when there was data.
            Util.setVisibility(vr_interaction_rl, View.VISIBLE);
            Util.setVisibility(vr_tip, View.VISIBLE);
            Util.setVisibility(vr_recommend_ll, View.VISIBLE);
        }
    }

    private void initData() {
        otherData = new ArrayList<ShakeRadiovisorBean>();

        ShakeRadiovisorBean bean;

        // Builds four beans with i from 0 to 3: ids "10" to "13", titles and brief times ending in
        // the index, no image, and the same message for each.
        for (int i = 0; i < 4; i++) {
            bean = new ShakeRadiovisorBean();
            bean.setId("1" + i);
            bean.setTitle("江苏卫视" + i);
            bean.setBrief("《万家灯火》 09:0" + i);
            bean.setIndexpic(null);
            bean.setMsg("百分百中奖");
            otherData.add(bean);
        }
    }

    private void initViews() {
        vr_main_sv = (ScrollView) findViewById(R.id.vr_main_sv);
        vr_state_rl = (RelativeLayout) findViewById(R.id.vr_state_rl);
        vr_shake_icon_phone = (ImageView) findViewById(R.id.vr_shake_icon_phone);
        vr_state_waveformView = (WaveformView) findViewById(R.id.vr_state_waveformView);

        vr_result_ll = (LinearLayout) findViewById(R.id.vr_result_ll);
        vr_result_tv = (TextView) findViewById(R.id.vr_result_tv);
        vr_shake_icon_none = (ImageView) findViewById(R.id.vr_shake_icon_none);

        vr_brief = (TextView) findViewById(R.id.vr_brief);
        vr_tip = (TextView) findViewById(R.id.vr_tip);
        vr_recommend_ll = (LinearLayout) findViewById(R.id.vr_recommend_ll);
        vr_interaction_rl = (LinearLayout) findViewById(R.id.vr_interaction_rl);
    }
}
