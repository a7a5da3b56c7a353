/*
 * Renders each SpotBean as a card with a wide cover picture, title, like count, optional brief and
 * a live or ended status label. Card margins and colour come from the module configuration named
 * by sign. A tap opens the live or regular detail page, passing the spot id and whatever location
 * setLocation last stored.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.Map;

public class SpotNewAdapter extends DataListAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private String sign;
    private double myLon;
    private double myLat;
    private String myAddress;
    private int width = 0;
    private int height = 0;
    private LinearLayout.LayoutParams params;
    private Map<String, String> module_data;

    /**
     * Takes the picture width as the screen width minus 40 px and the height as a third of it,
     * using integer division: with Variable.WIDTH 1080 that gives 1040 by 346.
     */
    public SpotNewAdapter(Context context, String sign) {
        this.mContext = context;
        this.sign = sign;
        width = Variable.WIDTH - 40;
        height = width * 1 / 3;
        // A single LayoutParams object is built once and applied to the picture of every row.
        params = new LinearLayout.LayoutParams(width, height);
        params.setMargins(0, Util.toDip(10), 0, 0);
        mInflater = LayoutInflater.from(context);
        module_data = ConfigureUtils.getModuleData(sign);
    }

    /**
     * Nothing here redraws rows; the values are read only when a card is tapped, so until this is
     * called lat and lon are 0.0 and address is null.
     */
    public void setLocation(double lat, double lon, String address) {
        this.myAddress = address;
        this.myLat = lat;
        this.myLon = lon;
    }

    @Override
    public void appendData(ArrayList data) {
        items.addAll(data);
        this.notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.spot_newspot_list_item,
                    null);
            holder.mTitle = (TextView) convertView
                    .findViewById(R.id.spot_list_item_title);
            holder.mDescribe = (TextView) convertView
                    .findViewById(R.id.spot_list_item_describe);
            holder.mStatus = (TextView) convertView
                    .findViewById(R.id.spot_list_item_statu);
            holder.mPic = (ImageView) convertView
                    .findViewById(R.id.spot_list_item_pic);
            holder.mList = (RelativeLayout) convertView
                    .findViewById(R.id.spot_list_item_layout);
            holder.mZannum = (TextView) convertView
                    .findViewById(R.id.spot_list_item_zannum);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The spacing values are read on every bind and parse to 0 when absent. Only when either
        // is positive does the card get new margins and the configured colour, defaulting to
        // white; otherwise it keeps its layout's own params.
        int card_horizontal_space = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_horizontal_space", "0"));
        int card_vertical_space = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_vertical_space", "0"));
        if (card_horizontal_space > 0 || card_vertical_space > 0) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(Util.parseSize320(card_horizontal_space), Util.parseSize320(card_vertical_space), Util.parseSize320(card_horizontal_space), 0);
            holder.mList.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color", "#ffffff"));
            holder.mList.setLayoutParams(lp);
        }
        holder.mPic.setLayoutParams(params);
        final SpotBean bean = (SpotBean) items.get(position);
        holder.mTitle.setText(bean.getTitle());
        holder.mZannum.setText(bean.getDingCount());
        SpotUtil.loadImage(mContext, bean.getIndexPic(), holder.mPic, width,
                height, 0);
        if (!TextUtils.isEmpty(bean.getBrief())) {
            holder.mDescribe.setVisibility(View.VISIBLE);
            holder.mDescribe.setText(bean.getBrief());
        } else {
            holder.mDescribe.setVisibility(View.GONE);
        }
        // Only a status of exactly "1" counts as live; any other or empty value shows the ended
        // label.
        if (!TextUtils.isEmpty(bean.getStatus())
                && bean.getStatus().equals("1")) {
            holder.mStatus.setText("正在直播");
        } else {
            holder.mStatus.setText("直播结束");
        }
        // The listener sits on the card layout, not the whole row view, and is replaced on every
        // bind so it refers to the current bean.
        holder.mList.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Coordinates are sent as decimal strings, so receivers must parse them back.
                bundle.putString("lat", "" + myLat);
                bundle.putString("lon", "" + myLon);
                bundle.putString("address", myAddress);
                bundle.putString("id", bean.getId());
                if (!Util.isEmpty(bean.getIs_live_detail()) && TextUtils.equals("1", bean.getIs_live_detail())) {
                    Go2Util.goTo(mContext, Go2Util.join(sign, "SpotLiveDetails", null), "", "", bundle);
                } else {
                    Go2Util.goTo(mContext, Go2Util.join(sign, "SpotDetails", null), "", "", bundle);
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the card's views in the row tag so recycled rows skip the lookups.
     */
    static class ViewHolder {
        TextView mTitle, mDescribe, mStatus, mZannum;
        ImageView mPic;
        RelativeLayout mList;
    }
}
