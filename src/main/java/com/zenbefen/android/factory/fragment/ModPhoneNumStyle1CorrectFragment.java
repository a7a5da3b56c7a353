/*
 * Shows the entry's name and lets the user send a correction for one entry. On first inflation it
 * reads the "name" and "id" arguments into fields and fills the name label. The confirm menu in
 * the action bar calls onSubmitAction, which sends the typed text, id and name as parameters of
 * the comment endpoint URL. A progress dialog stays up until the response arrives. A valid
 * response shows a toast and leaves the screen; a failure shows a warning only when the device is
 * offline.
 */
package com.zenbefen.android.factory.fragment;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.HashMap;
import java.util.Map;

public class ModPhoneNumStyle1CorrectFragment extends BaseSimpleFragment {
    private TextView mNameTv;
    private EditText mEditText;
    /**
     * Menu id passed to addMenu and matched in onMenuClick; 0 keeps it apart from the -2 back id.
     */
    private final int SUBMIT_ACTION = 0;
    private String name;
    private String id_2;
    ProgressDialog mDialog;

    public ModPhoneNumStyle1CorrectFragment() {
    }

    /**
     * The id set here does not last: the first getContentView call replaces it with the "id"
     * argument, or "" when that argument is absent.
     */
    public ModPhoneNumStyle1CorrectFragment(String sign, String id) {
        this.sign = sign;
        this.id_2 = id;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The view is built and wired only once; later calls reuse it, so name, id and the typed
        // text survive a view rebuild.
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.mobile_detail, null);

            name = getArguments().getString("name", "");
            id_2 = getArguments().getString("id", "");

            initView();
        }

        // A View can have only one parent, so the cached view is detached before it is returned;
        // re-adding it while still attached would throw IllegalStateException.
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
        actionBar.addMenu(SUBMIT_ACTION, R.drawable.navbar_icon_sure_selector);
        actionBar.setTitle(Util.getString(R.string.phonenum_correction));
    }

    private void initView() {
        mNameTv = (TextView) mContentView.findViewById(R.id.mobile_correct_name);
        mEditText = (EditText) mContentView.findViewById(R.id.mobile_correct_edit);
        mNameTv.setText(Util.isEmpty(name) ? "" : name);
    }

    private void onSubmitAction() {
        String content = mEditText.getText().toString();
        // TextUtils.isEmpty only checks for null or zero length, so text made only of spaces
        // passes and is submitted.
        if (TextUtils.isEmpty(content)) {
            showToast(Util.getString(R.string.phonenum_correction_content), Toast.LENGTH_SHORT);
        } else {
            // Both unique ids are fixed to "lbs". contentid and content_title tie the correction
            // to the entry passed in the arguments.
            Map<String, String> map = new HashMap<>();
            map.put("mod_uniqueid", "lbs");
            map.put("app_uniqueid", "lbs");
            map.put("contentid", id_2);
            map.put("content_title", name);
            map.put("content", content);

            // Kept in a field so both response callbacks can dismiss it.
            mDialog = MMProgress.showProgressDlg(mContext, null, Util.getString(R.string.phonenum_submitting), false, true, null);

            String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/addComment_url", map);
            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String t) {
                    if(mDialog!=null){
                        mDialog.dismiss();
                    }
                    // When the response fails validation, the dialog closes and the screen stays
                    // open with the typed text kept, so the user can submit again.
                    if (ValidateHelper.isValidData(mContext, t, true)) {
                        showToast(Util.getString(R.string.phonenum_correction_note), CustomToast.SUCCESSS);
                        goBack();
                    }
                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    if(mDialog!=null){
                        mDialog.dismiss();
                    }
                    // A failure while online shows nothing; the user just sees the dialog close.
                    if(!Util.isConnected()){
                        showToast(R.string.no_connection, Toast.LENGTH_SHORT);
                    }
                }
            });
        }
    }

    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            case SUBMIT_ACTION:
                onSubmitAction();
                break;
            // back button of the action bar
            case -2:
                goBack();
                break;
        }
    }
}
