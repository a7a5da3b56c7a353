// Stand-in for the map SDK's route planning (not served by any registry): a transit route, made of walks and rides.
package com.baidu.mapapi.search.route;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {

    public static class TransitStep extends RouteStep {

        public enum TransitRouteStepType { BUSLINE, SUBWAY, WAKLING }

        TransitRouteStepType type;
        VehicleInfo vehicleInfo;

        public TransitRouteStepType getStepType() {
            return type;
        }

        public VehicleInfo getVehicleInfo() {
            return vehicleInfo;
        }
    }
}
