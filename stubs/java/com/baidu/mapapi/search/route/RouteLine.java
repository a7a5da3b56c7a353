// Stand-in for the map SDK's route planning (not served by any registry): a route: its steps in order.
package com.baidu.mapapi.search.route;

import java.util.ArrayList;
import java.util.List;

public class RouteLine<T extends RouteStep> {

    final List<T> steps = new ArrayList<>();

    public List<T> getAllStep() {
        return steps;
    }
}
