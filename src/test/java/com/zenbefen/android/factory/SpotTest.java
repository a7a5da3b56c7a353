package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zenbefen.android.factory.bean.SpotPraiseBean;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.SpotPraiseDataUtil;

import net.tsz.afinal.db.FinalDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SpotTest extends AppTest {

    @Test
    public void theNearbyListStyleShowsTheSpotsFromMore() throws Exception {
        android.content.Intent start = launch();
        ConfigureUtils.getModuleData("spot").put("native_ui", "SpotList");
        MainTabActivity main = open(MainTabActivity.class, start);
        tap(main, "更多");
        tap(main, "现场");
        waitForText(main, "西湖音乐节现场");
        List<String> texts = texts(main);
        assertTrue(texts.containsAll(Arrays.asList("乐队正在湖边草坪演出，观众已过万人", "正在直播", "36", "台风登陆直播", "直播结束")));
    }

    /** The window the popup shows. */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void theHomeListsTheCategorysSpotsAndShowsThemOnTheMap() throws Exception {
        MainTabActivity main = open(MainTabActivity.class, launch());
        tap(main, "更多");
        tap(main, "现场");
        // the second top category's first child (演出) filters the list
        waitForText(main, "西湖音乐节现场");
        assertTrue(texts(main).containsAll(Arrays.asList("演出", "广场舞大赛决赛", "1.2km")));
        assertFalse(texts(main).contains("台风登陆直播"));
        // the category popup picks another child
        tap(main, "演出");
        android.widget.ListView types = (android.widget.ListView) popup().findViewById(R.id.type_list);
        types.performItemClick(types.getChildAt(1), 1, 1);
        waitForText(main, "台风登陆直播");
        assertFalse(texts(main).contains("西湖音乐节现场"));
        // the map shows a marker per spot; a marker opens its window
        tap(main, "地图");
        com.baidu.mapapi.map.MapView map = (com.baidu.mapapi.map.MapView) main.findViewById(R.id.circle_map_mmv);
        assertEquals(View.VISIBLE, ((View) map.getParent()).getVisibility());
        waitFor(() -> map.getChildCount() == 1);
        map.getChildAt(0).performClick();
        waitForText(main, "台风登陆直播");
    }

    @Test
    public void aLikeIsKeptForItsUserAndTopic() {
        FinalDb fdb = FinalDb.create(RuntimeEnvironment.getApplication());
        SpotPraiseDataUtil.saveSupportDate(fdb, "spot", "701", "5");
        List<SpotPraiseBean> mine = SpotPraiseDataUtil.getSupportDate(fdb, "spot", "701", "5");
        assertEquals(1, mine.size());
        assertEquals(0, SpotPraiseDataUtil.getSupportDate(fdb, "spot", "701", "6").size());
        assertEquals(0, SpotPraiseDataUtil.getSupportDate(fdb, "spot", "702", "5").size());
    }
    @Test
    public void aFollowedTopicShowsATipWhenItHasMoreReportsThanLastSeen() {
        FinalDb fdb = FinalDb.create(RuntimeEnvironment.getApplication());
        com.zenbefen.android.factory.bean.SpotDBbean seen = new com.zenbefen.android.factory.bean.SpotDBbean();
        seen.setNoticetype("701");
        seen.setTotal("3");
        com.zenbefen.android.factory.util.SpotDBUtil.saveState(fdb, seen);
        com.zenbefen.android.factory.adapter.SpotFollowingAdapter adapter =
                new com.zenbefen.android.factory.adapter.SpotFollowingAdapter(RuntimeEnvironment.getApplication(), "spot", false);
        com.zenbefen.android.factory.bean.SpotBean topic = new com.zenbefen.android.factory.bean.SpotBean();
        topic.setId("701");
        topic.setTitle("西湖音乐节现场");
        topic.setTotal("5");
        adapter.appendData(new java.util.ArrayList<>(Arrays.asList(topic)), fdb);
        java.util.Map<String, String> counts = new java.util.HashMap<>();
        counts.put("701", "5");
        adapter.setNoticeTip(fdb, counts);
        View row = adapter.getView(0, null, new android.widget.FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_tip_iv).getVisibility());
        assertEquals("5", ((android.widget.TextView) row.findViewById(R.id.item_comment_tv)).getText().toString());
        counts.put("701", "3");
        row = adapter.getView(0, null, new android.widget.FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals(View.GONE, row.findViewById(R.id.item_tip_iv).getVisibility());
    }
}
