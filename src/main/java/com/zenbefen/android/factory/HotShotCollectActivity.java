/*
 * Lists the user's saved favourites for the hotshot module, read from the local favourites store
 * fdb, in one list with no paging. onStart schedules onLoadMore after a short delay, and
 * onLoadMore replaces the adapter's rows with every matching FavorBean. CollectAdapter draws each
 * row with the configured card spacing and colours and opens the detail page on tap. A long press
 * asks for confirmation, then deletes the favourite and reloads the list from the store.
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
import com.zenbefen.android.factory.modhotshotstyle1.R;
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

public class HotShotCollectActivity extends BaseSimpleActivity implements DataLoadListener {
    private CollectAdapter adapter;
    private ListViewLayout listViewLayout;
    /**
     * While this is false, each onStart schedules a fresh load, so coming back to the screen
     * rereads the favourites from the store.
     */
    private boolean dataIsInView = false;
    private RelativeLayout mContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentView = (RelativeLayout) getLayoutInflater().inflate(R.layout.hotshot_listviewlayout, null);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        setContentView(mContentView);

        listViewLayout = (ListViewLayout) findViewById(R.id.listView);
        listViewLayout.setListLoadCall(this);

        adapter = new CollectAdapter();
        listViewLayout.setAdapter(adapter);
        listViewLayout.setEmptyText(Util.getString(R.string.no_data));
        listViewLayout.setEmptyTextColor("#999999");
        listViewLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
        // All favourites are loaded in one query, so pull-up loading is turned off.
        listViewLayout.getListView().setPullLoadEnable(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!dataIsInView) {
            // The first load is delayed by 200 ms through the handler and runs as a refresh, which
            // also updates the refresh time.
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

    @Override
    public void onLoadMore(DataListView xListLayout, boolean isRefresh) {
        try {
            if (isRefresh) {
                xListLayout.updateRefreshTime();
            }
            // The adapter is read back from the layout, so the data goes to whichever adapter is
            // attached to xListLayout.
            adapter = (CollectAdapter) xListLayout.getAdapter();
            String where = "module_id='hotshot'";
            // The where-clause string picks rows whose module_id is hotshot. The result is copied
            // into a new list, and the adapter is cleared before it is refilled, so earlier rows
            // are replaced rather than appended to.
            ArrayList<FavorBean> collectList = new ArrayList<>(FavoriteUtil.getFavorListByWhere(fdb, where));
            adapter.clearData();
            if (isRefresh) {
                xListLayout.updateRefreshTime();
            }
            adapter.appendData(collectList);
            xListLayout.setPullLoadEnable(false);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            // showData(true) sits in finally, so it is called even when the query throws and the
            // catch returns early.
            xListLayout.showData(true);
        }
    }

    /**
     * Holds a row's child views in the convertView tag, so recycled rows skip the findViewById
     * lookups.
     */
    class ViewHolder {
        RelativeLayout mList;
        TextView mTitle;
        TextView mTime;
        TextView mUsername;
        View line;
    }

    /**
     * Row adapter over FavorBean items; onLoadMore and the delete handler both clear it and refill
     * it from the store.
     */
    public class CollectAdapter extends DataListAdapter {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.hotshot_collect_item, null);
                holder.mTitle = (TextView) convertView.findViewById(R.id.collect_item_title);
                holder.mTime = (TextView) convertView.findViewById(R.id.collect_item_time);
                holder.mUsername = (TextView) convertView.findViewById(R.id.collect_item_person);
                holder.mList = (RelativeLayout) convertView.findViewById(R.id.collect_item_layout);
                holder.line = convertView.findViewById(R.id.collect_item_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
			// Spacing values are config strings turned into ints, with 0 as the default. Margins
			// are set only if either value is positive: left, top and right, scaled by
			// parseSize320, and no bottom margin. The row is then sized to match-parent width and
			// wrap-content height (-1, -2).
			int card_horizontal_space = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_horizontal_space", "0"));
			int card_vertical_space = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_vertical_space", "0"));
			if (card_horizontal_space > 0 || card_vertical_space > 0) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
				lp.setMargins(Util.parseSize320(card_horizontal_space),Util.parseSize320(card_vertical_space),Util.parseSize320(card_horizontal_space), 0);
				holder.mList.setLayoutParams(lp);
			}
			//隐藏最后一条分割线
			if (getCount() != 0 && position == getCount() - 1) {
				// Only the last row hides its divider; every other row shows it again, which also
				// covers a recycled view that was last before.
				Util.setVisibility(holder.line, View.GONE);
			} else {
				Util.setVisibility(holder.line, View.VISIBLE);
			}
			holder.mList.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color", "#ffffff"));
            // items is indexed by position and must hold FavorBean instances, as appended by
            // onLoadMore.
            final FavorBean bean = (FavorBean) items.get(position);
            if (TextUtils.isEmpty(bean.getTitle())) {
                // An empty title falls back to placeholder text from SpannableStringUtil.
                holder.mTitle.setText(SpannableStringUtil.showNoTheme(mContext));
            } else {
                holder.mTitle.setText(bean.getTitle());
            }
            // The person label shows the bean's pic1 field.
            holder.mUsername.setText(bean.getPic1());
            if (!TextUtils.isEmpty(bean.getSave_time())) {
                // save_time is parsed as epoch milliseconds and formatted as year-month-day
                // hour:minute; a non-numeric value throws NumberFormatException out of getView.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                String time = dateFormat.format(new Date(Long.parseLong(bean.getSave_time())));
                holder.mTime.setText("收藏时间:" + time);
            }
            convertView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color", "#ffffff"));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The detail page gets the favourite's data_id under the key id.
                    bundle.putString("id", bean.getData_id());
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ModHotShotStyle1Detail1", null), "", "", bundle);
                }
            });
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    MMAlert.showAlert(mContext, null, "确定删除该收藏?", "提示", null, null, new MMAlert.OnDialogClick() {
                        @Override
                        public void onClickPreListener(EditText editText) {
                        }

                        @Override
                        public void onOkListener(String content) {
                            // Removal matches on both data_id and module_id. Afterwards the whole
                            // list is queried again rather than dropping one row from the adapter,
                            // so the rows match what the store now holds.
                            FavoriteUtil.removeFavor(fdb, bean.getData_id(), bean.getModule_id());
                            if (adapter != null) {
                                String where = "module_id='hotshot'";
                                ArrayList<FavorBean> favorList = new ArrayList<>(FavoriteUtil.getFavorListByWhere(fdb, where));
                                adapter.clearData();
                                adapter.appendData(favorList);
                            }
                        }

                        @Override
                        public void onCancelListener(EditText editText) {
                        }
                    }, true);
                    // Returning true consumes the long press, so the click listener does not fire
                    // as well.
                    return true;
                }
            });
            return convertView;
        }
    }
}
