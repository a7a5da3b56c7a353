package com.zenbefen.android.factory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.HotLineDepartmentBean;
import com.zenbefen.android.factory.bean.HotLineMSGBean;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modhotlinestyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HotLineDBUtil;
import com.zenbefen.android.factory.util.HotLineJsonParse;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class ModHotLineStyle1NewsFragment extends BaseSimpleFragment {
    private RelativeLayout msg_function_1, msg_function_2, msg_function_3, msg_function_4, msg_function_5, msg_function_6, msg_function_7;
    private LinearLayout msg_layout_layout1, msg_layout_layout2, msg_layout_layout3, msg_layout_layout4, msg_layout_layout5, msg_layout_layout6, msg_layout_layout7;
    private LinearLayout voteParentll;
    private ImageView msg_function_1_right_enter, msg_function_1_right_tip, msg_function_2_right_enter, msg_function_2_right_tip,
            msg_function_3_right_enter, msg_function_3_right_tip, msg_function_4_right_enter, msg_function_4_right_tip,
            msg_function_5_right_enter, msg_function_5_right_tip, msg_function_6_right_enter, msg_function_6_right_tip,
            msg_function_7_right_enter, msg_function_7_right_tip;
    private View msg_function_7_line;
    /**
     * Slot order is not the function number. Slots 0 to 6 map to functions 1, 2, 3, 5, 6, 4, 7.
     * The list_index values in setListener and the targets in changeState use these slots.
     */
    private ImageView[] tips = new ImageView[7];
    private ImageView[] enters = new ImageView[7];
    private MSGStateReceiver receiver;
    private String title;
    private ArrayList<HotLineDepartmentBean> manageList;
    private List<HotLineMSGBean> newList;

    public ModHotLineStyle1NewsFragment() {
    }

    public ModHotLineStyle1NewsFragment(Bundle bundle) {
        if (bundle != null) {
            title = bundle.getString("moduleTitle");
        }
    }


    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Views, listeners and the broadcast receiver are set up only on the first inflation.
        // Later calls reuse the same view.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.hotline_msg_layout, null);
            initViews(mContentView);
            mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
            setViews();
            setListener();
            if (!TextUtils.isEmpty(Variable.SETTING_USER_ID)) {
                getManageData();
            }
        }
        // The reused view may still belong to a previous container. It is detached so the caller
        // can attach it again.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        LoginUtil.getInstance(mContext).register(this);
        return mContentView;
    }


    private void initViews(View v) {
        voteParentll = (LinearLayout) v.findViewById(R.id.voteParentll);
        msg_function_1 = (RelativeLayout) v.findViewById(R.id.msg_function_1);
        msg_layout_layout1 = (LinearLayout) v.findViewById(R.id.msg_layout_layout1);
        msg_function_1_right_enter = (ImageView) v.findViewById(R.id.msg_function_1_right_enter);
        msg_function_1_right_tip = (ImageView) v.findViewById(R.id.msg_function_1_right_tip);
        msg_function_2 = (RelativeLayout) v.findViewById(R.id.msg_function_2);
        msg_layout_layout2 = (LinearLayout) v.findViewById(R.id.msg_layout_layout2);
        msg_function_2_right_enter = (ImageView) v.findViewById(R.id.msg_function_2_right_enter);
        msg_function_2_right_tip = (ImageView) v.findViewById(R.id.msg_function_2_right_tip);
        msg_function_3 = (RelativeLayout) v.findViewById(R.id.msg_function_3);
        msg_layout_layout3 = (LinearLayout) v.findViewById(R.id.msg_layout_layout3);
        msg_function_3_right_enter = (ImageView) v.findViewById(R.id.msg_function_3_right_enter);
        msg_function_3_right_tip = (ImageView) v.findViewById(R.id.msg_function_3_right_tip);
        msg_function_5 = (RelativeLayout) v.findViewById(R.id.msg_function_5);
        msg_layout_layout5 = (LinearLayout) v.findViewById(R.id.msg_layout_layout5);
        msg_function_5_right_enter = (ImageView) v.findViewById(R.id.msg_function_5_right_enter);
        msg_function_5_right_tip = (ImageView) v.findViewById(R.id.msg_function_5_right_tip);
        msg_function_6 = (RelativeLayout) v.findViewById(R.id.msg_function_6);
        msg_layout_layout6 = (LinearLayout) v.findViewById(R.id.msg_layout_layout6);
        msg_function_6_right_enter = (ImageView) v.findViewById(R.id.msg_function_6_right_enter);
        msg_function_6_right_tip = (ImageView) v.findViewById(R.id.msg_function_6_right_tip);
        msg_function_4 = (RelativeLayout) v.findViewById(R.id.msg_function_4);
        msg_layout_layout4 = (LinearLayout) v.findViewById(R.id.msg_layout_layout4);
        msg_function_4_right_enter = (ImageView) v.findViewById(R.id.msg_function_4_right_enter);
        msg_function_4_right_tip = (ImageView) v.findViewById(R.id.msg_function_4_right_tip);
        msg_function_7 = (RelativeLayout) v.findViewById(R.id.msg_function_7);
        msg_layout_layout7 = (LinearLayout) v.findViewById(R.id.msg_layout_layout7);
        msg_function_7_right_enter = (ImageView) v.findViewById(R.id.msg_function_7_right_enter);
        msg_function_7_right_tip = (ImageView) v.findViewById(R.id.msg_function_7_right_tip);
        msg_function_7_line = v.findViewById(R.id.msg_function_7_line);

    }

    @Override
    public void onResume() {
        super.onResume();
        // When logged in, the manage-forum check is repeated. When logged out, the "消息通知" row
        // (function 7) and its divider are always hidden.
        if (!TextUtils.isEmpty(Variable.SETTING_USER_ID)) {
            getManageData();
        } else {
            Util.setVisibility(msg_function_7, View.GONE);
            Util.setVisibility(msg_function_7_line, View.GONE);
        }
    }

    private void getManageData() {
        // The user id is appended with "&", so the configured URL must already carry a query
        // string.
        String url = ConfigureUtils.getUrl(api_data, "ghl_forum_ManageForums") + "&user_id=" + Variable.SETTING_USER_ID;
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An empty response leaves row 7 as it was, and request errors are ignored. The
                // row is shown only when the user manages at least one forum.
                if (!TextUtils.isEmpty(response)) {
                    manageList = HotLineJsonParse.getBBSBeanList(response);
                    if (manageList != null && manageList.size() > 0) {
                        Util.setVisibility(msg_function_7, View.VISIBLE);
                        Util.setVisibility(msg_function_7_line, View.VISIBLE);
                    } else {
                        Util.setVisibility(msg_function_7, View.GONE);
                        Util.setVisibility(msg_function_7_line, View.GONE);
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorInfo) {

            }
        });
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

    private void setViews() {
        // The receiver is registered here once per inflation. registerBroadCast ignores repeat
        // calls while a receiver exists.
        registerBroadCast();
        tips[0] = msg_function_1_right_tip;
        tips[1] = msg_function_2_right_tip;
        tips[2] = msg_function_3_right_tip;
        tips[3] = msg_function_5_right_tip;
        tips[4] = msg_function_6_right_tip;
        tips[5] = msg_function_4_right_tip;
        tips[6]=msg_function_7_right_tip;

        enters[0] = msg_function_1_right_enter;
        enters[1] = msg_function_2_right_enter;
        enters[2] = msg_function_3_right_enter;
        enters[3] = msg_function_5_right_enter;
        enters[4] = msg_function_6_right_enter;
        enters[5] = msg_function_4_right_enter;
        enters[6]=msg_function_7_right_enter;
    }

    private void setListener() {
        msg_function_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick("官方回复", 11, 0);
            }
        });

        msg_function_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick("网友评论", 1, 1);
            }
        });

        msg_function_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick("点赞", 2, 2);
            }
        });

        msg_function_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick("删除", 9, 3);
            }
        });

        msg_function_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick("打回", 10, 4);
            }
        });

        msg_function_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick("系统通知", 7, 5);
            }
        });


        msg_function_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick("消息通知", 13, 6);
            }
        });
    }


    /**
     * noticetype is the server's message type, and list_index is the slot in tips/enters.
     * Logged-out users are sent to login instead of the detail screen.
     */
    public void onItemClick(String title, int noticetype, int list_index) {
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            goLogin();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("noticetitle", title);
            bundle.putString("noticetype", noticetype + "");
            Go2Util.goTo(mContext, Go2Util.join(sign, "HotLineMSGDetail", null), "", "", bundle);

            try {
                // Server totals are looked up at position noticetype - 1. For example, type 11
                // reads newList[10]. The size check skips types the last broadcast did not cover.
                // Opening a row stores its current total as read and hides its tip.
                if (newList != null && newList.size() > noticetype - 1) {
                    HotLineMSGBean bean = new HotLineMSGBean();
                    bean.setUser_id(Variable.SETTING_USER_ID);
                    bean.setNoticetype(noticetype + "");
                    bean.setTotal(newList.get(noticetype - 1).getTotal());
                    HotLineDBUtil.saveState(fdb, bean);
                    setRightVisible(list_index, false);
                    isShowMsgState();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps a position in the server list (noticetype - 1) to a UI slot. For example, position 10
     * (type 11, "官方回复") maps to slot 0. Positions without a row are ignored.
     */
    private void changeState(int i, boolean change) {
        switch (i) {
            case 0:
                setRightVisible(1, change);
                break;
            case 1:
                setRightVisible(2, change);
                break;
            case 6:
                setRightVisible(5, change);
                break;
            case 8:
                setRightVisible(3, change);
                break;
            case 9:
                setRightVisible(4, change);
                break;
            case 10:
                setRightVisible(0, change);
                break;
            case 12:
                setRightVisible(6, change);
                break;
            default:
                break;
        }
    }


    /**
     * A tip is shown when the server total exceeds the stored total. With no stored record, a tip
     * is shown when the total is above 0. Any parse or lookup exception stops the loop, but the
     * summary state is still recomputed.
     */
    protected void compareLocalData(String data) {
        if (!TextUtils.isEmpty(data)) {
            newList = HotLineJsonParse.getMSGStateData(data);
            try {
                int l = newList.size();
                for (int i = 0; i < l; i++) {
                    HotLineMSGBean newBean = newList.get(i);
                    HotLineMSGBean oldBean = HotLineDBUtil.findDataById(fdb, newBean.getNoticetype());
                    if (oldBean != null) {
                        if (stringToInt(newBean.getTotal()) > stringToInt(oldBean.getTotal())) {
                            changeState(i, true);
                        } else {
                            changeState(i, false);
                            // Only positions that have a row may lower their stored baseline.
                            if (i == 0 || i == 1 || i == 6 || i == 8 || i == 9 || i == 10 || i == 12) {
                                saveState(newBean, oldBean);
                            }
                        }
                    } else {
                        if (stringToInt(newBean.getTotal()) > 0) {
                            changeState(i, true);
                        } else {
                            changeState(i, false);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            isShowMsgState();
        }
    }


    private void saveState(HotLineMSGBean newBean, HotLineMSGBean oldBean) {
        // Only a drop in the total is written back. This keeps the baseline from staying above the
        // server count, which would hide new messages. Higher totals are stored only when the row
        // is opened.
        if (stringToInt(newBean.getTotal()) < stringToInt(oldBean.getTotal())) {
            HotLineMSGBean bean = new HotLineMSGBean();
            bean.setUser_id(Variable.SETTING_USER_ID);
            bean.setNoticetype(newBean.getNoticetype());
            bean.setTotal(newBean.getTotal());
            HotLineDBUtil.saveState(fdb, bean);
        }
    }

    private int stringToInt(String str) {
        // An empty string reads as -1, so an empty server total never counts as new. Non-numeric
        // text throws NumberFormatException, which the callers catch.
        return !TextUtils.isEmpty(str) ? Integer.parseInt(str) : -1;
    }


    /**
     * Each slot shows either the red tip or the enter arrow, never both.
     */
    private void setRightVisible(int i, boolean change) {
        if (change) {
            Util.setVisibility(tips[i], View.VISIBLE);
            Util.setVisibility(enters[i], View.GONE);
        } else {
            Util.setVisibility(enters[i], View.VISIBLE);
            Util.setVisibility(tips[i], View.GONE);
        }
    }


    private void isShowMsgState() {
        int num = 0;
        // Slot 6 (function 7) counts only while its row is visible. When every counted tip is
        // hidden, the parent is told there are no unread messages. The parent must be a
        // ModHotLineStyle1Fragment or the cast fails.
        int totalCount = 6;
        if (msg_function_7.getVisibility() == View.VISIBLE) {
            totalCount = 7;
        }

        for (int i = 0; i < totalCount; i++) {
            if (tips[i].getVisibility() == View.GONE) {
                num++;
            }
        }
        if (num == totalCount) {
            ((ModHotLineStyle1Fragment) getParentFragment()).setMsgState(false);
        } else {
            ((ModHotLineStyle1Fragment) getParentFragment()).setMsgState(true);
        }
    }

    private void goLogin() {
        // The toast is shown first. Login opens 500 ms later so the toast can be seen. Cancelling
        // login leaves the current activity, which must be a BaseSimpleActivity.
        CustomToast.showToast(mContext, "请先登录", CustomToast.WARM);
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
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
        }, 500);
    }


    /**
     * The field is nulled after unregistering so that registerBroadCast can register again later.
     */
    public void DestoryBroadCast() {
        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public void registerBroadCast() {
        if (receiver == null) {
            receiver = new MSGStateReceiver();
            IntentFilter myIntentFilter = new IntentFilter("msg.action.updateUI");
            mContext.registerReceiver(receiver, myIntentFilter);
        }
    }

    public class MSGStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while logged out are ignored.
            if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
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
