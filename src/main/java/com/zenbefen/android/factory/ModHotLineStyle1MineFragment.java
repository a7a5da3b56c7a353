package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.constants.HotLineConstants;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modhotlinestyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class ModHotLineStyle1MineFragment extends BaseSimpleFragment {

    private View loginLayout;
    private CircleImageView mine_header_imgIV;
    private TextView mine_list_item_collectNumTV, mine_header_username;
    private RelativeLayout mine_list_layout_rl2, mine_collect_layout, mine_foucs_layout;
    private String title;
    private ArrayList<FavorBean> collectList;

    public ModHotLineStyle1MineFragment() {
    }

    public ModHotLineStyle1MineFragment(Bundle bundle) {
        if (bundle != null) {
            title = bundle.getString("moduleTitle");
        }
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.hotline_mine_layout, null);
        }
        // Background comes from the module's "attrs/listBackground" setting and falls back to
        // white when it is not configured.
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        loginLayout = mContentView.findViewById(R.id.mine_login);
        // The content view is kept across calls, so it may still be attached to an earlier
        // container. It is detached here because Android refuses to add a view that already has a
        // parent.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        initViews(mContentView);
        setListens();
        // This registers on every call to getContentView. The matching unregister happens only in
        // onDestroy.
        LoginUtil.getInstance(mContext).register(this);
        return mContentView;
    }

    private void initViews(View v) {
        mine_foucs_layout = (RelativeLayout) v.findViewById(R.id.mine_foucs_layout);
        mine_list_layout_rl2 = (RelativeLayout) v.findViewById(R.id.mine_list_layout_rl2);
        mine_collect_layout = (RelativeLayout) v.findViewById(R.id.mine_collect_layout);
        mine_list_item_collectNumTV = (TextView) v.findViewById(R.id.mine_list_item_collectNumTV);
        mine_header_imgIV = (CircleImageView) v.findViewById(R.id.mine_header_imgIV);
        mine_header_username = (TextView) v.findViewById(R.id.mine_header_username);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.removeAllLeftView();
        actionBar.setTitle(title);
    }

    private void setListens() {
        mContentView.findViewById(R.id.submit_login_btn).setBackgroundColor(HotLineConstants.getButtonBg(module_data));
        mContentView.findViewById(R.id.submit_login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The login button acts only while the login prompt is showing. On success it
                // fills in the user data and swaps the prompt for the scroll view by hand, without
                // waiting for onResume.
                if (loginLayout != null && loginLayout.getVisibility() == View.VISIBLE) {
                    LoginUtil.getInstance(mContext).goLogin(sign,
                            new ILoginListener() {
                                @Override
                                public void onLoginSuccess(Context mContext) {
                                    setDataToView();
                                    Util.setVisibility(loginLayout, View.GONE);
                                    Util.setVisibility(mContentView.findViewById(R.id.hotline_mine_scrollview), View.VISIBLE);
                                }
                            });
                }
            }
        });

        mine_foucs_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.startDetailActivity(mContext, sign, "HotLineMyAppeal", null, null);
            }
        });

        mine_list_layout_rl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Go2Util.startDetailActivity(mContext, sign, "HotLineMyComment", null, null);
            }
        });

        mine_collect_layout.setOnClickListener(new OnClickEffectiveListener() {  //列表点击
            @Override
            public void onClickEffective(View v) {
                Go2Util.goTo(mContext, Go2Util.join(sign, "HotLineCollect", null), "", "", null);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so the screen follows login or logout done on other screens.
        onSubmitAction();
    }


    /**
     * 我的收藏
     */
    private void getCollectList() {
        // Takes a fresh copy of the stored "hotline" favorites each time. The count label shows
        // "(n)" only when n > 0; with no favorites it is cleared.
        collectList = new ArrayList<FavorBean>(FavoriteUtil.getFavorListByModule(fdb, "hotline"));
        if (!Util.isEmpty("" + collectList.size()) && collectList.size() > 0) {
            mine_list_item_collectNumTV.setText("(" + collectList.size() + ")");
        } else {
            mine_list_item_collectNumTV.setText("");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoginUtil.getInstance(mContext).unregister(this);
    }

    /**
     * Shows the login prompt or the user's data depending on the login state.
     */
    private void onSubmitAction() {
        // An empty token means nobody is logged in. In that case the prompt is shown and the user
        // panel hidden, but the favorite count is still refreshed.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            Util.setVisibility(loginLayout, View.VISIBLE);
            Util.setVisibility(mContentView.findViewById(R.id.hotline_mine_scrollview), View.GONE);
            getCollectList();
        } else {
            Util.setVisibility(loginLayout, View.GONE);
            Util.setVisibility(mContentView.findViewById(R.id.hotline_mine_scrollview), View.VISIBLE);
            setDataToView();
        }
    }

    private void setDataToView() {
        RelativeLayout.LayoutParams img_params = (RelativeLayout.LayoutParams) mine_header_imgIV.getLayoutParams();
        // The avatar is a square 17% of the screen width. For example, a width of 1080 gives (int)
        // 183.6 = 183 px on each side, and the loader below uses the same size.
        img_params.width = (int) (Variable.WIDTH * 0.17);
        img_params.height = (int) (Variable.WIDTH * 0.17);
        mine_header_username.setText(Variable.SETTING_USER_NAME);
        mine_header_imgIV.setLayoutParams(img_params);
        // With no avatar URL the bundled default picture is used. The same picture is the
        // placeholder while a URL loads.
        if (TextUtils.isEmpty(Variable.SETTING_USER_AVATAR)) {
            ThemeUtil.setImageResource(mContext,mine_header_imgIV, R.drawable.hotline_default_user_2x);
        } else {
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, Variable.SETTING_USER_AVATAR, mine_header_imgIV, R.drawable.hotline_default_user_2x, (int) (Variable.WIDTH * 0.17), (int) (Variable.WIDTH * 0.17));
        }
        getCollectList();
    }


}
