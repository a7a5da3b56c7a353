/*
 * Builds a bus-information screen as a tabbed pager. The module's gongjiao_column setting chooses
 * which pages appear and in what order: nearby stops, line search, station search and transfer
 * search. getContentView calls getTags, which creates each configured page and appends it to views
 * in the same order as tags, then hands views to the SimplePagerView and starts the banner
 * download. Typing in a search field requests suggestions, while picking a suggestion or pressing
 * a query button runs the full search and opens a detail activity with the raw response. The
 * transfer page keeps station coordinates from the last suggestion response so the transfer query
 * can send them, and nearby stops come from a location fix followed by a request with its latitude
 * and longitude.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.core.dialog.MyProgressDialog;
import com.zenbefen.android.factory.adapter.BusNearListAdapter;
import com.zenbefen.android.factory.adapter.MyPagerAdapter;
import com.zenbefen.android.factory.adapter.StationSuggestionAdapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.BusStationBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modbusstyle1.R;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.BusJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.tab.SimplePagerView;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.factory.widget.CustomToast;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the back handler through goBack and as the nearby list's load listener through
 * onLoadMore; all network calls go through the inherited mDataRequestUtil and take their URLs from
 * api_data.
 */
public class ModBusStyle1Fragment extends BaseSimpleFragment implements ModuleBackEvent, DataLoadListener {

    /**
     * Tab bar plus pager hosting the pages held in views; built in getContentView and driven by
     * setListeners and switchPager.
     */
    private SimplePagerView dataView;
    /**
     * Pages appended by the add*View methods while getTags runs, so the page at index i belongs to
     * tags.get(i).
     */
    private List<View> views = new ArrayList<>();

    /**
     * Station names shown in the nearby list; this same instance is handed to BusNearListAdapter,
     * so getNearStations refills it in place and then only needs notifyDataSetChanged.
     */
    private ArrayList<String> list = new ArrayList<>();
    //附近公交
    private RelativeLayout mNearLocationRlLayout;
    private LinearLayout mNearLocationLayout;
    private TextView mNearLocationBtn;
    private ImageView mNearLineBtn;
    private ImageView mNearStationBtn;
    private ImageView mNearTransferBtn;
    //公交线路
    private EditText mLineInput;
    private LinearLayout mLineLayout;
    private ListView mLineList;
    private TextView mLineQueryBtn;
    private WebView mLinePlan;
    private MyViewPager mLinePager;
    //公交站台
    private EditText mStationInput;
    private TextView mStationQueryBtn;
    private ListView mStationList;
    private LinearLayout mStationLayout;
    private WebView mStationPlan;
    private MyViewPager mStationPager;
    //公交换乘
    private EditText mTransferStartInput;
    private EditText mTransferEndInput;
    private TextView mTransferQueryBtn;
    private FrameLayout mTransferChangeBtn;
    private ListView mTransferList;
    private LinearLayout mTransferLayout;
    private WebView mTransferPlan;
    private MyViewPager mTransferPager;
    /**
     * Station picked from the transfer suggestions while the start field had focus, with its
     * coordinates; getTransferResult uses it only while its name still equals the start text.
     */
    private BusStationBean mTraBusStationBean1;
    /**
     * Counterpart of the start bean, recorded while the end field had focus and matched against
     * the end text.
     */
    private BusStationBean mTraBusStationBean2;
    /**
     * Divider on the line page, made visible once the plan HTML finishes loading or the banner
     * response arrives; it stays null when the line tab is not configured, which is why getImg
     * checks it for null.
     */
    private View bus_line_line;
    private View bus_station_line;
    private View bus_transfer_line;

    /**
     * Tabs in configuration order; each TabData carries the key (near, line, station or transfer)
     * that switchPager searches for.
     */
    private List<TabData> tags;
    private TextView bus_line_declare;
    /**
     * Created on the first non-empty line suggestion response and reused afterwards; suggestion
     * taps do nothing while it is still null.
     */
    private StationSuggestionAdapter mLineAdapter;
    private StationSuggestionAdapter mStatinAdapter;
    private StationSuggestionAdapter mTransferAdapter;
    /**
     * Location progress dialog, replaced on every getLocation call and dismissed by either
     * location callback.
     */
    private ProgressDialog mProgressDialog;
    private ListViewLayout mNearList;
    private BusNearListAdapter adapter;

    /**
     * Blocking dialog for full searches; click handlers show it before a search, and
     * getLineResult, getStationResult and getTransferResult dismiss it on every path, including
     * the offline early return.
     */
    private MyProgressDialog myProgressDialog;

    /**
     * True only while the first page is selected; goBack reads it, so a back press on any other
     * page is ignored.
     */
    private boolean isCanScrollToRight = true;

    /**
     * Comma-separated key=label entries, for example "line=Lines,station=Stops", read in initDate
     * and turned into tabs by getTags.
     */
    public String gongjiao_column = "";
    public String gongjiao_declareinfo = "";
    public String gongjiao_declareurl = "";

    /**
     * Builds the root view in a fixed order: getTags must fill views and tags before setTagsList
     * and setViews use them, and getImg must run after the pages exist so setImg can find their
     * pagers.
     */
    @SuppressLint("InflateParams")
    @Override
    protected View getContentView(LayoutInflater inflater) {
        RelativeLayout mContentView = null;
        mContentView = (RelativeLayout) inflater.inflate(R.layout.main_layout, null);
        // Falls back to white when attrs/listBackground is not configured; the nearby list uses
        // the same setting.
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        initBaseViews(mContentView);
        mRequestLayout.setVisibility(View.GONE);
        mContentView.findViewById(R.id.space).setVisibility(View.GONE);
        dataView = new SimplePagerView(mContext, R.layout.default_tag_pager_layout, module_data, actionBar);
        dataView.getCompColumnBarBase().setColumnAverage(true);
        // getTags runs here, inside the argument; besides returning the tabs it inflates every
        // configured page into views and starts the location and plan requests for those pages.
        dataView.getCompColumnBarBase().setTagsList((ArrayList<TabData>) getTags());
        // Created after getTags has built the pages; that order works because the pages only touch
        // this dialog inside click listeners, never while being built.
        myProgressDialog = new MyProgressDialog(getActivity(), R.style.MyDialogStyle);
        myProgressDialog.setCanceledOnTouchOutside(false);
        myProgressDialog.setMessage("正在查询");
        dataView.setViews(views);
        // Index 0 places the pager under the other children of the RelativeLayout, which draw on
        // top of it.
        mContentView.addView(dataView, 0);
        setListeners();
        getImg();
        // Marks the first tab as current before the bar is shown, matching the initial true of
        // isCanScrollToRight.
        dataView.getCompColumnBarBase().updatePosition(0, false);
        dataView.getCompColumnBarBase().showColunmBar();
        return mContentView;
    }

    /**
     * Parses gongjiao_column into tabs and, as a side effect, builds the page for each recognised
     * key. Example: "line=Lines,near=Nearby" yields tabs line then near, with pages in that same
     * order; unknown keys are skipped, and an empty setting splits to a single empty entry, so no
     * tabs are produced.
     */
    private List<TabData> getTags() {
        initDate();
        tags = new ArrayList<>();
        try {
            // An entry whose key is recognised but has no '=' makes stag[1] throw, and the catch
            // below then empties the tag list.
            String[] ss = gongjiao_column.split(",");
            for (String tag : ss) {
                String[] stag = tag.split("=");
                if ("near".equals(stag[0])) {
                    tags.add(new TabData(stag[1], stag[0]));
                    addNearView();
                } else if ("line".equals(stag[0])) {
                    tags.add(new TabData(stag[1], stag[0]));
                    addLineView();
                } else if ("station".equals(stag[0])) {
                    tags.add(new TabData(stag[1], stag[0]));
                    addStationView();
                } else if ("transfer".equals(stag[0])) {
                    tags.add(new TabData(stag[1], stag[0]));
                    addTransferView();
                }
            }
        } catch (Exception e) {
            tags.clear();
        }
        return tags;
    }

    /**
     * Reads the three string settings; must run before the add*View methods, which put
     * gongjiao_declareinfo into their disclaimer views.
     */
    private void initDate() {
        gongjiao_column = ConfigureUtils.getMultiValue(module_data, "attrs/gongjiao_column", "");
        // "##" in the configured disclaimer stands for a line break, so "a##b" is shown on two
        // lines.
        gongjiao_declareinfo = ConfigureUtils.getMultiValue(module_data, "attrs/disclaimer", "").replace("##", "\n");
        gongjiao_declareurl = ConfigureUtils.getMultiValue(module_data, "attrs/disclaimer_url", "");
    }

    /**
     * Builds the nearby page. initListView must run after mNearLocationRlLayout is found, because
     * it adds the list into that layout, and getLocation runs last, so a location fix is requested
     * as soon as the page exists.
     */
    @SuppressLint({"ClickableViewAccessibility", "InflateParams"})
    private void addNearView() {
        View mNearView = LayoutInflater.from(mContext).inflate(R.layout.bus_near_view, null);
        mNearLocationLayout = (LinearLayout) mNearView.findViewById(R.id.bus_near_location_layout);
        mNearLocationBtn = (TextView) mNearView.findViewById(R.id.bus_near_location_btn);
        mNearLineBtn = (ImageView) mNearView.findViewById(R.id.bus_near_line_btn);
        mNearStationBtn = (ImageView) mNearView.findViewById(R.id.bus_near_station_btn);
        mNearTransferBtn = (ImageView) mNearView.findViewById(R.id.bus_near_transfer_btn);
        mNearLocationRlLayout = (RelativeLayout) mNearView.findViewById(R.id.bus_near_location_rllayout);
        // Pressed and normal backgrounds come from getButtonColor; the query buttons on the other
        // pages use the same selector.
        mNearLocationBtn.setBackgroundDrawable(getButtonColor());
        initListView();
        TextView bus_near_declare = (TextView) mNearView.findViewById(R.id.bus_near_declare);
        bus_near_declare.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                openBusdeclareurl();
            }
        });
        // Every page shows the same disclaimer text, and tapping it calls openBusdeclareurl.
        Util.setText(bus_near_declare, gongjiao_declareinfo);
        TextView mNearSpace = (TextView) mNearView.findViewById(R.id.bus_near_space);
        LinearLayout.LayoutParams near_params = (LinearLayout.LayoutParams) mNearSpace.getLayoutParams();
        // The spacer takes the configured column bar height, 35 when unset, converted by
        // Util.toDip; the other three pages size their spacers the same way.
        near_params.height = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35));
        mNearSpace.setLayoutParams(near_params);
        // Appending here is what keeps page order equal to tag order in getTags.
        views.add(mNearView);
        addNearViewListener();
        getLocation();
    }

    /**
     * Creates the nearby list inside the location layout and binds it to the shared list; it stays
     * hidden until getNearStations has names to show.
     */
    private void initListView() {
        mNearList = new ListViewLayout(mContext, null, Util.toDip(0.0F), Util.toDip(0.0F));
        // Registers this fragment, so load and refresh requests from the list arrive in
        // onLoadMore.
        mNearList.setListLoadCall(this);
        adapter = new BusNearListAdapter(mContext, list);
        mNearList.setAdapter(adapter);
        mNearList.setEmptyText("没有相关站点信息");
        mNearList.setEmptyTextColor("#999999");
        mNearList.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        mNearList.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
        mNearList.getListView().setPullLoadEnable(false);
        mNearList.getListView().setDividerHeight(0);
        mNearList.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's name text becomes the station query, so the result screen is
                // the same one a station search opens.
                TextView name = (TextView) view.findViewById(R.id.list_item_name);
                myProgressDialog.show();
                getStationResult(name.getText().toString());
            }
        });
        // Hidden at first; getNearStations shows it on success, and mNearLocationLayout is shown
        // instead whenever location or loading fails.
        mNearList.setVisibility(View.GONE);
        mNearLocationRlLayout.addView(mNearList);
    }

    /**
     * Builds the line search page: input, suggestion list, query button, banner pager and a
     * WebView for the content loaded by getLinePlan. mLineLayout starts invisible and becomes
     * visible only when getLinePlan receives non-empty content.
     */
    @SuppressLint({"ClickableViewAccessibility", "InflateParams"})
    private void addLineView() {
        View mLineView = LayoutInflater.from(mContext).inflate(R.layout.bus_line, null);
        bus_line_line = mLineView.findViewById(R.id.bus_line_line);
        mLineInput = (EditText) mLineView.findViewById(R.id.bus_line_input);
        mLineList = (ListView) mLineView.findViewById(R.id.bus_line_suggestion_list);
        mLineQueryBtn = (TextView) mLineView.findViewById(R.id.bus_line_query_btn);
        mLinePlan = (WebView) mLineView.findViewById(R.id.bus_line_plan);
        mLinePlan.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The divider appears only after the plan HTML has rendered.
                bus_line_line.setVisibility(View.VISIBLE);
            }
        });
        // Returning true consumes the touch, so the WebView receives touches only while the input
        // method manager reports an active view; the station and transfer pages install the same
        // listener.
        mLinePlan.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                return !imm.isActive();
            }
        });
        mLinePager = (MyViewPager) mLineView.findViewById(R.id.bus_line_pager);
        mLineLayout = (LinearLayout) mLineView.findViewById(R.id.bus_line_ll);
        mLineLayout.setVisibility(View.INVISIBLE);
        mLineQueryBtn.setBackgroundDrawable(getButtonColor());
        bus_line_declare = (TextView) mLineView.findViewById(R.id.bus_line_declare);
        bus_line_declare.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                openBusdeclareurl();
            }
        });
        Util.setText(bus_line_declare, gongjiao_declareinfo);
        TextView mLineSpace = (TextView) mLineView.findViewById(R.id.bus_line_space);
        LinearLayout.LayoutParams line_params = (LinearLayout.LayoutParams) mLineSpace.getLayoutParams();
        line_params.height = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35));
        mLineSpace.setLayoutParams(line_params);
        views.add(mLineView);
        addLineViewListener();
        // Plan content is requested as soon as the page is built, before the tab is ever shown.
        getLinePlan();
    }

    /**
     * Builds the station search page the same way as the line page, with station suggestions and
     * getStationPlan filling its WebView.
     */
    @SuppressLint({"ClickableViewAccessibility", "InflateParams"})
    private void addStationView() {
        View mStationView = LayoutInflater.from(mContext).inflate(R.layout.bus_station, null);
        mStationInput = (EditText) mStationView.findViewById(R.id.bus_station_input);
        mStationQueryBtn = (TextView) mStationView.findViewById(R.id.bus_station_query_btn);
        mStationList = (ListView) mStationView.findViewById(R.id.bus_station_suggestion_list);
        mStationQueryBtn.setBackgroundDrawable(getButtonColor());
        bus_station_line = mStationView.findViewById(R.id.bus_station_line);
        mStationPlan = (WebView) mStationView.findViewById(R.id.bus_station_plan);
        mStationPlan.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                bus_station_line.setVisibility(View.VISIBLE);
            }
        });
        mStationPlan.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                return !imm.isActive();
            }
        });
        mStationPager = (MyViewPager) mStationView.findViewById(R.id.bus_station_pager);
        mStationLayout = (LinearLayout) mStationView.findViewById(R.id.bus_station_ll);
        TextView bus_station_declare = (TextView) mStationView.findViewById(R.id.bus_station_declare);
        bus_station_declare.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                openBusdeclareurl();
            }
        });
        Util.setText(bus_station_declare, gongjiao_declareinfo);
        TextView mStationSpace = (TextView) mStationView.findViewById(R.id.bus_station_space);
        LinearLayout.LayoutParams station_params = (LinearLayout.LayoutParams) mStationSpace.getLayoutParams();
        station_params.height = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35));
        mStationSpace.setLayoutParams(station_params);
        views.add(mStationView);
        addStationViewListener();
        getStationPlan();
    }

    /**
     * Builds the transfer page, where start and end inputs share one suggestion list, plus a swap
     * button, a query button and a WebView filled by getTransferPlan.
     */
    @SuppressLint({"ClickableViewAccessibility", "InflateParams"})
    private void addTransferView() {
        View mTransferView = LayoutInflater.from(mContext).inflate(R.layout.bus_transfer, null);
        mTransferStartInput = (EditText) mTransferView.findViewById(R.id.bus_transfer_start_input);
        mTransferEndInput = (EditText) mTransferView.findViewById(R.id.bus_transfer_end_input);
        mTransferQueryBtn = (TextView) mTransferView.findViewById(R.id.bus_transfer_query_btn);
        mTransferChangeBtn = (FrameLayout) mTransferView.findViewById(R.id.bus_transfer_change_btn);
        mTransferList = (ListView) mTransferView.findViewById(R.id.bus_transfer_suggestion_list);
        mTransferQueryBtn.setBackgroundDrawable(getButtonColor());
        bus_transfer_line = mTransferView.findViewById(R.id.bus_transfer_line);
        mTransferPlan = (WebView) mTransferView.findViewById(R.id.bus_transfer_plan);
        mTransferPlan.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                bus_transfer_line.setVisibility(View.VISIBLE);
            }
        });
        mTransferPlan.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                return !imm.isActive();
            }
        });
        mTransferPager = (MyViewPager) mTransferView.findViewById(R.id.bus_transfer_pager);
        mTransferLayout = (LinearLayout) mTransferView.findViewById(R.id.bus_transfer_ll);
        TextView bus_transfer_declare = (TextView) mTransferView.findViewById(R.id.bus_transfer_declare);
        bus_transfer_declare.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                openBusdeclareurl();
            }
        });
        Util.setText(bus_transfer_declare, gongjiao_declareinfo);
        TextView mTransferSpace = (TextView) mTransferView.findViewById(R.id.bus_transfer_space);
        LinearLayout.LayoutParams transfer_params = (LinearLayout.LayoutParams) mTransferSpace.getLayoutParams();
        transfer_params.height = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35));
        mTransferSpace.setLayoutParams(transfer_params);
        views.add(mTransferView);
        addTransferViewListener();
        getTransferPlan();
    }

    /**
     * Returns a new selector built from a fixed light gray drawable and the configured button
     * colour, which is white when attrs/button_backgroundcolor is unset.
     */
    private Drawable getButtonColor() {
        return ThemeUtil.getButtonSelector(
                new ColorDrawable(Color.parseColor("#dddddd")),
                new ColorDrawable(ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ffffff"))
        );
    }

    /**
     * Keeps the tab bar in step with the pager. Selecting a page updates the current tab and
     * isCanScrollToRight, and scrolling passes the page and fraction to move; halfway from page 1
     * to page 2 gives move(1, 0.5).
     */
    private void setListeners() {
        dataView.getViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 is the only page from which goBack may leave the screen.
                if (position == 0) {
                    isCanScrollToRight = true;
                } else {
                    isCanScrollToRight = false;
                }
                dataView.getCompColumnBarBase().updatePosition(position, false);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                dataView.getCompColumnBarBase().move(position, positionOffset);
            }
        });
    }

    @Override
    protected boolean isBelowActionBar() {
        return true;
    }

    /**
     * Hides the keyboard after the base menu handling, for all four search inputs.
     */
    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        hideIME();
    }

    /**
     * Hides the soft keyboard for each search field, so none stays open after a menu click.
     */
    private void hideIME() {
        Util.hideSoftInput(mLineInput);
        Util.hideSoftInput(mStationInput);
        Util.hideSoftInput(mTransferStartInput);
        Util.hideSoftInput(mTransferEndInput);
    }

    /**
     * Leaves the screen only from the first page; on any other page the back press is consumed and
     * the user stays on the current tab.
     */
    @Override
    public void goBack() {
        if (isCanScrollToRight) {
            super.goBack();
        }
    }

    /**
     * Shows the location-failure toast. onReceiveLocationFail posts an empty message here instead
     * of calling showToast directly, so the toast is raised on the thread that created this
     * handler, which is the thread that built the fragment; every message produces the same toast.
     */
    @SuppressLint("HandlerLeak")
    Handler hanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            showToast("对不起，定位失败。", CustomToast.DEFAULT);
            super.handleMessage(msg);
        }
    };

    /**
     * 线路搜索
     */
    private void getLineResult(final String key) {
        // Runs a full line search for key and opens the BusLineResult screen with the key and raw
        // response when error_message is "0". Any other non-empty error_message gives a toast,
        // while an empty one or unparsable JSON shows nothing.
        if (!Util.isConnected()) {
            myProgressDialog.dismiss();
            showToast(R.string.no_connection, CustomToast.WARM);
            return;
        }
        // If encoding throws, the query is sent with an empty q value.
        String linekey = "";
        try {
            linekey = Util.enCodeUtf8(key);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The encoded key is appended as &q=, so the configured "line" URL must already carry a
        // query string.
        String url = ConfigureUtils.getUrl(api_data, "line") + "&q=" + linekey;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                myProgressDialog.dismiss();
                // Responses that ValidateHelper rejects end here without any toast from this
                // method.
                if (ValidateHelper.isHogeValidData(mContext, response)) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "error_message"))) {
                            if ("0".equals(JsonUtil.parseJsonBykey(obj, "error_message"))) {
                                Bundle bundle = new Bundle();
                                bundle.putString("name", key);
                                bundle.putString("data", response);
                                Go2Util.startDetailActivity(mContext, sign, "BusLineResult", null, bundle);
                            } else {
                                showToast("没有线路信息", CustomToast.WARM);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                myProgressDialog.dismiss();
                // The connectivity check picks the toast, separating a lost connection from a
                // failed request; every error listener in this class uses the same check.
                if (Util.isConnected()) {
                    showToast(R.string.load_failure, CustomToast.WARM);
                } else {
                    showToast(R.string.no_connection, CustomToast.WARM);
                }
            }
        });
    }

    /**
     * 线路输入查询
     */
    private void getLineSuggestions(String key) {
        // Requests line names matching the typed text and shows them in mLineList; called on each
        // text change. The response must hold data.line_list as an array of strings. An empty
        // array shows the server's error_message as a toast, and missing keys throw JSONException,
        // which is only logged.
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, CustomToast.WARM);
            return;
        }

        try {
            key = Util.enCodeUtf8(key);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = ConfigureUtils.getUrl(api_data, "line_info") + "&q=" + key;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    JSONArray array = obj.getJSONObject("data").getJSONArray("line_list");
                    if (array != null && array.length() > 0) {
                        ArrayList<String> lines = new ArrayList<>();
                        int len = array.length();
                        for (int i = 0; i < len; i++) {
                            lines.add(array.getString(i));
                        }
                        mLineList.setVisibility(View.VISIBLE);
                        // The adapter is built once; later responses replace its list and refresh
                        // it.
                        if (mLineAdapter == null) {
                            mLineAdapter = new StationSuggestionAdapter(mContext, lines);
                            mLineList.setAdapter(mLineAdapter);
                        } else {
                            mLineAdapter.setList(lines);
                            mLineAdapter.notifyDataSetChanged();
                        }
                    } else {
                        showToast(JsonUtil.parseJsonBykey(obj, "error_message"), CustomToast.WARM);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (Util.isConnected()) {
                    showToast(R.string.load_failure, CustomToast.WARM);
                } else {
                    showToast(R.string.no_connection, CustomToast.WARM);
                }
            }
        });
    }

    /**
     * 站台输入查询
     */
    private void getStationSuggestions(String key) {
        // Same flow as getLineSuggestions against the "stand" URL, reading data.station_list into
        // mStationList through mStatinAdapter.
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, CustomToast.WARM);
            return;
        }

        try {
            key = Util.enCodeUtf8(key);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = ConfigureUtils.getUrl(api_data, "stand") + "&q=" + key;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    JSONArray array = obj.getJSONObject("data").getJSONArray("station_list");
                    if (array != null && array.length() > 0) {
                        ArrayList<String> stands = new ArrayList<>();
                        int len = array.length();
                        for (int i = 0; i < len; i++) {
                            stands.add(array.getString(i));
                        }
                        mStationList.setVisibility(View.VISIBLE);
                        if (mStatinAdapter == null) {
                            mStatinAdapter = new StationSuggestionAdapter(mContext, stands);
                            mStationList.setAdapter(mStatinAdapter);
                        } else {
                            mStatinAdapter.setList(stands);
                            mStatinAdapter.notifyDataSetChanged();
                        }
                    } else {
                        showToast(JsonUtil.parseJsonBykey(obj, "error_message"), CustomToast.WARM);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (Util.isConnected()) {
                    showToast(R.string.load_failure, CustomToast.WARM);
                } else {
                    showToast(R.string.no_connection, CustomToast.WARM);
                }
            }
        });
    }

    /**
     * 站台查询
     */
    private void getStationResult(final String key) {
        // Runs a full station search and opens BusStationResult with the key and raw response when
        // the data value parses as a non-empty JSON array. Both the station page and taps on the
        // nearby list use it.
        if (!Util.isConnected()) {
            myProgressDialog.dismiss();
            showToast(R.string.no_connection, CustomToast.WARM);
            return;
        }
        String stationkey = "";
        try {
            stationkey = Util.enCodeUtf8(key);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = ConfigureUtils.getUrl(api_data, "station_line2") + "&q=" + stationkey;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                myProgressDialog.dismiss();
                if (ValidateHelper.isHogeValidData(mContext, response)) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        // data is read as a string and parsed again, so a data value that is not
                        // array text throws and is only logged, with no toast.
                        JSONArray array = new JSONArray(JsonUtil.parseJsonBykey(obj, "data"));
                        // An empty array such as "[]" is the only case that shows the no-station
                        // toast.
                        if (array != null && array.length() > 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("name", key);
                            bundle.putString("data", response);
                            Go2Util.startDetailActivity(mContext, sign, "BusStationResult", null, bundle);
                        } else {
                            showToast("没有站台信息", CustomToast.FAILURE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                myProgressDialog.dismiss();
                if (Util.isConnected()) {
                    showToast(R.string.load_failure, CustomToast.WARM);
                } else {
                    showToast(R.string.no_connection, CustomToast.WARM);
                }
            }
        });
    }

    /**
     * 换乘输入查询
     */
    private void getTransferSuggestions(String key) {
        // Uses the same "stand" URL as the station suggestions but fills mTransferList, which
        // serves both transfer inputs.
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, CustomToast.WARM);
            return;
        }

        try {
            key = Util.enCodeUtf8(key);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = ConfigureUtils.getUrl(api_data, "stand") + "&q=" + key;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // The whole response is stored on the list before the array check, so getJWD
                    // can later look up coordinates for a tapped name in its jwd object.
                    mTransferList.setTag(obj);
                    JSONArray array = obj.getJSONObject("data").getJSONArray("station_list");
                    if (array != null && array.length() > 0) {
                        ArrayList<String> stands = new ArrayList<>();
                        int len = array.length();
                        for (int i = 0; i < len; i++) {
                            stands.add(array.getString(i));
                        }
                        mTransferList.setVisibility(View.VISIBLE);
                        if (mTransferAdapter == null) {
                            mTransferAdapter = new StationSuggestionAdapter(mContext, stands);
                            mTransferList.setAdapter(mTransferAdapter);
                        } else {
                            mTransferAdapter.setList(stands);
                            mTransferAdapter.notifyDataSetChanged();
                        }
                    } else {
                        showToast(JsonUtil.parseJsonBykey(obj, "error_message"), CustomToast.WARM);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (Util.isConnected()) {
                    showToast(R.string.load_failure, CustomToast.WARM);
                } else {
                    showToast(R.string.no_connection, CustomToast.WARM);
                }
            }
        });
    }

    /**
     * 获取站点坐标
     */
    private void getJWD(String name) {
        // Builds a BusStationBean for name from the last transfer suggestion response, expected as
        // jwd.<name>.lat and jwd.<name>.lng, and stores it as the start or end bean. If the lookup
        // throws JSONException, the bean is still stored without a name, so getTransferResult will
        // not match it. Other exceptions are swallowed and leave both beans unchanged.
        try {
            BusStationBean mBusStationBean = new BusStationBean();
            JSONObject obj = (JSONObject) mTransferList.getTag();
            try {
                JSONObject jwdobj = new JSONObject(JsonUtil.parseJsonBykey(obj, "jwd"));
                JSONObject stationobj = new JSONObject(JsonUtil.parseJsonBykey(jwdobj, name));
                mBusStationBean.setName(name);
                mBusStationBean.setLat(JsonUtil.parseJsonBykey(stationobj, "lat"));
                mBusStationBean.setLng(JsonUtil.parseJsonBykey(stationobj, "lng"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Focus decides the target: the start field's focus fills the start bean and the end
            // field's fills the end bean; with neither focused, the bean is dropped.
            if (mTransferStartInput.hasFocus()) {
                mTraBusStationBean1 = mBusStationBean;
            }
            if (mTransferEndInput.hasFocus()) {
                mTraBusStationBean2 = mBusStationBean;
            }
        } catch (Exception e) {
        }
    }

    /**
     * 换乘
     */
    private void getTransferResult(final String start, final String end) {
        // Requests a transfer plan from start to end and opens BusTransferResult with both names
        // and the raw response when error_message is "0"; other non-empty messages are shown as a
        // toast.
        if (!Util.isConnected()) {
            myProgressDialog.dismiss();
            showToast(R.string.no_connection, CustomToast.WARM);
            return;
        }
        String startkey = "";
        String endkey = "";
        try {
            startkey = Util.enCodeUtf8(start);
            endkey = Util.enCodeUtf8(end);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Start goes in q and end in q1, both UTF-8 encoded; an encoding failure leaves the values
        // not yet assigned empty.
        String url = ConfigureUtils.getUrl(api_data, "change") + "&q=" + startkey + "&q1=" + endkey;
        // Coordinates are added only when both beans exist and their names equal the submitted
        // texts. Example: a start bean "A" (lat 1, lng 2), an end bean "B" (lat 3, lng 4) and
        // inputs "A" and "B" append &start_lng=2&start_lat=1&end_lng=4&end_lat=3; editing either
        // field to other text sends names only.
        if (mTraBusStationBean1 != null && mTraBusStationBean2 != null
                && start.equals(mTraBusStationBean1.getName()) && end.equals(mTraBusStationBean2.getName())) {//使用坐标
            url += "&start_lng=" + mTraBusStationBean1.getLng() + "&start_lat=" + mTraBusStationBean1.getLat() + "&end_lng=" + mTraBusStationBean2.getLng() + "&end_lat=" + mTraBusStationBean2.getLat();
        }

        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                myProgressDialog.dismiss();
                if (ValidateHelper.isHogeValidData(mContext, response)) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "error_message"))) {
                            if ("0".equals(obj.getString("error_message"))) {
                                Bundle bundle = new Bundle();
                                bundle.putString("data", response);
                                bundle.putString("start", start);
                                bundle.putString("end", end);
                                Go2Util.startDetailActivity(mContext, sign, "BusTransferResult", null, bundle);
                            } else {
                                showToast(obj.getString("error_message"), CustomToast.WARM);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                myProgressDialog.dismiss();
                if (Util.isConnected()) {
                    showToast(R.string.load_failure, CustomToast.WARM);
                } else {
                    showToast(R.string.no_connection, CustomToast.WARM);
                }
            }
        });
    }

    /**
     * 定位
     */
    private void getLocation() {
        // Shows a location progress dialog and asks LocationUtil for a fix. Success loads nearby
        // stations, while failure toasts through hanlder and shows mNearLocationLayout. Called
        // when the nearby page is built, by the location button and by onLoadMore.
        mProgressDialog = MMProgress.showProgressDlg(mContext, "", "正在定位...", false, true, null);
        LocationUtil.getLocation(BaseApplication.getInstance(), new CurrentLocationListener() {
            @Override
            public void onReceiveLocationSuccess(BDLocation location) {
                if (mProgressDialog != null)
                    mProgressDialog.dismiss();
                // The coordinates come from Variable.LAT and Variable.LNG, not from the BDLocation
                // argument.
                getNearStations(Variable.LAT, Variable.LNG);
            }

            @Override
            public void onReceiveLocationFail() {
                if (mProgressDialog != null)
                    mProgressDialog.dismiss();
                hanlder.sendEmptyMessage(0);
                mNearList.setVisibility(View.GONE);
                mNearLocationLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Loads station names near lat/lng and shows them in the nearby list. An error response, a
     * parse exception or an empty data array all hide the list and show mNearLocationLayout; only
     * the empty-array case also toasts the server's error_message.
     */
    private void getNearStations(String lat, String lng) {
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, CustomToast.WARM);
            return;
        }

        // Latitude goes in q1 and longitude in q, alongside a fixed q2 of 800; lat 30.1 and lng
        // 120.2 give &q2=800&q1=30.1&q=120.2.
        String url = ConfigureUtils.getUrl(api_data, "location") + "&q2=800&q1=" + lat + "&q=" + lng;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                try {
                    JSONObject object = new JSONObject(json);
                    String error_message = JsonUtil.parseJsonBykey(object, "error_message");
                    JSONArray array = object.getJSONArray("data");
                    if (array != null && array.length() > 0) {
                        // The shared list is cleared only once a non-empty array arrives, so a
                        // failed reload keeps the previous names in the hidden list.
                        list.clear();
                        int len = array.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject obj = array.getJSONObject(i);
                            list.add(JsonUtil.parseJsonBykey(obj, "name"));
                        }
                        if (list.size() > 0) {
                            adapter.notifyDataSetChanged();
                            mNearList.showData(true);
                            // The refresh time is the current epoch milliseconds as a string.
                            mNearList.setRefreshTime("" + System.currentTimeMillis());
                            mNearList.setVisibility(View.VISIBLE);
                            mNearLocationLayout.setVisibility(View.GONE);
                        } else {
                            mNearList.setVisibility(View.GONE);
                            mNearLocationLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        showToast(error_message, CustomToast.WARM);
                        mNearList.setVisibility(View.GONE);
                        mNearLocationLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    mNearList.setVisibility(View.GONE);
                    mNearLocationLayout.setVisibility(View.VISIBLE);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                mNearList.setVisibility(View.GONE);
                mNearLocationLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 线路计划
     */
    private void getLinePlan() {
        // Loads the line page's HTML from the "aboutgj" URL; the response must be a JSON array
        // whose first object has a content field. The layout is hidden before the request and
        // shown only for non-empty content. A parse error, an empty array or a failed request
        // leaves it hidden, since no error listener is passed.
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, CustomToast.WARM);
            return;
        }
        String url = ConfigureUtils.getUrl(api_data, "aboutgj");
        mLineLayout.setVisibility(View.GONE);
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    JSONArray array = new JSONArray(response);
                    String content = JsonUtil.parseJsonBykey(array.getJSONObject(0), "content");
                    if (!TextUtils.isEmpty(content)) {
                        // Util.setWebViewData renders the HTML, and onPageFinished then shows
                        // bus_line_line.
                        Util.setWebViewData(mLinePlan, content);
                        mLineLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                }
            }
        }, null);
    }

    /**
     * 站台计划
     */
    private void getStationPlan() {
        // Same as getLinePlan for the station page, using the "gjzd" URL and mStationLayout.
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, CustomToast.WARM);
            return;
        }
        String url = ConfigureUtils.getUrl(api_data, "gjzd");
        mStationLayout.setVisibility(View.GONE);
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    JSONArray array = new JSONArray(response);
                    String content = JsonUtil.parseJsonBykey(array.getJSONObject(0), "content");
                    if (!TextUtils.isEmpty(content)) {
                        Util.setWebViewData(mStationPlan, content);
                        mStationLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                }

            }
        }, null);
    }

    /**
     * 公交换乘计划
     */
    private void getTransferPlan() {
        // Same as getLinePlan for the transfer page, using the "gjhc" URL and mTransferLayout.
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, CustomToast.WARM);
            return;
        }
        String url = ConfigureUtils.getUrl(api_data, "gjhc");
        mTransferLayout.setVisibility(View.GONE);
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    JSONArray array = new JSONArray(response);
                    String content = JsonUtil.parseJsonBykey(array.getJSONObject(0), "content");
                    if (!TextUtils.isEmpty(content)) {
                        Util.setWebViewData(mTransferPlan, content);
                        mTransferLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                }

            }
        }, null);
    }

    /**
     * Banner entries from the last gjpic response, shared by all three search pages; null until
     * that response arrives.
     */
    private ArrayList<NewsBean> imgs;

    /**
     * Fetches the banner items once and gives each search page its own set of image views; setImg
     * skips pages whose tab is absent. The divider lines are shown on any successful response,
     * even when the banner list comes back empty.
     */
    private void getImg() {
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, CustomToast.WARM);
            return;
        }
        String url = ConfigureUtils.getUrl(api_data, "gjpic");
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // fdb is passed through to BusJsonUtil as it stands.
                imgs = BusJsonUtil.getNewsBeanList(fdb, response);
                setImg(mLinePager);
                setImg(mStationPager);
                setImg(mTransferPager);
                if (bus_line_line != null) {
                    bus_line_line.setVisibility(View.VISIBLE);
                }
                if (bus_station_line != null) {
                    bus_station_line.setVisibility(View.VISIBLE);
                }
                if (bus_transfer_line != null) {
                    bus_transfer_line.setVisibility(View.VISIBLE);
                }
            }
        }, null);
    }

    /**
     * Fills one page's pager with a CENTER_CROP image for each banner entry; a tap opens that
     * entry's outlink through Go2Util.goTo.
     */
    private void setImg(MyViewPager pager) {
        // the pager is absent when its tab is not configured
        if (pager != null && imgs != null && imgs.size() > 0) {
            // A local list that shadows the field views, so the tab pages themselves are not
            // touched.
            List<View> views = new ArrayList<>();
            NewsBean firstBean = imgs.get(0);
            int size = imgs.size();
            for (int i = 0; i < size; i++) {
                final NewsBean bean = imgs.get(i);
                ImageView img = new ImageView(mContext);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Each image carries its bean as a tag, and the click handler reads the bean back
                // from the clicked view.
                img.setTag(bean);
                ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), img);
                views.add(img);
                img.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NewsBean b = (NewsBean) v.getTag();
                        Go2Util.goTo(mContext, "", b.getOutlink(), "", null);
                    }
                });
            }

            if (views.size() == 0) {
                pager.setVisibility(View.GONE);
            } else {
                pager.setVisibility(View.VISIBLE);
                pager.setAdapter(new MyPagerAdapter(views));
            }
        }
    }

    /**
     * 附近公交的监听
     */
    private void addNearViewListener() {
        // The location button retries getLocation, and the three shortcut icons jump to the line,
        // station and transfer tabs through switchPager.
        mNearLocationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLocation();
            }
        });
        mNearLineBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchPager("line");
            }
        });
        mNearStationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchPager("station");
            }
        });
        mNearTransferBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchPager("transfer");
            }
        });
    }

    /**
     * Selects the first tab whose tag equals the key and falls back to position 0 when none does.
     * Example: with tags near and station, "station" gives position 1 and "transfer" gives 0.
     */
    private void switchPager(String tag) {
        int position = 0;
        int j = tags.size();
        for (int i = 0; i < j; i++) {
            String tdTag = (String) tags.get(i).getTag();
            if (TextUtils.equals(tag, tdTag)) {
                position = i;
                break;
            }
        }
        dataView.getViewPager().setCurrentItem(position);
    }

    /**
     * 线路查询的监听
     */
    private void addLineViewListener() {
        // Wires the line page: typing fetches suggestions, an emptied field hides them, and
        // tapping a suggestion or pressing the query button runs getLineResult.
        mLineInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    mLineList.setVisibility(View.GONE);
                    mLineQueryBtn.setVisibility(View.VISIBLE);
                } else {
                    // Every change sends its own request, so each keystroke issues one suggestion
                    // request.
                    getLineSuggestions(s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mLineList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (mLineAdapter != null) {
                    mLineList.setVisibility(View.GONE);
                    mLineQueryBtn.setVisibility(View.VISIBLE);
                    // Clearing the input fires the watcher with empty text, which only hides the
                    // list and shows the button; the name is then read from the adapter, which
                    // that empty text leaves untouched.
                    mLineInput.setText("");
                    String name = mLineAdapter.getItem(position).toString();
                    myProgressDialog.show();
                    getLineResult(name);
                }
            }
        });
        mLineQueryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed, so whitespace-only text counts as empty and is refused
                // with a toast.
                String key = mLineInput.getText().toString().trim();
                if (TextUtils.isEmpty(key)) {
                    showToast("线路名不可以为空", CustomToast.WARM);
                } else {
                    myProgressDialog.show();
                    getLineResult(key);
                }
            }
        });
    }

    /**
     * 站台查询的监听
     */
    private void addStationViewListener() {
        // Same wiring as the line page, ending in getStationResult.
        mStationInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    mStationList.setVisibility(View.GONE);
                    mStationQueryBtn.setVisibility(View.VISIBLE);
                } else {
                    getStationSuggestions(s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mStationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (mStatinAdapter != null) {
                    mStationList.setVisibility(View.GONE);
                    mStationQueryBtn.setVisibility(View.VISIBLE);
                    // As on the line page, clearing the input before reading the item only hides
                    // the list through the watcher.
                    mStationInput.setText("");
                    String name = mStatinAdapter.getItem(position).toString();
                    myProgressDialog.show();
                    getStationResult(name);
                }
            }
        });
        mStationQueryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String station = mStationInput.getText().toString().trim();
                if (TextUtils.isEmpty(station)) {
                    showToast("站台名不可以为空", CustomToast.WARM);
                } else {
                    myProgressDialog.show();
                    getStationResult(station);
                }
            }
        });
    }

    /**
     * 换乘查询的监听
     */
    private void addTransferViewListener() {
        // Wires the transfer page. Both inputs request suggestions into the one shared list, and a
        // tapped suggestion fills whichever input has focus and records its coordinates. The swap
        // button exchanges the two entries, and the query button validates them and calls
        // getTransferResult.
        mTransferStartInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    mTransferList.setVisibility(View.GONE);
                    mTransferQueryBtn.setVisibility(View.VISIBLE);
                } else {
                    getTransferSuggestions(s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The end input uses the same watcher logic, so the shared list shows suggestions for
        // whichever field changed last.
        mTransferEndInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    mTransferList.setVisibility(View.GONE);
                    mTransferQueryBtn.setVisibility(View.VISIBLE);
                } else {
                    getTransferSuggestions(s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mTransferList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (mTransferAdapter != null) {
                    mTransferList.setVisibility(View.GONE);
                    mTransferQueryBtn.setVisibility(View.VISIBLE);
                    String name = mTransferAdapter.getItem(position).toString();
                    // Coordinates are recorded for the focused field before its text changes;
                    // setting the text then fires that field's watcher, which starts a new
                    // suggestion request for the chosen name.
                    getJWD(name);
                    if (mTransferStartInput.hasFocus()) {
                        mTransferStartInput.setText(name);
                    }
                    if (mTransferEndInput.hasFocus()) {
                        mTransferEndInput.setText(name);
                    }
                }
            }
        });
        mTransferChangeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String start = mTransferStartInput.getText().toString().trim();
                String end = mTransferEndInput.getText().toString().trim();
                // Swaps only when both fields have text, the stored coordinates with the names.
                if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
                    mTransferStartInput.setText(end);
                    mTransferEndInput.setText(start);
                    BusStationBean startBean = mTraBusStationBean1;
                    mTraBusStationBean1 = mTraBusStationBean2;
                    mTraBusStationBean2 = startBean;
                }
            }
        });
        mTransferQueryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is ignored once the fragment has no activity.
                if (getActivity() != null) {
                    String start = mTransferStartInput.getText().toString().trim();
                    String end = mTransferEndInput.getText().toString().trim();
                    // Both names are trimmed first, so a field holding only spaces counts as
                    // empty.
                    if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
                        showToast("站点名不能为空", CustomToast.DEFAULT);
                        return;
                    }
                    // The comparison uses trimmed text and is case-sensitive, so only names that
                    // are identical after trimming are refused.
                    if (start.equals(end)) {
                        showToast("站点名不能一样", CustomToast.DEFAULT);
                        return;
                    }
                    myProgressDialog.show();
                    getTransferResult(start, end);
                }
            }
        });
    }


    /**
     * Both refresh and load-more from the nearby list re-run getLocation; isRefresh is not
     * consulted.
     */
    @Override
    public void onLoadMore(DataListView xListLayout, boolean isRefresh) {
        getLocation();
    }

    /**
     * Shared by the disclaimer views on all four pages; passes gongjiao_declareurl to Go2Util.goTo
     * with empty strings for the other text arguments.
     */
    private void openBusdeclareurl() {//免责的url
        Go2Util.goTo(mContext, "", gongjiao_declareurl, "", null);
    }
}
