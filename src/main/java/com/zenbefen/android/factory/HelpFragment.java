/*
 * Hosts the four-tab help screen. The view setup reads the tab labels from the API's columnSet
 * setting and wires the tab and question buttons. It then selects the starting tab from the
 * inherited index by simulating a click. Each tab click recolors the tabs and swaps a child
 * fragment into help_content. Child fragments are cached per tab index, so a revisited tab reuses
 * its instance. The question button opens the edit screen and asks for login first when no user
 * token is set. Login registration happens in initTag and is undone in onDestroy.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class HelpFragment extends BaseSimpleFragment implements ModuleBackEvent{

	/**
	 * Selected-tab text color: the module's button background color, else the template's main
	 * color scheme, else white.
	 */
	private int clickColor;

	private LinearLayout mHotBtn, mTrendBtn, mExpertBtn, mMineBtn;
	private ImageView mHotImg, mTrendImg, mExpertImg, mMineImg, mQuestionBtn;
	private TextView mHotText, mTrendText, mExpertText, mMineText;
	private List<TextView> mTabTexts = null;
	private List<ImageView> mTabImgs = null;

	/**
	 * The drawable arrays run parallel to mTabTexts and mTabImgs: position 0 is hot, 1 trend, 2
	 * expert, 3 mine.
	 */
	private int[] mTabBg = { R.drawable.help_hot, R.drawable.help_trend, R.drawable.help_pro, R.drawable.help_mine };
	private int[] mTabBgClicked = { R.drawable.help_hot_click, R.drawable.help_trend_click, R.drawable.help_pro_click, R.drawable.help_mine_click };

	/**
	 * goBack passes back to the base class only while this is true.
	 */
	private boolean isCanScrollToRight = true;

	/**
	 * Tab labels parsed from columnSet, keyed as "hot", "dynamic", "exper" and "myselft" for the
	 * four tabs.
	 */
	private Map<String, String> tag_columns = new HashMap<String, String>();

	/**
	 * Child fragments keyed by tab index as a string, for example "2" for the expert tab.
	 */
	private Map<String, Fragment> fragmentMap = new HashMap<String, Fragment>();

	@Override
	protected View getContentView(LayoutInflater inflater) {
		RelativeLayout mContentView = (RelativeLayout) inflater.inflate(R.layout.help_layout, null);
		mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
		clickColor = ConfigureUtils.getMultiColor(module_data, ConfigureUtils.template_map, "attrs/button_backgroundcolor", "colorScheme/main", "#ffffff");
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
		mQuestionBtn = (ImageView) mContentView.findViewById(R.id.help_question_btn);

		mTabTexts = new ArrayList<TextView>();
		mTabTexts.add(mHotText);
		mTabTexts.add(mTrendText);
		mTabTexts.add(mExpertText);
		mTabTexts.add(mMineText);
		mTabImgs = new ArrayList<ImageView>();
		mTabImgs.add(mHotImg);
		mTabImgs.add(mTrendImg);
		mTabImgs.add(mExpertImg);
		mTabImgs.add(mMineImg);

		// Listeners must be set before the performClick calls below, or the clicks would do
		// nothing.
		setListeners();

		// loadTab fills tag_columns, which initTag reads, so this order is required.
		loadTab();
		initTag();
		// Tabs 0 to 3 match the buttons and any other index falls back to the hot tab.
		// performClick sends the choice through MyTabItemClickListener, so highlighting and
		// fragment loading share one path.
		switch (index) {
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
			break;
		}
		return mContentView;
	}

	private void initTag(){
		// When tag_columns is empty, the labels and the login registration are both skipped.
		if(!tag_columns.isEmpty()){
			String hot = "热点",dynamic= "动态",exper= "专家",myselft="我的";
			if(tag_columns.size() >0){
				hot= tag_columns.get("hot")=="" ? "热点":tag_columns.get("hot");
				dynamic= tag_columns.get("dynamic")=="" ? "动态":tag_columns.get("dynamic");
				exper= tag_columns.get("exper")==""? "专家":tag_columns.get("exper");
				myselft= tag_columns.get("myselft") =="" ? "我的":tag_columns.get("myselft");
			}
			mHotText.setText(hot);
			mTrendText.setText(dynamic);
			mExpertText.setText(exper);
			mMineText.setText(myselft);
			// Paired with unregister in onDestroy.
			LoginUtil.getInstance(mContext).register(this);
		}
	}

	private void setListeners() {
		MyTabItemClickListener listener = new MyTabItemClickListener();
		mHotBtn.setOnClickListener(listener);
		mTrendBtn.setOnClickListener(listener);
		mExpertBtn.setOnClickListener(listener);
		mMineBtn.setOnClickListener(listener);
		mQuestionBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a token, login comes first and the edit screen opens from the success
				// callback with no bundle. With a token, it opens at once with a "name" taken from
				// navBarTitle, falling back to the module name.
				if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
					LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
						@Override
						public void onLoginSuccess(Context mContext) {
							Go2Util.goTo(mContext, Go2Util.join(sign, "ModHelpStyle1Edit", null), "",
									Go2Util.parseConfigOutLink(sign, "Help", 1), null);
						}
					});
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("name", ConfigureUtils.getMultiValue(module_data, "attrs/navBarTitle", ConfigureUtils.getMultiValue(module_data, "name", "")));
					Go2Util.goTo(mContext, Go2Util.join(sign, "ModHelpStyle1Edit", null), "",
							Go2Util.parseConfigOutLink(sign, "Help", 1), bundle);
				}
			}
		});
	}

	/**
	 * Every call sets fresh "sign" arguments, re-stores the fragment under its index and replaces
	 * whatever occupies help_content.
	 */
	private void replaceFragment(Fragment fragment, int index) {
		Bundle bundle = new Bundle();
		bundle.putString("sign", sign);
		fragment.setArguments(bundle);
		fragmentMap.put("" + index, fragment);
		FragmentManager cfm = getChildFragmentManager();
		FragmentTransaction tran = cfm.beginTransaction();
		tran.replace(R.id.help_content, fragment);
		tran.commit();
	}

	private class MyTabItemClickListener implements View.OnClickListener {
		/**
		 * Last tab this listener selected, separate from the fragment's own index field; starting
		 * at -1 ensures the first click always proceeds.
		 */
		private int index = -1;

		@Override
		public void onClick(View v) {
			int tempIndex = 0;
			if (v == mHotBtn) {
				tempIndex = 0;
			} else if (v == mTrendBtn) {
				tempIndex = 1;
			} else if (v == mExpertBtn) {
				tempIndex = 2;
			} else if (v == mMineBtn) {
				tempIndex = 3;
			} else {
				// Views other than the four tab buttons are ignored.
				return;
			}
			// Clicking the current tab again does nothing, so the same fragment is not replaced
			// with itself.
			if (tempIndex == index) {
				return;
			}
			index = tempIndex;

			// The selected tab gets clickColor and its clicked drawable; the other three get gray
			// text and their normal drawable.
			for (int i = 0; i < 4; i++) {
				if (i == index) {
					mTabTexts.get(i).setTextColor(clickColor);
					ThemeUtil.setImageResource(mContext, mTabImgs.get(i), mTabBgClicked[i]);
				} else {
					mTabTexts.get(i).setTextColor(Color.parseColor("#999999"));
					ThemeUtil.setImageResource(mContext, mTabImgs.get(i), mTabBg[i]);
				}

			}

			// A tab visited before reuses its cached fragment instead of a new instance.
			if (fragmentMap.get("" + index) != null) {
				replaceFragment(fragmentMap.get("" + index), index);
				return;
			}

			switch (index) {
			case 0:
				replaceFragment(new HelpHotFragment(), index);
				break;
			case 1:
				replaceFragment(new HelpTrendFragment(), index);
				break;
			case 2:
				replaceFragment(new HelpExpertFragment(), index);
				break;

			case 3:
				replaceFragment(new HelpMineFragment(), index);
				break;

			default:
				replaceFragment(new HelpHotFragment(), index);
				break;
			}
		}

	}

	@Override
	protected boolean isBelowActionBar() {
		return true;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	private void loadTab() {
		try {
			// columnSet is read as comma-separated key=value pairs, for example "hot=A,dynamic=B"
			// gives hot to A and dynamic to B. An entry without "=" throws on columnarray[1]. The
			// catch then adds the defaults over the pairs already parsed. An empty setting splits
			// to a single "" entry and so also gets the defaults.
			String help_column = ConfigureUtils.getMultiValue(api_data, "columnSet", "");
			String[] column = help_column.split(",");
			for (String s : column) {
				String[] columnarray = s.split("=");
				tag_columns.put(columnarray[0], columnarray[1]);
			}
		} catch (Exception e) {
			tag_columns.put("hot", "热点");
			tag_columns.put("dynamic", "动态");
			tag_columns.put("exper", "专家");
			tag_columns.put("myselft", "我的");
			tag_columns.put("help", "我的");
			tag_columns.put("myattention", "我的关注");
			tag_columns.put("myanswer", "我的回答");
			tag_columns.put("myhelp", "我的求助");
		}
	}

	@Override
	public void goBack() {
		if(isCanScrollToRight){
			super.goBack();
		}
	}

	@Override
	public void left2Right() {
	}
	@Override
	public void onDetach() {
	  super.onDetach();
	  try {
	    // After detach, the support Fragment's private mChildFragmentManager field is set to null
	    // by reflection. If the field is missing or access is refused, the error is rethrown as a
	    // RuntimeException.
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
		// Undoes the login registration made in initTag.
		LoginUtil.getInstance(mContext).unregister(this);
	}
}
