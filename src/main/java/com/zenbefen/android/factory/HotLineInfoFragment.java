package com.zenbefen.android.factory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.HotLineMSGBean;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HotLineDBUtil;
import com.zenbefen.android.factory.util.HotLineJsonParse;
import com.zenbefen.android.factory.util.InjectByName;
import com.zenbefen.android.factory.util.Injection;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.List;

public class HotLineInfoFragment extends BaseSimpleFragment {

    @InjectByName
    private RelativeLayout  msg_function_1,msg_function_2,msg_function_3,msg_function_4,msg_function_5,msg_function_6;
    @InjectByName
    private ImageView msg_function_1_right_tip,msg_function_2_right_tip,msg_function_3_right_tip,msg_function_4_right_tip,msg_function_5_right_tip,msg_function_6_right_tip;
    @InjectByName
    private ImageView msg_function_1_right_enter,msg_function_2_right_enter,msg_function_3_right_enter,msg_function_4_right_enter,msg_function_5_right_enter,msg_function_6_right_enter;
    @InjectByName
    private LinearLayout  msg_layout_layout1, msg_layout_layout2, msg_layout_layout3, msg_layout_layout4, msg_layout_layout5, msg_layout_layout6;
    @InjectByName
    private LinearLayout voteParentll;
    private ImageView[] tips = new ImageView[6];
    private ImageView[] enters = new ImageView[6];
    private String title;
    private List<HotLineMSGBean> newList;

    public HotLineInfoFragment() {
    }

    public HotLineInfoFragment(Bundle bundle) {
        if (bundle != null) {
            title = bundle.getString("moduleTitle");
        }
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.hotline_msg_layout, null);
            Injection.init(this, mContentView);
            mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
            setViews();
            setListener();
        }
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        LoginUtil.getInstance(mContext).register(this);
        return mContentView;

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.removeAllLeftView();
        actionBar.setTitle(title);
    }

    private void setViews() {
        registerBroadCast();

        // array positions follow the index passed to onItemClick in setListener
        tips[0] = msg_function_1_right_tip;
        tips[1] = msg_function_2_right_tip;
        tips[2] = msg_function_3_right_tip;
        tips[3] = msg_function_5_right_tip;
        tips[4] = msg_function_6_right_tip;
        tips[5] = msg_function_4_right_tip;

        enters[0] = msg_function_1_right_enter;
        enters[1] = msg_function_2_right_enter;
        enters[2] = msg_function_3_right_enter;
        enters[3] = msg_function_5_right_enter;
        enters[4] = msg_function_6_right_enter;
        enters[5] = msg_function_4_right_enter;
    }
    private void setListener(){
        msg_function_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick("官方回复",11,0);
            }
        });
        msg_function_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick("网友评论",1,1);
            }
        });
        msg_function_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick("点赞",2,2);
            }
        });
        msg_function_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick("删除",9,3);
            }
        });
        msg_function_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick("打回",10,4);
            }
        });
        msg_function_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick("系统通知",7,5);
            }
        });
    }

    public void onItemClick(String title,int noticetype,int index){
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            goLogin();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("noticetitle",title);
            bundle.putString("noticetype",noticetype+"");
            Go2Util.goTo(mContext, Go2Util.join(sign, "HotLineMSGDetail", null), "", "",bundle);
            try {
                if(newList!=null&&newList.size()>=noticetype){
                    HotLineMSGBean bean = new HotLineMSGBean();
                    bean.setUser_id(Variable.SETTING_USER_ID);
                    bean.setNoticetype(noticetype+"");
                    bean.setTotal(newList.get(noticetype-1).getTotal());
                    HotLineDBUtil.saveState(fdb,bean);
                    setRightVisible(index, false);
                    isShowMsgState();

                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    protected void compareLocalData(String data) {
        if(!TextUtils.isEmpty(data)){
            newList = HotLineJsonParse.getMSGStateData(data);
            try{
                // list position i holds notice type i + 1; map it to the tip index
                for(int i = 0, size = newList.size(); i < size; i++){
                    HotLineMSGBean newBean = newList.get(i);
                    HotLineMSGBean oldBean = HotLineDBUtil.findDataById(fdb, newBean.getNoticetype());

                    if (oldBean != null) {
                        if(s2i(newBean.getTotal()) > s2i(oldBean.getTotal())){
                            switch (i){
                                case 0:
                                    setRightVisible(1, true);
                                    break;
                                case 1:
                                    setRightVisible(2, true);
                                    break;
                                case 6:
                                    setRightVisible(5, true);
                                    break;
                                case 8:
                                    setRightVisible(3, true);
                                    break;
                                case 9:
                                    setRightVisible(4, true);
                                    break;
                                case 10:
                                    setRightVisible(0,true);
                                    break;
                            }
                        }else{
                            switch (i){
                                case 0:
                                    setRightVisible(1, false);
                                    saveState(newBean, oldBean);
                                    break;
                                case 1:
                                    setRightVisible(2, false);
                                    saveState(newBean, oldBean);
                                    break;
                                case 6:
                                    setRightVisible(5, false);
                                    saveState(newBean, oldBean);
                                    break;
                                case 8:
                                    setRightVisible(3, false);
                                    saveState(newBean, oldBean);
                                    break;
                                case 9:
                                    setRightVisible(4, false);
                                    saveState(newBean, oldBean);
                                    break;
                                case 10:
                                    setRightVisible(0,false);
                                    saveState(newBean, oldBean);
                                    break;

                            }
                        }
                    }else{
                        if(s2i(newBean.getTotal()) > 0){
                            switch (i){
                                case 0:
                                    setRightVisible(1, true);
                                    break;
                                case 1:
                                    setRightVisible(2, true);
                                    break;
                                case 6:
                                    setRightVisible(5, true);
                                    break;
                                case 8:
                                    setRightVisible(3, true);
                                    break;
                                case 9:
                                    setRightVisible(4, true);
                                    break;
                                case 10:
                                    setRightVisible(0,true);
                                    break;
                            }
                        }else{
                            switch (i){
                                case 0:
                                    setRightVisible(1, false);
                                    break;
                                case 1:
                                    setRightVisible(2, false);
                                    break;
                                case 6:
                                    setRightVisible(5, false);
                                    break;
                                case 8:
                                    setRightVisible(3, false);
                                    break;
                                case 9:
                                    setRightVisible(4, false);
                                    break;
                                case 10:
                                    setRightVisible(0,false);
                                    break;
                            }
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            isShowMsgState();
        }
    }
    private void saveState(HotLineMSGBean newBean, HotLineMSGBean oldBean) {
        if (s2i(newBean.getTotal()) < s2i(oldBean.getTotal())) {
            HotLineMSGBean bean = new HotLineMSGBean();
            bean.setUser_id(Variable.SETTING_USER_ID);
            bean.setNoticetype(newBean.getNoticetype());
            bean.setTotal(newBean.getTotal());
            HotLineDBUtil.saveState(fdb, bean);
        }
    }

    private int s2i(String text){
        return !TextUtils.isEmpty(text)?Integer.parseInt(text):-1;
    }

    private void setRightVisible(int index, boolean showtip) {
        if(showtip){
            Util.setVisibility(tips[index], View.VISIBLE);
            Util.setVisibility(enters[index], View.GONE);
        }else{
            Util.setVisibility(enters[index], View.VISIBLE);
            Util.setVisibility(tips[index], View.GONE);
        }

    }

    private void isShowMsgState(){
        int i = 0, currentNum;
        currentNum = 0;
        for(; i < 6; i++){
            if(tips[i].getVisibility() == View.GONE){
                currentNum ++;
            }
        }

        if(currentNum == 6){
            ((HotLineFragment)getParentFragment()).setMsgState(false);
        }else{
            ((HotLineFragment)getParentFragment()).setMsgState(true);
        }

    }

    private void goLogin() {
        CustomToast.showToast(mContext, "请先登录", CustomToast.WARM);
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context mContext) {

                    }

                    @Override
                    public void onLoginCancel(Context mContext) {
                        ((BaseSimpleActivity) mContext).goBack();
                    }
                });
            }
        }.sendEmptyMessageDelayed(0, 500);

    }
    private MSGStateReceiver receiver;

    public void DestoryBroadCast() {
        if(receiver != null){
            mContext.unregisterReceiver(receiver);
            receiver = null;
        }
    }
    public void registerBroadCast(){
        if(receiver == null){
            receiver = new MSGStateReceiver();
            IntentFilter filter = new IntentFilter("msg.action.updateUI");
            mContext.registerReceiver(receiver, filter);
        }
    }
    public class MSGStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){
                String data = intent.getStringExtra("msgState");
                compareLocalData(data);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoginUtil.getInstance(mContext).unregister(this);
    }
}
