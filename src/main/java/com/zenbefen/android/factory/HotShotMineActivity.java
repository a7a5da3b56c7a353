package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modhotshotstyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HotShotCommonUtil;
import com.zenbefen.android.factory.util.HotShotJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import org.json.JSONObject;

/**
 * Profile screen for the current user: shows avatar and name from the server and links to the post
 * record, collect and record screens.
 */
public class HotShotMineActivity extends BaseSimpleActivity {
    private CircleImageView mine_header_imgIV;
    private TextView mine_header_username;
    private LinearLayout mine_list_layout1,mine_list_layout3,mine_list_layout4;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotshot_mine_layout);
        initViews();
        getData();
        setListener();
        // Registered with LoginUtil here and unregistered in onDestroy; the two calls must stay
        // paired so the instance is not kept after destruction.
        LoginUtil.getInstance(mContext).register(this);
    }

    private void getData() {
        String url = ConfigureUtils.getUrl(api_data, "hotShot_get_user");
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // An invalid response falls back to the avatar and name cached in Variable, so
                    // the header still shows something without fresh data.
                    if (!ValidateHelper.isHogeValidData(mContext, response, false)){
                        //错误数据
                        if (!TextUtils.isEmpty(Variable.SETTING_USER_AVATAR)){
                            // Avatar is sized to 17% of the screen width, e.g. 1080 px wide gives
                            // (int)(183.6) = 183 px square.
                            ImageLoaderUtil.loadingImg(mContext,Variable.SETTING_USER_AVATAR,mine_header_imgIV,(int)(Variable.WIDTH*0.17),(int)(Variable.WIDTH*0.17),R.drawable.hotshot_default_user_2x);
                        }else {
                            mine_header_imgIV.setImageResource(R.drawable.hotshot_default_user_2x);
                        }
                        mine_header_username.setText(Variable.SETTING_USER_NAME);
                    }else {
                        JSONObject obj = new JSONObject(response);
                        mine_header_username.setText(JsonUtil.parseJsonBykey(obj,"user_name"));
                        // Inner try keeps a malformed avatar object from skipping the name already
                        // set above; any parse failure shows the default image.
                        try {
                            // The avatar key is checked as a string first, because getJSONObject
                            // throws when the key is missing.
                            if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "avatar"))) {
                                JSONObject avatarObj = obj.getJSONObject("avatar");
                                ImageData imageData = HotShotJsonUtil.parseImages(avatarObj);

                                HotShotCommonUtil.loadImage(mContext, imageData, mine_header_imgIV, (int)(Variable.WIDTH*0.17),(int)(Variable.WIDTH*0.17), R.drawable.hotshot_default_user_2x);
                            }else {
                                mine_header_imgIV.setImageResource(R.drawable.hotshot_default_user_2x);
                            }
                        }catch (Exception e){
                            mine_header_imgIV.setImageResource(R.drawable.hotshot_default_user_2x);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Request failures only report the error; the header keeps whatever the layout
                // shows by default.
                ValidateHelper.showFailureError(mActivity,error);
            }
        });
    }

    private void setListener() {

        mine_list_layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each entry opens a screen by name joined with this module's sign, with no extra
                // bundle.
                Go2Util.goTo(mContext, Go2Util.join(sign,"HotShotPostRecord",null), "", "", null);
            }
        });
        mine_list_layout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Go2Util.goTo(mContext, Go2Util.join(sign,"HotShotCollect",null), "", "", null);
            }
        });
        mine_list_layout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Go2Util.goTo(mContext, Go2Util.join(sign,"HotShotRecord",null), "", "", null);
            }
        });
    }

    private void initViews() {
        mine_list_layout1 = (LinearLayout) findViewById(R.id.mine_list_layout1);
        mine_list_layout3 = (LinearLayout) findViewById(R.id.mine_list_layout3);
        mine_list_layout4 = (LinearLayout) findViewById(R.id.mine_list_layout4);

        mine_header_imgIV = (CircleImageView) findViewById(R.id.mine_header_imgIV);
        mine_header_username = (TextView) findViewById(R.id.mine_header_username);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginUtil.getInstance(mContext).unregister(this);
    }
}
