/*
 * Robolectric tests that drive the hot-shot module screen by screen: the two-column feed and its
 * paging, a post's detail with paged comments, composing and uploading a post, the photo filters,
 * the detail's like, favourite, comment, share and report actions, and the "mine" lists. Screens
 * are reached by tapping text and following the activity each tap starts, using helpers from the
 * base class. The tests share static state: the login fields in Variable, which logOut resets, and
 * the picture list in CameraConfig, which the compose tests clear first.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenbefen.android.factory.bean.HotShotCommentBean;
import com.zenbefen.android.factory.comploginstyle2.R;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.LikeDbUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.WaterFallViewLayout;
import com.zenbefen.android.factory.views.xlistview.XListView;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.PopupWindow;

import com.zenbefen.android.factory.service.HotShotUploadService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Each test runs on a 360dp-wide, 1600dp-tall screen configuration.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class HotShotTest extends AppTest {

    /**
     * The login fields are static, so without this reset a login in one test would carry into the
     * next test.
     */
    @After
    public void logOut() {
        Variable.SETTING_USER_TOKEN = "";
        Variable.SETTING_USER_ID = "";
    }

    /**
     * Returns only after the first post's text is shown, so callers start from a loaded first page
     * of the feed.
     */
    private MainTabActivity feed() throws Exception {
        MainTabActivity main = open(MainTabActivity.class, launch());
        tap(main, "随手拍");
        waitForText(main, "人民路口的路灯坏了好几天，晚上很黑");
        return main;
    }

    /**
     * Depth-first search that skips any subtree that is not VISIBLE, so a hidden layout is never
     * returned; returns null when no visible WaterFallViewLayout is found.
     */
    static WaterFallViewLayout waterfall(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof WaterFallViewLayout) {
            return (WaterFallViewLayout) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WaterFallViewLayout found = waterfall(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Scrolls the list to its end, so it asks for the next page. */
    static void scrollToEnd(XListView list) {
        // First visible 0, with visible count equal to total count, reports the last row as on
        // screen.
        list.onScroll(list, 0, list.getCount(), list.getCount());
    }

    /** Taps the feed's button (mine or create) logged out; logs in on the login screen it opens; returns the screen it goes on to. */
    private Activity loginThrough(MainTabActivity main, int button) throws Exception {
        main.findViewById(button).performClick();
        // Advances the main looper clock by 600 ms so work the click posted with a delay runs
        // before the started screen is followed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Activity login = follow(main);
        ((EditText) login.findViewById(R.id.login_name_et)).setText("lixiaoming");
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText("secret");
        login.findViewById(R.id.login_btn).performClick();
        // The user id is checked only once the login screen has finished; the stubbed login
        // answers with user id 1024.
        waitFor(login::isFinishing);
        assertEquals("1024", Variable.SETTING_USER_ID);
        // After the login, the screen the login went on to (mine or the editor) is the one
        // returned.
        return follow(login);
    }

    /**
     * Opens a post by tapping its text; the detail shows the body with a trailing "。", which is
     * what it waits for.
     */
    private Activity detail(Activity from, String post) throws Exception {
        tap(from, post);
        Activity detail = follow(from);
        assertEquals(ModHotShotStyle1Detail1Activity.class, detail.getClass());
        waitForText(detail, post + "。");
        return detail;
    }

    @Test
    public void feedShowsPagesOfPostsInTwoColumns() throws Exception {
        final MainTabActivity main = feed();
        // a page is 20 posts; the 25th comes with the next page, which is the last (5 or fewer)
        // the second post comes without its author; it and the posts after it show all the same
        assertTrue(texts(main).containsAll(java.util.Arrays.asList("东湖公园的荷花开了，很漂亮", "老城墙修缮后焕然一新")));
        // The 25th post is absent before scrolling, so the first page holds no more than 20 posts.
        assertFalse(texts(main).contains("志愿者在清扫街道"));
        XListView list = waterfall(main.getWindow().getDecorView()).getListView();
        scrollToEnd(list);
        waitForText(main, "志愿者在清扫街道");
        // After the short last page no "查看更多" footer remains.
        assertFalse(texts(main).contains("查看更多"));
    }

    @Test
    public void aPostOpensItsDetailWithPagedComments() throws Exception {
        Activity detail = detail(feed(), "人民路口的路灯坏了好几天，晚上很黑");
        waitForText(detail, "已经反映给路灯管理处了");
        assertTrue(texts(detail).containsAll(java.util.Arrays.asList("市民小王 ", "人民路口的路灯坏了好几天，晚上很黑。", "台州市椒江区人民路")));
        assertFalse(texts(detail).contains("确实修好了"));
        ListViewLayout comments = (ListViewLayout) detail.findViewById(com.zenbefen.android.factory.modhotshotstyle1.R.id.listView);
        // The first page of comments holds exactly 20; scrolling loads a second page of 2, making
        // 22, and index 21 is the last comment.
        assertEquals(20, comments.getAdapter().getCount());
        scrollToEnd(comments.getListView());
        waitFor(() -> comments.getAdapter().getCount() == 22);
        assertEquals("确实修好了", ((HotShotCommentBean) comments.getAdapter().getItem(21)).getContent());
    }

    /**
     * Ids of the feed's create and mine buttons, passed to loginThrough.
     */
    static final int HS_CREATE = com.zenbefen.android.factory.modhotshotstyle1.R.id.hotshot_create;
    static final int HS_MINE = com.zenbefen.android.factory.modhotshotstyle1.R.id.hotshot_mine;

    /** Takes a photo on the camera screen (a real picture in the file the camera was given) and opens the screen it hands it to. */
    private Activity takePhoto(Activity camera) throws Exception {
        tap(camera, "拍照");
        // Answers the capture activity the camera screen started with RESULT_OK, as if a photo
        // were taken.
        shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivity(), Activity.RESULT_OK, null);
        // The newest entry in the shared picture list is the file the camera was given; a 40 by 30
        // JPEG is written there so later decoding reads a real image.
        String path = CameraConfig.allPictures.get(CameraConfig.allPictures.size() - 1);
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return follow(camera);
    }

    /** Taps an entry of the detail's "more" menu. */
    private static void more(Activity detail, String entry) {
        tap(detail, "⋯");
        // The menu is the application's most recent popup window, which must be showing.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        View view = find(pop.getContentView(), entry);
        // Climbs from the matching label to the nearest ancestor with a click listener, which is
        // the view that handles the entry.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Runs the work the click posted to the main looper before the caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search for a TextView whose text equals the given text exactly; unlike waterfall
     * it also looks inside invisible views, and returns null if none match.
     */
    private static View find(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void composeRefusesAPostWithoutPhotosThenPublishesOneThatUploads() throws Exception {
        // Clears the static picture list so index 0 later is this test's photo.
        CameraConfig.cleanContainer();
        Activity edit = takePhoto(loginThrough(feed(), HS_CREATE));
        assertEquals(ModHotShotStyle1EditActivity.class, edit.getClass());
        // the photo's remove mark empties the post, which is refused
        edit.findViewById(com.zenbefen.android.factory.modhotshotstyle1.R.id.grid_item_isselected).performClick();
        tap(edit, "完成");
        assertEquals("请选择附件", AccountTest.toast());
        // Grants camera and audio permission before the picture grid is tapped again, so the tap
        // goes on to the camera screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(com.zenbefen.android.util.rom.PermissionUtil.getCameraAudioPermission());
        edit.findViewById(com.zenbefen.android.factory.modhotshotstyle1.R.id.grid_item_image).performClick();
        edit = takePhoto(follow(edit));
        ((EditText) edit.findViewById(com.zenbefen.android.factory.modhotshotstyle1.R.id.hotshot_edit_content_tv)).setText("路边的大树被风吹倒了，挡住了人行道。");
        // The photo whose path the upload should carry.
        String photo = CameraConfig.allPictures.get(0);
        tap(edit, "完成");
        final Activity sent = edit;
        waitFor(sent::isFinishing);
        // Finishing the editor starts the upload service with post id 3001.
        Intent upload = shadowOf(edit).getNextStartedService();
        assertEquals("3001", upload.getStringExtra("id"));
        Activity local = follow(edit);
        assertEquals(HotShotDetailLocalActivity.class, local.getClass());
        assertTrue(texts(local).contains("路边的大树被风吹倒了，挡住了人行道。"));
        // the author's picture is tapped before the server has the post: nothing opens yet
        local.findViewById(com.zenbefen.android.factory.modhotshotstyle1.R.id.header_user_photo).performClick();
        // a device copies the intent as the service starts; here it shares the list the editor has since cleared
        upload.putStringArrayListExtra("picUrlList", new java.util.ArrayList<>(java.util.Collections.singletonList(photo)));
        // Runs the upload service in place with start id 1, as a device would after the intent is
        // sent.
        Robolectric.buildService(HotShotUploadService.class, upload).create().startCommand(0, 1);
        // the upload done, the post is the server's: its likers, no comments yet
        waitForText(local, "邻居老李");
        assertFalse(texts(local).contains("网友1"));
    }

    @Test
    public void aPickedPhotoOpensTheFiltersWhoseNineCurvesRead() throws Exception {
        CameraConfig.cleanContainer();
        Activity edit = takePhoto(loginThrough(feed(), HS_CREATE));
        edit.findViewById(com.zenbefen.android.factory.modhotshotstyle1.R.id.grid_item_image).performClick();
        Intent filters = shadowOf(edit).getNextStartedActivity();
        assertEquals(HotShotImageViewerActivity.class.getName(), filters.getComponent().getClassName());
        // The filter screen gets the same picture list, under "pics_list" in the "extra" bundle.
        assertEquals(CameraConfig.allPictures, filters.getBundleExtra("extra").getStringArrayList("pics_list"));
        // GPUImage draws with OpenGL ES 2.0, which Robolectric lacks; the curves it is given read
        for (String curve : new String[]{"h_01_yuantu", "h_02_youge", "h_03_jiushiguang", "h_04_wucha", "h_05_lengdiao",
                "h_06_fugu", "h_07_shangye", "h_08_yunduan", "h_09_jingdian"}) {
            // A curve missing from raw resources yields id 0 and openRawResource throws, and a
            // curve that cannot be parsed throws too, so either fails the test.
            int id = edit.getResources().getIdentifier(curve, "raw", edit.getPackageName());
            new jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter().setFromCurveFileInputStream(edit.getResources().openRawResource(id));
        }
    }

    @Test
    public void detailLikesSharesFavoursAndReports() throws Exception {
        MainTabActivity main = feed();
        loginThrough(main, HS_MINE);
        // the report screen belongs to the community the module names
        ConfigureUtils.getModuleData("hotshot").put("attrs", "{\"hotShot_community_sign\":\"hotshot\"}");
        Activity detail = detail(main, "人民路口的路灯坏了好几天，晚上很黑");
        detail.findViewById(com.zenbefen.android.factory.modhotshotstyle1.R.id.detail_footer_like_ll).performClick();
        // Liking stores exactly one like record in the local database for user 1024 and post 1001.
        assertEquals(1, LikeDbUtil.getFooterLikeDate(Util.getFinalDb(), "1024", "1001").size());
        more(detail, "收藏");
        assertEquals("收藏成功", AccountTest.toast());
        // a comment is written on the reply screen
        tap(detail, "写评论…");
        Activity reply = follow(detail);
        ((EditText) reply.findViewById(com.zenbefen.android.factory.modhotlinestyle1.R.id.comment_edit_input)).setText("路灯今晚已经亮了");
        reply.findViewById(com.zenbefen.android.factory.modhotlinestyle1.R.id.comment_submit_to_layout).performClick();
        waitFor(reply::isFinishing);
        assertEquals("发送成功", AccountTest.toast());
        more(detail, "分享");
        Intent share = shadowOf(detail).getNextStartedActivity();
        // The share intent's extras must hold the post text; the intent itself is the failure
        // message.
        assertTrue(share.toString(), String.valueOf(share.getExtras()).contains("人民路口的路灯坏了好几天"));
        more(detail, "举报");
        Activity report = follow(detail);
        assertTrue(texts(report).contains("提交举报"));
        tap(report, "完成");
        // A report with an empty reason is refused with a toast; after a reason is filled in, the
        // report screen finishes.
        assertEquals("举报理由不能为空", AccountTest.toast());
        ((EditText) report.findViewById(com.zenbefen.android.factory.modcommunitystyle1.R.id.submit_reason)).setText("与事实不符");
        tap(report, "完成");
        waitFor(report::isFinishing);
        assertEquals("举报成功", AccountTest.toast());
        // the post's pictures open in the picture viewer
        ViewGroup pictures = detail.findViewById(com.zenbefen.android.factory.modhotshotstyle1.R.id.header_pic_ll);
        // The first picture in the post's header opens the picture viewer.
        pictures.getChildAt(0).performClick();
        assertEquals(ImageViewerActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mineListsMyPostsByStatusMyFavouritesAndWhatIViewed() throws Exception {
        MainTabActivity main = feed();
        Activity mine = loginThrough(main, HS_MINE);
        // The mine screen shows the logged-in user's nickname once loaded.
        waitForText(mine, "小明");
        // a favourite toggles: saved, then removed and saved again
        Activity detail = detail(main, "人民路口的路灯坏了好几天，晚上很黑");
        // The first tap saves the post, the second removes it, and the third saves it again so it
        // appears in the favourites list.
        more(detail, "收藏");
        more(detail, "收藏");
        assertEquals("已取消收藏", AccountTest.toast());
        more(detail, "收藏");
        tap(mine, "我的收藏");
        Activity favourites = follow(mine);
        waitForText(favourites, "人民路口的路灯坏了好几天，晚上很黑");
        // a long press deletes it
        View row = viewWithText(favourites, "人民路口的路灯坏了好几天，晚上很黑");
        // Climbs to the first long-clickable ancestor of the row's text, then confirms the delete
        // dialog.
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !texts(favourites).contains("人民路口的路灯坏了好几天，晚上很黑"));
        tap(mine, "浏览记录");
        Activity history = follow(mine);
        // Opening the detail earlier recorded the post in the browsing history.
        assertTrue(texts(history).contains("人民路口的路灯坏了好几天，晚上很黑"));
        // my posts: one under review and one rejected do not open; the approved one does, and I may delete it
        tap(mine, "我的随手拍");
        Activity posts = follow(mine);
        waitForText(posts, "广告牌遮挡了红绿灯");
        tap(posts, "菜市场门口的垃圾桶满了");
        assertEquals("该帖正在审核中，请耐心等候", AccountTest.toast());
        tap(posts, "广告牌遮挡了红绿灯");
        assertEquals("该帖未通过审核", AccountTest.toast());
        // Neither the post under review nor the rejected post started an activity; each only
        // showed a toast.
        assertEquals(null, shadowOf(posts).getNextStartedActivity());
        Activity own = detail(posts, "小区门口的井盖松动了，请尽快修理");
        // Deleting the approved post needs the dialog's confirmation, after which its detail
        // screen finishes.
        more(own, "删除");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(own::isFinishing);
    }
}
