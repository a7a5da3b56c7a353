/*
 * Bus-page config keys under "attrs/" added to ModuleData. Field names and stored keys can differ;
 * for example, gongjiao_declareinfo holds "attrs/disclaimer".
 */
package com.zenbefen.android.factory.constants;

public class RealTimeBusModuleData extends ModuleData {
    //公交页面顶部模块申明地址
    public static final String gongjiao_declareurl = "attrs/declareurl";
    //公交页面顶部模块申明
    public static final String gongjiao_declareinfo = "attrs/disclaimer";
    //同一个导航上线路的栏目ID
    public static final String gongjiao_column = "attrs/gongjiao_column";
    //是否有地图服务
    public static final String hasMapFun = "attrs/hasMapFun";
}
