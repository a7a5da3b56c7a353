/*
 * Holds the string keys that name the transport query APIs, grouped by plane, train and bus.
 * Callers pass these constants instead of literal strings.
 */
package com.zenbefen.android.factory.util;

public class TransportApi {
	//飞机
	public static final String AIRPORT_QUERY = "airport_query";//机票查询参数api
	public static final String AIRPORT_CITY = "airport_city";//机票城市api
	public static final String GET_AIRPORT_STARTED_CITY = "get_airport_started_city";//机票始发城市api
	public static final String AIRPORT_DEPART_QUERY = "airport_depart_query";//机票时刻表api
	public static final String AIRPORT_ARRIVE_QUERY = "airport_arrive_query";//机票时刻表api

	//火车
	public static final String TRAIN_QUERY = "train_query";//火车查询参数api
	public static final String GET_TRAIN_STARTED_CITY = "get_train_started_city";//火车始发城市api
	public static final String TRAIN_CITY = "train_city";//火车城市api
	public static final String TRAINS_DEPART_QUERY = "trains_depart_query";//火车时刻表api

	//汽车
	public static final String BUS_QUERY = "bus_query";//汽车查询参数api
	
	/**
	 * The list of travel modes for the drop-down belongs to no single transport group.
	 */
	public static final String TRIP_TYPES = "trip_types";//出行方式下拉列表api
	public static final String BUS_START_STATIONS = "bus_start_stations";//汽车起始站

}
