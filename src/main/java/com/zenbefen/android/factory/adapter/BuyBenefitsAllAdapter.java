/*
 * Lists purchasable offers, each with an image, title, sales count, a status badge and price or
 * start-time information. States "1" and "2" show the discount price and a struck-through market
 * price. Any other state shows the time until the sale starts. Under an hour away, that time is a
 * live mm:ss countdown driven by a MyCount timer per row, and those timers write through the
 * position-to-TextView map. The first timer to finish sends message 0 to the supplied handler.
 * clearData cancels every timer, empties the map and re-arms that signal, so it must run before a
 * fresh list is loaded for the signal to fire again.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.BuyProductBean;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyBenefitsAllAdapter extends DataListAdapter {
    private Context mContext;
    private List<BuyProductBean> items = new ArrayList<BuyProductBean>();//数据
    /**
     * Shared by every preview image so all rows get the same size.
     */
    private LinearLayout.LayoutParams params;
    private String sign;
    private int width;
    /**
     * Maps a row position to the countdown TextView that setTime writes for that position.
     */
    private Map<Integer, TextView> map;
    /**
     * Holds every started timer so clearData can cancel them all.
     */
    private ArrayList<MyCount> timers;
    /**
     * Ensures the finish message is sent only once for each loaded list, even if several timers
     * end.
     */
    private boolean flag = true;
    /**
     * Receives a message with what set to 0 when a countdown ends.
     */
    private Handler handler;

    public BuyBenefitsAllAdapter(Context context, String sign,Handler handler) {
        this.mContext = context;
        this.sign = sign;
        this.handler=handler;
        map=new HashMap<>();
        width = Variable.WIDTH - Util.toDip(20);
        // Image height is two thirds of the width, for example 600 px wide gives 400 px high.
        params = new LinearLayout.LayoutParams(width, (int) (width / 1.5));
        timers=new ArrayList<>();
    }

    @Override
    public void appendData(ArrayList data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        items.clear();
        // Cancelling stops ticks from writing into views that now belong to the replaced list.
        for (MyCount timer : timers) {
            timer.cancel();
        }
        timers.clear();
        map.clear();
        // Re-arms the single finish message for the next list.
        flag = true;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        if (convertView == null) {
            holder = new ItemViewHolder();
            // Inflates through the application context rather than mContext.
            convertView = LayoutInflater.from(BaseApplication.getInstance().getApplicationContext()).inflate(R.layout.huigou_product_list_item, null);
            holder.mPreview = (ImageView) convertView.findViewById(R.id.item_preview);
            holder.mTitle = (TextView) convertView.findViewById(R.id.item_title);
            holder.mSaleNum = (TextView) convertView.findViewById(R.id.item_sale_num);
            holder.mCheapText = (TextView) convertView.findViewById(R.id.item_cheap_price_text);
            holder.mCheapNum = (TextView) convertView.findViewById(R.id.item_cheap_price_num);
            holder.mStatus = (TextView) convertView.findViewById(R.id.item_status);
            holder.mListPriceNum = (TextView) convertView.findViewById(R.id.item_list_price_num);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        final BuyProductBean bean = items.get(position);
        // A recycled view may still carry the countdown of the row it showed before. That timer is
        // stopped and dropped so it no longer ticks on this view.
        if (holder.mTimer != null) {
            holder.mTimer.cancel();
            timers.remove(holder.mTimer);
            holder.mTimer = null;
        }
        holder.mPreview.setLayoutParams(params);
        holder.mPreview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (bean != null) {
            // Loaded at the same size as params.
            ImageLoaderUtil.loadingImg(mContext, bean.getIndex_pic(),holder.mPreview, width, (int) (width / 1.5));
        }
        holder.mTitle.setText(bean.getTitle());
        holder.mStatus.setText(bean.getCheap_status());
        holder.mSaleNum.setText("销量：" + bean.getSale_num());

        // States "1" and "2" share the price layout and differ only in badge colour. Every other
        // value is treated as not yet started.
        if (bean.getCheap_state().equals("1")) {//正常
            holder.mStatus.setBackgroundColor(Color.parseColor("#3BC697"));
            getCheapState(holder, bean);
        } else if (bean.getCheap_state().equals("2")) {//结束
            holder.mStatus.setBackgroundColor(Color.parseColor("#999999"));
            getCheapState(holder, bean);
        } else {//未开始
            holder.mStatus.setBackgroundColor(Color.parseColor("#FF5728"));
            holder.mSaleNum.setVisibility(View.GONE);
            holder.mCheapText.setText("距离开始：");
            // start_time is read as seconds and scaled to milliseconds. A start 30 minutes away
            // gives 1,800,000.
            long IntervalTime = Long.parseLong(bean.getStart_time()) * 1000 - System.currentTimeMillis();

            // Less than an hour left: show a live countdown
            if(IntervalTime<1000*60*60){
                holder.mCheapNum.setPadding(6, 3, 6, 3);
                holder.mCheapNum.setTextColor(Color.parseColor("#ffffff"));
                holder.mCheapNum.setBackgroundColor(Color.parseColor("#666666"));
                holder.mCheapNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

            	// Each bind under an hour starts a new timer and adds it to timers; any timer
            	// already running on this view is cancelled first.
            	map.put(position,holder.mCheapNum);

            	// Ticks every 1000 ms and carries the position so onTick can find its TextView
            	// through map.
            	MyCount mCount=new MyCount(IntervalTime, 1000,position);
            	mCount.start();
            	timers.add(mCount);
            	holder.mTimer = mCount;
            }else{
           	 // Restores the plain style, since a recycled view may still have the countdown
           	 // styling from the branch above.
           	 holder.mCheapNum.setPadding(0, 0, 0, 0);
           	 holder.mCheapNum.setTextColor(Color.parseColor("#FF5728"));
            	holder.mCheapNum.setBackgroundColor(Color.parseColor("#00000000"));
            	holder.mCheapNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            	// Text from DataConvertUtil.getRefrshTime for the start time in milliseconds,
            	// prefixed with 还有.
            	holder.mCheapNum.setText("还有" + DataConvertUtil.getRefrshTime(Long.parseLong(bean.getStart_time()) * 1000));
            }

            holder.mListPriceNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            holder.mListPriceNum.setTextColor(Color.parseColor("#999999"));
            // Shows the start as month, day, hour and minute in the device's default time zone.
            holder.mListPriceNum.setText(new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(
                    Long.parseLong(bean.getStart_time()) * 1000)));
            // Clearing all paint flags removes the strike-through that getCheapState may have left
            // on a recycled view.
            holder.mListPriceNum.getPaint().setFlags(0);
        }
        // A new listener on each bind captures the bean now shown, so recycled rows open the right
        // item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getDataId());
                // The target is sign joined with "BuyBenefitsDetail", and the item id travels in
                // the bundle.
                Go2Util.goTo(mContext, Go2Util.join(sign, "BuyBenefitsDetail",null), "", "", bundle);
            }
        });
        return convertView;
    }

    private void getCheapState(ItemViewHolder holder, BuyProductBean bean) {
        // Makes the sales count visible again, undoing the GONE set for not-started rows on a
        // recycled view.
        holder.mSaleNum.setVisibility(View.VISIBLE);
        holder.mCheapText.setText("优惠价：");
        holder.mCheapNum.setTextColor(Color.parseColor("#FF5728"));
        holder.mCheapNum.setText(bean.getYouhui_price());
        holder.mListPriceNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        holder.mListPriceNum.setTextColor(Color.parseColor("#cccccc"));
        holder.mListPriceNum.setText("市场价：" + bean.getList_price());
        holder.mListPriceNum.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Writes total minutes and leftover seconds as mm:ss. For example, 125,000 ms gives min 2,
     * minutes 2 and s 125 − 120 = 5, so "02:05". Because timers start only under an hour, day and
     * hours stay 0 and min matches minutes.
     */
    private void setTime(long leftTime,int position) {
        long min = leftTime / (60 * 1000);
        long day = leftTime / (24 * 60 * 60 * 1000);
        long hours = leftTime / (60 * 60 * 1000);
        long minutes = leftTime / (60 * 1000) - day * 24 * 60 - hours * 60;
        long s = leftTime / 1000 - day * 24 * 60 * 60 - hours * 60 * 60 - minutes * 60;

        Log.d("wuxi", "second = " + s);

        DecimalFormat d=new DecimalFormat("00");
        // Writes to whichever TextView was last registered for this position.
        map.get(position).setText(d.format(min)+":"+d.format(s));
    }

    /* Countdown until an item's sale starts */
    class MyCount extends CountDownTimer {
        private int position;
        /**
         * @param millisInFuture    The number of millis in the future from the call to {@link #start()} until the countdown is done and {@link #onFinish()} is called.
         * @param countDownInterval The interval along the way to receive {@link #onTick(long)} callbacks.
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


        public MyCount(long millisInFuture, long countDownInterval,int position) {
            super(millisInFuture, countDownInterval);
            this.position=position;
        }

        @Override
        public void onFinish() {
                // flag is shared by all timers of the adapter, so only the first finish sends the
                // message. Later finishes skip it until clearData sets flag again.
                if(flag){
                    Message msg=new Message();
                    msg.what=0;
                    handler.sendMessage(msg);
                }
                flag = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {
        	Log.d("wuxi", "millisUntilFinished = " + millisUntilFinished/1000);

            setTime(millisUntilFinished,position);
        }
    }

    class ItemViewHolder {
        private ImageView mPreview;
        private TextView mTitle;
        private TextView mSaleNum;
        private TextView mCheapText;
        private TextView mCheapNum;
        private TextView mStatus;
        private TextView mListPriceNum;
        /**
         * The countdown attached to this view, kept so the next bind can cancel it.
         */
        private MyCount mTimer;
    }
}
