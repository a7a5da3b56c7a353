/*
 * A second style of correction screen, with its own submit button and a character counter instead
 * of an action-bar confirm menu. On first inflation it reads the "name" and "id" arguments, finds
 * the views and colours the button from module_data, then attaches the button and text listeners.
 * Each edit updates a "count/200" label from the trimmed length. Submitting sends the same comment
 * request as the menu-based correction screen, with a progress dialog, a toast and a return on a
 * valid reply.
 */
package com.zenbefen.android.factory.fragment;

import android.app.ProgressDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.modphonenumstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.HashMap;
import java.util.Map;

/**
 * 新样式的纠错功能.
 * */
public class ModPhoneNumStyle1NewStyleCorrectFragment extends BaseSimpleFragment {
    private Button mobile_correct_submit_btn;
    private EditText mobile_correct_et;
    private TextView mobile_correct_et_tv;

    private String name;
    private String id_2;
    ProgressDialog mDialog;
    /**
     * Used here only for the counter text.
     */
    public static final int max_length = 200;

    public ModPhoneNumStyle1NewStyleCorrectFragment() {
    }

    /**
     * The id set here is replaced by the "id" argument, or "", when getContentView first builds
     * the view.
     */
    public ModPhoneNumStyle1NewStyleCorrectFragment(String sign, String id) {
        this.sign = sign;
        this.id_2 = id;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Built and wired once, so the listeners are never attached twice; later calls only
        // re-detach and return the same view.
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.mobile_new_style_detail, null);

            name = getArguments().getString("name", "");
            id_2 = getArguments().getString("id", "");

            initView();
            setListener();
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
        actionBar.setTitle(Util.getString(R.string.phonenum_correction));
    }

    private void initView() {
        mobile_correct_et = (EditText) mContentView.findViewById(R.id.mobile_correct_et);
        mobile_correct_et_tv = (TextView) mContentView.findViewById(R.id.mobile_correct_et_tv);
        mobile_correct_submit_btn = (Button) mContentView.findViewById(R.id.mobile_correct_submit_btn);
        // Falls back to "#db3c38" when the module config has no button colour; the background gets
        // 4dp rounded corners.
        int button_color = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#db3c38");
        ThemeUtil.setSolideBg(mobile_correct_submit_btn, button_color, Util.dip2px(4));

    }

    private void setListener() {
        mobile_correct_submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitAction();
            }
        });

        mobile_correct_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Leading and trailing spaces are not counted. For example, "  abc " gives 3 and
                // shows "3/200".
                int mobile_correct = s.toString().trim().length();
                // Above 200 the label is not updated, so it keeps the last value at or under the
                // limit.
                if (mobile_correct <= max_length) {
                    Util.setText(mobile_correct_et_tv, ("" + mobile_correct) + "/" + max_length);
                }
            }
        });
    }

    private void onSubmitAction() {
        String content = mobile_correct_et.getText().toString();
        // Only empty text is rejected; text made only of spaces is still sent.
        if (TextUtils.isEmpty(content)) {
            showToast(Util.getString(R.string.phonenum_correction_content), Toast.LENGTH_SHORT);
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("mod_uniqueid", "lbs");
            map.put("app_uniqueid", "lbs");
            map.put("contentid", id_2);
            map.put("content_title", name);
            map.put("content", content);

            // Stored in the field so the callbacks below can dismiss it.
            mDialog = MMProgress.showProgressDlg(mContext, null, Util.getString(R.string.phonenum_submitting), false, true, null);

            String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/addComment_url", map);
            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String t) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    // On an invalid reply the dialog closes and the typed text stays for another
                    // attempt.
                    if (ValidateHelper.isValidData(mContext, t, true)) {
                        showToast(Util.getString(R.string.phonenum_correction_note), CustomToast.SUCCESSS);
                        goBack();
                    }
                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    // Errors while online show no message.
                    if (!Util.isConnected()) {
                        showToast(R.string.no_connection, Toast.LENGTH_SHORT);
                    }
                }
            });
        }
    }

    /**
     * No menu item is added in initActionBar, so only the back id is handled.
     */
    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            // back button of the action bar
            case -2:
                goBack();
                break;
        }
    }
}
