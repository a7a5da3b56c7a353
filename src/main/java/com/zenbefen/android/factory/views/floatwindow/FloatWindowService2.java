package com.zenbefen.android.factory.views.floatwindow;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;

import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

/**
 * Shows the floating audio player (FloatView2) over the app while it runs: the audio saved last
 * (the "audios" preferences), whose buttons drive AudioService by its intents. It shows only with
 * the device's overlay permission; without it the service ends at once. Its window starts at the
 * right edge, half way down, small (the round icon) or open as the last one was left.
 */
public class FloatWindowService2 extends Service {
    private WindowManager windowManager;
    private FloatView2 floatView;

    @Override
    public void onCreate() {
        super.onCreate();
        // canDrawOverlays exists only from API 23; before that the permission is granted at
        // install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            // floatView stays null, so onDestroy skips removeView.
            stopSelf();
            return;
        }
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        floatView = new FloatView2(this);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // From API 26 an app's overlay windows must use TYPE_APPLICATION_OVERLAY.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // A translucent format, so the see-through parts of the view show what lies behind.
        params.format = PixelFormat.RGBA_8888;
        // Touches outside the window reach the windows behind it. Key input stays with the app
        // below.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // x and y are then offsets from the screen's top-left corner.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = Variable.IS_SHOW_FLOATWINDOWS_EYES ? Util.toDip(50) : FloatView2.viewWidth;
        params.height = Variable.IS_SHOW_FLOATWINDOWS_EYES ? Util.toDip(50) : FloatView2.viewHeight;
        // Util.toDip(55) is 5 more than the icon's Util.toDip(50), leaving that gap at the right
        // edge.
        params.x = windowManager.getDefaultDisplay().getWidth() - Util.toDip(55);
        // The window's top edge starts at the middle of the screen's height.
        params.y = windowManager.getDefaultDisplay().getHeight() / 2;
        floatView.setParams(params);
        windowManager.addView(floatView, params);
    }

    @Override
    public void onDestroy() {
        if (floatView != null) {
            // The view leaves the window before its own cleanup runs.
            windowManager.removeView(floatView);
            floatView.onDestroy();
            floatView = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
