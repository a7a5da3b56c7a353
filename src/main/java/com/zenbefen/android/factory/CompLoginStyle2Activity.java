/*
 * Drives a login screen with account and password fields plus a grid of third-party login
 * platforms. onCreate binds the views and wires the listeners before requesting platform data. The
 * platform response string reaches initLoginPlat, which filters it to known platforms and hands
 * the result to initPlatGrid. initPlatGrid picks a column count and the shared itemWidth before
 * giving the same list to PlatGridAdapter and to the grid's click handler, so a clicked position
 * maps to the bean that drew it. Buttons carrying a tag navigate to that tag as a URL instead of
 * running their normal action.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.bean.UserConfigBean;
import com.zenbefen.android.factory.comploginstyle2.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LoginJsonUtil;
import com.zenbefen.android.factory.util.MobileLoginUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.LoginGridView;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;

@SuppressLint({ "ViewHolder", "InflateParams" })
public class CompLoginStyle2Activity extends LoginBaseActivity {
	private MobileLoginUtil mLoginUtil;
	// Set during initActionBar from the "attrs/showLoginRules" config value, default "0"; when it
	// converts to true the rule icon is added.
	private boolean showLoginRules; // 是否显示右上角的登录规则

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		setContentView(R.layout.login2_login_layout);
		// The helper must exist before initView, because setListener and initViewBg call it.
		mLoginUtil = MobileLoginUtil.getInstance(mActivity, 2);
		initView();
		getPlatData();
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle(getResources().getString(R.string.user_login));

		showLoginRules = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/showLoginRules", "0"));
		if (showLoginRules) {
			ImageView img = new ImageView(mContext);
			img.setPadding(0, Util.toDip(10), Util.toDip(10), Util.toDip(10));
			ThemeUtil.setImageResource(mContext, img, R.drawable.comp_login_rule_icon);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.toDip(35), LinearLayout.LayoutParams.MATCH_PARENT);
			img.setLayoutParams(lp);
			// Its click arrives in onMenuClick under the MENU_RULE id.
			actionBar.addMenu(MENU_RULE, img, false);
		}
	}

	// Declared final with a constant initializer, so it is a compile-time constant. initActionBar
	// reads it as 1 even if it runs before instance fields are set, and it can serve as a switch
	// case label.
	private final int MENU_RULE = 1;

	@Override
	public void onMenuClick(int mid, View v) {
		super.onMenuClick(mid, v);
		switch (mid) {
		case MENU_RULE:
			Bundle bundle = new Bundle();
			// The About page is told which content to show through the ABOUT_TYPE extra.
			bundle.putString("ABOUT_TYPE", "6");
			Go2Util.goTo(mContext, Go2Util.join(sign, "About", null), "", "", bundle);
			break;

		default:
			super.onMenuClick(mid, v);
			break;
		}
	}

	@Override
	protected void initView() {

		mGridLayout = (LoginGridView) findViewById(R.id.login_layout_gv);
		mLoginDecscription = (TextView) findViewById(R.id.login_decscription);
		mNameEt = (EditText) findViewById(R.id.login_name_et);
		mPwdEt = (EditText) findViewById(R.id.login_pwd_et);
		mRegisterBtn = (Button) findViewById(R.id.register_btn);
		mLoginBtn = (Button) findViewById(R.id.login_btn);
		mM2oLayout = (LinearLayout) findViewById(R.id.login_m2o_layout);
		mEditLayout = (LinearLayout) findViewById(R.id.login_edit_layout);
		mLoginLine = findViewById(R.id.login_line);
		forgot_psw = (TextView) findViewById(R.id.forgot_psw);
		// Views must be bound first; both of these calls dereference the buttons and fields found
		// above.
		initViewBg();
		setListener();

	}

	@Override
	protected void setListener() {
		mLoginUtil.listenEditView(mLoginBtn, mNameEt, mPwdEt);

		if (mLoginBtn != null) {
			mLoginBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tagged login button acts as a link: it navigates to the tag's text and
					// skips the credential login entirely.
					if (mLoginBtn.getTag() != null) {
						String url = mLoginBtn.getTag().toString();
						Go2Util.goTo(mContext, "", url, "", null);
						return;
					}

					Util.hideSoftInput(mLoginBtn);
					String name = mNameEt.getText().toString();
					String pwd = mPwdEt.getText().toString();
					// Name and password are checked in order, so only the first empty field is
					// reported and no request is made.
					if (TextUtils.isEmpty(name)) {
						showToast(R.string.user_name_empty, CustomToast.WARM);
						return;
					}
					if (TextUtils.isEmpty(pwd)) {
						showToast(R.string.user_pwd_empty, CustomToast.WARM);
						return;
					}

					CompLoginStyle2Activity.this.loginOfM2o(name, pwd);
				}
			});
		}

		if (mRegisterBtn != null) {
			mRegisterBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Unlike the login button, the keyboard is hidden before the tag check, so it
					// also closes when a tagged register button navigates away.
					Util.hideSoftInput(mRegisterBtn);

					if (mRegisterBtn.getTag() != null) {
						String url = mRegisterBtn.getTag().toString();
						Go2Util.goTo(mContext, "", url, "", null);
						return;
					}

					registerAction();

				}
			});
		}

		if (forgot_psw != null) {
			forgot_psw.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					forgetPwdAction();
				}
			});
		}
	}

	private void initViewBg() {
		mLoginUtil.setSolideBg(mLoginBtn, -1, 4);
	}

	@Override
	protected void forgetPwdAction() {
		Go2Util.goTo(mContext, Go2Util.join(sign, "RetrievePasswordStyle2", null), null, null, null);
	}

	@Override
	void registerAction() {
		Go2Util.goTo(mContext, Go2Util.join(sign, "RegisterStyle2", null), "", "", null);
	}

	@Override
	public void initLoginPlat(String t) {
		super.initLoginPlat(t);

		// The account login area is shown whatever the platform data contains; only the
		// third-party section depends on it.
		mM2oLayout.setVisibility(View.VISIBLE);
		if (TextUtils.isEmpty(t)) {
			changeThirdPlatState(false);
		} else {
			try {
				ArrayList<UserBean> settingList = JsonUtil.getSettingList(t);
				if (settingList != null) {
					ArrayList<UserBean> list = new ArrayList<UserBean>();
					int count = settingList.size();
					for (int i = 0; i < count; i++) {
						String mark = settingList.get(i).getMark();
						// Only these four marks are kept, so unknown platforms never reach the
						// grid or its click handler.
						if ("sina".equals(mark) || "qq".equals(mark) || "weixin".equals(mark) || "shouji".equals(mark)) {
							list.add(settingList.get(i));
						}
					}
					initPlatGrid(list);
				} else {
					changeThirdPlatState(false);
				}

				// This is a plain substring test on the raw response, so config parsing runs
				// whenever the text "config" appears anywhere in it.
				if (t.contains("config")) {

					ArrayList<UserConfigBean> configBeans = LoginJsonUtil.getSettingConfigList(t);
					handlerPlatConfig(configBeans);
				}
			} catch (Exception e) {
				e.printStackTrace();
				changeThirdPlatState(false);
			}
		}
	}

	// Cell width shared with PlatGridAdapter.getView; it is set in initPlatGrid before the adapter
	// is attached.
	private int itemWidth = 0;

	private void initPlatGrid(final ArrayList<UserBean> list) {
		if (list.size() > 0) {
			changeThirdPlatState(true);
			for (int i = 0; i < list.size(); i++) {
				UserBean bean = list.get(i);
				if ("shouji".equals(bean.getMark()) || "m2o".equals(bean.getMark())) {
					list.remove(bean);
				}
			}

			// Column choice: up to 4 entries use one column each (2 entries give 2 columns), a
			// multiple of 4 uses 4 (8 gives 4), and anything else stays at 3 (5 gives 3).
			int column = 3;
			int size = list.size();
			if (size == 0) {
				changeThirdPlatState(false);
				return;
			}
			if (size <= 4) {
				// size is at least 1 here, so column is never 0 in the width division below.
				column = size;
			} else if (size % 4 == 0) {
				column = 4;
			}

			mGridLayout.setNumColumns(column);
			// Cells split the screen width minus a 90dp margin. For example, if Variable.WIDTH is
			// 1080 and toDip(90) returns 270, each of 3 columns gets 270.
			itemWidth = (Variable.WIDTH - Util.toDip(90)) / column;
			PlatGridAdapter adapter = new PlatGridAdapter(list);
			mGridLayout.setAdapter(adapter);
			mGridLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The list is the same object given to the adapter, so position indexes the
					// bean shown in the tapped cell.
					UserBean sbean = list.get(position);
					if (sbean != null) {
						String mark = sbean.getMark();

						if ("sina".equals(mark)) {
							CompLoginStyle2Activity.this.loginOfSina(sbean);
						} else if ("qq".equals(mark)) {
							CompLoginStyle2Activity.this.loginOfQQ(sbean);
						} else if ("weixin".equals(mark)) {
							CompLoginStyle2Activity.this.loginOfWeixin(sbean);
						} else if ("shouji".equals(mark)) {
							CompLoginStyle2Activity.this.loginOfShouji(sbean);
						}
					}
				}
			});
		} else {
			changeThirdPlatState(false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The keyboard is hidden using the name field after the base teardown.
		Util.hideSoftInput(mNameEt);
	}

	// Renders one cell per platform bean, using the activity's inflater and its itemWidth.
	public class PlatGridAdapter extends BaseAdapter {

		private ArrayList<UserBean> list;

		public PlatGridAdapter(ArrayList<UserBean> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			// A null list shows an empty grid rather than throwing.
			return list != null ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call instead of reusing convertView; the class-level
			// ViewHolder lint suppression covers this.
			View view = mLayoutInflater.inflate(R.layout.login2_login_plat_item, null);
			ViewHolder holder = new ViewHolder();
			holder.plat_icon = (ImageView) view.findViewById(R.id.login_plat_icon_img);
			holder.plat_name = (TextView) view.findViewById(R.id.login_plat_text);
			UserBean bean = list.get(position);

			// Only sina, qq and weixin get an icon and label; any other mark keeps the layout's
			// defaults.
			if ("sina".equals(bean.getMark())) {
				ThemeUtil.setImageResource(mContext, holder.plat_icon, R.drawable.login_style2_sina);
				holder.plat_name.setText(getString(R.string.login_weibo3));
			} else if ("qq".equals(bean.getMark())) {
				ThemeUtil.setImageResource(mContext, holder.plat_icon, R.drawable.login_style2_qq);
				holder.plat_name.setText(getString(R.string.login_qq3));
			} else if ("weixin".equals(bean.getMark())) {
				ThemeUtil.setImageResource(mContext, holder.plat_icon, R.drawable.login_style2_weixin);
				holder.plat_name.setText(getString(R.string.login_weixin3));
			}

			LinearLayout.LayoutParams text_par = (LinearLayout.LayoutParams) holder.plat_name.getLayoutParams();
			text_par.width = itemWidth;// 下边框文字宽
			holder.plat_name.setLayoutParams(text_par);
			// Every cell is itemWidth wide and a fixed 70dp tall, matching the column split
			// computed in initPlatGrid.
			AbsListView.LayoutParams par = new AbsListView.LayoutParams(itemWidth, Util.toDip(70));
			view.setLayoutParams(par);
			return view;
		}

	}

	// Holds the two views of one cell; getView fills it and uses it only within the same call.
	static class ViewHolder {
		private ImageView plat_icon;
		private TextView plat_name;
	}

}
