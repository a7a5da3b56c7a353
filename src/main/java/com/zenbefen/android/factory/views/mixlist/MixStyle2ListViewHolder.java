/*
 * Holds the views of one mixed-list row in public fields, with no logic; the row style interface's
 * initView, setData and setListener all take it.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** The views of a mixed news list row. */
public class MixStyle2ListViewHolder {
    public TextView mark_ad;
    public TextView title_tv;
    public TextView time_tv;
    public TextView source_tv;
    public TextView comment_num_tv;
    public TextView comment_tv;
    public ImageView index_img;
    public ImageView play_img;
    public RelativeLayout index_layout;
    public TextView tuji_num;
    public View bottom_line;
}
