/*
 * Lists help entries (HelpListBean) in rows from help_mine_attention_list_item, with a display
 * mode fixed by the currentPosition given at construction. appendData appends and refreshes, while
 * clearData empties the list without refreshing. getView binds the title, name, comment count and
 * joint count, then hides or reshapes parts of the row according to the mode. A click on a row
 * opens ModHelpStyle1Detail, built from the module uniqueid, with the entry's id.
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
import android.widget.TextView;

import com.zenbefen.android.factory.bean.HelpListBean;
import com.zenbefen.android.factory.modhelpstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.Map;

public class HelpMineAdapter extends DataListAdapter {
    private Map<String, String> module_data;
    private Context mContext;
    private ArrayList<HelpListBean> responses = new ArrayList<HelpListBean>();
    private String sign;
    /**
     * The display mode for all rows: 1 hides the message count, 2 hides the attention count, and 3
     * shows the message count and turns the name view into a status badge. Any other value leaves
     * the row as inflated.
     */
    private int currentPosition;
    public HelpMineAdapter(Context context,Map<String, String> module_data,int currentPosition) {
        this.mContext = context;
        this.module_data=module_data;
        this.currentPosition=currentPosition;
        sign=module_data.get("uniqueid");
    }

    @Override
    public void appendData(ArrayList data) {
        responses.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        // There is no notifyDataSetChanged here, so the view updates only after a later appendData
        // or a notify from outside.
        responses.clear();
    }

    public int getCount() {
        return responses.size();
    }

    public Object getItem(int position) {
        return responses.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    class ViewHolder{
        LinearLayout item_layout;
        ImageView header,message_icon,attention_icon;
        TextView name,title,reply;
        TextView time,attention,message;
        View line;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.help_mine_attention_list_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.item_title);
            holder.name = (TextView) convertView.findViewById(R.id.item_name);
            holder.attention = (TextView) convertView.findViewById(R.id.item_attention);
            holder.message = (TextView) convertView.findViewById(R.id.item_message);
            holder.line=convertView.findViewById(R.id.item_line);
            holder.attention_icon= (ImageView) convertView.findViewById(R.id.item_attention_icon);
            holder.message_icon= (ImageView) convertView.findViewById(R.id.item_message_icon);
            holder.item_layout= (LinearLayout) convertView.findViewById(R.id.item_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This uses the same card spacing and card_color rule as the other help lists, read from
        // module_data on every bind.
        int card_horizontal_space = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_horizontal_space", "0"));
        int card_vertical_space = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_vertical_space", "0"));
        if (card_horizontal_space > 0 || card_vertical_space > 0) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(Util.parseSize320(card_horizontal_space), Util.parseSize320(card_vertical_space), Util.parseSize320(card_horizontal_space), 0);
            holder.item_layout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color", "#ffffff"));
            holder.item_layout.setLayoutParams(lp);
        }
        final HelpListBean bean = responses.get(position);
        holder.title.setText(bean.getTitle());
        // In mode 3 this member name is replaced by the status name further down, or the view is
        // hidden.
        holder.name.setText(bean.getMember_name());
        // The message view shows the comment count and the attention view shows the joint count.
        holder.message.setText(bean.getComment_num());
        holder.attention.setText(bean.getJoint_num());

        // Modes 1 and 2 only set views to GONE and never restore them. This holds because
        // currentPosition does not change after construction, so every recycled row was bound
        // under the same mode.
        if(currentPosition==1){
            holder.line.setVisibility(View.GONE);
            holder.message_icon.setVisibility(View.GONE);
            holder.message.setVisibility(View.GONE);
        }
        if(currentPosition==2){
            holder.line.setVisibility(View.GONE);
            holder.attention_icon.setVisibility(View.GONE);
            holder.attention.setVisibility(View.GONE);
        }
        if(currentPosition==3){
            // INVISIBLE hides the divider but keeps its space, and the message views are set
            // VISIBLE explicitly.
            holder.line.setVisibility(View.INVISIBLE);
            holder.message_icon.setVisibility(View.VISIBLE);
            holder.message.setVisibility(View.VISIBLE);
            // the name view doubles as a colored status badge
            if (!TextUtils.isEmpty(bean.getStatus_name())) {
                // Visibility is set in both branches because a recycled row may have hidden the
                // name for an earlier entry with no status.
                holder.name.setVisibility(View.VISIBLE);
                // States "2" and "0" use fixed ARGB color ints, and "1" uses the configured
                // button_backgroundcolor with a default; the status text then replaces the member
                // name set above.
                if(bean.getState().equals("2")){
                    holder.name.setBackgroundColor(-2271144);
                }else if(bean.getState().equals("1")){
                    holder.name.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#38c697"));
                }else if(bean.getState().equals("0")){
                    holder.name.setBackgroundColor(-4671304);
                }
                holder.name.setText(bean.getStatus_name());
            }else{
                holder.name.setVisibility(View.GONE);
            }
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id",bean.getId());
                Go2Util.goTo(mContext, Go2Util.join(sign,"ModHelpStyle1Detail",null), "", "",bundle);
            }
        });
        return convertView;
    }






}
