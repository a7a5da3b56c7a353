// Stand-in for the map SDK's route planning (not served by any registry): the answer of a route search the stand-in does not make.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class MassTransitRouteResult extends SearchResult {
}
