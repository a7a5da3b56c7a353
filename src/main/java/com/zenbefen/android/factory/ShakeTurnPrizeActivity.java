/*
 * Runs a prize-wheel draw. Once the user is logged in, it fetches the activity's prize setup,
 * downloads each prize picture, and builds the wheel's slots from the real prizes interleaved with
 * the same number of empty slots. Pressing start spins the wheel at once and asks the server for a
 * result. The returned prize chooses the stopping slot; a missing, unknown or failed answer
 * chooses a random empty slot instead. When the wheel reports its stop, a popup shows the win or a
 * no-win message, and a winning prize of type "2" leads on to an order form. A separate request
 * fills a scrolling line of recent winners, and its failure never blocks the wheel.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ShakePrizeBean;
import com.zenbefen.android.factory.bean.ShakeRadiovisorBean;
import com.zenbefen.android.factory.bean.ShakeTurnPrizeBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.shakebase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ShakeRadiovisorJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.LuckyPanView;
import com.zenbefen.android.factory.views.ScrollAlwaysTextView;
import com.zenbefen.android.library.CoreImageLoaderUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.factory.util.LogUtil;

import java.util.ArrayList;
import java.util.Random;

public class ShakeTurnPrizeActivity extends BaseSimpleActivity{
	
	private String activity_id;
	private ShakeTurnPrizeBean prizebean;
	private LuckyPanView panView;
	private ImageView shake_start,shake_back,shake_share;
	private ScrollView shake_scroll;
	private LinearLayout shake_exercise;
	private ScrollAlwaysTextView shake_state;
	private LinearLayout shake_layout;
	private TextView shake_rule;
	private LinearLayout shake_rule_layout;
	private PopupWindow moreOperatePop;
    private View operateView;
    private Bitmap mp;
    /**
     * Single drawable, decoded in addBitmap, that serves as the picture for every empty slot.
     */
    private int[] mImgs = new int[] {R.drawable.shake_prize_nothing_sign};
    private ArrayList<ShakePrizeBean> prizeList=new ArrayList<ShakePrizeBean>();
    /**
     * Prizes whose pictures have finished loading, in the order the loads complete, which can
     * differ from prizeList's order; sortListMap restores the server order.
     */
    private ArrayList<ShakePrizeBean> mImgsShakemap=new ArrayList<ShakePrizeBean>();
    /**
     * Wheel slots in display order: index i here is the slot index passed to luckyStart, so the id
     * lookup in getPanViewStartPos depends on this order.
     */
    private ArrayList<ShakePrizeBean> selectShakemap=new ArrayList<ShakePrizeBean>();
    /**
     * The empty slots (ids "-1", "-2", ...) built by addBitmap; showNothing picks from it, and it
     * stays null until the wheel is first built.
     */
    private ArrayList<ShakePrizeBean>emtyData;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a token, the login flow starts after a 300 ms delay, and the content view is set
		// only once login succeeds; until then the layout and panView stay unset.
		if(TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
			new Handler() {
				public void handleMessage(android.os.Message msg) {
					LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
						
						@Override
						public void onLoginSuccess(Context mContext) {
							intContentView();
						}
					});
				};
			}.sendEmptyMessageDelayed(0, 300);
		}else{
			intContentView();
		}
	}
	
	private void intContentView() {
		setContentView(R.layout.shake_disc_main_layout);
		actionBar.setVisibility(View.GONE);
		// activity_id must be read before getShakeRule, which puts it in the request URL.
		activity_id = bundle.getString("activity_id");
		initBaseViews();
		initViews();
		setLinsents();
		getShakeRule();
	}

	public void initViews() {
		panView = (LuckyPanView) findViewById(R.id.shake_panview);
		shake_start = (ImageView) findViewById(R.id.shake_start);
		shake_back = (ImageView) findViewById(R.id.shake_back);
		shake_share = (ImageView) findViewById(R.id.shake_share);
		shake_scroll = (ScrollView) findViewById(R.id.shake_scroll);
		shake_exercise = (LinearLayout) findViewById(R.id.shake_exercise);
		shake_state = (ScrollAlwaysTextView) findViewById(R.id.shake_state);
		shake_layout = (LinearLayout) findViewById(R.id.shake_layout);
		shake_rule = (TextView) findViewById(R.id.shake_rule);
		shake_rule_layout = (LinearLayout) findViewById(R.id.shake_rule_layout);
		
		shake_rule.setBackgroundDrawable(getDrawableOfStroke(Color.parseColor("#fc80a3"), Util.toDip(3)));
		ThemeUtil.setSolideBg(shake_exercise, Color.parseColor("#fd6c96"), 2);
		ThemeUtil.setSolideBg(shake_state, Color.parseColor("#fd597c"), 2);
		
		// The wheel is made square, the screen width less 30dp on each axis.
		if(panView.getLayoutParams() != null){
			panView.getLayoutParams().width = Variable.WIDTH - Util.toDip(30);
			panView.getLayoutParams().height = Variable.WIDTH - Util.toDip(30);
		}
		
	}
	
	/**
	 * Builds an outline-only background: all eight radii (x and y for each corner) equal corner,
	 * with a 2-pixel stroke and no fill.
	 */
	public Drawable getDrawableOfStroke(int strokeColor,int corner) {  
        GradientDrawable normal_drawable = new GradientDrawable();  
        normal_drawable.setCornerRadii(new float[] { corner, corner, corner, corner,  
        		corner, corner, corner, corner });  
        normal_drawable.setStroke(2, strokeColor);  
        return normal_drawable;  
	}
	
	/**
	 * 获取游戏规则
	 */
	private void getShakeRule() {
		// The progress view shows only on the first load; a retry after prizebean was set keeps
		// the current screen.
		if(prizebean == null) {
			showProgressView(false, shake_layout);
		}
		// getShakeGetPrize calls the same is_win endpoint; here is_out=1 is added and the answer
		// is parsed as the activity's setup (prizes, rule, password).
		String url = ConfigureUtils.getUrl(api_data, "is_win")+ "&is_out=1&activity_id="+activity_id;
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			
			@Override
			public void successResponse(String response) {
				if (!ValidateHelper.isHogeValidData(mContext, response, false)){
					showLoadingFailureContainer(false, shake_layout);
					return;
				}else{
					prizebean = ShakeRadiovisorJsonUtil.getShakeTurnPrizeBean(response);
					setDataToView();
					// The winners list sends the co_attend_password from prizebean, so it is
					// requested only after the setup has been parsed.
					getWinningList();
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			
			@Override
			public void errorResponse(String error) {
				showLoadingFailureContainer(false, shake_layout);
			}
		});
	}
	
	private void setDataToView() {
		if (prizebean != null) {
			prizeList=prizebean.getPrizes();
			saveBitMap();
			if (!TextUtils.isEmpty(prizebean.getRule())) {
				Util.setVisibility(shake_rule_layout, View.VISIBLE);
				shake_rule.setText(prizebean.getBrief());
			}else {
				Util.setVisibility(shake_rule_layout, View.GONE);
			}
		}
	}
	
	private void saveBitMap() {
		// Cleared so that a retry does not count pictures from an earlier load toward judege's
		// total.
		mImgsShakemap.clear();
		boolean requested=false;
		if (prizeList!=null && prizeList.size()>0) {
			for (int i = 0; i < prizeList.size(); i++) {
				final ShakePrizeBean bean= prizeList.get(i);
				// Prizes without an index picture get no request and never reach mImgsShakemap, so
				// they are left off the wheel.
				if (bean.getIndexpic()!=null) {
					requested=true;
					String url = ImageLoaderUtil.getImageUrlByWidthHeight(ImageLoaderUtil.setImageLoadMap(bean.getIndexpic().getUrl(), ImageLoaderUtil.loading_50,0, 0, bean.getIndexpic().getWidth(), bean.getIndexpic().getHeight()), 0, 0);
					ImageLoaderUtil.loadingImg(mContext, url, new CoreImageLoaderUtil.LoadingImageListener() {
						
						@Override
						public <T> void onResourceReady(T t) {
							// Each finished load stores its bitmap on the prize bean and tries to
							// build the wheel; addBitmap acts only once the last picture is in.
							bean.setIndexBm(((Bitmap)t));
							mImgsShakemap.add(bean);
							LogUtil.d("mImgsBitmap>>>>>>>"+mImgsShakemap.size());
							addBitmap(prizeList);
						}

						@Override
						public void onLoadFailed() {
							LogUtil.d("onLoadFailed>>>>>>>"+mImgsShakemap.size());
							// A single failed picture replaces the whole screen with the failure
							// view; tapping that view reruns getShakeRule.
							showLoadingFailureContainer(false, shake_layout);
						}
					});
				}
			}
		}
		// With no pictures to load, no callback will ever show the content, so it is shown here,
		// and the wheel gets no icons.
		if (!requested) {
			showContentView(false, shake_layout);
		}
	}
	
	/**
	 * True only once the number of loaded images equals the number of prizes with an index
	 * picture. Until then, addBitmap leaves the wheel untouched.
	 */
	private boolean judege(ArrayList<ShakePrizeBean> prizeList){
		boolean isDown=false;
		int count=0;
		for (ShakePrizeBean b : prizeList) {
			if (b.getIndexpic()!=null) count++;
		}
		// Example: 4 prizes, 3 of them with pictures, give true only after the third callback has
		// added its bean.
		if (mImgsShakemap.size()==count) {
			isDown=true;
		}
		LogUtil.d("isDown>>>>>>>"+isDown);
		return isDown;
	}
	
	//取出我们自己数组排序
	private ArrayList<ShakePrizeBean> sortListMap(){
		ArrayList<ShakePrizeBean> mSortShakemap=new ArrayList<ShakePrizeBean>();
		// Walks prizeList in order and picks the loaded bean with the same id, so the result
		// follows the server's prize order. Example: loads finishing B then A give [A, B] for
		// prizes A, B.
		for (int i = 0,j = prizeList.size(); i < j; i++) {
			ShakePrizeBean orbean=prizeList.get(i);
			for (int p = 0,l=mImgsShakemap.size(); p < l; p++) {
				ShakePrizeBean orgetbean=mImgsShakemap.get(p);
				if (orgetbean.getId().equals(orbean.getId())) {
					mSortShakemap.add(orgetbean);
				}
			}
		}
		return mSortShakemap;
	}

	private void addBitmap(ArrayList<ShakePrizeBean> prizeList) {
		if (judege(prizeList)) {
			showContentView(false, shake_layout);
			if (mImgsShakemap==null || mImgsShakemap.size()==0) {
				return;
			}
			// This local list shadows the field: the sorted copy gets the empty slots appended,
			// while the field keeps only loaded prizes.
			ArrayList<ShakePrizeBean> mImgsShakemap=sortListMap();//取出我们自己数组排序
			mp = BitmapFactory.decodeResource(getResources(), mImgs[0]);
			if (mImgsShakemap!=null && mImgsShakemap.size()>0) {
				// One empty slot per real prize, with negative ids "-1", "-2", ...; initPopWindows
				// treats an id that is not above zero as no win.
				for (int i = 0,num=mImgsShakemap.size(); i < num; i++) {
					ShakePrizeBean bean=new ShakePrizeBean();
					bean.setId((-(i+1))+"");
					bean.setIndexBm(mp);
					mImgsShakemap.add(bean);
				}
			}
			
			ArrayList<ShakePrizeBean> requsetData= new ArrayList<ShakePrizeBean>();
			emtyData= new ArrayList<ShakePrizeBean>();
			// The list now has 2n entries, so row is n: the first half holds real prizes and the
			// second half empty slots.
			int row=mImgsShakemap.size()/2;

			for (int i = 0,j = mImgsShakemap.size(); i < j; i++) {
				if(i<row){
					requsetData.add(mImgsShakemap.get(i));
				}else{
					emtyData.add(mImgsShakemap.get(i));
				}
			}
			selectShakemap.clear();
			// Interleaves real and empty slots. Example: prizes A, B, C give A, -1, B, -2, C, -3,
			// six slots alternating win and no win.
			for (int i = 0,j = row; i < j; i++) {
				//真实奖品
				if (requsetData!=null && requsetData.size()>0) {
					ShakePrizeBean bm=requsetData.get(i);
					selectShakemap.add(bm);
				}
				//空奖项
				if (i<emtyData.size()) {
					ShakePrizeBean bm=emtyData.get(i);
					selectShakemap.add(bm);
				}
			}
			ArrayList<Bitmap> mImgsBitmap=new ArrayList<Bitmap>();
			for (int i = 0,size=selectShakemap.size(); i < size; i++) {
				ShakePrizeBean bean=selectShakemap.get(i);
				mImgsBitmap.add(bean.getIndexBm() );
			}
			Bitmap[] mImgsSelctBitmap = mImgsBitmap.toArray(new Bitmap[mImgsBitmap.size()]); // 初始化奖品的图片   
			
			// Slot order in selectShakemap matches this icon array index by index.
			panView.setIcons(mImgsSelctBitmap);
		}
	}
	/**
	 * Created with the no-argument Handler while the activity is constructed on the main thread,
	 * so the popup is always built on the main thread, whichever thread fires the wheel's
	 * listener.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.what==0){
				ShakePrizeBean bean=(ShakePrizeBean)msg.obj;
				initPopWindows(bean);
			}
		}
		
	};
	

	public void setLinsents() {
		shake_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click during a spin, or before the wheel has slots, is ignored. luckyStart(0)
				// starts spinning at once, before the server answers. The real target slot is set
				// later in getPanViewStartPos.
				if (!panView.isStart() && selectShakemap.size() > 0) { //抽奖前可以下拉刷新
					panView.luckyStart(0);
					getShakeGetPrize();
				}
				
			}
		});
		
		shake_back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				goBack();
			}
			
		});
		
		// Returning true while spinning consumes touches, so the page cannot be scrolled until the
		// wheel stops.
		shake_scroll.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return panView.isStart();
			}
		});
		
		mLoadingFailureLayout.setOnClickListener(new OnClickEffectiveListener() {
			
			@Override
			public void onClickEffective(View v) {
				getShakeRule();
				
			}
		});
		
		shake_exercise.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Go2Util.goTo(mContext, Go2Util.join(sign, "ShakeRadiovisorWinRecord", null), "", "", null);
			}
		});
	}
	
	/**
	 * 获取抽奖结果
	 */
	private void getShakeGetPrize() {
		// Sends the password from the setup with the draw; an empty value is sent if the setup is
		// absent.
		String url = ConfigureUtils.getUrl(api_data, "is_win") + "&co_attend_password="+(prizebean!=null?prizebean.getCo_attend_password():"")+"&activity_id="+activity_id;
		mDataRequestUtil.request(url, 3000, new DataRequestUtil.SuccessResponseListener() {
			
			@Override
			public void successResponse(String response) {
				if (!ValidateHelper.isHogeValidData(mContext, response, false)){
					// An invalid answer is handled as a loss so the spinning wheel still stops, on
					// a random empty slot.
					showNothing();
					return;
				}else{
					ShakePrizeBean bean = ShakeRadiovisorJsonUtil.getShakePrize(response);
					showShakePrize(bean);
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			
			@Override
			public void errorResponse(String error) {
				showNothing();
			}
		});
	}
	
	/**
	 * Stops on the returned prize only when its id appears among the wheel's slot ids, joined into
	 * one space-separated string; otherwise, or with no prize at all, the wheel stops on an empty
	 * slot.
	 */
	private void showShakePrize(ShakePrizeBean bean) {
		if (bean!=null) {
			if (selectShakemap!=null && selectShakemap.size()>0) {
				String net_listString="";
				for (int i = 0,l=selectShakemap.size(); i < l; i++) {
					net_listString=net_listString+selectShakemap.get(i).getId()+" ";
				}
				if (!Util.isEmpty(bean.getId()) && net_listString.contains(bean.getId())) {
					getPanViewStartPos(bean);
				}else{
					showNothing();
				}
			}
		}else{
			showNothing();
		}
	}
	
	private void showNothing() {
		// With no empty slots there is nowhere to stop, and nothing is called.
		if (emtyData!=null && emtyData.size()>0) {
			getPanViewStartPos(getRandom(emtyData.size()));
		}
	}
	
	/**
	 * maxCount must be positive for nextInt; showNothing checks this. Each empty slot is equally
	 * likely.
	 */
	private ShakePrizeBean getRandom(int maxCount){
		Random random = new Random();
		int result=random.nextInt(maxCount);
		return emtyData.get(result);
	}
	
	/**
	 * Finds the slot with an equal id and calls luckyStart with its index, retargeting the spin
	 * started by the click. luckyEnd follows 1000 ms later, and a listener then queues the popup.
	 * Example: id "-2" in A, -1, B, -2 gives slot 3.
	 */
	private void getPanViewStartPos(final ShakePrizeBean bean) {
		for (int i = 0,s=selectShakemap.size(); i < s; i++) {
			ShakePrizeBean moduleBean=selectShakemap.get(i);
			if (moduleBean.getId().equals(bean.getId())) {
				panView.luckyStart(i); //开始动画
				Util.getHandler(mContext).postDelayed(new Runnable() {
					
					@Override
					public void run() {
						panView.luckyEnd();//结束动画
					}
				}, 1000);
				
				panView.setLuckyPanPrizeListener(new LuckyPanView.ILuckyPanPrizeListener(){

					@Override
					public void onCilckPrize() {
						// Clearing the listener makes it fire once per draw; the next draw sets a
						// new one.
						panView.mListener=null;
						Message msg=new Message();
						msg.what=0;
						msg.obj=bean;
						mHandler.sendMessage(msg);
					}
				});
				Log.i("Stri", ">>>>>>>>>"+i);
				break;
			}
		}
	}
	
	private void getWinningList(){
		// Sends no activity_id; only the password from the setup goes with this request.
		String url = ConfigureUtils.getUrl(api_data,"win_record_now")+"&co_attend_password="+(prizebean!=null?prizebean.getCo_attend_password():"");
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			
			@Override
			public void successResponse(String data) {

				if (!ValidateHelper.isHogeValidData(mContext, data, false)){
					//中奖记录接口为独立请求 不在请求失败时显示错误界面
					Util.setVisibility(shake_state, View.INVISIBLE);
					return;
				}else{
					ArrayList<ShakeRadiovisorBean> dataBean = ShakeRadiovisorJsonUtil.getWinningList(data);
					if(dataBean != null && dataBean.size() > 0){
						setWinningListData2View(dataBean);
					}else{
						// An empty list hides the line with GONE and frees its space, unlike the
						// INVISIBLE used on failure, which keeps it.
						Util.setVisibility(shake_state, View.GONE);
					}
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			
			@Override
			public void errorResponse(String error) {
				//中奖记录接口为独立请求 不在请求失败时显示错误界面
				Util.setVisibility(shake_state, View.INVISIBLE);
			}
		});
	}
	/**
	 *	中奖记录数据
	 * @param bean
	 */
	protected void setWinningListData2View(ArrayList<ShakeRadiovisorBean> bean){
		String content = "";
		// Each winner adds a white congratulation with the user name and a yellow prize title, all
		// in one HTML string for the scrolling line. Example: two winners give two name and prize
		// pairs in a row.
		for (int i = 0,size=bean.size(); i < size; i++) {
			String name = "恭喜“"+bean.get(i).getUser_name()+"”抽中";
			String prize = bean.get(i).getTitle();
			content += "<font color=\"#ffffff\"> "+name+"</font>"+"<font color=\"#fed501\">"+prize+"</font> ";
		}
		shake_state.setText(Html.fromHtml(content));
		Util.setVisibility(shake_state, View.VISIBLE);
	}
	
	
	private void initPopWindows(final ShakePrizeBean bean) {
		operateView = LayoutInflater.from(mContext).inflate(R.layout.shake_get_prize_layout, null);
		RelativeLayout shake_getprize_layout=(RelativeLayout)operateView.findViewById(R.id.shake_getprize_layout);
		ImageView shake_getprize_del=(ImageView) operateView.findViewById(R.id.shake_getprize_del);
		ImageView shake_getprize_pic=(ImageView) operateView.findViewById(R.id.shake_getprize_pic);
		TextView shake_getprize_title=(TextView)operateView.findViewById(R.id.shake_getprize_title);
		TextView shake_getprize_name=(TextView)operateView.findViewById(R.id.shake_getprize_name);
		TextView shake_getprize_infomation=(TextView)operateView.findViewById(R.id.shake_getprize_infomation);
		TextView shake_order_commit_but=(TextView) operateView.findViewById(R.id.shake_order_commit_but);
		// Full-screen, focusable popup; the prize card inside takes 63% of the screen height.
		moreOperatePop = new PopupWindow(operateView, Variable.WIDTH, Variable.HEIGHT, true);
		moreOperatePop.setContentView(operateView);
		moreOperatePop.setOutsideTouchable(true);
		moreOperatePop.setFocusable(true);
		if(shake_getprize_layout.getLayoutParams() != null){
			shake_getprize_layout.getLayoutParams().height=(int)(Variable.HEIGHT*0.63);
		}
		
		// Only a positive id counts as a win, so the empty slots' negative ids take the no-win
		// branch.
		if(!Util.isEmpty(bean.getId()) && ConvertUtils.toInt(bean.getId()) > 0){
			shake_getprize_title.setText("中奖啦");
			shake_getprize_title.setTextColor(Color.parseColor("#feaf06"));
			shake_order_commit_but.setText("领取");
			
			// Type "2" is a prize whose winner fills in details on the order form; other types
			// tell the user to look in the coupon wallet.
			if(bean.getType().equals("2")){
				shake_getprize_infomation.setText("领取后请填写中奖信息，活动结束后有专人和您联系，给您寄出奖品");
			}else{
				String content = "请登录客户端,在“我的>卡券包”中查看";
				shake_getprize_infomation.setText(content);
			}
			if(bean.getIndexpic() != null){
				int orw = bean.getIndexpic().getWidth();
				int orh = bean.getIndexpic().getHeight();
				// The width keeps the picture's aspect ratio at a height of 90dp. An unknown size
				// falls back to a square.
				int width = (orw > 0 && orh > 0) ? (int)((float)orw/orh*Util.toDip(90)) : Util.toDip(90);
				// Example: a 300x150 picture gives a width of 180dp at 90dp high. The original
				// sizes go to the loader with the URL.
				ImageLoaderUtil.loadingImg(mContext, shake_getprize_pic, ImageLoaderUtil.setImageLoadMap(bean.getIndexpic().getUrl(), R.drawable.default_logo_50, width, Util.toDip(90), orw, orh), null);
			}else{
				ThemeUtil.setImageResource(mContext, shake_getprize_pic, R.drawable.default_logo_50);
			}
			shake_getprize_name.setText(Html.fromHtml("<font color=\"#494840\">获得 </font>"+"<font color=\"#fed501\">"+bean.getWin_value()+"</font>"));
		}else{
			shake_getprize_title.setText("没中奖");
			shake_getprize_title.setTextColor(Color.parseColor("#030303"));
			shake_getprize_name.setText(getNotPrizeText());
			shake_order_commit_but.setText("确定");
			shake_getprize_infomation.setText("明天再来试吧!");
			ThemeUtil.setImageResource(mContext, shake_getprize_pic, R.drawable.shakeradiovisor_prize_empty);
		}
		
		shake_order_commit_but.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Repeats the win test from above: a type "2" prize opens the order form with the
				// prize id and win_temp_id, and every other case just closes the popup.
				if(!Util.isEmpty(bean.getId()) && ConvertUtils.toInt(bean.getId()) > 0){
					if(bean.getType().equals("2")){
						moreOperatePop.dismiss();
						Bundle bundle = new Bundle();
						bundle.putBoolean("from_shake", true);
						bundle.putString("id", bean.getId());
						bundle.putString("win_temp_id", bean.getWin_temp_id());
						Go2Util.goTo(mContext, Go2Util.join(sign, "ShakeRadiovisorEditOrder", null), "", "", bundle);
					}else{
						if(moreOperatePop!=null && moreOperatePop.isShowing()){
							moreOperatePop.dismiss();
						}
					}
				}else{
					moreOperatePop.dismiss();
					
				}
			}
		});
		// The popup is shown before the close-icon and root-view listeners are set; both only
		// dismiss it.
		moreOperatePop.showAtLocation((View) findViewById(R.id.root_layout), Gravity.TOP, 0, 0);
		shake_getprize_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(moreOperatePop!=null && moreOperatePop.isShowing()){
					moreOperatePop.dismiss();
				}
			}
		});

		// A tap on the popup's root view, outside any child that handles its own clicks, dismisses
		// it.
		operateView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(moreOperatePop!=null && moreOperatePop.isShowing()){
					moreOperatePop.dismiss();
				}
			}
		});
	}
	
	private String getNotPrizeText() {
		String text;
		// Picks one server-supplied no-win message at random. The +1 and -1 cancel out, so index-1
		// ranges over 0..size-1 and the bounds check always passes. Example: size 3 and a draw of
		// 2 give get(2). An empty message or no list falls back to a fixed text.
		ArrayList<String> unaward_feedbacks = prizebean.getUnaward_feedbacks();
		if(prizebean.getUnaward_feedbacks() != null && prizebean.getUnaward_feedbacks().size() > 0){
			int index = getRandomCount(unaward_feedbacks.size())+1; //防止为0
			if(unaward_feedbacks.size() > index-1){
				String tip = unaward_feedbacks.get(index-1);
				if(!TextUtils.isEmpty(tip)){
					text = tip;
				}else{
					text="很遗憾，没有得奖!";
				}
			}else{
				text="很遗憾，没有得奖！";
			}
		}else{
			text="很遗憾，没有得奖！";
		}
		return text;
	}
	
	private int getRandomCount(int maxCount){
		Random random = new Random();
		int result=random.nextInt(maxCount);
		return result;
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// panView is null when login never finished and the layout was never set.
		if(panView != null){
			panView.recycleBitMap();
		}
	}
	
}
