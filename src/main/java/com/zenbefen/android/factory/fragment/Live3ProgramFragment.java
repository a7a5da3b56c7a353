/*
 * Shows a channel's program schedule as a swipeable pager with one tab per weekday. Each page's
 * list is filled on demand, first from a database cache and then from the "program" API.
 * getChannelData reads the channel's save_time, which setTagData turns into a day count.
 * setTagData then builds the pages and keys each one by a "zone" offset, so today is zone 0,
 * yesterday is -1 and tomorrow is 1. Page changes post a delayed message to mLoadDataHandler for
 * any zone without an adapter yet. setProgramData builds that zone's adapter, highlights the
 * current or clicked program through setAdapterPoition, and reports choices to the
 * LiveInteractiveListener, shared preferences or a "refreshDrama" event. Audio mode keeps the
 * playing zone and position in preferences, while video mode only highlights today's current
 * program.
 */
package com.zenbefen.android.factory.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.adapter.Live3ProgramAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.LiveChannelBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.interfaces.LiveInteractiveListener;
import com.zenbefen.android.factory.modlivestyle3.R;
import com.zenbefen.android.factory.parse.LiveJsonParse;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.tab.SimplePagerView;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.factory.util.LogUtil;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Live3ProgramFragment extends BaseFragment{

    private FrameLayout program_layout;
    private LinearLayout request_layout;
    private LinearLayout loading_failure_layout;
    private SimplePagerView mPagerView;
    private LiveInteractiveListener mLiveInteractiveListener;

    private String channel_name = "";
    private String channel_id = "";
    /**
     * When true, the next audio render takes LiveJsonParse.nowPosition as the playing row and
     * saves it as "live_play_position". After that the flag is cleared.
     */
    private boolean isFirst;
    private boolean isAudio = false;
    private int nowPosition = 0;
    /**
     * Row last highlighted through setAdapterPoition. onPageSelected uses it to scroll back when
     * the page holding oldAdapter is shown again.
     */
    private int oldPosition;
    private String save_time;
    private int num;//显示的天数
    private static final String[] week = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    /**
     * Today's weekday from Calendar, shifted so that 0 is Sunday, to match the week array.
     */
    private int dayOfWeek;
    private int begin;
    /**
     * Zone whose list holds the playing audio program. Only that zone's render restores the audio
     * highlight, and an audio click moves it to the clicked zone.
     */
    private int day = 0;

    /**
     * These three maps are keyed by zone, not by pager position. Zone = position + 2 - num.
     */
    private SparseArray<XListView> mListMap = new SparseArray<>();
    private SparseArray<Live3ProgramAdapter> mAdapterMap = new SparseArray<>();
    private Live3ProgramAdapter oldAdapter;
    private SparseArray<LinearLayout> mRequestLayoutMap = new SparseArray<>();
    private int index = 0;
    /**
     * Set through setLive3ProgramParams. When the fragment next becomes visible with this flag
     * set, the pages are rebuilt for the new channel.
     */
    private boolean isChange;

    public Live3ProgramFragment() {
    }

    public Live3ProgramFragment(Map<String, String> module_data){
        this.module_data = module_data;
    }

    public Live3ProgramFragment(Map<String, String> module_data, String channel_name, String id,int position, boolean isFirst,boolean isAudio,int day){
        this.module_data = module_data;
        this.channel_name = channel_name;
        this.channel_id = id;
        this.isAudio = isAudio;
        this.isFirst = isFirst;
        this.nowPosition = position;
        this.day = day;
    }

    public void setLiveInteractiveListener(LiveInteractiveListener mLiveInteractiveListener){
        this.mLiveInteractiveListener = mLiveInteractiveListener;
    }

    /**
     * Unlike the constructor, this can retarget an existing fragment. The new channel is only
     * loaded once setUserVisibleHint sees isChange, so calling it while hidden defers the reload.
     */
    public void setLive3ProgramParams(String channel_name, String id,int position, boolean isFirst,boolean isAudio,int day,boolean isChange){
        this.channel_name = channel_name;
        this.channel_id = id;
        this.isAudio = isAudio;
        this.isFirst = isFirst;
        this.nowPosition = position;
        this.day = day;
        this.isChange = isChange;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Clearing the zone maps first makes setTagData and setProgramData rebuild every page for
        // the new channel. getChannelData resets isChange, so later visibility changes do not
        // reload again.
        if(isVisibleToUser && isChange){
            mListMap.clear();
            mAdapterMap.clear();
            mRequestLayoutMap.clear();
            getChannelData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout and pager are built once. Later calls only return the kept view, detached
        // from any old parent, without fetching again.
        if (mContentView == null) {
            mContentView = (RelativeLayout)mLayoutInflater.inflate(R.layout.live3_program_layout,null);
            initBaseViews();
            mListMap.clear();
            mAdapterMap.clear();
            mRequestLayoutMap.clear();
            program_layout = (FrameLayout)mContentView.findViewById(R.id.program_layout);
            loading_failure_layout = (LinearLayout)mContentView.findViewById(R.id.loading_failure_layout);
            request_layout = (LinearLayout)mContentView.findViewById(R.id.request_layout);
            mPagerView = new SimplePagerView(mContext, R.layout.default_tag_pager_layout,module_data,null);//创建化分类列表
            mPagerView.enableTabBar(true);
            mPagerView.setEnablePager(true);
            program_layout.addView(mPagerView);
            EventUtil.getInstance().register(this);
            setListeners();
            getChannelData();
        }
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    private void setListeners() {
        mPagerView.getViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                mPagerView.getCompColumnBarBase().updatePosition(position, true);
                // Turns the pager position into a zone. For example, with num = 5, position 3
                // gives zone 0 (today) and position 0 gives zone -3.
                index = 2 - num + position;
                // A zone with no adapter has never been rendered. It is loaded after 500 ms
                // through mLoadDataHandler, and the zone travels as the message's what value.
                if (mAdapterMap.get(index) == null) {
                    mLoadDataHandler.sendEmptyMessageDelayed(index, 500);
                } else {
                    // The row restore only applies to the page whose adapter holds the current
                    // highlight. Other pages keep their own scroll position.
                    if (oldAdapter != null && oldAdapter == mAdapterMap.get(index) && mListMap.get(index) != null) {
                        mListMap.get(index).setSelection(oldPosition);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float offset, int arg2) {
                mPagerView.getCompColumnBarBase().move(position, offset);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

        });
    }

    /**
     * Passes the zone from msg.what to getProgramDataFromDB on the main thread. Zones may be
     * negative.
     */
    private Handler mLoadDataHandler = new Handler() {
        public void handleMessage(Message msg) {
            getProgramDataFromDB(msg.what);
        }
    };

    private void getChannelData() {
        // The flag is cleared before the connectivity and id checks, so a skipped request does not
        // leave a reload pending.
        isChange = false;
        if (!Util.isConnected()){
            showToast(R.string.no_connection, CustomToast.WARM);
            return;
        }
        if(TextUtils.isEmpty(channel_id))
            return;
        String url = ConfigureUtils.getUrl(api_data,"channel_detail") +"&channel_id="+channel_id;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String resultResponse) {
                if (request_layout != null){
                    request_layout.setVisibility(View.GONE);
                }
                if (!Util.isEmpty(resultResponse)) {
                    try {
                        List<LiveChannelBean> channelBeans = LiveJsonParse.getChannelData(resultResponse);
                        // Only the first channel's save_time is used. A parse error or an empty
                        // list ends in the empty catch, and no tabs are built.
                        LiveChannelBean bean = channelBeans.get(0);
                        save_time = bean.getSave_time();
                        program_layout.setVisibility(View.VISIBLE);
                        setTagData(save_time);
                    } catch (Exception e) {

                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, CustomToast.WARM);
                }
                loading_failure_layout.setVisibility(View.VISIBLE);
                // A tap on the failure view retries only when connected. It hides the pager and
                // failure views and shows the loading view before requesting again.
                loading_failure_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!Util.isConnected()){
                            showToast(R.string.no_connection, CustomToast.WARM);
                            return;
                        }
                        program_layout.setVisibility(View.GONE);
                        loading_failure_layout.setVisibility(View.GONE);
                        request_layout.setVisibility(View.VISIBLE);
                        getChannelData();
                    }
                });
            }
        });
    }

    private void setTagData(String datas) {
        if (TextUtils.isEmpty(datas)){
            // No save_time gives three days. Otherwise the value is read as an integer count of
            // hours and turned into whole days, at least 3: "120" gives 5, and "48" gives 2,
            // raised to 3.
            num = 3;
        }else{
            num = Integer.parseInt(datas)/24;
            if(num < 3){
                num = 3;
            }
        }
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // First tab's weekday, so that the second-to-last tab is today; with today Wednesday (3)
        // and num=5, begin is ((3-5+2)%7+7)%7 = 0, giving Sunday through Thursday.
        begin = ((dayOfWeek - num + 2)%7 + 7)%7;
        List<View> views = new ArrayList<>();
        ArrayList<TabData> tagDatas = new ArrayList<>();
        int top = Util.toDip(ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data,"attrs/CompColumnBar/columnHeight", "35")));
        // Builds num pages starting at weekday begin, wrapping the week array with i % 7. Each
        // page's list and loading view are stored under zones 2 - num through 1.
        for (int i = begin; i < num + begin; i++) {
            TabData bean = new TabData(week[i % 7], week[i % 7]);
            tagDatas.add(bean);
            View view = mLayoutInflater.inflate(R.layout.live_detail_pager, null);
            XListView mListView = (XListView) view.findViewById(R.id.list_view);
            mListView.init(top,0);
            LinearLayout requestLayout = (LinearLayout) view.findViewById(R.id.request_layout);
            ConfigureUtils.getLoadingGifView(mContext, requestLayout);
            views.add(view);
            mListMap.put(i-begin-num+2, mListView);
            mRequestLayoutMap.put(i-begin-num+2,requestLayout);
        }
        mPagerView.getCompColumnBarBase().setTagsList(tagDatas).showColunmBar();
        mPagerView.setViews(views);
        // Moving to today's page (position num - 2) is posted 100 ms later, after the new views
        // are set on the pager.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                mPagerView.getViewPager().setCurrentItem(num - 2,true);
            }
        }, 100);
        // The expression always equals 0, today's zone. Its load is scheduled directly, in the
        // same way as in onPageSelected.
        index = 2-num+num-2;
        if(mAdapterMap.get(index) == null){
            mLoadDataHandler.sendEmptyMessageDelayed(index, 500);
        }else{
            if(oldAdapter != null && oldAdapter == mAdapterMap.get(index) && mListMap.get(index) != null){
                mListMap.get(index).setSelection(oldPosition);
            }
        }
    }

    /**
     * Renders any cached copy at once so the page is not empty, then always asks the network as
     * well. A successful response re-renders over the cached data.
     */
    private void getProgramDataFromDB(final int zone) {
        String url = ConfigureUtils.getUrl(api_data,"program") +"&channel_id="+channel_id+"&zone="+zone;
        DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
        LinearLayout requestLayout = mRequestLayoutMap.get(zone);
        // The loading view is hidden only when a cached copy exists. Otherwise it stays until
        // getProgramData gets a response.
        if (dbListBean != null) {
            //缓存加载成功
            requestLayout.setVisibility(View.GONE);
            setProgramData(url,dbListBean.getData(),zone);
        }
        getProgramData(zone);
    }

    private void getProgramData(final int zone) {
        final String url = ConfigureUtils.getUrl(api_data,"program") +"&channel_id="+channel_id+"&zone="+zone;
        final LinearLayout requestLayout = mRequestLayoutMap.get(zone);
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String resultResponse) {
                LogUtil.e("" + System.currentTimeMillis());
                if (requestLayout != null){
                    requestLayout.setVisibility(View.GONE);
                }
                if (!Util.isEmpty(resultResponse)) {
                    // Each zone's response is cached under its own URL (channel_id and zone
                    // included), which is the key getProgramDataFromDB looks up.
                    Util.save(fdb, DBListBean.class, resultResponse, url);
                    setProgramData(url, resultResponse,zone);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (requestLayout != null){
                    requestLayout.setVisibility(View.GONE);
                }
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, CustomToast.WARM);
                }
                // On error, the cached copy is rendered again so the page still shows the last
                // saved schedule.
                DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
                if (dbListBean != null) {
                    setProgramData(url,dbListBean.getData(),zone);
                }
            }
        });
    }

    /**
     * 设置节目列表数据
     */
    private void setProgramData(String url, String data, final int zone) {
        LogUtil.e("" + System.currentTimeMillis());
        // Data for a zone with no list (for example, after the maps were cleared for a channel
        // change) is dropped without rendering.
        XListView mListView = mListMap.get(zone);
        if (mListView != null) {
            final ArrayList<PlayBean> list = LiveJsonParse.parseJsonPlayData(data);
            if (list != null && list.size()>0) {
                PlayBean bean;
                mListView.setVisibility(View.VISIBLE);
                // A fresh adapter is made on every render and replaces any earlier one for the
                // zone. The highlight on the replaced adapter is then lost.
                Live3ProgramAdapter incomeAdapter = new Live3ProgramAdapter(mContext,module_data,list);
                mAdapterMap.put(zone,incomeAdapter);
                mListView.setAdapter(incomeAdapter);
                mListView.setPullLoadEnable(false);
                mListView.setPullRefreshEnable(false);
                if(isAudio){
                    if(isFirst){
                        nowPosition = LiveJsonParse.nowPosition;
                        isFirst = false;
                        mSharedPreferenceService.put("live_play_position",nowPosition);
                    }
                    // The audio highlight is restored only on the zone saved in day, and only when
                    // this channel matches the saved "live_play_id". The list scrolls to
                    // nowPosition, while the highlight uses LiveJsonParse.nowPosition.
                    if(zone == day && channel_id.equals(mSharedPreferenceService.get("live_play_id",""))){
                        setAdapterPoition(mAdapterMap.get(zone),zone,LiveJsonParse.nowPosition);
                        mListView.setSelection(nowPosition);
                        // Guards against a saved position beyond today's list. No program text is
                        // sent in that case.
                        if (nowPosition < list.size()){
                            bean = list.get(nowPosition);
                        }else{
                            bean = null;
                        }
                        if(bean != null){
                            mLiveInteractiveListener.setProgramText(channel_name,bean.getTheme());
                            mSharedPreferenceService.put("live_play_program",bean.getTheme());
                        }
                    }
                }else{
                    // In video mode only today's page marks the current program and posts
                    // "refreshDrama" with the full item list and that position.
                    if(zone == 0){
                        setAdapterPoition(mAdapterMap.get(zone),zone,LiveJsonParse.nowPosition);
                        mListView.setSelection(LiveJsonParse.nowPosition);// 设置选中的值
                        Map<String,Object> datas = new HashMap<>();
                        datas.put("liveData", mAdapterMap.get(zone).getItems());
                        datas.put("position", LiveJsonParse.nowPosition);
                        EventUtil.getInstance().post(new EventBean(sign,"refreshDrama", datas));
                    }
                }
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                        PlayBean bean;
                        // List positions 0 and 1 are not adapter items. For example, a tap at
                        // position 5 selects item 3, and taps outside 0 to size - 1 are ignored.
                        int mPosition = position - 2;
                        if (mPosition >= 0 && mPosition < mAdapterMap.get(zone).getItems().size()) {
                            bean = (PlayBean) mAdapterMap.get(zone).getItem(mPosition);
                            bean.setLive(TextUtils.equals("1",bean.getZhi_play()));
                            String itemTime = bean.getDates() + " " + bean.getStart_time();
                            // Only items whose display flag is not "0" and for which compareTime
                            // on the item's start time against now returns false go on to play.
                            // Other taps do nothing.
                            if (!"0".equals(bean.getDisplay()) && !DataConvertUtil.compareTime(DataConvertUtil.formatTime(itemTime, "yyyy-MM-dd HH:mm"), DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm")){
                                mLiveInteractiveListener.setProgramText(channel_name,bean.getTheme());
                                mLiveInteractiveListener.loadVideoHandler(bean);
                                // Audio clicks save the zone, row and theme, so a later render or
                                // restart can restore the playing program through day and
                                // "live_play_position".
                                if(isAudio){
                                    day = zone;
                                    nowPosition = mPosition;
                                    mSharedPreferenceService.put("live_play_program",bean.getTheme());
                                    mSharedPreferenceService.put("live_play_position",nowPosition);
                                    mSharedPreferenceService.put("live_play_zone",day);
                                }
                                setAdapterPoition(mAdapterMap.get(zone),zone,mPosition);
                                if(!isAudio){
                                    Map<String,Object> datas = new HashMap<>();
                                    datas.put("liveData", mAdapterMap.get(zone).getItems());
                                    datas.put("position", mPosition);
                                    EventUtil.getInstance().post(new EventBean(sign,"refreshDrama", datas));
                                }
                            }
                        }
                    }
                });
            }
        }

    }

    /**
     * Keeps one highlighted row across all pages. The previous adapter is cleared to -1 before the
     * new one is marked, and oldAdapter and oldPosition are saved for onPageSelected. The zone
     * argument is not used.
     */
    private void setAdapterPoition(Live3ProgramAdapter adapter,int zone,int position){
        if(oldAdapter != null){
            oldAdapter.setSelected(-1);
        }
        adapter.setSelected(position);
        oldAdapter = adapter;
        oldPosition = position;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }
}
