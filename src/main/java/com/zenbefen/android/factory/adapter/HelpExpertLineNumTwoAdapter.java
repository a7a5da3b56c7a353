/*
 * Lays out experts two per row from the inherited items list, using help_expert_list_line2_item
 * with a left and a right cell. getCount turns the expert count into a row count, and getView maps
 * row p to items p*2 and p*2+1, hiding the right cell on a final single-expert row. Each bound
 * cell gets its own click listener that opens HelpExpertDetail, built from the module uniqueid,
 * with that expert's id. This adapter keeps no list of its own and applies no card styling.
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

import com.zenbefen.android.factory.bean.HelpAccountBean;
import com.zenbefen.android.factory.modhelpstyle1.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.Map;

public class HelpExpertLineNumTwoAdapter extends DataListAdapter{


    private Context mContext;
    /**
     * The uniqueid from module_data; it is the only value this adapter keeps from module_data.
     */
    private String sign;

    static class ViewHolder {
        ImageView item_header1,item_header2;
        TextView item_name1, item_name2;
        LinearLayout item_layout1,item_layout2;
    }

    public HelpExpertLineNumTwoAdapter(Context mContext, Map<String, String> module_data) {
        super();
        this.mContext = mContext;
        sign = module_data.get("uniqueid");
    }

    // each row holds two experts
    public int getCount() {
        // A null or empty items list yields no rows, so getView is not called for it.
        if(items == null || items.size() == 0){
            return 0;
        }
        // Rounds up to whole rows: 5 experts give (5 - 1) / 2 + 1 = 3 rows, 4 give 3 / 2 + 1 = 2,
        // and 1 gives 0 / 2 + 1 = 1.
        return  (items.size() - 1)/2 + 1;
    }

    /**
     * Returns the raw number of experts, while getCount counts rows.
     */
    public int getItemsCount(){
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.help_expert_list_line2_item, null);
            holder.item_layout1 = (LinearLayout) convertView.findViewById(R.id.item_layout1);
            holder.item_header1 = (ImageView) convertView.findViewById(R.id.item_header1);
            holder.item_name1 = (TextView) convertView.findViewById(R.id.item_name1);
            holder.item_layout2= (LinearLayout) convertView.findViewById(R.id.item_layout2);
            holder.item_header2 = (ImageView) convertView.findViewById(R.id.item_header2);
            holder.item_name2 = (TextView) convertView.findViewById(R.id.item_name2);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Row 2 maps to indices 4 and 5; in a 5-item list only index 4 exists, and the branch
        // below binds just that one.
        int index01 = position*2;
        int index02 = position*2 + 1;
        HelpAccountBean bean01;
        HelpAccountBean bean02;
        // the last row of an odd-sized list shows only one expert
        if(position == items.size()/2 || items.size()/2 == 0){
            // With 5 items, 5 / 2 = 2 matches the last row position 2 and 5 % 2 = 1, so only the
            // left cell is bound. The size / 2 == 0 test catches a one-item list, whose row 0 also
            // holds one expert. With an even count the last row is size / 2 - 1, so this branch is
            // not reached.
            if(items.size() % 2 ==1){
                holder.item_layout1.setVisibility(View.VISIBLE);
                // INVISIBLE hides the right cell but keeps its space in the row's layout; both
                // visibilities are set on every bind because rows are recycled.
                holder.item_layout2.setVisibility(View.INVISIBLE);
                bean01 = (HelpAccountBean) items.get(index01);
                if (bean01!=null) {
                    Util.setText(holder.item_name1,bean01.getName());
                    ImageLoaderUtil.loadingImgWithOutAnim(mContext,bean01.getAvatar(),holder.item_header1,R.drawable.help_info_user_avatar, Util.toDip(60), Util.toDip(60));
                    // The listener reads bean01, which is assigned once on this path, so the
                    // anonymous class may capture it.
                    holder.item_layout1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle=new Bundle();
                            bundle.putString("id",bean01.getId());
                            Go2Util.goTo(mContext, Go2Util.join(sign, "HelpExpertDetail", null), "", "",bundle);
                        }
                    });
                }
            }
        }else{
            // Both cells are made visible again, since a recycled row may have had its right cell
            // hidden by the single-expert branch.
            holder.item_layout1.setVisibility(View.VISIBLE);
            holder.item_layout2.setVisibility(View.VISIBLE);

            bean01 = (HelpAccountBean) items.get(index01);
            if (bean01!=null) {
                Util.setText(holder.item_name1,bean01.getName());
                ImageLoaderUtil.loadingImgWithOutAnim(mContext,bean01.getAvatar(),holder.item_header1,R.drawable.help_info_user_avatar,Util.toDip(60), Util.toDip(60));
                holder.item_layout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle=new Bundle();
                        bundle.putString("id",bean01.getId());
                        Go2Util.goTo(mContext, Go2Util.join(sign, "HelpExpertDetail", null), "", "",bundle);
                    }
                });
            }

            // On this path index02 is at most size - 1: for 5 items, rows 0 and 1 read indices up
            // to 3.
            bean02 =  (HelpAccountBean) items.get(index02);
            if (bean02!=null) {
                Util.setText(holder.item_name2,bean02.getName());
                ImageLoaderUtil.loadingImgWithOutAnim(mContext,bean02.getAvatar(),holder.item_header2,R.drawable.help_info_user_avatar, Util.toDip(60), Util.toDip(60));
                holder.item_layout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle=new Bundle();
                        bundle.putString("id",bean02.getId());
                        Go2Util.goTo(mContext, Go2Util.join(sign, "HelpExpertDetail", null), "", "",bundle);
                    }
                });
            }
        }
        return convertView;
    }

}
