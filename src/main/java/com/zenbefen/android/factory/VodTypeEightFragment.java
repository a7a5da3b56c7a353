/*
 * A fragment that shows a paged grid of column items as a list header, with a two-per-row video
 * list under it, plus pull-to-refresh and load-more. getContentView builds the views and calls
 * loadHeaderData. That method shows any cached column response, then always requests fresh data.
 * Each time header data is applied, setHeaderData builds six-item grid pages and indicator dots,
 * then reloads the video list from offset 0 through getListData. Video responses are parsed in
 * setData into MListAdapter, and onLoadMore asks for the next page using the count of items
 * already held.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.MyPagerAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.parse.VodJsonParse;
import com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener;
import com.zenbefen.android.factory.ui.views.viewpager.SlideViewPager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.VodUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.slide.SlideIndicatorDrawable;
import com.zenbefen.android.factory.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VodTypeEightFragment extends BaseSimpleFragment implements IXListViewListener{

	private View headerView;
	private SlideViewPager viewPager;
	private TextView mCursor;
	private LinearLayout mCursorLayout,vod_news_layout;
	private List<View> mViews;
	private XListView mListView;
	private MListAdapter adatper;
	
	private int width,height;
	/**
	 * Defaults to true; the one-argument constructor can hide the action bar, and then content is
	 * no longer laid out below it.
	 */
	private boolean hasTitle = true;
	
	public VodTypeEightFragment(){}
	
	public VodTypeEightFragment(boolean hasTitle){
		this.hasTitle = hasTitle;
	}
	
	@Override
	protected View getContentView(LayoutInflater inflater) {
		mContentView = inflater.inflate(R.layout.vod_8_layout, null);
		initBaseViews(mContentView);
		initHeader();
		// Tapping the failure view brings the progress view back and retries the header load,
		// which in turn reloads the list.
		mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showProgressView(false, mListView);
				loadHeaderData();
			}
		});
		loadHeaderData();
		return mContentView;
	}
	@Override
	public void left2Right() {
		// The base left2Right runs only when the pager is not built yet or is on its first page,
		// so swiping back through header pages does not trigger it.
		if(viewPager == null || viewPager.getCurrentItem() == 0){
			super.left2Right();
		}
	}
	
	@Override
	public void initActionBar() {
		super.initActionBar();
		if(!hasTitle){
			actionBar.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected boolean isBelowActionBar() {
		return this.hasTitle;
	}
	
	private void initHeader() {
		mListView = (XListView)mContentView.findViewById(R.id.listView);
		mListView.init(0, 0);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		
		headerView = LayoutInflater.from(mContext).inflate(R.layout.vod_8_header, null);
		viewPager = (SlideViewPager)headerView.findViewById(R.id.pager);
		mCursor = (TextView)headerView.findViewById(R.id.cursor_point);
		mCursorLayout = (LinearLayout)headerView.findViewById(R.id.cursor_point_layout);
		vod_news_layout = (LinearLayout)headerView.findViewById(R.id.vod_news_layout);
		// Temporary 200dp height; setHeaderData replaces it with a height fitted to two grid rows.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, Util.toDip(200));
		viewPager.setLayoutParams(lp);
		
		mListView.addHeaderView(headerView);
		// Cell width is the screen width minus 19dp on each side, split into three columns, and
		// height keeps a 224:126 ratio. If WIDTH is 1080 and toDip(19) is 57, width is (1080 -
		// 114) / 3 = 322 and height is 322 * 126 / 224 = 180.
		width = (Variable.WIDTH - Util.toDip(19) * 2) / 3;
		height = width * 126 / 224;
		adatper = new MListAdapter();
		mListView.setAdapter(adatper);
	}
	
	private void loadHeaderData(){
		String url = ConfigureUtils.getUrl(api_data, "column");
		// A cached response for the same URL is applied at once; the network request below still
		// runs and overwrites it.
		DBListBean bean = (DBListBean)Util.find(fdb, DBListBean.class, url);
		if(bean != null){
			mListView.setRefreshTime(bean.getSave_time());
			mListView.stopRefresh();
			setHeaderData(bean.getData());
		}
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				mListView.stopRefresh();
				// The response is cached before parsing, so even a response with no items replaces
				// the stored copy.
				Util.save(fdb, DBListBean.class, response, url);
				setHeaderData(response);
			}
			
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				mListView.stopRefresh();
				// Nothing shown yet (no cache): the failure view replaces the spinner, and a tap
				// on it asks again.
				if (mListView.getVisibility() != View.VISIBLE) {
					showLoadingFailureContainer(false, mListView);
				}
			}
		});
	}
	
	/**
	 * Holds one dot per header page, in pager order, so a page position indexes its dot directly.
	 */
	private ArrayList<ImageView> mPointViews = new ArrayList<ImageView>();
	/**
	 * Index 0 is the inactive dot and index 1 is the active one.
	 */
	private Drawable[] page_indicatorId = {
			SlideIndicatorDrawable.getCircleDrawable(Color.parseColor("#d9d9d9")), 
			SlideIndicatorDrawable.getDotDrawable(Color.parseColor("#d5d5d5")) 
		 };
	
	private void initModulePoint(int totle_count) {
		mCursorLayout.removeAllViews();
		mPointViews.clear();
		
		// A count of zero leaves the dot row empty.
		if (totle_count != 0) {
			for (int count = 0; count < totle_count; count++) {
				ImageView pointView = new ImageView(mContext);
				LinearLayout.LayoutParams pointpar = new LinearLayout.LayoutParams(Util.toDip(6), Util.toDip(6));
				pointpar.leftMargin = Util.toDip(3);
				pointpar.rightMargin = Util.toDip(3);
				// Only the first dot added gets the active drawable.
				Drawable page_indicator = mPointViews.isEmpty()? page_indicatorId[1] : page_indicatorId[0];
				pointView.setBackgroundDrawable(page_indicator);
				
				mPointViews.add(pointView);
				mCursorLayout.addView(pointView, pointpar);
			}
		}
	}
	
	/**
	 * Marks the dot at new_position active and all others inactive; a position outside the list
	 * leaves every dot inactive.
	 */
	private void scrollPoint(int new_position) {
		for (int i = 0; i < mPointViews.size(); i++) {
			if (new_position != i) {
				mPointViews.get(i).setBackgroundDrawable(page_indicatorId[0]);
			} else {
				mPointViews.get(new_position).setBackgroundDrawable(page_indicatorId[1]);
			}
		}
	}
	
	private void setHeaderData(String data){
		List<VodBean> list = VodJsonParse.getVodDetailList(data);
		// An empty or unparsable list leaves the current views and pages as they are, and no list
		// data is requested.
		if(list == null || list.size() == 0) return;
		mRequestLayout.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
		// Items are split into pages of six, and the loop builds len + 1 pages. With 14 items, len
		// is 2, giving pages of 6, 6 and 2 items, the last built by subList(12, 14); 12 items make two.
		int len = (list.size() - 1) / 6;
		// Fits two grid rows, since six items in three columns make two rows, plus padding.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, height * 2 + Util.toDip(10) * 2 + Util.toDip(5));
		viewPager.setLayoutParams(params);
		viewPager.setBackgroundColor(Color.WHITE);
		mViews = new ArrayList<View>();
		for (int i = 0; i < len+1; i++) {
			GridAdapter adapter = new GridAdapter();
			GridView gridView = new GridView(mContext);
			gridView.setNumColumns(3);
			gridView.setPadding(0, 0, Util.toDip(10), 0);
			if(i == len){
				// The last page takes the remainder; subList returns views backed by the parsed
				// list rather than copies.
				adapter.setList(list.subList(i*6, list.size()));
			}else{
				adapter.setList(list.subList(i*6, i*6+6));
			}
			gridView.setAdapter(adapter);
			mViews.add(gridView);
		}
		viewPager.setAdapter(new MyPagerAdapter(mViews));
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Keeps the dots in step with the page the user lands on.
				scrollPoint(position);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
		initModulePoint(len+1);
		scrollPoint(0);
		// Runs for both the cached and the network header data, so one refresh can request the
		// first list page twice.
		getListData(0);
	}
	
	private void getListData(final int offset){
		// offset counts individual items already held, not rows.
		String url = ConfigureUtils.getUrl(api_data, "video_list") + "&is_have_video=1&offset=" + offset;
		DBListBean bean = (DBListBean)Util.find(fdb, DBListBean.class, url);
		// This class caches only offset-0 responses, so from here a cache hit is expected only for
		// the first page.
		if(bean != null){
			mListView.setRefreshTime(bean.getSave_time());
			mListView.stopRefresh();
			setData(bean.getData(), offset);
		}
		
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				// On an invalid first-page response the news section is hidden; any invalid
				// response turns off load-more.
				if(ValidateHelper.isHogeValidData(mContext, response)){
					if (offset == 0) {
						// The refresh time is stored as a millisecond string.
						mListView.setRefreshTime(System.currentTimeMillis() + "");
						mListView.stopRefresh();
						Util.save(fdb, DBListBean.class, response, url);
					}else{
						mListView.stopLoadMore();
					}
					setData(response, offset);
				}else{
					if(offset == 0){
						Util.setVisibility(vod_news_layout, View.GONE);
					}
					mListView.setPullLoadEnable(false);
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			
			@Override
			public void errorResponse(String error) {
				// Any request failure, on the first page or a later one, hides the news section
				// and stops load-more.
				mListView.setPullLoadEnable(false);
				Util.setVisibility(vod_news_layout, View.GONE);
			}
		});
	}
	
	private void setData(String data, int offset){
		List<VodBean> list = VodJsonParse.getVodColumnList(data);
		if(adatper == null){
			adatper = new MListAdapter();
		}
		// Offset 0 replaces the contents, so the cached and then network first page do not stack;
		// other offsets append.
		if (offset == 0) {
			adatper.removeList();
		}
		adatper.appendList(list);
	}
	
	@Override
	public void onRefresh() {
		loadHeaderData();
	}
	@Override
	public void onLoadMore() {
		// Passes the number of items held, not the number of rows, as the next offset.
		getListData(adatper.getListCount());
	}
	
	class GridAdapter extends BaseAdapter{
		private List<VodBean> list;
		/**
		 * Built from the fragment's width and height, which initHeader sets before any GridAdapter
		 * is created.
		 */
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
		
		public GridAdapter(){}
		
		public void setList(List<VodBean> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			// setList must run before the grid uses this adapter, since list starts unset.
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.vod_8_header_item, null);
				holder.imageView = (ImageView) convertView.findViewById(R.id.round_img);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			final VodBean bean = list.get(position);
			ImageLoaderUtil.loadingCircleImage(mContext,bean.getIcon(), holder.imageView, width, height, Util.toDip(3), ImageLoaderUtil.loading_50);
			holder.imageView.setLayoutParams(lp);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Map<String, String> args = new HashMap<String, String>();
					args.put("id", bean.getId());
					args.put("name", bean.getName());
					// Items flagged "1" as audio open the audio detail route; all others use the
					// detail name taken from module_data. Both pass the same fallback setting.
					if("1".equals(bean.getIs_audio())){
						Go2Util.goTo(mContext,
								Go2Util.join((String) module_data.get("sign"), "VodAudioDetails", args),
								bean.getOutlink(),
								ConfigureUtils.getMultiValue(module_data, "go/VodTypeFive", ""),null);
					}else{
						Go2Util.goTo(mContext, 
								Go2Util.join((String) module_data.get("sign"), VodUtil.getDetailName(module_data), args),
								bean.getOutlink(), 
								ConfigureUtils.getMultiValue(module_data, "go/VodTypeFive", ""),null);
					}
				}
			});
			return convertView;
		}
		
		class ViewHolder{
			ImageView imageView;
		}
	}
	
	class MListAdapter extends BaseAdapter{
		private List<VodBean> list = new ArrayList<VodBean>();
		/**
		 * Two columns share the screen width less 29dp of total spacing; height is 16:9. These
		 * fields shadow the fragment's width and height.
		 */
		private int width = (Variable.WIDTH - Util.toDip(29)) / 2;
		private int height = width * 9 / 16;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, height);
		
		public MListAdapter(){}
		
		public void removeList() {
			list.clear();
		}
		
		public void appendList(List<VodBean> list) {
			this.list.addAll(list);
			notifyDataSetChanged();
		}
		
		public int getListCount() {
			return list.size();
		}
		
		@Override
		public int getCount() {
			// One row per pair of items, rounding up: 5 items give 3 rows.
			return list.size() % 2 == 0 ?  (list.size() / 2) : (list.size() / 2) + 1;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.vod_8_list_item, null);
				holder.vod_item_layout_1 = (LinearLayout)convertView.findViewById(R.id.vod_item_layout_1);
				holder.vod_item_img_1 = (ImageView)convertView.findViewById(R.id.vod_item_img_1);
				holder.vod_item_tv_1 = (TextView)convertView.findViewById(R.id.vod_item_tv_1);
				holder.vod_item_layout_2 = (LinearLayout)convertView.findViewById(R.id.vod_item_layout_2);
				holder.vod_item_img_2 = (ImageView)convertView.findViewById(R.id.vod_item_img_2);
				holder.vod_item_tv_2 = (TextView)convertView.findViewById(R.id.vod_item_tv_2);
				
				holder.vod_item_img_1.setLayoutParams(lp);
				holder.vod_item_img_2.setLayoutParams(lp);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			// Row p shows items 2p and 2p + 1.
			final VodBean bean1 = list.get(position * 2);
			ImageLoaderUtil.loadingImg(mContext,bean1.getIcon(), holder.vod_item_img_1,
					ImageLoaderUtil.loading_50, width, height);
			holder.vod_item_tv_1.setText(bean1.getTitle());
			holder.vod_item_layout_1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("id", bean1.getId());
					map.put("title", bean1.getTitle());
					// Items open through their own module id with an empty detail name.
					Go2Util.goTo(mContext, 
							Go2Util.join(bean1.getModule_id(), "", map), 
							bean1.getOutlink(), null,null);
				}
			});

			// With an odd count the last row has no second item. For 5 items, row 2 has 2 * 2 = 4
			// = size - 1, so slot 2 is made INVISIBLE, which keeps its space and leaves slot 1 at
			// the same width.
			if( list.size() % 2 != 0 && position * 2 == list.size() -1 ){
				holder.vod_item_layout_2.setVisibility(View.INVISIBLE);
			}else{
				// Recycled rows may have been hidden before, so visibility is reset each time.
				holder.vod_item_layout_2.setVisibility(View.VISIBLE);
				final VodBean bean2 = list.get(position * 2 + 1);
				ImageLoaderUtil.loadingImg(mContext,bean2.getIcon(), holder.vod_item_img_2,
						ImageLoaderUtil.loading_50, width, height);
				holder.vod_item_tv_2.setText(bean2.getTitle());
				holder.vod_item_layout_2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("id", bean2.getId());
						map.put("title", bean2.getTitle());
						Go2Util.goTo(mContext, 
								Go2Util.join(bean2.getModule_id(), "", map),
								bean2.getOutlink(), null,null);
					}
				});
			}
			return convertView;
		}
		
		class ViewHolder{
			LinearLayout vod_item_layout_1,vod_item_layout_2;
			ImageView vod_item_img_1,vod_item_img_2;
			TextView vod_item_tv_1,vod_item_tv_2;
		}
		
	}

}
