/*
 * Builds a tabbed screen: it reads a module id from its arguments, fetches a module list from the
 * "app_head" url, and turns each module into a child fragment in a ViewPager and a rounded
 * RadioButton tab in the action bar. getContentView sets up views and the page listener before
 * sending the request, so mViewPager exists when a response arrives. On request failure the copy
 * cached in fdb under the same url is used; with no cached copy, a failure view is shown. Tabs and
 * pages stay in step: a tab click moves the pager to the tab's tag, and a page change recolours
 * the tabs through changeState.
 */
package com.zenbefen.android.factory;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.adapter.InformationPagerAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.ui.theme.listener.IDynamicNewView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.List;

public class Information2Fragment extends BaseSimpleFragment{

	/**
	 * Handed to the adapter and cleared and refilled on every load, so position i here is page i.
	 */
	private List<Fragment> fragmentList = new ArrayList<>();
	private ViewPager mViewPager;
	private InformationPagerAdapter adapter;
	private int titleUnCheckedColor;
	private int titleCheckedColor;
	private int index = 0;// 从哪一个Fragment开始
	private String module_id;
	/**
	 * Rebuilt by setActionBarTab in module order, so button i belongs to page i.
	 */
	private ArrayList<RadioButton> btn_list = new ArrayList<RadioButton>();
	private int corner = Util.dip2px(15);
	/**
	 * GradientDrawable takes an x and y radius for each of the four corners, hence eight copies of
	 * the same value.
	 */
	private float[] ALLCorner = new float[] { corner, corner, corner, corner, corner, corner, corner, corner };

	@Override
	protected View getContentView(LayoutInflater inflater) {
		mContentView = inflater.inflate(R.layout.info_layout, null);
		// Compared against each module id in adapterModuleData to pick the starting page;
		// getArguments must not be null here.
		module_id = getArguments().getString("m");
		titleUnCheckedColor = ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleUnCheckedColor", "#929292");
        titleCheckedColor = ConfigureUtils.getMultiColor(ConfigureUtils.template_map,"navBarBackground", "#19bef0");
		initBaseViews(mContentView);
		initViews();
		setListener();
		getAppModuleData();
		return mContentView;
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle("");
	}

	private void initViews() {
		mViewPager = (ViewPager) mContentView.findViewById(R.id.view_pager);
	}

	private void getAppModuleData(){
		final String url = ConfigureUtils.getUrl(api_data, "app_head");
		// Read before the request so the error callback can fall back to the last saved response.
		final DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {
				if (ValidateHelper.isValidData(mContext, response)) {
					// Stored under the same url key read above, which makes it the fallback for
					// later failures.
					Util.save(fdb,DBListBean.class,response,url);
					showContentView(false,mContentView);
					adapterModuleData(response);
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				if(bean != null) {
					adapterModuleData(bean.getData());
					showContentView(false,mContentView);
				}else{
					showLoadingFailureContainer(false,mContentView);
				}
			}
		});
	}

	private void setListener() {

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				
				// Keeps the tab highlight in step when the user swipes instead of tapping a tab.
				changeState(arg0);
			}
		});
	}

	/**
	 * arg0 must be below btn_list.size(), or get throws; the checked button gets titleCheckedColor
	 * and every other button gets titleUnCheckedColor.
	 */
	private void changeState(int arg0) {
		btn_list.get(arg0).setChecked(true);
		for (int i = 0; i < btn_list.size(); i++) {
			if (i==arg0) {
				btn_list.get(i).setTextColor(titleCheckedColor);
			} else {
				btn_list.get(i).setTextColor(titleUnCheckedColor);
			}
		}

	}

	private void adapterModuleData(String data) {
		ModuleBean bean;
		List<ModuleBean> list = JsonUtil.parseModule(data);
		fragmentList.clear();
		for (int i = 0, l = list.size(); i < l; i++) {
			bean = list.get(i);
			Bundle bundle = null;
			Fragment fragment = null;
			bundle = new Bundle();
			// If no module matches, index keeps its earlier value (0 at first); for example, if
			// the third module's id equals module_id, index becomes 2.
			if (TextUtils.equals(module_id, bean.getModule_id())) {//位置序列

				index = i;
			}
			bundle.putString("sign", bean.getModule_id());
			bundle.putString("HIDE_ACTIONBAR", "1");
			bundle.putString("outLink", bean.getOutlink());

			// Each child fragment receives the module id, outlink and a flag asking it to hide its
			// own action bar.
			fragment = ConfigureUtils.getFragment(bundle);
			fragmentList.add(fragment);

		}
		// Tabs are built before the adapter is set so that btn_list is filled when
		// changeState(index) runs below.
		setActionBarTab(list);

		// The adapter is created once; later loads only swap in the refilled list.
		if(adapter == null){
			FragmentManager fm = getChildFragmentManager();
			adapter = new InformationPagerAdapter(fm, fragmentList);
			mViewPager.setAdapter(adapter);
		}else{
			adapter.setList(fragmentList);

		}
		// An empty module list makes btn_list empty, so the tab state is only set when tabs exist.
		if (!btn_list.isEmpty()) {
			changeState(index);
		}
		mViewPager.setCurrentItem(index);
	}

	private void setActionBarTab(List<ModuleBean> tag_list) {
		btn_list.clear();
		View titleView = LayoutInflater.from(mContext).inflate(R.layout.wx_style_tab2, null);
		RadioGroup rg = (RadioGroup) titleView.findViewById(R.id.tab_radio_group);
		rg.setGravity(Gravity.CENTER);

		// 设置绘制Bar背景
		rg.setBackgroundDrawable(geGradientDrawable());

		// With more than two tabs the bar is the screen width minus Util.toDip(90); otherwise it
		// is 53% of the width, so a WIDTH of 1080 with two tabs gives 572.
		int width = tag_list.size() > 2 ? ((int)(Variable.WIDTH - Util.toDip(90))) : ((int)(Variable.WIDTH * 0.53));

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, Util.toDip(30));
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleView.setLayoutParams(lp);

		// 设置单个RadioButton的布局参数
		android.widget.RadioGroup.LayoutParams rad_lp = new android.widget.RadioGroup.LayoutParams(
				RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT);
		rad_lp.gravity = Gravity.CENTER;
		// All buttons share this one params object, and the equal weight makes them split the bar
		// evenly.
		rad_lp.weight =  1;

		for (int i = 0; i < tag_list.size(); i++) {
			final ModuleBean bean = tag_list.get(i);

			RadioButton rb = new RadioButton(mContext);
			rb.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
			rb.setGravity(Gravity.CENTER);
			// The position stored here is read back in the click listener to choose the page.
			rb.setTag(i);
			rb.setLayoutParams(rad_lp);
			rb.setText(bean.getTitle());
			// Only with two or fewer tabs does the text get a left padding of Util.toDip(10).
			rb.setPadding(tag_list.size() > 2 ? 0: Util.toDip(10), 0, 0,0);
			rb.setTextSize(16);
			rb.setTextColor(titleUnCheckedColor);

			// 设置RadioButton背景
			rb.setBackgroundDrawable(getModuleIconSelector());
			String module_Id = bean.getId();
			if (mContext instanceof IDynamicNewView) {
				((IDynamicNewView) mContext).dynamicAddView(titleView, "tabselector", module_Id, ImageLoaderUtil.loading_50);
			}
			rb.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					mViewPager.setCurrentItem(ConvertUtils.toInt(view.getTag().toString()));
				}
			});

			rg.addView(rb, i);
			btn_list.add(rb);
		}

		// Old title views are removed first, so a reload does not stack a second tab bar.
		actionBar.removeTitleViews();
		actionBar.setTitleView(titleView);
		// Re-applies the selected page after a delay, once the new title view is in place.
		dynamicChangeTab();
	}
	/**
	 * Draws the bar's outline only: rounded corners and a 1px stroke in the unchecked colour, with
	 * no fill.
	 */
	public GradientDrawable geGradientDrawable() {//GradientDrawable 代码实现背景的文件
		GradientDrawable gdBG = new GradientDrawable();
		gdBG.setCornerRadii(new float[] { corner, corner, corner, corner, corner, corner, corner,
			corner });
		gdBG.setStroke(1, titleUnCheckedColor);
		return gdBG;
	}

	/**
	 * 导航标签按钮的背景选择器
	 */
	public StateListDrawable getModuleIconSelector() {
		// normalBG has no colour or stroke, so unselected tabs show only the bar outline behind
		// them.
		GradientDrawable normalBG = new GradientDrawable(); // 默认背景
		GradientDrawable clickableBG = new GradientDrawable(); // 选中的背景
		clickableBG.setCornerRadii(ALLCorner);
		clickableBG.setShape(GradientDrawable.RECTANGLE);
		int offset = Util.toDip(1);
		clickableBG.setStroke(offset, titleUnCheckedColor); // 设置被选中的效果是外边加了一圈

		// Fill and stroke share one colour, so a checked tab appears as a solid rounded block.
		clickableBG.setColor(titleUnCheckedColor);

		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(new int[] { android.R.attr.state_checked }, clickableBG);
		stateListDrawable.addState(new int[] { android.R.attr.state_selected }, clickableBG);
		// StateListDrawable uses the first matching state, so this empty catch-all state must stay
		// last.
		stateListDrawable.addState(new int[] {}, normalBG);

		return stateListDrawable;
	}
	@Override
	protected void dynamicChangeTab() {
		// Runs after Variable.DYNAMIC_TAB_DELAY on the thread that calls it, moving the pager to
		// index.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mViewPager.setCurrentItem(index);
			}
		}, Variable.DYNAMIC_TAB_DELAY);
	}
}
