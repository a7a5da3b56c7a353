/*
 * Shows one department's detail screen. A header holds the department title, post counts,
 * satisfaction rate and a rotating notice strip, and below it a three-page ViewPager lists posts
 * as all, replied or unreplied. onCreate builds the action-bar title, reads the id and name, binds
 * the header views, builds the list pages and then requests header data, and the header and list
 * requests run independently. The shared field type records the selected page, and onLoadMore
 * reads it to add the reply filter, so setSelected sets type before it starts a load. Tapping the
 * title opens a department chooser for result once header data has loaded, and header responses
 * are cached by URL as a fallback when a request fails.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.HotLineListAdapter;
import com.zenbefen.android.factory.adapter.MyPagerAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.HotLineDataBean;
import com.zenbefen.android.factory.bean.HotLineDepartmentBean;
import com.zenbefen.android.factory.bean.HotLineTuWenBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modhotlinestyle1.R;
import com.zenbefen.android.factory.ui.views.VerticalGestureDetector;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HotLineJsonParse;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.bitmap.ImageUtils;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 版块详情页：头部展示版块信息和公告，下方按全部、已回复、未回复分页展示帖子列表
 */
public class ModHotLineStyle1DepartmentDetailActivity extends BaseSimpleActivity implements
		DataLoadListener {

	/**
	 * Detects vertical swipes over the notice strip; its up and down callbacks step viewFlipper.
	 */
	private VerticalGestureDetector notice_gesture;//滑动
	/**
	 * Null until setNoticeData inflates it; each header load that has notices replaces it with a
	 * new flipper.
	 */
	private ViewFlipper viewFlipper;
	private FrameLayout notice_gesture_fl;

	/**
	 * Header block that setHeaderViewVisible hides together with d_title_view and notice_ll.
	 */
	private RelativeLayout d_title_rl;
	private TextView d_title_tv, d_title_num1, d_title_num2, d_title_num3;
	private TextView d_title_tv1, d_title_tv2, d_title_tv3;
	private View d_title_view;
	private LinearLayout notice_ll;

	private View mContentView;

	private ViewPager viewPager;// 帖子列表
	/**
	 * Holds exactly three ListViewLayout pages; the index matches both the ViewPager position and
	 * the value of type (0, 1, 2), and setSelected casts each page to DataListView.
	 */
	private ArrayList<View> views = new ArrayList<>();

	private TextView post_column_text;
	private ImageView post_column_image;
	/**
	 * First entry of the parsed header list; it is assigned only when parsing returns a non-empty
	 * list.
	 */
	private HotLineDepartmentBean titleBean;// 各个栏目对应实体
	/**
	 * Notice items from titleBean; click listeners read it at click time, so a later header load
	 * can change what an index points to.
	 */
	private List<HotLineTuWenBean> list;
	private String depart_id, depart_name;
	private View infoContent = null;
	private static final int CHOOSE_D = 23;// 修改版块的requestcode标记

	/**
	 * Set only by setHeaderViewVisible, so the chooser opens only after header data has been
	 * shown.
	 */
	private boolean title_can_click = false;// 栏目选择是否可点击
	/**
	 * 0 means all, 1 means replied and 2 means unreplied; only setSelected assigns it.
	 */
	private int type = 0;// 选择的帖子显示类型，全部、回复、未回复

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The background comes from the module's listBackground setting, with white as the
		// default.
		mContentView = mLayoutInflater.inflate(R.layout.hotline_d_detail_layout, null);
		mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data,"attrs/listBackground","#ffffff"));
		setContentView(mContentView);
		// Order matters: getBundle writes to post_column_text, which is created here; setSelected
		// inside initView colors the tab views bound by initHeaderViews; setListener needs the
		// viewPager assigned in initView; getTitleData needs depart_id.
		initMyActionBar();
		getBundle();
		initBaseViews(mContentView);
		initHeaderViews(mContentView);
		initView();
		setListener();
		getTitleData();
	}

	private void setListener() {
		// Every page selection triggers a refresh load of that page. ViewPager does not raise
		// onPageSelected when the current page is selected again, so tapping the active tab does
		// not reload it.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setSelected(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}

			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
		d_title_tv1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(0);
			}
		});
		d_title_tv2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
			}
		});
		d_title_tv3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(2);
			}
		});
	}

	private void getBundle() {
		// Reads from the inherited bundle. The name shows as the title at once until header data
		// overwrites it.
		depart_id = bundle.getString("id");
		depart_name = bundle.getString("name");
		if(!TextUtils.isEmpty(depart_name)){
			post_column_text.setText(depart_name);
		}
	}

	/**
	 * 获得头部栏目数据
	 */
	private void getTitleData(){
		// When offline this only shows a warning; the request still goes out, and its error path
		// falls back to the cache.
		if (!Util.isConnected()) {
			showToast(R.string.error_connection, CustomToast.WARM);
		}
		// The same URL string is the key for both saving and finding the cached response, so both
		// paths must build it identically.
		String url = ConfigureUtils.getUrl(api_data,"ghl_forum_detail")+"&forum_id="+depart_id;
		mDataRequestUtil.request(url,new DataRequestUtil.SuccessResponseListener() {

					@Override
					public void successResponse(String response) {
						if (ValidateHelper.isHogeValidData(mContext, response)) {
							// Stores the raw response under the URL so the error path can show it
							// later.
							Util.save(fdb, DBListBean.class, response, url);
							setHeaderViewData(response,System.currentTimeMillis()+"");
						} else {
							setHeaderViewVisible(false);
						}
					}
				}, new DataRequestUtil.ErrorResponseListener() {

					@Override
					public void errorResponse(String error) {
						if (!Util.isConnected()) {
							showToast(R.string.error_connection, CustomToast.WARM);
						}
						// On failure the cached copy for this URL is used. A cached entry with
						// empty data leaves the header as it is, neither refreshed nor hidden.
						DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class,url);
						if (dbListBean != null) {
							if (!TextUtils.isEmpty(dbListBean.getData())) {
								setHeaderViewData(dbListBean.getData(),dbListBean.getSave_time());
							}
						} else {
							setHeaderViewVisible(false);
						}
					}
				});
	}

	/**
	 * Parses the response and uses only the first entry. An empty satisfaction rate shows blank
	 * while empty counts show "0"; for example, an empty reply_num gives "0".
	 */
	protected void setHeaderViewData(String data,String saveTime) {
		ArrayList<HotLineDepartmentBean> titleList = HotLineJsonParse.getModuleHeaderList(data);
		if (titleList != null && titleList.size() > 0) {
			// 设置头部栏目数据
			titleBean = titleList.get(0);
			depart_name = TextUtils.isEmpty(titleBean.getTitle())? "" : titleBean.getTitle();
			post_column_text.setText(depart_name);
			// The drop-down arrow appears only once header data exists, which marks the title as
			// choosable.
			Util.setVisibility(post_column_image, View.VISIBLE);
			d_title_tv.setText(depart_name);
			String num3 = TextUtils.isEmpty(titleBean.getSatisfaction_rate())? "" : titleBean.getSatisfaction_rate();
			d_title_num3.setText(num3);
			String num2 = TextUtils.isEmpty(titleBean.getReply_num())? "0" : titleBean.getReply_num();
			d_title_num2.setText(num2);
			String num1 = TextUtils.isEmpty(titleBean.getAll_post_num())? "0" : titleBean.getAll_post_num();
			d_title_num1.setText(num1);
			// When the notice list is null, list keeps its previous value and the notice strip is
			// not rebuilt.
			if(titleBean.getTuwenList() != null){
				list = titleBean.getTuwenList();
				setNoticeData();
			}
			setHeaderViewVisible(true);
		}else{
			setHeaderViewVisible(false);
		}
	}

	/**
	 * Hiding also hides notice_ll, but showing does not reveal it; setNoticeData decides whether
	 * the notice strip is visible.
	 */
	private void setHeaderViewVisible(boolean b){
		title_can_click = b;
		if(b == false){
			Util.setVisibility(notice_ll, View.GONE);
			Util.setVisibility(d_title_view, View.GONE);
			Util.setVisibility(d_title_rl, View.GONE);
		}else{
			Util.setVisibility(d_title_view, View.VISIBLE);
			Util.setVisibility(d_title_rl, View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reads extras from data only for RESULT_OK, expecting the chooser to return an id and a
		// name.
		if ( Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
				case CHOOSE_D:
					Bundle bundle = data.getExtras();
					// Picking the department already shown does nothing.
					if (!TextUtils.equals(depart_id, bundle.getString("id"))) {
						depart_id = bundle.getString("id");
						depart_name = bundle.getString("name");
						post_column_text.setText(depart_name);
						getTitleData();
						// On page 0, setCurrentItem(0) would raise no page event, so the reload is
						// called directly. From another page, moving to page 0 fires
						// onPageSelected, which calls setSelected(0) and loads.
						if (type == 0) {
							setSelected(0);
						} else {
							viewPager.setCurrentItem(0);
						}
					}
					break;
			}
		}
	}

	/**
	 * 初始化viewpager
	 */
	private void initView() {
		viewPager = (ViewPager) mContentView.findViewById(R.id.listViewPager);
		// The base request and failure layouts are hidden because each list page shows its own
		// loading, empty and failure state.
		Util.setVisibility(mRequestLayout, View.GONE);
		Util.setVisibility(mLoadingFailureLayout, View.GONE);
		views.clear();
		// Each page gets its own adapter, and this activity as its load callback, so onLoadMore
		// receives the page that asked.
		for (int i = 0; i < 3; i++) {
			HotLineListAdapter dataListAdapter = new HotLineListAdapter(mContext, sign, false);
			ListViewLayout listViewLayout = new ListViewLayout(mContext, null, Util.toDip(0), Util.toDip(0), true, module_data);
			listViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data,"attrs/listBackground","#ffffff"));
			listViewLayout.setListLoadCall(this);
			listViewLayout.setAdapter(dataListAdapter);
			listViewLayout.setEmptyText(Util.getString(R.string.no_data));
			listViewLayout.setEmptyTextColor("#999999");
			listViewLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
			listViewLayout.getListView().setPullLoadEnable(true);
			listViewLayout.getListView().setDividerHeight(0);
			views.add(listViewLayout);
		}
		viewPager.setAdapter(new MyPagerAdapter(views));
		// The page-change listener is attached later in setListener, so the first page is loaded
		// here directly.
		setSelected(0);
	}

	/**
	 * Sets type, colors the chosen tab red and the others gray, then refreshes the matching page
	 * from offset 0.
	 */
	private void setSelected(int position) {
		switch (position) {
		case 0:// 全部
			type = 0;
			d_title_tv1.setTextColor(Color.RED);
			d_title_tv2.setTextColor(0xff999999);
			d_title_tv3.setTextColor(0xff999999);
			onLoadMore((DataListView) views.get(0), true);
			break;
		case 1:// 已回复
			type = 1;
			d_title_tv2.setTextColor(Color.RED);
			d_title_tv1.setTextColor(0xff999999);
			d_title_tv3.setTextColor(0xff999999);
			onLoadMore((DataListView) views.get(1), true);
			break;
		case 2:// 未回复
			type = 2;
			d_title_tv3.setTextColor(Color.RED);
			d_title_tv2.setTextColor(0xff999999);
			d_title_tv1.setTextColor(0xff999999);
			onLoadMore((DataListView) views.get(2), true);
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化头部视图
	 */
	private void initHeaderViews(View header) {
		notice_ll = (LinearLayout) header.findViewById(R.id.notice_ll);
		notice_gesture = (VerticalGestureDetector) header.findViewById(R.id.notice_gesture);
		notice_gesture_fl = (FrameLayout) header.findViewById(R.id.notice_gesture_fl);
		d_title_rl = (RelativeLayout) header.findViewById(R.id.d_title_rl);
		d_title_tv = (TextView) header.findViewById(R.id.d_title_tv);
		d_title_num1 = (TextView) header.findViewById(R.id.d_title_num1);
		d_title_num2 = (TextView) header.findViewById(R.id.d_title_num2);
		d_title_view = (View) header.findViewById(R.id.d_title_view);
		d_title_num3 = (TextView) header.findViewById(R.id.d_title_num3);
		d_title_tv1 = (TextView) header.findViewById(R.id.d_title_tv1);
		d_title_tv2 = (TextView) header.findViewById(R.id.d_title_tv2);
		d_title_tv3 = (TextView) header.findViewById(R.id.d_title_tv3);
	}

	/**
	 * actionbar中的变化，通过actionbar选择栏目
	 */
	private void initMyActionBar() {
		// Uses a custom title view: the department name plus a 15-dip down arrow that stays hidden
		// until the header loads.
		infoContent = LayoutInflater.from(mContext).inflate(R.layout.hotline_edit_header, null);
		post_column_text = (TextView) infoContent.findViewById(R.id.post_edit_header_title);
		post_column_image = (ImageView) infoContent.findViewById(R.id.post_edit_header_img);
		post_column_image.setImageBitmap(ImageUtils.getBitMapFromResource(mContext, R.drawable.hotline_edit_title_down));
		Util.setVisibility(post_column_image, View.GONE);
		LinearLayout.LayoutParams mParams2 = (LinearLayout.LayoutParams) post_column_image.getLayoutParams();
		mParams2.height = Util.toDip(15);
		mParams2.width = Util.toDip(15);
		post_column_image.setLayoutParams(mParams2);

		actionBar.setTitleView(infoContent);
		// The title color comes from the module's navBarTitleColor, falling back to the global
		// config value and then to white.
		post_column_text.setTextColor(ConfigureUtils.getMultiColor(module_data,"attrs/navBarTitleColor",ConfigureUtils.getMultiValue(ConfigureUtils.config_map,"attrs/navBarTitleColor","#ffffff")));
		infoContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(title_can_click){
					// Passes the activity's bundle field and CHOOSE_D, so onActivityResult can
					// recognise the chooser's reply.
					Go2Util.startDetailActivityForResult(mContext,
							sign, "HotLineDepartmentChoose", null, bundle, CHOOSE_D);
				}
			}
		});
	}

	@Override
	public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
		final DataListAdapter adapter = xListLayout.getAdapter();
		// Refresh starts at offset 0 and load-more continues after the rows already held; with 40
		// rows loaded, load-more requests offset=40 and count=20.
		int offset = isRefresh ? 0 : adapter.getCount();
		String url = ConfigureUtils.getUrl(api_data,"ghl_post_index")+"&forum_id="+depart_id+"&offset="+offset+"&count=20";
		// type 0 adds no filter, 1 adds is_reply=1 and 2 adds is_reply=0; type is the selected
		// page's value, not one taken from xListLayout.
		if(type == 0){
			url += "";
		}else if(type == 1){
			url += "&is_reply=1";
		}else if(type == 2){
			url += "&is_reply=0";
		}
		final String url2 = url;
		mDataRequestUtil.request(url2,new DataRequestUtil.SuccessResponseListener() {

					@Override
					public void successResponse(String response) {
						try {
							// Invalid data clears the list on refresh or shows "no more data" on
							// load-more, and in both cases stops further pull loading.
							if (!ValidateHelper.isValidData(mActivity, response, false)) {
								if(isRefresh){
									adapter.clearData();
								} else {
									showToast(Util.getString(R.string.no_more_data),CustomToast.DEFAULT);
								}
								xListLayout.setPullLoadEnable(false);
								return;
							}
							ArrayList<HotLineDataBean> dataList = HotLineJsonParse.getModuleListData(response);

							if (dataList != null && dataList.size() > 0) {
								// On refresh, old rows are cleared only once new rows have
								// arrived, so the list is never emptied before replacement data
								// exists.
								if (isRefresh) {
									adapter.clearData();
									xListLayout.updateRefreshTime();
								}
								adapter.appendData(dataList);
								xListLayout.setRefreshTime(System.currentTimeMillis() + "");
							} else {
								if (!isRefresh) {
									showToast(Util.getString(R.string.no_more_data),CustomToast.DEFAULT);
								} else {
									adapter.clearData();
								}
							}
							// Pull loading stays enabled while a page returns at least 10 items;
							// 20 returned keeps it on, 7 turns it off.
							xListLayout.setPullLoadEnable(dataList.size() >= 10);
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							xListLayout.showData(true);
						}

					}
				},new DataRequestUtil.ErrorResponseListener() {

					@Override
					public void errorResponse(String error) {
						// On failure the page shows its failure view plus an error message, and
						// rows already loaded stay in the adapter.
						xListLayout.showFailure();
						ValidateHelper.showFailureError(mActivity,error);
					}
				});
	}

	/** 设置公告栏数据 **/
	private void setNoticeData(){
		// With notices present, this shows the strip, installs the swipe handlers and swaps in a
		// fresh flipper before filling it.
		if(list != null && list.size() > 0){
			Util.setVisibility(notice_ll, View.VISIBLE);
			//滑动操作
			notice_gesture.setOnGesture(new VerticalGestureDetector.OnGesture(){

				@Override
				public void left() {
				}

				@Override
				public void right() {
				}
				@Override
				public void up() {
					// Stops auto-flipping before the manual step and restarts it afterward, so the
					// interval timer starts again from the swipe; down() mirrors this with
					// previous and the top-to-bottom animations.
					viewFlipper.stopFlipping();
					viewFlipper.setInAnimation(mContext, R.anim.in_bottomtop);
					viewFlipper.setOutAnimation(mContext, R.anim.out_bottomtop);
					viewFlipper.showNext();
					viewFlipper.startFlipping();
				}

				@Override
				public void down() {
					viewFlipper.stopFlipping();
					viewFlipper.setInAnimation(mContext, R.anim.in_topbottom);
					viewFlipper.setOutAnimation(mContext, R.anim.out_topbottom);
					viewFlipper.showPrevious();
					viewFlipper.startFlipping();
				}});
			// The gesture callbacks read the viewFlipper field when a swipe happens, so assigning
			// it after they are installed still works.
			View view = getLayoutInflater().inflate(R.layout.verticalgesturedetector_flipp_layout, null);
			viewFlipper = (ViewFlipper) view.findViewById(R.id.homepage_notice_vf);
			notice_gesture_fl.removeAllViews();
			// Removing old children first keeps only the newest flipper in the frame after
			// repeated header loads.
			notice_gesture_fl.addView(view);
			//循环滚动
			fristLoop(list.size() != 1);
		}else{
			Util.setVisibility(notice_ll, View.GONE);
		}
	}

	/** 开始循环 **/
	private void fristLoop(boolean moreData){
		// Notice views are always added, but with a single notice the flipper is not started, so
		// it stays still.
		addFilView();
		//执行动画，必须有一个以上数据
		if (moreData) {
			viewFlipper.setInAnimation(this, R.anim.in_bottomtop);
			viewFlipper.setOutAnimation(this, R.anim.out_bottomtop);
			// Auto-advances every 2000 ms.
			viewFlipper.setFlipInterval(2000);
			viewFlipper.startFlipping();
		}
	}

	/**
	 * Builds one item view per notice, adding them in list order.
	 */
	private void addFilView(){
		for (int i = 0; i < list.size(); i++) {
			View noticeView = getLayoutInflater().inflate(R.layout.verticalgesturedetector_notice_item, null);
			LinearLayout notice_ll = (LinearLayout) noticeView.findViewById(R.id.notice_ll);
			TextView notice_tv = (TextView) notice_ll.findViewById(R.id.notice_tv);
			TextView notice_type = (TextView) notice_ll.findViewById(R.id.notice_type);
			notice_tv.setText(list.get(i).getTitle());
			// A live_status of "1" gives a red "live now" badge and "0" an orange "starting soon"
			// badge; any other value, including null, gives a gray "ended" badge, each drawn with
			// radius 6.
			if(TextUtils.equals("1", list.get(i).getLive_status())){
				notice_type.setText("正在直播");
				notice_type.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(6, 0xffff0000, 0, 0xffff0000));
			}else if(TextUtils.equals("0", list.get(i).getLive_status())){
				notice_type.setText("即将开始");
				notice_type.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(6, 0xfffb9e19, 0, 0xfffb9e19));
			}else{
				notice_type.setText("直播结束");
				notice_type.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(6, 0xffcccccc, 0, 0xffcccccc));
			}
			// The tag stores the item's index, so one listener shape serves every row.
			notice_ll.setTag(i);
			notice_ll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					int click_index = (Integer)arg0.getTag();
					// The bounds check uses the current list, which a later header load may have
					// replaced with fewer items.
					if(click_index >= 0 && click_index < list.size()){
						//跳转
						Go2Util.goTo(mContext, "", list.get(click_index).getInlink(), null, null);
					}
				}
			});
			viewFlipper.addView(noticeView);
		}
	}
}
