/*
 * Shows a ranked table of departments from the ghl_forum_rank API, titled "红黑榜" unless the
 * launching bundle supplies a title. Each onStart refreshes the list from offset 0 through
 * onLoadMore, which ListViewLayout also calls for further pages. Load-more starts disabled and is
 * turned on only after a full page arrives. Parsed HotLineDepartmentBean items go into the inner
 * ReportAdapter. It numbers the rows from 1, colours the top three red, shows the column header
 * above the first row only, and opens the department through Go2Util when a row is tapped.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.HotLineDepartmentBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modhotlinestyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HotLineJsonParse;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class HotLineBlackListActivity extends BaseSimpleActivity implements DataLoadListener {

    private ListViewLayout listViewLayout;
    private ReportAdapter recordAdapter;
    private View mContentView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentView = mLayoutInflater.inflate(R.layout.main_layout, null);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        Util.setVisibility(mContentView.findViewById(R.id.space), View.GONE);
        setContentView(mContentView);
        initBaseViews();
        initViews();
        // Default title, kept when the bundle is absent or its "title" entry is empty.
        String title = "红黑榜";
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("title"))) {
            title = bundle.getString("title");
        }
        actionBar.setTitle(title);
    }

    private void initViews() {
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.GONE);
        // The list is added at index 0 of the content view, so it sits beneath any children that
        // main_layout already holds.
        listViewLayout = new ListViewLayout(mContext, null, Util.toDip(0), Util.toDip(0), true, module_data);
        listViewLayout.setDividerPadding(Util.toDip(1));
        listViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        listViewLayout.setListLoadCall(this);
        recordAdapter = new ReportAdapter();
        listViewLayout.setAdapter(recordAdapter);
        listViewLayout.setEmptyText(Util.getString(R.string.no_data));
        listViewLayout.setEmptyTextColor("#999999");
        listViewLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
        // Paging stays off until a success response returns at least Variable.DEFAULT_COUNT items.
        listViewLayout.getListView().setPullLoadEnable(false);
        ((ViewGroup) mContentView).addView(listViewLayout, 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because this runs on every start, returning to the activity reloads the first page and
        // replaces what was shown.
        onLoadMore(listViewLayout, true);
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        String url = "";
        if (isRefresh) {
            // A refresh always asks for offset 0. Load-more uses the adapter's current row count
            // as the offset, so with a page size of 10 the second request asks for offset=10.
            url = ConfigureUtils.getUrl(api_data, "ghl_forum_rank") + "&offset=0&count=" + Variable.DEFAULT_COUNT;
        } else {
            url = ConfigureUtils.getUrl(api_data, "ghl_forum_rank") + "&offset=" + xListLayout.getAdapter().getCount() + "&count=" + Variable.DEFAULT_COUNT;
        }
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String msg) {
                try {
                    // On invalid data, only paging is disabled and the current rows stay; the
                    // finally block still ends the loading state.
                    if (!ValidateHelper.isValidData(mActivity, msg, false)) {
                        xListLayout.setPullLoadEnable(false);
                        return;
                    }
                    ArrayList<HotLineDepartmentBean> beanList = HotLineJsonParse.getBBSBeanList(msg);
                    // An empty page clears the list on refresh, or shows a "no more data" toast on
                    // load-more, and paging stops in both cases.
                    if (beanList.size() == 0 || beanList == null) {

                        if (!isRefresh) {
                            showToast(Util.getString(R.string.no_more_data), CustomToast.DEFAULT);
                        } else {
                            recordAdapter.clearData();
                        }
                        xListLayout.setPullLoadEnable(false);
                    } else {
                        // On refresh, old rows are cleared only once new ones have arrived, so a
                        // failed or empty reply does not blank the screen first, apart from the
                        // empty case above.
                        if (isRefresh) {
                            recordAdapter.clearData();
                            xListLayout.updateRefreshTime();
                            xListLayout.setRefreshTime(System.currentTimeMillis() + "");
                        }
                        recordAdapter.appendData(beanList);
                        // A full page suggests more may follow; a shorter page ends paging.
                        xListLayout.setPullLoadEnable(beanList.size() >= Variable.DEFAULT_COUNT);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs after success, early return or exception alike, so the list always
                    // leaves its loading state.
                    listViewLayout.showData(true);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String errorMsg) {
                xListLayout.showFailure();
                // The failure view is shown before the error message is passed to ValidateHelper
                // for display.
                ValidateHelper.showFailureError(mActivity, errorMsg);
            }
        });
    }

    /**
     * Holds the accumulated rank rows in list order. Row position equals rank minus one, so
     * appended pages continue the numbering.
     */
    private class ReportAdapter extends DataListAdapter {
        private List<HotLineDepartmentBean> list = new ArrayList<HotLineDepartmentBean>();

        @Override
        public int getCount() {
            // The null guard returns 0 for a missing list.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public void appendData(ArrayList data) {
            list.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public void clearData() {
            list.clear();
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are recycled through the holder stored in the row's tag, so child lookups
            // happen only when a row is first inflated.
            ReportViewHolder holder = null;
            if (null == convertView) {
                holder = new ReportViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.hotline_blacklist_item, null);

                holder.item_title_rl = (RelativeLayout) convertView.findViewById(R.id.item_title_rl);
                holder.tv_1 = (TextView) convertView.findViewById(R.id.tv_1);
                holder.tv_4 = (TextView) convertView.findViewById(R.id.tv_4);
                holder.tv_5 = (TextView) convertView.findViewById(R.id.tv_5);

                holder.item_tv_1 = (TextView) convertView.findViewById(R.id.item_tv_1);
                holder.item_tv_2 = (TextView) convertView.findViewById(R.id.item_tv_2);
                holder.item_tv_3 = (TextView) convertView.findViewById(R.id.item_tv_3);
                holder.item_tv_4 = (TextView) convertView.findViewById(R.id.item_tv_4);
                holder.item_tv_5 = (TextView) convertView.findViewById(R.id.item_tv_5);
                convertView.setTag(holder);
            } else {
                holder = (ReportViewHolder) convertView.getTag();
            }
            final HotLineDepartmentBean bean = (HotLineDepartmentBean) list.get(position);

            // Only the first row shows the title block, which places a single header at the top of
            // the list.
            if (position == 0)
                Util.setVisibility(holder.item_title_rl, View.VISIBLE);
            else
                Util.setVisibility(holder.item_title_rl, View.GONE);

            // Colours are set in both branches because a recycled row may still carry the colour
            // of its previous position; positions 0 to 2 (ranks 1 to 3) are red and the rest grey.
            if (position < 3) {
                holder.item_tv_1.setTextColor(0xffff0000);
                holder.item_tv_2.setTextColor(0xffff0000);
                holder.item_tv_3.setTextColor(0xffff0000);
                holder.item_tv_4.setTextColor(0xffff0000);
                holder.item_tv_5.setTextColor(0xffff0000);
            } else {
                holder.item_tv_1.setTextColor(0xff999999);
                holder.item_tv_2.setTextColor(0xff999999);
                holder.item_tv_3.setTextColor(0xff999999);
                holder.item_tv_4.setTextColor(0xff999999);
                holder.item_tv_5.setTextColor(0xff999999);
            }

            // Integer addition happens before string concatenation, so position 0 displays "1",
            // not "01".
            holder.item_tv_1.setText(position + 1 + "");
            holder.item_tv_2.setText(bean.getTitle());
            holder.item_tv_3.setText(bean.getAll_post_num());
            // An empty satisfaction or reply rate is shown as "0%".
            holder.item_tv_4.setText(TextUtils.isEmpty(bean.getSatisfaction_rate()) ? "0%" : bean.getSatisfaction_rate());
            holder.item_tv_5.setText(TextUtils.isEmpty(bean.getReply_rate()) ? "0%" : bean.getReply_rate());


            // The listener is replaced on every bind so that a recycled row opens its current
            // bean, not the one it was first created for.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getId());
                    String linkurl = "";
                    // Without an outside link, linkurl stays empty and only the id in the bundle
                    // goes to Go2Util.
                    if (!Util.isEmpty(bean.getOutLink())) {
                        linkurl = bean.getOutLink();
                    }
                    Go2Util.goTo(mContext, "", linkurl, "", bundle);

                }
            });
            return convertView;

        }

    }

    /**
     * Caches the child views of one inflated row; it is stored as the row's tag and reused when
     * the row is recycled.
     */
    private class ReportViewHolder {

        RelativeLayout item_title_rl;

        TextView tv_1, tv_4, tv_5, item_tv_1, item_tv_2, item_tv_3, item_tv_4, item_tv_5;
    }
}
