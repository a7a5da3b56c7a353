// Stand-in for the map SDK's search (not served by any registry): a city in which an ambiguous keyword has results.
package com.baidu.mapapi.search.core;

public class CityInfo {

    public String city;
}
