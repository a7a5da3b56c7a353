package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.CameraActivity;
import com.zenbefen.android.factory.CommentActivity;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.main.ModuleActivity;
import com.zenbefen.android.factory.variable.Variable;

import java.util.Map;

/**
 * Navigation by name. A link "mxuinner://sign/Name?k=v" opens the screen
 * com.zenbefen.android.factory.NameActivity with the module's sign and the parameters in the
 * intent's "extra" bundle; a name that only has a NameFragment opens in a ModuleActivity. An
 * outlink (http or https) opens in the browser.
 */
public class Go2Util {

    public static final String INNER = "mxuinner://";

    /** Screen names that another screen draws: LiveDetailActivity draws the "new" live detail style too;
     * Spot4CreateCommentActivity is the spot comment sheet the topic detail opens as "SpotCreateComment". */
    static final Map<String, String> DRAWN_BY = new java.util.HashMap<>();

    static {
        DRAWN_BY.put("LiveNewDetail", "LiveDetail");
        DRAWN_BY.put("SpotCreateComment", "Spot4CreateComment");
        DRAWN_BY.put("HGVideoCache", "VideoCache"); // the links' name of the video cache
    }

    public static String join(String sign, String name, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(INNER).append(sign).append('/').append(name);
        if (params != null && !params.isEmpty()) {
            char sep = '?';
            for (Map.Entry<String, String> e : params.entrySet()) {
                sb.append(sep).append(e.getKey()).append('=').append(e.getValue() == null ? "" : Uri.encode(e.getValue()));
                sep = '&';
            }
        }
        return sb.toString();
    }

    public static String getActivityName(String name) {
        return Variable.GENERAL_PACKAGE_NAME + name + "Activity";
    }

    /** The outlink first, then the module's configured link, then the joined link. */
    public static void goTo(Context context, String link, String outlink, String configGo, Bundle bundle) {
        // a built-in link word ("collect", "tel:...", "goApp/...") is the link helper's
        if (!TextUtils.isEmpty(outlink) && !outlink.startsWith(INNER) && !outlink.startsWith("http://") && !outlink.startsWith("https://")
                && SpecialGo2Util.goBuiltInLink(context, link != null && link.startsWith(INNER) ? Uri.parse(link).getHost() : link, outlink, bundle)) {
            return;
        }
        // Precedence is the outlink, then the configured link, then the link; only the first
        // non-empty one is tried.
        Intent intent = getIntent(context, !TextUtils.isEmpty(outlink) ? outlink : !TextUtils.isEmpty(configGo) ? configGo : link, bundle);
        if (intent != null) {
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public static void startDetailActivity(Context context, String sign, String name, Map<String, String> params, Bundle bundle) {
        goTo(context, join(sign, name, params), null, null, bundle);
    }

    public static void startDetailActivityForResult(Context context, String sign, String name, Map<String, String> params,
                                                    Bundle bundle, int requestCode) {
        // The context must be an Activity here; the result comes back to it.
        Intent intent = getIntent(context, join(sign, name, params), bundle);
        if (intent != null) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    /** As above; the result comes back to the fragment when one is given. */
    public static void startDetailActivityForResult(Context context, android.support.v4.app.Fragment fragment, String sign,
                                                    String name, Map<String, String> params, Bundle bundle, int requestCode) {
        Intent intent = getIntent(context, join(sign, name, params), bundle);
        if (intent == null) {
            return;
        }
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Opens the picture picker; the pictures picked (at most CameraConfig.camera_image_max_num
     * in all) join Bimp.drr.
     */
    public static void go2ImagesSelection(Context context, Bundle bundle) {
        Intent intent = new Intent(context, com.zenbefen.android.factory.images.ImagesSelectionActivity.class);
        // There is always an "extra" bundle, so the picker can read it without a null check.
        intent.putExtra("extra", bundle == null ? new Bundle() : bundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void goLoginActivity(Context context, String sign) {
        startDetailActivity(context, sign, "CompLoginStyle2", null, null);
    }

    /**
     * Hands the title, text ("content") and link ("content_url") of the bundle to Android's share
     * chooser. The share map of some callers (the share screen's statistics) is not read.
     */
    public static void goShareActivity(Context context, String sign, Bundle bundle, Map<String, String> shareMap) {
        if (bundle == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (String key : new String[]{"title", "content", "content_url"}) {
            String value = bundle.getString(key);
            if (!TextUtils.isEmpty(value)) {
                // Non-empty values are joined by newlines; with no content this gives
                // "title\nlink".
                text.append(text.length() > 0 ? "\n" : "").append(value);
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, bundle.getString("title", ""))
                .putExtra(Intent.EXTRA_TEXT, text.toString());
        Intent chooser = Intent.createChooser(send, bundle.getString("title", ""));
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /**
     * Opens the comment screen for the content the bundle names (cid / content_id / cmid,
     * content_title, mod_uniqueid, app_uniqueid; fid and uid_reply for a reply). With showList the
     * screen lists the content's comments above the box.
     */
    public static void goToComment(Context context, String sign, boolean showList, Bundle bundle) {
        // The bundle is copied, so SHOW_LIST is not written into the caller's bundle.
        Bundle extra = bundle == null ? new Bundle() : new Bundle(bundle);
        extra.putBoolean(CommentActivity.SHOW_LIST, showList);
        startDetailActivity(context, sign, "Comment", null, extra);
    }

    /**
     * Opens the live's interactive screen ("LiveInteractive") of the channel the params name, or
     * the outlink when there is one.
     */
    public static void goLiveInteractive(Context context, String sign, Map<String, String> params, Bundle bundle,
                                         String outlink) {
        goTo(context, join(sign, "LiveInteractive", params), outlink, null, bundle);
    }

    /**
     * Opens the camera screen: photos (at most maxPictures) or a video (at most videoMaxTime
     * seconds) from the device's camera or gallery, handed on in CameraConfig to the screen named
     * nextScreen. The other arguments are the options of the product's own camera screen (its
     * look and its recording steps); the device's camera decides those itself.
     */
    public static void goCamera(Context context, String sign, int maxPictures, int videoMaxTime, int option1,
                                boolean option2, boolean option3, boolean option4, int option5, boolean option6,
                                String nextScreen, boolean option7, boolean option8) {
        Bundle bundle = new Bundle();
        bundle.putInt(CameraConfig.camera_image_max_num, maxPictures);
        bundle.putInt(CameraConfig.camera_video_max_time, videoMaxTime);
        bundle.putString(CameraActivity.NEXT_SCREEN, nextScreen);
        startDetailActivity(context, sign, "Camera", null, bundle);
    }

    /** The side list of the slide-menu templates. */
    public static void gotoRightSlideList(Context context) {
        startDetailActivity(context, "", "RightSlideList", null, null);
    }

    /** The QR code scanner. */
    public static void gotoEWM(Context context) {
        startDetailActivity(context, "", "EWM", null, null);
    }

    /** The pairs of a "k=v&k2=v2" query, decoded. */
    public static Map<String, String> parseParams(String query) {
        Map<String, String> params = new java.util.LinkedHashMap<>();
        // A pair without '=' or with an empty key is dropped, so "a=1&b" gives {a: 1}. A repeated
        // key keeps its last value, and "" gives an empty map.
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                // The value is everything after the first '=', so "u=a=b" maps u to "a=b".
                params.put(pair.substring(0, eq), Uri.decode(pair.substring(eq + 1)));
            }
        }
        return params;
    }

    public static void showToast(Context context, String text) {
        com.zenbefen.android.factory.widget.CustomToast.showToast(context, text, com.zenbefen.android.factory.widget.CustomToast.DEFAULT);
    }

    /** The intent of a link, or null when the build has no screen of that name. */
    static Intent getIntent(Context context, String link, Bundle bundle) {
        if (TextUtils.isEmpty(link)) {
            return null;
        }
        // Outside inner links, only http and https links get an intent, a browser view; any other
        // scheme gives null.
        if (!link.startsWith(INNER)) {
            return link.startsWith("http://") || link.startsWith("https://")
                    ? new Intent(Intent.ACTION_VIEW, Uri.parse(link)) : null;
        }
        Uri uri = Uri.parse(link);
        // All slashes of the path are removed: "/Detail" becomes "Detail" and "/a/b" becomes "ab".
        String name = uri.getPath() == null ? "" : uri.getPath().replace("/", "");
        // The alias applies before the class lookup, so "LiveNewDetail" resolves to
        // LiveDetailActivity.
        if (DRAWN_BY.containsKey(name)) {
            name = DRAWN_BY.get(name);
        }
        // An empty name can also come back from the config as "", which the lookups below then
        // fail to find, giving null.
        if (name.isEmpty()) {
            // a content of a module (no screen named): the module's detail screen, as its config picks
            name = ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(uri.getHost()), "detail_ui", "");
        }
        Bundle extra = bundle == null ? new Bundle() : new Bundle(bundle);
        // Query parameters are written after the bundle's entries, so a parameter overrides a
        // bundle entry with the same key.
        extra.putString("sign", uri.getHost());
        for (String key : uri.getQueryParameterNames()) {
            extra.putString(key, uri.getQueryParameter(key));
        }
        Intent intent;
        // The activity wins over the fragment when both classes exist.
        if (ReflectUtil.getClass(getActivityName(name)) != null) {
            intent = new Intent().setClassName(context, getActivityName(name));
        } else if (ReflectUtil.getClass(Variable.GENERAL_PACKAGE_NAME + name + "Fragment") != null) {
            intent = new Intent(context, ModuleActivity.class).putExtra(ModuleActivity.FRAGMENT, name);
        } else {
            return null;
        }
        return intent.putExtra("extra", extra);
    }

    /**
     * The link a module's config gives for one of its screens ("go/NAME" in the module's data),
     * which opens instead of the default link; "" when there is none. The kind (1: the screen's
     * link) is the only kind the config has.
     */
    public static String parseConfigOutLink(String sign, String name, int kind) {
        return ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(sign), "go/" + name, "");
    }
}
