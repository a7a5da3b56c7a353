package com.zenbefen.android.factory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zenbefen.android.factory.main.LaunchActivity;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import apiserver.ApiServer;

/**
 * Starts the app as a phone would, with the API stand-in answering on this machine.
 */
public abstract class AppTest {

    protected static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(0, new File("stubs/server/data"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /** Lets the requests a test left under way answer in it, and not into the next test. */
    @After
    public void finishRequests() throws Exception {
        java.lang.reflect.Field field = DataRequestUtil.class.getDeclaredField("executor");
        field.setAccessible(true);
        ThreadPoolExecutor requests = (ThreadPoolExecutor) field.get(DataRequestUtil.getInstance(null));
        for (int i = 0; i < 400 && (requests.getActiveCount() > 0 || !requests.getQueue().isEmpty()
                || !shadowOf(Looper.getMainLooper()).isIdle()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Runs the launcher and returns the intent of the screen it opened. */
    protected static Intent launch() {
        try { // the camera's file provider keeps the data directory of the first test that used it
            java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // screens resolve as on a phone
        phoneApp("browser", Intent.ACTION_VIEW, "http", "https");
        phoneApp("dialler", Intent.ACTION_DIAL, "tel");
        phoneApp("dialler", Intent.ACTION_CALL, "tel");
        phoneApp("chooser", Intent.ACTION_CHOOSER);
        phoneApp("camera", android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        phoneApp("camera", android.provider.MediaStore.ACTION_VIDEO_CAPTURE);
        phoneApp("gallery", Intent.ACTION_GET_CONTENT);
        Robolectric.buildActivity(LaunchActivity.class).setup();
        // the config's API setting names this machine; the stand-in listens on a free port here
        ConfigureUtils.config_map.put("api_host", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** An app of the phone's own that answers the action (for data of those schemes, or of any type). */
    private static void phoneApp(String name, String action, String... schemes) {
        android.content.ComponentName app = new android.content.ComponentName("phone." + name, "phone." + name + "." + action);
        android.content.IntentFilter filter = new android.content.IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        for (String scheme : schemes) {
            filter.addDataScheme(scheme);
        }
        if (action.equals(Intent.ACTION_GET_CONTENT)) {
            try {
                filter.addDataType("*/*");
            } catch (android.content.IntentFilter.MalformedMimeTypeException e) {
                throw new AssertionError(e);
            }
        }
        org.robolectric.shadows.ShadowPackageManager phone = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        phone.addActivityIfNotPresent(app);
        phone.addIntentFilterForActivity(app, filter);
    }

    protected static <T extends Activity> T open(Class<T> clazz, Intent intent) {
        return Robolectric.buildActivity(clazz, intent).setup().get();
    }

    /** The screen made again from the state it saved, as when the phone turns. */
    protected static Activity turned(Activity activity) {
        android.os.Bundle state = new android.os.Bundle();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(activity, state);
        return Robolectric.buildActivity(activity.getClass(), activity.getIntent()).setup(state).get();
    }

    /** Opens the screen the activity started last. */
    protected static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> clazz = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return open(clazz, next);
    }

    /** Lets the main thread take the answers of background requests until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            // the clock moves on as on a device, so delayed posts run too
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** Lets the requests under way answer, for a second. */
    protected static void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    protected static void waitForText(final Activity activity, final String text) throws Exception {
        waitFor(() -> texts(activity).contains(text));
    }

    protected static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The visible view showing that text. */
    protected static View viewWithText(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row or cell that shows the text, as a finger would. */
    protected static void tap(Activity activity, String text) {
        View view = viewWithText(activity, text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("nothing to tap shows " + text);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
