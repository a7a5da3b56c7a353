/*
 * Feeds a news list whose rows are item views chosen by each bean's cssid, and splits the first
 * page of data between a slide carousel header, a card view and the list itself. On the first
 * append, slide beans become carousel pages and module beans go to the card view. Both are cut
 * from the data before the base adapter stores the rest. getView builds one reusable item view per
 * view type through getViewByCssid, which picks a waterfall view by listType or a reflected
 * ItemView class, and getItemViewType maps the same cssid to a number below MAX_ITEM_COUNT.
 * Carousel pages load their image and handle taps through initImageView, which opens the bean's
 * module and records browse history.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ReflectUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.factory.views.slide.SlideImageView;
import com.zenbefen.android.factory.views.slide.SlideImageViewItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class TDataAdapterTypeTwo extends DataListAdapter {

    /**
     * Handed to every item view created in getView, so setModuleData must run before rows are
     * first built.
     */
    private Map<String, String> module_data;
    private Map<String, String> list_data;

    /**
     * Only holds the last value returned by getItemViewType.
     */
    private int item_Type = 1;
    /**
     * Assigned only in getHeaderView and getSecondHeaderView, so one of them must run before
     * appendData reads it on an empty adapter; clearData calls getHeaderView.
     */
    private DataListView listViewLayout;
    private FinalDb fdb;
    /**
     * A value of 1 sends vod carousel taps to the type-two player; it is also passed to each item
     * view through setParams.
     */
    private int isVodTypeTwo = 0;
    private Context mContext;
    /**
     * Parsed with ConvertUtils.toBoolean when the carousel is shown, to decide whether slide
     * titles appear.
     */
    private String shouldShowSlideTitle;
    /**
     * Reported by getViewTypeCount, and every value from getItemViewType must stay below it, so
     * usable cssid numbers run from 0 to 100.
     */
    private static int MAX_ITEM_COUNT = 101;

    /**
     * 0 selects cssid-based item views in getViewByCssid, 1 selects WaterfallFlowView, and any
     * other value selects WaterfallFlowView2.
     */
    private int listType;

    public void setShouldShowSlideTitle(String shouldShowSlideTitle) {
        this.shouldShowSlideTitle = shouldShowSlideTitle;
    }

    public TDataAdapterTypeTwo(Context context, DataListAdapter.ItemViewCallBack itemViewCallBack, FinalDb fdb, int is_type) {
        super(itemViewCallBack);
        this.mContext = context;
        this.fdb = fdb;
        this.isVodTypeTwo = is_type;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public void setModuleData(Map<String, String> module_data, Map<String, String> list_data) {
        this.module_data = module_data;
        this.list_data = list_data;
    }

    public View getHeaderView() {
        listViewLayout = (DataListView) listView;
        return listViewLayout.getHeaderView();

    }

    public View getSecondHeaderView() {
        listViewLayout = (DataListView) listView;
        return listViewLayout.getSecondHeaderView();
    }

    @Override
    public void clearData() {
        // The carousel header is hidden as well, because the next append on the now empty adapter
        // decides again whether it shows.
        super.clearData();
        View headerView = getHeaderView();
        if (headerView != null) {
            headerView.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public void appendData(ArrayList newDatas) {
        // Only the first page feeds the carousel and the card view; later pages go straight to the
        // list.
        if (getCount() == 0) {
            // 初始化 SlideImageView
            SlideImageView slideImageView = (SlideImageView) listViewLayout.getHeaderView();
            // 获取大图
            int tCount = 0;

            final List<NewsBean> headerItems = new ArrayList<NewsBean>();
            final List<NewsBean> moduleItems = new ArrayList<NewsBean>();
            final List<String> titles = new ArrayList<String>();
            // Module beans are tested first, so a bean flagged as both module and slide counts as
            // a module; beans that are neither stay for the list.
            for (int i = 0; i < newDatas.size(); i++) {
                NewsBean bean = (NewsBean) newDatas.get(i);
                if (bean.isModule()) {
                    moduleItems.add(bean);
                    continue;
                } else if (bean.isSlide()) {
                    headerItems.add((NewsBean) newDatas.get(i));
                    titles.add(bean.getTitle());
                    tCount++;
                }
            }
            // tCount always equals headerItems.size(), and the header is hidden when the page has
            // no slide beans.
            if (tCount == 0) {
                slideImageView.setVisibility(View.GONE);
            } else {
                slideImageView.setVisibility(View.VISIBLE);
                slideImageView
                        .setShowTitle(ConvertUtils.toBoolean(shouldShowSlideTitle))//是否显示title
                        .setTitles(titles)//标题的内容
                        .setImages(tCount, new SlideImageView.LoadImageCallback() {

                            @Override
                            public void loadImage(int pos, SlideImageViewItem slideItem) {
                                // pos indexes headerItems, which is in the same order as titles.
                                initImageView(headerItems, pos, slideItem);

                            }
                        }).show();
            }

            // 去掉已放入卡片和轮播图的数据
            List<NewsBean> newList = new ArrayList<>();
            // The list is copied first because newDatas is cleared and refilled in place, which
            // also changes the caller's list.
            newList.addAll((Collection<? extends NewsBean>) newDatas);
            newDatas.clear();
            // Drops the first moduleItems.size() + tCount beans, so module and slide beans are
            // expected to lead the page; e.g. 2 modules and 3 slides in a page of 10 leave the
            // last 5 for the list.
            newDatas.addAll((Collection<? extends NewsBean>) newList.subList(moduleItems.size() + tCount,
                    newList.size()));

            if (moduleItems != null && moduleItems.size() > 0) {
                CardItemView cardItem = (CardItemView) listViewLayout.getCardView();
                cardItem.initData(moduleItems);
            }

        }

        // Runs on every append: without a new message the second header is removed, otherwise it
        // is made visible.
        if (getSecondHeaderView() != null) {
            if (!listViewLayout.getNewMsg()) {
                //  不是最新消息的话，就需要将上一个view移除
                listViewLayout.removeSecondHeaderView();

            } else {
                //  是最新消息的话，就需要将上一个view显示
                getSecondHeaderView().setVisibility(View.VISIBLE);

            }

        }


        // The base adapter receives the trimmed list.
        super.appendData(newDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ItemBaseBean bean = (ItemBaseBean) items.get(position);
        ListViewHolder holder;
        BaseItemView itemViewType = (BaseItemView) convertView;
        // A recycled convertView is already a configured item view of this position's type, so
        // only a new one goes through the set-up calls.
        if (convertView == null) {
            holder = new ListViewHolder();
            itemViewType = getViewByCssid(bean.getCssid(), bean.getModule_id());
            itemViewType.initView(holder, itemViewType, fdb);
            itemViewType.setModuleData(module_data, list_data);
            itemViewType.setParams(isVodTypeTwo);
            itemViewType.setImageSize();
            itemViewType.resetView(holder, itemViewType);
            itemViewType.setList((ArrayList) items);
            itemViewType.setTag(holder);
        } else {
            holder = (ListViewHolder) itemViewType.getTag();
        }
        // Data and position are bound on every call, because a recycled view still shows the
        // previous row.
        itemViewType.setData(holder, bean);
        itemViewType.setPosition(position);
        return itemViewType;
    }

    /**
     * 根据cssid创建item view
     */
    public BaseItemView getViewByCssid(String cssid, String module_id) {
        BaseItemView baseItemView = null;

        // Adapter type: 0 provide list; 1 WaterfallFlow; otherwise WaterfallFlow2
        if (listType != 0) {
            if (listType == 1) {
                baseItemView = WaterfallFlowView.getInstance(mContext);
            } else {
                baseItemView = WaterfallFlowView2.getInstance(mContext);
            }
        } else {
            // Reflection looks up the class named ItemView plus the cssid in this package, e.g.
            // cssid "3" gives ItemView3, via its Context constructor and getInstance; an empty
            // cssid or a null result falls through to the defaults below.
            if (!TextUtils.isEmpty(cssid)) {
                baseItemView = (BaseItemView) ReflectUtil.invokeByConstructor("com.zenbefen.android.factory.view.ItemView" + cssid,
                        new Class[]{Context.class}, new Object[]{mContext}, "getInstance", new Class[]{Context.class},
                        new Object[]{mContext});
            }
            if (baseItemView == null) {
                // 如果cssid没有对应适配器，根据不同模块id设置默认适配器
                if (TextUtils.equals("tuji", module_id)) {
                    // The fallback stores its own number, "5" or "9", through setCssid instead of
                    // the unmatched cssid.
                    cssid = "5";
                    baseItemView = ItemView5.getInstance(mContext);
                } else {
                    cssid = "9";
                    baseItemView = ItemView9.getInstance(mContext);
                }
            }
            baseItemView.setCssid(cssid);
        }


        return baseItemView;
    }

    @Override
    public int getItemViewType(int position) {
        ItemBaseBean bean = (ItemBaseBean) items.get(position);
        String cssid = bean.getCssid();
        // Empty, "0" and "100" become 5 for the tuji module and 9 otherwise; any other text goes
        // to ConvertUtils.toInt with 1 as its fallback, e.g. "12" gives 12.
        if (TextUtils.isEmpty(cssid) || TextUtils.equals("0", cssid) || TextUtils.equals("100", cssid)) {
            if (TextUtils.equals("tuji", bean.getModule_id())) {
                cssid = "5";
            } else {
                cssid = "9";
            }
        }
        item_Type = ConvertUtils.toInt(cssid, 1);
        return item_Type;
    }

    @Override
    public int getViewTypeCount() {
        return MAX_ITEM_COUNT;
    }


    /**
     * Binds carousel page pos to the bean at the same index in headerItems.
     */
    private void initImageView(List headerItems, final int pos, SlideImageViewItem slideItem) {
        final NewsBean bean = (NewsBean) headerItems.get(pos);
        // 进行自定义显示悬浮窗
        if (slideItem.getSlider_suspend_view() != null) {
            // 设置时间
            slideItem.getSuspend_date().setText(DataConvertUtil.formatTime(bean.getPublish_time(), "MM月dd日"));
            // 设置标题
            slideItem.getSuspend_title().setText(bean.getTitle());
        }

        // 进行自定义设置图片的触发
        ImageView imageView = slideItem.getImageView();
        if (!TextUtils.isEmpty(bean.getImgUrl())) {
            // Requests an image as wide as Variable.WIDTH and 0.56 of it tall, truncated, e.g. 720
            // gives 403; without an image URL the loading placeholder is shown.
            String imgUrl = Util.getImageUrlByWidthHeight(bean.getImgUrl(), Variable.WIDTH,
                    (int) (Variable.WIDTH * 0.56));
            ImageLoaderUtil.loadingImg(mContext, imgUrl, imageView, ImageLoaderUtil.loading_400);
        } else {
            ThemeUtil.setImageResource(mContext, imageView, ImageLoaderUtil.loading_400);
        }
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                // Only vod beans with isVodTypeTwo equal to 1 open the type-two player with the
                // title as name; all others open their module with the title as title.
                if (isVodTypeTwo == 1 && TextUtils.equals("vod", bean.getModule_id())) {
                    map.put("id", bean.getId());
                    map.put("name", bean.getTitle());
                    Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "VodDetailsTypeTwoPlayer", map),
                            bean.getOutlink(), "", null);
                } else {
                    map.put("id", bean.getId());
                    map.put("title", bean.getTitle());
                    Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", map), bean.getOutlink(), "", null);
                }
                // History is saved on every tap, after navigation has started.
                BrowseHistoryDBUtil.save(fdb, bean.getContent_id(), bean.getId(), bean.getContent_fromid(), bean.getImgUrl(),
                        bean.getOutlink(), bean.getModule_id(), bean.getTitle());
            }
        });

    }

}
