// Stand-in for the map SDK's route planning (not served by any registry): the two ends of a transit route.
package com.baidu.mapapi.search.route;

public class TransitRoutePlanOption {

    PlanNode from;
    PlanNode to;

    public TransitRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    /**
     * The city is dropped here; the SDK plans transit within it.
     */
    public TransitRoutePlanOption city(String city) {
        return this;
    }

    public TransitRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }
}
