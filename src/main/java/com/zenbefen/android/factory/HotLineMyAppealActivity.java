/*
 * Lists the current user's own posts on two ViewPager pages, unanswered and answered, each with
 * its own ListViewLayout and AppealAdapter. Both pages use this activity as their load listener.
 * The type field tells onLoadMore which is_reply filter to send and tells the adapter how to draw
 * a row. setSelected must set type before it calls onLoadMore, so every page change sets the
 * filter first and then refreshes that page. onCreate calls setSelected(0) at the end, so the
 * first page loads as soon as the screen opens.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.MyPagerAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.HotLineDataBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modhotlinestyle1.R;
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
 * 我的诉求
 *
 */
public class HotLineMyAppealActivity extends BaseSimpleActivity implements DataLoadListener {
    private ViewPager viewPager;
    private TextView appeal_title_tv1;
    private TextView appeal_title_tv2;

    /**
     * The index in this list is the page index. onLoadMore receives an entry cast to DataListView,
     * which works because each entry is a ListViewLayout.
     */
    private ArrayList<View> views = new ArrayList<>();
    /**
     * The same field is shared by both pages and is read by the adapter at bind time, not only
     * when a request is sent.
     */
    private int type = 0; // 0表示未回复，1表示已回复

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.hotline_my_appeal_layout);

        initBaseViews();
        initView();
        setListener();
        actionBar.setTitle("我的诉求");
        // setSelected runs after setListener and initView have filled views, because it reads
        // views.get(0).
        setSelected(0);
    }

    private void setListener() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setSelected(position);
            }
        });
        // A tab click only moves the pager. onPageSelected then does the highlighting and the
        // refresh, so a click and a swipe take the same path.
        appeal_title_tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        appeal_title_tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
    }

    /**
     * The selected tab text turns red and the other turns grey. Any position other than 0 or 1
     * changes nothing and loads nothing.
     */
    private void setSelected(int position) {
        if (position == 0) {
            type = 0;
            appeal_title_tv1.setTextColor(0xffff0000);
            appeal_title_tv2.setTextColor(0xff999999);
            // Each selection reloads the page from offset 0, replacing its rows, even if that page
            // already has data.
            onLoadMore((DataListView) views.get(0), true);
        } else if (position == 1) {
            type = 1;
            appeal_title_tv2.setTextColor(0xffff0000);
            appeal_title_tv1.setTextColor(0xff999999);
            onLoadMore((DataListView) views.get(1), true);
        }
    }

    private void initView() {
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.GONE);

        viewPager = (ViewPager) findViewById(R.id.listViewPager);
        appeal_title_tv1 = (TextView) findViewById(R.id.appeal_title_tv1);
        appeal_title_tv2 = (TextView) findViewById(R.id.appeal_title_tv2);

        views.clear();
        // Two pages are built, matching the two tabs. Each has its own adapter, so the two lists
        // never share rows.
        for (int i = 0; i < 2; i++) {
            AppealAdapter adapter = new AppealAdapter();
            ListViewLayout listViewLayout = new ListViewLayout(mContext, null, Util.toDip(0), Util.toDip(0), true, module_data);
            listViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
            listViewLayout.setListLoadCall(this);
            listViewLayout.setAdapter(adapter);
            listViewLayout.setEmptyText(Util.getString(R.string.no_data));
            listViewLayout.setEmptyTextColor("#999999");
            listViewLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
            // Unlike a single notice list, load-more starts on here. The first response then turns
            // it off if fewer than 10 rows come back.
            listViewLayout.getListView().setPullLoadEnable(true);
            listViewLayout.getListView().setDividerHeight(0);
            views.add(listViewLayout);
        }
        viewPager.setAdapter(new MyPagerAdapter(views));
    }

    /**
     * A load-more sends the number of rows already held as the offset, so it asks for the next
     * page. isRefresh also decides whether old rows are cleared first.
     */
    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        final DataListAdapter adapter = xListLayout.getAdapter();

        String url = ConfigureUtils.getUrl(api_data,
                "ghl_post_index");

        // The URL carries no count parameter, so the page size is left to the server. The 10-row
        // check below treats a shorter page as the last one.
        url += "&show_my=1&user_id=" + Variable.SETTING_USER_ID;
        url += "&offset=" + (isRefresh ? 0 : adapter.getCount());

        // The filter is taken from type at the moment the request is built. A load-more from the
        // visible page therefore uses that page's filter, since setSelected already set type when
        // the page came into view.
        if (type == 0) {
            url += "&is_reply=0";
        } else if (1 == type) {
            url += "&is_reply=1";
        }

        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    if (ValidateHelper.isValidData(mActivity, response, false)) {

                        ArrayList<HotLineDataBean> list = HotLineJsonParse.getModuleListData(response);
                        if (list != null && list.size() > 0) {
                            if (isRefresh) {
                                adapter.clearData();
                                xListLayout.updateRefreshTime();
                            }
                            adapter.appendData(list);
                            xListLayout
                                    .setRefreshTime(System.currentTimeMillis()
                                            + "");
                            // For example, 12 rows keeps load-more on, while 7 rows turns it off.
                            // An empty page always turns it off.
                            xListLayout.setPullLoadEnable(list.size() >= 10);
                        } else {
                            if (!isRefresh) {
                                showToast(Util.getString(R.string.no_more_data), Toast.LENGTH_SHORT);
                            } else {
                                adapter.clearData();
                            }
                            xListLayout.setPullLoadEnable(false);
                        }
                    } else {
                        // If a refresh returns a response that fails validation, the old rows are
                        // still dropped, so the page does not keep showing the other filter's
                        // data.
                        if (isRefresh) {
                            adapter.clearData();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // This runs after success, parse errors and invalid data alike, so the list
                    // replaces the loading state in every success-callback case.
                    xListLayout.showData(true);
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

    private class AppealAdapter extends DataListAdapter {
        private List<HotLineDataBean> list = new ArrayList<>();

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
            return position;
        }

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
        public View getView(int position, View convertView, ViewGroup viewgroup) {
            final ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.hotline_my_appeal_item, null);

                viewHolder.appeal_visit = (TextView) convertView.findViewById(R.id.appeal_visit);
                viewHolder.appeal_visit_num = (TextView) convertView.findViewById(R.id.appeal_visit_num);
                viewHolder.appeal_comment = (TextView) convertView.findViewById(R.id.appeal_comment);
                viewHolder.appeal_comment_num = (TextView) convertView.findViewById(R.id.appeal_comment_num);
                viewHolder.appeal_time = (TextView) convertView.findViewById(R.id.appeal_time);
                viewHolder.appeal_content = (TextView) convertView.findViewById(R.id.appeal_content);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final HotLineDataBean bean = list.get(position);
            viewHolder.appeal_content.setText(bean.getTitle());
            viewHolder.appeal_time.setText(HotLineUtil.getFormmateTime(bean.getCreate_time()));
            // Both branches set the visibility of every view they touch. A recycled row that was
            // last drawn in the other mode therefore gets back the count views or has them hidden
            // again.
            if (type == 0) {
                viewHolder.appeal_visit.setText("浏览：");
                viewHolder.appeal_visit_num.setText(bean.getClick_num());
                viewHolder.appeal_comment_num.setText(bean.getComment_num());
                Util.setVisibility(viewHolder.appeal_visit_num, View.VISIBLE);
                Util.setVisibility(viewHolder.appeal_comment, View.VISIBLE);
                Util.setVisibility(viewHolder.appeal_comment_num, View.VISIBLE);
            } else {
                // On the answered page, the visit label shows the reply status, or nothing when
                // the status is empty, and the counts are hidden.
                viewHolder.appeal_visit.setText(TextUtils.isEmpty(bean.getReply_status()) ? "" : bean.getReply_status());
                Util.setVisibility(viewHolder.appeal_visit_num, View.GONE);
                Util.setVisibility(viewHolder.appeal_comment, View.GONE);
                Util.setVisibility(viewHolder.appeal_comment_num, View.GONE);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every row opens Detail1, whatever its reply state, passing the bean's id as
                    // "id".
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getId());
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ModHotLineStyle1Detail1", null),
                            "", "", bundle);
                }
            });
            return convertView;
        }
    }

    /**
     * Caches the row's text views in the row's tag so that getView looks each one up only once per
     * inflated row.
     */
    private class ViewHolder {
        TextView appeal_visit;
        TextView appeal_visit_num;
        TextView appeal_comment;
        TextView appeal_comment_num;
        TextView appeal_time;
        TextView appeal_content;
    }
}
