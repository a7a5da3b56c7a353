/*
 * Shows experts (HelpAccountBean) in a list of help_expert_list_item rows with avatar, name and
 * brief. Data arrives through appendData, which appends and refreshes, while clearData empties the
 * list without refreshing. Each bind reuses a ViewHolder and applies the card margins and color
 * from module_data. A click opens the HelpExpertDetail page, built from the module uniqueid, and
 * passes the expert's id.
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

import com.zenbefen.android.factory.bean.HelpAccountBean;
import com.zenbefen.android.factory.modhelpstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HelpExpertAdapter extends DataListAdapter {
    private Context mContext;
    /**
     * Backing list in arrival order; getItem and getView index into it directly, so a position
     * must be below getCount.
     */
    private List<HelpAccountBean> list=new ArrayList<HelpAccountBean>();
    private Map<String, String> module_data;
    /**
     * The uniqueid from module_data, joined with HelpExpertDetail to form the click target.
     */
    private String sign;
    public HelpExpertAdapter(Context context, Map<String, String> module_data) {
        this.mContext = context;
        this.module_data = module_data;
        sign=module_data.get("uniqueid");
        width = (Variable.WIDTH - Util.dip2px(50)) / 3;
        params=new LinearLayout.LayoutParams(width,width);
    }
    private int width;
    private LinearLayout.LayoutParams params;

    @Override
    public void appendData(ArrayList data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        // There is no notifyDataSetChanged here, so the list redraws only after a later appendData
        // or a notify from outside.
        list.clear();
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        ImageView header;
        TextView name,brief;
        RelativeLayout item_layout;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.help_expert_list_item, null);
            holder.header = (ImageView) convertView.findViewById(R.id.item_header);
            holder.name = (TextView) convertView.findViewById(R.id.item_name);
            holder.brief = (TextView) convertView.findViewById(R.id.item_brief);
            holder.item_layout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This is the same card rule as the reply list: with both defaults of "0", item_layout
        // keeps its own params and background. Any positive value sets the left and right margins
        // from the horizontal space, the top from the vertical space and the bottom to 0, and sets
        // a card_color background that defaults to white.
        int card_horizontal_space = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_horizontal_space", "0"));
        int card_vertical_space = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_vertical_space", "0"));
        if (card_horizontal_space > 0 || card_vertical_space > 0) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(Util.parseSize320(card_horizontal_space), Util.parseSize320(card_vertical_space), Util.parseSize320(card_horizontal_space), 0);
            holder.item_layout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color", "#ffffff"));
            holder.item_layout.setLayoutParams(lp);
        }
        final HelpAccountBean bean = list.get(position);
        holder.name.setText(bean.getName());
        // Both an empty brief and the literal text "null" count as missing, so a brief serialized
        // from a null value is not shown as the word null.
        if (!TextUtils.isEmpty(bean.getBrief()) && !TextUtils.equals(bean.getBrief(), "null")) {
            holder.brief.setText(bean.getBrief());
        } else {
            // clear text left over from a recycled row
            holder.brief.setText("");
        }
        // The avatar is requested at Util.toDip(60) with the default help avatar drawable, larger
        // than the 25 used for reply rows.
        ImageLoaderUtil.loadingImgWithOutAnim(mContext,bean.getAvatar(),holder.header,R.drawable.help_info_user_avatar, Util.toDip(60), Util.toDip(60));

        // The listener is replaced on every bind, so it always carries the bean for this row
        // rather than one from a recycled row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("id",bean.getId());
                Go2Util.goTo(mContext, Go2Util.join(sign,"HelpExpertDetail",null), "", "",bundle);
            }
        });
        return convertView;
    }

}
