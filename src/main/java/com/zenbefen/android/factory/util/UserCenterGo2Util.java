package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.main.ModuleActivity;

import java.util.Map;

/**
 * Opens a user centre menu row: its outlink (a built-in link such as "collect", or a web page),
 * else the main screen of the module its link names.
 */
public class UserCenterGo2Util {

    public static void goBuiltInLink(Context context, String link, String outlink, Bundle bundle) {
        String sign = TextUtils.isEmpty(link) ? null : Uri.parse(link).getHost();
        // An outlink wins over the module link. SpecialGo2Util gets the first chance, and Go2Util
        // opens it otherwise.
        if (!TextUtils.isEmpty(outlink)) {
            if (!SpecialGo2Util.goBuiltInLink(context, sign, outlink, bundle)) {
                Go2Util.goTo(context, "", outlink, "", bundle);
            }
            return;
        }
        Map<String, String> module = ConfigureUtils.getModuleData(sign);
        // An unknown sign opens nothing.
        if (module == null) {
            return;
        }
        // Works on a copy, so adding "sign" leaves the caller's bundle as it was.
        Bundle extra = bundle == null ? new Bundle() : new Bundle(bundle);
        extra.putString("sign", sign);
        context.startActivity(new Intent(context, ModuleActivity.class)
                .putExtra(ModuleActivity.FRAGMENT, module.get("native_ui")).putExtra("extra", extra));
    }
}
