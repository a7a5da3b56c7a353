/*
 * Adapts a list of rows for a RecyclerView, where each row is a list of one or two MobileBean
 * entries shown as side-by-side cards. The constructor reads card spacing, card colour and a
 * new-style flag from module_data. onBindViewHolder applies these settings, then init01 and init02
 * fill the left and right slots. Tapping a card calls goPhoneNum, which picks the target module
 * from the bean's is_last value.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.MobileBean;
import com.zenbefen.android.factory.modphonenumstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobileAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    private Context mContext;
    private String sign;
    /**
     * Fixed at 10 dip and used as the left and right padding of each row.
     */
    private int card_Horizontal_Space = Util.toDip(10); // 卡片左右间距10
    private int card_Vertical_Space ; // 卡片上下间距
    private int card_Color;
    private boolean showNewStyle = false;
    private Map<String, String> module_data;

    public MobileAdapter(Context context, String sign, Map<String, String> module_data) {
        super(context);
        this.mContext = context;
        this.sign = sign;
        this.module_data = module_data;
        // Any exception while reading the configuration is swallowed. Fields not yet assigned keep
        // their defaults: vertical space 0, colour 0, new style false.
        try {
            // The configured number, 10 when missing, is converted with Util.toDip.
            card_Vertical_Space = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/card_vertical_space", 10));
            card_Color = ConfigureUtils.getMultiColor(module_data, "attrs/card_color", "");
            showNewStyle = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showNewStyle", ""));
        }catch (Exception e){}
    }

    @Override
    public RVBaseViewHolder getViewHolder(View convertView) {
        return new RVBaseViewHolder(convertView);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return super.getAdapterItemViewType(position);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Inflated with a null parent, so the layout's root layout parameters are not resolved
        // against the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mobile_item, null);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        // Positions beyond items are skipped without binding.
        if (items != null && items.size() > position) {
            // INVISIBLE hides the two line views but keeps their space in the layout.
            if (showNewStyle) {
                holder.setVisibility(R.id.h_line_cb_1, View.INVISIBLE);
                holder.setVisibility(R.id.h_line_cb_2, View.INVISIBLE);
            }

            // Each item is expected to be a List of MobileBean. The cast is unchecked.
            final List<MobileBean> itemlist = (List<MobileBean>) items.get(position);

            // A single LayoutParams object is sized to 28×28 dip and set on both icons, so both
            // share it.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.retrieveView(R.id.mobile_item_icon_1).getLayoutParams();
            params.width = Util.dip2px(28);
            params.height = Util.dip2px(28);

            holder.retrieveView(R.id.mobile_item_icon_1).setLayoutParams(params);
            holder.retrieveView(R.id.mobile_item_icon_2).setLayoutParams(params);

            // Padding is applied only when the vertical space is positive. The bottom padding is
            // always 0.
            if(card_Vertical_Space>0){
                holder.retrieveView(R.id.mobile_item_layout).setPadding(card_Horizontal_Space,card_Vertical_Space,card_Horizontal_Space,0);
            }
            // A colour of 0 means no colour was configured, so the card backgrounds are left
            // alone.
            if (card_Color != 0) {
                holder.retrieveView(R.id.mobile_item_layout_1).setBackgroundColor(card_Color);
                holder.retrieveView(R.id.mobile_item_layout_2).setBackgroundColor(card_Color);
            }
            // One entry shows the left card and makes the right one INVISIBLE, so it still takes
            // its space. Two entries fill both. Any other size binds nothing and leaves visibility
            // unchanged.
            switch (itemlist.size()) {
                case 1:
                    init01(holder,itemlist);

                    holder.setVisibility(R.id.mobile_item_layout_1, View.VISIBLE);
                    holder.setVisibility(R.id.mobile_item_layout_2, View.INVISIBLE);

                    break;
                case 2:
                    init01(holder,itemlist);
                    init02(holder, itemlist);
                    holder.setVisibility(R.id.mobile_item_layout_1, View.VISIBLE);
                    holder.setVisibility(R.id.mobile_item_layout_2, View.VISIBLE);
                    break;
            }

        }
    }


    /**
     * Binds the row's first bean to the left slot. A null bean is skipped.
     */
    private void init01(final RVBaseViewHolder holder,List<MobileBean> itemlist) {
        final MobileBean bean01 = itemlist.get(0);
        if (bean01 != null) {
            holder.setImageView(R.id.mobile_item_icon_1, bean01.getIcon(), Util.dip2px(28), Util.dip2px(28));
            holder.setTextView(R.id.mobile_item_name_1, bean01.getName());
            holder.retrieveView(R.id.mobile_item_layout_1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goPhoneNum(bean01);
                }
            });
        }
    }
    /**
     * Binds the second bean to the right slot. It is called only for rows of size 2.
     */
    private void init02(final RVBaseViewHolder holder,List<MobileBean> itemlist) {
        final MobileBean bean02 = itemlist.get(1);
        if (bean02 != null) {
            holder.setImageView(R.id.mobile_item_icon_2, bean02.getIcon(), Util.dip2px(28), Util.dip2px(28));
            holder.setTextView(R.id.mobile_item_name_2, bean02.getName());
            holder.retrieveView(R.id.mobile_item_layout_2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goPhoneNum(bean02);
                }
            });
        }
    }

    /**
     * The target page gets the name, id and imgUrl. An is_last of exactly "0" opens
     * ModPhoneNumStyle1. Any other value, including null, opens ModPhoneNumStyle1List.
     */
    private void goPhoneNum(MobileBean mobileBean) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("name", mobileBean.getName());
        map.put("id", mobileBean.getId());
        map.put("imgUrl", mobileBean.getIcon());
        if ("0".equals(mobileBean.getIs_last())) {
            Go2Util.goTo(mContext, Go2Util.join(sign, "ModPhoneNumStyle1",map), "", "", null);
        } else {
            Go2Util.goTo(mContext, Go2Util.join(sign, "ModPhoneNumStyle1List",map), "", "", null);
        }
    }

}
