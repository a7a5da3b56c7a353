package com.zenbefen.android.factory.login;

import android.content.Context;

import com.zenbefen.android.factory.util.Go2Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the user to log in or bind a phone.
 */
public class LoginUtil {

    private static LoginUtil instance;
    private Context mContext;
    private ILoginListener loginListener;
    private final List<Object> registered = new ArrayList<>();

    public static LoginUtil getInstance(Context context) {
        if (instance == null) {
            instance = new LoginUtil();
        }
        instance.mContext = context;
        return instance;
    }

    /** Opens the login screen; the listener, when given, hears how it ended. */
    public void goLogin(String sign, ILoginListener listener) {
        loginListener = listener;
        Go2Util.goLoginActivity(mContext, sign);
    }

    /** Screens that follow the login state while they live. */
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
