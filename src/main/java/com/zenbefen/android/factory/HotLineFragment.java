/*
 * Hosts the hot-line module as a bottom tab bar with four tabs that swap child fragments into one
 * content frame, plus an image button that opens the post editor. getContentView binds the
 * annotated views, reads tab labels from the module configuration, wires a single click listener
 * and clicks the starting tab. Fragments created for a tab are cached by tab number and reused on
 * later clicks. While the fragment is resumed, a Handler polls the message count every minute and
 * passes the raw response on as a broadcast. The message tab's fragment is reached again in
 * onDestroy to tear down its broadcast handling.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.constants.HotLineConstants;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.InjectByName;
import com.zenbefen.android.factory.util.Injection;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotLineFragment extends BaseSimpleFragment {

    /***
     * 底部tab view
     */
    @InjectByName
    private RelativeLayout hotline_ll;
    @InjectByName
    private FrameLayout hotline_content;

    @InjectByName
    private FrameLayout msg_tip_fl;

    @InjectByName
    private LinearLayout hotline_life_btn;
    @InjectByName
    private LinearLayout hotline_bbs_btn;
    @InjectByName
    private LinearLayout hotline_msg_btn;
    @InjectByName
    private LinearLayout hotline_mine_btn;
	@InjectByName
    private ImageView hotline_img;

    @InjectByName
    private ImageView hotline_life_img;
    @InjectByName
    private ImageView hotline_bbs_img;
    @InjectByName
    private ImageView hotline_msg_img;
    @InjectByName
    private ImageView hotline_mine_img;

    @InjectByName
    private TextView hotline_life_text;
    @InjectByName
    private TextView hotline_bbs_text;
    @InjectByName
    private TextView hotline_msg_text;
    @InjectByName
    private TextView hotline_mine_text;
    /**
     * Tab labels and icons in tab order (life, bbs, msg, mine), so that list position equals tab
     * index.
     */
    private List<TextView> mTabTexts = null;
    private List<ImageView> mTabImgs = null;
    /**
     * Tab labels keyed by "life", "hotline", "message" and "mine", filled by loadTab from the
     * configuration.
     */
    private Map<String, String> tag_columns = new HashMap<String, String>();
    /**
     * Unselected and selected icons indexed by tab number; the tab loop reads only the first four
     * entries of each array.
     */
    private int[] mTabCommon = {R.drawable.hotline_life_tab_icon00, R.drawable.hotline_bbs_tab_icon00,
            R.drawable.hotline_msg_tab_icon00, R.drawable.hotline_mine_tab_icon00, R.drawable.hotline_camera};
    private int[] mTabClicked = {R.drawable.hotline_life_tab_icon01, R.drawable.hotline_bbs_tab_icon01,
            R.drawable.hotline_msg_tab_icon01, R.drawable.hotline_mine_tab_icon01, R.drawable.hotline_camera};
    /**
     * Non-null only between onResume and onStop; the runnable re-posts itself only while it is
     * set, so clearing it ends the polling loop.
     */
    Handler handler;
    public static final String ACTION_UPDATEUI = "msg.action.updateUI";
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Without a token the poll is skipped but the loop keeps running, so polling starts
            // within a minute of logging in.
            if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                getMSGState();
            }
            if (handler != null) {
                handler.postDelayed(this, 60 * 1000);
            }
        }
    };
    /**
     * One Intent is reused for every broadcast, and each poll overwrites its "msgState" extra.
     */
    final Intent intent = new Intent();

	/**
	 * Created tab fragments keyed by their tab number as a string ("0" to "3"); replaceFragment
	 * puts entries, and onDestroy reads "2".
	 */
	private Map<String, Fragment> fragmentMap = new HashMap<>();

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = (RelativeLayout) inflater.inflate(R.layout.hotline, null);

        // Fills every @InjectByName field from the inflated layout; it must run before
        // collectViews and the listeners touch those fields.
        Injection.init(this, mContentView);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        try {
            int menuHeight = Integer.valueOf(ConfigureUtils.template_map.get("menuHeight"));
        } catch (Exception e) {
        }
        mContentView.setPadding(0, 0, 0, 0);
        Util.setVisibility(actionBar, View.GONE);
        Util.setVisibility(hotline_ll, View.VISIBLE);

        collectViews();
        setListeners();
        loadTab();
        initTag();

        // The message tab is always clicked first, so its fragment is created and cached under "2"
        // before the start tab is chosen; for a start index of 2 the switch leaves it showing, and
        // any other index replaces it.
        hotline_msg_btn.performClick();
        // This index is the one inherited by the fragment, not the listener's own selection index.
        switch (index) {
            case 0:
                hotline_life_btn.performClick();
                break;
            case 1:
                hotline_bbs_btn.performClick();
                break;
            case 2:
                break;
            case 3:
                hotline_mine_btn.performClick();
                break;
            default:
                hotline_life_btn.performClick();
                break;
        }
	    // Matched by unregister in onDestroy.
	    LoginUtil.getInstance(mContext).register(this);
        return mContentView;
    }

    @Override
    public void onResume() {
        super.onResume();
	    handler = new Handler();
        // A zero delay makes the first poll run as soon as the fragment resumes.
        handler.postDelayed(runnable, 0);
    }

	@Override
	public void onStop() {
		super.onStop();
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler = null;
        }
	}

    private void getMSGState() {
        // Offline, the poll is skipped silently, and request errors are ignored too; the next poll
        // comes a minute later.
        if (Util.isConnected()) {

            String myMsgUrl = ConfigureUtils.getUrl(api_data, "bbs_notice_allcount");
            mDataRequestUtil.request(myMsgUrl, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String string) {
                    compareLocalData(string);
                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {

                }
            });
        }
    }

	@Override
	public void onDestroy() {
		super.onDestroy();

		Bundle b = new Bundle();
        b.putString("sign", sign);
        // Reads the message tab's label, so collectViews must have run; the bundle is used only
        // when no message fragment was cached.
        b.putString("moduleTitle", mTabTexts.get(2).getText().toString());
		if (fragmentMap != null && fragmentMap.get("2") != null) {
			((HotLineInfoFragment)fragmentMap.get("2")).DestoryBroadCast();
		} else {
			new HotLineInfoFragment(b).DestoryBroadCast();
		}
		// These shared static values are cleared so that nothing is carried into the next time the
		// module opens.
		HotLineConstants.CAN_DELETE_MY_POST = "";
		HotLineConstants.CAN_DELETE_MY_COMMENT = "";
		HotLineConstants.SHARE_NOTICE = "";
		LoginUtil.getInstance(mContext).unregister(this);
	}

	/**
     * 通过广播通知消息状态更新
     */
    protected void compareLocalData(String newData) {
        intent.setAction(ACTION_UPDATEUI);
        intent.putExtra("msgState", newData);
        mActivity.sendBroadcast(intent);
    }

    /**
     * Reports whether the message tip badge is visible, which setMsgState controls.
     */
    public boolean MsgState() {
        return msg_tip_fl.getVisibility() == View.VISIBLE;
    }

    public void setMsgState(boolean newState) {
        if (newState) {
            Util.setVisibility(msg_tip_fl, View.VISIBLE);
        } else {
            Util.setVisibility(msg_tip_fl, View.GONE);
        }
    }

    /***
     * 初始化底部tab名称
     **/
    private void initTag() {
        // With an empty map the labels from the layout stay as they are.
        if (tag_columns.isEmpty())
            return;

        // A key missing from the map falls back to its default string resource, e.g. a
        // configuration that names only "life" leaves the other three tabs with their defaults.
        hotline_life_text.setText(tag_columns.get("life") == null ?
                getResources().getString(R.string.hotline_life_default) : tag_columns.get("life"));
        hotline_bbs_text.setText(tag_columns.get("hotline") == null ?
                getResources().getString(R.string.hotline_hotline_default) : tag_columns.get("hotline"));
        hotline_msg_text.setText(tag_columns.get("message") == null ?
                getResources().getString(R.string.hotline_message_default) : tag_columns.get("message"));
        hotline_mine_text.setText(tag_columns.get("mine") == null ?
                getResources().getString(R.string.hotline_mine_default) : tag_columns.get("mine"));

    }

    private void loadTab() {
        try {
            // 获取自定义底部TAB名称
            String help_column = ConfigureUtils.getMultiValue(api_data, "columnSet", "");
            // Expects "key=label" pairs separated by commas, e.g. "life=A,mine=B" gives {life=A,
            // mine=B}; a pair without "=" (an empty setting included) throws out of
            // columnarray[1], and the catch then writes the four default labels, keeping any pairs
            // parsed before it.
            String[] help_column_array = help_column.split(",");
            for (String value : help_column_array) {
                String[] columnarray = value.split("=");
                tag_columns.put(columnarray[0], columnarray[1]);
            }
        } catch (Exception e) {
            tag_columns.put("life", getResources().getString(R.string.hotline_life_default));
            tag_columns.put("hotline", getResources().getString(R.string.hotline_hotline_default));
            tag_columns.put("message", getResources().getString(R.string.hotline_message_default));
            tag_columns.put("mine", getResources().getString(R.string.hotline_mine_default));
        }
    }

    private void setListeners() {
        MyHotLineTabClickListener myHotLineTabClickListener = new MyHotLineTabClickListener();
        hotline_life_btn.setOnClickListener(myHotLineTabClickListener);
        hotline_bbs_btn.setOnClickListener(myHotLineTabClickListener);
        hotline_msg_btn.setOnClickListener(myHotLineTabClickListener);
        hotline_mine_btn.setOnClickListener(myHotLineTabClickListener);
	    // The image button shares the tab listener, which opens the menu for it instead of
	    // switching tabs.
	    hotline_img.setOnClickListener(myHotLineTabClickListener);
    }

    private void collectViews() {
        mTabTexts = new ArrayList<TextView>();
        mTabTexts.add(hotline_life_text);
        mTabTexts.add(hotline_bbs_text);
        mTabTexts.add(hotline_msg_text);
        mTabTexts.add(hotline_mine_text);

        mTabImgs = new ArrayList<ImageView>();
        mTabImgs.add(hotline_life_img);
        mTabImgs.add(hotline_bbs_img);
        mTabImgs.add(hotline_msg_img);
        mTabImgs.add(hotline_mine_img);
    }

    private class MyHotLineTabClickListener implements View.OnClickListener {
        /**
         * The selected tab inside this listener; starting at -1 ensures the first click always
         * switches, while clicking the tab already selected does nothing.
         */
        private int index = -1;

        @Override
        public void onClick(View v) {
            Bundle b = new Bundle();


            int tempIndex = -1;
            if (v == hotline_life_btn) {
                tempIndex = 0;
            } else if (v == hotline_bbs_btn) {
                tempIndex = 1;
            } else if (v == hotline_msg_btn) {
                tempIndex = 2;
            } else if (v == hotline_mine_btn) {
                tempIndex = 3;
            }else if(v == hotline_img){
	            showMenu();
	            return ;
            }else {
                return;
            }
            if (tempIndex != index) {
                index = tempIndex;
                // Recolours all four tabs on each switch: the selected one gets the module button
                // colour and the selected icon, the rest grey and the plain icon.
                for (int i = 0; i < 4; i++) {
                    if (i == index) {
                        mTabTexts.get(i).setTextColor(HotLineConstants.getButtonBg(module_data));
                        ThemeUtil.setImageResource(mContext, mTabImgs.get(i), mTabClicked[i]);
                    } else {
                        mTabTexts.get(i).setTextColor(Color.parseColor("#999999"));
                        ThemeUtil.setImageResource(mContext, mTabImgs.get(i), mTabCommon[i]);
                    }
                }
                b.putString("sign", sign);
                b.putString("moduleTitle", mTabTexts.get(index).getText().toString());
                // A tab opened before reuses its cached fragment instead of building a new one.
                if (fragmentMap.get(index + "") != null) {
                    replaceFragment(fragmentMap.get(index + ""), index + "");
                } else {
                    switch (index) {
                        case 0: {
                            replaceFragment(new ModHotLineStyle1SpotFragment(b), index + "");
                            break;
                        }
                        case 1: {
                            replaceFragment(new HotLineDepartmentFragment(b), index + "");
                            break;
                        }
                        case 2: {
                            replaceFragment(new HotLineInfoFragment(b), index + "");
                            break;
                        }
                        case 3: {
                            replaceFragment(new HotLineMyFragment(b), index + "");
                            break;
                        }
                        default: {
                            replaceFragment(new ModHotLineStyle1SpotFragment(b), index + "");
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * The key must be a numeric tab string, because it is parsed to pick the tab label that goes
     * into the arguments.
     */
    private void replaceFragment(Fragment fragment, String key) {
        Bundle b = new Bundle();
	    fragmentMap.put(key,fragment);
        b.putString("sign", sign);
        b.putString("moduleTitle", mTabTexts.get(Integer.parseInt(key)).getText().toString());
        fragment.setArguments(b);
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction tran = manager.beginTransaction();
        tran.replace(R.id.hotline_content, fragment);
        tran.commit();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // After detaching, the private child fragment manager field of the support Fragment is
            // set to null through reflection; if that field is absent, the error is rethrown as a
            // RuntimeException instead of being ignored.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

	public void showMenu() {
		if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
			CustomToast.showToast(mContext,"请先登录",CustomToast.WARM);
			// When logged out, a toast is shown and the login flow starts 500 ms later; a
			// successful login then opens the editor with the context handed to the callback.
			new Handler(){
				@Override
				public void handleMessage(Message msg) {
					LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
						@Override
						public void onLoginSuccess(Context context) {
							Go2Util.startDetailActivity(context, sign, "ModHotLineStyle1Edit", null, null);
						}
					});
				}
			}.sendEmptyMessageDelayed(0,500);
			return;
		}
		Go2Util.startDetailActivity(mContext, sign, "ModHotLineStyle1Edit", null, null);

	}
}
