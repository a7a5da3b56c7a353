/*
 * Robolectric tests for the deals module cover its list, countdowns, detail, retry after a failed
 * load and the order form. Once per class, the shared API server is restarted over a temporary
 * copy of the stub data, so tests can rewrite the deal list file or delete a detail file while
 * stubs/server/data stays untouched. Each test that depends on the list writes it first, since an
 * earlier test may have left its own deals. Logging in goes through SignUpTest.logIn, and logOut
 * clears the token after each test so no test inherits a login from the one before.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Arrays;
import java.util.stream.Stream;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class BuyBenefitsTest extends AppTest {

    /**
     * Temporary copy of the stub data the server answers from; products() and the retry test write
     * into it.
     */
    private static File data;

    /** The stand-in answers from a copy of its data, whose deals the tests may change. */
    @BeforeClass
    public static void copyData() throws Exception {
        // The running server is stopped first, since it answers from stubs/server/data; the new
        // one answers from the copy.
        server.stop(0);
        Path from = new File("stubs/server/data").toPath();
        data = Files.createTempDirectory("data").toFile();
        try (Stream<Path> files = Files.walk(from)) {
            // Files.walk lists a directory before its contents, so createDirectories runs before
            // any file copy inside it.
            for (Path p : (Iterable<Path>) files::iterator) {
                Path to = data.toPath().resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        server = ApiServer.start(0, data);
    }

    @After
    public void logOut() {
        // Clears the token logIn set, so the next test meets the login prompt again.
        Variable.SETTING_USER_TOKEN = "";
    }

    private static void products(String json) throws Exception {
        // Overwrites the deal list in the copy; requests made after this see the new list, which
        // the countdown test relies on when it rewrites deals mid-test.
        Files.write(new File(data, "buybenefits/product.json").toPath(), json.getBytes("UTF-8"));
    }

    private static String deal(String id, String title, String state, String status, long start) {
        // Builds one deal as JSON with every value a string: start is in seconds, sales 3, prices
        // 59 and 99. Titles are inserted unescaped, so they must not hold quotes.
        return "{\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"cheap_state\":\"" + state + "\",\"cheap_status\":\"" + status
                + "\",\"start_time\":\"" + start + "\",\"sale_num\":\"3\",\"youhui_price\":\"59\",\"list_price\":\"99\"}";
    }

    private static ListView shownList(View view) {
        // Returns the first ListView, depth first, that isShown; a list on a hidden tab fails
        // isShown through its hidden ancestor and is skipped, and null comes back if none is
        // found.
        if (view instanceof ListView && view.isShown()) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            ListView found = shownList(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String toast() {
        return AccountTest.toast();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** More → 优惠 → the deal's row → its detail. */
    private static Activity detail(MainTabActivity main, String title) throws Exception {
        // The deal's row must be loaded before it is tapped; the detail is then waited on for the
        // same title.
        waitForText(main, title);
        tap(main, title);
        Activity detail = follow(main);
        waitForText(detail, title);
        return detail;
    }

    @Test
    public void newestDealsAndMineAfterLogin() throws Exception {
        // The list file is reset to the one under stubs/server/data, since another test may have
        // left its own deals in the copy.
        products(new String(Files.readAllBytes(new File("stubs/server/data/buybenefits/product.json").toPath()), "UTF-8"));
        // The controller is kept so the page can be paused and resumed after login below.
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class, launch()).setup();
        MainTabActivity main = controller.get();
        tap(main, main.getString(com.zenbefen.android.factory.compbase.R.string.more));
        tap(main, "优惠");
        waitForText(main, "双人温泉套票");
        assertTrue(texts(main).containsAll(Arrays.asList("最新优惠", "我的优惠", "进行中", "优惠价：", "198", "市场价：398", "销量：56")));
        ListView list = shownList(main.getWindow().getDecorView());
        // Scrolls two list heights down so the later deals come into view.
        list.scrollListBy(list.getHeight() * 2);
        shadowOf(Looper.getMainLooper()).idle();
        // a deal to come shows its start; an ended one its prices
        assertTrue(texts(main).containsAll(Arrays.asList("儿童乐园年卡", "未开始", "距离开始：", "已结束", "电影票兑换券")));
        assertTrue(texts(main).stream().anyMatch(t -> t.startsWith("还有") && t.contains("天")));

        tap(main, "我的优惠");
        settle();
        tap(main, "登录");
        SignUpTest.logIn(main);
        // Pause and resume make the page load the user's deals now that a token is set.
        controller.pause().resume();
        waitForText(main, "下单时间：2026-12-08 10:12");
        assertTrue(texts(main).containsAll(Arrays.asList("双人温泉套票", "优惠价：198", "电影票兑换券")));
        tap(main, "下单时间：2026-12-08 10:12");
        Activity order = follow(main);
        waitForText(order, "已下单");
        assertTrue(texts(order).containsAll(Arrays.asList("我的优惠", "姓名：李小明", "电话：13812345678", "地址：椒江区市府大道100号")));
    }

    @Test
    public void aDealStartingWithinTheHourCountsDownThenTheListReloads() throws Exception {
        // start_time is in seconds, so now is taken in seconds too.
        long now = System.currentTimeMillis() / 1000;
        String later = deal("312", "明日特价 羽绒服", "0", "未开始", now + 2 * 3600);
        // Three deals not yet started: one in 30 s, one in 60 s, one in two hours.
        products("[" + deal("311", "整点秒杀 电饭煲", "0", "未开始", now + 30) + "," + deal("313", "限时抢购 保温杯", "0", "未开始", now + 60) + "," + later + "]");
        MainTabActivity main = SignUpTest.module("优惠");
        waitForText(main, "整点秒杀 电饭煲");
        // The 30 s deal shows a clock-style count no higher than 00:39.
        assertTrue(texts(main).stream().anyMatch(t -> t.matches("00:[0-3][0-9]")));
        // The two-hour deal shows just under two hours left, so its whole hours read 1.
        assertTrue(texts(main).stream().anyMatch(t -> t.startsWith("还有1小时")));
        // at the start the server tells the deal is on; the list asks again when the count ends
        products("[" + deal("311", "整点秒杀 电饭煲", "1", "进行中", now + 30) + "," + deal("313", "限时抢购 保温杯", "0", "未开始", now + 60) + "," + later + "]");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        waitForText(main, "进行中");
        assertTrue(texts(main).containsAll(Arrays.asList("优惠价：", "59", "市场价：99")));
        // and again when the reloaded list's next count ends; it counts afresh from the wall
        // clock, which the looper's clock has run ahead of, so it may take up to a minute
        products("[" + deal("311", "整点秒杀 电饭煲", "1", "进行中", now + 30) + "," + deal("313", "限时抢购 保温杯", "1", "进行中", now + 60) + "," + later + "]");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitFor(() -> texts(main).stream().filter("进行中"::equals).count() == 2);
    }

    @Test
    public void aRowScrolledInWhereACountDownWasShowsItsOwnPrice() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        // One deal ten minutes away, which counts down, then fifteen started an hour ago with ids
        // 320 to 3214.
        StringBuilder deals = new StringBuilder("[" + deal("311", "整点秒杀 电饭煲", "0", "未开始", now + 600));
        for (int i = 0; i < 15; i++) {
            deals.append(",").append(deal("32" + i, "特价好物" + i, "1", "进行中", now - 3600));
        }
        products(deals + "]");
        MainTabActivity main = SignUpTest.module("优惠");
        waitForText(main, "整点秒杀 电饭煲");
        ListView list = shownList(main.getWindow().getDecorView());
        // Two list heights of scrolling push the countdown row out, so its recycled view now shows
        // a started deal.
        list.scrollListBy(list.getHeight() * 2);
        // Two seconds of looper time let any running count tick once more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(texts(main).contains("优惠价："));
        // No text shaped like a clock remains, so the reused row dropped the countdown along with
        // its deal.
        assertTrue(texts(main).stream().noneMatch(t -> t.matches("\\d\\d:\\d\\d")));
    }

    @Test
    public void dealDetailShowsItsMediaCallsAndOrdersAfterLogin() throws Exception {
        products(new String(Files.readAllBytes(new File("stubs/server/data/buybenefits/product.json").toPath()), "UTF-8"));
        MainTabActivity main = SignUpTest.module("优惠");
        Activity detail = detail(main, "双人温泉套票");
        assertTrue(texts(detail).containsAll(Arrays.asList("当前优惠", "优惠时间：2026-12-01 09:00~2027-01-31 22:00", "优惠价：198", "市场价：398",
                "运费：0", "销量：56", "含双人温泉门票及自助午餐，周末通用。", "每个账号限购2份，到店出示短信核销。", "立即下单", "电话咨询")));
        // a gallery: two pictures with their dots; no video
        assertEquals(2, ((android.support.v4.view.ViewPager) detail.findViewById(R.id.huigou_detail_photo_pager)).getAdapter().getCount());
        assertEquals(View.GONE, detail.findViewById(R.id.huigou_detail_video_layout).getVisibility());

        tap(detail, "电话咨询");
        // The second entry of the call dialog's list places the call.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000000", call.getDataString());

        // The decor view's child with id 4 opens the comments, carrying the deal's cmid 301.
        detail.getWindow().getDecorView().findViewById(4).performClick();
        Intent comments = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("301", comments.getBundleExtra("extra").getString("cmid"));

        tap(detail, "立即下单");
        assertEquals("您尚未登录，请先登录", toast());
        SignUpTest.logIn(detail);
        tap(detail, "立即下单");
        Intent submit = shadowOf(detail).getNextStartedActivity();
        assertEquals(BuyBenefitsSubmitActivity.class.getName(), submit.getComponent().getClassName());
        Bundle extra = submit.getBundleExtra("extra");
        // The form receives id_limit 2 and amount 10 in its extra bundle.
        assertEquals("2", extra.getString("id_limit"));
        assertEquals("10", extra.getString("amount"));

        // a recorded video plays in place of pictures
        detail = detail(main, "火锅店100元代金券");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.huigou_detail_video_layout).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.huigou_detail_photo_layout).getVisibility());
    }

    @Test
    public void aDealThatFailedToLoadLoadsTheDealAgainOnRetry() throws Exception {
        products(new String(Files.readAllBytes(new File("stubs/server/data/buybenefits/product.json").toPath()), "UTF-8"));
        MainTabActivity main = SignUpTest.module("优惠");
        waitForText(main, "双人温泉套票");
        Path detailData = new File(data, "buybenefits/product_detail.json").toPath();
        byte[] kept = Files.readAllBytes(detailData);
        // Deleting the detail file makes the detail request fail; finally puts the file back even
        // when the wait fails, so later tests still see it.
        Files.delete(detailData);
        Activity detail;
        try {
            tap(main, "双人温泉套票");
            detail = follow(main);
            waitForText(detail, "加载失败，点击重试");
        } finally {
            Files.write(detailData, kept);
        }
        tap(detail, "加载失败，点击重试");
        waitForText(detail, "立即下单");
        // The reloaded page is the deal detail, not the order details of the user's deals.
        assertTrue(texts(detail).contains("当前优惠") && !texts(detail).contains("姓名：李小明"));
    }

    /**
     * Resets the list, opens the deal, meets the login prompt on the first tap, logs in, and taps
     * again to reach the form.
     */
    private static Activity orderForm(String title) throws Exception {
        products(new String(Files.readAllBytes(new File("stubs/server/data/buybenefits/product.json").toPath()), "UTF-8"));
        Activity detail = detail(SignUpTest.module("优惠"), title);
        tap(detail, "立即下单");
        SignUpTest.logIn(detail);
        tap(detail, "立即下单");
        Activity form = follow(detail);
        waitForText(form, "提交订单");
        return form;
    }

    @Test
    public void orderFormRefusesEachWrongFieldThenSendsTheOrder() throws Exception {
        Activity form = orderForm("双人温泉套票");
        assertTrue(texts(form).containsAll(Arrays.asList("双人温泉套票", "已售：56", "优惠价：198", "数量：10", "地址", "邮箱")));
        // Each row holds name, phone, address, email and the expected toast, filling one more
        // field per step, so the checks run in this order: name, phone, phone format, address,
        // email, email format.
        String[][] steps = {
                {"", "", "", "", "请输入姓名"},
                {"李小明", "", "", "", "请输入电话"},
                {"李小明", "12345", "", "", "输入的电话无效，请输入正确的电话"},
                {"李小明", "13812345678", "", "", "请输入地址"},
                {"李小明", "13812345678", "椒江区市府大道100号", "", "请输入邮箱"},
                {"李小明", "13812345678", "椒江区市府大道100号", "xm@", "输入的邮箱无效，请输入正确的邮箱"},
        };
        for (String[] step : steps) {
            type(form, R.id.huigou_submit_name_input, step[0]);
            type(form, R.id.huigou_submit_tel_input, step[1]);
            type(form, R.id.huigou_submit_address_input, step[2]);
            type(form, R.id.huigou_submit_email_input, step[3]);
            form.findViewById(R.id.huigou_submit_btn).performClick();
            assertEquals(step[4], toast());
        }
        type(form, R.id.huigou_submit_email_input, "xm@example.com");
        type(form, R.id.huigou_submit_num_input, "");
        form.findViewById(R.id.huigou_submit_btn).performClick();
        assertEquals("订单数不能为零", toast());
        type(form, R.id.huigou_submit_num_input, "1");
        form.findViewById(R.id.huigou_submit_add_btn).performClick();
        form.findViewById(R.id.huigou_submit_add_btn).performClick();
        // A count of 1 plus two taps on add makes 3, over the limit of 2.
        form.findViewById(R.id.huigou_submit_btn).performClick();
        assertEquals("您一次最多只能订购2件商品", toast());
        form.findViewById(R.id.huigou_submit_reduce_btn).performClick();
        // One less makes 2, within the limit, and the order goes through.
        form.findViewById(R.id.huigou_submit_btn).performClick();
        waitFor(() -> "下单成功，请留意短信通知".equals(toast()));
        settle();
        // After success this form starts nothing and stays open, unlike the form for the deal with
        // a shop link below.
        assertTrue(shadowOf(form).getNextStartedActivity() == null && !form.isFinishing());
    }

    @Test
    public void anOrderBeyondTheStockIsRefusedAndAShopLinkOpensAfterTheOrder() throws Exception {
        Activity form = orderForm("火锅店100元代金券");
        // This deal's form hides the address field, so no address is typed.
        assertEquals(View.GONE, form.findViewById(R.id.huigou_submit_address_layout).getVisibility());
        type(form, R.id.huigou_submit_name_input, "李小明");
        // A landline with an area code passes the phone check.
        type(form, R.id.huigou_submit_tel_input, "0576-88886666");
        type(form, R.id.huigou_submit_num_input, "4");
        form.findViewById(R.id.huigou_submit_btn).performClick();
        // 4 is over the stock and 3 is not, as the next order shows.
        assertEquals("您提交的订单数已超过库存数量", toast());
        type(form, R.id.huigou_submit_num_input, "3");
        form.findViewById(R.id.huigou_submit_btn).performClick();
        waitFor(() -> "下单成功，请留意短信通知".equals(toast()));
        // Three seconds of looper time pass before the shop link opens and the form finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent web = shadowOf(form).getNextStartedActivity();
        assertEquals("https://example.com/shop/302", web.getBundleExtra("extra").getString("url"));
        assertTrue(form.isFinishing());
    }
}
