/*
 * Builds its view in code once and reuses it when the view is recreated. A Handler loop, started
 * 300 ms after the view is built, calls onLoadMore with isRefresh false each REFRESH_TIME and
 * skips the load while the scroll listener says the list is not at its end. onLoadMore is the one
 * loader for the timer, the list's own callback and setLive3ChatParams, and isRun drops calls
 * while a request is out. The loop lasts until onDestroy removes it.
 */
package com.zenbefen.android.factory.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.adapter.LiveSpotChatAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.views.ListViewLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat tab of the live page (style 3): the live comments of the channel playing, oldest first,
 * the user's own on the right, reloaded every 10 s while the list rests at its end; the box below
 * opens the comment screen for the channel. The host tab (@主持人) is the same chat.
 */
public class Live3ChatFragment extends BaseFragment implements DataLoadListener {

    /**
     * 10 000 ms between reloads; the first runs 300 ms after the view is built.
     */
    private static final int REFRESH_TIME = 10 * 1000;

    /**
     * Chooses only the hint text of the box below the list.
     */
    private final boolean isImpresario;
    private String channel_id;
    private String channel_name;
    /**
     * Handed to the comment screen; null until setLive3ChatParams supplies one.
     */
    private CloudStatisticsShareBean statisticsBean;
    private ListViewLayout listViewLayout;
    private LiveSpotChatAdapter adapter;
    /**
     * True while a comment request is out: onLoadMore returns at once while it is set, and both
     * answer listeners clear it.
     */
    private boolean isRun;
    /**
     * True when the last row is off screen; written by the scroll listener and read by the timer.
     */
    private boolean isMove;
    /**
     * The no-argument Handler binds to the looper of the thread building the fragment, so the
     * runnable runs there.
     */
    private final Handler timer = new Handler();
    private final Runnable run = new Runnable() {
        @Override
        public void run() {
            // Skips the reload while the user has scrolled up, since a reload jumps the list to
            // its end.
            if (!isMove) {
                onLoadMore(listViewLayout, false);
            }
            // Reposts even after a skip, so the loop goes on until onDestroy removes it.
            timer.postDelayed(this, REFRESH_TIME);
        }
    };

    public Live3ChatFragment() {
        // Leaves the channel unset, so nothing loads until setLive3ChatParams gives one:
        // onLoadMore returns on an empty channel_id.
        this(null, false, null, null, null);
    }

    public Live3ChatFragment(Map<String, String> module_data, boolean isImpresario, VideoPlayerBase player, String channel_id,
                             String channel_name) {
        this.module_data = module_data;
        this.isImpresario = isImpresario;
        this.channel_id = channel_id;
        this.channel_name = channel_name;
    }

    /** The channel whose chat to show; with isChange the list reloads now. */
    public void setLive3ChatParams(String channel_id, String channel_name, CloudStatisticsShareBean statisticsBean, boolean isChange) {
        this.channel_id = channel_id;
        this.channel_name = channel_name;
        this.statisticsBean = statisticsBean;
        // Before onCreateView the adapter is null, so only the fields change and the timer's first
        // run loads the new channel.
        if (isChange && adapter != null) {
            adapter.clearData();
            adapter.notifyDataSetChanged();
            // Loads the latest page of the new channel unless a request is already out.
            onLoadMore(listViewLayout, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built only once; later calls return the same view with its list and adapter intact.
        if (mContentView == null) {
            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            listViewLayout = new ListViewLayout(mContext, null);
            listViewLayout.setEmptyText(getString(R.string.live3_chat_empty));
            // Pull-up paging is off, so loads come from the timer, setLive3ChatParams and the
            // list's own callback.
            listViewLayout.setPullLoadEnable(false);
            listViewLayout.setListLoadCall(this);
            adapter = new LiveSpotChatAdapter(mContext);
            listViewLayout.setAdapter(adapter);
            listViewLayout.getListView().setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(android.widget.AbsListView view, int firstItem, int visibleCount, int count) {
                    // At the end when first plus visible equals count, e.g. 5 + 8 = 13 of 13 rows
                    // gives false; an empty list (0 + 0 = 0) counts as at the end.
                    isMove = visibleCount + firstItem != count;
                }
            });
            // Full width (-1), height 0 with weight 1, so the list takes all height the box
            // leaves.
            root.addView(listViewLayout, new LinearLayout.LayoutParams(-1, 0, 1));
            TextView box = new TextView(mContext);
            box.setText(isImpresario ? R.string.live3_chat_impresario_hint : R.string.live3_chat_hint);
            box.setTextColor(Color.parseColor("#999999"));
            box.setGravity(Gravity.CENTER_VERTICAL);
            box.setPadding(Util.toDip(12), 0, Util.toDip(12), 0);
            box.setBackgroundColor(Color.parseColor("#f0f0f0"));
            box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goComment();
                }
            });
            // The box is full width and 44 dp high.
            root.addView(box, new LinearLayout.LayoutParams(-1, Util.toDip(44)));
            mContentView = root;
            timer.postDelayed(run, 300);
        }
        // A reused view may still sit in its old container, and adding a view that has a parent
        // throws, so it is detached first.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    private void goComment() {
        // Without a channel there is nothing to comment on.
        if (TextUtils.isEmpty(channel_id)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("cid", channel_id);
        bundle.putString("content_id", channel_id);
        bundle.putString("content_title", channel_name);
        bundle.putString("mod_uniqueid", "live");
        bundle.putString("app_uniqueid", "live");
        bundle.putSerializable("CloudStatisticsbean", statisticsBean);
        Go2Util.goToComment(mContext, sign, true, bundle);
    }

    /** isRefresh true appends the older page; false reloads the latest comments. */
    @Override
    public void onLoadMore(final DataListView listView, final boolean isRefresh) {
        // Drops the call while a request is out, before a channel is set, or without a list.
        if (isRun || TextUtils.isEmpty(channel_id) || listView == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("cid", channel_id);
        map.put("content_id", channel_id);
        map.put("mod_uniqueid", "live");
        map.put("app_uniqueid", "live");
        map.put("content_title", channel_name);
        // Asks for at least as many comments as are shown, and at least 10: with 25 shown, count
        // is 25, so a reload keeps all 25 rather than shrinking to 10.
        map.put("count", String.valueOf(Math.max(adapter.getCount(), 10)));
        // An older page starts after the rows shown (offset 25 for 25 rows); a reload starts at 0.
        map.put("offset", isRefresh ? String.valueOf(adapter.getCount()) : "0");
        // Set before the request so a timer tick arriving meanwhile returns at once.
        isRun = true;
        mDataRequestUtil.request(ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", map),
                new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        isRun = false;
                        listViewLayout.stopRefresh();
                        // An answer that fails validation is treated as an empty list, so a reload
                        // then empties the chat.
                        List<CommentBean> list = ValidateHelper.isValidData(mActivity, response)
                                ? JsonUtil.getCommentBeanList(response) : new ArrayList<CommentBean>();
                        // Reversed so the answer's first item ends at the bottom.
                        Collections.reverse(list);
                        if (!isRefresh) {
                            adapter.clearData();
                        }
                        // Handed a fresh copy so the adapter does not share the parser's list.
                        adapter.appendData(new ArrayList<>(list));
                        listViewLayout.showData(true);
                        if (!isRefresh) {
                            // After a reload the list jumps to its last row; an older page keeps
                            // the position.
                            listViewLayout.setSelection(adapter.getCount());
                        }
                    }
                }, new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        // Cleared on failure too; otherwise every later load would be dropped.
                        isRun = false;
                        listViewLayout.stopRefresh();
                        listView.showFailure();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the reload loop; without this the Handler would keep posting and loading after the
        // fragment is destroyed.
        timer.removeCallbacks(run);
    }
}
