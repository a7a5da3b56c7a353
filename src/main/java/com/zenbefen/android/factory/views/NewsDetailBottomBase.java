/*
 * Builds a vertical bar: a 1 px grey line, then the inflated bottom-bar layout, whose count,
 * favourite, like and download views are looked up once in the constructor. setListener sends taps
 * on the comment box, comment list, favourite, share and download to one MixBottomLayoutListener.
 * The setters update the counts, the like state, the favourite picture and whether download shows.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.MixBottomLayoutListener;
import com.zenbefen.android.factory.util.Util;

/**
 * The bottom bar of a news detail: the comment box, the comments (with their count), like (with
 * its count), favourite, share, and the picture download of picture sets. The styles differ in
 * how the favourite shows.
 */
public class NewsDetailBottomBase extends LinearLayout {
    protected TextView comment_num;
    protected TextView praise_num;
    protected ImageView faver;
    protected View praise;
    protected View download;

    public NewsDetailBottomBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        View line = new View(context);
        line.setBackgroundColor(0xffd9d9d9);
        // A 1 px divider above the bar.
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        // Inflated with this as parent only for its layout params, then added after the line.
        View bar = LayoutInflater.from(context).inflate(R.layout.news_detail_bottom_bar, this, false);
        addView(bar);
        comment_num = bar.findViewById(R.id.comment_num);
        praise_num = bar.findViewById(R.id.praise_num);
        faver = bar.findViewById(R.id.detail_faver);
        praise = bar.findViewById(R.id.detail_praise);
        download = bar.findViewById(R.id.detail_download);
    }

    /**
     * Each tap calls listener without a null check. The praise view gets no click handler here.
     */
    public void setListener(final MixBottomLayoutListener listener) {
        findViewById(R.id.comment_create_layout).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                listener.onCommentAction();
            }
        });
        findViewById(R.id.comment_list_layout).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                listener.goCommentList();
            }
        });
        faver.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                listener.onFaverAction();
            }
        });
        findViewById(R.id.detail_share).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                listener.onShareAction();
            }
        });
        download.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                listener.onDownloadPicAction();
            }
        });
    }

    public ImageView getFaver() {
        return faver;
    }

    public View getPraise() {
        return praise;
    }

    /** "1" shows the picture download button (picture sets), anything else hides it. */
    public void isShow(String showDownload) {
        // TextUtils.equals handles null, so null also hides the button.
        Util.setVisibility(download, TextUtils.equals("1", showDownload) ? View.VISIBLE : View.GONE);
    }

    public void setCommentNum(String num) {
        // An empty or null count leaves the old text and visibility as they were.
        if (!TextUtils.isEmpty(num)) {
            comment_num.setText(num);
            Util.setVisibility(comment_num, View.VISIBLE);
        }
    }

    public void setPraise(String num, boolean praised) {
        // An empty or null count shows as "0".
        praise_num.setText(TextUtils.isEmpty(num) ? "0" : num);
        praise.setSelected(praised);
    }

    public void setFavor(boolean isFavor) {
        // Both the picture and the selected state change, so state-based drawables follow too.
        faver.setImageResource(isFavor ? R.drawable.mix_footer_faver_active : R.drawable.mix_footer_faver);
        faver.setSelected(isFavor);
    }
}
