package com.zenbefen.android.factory.login;

import android.content.Context;

import com.zenbefen.android.factory.util.Go2Util;

/**
 * Sends the user to log in or bind a phone.
 */
public class LoginUtil {

    private static LoginUtil instance;
    private Context mContext;

    public static LoginUtil getInstance(Context context) {
        if (instance == null) {
            instance = new LoginUtil();
        }
        instance.mContext = context;
        return instance;
    }

    /** Opens the login screen. */
    public void goLogin(String sign, ILoginListener listener) {
        Go2Util.goLoginActivity(mContext, sign);
    }

    /** Binding a phone goes through the login screen. */
    public void goBind(String sign, ILoginListener listener) {
        Go2Util.goLoginActivity(mContext, sign);
    }
}
