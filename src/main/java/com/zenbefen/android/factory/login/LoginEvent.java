package com.zenbefen.android.factory.login;

/**
 * How a login asked for by a screen ended; LoginUtil.post hands it to the screen's listener.
 */
public class LoginEvent {

    /**
     * LoginUtil.post sends LOGIN_FAILURE, and any state it does not name, to onLoginFailure.
     */
    public enum LOGIN_STATE {
        LOGIN_SUCCESS, LOGIN_CANCEL, LOGIN_FAILURE, BIND_SUCCESS
    }

    public final String msg;
    public final LOGIN_STATE state;

    public LoginEvent(String msg, LOGIN_STATE state) {
        this.msg = msg;
        this.state = state;
    }
}
