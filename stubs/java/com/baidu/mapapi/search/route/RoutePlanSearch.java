// Stand-in for the map SDK's route planning (not served by any registry): with no road or transit data here, each search
// finds one route of one straight step from start to end (a transit route walks it).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.Locale;

public class RoutePlanSearch {

    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the SDK, which searches over the network and answers later, this stub calls the
     * listener at once, before returning true; drivingSearch and transitSearch work the same way.
     */
    public boolean walkingSearch(WalkingRoutePlanOption option) {
        if (listener == null || option.from == null || option.to == null) {
            return false;
        }
        WalkingRouteLine line = new WalkingRouteLine();
        line.steps.add(step(new RouteStep(), option.from, option.to, "步行"));
        WalkingRouteResult result = new WalkingRouteResult();
        result.lines.add(line);
        listener.onGetWalkingRouteResult(result);
        return true;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (listener == null || option.from == null || option.to == null) {
            return false;
        }
        DrivingRouteLine line = new DrivingRouteLine();
        line.steps.add(step(new RouteStep(), option.from, option.to, "驾车"));
        DrivingRouteResult result = new DrivingRouteResult();
        result.lines.add(line);
        listener.onGetDrivingRouteResult(result);
        return true;
    }

    public boolean transitSearch(TransitRoutePlanOption option) {
        if (listener == null || option.from == null || option.to == null) {
            return false;
        }
        TransitRouteLine.TransitStep walk = step(new TransitRouteLine.TransitStep(), option.from, option.to, "步行");
        walk.type = TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING;
        TransitRouteLine line = new TransitRouteLine();
        line.steps.add(walk);
        TransitRouteResult result = new TransitRouteResult();
        result.lines.add(line);
        listener.onGetTransitRouteResult(result);
        return true;
    }

    public void destroy() {
        listener = null;
    }

    private static <T extends RouteStep> T step(T step, PlanNode from, PlanNode to, String how) {
        step.set(from.location, to.location, String.format(Locale.US, "%s%d米到达终点", how, metres(from.location, to.location)));
        return step;
    }

    /** Great-circle distance. */
    private static long metres(LatLng a, LatLng b) {
        double p1 = Math.toRadians(a.latitude);
        double p2 = Math.toRadians(b.latitude);
        double dp = p2 - p1;
        double dl = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }
}
