/*
 * Opens shared screens directly through Go2Util with hand-built bundles and checks what each shows
 * or starts: the image viewer, the video player, the share chooser, the comment screens, the web
 * and about pages and the camera. Each screen is reached the same way. A Go2Util call starts an
 * activity on the application, then next takes that intent from the shadow application and builds
 * the activity from it with open. find walks a view tree for the first view of a type, and toast
 * reads the latest toast's message.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.util.Go2Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The screens many parts open, opened through Go2Util with the bundles their callers build.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedTest extends AppTest {

    /**
     * The Robolectric application, on which Go2Util starts activities and whose shadow records
     * them.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private Activity next() throws Exception {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The class is loaded by name from the recorded intent, so whatever screen Go2Util chose
        // is opened with that same intent.
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    private Activity go(String name, Bundle bundle) throws Exception {
        launch();
        // launch runs first so the app is set up, and the hotshot module with the screen's name
        // forms the link goTo opens.
        Go2Util.goTo(app, Go2Util.join("hotshot", name, null), "", "", bundle);
        return next();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T extends View> T find(Activity activity, Class<T> type) {
        return find(activity.getWindow().getDecorView(), type);
    }

    @Test
    public void viewerShowsTheAskedPictureAndSavesUnlessTold() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putSerializable("urls", new String[]{"http://127.0.0.1:1/a.jpg", "http://127.0.0.1:1/b.jpg", "http://127.0.0.1:1/c.jpg"});
        // Position 1 of three urls is the second picture, which the pager selects and the counter
        // shows as 2/3.
        bundle.putInt("position", 1);
        Activity viewer = go("ImageViewer", bundle);
        assertEquals(1, find(viewer, ViewPager.class).getCurrentItem());
        assertTrue(texts(viewer).contains("2/3"));
        assertTrue(texts(viewer).contains("保存"));
        // The same bundle with needSave set to 0 opens a second viewer that has no save button.
        bundle.putString("needSave", "0");
        assertFalse(texts(go("ImageViewer", bundle)).contains("保存"));
    }

    @Test
    public void playerPlaysTheUrl() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("url", "http://127.0.0.1:1/v.m3u8");
        bundle.putString("ratio_width", "16");
        bundle.putString("ratio_height", "9");
        VideoView video = find(go("VideoPlayer", bundle), VideoView.class);
        assertEquals("http://127.0.0.1:1/v.m3u8", shadowOf(video).getVideoURIString());
    }

    @Test
    public void shareChooserCarriesTheLink() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("title", "城东派出所");
        bundle.putString("content", "值班电话");
        bundle.putString("content_url", "http://example.com/a?id=104");
        Go2Util.goShareActivity(app, "hotline", bundle, null);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // goShareActivity starts a chooser whose EXTRA_INTENT is a SEND intent with content_url in
        // its text.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://example.com/a?id=104"));
    }

    private static String toast() {
        // Reads the message view of the latest toast; it throws if no toast has been shown.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString();
    }

    @Test
    public void emptyCommentIsRefusedAndAFilledOneIsSent() throws Exception {
        launch();
        Bundle bundle = new Bundle();
        bundle.putString("cid", "7");
        bundle.putString("content_title", "新闻直播间");
        bundle.putString("mod_uniqueid", "live");
        Go2Util.goToComment(app, "live", false, bundle);
        final Activity comment = next();
        // The view with id 1 sends. Empty text gives the refusal toast and leaves the screen open,
        // while filled text finishes it once sent.
        comment.findViewById(1).performClick();
        assertEquals("请输入评论内容", toast());
        assertFalse(comment.isFinishing());
        find(comment, EditText.class).setText("画面很清楚");
        comment.findViewById(1).performClick();
        waitFor(comment::isFinishing);
    }

    @Test
    public void commentsOfTheContentAreListedFirst() throws Exception {
        launch();
        Bundle bundle = new Bundle();
        bundle.putString("cid", "7");
        bundle.putString("content_id", "7");
        bundle.putString("mod_uniqueid", "live");
        // With the flag true, unlike the previous test's false, the screen lists comments. It
        // shows this content's comments and not another's.
        Go2Util.goToComment(app, "live", true, bundle);
        Activity comment = next();
        waitForText(comment, "同感，声音也比上次好多了。");
        assertTrue(texts(comment).contains("今晚的直播画面很清楚，点赞！"));
        assertFalse(texts(comment).contains("请问明天几点开始直播？"));
    }

    @Test
    public void webAndAboutLoadTheirPages() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("url", "http://127.0.0.1:1/prod");
        bundle.putString("title", "淘宝预订");
        Activity web = go("Web", bundle);
        assertEquals("http://127.0.0.1:1/prod", shadowOf(find(web, WebView.class)).getLastLoadedUrl());
        assertTrue(texts(web).contains("淘宝预订"));
        // the login rules: no url, the page the config names for the type
        Bundle about = new Bundle();
        about.putString("ABOUT_TYPE", "6");
        String url = shadowOf(find(go("About", about), WebView.class)).getLastLoadedUrl();
        // The login-rule page comes from the test server's own port, and the url is passed as the
        // assertion message so a failure shows it.
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.getAddress().getPort() + "/app/about/login_rule.html"));
    }

    @Test
    public void cameraHandsTheCaptureToTheNextScreen() throws Exception {
        launch();
        // CameraConfig keeps captures in static fields, so they are cleared first, and the single
        // photo then counts as exactly one picture.
        CameraConfig.cleanContainer();
        // Among goCamera's arguments, the 15 reappears as the video capture's
        // EXTRA_DURATION_LIMIT, and ImageViewer names the screen that receives the photo.
        Go2Util.goCamera(app, "hotshot", 10, 15, 60, true, true, false, 0, true, "ImageViewer", false, true);
        Activity camera = next();
        tap(camera, "录像");
        Intent capture = shadowOf(camera).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        assertEquals(15, capture.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));
        tap(camera, "拍照");
        capture = shadowOf(camera).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // Returning RESULT_OK with no data to the photo capture adds one picture, leaves video_url
        // empty, starts ImageViewerActivity and finishes the camera.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(1, CameraConfig.allPictures.size());
        assertTrue(CameraConfig.video_url.isEmpty());
        assertEquals(ImageViewerActivity.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
        assertTrue(camera.isFinishing());
    }
}
