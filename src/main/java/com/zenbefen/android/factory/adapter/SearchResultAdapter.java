/*
 * Shows search results in one of two row layouts, chosen by the module's listStyle setting, and
 * opens the matching content when a row is tapped. The constructor reads image-size ratios from
 * the module's _listStyleSet map, falling back to the shared list_style_map through getConfigData.
 * getView builds or reuses a ViewHolder for the active layout and binds one SearchResultBean to
 * it. In style "1" a row also carries a share button, which passes the Bundle from getShareBundle
 * to the share screen. picWidth and picHeight are fields shared by every row, so changing them
 * affects all later image loads.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SearchResultBean;
import com.zenbefen.android.factory.modsearchstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.SearchParseJson;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;

import java.util.HashMap;
import java.util.Map;

public class SearchResultAdapter extends DataListAdapter {

    private Context mContext;
    /**
     * Default thumbnail size in dip. The ratio settings in the constructor can replace it, and
     * inflating a style-1 row sets it again.
     */
    private int picWidth = Util.toDip(86f);
    private int picHeight = Util.toDip(70f);
    private RelativeLayout.LayoutParams indexpicpar;
    private String listStyle;
    private String sign;
    private String keyword;
    private String columnCheckColor;
    /**
     * Entries parsed from attrs/_listStyleSet. getConfigData reads these first, before the shared
     * defaults.
     */
    private Map<String, String> list_data;

    public SearchResultAdapter(Context context, String sign, Map<String, String> module_data) {
        mContext = context;
        this.sign = sign;
        // Integer.toHexString of a negative int always gives eight hex digits, so substring(2)
        // drops the alpha byte and leaves an #RRGGBB string for the keyword highlight.
        columnCheckColor = "#" + Integer.toHexString(-769226).substring(2);

        list_data = ConfigureUtils.toMap(ConfigureUtils.getMultiValue(module_data, "attrs/_listStyleSet", ""));

        String imgWidthRadio = getConfigData("imageWidthAsScreenRatio", "");
        String imgHeightRadio = getConfigData("imageHeightAsWidthRatio", "");

        listStyle = ConfigureUtils.getMultiValue(module_data, "attrs/listStyle", "0");
        if (!TextUtils.isEmpty(imgWidthRadio)) {
            // The ratio multiplies Variable.WIDTH, for example 0.3 × 1080 gives 324.
            picWidth = (int) (ConvertUtils.toFloat(imgWidthRadio) * Variable.WIDTH);
        }
        if (!TextUtils.isEmpty(imgHeightRadio)) {
            // Height is taken from the width computed just above, so width must be set first. For
            // example 324 / 1.5 gives 216. A ratio that converts to 0 would make this a float
            // division by zero before the int cast.
            picHeight = (int) (picWidth / ConvertUtils.toFloat(imgHeightRadio));
        }
    }

    public void setKeyWord(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Looks up the key in this module's list_data first. An empty value there counts as missing
     * and falls through to the shared list_style_map, where defaultValue applies.
     */
    public String getConfigData(String listStyleName, String defaultValue) {
        String value = ConfigureUtils.getSingleValue(list_data, listStyleName, "");
        if (TextUtils.isEmpty(value)) {
            value = ConfigureUtils.getSingleValue(ConfigureUtils.list_style_map, listStyleName, defaultValue);
        }
        return value;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SearchResultBean bean = (SearchResultBean) items.get(position);
        // convertView为null时新建ViewHolder并加载布局
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The layout is chosen only when a row is created. A recycled convertView keeps the
            // holder and sizes set here.
            if (TextUtils.equals("1", listStyle)) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.search_history_result_39, null);
                viewHolder.index_layout = (RelativeLayout) convertView.findViewById(R.id.index_layout);
                viewHolder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
                viewHolder.index_img = (ImageView) convertView.findViewById(R.id.index_img);
                viewHolder.history_play_img = (ImageView) convertView.findViewById(R.id.history_play_img);
                viewHolder.left_mark_icon = (ImageView) convertView.findViewById(R.id.left_mark_icon);
                viewHolder.action_more = (ImageView) convertView.findViewById(R.id.action_more);
                viewHolder.left_click_num_tv = (TextView) convertView.findViewById(R.id.left_click_num_tv);
                // This overwrites the shared fields, so once any style-1 row is inflated, every
                // later image load in this adapter uses 87×69 dip.
                picWidth = Util.toDip(87f);
                picHeight = Util.toDip(69f);
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.search_result_list_item, null);
                viewHolder.search_result_image = (ImageView) convertView.findViewById(R.id.search_result_image);
                viewHolder.search_result_title_tv = (TextView) convertView.findViewById(R.id.search_result_title_tv);
                viewHolder.search_result_brief_tv = (TextView) convertView.findViewById(R.id.search_result_brief_tv);
                viewHolder.search_result_topline = convertView.findViewById(R.id.search_result_topline);
                viewHolder.search_result_text = (RelativeLayout) convertView.findViewById(R.id.search_result_text);
                // Layout params can be null on a view that has not been attached yet, so the text
                // block only takes picHeight when params already exist.
                if (viewHolder.search_result_text.getLayoutParams() != null) {
                    viewHolder.search_result_text.getLayoutParams().height = picHeight;
                }


                // The cast relies on the image's parent in search_result_list_item being a
                // RelativeLayout. The size is applied once, when the row is inflated.
                indexpicpar = (RelativeLayout.LayoutParams) viewHolder.search_result_image.getLayoutParams();
                indexpicpar.width = picWidth;
                indexpicpar.height = picHeight;
            }
            // 把viewHolder对象作为tag存储在convertView中，方便下次重用
            convertView.setTag(viewHolder);
        } else {
            // convertView不为null时，通过getTag()取回ViewHolder
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // The bind branch must match the inflate branch above. listStyle does not change after
        // construction, so a recycled holder always has the fields this branch reads.
        if (TextUtils.equals("1", listStyle)) {
            String title = bean.getTitle().toString();
            title = SearchParseJson.setWordColorByLabel(title, "em");
            viewHolder.title_tv.setText(title);

            viewHolder.index_img.setVisibility(View.VISIBLE);
            ImageLoaderUtil.loadingImg(mContext, bean.getImg_url(), viewHolder.index_img, R.drawable.default_logo_50, picWidth, picHeight);

            if (TextUtils.equals("vod", bean.getModule_id())) {
                Util.setVisibility(viewHolder.history_play_img, View.VISIBLE);
            } else {
                Util.setVisibility(viewHolder.history_play_img, View.GONE);
            }

            if (!TextUtils.isEmpty(bean.getClick_num())) {
                Util.setText(viewHolder.left_click_num_tv, bean.getClick_num() + "阅读");
            }


            Util.setText(viewHolder.left_click_num_tv, bean.getColumn_name());
            Util.setVisibility(viewHolder.left_click_num_tv, View.VISIBLE);
            // A bundle id starting with "special" gets the special mark icon. It hides the column
            // label and keeps the image area visible, even when the row has no image.
            if (bean.getBundle_id().startsWith("special")) {
                Util.setVisibility(viewHolder.left_mark_icon, View.VISIBLE);
                ThemeUtil.setImageResource(mContext, viewHolder.left_mark_icon,
                        com.zenbefen.android.factory.compbase.R.drawable.default_list_special);
                Util.setVisibility(viewHolder.index_layout, View.VISIBLE);
                Util.setVisibility(viewHolder.left_click_num_tv, View.GONE);
            } else {
                Util.setVisibility(viewHolder.left_mark_icon, View.GONE);
            }

            //分享
            viewHolder.action_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shares with an empty outlink and no extra menu. The bundle is built when the
                    // button is clicked.
                    Go2Util.goShareActivity(mContext, sign, getShareBundle(bean, "", false), null);
                }
            });
            // A plain row with no image has its image area hidden. It returns before the
            // navigation listener at the end of getView is set. The empty listener replaces any
            // listener a recycled view still holds, so tapping the row does nothing.
            if (TextUtils.isEmpty(bean.getImg_url()) && !bean.getBundle_id().startsWith("special")) {
                Util.setVisibility(viewHolder.index_layout, View.GONE);
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
                return convertView;
            } else {
                Util.setVisibility(viewHolder.index_layout, View.VISIBLE);
            }
        } else {
            // Only the first row shows the top divider. Recycled rows must hide it again.
            if (position == 0) {
                Util.setVisibility(viewHolder.search_result_topline, View.VISIBLE);
            } else {
                Util.setVisibility(viewHolder.search_result_topline, View.GONE);
            }
            if (bean != null) {
                if (!Util.isEmpty(bean.getImg_url())) {
                    viewHolder.search_result_image.setVisibility(View.VISIBLE);
                    // Unlike style 1, this call passes no placeholder drawable.
                    ImageLoaderUtil.loadingImg(mContext, bean.getImg_url(),viewHolder.search_result_image,picWidth,picHeight);
                } else {
                    viewHolder.search_result_image.setVisibility(View.GONE);
                }
                String title = bean.getTitle().toString();
                title = SearchParseJson.setWordColorByLabel(title, "em");
                viewHolder.search_result_title_tv.setText(title);
                // The colour and keyword are passed to setWordColorByLabel2 and the result is
                // parsed as HTML, so the title is displayed as styled text.
                viewHolder.search_result_title_tv.setText(Html.fromHtml(SearchParseJson.setWordColorByLabel2(title, columnCheckColor, keyword)));
                viewHolder.search_result_brief_tv.setText(bean.getColumn_name());
            }
        }
        // Navigation uses the bean captured for this position. The bean's module id and a map of
        // id and content_fromid go through Go2Util.join, together with the bean's outlink and the
        // "NewsSearch" outlink config for this sign.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String _content_fromid = bean.getContent_fromid();
                String _id = bean.getId();
                String _module_id = bean.getModule_id();
                String _outlink = bean.getOutlink();
                Map<String, String> map = new HashMap<>();
                map.put("id", _id);
                map.put("content_fromid", _content_fromid);
                Go2Util.goTo(mContext, Go2Util.join(_module_id, "", map), _outlink, Go2Util.parseConfigOutLink(sign, "NewsSearch", 1), null);
            }
        });
        return convertView;
    }

    /**
     * Returns null when the bean is null or its title is empty. Callers get no bundle in that
     * case.
     */
    public Bundle getShareBundle(SearchResultBean bean, String hgOutlink, boolean showOtherMenu) {
        Bundle bundle = null;
        if (bean != null && !TextUtils.isEmpty(bean.getTitle())) {
            String sharelink;
            // Without a default share link, the bean's own content URL is used (empty if it has
            // none). The query is appended with "&" or "?", depending on whether the URL already
            // has one. For example, content "page?x=1", hgOutlink "" and id 7 give
            // "page?x=1&_hgOutLink=&id=7".
            if (TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
                String content_Url = "";
                if (TextUtils.isEmpty(bean.getContent_url())) {

                } else {
                    content_Url = bean.getContent_url();
                }
                if (content_Url.contains("?")) {
                    sharelink = content_Url + "&_hgOutLink=" + hgOutlink + "&id=" + bean.getId();
                } else {
                    sharelink = content_Url + "?_hgOutLink=" + hgOutlink + "&id=" + bean.getId();
                }
            } else {
                sharelink = Variable.SHARE_Default_Link + "pages/news/index.html?id=" + bean.getId();
            }

            String pic_url = bean.getImg_url();
            bundle = new Bundle();
            bundle.putString("content", bean.getBrief());
            bundle.putString("content_url", sharelink);
            // The title may contain markup, such as keyword labels, so it is run through
            // Html.fromHtml to share plain text.
            bundle.putString("title", Html.fromHtml(bean.getTitle()).toString());
            // The share image is requested at 640×480 dip, whatever the list thumbnail size.
            bundle.putString("pic_url", Util.getImageUrlByWidthHeight(pic_url, Util.toDip(640f), Util.toDip(480f)));
            bundle.putBoolean("is_night_mode", false);
            if (showOtherMenu) {
                bundle.putString("show_other_menu", "1");
            }
        }
        return bundle;
    }

    // 缓存convertView中的视图对象，减少findViewById的调用
    class ViewHolder {
        /**
         * One holder type serves both layouts. Each holder fills only the fields of the layout it
         * inflated, and the fields of the other layout stay null.
         */
        RelativeLayout search_result_text;
        ImageView search_result_image;
        TextView search_result_title_tv;
        TextView search_result_brief_tv;
        View search_result_topline;
        ImageView pic_1;
        ImageView pic_2;
        ImageView pic_3;
        TextView image_num;
        RelativeLayout index_layout;
        ImageView index_img;
        TextView title_tv;
        ImageView left_mark_icon;
        TextView left_click_num_tv;
        ImageView history_play_img;
        ImageView action_more;
    }
}
