package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.compbase.R;

/**
 * Icons of the theme.
 */
public class ThemeUtil {

    /** The module's menu icon, which changes when its tab is selected. */
    public static void setTabSelector(Context context, ImageView view, String moduleId) {
        view.setImageResource(R.drawable.menu_icon_selector);
    }

    /** The theme's icon of that resource. */
    public static void setImageResource(Context context, ImageView view, int resId) {
        if (view != null) {
            view.setImageResource(resId);
        }
    }

    /** A picture of the theme as a view's background. */
    public static void setBackground(Context context, View view, int resId) {
        if (view != null) {
            view.setBackgroundResource(resId);
        }
    }

    /** A filled background of that colour with rounded corners of the given radius in px. */
    public static void setSolideBg(View view, int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        view.setBackground(drawable);
    }

    /** A button background: the first drawable while pressed, the second otherwise. */
    public static Drawable getButtonSelector(Drawable pressed, Drawable normal) {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_pressed}, pressed);
        selector.addState(new int[]{}, normal);
        return selector;
    }

    /** A frame of that colour round the text (which takes the colour too), with corners of that radius (px). */
    public static void setStrokeBg(TextView view, int color, int radius) {
        if (view == null) {
            return;
        }
        android.graphics.drawable.GradientDrawable frame = new android.graphics.drawable.GradientDrawable();
        frame.setStroke(1, color);
        frame.setCornerRadius(radius);
        view.setBackground(frame);
        view.setTextColor(color);
    }
}
