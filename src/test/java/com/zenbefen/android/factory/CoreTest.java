/*
 * Robolectric tests of the shared utilities the screens rely on: requests and posts through
 * DataRequestUtil, URLs built from the configuration maps, the DBDetailBean response cache kept by
 * Util, Go2Util navigation from a module sign and a screen name, and ValidateHelper's check of
 * answers. Most tests call launch() from AppTest first so that ConfigureUtils has its maps; the
 * cache and validation tests run without it. Requests answer asynchronously, so the request helper
 * stores the first success or error text in the shared answer array and polls until one of them
 * arrives.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.main.ModuleActivity;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;

import net.tsz.afinal.db.FinalDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The rules the jobs rest on: requests, the response cache, URLs and names of screens.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreTest extends AppTest {

    /**
     * Slot 0 holds the success body and slot 1 the error text; a second request in one test needs
     * both slots null again, or waitFor returns at once on the old value.
     */
    private final String[] answer = new String[2];

    /**
     * Sends a GET when post is null and a POST carrying the map as its fields otherwise, then
     * blocks in AppTest.waitFor until either listener has filled its slot.
     */
    private void request(String url, Map<String, ?> post) throws Exception {
        DataRequestUtil.SuccessResponseListener ok = r -> answer[0] = r;
        DataRequestUtil.ErrorResponseListener error = e -> answer[1] = e;
        DataRequestUtil util = DataRequestUtil.getInstance(RuntimeEnvironment.getApplication());
        if (post == null) {
            util.request(url, ok, error);
        } else {
            util.post(url, ok, error, post);
        }
        waitFor(() -> answer[0] != null || answer[1] != null);
    }

    @Test
    public void requestsAnswerOnSuccessAndOnFailure() throws Exception {
        launch();
        // The phonebook module's api entry maps names to API paths; getUrl looks a name up there,
        // and the test appends the paging parameters itself.
        Map<String, String> api = ConfigureUtils.toMap(ConfigureUtils.getModuleData("phonebook").get("api"));
        request(ConfigureUtils.getUrl(api, "phone_know") + "&sort_id=1&offset=20&count=20", null);
        // The server answers this list with a JSON array of two elements.
        assertEquals(2, new org.json.JSONArray(answer[0]).length());

        // Only slot 0 was filled by the first request, so clearing it makes the wait below depend
        // on the new answer.
        answer[0] = null;
        // An unknown name still yields a URL, which the server answers with 404, so only the error
        // listener runs and its text carries the status.
        request(ConfigureUtils.getUrl(api, "no_such_name"), null);
        assertNull(answer[0]);
        assertTrue(answer[1].contains("404"));
    }

    @Test
    public void uploadSendsFilesAndFields() throws Exception {
        launch();
        // The field map mixes a String and a File; the answer must pass ValidateHelper as real
        // data, so an error object in the body fails the test with that body as its message.
        File file = File.createTempFile("pic", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[3000]);
        }
        Map<String, Object> fields = new HashMap<>();
        fields.put("content", "照片");
        fields.put("photo", file);
        request(ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/addComment_url"), fields);
        assertTrue(answer[0], ValidateHelper.isValidData(RuntimeEnvironment.getApplication(), answer[0], false));
    }

    @Test
    public void urlsResolveAgainstTheApiSettingAndEncodeParameters() {
        launch();
        String host = ConfigureUtils.config_map.get("api_host");
        // The expected value shows how getUrl builds it: api_host, then the mapped path, then "?"
        // and each parameter as "&key=value" with UTF-8 bytes percent-encoded, the space as %20
        // and "&" as %26, so the value cannot split into a second parameter.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/addComment_url",
                Collections.singletonMap("content", "号码 & 地址"));
        assertEquals(host + "app/comment/addComment_url?&content=%E5%8F%B7%E7%A0%81%20%26%20%E5%9C%B0%E5%9D%80", url);
        // getMultiValue walks a slash-separated path through nested maps; a missing step gives the
        // default, an existing path gives its value.
        assertEquals("#fff", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/no/such", "#fff"));
        assertEquals("#2d8cf0", ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "colorScheme/main", ""));
    }

    @Test
    public void responsesAreCachedUnderTheirUrl() {
        FinalDb fdb = Util.getFinalDb();
        // Saving twice under one URL replaces the row instead of adding one, so three saves over
        // two URLs leave two rows, find returns the latest data "[2]", and an unknown URL gives
        // null.
        Util.save(fdb, DBDetailBean.class, "[1]", "http://a/?&id=1");
        Util.save(fdb, DBDetailBean.class, "[2]", "http://a/?&id=1");
        Util.save(fdb, DBDetailBean.class, "[3]", "http://a/?&id=2");
        assertEquals("[2]", ((DBDetailBean) Util.find(fdb, DBDetailBean.class, "http://a/?&id=1")).getData());
        assertEquals(2, fdb.findAll(DBDetailBean.class).size());
        assertNull(Util.find(fdb, DBDetailBean.class, "http://a/?&id=3"));
    }

    @Test
    public void namesOpenTheirScreens() {
        launch();
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> params = Collections.singletonMap("name", "公安 消防");
        // join packs the module sign, screen name and parameters into one target; goTo resolves it
        // to an activity and passes the sign and the parameters in the "extra" bundle.
        Go2Util.goTo(app, Go2Util.join("phonebook", "ModPhoneNumStyle1List", params), "", "", null);
        Intent list = shadowOf(app).getNextStartedActivity();
        assertEquals(ModPhoneNumStyle1ListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("phonebook", list.getBundleExtra("extra").getString("sign"));
        assertEquals("公安 消防", list.getBundleExtra("extra").getString("name"));

        // The same module's screen without the List suffix opens inside ModuleActivity rather than
        // in an activity of its own.
        Go2Util.goTo(app, Go2Util.join("phonebook", "ModPhoneNumStyle1", null), "", "", null);
        Intent fragment = shadowOf(app).getNextStartedActivity();
        assertEquals(ModuleActivity.class.getName(), fragment.getComponent().getClassName());

        // An unknown screen name starts nothing at all, while an empty target with a link opens
        // the link with ACTION_VIEW.
        Go2Util.goTo(app, Go2Util.join("phonebook", "NoSuchScreen", null), "", "", null);
        assertNull(shadowOf(app).getNextStartedActivity());
        Go2Util.goTo(app, "", "http://example.com/", "", null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void emptyAndErrorAnswersAreNotData() {
        Application app = RuntimeEnvironment.getApplication();
        // An empty array and an object carrying ErrorCode both count as no data; a non-empty array
        // counts as data.
        assertFalse(ValidateHelper.isValidData(app, "[]", false));
        assertFalse(ValidateHelper.isValidData(app, "{\"ErrorCode\":\"1\",\"ErrorText\":\"x\"}", false));
        assertTrue(ValidateHelper.isValidData(app, "[{\"id\":\"1\"}]", false));
    }
}
