package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.HotShotDataBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modhotshotstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HotShotJsonUtil;
import com.zenbefen.android.factory.util.SpannableStringUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.widget.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的发布
 */
@SuppressLint("InflateParams")
public class HotShotPostRecordActivity extends BaseSimpleActivity implements DataLoadListener {
    /**
     * List of the current user's own posts, loaded in pages by offset, where each row's tap
     * depends on its review status.
     */
    private LayoutInflater inflater;
    private View mContentView;
    private ListViewLayout listViewLayout;
    private RecordAdapter recordAdapter;
    /**
     * Set after the first response, so onStart loads only until data has been shown once, not on
     * every return to the screen.
     */
    private boolean dataIsInView = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(mContext);
        mContentView = inflater.inflate(R.layout.main_layout, null);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        Util.setVisibility(mContentView.findViewById(R.id.space), View.GONE);
        actionBar.setTitle("我的发布");
        setContentView(mContentView);
        initBaseViews();
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!dataIsInView) {
            // Loading is posted 100 ms later, after the list view created in onCreate has been
            // laid out.
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLoadMore(listViewLayout, true);
                }
            }, 100);
        }
    }

    private void initViews() {
        //加入大块布局
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.GONE);

        listViewLayout = new ListViewLayout(mContext, null, Util.toDip(0), Util.toDip(0), true, module_data);
        listViewLayout.setDividerPadding(Util.toDip(1));
        listViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data,"attrs/listBackground","#ffffff"));
        listViewLayout.setListLoadCall(this);
        recordAdapter = new RecordAdapter();
        listViewLayout.setAdapter(recordAdapter);
        listViewLayout.setEmptyText(Util.getString(R.string.no_data));
        listViewLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
        // Pull-to-load starts off; it is turned on only after a page returns at least 5 items.
        listViewLayout.getListView().setPullLoadEnable(false);
        ((ViewGroup) mContentView).addView(listViewLayout, 0);
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        final DataListAdapter adapter = xListLayout.getAdapter();
        // A refresh always starts at offset 0; loading more uses the item count as the offset,
        // e.g. 10 shown items request offset=10.
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getCount();
        }

        String url = ConfigureUtils.getUrl(api_data, "hotShot_readily_take") + "&identification=suishoupai&show_my=1&source=1&offset=" + offset;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    if (!ValidateHelper.isValidData(mActivity, response)) {
                        xListLayout.setPullLoadEnable(false);
                    } else {
                        ArrayList<HotShotDataBean> dataList = HotShotJsonUtil.getMyPostListData(response);
                        if (dataList != null && dataList.size() > 0) {
                            // Old rows are cleared only when the refresh has returned data; an
                            // empty refresh clears them in the else branch.
                            if (isRefresh) {
                                adapter.clearData();
                                xListLayout.updateRefreshTime();
                            }
                            adapter.appendData(dataList);
                            xListLayout.setRefreshTime(System.currentTimeMillis() + "");
                        } else {
                            if (!isRefresh) {
                                showToast(Util.getString(R.string.no_more_data), CustomToast.DEFAULT);
                            } else {
                                if (recordAdapter != null) {
                                    adapter.clearData();
                                }
                            }
                        }
                        // Pages with fewer than 5 items are taken as the last page. A null
                        // dataList throws here, and the catch below swallows it.
                        xListLayout.setPullLoadEnable((dataList.size() >= 5));
                    }
                } catch (Exception e) {
                } finally {
                    dataIsInView = true;
                    listViewLayout.showData(true);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                xListLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }

    class RecordViewHolder {
        TextView mRecordItemTitle, mRecordItemRecordModuleName, mRecordItemRecordTime;
        RelativeLayout mRecordItemRl;
        LinearLayout mRecordItemMainLayout;
        LinearLayout mRecordItemRightLl;
        ImageView mRecordCommentIcon;
        View mDivider;
    }

    /**
     * Adapter over an in-memory list; append and clear both notify the view at once.
     */
    class RecordAdapter extends DataListAdapter {
        private List<HotShotDataBean> list = new ArrayList<HotShotDataBean>();
        private LinearLayout.LayoutParams params_linear;
        private int horizontal_space = 0;
        private int vertical_space = 0;

        public RecordAdapter() {
            horizontal_space = ConfigureUtils.getMultiNum(module_data,"attrs/card_horizontal_space",0);
            vertical_space = ConfigureUtils.getMultiNum(module_data,"attrs/card_vertical_space",0);
        }

        @Override
        public int getCount() {
            return (list == null) ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void appendData(ArrayList data) {
            // Assumes a non-null list; a null data argument throws from addAll.
            list.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public void clearData() {
            list.clear();
            notifyDataSetChanged();
        }

        public void refreshData(List<HotShotDataBean> list) {
            // Replaces the backing list by reference, so later appends change the caller's list.
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RecordViewHolder holder;
            if (convertView == null) {
                holder = new RecordViewHolder();
                convertView = inflater.inflate(R.layout.hotshot_post_record_item, null);
                holder.mRecordItemMainLayout = (LinearLayout) convertView.findViewById(R.id.record_item_main_layout);
                params_linear = (LinearLayout.LayoutParams) holder.mRecordItemMainLayout.getLayoutParams();
                // Card margins come from module config in dp and are applied only when at least
                // one spacing is positive; otherwise the layout's margins stay.
                if (horizontal_space>0 || vertical_space>0){
                    params_linear.leftMargin = Util.toDip(horizontal_space);
                    params_linear.rightMargin = Util.toDip(horizontal_space);
                    params_linear.topMargin = Util.toDip(vertical_space);
                    holder.mRecordItemMainLayout.setLayoutParams(params_linear);
                }
                holder.mRecordItemMainLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data,"attrs/card_color","#ffffff"));
                holder.mRecordCommentIcon = (ImageView) convertView.findViewById(R.id.record_item_record_comment_icon);
                Util.setVisibility(holder.mRecordCommentIcon,View.GONE);
                holder.mRecordItemTitle = (TextView) convertView.findViewById(R.id.record_item_title);
                holder.mRecordItemRl = (RelativeLayout) convertView.findViewById(R.id.record_item_rl);
                holder.mRecordItemRightLl = (LinearLayout) convertView.findViewById(R.id.record_item_right_ll);
                holder.mRecordItemRecordModuleName = (TextView) convertView.findViewById(R.id.record_item_record_module_name);
                holder.mRecordItemRecordTime = (TextView) convertView.findViewById(R.id.record_item_record_time);
                holder.mDivider = convertView.findViewById(R.id.divider);
                convertView.setTag(holder);
            } else {
                holder = (RecordViewHolder) convertView.getTag();
            }
            final HotShotDataBean bean = list.get(position);
            if (!TextUtils.isEmpty(bean.getTitle())) {
                holder.mRecordItemTitle.setText(bean.getTitle());
            } else {
                holder.mRecordItemTitle.setText(SpannableStringUtil.showNoTheme(mContext));
            }
            holder.mRecordItemRecordModuleName.setText(bean.getForum_title());
            // create_time is in seconds; appending "000" gives milliseconds, e.g. "1500000000"
            // becomes 1500000000000. A non-numeric or empty value throws NumberFormatException.
            long time = Long.parseLong(bean.getCreate_time() + "000");
            holder.mRecordItemRecordTime.setText(DataConvertUtil.getRefrshTime(time, "yyyy-MM-dd"));

            // The last row hides its divider. Both branches set visibility because recycled rows
            // keep their earlier state.
            if (getCount() - 1 == position) {
                Util.setVisibility(holder.mDivider, View.GONE);
            } else {
                Util.setVisibility(holder.mDivider, View.VISIBLE);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    // Report status "1" opens the detail page; "2" says the post was rejected; "0"
                    // and any other value say it is still under review.
                    if (TextUtils.equals("0", bean.getReport_status())) {
                        CustomToast.showToast(mContext, "该帖正在审核中，请耐心等候", CustomToast.DEFAULT);
                    } else if (TextUtils.equals("2", bean.getReport_status())) {
                        CustomToast.showToast(mContext, "该帖未通过审核", CustomToast.DEFAULT);
                    } else if (TextUtils.equals("1", bean.getReport_status())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", bean.getId());
                        // The detail screen gets the post id through the bundle key "id".
                        Go2Util.goTo(mContext, Go2Util.join(sign, "ModHotShotStyle1Detail1", null), "", "", bundle);
                    } else {
                        CustomToast.showToast(mContext, "该帖正在审核中，请耐心等候", CustomToast.DEFAULT);
                    }
                }
            });
            return convertView;
        }
    }
}
