/*
 * Runs a shake-to-win lottery screen. A shake starts an animation and a looping sound, then after
 * a delay either asks the server for a draw or picks a local result, and shows it in a bottom
 * popup as a ticket, a coin amount on four digit wheels, or a miss. The flags running, isActive,
 * needReShake and can_go_next are shared between the shake callback, the delayed handler runnables
 * and the popup buttons, and decide whether a late result may still be shown. At creation the
 * screen also loads an ad banner and a scrolling list of winners. onPause stops the shake listener
 * and closes the popup, and onResume restarts the listener.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.zenbefen.android.factory.adapter.ShakeRadiovisorScrollNumAdapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ShakeADBean;
import com.zenbefen.android.factory.bean.ShakeRadiovisorBean;
import com.zenbefen.android.factory.listeners.ShakeListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.shakebase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ShakeRadiovisorJsonUtil;
import com.zenbefen.android.factory.util.ShakeRadiovisorUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.AutoScrollTextView;
import com.zenbefen.android.factory.views.CircleRotateImageView;
import com.zenbefen.android.factory.views.CircleWaveView;
import com.zenbefen.android.factory.wheel.WheelView;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;
import java.util.Random;

/**
 * Activity for the shake draw; the extras read from bundle in onCreate decide between trial mode
 * (no activity_id) and a real draw.
 */
@SuppressLint("NewApi")
public class ShakeRadiovisorInteractionActivity extends BaseSimpleActivity {
	public ShakeRadiovisorInteractionActivity(){}
	/**
	 * The title argument is not stored; the screen title comes from the launch extras in onCreate.
	 */
	public ShakeRadiovisorInteractionActivity(String title){}
	private RelativeLayout shake_ad_rl;
	private ImageView shake_ad_iv,shake_ad_close;

	private View shake_state;
	private ImageView shake_bg;
	private ImageView shake_icon;
	private ImageView shake_icon_bg;
	private ImageView shake_icon_bg2;
	private AutoScrollTextView scroll_text;
	private PopupWindow pop;
	private View popView;
	private RelativeLayout result_rl,result_none_rl,result_main_rl;
	private LinearLayout result_ticket_right_ll;
	private CircleRotateImageView shake_voice;

	private ImageView result_none_rl_iv,result_coins_ll_iv;
	private TextView result_tip,result_ticket_name,result_ticket_brief;
	private RelativeLayout shake_main,shake_main2;
	private ImageView shake_icon2;

	/**
	 * playing_sounds_id holds the stream id returned by soundPool.play, which stop needs; until
	 * the first play it holds the loaded sound id. adImgWidth and adImgHeight size the ad banner.
	 */
	private int playing_sounds_id,soundId_2,adImgHeight,adImgWidth;
	/**
	 * running is true when a new shake may start and false while one is in progress; isActive is
	 * true between onResume and onPause; showSound is toggled by the speaker button.
	 */
	private boolean running = true, isActive = true,showSound = true;
	private Animation anim_2,anim_once;
	private SoundPool soundPool;
	
	
	
	private LinearLayout result_ticket_ll;
	private ImageView result_ticket_left_iv;
	private LinearLayout result_coins_ll;
	
	private LinearLayout result_bottom_ll,result_presant_ll,result_again_ll;
	private TextView result_ok_tv,result_myrecord,result_again;
	private RelativeLayout result_shake_main;
	private ImageView result_shake_icon_bg,result_shake_icon;
	
	/**
	 * When id_2 is non-empty it is appended to the win request as a second activity_id parameter;
	 * current_ticket_id is set by showTicket and sent on to the win detail screen.
	 */
	private String id_2,detail_link,activity_id,title,current_ticket_id;
	/**
	 * True when the activity_id extra is empty: results are then picked locally and no login is
	 * needed to shake.
	 */
	private boolean just_try;
	/**
	 * Messages picked at random for a miss when the server gives no message of its own.
	 */
	private ArrayList<String> unaward_feedbacks;
	private int bt_color;
	private CircleWaveView circleWaveView2,circleWaveView;
	private int popHeight;
	private int marginBottom;
	private ShakeADBean shakeADBean;
	/**
	 * co_attend_password is set to "" when the extra is empty, so the request URLs carry an empty
	 * value rather than the text "null".
	 */
	private String win_temp_id,co_attend_password="",co_request_probality="",lottery_bg="";
	/**
	 * True only after showTicket; the OK button then opens the win detail screen instead of just
	 * closing the popup.
	 */
	private boolean can_go_next = false;
	private LinearLayout wheel_ll;
	private WheelView wheel_1,wheel_2,wheel_3,wheel_4;
	private ShakeListener mShakeListener = null;
	@Override
	public void left2Right() {
		
	}

	/**
	 * Percentage (0 to 100) of real-draw shakes that query the server; starts at 100 and is
	 * replaced by the launch extra and by values the server returns.
	 */
	private int request_probality=100;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Computed before initPop, which uses it as the popup height.
		popHeight = Util.dip2px(400);

		setContentView(R.layout.shake_radiovisor);
		// The configured screen name is used for navigation from the OK button and also decides
		// whether the winners URL carries activity_id.
		shakeRadiovisorWinInfoDetail = ConfigureUtils.getMultiValue(module_data, "attrs/ShakeRadiovisorWinInfoDetail", "ShakeRadiovisorWinningInformation");
		// Registered here and unregistered in onDestroy.
		LoginUtil.getInstance(mContext).register(this);
		// Bottom margin for the second shake area while the popup is open; e.g. HEIGHT 1920,
		// status bar 60, 375dp = 1125px and 40dp = 120px give 1920 - 60 - 795*2 + 120 = 390.
		marginBottom = Variable.HEIGHT - Util.getStatusBarHeight2(mActivity) - (Variable.HEIGHT - Util.dip2px(375)) * 2 + Util.dip2px(40);
		// Callbacks are attached in setBaseListener and the listener is started in onResume.
		mShakeListener = new ShakeListener(ShakeRadiovisorInteractionActivity.this);
		anim_2 = AnimationUtils.loadAnimation(mContext, R.anim.shake_anim);
		anim_once = AnimationUtils.loadAnimation(mContext, R.anim.shake_anim_once);
		id_2 = bundle.getString("id");
		unaward_feedbacks = bundle.getStringArrayList("unaward_feedback");
		activity_id = bundle.getString("activity_id");
		
		title = bundle.getString("title");
		detail_link = bundle.getString("detail_link", null);
		co_attend_password = bundle.getString("co_attend_password");
		if(TextUtils.isEmpty(co_attend_password)){
			co_attend_password = "";
		}
		co_request_probality = bundle.getString("co_request_probality");
		lottery_bg = bundle.getString("lottery_bg", null);
		if(!TextUtils.isEmpty(co_request_probality)){
			// For example "30" means three shakes in ten on average reach the server.
			request_probality = ConvertUtils.toInt(co_request_probality, 100);
		}
		// An empty activity_id, including a missing one, puts the screen into trial mode.
		just_try = TextUtils.isEmpty(activity_id);

		bt_color = ShakeRadiovisorUtils.getButtonBg(module_data);
		// Order matters: the extras above must be read first because initViews loads lottery_bg,
		// the views must exist before setParameter and the listeners, and initPop must build the
		// popup views before setPopListener touches them.
		initViews();
		initAD();
		setParameter();
		initPop();
		initMyTitle();
		setMainLayoutParams();
		setMainLayoutParamsWithPop();
		setBaseListener();
		setPopListener();
		initSound();
		shake_tip1.setVisibility(View.VISIBLE);
		// Trial mode shows one hint and hides the second; a real draw names the activity title in
		// the second hint.
		if (just_try) {
			shake_tip1.setText(ResourceUtils.getString(R.string.shake_tip10));
			shake_tip2.setVisibility(View.INVISIBLE);
		} else {
			shake_tip1.setText(ResourceUtils.getString(R.string.shake_tip11));
			shake_tip2.setText(mContext.getString(R.string.shake_tip2, title));
			shake_tip2.setVisibility(View.VISIBLE);
		}

		getWinningList();
		
		shake_voice.resetRoatate();

		// Coordinates come from the cached global values; when either is empty a location request
		// refreshes them asynchronously, and getShakeResult sends whatever is current when it
		// runs.
		longitude = Variable.LNG;
		latitude = Variable.LAT;

		if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
			onGetLocation();
		}

	}
	

	/**
	 * Fetches the ad config; on valid data the banner is shown and its image loaded at the size
	 * set in initViews, and on error the banner stays hidden.
	 */
	private void initAD(){
		String url = ConfigureUtils.getUrl(api_data, "ad");
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				if(!ValidateHelper.isValidData(mContext, response, false)){
					return;
				}
				shakeADBean = ShakeRadiovisorJsonUtil.getShakeADList(response);
				if(shakeADBean != null){
					Util.setVisibility(shake_ad_rl,View.VISIBLE);
					ImageLoaderUtil.loadingImg(mContext, shakeADBean.getMaterial(), shake_ad_iv,adImgWidth,adImgHeight);
				}
			}
		}, new DataRequestUtil.ErrorResponseListener(){

			@Override
			public void errorResponse(String error) {
			}
		});
	}
	/**
	 * Binds the main layout views and sizes the ad image before any request can fill it.
	 */
	private void initViews() {
		shake_bg = (ImageView) findViewById(R.id.shake_bg);
		shake_state = findViewById(R.id.shake_state);
		scroll_text = (AutoScrollTextView) findViewById(R.id.scroll_text);
		shake_main = (RelativeLayout) findViewById(R.id.shake_main);
		circleWaveView = (CircleWaveView) findViewById(R.id.circleWaveView);
		
		shake_icon_bg = (ImageView) findViewById(R.id.shake_icon_bg);
		shake_icon = (ImageView) findViewById(R.id.shake_icon);
		
		shake_main2 = (RelativeLayout) findViewById(R.id.shake_main2);
		circleWaveView2 = (CircleWaveView) findViewById(R.id.circleWaveView2);
		
		shake_icon_bg2 = (ImageView) findViewById(R.id.shake_icon_bg2);
		shake_icon2 = (ImageView) findViewById(R.id.shake_icon2);
		
		shake_tip1 = (TextView) findViewById(R.id.shake_tip1);
		shake_tip2 = (TextView) findViewById(R.id.shake_tip2);
		shake_voice = (CircleRotateImageView) findViewById(R.id.shake_voice);

		shake_ad_rl = (RelativeLayout) findViewById(R.id.shake_ad_rl);
		shake_ad_iv = (ImageView) findViewById(R.id.shake_ad_iv);
		shake_ad_close = (ImageView) findViewById(R.id.shake_ad_close);
		adImgWidth = Variable.WIDTH;
        // Banner keeps a 36:9 ratio of the screen width; e.g. width 1080 gives height 270.
        adImgHeight = Variable.WIDTH * 9 / 36;
        ViewGroup.LayoutParams layoutParams = shake_ad_iv.getLayoutParams();
	    layoutParams.width = adImgWidth ;
	    layoutParams.height = adImgHeight;
		shake_ad_iv.setLayoutParams(layoutParams);
		// Hidden until initAD gets a valid ad.
		Util.setVisibility(shake_ad_rl,View.INVISIBLE);
		if(!Util.isEmpty(lottery_bg)){
			ImageLoaderUtil.loadingImg(mContext, lottery_bg, shake_bg);
		}
	}

	private TextView shake_tip1, shake_tip2;

	/**
	 * Adds the rules icon as menu id 3, which onMenuClick handles.
	 */
	private void initMyTitle() {

		actionBar.setTitle(ResourceUtils.getString(R.string.shake_title));
		ImageView imageView = new ImageView(mContext);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		imageView.setLayoutParams(lp1);

		LinearLayout game_rule_ll = new LinearLayout(mContext);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(Util.dip2px(45), Util.dip2px(45));
		// lp1 is the same object already set on imageView, so these margins still apply to it.
		lp1.setMargins(Util.toDip(10), Util.toDip(10), Util.toDip(10), Util.toDip(10));
		game_rule_ll.setLayoutParams(lp2);
		game_rule_ll.addView(imageView);
		ThemeUtil.setBackground(mContext, imageView, R.drawable.shakeradiovisor_instruction);

		actionBar.addMenu(3, game_rule_ll, false);
	}

	/**
	 * Menu 3 opens the game rules; other ids go to the base class.
	 */
	@Override
	public void onMenuClick(int mid, View v) {
		switch (mid) {
		case 3:
			// Marks any shake in progress as abandoned, so its delayed result runnable skips the
			// popup; the next shake clears the flag.
			needReShake = true;
			try {
				// An http or https link is opened directly; anything else goes to the About screen
				// with a rules URL.
				if (!Util.isEmpty(detail_link) && (detail_link.startsWith("http://") || detail_link.startsWith("https://"))) {

					Go2Util.goTo(mContext, Go2Util.join(sign, "", null), detail_link, "", null);
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("ABOUT_TYPE", "3");
					String url;
					if (Util.isEmpty(detail_link)) {
						url = ConfigureUtils.getUrl(api_data, "lottery_game_rule");
					} else {
						// A non-URL detail_link is used as the id parameter of the rules request.
						url =ConfigureUtils.getUrl(api_data, "lottery_game_rule_cj")+ "&id=" + detail_link;
					}
					bundle.putString("url", url);
					Go2Util.goTo(mContext, Go2Util.join(sign, "About", null), "", "", bundle);
				}
			} catch (Exception e) {

			}
			break;
		default:
			super.onMenuClick(mid, v);
			break;
		}
	}

	/**
	 * Tints the winners bar, hint texts and both wave views with the configured button color.
	 */
	private void setParameter() {

		shake_state.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(150, bt_color, 0, 0));

		shake_tip1.setTextColor(bt_color);
		shake_tip2.setTextColor(bt_color);
		circleWaveView.setWaveColor(bt_color);
		circleWaveView2.setWaveColor(bt_color);
	}

	/**
	 * Field default; onCreate replaces it from the module config.
	 */
	private String shakeRadiovisorWinInfoDetail="ShakeRadiovisorWinningInformation";
	private void getWinningList() {
		String url = "";
		// Only the second screen variant narrows the winners list to this activity.
		if(TextUtils.equals("ShakeRadiovisorWinningInformation2", shakeRadiovisorWinInfoDetail)){
			url = ConfigureUtils.getUrl(api_data, "win_record_now")+"&password="+co_attend_password+"&activity_id="+activity_id;
		}else{
			url = ConfigureUtils.getUrl(api_data, "win_record_now")+"&password="+co_attend_password;
		}
		
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String data) {
				// Invalid data hides the winners bar instead of showing an empty one.
				if (!ValidateHelper.isHogeValidData(mContext, data, false)) {
					Util.setVisibility(shake_state, View.INVISIBLE);
					return;
				}
				ArrayList<ShakeRadiovisorBean> dataBean = ShakeRadiovisorJsonUtil.getWinningList(data);
				if (dataBean != null && dataBean.size() > 0) {
					setWinningListData2View(dataBean);
				}else{
					Util.setVisibility(shake_state, View.INVISIBLE);
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				Util.setVisibility(shake_state, View.INVISIBLE);
			}
		});
	}

	/**
	 * Joins every entry as name, space, title and three spaces, e.g. two entries give "A x   B y
	 * ", then starts the marquee. The caller passes a non-empty list; the bar is hidden when the
	 * first entry has neither name nor title.
	 */
	protected void setWinningListData2View(ArrayList<ShakeRadiovisorBean> bean) {
		String content = "";
		int size = bean.size();
		for (int i = 0; i < size; i++) {
			content += (bean.get(i).getUser_name() + " " + bean.get(i).getTitle() + "   ");
		}
		scroll_text.setText(content);
		scroll_text.init(getWindowManager());
		scroll_text.startScroll();
		if(Util.isEmpty(bean.get(0).getUser_name())&&Util.isEmpty(bean.get(0).getTitle())){
			Util.setVisibility(shake_state, View.INVISIBLE);
		}else{
			Util.setVisibility(shake_state, View.VISIBLE);
		}
	}

	/**
	 * Wires the three popup buttons; each dismisses the popup, and the dismiss listener makes
	 * shaking possible again.
	 */
	private void setPopListener() {
		result_ok_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
					pop.dismiss();
					// Only a real draw that won a ticket leads on to the win detail screen.
					if (!just_try && can_go_next) {

						Bundle bundle = new Bundle();
						bundle.putString("id", current_ticket_id);
						bundle.putString("win_temp_id", win_temp_id);
						bundle.putBoolean("from_shake", true);
						Go2Util.goTo(mContext, Go2Util.join(sign, shakeRadiovisorWinInfoDetail, null), "", "", bundle);
					}
			}
		});

		result_presant_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				// Navigation runs 300ms after dismissing; with no user token it shows a toast
				// asking for login, opens login two seconds later, and on success opens the win
				// record screen.
				Util.getHandler(mContext).postDelayed(new Runnable() {

					@Override
					public void run() {
						if(TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){
							showToast("请先登录", CustomToast.DEFAULT);
							new Handler(){
								@Override
								public void handleMessage(Message msg) {
									LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
										
										@Override
										public void onLoginSuccess(Context mContext) {
											Go2Util.goTo(mContext, Go2Util.join(sign, "ShakeRadiovisorWinRecord", null), "", "", null);
										}
									});
								}

							}.sendEmptyMessageDelayed(0, 2000);
						}else{
							Go2Util.goTo(mContext, Go2Util.join(sign, "ShakeRadiovisorWinRecord", null), "", "", null);
						}
					}
				}, 300);
			}
		});

		result_again_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
	}

	private void setBaseListener() {

		// Shake handling: checks login and popup state, starts the animation and sound, then
		// decides the result one second later.
		mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
			
			@Override
			public void onShakeOver() {
				
			}
			
			@Override
			public void onShake() {
				 

				// Real draws need a logged-in user; the toast is shown first and login opens two
				// seconds later.
				if (!just_try && TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
					showToast("请登录后再进行摇一摇操作", CustomToast.DEFAULT);
					new Handler(){
						@Override
						public void handleMessage(Message msg) {
							LoginUtil.getInstance(mContext).goLogin(sign,null);
						}

					}.sendEmptyMessageDelayed(0,2000);
				} else {
					// A shake while a result is on screen is ignored.
					if (null != pop && pop.isShowing()) {
						return;
					}
					// running turns false here, so further shakes are ignored until the popup is
					// dismissed, the request fails offline, or the screen resumes.
					if (running && isActive) {
						mShakeListener.stop();
						mShakeListener.start();
			
						shake_icon.startAnimation(anim_2);
						running = false;
						needReShake = false;
						if (showSound) {
							// Loop count -1 repeats the sound until stop is called with the
							// returned stream id.
							playing_sounds_id = soundPool.play(soundId_2, 1, 1, 0, -1, 1);
						}
						Util.getHandler(mContext).postDelayed(new Runnable() {
							
							@Override
							public void run() {
								if (just_try) {
									// getRandom(1000) gives 0 to 999; setLocalResult uses its
									// remainder by 5, e.g. 753 gives 3, a coin result of 753.
									getShakeResultLocal((getRandom(1000)));
								} else {
									// only ask the server with the configured probability, otherwise show a local miss
									if (request_probality >= 1) {
										// getRandom(101) gives 0 to 100, so with a probability of
										// 30 the 31 values 0 to 30 query the server; a probability
										// of 0 or below always gives a local miss.
										if(getRandom(101) <= request_probality){
											getShakeResult();
										}else{
											// 9 % 5 is 4, which setLocalResult shows as a miss.
											getShakeResultLocal(9);
										}
									}else{
										getShakeResultLocal(9);
									}
								}
							}
						}, 1000);
					
					}
				}
			}
		
		});
		
		shake_voice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Turning sound off stops the loop only while a shake is in progress.
				showSound = !showSound;
				if (!showSound) {
					if (!running) {

						soundPool.stop(playing_sounds_id);
					}
					ThemeUtil.setImageResource(mContext,shake_voice, R.drawable.shakeradiovisor_silent);

				} else {
					ThemeUtil.setImageResource(mContext,shake_voice, R.drawable.shakeradiovisor_voice);
				}
			}
		});
		shake_ad_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The link opens only when the ad has a non-empty link.
				if(!Util.isEmpty(shakeADBean.getLink())) {
					Go2Util.goTo(mContext, Go2Util.join(sign, "", null), shakeADBean.getLink(), "", null);
				}
			}
		});
		shake_ad_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Util.setVisibility(shake_ad_rl,View.INVISIBLE);
			}
		});
		
	}
	/**
	 * Returns 0 to maxCount - 1; maxCount must be positive.
	 */
	private int getRandom(int maxCount){
		Random random = new Random();
		int result = random.nextInt(maxCount);
		return result;
	}
	
	/**
	 * Shows a local result two seconds later unless the screen was paused or the rules were opened
	 * meanwhile; the popup replaces shake_main with shake_main2 and ends the animation and sound.
	 */
	protected void getShakeResultLocal(final int result) {
		
		Util.getHandler(mContext).postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(isActive && !needReShake){
					
					setLocalResult(result);
					pop.showAtLocation(shake_voice, Gravity.BOTTOM, 0, 0);
					shake_main.setVisibility(View.INVISIBLE);
					shake_main2.setVisibility(View.VISIBLE);
					shake_icon.clearAnimation();
					if (showSound  && isActive) {
						soundPool.stop(playing_sounds_id);
					}
				}
			}
		}, 2000);
	}
	
	/**
	 * Fills the popup from count % 5: 0 to 2 are fixed demo prizes, 3 is a coin result showing
	 * count's digits, 4 is a miss.
	 */
	private void setLocalResult(int count) {
		// The win tip and trial disclaimer are set first; the miss case replaces the tip in
		// showNothing.
		result_tip.setText("恭喜您，中奖啦！");
		result_ticket_brief.setText("说明：本奖品仅作试玩展示用，不计入个人账号，不可作为兑奖凭证。");
		Util.setVisibility(result_none_rl,View.GONE);
		Util.setVisibility(result_coins_ll, View.GONE);
		Util.setVisibility(result_rl, View.GONE);
		switch (count%5) {
		case 0:
			ThemeUtil.setImageResource(mContext,result_ticket_left_iv, R.drawable.shakeradiovisor_apple_watch);
			result_ticket_name.setText("苹果Apple Watch国行运动版1个");
			Util.setVisibility(result_ticket_ll, View.VISIBLE);
			Util.setVisibility(result_rl, View.VISIBLE);
			break;
		case 1:
			ThemeUtil.setImageResource(mContext,result_ticket_left_iv, R.drawable.shakeradiovisor_ticket);
			result_ticket_name.setText("最新电影票兑换券2张");
			Util.setVisibility(result_ticket_ll, View.VISIBLE);
			Util.setVisibility(result_rl, View.VISIBLE);
			break;
		case 2:
			ThemeUtil.setImageResource(mContext,result_ticket_left_iv, R.drawable.shakeradiovisor_cash);
			result_ticket_name.setText("商城现金抵用券¥500");
			Util.setVisibility(result_ticket_ll, View.VISIBLE);
			Util.setVisibility(result_rl, View.VISIBLE);
			break;
		case 3:
			showCoinsResult(""+count);
			break;
		case 4:
			showNothing(null);
			break;
		default:
			showNothing(null);
			break;
		}
		result_ok_tv.setText("好的，我知道了");
		// Local results never lead to a detail screen.
		can_go_next=false;
	}
	/**
	 * Asks the server for a draw with token, password, activity id and coordinates.
	 */
	protected void getShakeResult() {
		String url = ConfigureUtils.getUrl(api_data, "is_win") + "&access_token=" + Variable.SETTING_USER_TOKEN+"&co_attend_password="+co_attend_password+"&activity_id="+activity_id+"&baidu_latitude="+latitude+"&baidu_longitude="+longitude;
		if (!TextUtils.isEmpty(id_2)) {
			url += ("&activity_id=" + id_2);
		}
		mDataRequestUtil.request(url, 10000, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(final String data) {
				// The result is held for two seconds and dropped if the rules were opened
				// meanwhile.
				Util.getHandler(mContext).postDelayed(new Runnable() {

					@Override
					public void run() {
						if(!needReShake){
							showShakeResult(data);
						}
						
					}
				}, 2000);
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				// Offline: show an error and reset the shake without any popup, so the user can
				// shake again. Other errors fall back to a local miss.
				if (!Util.isConnected()) {
					showToast(R.string.error_connection, CustomToast.WARM);

					if (showSound) {
						soundPool.stop(playing_sounds_id);
					}
					running = true;
					shake_icon.clearAnimation();
				} else {
					if(!needReShake){
						getShakeResultLocal(9);
					}
				}
			}
		});
	}

	/**
	 * Empty, "[]", "\"\"" and "null" bodies count as no result and give a local miss.
	 */
	protected void showShakeResult(String data) {
		if(isActive){
			if (!TextUtils.isEmpty(data) && !data.equals("[]") && !data.equals("\"\"") && !data.equalsIgnoreCase("null")) {
				if (showSound) {
					soundPool.stop(playing_sounds_id);
				}
				ShakeRadiovisorBean bean = ShakeRadiovisorJsonUtil.getShakeWin(data);
				
				// A returned probability replaces the current one; -1 passed as the fallback for
				// an absent value keeps the current one.
				int probility = ConvertUtils.toInt(bean.getCo_request_probality(),-1);
				if(probility>-1){
					request_probality = probility;
				}
					showShakeResultPop(bean);
			}else{
				getShakeResultLocal(9);
			}
		}
	}
	/**
	 * Code "0" with type 1 or 2 shows a ticket, type 3 coins, any other type a miss; any other
	 * code or a null bean also shows a miss. The popup opens only if the screen is still active.
	 */
	protected void showShakeResultPop(ShakeRadiovisorBean bean) {
		if(isActive){
			if (bean != null) {
				if (TextUtils.equals("0", bean.getCode())) {
					if (TextUtils.equals("1", bean.getType()) || TextUtils.equals("2", bean.getType())) {
						showTicket(bean);
					} else if (TextUtils.equals("3", bean.getType())) {
						showCoins(bean);
					} else {
						showNothing(bean);
					}
					
				} else {
					showNothing(bean);
					
				}
			} else {
				showNothing(bean);
			}
			if(isActive){
				pop.showAtLocation(shake_voice, Gravity.BOTTOM, 0, 0);
				shake_main.setVisibility(View.INVISIBLE);
				shake_main2.setVisibility(View.VISIBLE);
				shake_icon.clearAnimation();
			}
			
		}
	}

	/**
	 * Tip priority: the server message, then a random non-empty feedback, then the default
	 * no-ticket string.
	 */
	private void showNothing(ShakeRadiovisorBean bean) {
		if (bean != null && !TextUtils.isEmpty(bean.getMsg())) {
			result_tip.setText(bean.getMsg());
		} else {
			if (unaward_feedbacks != null && unaward_feedbacks.size() > 0) {
				int result = getRandom(unaward_feedbacks.size());
				if(unaward_feedbacks.size()>result){
					if(result<0){
						result = 0;
					}
					String tip = unaward_feedbacks.get(result);
					if (!TextUtils.isEmpty(tip)) {
						result_tip.setText(tip);
					} else {
						result_tip.setText(ResourceUtils.getString(R.string.no_ticket));
					}
				}else {
					result_tip.setText(ResourceUtils.getString(R.string.no_ticket));
				}
				
			} else {
				result_tip.setText(ResourceUtils.getString(R.string.no_ticket));
			}

		}
		can_go_next = false;
		Util.setVisibility(result_none_rl,View.VISIBLE);
		Util.setVisibility(result_rl, View.GONE);
	}

	/**
	 * Stores the ticket and win ids that the OK button forwards to the detail screen; a null image
	 * falls back to the default logo.
	 */
	private void showTicket(ShakeRadiovisorBean bean) {
		current_ticket_id = bean.getId();
		win_temp_id = bean.getWin_temp_id();
		result_tip.setText(bean.getMsg());
		can_go_next = true;
		result_ok_tv.setText(ResourceUtils.getString(R.string.detail_bt_detail));
		if (bean.getIndexpic() != null) {
			ShakeRadiovisorUtils.loadImage(mContext, bean.getIndexpic(), result_ticket_left_iv, Util.toDip(60), Util.toDip(60), 0);
		} else {
			ThemeUtil.setImageResource(mContext,result_ticket_left_iv, R.drawable.default_logo_50);
		}
		result_ticket_name.setText(TextUtils.isEmpty(bean.getTitle()) ? "" : bean.getTitle());
		result_ticket_brief.setText(TextUtils.isEmpty(bean.getBrief()) ? "" : bean.getBrief());

		Util.setVisibility(result_none_rl,View.GONE);
		Util.setVisibility(result_rl, View.VISIBLE);
		Util.setVisibility(result_coins_ll, View.GONE);
		Util.setVisibility(result_ticket_ll, View.VISIBLE);
	}

	/**
	 * The win value is trimmed before its digits are read, e.g. " 120 " becomes "120".
	 */
	private void showCoins(ShakeRadiovisorBean bean) {
		can_go_next = false;
		result_tip.setText(bean.getMsg());
		showCoinsResult(bean.getWin_value().trim());
	}

	/**
	 * Shows the coin layout; 300ms later the wheels spin and getCoins stops them after a further
	 * second.
	 */
	private void showCoinsResult(final String count) {
		result_ok_tv.setText("好的，我知道了");
		Util.setVisibility(result_none_rl, View.GONE);
		Util.setVisibility(result_rl,View.VISIBLE);
		Util.setVisibility(result_coins_ll, View.VISIBLE);
		Util.setVisibility(result_ticket_ll, View.GONE);
		Util.getHandler(mContext).postDelayed(new Runnable() {

					@Override
					public void run() {
						// Each wheel gets a random 100 to 599 steps over 30000, so the spin lasts
						// until getCoins stops it.
						wheel_1.scroll((int)(Math.random()*500+100), 30000);
						wheel_2.scroll((int)(Math.random()*500+100), 30000);
						wheel_3.scroll((int)(Math.random()*500+100), 30000);
						wheel_4.scroll((int)(Math.random()*500+100), 30000);
						getCoins(count);
					}
				}, 300);
		
	}
	/**
	 * Lifts shake_main2 above the open popup and centres its wave in the space left; with the
	 * numbers above, (1920 - 60 - 390) / 2 = 735.
	 */
	private void setMainLayoutParamsWithPop() {
		RelativeLayout.LayoutParams main_lp2 = (RelativeLayout.LayoutParams) shake_main2.getLayoutParams();
		main_lp2.setMargins(0, 0, 0, marginBottom);
		shake_main2.setLayoutParams(main_lp2);
		circleWaveView2.resetY((Variable.HEIGHT - Util.getStatusBarHeight2(mActivity) - marginBottom) / 2);
	}
	/**
	 * With 128dp = 384px and height 1920 the wave centre is (1920 - 384) / 2 = 768.
	 */
	private void setMainLayoutParams() {
		RelativeLayout.LayoutParams main_lp = (RelativeLayout.LayoutParams) shake_main.getLayoutParams();
		main_lp.setMargins(0, 0, 0, Util.dip2px(128));
		shake_main.setLayoutParams(main_lp);
		circleWaveView.resetY((Variable.HEIGHT - Util.dip2px(128)) / 2);
	}
	/**
	 * Stops the wheels and shows the last four digits of num, right aligned, with 0 for missing
	 * places; e.g. "12345" shows 2 3 4 5 and "7" shows 0 0 0 7. The digits are read with
	 * Integer.parseInt, so they must be digit characters.
	 */
	private void getCoins(final String num){
		Util.getHandler(mContext).postDelayed(new Runnable() {

					@Override
					public void run() {
						wheel_1.stopScrolling();
						wheel_2.stopScrolling();
						wheel_3.stopScrolling();
						wheel_4.stopScrolling();
						if(TextUtils.isEmpty(num)){
							startWheel(0, 0, 0, 0);
						}else{
							// the last four digits of the amount fill the four wheels, missing ones show 0
							char[] c = num.toCharArray();
							if(c!=null&&c.length>0){
								
								int index3 = -1;
								int index2 = -1;
								int index1 = -1;
								int index4 = c.length-1;
								if(c.length>1){
									index3=(c.length-2);
								}
								if(c.length>2){
									index2=(c.length-3);
								}
								if(c.length>3){
									index1=(c.length-4);
								}
								
								
								startWheel(index1==-1 ? 0 : Integer.parseInt(""+c[index1]), 
										index2==-1 ? 0 : Integer.parseInt(""+c[index2]), 
										index3==-1 ? 0 : Integer.parseInt(""+c[index3]), 
										index4==-1 ? 0 : Integer.parseInt(""+c[index4]));
							}else{
								startWheel(0, 0, 0, 0);
							}
							
						}
					}
				}, 1000);
	}
	private void initSound() {
		// Up to 10 streams on the music stream; the sound loads asynchronously.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
		soundId_2 = soundPool.load(mContext, R.raw.classical_shake, 1);
		playing_sounds_id = soundId_2;

		soundPool.setLoop(soundId_2, -1);
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopShake();
	}

	/**
	 * isActive turns false so pending result runnables skip the popup; dismissing the popup runs
	 * its dismiss listener, which sets running back to true.
	 */
	private void stopShake() {
		if (!running) {
			running = false;
			if (showSound) {
				soundPool.stop(playing_sounds_id);
			}
		}
		isActive = false;
		shake_icon.clearAnimation();
		if(mShakeListener != null) {
			mShakeListener.stop();
		}
		if (mShakeListener != null) {
			mShakeListener.stop();
		}
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// isActive is set before the listener restarts, so a new shake can show its result.
		isActive = true;
		resumeShake();
		
	}

	private void resumeShake() {
		running = true;
		mShakeListener.start();
	}
	/**
	 * Inflates the result popup once; the four digit wheels share one background drawable and
	 * start at 0.
	 */
	private void initPopLayout() {
		popView = mLayoutInflater.inflate(R.layout.shake_result_pop, null);
		result_main_rl = (RelativeLayout)  popView.findViewById(R.id.result_main_rl);
		result_tip = (TextView)  popView.findViewById(R.id.result_tip);
		result_none_rl = (RelativeLayout)  popView.findViewById(R.id.result_none_rl);
		result_none_rl_iv = (ImageView)  popView.findViewById(R.id.result_none_rl_iv);
		result_rl = (RelativeLayout)  popView.findViewById(R.id.result_rl);
		result_coins_ll =(LinearLayout) popView.findViewById(R.id.result_coins_ll);
		result_coins_ll_iv = (ImageView) popView.findViewById(R.id.result_coins_ll_iv);
		result_ticket_ll = (LinearLayout) popView.findViewById(R.id.result_ticket_ll);
		result_ticket_left_iv = (ImageView) popView.findViewById(R.id.result_ticket_left_iv);
		result_ticket_right_ll = (LinearLayout) popView.findViewById(R.id.result_ticket_right_ll);
		result_ticket_name = (TextView)  popView.findViewById(R.id.result_ticket_name);
		result_ticket_brief = (TextView)  popView.findViewById(R.id.result_ticket_brief);
		result_ok_tv = (TextView)  popView.findViewById(R.id.result_ok_tv);
		result_bottom_ll = (LinearLayout) popView.findViewById(R.id.result_bottom_ll);
		result_presant_ll = (LinearLayout) popView.findViewById(R.id.result_presant_ll);
		result_again_ll = (LinearLayout) popView.findViewById(R.id.result_again_ll);
		result_shake_main = (RelativeLayout) popView.findViewById(R.id.result_shake_main);
		result_shake_icon_bg = (ImageView) popView.findViewById(R.id.result_shake_icon_bg);
		result_shake_icon = (ImageView) popView.findViewById(R.id.result_shake_icon);
		result_myrecord = (TextView)  popView.findViewById(R.id.result_myrecord);
		result_again = (TextView) popView.findViewById(R.id.result_again);
		
		
		wheel_ll = (LinearLayout) popView.findViewById(R.id.wheel_ll);
		wheel_1 = (WheelView) popView.findViewById(R.id.wheel_1);
		wheel_2 = (WheelView) popView.findViewById(R.id.wheel_2);
		wheel_3 = (WheelView) popView.findViewById(R.id.wheel_3);
		wheel_4 = (WheelView) popView.findViewById(R.id.wheel_4);
		Drawable drawable = ViewBackGroundUtil.myCustomShape(3, Color.WHITE, 1.0, 0, Color.WHITE);
		wheel_1.setWheelBackground(drawable);
		wheel_2.setWheelBackground(drawable);
		wheel_3.setWheelBackground(drawable);
		wheel_4.setWheelBackground(drawable);
		wheel_ll.setBackground(ViewBackGroundUtil.myCustomShape(4, Color.WHITE, 0.5, 0, Color.WHITE));
		result_shake_main.setVisibility(View.VISIBLE);
		initWheel(wheel_1,0);
		initWheel(wheel_2,0);
		initWheel(wheel_3,0);
		initWheel(wheel_4,0);
		result_tip.setTextColor(bt_color);
		result_presant_ll.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(150, Color.WHITE, 0.0, 1, bt_color));
		result_again_ll.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(150, Color.WHITE, 0.0, 1, bt_color));
		result_myrecord.setTextColor(bt_color);
		result_again.setTextColor(bt_color);

	}
	/**
	 * Sets the digits from the rightmost wheel to the leftmost.
	 */
	private void startWheel(final int index1,final int index2,final int index3,final int index4) {
		wheel_4.setCurrentItem(index4);
		wheel_3.setCurrentItem(index3);
		wheel_2.setCurrentItem(index2);
		wheel_1.setCurrentItem(index1);
	}
	/**
	 * Cyclic, one visible item, and disabled so the user cannot spin it by hand.
	 */
	private void initWheel(WheelView wheel,int currentIndex) {

		wheel.setViewAdapter(new ShakeRadiovisorScrollNumAdapter(mContext,bt_color));
		wheel.setCurrentItem(currentIndex);
		wheel.setCyclic(true);
		wheel.setEnabled(false);
		wheel.setVisibleItems(1);
	}
	private void initPop() {
		if (popView == null) {
			initPopLayout();
		}
		// Full width, popHeight tall.
		pop = new PopupWindow(popView, ViewGroup.LayoutParams.FILL_PARENT, popHeight);
		pop.setFocusable(true);
		// The background drawable together with outside touchable lets a tap outside close the
		// popup.
		ColorDrawable dw = new ColorDrawable(0);
		pop.setBackgroundDrawable(dw);
		pop.setOutsideTouchable(true);
		pop.setAnimationStyle(R.style.AnimBottom);
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Closing the popup in any way re-enables shaking and shows the first shake area
				// again.
				running = true;
				shake_main2.setVisibility(View.INVISIBLE);
				shake_main.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Empty until known; sent as they are with the win request.
	 */
	private String longitude = "", latitude = "";

	/**
	 * Offline only shows a toast; on success it reads back the global coordinates rather than the
	 * location argument.
	 */
	private void onGetLocation() {

		if (!Util.isConnected()) {
			showToast(getResources().getString(R.string.no_connection), CustomToast.DEFAULT);

		} else {
			LocationUtil.getLocation(BaseApplication.getInstance(), new CurrentLocationListener() {
				@Override
				public void onReceiveLocationSuccess(BDLocation location) {
					longitude = Variable.LNG;
					latitude = Variable.LAT;
				}

				@Override
				public void onReceiveLocationFail() {

				}
			});

		}
	}

	/**
	 * Sizes the popup parts as fractions of popHeight; e.g. popHeight 1200 gives content_h 480,
	 * result area 480 high and bottom bar 108 high.
	 */
	private void setLayoutParams() {

		int margin = (int) (Variable.WIDTH * 0.077);
		int margin2 = (int) (Variable.WIDTH * 0.05);
		int content_h = (int) (popHeight * 0.4);

		RelativeLayout.LayoutParams p1 = (RelativeLayout.LayoutParams) result_main_rl.getLayoutParams();
		p1.height = popHeight;

		RelativeLayout.LayoutParams p3 = (RelativeLayout.LayoutParams) result_none_rl.getLayoutParams();
		p3.height = (int) (popHeight * 0.4);
		p3.setMargins(margin, 0, margin, (int) (popHeight * 0.05));

		RelativeLayout.LayoutParams p4 = (RelativeLayout.LayoutParams) result_rl.getLayoutParams();
		p4.height = (int) (popHeight * 0.4);
		p4.setMargins(margin, 0, margin, (int) (popHeight * 0.05));

		RelativeLayout.LayoutParams p5 = (RelativeLayout.LayoutParams) result_bottom_ll.getLayoutParams();
		p5.height = (int) (popHeight * 0.09);
		p5.setMargins(margin, 0, margin, (int) (popHeight * 0.2));

		RelativeLayout.LayoutParams p_result_none_rl_iv = (RelativeLayout.LayoutParams) result_none_rl_iv.getLayoutParams();
		p_result_none_rl_iv.setMargins(0, 0, Util.dip2px(30), 0);


		RelativeLayout.LayoutParams p6 = (RelativeLayout.LayoutParams) result_ticket_ll.getLayoutParams();
		p6.height = (int) (content_h * 0.423);
		p6.setMargins(margin2, (int) (content_h * 0.147), margin2, 0);

		RelativeLayout.LayoutParams p7 = (RelativeLayout.LayoutParams) result_coins_ll.getLayoutParams();
		p7.height = (int) (content_h * 0.423);
		p7.setMargins(margin2, (int) (content_h * 0.147), margin2, 0);

		RelativeLayout.LayoutParams p8 = (RelativeLayout.LayoutParams) result_ok_tv.getLayoutParams();
		p8.height = (int) (content_h * 0.264);
		p8.setMargins(margin2, (int) (content_h * 0.123), margin2, (int) (content_h * 0.058));
		RelativeLayout.LayoutParams p_result_shake_icon_bg = (RelativeLayout.LayoutParams) result_shake_icon_bg.getLayoutParams();
		p_result_shake_icon_bg.width = Util.dip2px(100);
		p_result_shake_icon_bg.height = Util.dip2px(100);
		// Places the round icon so half of its 100dp sits above the popup.
		p_result_shake_icon_bg.setMargins(0, 0, 0, popHeight - Util.dip2px(100) / 2);

		RelativeLayout.LayoutParams p_result_shake_icon = (RelativeLayout.LayoutParams) result_shake_icon.getLayoutParams();
		p_result_shake_icon.width = Util.dip2px(50);
		p_result_shake_icon.height = Util.dip2px(50);
		p_result_shake_icon.setMargins(0, 0, 0, popHeight - Util.dip2px(100) / 2 + Util.dip2px(50) / 2);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a looping sound left over from a shake in progress, then drops the login
		// registration.
		if (showSound && !running) {
			soundPool.stop(playing_sounds_id);
		}
		LoginUtil.getInstance(mContext).unregister(this);
	}
	
	/**
	 * Set when the rules screen is opened during a shake, so its pending result is dropped;
	 * cleared by the next shake.
	 */
	private boolean needReShake = false;
}
