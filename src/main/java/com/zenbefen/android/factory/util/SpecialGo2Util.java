/*
 * Handles special link forms before normal routing. Each method returns true when it recognizes
 * and takes over the link, and false so the caller can try other handlers. The supported forms
 * are: launching an installed app by package name (with an optional download URL), opening a web
 * URL in an external viewer, confirming and then dialing a phone number, and mapping fixed
 * keywords to built-in screens through Go2Util. Some keyword screens are gated behind login. The
 * slide-in transition is applied only when the context is an Activity.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.factory.widget.CustomToast;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.Map;

public class SpecialGo2Util {

    /**
     * The link must not be null, since startsWith is called on it directly.
     */
    public static boolean go2App(Context context, String link) {
        if (link.startsWith("goApp/")) {
            // replace removes every "goApp/" in the link, not only the leading one.
            String value = link.replace("goApp/", "");
            String appUrl = null;
            String pname;
            if (value.contains("{_appurl}")) {
                // The split limit of -1 keeps a trailing empty part, so list[1] always exists. For
                // example, "goApp/com.x{_appurl}" gives pname "com.x" and appUrl "", which leads
                // to the not-installed toast.
                String[] list = value.split("\\{_appurl\\}", -1);
                pname = list[0];
                appUrl = list[1];
            } else {
                pname = value;
            }
            // This returns null when the package is not installed or has no launchable activity,
            // which leads to the download and toast branches.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(pname);
            if (intent != null) {
                context.startActivity(intent);
                if (context instanceof Activity) {
                    ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.anim_fade_out);
                }
            } else if (!TextUtils.isEmpty(appUrl)) {
                // The download dialog appears only when a non-empty app URL came with the link;
                // its cancel button has no listener.
                final String finalAppUrl = appUrl;
                final Context c = context;
                CustomDialog dialog = new CustomDialog(context);
                dialog.setTitle(Util.getString(R.string.no_download_client) + "，\n？" + Util.getString(R.string.download_now_ornot))
                        .addButton(Util.getString(R.string.app_cancel), null)
                        .addButton(Util.getString(R.string.download), new OnClickEffectiveListener() {
                            @Override
                            public void onClickEffective(View v) {
                                // The stored app URL is handed to Go2Util.goTo for normal link
                                // handling.
                                Go2Util.goTo(c, null, finalAppUrl, null, null);
                            }
                        })
                        .show();
            } else {
                CustomToast.showToast(context, Util.getString(R.string.app_not_install), 0, CustomToast.FAILURE);
            }
            // Any goApp link counts as handled, whether the app opened, the dialog showed, or only
            // the toast appeared.
            return true;
        } else {
            return false;
        }
    }

    public static boolean openWithUE(Context context, String link) {
        if (link.startsWith("ue://")) {
            String url = link.replace("ue://", "");
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }
            // The intent has no component set, so the system picks whichever app handles viewing
            // the URL.
            Intent i2 = new Intent();
            i2.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(url);
            i2.setData(uri);
            context.startActivity(i2);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.anim_fade_out);
            }
            return true;
        } else {
            return false;
        }
    }

    public static boolean openWithTel(final Context context, String link) {
        if (link.startsWith("tel:")) {
            // substring(4) drops exactly the four characters of "tel:".
            final String tel = link.substring(4);
            MMAlert.showAlert(context, null, Util.getString(R.string.dail_sure) + tel + "?",
                    Util.getString(R.string.dail_sure), ResourceUtils.getString(R.string.app_confirm),
                    ResourceUtils.getString(R.string.cancle), new MMAlert.OnDialogClick() {
                        @Override
                        public void onOkListener(String text) {
                            // ACTION_DIAL only opens the dialer with the number filled in; it does
                            // not place the call.
                            Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + tel));
                            context.startActivity(phoneIntent);
                            if (context instanceof Activity) {
                                ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.anim_fade_out);
                            }
                        }

                        // Cancel and pre-click do nothing here, so no dialer opens.
                        @Override
                        public void onCancelListener(EditText editText) {

                        }

                        @Override
                        public void onClickPreListener(EditText editText) {

                        }
                    }, true);
            // True is returned as soon as the dialog is shown; dialing happens later, and only on
            // OK.
            return true;
        } else {
            return false;
        }
    }

    /**
     * The link must not be null: only the first exact-match check tolerates null before startsWith
     * is called.
     */
    public static boolean goBuiltInLink(Context context, String sign, String link, Bundle bundle) {
        // Sign resolution works like this. A sign with a slash uses its first segment, so
        // "news/detail" gives "news". A sign without a slash prefers the bundle's "sign" when a
        // bundle exists. An empty sign takes the bundle's value.
        String _sign = "mine";
        if (!TextUtils.isEmpty(sign)) {
            if (sign.contains("/")) {
                _sign = sign.split("/")[0];
            } else {
                if (bundle != null) {
                    _sign = bundle.getString("sign");
                } else {
                    _sign = sign;
                }
            }
        } else if (bundle != null) {
            _sign = bundle.getString("sign");
        }
        // A null or empty result falls back to "mine"; a null can occur when the bundle has no
        // "sign" key.
        final String usersign = TextUtils.isEmpty(_sign) ? "mine" : _sign;
        if (TextUtils.equals("RightSlideList", link)) {
            Go2Util.gotoRightSlideList(context);
            return true;
        } else if (link.startsWith("qrScanList")) {
            Go2Util.gotoEWM(context);
            return true;
        } else if (TextUtils.equals("duihuan", link)) {
            // The credits shop URL from baseset_map is passed both as the link and in the bundle,
            // together with a title.
            String url = ConfigureUtils.getUrl(ConfigureUtils.baseset_map, "creditsshopurl");
            Bundle b = new Bundle();
            b.putString("url", url);
            b.putSerializable("title", Util.getString(R.string.score_mall));
            Go2Util.goTo(context, "", url, "", b);
            return true;
        } else if (TextUtils.equals("yijian", link)) {
            try {
                // The feedback URL comes from the "api" entry of the resolved module's data.
                // Failures are only printed, and the link still counts as handled even when no
                // page opens.
                Map<String, String> apiMap = ConfigureUtils.toMap((String) ConfigureUtils.getModuleData(usersign).get("api"));
                String url = ConfigureUtils.getMultiValue(apiMap, "feedback_mobile", "");
                if (!TextUtils.isEmpty(url)) {
                    Go2Util.goTo(context, "", url, null, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (TextUtils.equals("message", link)) {
            Go2Util.startDetailActivity(context, usersign, "UserMessage", null, null);
            return true;
        } else if (TextUtils.equals("renwu", link)) {
            // With no user token, the login screen opens first and the target screen opens only in
            // onLoginSuccess. myComment, jifen and invitationCode use the same pattern.
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                final String finalUsersign = usersign;
                final Context c = context;
                LoginUtil.getInstance(context).goLogin(finalUsersign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context mContext) {
                        Go2Util.startDetailActivity(c, finalUsersign, "MyMission", null, null);
                    }
                });
            } else {
                Go2Util.startDetailActivity(context, usersign, "MyMission", null, null);
            }
            return true;
        } else if (TextUtils.equals("myComment", link)) {
            // 我的评论
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                final String finalUsersign = usersign;
                final Context c = context;
                LoginUtil.getInstance(context).goLogin(finalUsersign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context mContext) {
                        Go2Util.startDetailActivity(c, finalUsersign, "ModUserCenterDefaultMyComment", null, null);
                    }
                });
            } else {
                Go2Util.startDetailActivity(context, usersign, "ModUserCenterDefaultMyComment", null, null);
            }
            return true;
        } else if (TextUtils.equals("jifen", link)) { // 积分中心
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                final String finalUsersign = usersign;
                final Context c = context;
                LoginUtil.getInstance(context).goLogin(finalUsersign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context mContext) {
                        Go2Util.startDetailActivity(c, finalUsersign, "JiFenCenter", null, null);
                    }
                });
            } else {
                Go2Util.startDetailActivity(context, usersign, "JiFenCenter", null, null);
            }
            return true;
        } else if (TextUtils.equals("meitu", link)) {
            // Today's image opens only when an ad image has been cached under AD_IMG; otherwise a
            // no-ad toast is shown.
            String cache_image = SharedPreferenceService.getInstance(context).get("AD_IMG", "");
            if (!TextUtils.isEmpty(cache_image)) {
                Go2Util.goTo(context, Go2Util.join(usersign, "TodayImg", null), "", "", null);
            } else {
                Go2Util.showToast(context, context.getResources().getString(R.string.no_ad));
            }
            return true;
        } else if (TextUtils.equals("browseHistory", link)) {//浏览历史
            Go2Util.startDetailActivity(context, usersign, "BrowseHistory", null, null);
            return true;
        } else if (TextUtils.equals("mycache", link)) {
            Go2Util.startDetailActivity(context, usersign, "HGVideoCache", null, null);
            return true;
        } else if (TextUtils.equals("collect", link)) { // 收藏
            Go2Util.startDetailActivity(context, usersign, "ModUserCenterDefaultFavorite", null, null);
            return true;
        } else if (TextUtils.equals("invitationCode", link)) { //邀请码邀请
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                final String finalUsersign = usersign;
                final Context c = context;
                LoginUtil.getInstance(context).goLogin(finalUsersign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context mContext) {
                        Go2Util.startDetailActivity(c, finalUsersign, "InvitePersonNew", null, null);
                    }
                });
            } else {
                Go2Util.startDetailActivity(context, usersign, "InvitePersonNew", null, null);
            }
            return true;
        } else if (TextUtils.equals("bindHarves", link)) {
            // A non-empty authority list leads to the validate screen and an empty one to the
            // dialog screen; in both cases the caller's bundle is passed through.
            if (ConfigureUtils.mauthorityList != null && ConfigureUtils.mauthorityList.size() > 0) {
                Go2Util.startDetailActivity(context, usersign, "ModUserCenterHarvestValidate", null, bundle);
            } else {
                Go2Util.startDetailActivity(context, usersign, "ModUserCenterHarvestDialog", null, bundle);
            }
            return true;
        } else {
            //自定义的链接转发
            if (link.startsWith("xxlive/xxlive?")) {
                // For "xxlive/xxlive?a=1", the text after "?" is parsed into parameters, and the
                // screen opens under the fixed sign "xxlive".
                String[] array = link.split("\\?");
                if (array.length > 1 && !TextUtils.isEmpty(array[1])) {
                    Map<String, String> params = Go2Util.parseParams(array[1]);
                    Go2Util.startDetailActivity(context, "xxlive", "ModXingXiuEmptyTrans", params, bundle);
                    return true;
                }
            }
            // False means no keyword matched, or the xxlive link had nothing after "?".
            return false;
        }

    }

}
