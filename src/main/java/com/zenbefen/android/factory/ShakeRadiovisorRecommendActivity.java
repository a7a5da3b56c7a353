/*
 * Shows a list of recommended activities fetched from the "activity_list" API, limited to a time
 * window chosen by recommendType, and routes a tap on an item to the next screen. onCreate reads
 * the module settings and the launch bundle, builds the list in initView, then starts the first
 * load through onLoadMore with a refresh. onLoadMore rebuilds the request URL each time and fills
 * RecommendAdapter, whose click handler acts only for recommendType 0. Depending on the item, a
 * tap opens an outlink, a password dialog (showCheckView), the login screen, or the interaction or
 * turn-prize screen chosen by isShakeTurnPrize. The activity registers with LoginUtil in onCreate
 * and unregisters in onDestroy.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ShakeRadiovisorBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.shakestyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ShakeRadiovisorJsonUtil;
import com.zenbefen.android.factory.util.ShakeRadiovisorUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.ShakeRadiovisorCheckPasswordView;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;

/**
 * Registered with the list through setListLoadCall, so refresh and load-more calls from
 * ListViewLayout come back to onLoadMore.
 */
public class ShakeRadiovisorRecommendActivity extends BaseSimpleActivity implements DataLoadListener {

    private RecommendAdapter recommendAdapter;
    /**
     * Read from the launch bundle with 0 as the default. It selects the time window in
     * urlAddTimestamp and decides whether item taps do anything.
     */
    private int recommendType; // 0-进行中 1-即将开始
    private ListViewLayout listViewLayout;
    private View mContentView;
    /**
     * Read from the module attribute attrs/isShakeTurnPrize, with "0" as the default, through
     * ConvertUtils.toBoolean. It is also handed to the password dialog.
     */
    private boolean isShakeTurnPrize = false; // true-跳转到转盘抽奖页面 false-跳转到摇一摇互动页面


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated only once. initView later adds the list at child index 0, ahead
        // of the layout's own children.
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.main_layout, null);
        }
       mContentView.setBackgroundColor(ConfigureUtils
                .getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        actionBar.setTitle("活动推荐");
        isShakeTurnPrize = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShakeTurnPrize", "0"));
        // Paired with the unregister call in onDestroy, so LoginUtil drops this activity when the
        // activity is destroyed.
        LoginUtil.getInstance(mContext).register(this);
        // Must be set before onLoadMore below, because the request URL depends on it.
        recommendType = bundle.getInt("recommendType", 0);
        setContentView(mContentView);
        initBaseViews(mContentView);
        initView();
        // The first load is a refresh, so the offset is 0 and the adapter is cleared before data
        // is added.
        onLoadMore(listViewLayout, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginUtil.getInstance(mContext).unregister(this);
    }

    @SuppressLint("NewApi")
    private void initView() {
        // The base request and failure layouts are hidden; errors are then shown through the
        // list's own showFailure and its empty-text view.
        Util.setVisibility(mRequestLayout,
               View.GONE);
        Util.setVisibility(mLoadingFailureLayout,
               View.GONE);

        listViewLayout = new ListViewLayout(mContext, null,
                Util.toDip(0), Util.toDip(0), true, module_data);
        listViewLayout.setDividerPadding(Util.toDip(1));
        listViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data,
                "attrs/listBackground", "#ffffff"));
        listViewLayout.setListLoadCall(this);
        recommendAdapter = new RecommendAdapter(mContext);
        listViewLayout.setAdapter(recommendAdapter);
        listViewLayout.setEmptyText(Util.getString(R.string.no_data));
        listViewLayout.setEmptyTextColor("#999999");
        listViewLayout
                .setEmptyHeadImage(R.drawable.submit_icon_null_2x);
        // Load-more starts off. The success path of onLoadMore turns it back on only when a batch
        // of ten or more items arrives.
        listViewLayout.getListView().setPullLoadEnable(false);//关闭上拉加载更多
        ((ViewGroup) mContentView).addView(listViewLayout, 0);
    }

    /**
     * Appends start_time and end_time from ShakeRadiovisorUtils.getTimestamp: indices 0 and 1 for
     * type 0, indices 1 and 2 for type 1. Any other type returns an empty string instead of the
     * URL.
     */
    private String urlAddTimestamp(String url) {
        String addedUrl = "";
        switch (recommendType) {
            case 0:
                addedUrl = url+"&start_time="+ ShakeRadiovisorUtils.getTimestamp(0)+
                        "&end_time="+ShakeRadiovisorUtils.getTimestamp(1);
                break;
            case 1:
                addedUrl = url+"&start_time="+ShakeRadiovisorUtils.getTimestamp(1)+
                        "&end_time="+ShakeRadiovisorUtils.getTimestamp(2);
                break;
        }
        return addedUrl;
    }
    @Override
    public void onLoadMore(final DataListView xListLayout,final boolean isRefresh) {
        final DataListAdapter adapter = xListLayout.getAdapter();
        // A refresh always requests from offset 0. A load-more continues after the rows already
        // held; for example, with 20 rows loaded the URL gets offset=20.
        int offset = 0;
        if (!isRefresh) {
            offset =adapter.getCount();
        }

        // act_type is always 1 here; the time window is appended afterwards by urlAddTimestamp.
        String url = ConfigureUtils.getUrl(api_data, "activity_list") + "&offset=" +
                offset + "&act_type=1";
        url = urlAddTimestamp(url);
        mDataRequestUtil.request(url,
                new DataRequestUtil.SuccessResponseListener() {

                    @Override
                    public void successResponse(String data) {
                        try {
                            // When the response fails validation, a refresh empties the list, and
                            // in every case further load-more is turned off.
                            if (!ValidateHelper.isHogeValidData(mContext, data, false)) {
                                if (isRefresh) {
                                    adapter.clearData();
                                    xListLayout.updateRefreshTime();
                                }
                                xListLayout.setPullLoadEnable(false);
                                return;
                            }
                            ArrayList<ShakeRadiovisorBean> dataBean = ShakeRadiovisorJsonUtil.getActList(data);
                            // Rows from a refresh replace the old rows; rows from a load-more are
                            // appended after them.
                            if(dataBean != null && dataBean.size() > 0){
                                if (isRefresh) {
                                    adapter.clearData();
                                    xListLayout.updateRefreshTime();
                                }
                                adapter.appendData(dataBean);
                                // The refresh time is stored as the current epoch milliseconds
                                // converted to a string.
                                xListLayout.setRefreshTime( System.currentTimeMillis()+"");
                            }else if (isRefresh) {
                                adapter.clearData();
                                xListLayout.updateRefreshTime();
                            }else {
                                // A load-more that returns nothing keeps the existing rows and
                                // only shows the no-more-data toast.
                                showToast(Util.getString(R.string.no_more_data), CustomToast.DEFAULT);
                            }
                            // Load-more stays enabled only when at least ten items came back. For
                            // example, 10 items enable it and 7 disable it.
                            xListLayout.setPullLoadEnable(dataBean.size() >= 10);

                        } catch (Exception e) {
                        } finally {
                            // Runs in the finally block, so the list is shown even when parsing
                            // throws.
                            xListLayout.showData(true);
                        }
                    }
                },
                new DataRequestUtil.ErrorResponseListener() {

                    @Override
                    public void errorResponse(String errorInfo) {
                        // The list switches to its failure view before the error message is shown.
                        xListLayout.showFailure();
                        ValidateHelper
                                .showFailureError(mActivity, errorInfo);
                    }
                });
    }

    /**
     * 活动推荐的Adapter
     */
    class RecommendAdapter extends DataListAdapter {
        private Context mContext;
        private int need_w; // 缩放图片宽度
        private int need_h; // 缩放图片高度
        public RecommendAdapter(Context context) {
            mContext = context;
            // Images span the screen width minus 24 dp and keep a 704:260 ratio. For example, if
            // WIDTH is 1080 and 24 dp is 72 px, need_w is 1008 and need_h is 1008*260/704, which
            // is 372 with integer division.
            need_w = Variable.WIDTH - Util.dip2px(24);
            need_h = need_w * 260 / 704;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RecommendViewHolder holder;
            // Row views are looked up only when a row is inflated; a recycled row reuses the
            // holder stored in its tag.
            if (convertView == null) {
                holder = new RecommendViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.shake_recommend_item, null);
                holder.list_item_rl = (RelativeLayout) convertView.findViewById(R.id.list_item_rl);
                holder.list_item_iv = (ImageView) convertView.findViewById(R.id.list_item_iv);
                holder.list_item_state = (TextView) convertView.findViewById(R.id.list_item_state);
                holder.list_item_title = (TextView) convertView.findViewById(R.id.list_item_title);
                holder.list_item_time = (TextView) convertView.findViewById(R.id.list_item_time);
                convertView.setTag(holder);
            } else {
                holder = (RecommendViewHolder) convertView.getTag();
            }

            // The adapter's items are assumed to hold ShakeRadiovisorBean objects only; any other
            // type fails this cast.
            final ShakeRadiovisorBean bean = (ShakeRadiovisorBean) items.get(position);
            setState(bean, holder.list_item_state);
            // A missing start or end time becomes an empty string, so a row with neither shows
            // just "-".
            String startTime = TextUtils.isEmpty(bean.getCo_time_starttime()) ? "" : bean.getCo_time_starttime();
            String endTime = TextUtils.isEmpty(bean.getCo_time_endtime()) ? "" : bean.getCo_time_endtime();
            holder.list_item_time.setText(startTime + "-" + endTime);
            holder.list_item_title.setText(TextUtils.isEmpty(bean.getBrief()) ? "" : bean.getBrief());
            // The image is loaded at the size computed in the constructor.
            ShakeRadiovisorUtils.loadImage(mContext,bean.getIndexpic(),holder.list_item_iv, need_w, need_h, 0);
            // A new listener is set on each bind, so a recycled row always acts on the bean it
            // currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only in-progress lists (type 0) react to taps; rows in a type 1 list do
                    // nothing when tapped.
                    if (recommendType == 0) {
                        // An outlink takes priority over every other check and is opened directly.
                        if (!TextUtils.isEmpty(bean.getOutlink())) {
                            Go2Util.goTo(mContext, Go2Util.join(sign, "", null), bean.getOutlink(), "", null);
                        } else {
                            // The password flag is checked before the status codes, so a
                            // password-protected item opens the dialog (or login) whatever its
                            // status.
                            if (TextUtils.equals("1", bean.getNeed_attend_password())) {
                                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                                    CustomToast.showToast(mContext, "请先登录", CustomToast.DEFAULT);
                                    // The login screen opens 500 ms after the "please log in"
                                    // toast is shown.
                                    new Handler() {
                                        public void handleMessage(android.os.Message msg) {
                                            LoginUtil.getInstance(mContext).goLogin(sign, null);
                                        }
                                    }.sendEmptyMessageDelayed(0, 500);
                                } else {
                                    showCheckView(bean.getBrief(), bean.getId());
                                }
                            } else if (TextUtils.equals("1100", bean.getAct_do_status()) ) {
                                showToast("活动已经结束了", CustomToast.DEFAULT);
                            }else if(TextUtils.equals("1090", bean.getAct_do_status())){
                                showToast("活动还没有开始", CustomToast.DEFAULT);
                            }else {
                                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                                    CustomToast.showToast(mContext, "请先登录", CustomToast.DEFAULT);
                                    new Handler() {
                                        public void handleMessage(android.os.Message msg) {
                                            LoginUtil.getInstance(mContext).goLogin(sign, null);
                                        }
                                    }.sendEmptyMessageDelayed(0, 500);
                                } else {
                                    // The same id is passed under both the activity_id and id
                                    // keys.
                                    Bundle bundle = new Bundle();
                                    bundle.putString("activity_id", bean.getId());
                                    bundle.putString("id", bean.getId());
                                    bundle.putString("title", bean.getBrief());
                                    // Optional extras are added only when they have content, so
                                    // the target screen finds them absent rather than empty.
                                    if (!TextUtils.isEmpty(bean.getCo_request_probality())) {
                                        bundle.putString("co_request_probality", bean.getCo_request_probality());
                                    }
                                    if (bean.getUnaward_feedbacks() != null &&
                                            bean.getUnaward_feedbacks().size() > 0) {
                                        bundle.putStringArrayList("unaward_feedback",bean.getUnaward_feedbacks());
                                    }
                                    // The turn-prize screen is chosen when the module flag is on;
                                    // otherwise the interaction screen opens.
                                    if(isShakeTurnPrize){
                                        Go2Util.goTo(mContext, Go2Util.join(sign, "ShakeTurnPrize", null),
                                                "", "", bundle);
                                    }else {
                                        Go2Util.goTo(mContext, Go2Util.join(sign, "ShakeRadiovisorInteraction", null),
                                                "", "", bundle);
                                    }
                                }
                            }
                        }
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Shows the password view in a dialog for the tapped activity. Passing sign and
     * isShakeTurnPrize lets the view navigate onward by itself.
     */
    private void showCheckView(String title,String content_id) {
        final ShakeRadiovisorCheckPasswordView view = new ShakeRadiovisorCheckPasswordView(mActivity,
                sign, title, content_id,isShakeTurnPrize);
        final Dialog dialog = new Dialog(mContext, R.style.MyDialogStyle);
        dialog.setContentView(view);
        // The dialog cannot be cancelled, so it closes only through the goFinish callback below.
        dialog.setCancelable(false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                (int) (Variable.WIDTH * 0.77), FrameLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        dialog.show();
        // setFilters runs 200 ms after the dialog is shown.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setFilters();
            }
        }, 200);
        view.setOnCheckListener(new ShakeRadiovisorCheckPasswordView.OnCheckListener() {
            @Override
            public void stopLoading(boolean clear_edt) {

            }

            @Override
            public void goFinish() {
                // Dismisses the dialog only if it is still showing.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Shows the item's status text and, when a color string is present, uses it as the label
     * background. Color.parseColor throws on a string it cannot parse; that error is caught and
     * printed, and the background is left unchanged.
     */
    private void setState(ShakeRadiovisorBean bean,TextView tv) {
        if (tv != null &&bean != null) {
            tv.setText(bean.getAct_do_msg());
            if (!TextUtils.isEmpty(bean.getAct_do_color())) {
                try {
                    tv.setBackgroundColor(Color.parseColor(bean.getAct_do_color()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Holds one row's views, stored in the row's tag, so recycled rows skip findViewById.
     */
    class RecommendViewHolder {
        RelativeLayout list_item_rl;
        ImageView list_item_iv;
        TextView list_item_state;
        TextView list_item_title;
        TextView list_item_time;
    }

}
