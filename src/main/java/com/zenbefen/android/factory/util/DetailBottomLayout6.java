/*
 * Builds the bottom bar of a detail page as a vertical LinearLayout: a one-pixel grey divider
 * above an inflated bar holding a write-comment area and a comment-list area with a count. Clicks
 * on the two areas are forwarded to a MixFooterLayoutListener as comment() and goCommentList();
 * the listener is read at click time, so it can be set any time after construction.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.MixFooterViewLayout;

public class DetailBottomLayout6 extends LinearLayout {
    private Context context;
    private View line, view;
    private LinearLayout comment_create_layout;
    private RelativeLayout comment_list_layout;
    private TextView comment_num;
    private ImageView comment_left_img;
    /**
     * Null until setCallBackListener is called; clicks do nothing while it is null.
     */
    private MixFooterViewLayout.MixFooterLayoutListener listener;

    public DetailBottomLayout6(Context context) {
        super(context);
        init(context);
    }

    public DetailBottomLayout6(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public DetailBottomLayout6(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Set before any addView so children get vertical default params, full width and wrapped
        // height; the divider, added first, sits above the bar.
        setOrientation(VERTICAL);

        line = new View(context);
        line.setBackgroundColor(0xffd9d9d9);
        // A height of 1 here is one pixel, not one dp.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        line.setLayoutParams(lp);
        addView(line);

        view = LayoutInflater.from(context).inflate(
                R.layout.news_detail_bottom6_layout, null);
        comment_create_layout = (LinearLayout) view
                .findViewById(R.id.comment_create_layout);
        comment_list_layout = (RelativeLayout) view
                .findViewById(R.id.comment_list_layout);
        comment_num = (TextView) view.findViewById(R.id.comment_num);
        comment_left_img = (ImageView) view.findViewById(R.id.comment_left_img);
        addView(view);
        setListener();

    }

    /**
     * Gives bar and divider the same near-black so the divider vanishes against it, and swaps the
     * comment box background and icon; nothing in this class switches back.
     */
    public void initPhotoView() {
        view.setBackgroundColor(0xff030303);
        line.setBackgroundColor(0xff030303);
        comment_create_layout
                .setBackgroundResource(R.drawable.round_detail_bottom_background_black);
        ThemeUtil.setImageResource(context, comment_left_img, R.drawable.edit_tab_2x_black);
    }

    private void setListener() {
        comment_create_layout.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                if (listener != null) {
                    listener.comment();
                }
            }
        });
        comment_list_layout.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                if (listener != null) {
                    listener.goCommentList();
                }
            }
        });
    }

    public void setCallBackListener(MixFooterViewLayout.MixFooterLayoutListener listener) {
        this.listener = listener;
    }

    /**
     * Null or empty input is ignored rather than hiding the count, so the previous text and
     * visibility stay.
     */
    public void setCommentNum(String num) {
        if (!TextUtils.isEmpty(num)) {
            Util.setVisibility(comment_num, View.VISIBLE);
            comment_num.setText(num);
        }
    }
}
