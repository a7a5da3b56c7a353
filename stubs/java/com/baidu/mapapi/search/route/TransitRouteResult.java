// Stand-in for the map SDK's route planning (not served by any registry): the transit routes found.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class TransitRouteResult extends SearchResult {

    final List<TransitRouteLine> lines = new ArrayList<>();

    public List<TransitRouteLine> getRouteLines() {
        return lines;
    }
}
