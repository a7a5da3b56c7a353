package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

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
        Intent intent = getIntent(context, !TextUtils.isEmpty(outlink) ? outlink : !TextUtils.isEmpty(configGo) ? configGo : link, bundle);
        if (intent != null) {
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
        Intent intent = getIntent(context, join(sign, name, params), bundle);
        if (intent != null) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Opens the camera step: at most maxPics pictures, or one video of at most videoTime seconds;
     * after it, the screen named target (in the same module) gets what was taken through
     * CameraConfig. The other arguments are the camera's options, handed on in its bundle.
     */
    public static void goCamera(Context context, String sign, int maxPics, int videoTime, int minVideoTime,
                                boolean canPhoto, boolean canVideo, boolean onlyVideo, int cameraFacing,
                                boolean canAlbum, String target, boolean crop, boolean filter) {
        Bundle bundle = new Bundle();
        bundle.putInt(CameraConfig.camera_image_max_num, maxPics);
        bundle.putInt(CameraConfig.camera_video_max_time, videoTime);
        bundle.putInt("camera_video_min_time", minVideoTime);
        bundle.putBoolean("camera_photo", canPhoto);
        bundle.putBoolean("camera_video", canVideo);
        bundle.putBoolean("camera_only_video", onlyVideo);
        bundle.putInt("camera_facing", cameraFacing);
        bundle.putBoolean("camera_album", canAlbum);
        bundle.putString("camera_target", target);
        bundle.putBoolean("camera_crop", crop);
        bundle.putBoolean("camera_filter", filter);
        startDetailActivity(context, sign, "Camera", null, bundle);
    }

    public static void goLoginActivity(Context context, String sign) {
        startDetailActivity(context, sign, "CompLoginStyle2", null, null);
    }

    /** The intent of a link, or null when the build has no screen of that name. */
    static Intent getIntent(Context context, String link, Bundle bundle) {
        if (TextUtils.isEmpty(link)) {
            return null;
        }
        if (!link.startsWith(INNER)) {
            return link.startsWith("http://") || link.startsWith("https://")
                    ? new Intent(Intent.ACTION_VIEW, Uri.parse(link)) : null;
        }
        Uri uri = Uri.parse(link);
        String name = uri.getPath() == null ? "" : uri.getPath().replace("/", "");
        Bundle extra = bundle == null ? new Bundle() : new Bundle(bundle);
        extra.putString("sign", uri.getHost());
        for (String key : uri.getQueryParameterNames()) {
            extra.putString(key, uri.getQueryParameter(key));
        }
        Intent intent;
        if (ReflectUtil.getClass(getActivityName(name)) != null) {
            intent = new Intent().setClassName(context, getActivityName(name));
        } else if (ReflectUtil.getClass(Variable.GENERAL_PACKAGE_NAME + name + "Fragment") != null) {
            intent = new Intent(context, ModuleActivity.class).putExtra(ModuleActivity.FRAGMENT, name);
        } else {
            return null;
        }
        return intent.putExtra("extra", extra);
    }
}
