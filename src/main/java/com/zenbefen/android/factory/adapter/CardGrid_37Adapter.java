/*
 * Binds a list of CardPicBean items to grid cells. Each cell shows a cover image sized from a
 * configured width-to-height ratio, a subscriber logo and name, an optional date and comment
 * count, a duration badge, and a title that starts with an icon chosen by live status. The
 * constructor reads the style values once: it looks each one up in the module's listStyleSet and
 * in ConfigureUtils.config_map, using a cssid-prefixed key and a plain key. It also works out the
 * item width and image height, which getView then applies to every cell. getTimeByLong turns a
 * millisecond duration into the "mm:ss" or "hh:mm:ss" text shown on the badge.
 */
package com.zenbefen.android.factory.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.modcard.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.card.CusImageSpan;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.List;
import java.util.Map;

public class CardGrid_37Adapter extends DataListAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private int cssid;
    private List<CardPicBean> gridList = null;
    private Map<String, String> listStyleSet;
    /**
     * Divisor applied to itemWidth to get imageHeight; the default "1.78" gives a landscape cover.
     */
    private float imageHeightAsWidthRatio;
    private int itemWidth;
    private int imageHeight;
    private final int titleFontSize;
    private final int titleFontColor;

    /**
     * Returns only the cover image height, not the height of the whole cell with its title and
     * footer rows.
     */
    public int getItemLayoutHeight() {
        return imageHeight;
    }

    public CardGrid_37Adapter(Context context, Map<String, String> module_data, List<CardPicBean> gridList, int column, int cardWidth, int verticalSpacing, int horizontalSpacing, int cssid) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.gridList = gridList;
        this.cssid = cssid;
        // Parses the "attrs/_listStyleSet" value of module_data into a key/value map; every later
        // style lookup reads from it.
        this.listStyleSet = ConfigureUtils.toMap(ConfigureUtils.getMultiValue(module_data, "attrs/_listStyleSet", ""));
        imageHeightAsWidthRatio = ConvertUtils.toFloat(ConfigureUtils.getMultiValueByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/imageHeightAsWidthRatio", "imageHeightAsWidthRatio", "1.78"));
        // Splits the screen width evenly across columns after taking out the gaps between them.
        // With WIDTH 1080, column 2 and horizontalSpacing 20, this gives (1080 - 20) / 2 = 530.
        // column must be positive, or the integer division throws.
        itemWidth = (Variable.WIDTH - (column - 1) * horizontalSpacing) / column;
        // The int cast truncates the height. With width 530 and ratio 1.78, 530 / 1.78 = 297.75,
        // so the height is 297.
        imageHeight = (int) (itemWidth / imageHeightAsWidthRatio);
        titleFontSize = ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/titleFontSize", "titleFontSize", 14);
        titleFontColor = ConfigureUtils.getMultiColorByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/titleFontColor", "titleFontColor", "#030303");

    }


    @Override
    public int getCount() {
        // gridList must not be null, because every adapter call reads it directly.
        return gridList.size();
    }

    @Override
    public Object getItem(int position) {
        return gridList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift whenever items are inserted or removed.
        return position;
    }

    @SuppressLint({"InflateParams", "ViewHolder"})
    @Override
    public View getView(int index, View convertView, ViewGroup parent) {

        GridViewHolder holder = new GridViewHolder();
        if (convertView == null) {
            // With no parent passed, the root's XML layout_ attributes are not applied, and the
            // grid lays the view out with its own defaults.
            convertView = mInflater.inflate(R.layout.home_gridpic_37_item, null);
            holder.card_index_img = (ImageView) convertView.findViewById(R.id.card_index_img);
            holder.card_playBtn_img = (ImageView) convertView.findViewById(R.id.card_playBtn_img);
            holder.card_time_duration = (TextView) convertView.findViewById(R.id.card_time_duration);

            holder.card_title_tv = (TextView) convertView
                    .findViewById(R.id.card_title_tv);

            holder.card_subscribe_image = (CircleImageView) convertView.findViewById(R.id.card_subscribe_image);
            holder.subscribe_name = (TextView) convertView.findViewById(R.id.subscribe_name);
            holder.comment_icon = (ImageView) convertView.findViewById(R.id.comment_icon);

            holder.comment_num_tv = (TextView) convertView
                    .findViewById(R.id.comment_num_tv);

            holder.time_tv = (TextView) convertView
                    .findViewById(R.id.time_tv);

            // Assumes the cover image sits in a RelativeLayout; any other parent makes this cast
            // throw.
            RelativeLayout.LayoutParams iconpar = (RelativeLayout.LayoutParams) holder
                    .card_index_img.getLayoutParams();

            iconpar.width = itemWidth;
            iconpar.height = imageHeight;

            holder.card_index_img.setLayoutParams(iconpar);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.card_playBtn_img.getLayoutParams();
            params.width = itemWidth;
            params.height = imageHeight;
            holder.card_playBtn_img.setLayoutParams(iconpar);

            // The play button is hidden once when the view is inflated, and nothing in getView
            // shows it again.
            Util.setVisibility(holder.card_playBtn_img, View.GONE);

            // The holder is stored on the view so that a recycled view reuses its looked-up
            // children in the else branch.
            convertView.setTag(holder);

            // TextView.setTextSize with a plain number treats it as sp, so the default 14 means
            // 14sp.
            holder.card_title_tv.setTextSize(titleFontSize);

            holder.card_title_tv.setTextColor(titleFontColor);


        } else {
            holder = (GridViewHolder) convertView.getTag();
        }

        // A null entry skips all binding, so a recycled view keeps whatever content it showed
        // before.
        CardPicBean bean = gridList.get(index);

        if (bean != null) {


            ImageLoaderUtil.loadingImg(mContext, bean.getUrl(),
                    holder.card_index_img, itemWidth, imageHeight);


            // Gives the duration badge a semi-transparent black background with an 8dp corner, so
            // it stays readable over the cover.
            holder.card_time_duration.setBackgroundDrawable(ShapeUtil.getDrawable(Util.toDip(8.0F), ColorUtil.getColor("#88000000")));

            // Loads the logo at 17dp by 17dp, with default_logo_50 as the placeholder.
            ImageLoaderUtil.loadingImg(mContext, bean.getSubscribe_logo(), holder.card_subscribe_image, R.drawable.default_logo_50, Util.toDip(17.0F), Util.toDip(17.0F));

            holder.subscribe_name.setText(bean.getSubscribe_name());

            if (holder.time_tv != null) {
                // The date row is shown only when showDate is exactly 1; the default is 0, which
                // hides it.
                int showDate = ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/showDate", "showDate", 0);
                if (showDate == 1) {
                    holder.time_tv.setVisibility(View.VISIBLE);
                    // If create_time is empty, the row stays visible but its text is left as it
                    // was. A formatting failure is logged and leaves the text unchanged too.
                    if (!TextUtils.isEmpty(bean.getCreate_time())) {
                        try {
                            holder.time_tv.setText(DataConvertUtil.standard_MixList(bean.getCreate_time(), "yyyy-MM-dd HH:mm:ss"));
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                } else {
                    holder.time_tv.setVisibility(View.GONE);
                }

            }


            if (holder.comment_num_tv != null) {

                // The count and its icon are shown together only when showCommentsNum is 1 and the
                // count parses to a number above 0. For example, "0" or "" hides both.
                int showComments = ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/showCommentsNum", "showCommentsNum", 0);
                if (showComments == 1) {
                    if (!TextUtils.isEmpty(bean.getComment_num()) && ConvertUtils.toInt(bean.getComment_num()) > 0) {
                        holder.comment_num_tv.setVisibility(View.VISIBLE);
                        holder.comment_num_tv.setText(bean.getComment_num());
                        if (holder.comment_icon != null) {
                            holder.comment_icon.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.comment_num_tv.setVisibility(View.GONE);
                        if (holder.comment_icon != null) {
                            holder.comment_icon.setVisibility(View.GONE);
                        }
                    }
                } else {
                    holder.comment_num_tv.setVisibility(View.GONE);
                    if (holder.comment_icon != null) {
                        holder.comment_icon.setVisibility(View.GONE);
                    }
                }

            }

            // Duration is read as milliseconds. A null or non-numeric value makes parsing throw,
            // and the catch turns that into "00:00". Anything under one second (for example "999")
            // also formats as "00:00", and either way the badge is hidden.
            if (holder.card_time_duration != null) {
                String durtion;
                try {
                    durtion = getTimeByLong(Long.parseLong(bean.getDuration()));
                } catch (Exception e) {
                    e.printStackTrace();
                    durtion = "00:00";
                }
                if (TextUtils.equals("00:00", durtion)) {
                    Util.setVisibility(holder.card_time_duration, android.view.View.GONE);
                } else {
                    Util.setVisibility(holder.card_time_duration, View.VISIBLE);
                    holder.card_time_duration.setText(durtion);
                }
            }

            // The review icon is the fallback for any live_status other than "1", "2" or "3".
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.card_icon_title_review_drawable);

            if (TextUtils.equals("1", bean.getLive_status())) {
                drawable = mContext.getResources().getDrawable(R.drawable.card_icon_title_preview_drawable);
            } else if (TextUtils.equals("2", bean.getLive_status())) {
                drawable = mContext.getResources().getDrawable(R.drawable.card_icon_title_live_drawable);
            } else if (TextUtils.equals("3", bean.getLive_status())) {
                drawable = mContext.getResources().getDrawable(R.drawable.card_icon_title_review_drawable);
            }
            // The first two characters are a placeholder that the image span covers, and the two
            // spaces separate the icon from the title. A null title is appended as the text
            // "null".
            SpannableString spanStr = new SpannableString("回放  " + bean.getTitle());
            // Bounds must be set before the span draws, otherwise the drawable has no size. Here
            // it is 25dp wide and 15dp tall.
            drawable.setBounds(0, 0, Util.toDip(25.0F), Util.toDip(15.0F));
            CusImageSpan span = new CusImageSpan(drawable);
            spanStr.setSpan(span, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.card_title_tv.setText(spanStr);

        }

        return convertView;
    }


    /**
     * Truncates to whole seconds, then splits them into hours, minutes and seconds, padding each
     * to two digits. Hours are written only when above zero. For example, 3725000 ms is 3725 s,
     * which splits into 1 h, 125 s, then 2 min, 5 s, giving "01:02:05"; 65000 ms gives "01:05".
     */
    public static String getTimeByLong(long finishTime) {
        int totalTime = (int) (finishTime / 1000);//秒

        int hour = 0;
        int minute = 0;
        int second = 0;
        if (3600 <= totalTime) {
            hour = totalTime / 3600;
            totalTime = totalTime - 3600 * hour;
        }
        if (60 <= totalTime) {
            minute = totalTime / 60;
            totalTime = totalTime - 60 * minute;
        }
        if (0 <= totalTime) {
            second = totalTime;
        }

        StringBuilder sb = new StringBuilder();

        if (hour > 0) {
            if (hour < 10) {
                sb.append("0").append(hour).append(":");
            } else {
                sb.append(hour).append(":");
            }
        }
        if (minute < 10) {
            sb.append("0").append(minute).append(":");
        } else {
            sb.append(minute).append(":");
        }
        if (second < 10) {
            sb.append("0").append(second);
        } else {
            sb.append(second);
        }

        return sb.toString();
    }

    /**
     * Caches the child views of one inflated cell. getView null-checks time_tv, comment_num_tv and
     * comment_icon, so the layout may leave them out.
     */
    static class GridViewHolder {
        ImageView card_index_img;
        ImageView card_playBtn_img;
        TextView card_time_duration;
        TextView card_title_tv;
        CircleImageView card_subscribe_image;
        TextView subscribe_name;
        ImageView comment_icon;
        TextView comment_num_tv;
        TextView time_tv;
    }

}
