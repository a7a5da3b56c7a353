package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

/**
 * ViewHolder that finds the row's views by id once and keeps them, with setters for the usual
 * bindings. Setters do nothing for an id the row does not have.
 */
public class RVBaseViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> views = new SparseArray<>();

    public RVBaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T retrieveView(int id) {
        // A stored null reads as absent, so an id the row lacks is looked up again on every call.
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // Unchecked: asking for the wrong type throws ClassCastException where the caller assigns
        // the result.
        return (T) view;
    }

    public void setTextView(int id, CharSequence text) {
        View view = retrieveView(id);
        // Any TextView subclass (a Button, an EditText) takes the text; other views are left
        // alone.
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    /** Loads url into the ImageView at w x h px. */
    public void setImageView(int id, String url, int w, int h) {
        View view = retrieveView(id);
        if (view instanceof ImageView) {
            ImageLoaderUtil.loadingImg(itemView.getContext(), url, (ImageView) view, w, h);
        }
    }

    /** As above, showing placeholderResId until (or instead of) the picture. */
    public void setImageView(int id, String url, int w, int h, int placeholderResId) {
        View view = retrieveView(id);
        if (view instanceof ImageView) {
            // This loader call takes the placeholder before w and h, unlike the one above.
            ImageLoaderUtil.loadingImg(itemView.getContext(), url, (ImageView) view, placeholderResId, w, h);
        }
    }

    public void setVisibility(int id, int visibility) {
        View view = retrieveView(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void setBackgroundResource(int id, int resId) {
        View view = retrieveView(id);
        if (view != null) {
            view.setBackgroundResource(resId);
        }
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        View view = retrieveView(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
