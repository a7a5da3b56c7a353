package com.zenbefen.android.factory.variable;

import android.content.Intent;
import android.os.Environment;

/**
 * App-wide settings and the state shared between screens: screen size, the user signed in, the
 * location and a few switches.
 */
public class Variable {

    /** Screen width and height in px and the display density; set by the launcher. */
    public static int WIDTH = 720;
    /**
     * These are defaults until set: 720x1280 at density 2, i.e. 360x640 dp.
     */
    public static int HEIGHT = 1280;
    public static float DESITY = 2f;

    /** Page size of list requests. */
    public static int DEFAULT_COUNT = 20;

    public static boolean IS_DEBUG = false;
    public static String DEFAULT_LOG_TAG = "factory";
    /** Screens are named GENERAL_PACKAGE_NAME + name + "Activity" (or "Fragment"). */
    public static final String GENERAL_PACKAGE_NAME = "com.zenbefen.android.factory.";
    /** When set, the configuration is read from the apk's assets. */
    public static boolean IS_APK_CONFIG = true;
    public static boolean CRASH_2_FILE = false;
    /**
     * This is null by default, unlike the user strings below, which start as "".
     */
    public static String MULTI_APP_ID;

    /**
     * The path is computed once when the class loads; the log paths copy it then, so changing
     * FILE_PATH later does not move them.
     */
    public static String FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/factory/";
    public static String LOG_PATH = FILE_PATH + "log/";
    public static String LOG_PATH_DEBUG = FILE_PATH + "debug/";

    /** The user signed in; empty when nobody is. */
    public static String SETTING_USER_ID = "";
    /**
     * Like SETTING_USER_ID, this is empty rather than null when nobody is signed in.
     */
    public static String SETTING_USER_TOKEN = "";
    public static String SETTING_USER_NAME = "";
    public static String SETTING_USER_AVATAR = "";
    public static String SETTING_USER_MOBILE = "";
    public static String SETTING_USER_TYPE = "";
    public static String SETTING_USER_EMAIL = "";
    public static String ANONYMITY_SETTING_USER_ID = "";
    public static String IS_EXIST_PASSWORD = "";
    public static String REGIST_PASSWORD = "";
    public static boolean HAS_INVITATIONCODE = false;
    public static String GETUI_INSTALLATIONID = "";

    /** Last known location. */
    public static String LAT = "";
    public static String LNG = "";
    public static String CITY_NAME = "";
    public static String LOCATION_PROVINCE_NAME = "";
    public static String LOCATION_CITY_NAME = "";
    public static String LOCATION_DISTRICT_NAME = "";
    public static String LOCATION_ADDRESS = "";
    public static String LOCATION_SHORT_ADDRESS = "";

    public static String SHARE_Default_Link = "";
    public static String SHARE_URL_DEFAULT = "";
    public static String TENCENT_SUNSUMER_KEY = "";
    public static String TENCENT_APP_SECRET = "";
    public static String MAGENT_RECOMMENT_ID = "";

    public static boolean IS_SHOW_FLOATWINDOWS_EYES = false;
    public static boolean IS_RECEIVE_NOTIFY = true;
    public static boolean NO_WIFI_NO_PIC = false;
    public static boolean IS_OPEN_ADHUB = false;
    public static boolean RECOMMENDAPPS_OPEN = false;
    public static String OPENSHOWQUICKENTRY = "";
    public static String InterceptSystemBackSign = "InterceptSystemBack";

    /**
     * Alpha ranges from 0 to 255, where 255 is fully opaque.
     */
    public static int ACTIONBAR_ALPHA = 255;
    public static int DYNAMIC_TAB_DELAY = 300;
    public static int Card_Horizontal_Space = 10;
    /**
     * The colour is kept as a "#rrggbb" string to be parsed, not as an int.
     */
    public static String DividerColor = "#e5e5e5";

    /** Screen capture permission result. */
    public static final int REQUEST_MEDIA_PROJECTION = 1001;
    /**
     * CAPTUREINTENT stays null and CAPTURERESULT 0 until they are set.
     */
    public static Intent CAPTUREINTENT;
    public static int CAPTURERESULT;
    public static byte[] PURE_BITMAP;

    /** The ad last tapped in a card, handed to the screen it opens. */
    public static com.zenbefen.android.factory.bean.CustomAdBean adBean;
}
