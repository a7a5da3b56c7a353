/*
 * Shows the video download cache as a list, with a header row to pause or resume every download
 * and an edit mode for selecting and deleting entries. onCreate builds the list inside a
 * ListViewLayout, gets the DownloadManager, wires the header and CacheAdapter, restores the saved
 * pause/resume state, then registers the watcher with DataChanger; onDestroy unregisters it. The
 * field state (STOPALL or RESUMEALL) drives the header label and icon through updateLayout.
 * showDelete and checkAll are pushed to the adapter through setState to switch rows between normal
 * and selection display. onStop saves state with the downloading count so a later initState reuses
 * it only while that count is unchanged.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.CacheAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.videocache.DataChanger;
import com.zenbefen.android.factory.videocache.DownloadInfo;
import com.zenbefen.android.factory.videocache.DownloadManager;
import com.zenbefen.android.factory.videocache.DownloadService;
import com.zenbefen.android.factory.videocache.Watcher;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频缓存功能
 */

public class VideoCacheActivity extends BaseSimpleActivity {
    /**
     * Set in onCreate from DownloadService; source of the download and wait queues and of the
     * entries removed by remove.
     */
    private DownloadManager downloadManager;

    private LinearLayout cache_list_layout;
    private ListViewLayout mListViewLayout;
    private XListView mListView;
    /**
     * Id given to actionBar.addMenu and matched again in onMenuClick.
     */
    private final static int MENU_EDIT = 11;
    private Button cache_bottom_delete;

    private LinearLayout cache_update_layout;
    private LinearLayout cache_check_layout;
    private TextView change_text;
    private ImageView change_all;
    private TextView cache_check_text;
    private ImageView cache_check;
    /**
     * True while the list is in edit (select-and-delete) mode.
     */
    private boolean showDelete;
    private CacheAdapter adapter;
    /**
     * STOPALL means downloads are paused, so the header offers "start all"; RESUMEALL means they
     * run and it offers "pause all"; state starts as RESUMEALL.
     */
    private final int STOPALL = 1;
    private final int RESUMEALL = 2;
    private int state = RESUMEALL;
    /**
     * Besides 0 and 1, the value 2 marks a selection cleared through the edit menu or the header
     * toggle; the toggle treats 0 and 2 alike.
     */
    private int checkAll = 0;//0:初始状态，1.全选
    /**
     * Preference keys written in onStop and read back in initState.
     */
    private String VIDEO_CACHE_STATE = "video_cache_state";
    private String VIDEO_CACHE_COUNT = "video_cache_count";

    private int listBackgroundColor,listTitleColor,listLineColor;

    @Override
    protected void onRestart() {
        // Refreshes the rows on return so they match download changes made while the activity was
        // stopped.
        adapter.notifyDataSetChanged();
        super.onRestart();
    }


    private void initState() {
        // The saved state counts only if the saved count equals the current one: saved 3 with 2
        // downloading now skips the restore and leaves the header as inflated; nothing saved reads
        // 0, which matches an empty list.
        if(mSharedPreferenceService.get(VIDEO_CACHE_COUNT,0) == downloadManager.getDownloadingInfosCount()) {
            state = mSharedPreferenceService.get(VIDEO_CACHE_STATE, RESUMEALL);
            updateLayout();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mSharedPreferenceService.put(VIDEO_CACHE_STATE,state);
        mSharedPreferenceService.put(VIDEO_CACHE_COUNT,downloadManager.getDownloadingInfosCount());

    }

    @Override
    protected void onDestroy() {
        DataChanger.getInstance().deleteObserver(watcher);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list layout paints listBackgroundColor itself.
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.my_cache_layout);
        // List background falls back to the global background, then to white.
        listBackgroundColor = ConfigureUtils.getMultiColorByMain(module_data,
                ConfigureUtils.config_map, "attrs/listBackground", "attrs/globalBackground", "#ffffff");
        listTitleColor = ConfigureUtils.getMultiColor(module_data, "attrs/listTitleColor", "#333333");
        listLineColor = ConfigureUtils.getMultiColor(module_data, "attrs/listLineColor", "#D9D9D9");
        cache_bottom_delete = (Button) findViewById(R.id.cache_bottom_delete);
        cache_list_layout = (LinearLayout) findViewById(R.id.cache_list_layout);
        cache_list_layout.setBackgroundColor(listBackgroundColor);
        mListViewLayout = new ListViewLayout(this, null);
        mListViewLayout.setModeBg(listBackgroundColor);
        cache_list_layout.addView(mListViewLayout);
        // Must run before initListView, which hands the manager to the adapter.
        downloadManager = DownloadService.getDownloadManager(this, fdb, R.drawable.app_logo);
        initListView();
        // Runs after initListView because updateLayout writes to header views created by
        // initHeaderView.
        initState();
        // Registered last, so every notification finds the adapter already set.
        DataChanger.getInstance().addObserver(watcher);
    }


    /**
     * 视频缓存状态改变监听
     */
    private int changeNum = 0;
    private Watcher watcher = new Watcher() {
        @Override
        public void ontifyDownloadDataChange() {
            changeNum++;
            // While videos download, only every third change notification refreshes the list and
            // header, so the counter resets to 0 on reaching 3; once none downloads (the last one
            // done or paused), each change shows at once.
            if(changeNum >= 3 || downloadManager.getDownloadQueue().isEmpty()) {
                changeNum = 0;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // After a refresh, an empty download queue means nothing runs, so the header
                // offers "start all"; a non-empty download queue with an empty wait queue offers
                // "pause all"; with both non-empty the state is left as it was.
                if(downloadManager.getDownloadQueue() == null || downloadManager.getDownloadQueue().isEmpty()){
                    state = STOPALL;
                    updateLayout();
                }else if((downloadManager.getWaitQueue() == null || downloadManager.getWaitQueue().isEmpty())){
                    state = RESUMEALL;
                    updateLayout();
                }
            }
        }
    };


    private void initListView() {
        mListViewLayout.setEmptyImage(R.drawable.favor_nodata_2x);
        mListViewLayout.firstLoad();
        mListView = mListViewLayout.getListView();
        mListView.setPullRefreshEnable(false);
        mListView.setDividerHeight(1);
        actionBar.setTitle(ResourceUtils.getString(R.string.video_cache_downloading));
        // Menu item text, toggled between edit and cancel by change.
        final TextView editView = new TextView(mContext);
        editView.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", ConfigureUtils
                .getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
        editView.setPadding(Util.toDip(8), 0, Util.toDip(8), 0);
        editView.setText(ResourceUtils.getString(R.string.video_cache_edit));
        editView.setGravity(Gravity.CENTER_VERTICAL);
        actionBar.addMenu(MENU_EDIT, editView);
        Util.setVisibility(mListViewLayout.getmRequestLayout(), View.GONE);
        Util.setVisibility(mListViewLayout.getListView(), View.VISIBLE);

        // The header must exist before the adapter, which receives cache_check and
        // cache_check_text from it.
        initHeaderView();
        adapter = new CacheAdapter(downloadManager, this, cache_check, cache_check_text,listTitleColor);
        mListView.setAdapter(adapter);
        mListView.setPullLoadEnable(false);
        cache_bottom_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the selection, then leaves edit mode; change resets the menu text,
                // padding and header rows.
                remove();
                showDelete = false;
                change(editView);
            }
        });
    }

    private void initHeaderView() {
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.video_cache_header, null);
        change_all = (ImageView) headerView.findViewById(R.id.change_all);
        change_text = (TextView) headerView.findViewById(R.id.change_text);
        cache_check_layout = (LinearLayout) headerView.findViewById(R.id.cache_check_layout);
        cache_check = (ImageView) headerView.findViewById(R.id.cache_check);
        cache_update_layout = (LinearLayout) headerView.findViewById(R.id.cache_update_layout);
        cache_check_text = (TextView) headerView.findViewById(R.id.cache_check_text);
        View cache_line0 = headerView.findViewById(R.id.cache_line0);
        change_text.setTextColor(listTitleColor);
        cache_check_text.setTextColor(listTitleColor);
        cache_line0.setBackgroundColor(listLineColor);
        mListView.addHeaderView(headerView);
        cache_update_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeAll();
                updateLayout();
                // the rows show their new state now, not at the watcher's third change
                adapter.notifyDataSetChanged();
            }
        });

        cache_check_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 or 2 selects every row and shows the cancel text; 1 clears the selection.
                switch (checkAll) {
                    case 0:
                    case 2:
                        checkAll = 1;
                        cache_check.setImageResource(R.drawable.cache_check_active);
                        cache_check_text.setText(ResourceUtils.getString(R.string.video_cache_cancel_all_select));
                        adapter.setState(showDelete, checkAll);
                        break;
                    case 1:
                        checkAll = 2;
                        cache_check.setImageResource(R.drawable.cache_check);
                        cache_check_text.setText(ResourceUtils.getString(R.string.video_cache_all_select));
                        adapter.setState(showDelete, checkAll);
                        break;

                }
            }
        });

    }


    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            // Id -2 finishes the activity.
            case -2:
                finish();
                break;
            case MENU_EDIT:
                // Edit mode toggles only while downloads exist; checkAll goes to 2 so selection
                // starts cleared.
                if(downloadManager.getDownloadingInfosCount()>0) {
                    showDelete = !showDelete;
                    checkAll = 2;
                    cache_check_text.setText(ResourceUtils.getString(R.string.video_cache_all_select));
                    change((TextView) v);
                }
                break;
        }
    }

    /**
     * Applies showDelete: 50dp bottom padding keeps the list clear of the delete button, the
     * header swaps its pause/resume row for the select-all row, and the adapter gets the new mode.
     */
    private void change(TextView menuView) {
        menuView.setText(showDelete ? ResourceUtils.getString(R.string.video_cache_cancel) : ResourceUtils.getString(R.string.video_cache_edit));
        if(showDelete){
            mListViewLayout.setPadding(0,0,0,Util.dip2px(50));
        }else {
            mListViewLayout.setPadding(0,0,0,0);
        }
        Util.setVisibility(cache_bottom_delete, showDelete ? View.VISIBLE : View.GONE);
        Util.setVisibility(cache_check_layout, showDelete ? View.VISIBLE : View.GONE);
        Util.setVisibility(cache_update_layout, !showDelete ? View.VISIBLE : View.GONE);
        cache_check.setImageResource((checkAll == 1 && showDelete) ? R.drawable.cache_check_active : R.drawable.cache_check);
        adapter.setState(showDelete, checkAll);

    }

    /**
     * Flips state and pauses or resumes every download; callers run updateLayout afterwards to
     * redraw the header.
     */
    private void changeAll() {
        switch (state) {
            case STOPALL:
                downloadManager.resumeAllDownload();
                state = RESUMEALL;
                break;
            case RESUMEALL:
                downloadManager.stopAllDownload();
                state = STOPALL;
                break;
        }
    }

    /**
     * removeIds hold row positions as strings; a snapshot of the downloading list is taken first
     * so each position refers to the list as it was, e.g. "0" and "2" remove the first and third
     * entries. Non-numeric ids are logged and skipped; an empty selection only shows a reminder.
     */
    private void remove() {
        List<String> removeIds = adapter.getRemoveIds();
        if (removeIds.isEmpty()) {
            showToast(ResourceUtils.getString(R.string.video_cache_delete_remind));
        } else {
            List<DownloadInfo> list = new ArrayList<>();
            list.addAll(downloadManager.getDownloadingInfos());
            for (int i = 0; i < removeIds.size(); i++) {
                try {
                    downloadManager.removeDownload(list.get(Integer.parseInt(removeIds.get(i))));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The header shows the action opposite to state: paused offers start, running offers pause.
     */
    private void updateLayout() {
        switch (state) {
            case STOPALL:
                change_text.setText(ResourceUtils.getString(R.string.video_cache_all_start));
                change_all.setImageResource(R.drawable.cache_resume);
                break;
            case RESUMEALL:
                change_text.setText(ResourceUtils.getString(R.string.video_cache_all_pause));
                change_all.setImageResource(R.drawable.cache_pause);
                break;
        }
    }

}
