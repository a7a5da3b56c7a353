/*
 * Declares string action keys, each JS_ constant holding a camel-case name such as "goBack",
 * together with the callback methods an implementing class must provide. The interface holds no
 * dispatch logic, so implementations decide which key triggers which method. Keys and methods do
 * not line up one to one: there is JS_ShareTo but the share method is sharePlatsAction, and
 * JS_GetLocation sits beside callLocation. Searching by name alone will not find the handler for a
 * key.
 */
package com.zenbefen.android.factory.util;

public interface InfoJSCallBack {
    /**
     * Each value here is an exact, case-sensitive string, so changing one breaks any code that
     * compares incoming action names against it.
     */
    public static final String JS_GoBack = "goBack";
    public static final String JS_GoUcenter = "goUcenter";
    public static final String JS_ShareTo = "shareTo";
    public static final String JS_GoLogin = "goLogin";
    public static final String JS_GetRequestHeader = "getRequestHeader";
    public static final String JS_ClickImage = "clickImage";
    public static final String JS_ChooseImage = "chooseImage";
    public static final String JS_ClearHistory = "clearHistory";
    public static final String JS_GetLocation = "getLocation";
    public static final String JS_GetUserInfo = "getUserInfo";
    public static final String JS_AppUnionPay = "appUnionPay";
    public static final String JS_AppCommonPay = "appCommonPay";
    public static final String JS_AppALiPay = "appALiPay";

    public static final String JS_GetSystemInfo = "getSystemInfo";
    public static final String JS_LinkTo = "linkTo";
    public static final String JS_SCAN_QR = "scanQRCode";
    public static final String JS_OpenApp = "openApp";

    public static final String JS_SendSMS = "sendSMS";
    public static final String JS_SendMail = "sendMail";
    public static final String JS_MakeCall = "makeCall";

    public static final String JS_HideTopView = "hideTopView";
    public static final String JS_BINDING_WECAT = "bindingWeChat";
    public static final String JS_GoRoot = "goRoot";

    public static final String JS_ShowShareBtn = "showShareBtn";

    public static final String JS_OpenHardwareSpeed = "openHardwareSpeed";
    public static final String JS_FullScreenPlay = "fullScreenPlay";
    public static final String JS_GoMap = "goMap";
    public static final String JS_StartRecord = "startRecord";
    public static final String JS_StopRecord = "stopRecord";
    public static final String JS_PlayVoice = "playVoice";
    public static final String JS_PauseVoice = "pauseVoice";
    public static final String JS_VoiceTimeObserver = "voiceTimeObserver";

    public void goBack();

    public void goUcenter();

    public void sharePlatsAction(String imgUrl, String weburl, String title);

    public void clickImage(String index);

    public void showPhotoActionSheet();

    public void showVideoActionSheet();

    public void goLogin();

    public void goHome();

    public void callUserInfo();

    public void checkLoginAction();

    public void appCommonPay(String tn);

    public void appALiPay(String orderInfo);

    public void getUserInfo();

    public void callLocation();

    public void callSystemInfo();

    /**
     * Two openApp overloads exist. This one returns nothing, while the three-argument form also
     * takes extras and returns a boolean, so implementers must supply both.
     */
    public void openApp(String action, String url);

    public boolean openApp(String action, String url, String extras);

    public void makeMsm(String tel);

    public void makeMail(String tel);

    public void makeTel(String tel);

    /**
     * Returns a boolean for the given action string; what true means is left to the
     * implementation.
     */
    public boolean getAppState(String action);

    public void installApp(String url);

    public void goOutlink(String url);

    public void onRefresh();

    /**
     * Takes four strings, where sharePlatsAction takes three and has no content argument.
     */
    public void showShareBtn(String title, String webUrl, String imgUrl, String content);

    public void hideTopView(boolean isHide);

    public void goToMap(String title, String address, String latitude, String longitude);

    public void makeTelephone(String phone);
}
