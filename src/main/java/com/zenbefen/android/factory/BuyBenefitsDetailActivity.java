/*
 * Shows the detail screen for one discount offer, either as a public offer or as the user's own
 * order, and fills it from a single server request. onCreate reads the bundle's "state": empty
 * means the public "product_detail" request followed by setData2view(1), anything else means the
 * "my_cheap_detail" request with the user token followed by setData2view(2). setData2view first
 * runs getDataBean, which copies the parsed BuyProductBean into string fields and picks video or
 * photos, then sets the footer buttons and texts for the mode and offer state. The footer's order
 * button forwards the copied fields to the submit screen, and the call button dials one of the
 * offer's phone numbers. The VideoViewLayout callbacks and orientation changes switch the player
 * between its embedded and full-screen layouts.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.MyPagerAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.BuyProductBean;
import com.zenbefen.android.factory.bean.DanmuBean;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.MyVideoView;
import com.zenbefen.android.factory.util.BuyBenifitsJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.VideoViewLayout;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.factory.widget.CustomToast;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Implements VideoViewLayout.VideoLayoutListener so the embedded player can call back here to load
 * URLs, open comments, go full screen, handle back and share pictures.
 */
@SuppressLint("ClickableViewAccessibility")
public class BuyBenefitsDetailActivity extends BaseSimpleActivity implements
		VideoViewLayout.VideoLayoutListener {
	private LinearLayout mFooter, mGoodsLayout, mInformationLayout;
	private LinearLayout mBriefLayout, mPolicyLayout, mCountDownLayout;
	private TextView mFooterLeftBtn, mFooterRightBtn, mFooterLongBtn;
	private TextView mTitle, mTime, mSales, mMarketPrice, mFreight,
			mPreferentialPrice, mCountDown;
	private TextView mInformationName, mInformationTel, mInformationAddress;
	private TextView mBrief, mPolicy;
	private View mFooterCenter, mFooterLine, mFooterLayout;
	/**
	 * id_2 holds the bundle's "id". It is appended to both request URLs and sent as "cmid" to the
	 * comment screen.
	 */
	private String id_2 = "", state = "", title = "",start_time = "", end_time = "";
	private String sales = "", market_price = "", freight = "", preferential_price = "";
	private String start_time2 = "", brief = "", policy = "", cheap_state = "";
	private String show_type = "", video_url = "", live_url = "";
	private MyVideoView mVideoView;
	private String need_address = "", need_email = "", prod_url = "", amount = "", id_limit = "";
	private BuyProductBean productBean;
	private VideoViewLayout mVideoViewLayout;
	private RelativeLayout mMediaPhoto;
	private ViewPager mViewPager;
	private TextView mPagerIndex;
	/**
	 * Created only for an upcoming offer that starts in less than an hour. It counts down each
	 * second and reloads the data when it reaches zero.
	 */
	private MyCount mCount;
	/**
	 * Action bar menu id that onMenuClick matches to open the comment screen.
	 */
	private final int MENU_COMMENTS = 4;
	/**
	 * Lets MyCount.onFinish reload the product data once, even if the timer finishes more than
	 * once.
	 */
	private boolean flag = true;
	/**
	 * Phone numbers from the bean. The call button only opens its chooser when the array has at
	 * least one entry.
	 */
	private String[] tels;
	/**
	 * Image URLs behind the photo pager. onPageSelected reads its size to redraw one dot per
	 * image.
	 */
	private ArrayList<String> imgs;
	private ScrollView mScrollView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // actionBar, bundle, mLayoutInflater, module_data and sign are inherited from
        // BaseSimpleActivity. They must be ready after super.onCreate, because they are used from
        // here on.
        actionBar.setBackView(R.drawable.nav_back_selector);
        actionBar.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "navBarBackground", "#ffffff"));
        actionBar.getBackground().setAlpha(Variable.ACTIONBAR_ALPHA);
        actionBar.setTitleColor(ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "moduleNavTitleColor", "#ffffff"));
        actionBar.addMenu(MENU_COMMENTS, R.drawable.comment_selector);
		View convertView = mLayoutInflater.inflate(R.layout.huigou_detail, null);
		setContentView(convertView);	
		convertView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
		// getViews must run before setListeners, because the listeners are attached to the views
		// it looks up.
		getViews();
		setListeners();
		// The LoginUtil registration made here is removed again in onDestroy.
		LoginUtil.getInstance(mContext).register(this);
		// Stops AudioService so that its audio does not play alongside this screen's video.
		stopService(new Intent(this, AudioService.class));
		id_2 = bundle.getString("id");
		state = bundle.getString("state");
		// An empty state means a public offer. Any other value means the user's own order, which
		// also shows the contact information block and the "我的优惠" title.
		if (TextUtils.isEmpty(state)) {
			mInformationLayout.setVisibility(View.GONE);
			getProductData();
		} else {
			mInformationLayout.setVisibility(View.VISIBLE);
			actionBar.setTitle("我的优惠");
			getMyCheapsData();
		}
	}
	
	@Override
	public void onMenuClick(int mid, View v) {
		switch (mid) {
			// -2 is the back menu id, so it closes the screen. MENU_COMMENTS builds the same
			// comment bundle that comment() builds.
			case -2:
				finish();
				break;
			case MENU_COMMENTS:
				Bundle bundle = new Bundle();
				bundle.putString("cmid", id_2);
				bundle.putString("content_title", title);
				bundle.putString("mod_uniqueid", "cheapbuy");
				bundle.putString("app_uniqueid", "cheapbuy");
				Go2Util.goToComment(mContext, sign,false,bundle);
				break;
		}
	}
	
	private void getViews() {
		initBaseViews();
		mScrollView = (ScrollView) findViewById(R.id.huigou_detail_layout);
		mFooter = (LinearLayout) findViewById(R.id.huigou_detail_footer);
		mGoodsLayout = (LinearLayout) findViewById(R.id.huigou_detail_goods_layout);
		mInformationLayout = (LinearLayout) findViewById(R.id.huigou_detail_information_layout);
		mBriefLayout = (LinearLayout) findViewById(R.id.huigou_detail_brief_layout);
		mPolicyLayout = (LinearLayout) findViewById(R.id.huigou_detail_policy_layout);
		mCountDownLayout = (LinearLayout) findViewById(R.id.huigou_detail_count_down_layout);
		mFooterLeftBtn = (TextView) findViewById(R.id.huigou_detail_footer_left_btn);
		mFooterRightBtn = (TextView) findViewById(R.id.huigou_detail_footer_right_btn);
		mFooterLongBtn = (TextView) findViewById(R.id.huigou_detail_footer_long_btn);
		mTitle = (TextView) findViewById(R.id.huigou_detail_title);// 标题
		mTime = (TextView) findViewById(R.id.huigou_detail_time);// 优惠时间
		mSales = (TextView) findViewById(R.id.huigou_detail_sales);// 销量
		mMarketPrice = (TextView) findViewById(R.id.huigou_detail_market_price);// 市场价
		mFreight = (TextView) findViewById(R.id.huigou_detail_freight);// 邮费
		mPreferentialPrice = (TextView) findViewById(R.id.huigou_detail_preferential_price);// 优惠价
		mCountDown = (TextView) findViewById(R.id.huigou_detail_count_down);// 倒计时
		mInformationName = (TextView) findViewById(R.id.huigou_detail_information_name);// 姓名
		mInformationTel = (TextView) findViewById(R.id.huigou_detail_information_tel); // 联系电话
		mInformationAddress = (TextView) findViewById(R.id.huigou_detail_information_address);// 地址
		mBrief = (TextView) findViewById(R.id.huigou_detail_brief);// 简介
		mPolicy = (TextView) findViewById(R.id.huigou_detail_policy);// 优惠政策
		mFooterCenter = findViewById(R.id.huigou_detail_footer_center);
		mFooterLine = findViewById(R.id.huigou_detail_footer_line);
		mFooterLayout = findViewById(R.id.huigou_detail_footer_layout);
		mVideoViewLayout=(VideoViewLayout) findViewById(R.id.huigou_detail_video_layout);
		mVideoView=mVideoViewLayout.getVideoView();
		// The title passed here is still the empty initial value, because the product data only
		// arrives later.
		mVideoViewLayout.setVideoLayoutBaseData(module_data,0,0,Variable.WIDTH).setAutoRoate(true).setProgramName(title).setOnVideoLayoutListener(this).onOrientationPortrait();
		mMediaPhoto = (RelativeLayout) findViewById(R.id.huigou_detail_photo_layout);
		mViewPager = (ViewPager) mMediaPhoto.findViewById(R.id.huigou_detail_photo_pager);
		// The photo area is 4:3, 0.75 of the screen width. For example, a width of 1080 gives a
		// height of 810. setPhotos loads its images at the same size.
		mMediaPhoto.setLayoutParams(new LinearLayout.LayoutParams(Variable.WIDTH, (int) (Variable.WIDTH * 0.75)));
		mPagerIndex = (TextView) mMediaPhoto.findViewById(R.id.huigou_detail_photo_pager_index);
	}
	
	private void setListeners() {
		mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mLoadingFailureLayout.setVisibility(View.GONE);
				mRequestLayout.setVisibility(View.VISIBLE);
				// Retry picks the request the same way onCreate does: an empty state reloads the
				// product data, any other state the user's own order data.
				if (TextUtils.isEmpty(state)) {
					getProductData();
				} else {
					getMyCheapsData();
				}
			}
		});
		mFooterLeftBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// An empty token means the user is not logged in, so a warning toast is shown and
				// login opens instead of the submit screen.
				if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
					showToast("您尚未登录，请先登录", CustomToast.WARM);
					LoginUtil.getInstance(mContext).goLogin(sign, null);
				} else {
					// Passes the values getDataBean copied from the bean. Before data has loaded,
					// they are still their empty initial strings.
					Bundle bundle = new Bundle();
					bundle.putString("id", id_2);
					bundle.putString("need_address", need_address);
					bundle.putString("need_email",need_email);
					bundle.putString("prod_url", prod_url);
					bundle.putString("title", title);
					bundle.putString("start_time", start_time);
					bundle.putString("end_time", end_time);
					bundle.putString("sales", sales);
					bundle.putString("amount", amount);
					bundle.putString("freight", freight);
					bundle.putString("market_price", market_price);
					bundle.putString("preferential_price", preferential_price);
					bundle.putString("id_limit", id_limit);
					Go2Util.goTo(mContext, Go2Util.join(sign, "BuyBenefitsSubmit", null), "", "", bundle);
				}
			}
		});
		
		mFooterRightBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (tels != null && tels.length>=1) {
					MMAlert.showAlert(mContext, "选择电话", tels, null,
									new MMAlert.OnAlertSelectId() {
										public void onClick(int whichButton) {
											// Only positions that fall inside tels start a call.
											// Any other position returned by the chooser is
											// ignored.
											if (whichButton < tels.length) {
												Intent intent = new Intent(Intent.ACTION_CALL,
												Uri.parse("tel:"+ tels[whichButton]));
												startActivity(intent);
											}
										}
									});
				}
			}
		});
		// Each touch on the player clears the inherited mCanL2R flag. Returning false lets the
		// player still receive the touch.
		mVideoView.setOnTouchListener(new View.OnTouchListener() { 
			public boolean onTouch(View v, MotionEvent event) { 
				 		mCanL2R=false;
					return false; 
				} 
			});
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@SuppressLint("SimpleDateFormat")
			public void onPageSelected(int arg0) {
				StringBuilder builder = new StringBuilder();
				int size = imgs.size();
				for (int i = 0; i < size; i++) {
					builder.append("<font color='" + (arg0 == i ? "#3B9AC6" : "#cccccc")+ "'+>● </font>");
				}
				mPagerIndex.setText(Html.fromHtml(builder.toString()));
			}

			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}
	
	/**
	 * Copies every bean field into this activity's fields, picks the media area from show_type,
	 * and fills the price, brief, policy and time texts. index is 1 for a public offer and 2 for
	 * the user's own order.
	 */
	private void getDataBean(int index) {
		show_type = productBean.getShow_type();
		cheap_state = productBean.getCheap_state();
		title = productBean.getTitle();
		brief = productBean.getBrief();
		start_time = productBean.getStart_time();
		end_time = productBean.getEnd_time();
		start_time2 = productBean.getStart_time2();
		sales = productBean.getSale_num();
		market_price = productBean.getList_price();
		preferential_price = productBean.getYouhui_price();
		freight = productBean.getFare();
		policy = productBean.getCheap_policy();
		need_address = productBean.getNeed_address();
		need_email = productBean.getNeed_email();
		prod_url = productBean.getProd_url();
		amount = productBean.getAmount();
		id_limit= productBean.getId_limit();
		tels = productBean.getTels();
		live_url = productBean.getLive_url();
		video_url = productBean.getVideo_url();
		// 加载图片和视频
		if (TextUtils.equals(show_type, "1")) {// 视频直播
			mMediaPhoto.setVisibility(View.GONE);
			mVideoViewLayout.setVisibility(View.VISIBLE);
			if (live_url.contains("1935")) {
				live_url = live_url.replace(":1935", "");
			}
			loadVideoUrl(live_url);
		} else if (TextUtils.equals(show_type, "2")) {// 视频点播
			mMediaPhoto.setVisibility(View.GONE);
			mVideoViewLayout.setVisibility(View.VISIBLE);
			loadVideoUrl(video_url);
		} else if (TextUtils.equals(show_type, "3")) {// 图集
			mVideoViewLayout.setVisibility(View.GONE);
			mMediaPhoto.setVisibility(View.VISIBLE);
			imgs = productBean.getImgs();
			setPhotos();
		} else {// 单图
			mVideoViewLayout.setVisibility(View.GONE);
			mMediaPhoto.setVisibility(View.VISIBLE);
			// When imgUrl is null the list stays empty, and setPhotos then hides the photo area.
			imgs = new ArrayList<String>();
			if (productBean.getImgUrl()!=null) {
				imgs.add(productBean.getImgUrl());
			}	
			setPhotos();
		}
		
		// Prices are shown for current or expired offers and for any own-order view. For an
		// upcoming public offer, setData2view hides them and shows the countdown instead.
		if (TextUtils.equals(cheap_state, "1") || TextUtils.equals(cheap_state, "2") || index == 2) {
			mSales.setVisibility(View.VISIBLE);
			mMarketPrice.setVisibility(View.VISIBLE);
			mFreight.setVisibility(View.VISIBLE);
			mPreferentialPrice.setVisibility(View.VISIBLE);
			mMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			mCountDownLayout.setVisibility(View.GONE);
			mSales.setText("销量：" + sales);
			mMarketPrice.setText("市场价：" + market_price);
			mFreight.setText("运费：" + freight);
			mPreferentialPrice.setText("优惠价：" + preferential_price);
		}

		// The brief and policy sections are hidden when their text is empty, so no empty headings
		// remain.
		if (TextUtils.isEmpty(brief)) {
			mBriefLayout.setVisibility(View.GONE);
		} else {
			mBriefLayout.setVisibility(View.VISIBLE);
		}

		if (TextUtils.isEmpty(policy)) {
			mPolicyLayout.setVisibility(View.GONE);
		} else {
			mPolicyLayout.setVisibility(View.VISIBLE);
		}
		mTitle.setText(title);
		mBrief.setText(brief);
		mPolicy.setText(policy);
		// Builds "优惠时间：start~end" with the label grey and the date range blue, rendered through
		// Html.fromHtml.
		StringBuilder builder = new StringBuilder();
		builder.append("<font color='#999999'>").append("优惠时间：").append("</font>").append("<font color='#3b9ac6'>")
				.append(start_time+"~"+end_time).append("</font>");
	    mTime.setText(Html.fromHtml(builder	.toString()));
	
 	}

	private void setData2view(int index) {
		// A null bean, meaning nothing was parsed, leaves the screen unchanged.
		if (productBean != null) {
			getDataBean(index);
			if (index == 1) {
				// For a public offer, cheap_state "1" enables the order button, "2" shows a
				// disabled expired button, and any other value is treated as upcoming.
				if (TextUtils.equals(cheap_state, "1")) {
					actionBar.setTitle("当前优惠");
					mFooterLongBtn.setVisibility(View.GONE);
					mFooterCenter.setVisibility(View.VISIBLE);
					mFooterLeftBtn.setVisibility(View.VISIBLE);
					mFooterRightBtn.setVisibility(View.VISIBLE);
					mFooterLeftBtn.setClickable(true);
					ThemeUtil.setBackground(mContext, mFooterLeftBtn, R.drawable.huigou_btn_2_select_bg);
					mFooterLeftBtn.setText("立即下单");
					mFooterLeftBtn.setTextColor(Color.parseColor("#ffffff"));
				} else if (TextUtils.equals(cheap_state, "2")) {
					actionBar.setTitle("优惠过期");
					mFooterLongBtn.setVisibility(View.GONE);
					mFooterCenter.setVisibility(View.VISIBLE);
					mFooterLeftBtn.setVisibility(View.VISIBLE);
					mFooterRightBtn.setVisibility(View.VISIBLE);
					mFooterLeftBtn.setClickable(false);
					ThemeUtil.setBackground(mContext, mFooterLeftBtn, R.drawable.buybenefits_button_3_2x);
					mFooterLeftBtn.setText("已过期");
					mFooterLeftBtn.setTextColor(Color.parseColor("#999999"));
				} else {
					actionBar.setTitle("优惠预告");
					mFooterCenter.setVisibility(View.GONE);
					mFooterLeftBtn.setVisibility(View.GONE);
					mFooterRightBtn.setVisibility(View.GONE);
					mFooterLongBtn.setVisibility(View.VISIBLE);
					mFooterLongBtn.setClickable(false);
					// start_time2 is read as seconds since the epoch, so it is multiplied by 1000.
					// Long.parseLong throws NumberFormatException if it is empty or not numeric.
					mFooterLongBtn.setText(new SimpleDateFormat("MM月dd日  HH:mm").format(new Date(Long.parseLong(start_time2) * 1000)) + " 开始");
					mSales.setVisibility(View.GONE);
					mMarketPrice.setVisibility(View.GONE);
					mFreight.setVisibility(View.GONE);
					mPreferentialPrice.setVisibility(View.GONE);
					mMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
					mCountDownLayout.setVisibility(View.VISIBLE);
					// 设置倒计时
					long time = Long.parseLong(start_time2) * 1000- System.currentTimeMillis();
					// Under one hour, MyCount ticks each second. For example, 1,500,000 ms first
					// shows 25:00. A negative time also takes this branch, and CountDownTimer then
					// calls onFinish at once, which reloads the data.
					if (time < 60 * 60 * 1000) {// 1小时以内显示倒计时
						mCountDown.setTextColor(Color.parseColor("#ffffff"));
						mCountDown.setBackgroundColor(Color.parseColor("#666666"));
						mCountDown.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
						mCount = new MyCount(time, 1000);
						mCount.start();
					} else {
						mCountDown.setTextColor(Color.parseColor("#FF5728"));
						mCountDown.setBackgroundColor(Color.parseColor("#00000000"));
						mCountDown.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
						mCountDown.setText("还有"+ DataConvertUtil.getRefrshTime(Long.parseLong(start_time2)* 1000));
					}
				}
			}
			// Own-order mode always shows a disabled "已下单" button. Each contact line appears only
			// when its value is non-empty.
			if (index == 2) {
				mFooterLongBtn.setVisibility(View.GONE);
				mFooterCenter.setVisibility(View.VISIBLE);
				mFooterLeftBtn.setVisibility(View.VISIBLE);
				mFooterRightBtn.setVisibility(View.VISIBLE);
				mFooterLeftBtn.setClickable(false);
				ThemeUtil.setBackground(mContext, mFooterLeftBtn, R.drawable.buybenefits_button_3_2x);
				mFooterLeftBtn.setText("已下单");
				mFooterLeftBtn.setTextColor(Color.parseColor("#999999"));
				if (!TextUtils.isEmpty(productBean.getName())) {
					StringBuilder builder = new StringBuilder();
					builder.append("<font color='#999999'>").append("姓名：").append("</font>")
							.append("<font color='#333333'>").append(productBean.getName()).append("</font>");
				    mInformationName.setText(Html.fromHtml(builder	.toString()));
				    mInformationName.setVisibility(View.VISIBLE);
				} else {
					mInformationName.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(productBean.getTel())) {
					StringBuilder builder = new StringBuilder();
					builder.append("<font color='#999999'>").append("电话：").append("</font>")
							.append("<font color='#333333'>").append(productBean.getTel()).append("</font>");
				    mInformationTel.setText(Html.fromHtml(builder.toString()));
				    mInformationTel.setVisibility(View.VISIBLE);
				} else {
					mInformationTel.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(productBean.getAddress())) {
					StringBuilder builder = new StringBuilder();
					builder.append("<font color='#999999'>").append("地址：").append("</font>")
							.append("<font color='#333333'>").append(productBean.getAddress()).append("</font>");
				    mInformationAddress.setText(Html.fromHtml(builder.toString()));
				    mInformationAddress.setVisibility(View.VISIBLE);
				} else {
					mInformationAddress.setVisibility(View.GONE);
				}
				// When name, phone and address are all empty, the whole information block is
				// hidden as well.
				if (TextUtils.isEmpty(productBean.getName())
						&& TextUtils.isEmpty(productBean.getTel())
						&& TextUtils.isEmpty(productBean.getAddress())) {
					mInformationLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	@SuppressLint("SimpleDateFormat")
	private void getProductData() {
		// The endpoint comes from api_data under "product_detail", with the offer id appended.
		String url = ConfigureUtils.getUrl(api_data, "product_detail")
				+ "&id=" + id_2;
		// When offline, only a toast is shown, and the request is still sent.
		if (!Util.isConnected()) {
			showToast(R.string.no_connection, CustomToast.WARM);
		}
		mDataRequestUtil.request(url, 
				new DataRequestUtil.SuccessResponseListener() {
					@Override
					public void successResponse(String response) {
						// The loading view is replaced by the content on any success. Only a
						// response that is valid and non-empty is parsed and shown.
						mRequestLayout.setVisibility(View.GONE);
						mScrollView.setVisibility(View.VISIBLE);
						if (ValidateHelper.isValidData(mActivity, response)
								&& !TextUtils.isEmpty(response)) {
							productBean = BuyBenifitsJsonUtil.getProductBean(response);
							setData2view(1);
						}
					}
				}, new DataRequestUtil.ErrorResponseListener() {
					@Override
					public void errorResponse(String error) {
						mRequestLayout.setVisibility(View.GONE);
						// The error toast is shown only when online, since the offline case
						// already got a toast. The failure layout shown next retries when clicked.
						if (Util.isConnected()) {
							showToast(R.string.error_connection, CustomToast.WARM);
						}
						mLoadingFailureLayout.setVisibility(View.VISIBLE);
					}
				});
	}
	
	private void getMyCheapsData() {
		// Same flow as getProductData, but with the user's access token and the own-order
		// endpoint, and the result is shown with index 2.
		String url = ConfigureUtils.getUrl(api_data,"my_cheap_detail")+ "&id="+ id_2 + "&access_token="+ Variable.SETTING_USER_TOKEN;
		if (!Util.isConnected()) {
			showToast(R.string.no_connection, CustomToast.WARM);
		}
		mDataRequestUtil.request(url, 
				new DataRequestUtil.SuccessResponseListener() {
					@Override
					public void successResponse(String response) {
						mRequestLayout.setVisibility(View.GONE);
						mScrollView.setVisibility(View.VISIBLE);
						if (ValidateHelper.isValidData(mActivity, response)
								&& !TextUtils.isEmpty(response)) {
							productBean = BuyBenifitsJsonUtil.getProductBean(response);
							setData2view(2);
						}
					}
				}, new DataRequestUtil.ErrorResponseListener() {
					@Override
					public void errorResponse(String error) {
						mRequestLayout.setVisibility(View.GONE);
						if (Util.isConnected()) {
							showToast(R.string.error_connection, CustomToast.WARM);
						}
						mLoadingFailureLayout.setVisibility(View.VISIBLE);
					}
				});
	}
	
	/**
	 * Builds one center-cropped ImageView per URL and a dot string with the first dot highlighted.
	 * The dots are shown only for more than one image. A null or empty list hides the photo area.
	 */
	private void setPhotos() {
		if (imgs != null && imgs.size() > 0) {
			ArrayList<View> views = new ArrayList<View>();
			StringBuilder builder = new StringBuilder();
			int size = imgs.size();
			for (int i = 0; i < size; i++) {
				ImageView imageView = new ImageView(this);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoaderUtil.loadingImg(mContext, imgs.get(i),imageView, Variable.WIDTH,(int) (Variable.WIDTH * 0.75));
				views.add(imageView);
				builder.append("<font color='" + (i == 0 ? "#3B9AC6" : "#cccccc")+ "'+>● </font>");
			}
			mPagerIndex.setText(Html.fromHtml(builder.toString()));
			mViewPager.setAdapter(new MyPagerAdapter(views));
			if (imgs.size() > 1) {
				mPagerIndex.setVisibility(View.VISIBLE);
			} else {
				mPagerIndex.setVisibility(View.GONE);
			}
		} else {
			mMediaPhoto.setVisibility(View.GONE);
		}

	}

	  @Override
	  public void onConfigurationChanged(Configuration newConfig) {
	        super.onConfigurationChanged(newConfig);
	        // Landscape turns the video full screen by hiding the action bar, footer and goods
	        // details, clearing mCanL2R and disabling the system bar tint. Portrait restores all
	        // of these.
	        if (mVideoView!= null) {
	            //配置发生改变时管理状态
	            if (getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE) {
	            	     mCanL2R=false;
	            	     mVideoViewLayout.onOrientationLandscape();
	            	     actionBar.setVisibility(View.GONE);
	            	     mFooter.setVisibility(View.GONE);
	            	     mGoodsLayout.setVisibility(View.GONE);
	            	     mFooterLayout.setVisibility(View.GONE);
	            	     mFooterLine.setVisibility(View.GONE);
	            	     Util.enabledSystemBarTintManager(tintManager, BuyBenefitsDetailActivity.this, layout_4, false);
	            } else if (getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT) {
	            	     mCanL2R=true;
	            	     mVideoViewLayout.onOrientationPortrait();
	            	     actionBar.setVisibility(View.VISIBLE);
	            	     mFooter.setVisibility(View.VISIBLE);
	            	     mGoodsLayout.setVisibility(View.VISIBLE);
	            	     mFooterLayout.setVisibility(View.VISIBLE);
	            	     mFooterLine.setVisibility(View.VISIBLE);
	            	     Util.enabledSystemBarTintManager(tintManager, BuyBenefitsDetailActivity.this, layout_4, true);
	            }
	        }
	   }
	    
	    /**
	     * Counts down to an upcoming offer's start and writes the remaining time as
	     * minutes:seconds into mCountDown.
	     */
	    class MyCount extends CountDownTimer {
			public MyCount(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}
			@Override
			public void onFinish() {
				if (flag) {
					getProductData();
					flag = false;
				}
			}
			@Override
			public void onTick(long millisUntilFinished) {
				// Only values under an hour reach this timer, so day and hour are 0, minute equals
				// min, and second is the remainder. For example, 125,000 ms gives 125 s, min 2 and
				// second 5, which shows "02:05".
				long min = (millisUntilFinished / 1000) / 60L;
				long day = (millisUntilFinished / 1000) / 86400L;
				long hour = (millisUntilFinished / 1000) / 3600L;
				long minute = ((millisUntilFinished / 1000) / 60L - day * 24 * 60 - hour * 60);
				long second = ((millisUntilFinished / 1000) - day * 24 * 60 * 60- hour * 60 * 60 - minute * 60);
				DecimalFormat df = new DecimalFormat("00");
				mCountDown.setText(df.format(min) + ":" + df.format(second));
			}
		}
	/**
	 * The base class's horizontal swipe callbacks do nothing on this screen.
	 */
	@Override
	protected void left2Right() {
	}
	@Override
	protected void right2Left() {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		 // Lifecycle calls are forwarded to the video layout. onPause calls it before
		 // super.onPause, and onDestroy before super.onDestroy.
		 mVideoViewLayout.onResume();
	}
	
	@Override
	protected void onPause() {
		    mVideoViewLayout.onPause();
			super.onPause();
	}
	
	 @Override
	 protected void onDestroy() {
		    mVideoViewLayout.onDestroy();
	        super.onDestroy();
			// Removes the LoginUtil registration made in onCreate.
			LoginUtil.getInstance(mContext).unregister(this);
	    }

	@Override
	public void loadVideoUrl(String videoUrl) {
		mVideoViewLayout.setVideoUrl(videoUrl);
	}
	@Override
	public void share() {
		
	}
	@Override
	public void comment() {
		Bundle bundle = new Bundle();
		bundle.putString("cmid", id_2);
		bundle.putString("content_title", title);
		bundle.putString("mod_uniqueid", "cheapbuy");
		bundle.putString("app_uniqueid", "cheapbuy");
		Go2Util.goToComment(mContext, sign,false,bundle);
	}
	@Override
	public void back() {
		// In landscape, back first requests portrait instead of leaving, which takes the player
		// out of full screen. In portrait it leaves through goBack.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			goBack();
		}
	}
	
	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // This local flag is separate from the countdown field of the same name. The back key
	        // is always passed to back() and reported as handled.
	        boolean flag = true;
	        switch (keyCode) {
	            case KeyEvent.KEYCODE_BACK:
	                back();
	                break;

	            default:
	            	flag=super.onKeyDown(keyCode, event);
	                break;
	        }
	        return flag;
	    }
	@Override
	public void fullScreen() {
		// Forcing landscape makes onConfigurationChanged switch the player to its full-screen
		// layout.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The first successful screen capture permission result is stored in Variable and recorded
		// in preferences. Later results are ignored once CAPTUREINTENT is set.
		if(requestCode == Variable.REQUEST_MEDIA_PROJECTION) {
            if(resultCode == RESULT_OK && Variable.CAPTUREINTENT==null) {
                Variable.CAPTUREINTENT = data;
                Variable.CAPTURERESULT = resultCode;
                mSharedPreferenceService.put("screenpermission", true);
            }
        }
   }
	@Override
	public void download() {
		
	}
	@Override
	public void newShare(ArrayList<String> pl) {
		// Passes the picture list to the "PictureEdit" screen.
		Bundle bundle=new Bundle();
		bundle.putSerializable("pictures",pl);
		Go2Util.startDetailActivity(mContext, sign,
				"PictureEdit", null, bundle);
	}
	@Override
	public void sendDanmu(DanmuBean content) {
		// A null danmu opens login with an empty success callback. A non-null danmu is not handled
		// here.
		if(content==null){
			LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {

				@Override
				public void onLoginSuccess(Context context) {
			}});
		}
	}
	@Override
	public void next() {
		
	}
}
