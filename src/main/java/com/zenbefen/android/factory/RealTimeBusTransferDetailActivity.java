/*
 * Shows transit route plans between two stations passed in the launching bundle, searched through
 * BaiduSearchUtil, in an expandable list with one group per plan and one child row per step.
 * onCreate turns the stations' coordinates into plan nodes and sends the first request.
 * getTransitRouteResult builds three parallel lists of summary counts, step instructions and
 * walking-exit beans, indexed by plan, which MyListAdapter then renders. The swap button and the
 * failure view both resend the request, with isPositive choosing the direction. Each plan's last
 * row holds a favourite toggle stored through fdb under the joined instructions, and walking steps
 * open a dialog that hands the exit point to an external map app.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.BusFavorTransferBean;
import com.zenbefen.android.factory.bean.BusStationsBean;
import com.zenbefen.android.factory.bean.BusStepNaviBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modrealtimebusstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.RealTimeBusUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.library.baidumap.BaiduSearchUtil;
import com.zenbefen.android.factory.widget.CustomToast;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen that receives route-plan callbacks from BaiduSearchUtil; only the transit callback does
 * any work, and the driving, walking and mass-transit callbacks are left empty.
 */
public class RealTimeBusTransferDetailActivity extends BaseSimpleActivity implements BaiduSearchUtil.SearchRoutePlanListener{

    private ExpandableListView list_view;
    private LinearLayout bus_transfer_detail_exchange_layout;
    private TextView bus_transfer_name;
    private ImageView bus_transfer_exchange_btn;
    private MyListAdapter adapter;
    /**
     * True means the current request and title run from start to end. The swap button flips it and
     * the retry handler reads it, so a retry resends the direction the user last chose.
     */
    private boolean isPositive = true;//是否正向
    // 搜索相关
    private BaiduSearchUtil mBaiduSearchUtil;

    /**
     * Read from the bundle keys "start" and "end"; if either is null, onCreate shows a toast and
     * closes the screen.
     */
    private BusStationsBean start, end;
    private String start_name, end_name;
    /**
     * Built once in onCreate and reused in both directions: a swap passes them in reverse order
     * instead of building new nodes.
     */
    private PlanNode sNode, eNode;

    /**
     * Created lazily on the first call to showNaviSelector and reused afterwards; the layout and
     * text fields below belong to its view.
     */
    private CustomDialog selectorDialog;
    private LinearLayout baidu_layout,gaode_layout,cancel_layout;
    private TextView baidu,gaode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar.setTitle("换乘方案");
        View convertView = mLayoutInflater.inflate(R.layout.bus_transfer_detail, null);
        setContentView(convertView);
        // The background colour comes from the module config key "attrs/listBackground" and falls
        // back to white when that key is absent.
        convertView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data,"attrs/listBackground","#ffffff"));
        list_view = (ExpandableListView) findViewById(R.id.list_view);
        bus_transfer_detail_exchange_layout = (LinearLayout) findViewById(R.id.bus_transfer_detail_exchange_layout);
        bus_transfer_name = (TextView) findViewById(R.id.bus_transfer_name);
        bus_transfer_exchange_btn = (ImageView) findViewById(R.id.bus_transfer_exchange_btn);
        initBaseViews();

        // The header is added before any adapter is set, which older ListView versions require for
        // addHeaderView.
        View header = mLayoutInflater.inflate(R.layout.list_header_94dip, null);
        list_view.addHeaderView(header);
        // Hides the default group indicator, because each group view draws its own up or down
        // arrow.
        list_view.setGroupIndicator(null);
        setListeners();

        mBaiduSearchUtil = BaiduSearchUtil.getInstance(mContext);
        // Registers this activity as the result listener before any getRoutePlan call, so the
        // callbacks below receive the results.
        mBaiduSearchUtil.initRoutePlan(false,this);
        start = (BusStationsBean) bundle.getSerializable("start");
        end = (BusStationsBean) bundle.getSerializable("end");
        if(start!=null && end!=null) {
            start_name = start.getStationname();
            end_name = end.getStationname();
            bus_transfer_name.setText(start_name + " - " + end_name);

            // Double.parseDouble throws on a missing or non-numeric coordinate, and that exception
            // is caught below, where the screen closes with a toast.
            try {
                LatLng start_ll = new LatLng(Double.parseDouble(start.getBlatitude()), Double.parseDouble(start.getBlongitude()));
                sNode = PlanNode.withLocation(start_ll);

                LatLng end_ll = new LatLng(Double.parseDouble(end.getBlatitude()), Double.parseDouble(end.getBlongitude()));
                eNode = PlanNode.withLocation(end_ll);

                // Switches to the loading view first, so the spinner stays up until
                // getTransitRouteResult either shows the list or shows the failure view.
                hide();
                mBaiduSearchUtil.getRoutePlan(sNode, eNode, 1);
            } catch (Exception e) {
                showToast("抱歉，未找到结果", Toast.LENGTH_SHORT);
                finish();
            }

        }else{
            showToast("抱歉，未找到结果", Toast.LENGTH_SHORT);
            finish();
        }
    }

    /**
     * Opposite of hide(): both clear the failure view, and they swap between the loading view and
     * the title bar plus list. It runs only after a successful transit result.
     */
    private void show(){
        mRequestLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.GONE);
        bus_transfer_detail_exchange_layout.setVisibility(View.VISIBLE);
        list_view.setVisibility(View.VISIBLE);
    }

    private void hide(){
        mRequestLayout.setVisibility(View.VISIBLE);
        mLoadingFailureLayout.setVisibility(View.GONE);
        bus_transfer_detail_exchange_layout.setVisibility(View.GONE);
        list_view.setVisibility(View.GONE);
    }

    private void setListeners() {

        // Swap handler: it shows the loading view, flips the title and requests the reverse
        // direction, then flips the flag. For example, with start A and end B, the first tap shows
        // "B - A" and searches eNode to sNode, and the second tap goes back to "A - B".
        bus_transfer_exchange_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                if (isPositive) {
                    bus_transfer_name.setText(end_name + " - " + start_name);
                    mBaiduSearchUtil.getRoutePlan(eNode, sNode, 1);
                    isPositive = false;
                } else {
                    bus_transfer_name.setText(start_name + " - " + end_name);
                    mBaiduSearchUtil.getRoutePlan(sNode, eNode, 1);
                    isPositive = true;
                }
            }
        });

        // Tapping the failure view switches back to the loading view and sends the request again
        // in the current direction.
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mLoadingFailureLayout.setVisibility(View.GONE);
                mRequestLayout.setVisibility(View.VISIBLE);
                if (isPositive) {
                    mBaiduSearchUtil.getRoutePlan(sNode, eNode, 1);
                } else {
                    mBaiduSearchUtil.getRoutePlan(eNode, sNode, 1);
                }
            }
        });

        // Accordion behaviour: expanding one plan collapses every other group, so at most one plan
        // is open at a time. The adapter is already set by then, because groups exist only after
        // the adapter is assigned.
        list_view.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                int count = adapter.getGroupCount();
                for (int i = 0; i < count; i++) {
                    if (groupPosition != i) {
                        list_view.collapseGroup(i);
                    }
                }
            }
        });
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void getDrivingRouteResult(DrivingRouteResult result) {

    }

    /**
     * Turns each route line into one group. A successful result replaces the adapter and shows the
     * list, and the first plan is expanded.
     */
    @Override
    public void getTransitRouteResult(TransitRouteResult result) {

        // A missing result or any error hides the spinner. The list and header stay hidden
        // and the failure view is shown.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            showToast("抱歉，未找到结果", Toast.LENGTH_SHORT);
            mRequestLayout.setVisibility(View.GONE);
            mLoadingFailureLayout.setVisibility(View.VISIBLE);
            return;
        }

        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            // 起终点或途经点地址有岐义
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {

            List<TransitRouteLine> list = result.getRouteLines();
            // Three parallel lists: index i is plan i in each, and within a plan, index j is step
            // j in both childs and naviBeans. The adapter depends on these shapes matching.
            List<Map<String, Integer>> groups = new ArrayList<Map<String, Integer>>();
            List<List<String>> childs = new ArrayList<List<String>>();
            List<List<BusStepNaviBean>> naviBeans = new ArrayList<List<BusStepNaviBean>>();
            for (TransitRouteLine route : list) {
                Map<String, Integer> group = new HashMap<String, Integer>();
                List<String> child = new ArrayList<String>();

                List<TransitRouteLine.TransitStep> steps = route.getAllStep();
                List<BusStepNaviBean> naviBean = new ArrayList<BusStepNaviBean>();
                int transfer_num = 0;
                int num = 0;
                // Only steps that have vehicle info with at least one passed station count toward
                // the totals. For example, walk, a bus for 5 stations, walk, then a bus for 3
                // stations gives num 8 and transfer_num 2.
                for (TransitRouteLine.TransitStep step : steps) {
                    BusStepNaviBean bean = new BusStepNaviBean();
                    if(step.getVehicleInfo()!=null && step.getVehicleInfo().getPassStationNum() > 0){
                        num += step.getVehicleInfo().getPassStationNum();
                        transfer_num++;
                    }
                    // Every step adds one instruction and one bean, even when it counts toward
                    // nothing, so the child rows and navi beans stay aligned one to one.
                    child.add(step.getInstructions());
                    // Only walking steps get an exit point. Other beans keep a null exit, and
                    // getChildView uses that null to hide the navigation button.
                    if(step.getStepType()==TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING){
                        bean.setWalkStep(true);
                        bean.setExitLatlng(new LatLng(step.getExit().getLocation().latitude,step.getExit().getLocation().longitude));
                    }
                    naviBean.add(bean);
                }

                naviBeans.add(naviBean);
                childs.add(child);

                group.put("station_num", num);
                group.put("transfer_num", transfer_num);
                groups.add(group);

            }

            // Each new result replaces the adapter, for example after a swap, so the favored flags
            // start again at false until the rows bind and read the database.
            adapter = new MyListAdapter(groups, childs,naviBeans);
            list_view.setAdapter(adapter);
            list_view.expandGroup(0);
            show();
        }


    }

    @Override
    public void getWalkingRouteResult(WalkingRouteResult result) {

    }

    @Override
    public void getMassTransitRouteResult(MassTransitRouteResult result) {

    }

    /**
     * Adapter over the parallel lists. getChild and getGroup return null and every id is 0, so the
     * views read the lists by position directly.
     */
    private class MyListAdapter extends BaseExpandableListAdapter {
        private List<Map<String, Integer>> groups;
        private List<List<String>> childs;
        private List<List<BusStepNaviBean>> naviBeans;
        /**
         * One favourite flag per plan, shared by all of that plan's child rows. It is reloaded
         * from the database on every child bind and flipped by the favourite button.
         */
        private final boolean favored[];

        public MyListAdapter(List<Map<String, Integer>> groups,
                             List<List<String>> childs,List<List<BusStepNaviBean>> naviBeans) {
            this.groups = groups;
            this.childs = childs;
            this.naviBeans = naviBeans;
            favored = new boolean[groups.size()];
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            // Inflates a new row on every call and ignores convertView, so each bind starts from a
            // fresh view and attaches its listeners to it.
            View view = mLayoutInflater.inflate(R.layout.bus_transfer_detail_list_child_item, null);
            ImageView walkstepnavi = (ImageView) view.findViewById(R.id.walk_step_navi);
            ImageView icon = (ImageView) view.findViewById(R.id.child_item_icon);
            TextView content = (TextView) view.findViewById(R.id.child_item_content);
            ImageView favorBtn = (ImageView) view.findViewById(R.id.child_item_favor_btn);
            View topLine = view.findViewById(R.id.child_item_top_line);
            View bottomLine = view.findViewById(R.id.child_item_bottom_line);
            RelativeLayout favorLayout = (RelativeLayout) view.findViewById(R.id.child_item_favor_layout);
            favorLayout.setBackgroundColor(0xFFFAFAFA);
            content.setText(childs.get(groupPosition).get(childPosition));

            // The icon is chosen from the instruction text: any instruction containing "步行" gets
            // the walk icon, and every other step gets the bus icon.
            if (childs.get(groupPosition).get(childPosition).contains("步行")) {
                ThemeUtil.setImageResource(mContext,icon,R.drawable.realtimebus_icon_walk_2x);
            } else {
                ThemeUtil.setImageResource(mContext,icon,R.drawable.realtimebus_icon_bus_2x);
            }

            // the plan key is all step instructions joined with '%'
            String s="";
            // Joins all of the plan's instructions. Each one is followed by '%', and the last '%'
            // is then cut off, so the steps A, B and C give the key "A%B%C".
            for(String str:childs.get(groupPosition)){
                s+=str+"%";
            }
            s = s.substring(0,s.lastIndexOf("%"));
            // Final copy of the key, so the favourite click listener can read it later.
            final String temp = s;
            // Single quotes in the key are doubled so the key stays one SQL string literal in the
            // where clause. Any matching row marks the plan as favoured.
            List<BusFavorTransferBean> list = fdb.findAllByWhere(BusFavorTransferBean.class, "plan='"+ s.replace("'", "''") +"'");
            if(list.size()>0){
                ThemeUtil.setImageResource(mContext,favorBtn,R.drawable.bus_interchange_favored_btn_select_bg);
                favored[groupPosition] = true;
            }else{
                ThemeUtil.setImageResource(mContext,favorBtn,R.drawable.bus_interchange_favor_btn_select_bg);
                favored[groupPosition] = false;
            }


            // The top connector is hidden on the first step. The bottom connector and the
            // favourite row appear only on the last step, so each plan shows one favourite
            // control.
            if (childPosition == 0) {
                topLine.setVisibility(View.GONE);
            } else {
                topLine.setVisibility(View.VISIBLE);
            }

            if (isLastChild) {
                bottomLine.setVisibility(View.VISIBLE);
                favorLayout.setVisibility(View.VISIBLE);
            } else {
                bottomLine.setVisibility(View.GONE);
                favorLayout.setVisibility(View.GONE);
            }

            // The bean at the same plan and step index as the text decides whether the
            // walking-navigation button appears.
            BusStepNaviBean bean = naviBeans.get(groupPosition).get(childPosition);
            Util.setVisibility(walkstepnavi,bean.getExitLatlng()!=null?View.VISIBLE:View.GONE);
            walkstepnavi.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    showNaviSelector(naviBeans,groupPosition,childPosition);
                }
            });

            favorBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle deletes by the same key when the plan is favoured and saves a new
                    // bean when it is not. The flag and icon change only after the database call
                    // returns, and an exception leaves both as they were and shows a failure
                    // toast.
                    if(favored[groupPosition]){
                        try{
                            fdb.deleteByWhere(BusFavorTransferBean.class,"plan='"+ temp.replace("'", "''") + "'");
                            ThemeUtil.setImageResource(mContext,favorBtn,R.drawable.bus_interchange_favor_btn_select_bg);
                            favored[groupPosition] = false;
                            showToast(R.string.remove_favor_success, CustomToast.SUCCESSS);
                        }catch(Exception e){
                            showToast(R.string.remove_favor_fail, CustomToast.FAILURE);
                        }
                    }else {
                        try{
                            BusFavorTransferBean bean = new BusFavorTransferBean();
                            // The name comes from the title text, so a plan saved after a swap
                            // records the reversed direction, such as "B - A".
                            bean.setStationname(bus_transfer_name.getText().toString());
                            bean.setPlan(temp);
                            // Shows the same summary as the group header, with the same
                            // count: transfer_num counts vehicle legs, so two legs are stored
                            // as "换乘1次", and a route with no vehicle legs as "换乘0次".
                            bean.setNum("共"+groups.get(groupPosition).get("station_num")+"站 换乘"+Math.max(0, groups.get(groupPosition).get("transfer_num")-1)+"次");
                            fdb.save(bean);
                            ThemeUtil.setImageResource(mContext,favorBtn,R.drawable.bus_interchange_favored_btn_select_bg);
                            favored[groupPosition] = true;
                            showToast(R.string.add_favor_success, CustomToast.SUCCESSS);
                        }catch(Exception e){
                            showToast(R.string.add_favor_fail, CustomToast.FAILURE);
                        }

                    }
                }
            });

            return view;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // One child row per transit step of the plan.
            return childs.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return null;
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
            // Inflates a fresh group row on every call; the plan number shown is the position plus
            // one, so position 0 shows "方案1".
            View view = mLayoutInflater.inflate(R.layout.bus_transfer_detail_list_group_item, null);
            TextView index = (TextView) view.findViewById(R.id.group_item_index);
            TextView content = (TextView) view.findViewById(R.id.group_item_content);
            ImageView arrow = (ImageView) view.findViewById(R.id.group_item_arrow);
            View line = (View) view.findViewById(R.id.group_item_line);
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.group_item_layout);
            // Making the whole row clickable lets it take the touch itself, so the list's own
            // group click does not fire and expanding is left to the two listeners below.
            view.setClickable(true);

            index.setText("方案" + (groupPosition + 1));
            // transfer_num is the number of legs with at least one station, so transfers are legs
            // minus one. For example, legs of 5 and 3 stations show "共8站 换乘1次", and a walk-only
            // route shows "换乘0次".
            content.setText("共" + groups.get(groupPosition).get("station_num") + "站 换乘"
                    + Math.max(0, groups.get(groupPosition).get("transfer_num") - 1) + "次");

            // An expanded group gets a white-on-blue index, a light content background, no divider
            // and an up arrow; a collapsed group reverses this.
            if (isExpanded) {
                index.setTextColor(0xFFFFFFFF);
                index.setBackgroundColor(0xFF3B9AC6);
                content.setBackgroundColor(0xFFFAFAFA);
                line.setVisibility(View.GONE);
                ThemeUtil.setImageResource(mContext,arrow,R.drawable.realtimebus_arrow_up_2x);
                arrow.setBackgroundColor(0xFFFAFAFA);

            } else {
                index.setTextColor(0xFF666666);
                index.setBackgroundColor(0xFFFAFAFA);
                content.setBackgroundColor(0xFFFFFFFF);
                line.setVisibility(View.VISIBLE);
                ThemeUtil.setImageResource(mContext,arrow,R.drawable.realtimebus_arrow_down_2x);
                arrow.setBackgroundColor(0xFFFAFAFA);
            }

            // The index cell and the row body toggle the same way, using the expanded state
            // captured when this view was bound. Expanding still goes through the accordion
            // listener, which collapses the other groups.
            index.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isExpanded) {
                        list_view.collapseGroup(groupPosition);
                    } else {
                        list_view.expandGroup(groupPosition);
                    }
                }
            });

            layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (isExpanded) {
                        list_view.collapseGroup(groupPosition);
                    } else {
                        list_view.expandGroup(groupPosition);
                    }
                }
            });

            return view;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }

    /**
     * Builds the dialog on the first call and reuses it afterwards. Each call greys out map apps
     * that are not installed and shows the dialog. It also rebinds the three click listeners, so
     * they act on the plan and step that were just tapped.
     */
    public void showNaviSelector(final List<List<BusStepNaviBean>> naviBeans, final int groupid,final int childid){

        if(selectorDialog == null){
            View popview = LayoutInflater.from(mContext).inflate(R.layout.bus_selector_navi_layout, null);
            selectorDialog = new CustomDialog(mContext, popview, R.style.myDialogTheme);

            baidu_layout = (LinearLayout) popview.findViewById(R.id.baidu_navi_layout);
            gaode_layout = (LinearLayout) popview.findViewById(R.id.gaode_navi_layout);
            cancel_layout = (LinearLayout) popview.findViewById(R.id.cancel_layout);
            baidu = (TextView) popview.findViewById(R.id.baidu_navi);
            gaode = (TextView) popview.findViewById(R.id.gaode_navi);

            // Greying only changes the colour: the option stays clickable and shows a
            // not-installed toast when tapped.
            if(!RealTimeBusUtil.isInstallBaiMap()){
                baidu.setTextColor(Color.parseColor("#aaaaaa"));
            }
            if(!RealTimeBusUtil.isInstallGaoDeMap()){
                gaode.setTextColor(Color.parseColor("#aaaaaa"));
            }
            selectorDialog.showOfNaviView();
        }else{
            if(!RealTimeBusUtil.isInstallBaiMap()){
                baidu.setTextColor(Color.parseColor("#aaaaaa"));
            }
            if(!RealTimeBusUtil.isInstallGaoDeMap()){
                gaode.setTextColor(Color.parseColor("#aaaaaa"));
            }
            selectorDialog.showOfNaviView();
        }



        // Builds an "intent:" URI that asks for walking directions to the step's exit point, with
        // Variable.CITY_NAME as the region, and Intent.getIntent parses it into an explicit
        // intent. A URISyntaxException is only printed. The dialog closes in every branch.
        baidu_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (!RealTimeBusUtil.isInstallBaiMap()) {
                    CustomToast.showToast(mContext, "未安装百度地图!", Toast.LENGTH_SHORT);
                } else {
                    try {
                        BusStepNaviBean bean = naviBeans.get(groupid).get(childid);
                        Intent intent = Intent.getIntent("intent://map/direction?" +
                                "destination=latlng:" + bean.getExitLatlng().latitude + "," + bean.getExitLatlng().longitude + "|name:" +
                                "&mode=walking&" +
                                "region="+ Variable.CITY_NAME +
                                "&src=busapp#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                        mContext.startActivity(intent);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }

                }
                selectorDialog.getDialog().dismiss();
            }
        });
        gaode_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (!RealTimeBusUtil.isInstallGaoDeMap()) {
                    CustomToast.showToast(mContext,"未安装高德地图!", Toast.LENGTH_SHORT);
                } else {
                    BusStepNaviBean bean = naviBeans.get(groupid).get(childid);
                    // The exit point goes through RealTimeBusUtil.bd2gcj before it is passed on,
                    // and the converted latitude and longitude are sent as strings.
                    LatLng ll = RealTimeBusUtil.bd2gcj(bean.getExitLatlng());

                    RealTimeBusUtil.goToNaviActivity(mContext, "BUSAPP","", "" + ll.latitude, "" + ll.longitude, "0", "2");
                }
                selectorDialog.getDialog().dismiss();
            }
        });
        // Cancel only closes the dialog and leaves the list as it is.
        cancel_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                selectorDialog.getDialog().dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the shared search helper once the screen is destroyed. The null check covers
        // the case where the screen is destroyed before onCreate has assigned it.
        super.onDestroy();
        if (mBaiduSearchUtil != null) {
            mBaiduSearchUtil.onDestory();
        }
    }
}
