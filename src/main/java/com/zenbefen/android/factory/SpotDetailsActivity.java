/*
 * Shows the detail screen of one topic: a header with the topic's text, cover picture, author and
 * counters, above a two-tab list in which tab 0 lists the topic's threads, which can be sorted,
 * and tab 1 lists its comments. onCreate reads the module settings and builds the header, plus a
 * floating copy of the tab bar. getDetailData then fills the header from the network or from the
 * cached copy. onResume, tab changes and the sort buttons reload the list through onLoadMore into
 * the one MyAdapter. currentPostion, sort_positive, updateTime and the per-tab caches listMap and
 * dataIsInView are shared by the loaders, both tab bars and the adapter, so tab switches go
 * through changeListLayout. Footer buttons and the overflow menu start follow, praise, report,
 * comment, share and moderation actions, and row audio is played by one MediaPlayer driven by
 * record_handler messages.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.SpotAudioPlayBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.bean.SpotPraiseBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.constants.SpotManageCallBack;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.InjectByName;
import com.zenbefen.android.factory.util.Injection;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.SpotManageUtil;
import com.zenbefen.android.factory.util.SpotPraiseDataUtil;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.AudioViewLayout;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.tab.TabLayout;
import com.zenbefen.android.factory.widget.CustomToast;
import com.zenbefen.android.factory.widget.MMAlert;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"InflateParams", "HandlerLeak"})
public class SpotDetailsActivity extends BaseSimpleActivity implements DataLoadListener {
    @InjectByName
    private TextView sopt_detail_theme;
    @InjectByName
    private RelativeLayout spot_sort_rl;
    @InjectByName
    private ImageView spot_sort_iv;
    @InjectByName
    private TextView spot_sort_tv;
    @InjectByName
    private CircleImageView sopt_detail_head_img;
    @InjectByName
    private TextView spot_detail_name;
    @InjectByName
    private TextView spot_detail_time;
    @InjectByName
    private TextView spot_detail_content_tv;
    @InjectByName
    private LinearLayout spot_head_content_layout;
    @InjectByName
    private TextView item_title_tv_tip;

    // 图片
    @InjectByName
    private LinearLayout spot_detail_img_layout;
    @InjectByName
    private ImageView spot_detail_video_img;
    @InjectByName
    private ImageView spot_detail_video_play_img;
    @InjectByName
    private RelativeLayout spot_detail_video_layout;
    @InjectByName
    private AudioViewLayout audio_layout;

    // 地理位置
    @InjectByName
    private ImageView spot_detail_range_iv;
    @InjectByName
    private TextView spot_detail_range;

    // 报道、阅读量
    @InjectByName
    private TextView spot_detail_report_count_tv;
    @InjectByName
    private TextView spot_detail_view_count_tv;
    // Id of the topic, read from the launching bundle's "id" key. It is appended to every request
    // URL built in this screen and used as the key of the topic's local praise record.
    private String topic_id;
    // Pull-to-refresh list from the activity layout; it holds the inflated header view, the empty
    // text and the failure view used by getDetailData and onLoadMore.
    private ListViewLayout listView;
    private MyAdapter adapter;
    private View view;
    private TabLayout tabLayout;
    @InjectByName
    private RelativeLayout cursor;
    private LinearLayout header, outHeader;
    @InjectByName
    private ImageView cursor_underline;
    private SpotBean spotBean;
    // Selected tab, 0 for the thread list and 1 for comments. Loaders, footer labels, getView and
    // the compose actions all branch on it, and it is changed only inside changeListLayout.
    private int currentPostion = 0;
    // Last page received for each tab, keyed by the tab index. changeListLayout redraws a tab that
    // was already loaded from here instead of refetching. Only the latest page is stored, not the
    // pages appended by paging.
    private SparseArray<ArrayList<SpotBean>> listMap = new SparseArray<ArrayList<SpotBean>>(); // 缓存
    private String url;
    private String videoUrl;
    private LinearLayout spot_footer_zan_layout;
    private RelativeLayout new_footer;
    private LinearLayout old_footer;
    private ImageView spot_footer_following_iv;// 关注
    private TextView spot_footer_report_tv;// 我要报道
    private TextView spot_footer_comment;// 评论
    private ImageView spot_footer_zan;// 赞
    private ImageView spot_footer_share;// 分享
    @InjectByName
    private ImageView is_reporter;
    private String spot_detail_foot_type = "";// spot_detail_foot_type 为1是新样式 0是旧样式
    private String tuwenol_should_report = "";// 0是可以评论 1是可以举报的意思
    // Becomes false when tuwenol_should_report is "0". The footer then offers commenting, and
    // newCreate and oldCreate open the comment screen even on tab 0.
    private boolean should_report = true;
    private TextView pointText;
    // Seeded from the topic's total in setData2View and raised by getNewDataCount by the number of
    // new threads each time.
    private int currentReportCount = 0;// 当前报道条数
    private SparseArray<Boolean> dataIsInView = new SparseArray<Boolean>();// 每一个列表数据是否已经获取。
    private boolean isHasLastestMessage = false;// 是否有最新评论

    // Set to the first item's create_time on each detail load and each list refresh;
    // getNewDataCount sends it as create_time to ask only for newer threads.
    private String updateTime = "";// 记录报道最后一条更新的时间
    private String content_title;
    private String content;
    private String userid;
    private String isOpenShare;
    private String status;
    private String username;
    // True when the topic's tuwenol_manage field is "1". It adds the manage entry to the overflow
    // menu, prefixes the header and thread text with a coloured status, and shows the moderation
    // button on each thread row.
    private boolean isManage = false;
    private int sort_text_color;
    // Sort direction of the thread tab: true adds order_by=asc to the request in onLoadMore. Both
    // sort buttons flip it and redraw both icon and label pairs, so the header and the floating
    // controls always agree.
    private boolean sort_positive = true;
    // Main-thread handler whose only message, SORT_REFRESH, reloads the current tab as a refresh.
    // It is also passed to MyAdapter, so a successful row moderation reloads the list through it.
    private Handler sort_handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SORT_REFRESH:
                    onLoadMore(listView, true);
                    break;
            }
        }
    };
    // Allows one praise request at a time; clickZanAction sets it before sending and both of its
    // callbacks clear it.
    private boolean isInZanClickAction = false;
    // Whether the user follows this topic. checkForWard sets it from the server, forWard flips it
    // on success, and the follow button sends ignore when it is true and focus when it is false.
    private boolean isFroWard = false;
    float x1 = 0.0F;
    float y1 = 0.0F;
    float x2 = 0.0F;
    float y2 = 0.0F;
    // Second tab bar in the activity layout, laid over the list. The scroll listener shows its
    // container outHeader once the header's own tab bar scrolls past the action bar, and hides it
    // again when the header comes back.
    private TabLayout outTabLayout;
    private RelativeLayout mContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The root layout is inflated by hand so it can be tinted with the module's list
        // background colour (white by default) and passed on to initOutTabLayout, which finds the
        // floating tab bar inside it.
        mContentView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.spot_detail_list, null);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));//新加背景颜色
        setContentView(mContentView);

        // Module switches are strings: isOpenShare "1" lets the overflow menu offer sharing, but
        // only while the topic status is also "1".
        isOpenShare = ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", "0");// 0 不开  1打开
        spot_detail_foot_type = ConfigureUtils.getMultiValue(module_data, "api/spot_detail_foot_type", "0");
        tuwenol_should_report = ConfigureUtils.getMultiValue(module_data, "api/tuwenol_should_report", "0");
        // The sort labels take the app template's main colour, not a module value; the default
        // applies when the template has none.
        sort_text_color = ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "colorScheme/main", "#4c8fcc");
        // Only the exact value "0" turns reporting off; any other value, including a missing one
        // that falls back to "0", is checked here, so unexpected values leave should_report true.
        if (TextUtils.equals(tuwenol_should_report, "0")) {
            should_report = false;
        }

        // Builds the overflow icon: an ImageView, centred vertically, inside a full-height
        // LinearLayout. It is registered as action bar menu id 3, which onMenuClick maps to
        // showMenu.
        ImageView imageView = new ImageView(mContext);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp1.gravity = Gravity.CENTER_VERTICAL;
        imageView.setLayoutParams(lp1);
        LinearLayout spot_detail_more_ll = new LinearLayout(mContext);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // lp1 is still the icon's own params object, so these margins apply to the icon and not to
        // the wrapper that uses lp2.
        lp1.setMargins(0, Util.toDip(10), Util.toDip(10), Util.toDip(10));
        spot_detail_more_ll.setLayoutParams(lp2);
        spot_detail_more_ll.addView(imageView);
        ThemeUtil.setBackground(mContext, imageView, R.drawable.spot_detail_more);
        actionBar.addMenu(3, spot_detail_more_ll, false);

        // A bundle without "id" leaves topic_id null, and string concatenation then puts the text
        // null into every request URL.
        topic_id = bundle.getString("id");
        listView = (ListViewLayout) findViewById(R.id.listView);
        listView.setEmptyText("无相关数据");
        listView.setEmptyTextColor("#999999");
        listView.setListLoadCall(this);
        // The adapter gets sort_handler so that a row's moderation callback can ask for a list
        // reload.
        adapter = new MyAdapter(sort_handler);
        listView.setAdapter(adapter);
        // Order matters here. initHeaderView binds the injected fields and the footer views,
        // initOutTabLayout binds the floating sort views, and only then do setListener and the two
        // colour lines below use them.
        initHeaderView();
        initOutTabLayout(mContentView);
        setListener();
        // Starts the detail request for the header. The list itself is first filled by the delayed
        // onLoadMore that onResume posts.
        getDetailData();
        // Registers with LoginUtil for login events; onDestroy undoes it.
        LoginUtil.getInstance(mContext).register(this);

        spot_sort_tv.setTextColor(sort_text_color);
        spot_out_sort_tv.setTextColor(sort_text_color);
    }

    // Id 3 is the overflow icon added in onCreate and opens the menu with or without the manage
    // entry. Every other id falls through to the base class.
    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            case 3:
                showMenu(isManage);
                break;
            default:
                super.onMenuClick(mid, v);
                break;
        }
    }

    private void initHeaderView() {
        // The header is inflated without a parent and handed to listView, so it scrolls with the
        // list. Injection binds the @InjectByName fields against this view.
        view = LayoutInflater.from(this).inflate(R.layout.spot_detail_header, null);
        Injection.init(this, view);
        listView.setHeaderView(view);

        spot_detail_name.setTextColor(0xff333333);
        view.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));//新加背景颜色

        // The footer views are looked up in the activity layout, not in the header, so they stay
        // fixed under the list while it scrolls.
        old_footer = (LinearLayout) findViewById(R.id.old_footer);
        new_footer = (RelativeLayout) findViewById(R.id.new_footer);
        spot_footer_following_iv = (ImageView) findViewById(R.id.spot_footer_following_iv);
        spot_footer_report_tv = (TextView) findViewById(R.id.spot_footer_report_tv);
        spot_footer_report_tv.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(8, -1, 1, 0xff999999));
        spot_footer_comment = (TextView) findViewById(R.id.spot_footer_comment);
        spot_footer_zan = (ImageView) findViewById(R.id.spot_footer_zan);
        spot_footer_share = (ImageView) findViewById(R.id.spot_footer_share);
        spot_footer_zan_layout = (LinearLayout) findViewById(R.id.spot_footer_zan_layout);

        // After 200 ms, reads the local praise record for this topic and user and shows the active
        // footer praise icon when one exists. The same lookup gates the footer praise tap in
        // setListener.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ArrayList<SpotPraiseBean> praiseNum = SpotPraiseDataUtil.getSupportDate(fdb, sign, topic_id, Variable.SETTING_USER_ID);
                if (praiseNum != null && praiseNum.size() > 0) {
                    ThemeUtil.setImageResource(mContext, spot_footer_zan, R.drawable.spot_z2_active);
                } else {
                    ThemeUtil.setImageResource(mContext, spot_footer_zan, R.drawable.spot_z2_a);
                }
            }
        }, 200);

        // Foot type "1" shows the new footer, whose report button is relabelled for commenting
        // when reporting is off. Any other value shows the old footer, whose comment button gets
        // one of two labels depending on should_report.
        if (TextUtils.equals(spot_detail_foot_type, "1")) {
            old_footer.setVisibility(View.GONE);
            if (!should_report) {
                spot_footer_report_tv.setText("我要评论");
            }
            new_footer.setVisibility(View.VISIBLE);
        } else {
            old_footer.setVisibility(View.VISIBLE);
            new_footer.setVisibility(View.GONE);
            if (!should_report) {
                spot_footer_comment.setText("我要评论");
            } else {
                spot_footer_comment.setText("我要发言");
            }
        }
        initAudioLayout();
        initTabLayout(view);
    }

    // Sets up the tab bar that scrolls inside the header. On first creation currentPostion is 0,
    // so the sort control is shown and drawn from sort_positive.
    private void initTabLayout(View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.circle_tablayout);
        header = (LinearLayout) view.findViewById(R.id.header);

        if (currentPostion == 0) {
            spot_sort_rl.setVisibility(View.VISIBLE);
            resetSortViewAndText(spot_sort_iv, spot_sort_tv);
            // Both sort buttons share this logic: flip sort_positive, redraw both icon and label
            // pairs, then post SORT_REFRESH, which runs onLoadMore with isRefresh true.
            // spot_out_sort_iv and spot_out_sort_tv are still null when this listener is created,
            // but initOutTabLayout binds them during onCreate, before any tap can arrive.
            spot_sort_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sort_positive = !sort_positive;
                    resetSortViewAndText(spot_out_sort_iv, spot_out_sort_tv);
                    resetSortViewAndText(spot_sort_iv, spot_sort_tv);
                    Message msg = new Message();
                    msg.what = SORT_REFRESH;
                    sort_handler.sendMessage(msg);
                }
            });
        } else {
            spot_sort_rl.setVisibility(View.INVISIBLE);
        }

        tabLayout.setModule_data(module_data);
        tabLayout.setExtraWidthPixels(Util.dip2px(80));
        tabLayout.setShowType(1);
        // A tap on a tab of either bar goes through changeListLayout, which ignores the tab
        // already shown.
        tabLayout.setPageSelectListener(new OnPageSelectListener() {
            @Override
            public void onPageSelect(int position) {
                changeListLayout(position);
            }
        });
        final int textSize = ConfigureUtils.getMultiNum(module_data, "attrs/columnFontSize", 15);
        final ColorStateList tabStateList = ConfigureUtils.getTabTextColor(module_data);
        // Each tab view is built from spot_tab_layout with the module's tab colours and font size
        // (15 by default). pointText is reassigned for every tab view built by either bar, and
        // getLastMessage and onLoadMore show or hide whichever badge it points at.
        tabLayout.setInitTagCallback(new TabLayout.InitTagCallback() {
            @Override
            public View getView(int position, TabData bean) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.spot_tab_layout, null);
                TextView titleText = (TextView) view.findViewById(R.id.spot_tab_text);
                pointText = (TextView) view.findViewById(R.id.spot_tab_point);

                titleText.setTextColor(tabStateList);
                titleText.setTextSize(textSize);
                titleText.setText(bean.getTitle());
                return view;
            }
        });
        // The header bar's tags are set one second after creation, and the bar is then moved to
        // currentPostion without animation, so the selection matches a tab chosen during that
        // second.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                initRadioGroup(tabLayout, false);
                tabLayout.updatePosition(currentPostion, false);
            }
        }, 1000);
    }

    // Same setup for the floating tab bar in the activity layout, plus binding of its sort
    // control. Its tags are set at once, and initRadioGroup then hides outHeader, so the overlay
    // starts hidden.
    private void initOutTabLayout(View view) {
        outTabLayout = (TabLayout) view.findViewById(R.id.detail_list_tablayout);
        spot_out_sort_rl = (RelativeLayout) view.findViewById(R.id.spot_out_sort_rl);
        spot_out_sort_iv = (ImageView) view.findViewById(R.id.spot_out_sort_iv);
        spot_out_sort_tv = (TextView) view.findViewById(R.id.spot_out_sort_tv);

        if (currentPostion == 0) {
            spot_out_sort_rl.setVisibility(View.VISIBLE);
            resetSortViewAndText(spot_out_sort_iv, spot_out_sort_tv);
            spot_out_sort_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sort_positive = !sort_positive;
                    resetSortViewAndText(spot_out_sort_iv, spot_out_sort_tv);
                    resetSortViewAndText(spot_sort_iv, spot_sort_tv);
                    Message msg = new Message();
                    msg.what = SORT_REFRESH;
                    sort_handler.sendMessage(msg);
                }
            });
        } else {
            spot_out_sort_rl.setVisibility(View.INVISIBLE);
        }

        // outHeader is the container the scroll listener shows and hides; outTabLayout sits inside
        // it.
        outHeader = (LinearLayout) view.findViewById(R.id.detail_list_header);

        outTabLayout.setModule_data(module_data);
        outTabLayout.setExtraWidthPixels(Util.dip2px(80));
        outTabLayout.setShowType(1);
        outTabLayout.setPageSelectListener(new OnPageSelectListener() {
            @Override
            public void onPageSelect(int position) {
                changeListLayout(position);
            }
        });
        final int textSize = ConfigureUtils.getMultiNum(module_data, "attrs/columnFontSize", 15);
        final ColorStateList tabStateList = ConfigureUtils.getTabTextColor(module_data);
        outTabLayout.setInitTagCallback(new TabLayout.InitTagCallback() {
            @Override
            public View getView(int position, TabData bean) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.spot_tab_layout, null);
                TextView titleText = (TextView) view.findViewById(R.id.spot_tab_text);
                pointText = (TextView) view.findViewById(R.id.spot_tab_point);

                titleText.setTextColor(tabStateList);
                titleText.setTextSize(textSize);
                titleText.setText(bean.getTitle());
                return view;
            }
        });

        initRadioGroup(outTabLayout, true);
    }

    // Titles of the two tabs. Its size bounds changeListLayout and the swipe handlers, and it is
    // rebuilt by every initRadioGroup call, always with the same two entries.
    private ArrayList<String> tagList;

    // Builds one TabData per title, using its index as the id, and gives the list to the bar. For
    // the floating bar (isOut true) a one-shot handler hides outHeader 110 ms later; for the
    // header bar the handler does nothing.
    private void initRadioGroup(TabLayout mTabLayout, final boolean isOut) {
        tagList = new ArrayList<>();
        tagList.add("直播");
        tagList.add("边看边聊");
        List<TabData> tags = new ArrayList<TabData>();

        int l = tagList.size();
        for (int i = 0; i < l; i++) {
            tags.add(new TabData(tagList.get(i), i));
        }
        mTabLayout.setTags(tags);
        new Handler() {
            public void handleMessage(Message msg) {
                if (isOut) {
                    outHeader.setVisibility(View.GONE);
                }
            }
        }.sendEmptyMessageDelayed(0, 110);
    }

    private void initAudioLayout() {
        audio_layout.setBackgroundColor(0xffededed);
    }

    private ImageView spot_out_sort_iv;
    private TextView spot_out_sort_tv;
    private RelativeLayout spot_out_sort_rl;

    // Draws one sort icon and label from sort_positive. The parameters shadow the fields of the
    // same name, so the method updates whichever pair it is given, header or floating.
    private void resetSortViewAndText(ImageView spot_out_sort_iv, TextView spot_out_sort_tv) {
        if (!sort_positive) {
            ThemeUtil.setImageResource(mContext, spot_out_sort_iv, R.drawable.spot_sort_up);
            spot_out_sort_tv.setText("正序");
        } else {
            ThemeUtil.setImageResource(mContext, spot_out_sort_iv, R.drawable.spot_sort_down);
            spot_out_sort_tv.setText("倒序");
        }
    }

    // SORT_REFRESH is the one message code of sort_handler. SPOTDETAILSCALLBACK is the request
    // code for the report and comment screens; onActivityResult reloads the detail when one of
    // them returns.
    public static final int SORT_REFRESH = 0;
    public static final int SPOTDETAILSCALLBACK = 112;

    // setListViewOnScrollChanged reads the window frame and the action bar height when it runs, so
    // attaching the scroll listener is deferred by 500 ms. Until then, scrolling does not move
    // outHeader.
    @Override
    protected void onStart() {
        super.onStart();
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                setListViewOnScrollChanged();
            }
        }.sendEmptyMessageDelayed(0, 500);
    }

    // Pauses row audio by sending STATE_PAUSE, then resetState marks the playing row idle and
    // sends STATE_STOP, which also rewinds the player. Returning to the screen therefore starts
    // that clip from the beginning.
    @Override
    protected void onPause() {
        super.onPause();
        if (record_handler != null) {
            record_handler.sendEmptyMessage(STATE_PAUSE);
            if (adapter != null) {
                adapter.resetState();
            }
        }
    }

    // Every resume re-registers the audio layout's receiver, rechecks follow state when a user id
    // is set, and reloads the current tab from the start 100 ms later. This delayed load is also
    // the first list load after onCreate.
    @Override
    protected void onResume() {
        super.onResume();
        if (audio_layout != null) {
            audio_layout.registerReceiver();
        }
        // Row audio left over from before is stopped; the next tap builds a fresh player in
        // playRecord.
        if (player != null)
            player.stop();
        if (!TextUtils.isEmpty(Variable.SETTING_USER_ID)) {
            checkForWard();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoadMore(listView, true);
            }
        }, 100);


    }

    // Releases the audio receiver, stops the row player and drops it, and unregisters from
    // LoginUtil, undoing what onCreate and onResume set up.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (audio_layout != null) {
            audio_layout.unregisterReceiver(false);
        }
        if (player != null) {
            player.stop();
            player = null;
        }
        LoginUtil.getInstance(mContext).unregister(this);
    }

    /**
     * 获取新增的报道
     */
    protected void getNewDataCount() {
        // Only the thread tab is polled. It asks for threads newer than updateTime. A non-empty
        // valid result moves updateTime to the first item's create_time, adds the count to
        // currentReportCount and shows the total, and hands the items to setNewData, which shows
        // them above the loaded ones. Example: a count of 12 and 3 new threads shows 15.
        if (currentPostion == 0) {
            String url = ConfigureUtils.getUrl(api_data, "tuwenol_thread") + "&topic_id=" + topic_id + "&create_time=" + updateTime;
            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    if (ValidateHelper.isHogeValidData(mContext, response, false)) {
                        ArrayList<SpotBean> list = SpotJsonUtil.getSpotDetailList(response);
                        if (list != null && list.size() > 0) {
                            updateTime = list.get(0).getCreate_time();
                            // 每次刷新都把新增的报道条数加上之前的条数。
                            currentReportCount = currentReportCount + list.size();
                            spot_detail_report_count_tv.setText("报道：" + currentReportCount);
                            adapter.setNewData(list);
                        }
                    }
                }
            }, null);
        }
    }

    // Loads the header. The cached copy for the same URL is read first. On success the response is
    // cached and shown; on error the cached copy is shown if there is one, otherwise the failure
    // view appears, and tapping it swaps in the loading view and calls this method again.
    private void getDetailData() {
        final String url = ConfigureUtils.getUrl(api_data, "tuwenol_detail") + "&id=" + topic_id;
        final DBDetailBean detailBean = (DBDetailBean) Util.find(fdb, DBDetailBean.class, url);
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // A response that fails validation updates neither the cache nor the header, and
                // the error branch does not run for it either.
                if (ValidateHelper.isHogeValidData(mContext, response, false)) {
                    Util.save(fdb, DBDetailBean.class, response, url);
                    setData2View(response);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (detailBean != null) {
                    setData2View(detailBean.getData());
                } else {
                    listView.showFailure();
                    listView.getmFailureLayout().setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            listView.getmFailureLayout().setVisibility(View.GONE);
                            listView.getmRequestLayout().setVisibility(View.VISIBLE);
                            getDetailData();
                        }
                    });
                }
            }
        });
    }

    // Records the last action record_handler applied to the player: "play", "playing" or "pause".
    private String play;

    // Parses the detail response and uses only its first bean. It fills the header views; sets
    // isManage, status and updateTime; seeds currentReportCount; and stores the title, brief, user
    // id and name sent by the report menu. An empty list or a null first bean leaves everything as
    // it was.
    private void setData2View(String t) {
        ArrayList<SpotBean> list = SpotJsonUtil.getSpotDetailList(t);
        // The refresh time is stamped before the empty check, so even a response with no items
        // updates it.
        listView.setRefreshTime("" + System.currentTimeMillis());
        if (list == null || list.size() == 0) return;
        spotBean = list.get(0);
        if (spotBean == null) return;
        isManage = TextUtils.equals("1", spotBean.getTuwenol_manage());
        status = TextUtils.isEmpty(spotBean.getStatus()) ? "" : spotBean.getStatus();
        updateTime = list.get(0).getCreate_time();
        if (spotBean.getIndexPic() != null) {
            final ImageData indexPic = spotBean.getIndexPic();
            LinearLayout.LayoutParams params;
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, 0);
            // The cover box is the screen width minus 116 wide and three quarters of that high, in
            // the units of Variable.WIDTH. Example: WIDTH 1080 gives a width of 964 and a height
            // of 723.
            float width = Variable.WIDTH - 116;
            float height = (int) (width * 0.75);
            ImageView imageView = new ImageView(mContext);
            imageView.setBackgroundColor(Color.parseColor("#eeeeee"));
            params.gravity = Gravity.CENTER;
            imageView.setLayoutParams(params);
            float pic_width = indexPic.getWidth();
            float pic_height = indexPic.getHeight();
            // Portrait pictures keep the box height and scale the width by the same factor:
            // 600x900 with height 723 gives width 482. Landscape pictures are first scaled to the
            // box width, and if they are still taller than the box, the width is recomputed to fit
            // the height: 2000x1000 with width 964 becomes 964x482, which fits. Pictures without a
            // positive size keep the box.
            if (pic_height > 0 && pic_height > pic_width) {
                if (pic_height < height) {
                    width = pic_width * (height / pic_height);
                } else {
                    width = pic_width * (height / pic_height);
                }
            } else if (pic_width > 0 && pic_width >= pic_height) {
                if (pic_width > width) {
                    pic_height = pic_height * (width / pic_width);
                    pic_width = width;
                }
                if (pic_height > height) {
                    width = pic_width * (height / pic_height);
                }
            }
            // Only the width changes with the picture; the height passed in is always the box
            // height. Tapping the cover opens the image viewer with its URL.
            SpotUtil.loadImage(mContext, indexPic, imageView, (int) width, (int) height, R.drawable.default_logo_50);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("url", spotBean.getIndexPic().url);
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), "", "", bundle);
                }
            });
            // Removes any earlier cover, so a reload after onActivityResult or a moderation action
            // does not stack images.
            if (spot_detail_img_layout.getChildCount() > 0) {
                spot_detail_img_layout.removeAllViews();
            }
            spot_detail_img_layout.addView(imageView);
            spot_detail_img_layout.setVisibility(View.VISIBLE);
        } else {
            spot_detail_img_layout.setVisibility(View.GONE);
        }

        // Managers see the brief as bold HTML: the status text in brackets, in the status colour
        // (white when none is given), followed by the brief in black. An empty brief leaves the
        // previous text in place.
        if (!TextUtils.isEmpty(spotBean.getBrief())) {
            if (isManage) {
                String status_text = "[ " + spotBean.getStatus_text() + " ]";
                String status_colour = TextUtils.isEmpty(spotBean.getStatus_colour()) ? "#ffffff" : spotBean.getStatus_colour();
                String text_html = "<strong><font color='" + status_colour + "'>" + status_text + "</font><font color='#000000'>" + (TextUtils.isEmpty(spotBean.getBrief()) ? "" : spotBean.getBrief()) + "</font></strong>";
                spot_detail_content_tv.setText(Html.fromHtml(text_html));
            } else {
                spot_detail_content_tv.setText(spotBean.getBrief());
            }
        }
        // A distance is shown with a trailing dot as a separator before the time; a missing
        // distance hides both the icon and the text.
        if (!TextUtils.isEmpty(spotBean.getDistance())) {
            spot_detail_range_iv.setVisibility(View.VISIBLE);
            spot_detail_range.setText(spotBean.getDistance() + "·");
        } else {
            spot_detail_range_iv.setVisibility(View.GONE);
            spot_detail_range.setVisibility(View.GONE);
        }


        if (!TextUtils.isEmpty(spotBean.getCreate_time()))
            spot_detail_time.setText(SpotUtil.getStrTime(spotBean.getCreate_time()));

        // The avatar is fixed to 35 dp in code whatever the layout says; a missing avatar falls
        // back to the default user picture.
        RelativeLayout.LayoutParams user_img_params = (RelativeLayout.LayoutParams) sopt_detail_head_img.getLayoutParams();
        user_img_params.height = Util.toDip(35);
        user_img_params.width = Util.toDip(35);
        sopt_detail_head_img.setLayoutParams(user_img_params);
        if (spotBean.getAvatar() != null) {
            SpotUtil.loadImage(mContext, spotBean.getAvatar(), sopt_detail_head_img, Util.toDip(35), Util.toDip(35), 0);
        } else {
            ThemeUtil.setImageResource(mContext, sopt_detail_head_img, R.drawable.spot_default_user_2x);
        }


        // The reporter badge is sized to 10 dp with a 26 dp left margin, and is shown only when
        // is_reporter equals "1".
        RelativeLayout.LayoutParams is_reporter_params = (RelativeLayout.LayoutParams) is_reporter.getLayoutParams();
        is_reporter_params.height = Util.toDip(10);
        is_reporter_params.width = Util.toDip(10);
        int margins = Util.toDip(26);
        is_reporter_params.setMargins(margins, 0, 0, 0);
        is_reporter.setLayoutParams(is_reporter_params);

        if (TextUtils.equals(spotBean.getIs_reporter(), "1")) {
            Util.setVisibility(is_reporter, View.VISIBLE);
        } else {
            Util.setVisibility(is_reporter, View.GONE);
        }
        if (!TextUtils.isEmpty(spotBean.getUsername())) {
            spot_detail_name.setText(spotBean.getUsername());
        }

        if (!TextUtils.isEmpty(spotBean.getTitle())) {
            sopt_detail_theme.setText(spotBean.getTitle());
        }
        // Missing totals and click counts are shown as 0.
        spot_detail_report_count_tv.setText("报道：" + (TextUtils.isEmpty(spotBean.getTotal()) ? "0" : spotBean.getTotal()));
        spot_detail_view_count_tv.setText("点击：" + (TextUtils.isEmpty(spotBean.getClickCount()) ? "0" : spotBean.getClickCount()));
        // currentReportCount starts from the total, parsed with 0 as the fallback for missing or
        // non-numeric text; getNewDataCount later adds to it.
        currentReportCount = ConvertUtils.toInt(spotBean.getTotal(), 0);
        // These four fields are read only by the report action of the overflow menu, so that
        // action sends nulls until the detail has loaded.
        content_title = spotBean.getTitle();
        content = spotBean.getBrief();
        userid = spotBean.getUser_id();
        username = spotBean.getUsername();
    }

    private void setListener() {
        // The avatar and the name both open the author's personal page with the user id and the
        // manager flag; taps before the detail has loaded do nothing.
        sopt_detail_head_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                if (spotBean != null) {
                    bundle.putString("user_id", spotBean.getUser_id());
                    bundle.putBoolean("isManager", isManage);
                    Go2Util.goTo(mContext, Go2Util.join(sign, "SpotPersonalHomePage", null), "", "", bundle);
                }
            }
        });
        spot_detail_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                if (spotBean != null) {
                    bundle.putString("user_id", spotBean.getUser_id());
                    bundle.putBoolean("isManager", isManage);
                    Go2Util.goTo(mContext, Go2Util.join(sign, "SpotPersonalHomePage", null), "", "", bundle);
                }
            }
        });


        // The header video opens only when videoUrl is non-empty. The AudioService is stopped
        // first, then the player screen opens with the URL.
        spot_detail_video_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!TextUtils.isEmpty(videoUrl)) {
                    stopService(new Intent(mContext, AudioService.class));
                    Bundle bundle = new Bundle();
                    bundle.putString("url", videoUrl);
                    bundle.putString("title", "直播");
                    Go2Util.goTo(mContext, Go2Util.join(sign, "VideoPlayer", null), "", "", bundle);
                }
            }
        });

        // Without a token, the follow button shows a toast and opens login after 500 ms, with an
        // empty success callback, so following is not retried after login. With a token, it sends
        // ignore when already following and focus otherwise.
        spot_footer_following_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, "请先登录", CustomToast.WARM);
                    new Handler() {
                        public void handleMessage(Message msg) {
                            LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                                @Override
                                public void onLoginSuccess(Context mContext) {

                                }
                            });
                        }

                    }.sendEmptyMessageDelayed(0, 500);
                    return;
                }

                if (isFroWard) {
                    forWard("ignore");
                } else {
                    forWard("focus");
                }
            }
        });

        //我要报道
        spot_footer_report_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                newCreate();
            }
        });


        //我要评论
        spot_footer_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                oldCreate();
            }

        });

        //赞

        spot_footer_zan_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Praising the topic needs a token. Without one, a toast is shown and login opens
                // at once, with no retry afterwards.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {// 用户未登录
                    CustomToast.showToast(mContext, "需登录后才可点赞", CustomToast.WARM);
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context mContext) {

                        }
                    });
                    return;
                }
                //  判断是否已赞过
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A local praise record means the topic is already praised, and nothing is
                        // sent. Otherwise the id "-1" and the position -1 make clickZanAction
                        // praise the topic itself and update the footer icon.
                        ArrayList<SpotPraiseBean> praiseNum = SpotPraiseDataUtil.getSupportDate(fdb, sign, topic_id, Variable.SETTING_USER_ID);
                        if (praiseNum == null || praiseNum.size() <= 0) {
                            clickZanAction("-1", -1, spot_footer_zan);
                        }
                    }
                }, 200);

            }
        });
        //分享
        spot_footer_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (spotBean == null) {
                    return;
                }
                // Shares the brief and title through the share screen, together with the bean's
                // own share map.
                Bundle bundle = new Bundle();
                bundle.putString("content", spotBean.getBrief());
                bundle.putString("module", sign);
                bundle.putString("title", spotBean.getTitle());
                // The tap does nothing until the detail data has loaded.
                Go2Util.goShareActivity(mContext, sign, bundle, spotBean.getShareMap());
            }
        });
    }

    // New-footer action. On tab 0 with reporting on, it opens the report screen with the topic's
    // id, title and prefix; otherwise it opens the comment screen for the topic. Both are started
    // with SPOTDETAILSCALLBACK, so returning reloads the header. Without a token it only toasts
    // and opens login after 500 ms, and the prepared bundle is dropped.
    private void newCreate() {
        if (spotBean == null) {
            return;
        }
        if (currentPostion == 0 && should_report) {
            Bundle bundle = new Bundle();
            bundle.putString("tid", spotBean.getId());
            bundle.putString("title", spotBean.getTitle());
            bundle.putString("t_title", spotBean.getTitle());
            bundle.putString("prefx", spotBean.getTopic_prefix());
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                CustomToast.showToast(mContext, "请先登录", CustomToast.WARM);
                new Handler() {
                    public void handleMessage(Message msg) {
                        LoginUtil.getInstance(mContext).goLogin(sign, null);
                    }
                }.sendEmptyMessageDelayed(0, 500);
            } else {
                Go2Util.startDetailActivityForResult(mContext, sign, "SpotReport", null, bundle, SPOTDETAILSCALLBACK);
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("topic_id", topic_id);
            bundle.putString("thread_id", spotBean.getId());
            bundle.putBoolean("sendComment", true);
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                CustomToast.showToast(mContext, "请先登录", CustomToast.WARM);
                new Handler() {
                    public void handleMessage(Message msg) {
                        LoginUtil.getInstance(mContext).goLogin(sign, null);
                    }
                }.sendEmptyMessageDelayed(0, 500);
            } else {
                Go2Util.startDetailActivityForResult(mContext, sign, "SpotCreateComment", null, bundle, SPOTDETAILSCALLBACK);
            }
        }
    }

    // Old-footer action with the same routing as newCreate. One bundle is shared by both branches,
    // so only the keys of the chosen branch are put into it.
    private void oldCreate() {
        if (spotBean == null) {
            return;
        }
        Bundle bundle = new Bundle();
        if (currentPostion == 0 && should_report) {
            bundle.putString("tid", spotBean.getId());
            bundle.putString("title", spotBean.getTitle());
            bundle.putString("t_title", spotBean.getTitle());
            bundle.putString("prefx", spotBean.getTopic_prefix());
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                CustomToast.showToast(mContext, "请先登录", CustomToast.WARM);
                new Handler() {
                    public void handleMessage(Message msg) {
                        LoginUtil.getInstance(mContext).goLogin(sign, null);
                    }
                }.sendEmptyMessageDelayed(0, 500);
            } else {
                Go2Util.startDetailActivityForResult(mContext, sign, "SpotReport", null, bundle, SPOTDETAILSCALLBACK);
            }
        } else {
            bundle.putString("topic_id", topic_id);
            bundle.putString("thread_id", spotBean.getId());
            bundle.putBoolean("sendComment", true);
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                CustomToast.showToast(mContext, "请先登录", CustomToast.WARM);
                new Handler() {
                    public void handleMessage(Message msg) {
                        LoginUtil.getInstance(mContext).goLogin(sign, null);
                    }
                }.sendEmptyMessageDelayed(0, 500);
            } else {
                Go2Util.startDetailActivityForResult(mContext, sign, "SpotCreateComment", null, bundle, SPOTDETAILSCALLBACK);

            }
        }
    }

    /**
     * 赞一条
     */
    private void clickZanAction(final String id, final int position, final ImageView mSpotItemzanImg) {
        // Returns at once while an earlier praise request is still waiting for its answer.
        if (isInZanClickAction)
            return;
        isInZanClickAction = true;
        String url;
        // An id of "-1" praises the topic; any other id adds thread_id to praise that thread of
        // the topic.
        if (id.equals("-1")) {
            url = ConfigureUtils.getUrl(api_data, "tuwenol_interact") + "&type=ding&topic_id=" + topic_id;
        } else {
            url = ConfigureUtils.getUrl(api_data, "tuwenol_interact") + "&type=ding&topic_id=" + topic_id + "&thread_id=" + id;
        }
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isHogeValidData(mContext, response)) {
                    // position indexes the combined list: below new_data_list's size it points
                    // into new_data_list, otherwise into data_list after subtracting that size.
                    // Example: with 2 new items, position 5 is data_list index 3.
                    if (position != -1) {
                        final int newCount = adapter.new_data_list.size();
                        final List<SpotBean> list = position < newCount ? adapter.new_data_list : adapter.data_list;
                        final int index = position < newCount ? position : position - newCount;
                        SpotBean b = list.get(index);
                        try {
                            // A count equal to the placeholder label becomes "1"; any other count
                            // is parsed and incremented, and a non-numeric one is reset to "1" by
                            // the catch below.
                            if (TextUtils.equals("赞", b.getDingCount())) {
                                b.setDingCount("1");
                                ThemeUtil.setImageResource(mContext, mSpotItemzanImg, R.drawable.spot_detail_zan_on);
                                // The local praise record is saved under the thread id after 200
                                // ms, and from then on getView and the row tap treat the row as
                                // praised.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        SpotPraiseDataUtil.saveSupportDate(fdb, sign, id, Variable.SETTING_USER_ID);
                                    }
                                }, 200);

                            } else {
                                b.setDingCount(Integer.parseInt(b.getDingCount()) + 1 + "");
                                ThemeUtil.setImageResource(mContext, mSpotItemzanImg, R.drawable.spot_detail_zan_on);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        SpotPraiseDataUtil.saveSupportDate(fdb, sign, id, Variable.SETTING_USER_ID);
                                    }
                                }, 200);

                            }
                        } catch (NumberFormatException e) {
                            // 赞数不是数字时重置为1
                            b.setDingCount("1");
                        }

                        // The changed bean is written back to its list, and the adapter redraws
                        // with the new count.
                        list.set(index, b);
                        adapter.notifyDataSetChanged();
                    } else {
                        // Topic praise changes only the footer icon and the local record under
                        // topic_id; no counter is shown for it.
                        ThemeUtil.setImageResource(mContext, mSpotItemzanImg, R.drawable.spot_z2_active);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SpotPraiseDataUtil.saveSupportDate(fdb, sign, topic_id, Variable.SETTING_USER_ID);
                            }
                        }, 200);

                    }
                }
                // Cleared even when the response fails validation, so the next tap can try again.
                isInZanClickAction = false;
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                isInZanClickAction = false;
            }
        });
    }

    /**
     * 查看是否关注
     */
    private void checkForWard() {
        // Skipped when offline. It reads "fav" from the first element of the JSON array, where "1"
        // means following. The footer icon is redrawn from isFroWard after every response, so an
        // invalid response keeps the previous state.
        if (Util.isConnected()) {
            String url = ConfigureUtils.getUrl(api_data, "tuwenol_check_fav") + "&topic_id=" + topic_id;
            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    if (ValidateHelper.isHogeValidData(mContext, response)) {
                        try {
                            JSONArray temp = new JSONArray(response);
                            if (temp != null) {
                                // An empty array makes getJSONObject(0) throw JSONException, which
                                // is caught and leaves isFroWard unchanged.
                                JSONObject good = temp.getJSONObject(0);
                                if (good != null) {
                                    String fav = JsonUtil.parseJsonBykey(good, "fav");
                                    if (TextUtils.equals("1", fav)) {
                                        isFroWard = true;
                                    } else {
                                        isFroWard = false;
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (isFroWard) {
                        ThemeUtil.setImageResource(mContext, spot_footer_following_iv, R.drawable.spot_following_on);// 关注
                    } else {
                        ThemeUtil.setImageResource(mContext, spot_footer_following_iv, R.drawable.spot_following);// 关注
                    }
                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                }
            });
        }
    }

    /**
     * 跟踪 op - focus 跟踪 op-ignore 取消跟踪
     */
    private void forWard(String op) {
        // Sends focus or ignore for this topic; op comes from the follow button and depends on
        // isFroWard.
        final String url = ConfigureUtils.getUrl(api_data, "tuwenol_forward") + "&op=" + op + "&topic_id=" + topic_id;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                String text = "";
                // An empty body, [], an empty quoted string or null counts as failure, and the
                // toast wording depends on whether the user was following.
                if (TextUtils.isEmpty(response) || response.equals("[]")
                        || response.equals("\"\"")
                        || response.equalsIgnoreCase("null")) {
                    if (isFroWard) {
                        text = "取消跟踪失败";
                    } else {
                        text = "跟踪失败";
                    }
                    showToast(text, CustomToast.FAILURE);
                } else {
                    // A body containing ErrorText shows that text and leaves the follow state
                    // unchanged; a body that is not a JSON object is ignored by the catch.
                    if (!TextUtils.isEmpty(response) && response.contains("ErrorText")) {
                        try {
                            String error = JsonUtil.parseJsonBykey(new JSONObject(response), "ErrorText");

                            if (!TextUtils.isEmpty(error)) {
                                showToast(error, CustomToast.SUCCESSS);
                            }
                        } catch (JSONException e) {
                        }
                    } else {
                        // Any other body counts as success: isFroWard flips, the footer icon
                        // follows, and a toast confirms the new state.
                        if (isFroWard) {
                            text = "已取消跟踪";
                            isFroWard = false;
                            ThemeUtil.setImageResource(mContext, spot_footer_following_iv, R.drawable.spot_following);// 关注
                        } else {
                            isFroWard = true;
                            text = "已跟踪";
                            ThemeUtil.setImageResource(mContext, spot_footer_following_iv, R.drawable.spot_following_on);// 关注
                        }
                        showToast(text, CustomToast.SUCCESSS);
                    }
                }

            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                String text = "";
                if (isFroWard) {
                    text = "取消跟踪失败";
                } else {
                    text = "跟踪失败";
                }
                showToast(text, CustomToast.FAILURE);
            }
        });
    }

    /**
     * 获取最新评论
     *
     * @param create_time
     */
    private void getLastMessage(final String create_time, final String topic_id) {
        // Sleeps 10 s on a worker thread. Then, unless a newer comment was already flagged, it
        // asks for comments after create_time; a valid response sets isHasLastestMessage and shows
        // the tab badge. Each call checks once, and the next comment-tab load starts the next
        // check.
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!isHasLastestMessage) {
                    String url = ConfigureUtils.getUrl(api_data, "tuwenol_comment") + "&create_time=" + create_time + "&topic_id=" + topic_id;
                    mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                        @Override
                        public void successResponse(String response) {
                            if (pointText != null) {
                                if (ValidateHelper.isHogeValidData(mContext, response)) {
                                    isHasLastestMessage = true;
                                    pointText.setVisibility(View.VISIBLE);
                                } else {
                                    pointText.setVisibility(View.GONE);
                                }
                            }
                        }
                    }, null);
                }
            }
        }.start();
    }

    // The one place where tabs switch. It ignores the current tab and any position at or past
    // tagList.size(), shows the sort controls only for tab 0, relabels the footer, moves both bars
    // after 300 ms, then redraws cached data or loads.
    private void changeListLayout(final int position) {
        if (currentPostion == position || position >= tagList.size())
            return;
        currentPostion = position;

        if (currentPostion == 0) {
            tabLayout.setExtraWidthPixels(Util.dip2px(80));
            outTabLayout.setExtraWidthPixels(Util.dip2px(80));
            spot_sort_rl.setVisibility(View.VISIBLE);
            spot_out_sort_rl.setVisibility(View.VISIBLE);
        } else {
            spot_sort_rl.setVisibility(View.INVISIBLE);
            spot_out_sort_rl.setVisibility(View.INVISIBLE);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tabLayout.updatePosition(position, true);
                outTabLayout.updatePosition(position, true);
            }
        }, 300);
        // The old footer (foot type not "1") relabels its comment button and the new footer its
        // report button. Tab 1 always shows the comment label, and tab 0 depends on should_report.
        if (!TextUtils.equals(spot_detail_foot_type, "1")) {
            if (currentPostion == 0) {
                if (!should_report) {
                    spot_footer_comment.setText("我要评论");
                } else {
                    spot_footer_comment.setText("我要发言");
                }
            } else {
                spot_footer_comment.setText("我要评论");
            }

        } else {
            if (currentPostion == 0) {
                if (!should_report) {
                    spot_footer_report_tv.setText("我要评论");
                } else {
                    spot_footer_report_tv.setText("我要报道");
                }
            } else {
                spot_footer_report_tv.setText("我要评论");
            }
        }
        // A tab that was loaded before is redrawn from listMap, except the comment tab when a
        // newer comment has been flagged, which reloads instead. A tab never loaded is fetched as
        // a refresh.
        if (dataIsInView.get(currentPostion) != null && dataIsInView.get(currentPostion)) {    // 是否请求过数据
            if (position == 1 && isHasLastestMessage) {
                onLoadMore(listView, true);// 更新数据
            } else {
                ArrayList<SpotBean> list = new ArrayList<SpotBean>();
                if (listMap.get(currentPostion) != null) {
                    list = listMap.get(currentPostion);
                }
                adapter.clearData();
                adapter.appendData(list);
                adapter.notifyDataSetChanged();
            }
        } else {//第一次点击该列表
            onLoadMore(listView, true);
        }

    }

    // A right swipe on tab 0 falls back to the base class action; on tab 1 it moves one tab left.
    @Override
    protected void left2Right() {
        if (currentPostion == 0) {
            super.left2Right();
        } else {
            changeListLayout(currentPostion - 1);
        }
    }

    // A left swipe asks for the next tab. From the last tab the target equals tagList.size(),
    // which changeListLayout ignores.
    @Override
    protected void right2Left() {

        if (currentPostion < tagList.size()) {
            changeListLayout(currentPostion + 1);
        }
    }

    protected void left2Right1() {
        if (currentPostion == 0) {
            super.left2Right();
        } else {
            changeListLayout(currentPostion - 1);
        }
    }

    protected void right2Left1() {

        if (currentPostion < tagList.size()) {
            changeListLayout(currentPostion + 1);
        }
    }

    // The header tab bar's screen y and its offset from the action bar bottom at the previous
    // scroll event, kept so the next event can detect a crossing.
    private int lastDelta;
    private int lastY;

    // statusBarHeight is the top of the visible window frame plus the action bar height. On each
    // scroll, the header bar's screen y is compared with it. When the offset changes sign or
    // touches zero, the floating bar is shown while the header moves up and hidden while it moves
    // down. Example: an offset of 12 before and -4 now, moving up, shows it.
    private void setListViewOnScrollChanged() {
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        final int statusBarHeight = frame.top + actionBar.getHeight();
        listView.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {
            }

            @Override
            public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {// 对List滚动进行监听
                int[] location = new int[2];
                header.getLocationOnScreen(location);// 获取当前header标签的坐标属性
                int currentDelta = location[1] - statusBarHeight; // 相对于actionbar底部的距离
                if (location[1] - lastY <= 0) {    // 向上滑动
                    if (currentDelta <= 0 && lastDelta >= 0
                            || currentDelta >= 0 && lastDelta <= 0) {
                        outHeader.setVisibility(View.VISIBLE);
                        // The floating bar is moved to the current tab each time it appears, since
                        // tab changes while it was hidden also updated it, with animation.
                        outTabLayout.updatePosition(currentPostion, true);
                    }
                } else {    // 向下滑动
                    if (location[1] - lastY > 0) {
                        if (currentDelta <= 0 && lastDelta >= 0
                                || currentDelta >= 0 && lastDelta <= 0) {
                            outHeader.setVisibility(View.GONE);
                        }
                    }
                }
                lastY = location[1];    // 配合lastY变更
                lastDelta = currentDelta;
            }
        });
    }

    // Loads the current tab. Tab 0 asks for threads, adding order_by=asc when sort_positive is
    // true; tab 1 asks for comments. A refresh asks from the start, while paging adds
    // offset=adapter.getCount(), which also counts the items added by getNewDataCount.
    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        if (currentPostion == 0) {
            url = ConfigureUtils.getUrl(api_data, "tuwenol_thread") + "&topic_id=" + topic_id;
            if (sort_positive) {
                url += "&order_by=asc";
            }
        } else {
            url = ConfigureUtils.getUrl(api_data, "tuwenol_comment") + "&topic_id=" + topic_id;
        }

        if (!isRefresh) {
            url += "&offset=" + adapter.getCount();
        }
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    ArrayList<SpotBean> list = new ArrayList<SpotBean>();
                    listView.setVisibility(View.VISIBLE);
                    if (ValidateHelper.isHogeValidData(mContext, response, false)) {
                        list = SpotJsonUtil.getSpotDetailList(response);
                        if (null != list && list.size() > 0) {
                            // On refresh, the first item's create_time becomes updateTime, the
                            // baseline for getNewDataCount, and the adapter is emptied before the
                            // new page is appended.
                            if (isRefresh) {
                                updateTime = list.get(0).getCreate_time();
                                xListLayout.setRefreshTime("" + System.currentTimeMillis());
                                adapter.clearData();
                            }
                            // 评论页时检查是否有最新评论
                            if (currentPostion == 1) {
                                // The badge is cleared and a new ten-second check starts from the
                                // newest comment's time. spotBean's id is passed as the topic id,
                                // so the header detail must have loaded before this point.
                                isHasLastestMessage = false;
                                pointText.setVisibility(View.GONE);
                                SpotBean bean = list.get(0);
                                if (bean != null) {
                                    getLastMessage(bean.getCreate_time(), spotBean.getId());
                                }
                            }

                        }
                        // The second clear matters when the valid response holds no items: the
                        // refresh then empties the list.
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        adapter.appendData(list);
                        // The cache and the loaded flag change only for valid responses, and the
                        // cache keeps only this page.
                        listMap.put(currentPostion, list);
                        dataIsInView.put(currentPostion, true);
                    } else {
                        // An invalid response while paging means there is no more data; during a
                        // refresh it empties the list.
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, "没有更多数据", CustomToast.DEFAULT);
                        } else {
                            adapter.clearData();
                        }
                    }
                    // Paging stays on only when the page held at least 5 items; a page of 4 turns
                    // load-more off.
                    xListLayout.setPullLoadEnable(list.size() >= 5);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // showData runs in finally, so the loading state ends even when parsing
                    // throws.
                    xListLayout.showData(true);
                }

            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                listView.showFailure();
            }
        });
    }

    // A return from a screen started with SPOTDETAILSCALLBACK reloads the header, whatever the
    // result code. The list reload comes from the onResume that follows.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent arg2) {
        super.onActivityResult(requestCode, resultCode, arg2);
        if (requestCode == SPOTDETAILSCALLBACK) {
            getDetailData();
        }
    }

    // Command codes for record_handler, sent by the adapter and by onPause.
    public static final int STATE_PLAY = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_STOP = 3;

    //音频操作
    private Handler record_handler = new Handler() {
        // Applies audio commands on the main thread. PLAY builds a new player for the URL in
        // msg.obj; PLAYING resumes the existing player or builds one; PAUSE pauses; STOP pauses
        // and rewinds. Exceptions from playRecord are swallowed, and play then keeps its old
        // value.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STATE_PLAY:
                    String url = msg.obj + "";
                    int position = msg.arg1;
                    try {
                        playRecord(url, position);
                        play = "play";
                    } catch (Exception e) {
                    }
                    break;
                case STATE_PLAYING:
                    if (player != null) {
                        player.start();
                        play = "playing";
                    } else {
                        String url_play = msg.obj + "";
                        int position_1 = msg.arg1;
                        try {
                            playRecord(url_play, position_1);
                            play = "play";
                        } catch (Exception e) {
                        }
                    }
                    break;
                case STATE_PAUSE:
                    if (player != null) {
                        player.pause();
                        play = "pause";
                    }
                    break;
                case STATE_STOP:
                    if (player != null) {
                        player.pause();
                        player.seekTo(0);
                        play = "pause";
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    // The one player for row audio, shared by all rows; playRecord releases the previous one
    // before creating the next.
    private MediaPlayer player = null;

    // An empty URL does nothing and leaves the current player in place. Preparation is
    // synchronous, and its errors are only logged. The completion listener marks the row at
    // position idle through the adapter, and the prepared callback starts playback only if the
    // player has not been replaced meanwhile.
    private void playRecord(String url, final int position) throws Exception {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (player != null) {
            player.release();
            player = null;
        }
        player = new MediaPlayer();

        player.reset();

        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(url);
            player.prepare();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer arg0) {

                if (arg0 == player) {
                    player.start();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer arg0) {
                if (adapter != null) {
                    adapter.setPlayState(position);
                }
            }
        });
    }

    // Every touch on the window is also handed to listView before normal dispatch; the result of
    // that call is not used.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        listView.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    // The items depend on two flags: share appears only when isOpenShare and status are both "1",
    // and manage appears only for managers. onClick maps indexes back with the same test; for
    // example, a manager without share gets 0 for manage and 1 for report.
    private void showMenu(final boolean showManage) {
        String[] items;
        if (showManage) {
            items = TextUtils.equals(isOpenShare, "1")&&TextUtils.equals(status, "1") ? new String[]{"管理", "分享", "举报"} : new String[]{"管理", "举报"};
        } else {
            items = TextUtils.equals(isOpenShare, "1")&&TextUtils.equals(status, "1") ? new String[]{"分享", "举报"} : new String[]{"举报"};
        }
        MMAlert.showAlert(mContext, null, items, null, new MMAlert.OnAlertSelectId() {
            private void share() {
                // Needs a loaded bean with a share URL or a content URL; a non-empty content_url
                // takes priority. The outlink parameter is joined with & when the URL already has
                // a ?, otherwise with ?, so a URL ending in ?a=1 gets &_hgOutLink=... appended.
                if (spotBean != null && (spotBean.getShare_url() != null|| spotBean.getContent_url() != null))
                {
                    String share_url = "";
                    if (!TextUtils.isEmpty(spotBean.getContent_url())) {
                        share_url = spotBean.getContent_url();
                    } else {
                        share_url = spotBean.getShare_url();
                    }
                    String outlink = "";
                    if (share_url.contains("?")) {
                        outlink = "&_hgOutLink=tuwenol/tuwenol&id=" + topic_id;
                    } else {
                        outlink = "?_hgOutLink=tuwenol/tuwenol&id=" + topic_id;
                    }
                    String pic_url = "";
                    try {
                        if (spotBean.getIndexPic() != null && !TextUtils.isEmpty(spotBean.getIndexPic().getUrl())) {
                            pic_url = spotBean.getIndexPic().url;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("content", ShareUtils.getShareContent(spotBean.getBrief()));
                    bundle.putString("title", spotBean.getTitle());
                    bundle.putString("content_url", share_url + outlink);
                    bundle.putString("pic_url", Util.getImageUrlByWidthHeight(pic_url, Util.toDip(640), Util.toDip(480)));
                    Go2Util.goShareActivity(mContext, sign, bundle, null);
                }
            }

            // Opens the report screen with the topic fields stored by setData2View; they are null
            // if the detail has not loaded.
            private void report(String id) {
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                bundle.putString("content_title", content_title);
                bundle.putString("content", content);
                bundle.putString("userid", userid);
                bundle.putString("username", username);
                Go2Util.goTo(mContext, Go2Util.join(sign, "SpotCreateReport", null), "", "", bundle);
            }

            @Override
            public void onClick(int whichButton) {
                if (showManage) {
                    switch (whichButton) {
                        case 0:
                            manageMenu(status, topic_id);
                            break;
                        case 1:
                            if (TextUtils.equals(isOpenShare, "1")&&TextUtils.equals(status, "1")) {
                                share();
                            } else {
                                report(topic_id);
                            }
                            break;
                        case 2:
                            if (TextUtils.equals(isOpenShare, "1")&&TextUtils.equals(status, "1")) {
                                report(topic_id);
                            }
                            break;
                    }
                } else {
                    switch (whichButton) {
                        case 0:
                            if (TextUtils.equals(isOpenShare, "1")&&TextUtils.equals(status, "1")) {
                                share();
                            } else {
                                report(topic_id);
                            }
                            break;
                        case 1:
                            if (TextUtils.equals(isOpenShare, "1")&&TextUtils.equals(status, "1")) {
                                report(topic_id);
                            }
                            break;
                    }
                }
            }
        });
    }

    // Status 0 or 2 offers pass, status 1 offers send back, each together with delete; any other
    // status shows nothing. The callback is placed in the static SpotManageUtil.MANAGE_CALLBACK
    // before the request and clears itself. A successful delete leaves the screen, and any other
    // success reloads the detail.
    public void manageMenu(final String status, final String id) {
        String[] items;
        if (TextUtils.equals("0", status) || TextUtils.equals("2", status)) {
            items = new String[]{"通过", "删除"};
        } else if (TextUtils.equals("1", status)) {
            items = new String[]{"打回", "删除"};
        } else {
            return;
        }
        MMAlert.showAlert(mContext, null, items, null, new MMAlert.OnAlertSelectId() {
            @Override
            public void onClick(int whichButton) {
                SpotManageUtil.MANAGE_CALLBACK = new SpotManageCallBack() {
                    // 通过 status 为 1  打回 status 为 2
                    @Override
                    public void manageSuccess(String state) {
                        super.manageSuccess(state);
                        if (TextUtils.equals("delete", state)) {
                            goBackFI_SR();
                        } else {
                            getDetailData();
                        }
                        clearManageCallBack();
                    }

                    @Override
                    public void manageFailed() {
                        super.manageFailed();
                        clearManageCallBack();
                    }
                };
                switch (whichButton) {
                    case 0:
                        // Pass sets status 1 and send back sets status 2. The delete below uses
                        // type=1 for the topic, while row deletes in getView use type=2.
                        String url = ConfigureUtils.getUrl(api_data, "tuwenol_thread_audit") + "&id=" + id;
                        if (TextUtils.equals("0", status) || TextUtils.equals("2", status)) {
                            url += "&status=1";
                        } else {
                            url += "&status=2";
                        }
                        SpotManageUtil.doPassOrBack(mContext, url);
                        break;
                    case 1:
                        String deleteurl = ConfigureUtils.getUrl(api_data, "tuwenol_delete") + "&id=" + id + "&type=1";
                        SpotManageUtil.doDelete(mContext, deleteurl);
                        break;
                }
            }
        });
    }

    // Adapter over two lists: new_data_list, the items added by getNewDataCount and shown first,
    // and data_list, the items from onLoadMore. getItem and getItemId return fixed placeholders;
    // getView reads the lists directly.
    private class MyAdapter extends DataListAdapter {
        private List<SpotBean> data_list = new ArrayList<SpotBean>();
        private List<SpotBean> new_data_list = new ArrayList<SpotBean>();
        /**
         * Per-row audio play state, keyed by the row position as a string; an entry is created the
         * first time a row with audio is drawn.
         */
        private Map<String, SpotAudioPlayBean> states = new HashMap<String, SpotAudioPlayBean>();  //语音播放对象
        /**
         * Row whose audio was last started, or -1 before any start; resetState and playAudio read
         * it.
         */
        private int play_position = -1;
        /**
         * Shared comment listener; the view's tag holds the row's thread id. It uses request code
         * 111, not SPOTDETAILSCALLBACK, so returning does not reload the header.
         */
        View.OnClickListener commentListener = new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String id = (String) arg0.getTag();
                Bundle bundle = new Bundle();
                bundle.putString("topic_id", spotBean.getId());
                bundle.putString("thread_id", id);
                bundle.putBoolean("sendComment", true);
                Go2Util.startDetailActivityForResult(mContext, sign, "SpotCreateComment", null, bundle, 111);
            }
        };
        private Handler sortHander;

        public MyAdapter(Handler sort_handler) {
            this.sortHander = sort_handler;
        }

        @Override
        public int getCount() {
            return data_list.size() + new_data_list.size();
        }

        @Override
        public void appendData(ArrayList data) {
            data_list.addAll(data);
            this.notifyDataSetChanged();
        }

        @Override
        public void clearData() {
            data_list.clear();
            new_data_list.clear();
            this.notifyDataSetChanged();
        }

        /**
         * Appends to the block shown above data_list, so each getNewDataCount batch goes below the
         * previous batch, not above it.
         */
        public void setNewData(ArrayList data) {
            new_data_list.addAll(data);
            this.notifyDataSetChanged();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            ViewHolder holder;
            // Row views are inflated once and reused through the ViewHolder tag. The name colour,
            // card background, 22 dp avatar and 8 dp reporter badge with 13 dp margins are set
            // only at creation.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.spot_detail_list_item, null);
                holder.mSubmitHeadContentLayout = (RelativeLayout) convertView.findViewById(R.id.submit_head_content_layout);
                // 头像
                holder.mSpotDetailHeadImg = (CircleImageView) convertView.findViewById(R.id.spot_detail_head_img);
                holder.is_reporter = (ImageView) convertView.findViewById(R.id.is_reporter);
                holder.is_reporter.setVisibility(View.GONE);
                // 名字
                holder.mSpotDetailNameTv = (TextView) convertView.findViewById(R.id.spot_detail_name_tv);
                // 时间
                holder.mSpotDetailTimeTv = (TextView) convertView.findViewById(R.id.spot_detail_time_tv);
                // 内容
                holder.mSpotDetailContentTv = (TextView) convertView.findViewById(R.id.spot_detail_content_tv);
                // 内容的图片
                holder.mContentLayout = (LinearLayout) convertView.findViewById(R.id.spot_detail_content_layout);
                // 视频图片布局
                holder.mSpotVideoLayout = (LinearLayout) convertView.findViewById(R.id.spot_video_layout);
                // 图片布局
                holder.mSpotImageLayout = (LinearLayout) convertView.findViewById(R.id.spot_image_layout);
                // 音频布局
                holder.mSpotAudioLayout = (LinearLayout) convertView.findViewById(R.id.spot_audio_layout);

                holder.spot_details_reports_bottom_view = convertView.findViewById(R.id.spot_details_reports_bottom_view);
                holder.spot_details_reports_top_view = convertView.findViewById(R.id.spot_details_reports_top_view);

                // 状态
                holder.function_main = (RelativeLayout) convertView.findViewById(R.id.function_main);
                holder.spot_funtion_1 = (LinearLayout) convertView.findViewById(R.id.spot_funtion_1);
                holder.spot_function_zan_iv = (ImageView) convertView.findViewById(R.id.spot_function_zan_iv);
                holder.spot_function_zan = (TextView) convertView.findViewById(R.id.spot_function_zan);
                holder.spot_funtion_2 = (LinearLayout) convertView.findViewById(R.id.spot_funtion_2);
                holder.spot_function_commemnt = (TextView) convertView.findViewById(R.id.spot_function_commemnt);
                holder.spot_funtion_3 = (LinearLayout) convertView.findViewById(R.id.spot_funtion_3);
                holder.spot_function_sets = (TextView) convertView.findViewById(R.id.spot_function_sets);
                // 背景
                holder.mSpotDetailNameTv.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "colorScheme/main", "#333333"));
                convertView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color", "#ffffff"));//新加背景颜色

                // 调整头像大小
                RelativeLayout.LayoutParams user_img_params = (RelativeLayout.LayoutParams) holder.mSpotDetailHeadImg.getLayoutParams();
                user_img_params.height = Util.dip2px(22);
                user_img_params.width = Util.dip2px(22);
                holder.mSpotDetailHeadImg.setLayoutParams(user_img_params);

                // 设置记者大小
                RelativeLayout.LayoutParams is_reporter_params = (RelativeLayout.LayoutParams) holder.is_reporter.getLayoutParams();
                is_reporter_params.height = Util.dip2px(8);
                is_reporter_params.width = Util.dip2px(8);
                int margins = Util.dip2px(13);
                is_reporter_params.setMargins(margins, margins, 0, 0);
                holder.is_reporter.setLayoutParams(is_reporter_params);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The bottom divider shows only on the last row.
            if (position == getCount() - 1) {
                Util.setVisibility(holder.spot_details_reports_bottom_view, View.VISIBLE);
            } else {
                Util.setVisibility(holder.spot_details_reports_bottom_view, View.GONE);
            }
            // Maps position into the two lists in the same way as clickZanAction.
            final SpotBean bean = (new_data_list != null && position < new_data_list.size()) ? new_data_list.get(position) : data_list.get(position - (new_data_list == null ? 0 : new_data_list.size()));
            holder.mSpotDetailNameTv.setText(bean.getUsername());

            String time = "";
            // create_time is read as epoch seconds and turned into milliseconds by appending three
            // zeros, so 1500000000 becomes 1500000000000. A value that is not a number is parsed
            // instead as an already formatted date string.
            try {
                time = TextUtils.isEmpty(bean.getCreate_time()) ? "" : DataConvertUtil.getRefrshTime(Long
                        .parseLong(bean.getCreate_time() + "000"), "yyyy-MM-dd HH:mm");
            } catch (NumberFormatException e) {
                e.printStackTrace();
                time = TextUtils.isEmpty(bean.getCreate_time()) ? "" : DataConvertUtil.getRefrshTime(bean.getCreate_time(), "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm");
            }
            holder.mSpotDetailTimeTv.setText(time);
            // Thread rows (tab 0) get status-prefixed text for managers, the action bar and media.
            // Comment rows get plain text, extra bottom margin, and both the action bar and the
            // media hidden.
            if (currentPostion == 0) {
                RelativeLayout.LayoutParams lp_0 = (RelativeLayout.LayoutParams) holder.mSpotDetailContentTv.getLayoutParams();
                lp_0.setMargins(0, Util.dip2px(8), 0, 0);
                if (isManage) {
                    String status_text = "[ " + bean.getStatus_text() + " ]";
                    String status_colour = TextUtils.isEmpty(bean.getStatus_colour()) ? "#ffffff" : bean.getStatus_colour();
                    String text_html = "<strong><font color='" + status_colour + "'>" + status_text + "</font><font color='#000000'>" + (TextUtils.isEmpty(bean.getContent()) ? "" : bean.getContent()) + "</font></strong>";
                    holder.mSpotDetailContentTv.setText(Html.fromHtml(text_html));
                } else {
                    holder.mSpotDetailContentTv.setText(bean.getContent());
                }

                holder.function_main.setVisibility(View.VISIBLE);
                if (isManage) {
                    Util.setVisibility(holder.spot_funtion_3, View.VISIBLE);
                    // Row moderation follows manageMenu but reads status and id from this row,
                    // deletes with type=2, and on success posts SORT_REFRESH through sortHander to
                    // reload the list.
                    holder.spot_funtion_3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final String status = bean.getStatus();
                            final String id = bean.getId();
                            String[] items;
                            if (TextUtils.equals("0", status) || TextUtils.equals("2", status)) {
                                items = new String[]{"通过", "删除"};
                            } else if (TextUtils.equals("1", status)) {
                                items = new String[]{"打回", "删除"};
                            } else {
                                return;
                            }
                            MMAlert.showAlert(mContext, null, items, null, new MMAlert.OnAlertSelectId() {
                                @Override
                                public void onClick(int whichButton) {
                                    SpotManageUtil.MANAGE_CALLBACK = new SpotManageCallBack() {
                                        // 通过 status 为 1  打回 status 为 2
                                        @Override
                                        public void manageSuccess(String state) {
                                            super.manageSuccess(state);
                                            Message msg = new Message();
                                            msg.what = SORT_REFRESH;
                                            sortHander.sendMessage(msg);
                                            clearManageCallBack();
                                        }

                                        @Override
                                        public void manageFailed() {
                                            super.manageFailed();
                                            clearManageCallBack();
                                        }
                                    };
                                    switch (whichButton) {
                                        case 0:
                                            String url = ConfigureUtils.getUrl(api_data, "tuwenol_thread_audit") + "&id=" + id;
                                            if (TextUtils.equals("0", status) || TextUtils.equals("2", status)) {
                                                url += "&status=1";
                                            } else {
                                                url += "&status=2";
                                            }
                                            SpotManageUtil.doPassOrBack(mContext, url);
                                            break;
                                        case 1:
                                            String deleteurl = ConfigureUtils.getUrl(api_data, "tuwenol_delete") + "&id=" + id + "&type=2";
                                            SpotManageUtil.doDelete(mContext, deleteurl);
                                            break;
                                    }
                                }
                            });
                        }
                    });
                } else {
                    Util.setVisibility(holder.spot_funtion_3, View.GONE);
                }

                if (holder.mContentLayout.getVisibility() == View.GONE) {
                    holder.mContentLayout.setVisibility(View.VISIBLE);
                }
                // An empty or zero comment count shows the comment label; the praise count shows 0
                // in those cases.
                if (Util.isEmpty(bean.getCommentCount()) || TextUtils.equals("0", bean.getCommentCount())) {
                    holder.spot_function_commemnt.setText("评论");
                } else {
                    holder.spot_function_commemnt.setText(bean.getCommentCount());
                }
                if (Util.isEmpty(bean.getDingCount()) || TextUtils.equals("0", bean.getDingCount())) {
                    holder.spot_function_zan.setText("0");
                } else {
                    holder.spot_function_zan.setText(bean.getDingCount());

                }

                // 判断是否有图片。
                if (bean.getMaterial() != null && bean.getMaterial().size() > 0) {
                    // Media slots are the screen width minus 116 wide and 0.6 of that high, with a
                    // 10 dp bottom margin: a width of 964 gives a height of 578. All three
                    // containers are emptied first because the row view is reused.
                    int w = Variable.WIDTH - 116;
                    int h = (int) (w * 0.6);

                    LinearLayout.LayoutParams params;
                    params = new LinearLayout.LayoutParams(w, h);
                    params.setMargins(0, 0, 0, Util.toDip(10));

                    if (holder.mSpotImageLayout.getChildCount() > 0) {
                        holder.mSpotImageLayout.removeAllViews();
                    }
                    if (holder.mSpotVideoLayout.getChildCount() > 0) {
                        holder.mSpotVideoLayout.removeAllViews();
                    }
                    if (holder.mSpotAudioLayout.getChildCount() > 0) {
                        holder.mSpotAudioLayout.removeAllViews();
                    }

                    ImageData video_imageDate = null;
                    ImageData audio_imageDate = null;
                    // The loop stops at the first video or audio item, so a row shows either a
                    // video or an audio clip, never both, and later media items of those kinds are
                    // ignored.
                    for (int i = 0, l = bean.getMaterial().size(); i < l; i++) {
                        ImageData imageData = (ImageData) bean.getMaterial().get(i);
                        if (TextUtils.equals(imageData.getTitle(), "video")) {
                            video_imageDate = imageData;
                            break;
                        } else if (TextUtils.equals(imageData.getTitle(), "audio")) {
                            audio_imageDate = imageData;
                            break;
                        }
                    }
                    if (video_imageDate != null) {
                        Util.setVisibility(holder.mSpotVideoLayout, View.VISIBLE);
                        Util.setVisibility(holder.mSpotAudioLayout, View.GONE);
                        View videoLayout = mLayoutInflater.inflate(R.layout.spot_video_new_layout, null);
                        videoLayout.findViewById(R.id.spot_list_v_layout).setVisibility(View.VISIBLE);
                        ImageView mVideoImg = (ImageView) videoLayout.findViewById(R.id.spot_list_vimg);
                        ImageView mVideoPlayImg = (ImageView) videoLayout.findViewById(R.id.spot_list_vimg_play);
                        final String url = video_imageDate.getContent();
                        mVideoPlayImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putString("url", url);
                                Go2Util.goTo(mContext, Go2Util.join(sign, "VideoPlayer", null), "", "", bundle);
                            }
                        });
                        ImageLoaderUtil.loadingImg(mContext, video_imageDate.getUrl(), mVideoImg, w, h);
                        videoLayout.setLayoutParams(params);
                        holder.mSpotVideoLayout.addView(videoLayout);
                    } else {
                        Util.setVisibility(holder.mSpotVideoLayout, View.GONE);
                        Util.setVisibility(holder.mSpotAudioLayout, View.GONE);
                    }
                    if (audio_imageDate != null) {
                        Util.setVisibility(holder.mSpotVideoLayout, View.GONE);
                        SpotAudioPlayBean audioBean;// 每条音频的播放状态
                        // This row's play state is created on its first render and reused
                        // afterwards; a new position starts idle.
                        if (states.size() > 0) {
                            if (states.containsKey("" + position)) {
                                audioBean = states.get("" + position);
                            } else {
                                audioBean = new SpotAudioPlayBean();
                                audioBean.setPlay_state(false);
                                states.put("" + position, audioBean);
                            }
                        } else {
                            audioBean = new SpotAudioPlayBean();
                            audioBean.setPlay_state(false);
                            states.put("" + position, audioBean);
                        }
                        final View audioView = LayoutInflater.from(mContext).inflate(R.layout.spot_audio_layout, null);
                        RelativeLayout audioLayout = (RelativeLayout) audioView.findViewById(R.id.spot_audio_layout);
                        ImageView audioImg = (ImageView) audioView.findViewById(R.id.spot_audio_btn);
                        TextView audioTime = (TextView) audioView.findViewById(R.id.spot_audio_time);
                        // The duration is divided by 1000 and rounded before formatting, so 65400
                        // becomes 65. A value that cannot be parsed clears the label.
                        if (!TextUtils.isEmpty(audio_imageDate.getDuration())) {
                            try {
                                if (!TextUtils.isEmpty(audio_imageDate.getDuration())) {
                                    String vtime = DataConvertUtil.getAudioTime(Math.round(Double.parseDouble(audio_imageDate.getDuration()) / 1000));
                                    audioTime.setText(vtime);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                audioTime.setText("");
                            }
                        }


                        RelativeLayout.LayoutParams pm = new RelativeLayout.LayoutParams(Util.toDip(120), Util.toDip(30));
                        audioLayout.setLayoutParams(pm);
                        //启动音频循坏播放动画
                        if (audioBean != null && audioBean.isPlay_state()) {
                            // A playing row shows a three-frame looping animation; others show the
                            // static player icon.
                            startAnim(audioImg);
                        } else {
                            ThemeUtil.setImageResource(mContext, audioImg, R.drawable.audio_player_icon);
                        }

                        final String audio_url = audio_imageDate.getContent();
                        // Tapping the clip toggles this row's audio through playAudio, and its
                        // errors are only logged.
                        audioView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    playAudio(audio_url, audioView, position);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(0, 0, 0, Util.toDip(10));
                        audioView.setLayoutParams(lp);
                        holder.mSpotAudioLayout.addView(audioView);
                        Util.setVisibility(holder.mSpotAudioLayout, View.VISIBLE);
                    } else {
                        Util.setVisibility(holder.mSpotAudioLayout, View.GONE);
                    }
                    // picsList holds the URLs passed to the image viewer, and picList holds the
                    // sizes used for scaling, read at the same index p.
                    final List<String> picsList = bean.getPicsUrlList();
                    List<ImageData> picList = bean.getPicList();
                    float width = Variable.WIDTH - 116;
                    float height = (int) (width * 0.75);


                    if (picsList != null && picsList.size() > 0) {
                        for (int p = 0; p < picsList.size(); p++) {
                            ImageView imageView = new ImageView(mContext);
                            imageView.setBackgroundColor(Color.parseColor("#eeeeee"));
                            // Every picture shares the one params object, so each image gets the
                            // media box size, a centred gravity and the bottom margin.
                            params.gravity = Gravity.CENTER;
                            imageView.setLayoutParams(params);
                            if (picList != null && picList.size() > 0) {
                                if (picList.get(p) != null) {
                                    float pic_width = picList.get(p).getWidth();
                                    float pic_height = picList.get(p).getHeight();

                                    if (pic_height > 0 && pic_height > pic_width) {
                                        if (pic_height < height) {
                                            width = pic_width * (height / pic_height);
                                        } else {
                                            width = pic_width * (height / pic_height);
                                        }
                                    } else if (pic_width > 0 && pic_width >= pic_height) {
                                        if (pic_width > width) {
                                            pic_height = pic_height * (width / pic_width);
                                            pic_width = width;
                                        }
                                        if (pic_height > height) {
                                            width = pic_width * (height / pic_height);
                                        }
                                    }
                                }

                                SpotUtil.loadImage(mContext, picList.get(p), imageView, (int) width, (int) height, R.drawable.default_logo_50);
                            }
                            final int pos = p;
                            // The viewer gets all the URLs of the row plus the index of the tapped
                            // picture.
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String[] pics = new String[picsList.size()];
                                    picsList.toArray(pics);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("urls", pics);
                                    bundle.putInt("position", pos);
                                    Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), "", "", bundle);
                                }
                            });
                            holder.mSpotImageLayout.addView(imageView);
                        }
                        holder.mSpotImageLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.mSpotImageLayout.setVisibility(View.GONE);
                    }
                } else {
                    Util.setVisibility(holder.mSpotAudioLayout, View.GONE);
                    Util.setVisibility(holder.mSpotImageLayout, View.GONE);
                    Util.setVisibility(holder.mSpotVideoLayout, View.GONE);
                }
            } else {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.mSpotDetailContentTv.getLayoutParams();
                lp.setMargins(0, Util.dip2px(8), 0, Util.dip2px(8));
                holder.mSpotDetailContentTv.setText(bean.getContent());
                holder.function_main.setVisibility(View.GONE);
                holder.mContentLayout.setVisibility(View.GONE);
            }
            final ViewHolder viewHolder = holder;
            // The praise icon reflects the locally stored praise for this bean's id and is looked
            // up 200 ms after binding.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ArrayList<SpotPraiseBean> praiseNum = SpotPraiseDataUtil.getSupportDate(fdb, sign, bean.getId(), Variable.SETTING_USER_ID);
                    if (praiseNum != null && praiseNum.size() > 0) {
                        ThemeUtil.setImageResource(mContext, viewHolder.spot_function_zan_iv, R.drawable.spot_detail_zan_on);
                    } else {
                        ThemeUtil.setImageResource(mContext, viewHolder.spot_function_zan_iv, R.drawable.spot_detail_zan);
                    }
                }
            }, 200);

            // The praise views carry the row position as their tag.
            holder.spot_function_zan.setTag(position);
            holder.spot_function_zan_iv.setTag(position);
            holder.spot_funtion_2.setOnClickListener(commentListener);
            holder.spot_funtion_2.setTag(bean.getId());
            if (bean.getAvatar() != null) {
                SpotUtil.loadImage(mContext, bean.getAvatar(), holder.mSpotDetailHeadImg, Util.dip2px(22), Util.dip2px(22), 0);
            } else {
                ThemeUtil.setImageResource(mContext, holder.mSpotDetailHeadImg, R.drawable.spot_default_user_2x);
            }
            if (TextUtils.equals(bean.getIs_reporter(), "1")) {
                Util.setVisibility(holder.is_reporter, View.VISIBLE);
            } else {
                Util.setVisibility(holder.is_reporter, View.GONE);
            }
            // Row praise: login is required, and the request is sent only when no local record
            // exists, with the row position so that clickZanAction updates the right bean.
            holder.spot_funtion_1.setOnClickListener(new OnClickEffectiveListener() {

                @Override
                public void onClickEffective(View v) {
                    if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {// 用户未登录
                        CustomToast.showToast(mContext, "需登录后才可点赞", CustomToast.WARM);
                        LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                            @Override
                            public void onLoginSuccess(Context mContext) {
                            }
                        });
                    } else {

                        ArrayList<SpotPraiseBean> praiseNum = SpotPraiseDataUtil.getSupportDate(fdb, sign, bean.getId(), Variable.SETTING_USER_ID);
                        if (praiseNum == null || praiseNum.size() <= 0) {
                            clickZanAction(bean.getId(), position, viewHolder.spot_function_zan_iv);
                        }
                    }
                }
            });
            // The thread's comment page opens only from thread rows whose praise count text is
            // non-empty.
            holder.mSubmitHeadContentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (currentPostion == 0&&!TextUtils.isEmpty(bean.getDingCount())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("topic_id", topic_id);
                        bundle.putString("thread_id", bean.getId());
                        bundle.putBoolean("isManage", isManage);
                        Go2Util.goTo(mContext, Go2Util.join(sign, "SpotCommentDetail", null), null, null, bundle);
                    }
                }
            });
            return convertView;
        }

        /**
         * Checks only play_position: if that row is playing, its flag is cleared, STATE_STOP is
         * sent and the list is redrawn. Each pass of the loop looks up the same key and the loop
         * ends after the first stop, so at most one stop is sent. With no states, or before any
         * start, it returns without a redraw.
         */
        public void resetState() {
            if (states != null && states.size() > 0 && play_position >= 0) {
                for (int i = 0, l = states.size(); i < l; i++) {
                    if (states.get("" + play_position) == null || !states.get("" + play_position).isPlay_state()) continue;
                    states.get("" + play_position).setPlay_state(false);
                    Message msg = new Message();
                    msg.what = STATE_STOP;
                    msg.arg1 = play_position;
                    record_handler.sendMessage(msg);
                    break;
                }
            } else {
                return;
            }
            notifyDataSetChanged();
        }

        /**
         * Builds a fresh looping animation for the audio icon, three frames of 500 ms each, and
         * starts it at once.
         */
        public void startAnim(ImageView img) {
            AnimationDrawable animation = new AnimationDrawable();
            int[] res = {R.drawable.audio_player_one_icon, R.drawable.audio_player_two_icon, R.drawable.audio_player_three_icon};
            for (int i = 0; i < res.length; i++) {
                animation.addFrame(mContext.getResources().getDrawable(res[i]), 500);// 设置帧跳转的时间
            }
            animation.setOneShot(false);
            img.setImageDrawable(animation);
            animation.start();
        }

        /**
         * Called when playback completes, to mark that row idle and redraw it with the static
         * icon.
         */
        public void setPlayState(int position) {
            states.get("" + position).setPlay_state(false);
            notifyDataSetChanged();
        }

        /**
         * 播放音频
         */
        private void playAudio(String url, View view, int position) {
            // Toggles the row. A playing row is paused. An idle row is marked playing, the
            // AudioService is told to pause, any other playing row is marked idle, and STATE_PLAY
            // starts this URL on a new player. play_position then becomes this row. Rows without a
            // state entry are ignored.
            SpotAudioPlayBean audiobean = states.get("" + position);
            if (audiobean != null) {
                if (audiobean.isPlay_state()) {
                    audiobean.setPlay_state(false);
                    record_handler.sendEmptyMessage(STATE_PAUSE);
                } else {
                    audiobean.setPlay_state(true);
                    Intent intent = new Intent(mContext, AudioService.class);
                    intent.putExtra("state", "pause");
                    intent.putExtra("mode", "live");
                    mContext.startService(intent);
                    if (play_position != position && play_position > -1) {
                        states.get("" + play_position).setPlay_state(false);
                        Message msg = new Message();
                        msg.what = STATE_PLAY;
                        msg.obj = url;
                        msg.arg1 = position;
                        record_handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = STATE_PLAY;
                        msg.obj = url;
                        msg.arg1 = position;
                        record_handler.sendMessage(msg);
                    }
                }
                play_position = position;
                notifyDataSetChanged();
            }
        }

        /**
         * Cached child views of one row, stored as the row view's tag, so a reused view skips the
         * lookups.
         */
        class ViewHolder {

            CircleImageView mSpotDetailHeadImg;
            TextView mSpotDetailNameTv;
            RelativeLayout mSubmitHeadContentLayout;
            TextView mSpotDetailTimeTv;
            TextView mSpotDetailContentTv;
            View spot_details_reports_bottom_view, spot_details_reports_top_view;
            RelativeLayout function_main;
            TextView spot_function_zan;
            ImageView spot_function_zan_iv;
            LinearLayout spot_funtion_1;
            TextView spot_function_commemnt;
            LinearLayout spot_funtion_2;
            TextView spot_function_sets;
            LinearLayout spot_funtion_3;
            // 内容的图片、视频及音频布局
            LinearLayout mContentLayout;
            LinearLayout mSpotImageLayout;
            LinearLayout mSpotVideoLayout;
            LinearLayout mSpotAudioLayout;
            ImageView is_reporter;
        }
    }
}
