/*
 * Shows the signed-in user's prize-winning history as a timeline list and opens a detail page for
 * a tapped entry. onCreate builds the page, initView creates the ListViewLayout and RecordAdapter,
 * and onLoadMore then fetches the first page from the "my_win_record" API. The list calls
 * onLoadMore back for refreshes and further pages, and each page is appended to the adapter. The
 * RecordAdapter binds each ShakeRadiovisorBean to a row, choosing the brief text, status icon,
 * shade and clickability from the bean's id, user_status, type and validity_period.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ShakeRadiovisorBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.shakebase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ShakeRadiovisorJsonUtil;
import com.zenbefen.android.factory.util.ShakeRadiovisorUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.DataConvertUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 中奖记录
 */
public class ShakeRadiovisorWinRecordActivity extends BaseSimpleActivity implements DataLoadListener {
    /**
     * The most recently parsed page of records; it is replaced on every successful response and is
     * not the adapter's full list.
     */
    private ArrayList<ShakeRadiovisorBean> dataBean;

    private View mContentView;
    private ListViewLayout listViewLayout;
    private RecordAdapter recordAdapter;
    /**
     * Target name passed to Go2Util.join when a row is tapped; the literal is only a fallback,
     * because onCreate overwrites it from the module's "attrs/ShakeRadiovisorWinInfoDetail"
     * setting.
     */
    private String shakeRadiovisorWinInfoDetail = "ShakeRadiovisorWinningInformation";

    /**
     * Steps run in a fixed order: the view is inflated and set before initBaseViews, and initView
     * must create listViewLayout and recordAdapter before onLoadMore uses both to request the
     * first page.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.main_layout, null);
        }
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        actionBar.setTitle("中奖记录");
        shakeRadiovisorWinInfoDetail = ConfigureUtils.getMultiValue(module_data, "attrs/ShakeRadiovisorWinInfoDetail", "ShakeRadiovisorWinningInformation");
        // Registers this activity with LoginUtil; onDestroy removes the same registration.
        LoginUtil.getInstance(mContext).register(this);
        setContentView(mContentView);
        initBaseViews(mContentView);
        initView();
        // Passing true loads from offset 0, which clears the adapter before the results are added.
        onLoadMore(listViewLayout, true);

    }

    /**
     * Unregisters from LoginUtil so the singleton stops holding this destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginUtil.getInstance(mContext).unregister(this);
    }

    /**
     * Builds the list and attaches it to the content view; the generic request and failure layouts
     * are hidden because the ListViewLayout shows its own empty and failure states.
     */
    @SuppressLint("NewApi")
    private void initView() {
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.GONE);
        listViewLayout = new ListViewLayout(mContext, null,
                Util.toDip(0), Util.toDip(0), true, module_data);
        listViewLayout.setDividerPadding(Util.toDip(1));
        listViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        // Makes this activity the list's load callback, so the list calls onLoadMore for
        // pull-to-refresh and for loading more.
        listViewLayout.setListLoadCall(this);

        recordAdapter = new RecordAdapter(mContext);
        listViewLayout.setAdapter(recordAdapter);
        listViewLayout.setEmptyText(Util.getString(R.string.no_data));
        listViewLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
        // Loading more is off until a response shows a full page; onLoadMore turns it back on.
        listViewLayout.getListView().setPullLoadEnable(false);
        ((ViewGroup) mContentView).addView(listViewLayout, 0);
    }

    /**
     * Fetches one page of records and merges it into recordAdapter, using the adapter's current
     * count as the paging offset. For example, after a refresh returns 5 rows, the next call
     * requests "&offset=5".
     */
    @Override
    public void onLoadMore(final DataListView xListLayout, boolean isRefresh) {
        final int offset;
        if (isRefresh) {
            offset = 0;
        } else {
            offset = recordAdapter.getCount();
        }
        // The offset is appended to the configured URL, which is assumed to already carry a query
        // string, since "&" is used rather than "?".
        String url = ConfigureUtils.getUrl(api_data, "my_win_record") + "&offset=" + offset;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // Invalid data leaves the adapter unchanged and stops further loading.
                    if (ValidateHelper.isHogeValidData(mContext, response, false)) {
                        dataBean = ShakeRadiovisorJsonUtil.getRecordList(response);
                        if (dataBean != null && dataBean.size() > 0) {
                            // On a refresh, old rows are cleared only after a non-empty page
                            // arrives, so an empty refresh response keeps the rows that were
                            // showing.
                            if (isRefresh) {
                                recordAdapter.clearData();
                                xListLayout.updateRefreshTime();
                            }
                            recordAdapter.appendData(dataBean);
                            xListLayout.setRefreshTime("" + System.currentTimeMillis());
                        } else if (!isRefresh) {
                            showToast(Util.getString(R.string.no_more_data), Toast.LENGTH_SHORT);
                        }
                        // Fewer than 5 rows is taken as the last page. A page of 3 disables
                        // load-more, while a page of 5 or more keeps it on.
                        xListLayout.setPullLoadEnable(dataBean.size() < 5 ? false : true);
                    } else {
                        xListLayout.setPullLoadEnable(false);
                    }
                } catch (Exception e) {
                } finally {
                    // Runs on every success path, including invalid data and exceptions, so the
                    // loading state always ends.
                    listViewLayout.showData(true);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            // A network or request error switches the list to its failure view and reports the
            // error text.
            @Override
            public void errorResponse(String errorInfo) {
                xListLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, errorInfo);
            }
        });

    }


    /**
     * Binds ShakeRadiovisorBean rows from the inherited items list into timeline rows, with a time
     * column, a vertical line and a content card.
     */
    class RecordAdapter extends DataListAdapter {
        private Context mContext;

        public RecordAdapter(Context mContext) {
            this.mContext = mContext;
        }

        /**
         * Every branch below sets the visibility of item_shade, item_img_state and
         * item_content_brief explicitly or resets them first, because a recycled row keeps
         * whatever state its previous bean left.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RecordViewHolder holder;
            // Child views are looked up once per inflated row and cached in a RecordViewHolder in
            // the view tag; recycled rows reuse them.
            if (convertView == null) {
                holder = new RecordViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.shake_tickets_list_item, null);

                holder.item_time_ll = (LinearLayout) convertView.findViewById(R.id.item_time_ll);
                holder.item_time1 = (TextView) convertView.findViewById(R.id.item_time1);
                holder.item_time2 = (TextView) convertView.findViewById(R.id.item_time2);
                holder.item_line_ll = (LinearLayout) convertView.findViewById(R.id.item_line_ll);
                holder.item_line_top = convertView.findViewById(R.id.item_line_top);
                holder.item_line_center = (ImageView) convertView.findViewById(R.id.item_line_center);
                holder.item_line_bottom = convertView.findViewById(R.id.item_line_bottom);
                holder.item_content_main_rl = (RelativeLayout) convertView.findViewById(R.id.item_content_main_rl);

                holder.item_content_ll = (LinearLayout) convertView.findViewById(R.id.item_content_ll);
                holder.item_content_title = (TextView) convertView.findViewById(R.id.item_content_title);
                holder.item_content_brief = (TextView) convertView.findViewById(R.id.item_content_brief);
                holder.item_imgs_rl = (RelativeLayout) convertView.findViewById(R.id.item_imgs_rl);
                holder.item_img = (ImageView) convertView.findViewById(R.id.item_img);
                holder.item_img_state = (ImageView) convertView.findViewById(R.id.item_img_state);
                holder.item_content_bottom_line = convertView.findViewById(R.id.item_content_bottom_line);
                holder.item_shade = convertView.findViewById(R.id.item_shade);

                convertView.setBackgroundColor(Color.WHITE);
                convertView.setTag(holder);
            } else {
                holder = (RecordViewHolder) convertView.getTag();
            }
            final ShakeRadiovisorBean bean = (ShakeRadiovisorBean) items.get(position);

            // Hides the line segment above the first row, so the timeline starts at the first
            // entry's dot.
            if (position == 0) {
                holder.item_line_top.setVisibility(View.INVISIBLE);
            } else {
                holder.item_line_top.setVisibility(View.VISIBLE);
            }
            holder.item_content_title.setText(bean.getTitle());
            // Rows without an index picture get the default logo, which also replaces a picture
            // left by a recycled row.
            if (bean.getIndexpic() != null) {
                ShakeRadiovisorUtils.loadImage(mContext, bean.getIndexpic(), holder.item_img, Util.toDip(80), Util.toDip(60), 0);
            } else {
                ThemeUtil.setImageResource(mContext, holder.item_img, R.drawable.default_logo_50);
            }
            try {
                // create_time is treated as seconds and turned into milliseconds by appending
                // three zeros to the string. For example, "12" becomes 12000. An empty or
                // non-numeric value throws and clears both time fields.
                long recordTime = Long.parseLong(bean.getCreate_time() + "000");
                String time = DataConvertUtil.timestampToString(recordTime, "MM/dd HH:mm");
                // Today's date and the record's date are compared as yyyyMMdd strings; a match
                // shows "今天" instead of the month/day part.
                String currentDay = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
                String recordDay = DataConvertUtil.timestampToString(recordTime, "yyyyMMdd");
                if (TextUtils.equals(currentDay, recordDay)) {
                    holder.item_time1.setText("今天");
                } else {
                    // "MM/dd HH:mm" split on the space gives the date part here and the clock part
                    // for item_time2.
                    holder.item_time1.setText(time.split(" ")[0]);
                }
                holder.item_time2.setText(time.split(" ")[1]);
            } catch (Exception e) {
                e.printStackTrace();
                holder.item_time1.setText("");
                holder.item_time2.setText("");
            }

            String user_status = bean.getUser_status();//使用状：1：已领取 0：未领取 2：过期
            String libios_type = bean.getType();//领取方式 1线下领取 2 会员领取 3:不需要领取
            String validity_period = bean.getValidity_period();
            String validity_period_f = "";
            // validity_period works like create_time: seconds with "000" appended. An empty value,
            // "0" or one that fails to parse leaves validity_period_f empty, and the branches
            // below then hide the brief instead of showing a date.
            if (!TextUtils.isEmpty(validity_period) && !TextUtils.equals("0", validity_period)) {
                try {
                    long expire_time = Long.parseLong(validity_period + "000");
                    validity_period_f = DataConvertUtil.timestampToString(expire_time, "yyyy年MM月dd日");
                } catch (Exception e) {
                    validity_period_f = "";
                    e.printStackTrace();
                }
            }
            // Only an empty id, or type "3" with status "1" or "0", makes a row not clickable;
            // every other case, including unknown statuses, stays clickable.
            boolean is_libios = true;//判断是否可点击，false为不能点击
            // Both views are made visible again before branching, because earlier bindings may
            // have hidden them.
            holder.item_content_brief.setVisibility(View.VISIBLE);
            holder.item_img_state.setVisibility(View.VISIBLE);
            // An empty id is checked before user_status, so a pending prize shows "等待发放" whatever
            // its status. This branch hides item_shade and item_img_state, so a recycled row does
            // not keep the shade and icon of the row it last showed.
            if (TextUtils.isEmpty(bean.getId())) {//id为空的就是已中奖 但未发奖
                is_libios = false;
                holder.item_shade.setVisibility(View.GONE);
                holder.item_img_state.setVisibility(View.GONE);
                holder.item_content_brief.setText("等待发放");
            } else if (TextUtils.equals("2", user_status)) {//已过期
                is_libios = true;
                holder.item_shade.setVisibility(View.VISIBLE);
                ThemeUtil.setImageResource(mContext, holder.item_img_state, R.drawable.shakeradiovisor_expired);
                if (TextUtils.equals("1", libios_type)) {
                    if (!TextUtils.isEmpty(validity_period_f)) {
                        holder.item_content_brief.setText("使用有效期" + validity_period_f);
                    } else {
                        holder.item_content_brief.setVisibility(View.GONE);
                    }
                } else if (TextUtils.equals("2", libios_type)) {
                    if (!TextUtils.isEmpty(validity_period_f)) {
                        holder.item_content_brief.setText("领取截止时间" + validity_period_f);
                    } else {
                        holder.item_content_brief.setVisibility(View.GONE);
                    }
                } else {
                    holder.item_content_brief.setVisibility(View.GONE);
                }
            } else {//非过期
                // Records that are not expired never show the shade; the icon depends on whether
                // the prize was claimed ("1") or not ("0") and on the type.
                holder.item_shade.setVisibility(View.GONE);
                if (TextUtils.equals("1", user_status)) {//已经领取
                    if (TextUtils.equals("1", libios_type)) {
                        if (!TextUtils.isEmpty(validity_period_f)) {
                            holder.item_content_brief.setText("使用有效期" + validity_period_f);
                        } else {
                            holder.item_content_brief.setVisibility(View.GONE);
                        }
                        ThemeUtil.setImageResource(mContext, holder.item_img_state, R.drawable.shakeradiovisor_used);

                    } else if (TextUtils.equals("2", libios_type)) {
                        if (!TextUtils.isEmpty(validity_period_f)) {
                            holder.item_content_brief.setText("领取截止时间" + validity_period_f);
                        } else {
                            holder.item_content_brief.setVisibility(View.GONE);
                        }
                        ThemeUtil.setImageResource(mContext, holder.item_img_state, R.drawable.shakeradiovisor_received);
                    } else if (TextUtils.equals("3", libios_type)) {
                        // Type "3" needs no claiming, so the row gets only a status icon and
                        // cannot open the detail page.
                        is_libios = false;
                        holder.item_content_brief.setVisibility(View.GONE);
                        ThemeUtil.setImageResource(mContext, holder.item_img_state, R.drawable.shakeradiovisor_has_received);

                    } else {
                        // Unknown types hide both the brief and the icon but leave the row
                        // clickable.
                        holder.item_content_brief.setVisibility(View.GONE);
                        holder.item_img_state.setVisibility(View.GONE);
                    }
                } else if (TextUtils.equals("0", user_status)) {//未领取
                    if (TextUtils.equals("1", libios_type)) {
                        if (!TextUtils.isEmpty(validity_period_f)) {
                            holder.item_content_brief.setText("使用有效期" + validity_period_f);
                        } else {
                            holder.item_content_brief.setVisibility(View.GONE);
                        }
                        ThemeUtil.setImageResource(mContext, holder.item_img_state, R.drawable.shakeradiovisor_notuse);
                    } else if (TextUtils.equals("2", libios_type)) {
                        if (!TextUtils.isEmpty(validity_period_f)) {
                            holder.item_content_brief.setText("领取截止时间" + validity_period_f);
                        } else {
                            holder.item_content_brief.setVisibility(View.GONE);
                        }
                        ThemeUtil.setImageResource(mContext, holder.item_img_state, R.drawable.shakeradiovisor_notreceive);

                    } else if (TextUtils.equals("3", libios_type)) {
                        is_libios = false;
                        holder.item_content_brief.setVisibility(View.GONE);
                        ThemeUtil.setImageResource(mContext, holder.item_img_state, R.drawable.shakeradiovisor_handle);
                    } else {
                        holder.item_content_brief.setVisibility(View.GONE);
                        holder.item_img_state.setVisibility(View.GONE);
                    }
                } else {
                    // A status other than "0", "1" or "2" shows neither brief nor icon.
                    holder.item_img_state.setVisibility(View.GONE);
                    holder.item_content_brief.setVisibility(View.GONE);
                }
            }

            // Copies the result into a final local so the click listener can use it.
            final boolean clickAble = is_libios;
            // A new listener is set on every bind, so a recycled row always opens the bean it
            // currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View paramView) {
                    if (clickAble) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", bean.getId());
                        // Opens the detail target built from sign and the configured detail name,
                        // passing the record id in the bundle.
                        Go2Util.goTo(mContext, Go2Util.join(sign, shakeRadiovisorWinInfoDetail, null), "", "", bundle);
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Holds one row's child views so getView does not call findViewById again for recycled rows.
     */
    class RecordViewHolder {
        LinearLayout item_time_ll;
        //左边时间
        TextView item_time1;
        TextView item_time2;
        //中间竖线
        LinearLayout item_line_ll;
        View item_line_top;
        ImageView item_line_center;
        View item_line_bottom;

        RelativeLayout item_content_main_rl;
        LinearLayout item_content_ll;
        TextView item_content_title;//商品名字
        TextView item_content_brief;//描述

        RelativeLayout item_imgs_rl;
        ImageView item_img;//图片
        ImageView item_img_state;//状态

        View item_shade;//阴影
        View item_content_bottom_line;
    }
}
