package com.zenbefen.android.factory.interfaces;

import com.zenbefen.android.factory.bean.UserBean;

/**
 * Hears the signed-in user's details asked from the server.
 */
public interface LoadUserInfoListener {
    /**
     * The details arrived and parsed into bean.
     */
    void success(UserBean bean);

    /**
     * The details could not be had; no bean is given.
     */
    void error();
}
