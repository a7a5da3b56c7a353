// Stand-in for the map SDK's route planning (not served by any registry): one leg of a route.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class RouteStep {

    RouteNode entrance;
    RouteNode exit;
    String instructions;

    public RouteNode getEntrance() {
        return entrance;
    }

    public RouteNode getExit() {
        return exit;
    }

    public String getInstructions() {
        return instructions;
    }

    void set(LatLng from, LatLng to, String instructions) {
        this.entrance = new RouteNode(from);
        this.exit = new RouteNode(to);
        this.instructions = instructions;
    }
}
