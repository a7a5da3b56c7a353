package com.zenbefen.android.factory.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.Map;

/**
 * A screen's guide: a full-screen picture shown over it the first time, when the module's config
 * asks for it (attrs/showGuide "1") and the app has the picture (a drawable of the guide's name).
 * A tap closes it.
 */
public class GuideDialog {

    public static void checkNeedGuide(Map<String, String> module_data, Context context, String guideName) {
        // A missing key reads as "0", so no guide is shown.
        if (!"1".equals(ConfigureUtils.getMultiValue(module_data, "attrs/showGuide", "0"))) {
            return;
        }
        SharedPreferenceService prefs = SharedPreferenceService.getInstance(context);
        int resId = context.getResources().getIdentifier(guideName, "drawable", context.getPackageName());
        // With no picture it returns before the flag is stored, so a build that has the picture
        // still shows it once.
        if (resId == 0 || prefs.get(guideName, false)) {
            return;
        }
        // The flag is stored before showing, so a guide is shown once however it is closed.
        prefs.put(guideName, true);
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(context);
        image.setImageResource(resId);
        // FIT_XY stretches the picture to the screen without keeping its proportions.
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(image);
        dialog.show();
    }
}
