/*
 * Shows spots near a coordinate, either as a paged list or as markers on a Baidu map, with two
 * header tabs to switch views. On creation it reads config, starts a location fix, builds the list
 * and then fetches a top-level category list. From that it picks a parent id (fid), fetches that
 * parent's child categories, preselects the first child as sid and refreshes. Each refresh or page
 * load goes through onLoadMore, which builds a URL from lat, lng, sid and offset. Finishing a map
 * drag moves lat/lng to the map center and reloads. An "Spot_Index_Updata" broadcast also reloads,
 * and responses are cached in fdb keyed by request URL for offline fallback.
 */
package com.zenbefen.android.factory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.zenbefen.android.factory.adapter.SpotIndexAdapter;
import com.zenbefen.android.factory.adapter.SpotTypeOneChildListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.bean.SpotHeaderBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.BaiduMapUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class SpotFragment extends BaseSimpleFragment implements ModuleBackEvent, DataLoadListener  {
	private ListViewLayout listViewLayout;
	private SpotIndexAdapter adapter;
	private BaiduMapUtils mBaiduMapUtils;
	private BaiduMap mBaiduMap;
	private MapView mMapView;
	/**
	 * Root inflated in getContentView; every findViewById in initView runs on it, so it must be
	 * set before initView.
	 */
	View mContentView;
	/**
	 * Gate for goBack; setMapTouch sets it to false while the view is built, and no code here sets
	 * it back to true.
	 */
	private boolean isCanScrollToRight = true;
	private LinearLayout circle_layoutLL;
	private RelativeLayout circle_select_Rl,circle_map_Rl,circle_show_Rl,header;
	private RelativeLayout circle_map;
	private TextView circle_select,circle_map_name,circle_show;
	private SpotTypeOneChildListAdapter areaAdapter;
	private PopupWindow circlePop;
	private ImageView circle_map_go, circle_map_update,circle_create_scene;
	/**
	 * Query center sent with every list request; starts from Variable.LAT/LNG, then a location fix
	 * and each finished map drag overwrite it.
	 */
	double lat;
	double lng;
	/**
	 * Selected child category id; when empty, onLoadMore leaves the sid parameter out of the URL.
	 */
	String sid;
	/**
	 * The user's own position from location fixes, kept apart from lat/lng, which follow the map
	 * center.
	 */
	private double myLat;
	private double myLon;
	private String myAddress;
	private boolean dataIsInView = false;
	/**
	 * Spots from the last loaded page (or from cache), used to draw markers when the map tab is
	 * shown.
	 */
	private ArrayList<SpotBean> circleItem = new ArrayList<SpotBean>();
	private SpotRefreshReceiver sdcardStateReceiver;
	/**
	 * Parent category id chosen from typeHeaderlist and sent as the fid parameter when fetching
	 * child categories.
	 */
	private String fid;
	/**
	 * typeHeaderlist holds top-level categories; typelist holds the children of fid shown in the
	 * selector popup.
	 */
	private ArrayList<SpotHeaderBean> typeHeaderlist, typelist;
	/**
	 * A page with at least this many items keeps pull-to-load enabled; for example a page of 7
	 * items turns it off.
	 */
	public static final int DETAULT_COUNT = 10;

	/**
	 * Bottom menu height from the template, converted with Util.toDip and used as bottom spacing
	 * for the map, list and create button; 0 when the module sits in the more menu.
	 */
	private int menuHight = 0;

	@Override
	protected View getContentView(LayoutInflater inflater) {
		mContentView = inflater.inflate(R.layout.spot_circle_1, null);
		mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
		isOpenHeader = ConfigureUtils.getMultiValue(api_data, "showOperationView", "1");//查看是否显示顶部区域
		// Button color falls back to the template main color, then white; it must be read before
		// initView, which paints buttons with it.
		colorButon = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", ConfigureUtils.getMultiValue(ConfigureUtils.template_map,"colorScheme/main","#ffffff"));

		// Order matters: initView finds mMapView, which getLocation wraps, and sets menuHight and
		// the views that initList and setListeners use.
		initView();
		getLocation();
		initList();
		getDateFromNet();
		setListeners();
		setMapTouch();
		registerRefreshReceiver();
		// Paired with the unregister call in onDestroy.
		LoginUtil.getInstance(mContext).register(this);
		return mContentView;
	}
	int colorButon;
	private String isOpenHeader;

	private void initView() {

		// A missing or non-numeric menuHeight throws here and is swallowed, leaving menuHight at
		// 0.
		try{
			boolean in_menu = ConfigureUtils.isMoreModule(sign);
			if (! in_menu) {
				menuHight = Integer.valueOf(ConfigureUtils.template_map
						.get("menuHeight"));
			} else {
				menuHight = 0;
			}
		}catch(Exception e){} 

		circle_layoutLL = (LinearLayout) mContentView.findViewById(R.id.circle_layoutLL);
		circle_select_Rl = (RelativeLayout) mContentView.findViewById(R.id.circle_select_Rl);
		circle_select = (TextView) mContentView.findViewById(R.id.circle_select);// 圈子选择的文字
		circle_map_Rl = (RelativeLayout) mContentView.findViewById(R.id.circle_map_Rl);
		circle_map_name = (TextView) mContentView.findViewById(R.id.circle_map_name);// 地图按钮的标题
		circle_show_Rl = (RelativeLayout) mContentView.findViewById(R.id.circle_show_Rl);
		circle_show = (TextView) mContentView.findViewById(R.id.circle_show);// 列表按钮的标题
		circle_map_go = (ImageView) mContentView.findViewById(R.id.circle_map_go);
		circle_map_update = (ImageView) mContentView.findViewById(R.id.circle_map_update);
		circle_map = (RelativeLayout) mContentView.findViewById(R.id.circle_map);
		// Bottom margin keeps the map above the bottom menu.
		LinearLayout.LayoutParams map_params = (LinearLayout.LayoutParams)circle_map.getLayoutParams();
		map_params.setMargins(0, 0, 0, Util.toDip(menuHight));
		circle_map.setLayoutParams(map_params);
		header = (RelativeLayout) mContentView.findViewById(R.id.header);

		circle_create_scene = (ImageView)mContentView.findViewById(R.id.circle_create_scene);
		circle_create_scene.setScaleType(ImageView.ScaleType.FIT_XY);
		ThemeUtil.setImageResource(mContext,circle_create_scene,R.drawable.spot_create_scene_edit_icon);
		// Create button is 60x60 dip, 10 dip from the right edge and 10 dip above the menu.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)circle_create_scene.getLayoutParams();
		lp.width = Util.toDip(60);
		lp.height = Util.toDip(60);
		lp.setMargins(0, 0, Util.toDip(10), Util.toDip(menuHight)+Util.toDip(10));
		circle_create_scene.setLayoutParams(lp);

		circle_map_go.setBackgroundColor(colorButon);
		// ImageView.setAlpha(int) takes 0 to 255, so 200 makes the buttons partly see-through.
		circle_map_go.setAlpha(200);
		circle_map_update.setAlpha(200);
		circle_map_update.setBackgroundColor(colorButon);
		circle_show_Rl.setBackgroundColor(colorButon);
		mMapView = (MapView) mContentView.findViewById(R.id.circle_map_mmv);
	}

	/**
	 * If Variable.LAT or LNG fails to parse, lat/lng keep their previous values (0.0 on first run)
	 * until the asynchronous fix arrives.
	 */
	private void getLocation() {
		try {
			lat = Double.parseDouble(Variable.LAT);
			lng = Double.parseDouble(Variable.LNG);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Needs mMapView, which initView assigned.
		mBaiduMapUtils = new BaiduMapUtils(mMapView);
		mBaiduMap = mBaiduMapUtils.getBaiduMap();
		mBaiduMapUtils.setOpenToastShow(true);
	    mBaiduMapUtils.getLocation(new BaiduMapUtils.LocationListener() {

			@Override
			public void getLocationSuccess(BDLocation location) {
		    	  lat = location.getLatitude();
					lng = location.getLongitude();
				  
					myLat = location.getLatitude();
					myLon = location.getLongitude();
					myAddress = location.getAddrStr();
			}
		});
		mBaiduMapUtils.setMapViewFocus(false);
	}

	private void initList() {
		// setListLoadCall(this) makes this fragment the list's load callback, so loads arrive at
		// onLoadMore.
		listViewLayout = new ListViewLayout(mContext,null,Util.toDip(0),Util.toDip(menuHight),true,module_data);
		listViewLayout.setListLoadCall(this);
		adapter = new SpotIndexAdapter(mContext, sign, true);
		listViewLayout.setAdapter(adapter);
		listViewLayout.setEmptyText("无相关数据");
		listViewLayout.setEmptyTextColor("#999999");
		listViewLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
		listViewLayout.getListView().setDividerHeight(0);
		circle_layoutLL.addView(listViewLayout);
		
		// Header tabs and create button appear only when showOperationView is "1".
		if("1".equals(isOpenHeader)){
			header.setVisibility(View.VISIBLE);
			circle_create_scene.setVisibility(View.VISIBLE);
		}else{
			header.setVisibility(View.GONE);
			circle_create_scene.setVisibility(View.GONE);
		}
	}

	/**
	 * Each drawable gets explicit bounds because TextView.setCompoundDrawables draws nothing for a
	 * drawable without bounds.
	 */
	private void setListeners() {
		// 地图
		Drawable ditu_hover = getResources().getDrawable(R.drawable.spot_ditu_hover);
		// 第一0是距左边距离，第二0是距上边距离，后两个分别是长宽
		ditu_hover.setBounds(0, 0, ditu_hover.getMinimumWidth(),
				ditu_hover.getMinimumHeight());
		// 列表
		Drawable liebiao = getResources().getDrawable(R.drawable.spot_liebiao_a);
		liebiao.setBounds(0, 0, liebiao.getMinimumWidth(),
				liebiao.getMinimumHeight());

		Drawable ditu = getResources().getDrawable(R.drawable.spot_ditu_a);
		// 第一0是距左边距离，第二0是距上边距离，后两个分别是长宽
		ditu.setBounds(0, 0, ditu.getMinimumWidth(),
				ditu.getMinimumHeight());
		// 列表
		Drawable liebiao_hover = getResources().getDrawable(R.drawable.spot_liebiao_hover);
		liebiao_hover.setBounds(0, 0, liebiao_hover.getMinimumWidth(),
				liebiao_hover.getMinimumHeight());

		// Map tab: highlight it, dim the list tab, hide the list, show the map and draw markers
		// from the current page.
		circle_map_Rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				circle_map_name.setCompoundDrawables(ditu_hover, null, null, null);
				circle_map_name.setTextColor(Color.parseColor("#FFFFFF"));
				circle_map_Rl.setBackgroundColor(colorButon);

				circle_show.setCompoundDrawables(liebiao, null, null, null);
				circle_show.setTextColor(Color.parseColor("#666666"));
				circle_show_Rl.setBackgroundColor(Color.parseColor("#FFFFFF"));
				listViewLayout.setVisibility(View.GONE);
				circle_map.setVisibility(View.VISIBLE);
				// Markers are drawn whenever circleItem is non-null, including when it is empty.
				if (circleItem != null && circleItem.size() >= 0) {
					addMapMarker(circleItem);
				}

			}
		});
		// List tab: reverse highlighting and show the list; markers stay on the hidden map.
		circle_show_Rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				circle_map_name.setCompoundDrawables(ditu, null, null, null);
				circle_map_name.setTextColor(Color.parseColor("#666666"));
				circle_map_Rl.setBackgroundColor(Color.parseColor("#FFFFFF"));

				circle_show.setCompoundDrawables(liebiao_hover, null, null, null);
				circle_show.setTextColor(Color.parseColor("#FFFFFF"));
				circle_show_Rl.setBackgroundColor(colorButon);
				listViewLayout.setVisibility(View.VISIBLE);
				circle_map.setVisibility(View.GONE);

			}
		});
		circle_select_Rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showCirclePopupwindow(circle_select_Rl);

			}
		});
		// Requests a new fix with the toast off; it updates only the own position, so lat/lng and
		// the list stay unchanged.
		circle_map_go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBaiduMapUtils.setOpenToastShow(false);
				mBaiduMapUtils.getLocation(new BaiduMapUtils.LocationListener() {
					
					@Override
					public void getLocationSuccess(BDLocation location) {
						myLat = location.getLatitude();
		                myLon = location.getLongitude();
		                myAddress = location.getAddrStr();
					}
				});
				
			}
		});
		circle_map_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startToRefresh();
			}
		});

		// Without a user token, shows a toast and opens login 500 ms later; after a successful
		// login it goes on to the create page. With a token it goes there directly.
		circle_create_scene.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){
					CustomToast.showToast(mContext,"请先登录",CustomToast.WARM);
					// The delay runs through a Handler that handles one empty message sent 500 ms
					// later.
					new Handler(){

						@Override
						public void handleMessage(Message msg) {
							LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {

								@Override
								public void onLoginSuccess(Context mContext) {
									Go2Util.goTo(mContext, Go2Util.join(sign, "SpotCreateScene", null), "", "", null);
								}
							});

						}
					}.sendEmptyMessageDelayed(0, 500);
				}else{
					Go2Util.goTo(mContext, Go2Util.join(sign, "SpotCreateScene", null), "", "", null);
				}

			}
		});

	}

	/**
	 * Builds three parallel lists (position, extra Bundle, icon) that keep the same index because
	 * all three are appended only after a bean's coordinates parse.
	 */
	private  void addMapMarker(List<SpotBean> list) {
		BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.spot_weizhi);
		ArrayList<LatLng> geolist= new ArrayList<LatLng>();
		ArrayList<Bundle> bundles= new ArrayList<Bundle>();
		ArrayList<BitmapDescriptor> markIcons= new ArrayList<BitmapDescriptor>();
		for(int i = 0, size = list.size(); i < size; i++){
			SpotBean bean = list.get(i);
			// The coordinates are parsed as doubles; a bean whose latitude or longitude does not
			// parse is skipped and gets no marker.
			LatLng geo;
			try {
				geo = new LatLng(Double.parseDouble(bean.getLatitude()),Double.parseDouble(bean.getLongitude()));
			} catch (Exception e) {
				continue;
			}
			Bundle bundle = new Bundle();
			// Stored under "data" so setMarkerOnClick can read the bean back from the marker's
			// extra info.
			bundle.putSerializable("data", bean);
			bundles.add(bundle);
			geolist.add(geo);
			markIcons.add(descriptor);
		}
		mBaiduMapUtils.addMultiMapMarker(geolist,bundles,markIcons, new BaiduMap.OnMarkerClickListener() {

	        public boolean onMarkerClick(Marker arg0) {
				setMarkerOnClick(arg0);
				// Returning true marks the click as handled by this listener.
				return true;
			}
			
		});
	}

	/**
	 * Shows an info window for a marker, anchored 94 screen pixels above the pin. Example: a pin
	 * at screen y=500 anchors the window at y=406, converted back to a LatLng so it stays put as
	 * the map moves.
	 */
	private void setMarkerOnClick(Marker marker) {
				View tapview = LayoutInflater.from(mContext).inflate(R.layout.spot_circle_map_custom_pop, null);
				ImageView img = (ImageView) tapview.findViewById(R.id.circle_map_custom_pic);
				TextView title = (TextView) tapview.findViewById(R.id.circle_map_custom_title);
				TextView content = (TextView) tapview.findViewById(R.id.circle_map_custom_content);
				LatLng ll = marker.getPosition();
				Point p = mBaiduMap.getProjection().toScreenLocation(ll);  
				p.y -= 94;  
				LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p); 
				SpotBean bean = (SpotBean) marker.getExtraInfo().getSerializable("data");
				// Picture shows only for a non-empty indexPic, loaded at 60x45 dip; otherwise the
				// image view is removed from layout.
				if(bean.getIndexPic() != null && !bean.getIndexPic().equals("")){
					img.setVisibility(View.VISIBLE);
					SpotUtil.loadImage(mContext, bean.getIndexPic(), img, Util.toDip(60), Util.toDip(45),0);
				}else{
					img.setVisibility(View.GONE);
				}

				title.setText(bean.getTitle());
				if(!TextUtils.isEmpty(bean.getContent())){
					content.setText(bean.getContent());
					content.setVisibility(View.VISIBLE);
				}else{
					content.setVisibility(View.GONE);
				}

				mBaiduMapUtils.showInfoWindow(tapview,llInfo,null);
			
		
	}


	/**
	 * When a drag or zoom gesture ends, the map center becomes the query center and the list
	 * reloads, so each pan starts a new request.
	 */
	private void setMapTouch() {

		isCanScrollToRight = false;
		mBaiduMapUtils.setMapTouchListener(new BaiduMapUtils.MapTouchListener() {

			@Override
			public void touchMaping(MapStatus mapStatus) {
				
			}

			@Override
			public void touchMapStart(MapStatus mapStatus) {
				
			}

			@Override
			public void touchMapFinish(MapStatus mapStatus) {
				LatLng mlatLng = mapStatus.target;
				lat = mlatLng.latitude;
				lng = mlatLng.longitude;
				startToRefresh();
			}
		});

	
	}

	@Override
	protected boolean isBelowActionBar() {
		return true;
	}

	@Override
	public void goBack() {
		if (isCanScrollToRight) {
			super.goBack();
		}
	}

	/**
	 * Opens an 86x100 dip focusable popup listing typelist, marking the current label as selected;
	 * picking an item sets the label and sid, then reloads.
	 */
	private void showCirclePopupwindow(View parent) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.spot_circle_pop, null);
		circlePop = new PopupWindow(view, Util.toDip(86), Util.toDip(100), true);
		ListView area_list = (ListView) view.findViewById(R.id.type_list);
		String select = circle_select.getText().toString();
		areaAdapter = new SpotTypeOneChildListAdapter(mContext, typelist,
				select, sign);
		area_list.setAdapter(areaAdapter);
		area_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				circle_select.setText(typelist.get(position).getName());
				circlePop.dismiss();
				sid = typelist.get(position).getId();
				startToRefresh();
			}
		});
		circlePop.setOutsideTouchable(true);
		// A background drawable is set so outside touches can dismiss the popup on older Android
		// versions.
		circlePop.setBackgroundDrawable(new BitmapDrawable());
		circlePop.update();
		// Centers the popup under the anchor: popup 172 px and anchor 300 px wide give x = -86 +
		// 150 = 64; the y offset of -25 dip pulls it up over the anchor.
		int x = -circlePop.getWidth() / 2 + parent.getWidth() / 2;
		View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		circlePop.showAsDropDown(parent, x, -Util.toDip(25));

	}

	/**
	 * Loads top-level categories from "tuwenol_node". With the header shown, fid is the second
	 * entry if there are two or more, else the first; for [A, B, C] it is B's id. With the header
	 * hidden, it refreshes at once with no sid. An empty list shows the data state, and an error
	 * shows the failure layout.
	 */
	private void getDateFromNet() {
		final String url = ConfigureUtils.getUrl(api_data, "tuwenol_node");
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

					@Override
					public void successResponse(String response) {
						typeHeaderlist = SpotJsonUtil
								.getSpotHeaderList(response);
						if (typeHeaderlist != null && typeHeaderlist.size() > 0) {
							if("1".equals(isOpenHeader)){
								if (typeHeaderlist.size() >= 2) {
								fid = typeHeaderlist.get(1).getId();
							} else if (typeHeaderlist.size() == 1) {
								fid = typeHeaderlist.get(0).getId();
							}
							getDateFromNet(fid);
							}else{
								listViewLayout.onRefresh();
							}
							// Response is saved to fdb keyed by this URL.
							Util.save(fdb, DBDetailBean.class, response, url);
						} else {
							listViewLayout.showData(true);
						}
					}
				}, new DataRequestUtil.ErrorResponseListener() {

					@Override
					public void errorResponse(String error) {
						listViewLayout.showFailure();
					}
				});
	}


	/**
	 * Loads the children of fid. The cached copy for the same URL is read before the request, so
	 * it is ready as a fallback if the request fails.
	 */
	private void getDateFromNet(final String fid) {
		final String url = ConfigureUtils.getUrl(api_data, "tuwenol_node")
				+ "&fid=" + fid;
		final DBDetailBean detailBean = (DBDetailBean) Util.find(fdb,
																 DBDetailBean.class, url);
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

					@Override
					public void successResponse(String response) {
						typelist = SpotJsonUtil.getSpotHeaderList(response);
						// Success preselects the first child as sid and reloads; with no children
						// it hides the selector and reloads with sid unchanged.
						if (typelist != null && typelist.size() > 0) {
							circle_select_Rl.setVisibility(View.VISIBLE);
							circle_select.setText(typelist.get(0).getName());
							sid = typelist.get(0).getId();
							startToRefresh();
						} else {
							circle_select_Rl.setVisibility(View.GONE);
							startToRefresh();
						}
						Util.save(fdb, DBDetailBean.class, response, url);

					}
				},
				new DataRequestUtil.ErrorResponseListener() {

					@Override
					public void errorResponse(String error) {
						// On error, cached children are used like a fresh response, except that an
						// empty cached list does not trigger a reload.
						if (detailBean != null) {
							typelist = SpotJsonUtil
									.getSpotHeaderList(detailBean.getData());
							if (typelist != null && typelist.size() > 0) {
								circle_select_Rl.setVisibility(View.VISIBLE);
								circle_select.setText(typelist.get(0).getName());
								sid = typelist.get(0).getId();
								startToRefresh();
							} else {
								circle_select_Rl.setVisibility(View.GONE);
							}
						} else {
							listViewLayout.showFailure();
							// With no cache, tapping the failure view swaps to the loading view
							// and retries with the same fid.
							listViewLayout.getmFailureLayout().setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View arg0) {
											listViewLayout.getmFailureLayout().setVisibility(View.GONE);
											listViewLayout.getmRequestLayout().setVisibility(View.VISIBLE);
											getDateFromNet(fid);
										}
									});

						}

					}

				});

	}
	/**
	 * Shows the pull progress at 60 dp scaled by screen density, then asks the list layout to
	 * refresh.
	 */
	private void startToRefresh() {
		listViewLayout.getListView().showRefreshProgress((int) (60 * Variable.DESITY));
		listViewLayout.onRefresh();
	}

	/**
	 * offset is 0 on refresh and the current item count otherwise; with 20 items loaded the next
	 * page asks for offset=20.
	 */
	@Override
	public void onLoadMore(final DataListView xListLayout,final boolean isRefresh) {
		int offset = 0;
		if (!isRefresh) {
			offset = adapter.getCount();
		}
		String url ;
		if (!Util.isEmpty(sid)) {
			url = ConfigureUtils.getUrl(api_data, "tuwenol") + "&offset="
					+ offset + "&lat=" + lat + "&lng=" + lng + "&sid=" + sid;
		} else {
			url = ConfigureUtils.getUrl(api_data, "tuwenol") + "&offset="
					+ offset + "&lat=" + lat + "&lng=" + lng;
		}
		//查库里邊的數據
		if (isRefresh && adapter.getCount() == 0) {
			DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
			if (bean != null) {
				circleItem = null;
				try {
					circleItem = SpotJsonUtil.getSpotList(bean.getData());
				} catch (Exception e) {
					e.printStackTrace();
				}
				adapter.clearData();
				adapter.appendData(circleItem);
				xListLayout.setRefreshTime(bean.getSave_time());
			}
		}
		final String s = url;
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

					@Override
					public void successResponse(String response) {
						try {
							// Reset first so an invalid response leaves an empty page rather than
							// the previous one.
							circleItem = new ArrayList<SpotBean>();
							if (!ValidateHelper.isValidData(mActivity,
									response)) {
								// An invalid response on page loading turns off further paging; on
								// refresh nothing else changes, and finally still runs.
								if (!isRefresh) {
									xListLayout.setPullLoadEnable(false);
								}
								return;
							}
							// Only refresh responses are cached, so the cache holds just the first
							// page for each URL.
							if (isRefresh) {
								Util.save(fdb, DBListBean.class, response, s);
							}

							circleItem = SpotJsonUtil.getSpotList(response);
							// Every valid response clears all markers; they are redrawn below only
							// while the map is visible.
							mBaiduMap.clear();
							if (circleItem != null && circleItem.size() > 0) {
								if (isRefresh) {
									adapter.clearData();
									xListLayout.updateRefreshTime();
								}
								adapter.appendData(circleItem);
								xListLayout.setRefreshTime("" + System.currentTimeMillis());
							} else {
								if (isRefresh) {
									adapter.clearData();
								}
								if (!isRefresh) {
									CustomToast.showToast(mContext, "没有更多数据", CustomToast.DEFAULT);
								}
							}

							xListLayout.setPullLoadEnable(circleItem.size() >= DETAULT_COUNT);
							if (circle_map.getVisibility() == View.VISIBLE) {
								addMapMarker(circleItem);
							}
						}catch (Exception e){}
						finally {
							// Runs on every path, including the early return and any swallowed
							// exception.
							listViewLayout.showData(true);
						}

					}
				}, new DataRequestUtil.ErrorResponseListener() {

					@Override
					public void errorResponse(String error) {
						listViewLayout.showFailure();
					}
				});
	}

	/**
	 * Reloads on the broadcast only when the extra "update" is "1" and a child category is
	 * selected.
	 */
	class SpotRefreshReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String update = intent.getExtras().getString("update");
			if (TextUtils.equals("1", update) && !Util.isEmpty(sid)) {
				startToRefresh();
			}

		}

	}
	private void registerRefreshReceiver() {
		// Registered at most once; the null check stops a second registration.
		if (sdcardStateReceiver == null) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("Spot_Index_Updata");
			sdcardStateReceiver = new SpotRefreshReceiver();
			mContext.registerReceiver(sdcardStateReceiver, intentFilter);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistered and nulled so a later registerRefreshReceiver can register again.
		if (sdcardStateReceiver != null) {
			mContext.unregisterReceiver(sdcardStateReceiver);
			sdcardStateReceiver = null;
		}
		LoginUtil.getInstance(mContext).unregister(this);
	}
}
