/*
 * Drives a bus-line search screen. Each edit of the input field requests matching routes from the
 * "query_line" API and shows them in a list that covers the bottom area. Picking a route opens the
 * "RealTimeBusLineDetailList" detail screen with the route name and id. The bottom area holds a
 * six-column history grid read from local storage on every resume, an optional disclaimer, an HTML
 * plan fetched from "aboutgj", and an image pager filled through setGjImages. The content view is
 * built once and reused by later onCreateView calls, so the fields and listeners set on it persist
 * with it.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.MyPagerAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.BusAllRouteBean;
import com.zenbefen.android.factory.bean.BusHistoryRouteBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.modrealtimebusstyle1.R;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose sizes, colours and disclaimer text come from module_data, and whose request URLs
 * come from api_data.
 */
public class RealTimeBusLineFragment extends BaseFragment {
    private View bus_line_space;
    private EditText bus_line_input;
    private ListView bus_line_list;
    private LinearLayout bus_line_bottom_layout;
    private TextView bus_line_qurey_btn;
    private RelativeLayout bus_line_history_layout;
    private ImageView bus_line_clear_history_btn;
    private GridView bus_line_history;
    private TextView bus_line_declare;
    private LinearLayout bus_ll;
    private MyViewPager bus_pager;
    private WebView bus_plan;

    private String gongjiao_declareinfo, gongjiao_declareurl;
    private ArrayList<BusAllRouteBean> line_suggestions;
    private LineSuggestionAdapter mLineSuggestionAdapter;
    private LineHistoryAdapter mLineHistoryAdapter;
    private ArrayList<NewsBean> gjImages;

    public RealTimeBusLineFragment() {
    }

    /**
     * Stores module_data, which initView later reads for the background colour, disclaimer, spacer
     * height and button colour.
     */
    public RealTimeBusLineFragment(Map<String, String> module_data) {
        this.module_data = module_data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is built only on the first call; later calls return the same view, so its
        // listeners and loaded data are kept.
        if (mContentView == null) {
            initView();
        }
        // A reused view may still be attached to its previous container, and Android refuses to
        // add a view that already has a parent, so it is detached first.
        ViewGroup vp = (ViewGroup) mContentView.getParent();
        if (vp != null) {
            vp.removeView(mContentView);
        }
        return mContentView;
    }

    private void initView() {
        // Inflating with a null parent means the layout params are supplied by the container that
        // later receives this view.
        mContentView = mLayoutInflater.inflate(R.layout.bus_line_2, null);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#eeeeee"));
        initViews(mContentView);
        gongjiao_declareinfo = ConfigureUtils.getMultiValue(module_data, "attrs/disclaimer", "");
        gongjiao_declareurl = ConfigureUtils.getMultiValue(module_data, "attrs/declareurl", "");

        // With no disclaimer text the label is hidden; otherwise tapping it opens
        // gongjiao_declareurl through Go2Util.goTo, whatever value that URL holds.
        if (TextUtils.isEmpty(gongjiao_declareinfo)) {
            bus_line_declare.setVisibility(View.GONE);
        } else {
            bus_line_declare.setText(gongjiao_declareinfo);
            if (!TextUtils.isEmpty(gongjiao_declareinfo)) {
                bus_line_declare.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Go2Util.goTo(mContext, "", gongjiao_declareurl, "", null);

                    }
                });
            }
        }

        // The spacer height is columnHeight in dp, default 35, converted by Util.toDip; the cast
        // requires the spacer's parent to be a LinearLayout.
        LinearLayout.LayoutParams line_params = (LinearLayout.LayoutParams) bus_line_space.getLayoutParams();
        int columnHeight = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35);
        line_params.height = Util.toDip(columnHeight);
        bus_line_space.setLayoutParams(line_params);
        bus_line_qurey_btn.setBackgroundDrawable(getButtonColor());
        // The view references have to be resolved by initViews first, because the listeners and
        // the plan request both write into them.
        setListeners();
        getLinePlan();
    }

    private void initViews(View views) {
        bus_line_space = views.findViewById(R.id.bus_line_space);

        bus_line_input = (EditText) views.findViewById(R.id.bus_line_input);
        bus_line_list = (ListView) views.findViewById(R.id.bus_line_list);

        bus_line_bottom_layout = (LinearLayout) views.findViewById(R.id.bus_line_bottom_layout);
        bus_line_qurey_btn = (TextView) views.findViewById(R.id.bus_line_qurey_btn);

        bus_line_history_layout = (RelativeLayout) views.findViewById(R.id.bus_line_history_layout);
        bus_line_clear_history_btn = (ImageView) views.findViewById(R.id.bus_line_clear_history_btn);
        bus_line_history = (GridView) views.findViewById(R.id.bus_line_history);

        bus_ll = (LinearLayout) views.findViewById(R.id.bus_ll);
        bus_pager = (MyViewPager) views.findViewById(R.id.bus_pager);
        bus_plan = (WebView) views.findViewById(R.id.bus_plan);
        bus_line_declare = (TextView) views.findViewById(R.id.bus_line_declare);

    }

    /**
     * Builds the query button background. StateListDrawable uses the first entry whose state
     * matches, and the empty state array matches every state, so it must come after the pressed
     * entry: pressed gives #dddddd, otherwise the configured colour, default white.
     */
    private Drawable getButtonColor() {
        int buttonBgColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ffffff");
        StateListDrawable stateListDrawable = new StateListDrawable();
        try {

            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#dddddd")));
            stateListDrawable.addState(new int[]{}, new ColorDrawable(buttonBgColor));

        } catch (Exception e) {

        }

        return stateListDrawable;
    }


    @Override
    public void onResume() {
        // The history grid is rebuilt on every resume, so routes saved while the detail screen was
        // open show up when the user returns.
        List<BusHistoryRouteBean> line_history = fdb.findAll(BusHistoryRouteBean.class);
        if (line_history.size() > 0) {
            bus_line_history_layout.setVisibility(View.VISIBLE);
            bus_line_history.setVisibility(View.VISIBLE);
            mLineHistoryAdapter = new LineHistoryAdapter(mContext, line_history);
            bus_line_history.setAdapter(mLineHistoryAdapter);
            LinearLayout.LayoutParams gridpar = (LinearLayout.LayoutParams) bus_line_history.getLayoutParams();
            // One 25dp row per six entries, plus one, to match the six columns sized in
            // LineHistoryAdapter: 5 entries give 0+1 = 1 row (25dp), and 13 entries give 2+1 = 3
            // rows (75dp).
            int rownum = line_history.size() / 6 + 1;
            gridpar.height = Util.toDip(25.0F) * rownum;
            bus_line_history.setLayoutParams(gridpar);
        } else {
            bus_line_history.setVisibility(View.GONE);
            bus_line_history_layout.setVisibility(View.GONE);
        }
        super.onResume();
    }

    private void setListeners() {
        bus_line_qurey_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        bus_line_input.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Input that is blank or only whitespace hides the suggestion list and brings back
                // the bottom layout; any other text sends one suggestion request per change.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    bus_line_list.setVisibility(View.GONE);
                    bus_line_bottom_layout.setVisibility(View.VISIBLE);
                } else {
                    getLineSuggestions(s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // While a finger is down or moving on the list, the parent is told not to intercept the
        // touch, so the list scrolls rather than its scrolling container. Returning false leaves
        // clicks and scrolling to the list itself.
        bus_line_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }

                return false;
            }
        });

        bus_line_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing the input also fires onTextChanged with empty text, which hides the
                // list as well. The route name is passed under the "stationname" key, and the
                // detail screen is started for a result with request code 555.
                if (mLineSuggestionAdapter != null) {
                    BusAllRouteBean bean = (BusAllRouteBean) mLineSuggestionAdapter.getItem(position);
                    bus_line_input.setText("");
                    bus_line_list.setVisibility(View.GONE);
                    bus_line_bottom_layout.setVisibility(View.VISIBLE);

                    Bundle bundle = new Bundle();
                    bundle.putString("stationname", bean.getRoutename());
                    bundle.putString("routeid", bean.getRouteid());

                    Go2Util.startDetailActivityForResult(mContext, sign, "RealTimeBusLineDetailList", null, bundle, 555);
                }
            }
        });

        bus_line_clear_history_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the grid is hidden here; the adapter keeps its old list until onResume
                // reloads the now-empty store and takes the else branch.
                fdb.deleteByWhere(BusHistoryRouteBean.class, null);
                bus_line_history.setVisibility(View.GONE);
                bus_line_history_layout.setVisibility(View.GONE);
            }
        });
        bus_line_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Skipped while the fragment is detached. Unlike a pick from the suggestion list,
                // a history pick starts the detail screen without asking for a result.
                if (getActivity() != null) {
                    BusHistoryRouteBean bean = (BusHistoryRouteBean) mLineHistoryAdapter.getItem(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("stationname", bean.getLine());
                    bundle.putString("routeid", bean.getRouteid());
                    Go2Util.startDetailActivity(mContext, sign, "RealTimeBusLineDetailList", null, bundle);
                }
            }
        });
    }

    /**
     * When offline, a warning toast is shown and no request is made. The key is URL-encoded as
     * UTF-8 and appended as the "k" parameter, so "K1 A" becomes "&k=K1+A".
     */
    private void getLineSuggestions(String key) {
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, CustomToast.WARM);
        } else {
            String url = "";
            try {
                url = ConfigureUtils.getUrl(api_data, "query_line") + "&k=" + URLEncoder.encode(key, "utf-8");
            } catch (Exception e) {
                Log.d("wuxi", "BusFragment getLineSuggestions e = " + e);
            }
            Log.d("wuxi", "url = " + url);
            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    if (!TextUtils.isEmpty(response)) {
                        setLineSuggestions(response);
                    }
                }

            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    // The error toast appears only if the device is still connected; the offline
                    // case was already reported before the request was sent.
                    if (Util.isConnected()) {
                        showToast(R.string.error_connection, CustomToast.WARM);
                    }

                }
            });

        }
    }

    /**
     * An empty result leaves the screen as it was, so the previous suggestions stay visible.
     * INVISIBLE keeps the bottom layout's space in the layout. The adapter is created once and
     * afterwards only receives new lists.
     */
    private void setLineSuggestions(String data) {
        line_suggestions = parseLineSuggestions(data);
        if (line_suggestions != null) {
            if (line_suggestions.size() > 0) {
                bus_line_bottom_layout.setVisibility(View.INVISIBLE);
                bus_line_list.setVisibility(View.VISIBLE);
                if (mLineSuggestionAdapter == null) {
                    mLineSuggestionAdapter = new LineSuggestionAdapter(line_suggestions);
                    bus_line_list.setAdapter(mLineSuggestionAdapter);
                } else {
                    mLineSuggestionAdapter.setList(line_suggestions);
                    mLineSuggestionAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    /**
     * Expects a JSON array of objects with "routeid" and "routename". On a parse error it returns
     * the entries read before the failure, so the result can be empty but is never null.
     */
    private ArrayList<BusAllRouteBean> parseLineSuggestions(String data) {
        ArrayList<BusAllRouteBean> list = new ArrayList<BusAllRouteBean>();
        try {
            JSONArray array = new JSONArray(data);

            int len = array.length();

            for (int i = 0; i < len; i++) {
                JSONObject obj = array.getJSONObject(i);

                BusAllRouteBean bean = new BusAllRouteBean();
                bean.setRouteid(JsonUtil.parseJsonBykey(obj, "routeid"));
                bean.setRoutename(JsonUtil.parseJsonBykey(obj, "routename"));

                list.add(bean);
            }

        } catch (JSONException e) {
            Log.d("wuxi", "BusFragment setLineSuggestions e = " + e);
        }

        return list;
    }

    /**
     * Called once, from initView. Only the first array element's "content" is used; the container
     * becomes visible only when that content is non-empty. Parse errors are ignored, and no error
     * listener is passed.
     */
    private void getLinePlan() {
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, CustomToast.WARM);
        } else {
            String url = ConfigureUtils.getUrl(api_data, "aboutgj");
            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

                @Override
                public void successResponse(String response) {
                    try {
                        JSONArray array = new JSONArray(response);

                        JSONObject obj = array.getJSONObject(0);

                        String content = JsonUtil.parseJsonBykey(obj, "content");
                        if (!TextUtils.isEmpty(content)) {
                            Util.setWebViewData(bus_plan, content);
                            bus_ll.setVisibility(View.VISIBLE);
                        }

                    } catch (Exception e) {
                    }

                }
            }, null);
        }
    }

    /**
     * 设置图片
     */
    public void setGjImages(ArrayList<NewsBean> gjImages) {
        // If this runs before the view is built, bus_pager is still null and the exception from
        // setImg is caught. In that case the list is stored, but this class has no other caller of
        // setImg.
        this.gjImages = gjImages;
        try {
            setImg(bus_pager);
        } catch (Exception e) {
        }

    }

    private void setImg(MyViewPager pager) {
        // A null or empty list leaves the pager and its container as they were.
        if (gjImages != null && gjImages.size() > 0) {
            final List<View> views = new ArrayList<View>();
            NewsBean bean = gjImages.get(0);
            int size = gjImages.size();
            for (int i = 0; i < size; i++) {
                bean = gjImages.get(i);

                ImageView img = new ImageView(mContext);

                // Each view carries its bean as a tag, so the click handler reads the outlink from
                // whichever view was tapped. Images are requested at screen width minus 30dp by
                // 100dp.
                img.setTag(bean);

                ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), img, Variable.WIDTH - Util.toDip(30.0F), Util.toDip(100.0F));
                views.add(img);

                img.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NewsBean b = (NewsBean) v.getTag();
                        Go2Util.goTo(mContext, "", b.getOutlink(), "", null);
                    }
                });
            }

            // The container is made visible here too, because the plan request may have left it
            // hidden.
            bus_ll.setVisibility(View.VISIBLE);
            pager.setVisibility(View.VISIBLE);
            pager.setAdapter(new MyPagerAdapter(views));
        }
    }

    /**
     * Shared by both adapters; it caches the single TextView of a row so that recycled rows skip
     * findViewById.
     */
    static class ViewHolder {
        TextView name;
    }

    private class LineHistoryAdapter extends BaseAdapter {
        private List<BusHistoryRouteBean> list;
        private int width;

        public LineHistoryAdapter(Context context, List<BusHistoryRouteBean> list) {
            this.list = list;
            // Each cell is one sixth of the screen width minus 30dp. For example, a 720px screen
            // with 30dp equal to 90px gives 630 / 6 = 105px.
            width = (Variable.WIDTH - Util.dip2px(30.0F)) / 6;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        // 缓存，已经产生的View不再重新创建
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.bus_history_list_item, null);

                holder.name = (TextView) convertView.findViewById(R.id.history_item_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            BusHistoryRouteBean bean = list.get(position);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);

            holder.name.setLayoutParams(params);
            holder.name.setGravity(Gravity.CENTER);
            // "@" characters are removed, the text is trimmed, and it is cut to its first four
            // characters, so "@K101Express" is shown as "K101".
            String name = bean.getLine().replace("@", "").trim();
            holder.name.setText(name);
            if (name.length() <= 4) {
                holder.name.setText(name);
            } else {
                holder.name.setText(name.substring(0, 4));
            }

            return convertView;
        }

    }

    private class LineSuggestionAdapter extends BaseAdapter {
        private List<BusAllRouteBean> list;

        public LineSuggestionAdapter(List<BusAllRouteBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Only swaps the reference. The caller must then call notifyDataSetChanged, as
         * setLineSuggestions does, for the list to redraw.
         */
        public void setList(List<BusAllRouteBean> list) {
            this.list = list;
        }

        // 缓存，已经产生的View不再重新创建
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.bus_suggestion_list_item, null);

                holder.name = (TextView) convertView.findViewById(R.id.bus_list_item_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Rows are recycled through convertView, so the name is set on every call rather than
            // only when the row is inflated.
            BusAllRouteBean bean = list.get(position);
            holder.name.setText(bean.getRoutename());
            return convertView;
        }

    }


}
