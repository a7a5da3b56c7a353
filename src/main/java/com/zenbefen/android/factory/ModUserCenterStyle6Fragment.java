/*
 * Builds a user-center screen inside a fragment that extends a base user-center class. initViews
 * reads module and global configuration, inflates and binds the layout, then runs initView, which
 * sets row visibility, sizes the version footer, attaches click handlers and starts loading a
 * server-driven menu of web entries. That menu falls back to a database cache when the network
 * reply is invalid or fails. setOnResume refreshes weather and switches between logged-in and
 * logged-out widgets, while setUserData fills name, points, level, sign-in state, avatar and
 * certification badge from a UserBean. The time-tick receiver, the check-in and logout callbacks
 * and auto-login each call onResume to redraw.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.MineRemindBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.bean.WeatherBean;
import com.zenbefen.android.factory.bean.WeatherCloudBean;
import com.zenbefen.android.factory.bean.WeatherCloudDayBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modusercenterstyle6.R;
import com.zenbefen.android.factory.receiver.TimeTickReceiver;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.UserCenterGo2Util;
import com.zenbefen.android.factory.util.UserSettingUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.WeatherProcessor;
import com.zenbefen.android.factory.util.json.BaseJsonUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.factory.widget.CustomToast;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.appkraft.parallax.ParallaxScrollView;

/**
 * 个人中心模板6
 */
@SuppressLint("InflateParams")
public class ModUserCenterStyle6Fragment extends ModUserCenterBaseFragement {

    /**
     * Parallax scroll container; initView attaches avatar_bg to it so the header image moves as
     * the content scrolls.
     */
    private ParallaxScrollView content_layout;
	private ImageView avatar_bg;
	private LinearLayout info_weather_btn;
	private ImageView info_weather_iv;
	private TextView info_weather_tv;
	private CircleImageView user_photo;
	private TextView login_account;
	private RelativeLayout user_photo_rl;
    private LinearLayout info_web_layout;
    private LinearLayout info_myfavor_btn;
    private View info_brower_btn_line;
    private LinearLayout info_brower_btn;
    private View video_cache_btn_line;
    private LinearLayout video_cache_btn;
    private LinearLayout info_pingfen_btn;
    private View info_pingfen_btn_line;
    private LinearLayout info_recommend_btn;
    private View info_recommend_btn_line;
    private LinearLayout info_recommendpeople_btn;
    private View info_recommendpeople_btn_line;
    private LinearLayout info_invite_btn;
    private View info_invite_btn_line;
    private LinearLayout info_setting_btn;
    private LinearLayout info_logout_btn;
    //技术支持和版本号
    private LinearLayout setting_version_support_layout;
    private TextView setting_support_name;
    private TextView setting_version_name;
    private TextView user_info_job;
    
    private LinearLayout user_level_layout;
    private TextView user_center_level_tv;
    private TextView user_center_jifen_tv;
    private TextView user_center_name_tv;
    
    private LinearLayout user_jifen_layout;
	private TextView user_info_jifen;
	private TextView user_info_duihuan;
	
	/**
	 * Height of the bottom menu, taken from the fragment arguments. A value of 0 hides the action
	 * bar in initActionBar and makes isBelowActionBar return false.
	 */
	int menuHeight;  
	
	private int checkedColor;
	
	/**
	 * Sign-in state parsed from UserBean.getIsSign. 0 means not yet signed and any other number
	 * means signed. The value is passed to goCheckIn when login_account is clicked.
	 */
	private int isSign;
	
	private UserSettingUtil settingUtil;
	
	/**
	 * Newest menu parsed from the network. setUserData prefers it when it is non-empty and
	 * otherwise uses dataFromDB, the copy parsed from the database cache.
	 */
	private List<ModuleBean> list;
	private List<ModuleBean> dataFromDB;
	
	/**
	 * Module attribute. When true, the points row is shown and the header image is taller: 235 dip
	 * instead of 200, or 255 instead of 220 once a verified unit is displayed.
	 */
	private boolean hasIntegralExchangeView;
	/**
	 * Label placed before the points value. It is read from the api config, with
	 * R.string.user_score2 as fallback.
	 */
	private String jifen_center_type;
	
	private ImageView user_certification_icon;
	private boolean showUserImageFrame;
	
	/**
	 * Global technical-support setting. When it is empty, the support label is made invisible in
	 * initView.
	 */
	private String technical_support;
	
	/**
	 * Static, so the last points value set by setUserData outlives this fragment instance. It
	 * stays "0" until a non-empty credit1 arrives.
	 */
	public static String userJiFen = "0";
    
    @Override
    void initViews(LayoutInflater inflater) {
    	
    	// Registered before anything else and unregistered in onDestroy. Each ACTION_TIME_TICK
    	// broadcast, sent once a minute, calls onResume.
    	registerTimeTickReceiver();
        mContentView = inflater.inflate(R.layout.usercenter6_bx, null);
    	
    	// getArguments must be non-null here; a missing MENU_HEIGHT key yields 0, which the code
    	// treats as having no bottom menu.
    	menuHeight = getArguments().getInt(Constants.MENU_HEIGHT);  
    	
    	// Fallback chain: the module's button color, then the global colorScheme, then the literal
    	// default.
    	checkedColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#ff4c87"));
    	
    	technical_support = ConfigureUtils.getMultiValue(ConfigureUtils.baseset_map, "technical_support", "");
    	// These flags are read before assignViews because assignViews uses hasIntegralExchangeView
    	// and showUserImageFrame to size the header and draw the avatar border.
    	hasIntegralExchangeView = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/hasIntegralExchangeView", ""));
    	showUserImageFrame = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showUserImageFrame", "0"));
    	
    	assignViews(mContentView);
    	
    	initView();
    }
    
    /**
     * Binds every view field by id. It must run before initView and setListeners, which
     * dereference these fields. It also applies the points-row and avatar-border flags.
     */
    private void assignViews(View mContentView) {
    	
    	content_layout = mContentView.findViewById(R.id.content_layout);// 控件实现视差
        avatar_bg = (ImageView) mContentView.findViewById(R.id.avatar_bg);
        user_photo_rl = (RelativeLayout) mContentView.findViewById(R.id.user_photo_rl);
        user_photo = (CircleImageView) mContentView.findViewById(R.id.user_photo);
        login_account = (TextView) mContentView.findViewById(R.id.login_account);
        info_weather_btn = (LinearLayout) mContentView.findViewById(R.id.info_weather_btn);
        info_weather_iv = (ImageView) mContentView.findViewById(R.id.info_weather_iv);
        info_weather_tv = (TextView) mContentView.findViewById(R.id.info_weather_tv);
        info_web_layout = (LinearLayout) mContentView.findViewById(R.id.info_web_layout);
        info_myfavor_btn = (LinearLayout) mContentView.findViewById(R.id.info_myfavor_btn);
        
        info_brower_btn_line = mContentView.findViewById(R.id.info_brower_btn_line);
        info_brower_btn = (LinearLayout) mContentView.findViewById(R.id.info_brower_btn);
        video_cache_btn_line = mContentView.findViewById(R.id.video_cache_btn_line);
        video_cache_btn = (LinearLayout) mContentView.findViewById(R.id.video_cache_btn);
        
        info_pingfen_btn = (LinearLayout) mContentView.findViewById(R.id.info_pingfen_btn);
        info_pingfen_btn_line = mContentView.findViewById(R.id.info_pingfen_btn_line);
        info_recommend_btn = (LinearLayout) mContentView.findViewById(R.id.info_recommend_btn);
        info_recommend_btn_line = mContentView.findViewById(R.id.info_recommend_btn_line);
        info_recommendpeople_btn = (LinearLayout) mContentView.findViewById(R.id.info_recommendpeople_btn);
        info_recommendpeople_btn_line  = mContentView.findViewById(R.id.info_recommendpeople_btn_line);
        info_invite_btn = (LinearLayout) mContentView.findViewById(R.id.info_invite_btn);
        info_invite_btn_line = mContentView.findViewById(R.id.info_invite_btn_line);
        info_setting_btn = (LinearLayout) mContentView.findViewById(R.id.info_setting_btn);
        info_logout_btn = (LinearLayout) mContentView.findViewById(R.id.info_logout_btn);
        
        setting_version_support_layout = (LinearLayout) mContentView.findViewById(R.id.setting_version_support_layout);
        setting_support_name = (TextView) mContentView.findViewById(R.id.setting_support_name);
        setting_version_name = (TextView) mContentView.findViewById(R.id.setting_version_name);
        
        // Assigns the inherited field info_renwu_btn.
        info_renwu_btn = (LinearLayout) mContentView.findViewById(R.id.info_renwu_btn);
        
        user_level_layout = (LinearLayout) mContentView.findViewById(R.id.user_level_layout);
        user_center_level_tv = (TextView) mContentView.findViewById(R.id.user_center_level_tv);
        user_center_jifen_tv = (TextView) mContentView.findViewById(R.id.user_center_jifen_tv);
        user_center_name_tv = (TextView) mContentView.findViewById(R.id.user_center_name_tv);
        
        user_jifen_layout = (LinearLayout) mContentView .findViewById(R.id.user_jifen_layout);
		user_info_jifen = (TextView) mContentView.findViewById(R.id.user_info_jifen);
		user_info_duihuan = (TextView) mContentView.findViewById(R.id.user_info_duihuan);
		user_certification_icon = (ImageView) mContentView.findViewById(R.id.user_certification_icon);
		
		Util.setVisibility(user_jifen_layout, hasIntegralExchangeView?View.VISIBLE:View.GONE);
		// Initial header height, for example 235 dip when the points row is shown and 200 dip when
		// it is not. setUserData may replace this with 255 or 220 dip for verified users with a
		// unit.
		avatar_bg.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, hasIntegralExchangeView?Util.toDip(235):Util.toDip(200)));
        user_info_job = (TextView) mContentView.findViewById(R.id.user_info_job);
        if (showUserImageFrame) {
        	user_photo.setBorderColor(ConfigureUtils.parseColor("#ffffff"));
        	user_photo.setBorderWidth(Util.dip2px(1));
		}
    }
    
    @Override
    protected void initActionBar() {
    	super.initActionBar();
    	// With no bottom menu, the action bar is hidden, untitled and made fully transparent, so
    	// the header image shows through.
    	if(menuHeight == 0){
        	actionBar.setHide_actionBar(true);
        	actionBar.setTitle("");
        	 actionBar.setBackgroundColor(Util.getColor(mContext,R.color.transparent)); 
        	 actionBar.setDividerColor(Util.getColor(mContext,R.color.transparent));
        }
    }
    
    @Override
    protected void initView() {
        super.initView();
        
        // Needs content_layout and avatar_bg already bound, so assignViews must have run first.
        content_layout.setImageViewToParallax(avatar_bg); // 给控件添加视差效果

        // settingUtil is created here and used by the logout, score, recommend, invite and
        // check-in handlers. setListeners runs at the end of this method, so the field is set
        // before any click can reach those handlers.
        settingUtil = new UserSettingUtil(mContext, fdb, mSharedPreferenceService, sign);
    	settingUtil.getVersion(show_Version, setting_version_name);
    	// INVISIBLE rather than GONE keeps the label's space, so the version text keeps its
    	// position in the footer.
    	if(TextUtils.isEmpty(technical_support)){
    		Util.setVisibility(setting_support_name, View.INVISIBLE);
    	}else{
    		settingUtil.getTechnicalSupport(setting_support_name);
    	}
        
        getMenuFrameWebContentDataFromNet();
    	
        // menuActualHeight falls back to menuHeight and then to 0. The bottom margin is that
        // height plus 10 in dip; for example, 50 gives 60 dip, which keeps the footer clear of the
        // bottom menu.
        int menuHight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        LinearLayout.LayoutParams versionpar = (LinearLayout.LayoutParams)setting_version_support_layout.getLayoutParams();        
        versionpar.setMargins(0, 0, 0, Util.toDip(menuHight + 10));
        setting_version_support_layout.setLayoutParams(versionpar);
    	
    	// The show_* flags come from the base class. Each row is toggled together with its divider
    	// line; the favourites row has no line.
    	info_myfavor_btn.setVisibility(show_collect?View.VISIBLE:View.GONE);
    	
		info_brower_btn.setVisibility(show_browseHistory?View.VISIBLE:View.GONE);
		info_brower_btn_line.setVisibility(show_browseHistory?View.VISIBLE:View.GONE);
		
		info_pingfen_btn.setVisibility(show_pingfen?View.VISIBLE:View.GONE);
		info_pingfen_btn_line.setVisibility(show_pingfen?View.VISIBLE:View.GONE);
		
		info_recommend_btn.setVisibility(show_tuijian?View.VISIBLE:View.GONE);
		info_recommend_btn_line.setVisibility(show_tuijian?View.VISIBLE:View.GONE);
		
		info_recommendpeople_btn.setVisibility(show_recommendUser?View.VISIBLE:View.GONE);
		info_recommendpeople_btn_line.setVisibility(show_recommendUser?View.VISIBLE:View.GONE);
		
		video_cache_btn.setVisibility(show_videoCache?View.VISIBLE:View.GONE);
		video_cache_btn_line.setVisibility(show_videoCache?View.VISIBLE:View.GONE);
		
		setListeners();
    }
    
    /**
     * The menu URL carries the version code, version name and debug flag. The same URL is the key
     * for both reading and saving the DBListBean cache entry.
     */
    private void getMenuFrameWebContentDataFromNet() {
    	
    	Map<String, String> map = new HashMap<String, String>();
		map.put("version_code", String.valueOf(Util.getVersionCode(mContext)));
		map.put("version", Util.getVersionName(mContext));
		map.put("debug", Util.getDebug());
		final String menuUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/rmenu", map);
    	
		// 先读取数据库缓存，网络请求失败时使用
		DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, menuUrl);
		// The cache is parsed synchronously, before the request starts, so dataFromDB is ready for
		// either callback. It stays null when nothing is cached, and the fallback then hides the
		// web section.
		if (dbListBean != null && !TextUtils.isEmpty(dbListBean.getData())) {
			dataFromDB = JsonUtil.parseModule(dbListBean.getData());
		}

		
		mDataRequestUtil.request(menuUrl, new DataRequestUtil.SuccessResponseListener() {
			
			@Override
			public void successResponse(String response) {
				// A reply that fails isHogeValidData falls back to the cached list and leaves the
				// cache untouched. Only a valid reply is saved, then parsed into list and shown.
				if(!ValidateHelper.isHogeValidData(mContext, response,false)){
					adapterMenuFrameWebContent(dataFromDB);
				}else{
					Util.save(fdb, DBListBean.class, response, menuUrl);
					
					list = JsonUtil.parseModule(response);
					adapterMenuFrameWebContent(list);
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			
			@Override
			public void errorResponse(String error) {
				// On a network error the cached list is used. If no cache was found, the web
				// section is hidden.
				adapterMenuFrameWebContent(dataFromDB);
			}
		});
    }
    
    /**
     * 显示个人变现界面数据（网页形式）
     */
    private void adapterMenuFrameWebContent(List<ModuleBean> moduleList) {
        // A null or empty list hides the whole web section and adds no rows.
        if (moduleList == null || moduleList.size() == 0) {
            info_web_layout.setVisibility(View.GONE);
            return;
        } else {
        	
        	int mItemHeight = Util.dip2px(44);
        	// Each row is 44 dp converted to pixels plus 1 pixel. The container height is later
        	// set to the row count times that value; for example, 3 rows at density 2 give 3 × 89
        	// = 267 px.
        	LinearLayout.LayoutParams mLayoutParams =new LinearLayout .LayoutParams(LayoutParams.MATCH_PARENT, mItemHeight + 1);// 设置每行的高度

        	// Cleared first because setUserData calls this method again, and old rows would
        	// otherwise be duplicated.
        	info_web_layout.removeAllViews();
        	info_web_layout.setVisibility(View.VISIBLE);
            for (int i = 0; i < moduleList.size(); i++) {

                View item = LayoutInflater.from(mContext).inflate(R.layout.usercenter0_weblayout_item, null);
                // The icon and name ids come from the usercenter R class, while the brief id comes
                // from this module's R.
                ImageView imageView = (ImageView) item.findViewById(com.zenbefen.android.factory.usercenter.R.id.mine_web_item_iv); // 图片引用
                TextView tv = item.findViewById(com.zenbefen.android.factory.usercenter.R.id.mine_web_item_name); // 名字引用
                TextView brife = item.findViewById(R.id.mine_web_item_brife);

                final ModuleBean bean = moduleList.get(i);

                setMyData(tv,brife,bean);//设置显示值
                // The icon is loaded only when the inflated row contains the image view; the heart
                // drawable is used as placeholder.
                if (imageView != null) {
                	ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getIcon(), imageView, com.zenbefen.android.factory.usercenter.R.drawable.icon_heart2x, 0,0);
                }

                if (item != null) {
                    item.setOnClickListener(new View.OnClickListener() {
                        
						@Override
                        public void onClick(View v) {
                            // The click passes sign in a bundle and opens the link built from the
                            // row's module id together with its outlink.
                            Bundle bundle = new Bundle();
                            bundle.putString("sign", sign);
                            UserCenterGo2Util.goBuiltInLink(mContext, Go2Util.join(bean.getModule_id(), "", null), bean.getOutlink(), bundle);
                        }
                    });
                }
              info_web_layout.addView(item,mLayoutParams);
            }
            
            LinearLayout .LayoutParams params = (LayoutParams) info_web_layout.getLayoutParams();
	        params.height = moduleList.size() * (mItemHeight + 1);
	        info_web_layout.setLayoutParams(params);
        }
    }
    
    
    /**
     * Three cases. If user data is already loaded, setTvData decorates the name. With no token,
     * the plain name is shown. With a token but no data, Util.getUserInfo is called and its result
     * is stored in dataBean, so later calls take the first branch. If the fetch fails, the plain
     * name is shown.
     */
    private void setMyData(final TextView tv, final TextView brife, final ModuleBean bean) {
    	
    	if(dataBean != null){//已经获取到数据
    		setTvData(tv,brife, bean);
    		
    	}else if(TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){//未登录
    		if(tv != null){
    			tv.setText(bean.getName());
    		}
    	}else{//登陆后，但是未获取数据，获取一次数据
    		Util.getUserInfo(mContext, new LoadUserInfoListener() {
				
				@Override
				public void success(UserBean userBean) {
					dataBean = userBean;
					if(dataBean != null){
						setTvData(tv,brife, bean);
					}else{
						if(tv != null){
			    			tv.setText(bean.getName());
			    		}
					}
				}
				@Override
				public void error() {
					if(tv != null){
		    			tv.setText(bean.getName());
		    		}
				}
			});
    	}
    }
    
    // 匹配到对应的提醒数据时，在名称后显示金额
    protected void setTvData(TextView tv, TextView brife, ModuleBean bean) {
    	try {
    		List<MineRemindBean> myDataList = dataBean.getMyDate();
    		boolean isMatch = false;
    		for (MineRemindBean mineRemindBean : myDataList) {
    			if (TextUtils.equals(mineRemindBean.getMark(), bean.getModule_id())) {
    				isMatch = true;
    				if (tv != null) {
    					if (!TextUtils.isEmpty(mineRemindBean.getTotal())) {
    						tv.setText(bean.getName() + "(" + mineRemindBean.getTotal() + "元)");
    						Util.setVisibility(brife, View.VISIBLE);
    						msg.put(tv, bean.getName());
    						brifemsg.put(brife, bean.getName());
    						// Skips the plain-name assignment below, so the amount text stays on
    						// the row.
    						continue;
    					}
    					tv.setText(bean.getName());
    				}
    			}
    		}
    		if (!isMatch) {
    			tv.setText(bean.getName());
    		}
    	} catch (Exception e) {
    		if (tv != null) {
    			tv.setText(bean.getName());
    		}
    	}
    }
    
    // 获取智能发现~天气数据
    private void getWeather() {
        // Offline: only a warning toast is shown, and the weather button keeps its current state.
        if (!Util.isConnected()) {
        	showToast(R.string.no_connection, CustomToast.WARM);
        } else {
        	String city = "";
        	// The city name is URL-encoded for the query; if encoding throws, city keeps its
        	// initial value.
        	try {
        		city = Util.enCodeUtf8(Variable.CITY_NAME);
			} catch (UnsupportedEncodingException e) {
			}
             String url = ConfigureUtils.getWeatherUrl(city);
            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

                @Override
                public void successResponse(String response) {
                    try {
                        List<WeatherBean> data_list = BaseJsonUtil.getWeatherList(response);
                        // The button is shown only when the list has more than one entry. The
                        // first entry supplies the temperature range and the first image URL.
                        // Otherwise the button turns invisible but keeps its space. Parse errors
                        // are only logged.
                        if (data_list != null && data_list.size() > 1) {
                            info_weather_btn.setVisibility(View.VISIBLE);
                            WeatherBean weather = data_list.get(0);
                            info_weather_tv.setText("" + weather.getTemp_range());
                            if (weather.getImage_url_list() != null && weather.getImage_url_list().size() > 0) {
                                ImageLoaderUtil.loadingImg(mContext, weather.getImage_url_list().get(0), info_weather_iv, R.drawable.icon_weather);
                            }
                        } else {
                            info_weather_btn.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, null);
        }
    }
    
    private void getWeatherCloudInfo() {
    	// The no-argument Handler binds to the Looper of the thread that calls this method, so
    	// handleMessage runs on that thread and can update the views.
    	new WeatherProcessor().getCloudWeather(mContext, new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				// what values 1 and 3 are handled alike; any other value is ignored. The first
				// daily entry gives min~max, for example 12 and 20 give "12°C~20°C". With no daily
				// data, the current temperature is shown, or "未知" when it is empty. A null bean
				// hides the button.
				switch (msg.what) {
				case 1:
				case 3:
				{
					WeatherCloudBean bean = (WeatherCloudBean) msg.obj;
					if (bean != null) {
						info_weather_btn.setVisibility(View.VISIBLE);
						if(bean.getDailyBean()!=null && bean.getDailyBean().size()>0){
							WeatherCloudDayBean cbean = bean.getDailyBean().get(0);
							if (cbean != null) {
								info_weather_tv.setText(cbean.getTmpMin()+"°C~"+cbean.getTmpMax()+"°C");
							}
						}else {
							info_weather_tv.setText(!Util.isEmpty(bean.getNow_tmp())?bean.getNow_tmp()+"°C":"未知");
						}
						
						if (bean.getNowICon() != null) {
							ImageLoaderUtil.loadingImg(mContext, bean.getNowICon().getUrl(), info_weather_iv, R.drawable.icon_weather);
						}
					} else {
						info_weather_btn.setVisibility(View.GONE);
					}
				}
					break;
				}
			}
		});
    }
    
    @Override
    void setUserData(UserBean bean) {
    	if(TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){
    		bean.setPassword(Variable.REGIST_PASSWORD);
    		bean.setMark("m2o");
    		onLoginAction(mSharedPreferenceService.get("last_login_name", ""), bean);
    	}
    	
        if (bean != null) {
        	user_center_name_tv.setText(bean.getNick_name() );
        	Variable.SETTING_USER_MOBILE = bean.getMobile();
        	
        	// The label and value are joined with a full-width colon; for example, label "Points"
        	// with credit1 "120" gives "Points：120". An empty credit1 keeps the previous text and
        	// userJiFen.
        	jifen_center_type = ConfigureUtils.getMultiValue(ConfigureUtils.api_map, "userInfo/jifen_center_type", Util.getString(R.string.user_score2));
        	
        	if(!TextUtils.isEmpty(bean.getCredit1())){
				userJiFen = bean.getCredit1();
				user_center_jifen_tv.setText(jifen_center_type + "："+userJiFen);
			}
        	user_center_level_tv.setText(Util.getString(R.string.user_level) + bean.getDigitalname()+" "+bean.getGraname());
            // An empty isSign is defaulted to "0", so the following check always passes.
            // Non-numeric text parses to 0 through the catch, while "1" selects the signed text.
            if (TextUtils.isEmpty(bean.getIsSign())) {
                bean.setIsSign("0");
            }
            
            if (!TextUtils.isEmpty(bean.getIsSign())) {
                try {
                    isSign = Integer.valueOf(bean.getIsSign());
                } catch (Exception e) {
                    isSign = 0;
                }
                
                if(isSign == 0){
                	login_account.setText(Util.getString(R.string.info_checkin));
                	initCheckText(false);
                }else{
                	login_account.setText(Util.getString(R.string.user_signed));
                	initCheckText(true);
                }
            }
            // The avatar is loaded at 61 dip square. An empty avatar URL leaves the current image
            // in place.
            if (!TextUtils.isEmpty(bean.getAvatar())) {
             	ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getAvatar(), user_photo, R.drawable.info_user_avatar_right, Util.toDip(61), Util.toDip(61));
	        }
            
            // The menu is rebuilt now that dataBean may be present, so the remind totals from
            // setTvData can appear on the rows.
            if (list != null && list.size() != 0) {
                adapterMenuFrameWebContent(list);
            } else {
                adapterMenuFrameWebContent(dataFromDB);
            }
            // showCertificationLogo comes from the base class. An isVerify of "2" shows the
            // certified icon and, if unit is non-empty, the unit text and a taller header. Any
            // other value shows the uncertified icon.
            if (showCertificationLogo) {
				if (TextUtils.equals("2", bean.getIsVerify())) {
					Util.setVisibility(user_certification_icon, View.VISIBLE);
					ThemeUtil.setImageResource(mContext, user_certification_icon, R.drawable.usercenter6_certification_icon);

					if (!Util.isEmpty(bean.getUnit())) {
						user_info_job.setText("已认证："+bean.getUnit());
						Util.setVisibility(user_info_job, View.VISIBLE);
						avatar_bg.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, hasIntegralExchangeView?Util.toDip(255):Util.toDip(220)));
					}
				} else {
					Util.setVisibility(user_certification_icon, View.VISIBLE);
					ThemeUtil.setImageResource(mContext, user_certification_icon, R.drawable.usercenter6_uncertification_icon);
				}
			}
        }
    }

    @SuppressLint("NewApi") 
	private void initCheckText(boolean isShow){
    	// The same rounded white shape is applied in both sign states. The logged-out branch of
    	// setOnResume removes it by setting a null background.
    	login_account.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(70, Color.parseColor("#ffffff"), 0.2, 0, Color.parseColor("#ffffff")));
    }
    @Override
    protected void setListeners() {
    	super.setListeners();
    	
    	video_cache_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Go2Util.goTo(mContext, "", "mycache", "", null);
			}
		});
    	
    	info_logout_btn.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// After logout, onResume redraws the screen in its logged-out state.
				settingUtil.goLoginOut(new UserSettingUtil.LoginOutExtraActionListener() {
					@Override
					public void loginOutExtraAction() {
						onResume();
					}
				});
			}
		});
    	info_setting_btn.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				Go2Util.goTo(mContext, Go2Util.join(sign, "ModUserCenterStyle6Setting", null), "","", null);
			}
		});
    	 info_weather_btn.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				Go2Util.goTo(mContext, "", "weather", "", null);
			}
		});
         user_photo_rl.setOnClickListener(new OnClickEffectiveListener() {
             @Override
             public void onClickEffective(View v) {
            	 // With no token, or no user data loaded yet, the login screen opens. Otherwise
            	 // the edit page opens with the current bean and showUnitView set to true.
            	 if(TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) || dataBean == null){
					Go2Util.goLoginActivity(mContext, sign);
            	 }else{
            		Bundle bundle = new Bundle();
            		bundle.putSerializable("bean", dataBean);
            		bundle.putBoolean("showUnitView", true);
            		Go2Util.goTo(mContext, Go2Util.join(sign, "ModUserCenterStyle6UpdateInfo", null),"", "", bundle);
            	 }
             }
         });
         
         info_myfavor_btn.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("sign", sign);
				Go2Util.goTo(mContext, "", "collect", "", bundle);
			}
		 });
         info_brower_btn.setOnClickListener(new OnClickEffectiveListener() {
 			@Override
 			public void onClickEffective(View v) {
 				Go2Util.goTo(mContext, "", "browseHistory", "", null);
 			}
 		 });
         
        info_pingfen_btn.setOnClickListener(new OnClickEffectiveListener() {
 			@Override
 			public void onClickEffective(View v) {
 				settingUtil.goScoreAction();
 			}
 		});
        info_recommend_btn.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				settingUtil.goRecommendbyShare();
			}
		});
        info_recommendpeople_btn.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				settingUtil.goRecommendPersonActivity();
			}
		});
        info_invite_btn.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				settingUtil.goInvite();
			}
		});
        
        login_account.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// isSign is passed so goCheckIn receives the current state. Its callback calls
				// onResume to refresh the screen.
				settingUtil.goCheckIn(isSign, null, new UserSettingUtil.CheckInActionListener() {
					@Override
					public void checkInAction() {
						onResume();
					}
				});
			}
		});
        
        user_info_jifen.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				Go2Util.goTo(mContext, Go2Util.join(sign, "", null), "jifen", "", null);			
			}
		});
        
        user_info_duihuan.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				Go2Util.goTo(mContext, Go2Util.join(sign, "", null), "duihuan", "", null);			
			}
		});
    }
    
    @Override
    protected boolean isBelowActionBar() {
    	// The content sits below the action bar only when a bottom menu is present.
    	return menuHeight > 0;
    }
    
    @Override
    public void setMenuVisibility(boolean menuVisible) {
    	// Hides the whole root view when this page is not the visible menu page. getView returns
    	// null before the view has been created, so the null check skips that case.
    	super.setMenuVisibility(menuVisible);
    	
    	if(getView() != null){
			getView().setVisibility(menuVisible?View.VISIBLE:View.GONE);
		}
    }
    
    /**
     * Non-null only between registerTimeTickReceiver and unregisterTimeTickReceiver.
     */
    private TimeTickReceiver mTimeTickReceiver;
    
    @Override  
    public void onDestroy() {
    	super.onDestroy();
    	
    	// The null check and reset make a second call do nothing. Exceptions from
    	// unregisterReceiver are logged rather than thrown.
    	unregisterTimeTickReceiver();
    }
    
    // 每分钟收到时间广播后刷新界面
    private void registerTimeTickReceiver() {
    	IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_TIME_TICK);
		
		mTimeTickReceiver = new TimeTickReceiver(new TimeTickReceiver.TimeTickListener() {
			
			@Override
			public void isTimeTick() {
				onResume();
			}
		});
		mContext.registerReceiver(mTimeTickReceiver, filter);
    }
    
    private void unregisterTimeTickReceiver() {
		try {
			if(mTimeTickReceiver != null){
				mContext.unregisterReceiver(mTimeTickReceiver);
				mTimeTickReceiver = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	@Override
	void setOnResume() {
		
		// isCloudServicesWeather chooses the weather source. When showWeatherDataView is off, the
		// button is hidden.
		if(showWeatherDataView){
         	if(isCloudServicesWeather)
                getWeatherCloudInfo();
                else
                getWeather();
         }else{
         	info_weather_btn.setVisibility(View.GONE);
         }
		
		// Logged in: logout, name and level are shown. Invite and check-in follow their own flags.
		if(!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){
			info_logout_btn.setVisibility(View.VISIBLE);
			user_center_name_tv.setVisibility(View.VISIBLE);
			user_level_layout.setVisibility(View.VISIBLE);
			
			info_invite_btn.setVisibility(show_InviterUser?View.VISIBLE:View.GONE);
	    	info_invite_btn_line.setVisibility(show_InviterUser?View.VISIBLE:View.GONE);
	    	
	    	login_account.setVisibility(show_checkin?View.VISIBLE:View.GONE);
		}else{
			login_account.setText(getResources().getString(R.string.info_login_account_bx));
			// shown again: the logged-in branch may have hidden it (check-in off)
			login_account.setVisibility(View.VISIBLE);
			login_account.setBackgroundDrawable(null);
        	ThemeUtil.setImageResource(mContext, user_photo, R.drawable.info_user_avatar_right);
        	
        	info_invite_btn.setVisibility(View.GONE);
	    	info_invite_btn_line.setVisibility(View.GONE);
	    	info_logout_btn.setVisibility(View.GONE);
	    	
	    	user_center_name_tv.setVisibility(View.GONE);
	    	user_level_layout.setVisibility(View.GONE);
	    	user_info_job.setVisibility(View.GONE);
	    	Util.setVisibility(user_certification_icon, View.GONE);
	    	
	    	login_account.setAlpha(1);
	    	// setTvData recorded each row's plain name in msg, so this loop removes the amount
	    	// text on logout. The brief views recorded in brifemsg are set visible.
	    	if(msg != null && msg.size() > 0){
                for(Map.Entry<TextView, String> entry : msg.entrySet()) {
                	entry.getKey().setText(entry.getValue());
                }
            }
	    	if(brifemsg!=null && brifemsg.size()>0){
	    		for(Map.Entry<TextView, String> entry : brifemsg.entrySet()) {
                	entry.getKey().setVisibility(View.VISIBLE);
                }
	    	}
		}
	}
	public final int MENU_SETTINGS = 102;
    Map<String, TextView> msgMap = new HashMap<>();
    /**
     * Filled by setTvData with the brief views of rows that show an amount; read in the logged-out
     * branch of setOnResume.
     */
    protected Map<TextView, String> brifemsg = new HashMap<>();

    //登录自动
    public void onLoginAction(final String name, final UserBean bean) {
		// Posts m_login with member_name plus type, password and client id, each added only when
		// non-empty. A valid reply stores the member id and token in Variable, then calls
		// setUserData and onResume. Errors are ignored.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("member_name", name);
		if (!TextUtils.isEmpty(bean.getMark())) {
			params.put("type", bean.getMark());
		}
		if (!TextUtils.isEmpty(bean.getPassword())) {
			params.put("password", bean.getPassword());
		}
		if (!TextUtils.isEmpty(Variable.GETUI_INSTALLATIONID)) {
			params.put("client_id_android", Variable.GETUI_INSTALLATIONID);
		}
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_login");

		mDataRequestUtil.post(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				try {
					if (ValidateHelper.isHogeValidData(mContext, response)) {
						// The first parsed user is used. The name is remembered only when a
						// password was sent; otherwise the stored name is cleared. Exceptions are
						// only logged.
						UserBean user = JsonUtil.getSettingList(response).get(0);
						if (!TextUtils.isEmpty(bean.getPassword())) {
							SharedPreferenceService.getInstance(mContext).put("last_login_name", name);
						} else {
							SharedPreferenceService.getInstance(mContext).put("last_login_name", "");
						}
						Variable.SETTING_USER_ID = user.getMember_id();
						Variable.SETTING_USER_TOKEN = user.getAccess_token();
						setUserData(user);
						onResume();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
			}
		}, params);
	}

	}
