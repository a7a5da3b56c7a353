/*
 * Binds SpotBean rows from the inherited items list and opens a topic's detail screen on tap. A
 * single mine flag, set by each appendData call that passes one, decides for all rows whether the
 * status line shows the bean's own status text or a live-state label.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;

/**
 * The spot home list's rows: picture, title, brief, distance, likes and the live state; the
 * user's own topics ("我的") show their review state instead. A row opens the topic's detail,
 * or its live detail when is_live_detail is "1".
 */
public class SpotIndexAdapter extends DataListAdapter {

    private final Context mContext;
    private final String sign;
    private final boolean showDistance;
    /**
     * One flag for the whole adapter: the latest appendData(data, mine) call decides it, also for
     * rows added earlier.
     */
    private boolean mine;

    public SpotIndexAdapter(Context context, String sign, boolean showDistance) {
        this.mContext = context;
        this.sign = sign;
        this.showDistance = showDistance;
    }

    /** Adds the rows; mine tells they are the user's own topics. */
    public void appendData(ArrayList data, boolean mine) {
        this.mine = mine;
        appendData(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.spot_index_list_item, parent, false);
        }
        final SpotBean bean = (SpotBean) items.get(position);
        ((TextView) convertView.findViewById(R.id.spot_index_title)).setText(bean.getTitle());
        TextView brief = (TextView) convertView.findViewById(R.id.spot_index_brief);
        brief.setText(bean.getBrief());
        brief.setVisibility(TextUtils.isEmpty(bean.getBrief()) ? View.GONE : View.VISIBLE);
        TextView distance = (TextView) convertView.findViewById(R.id.spot_index_distance);
        distance.setText(bean.getDistance());
        // Distance shows only when the adapter was built with showDistance and the bean has a
        // distance; if either is missing, it is hidden.
        distance.setVisibility(showDistance && !TextUtils.isEmpty(bean.getDistance()) ? View.VISIBLE : View.GONE);
        ((TextView) convertView.findViewById(R.id.spot_index_zan)).setText(Util.isEmpty(bean.getDingCount()) ? "0" : bean.getDingCount());
        TextView status = (TextView) convertView.findViewById(R.id.spot_index_status);
        if (mine) {
            status.setText(bean.getStatus_text());
        } else {
            // Only a status of exactly "1" gives the first label; any other value, null included,
            // gives the second.
            status.setText(TextUtils.equals("1", bean.getStatus()) ? "正在直播" : "直播结束");
        }
        ImageView pic = (ImageView) convertView.findViewById(R.id.spot_index_pic);
        // The picture is requested at 100 by 75 dip through Util.toDip.
        SpotUtil.loadImage(mContext, bean.getIndexPic(), pic, Util.toDip(100), Util.toDip(75), 0);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getId());
                // is_live_detail "1" opens SpotLiveDetails and any other value opens SpotDetails;
                // both are joined to the adapter's sign and get the topic id in the bundle.
                String screen = TextUtils.equals("1", bean.getIs_live_detail()) ? "SpotLiveDetails" : "SpotDetails";
                Go2Util.goTo(mContext, Go2Util.join(sign, screen, null), "", "", bundle);
            }
        });
        return convertView;
    }
}
