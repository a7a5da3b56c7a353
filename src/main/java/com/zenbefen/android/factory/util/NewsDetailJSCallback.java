package com.zenbefen.android.factory.util;

/**
 * @Description: webview 的 JS 回调接口，实现这些方法即可自定义操作
 */
public interface NewsDetailJSCallback {
    /**
     * Implementations receive the actions raised from the page script of a detail webview.
     */
    void goToMoreNews();


    void goToLink(String title);               //相关链接


    void goToCommentList();             //评论


    void goToShare(String url); //分享


    void openAudioUrl(String url);


    void openImageUrls(String url);//一次性展示多张图片


    void openVideoUrl(String url);


    void openImageUrl(String url);


    /**
     * The return value reports whether the third-party app call was handled.
     */
    boolean openApp(String mAppSchema, String packageName, String url);//调用第三方app
}
