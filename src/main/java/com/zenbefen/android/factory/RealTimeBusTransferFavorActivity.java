/*
 * Shows one saved bus transfer plan and lets the user remove it from, or re-add it to, the local
 * favorites store. onCreate reads the station name, plan and count from the launch bundle, fills
 * the header and splits the plan on "%" into list rows. The favor button flips the shared
 * `favored` flag between deleting the stored record by its plan text and saving a new bean built
 * from the same three values. The adapter picks a walk or bus icon for each row from that row's
 * text.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.BusFavorTransferBean;
import com.zenbefen.android.factory.modrealtimebusstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ui.ThemeUtil;

public class RealTimeBusTransferFavorActivity extends BaseSimpleActivity {
	private TextView mTransferNum;
	private TextView mTransferText;
	private ListView mListView;
	private ImageView mLeftBtn,mFavorBtn;
	private String stationname,plan,num;
	/**
	 * Starts true because the screen opens on a plan that is already a favorite, so the first tap
	 * removes it.
	 */
	private boolean favored = true;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View contentView = mLayoutInflater.inflate(R.layout.bus_transfer_favor, null);
		setContentView(contentView);
		contentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
		getViews();
		setListeners();
		// bundle must carry "plan"; if it is absent, plan is null and the split below throws.
		stationname = bundle.getString("stationname");
		plan = bundle.getString("plan");
		num = bundle.getString("num");
		mTransferText.setText(stationname);
		mTransferNum.setText(num);
		// Each "%"-separated segment becomes one row, e.g. "A%B%C" gives three rows; a plan with
		// no "%" gives a single row.
		String[] array = plan.split("%");
		mListView.setAdapter(new MyAdapter(array));
	}
	private void getViews(){
		mTransferText = (TextView) findViewById(R.id.bus_transfer_favor_name);
		mListView = (ListView) findViewById(R.id.bus_transfer_favor_listview);
		mFavorBtn = (ImageView) findViewById(R.id.bus_transfer_favor_btn);
		mTransferNum = (TextView) findViewById(R.id.bus_transfer_favor_num);
	}
	private void setListeners(){
		mFavorBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// After a failed delete or save, the catch leaves `favored` and the icon
				// unchanged, so the next tap retries the same action.
				if (favored) {
					try {
						// escape single quotes so the plan text cannot break the where clause
						fdb.deleteByWhere(BusFavorTransferBean.class, "plan='"+plan.replace("'", "''")+"'");
						ThemeUtil.setImageResource(mContext,mFavorBtn, R.drawable.bus_interchange_favor_btn_select_bg);
						favored = false;
						showToast(R.string.remove_favor_success,
								102);
					} catch (Exception e) {
						showToast(R.string.remove_favor_fail,
								101);
					}
				}else {
					try {
						BusFavorTransferBean bean = new BusFavorTransferBean();
						// The name is read back from the header view, which holds the bundle's
						// station name set in onCreate.
						bean.setStationname(mTransferText.getText().toString());
						bean.setPlan(plan);
						bean.setNum(num);
						fdb.save(bean);
						ThemeUtil.setImageResource(mContext, mFavorBtn, R.drawable.bus_interchange_favored_btn_select_bg);
						favored = true;
						showToast(R.string.add_favor_success,
								102);
					} catch (Exception e) {
						showToast(R.string.add_favor_fail,
								101);
					}
				}
			}
		});
	}
	/**
	 * Caches a row's views in its tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView name;
		ImageView icon;
	}
	private class MyAdapter extends BaseAdapter{
		private String[] array;
		public MyAdapter(String[] data) {
			this.array = data;
		}
		public int getCount() {
			return array.length;
		}
		public Object getItem(int position) {
			return null;
		}
		public long getItemId(int position) {
			return 0;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// A null convertView means no recycled row is available, so a row is inflated and its
			// holder is attached; otherwise the holder stored earlier is reused.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mLayoutInflater.inflate(R.layout.bus_transfer__favor_list_item,null);
				holder.name = (TextView) convertView.findViewById(R.id.child_item_content);
				holder.icon = (ImageView) convertView.findViewById(R.id.child_item_icon);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(array[position]);
			// Segments whose text contains "步行" get the walk icon, and every other segment gets
			// the bus icon. Both branches set the icon because a recycled row still carries its
			// previous icon.
			if (array[position].contains("步行")){
				ThemeUtil.setImageResource(mContext,holder.icon, R.drawable.realtimebus_icon_walk_2x);
			}else{
				ThemeUtil.setImageResource(mContext,holder.icon, R.drawable.realtimebus_icon_bus_2x);
			}

			return convertView;
		}
		
	}
	

}
