// Stand-in for the map SDK (not served by any registry): a named place of the base map, handed to a map
// click listener.
package com.baidu.mapapi.map;

/**
 * Empty here; the SDK's place has a name and position.
 */
public class MapPoi {
}
