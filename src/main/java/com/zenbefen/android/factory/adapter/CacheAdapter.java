/*
 * Lists the download manager's entries as rows with a thumbnail, title, progress bar, size text
 * and state text, asking DownloadManager for the entries on every call. The ticked rows are kept
 * in the checked list. setState fills or clears that list, a tap in edit mode toggles one entry,
 * and getRemoveIds turns the ticks into positions in the manager's current order. Outside edit
 * mode a tap stops or resumes that entry through the manager. Every tap ends with
 * notifyDataSetChanged, so rows redraw from the new state.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.videocache.DownloadInfo;
import com.zenbefen.android.factory.videocache.DownloadManager;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The video cache's rows: picture, title, bytes saved of the whole, state. A tap pauses a
 * download under way and resumes a paused one; in edit mode it ticks the row for deleting, and
 * the header's "select all" follows whether every row is ticked.
 */
public class CacheAdapter extends BaseAdapter {
    private final DownloadManager manager;
    private final Context context;
    /**
     * Header views owned by the caller; the adapter only changes their image and text when a tap
     * ticks or unticks a row.
     */
    private final ImageView checkAllView;
    private final TextView checkAllText;
    private final int titleColor;
    /**
     * Membership is tested with contains and remove, so entries match by DownloadInfo equality.
     */
    private final List<DownloadInfo> checked = new ArrayList<>();
    private boolean showDelete;

    public CacheAdapter(DownloadManager manager, Context context, ImageView checkAllView, TextView checkAllText, int titleColor) {
        this.manager = manager;
        this.context = context;
        this.checkAllView = checkAllView;
        this.checkAllText = checkAllText;
        this.titleColor = titleColor;
    }

    /** Edit mode on or off; checkAll 1 ticks every row, 2 none, 0 keeps the ticks. */
    public void setState(boolean showDelete, int checkAll) {
        this.showDelete = showDelete;
        // checkAll 1 is tested first, so it wins even when showDelete is false: setState(false, 1)
        // ticks all rows while their checkboxes stay hidden. Otherwise leaving edit mode drops
        // every tick.
        if (checkAll == 1) {
            checked.clear();
            checked.addAll(manager.getDownloadingInfos());
        } else if (checkAll == 2 || !showDelete) {
            checked.clear();
        }
        notifyDataSetChanged();
    }

    /** The positions of the ticked rows, as texts. */
    public List<String> getRemoveIds() {
        List<String> ids = new ArrayList<>();
        // Walks the manager's list in order and reports the index of each ticked entry; ticks on
        // the first and third of three entries give "0" and "2".
        List<DownloadInfo> infos = manager.getDownloadingInfos();
        for (int i = 0; i < infos.size(); i++) {
            if (checked.contains(infos.get(i))) {
                ids.add(String.valueOf(i));
            }
        }
        return ids;
    }

    @Override
    public int getCount() {
        // The count comes from the manager, not from checked, so rows follow the manager's list as
        // it changes.
        return manager.getDownloadingInfosCount();
    }

    @Override
    public Object getItem(int position) {
        return manager.getDownloadingInfos().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.video_cache_item, parent, false);
        }
        // On a recycled row this picks up the new position's entry, and the click listener below
        // captures exactly this entry.
        final DownloadInfo info = manager.getDownloadingInfos().get(position);
        ImageView check = (ImageView) convertView.findViewById(R.id.cache_item_check);
        Util.setVisibility(check, showDelete ? View.VISIBLE : View.GONE);
        check.setImageResource(checked.contains(info) ? R.drawable.cache_check_active : R.drawable.cache_check);
        ImageLoaderUtil.loadingImg(context, info.getIcon(), (ImageView) convertView.findViewById(R.id.cache_item_icon),
                Util.toDip(100), Util.toDip(56));
        TextView title = (TextView) convertView.findViewById(R.id.cache_item_title);
        title.setText(info.getTitle());
        title.setTextColor(titleColor);
        ProgressBar bar = (ProgressBar) convertView.findViewById(R.id.cache_item_progress);
        bar.setMax(100);
        // Bytes saved over total as a percentage, e.g. 512000 of 1024000 gives 50; with total 0
        // the bar stays at 0 and the size text shows only the saved amount.
        bar.setProgress(info.getTotal() > 0 ? (int) (info.getProgress() * 100 / info.getTotal()) : 0);
        ((TextView) convertView.findViewById(R.id.cache_item_size)).setText(
                info.getTotal() > 0 ? size(info.getProgress()) + "/" + size(info.getTotal()) : size(info.getProgress()));
        ((TextView) convertView.findViewById(R.id.cache_item_state)).setText(ResourceUtils.getString(stateText(info.getState())));
        // Set again on every bind because a recycled row now stands for a different entry.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showDelete) {
                    // remove returns false when the entry was not ticked, so one tap either
                    // unticks or ticks it.
                    if (!checked.remove(info)) {
                        checked.add(info);
                    }
                    // With three rows, the third tick makes checked.size() 3, which switches the
                    // header to the active icon and the cancel-all text.
                    boolean all = checked.size() == getCount();
                    checkAllView.setImageResource(all ? R.drawable.cache_check_active : R.drawable.cache_check);
                    checkAllText.setText(ResourceUtils.getString(all ? R.string.video_cache_cancel_all_select : R.string.video_cache_all_select));
                } else if (info.getState() == DownloadInfo.STATE_LOADING || info.getState() == DownloadInfo.STATE_WAIT) {
                    // An entry loading or waiting is stopped; any other state, including done and
                    // failed, goes to resumeDownload below.
                    manager.stopDownload(info);
                } else {
                    manager.resumeDownload(info);
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Any state not listed, such as a paused one, falls to the pause text.
     */
    private static int stateText(int state) {
        switch (state) {
            case DownloadInfo.STATE_LOADING:
                return R.string.video_cache_state_loading;
            case DownloadInfo.STATE_WAIT:
                return R.string.video_cache_state_wait;
            case DownloadInfo.STATE_DONE:
                return R.string.video_cache_state_done;
            case DownloadInfo.STATE_FAILED:
                return R.string.video_cache_state_failed;
            default:
                return R.string.video_cache_state_pause;
        }
    }

    private static String size(long bytes) {
        // Divides by 1024 and keeps one decimal, e.g. 1536 bytes give "1.5K"; Locale.US keeps a
        // dot as the decimal mark.
        return String.format(Locale.US, "%.1fK", bytes / 1024f);
    }
}
