package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;

import java.util.List;
import java.util.Map;

/**
 * The older name of the column bar (CompColumnBarBase), as a layout names it: the screens draw
 * each tab themselves (InitTagCallback) and the bar marks the selected one.
 */
public class TabLayout extends CompColumnBarBase {

    /** Draws the tab at the position. */
    public interface InitTagCallback {
        View getView(int position, TabData bean);
    }

    private int tagItemLayout;
    private ImageView fadeView;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs, null);
    }

    public void setModule_data(Map<String, String> module_data) {
        this.module_data = module_data;
        // The colour is read only here; the default is #f5f5f5.
        setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/backgroundColor", "#f5f5f5"));
    }

    public void setInitTagCallback(final InitTagCallback callback) {
        // Both this and setTagItemLayout set the same item maker: the later call wins. A null
        // callback clears it.
        setColumnBarItem(callback == null ? null : new IColumnBarItem() {
            @Override
            public View getItemView(int position, TabData bean) {
                return callback.getView(position, bean);
            }
        });
    }

    /** Without a callback, each tab is this layout with its title (a TextView at its root). */
    public void setTagItemLayout(int layout) {
        tagItemLayout = layout;
        // 0 leaves the current item maker as it is.
        if (tagItemLayout != 0) {
            setColumnBarItem(new IColumnBarItem() {
                @Override
                public View getItemView(int position, TabData bean) {
                    // Inflated without a parent, so the layout's root params are dropped.
                    View view = LayoutInflater.from(getContext()).inflate(tagItemLayout, null);
                    // Only a root TextView gets the title; any other root shows without it.
                    if (view instanceof TextView) {
                        ((TextView) view).setText(bean.getTitle());
                    }
                    return view;
                }
            });
        }
    }

    /** Room kept free at the right end (for a control drawn over the bar). */
    public void setExtraWidthPixels(int pixels) {
        // Only the right padding changes; the other sides keep theirs.
        setPadding(getPaddingLeft(), getPaddingTop(), pixels, getPaddingBottom());
    }

    /** Shown while more tabs lie to the right. */
    public void setFadeView(ImageView fadeView) {
        this.fadeView = fadeView;
        updateFade();
    }

    @Override
    public void setTags(List<TabData> tags) {
        super.setTags(tags);
        // Giving tags shows the bar, even if it was hidden before.
        setVisibility(VISIBLE);
        updateFade();
    }

    /** Draws the tabs again (their marks may have changed) and marks the position. */
    public void updateTagsView(int position) {
        // Draws again the tabs already held.
        super.setTags(tabs);
        updatePosition(position, false);
        updateFade();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Whether more tabs lie to the right changes with scrolling and with layout, hence both
        // overrides.
        updateFade();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateFade();
    }

    private void updateFade() {
        if (fadeView != null) {
            // True while the tabs reach past the right edge.
            fadeView.setVisibility(canScrollHorizontally(1) ? VISIBLE : GONE);
        }
    }
}
