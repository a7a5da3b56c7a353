/*
 * The expert's profile and the questions the expert answered share one list: the profile is a
 * header view filled by loadExpert, and the rows come from pages that onLoadMore fetches. The two
 * requests run independently, so the header may fill before or after the first page. Paging is on
 * only while the last page was full.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.HelpExperReplyAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.HelpAccountBean;
import com.zenbefen.android.factory.bean.HelpListBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modhelpstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.HelpUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.HelpExpandableTextView;
import com.zenbefen.android.factory.views.ListViewLayout;

import java.util.ArrayList;

/**
 * An expert's page, opened by name ("HelpExpertDetail", bundle "id" = the expert account): the
 * expert's avatar, name and brief ("seekhelp_account" of that id), then the questions the expert
 * answered ("seekhelp_account_detail" of that account, 10 a page); a question opens its detail.
 */
public class HelpExpertDetailActivity extends BaseSimpleActivity implements DataLoadListener {

    /**
     * Page size; a page shorter than this turns off pull-to-load.
     */
    private static final int COUNT = 10;
    private String accountId;
    private ListViewLayout listViewLayout;
    private View header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountId = bundle.getString("id");
        // The list layout gets this screen as its load callback, and firstLoad triggers the first
        // onLoadMore call.
        listViewLayout = new ListViewLayout(mContext, null, 0, 0);
        setContentView(listViewLayout);
        header = mLayoutInflater.inflate(R.layout.help_expert_detail_header, null);
        listViewLayout.getListView().addHeaderView(header);
        listViewLayout.setListLoadCall(this);
        listViewLayout.setAdapter(new HelpExperReplyAdapter(mContext, module_data));
        listViewLayout.setEmptyText(Util.getString(R.string.help_no_data));
        // Off until the first page shows whether there are more.
        listViewLayout.getListView().setPullLoadEnable(false);
        loadExpert();
        listViewLayout.firstLoad();
    }

    private void loadExpert() {
        mDataRequestUtil.request(ConfigureUtils.getUrl(api_data, "seekhelp_account") + "&id=" + accountId,
                new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        ArrayList<HelpAccountBean> experts = HelpUtil.getExpertListData(response);
                        // If no expert is found, the header stays blank and the title keeps its
                        // default; errors pass no listener.
                        if (experts.isEmpty()) {
                            return;
                        }
                        // Only the first expert in the response is shown.
                        HelpAccountBean expert = experts.get(0);
                        actionBar.setTitle(expert.getName());
                        ((TextView) header.findViewById(R.id.expert_name)).setText(expert.getName());
                        ((HelpExpandableTextView) header.findViewById(R.id.expert_brief)).setText(expert.getBrief());
                        ImageLoaderUtil.loadingImgWithOutAnim(mContext, expert.getAvatar(),
                                (ImageView) header.findViewById(R.id.expert_avatar), R.drawable.help_info_user_avatar);
                    }
                }, null);
    }

    @Override
    public void onLoadMore(final DataListView list, final boolean isRefresh) {
        // A refresh starts at 0. Loading more starts after the rows already in the adapter, for
        // example offset 20 after two full pages.
        int offset = isRefresh ? 0 : list.getAdapter().getCount();
        mDataRequestUtil.request(ConfigureUtils.getUrl(api_data, "seekhelp_account_detail") + "&account_id=" + accountId
                + "&offset=" + offset + "&count=" + COUNT, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                ArrayList<HelpListBean> answered = HelpUtil.getExpertReplyList(response);
                if (isRefresh) {
                    // Cleared only when the new page arrives, so the old rows stay visible until
                    // then.
                    list.getAdapter().clearData();
                }
                list.getAdapter().appendData(answered);
                // For example, 7 rows returned is fewer than 10, so no further page is asked for.
                list.setPullLoadEnable(answered.size() >= COUNT);
                list.showData(true);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                list.showFailure();
            }
        });
    }
}
