// Stand-in for the map SDK's route planning (not served by any registry): a driving route.
package com.baidu.mapapi.search.route;

public class DrivingRouteLine extends RouteLine<RouteStep> {
}
