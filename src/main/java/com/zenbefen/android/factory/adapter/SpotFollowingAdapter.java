/*
 * Renders each SpotBean as a list row with title, content, author avatar and name, posting time
 * and one picture or video cover. Each row also shows either a distance label or a reply count
 * with a new-activity tip, chosen once by the constructor flag. The count comes from three
 * sources: the bean's own total, a per-id count map passed to setNoticeTip, and a per-id record in
 * the FinalDb passed to setNoticeTip, refresh or appendData. getView compares these to decide
 * whether the tip shows and may write a record back. A click opens a details page and stores the
 * count that clears the tip.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.bean.SpotDBbean;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotDBUtil;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

/**
 * List adapter over the inherited items list; every element must be a SpotBean, because getView
 * casts without checking.
 */
public class SpotFollowingAdapter extends DataListAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private String sign;
    private FinalDb fdb;
    private int width = 0;
    private int height = 0;
    private boolean showStatus = false;//状态:true距离 false：评论是有新评论
    /**
     * Keyed by spot id, with count strings parsed with a default of 0; stays null until
     * setNoticeTip receives a non-empty map.
     */
    private Map<String, String> newBeanMap;//新信息
    private int main_ll_height;// 主内容高度
    private int index_pic_size;// 列表图片设置大小
    private Map<String, String> module_data;

    public SpotFollowingAdapter(Context context, String sign, boolean isSpotFollow) {
        mContext = context;
        this.sign = sign;
        this.showStatus = isSpotFollow;

        // The avatar is a square one tenth of the screen width: with Variable.WIDTH 720, width and
        // height are both 72 px, and the row height and list picture size add fixed converted
        // offsets to that value.
        width = (int) (Variable.WIDTH * (0.1));
        height = (int) (Variable.WIDTH * (0.1));
        main_ll_height = height + Util.dip2px(50);
        index_pic_size = height + Util.toDip(46);
        mInflater = LayoutInflater.from(context);
        module_data = ConfigureUtils.getModuleData(sign);
    }

    /**
     * A null or empty map leaves the previous map in place, so counts can only be replaced, never
     * cleared, through this call; the database is always replaced, even by null.
     */
    public void setNoticeTip(FinalDb fdb, Map<String, String> newBeanMap) {
        this.fdb = fdb;
        if (newBeanMap != null && newBeanMap.size() > 0) {
            this.newBeanMap = newBeanMap;
        }
        notifyDataSetChanged();
    }

    /**
     * Swaps the database used for stored counts and redraws, so every row re-reads its record.
     */
    public void refresh(FinalDb fdb) {
        this.fdb = fdb;
        notifyDataSetChanged();
    }

    @Override
    public void appendData(ArrayList data) {
        items.addAll(data);
        this.notifyDataSetChanged();
    }

    /**
     * Sets the database before adding, so the redraw that follows already compares against stored
     * counts.
     */
    public void appendData(ArrayList data, FinalDb fdb) {
        this.fdb = fdb;
        items.addAll(data);
        this.notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        items.clear();
        this.notifyDataSetChanged();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Sizes, margins and visibility set in this branch apply only to newly inflated rows;
        // recycled rows keep them, which is why per-item values are set after the branch.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.spot_list_following_item, null);
            holder.item_top_view = (View) convertView.findViewById(R.id.item_top_view);
            holder.item_main_ll = (LinearLayout) convertView.findViewById(R.id.item_main_ll);
            holder.item_title_tv_tip = (TextView) convertView.findViewById(R.id.item_title_tv_tip);
            holder.item_title_tv = (TextView) convertView.findViewById(R.id.item_title_tv);
            holder.item_title_tv.setSingleLine();
            holder.item_title_tv.setEllipsize(TextUtils.TruncateAt.END);
            holder.item_title_right_ll = (LinearLayout) convertView.findViewById(R.id.item_title_right_ll);

            holder.item_tip_fl = (FrameLayout) convertView.findViewById(R.id.item_tip_fl);

            holder.item_tip_iv = (ImageView) convertView.findViewById(R.id.item_tip_iv);
            holder.item_comment_tv = (TextView) convertView.findViewById(R.id.item_comment_tv);
            holder.item_range_iv = (ImageView) convertView.findViewById(R.id.item_range_iv);
            holder.item_range_tv = (TextView) convertView.findViewById(R.id.item_range_tv);

            holder.item_main_content_rl = (RelativeLayout) convertView.findViewById(R.id.item_main_content_rl);
            holder.item_userinfo_rl = (RelativeLayout) convertView.findViewById(R.id.item_userinfo_rl);
            holder.item_user_img = (CircleImageView) convertView.findViewById(R.id.item_user_img);
            holder.is_reporter = (ImageView) convertView.findViewById(R.id.is_reporter);
            holder.is_reporter.setVisibility(View.GONE);
            holder.item_content_tv = (TextView) convertView.findViewById(R.id.item_content_tv);
            holder.item_username_time_rl = (RelativeLayout) convertView.findViewById(R.id.item_username_time_rl);
            holder.item_user_name = (TextView) convertView.findViewById(R.id.item_user_name);
            holder.item_time_tv = (TextView) convertView.findViewById(R.id.item_time_tv);
            holder.item_content_iv = (ImageView) convertView.findViewById(R.id.item_content_iv);
            holder.item_content_iv_play = (ImageView) convertView.findViewById(R.id.item_content_iv_play);
            holder.item_bottom_view = (View) convertView.findViewById(R.id.item_bottom_view);

            // A card_vertical_space of 0 or less hides the spacer; if the module data has no
            // value, 10 is used, so the spacer shows by default.
            int vertical_space = ConfigureUtils.getMultiNum(module_data, "attrs/card_vertical_space", 10);
            if (vertical_space > 0) {
                Util.setVisibility(holder.item_top_view, View.VISIBLE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.item_top_view.getLayoutParams();
                params.setMargins(0, Util.toDip(vertical_space), 0, 0);
                holder.item_top_view.setLayoutParams(params);
            } else {
                Util.setVisibility(holder.item_top_view, View.GONE);
            }

            RelativeLayout.LayoutParams user_img_params = (RelativeLayout.LayoutParams) holder.item_user_img.getLayoutParams();
            user_img_params.height = height;
            user_img_params.width = width;
            holder.item_user_img.setLayoutParams(user_img_params);

            RelativeLayout.LayoutParams is_reporter_params = (RelativeLayout.LayoutParams) holder.is_reporter.getLayoutParams();
            // The reporter badge is a quarter of the avatar size, placed near the avatar's right
            // edge.
            is_reporter_params.height = height / 4;
            is_reporter_params.width = width / 4;

            // With height 72 this is 72 - 18 + dip2px(4), that is 54 px plus four converted units
            // from the left.
            int margins = height - height / 4 + Util.dip2px(4);
            is_reporter_params.setMargins(margins, 0, 0, 0);
            holder.is_reporter.setLayoutParams(is_reporter_params);

            holder.item_user_name.getLayoutParams().width = width + Util.toDip(10);

            // Fixed row and picture heights keep every row the same size whether or not a picture
            // is shown.
            holder.item_main_content_rl.getLayoutParams().height = main_ll_height;
            holder.item_content_iv.getLayoutParams().height = index_pic_size;
            holder.item_content_iv.getLayoutParams().width = index_pic_size;

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SpotBean bean = (SpotBean) items.get(position);

        // The bean's total parses to 0 when missing or non-numeric; it is final so the click
        // listener can store it.
        final int net_total_count = ConvertUtils.toInt(bean.getTotal(), 0);
        int old_total_count = 0;

        // Distance mode hides the whole tip and count area, so none of the database lookups or
        // writes below happen.
        if (showStatus) {
            Util.setVisibility(holder.item_tip_fl, View.GONE);
            Util.setVisibility(holder.item_comment_tv, View.GONE);
            Util.setVisibility(holder.item_range_iv, View.VISIBLE);
            Util.setVisibility(holder.item_range_tv, View.VISIBLE);
            holder.item_range_tv.setText(bean.getDistance());
        } else {
            Util.setVisibility(holder.item_range_iv, View.GONE);
            Util.setVisibility(holder.item_range_tv, View.GONE);
            Util.setVisibility(holder.item_tip_fl, View.VISIBLE);

            Util.setVisibility(holder.item_comment_tv, View.VISIBLE);
            SpotDBbean oldBean = null;
            // Without a database, oldBean stays null and the row falls back to the map or bean
            // totals.
            if (fdb != null)
                oldBean = SpotDBUtil.findDataById(fdb, bean.getId());

            // No stored record: the count shown is the map value if present, otherwise the bean
            // total, and the tip appears for any count above 0.
            if (oldBean == null) {
                //查询新信息
                if (newBeanMap != null && !TextUtils.isEmpty(newBeanMap.get(bean.getId()))) {
                    final int count = ConvertUtils.toInt(newBeanMap.get(bean.getId()), 0);
                    if (count > 0)
                        Util.setVisibility(holder.item_tip_iv, View.VISIBLE);
                    else
                        Util.setVisibility(holder.item_tip_iv, View.GONE);
                    holder.item_comment_tv.setText("" + count);
                } else {
                    if (net_total_count > 0)
                        Util.setVisibility(holder.item_tip_iv, View.VISIBLE);
                    else
                        Util.setVisibility(holder.item_tip_iv, View.GONE);
                    holder.item_comment_tv.setText("" + net_total_count);
                }
            } else {
                // With a stored record, newCount stays 0 unless the map has an entry. The text
                // shows the map count, or the stored total when the map has none.
                old_total_count = ConvertUtils.toInt(oldBean.getTotal(), 0);
                int newCount = 0;
                if (newBeanMap != null && !TextUtils.isEmpty(newBeanMap.get(bean.getId()))) {
                    newCount = ConvertUtils.toInt(newBeanMap.get(bean.getId()), 0);
                    holder.item_comment_tv.setText("" + newCount);
                } else {
                    holder.item_comment_tv.setText("" + old_total_count);
                }

                // Example: stored 5 and map "8" shows 8 with the tip and writes nothing. Stored 5,
                // no map entry and bean total 7 shows 5, hides the tip and saves 7.
                if (newCount > old_total_count) {
                    Util.setVisibility(holder.item_tip_iv, View.VISIBLE);
                } else {
                    Util.setVisibility(holder.item_tip_iv, View.GONE);
                    SpotDBbean tipbean = new SpotDBbean();
                    tipbean.setUser_id(Variable.SETTING_USER_ID);
                    tipbean.setNoticetype(bean.getId());
                    // The saved total is the larger of the stored and bean totals, so a stored
                    // count never decreases here.
                    if (net_total_count > old_total_count) {
                        old_total_count = net_total_count;
                    }
                    tipbean.setTotal("" + old_total_count);
                    if (fdb != null)
                        SpotDBUtil.saveState(fdb, tipbean);
                }
            }
        }

        holder.item_title_tv.setText(TextUtils.isEmpty(bean.getTitle()) ? "" : bean.getTitle());//标题
        // 判断是否有视频 有视频就展示视频
        if (bean.getVideoPic() != null && bean.getVideoPic().getTitle().equals("video")) {
            SpotUtil.loadImage(mContext, bean.getVideoPic(), holder.item_content_iv, index_pic_size, index_pic_size, 0);
            Util.setVisibility(holder.item_content_iv, View.VISIBLE);
            Util.setVisibility(holder.item_content_iv_play, View.VISIBLE);
        } else {
            //判断是否有图片 如果有就显示图片
            if (bean.getPicList() != null && bean.getPicList().size() > 0) {
                SpotUtil.loadImage(mContext, (ImageData) bean.getPicList().get(0), holder.item_content_iv, index_pic_size, index_pic_size, 0);
                Util.setVisibility(holder.item_content_iv, View.VISIBLE);
                Util.setVisibility(holder.item_content_iv_play, View.GONE);
            } else {
                // 视频和图片都没有时不显示
                Util.setVisibility(holder.item_content_iv_play, View.GONE);
                Util.setVisibility(holder.item_content_iv, View.GONE);
            }
        }
        holder.item_content_tv.setText(TextUtils.isEmpty(bean.getContent()) ? "" : bean.getContent());

        // is_reporter 为 1 时显示标识
        if (TextUtils.equals(bean.getIs_reporter(), "1")) {
            Util.setVisibility(holder.is_reporter, View.VISIBLE);
        } else {
            Util.setVisibility(holder.is_reporter, View.GONE);
        }

        // The avatar falls back to the default head drawable when it cannot be shown.
        SpotUtil.loadImage(mContext, bean.getAvatar(), holder.item_user_img, width, height, R.drawable.spot_touxiang);
        //个人爆料 username可能为空
        if (!TextUtils.isEmpty(bean.getUsername())) {
            Util.setVisibility(holder.item_user_name, View.VISIBLE);
            holder.item_user_name.setText(bean.getUsername());
        } else {
            Util.setVisibility(holder.item_user_name, View.GONE);
        }

        try {
            // The creation time is in seconds and multiplied by 1000 for milliseconds. A missing
            // or non-numeric value throws NumberFormatException and hides the time view.
            holder.item_time_tv.setText(DataConvertUtil.getRefrshTime(Long.parseLong(bean.getReport_create_time()) * 1000));
            holder.item_time_tv.setVisibility(View.VISIBLE);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            holder.item_time_tv.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind, so this holder reference always reads the tip
        // state of the row currently showing this bean.
        final ViewHolder holder2 = holder;
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Only an is_live_detail of exactly "1" opens the live page; both pages receive
                // the spot id.
                if (!Util.isEmpty(bean.getIs_live_detail()) && TextUtils.equals("1", bean.getIs_live_detail())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getId());

                    Go2Util.goTo(mContext, Go2Util.join(sign, "SpotLiveDetails", null), "", "", bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getId());
                    Go2Util.goTo(mContext, Go2Util.join(sign, "SpotDetails", null), "", "", bundle);
                }

                // With a count map, clicking stores the map count, or "0" if absent, so the next
                // redraw compares against it and hides the tip.
                if (newBeanMap != null) {
                    SpotDBbean tipbean = new SpotDBbean();
                    tipbean.setUser_id(Variable.SETTING_USER_ID);
                    tipbean.setNoticetype(bean.getId());
                    if (newBeanMap != null) {
                        tipbean.setTotal(TextUtils.isEmpty(newBeanMap.get(bean.getId())) ? "0" : newBeanMap.get(bean.getId()));
                    } else {
                        tipbean.setTotal("0");
                    }
                    if (fdb != null) {
                        SpotDBUtil.saveState(fdb, tipbean);
                    }
                    notifyDataSetChanged();
                } else {
                    // Without a map, a record is written only if the tip was showing, storing the
                    // bean total so the tip clears on redraw.
                    if (holder2.item_tip_iv.getVisibility() == View.VISIBLE) {
                        SpotDBbean tipbean = new SpotDBbean();
                        tipbean.setUser_id(Variable.SETTING_USER_ID);
                        tipbean.setNoticetype(bean.getId());
                        tipbean.setTotal("" + net_total_count);
                        if (fdb != null) {
                            SpotDBUtil.saveState(fdb, tipbean);
                        }
                        notifyDataSetChanged();
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views in the row's tag so recycled rows skip the findViewById
     * lookups.
     */
    class ViewHolder {
        View item_top_view;
        LinearLayout item_main_ll;
        TextView item_title_tv_tip;
        TextView item_title_tv;
        LinearLayout item_title_right_ll;

        FrameLayout item_tip_fl;
        ImageView item_tip_iv;
        TextView item_comment_tv;
        ImageView item_range_iv;
        TextView item_range_tv;

        RelativeLayout item_main_content_rl;

        RelativeLayout item_userinfo_rl;
        CircleImageView item_user_img;
        ImageView is_reporter;
        TextView item_content_tv;
        RelativeLayout item_username_time_rl;
        TextView item_user_name;
        TextView item_time_tv;
        ImageView item_content_iv;
        ImageView item_content_iv_play;
        View item_bottom_view;
    }

}
