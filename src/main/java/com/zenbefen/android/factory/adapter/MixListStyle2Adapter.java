/*
 * Feeds a mixed news list in which the beans at the head of the first page are split off into a
 * top slider and a module card, and the remaining rows are drawn with a row view chosen by cssid.
 * appendData sorts the first page: slide beans become SliderDataBean pages for the header, module
 * beans go to the card, and ads from exData are inserted among the remaining rows before the
 * parent stores them. getView asks getItemViewType for a type and builds a row through
 * getViewByCssid when no view is recycled, then binds the bean. Slider pages are filled lazily
 * through initImageView, which also wires their clicks.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MixListUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.comp.CompModuleBase;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.factory.views.mixlist.MixListStyle2BaseUI;
import com.zenbefen.android.factory.views.mixlist.MixListStyle2UI21;
import com.zenbefen.android.factory.views.mixlist.MixListStyle2UI23;
import com.zenbefen.android.factory.views.mixlist.MixListStyle2UI32;
import com.zenbefen.android.factory.views.mixlist.MixListStyle2UI33;
import com.zenbefen.android.factory.views.mixlist.MixListStyle2UI5;
import com.zenbefen.android.factory.views.mixlist.MixListStyle2UI9;
import com.zenbefen.android.factory.views.mixlist.MixStyle2ListViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class MixListStyle2Adapter extends DataListAdapter {
    private Context mContext;
    /**
     * The parent's listView cast to DataListView; set by getHeaderView and appendData, and used
     * for the card view and by removeModuleView.
     */
    private DataListView listViewLayout;
    private String shouldShowSlideTitle;
    private FinalDb fdb;
    private Map<String, String> module_data;
    private Map<String, String> list_data;
    /**
     * Holds the type last returned by getItemViewType; it is only written there.
     */
    private int item_Type = 1;

    /**
     * Number of view types reported to the list; Android expects every getItemViewType result to
     * lie in 0 up to this count minus one, and those results are parsed cssid values.
     */
    private static int MAX_ITEM_COUNT = 101;
    /**
     * Decides in appendData whether the card receives the module beans or is hidden.
     */
    private boolean showModule = false;

    public MixListStyle2Adapter(Context context, ItemViewCallBack closeAdListener, FinalDb fdb) {
        super(closeAdListener);
        mContext = context;
        this.fdb = fdb;

    }

    public void setShouldShowSlideTitle(String shouldShowSlideTitle) {
        this.shouldShowSlideTitle = shouldShowSlideTitle;
    }

    /**
     * module_data supplies the slider attributes and the "sign" value read directly by getView and
     * getItemViewType, so it must be set before any row is drawn; list_data is only stored.
     */
    public void setModuleData(Map<String, String> module_data, Map<String, String> list_data) {
        this.module_data = module_data;
        this.list_data = list_data;
    }

    //获取顶部
    public View getHeaderView() {
        // Casts listView again on each call, so the result follows the list the parent currently
        // holds, and is null when there is none.
        listViewLayout = (DataListView) listView;
        return listViewLayout != null ? listViewLayout.getHeaderView() : null;
    }

    public void setShowModule(boolean showModule) {
        this.showModule = showModule;
    }

    @Override
    public void clearData() {
        super.clearData();
        //获取顶部视图，如果有则设置隐藏
        View headerView = getHeaderView();
        // Hides the slider so a cleared list shows no stale pages until the next first page fills
        // it again.
        if (headerView != null) {
            headerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void appendData(ArrayList newDatas) {
        if (listViewLayout == null) {
            listViewLayout = (DataListView) listView;
        }
        // Only the first page, seen as an empty adapter, is split; later pages go straight to the
        // parent unchanged.
        if (getCount() == 0) {//第一页
            int count = 0;
            List<NewsBean> moduleItems = new ArrayList<>();
            List<SliderDataBean> sliderDataBeanList = new ArrayList<>();
            List<SliderDataBean> slederAdDataList = new ArrayList<>();
            for (int i = 0; i < newDatas.size(); i++) {
                NewsBean bean = (NewsBean) newDatas.get(i);
                if (bean.isModule()) {
                    moduleItems.add(bean);
                } else if (bean.isSlide()) {
                    SliderDataBean sliderDataBean = MixListUtil.formatterBean(bean);
                    if (bean.isAd()) {
                        slederAdDataList.add(sliderDataBean);
                    } else {
                        sliderDataBeanList.add(sliderDataBean);
                    }
                    // Counts ad and non-ad slides alike, so tCount is the total number of slider
                    // pages.
                    count++;
                }
            }

            final int tCount = count;
            final SliderImageViewBase slideImageView = (SliderImageViewBase) getHeaderView();
            if (slideImageView != null) {
                if (tCount > 0) {

                    int width = Variable.WIDTH;
                    int height = Util.parseSize320(ConfigureUtils.getMultiNum(module_data, "attrs/slideHeight", 200));
                    String radio = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio", "0.563");
                    // The slideHeight value only stands when radio is empty or "0"; otherwise
                    // height is width times the ratio, e.g. width 1080 with the default "0.563"
                    // gives (int) 608.04 = 608, and 1.0F is passed to toFloat as the fallback.
                    if (!TextUtils.isEmpty(radio) && !"0".equals(radio)) {
                        height = (int) (width * ConvertUtils.toFloat(radio, 1.0F));
                    }
                    slideImageView.setAttr(mContext, module_data, width, height);
                    slideImageView.setPageIndicator(0);
                    slideImageView.setShowTitle(ConvertUtils.toBoolean(shouldShowSlideTitle));
                    slideImageView.setSliderData(sliderDataBeanList, slederAdDataList);
                    // Pages are not bound here: the callback fills page pos from the slider's own
                    // data through initImageView when the slider asks for it.
                    slideImageView.setImages(tCount, new LoadImageCallback() {

                        @Override
                        public void loadImage(int pos, SliderImageViewItem item) {
                            initImageView(slideImageView.getSliderData(), pos, item);
                        }
                    });
                    slideImageView.show(mContext);
                    slideImageView.getPager().setOffscreenPageLimit(1);
                    slideImageView.setVisibility(View.VISIBLE);
                } else {
                    slideImageView.setVisibility(View.GONE);
                }
            }

//            判断是否有模块添加（showModule为是否有模块）
            final CompModuleBase cardItem = (CompModuleBase) listViewLayout.getCardView();
            if (cardItem != null) {
                if (showModule) {
                    // When the card reports isShow false, its header is removed from the list
                    // rather than just hidden.
                    cardItem.initData(moduleItems, new CompModuleBase.INavigatorListener() {

                        @Override
                        public void handleCompModuleView(boolean isShow) {
                            if (!isShow) {
                                removeModuleView();
                            }
                        }
                    });
                } else {
                    cardItem.setVisibility(View.GONE);
                }
            }

            // newDatas is emptied and refilled in place, because the same list object is passed on
            // to super.appendData.
            ArrayList tempList = new ArrayList();
            tempList.addAll(newDatas);
            newDatas.clear();
            //排除Slider栏目和模块栏目数据
            int startIndex = tCount + moduleItems.size();
            // The cut assumes slide and module beans lead the page: with 3 slides and 2 modules,
            // startIndex is 5 and rows from index 5 on are kept; a page of 5 or fewer beans leaves
            // newDatas empty.
            if (tempList.size() > startIndex) {
                newDatas.addAll(tempList.subList(startIndex, tempList.size()));
            }
            if (exData != null) {
                // Ads are sorted by ascending getAdPos so each insert lands at its final index:
                // inserting ads at 2 then 5 puts them at 2 and 5, while the reverse order would
                // push the first one to 6. A position past the rows puts the ad after the last row.
                Collections.sort(exData, new Comparator<NewsBean>() {

                    @Override
                    public int compare(NewsBean lhs, NewsBean rhs) {
                        return lhs.getAdPos() - rhs.getAdPos();
                    }
                });
                for (int i = 0; i < exData.size(); i++) {
                    NewsBean adbean = (NewsBean) exData.get(i);
                    int position = adbean.getAdPos();
                    newDatas.add(Math.min(position, newDatas.size()), adbean);
                }
            }

        }
        super.appendData(newDatas);
    }

    //移除顶部模块卡片
    private void removeModuleView() {
        ((ListViewLayout) listViewLayout).removeCardHeaderView();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        final ItemBaseBean bean = (ItemBaseBean) items.get(position);
        MixStyle2ListViewHolder holder = null;
        MixListStyle2BaseUI itemView = (MixListStyle2BaseUI) convertView;
        // A new row view is set up once in this order (initView, module data, image size, reset,
        // holder tag); a recycled one reuses the holder from its tag, and only setData runs on
        // every call.
        if (convertView == null) {

            holder = new MixStyle2ListViewHolder();
            // The number from getItemViewType is turned back into the cssid string, so a recycled
            // view of that type already has the matching layout.
            itemView = getViewByCssid(String.valueOf(getItemViewType(position)), bean.getModule_id(), module_data.get("sign"), position);

            itemView.initView(holder, itemView, fdb);
            itemView.setModuleData(module_data.get("sign"), module_data);
            itemView.setImageSize();
            itemView.resetView(holder, itemView);
            itemView.setTag(holder);
        } else {
            holder = (MixStyle2ListViewHolder) itemView.getTag();

        }
        itemView.setData(holder, bean);
        return itemView;
    }

    public MixListStyle2BaseUI getViewByCssid(String cssid, String module_id, String sign, int pos) {
        MixListStyle2BaseUI itemView = null;
        // A cssid that does not parse falls back to 9 and so reaches the default branch; setCssid
        // below records the cssid actually used, "5" or "9" in the fallback cases.
        switch (ConvertUtils.toInt(cssid, 9)) {
            case 5:
                itemView = MixListStyle2UI5.getInstance(mContext);
                break;

            case 21:
                itemView = MixListStyle2UI21.getInstance(mContext);
                break;
            case 32:
                itemView = MixListStyle2UI32.getInstance(mContext);
                break;
            case 33:
                itemView = MixListStyle2UI33.getInstance(mContext);
                break;
            case 23:
                itemView = MixListStyle2UI23.getInstance(mContext);
                break;

            default:
//                如果没有对应样式，判断模块是否是图集
                if (TextUtils.equals("tuji", module_id)) {
                    cssid = "5";
                    itemView = MixListStyle2UI5.getInstance(mContext);
                } else {
                    cssid = "9";
                    itemView = MixListStyle2UI9.getInstance(mContext);
                    break;
                }

        }
        itemView.setCssid(cssid);

        return itemView;
    }

    @Override
    public int getItemViewType(int position) {
        final ItemBaseBean bean = (ItemBaseBean) items.get(position);
        String cssid = bean.getCssid();
        // For a "tuji" module the bean's own cssid is ignored and rows cycle through three layouts
        // by position, e.g. position 4 gives 4 % 3 = 1, so "32".
        if ("tuji".equals(module_data.get("sign"))) {
            switch (position % 3) {
                case 0:
                    cssid = "21";
                    break;
                case 1:
                    cssid = "32";
                    break;
                case 2:
                    cssid = "33";
                    break;
            }
        }
        // A cssid that does not parse gives type 1, which getViewByCssid then handles through its
        // default branch.
        item_Type = ConvertUtils.toInt(cssid, 1);
        return item_Type;
    }

    @Override
    public int getViewTypeCount() {
        return MAX_ITEM_COUNT;
    }


    private void initImageView(List items, final int pos, final SliderImageViewItem item) {
        // Ignores positions outside the slider data, including any call when the list is empty.
        if (pos < 0 || pos > items.size() - 1) {
            return;
        }
        final SliderDataBean bean = (SliderDataBean) items.get(pos);

        // The date and title overlay is filled only when the page has its suspend view; the
        // publish time is formatted with the given month-day pattern.
        if (item.getSlider_suspend_view() != null) {
            item.getSuspend_date().setText(DataConvertUtil.formatTime(bean.getPublish_time(), "MM月dd日"));
            item.getSuspend_title().setText(bean.getTitle());
        }

        ImageView imageView = item.getImageView();
        if (!TextUtils.isEmpty(bean.getImgUrl())) {
            // Requests an image sized to the screen width with height 0.56 of it, e.g. 1080 gives
            // (int) 604.8 = 604; a bean without an image URL gets the loading_400 placeholder
            // instead.
            String url = Util.getImageUrlByWidthHeight(bean.getImgUrl(), Variable.WIDTH, (int) (Variable.WIDTH * 0.56));
            ImageLoaderUtil.loadingImg(mContext, url, imageView, ImageLoaderUtil.loading_400);
        } else {
            ThemeUtil.setImageResource(mContext, imageView, ImageLoaderUtil.loading_400);
        }

        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the bean's target through Go2Util with its id, title and content_fromid,
                // passing the outlink as well.
                Map<String, String> map = new HashMap<String, String>();
                map.put("id", bean.getId());
                map.put("title", bean.getTitle());
                map.put("content_fromid", bean.getContent_fromid());
                Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", map), bean.getOutlink(), "", null);

                // Ad pages are reported through customADStatistics with type "2" and their click
                // tracker; other pages are saved to the browse history in fdb.
                if (bean.isAd()) {
                    Util.customADStatistics(mContext, "2", bean.getOutlink(), bean.getAd_id(), bean.getTitle(), bean.getClktracker());
                } else {
                    BrowseHistoryDBUtil.save(fdb, bean.getContent_id(), bean.getId(), bean.getContent_fromid(), bean.getImgUrl(), bean.getOutlink(), bean.getModule_id(), bean.getTitle(), bean.getPublish_time(), "");
                }
            }
        });

    }


}
