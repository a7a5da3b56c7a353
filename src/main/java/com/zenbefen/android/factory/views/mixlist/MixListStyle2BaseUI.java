/*
 * Base row view for a mixed news list: it binds an ItemBaseBean into child views that initView
 * finds on a row and stores in a MixStyle2ListViewHolder, and it lays out and colors them.
 * initView fills the holder and attaches the tap handler, resetView applies sizes, margins, the
 * divider and the comment widget style, and setData writes the per-item title, time, comment
 * count, source, image, album count and ad marker. setData stores the bean that isReaded,
 * setReaded, setVideoType and setListener later read, so it must run before a tap. Read state and
 * browse history go to the FinalDb passed to initView, and module_data from setModuleData feeds
 * navigation.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ReadedUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

/**
 * 混排样式基类
 */
@SuppressLint("NewApi")
public class MixListStyle2BaseUI extends FrameLayout implements
        IMixListStyle2BaseUI {
    protected int position;
    protected Context context;
    protected ItemBaseBean itemBaseBean;
    protected Map<String, String> module_data;
    /**
     * Put into the detail-screen bundle under "list" only when the module attribute
     * moduleDetailSlide is "1".
     */
    protected ArrayList items;
    /**
     * Database handed in by initView, used for read markers and browse history.
     */
    protected FinalDb fdb;
    protected String cssid;
    /**
     * Horizontal outer margin of the row's first child and its divider; 0 means the card reaches
     * the row edges.
     */
    protected int outSideDistance = 0;
    /**
     * Top outer margin of the row's first child; resetView treats any value above 0 as card mode
     * when sizing the divider.
     */
    protected int outTopDistance = Util.toDip(Variable.Card_Horizontal_Space);
    protected int sideDistance = Util.toDip(12);// 内边距（整个item）
    protected int topDistance = Util.toDip(10);// 内边距（整个item）
    /**
     * Besides the unread title color, this value is a switch: while it equals the default dark
     * color, read titles use list_item_after_click, otherwise a darker variant.
     */
    protected int title_color = 0xff222222;
    protected int textAlign;
    protected int placeIndexpic;// 默认图标
    /**
     * Used both as the decode size for ImageLoaderUtil and as the layout size of index_img and
     * index_layout in resetView.
     */
    protected int index_pic_height;// 图片高度
    protected int index_pic_width;// 图片宽度
    /**
     * For this flag and the other show flags, the item is shown only when the value is exactly 1.
     */
    protected int showComment = 1;// 显示评论
    protected int showTime = 1;// 显示时间
    protected int showAuthor = 1;// 显示作者
    private int showSource = 0;// 显示来源
    protected int showTujiNum = 1;// 显示图集数量
    /**
     * setVideoType shows the play icon only for module ids starting with "vod" and only when this
     * is not 6.
     */
    protected int cornerPicLocationInt = 6;// 角标位置，6 时不显示播放图标
    protected int commentNumDisplayMode = 1;// 评论数展示方式（1：评论图标；其他：文字“评论”）

    protected int playIconWidth; //播放按钮宽度

    /**
     * Stores the context that setData and setListener use for resources, image loading and
     * navigation.
     */
    public MixListStyle2BaseUI(Context context) {
        super(context);
        this.context = context;
        placeIndexpic = R.drawable.default_logo_50;
    }

    public MixListStyle2BaseUI(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MixListStyle2BaseUI(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setCssid(String cssid) {
        this.cssid = cssid;
    }

    @Override
    public void initView(final MixStyle2ListViewHolder holder, View convertView, FinalDb fdb) {
        this.fdb = fdb;
        holder.mark_ad = (TextView) convertView.findViewById(R.id.mark_ad_tv);
        holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
        holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
        holder.source_tv = (TextView) convertView.findViewById(R.id.source_tv);
        holder.comment_num_tv = (TextView) convertView.findViewById(R.id.comment_num_tv);
        holder.comment_tv = (TextView) convertView.findViewById(R.id.comment_tv);
        holder.index_img = (ImageView) convertView.findViewById(R.id.index_img);
        holder.play_img = (ImageView) convertView.findViewById(R.id.play_img);
        holder.index_layout = (RelativeLayout) convertView.findViewById(R.id.index_layout);
        holder.tuji_num = (TextView) convertView.findViewById(R.id.tuji_num);
        // The listener holds the holder, not the data, so a recycled row opens whatever item
        // setData bound to it last.
        convertView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setListener(holder);
            }
        });
    }

    @Override
    public boolean isReaded() {
        return ReadedUtil.isReaded(fdb, itemBaseBean.getModule_id(), itemBaseBean.getId());
    }

    @Override
    public boolean setReaded() {
        ReadedUtil.saveReaded(fdb, itemBaseBean.getModule_id(), itemBaseBean.getId());
        BrowseHistoryDBUtil.save(fdb, itemBaseBean.getContent_id(), itemBaseBean.getId(), itemBaseBean.getContent_fromid(),
                itemBaseBean.getImgUrl(), itemBaseBean.getOutlink(), itemBaseBean.getModule_id(), itemBaseBean.getTitle(),
                itemBaseBean.getPublish_time(), "");
        return true;
    }

    /**
     * Removes the opening and closing tags of the label instead of coloring text, e.g.
     * "a<em>b</em>" with "em" gives "ab"; the label becomes part of a regex pattern.
     */
    public static String setWordColorByLabel(String str, String label) {
        String s = str.replaceAll("<" + label + ">", "");
        String ss = s.replaceAll("</" + label + ">", "");
        return ss;
    }

    /**
     * 设置新闻列表数据
     */
    @Override
    public void setData(MixStyle2ListViewHolder holder, ItemBaseBean data) {
        // Must be assigned first, because isReaded and setVideoType read this bean.
        itemBaseBean = data;
        boolean isReaded = isReaded();
        if (null != holder.play_img) {
            setVideoType(holder);
        }
        //标题
        if (null != holder.title_tv && !Util.isEmpty(itemBaseBean.getTitle())) {
            setText(holder.title_tv, itemBaseBean.getTitle());
            // Read items get the after-click gray; the resource chosen depends on whether
            // title_color is still the default.
            if (isReaded) {
                if (title_color == 0xff222222) {
                    holder.title_tv.setTextColor(context.getResources().getColor(R.color.list_item_after_click));
                } else {
                    holder.title_tv.setTextColor(context.getResources().getColor(R.color.list_item_dark_after_click));
                }
            } else {
                holder.title_tv.setTextColor(title_color);
            }
        }
        //时间
        if (null != holder.time_tv && 1 == showTime) {
            setText(holder.time_tv, getFormatTime(itemBaseBean.getPublish_time()));
            changeOtherColorAfterClick(holder.time_tv, isReaded);
        }
        //评论数量
        if (1 == showComment && !TextUtils.isEmpty(itemBaseBean.getComment_num()) && !TextUtils.equals("0", itemBaseBean.getComment_num())) {
            setText(holder.comment_num_tv, itemBaseBean.getComment_num());
            setViewVisibility(holder.comment_num_tv, View.VISIBLE);
            setViewVisibility(holder.comment_tv, View.VISIBLE);
        } else {
            setViewVisibility(holder.comment_num_tv, View.GONE);
            setViewVisibility(holder.comment_tv, View.GONE);
        }
        //来源
        if (1 == showSource && !TextUtils.isEmpty(itemBaseBean.getSource())) {
            setText(holder.source_tv, itemBaseBean.getSource());
            setViewVisibility(holder.source_tv, View.VISIBLE);
            changeOtherColorAfterClick(holder.source_tv, isReaded);
        } else {
            setViewVisibility(holder.source_tv, View.GONE);
        }
        //图片
        if (null != holder.index_img) {
            // An empty image URL falls back to the placeholder drawable instead of loading.
            if (!TextUtils.isEmpty(itemBaseBean.getImgUrl())) {
                ImageLoaderUtil.loadingImg(context,
                        itemBaseBean.getImgUrl(),
                        holder.index_img,
                        placeIndexpic,
                        index_pic_width,
                        index_pic_height);
            } else {
                ThemeUtil.setImageResource(context, holder.index_img, placeIndexpic);
            }
        }
        //图集
        if (null != holder.tuji_num) {
            holder.tuji_num.setText(itemBaseBean.getTuji_num());
            // Shown only for modules whose id contains "tuji" and whose album count is not "0".
            setViewVisibility(holder.tuji_num,
                    (itemBaseBean.getModule_id() != null && itemBaseBean.getModule_id().contains("tuji") && !itemBaseBean.getTuji_num().equals("0")) ? View
                            .VISIBLE : View.GONE);
        }

        //广告标识
        if (holder.mark_ad != null && itemBaseBean.isAd()) {
            Util.setVisibility(holder.mark_ad, View.VISIBLE);
            Util.setVisibility(holder.time_tv, View.GONE);
            Util.setVisibility(holder.tuji_num, View.GONE);
            Util.setVisibility(holder.source_tv, View.GONE);
            Util.setVisibility(holder.comment_num_tv, View.GONE);
            Util.setVisibility(holder.comment_tv, View.GONE);
            Util.setText(holder.mark_ad, !TextUtils.isEmpty(itemBaseBean.getCard_mark()) ? itemBaseBean.getCard_mark() : "广告");
        } else {
            Util.setVisibility(holder.mark_ad, View.GONE);
        }
    }

    @Override
    public void setModuleData(String sign, Map<String, String> module_data) {
        this.module_data = module_data;
    }

    /**
     * Empty hook called with the read state after the time and source text are set.
     */
    public void changeOtherColorAfterClick(TextView view, boolean isReaded) {
    }

    /**
     * Ignores a null view and skips the call when the visibility already matches.
     */
    public void setViewVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Null views and empty or whitespace-only data are ignored, leaving whatever text the view
     * already had.
     */
    public void setText(TextView textView, String data) {
        if (textView != null && !TextUtils.isEmpty(data)) {
            if (TextUtils.isEmpty(data.trim()))
                return;
            // The tags are stripped only when both the opening and closing em tag appear.
            if (data.contains("<em>") && data.contains("</em>")) {
                textView.setText(setWordColorByLabel(data, "em"));
            } else {
                textView.setText(data);
            }
        }
    }

    @Override
    public void resetView(MixStyle2ListViewHolder holder, MixListStyle2BaseUI baseUI) {
        if (holder.index_layout != null) {
            holder.index_layout.getLayoutParams().width = index_pic_width;
            holder.index_layout.getLayoutParams().height = index_pic_height;
        }
        View view = baseUI.getChildAt(0);

        // Replaces the card's layout params with match-parent FrameLayout params carrying the
        // outer margins, with no bottom margin.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        params.setMargins(outSideDistance, outTopDistance, outSideDistance, 0);
        view.setLayoutParams(params);

        view.setPadding(sideDistance, topDistance, sideDistance, topDistance);
        //修改分割线
        if (baseUI.getChildCount() > 1) {
            holder.bottom_line = baseUI.getChildAt(1);
            if (holder.bottom_line != null) {
                FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) holder.bottom_line
                        .getLayoutParams();
                if (params1 != null) {
                    // The divider is one pixel tall and pinned to the bottom of the row.
                    params1.height = 1;

                    // In card mode the divider spans the card; otherwise it is inset by the
                    // padding too, e.g. with a width of 1080, no outer margin and 36 px padding it
                    // is 1008 wide with 36 px side margins.
                    if (outTopDistance > 0) {//卡片模式特殊处理
                        params1.width = Variable.WIDTH - 2 * outSideDistance;
                        params1.setMargins(outSideDistance, 0, outSideDistance, 0);
                    } else {
                        params1.width = Variable.WIDTH - 2 * sideDistance - 2 * outSideDistance;
                        params1.setMargins(sideDistance + outSideDistance, 0, sideDistance + outSideDistance, 0);
                    }

                    params1.gravity = Gravity.BOTTOM;
                    holder.bottom_line.setLayoutParams(params1);
                }
            }
        }

        if (null != holder.index_img) {
            holder.index_img.getLayoutParams().width = index_pic_width;
            holder.index_img.getLayoutParams().height = index_pic_height;
        }

        if (null != holder.comment_num_tv) {

            // Shows the comment views here; setData then hides them again for items whose count is
            // empty or "0".
            if (1 == showComment) {
                setViewVisibility(holder.comment_num_tv, View.VISIBLE);
                setViewVisibility(holder.comment_tv, View.VISIBLE);

                // Mode 1 turns comment_tv into a 13 dp icon with a 4 dp right margin; the cast
                // requires its parent to be a LinearLayout.
                if (commentNumDisplayMode == 1) {
                    holder.comment_tv.setText("");
                    holder.comment_tv.setBackgroundResource(R.drawable.mix_comment);

                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.comment_tv.getLayoutParams();
                    if (lp != null) {
                        lp.width = Util.toDip(13);
                        lp.height = Util.toDip(13);
                        lp.rightMargin = Util.toDip(4);
                        holder.comment_tv.setLayoutParams(lp);
                    }

                } else {
                    // Any other mode shows the text label instead of the icon.
                    holder.comment_tv.setText("评论");
                }
            } else {
                setViewVisibility(holder.comment_num_tv, View.GONE);
                setViewVisibility(holder.comment_tv, View.GONE);
            }
        }
    }

    public void setVideoType(MixStyle2ListViewHolder holder) {
        // Reads the module id of the bean stored by setData, so setData must have run first.
        if ((itemBaseBean.getModule_id().startsWith("vod") && cornerPicLocationInt != 6)) {
            setViewVisibility(holder.play_img, View.VISIBLE);
        } else {
            setViewVisibility(holder.play_img, View.GONE);
        }
    }


    /**
     * 设置图片的宽高
     */
    @Override
    public void setImageSize() {

    }

    /**
     * 获取新闻item的时间
     */
    protected String getFormatTime(String createTime) {
        // Converts the publish time using the given pattern; on NumberFormatException the raw
        // string is returned unchanged.
        try {
            createTime = DataConvertUtil.standard_MixList(createTime, "yyyy-MM-dd HH:mm:ss");
        } catch (NumberFormatException e) {

        }
        return createTime;
    }

    @Override
    public void setListener(MixStyle2ListViewHolder holder) {
        Map<String, String> map;
        map = new HashMap<String, String>();
        // These three values are joined with the module id into the navigation target.
        map.put("id", itemBaseBean.getId());
        map.put("title", itemBaseBean.getTitle());
        map.put("content_fromid", itemBaseBean.getContent_fromid());
        Bundle bundle = new Bundle();
        // The attribute defaults to "0", so the list is attached only when it is explicitly "1".
        if (ConfigureUtils.getMultiValue(module_data, "attrs/moduleDetailSlide", "0").equals("1"))
            bundle.putParcelableArrayList("list", items);
        // module_data is read directly here, so setModuleData must have supplied a map before any
        // tap.
        bundle.putString("sign_of_draft", module_data.get("sign"));
        Go2Util.goTo(context, Go2Util.join(itemBaseBean.getModule_id(), "", map), itemBaseBean.getOutlink(), "", bundle);
        //view点击之后更改状态
        if (setReaded() && null != holder.title_tv) {
            // 点击后变成灰色
            if (title_color == 0xff222222) {
                changeTextColorOfListener(holder.title_tv, context.getResources().getColor(R.color.list_item_after_click));
            } else {
                changeTextColorOfListener(holder.title_tv, 0xff868686);
            }
        }
    }

    /**
     * Single place for the tap-time title recoloring, which can be overridden.
     */
    public void changeTextColorOfListener(TextView textView, int color) {
        textView.setTextColor(color);
    }
}
