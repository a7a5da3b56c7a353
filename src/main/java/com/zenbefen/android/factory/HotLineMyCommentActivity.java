/*
 * Shows the signed-in user's own comments on hotline posts as a list, and opens the related post
 * when a row is tapped. onCreate inflates the base layout, then initViews builds a ListViewLayout,
 * registers the activity as its load listener and attaches a CommentAdapter. onStart then calls
 * onLoadMore with isRefresh true, so the list is fetched again each time the activity comes to the
 * foreground. onLoadMore requests the comment feed for the current user id, parses it into
 * HotLineDetailsCommentBean items and replaces or extends the adapter's rows. The error path shows
 * the layout's failure view instead.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.HotLineDetailsCommentBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modhotlinestyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HotLineJsonParse;
import com.zenbefen.android.factory.util.HotLineUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评论
 */
@SuppressLint("NewApi")
public class HotLineMyCommentActivity extends BaseSimpleActivity implements DataLoadListener {

    /**
     * Created in initViews during onCreate; onLoadMore's finally block uses this field, so loads
     * must not start before initViews has run.
     */
    private ListViewLayout listViewLayout;
    private View mContentView;
    private CommentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent; the list layout is later inserted at index 0 of this root, so
        // the root must be a ViewGroup.
        mContentView = mLayoutInflater.inflate(R.layout.main_layout, null);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        Util.setVisibility(mContentView.findViewById(R.id.space), View.GONE);
        setContentView(mContentView);
        initBaseViews();
        initViews();
        actionBar.setTitle("我的评论");
    }

    private void initViews() {
        // Hides the base class's request and failure layouts, so the list layout's own empty and
        // failure views are the only state shown.
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.GONE);
        listViewLayout = new ListViewLayout(mContext, null, Util.toDip(0), Util.toDip(0), true, module_data);
        listViewLayout.setDividerPadding(Util.toDip(1));
        listViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        listViewLayout.setListLoadCall(this);
        adapter = new CommentAdapter();
        listViewLayout.setAdapter(adapter);
        listViewLayout.setEmptyText(Util.getString(R.string.no_data));
        listViewLayout.setEmptyTextColor("#999999");
        listViewLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
        // Pull-up loading is off because each load is a full refresh triggered from onStart; the
        // URL built in onLoadMore carries no page or offset parameter of its own.
        listViewLayout.getListView().setPullLoadEnable(false);
        ((ViewGroup) mContentView).addView(listViewLayout, 0);
    }

    /**
     * Caches a row's child views in the row's tag, so findViewById runs once per inflated row
     * rather than once per bind.
     */
    private class ReportViewHolder {
        CircleImageView view_item_head_img;
        TextView view_item_username, my_comment_tv;
        TextView view_item_username_time;
        TextView my_comment_replyed_tv;
    }

    private class CommentAdapter extends DataListAdapter {

        /**
         * Backs every row; a refresh empties it through clearData and refills it through
         * appendData.
         */
        private List<HotLineDetailsCommentBean> list;

        public CommentAdapter() {
            super();
            list = new ArrayList<HotLineDetailsCommentBean>();
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {

            return list.get(position);
        }

        @Override
        public long getItemId(int position) {

            // The position is used as the id, so ids are not stable across refreshes that reorder
            // rows.
            return position;
        }

        @Override
        public void appendData(@SuppressWarnings("rawtypes") ArrayList data) {
            // The raw list is added unchecked; an element that is not a HotLineDetailsCommentBean
            // only fails later, when getView reads it from the typed list.
            list.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public void clearData() {

            list.clear();
            notifyDataSetChanged();
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ReportViewHolder holder = null;
            if (convertView == null) {
                holder = new ReportViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.hotline_my_comment_item, null);

                holder.view_item_username = (TextView) convertView.findViewById(R.id.view_item_username);
                holder.view_item_username_time = (TextView) convertView.findViewById(R.id.view_item_username_time);
                holder.view_item_head_img = (CircleImageView) convertView.findViewById(R.id.view_item_head_img);
                holder.my_comment_tv = (TextView) convertView.findViewById(R.id.my_comment_tv);
                holder.my_comment_replyed_tv = (TextView) convertView.findViewById(R.id.my_comment_replyed_tv);

                // The cast requires the avatar's parent in hotline_my_comment_item to be a
                // RelativeLayout. The avatar is sized to 10% of Variable.WIDTH, so a width of 1080
                // gives a 108 by 108 square.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                        holder.view_item_head_img.getLayoutParams();
                params.height = (int) (Variable.WIDTH * 0.1);
                params.width = (int) (Variable.WIDTH * 0.1);
                holder.view_item_head_img.setLayoutParams(params);

                convertView.setTag(holder);
            } else {
                holder = (ReportViewHolder) convertView.getTag();
            }
            final HotLineDetailsCommentBean bean = list.get(position);

            ImageData imageData = bean.getAvatar();
            // The loader gets the same 10%-of-width target size, and falls back to the default
            // user drawable.
            HotLineUtil.loadImage(mContext, imageData, holder.view_item_head_img, (int) (Variable.WIDTH * 0.1),
                    (int) (Variable.WIDTH * 0.1), R.drawable.hotline_default_user_2x);

            holder.view_item_username.setText(TextUtils.isEmpty(bean.getUsername()) ? "" : bean.getUsername());

            // When create_time is empty the time view is left as it is, so a recycled row keeps
            // the text from the bean it last showed.
            if (!TextUtils.isEmpty(bean.getCreate_time())) {
                holder.view_item_username_time.setText(HotLineUtil.getFormmateTime(bean.getCreate_time()));
            }
            Util.setText(holder.my_comment_tv, bean.getTitle());
            holder.my_comment_replyed_tv.setText(TextUtils.isEmpty(bean.getContent()) ? "" : bean.getContent());


            // A fresh listener is set on each bind, so a recycled row opens the post of its
            // current bean. It passes post_fid under "id" to the page joined from sign and
            // "ModHotLineStyle1Detail1".
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getPost_fid());
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ModHotLineStyle1Detail1", null), "", "", bundle);
                }
            });

            return convertView;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, including a return from the detail page, and clears the old rows
        // before the new ones are added.
        onLoadMore(listViewLayout, true);
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        // 我参与过的热线的评论
        String url = ConfigureUtils.getUrl(api_data, "ghl_post_index") + "&show_my_reply=1&user_id=" + Variable.SETTING_USER_ID;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // An invalid response clears the list on a refresh and shows "no more data" on
                    // a load-more; in both cases pull-loading is then switched off.
                    if (!ValidateHelper.isValidData(mActivity, response, false)) {
                        if (!isRefresh) {
                            showToast(Util.getString(R.string.no_more_data), Toast.LENGTH_SHORT);
                        } else {
                            adapter.clearData();
                        }
                        xListLayout.setPullLoadEnable(false);
                        return;
                    }
                    // A null or empty parse result is handled like an invalid response, except
                    // that pull-loading is left as it was.
                    ArrayList<HotLineDetailsCommentBean> dataList = HotLineJsonParse.getMyCommentData(response);
                    if (dataList != null && dataList.size() > 0) {
                        if (isRefresh) {
                            adapter.clearData();
                            xListLayout.updateRefreshTime();
                        }
                        adapter.appendData(dataList);
                        xListLayout.setRefreshTime(System.currentTimeMillis() + "");
                    } else {
                        if (!isRefresh) {
                            showToast(Util.getString(R.string.no_more_data), Toast.LENGTH_SHORT);
                        } else {
                            adapter.clearData();
                        }
                    }
                } catch (Exception e) {
                    // Parse errors are only logged; the finally block still ends the loading
                    // state.
                    e.printStackTrace();
                } finally {
                    // Runs on every success path, including the early return and caught
                    // exceptions. It uses the field, which is the same layout that onStart passes
                    // in.
                    listViewLayout.showData(true);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A failed request leaves the adapter's existing rows in place and shows the
                // failure view over them.
                xListLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }
}
