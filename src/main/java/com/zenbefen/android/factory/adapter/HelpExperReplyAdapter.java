/*
 * Feeds a list view with reply entries of type HelpListBean, one row per entry, built from the
 * help_expert_reply_list_item layout. Rows arrive in batches through appendData, which adds them
 * and refreshes the list, while clearData only empties the backing list. getView reuses each row's
 * ViewHolder and applies the card spacing and color from module_data. It then fills the row from
 * its bean and, on click, opens a detail page for that entry's id.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.HelpListBean;
import com.zenbefen.android.factory.modhelpstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.Map;

public class HelpExperReplyAdapter extends DataListAdapter {
    private Map<String, String> module_data;
    private Context mContext;
    /**
     * Backing list for getCount, getItem and getView; appendData adds to its end, so rows keep
     * arrival order.
     */
    private ArrayList<HelpListBean> replylist=new ArrayList<HelpListBean>();
    /**
     * The uniqueid value from module_data, later joined with the detail page name to build the
     * click target; it is null if the key is absent.
     */
    private String sign;
    public HelpExperReplyAdapter(Context context,Map<String, String> module_data) {
        this.mContext = context;
        this.module_data=module_data;
        sign=module_data.get("uniqueid");
    }

    @Override
    public void appendData(ArrayList data) {
        replylist.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        // There is no notifyDataSetChanged here, so the list keeps showing old rows until the next
        // appendData or a notify call from outside.
        replylist.clear();
    }

    public int getCount() {
        return replylist.size();
    }

    public Object getItem(int position) {
        return replylist.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot rather than an entry and changes
        // meaning after clearData and a reload.
        return position;
    }

    class ViewHolder{
        LinearLayout item_layout;
        ImageView header;
        TextView name,title,reply;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.help_expert_reply_list_item, null);
            holder.header = (ImageView) convertView.findViewById(R.id.item_header);
            holder.name = (TextView) convertView.findViewById(R.id.item_name);
            holder.title = (TextView) convertView.findViewById(R.id.item_title);
            holder.reply = (TextView) convertView.findViewById(R.id.item_reply);
            holder.item_layout= (LinearLayout) convertView.findViewById(R.id.item_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Spacing is read from module_data on every bind, with "0" as the default; a horizontal
        // value of "10" with vertical "0" still passes the check below, giving left and right
        // margins of Util.parseSize320(10), a top of Util.parseSize320(0) and a bottom of 0.
        int card_horizontal_space = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_horizontal_space", "0"));
        int card_vertical_space = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_vertical_space", "0"));
        // When both values are zero the row keeps the layout's own params and background;
        // module_data is the same for every row, so every recycled row takes the same branch.
        if (card_horizontal_space > 0 || card_vertical_space > 0) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(Util.parseSize320(card_horizontal_space), Util.parseSize320(card_vertical_space), Util.parseSize320(card_horizontal_space), 0);
            holder.item_layout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color", "#ffffff"));
            holder.item_layout.setLayoutParams(lp);
        }
        final HelpListBean bean = replylist.get(position);
        holder.name.setText(bean.getAccount_name());
        ImageLoaderUtil.loadingImgWithOutAnim(mContext,bean.getMember_avatar(),holder.header,R.drawable.help_info_user_avatar, Util.toDip(25),Util.toDip(25));
        holder.title.setText(bean.getTitle());
        // The reply view shows the entry's creation time.
        holder.reply.setText(bean.getCreate_time());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures the bean for this position and is replaced on each bind,
                // so a recycled row never opens the entry it showed before.
                Bundle bundle = new Bundle();
                bundle.putString("id",bean.getId());
                Go2Util.goTo(mContext, Go2Util.join(sign,"ModHelpStyle1Detail",null), "", "",bundle);
            }
        });
        return convertView;
    }






}
