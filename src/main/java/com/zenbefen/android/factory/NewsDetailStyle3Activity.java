/*
 * Supplies a simpler news-detail screen to NewsDetailBaseActivity, with its own layout, the
 * "newspage.html" template and an action-bar share item that is always added. initView calls
 * isShow("0") on the bottom bar, clears the web view's scroll listener and then calls setView().
 * handlerFavoriteAction swaps the bottom bar's favourite icon between an active and an inactive
 * drawable, with an optional scale animation when an item is collected. Menu id 6 opens the share
 * screen and -2 finishes the activity.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.modnewsdetailstyle3.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.view.NewsDetailBottomStyle3;

@SuppressLint("NewApi")
public class NewsDetailStyle3Activity extends NewsDetailBaseActivity {

    /**
     * Menu id used both when adding the share icon and when dispatching clicks on it.
     */
    private final int MENU_6 = 6;

    @Override
    protected int getResId() {
        return R.layout.news_detail_layout_style3;
    }

    @Override
    protected String getTemplate() {
        return "newspage.html";
    }


    @Override
    protected void setFooterLayout() {

        ImageView img = new ImageView(mContext);
        // Icon geometry matches the style1 screen: 37 by 25 through Util.toDip, with padding of 10
        // on every side except the left.
        img.setPadding(0, Util.toDip(10), Util.toDip(10), Util.toDip(10));
        ThemeUtil.setImageResource(mContext, img, R.drawable.content_6_more_2x);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.toDip(37), Util.toDip(25));
        img.setLayoutParams(lp);
        actionBar.addMenu(MENU_6, img, false);
    }

    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            case MENU_6:
                mNewsDetailUtil.goShareActivity(sign, bean, id_2, hgOutlink, isFavor);
                break;
            case -2:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void handlerFavoriteAction(final boolean isCollect, boolean needAnim) {

        // The scale animation runs only when an item becomes collected and needAnim is true;
        // un-collecting just swaps the drawable.
        if (isCollect) {
            if (needAnim){
                detailBottomView.getFaver().startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_click_scale));
            }
            ThemeUtil.setImageResource(mContext, detailBottomView.getFaver(), R.drawable.mix_footer_faver_active);
        } else {
            ThemeUtil.setImageResource(mContext, detailBottomView.getFaver(), R.drawable.footer3_favor_btn_selected_bg);
        }
    }

    @Override
    protected void initView() {
        initBaseViews();
        mEmptySpace = findViewById(R.id.empty_space);
        news_wabao_img = findViewById(R.id.news_wabao_img);
        mWebView = findViewById(R.id.webView);
        detailBottomView = findViewById(R.id.detail_bottom_layout6);
        // The bottom bar is passed "0" before setView() runs.
        detailBottomView.isShow("0");
        // Catching Error as well as Exception lets this call fail without stopping view setup; the
        // class-level @SuppressLint("NewApi") silences lint for platform-level calls like it.
        try {
            mWebView.setOnScrollChangeListener(null);
        } catch (Exception | Error e) {

        }
        setView();

    }
}
