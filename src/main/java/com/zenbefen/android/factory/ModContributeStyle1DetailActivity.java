/*
 * Builds the contribution detail as one recycler list: a header view inflated once, and comment
 * rows below it. onCreate reads the id, wires the list and its adapter, registers the activity as
 * the list's load callback, shows loading, then calls getDataFromNet. setDataToView fills the
 * header from detailBean and must run again after each load. showCommentAndLineLayout toggles only
 * the header's comment title. Each comment row receives a fresh commentBundle built from the id
 * and detailBean. A share item is added to the action bar and handled in onMenuClick.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.util.HotLineUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.CommentListNewItemLayout;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.DataConvertUtil;

/**
 * The plainest contribution detail on ModContributeBaseDetailActivity (the first commit has only
 * the base): the contribution above (title, who sent it from which client, the masked phone,
 * the text and pictures) and its comments below, paged; share in the action bar.
 */
public class ModContributeStyle1DetailActivity extends ModContributeBaseDetailActivity {
    /**
     * The menu id passed to addMenu and matched again in onMenuClick.
     */
    private static final int MENU_SHARE = 1;
    /**
     * The header is kept so that setDataToView and showCommentAndLineLayout can look up its child
     * views each time.
     */
    private View header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the list is built and the request starts, because commentBundle sends it as
        // "cid".
        id = bundle.getString("id");
        mListView = new RecyclerViewLayout(mContext);
        header = mLayoutInflater.inflate(R.layout.contribute_detail_header, null);
        mListView.setHeaderView(header);
        mListView.setAdapter(new CommentAdapter());
        // The activity itself is passed as the list's load callback, so paging calls reach it.
        mListView.setListLoadCall(this);
        setContentView(mListView);
        // Loading is shown first and stays until the requested data arrives.
        mListView.showLoading();
        getDataFromNet();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        TextView share = new TextView(this);
        share.setText(R.string.contribute_share);
        share.setTextColor(android.graphics.Color.WHITE);
        share.setTextSize(15);
        share.setGravity(android.view.Gravity.CENTER);
        actionBar.addMenu(MENU_SHARE, share);
    }

    @Override
    public void onMenuClick(int mid, View v) {
        // super runs first, so the base class also sees every menu click, including share.
        super.onMenuClick(mid, v);
        if (mid == MENU_SHARE) {
            clickOnShare("0");
        }
    }

    @Override
    public void setDataToView() {
        super.setDataToView();
        ((TextView) header.findViewById(R.id.contribute_title)).setText(detailBean.getTitle());
        // Each part of the info line is followed by two spaces, and empty parts are skipped. For
        // example, user "amy" with no phone and a zero time gives "amy  " and then the from-client
        // text.
        StringBuilder info = new StringBuilder();
        if (!TextUtils.isEmpty(detailBean.getUser_name())) {
            info.append(detailBean.getUser_name()).append("  ");
        }
        String tel = getTelText(detailBean.getTel());
        if (!TextUtils.isEmpty(tel)) {
            info.append(tel).append("  ");
        }
        // A create_time that converts to 0 leaves the date out of the line entirely.
        long time = DataConvertUtil.timestampToLong(detailBean.getCreate_time());
        if (time != 0) {
            info.append(DataConvertUtil.timestampToString(time, "yyyy-MM-dd HH:mm")).append("  ");
        }
        info.append(getString(R.string.contribute_from, getNameText(detailBean.getClient_name())));
        ((TextView) header.findViewById(R.id.contribute_info)).setText(info.toString());
        ((TextView) header.findViewById(R.id.contribute_brief)).setText(detailBean.getBrief());
        LinearLayout pics = (LinearLayout) header.findViewById(R.id.contribute_pics);
        // The pictures are cleared first, so a repeated setDataToView does not add them a second
        // time.
        pics.removeAllViews();
        if (detailBean.getPicImageDataLists() != null) {
            // The pictures are laid out to the screen width minus 24dp.
            HotLineUtil.setImgView(detailBean.getPicImageDataLists(), Variable.WIDTH - Util.toDip(24), mContext, sign, pics);
        }
    }

    @Override
    public void showCommentAndLineLayout(boolean isDisplay) {
        Util.setVisibility(header.findViewById(R.id.contribute_comment_title), isDisplay ? View.VISIBLE : View.GONE);
    }

    /** The contribution's keys of the comment service, for a row's reply and report. */
    private Bundle commentBundle() {
        // A new Bundle is built for every bound row; content_title is empty until detailBean is
        // set.
        Bundle extra = new Bundle();
        extra.putString("cid", id);
        extra.putString("mod_uniqueid", "contribute");
        extra.putString("app_uniqueid", "contribute");
        extra.putString("content_title", detailBean == null ? "" : detailBean.getTitle());
        return extra;
    }

    /** The comments, in the comment screen's rows. */
    private class CommentAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
        CommentAdapter() {
            super(ModContributeStyle1DetailActivity.this);
        }

        @Override
        public RVBaseViewHolder getViewHolder(View view) {
            return new RVBaseViewHolder(view);
        }

        @Override
        public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
            // Every row is a CommentListNewItemLayout whatever the viewType, which is why
            // onBindViewHolder can cast itemView directly.
            return new RVBaseViewHolder(new CommentListNewItemLayout(mContext));
        }

        @Override
        public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
            CommentListNewItemLayout row = (CommentListNewItemLayout) holder.itemView;
            row.setBundle(commentBundle());
            // items is cast per position to CommentBean, so only comment beans may be put in it.
            row.setComment((CommentBean) items.get(position), fdb, sign);
        }
    }
}
