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

    public static LoginUtil getInstance(Context context) {
        if (instance == null) {
            instance = new LoginUtil();
        }
        instance.mContext = context;
        return instance;
    }

    /** The screens that asked to hear of logins and logouts. */
    private final List<Object> registered = new ArrayList<>();
    /** Told when the login asked for last ends. */
    private ILoginListener loginListener;

    public void register(Object screen) {
        if (!registered.contains(screen)) {
            registered.add(screen);
        }
    }

    public void unregister(Object screen) {
        registered.remove(screen);
    }

    /** Opens the login screen; the listener hears how it ended. */
    public void goLogin(String sign, ILoginListener listener) {
        loginListener = listener;
        Go2Util.goLoginActivity(mContext, sign);
    }

    /** Binding a phone goes through the login screen. */
    public void goBind(String sign, ILoginListener listener) {
        Go2Util.goLoginActivity(mContext, sign);
    }
}
