package com.zenbefen.android.factory.login;

import android.app.Dialog;
import android.content.Context;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.ui.views.BindPhoneNumberView;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sends the user to log in or bind a phone, and tells the screen that asked how it ended.
 */
public class LoginUtil {

    /**
     * One instance for the app; each getInstance call swaps in the caller's context, which post
     * later hands to the listener.
     */
    private static LoginUtil instance;
    private Context mContext;
    /** The screen waiting for the login under way, and the one it came from. */
    private ILoginListener listener;
    private Object listenerOwner;
    /**
     * Screens in the order they registered; the newest is taken as the owner of a login.
     */
    private final List<Object> registered = new ArrayList<>();

    public static LoginUtil getInstance(Context context) {
        if (instance == null) {
            instance = new LoginUtil();
        }
        instance.mContext = context;
        return instance;
    }

    /** Binding a phone: the bind view in a dialog, as the appeals compose screen shows it; the listener hears it bound. */
    public void goBind(String sign, final ILoginListener listener) {
        // This takes no part in the waiting listener or post; closing the dialog without binding
        // tells the listener nothing.
        final Context context = mContext;
        final BindPhoneNumberView view = new BindPhoneNumberView(context);
        final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        dialog.setContentView(view);
        // The dialog can't be cancelled, so only the view's goFinish or bindSucess closes it.
        dialog.setCancelable(false);
        // 90% of Variable.WIDTH; for example, 1080 gives 972.
        view.setLayoutParams(new FrameLayout.LayoutParams((int) (Variable.WIDTH * 0.9), FrameLayout.LayoutParams.WRAP_CONTENT));
        dialog.show();
        view.setOnBindListener(new BindPhoneNumberView.OnBindListener() {
            @Override
            public void goFinish() {
                dialog.dismiss();
            }

            @Override
            public void bindSucess(String mobile) {
                dialog.dismiss();
                listener.onBindSuccess(context);
            }
        });
    }

    public void goLogin(String sign, ILoginListener listener) {
        goLogin(sign, null, listener);
    }

    /** Opens the login screen; the listener hears how it ended. className names the asking screen. */
    public void goLogin(String sign, String className, ILoginListener listener) {
        // A new login replaces a listener still waiting; only the newest hears the result.
        this.listener = listener;
        // The owner is the newest registered screen, or null when none; a login with no owner
        // keeps its listener until post.
        this.listenerOwner = registered.isEmpty() ? null : registered.get(registered.size() - 1);
        Go2Util.goLoginActivity(mContext, sign);
    }

    /** Opens the screen at once when logged in, else after the login. */
    public static void goLoginGo2(final Context context, final String sign, final String name, final Map<String, String> params) {
        // A non-empty token counts as logged in.
        if (!Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
            Go2Util.startDetailActivity(context, sign, name, params, null);
            return;
        }
        // The screen opens only on success; cancel and failure open nothing.
        getInstance(context).goLogin(sign, new ILoginListener() {
            @Override
            public void onLoginSuccess(Context mContext) {
                Go2Util.startDetailActivity(context, sign, name, params, null);
            }
        });
    }

    /** A screen that asks for logins while it lives. */
    public void register(Object screen) {
        registered.add(screen);
    }

    /** The screen is gone: a login it asked for no longer calls it back. */
    public void unregister(Object screen) {
        registered.remove(screen);
        // The listener is dropped only when this screen owns it; another screen's waiting login
        // stays.
        if (screen == listenerOwner) {
            listener = null;
            listenerOwner = null;
        }
    }

    /** Whether a screen waits to hear how the login ends. */
    public boolean needCallback() {
        return listener != null;
    }

    /** Tells the waiting screen, once. */
    public void post(LoginEvent event) {
        // It is cleared before the call, so a listener that starts another login from its callback
        // keeps the new listener.
        ILoginListener l = listener;
        listener = null;
        listenerOwner = null;
        // With no waiting listener, for instance after an earlier post, the event is dropped.
        if (l == null) {
            return;
        }
        switch (event.state) {
            case LOGIN_SUCCESS:
                l.onLoginSuccess(mContext);
                break;
            case BIND_SUCCESS:
                l.onBindSuccess(mContext);
                break;
            case LOGIN_CANCEL:
                l.onLoginCancel(mContext);
                break;
            default:
                l.onLoginFailure(mContext);
                break;
        }
    }
}
