// Stand-in for the map SDK's search (not served by any registry): the details of one place.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
