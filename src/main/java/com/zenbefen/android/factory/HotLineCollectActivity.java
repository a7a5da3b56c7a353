/*
 * Shows the hotline module's saved favorites as a list; tapping a row opens a detail page and a
 * long press offers to delete it. onCreate builds the list layout and attaches a CollectAdapter,
 * then onStart posts a delayed call to onLoadMore, which reads the favorites store through
 * FavoriteUtil and refills the adapter. The adapter field is shared: onLoadMore reassigns it from
 * the list layout, and the long-press delete path uses it to reload rows after removing one.
 * Paging is switched off, so every load replaces the whole list rather than appending a page.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modhotlinestyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpannableStringUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.util.ConvertUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class HotLineCollectActivity extends BaseSimpleActivity implements DataLoadListener {

    private ListViewLayout listViewLayout;
    private RelativeLayout mContentView;
    /**
     * Checked in onStart; while it stays false, each start of the activity schedules a fresh load.
     */
    private boolean dataIsInView = false;
    private CollectAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root is cast to RelativeLayout, and its background comes from the module's
        // listBackground attribute, white when unset.
        mContentView = (RelativeLayout) mLayoutInflater.inflate(R.layout.hotline_listviewlayout, null);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        setContentView(mContentView);
        listViewLayout = (ListViewLayout) findViewById(R.id.listView);
        // Registers this activity as the DataLoadListener, so load requests from the list arrive
        // in onLoadMore.
        listViewLayout.setListLoadCall(this);
        adapter = new CollectAdapter();
        listViewLayout.setAdapter(adapter);


        listViewLayout.setEmptyText(Util.getString(R.string.no_data));
        listViewLayout.setEmptyTextColor("#999999");
        listViewLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
        // Favorites load as one full batch, so pull-to-load-more is disabled.
        listViewLayout.getListView().setPullLoadEnable(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!dataIsInView) {
            // After a 200 ms delay, onLoadMore runs with isRefresh true, which clears and refills
            // the adapter from the store.
            Util.getHandler(mContext).postDelayed(new Runnable() {

                @Override
                public void run() {
                    onLoadMore(listViewLayout, true);
                }
            }, 200);
        }
        if (mContentView != null) {
            ConfigureUtils.addIngoreView(mContentView);
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("我的收藏");
    }

    /**
     * Binds FavorBean items from the inherited items list to recycled rows; each getView styles
     * the card from module attributes, fills the text and attaches click and long-click handlers
     * that capture that row's bean.
     */
    public class CollectAdapter extends DataListAdapter {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.hotline_collect_item, null);
                holder.mTitle = (TextView) convertView.findViewById(R.id.collect_item_title);
                holder.mTime = (TextView) convertView.findViewById(R.id.collect_item_time);
                holder.mUsername = (TextView) convertView.findViewById(R.id.collect_item_person);
                holder.mList = (RelativeLayout) convertView.findViewById(R.id.collect_item_layout);
                holder.line = convertView.findViewById(R.id.collect_item_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Spacing values are read from module attributes as strings, converted with
            // ConvertUtils.toInt and treated as dp, defaulting to 0.
            int card_horizontal_space = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_horizontal_space", "0"));
            int card_vertical_space = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_vertical_space", "0"));

            // Margins are set only when either spacing is positive: horizontal spacing goes on
            // left and right, vertical on top, and bottom stays 0; for example horizontal 8 and
            // vertical 4 give margins dip2px(8), dip2px(4), dip2px(8), 0.
            if (card_horizontal_space > 0 || card_vertical_space > 0) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(Util.dip2px(card_horizontal_space), Util.dip2px(card_vertical_space), Util.dip2px(card_horizontal_space), 0);
                holder.mList.setLayoutParams(lp);
            }

            holder.mList.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color", "#ffffff"));

            final FavorBean bean = (FavorBean) items.get(position);
            // An empty or null title shows the placeholder text from SpannableStringUtil instead.
            if (TextUtils.isEmpty(bean.getTitle())) {
                holder.mTitle.setText(SpannableStringUtil.showNoTheme(mContext));
            } else {
                holder.mTitle.setText(bean.getTitle());
            }

            holder.mUsername.setText(bean.getPic1());
            if (!TextUtils.isEmpty(bean.getSave_time())) {
                SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                // save_time is parsed as milliseconds since the epoch; a non-numeric value throws
                // NumberFormatException out of getView.
                String time = fmt.format(new Date(Long.parseLong(bean.getSave_time())));
                holder.mTime.setText("收藏时间:" + time);
            }
            convertView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data,
                    "attrs/card_color", "#ffffff"));
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getData_id());
                    // Opens the detail route built from sign and the detail module name, passing
                    // the favorite's data id under the key "id".
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ModHotLineStyle1Detail1", null), "", "", bundle);
                }
            });

            convertView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    MMAlert.showAlert(mContext, null, "确定删除该收藏?", "提示", null, null,
                            new MMAlert.OnDialogClick() {

                                @Override
                                public void onOkListener(String content) {
                                    // After deleting, rows are reloaded from the store for the
                                    // bean's module, and the adapter is cleared and refilled so
                                    // the list matches the store.
                                    FavoriteUtil.removeFavor(fdb, bean.getData_id(), bean.getModule_id());
                                    if (adapter != null) {
                                        ArrayList<FavorBean> favorList = new ArrayList<>(FavoriteUtil.getFavorListByModule(fdb, bean.getModule_id()));
                                        adapter.clearData();
                                        adapter.appendData(favorList);
                                    }
                                }

                                @Override
                                public void onClickPreListener(EditText editText) {

                                }

                                @Override
                                public void onCancelListener(EditText editText) {

                                }
                            }, true);

                    // Returning true consumes the long press so a plain click is not also fired.
                    return true;
                }
            });
            return convertView;
        }

    }

    /**
     * Caches a row's child views in the row's tag, so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        TextView mTitle;
        TextView mUsername;
        TextView mTime;
        RelativeLayout mList;
        View line;
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        try {
            if (isRefresh) {
                xListLayout.updateRefreshTime();
            }
            // Takes the adapter from the passed layout, so later deletes refresh the same adapter
            // the list shows.
            adapter = (CollectAdapter) xListLayout.getAdapter();
            // Copies the favorites for the fixed "hotline" module into a new list, which then
            // replaces all rows.
            ArrayList<FavorBean> collectList = new ArrayList<>(FavoriteUtil.getFavorListByModule(fdb, "hotline"));
            adapter.clearData();
            if (isRefresh) {
                xListLayout.updateRefreshTime();
            }
            adapter.appendData(collectList);
            xListLayout.setPullLoadEnable(false);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // showData(true) is called even when loading throws, since the exception is caught and
            // only printed.
            xListLayout.showData(true);
        }
    }


}
