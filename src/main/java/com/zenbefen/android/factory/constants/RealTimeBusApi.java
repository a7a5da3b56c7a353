/*
 * Request names for the real-time bus feature, covering lines, stations, segments between stations
 * and related pages, kept as plain strings.
 */
package com.zenbefen.android.factory.constants;

public class RealTimeBusApi {
	
	public final static String gjhc = "gjhc";
	
	public final static String aboutgj = "aboutgj";
	
	public final static String gjpic = "gjpic";
	
	public final static String gjzd = "gjzd"; //站点

	public final static String station_info_common = "station_info_common";

	public final static String query_station2 = "query_station2";// 通过线路名称和站点名称获取站点信息

	public final static String query_line = "query_line";

	public final static String station = "station";// 查询可用点

	public final static String segment_station2 = "segment_station2";// 线路站点搜索服务

	public final static String get_segment = "get_segment";// 站点间线路搜索服务

	public final static String get_station = "get_station";// 根据名称获取站点名
}
