// Stand-in for the map SDK's route planning (not served by any registry): the bus or train a transit step rides.
package com.baidu.mapapi.search.route;

public class VehicleInfo {

    int passStationNum;

    public int getPassStationNum() {
        return passStationNum;
    }
}
