package com.zenbefen.android.factory.actionbar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

/**
 * The navigation bar on top of every screen: back and other views on the left, the title in the
 * middle, menu views on the right. A tap on any of them reaches the listener with its menu id;
 * the back view has the id {@link #BACK}.
 */
public class HogeActionBar extends RelativeLayout {

    /**
     * The id the back view carries and the listener receives for it. addLeftView with this id
     * replaces the back view instead of adding a view. It is not View.NO_ID (-1).
     */
    public static final int BACK = -2;

    /**
     * mid is the id the view was added with, or BACK for the back view.
     */
    public interface OnMenuClickListener {
        void onMenuClick(int mid, View v);
    }

    private LinearLayout layout_left;
    private LinearLayout layout_right;
    private LinearLayout layout_title;
    private TextView titleView;
    private View backView;
    private View divider;
    private ProgressBar progressBar;
    private OnMenuClickListener listener;

    public HogeActionBar(Context context) {
        super(context);
        // The config value "attrs/navBarBackground" (or "#2d8cf0" without one) is only the default
        // for the template's "navBarBackground".
        setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "navBarBackground",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarBackground", "#2d8cf0")));
        // Add order sets the drawing order: left, right, title, then the divider and progress
        // line, each above the ones before.
        layout_left = newBox(ALIGN_PARENT_LEFT);
        layout_right = newBox(ALIGN_PARENT_RIGHT);
        layout_title = newBox(CENTER_IN_PARENT);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // The cap keeps a long title to one line ending in an ellipsis, centred between the side
        // boxes. setTitleWithLength narrows it further.
        titleView.setMaxWidth(Util.toDip(220));
        titleView.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff"));
        layout_title.addView(titleView);
        divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#dddddd"));
        divider.setVisibility(GONE);
        // Full width (-1), one pixel high, along the bottom edge.
        LayoutParams dp = new LayoutParams(-1, 1);
        dp.addRule(ALIGN_PARENT_BOTTOM);
        addView(divider, dp);
    }

    /**
     * Each box is as wide as its content (-2), full height (-1), and placed by the given
     * RelativeLayout rule.
     */
    private LinearLayout newBox(int rule) {
        LinearLayout box = new LinearLayout(getContext());
        box.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams lp = new LayoutParams(-2, -1);
        lp.addRule(rule);
        addView(box, lp);
        return box;
    }

    public void setMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    /**
     * The id lets removeMenu find the view again. The listener field is read at tap time, so one
     * set later still applies. With none set, taps do nothing.
     */
    private View bind(final int mid, View v) {
        v.setId(mid);
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onMenuClick(mid, view);
                }
            }
        });
        return v;
    }

    private ImageView newIcon(int drawable) {
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(drawable);
        icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        icon.setPadding(Util.toDip(10), 0, Util.toDip(10), 0);
        return icon;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public TextView getTitleView() {
        return titleView;
    }

    /** Shows the given view in place of the title text. */
    public void setTitleView(View view) {
        // This also detaches titleView. setTitle keeps updating it, but it stays off screen.
        removeTitleViews();
        layout_title.addView(view);
    }

    public void removeTitleViews() {
        layout_title.removeAllViews();
    }

    public void setBackView(int drawable) {
        setBackView(newIcon(drawable));
    }

    public void setBackView(View view) {
        if (backView != null) {
            layout_left.removeView(backView);
        }
        backView = bind(BACK, view);
        // Index 0 keeps the back view leftmost even when other left views were added first.
        layout_left.addView(backView, 0, new LinearLayout.LayoutParams(-2, -1));
    }

    public View getBackView() {
        return backView;
    }

    public void addLeftView(View view) {
        layout_left.addView(view);
    }

    /** A left view that reports taps with its menu id. */
    public void addLeftView(int mid, View view) {
        addLeftView(mid, view, true);
    }

    public void addLeftView(int mid, View view, boolean padding) {
        // Routed to setBackView, so the padding flag does not apply to the back view.
        if (mid == BACK) {
            setBackView(view);
            return;
        }
        if (padding) {
            view.setPadding(Util.toDip(10), 0, Util.toDip(10), 0);
        }
        layout_left.addView(bind(mid, view), new LinearLayout.LayoutParams(-2, -1));
    }

    /** The back view is kept, so that getBackView can put it back. */
    public void removeAllLeftView() {
        layout_left.removeAllViews();
    }

    public LinearLayout getLayout_left() {
        return layout_left;
    }

    public View getRightLayout() {
        return layout_right;
    }

    /** Returns the icon, for callers that change it later. */
    public View addMenu(int mid, int drawable) {
        View icon = newIcon(drawable);
        addMenu(mid, icon);
        return icon;
    }

    public void addMenu(int mid, View view) {
        addMenu(mid, view, true);
    }

    /** With padding set, the view gets the same side space as an icon menu. */
    public void addMenu(int mid, View view, boolean padding) {
        // Removing first keeps one menu per id. Re-adding an id moves it to the right end.
        removeMenu(mid);
        if (padding) {
            view.setPadding(Util.toDip(10), 0, Util.toDip(10), 0);
        }
        layout_right.addView(bind(mid, view), new LinearLayout.LayoutParams(-2, -1));
    }

    public void removeMenu(int mid) {
        // findViewById returns null for View.NO_ID, so menus added with mid -1 are never found,
        // removed or replaced.
        View old = layout_right.findViewById(mid);
        if (old != null) {
            layout_right.removeView(old);
        }
    }

    public void setHide_actionBar(boolean hide) {
        setVisibility(hide ? GONE : VISIBLE);
    }

    /** Adds the line along the bottom that shows an upload's progress; hidden until it moves. */
    public void initProgressBar() {
        // Every call adds another bar; the field tracks only the latest one. A ProgressBar's
        // default maximum of 100 is what makes setProgress take a percent.
        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setVisibility(GONE);
        // 3 (Util.toDip) high at the bottom, over the divider.
        LayoutParams lp = new LayoutParams(-1, Util.toDip(3));
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(progressBar, lp);
    }

    /** Percent done. */
    public void setProgress(int progress) {
        // Before initProgressBar, setProgress and hideProgress do nothing.
        if (progressBar != null) {
            progressBar.setVisibility(VISIBLE);
            progressBar.setProgress(progress);
        }
    }

    public void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(GONE);
        }
    }

    /** Hides the progress line, whether or not the upload went through. */
    public void hideProgress(boolean success) {
        hideProgress();
    }

    /** The title of a bar crowded with menus: narrower, cut with an ellipsis. */
    public void setTitleWithLength(String title) {
        // maxWidth is not reset, so later setTitle calls keep the narrower width.
        titleView.setMaxWidth(Util.toDip(150));
        setTitle(title);
    }

    public void setDividerVisible(boolean visible) {
        divider.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setDividerColor(int color) {
        divider.setBackgroundColor(color);
    }

    public void hideDivider() {
        setDividerVisible(false);
    }

    /** The list a tap on the title takes back to its top. */
    public void setListView(final android.widget.ListView listView) {
        // A null list clears the tap handler.
        layout_title.setOnClickListener(listView == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.setSelection(0);
            }
        });
    }
}
