/*
 * Runs a four-tab question-and-answer screen whose tabs swap child fragments into one container.
 * getContentView wires the views into parallel lists ordered hot, trend, expert, mine, which must
 * line up with the two drawable arrays. It then reads tab labels from the columnSet config and
 * opens the tab given by the inherited index. The tab listener recolours the tabs and reuses a
 * fragment cached in fragmentMap or creates one. The question button opens the edit page, asking
 * for login first when no user token is set; the login registration made in initTag is undone in
 * onDestroy.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modhelpstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *	互动问答
 */
@SuppressLint("InflateParams")
public class ModHelpStyle1Fragment extends BaseSimpleFragment implements ModuleBackEvent {

	private LinearLayout mHotBtn, mExpertBtn, mTrendBtn, mMineBtn;
	private ImageView mHotImg, mTrendImg, mExpertImg, mMineImg,mQuestionBtn;
	private TextView mHotText, mTrendText, mExpertText, mMineText;

	private List<TextView> mTabTexts = null;
	private List<ImageView> mTabImgs = null;
	/**
	 * Entry i in both arrays is the normal and the selected icon of tab i, in mTabImgs order.
	 */
	private int[] mTabBg = { R.drawable.help_hot,R.drawable.help_trend,R.drawable.help_pro,R.drawable.help_mine };
	private int[] mTabBgClicked = { R.drawable.help_hot_click,R.drawable.help_trend_click,R.drawable.help_pro_click, R.drawable.help_mine_click};
	private boolean isCanScrollToRight = true;
	/**
	 * Tab labels keyed by config key, filled by loadTab.
	 */
	private Map<String,String> tag_columns = new HashMap<>();
	/**
	 * Created child fragments keyed by tab index as a string, so revisiting a tab reuses its
	 * instance.
	 */
	private Map<String,Fragment> fragmentMap = new HashMap<>();
	private int clickColor;
	@Override
	protected View getContentView(LayoutInflater inflater) {
		RelativeLayout mContentView = (RelativeLayout)inflater.inflate(R.layout.help_layout, null);
		// Selected tab text colour: the module's button background colour, else the colour scheme,
		// else white.
		clickColor = ConfigureUtils.getMultiColorByMain(module_data,ConfigureUtils.config_map,"attrs/button_backgroundcolor","attrs/colorScheme", "#ffffff");
		mHotBtn = (LinearLayout) mContentView.findViewById(R.id.help_hot_btn);
		mTrendBtn = (LinearLayout) mContentView.findViewById(R.id.help_trend_btn);
		mExpertBtn = (LinearLayout) mContentView.findViewById(R.id.help_expert_btn);
		mMineBtn = (LinearLayout) mContentView.findViewById(R.id.help_mine_btn);

		mHotImg = (ImageView) mContentView.findViewById(R.id.help_hot_img);
		mTrendImg = (ImageView) mContentView.findViewById(R.id.help_trend_img);
		mExpertImg = (ImageView) mContentView.findViewById(R.id.help_expert_img);
		mMineImg = (ImageView) mContentView.findViewById(R.id.help_mine_img);

		mHotText = (TextView) mContentView.findViewById(R.id.help_hot_text);
		mTrendText = (TextView) mContentView.findViewById(R.id.help_trend_text);
		mExpertText = (TextView) mContentView.findViewById(R.id.help_expert_text);
		mMineText = (TextView) mContentView.findViewById(R.id.help_mine_text);

		mQuestionBtn = (ImageView)mContentView.findViewById(R.id.help_question_btn);

		mTabTexts = new ArrayList<>();
		mTabTexts.add(mHotText);
		mTabTexts.add(mTrendText);
		mTabTexts.add(mExpertText);
		mTabTexts.add(mMineText);

		mTabImgs = new ArrayList<>();
		mTabImgs.add(mHotImg);
		mTabImgs.add(mTrendImg);
		mTabImgs.add(mExpertImg);
		mTabImgs.add(mMineImg);

		// Order matters: listeners must exist before performClick, and loadTab must fill
		// tag_columns before initTag reads it.
		setListeners();
		loadTab();
		initTag();

		// index is the inherited field here; any value outside 0 to 3 opens the hot tab.
		switch(index){
			case 0:
				mHotBtn.performClick();
				break;
			case 1:
				mTrendBtn.performClick();
				break;
			case 2:
				mExpertBtn.performClick();
				break;
			case 3:
				mMineBtn.performClick();
				break;
			default:
				mHotBtn.performClick();
		}
		return mContentView;
	}
	/**
	 * An empty value falls back to the default string; any other value is used as is. When the map
	 * is empty, no label changes and the login listener is not registered.
	 */
	private void initTag(){

		if (!tag_columns.isEmpty()) {
			if(tag_columns.size()>0){
				String hots,dynamics,exper,_myself;
				if("".equals(tag_columns.get("hot"))){
					hots = Util.getString(R.string.help_hot);
				}else{
					hots = tag_columns.get("hot");
				}
				if("".equals(tag_columns.get("dynamic"))){
					dynamics = Util.getString(R.string.help_dynamic);
				}else{
					dynamics = tag_columns.get("dynamic");
				}
				if("".equals(tag_columns.get("exper"))){
					exper = Util.getString(R.string.help_expert);
				}else{
					exper = tag_columns.get("exper");
				}
				if("".equals(tag_columns.get("myselft"))){
					_myself = Util.getString(R.string.help_mime);
				}else{
					_myself = tag_columns.get("myselft");
				}
				mHotText.setText(hots);
				mTrendText.setText(dynamics);
				mExpertText.setText(exper);
				mMineText.setText(_myself);
			}
			LoginUtil.getInstance(mContext).register(this);
		}

	}

	/**
	 * All four tabs share one listener, so it can track the selected index across them.
	 */
	private void setListeners() {
		MyTabItemClickListener itemClickListener = new MyTabItemClickListener();
		mHotBtn.setOnClickListener(itemClickListener);
		mTrendBtn.setOnClickListener(itemClickListener);
		mExpertBtn.setOnClickListener(itemClickListener);
		mMineBtn.setOnClickListener(itemClickListener);

		mQuestionBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a token the user logs in first and the edit page opens from the success
				// callback; otherwise it opens directly.
				if(TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){
					LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
						@Override
						public void onLoginSuccess(Context mContext) {
							Go2Util.goTo(mContext, Go2Util.join(sign, "ModHelpStyle1Edit",null), "", ConfigureUtils.getMultiValue(module_data,"attrs/SendHelpToModuleSign",""), null);
						}
					});
				}else{
					Go2Util.goTo(mContext, Go2Util.join(sign, "ModHelpStyle1Edit",null), "", ConfigureUtils.getMultiValue(module_data,"attrs/SendHelpToModuleSign",""), null);
				}
			}
		});
	}



	/**
	 * Sets the sign argument, caches the fragment under its index and replaces the container
	 * content.
	 */
	private void replaceFragment(Fragment fragment, int index) {
		Bundle bundle = new Bundle();
		bundle.putString("sign", sign);
		fragment.setArguments(bundle);
		fragmentMap.put(""+index,fragment);
		FragmentTransaction tran = getChildFragmentManager().beginTransaction();
		tran.replace(R.id.help_content, fragment);
		tran.commit();
	}

	@Override
	protected boolean isBelowActionBar() {
		return true;
	}

	@Override
	public void onStart() {
		super.onStart();

	}


	private class MyTabItemClickListener implements View.OnClickListener {
		/**
		 * Currently shown tab; -1 until the first click, so the first click always switches.
		 */
		private int index = -1;

		@Override
		public void onClick(View view) {
			int tempIndex = -1;
			if (view == mHotBtn) {
				tempIndex = 0;
			} else if (view == mTrendBtn) {
				tempIndex = 1;
			}else if(view == mExpertBtn){
			    tempIndex = 2;
            }else if (view == mMineBtn) {
                tempIndex = 3;
            }
			if (tempIndex == -1){
				return;
			}else {
				// Clicking the tab that is already selected does nothing.
				if (tempIndex != index) {
					index = tempIndex;
					// The selected tab gets clickColor and its selected icon; the other three get
					// grey text and normal icons.
					for (int i = 0; i < 4; i++) {
						if (i == index) {
							mTabTexts.get(i).setTextColor(clickColor);
							ThemeUtil.setImageResource(mContext,
									mTabImgs.get(i),
									mTabBgClicked[i]);
						} else {
							mTabTexts.get(i).setTextColor(Color.parseColor("#999999"));
							ThemeUtil.setImageResource(mContext,mTabImgs.get(i),mTabBg[i]);
						}
					}
					// Reuses the fragment kept from an earlier visit, otherwise creates the one
					// for this index.
					if(fragmentMap.get(""+index)!=null){
						replaceFragment(fragmentMap.get(""+index), index);
					}else{
						switch (index) {
							case 0:
								replaceFragment(new ModHelpStyle1HotFragment(), index);
								break;
							case 1:
								replaceFragment(new ModHelpStyle1TrendFragment(), index);
								break;
							case 2:
								replaceFragment(new HelpExpertStyle1Fragment(), index);
								break;
							case 3:
								replaceFragment(new ModHelpStyle1MineFragment(), index);
								break;
							default:
								replaceFragment(new ModHelpStyle1HotFragment(), index);
						}
					}
				}
			}
				        
			}
		}

	/**
	 * 动态添加tab
	 **/
	private void loadTab() {
		try {
			// Parses columnSet as comma-separated key=value pairs, so hot=Hot,dynamic=News gives
			// two entries.
			String helpcolumn = ConfigureUtils.getMultiValue(module_data, "attrs/columnSet", "");
			String[] help_column = helpcolumn.split(",");

			for(String str:help_column){
				String[] columnarray=str.split("=");
				// An entry without '=' throws here. The catch then puts every default label,
				// overwriting parsed keys with those names but keeping the others.
				tag_columns.put(columnarray[0], columnarray[1]);
			}

		}catch(Exception e){
			tag_columns.put("hot", Util.getString(R.string.help_hot));
			tag_columns.put("dynamic", Util.getString(R.string.help_dynamic));
			tag_columns.put("exper",Util.getString(R.string.help_expert));
			tag_columns.put("myselft", Util.getString(R.string.help_mime));
			tag_columns.put("help", Util.getString(R.string.help_mime));
			tag_columns.put("myattention", Util.getString(R.string.help_myattention));
			tag_columns.put("myanswer", Util.getString(R.string.help_my_answer));
			tag_columns.put("myhelp", Util.getString(R.string.help_myhelp));
		}



	}

	@Override
	public void left2Right() {
		return;
	}

	@Override
	public void goBack() {
		// Back reaches the base class only while isCanScrollToRight holds.
		if(isCanScrollToRight){
			super.goBack();
		}
	}
	/*
	 * 通过反射清空子FragmentManager引用
	 * */
	@Override
	public void onDetach() {
		super.onDetach();
		// Either reflection failure is rethrown unchecked, so detaching ends with an exception.
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		 // Pairs with the register call in initTag.
		 LoginUtil.getInstance(mContext).unregister(this);
	}
}
