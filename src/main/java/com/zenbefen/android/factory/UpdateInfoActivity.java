/*
 * Lets the user edit their profile. onCreate fills the nickname, avatar and unit from the bundle's
 * user, and the avatar row opens a picker for any image. onActivityResult copies the picked image
 * into the cache directory and keeps it in avatarFile. save checks the nickname, then passes it
 * with avatarFile (null when no picture was picked) to MobileLoginUtil.changeUserInfo, and closes
 * the screen in the callback.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.MobileLoginUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.widget.CustomToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Edits the signed-in user's profile: the avatar (a picture chosen from the device) and the
 * nickname, saved together through "userInfo/m_update". The bundle gives the user ("bean") and
 * whether to show the verified unit ("showUnitView").
 */
public class UpdateInfoActivity extends BaseSimpleActivity {

    /**
     * Request code for the picker; onActivityResult ignores results with any other code.
     */
    private static final int PICK_AVATAR = 1;

    private ImageView avatarView;
    private EditText nickView;
    /**
     * Null until a picked image has been fully copied; save passes whatever it holds.
     */
    private File avatarFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercenter_update_info);
        UserBean bean = (UserBean) bundle.getSerializable("bean");
        // A missing user is replaced by an empty one, so the getters below can run.
        if (bean == null) {
            bean = new UserBean();
        }
        avatarView = (ImageView) findViewById(R.id.update_avatar_iv);
        nickView = (EditText) findViewById(R.id.update_nick_et);
        nickView.setText(bean.getNick_name());
        // Without an avatar URL, the image set in the layout stays.
        if (!TextUtils.isEmpty(bean.getAvatar())) {
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getAvatar(), avatarView, R.drawable.info_user_avatar_right, Util.toDip(50), Util.toDip(50));
        }
        ((TextView) findViewById(R.id.update_unit_tv)).setText(bean.getUnit());
        // The unit row appears only when the caller sets showUnitView and the user has a non-empty
        // unit.
        Util.setVisibility(findViewById(R.id.update_unit_ll),
                bundle.getBoolean("showUnitView") && !TextUtils.isEmpty(bean.getUnit()) ? View.VISIBLE : View.GONE);
        findViewById(R.id.update_avatar_ll).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_AVATAR);
            }
        });
        findViewById(R.id.update_save_btn).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                save();
            }
        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getString(R.string.user_update_info));
    }

    private void save() {
        String nick = nickView.getText().toString().trim();
        // A nickname that is empty after trimming shows a warning, and no request is sent.
        if (TextUtils.isEmpty(nick)) {
            CustomToast.showToast(mContext, R.string.user_nick_empty, CustomToast.WARM);
            return;
        }
        // Only the nickname and the avatar file are passed; the other fields are null. Whenever
        // the callback is called, the screen finishes.
        MobileLoginUtil.getInstance(this, 2).changeUserInfo(nick, null, avatarFile, null, null, new MobileLoginUtil.IMobileLogin() {
            @Override
            public void callBack(Object obj) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and results without a URI change nothing.
        if (requestCode != PICK_AVATAR || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        // The name is fixed, so each pick overwrites the same cache file.
        File file = new File(getCacheDir(), "avatar.jpg");
        // Both streams are closed by try-with-resources. A null stream or a read or write error
        // goes to the catch, which shows the failure toast and leaves avatarFile as it was.
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            // Copies 8 KB at a time until read reports the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            // Set only after the whole copy succeeds, so save never sends a half-written file.
            avatarFile = file;
            avatarView.setImageURI(Uri.fromFile(file));
        } catch (Exception e) {
            CustomToast.showToast(mContext, R.string.user_avatar_fail, CustomToast.FAILURE);
        }
    }
}
