package com.zenbefen.android.factory.login;

import android.content.Context;

/**
 * Told how a login or phone binding asked for by a screen ended.
 */
public interface ILoginListener {
    void onLoginSuccess(Context mContext);

    /**
     * These default to doing nothing, so a listener needs to handle only success.
     */
    default void onBindSuccess(Context mContext) {
    }

    default void onLoginCancel(Context mContext) {
    }

    default void onLoginFailure(Context mContext) {
    }
}
