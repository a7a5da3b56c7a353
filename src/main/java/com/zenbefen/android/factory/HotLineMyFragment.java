package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.constants.HotLineConstants;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.InjectByName;
import com.zenbefen.android.factory.util.Injection;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;

public class HotLineMyFragment extends BaseSimpleFragment {

    @InjectByName
    private RelativeLayout hotline_mine_header;
    @InjectByName
    private CircleImageView mine_header_imgIV;
    @InjectByName
    private TextView mine_header_username;
    @InjectByName
    private LinearLayout mine_list_layout1;
    @InjectByName
    private LinearLayout mine_list_layout2;
    @InjectByName
    private LinearLayout mine_list_layout3;
    @InjectByName
    private RelativeLayout mine_list_layout_rl2;
    @InjectByName
    private ImageView mine_list_item_imgIV, mine_list_item_imgIV1, mine_list_item_imgIV2;
    @InjectByName
    private TextView mine_list_item_attentionPart_nameTV, mine_list_item_attentionNumTV, mine_list_item_likeNumTV, mine_list_item_mine_likeTV, mine_list_item_collectTV, mine_list_item_collectNumTV;
    @InjectByName
    private LinearLayout content_layout, hotline_mine_ll;
    @InjectByName
    private ScrollView hotline_mine_scrollview;
    @InjectByName
    private RelativeLayout mine_foucs_layout, mine_collect_layout;
    private View loginLayout;
    private String title;
    private ArrayList<FavorBean> collectList;
    public final int MINE_SETTING = 7;

    public HotLineMyFragment() {
    }

    public HotLineMyFragment(Bundle bundle) {
        if (bundle != null) {
            title = bundle.getString("moduleTitle");
        }
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.hotline_mine_layout, null);
        }
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        loginLayout = (LinearLayout) mContentView.findViewById(R.id.mine_login);
        ViewGroup vp = (ViewGroup) mContentView.getParent();
        if (vp != null) {
            vp.removeView(mContentView);
        }
        Injection.init(this, mContentView);
        setParams();
        setListens();
        LoginUtil.getInstance(mContext).register(this);
        return mContentView;
    }

    private void setParams() {

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.removeAllLeftView();
        // A fragment the system made again has only its arguments.
        if (getArguments() != null) {
            title = getArguments().getString("moduleTitle", title);
        }
        actionBar.setTitle(title);
    }

    private void setListens() {
        mContentView.findViewById(R.id.submit_login_btn).setBackgroundColor(HotLineConstants.getButtonBg(module_data));
        mContentView.findViewById(R.id.submit_login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginLayout != null && loginLayout.getVisibility() == View.VISIBLE) {
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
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
        mine_collect_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.goTo(mContext, Go2Util.join(sign, "HotLineCollect", null), "", "", null);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        onSubmitAction();
    }

    private void getCollectList() {
        collectList = new ArrayList<>(FavoriteUtil.getFavorListByModule(fdb, "hotline"));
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

    private void onSubmitAction() {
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
        img_params.width = (int) (Variable.WIDTH * 0.17);
        img_params.height = (int) (Variable.WIDTH * 0.17);
        mine_header_username.setText(Variable.SETTING_USER_NAME);
        mine_header_imgIV.setLayoutParams(img_params);
        if (TextUtils.isEmpty(Variable.SETTING_USER_AVATAR)) {
            ThemeUtil.setImageResource(mContext, mine_header_imgIV, R.drawable.hotline_default_user_2x);
        } else {
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, Variable.SETTING_USER_AVATAR, mine_header_imgIV, R.drawable.hotline_default_user_2x, (int) (Variable.WIDTH * 0.17), (int) (Variable.WIDTH * 0.17));
        }
        getCollectList();
    }
}
