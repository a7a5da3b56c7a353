/*
 * Request names for the shake module's activities, prize registration and details, win records and
 * ads. Each is a lowercase snake_case string, so keep the values exactly as listed.
 */
package com.zenbefen.android.factory.constants;

public class ShakeRadiovisorApi {
    
    public final static String MY_WIN_RECORD = "my_win_record";
    public final static String ACTIVITY_LIVE = "activity_live";
    public final static String WIN_RECORD_NOW = "win_record_now";//首页时时接口的
    public final static String MY_RECORD_UPDATE = "my_record_update";
    public final static String MY_RECORD_DETAIL = "my_record_detail";//获奖详情
    public final static String IS_WIN = "is_win";
    public final static String AD = "ad";
    public final static String REG_PRIZE = "reg_prize";
    public final static String PRIZE_DETAIL = "prize_detail";
    public final static String ACTIVITY_LIST = "activity_list";
    public final static String ACTIVITY = "activity";
    public final static String ACTIVITY_GO = "activity_go";
}
