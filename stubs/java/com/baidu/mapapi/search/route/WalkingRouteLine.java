// Stand-in for the map SDK's route planning (not served by any registry): a walking route.
package com.baidu.mapapi.search.route;

public class WalkingRouteLine extends RouteLine<RouteStep> {
}
