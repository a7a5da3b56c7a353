/*
 * Helpers for the live module: they read its style and colors from module data, open a live detail
 * page, keep followed programs, size a list to its full height and build a share-statistics bean.
 * Follows are stored as keys in one private SharedPreferences file, so addProgram, delProgram and
 * getAllPrograms work on the same key set. addAllPrograms keeps a single string under "programm"
 * in that same file, and getAllPrograms leaves that entry out. The color and style readers catch
 * every exception and return a fixed fallback instead.
 */
package com.zenbefen.android.factory.constants;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.LiveBean;
import com.zenbefen.android.factory.bean.LiveChannelBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.statistics.CloudContentType;
import com.zenbefen.android.factory.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LiveUtil {

	/**
	 * Returns "0" both as the default and on any exception, so a failure falls back to the same
	 * style as an unset key.
	 */
	public static String LoadLiveDetailStyle(Map<String, String> module_data) {

		try {
			return ConfigureUtils.getMultiValue(module_data,
					LiveModuleData.liveDetailStyle, "0");
		} catch (Exception e) {
			return "0";
		}
	}

	/**
	 * Reads "attrs/button_backgroundcolor" from the module map, not
	 * LiveModuleData.colorScheme_main. On an exception it returns -1, which as an ARGB int is
	 * 0xFFFFFFFF, opaque white.
	 */
	public static int ColorSchemeMainColor(Map<String, String> module_data) {

		try {
			return ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "");
		} catch (Exception e) {
			return -1;
		}
	}

	public static int ColorListbackgroundColor(Map<String, String> module_data) {

		try {
			return ConfigureUtils.getMultiColor(module_data,
					LiveModuleData.listBackground, "#ffffff");
		} catch (Exception e) {
			// -1 is 0xFFFFFFFF, the same opaque white that "#ffffff" describes, so the failure
			// color matches the default.
			return -1;
		}
	}

	/**
	 * 跳转到详细页
	 * 
	 * @param mContext
	 * @param module_data
	 * @param isInteract
	 * @param bean
	 */
	public static void goLiveDetail(Context mContext,
			Map<String, String> module_data, int isInteract, LiveBean bean) {

		// The target page gets the bean's id and audio-only flag as its parameters; bean must be
		// non-null because it is dereferenced here.
		Map<String, String> map = new HashMap<>();
		map.put("id", bean.getId());
		map.put("isAudio", bean.getAudio_only());

		// Only the value 1 opens the interactive page; any other value takes the detail path,
		// where the module's detail style chooses the page.
		if (isInteract == 1) {
			Go2Util.goLiveInteractive(mContext, module_data.get("uniqueid"),
					map, null, bean.getOutlink());
		} else {
			// Style "1" opens LiveNewDetail with the "go/LiveNewDetail" config value; any other
			// style, including the "0" fallback, opens LiveDetail.
			if (LoadLiveDetailStyle(module_data).equals("1")) {

				Go2Util.goTo(mContext, Go2Util.join(module_data.get("uniqueid"),
						LiveApi.LIVE_NEW_DETAIL, map), bean.getOutlink(),
						ConfigureUtils.getMultiValue(module_data,
								"go/LiveNewDetail", ""), null);
			} else {
				Go2Util.goTo(mContext, Go2Util.join(module_data.get("uniqueid"),
						LiveApi.LIVE_DETAIL, map), bean.getOutlink(),
						ConfigureUtils.getMultiValue(module_data,
								"go/LiveDetail", ""), null);
			}
		}

	}

	/**
	 * 添加关注
	 *
	 * @param column_id
	 *            return 1添加成功/-1已存在/0设置失败
	 */
	public static int addProgram(String column_id) {
		int flag = 0;
		SharedPreferences sp = getPres2();
		// A column that is already stored returns -1 without writing, so following it twice leaves
		// one entry.
		if (sp.contains(column_id)) {
			flag = -1;
		} else {
			// The stored 0L is never read, because getAllPrograms uses only the keys. commit
			// writes synchronously, and its boolean result picks between 1 and 0.
			if (sp.edit().putLong(column_id, 0).commit()) {
				flag = 1;

			} else {
				flag = 0;

			}
		}

		return flag;
	}

	public static int addAllPrograms(String column_id) {
		int flag = 0;
		SharedPreferences sp = getPres2();

		// Only the previous "programm" string is removed first; follows stored as keys stay, and se below is always empty.
		sp.edit().remove("programm").commit();

		String se = sp.getString("programm", "");
		System.out.println(se);
		// Overwrites the single "programm" string with column_id and returns 1 when commit
		// succeeds, 0 otherwise.
		if (sp.edit().putString("programm", column_id).commit()) {
			flag = 1;

		} else {
			flag = 0;

		}

		return flag;
	}

	/**
	 * 取消关注
	 *
	 * @param column_id
	 *            return 1取消成功/-1无数据/0设置失败
	 */
	public static int delProgram(String column_id) {
		int flag = 0;
		SharedPreferences sp = getPres2();
		// -1 comes back only when the file holds no entries at all, and the "programm" string
		// counts toward that size. Removing a column_id that was never stored still commits and
		// returns 1.
		if (sp.getAll().size() < 1) {
			flag = -1;
		} else {
			if (sp.edit().remove(column_id).commit()) {
				flag = 1;
			} else {
				flag = 0;
			}

		}

		return flag;

	}

	public static List<String> getAllPrograms() {
		List<String> programlist = null;
		try {
			SharedPreferences sp = getPres2();
			// The "programm" string written by addAllPrograms is left out of this key list.
			Set<String> programset = sp.getAll().keySet();
			// Copying the keys into a list allows "programm" to be removed. The order is whatever
			// the key set yields, not the order in which programs were followed.
			programlist = new ArrayList<String>(programset);
			programlist.remove("programm");
		} catch (Exception e) {
			// Any exception gives an empty list, so callers never get null.
			programlist = new ArrayList<String>();
		}

		return programlist;
	}

	/**
	 * Every follow method goes through this private "programss" file, fetched from the application
	 * instance on each call.
	 */
	private static SharedPreferences getPres2() {
		return BaseApplication.getInstance().getSharedPreferences(
				"programss",
				Context.MODE_PRIVATE);
	}

	public static void setListViewHeightBasedOnChildren(XListView listView,ViewPager vp) {

		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		// Each row is built fresh with getView(i, null, listView) and measured with measure(0, 0).
		// A 0 spec means MeasureSpec UNSPECIFIED, so each row reports its natural height.
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目

			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高

			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度

		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();

		// Adds one divider between each pair of rows: for example, three rows of 100 px with a 2
		// px divider give 300 + 2 * 2 = 304.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
		
		// Gives the ViewPager the same computed height as the list, so both end up the same size.
		params=vp.getLayoutParams();
		params.height=totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		vp.setLayoutParams(params);
	}
	
	public static CloudStatisticsShareBean getCloudShareBean(LiveChannelBean mLiveChannelBean) {
		CloudStatisticsShareBean statisticsBean = null;
		// A null channel returns null. Otherwise the channel id fills both id and content_id, and
		// "live" tags both the bundle and the statistics sign.
		if (mLiveChannelBean != null) {
			statisticsBean = new CloudStatisticsShareBean();
			statisticsBean.setId(mLiveChannelBean.getId());
			statisticsBean.setBundle_id("live");
			statisticsBean.setContent_id(mLiveChannelBean.getId());
			statisticsBean.setTitle(mLiveChannelBean.getName());
			statisticsBean.setStsatis_sign("live");
			statisticsBean.setContent_type(String.valueOf(CloudContentType.live));
		}
		return statisticsBean;
	}	
}
