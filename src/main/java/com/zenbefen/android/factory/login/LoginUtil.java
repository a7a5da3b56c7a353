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

    /** The listener of the login under way, told by the login screen when it ends. */
    public static ILoginListener loginListener;
    /** Screens that asked to hear of logins while they live. */
    public static final java.util.List<Object> registered = new java.util.ArrayList<Object>();

    public void goLogin(String sign, ILoginListener listener) {
        loginListener = listener;
        Go2Util.goLoginActivity(mContext, sign);
    }

    public void register(Object o) {
        if (!registered.contains(o)) {
            registered.add(o);
        }
    }

    public void unregister(Object o) {
        registered.remove(o);
    }

    /** Binding a phone goes through the login screen. */
    public void goBind(String sign, ILoginListener listener) {
        Go2Util.goLoginActivity(mContext, sign);
    }
}
