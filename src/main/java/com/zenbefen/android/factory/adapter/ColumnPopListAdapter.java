/*
 * Supplies the rows of a popup list of TagBean entries. Each row shows a name, an optional icon
 * and a divider line. The column style is parsed from module_data once, in the constructor, while
 * the font color and size are read from module_data on every getView call. Under the drop_fullpop
 * style, the row at currentPosition takes the template's main color and the dividers get side
 * insets and a darker color. Callers set currentPosition before the list redraws; typeId is only
 * stored and returned here.
 */
package com.zenbefen.android.factory.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.tab.ColumnStyleEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ColumnPopListAdapter extends BaseAdapter{
    private ArrayList<TagBean> list;
    private Context mContext;
    private Map<String, String> module_data = new HashMap<String, String>();
    private String typeId; //列表界面当前类别的typeId
    /**
     * Index of the highlighted row, used only under drop_fullpop; it starts at 0, so the first row
     * is highlighted until a caller sets another index.
     */
    private int currentPosition;

	private ColumnStyleEnum columnStyle;


	public ColumnPopListAdapter(Context context, ArrayList<TagBean> data, Map<String, String> module_data) {
		this.mContext = context;
		this.list = data;
		this.module_data = module_data;

		// Parsed once, so later changes to module_data do not change the style; a missing value
		// falls back to "default".
		columnStyle = ColumnStyleEnum.parseEnum(ConfigureUtils.getMultiValue(module_data, "attrs/columnStyle", "default"));
	}

	public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    @Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable when the list is reordered or
		// changed.
		return position;
	}

	@SuppressLint({"InlinedApi", "InflateParams"})
    @ TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null entry skips all binding below, so a recycled view keeps whatever it showed
        // before.
        TagBean item = list.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.column_pop_item,null);
            holder = new ViewHolder();
            holder.mIcon = convertView.findViewById(R.id.column_pop_item_img);
            holder.mName = convertView.findViewById(R.id.column_pop_item_name);
            holder.shake_item_line = convertView.findViewById(R.id.shake_item_line);
            // getRules() is indexed by rule verb; 0 means the rule is absent, and any other value
            // is TRUE or an anchor id. These inflated values are cached so that later icon rows
            // can restore the name's original placement.
            int[] nameRules = ((RelativeLayout.LayoutParams) holder.mName.getLayoutParams()).getRules();
            holder.nameAlignLeft = nameRules[RelativeLayout.ALIGN_LEFT];
            holder.nameCenter = nameRules[RelativeLayout.CENTER_IN_PARENT];
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();   
        }
        if(item != null){
            holder.mName.setText(item.getName());

            if (columnStyle == ColumnStyleEnum.drop_fullpop && currentPosition == position) {
                // Color.parseColor throws IllegalArgumentException if the configured color string
                // cannot be parsed; the same holds for the font color below.
                holder.mName.setTextColor(Color.parseColor(ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "colorScheme/main", "#333333")));
            } else {
                holder.mName.setTextColor(Color.parseColor(ConfigureUtils.getMultiValue(module_data, "attrs/columnFontColor", "#333333")));
            }


	        // setTextSize with a plain number uses sp units, so the default "16" gives 16sp.
	        holder.mName.setTextSize(ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/columnFontSize", "16")));
            if(!TextUtils.isEmpty(item.getIndexpic())){
                holder.mIcon.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams titlepar = (RelativeLayout.LayoutParams) holder.mName.getLayoutParams();
                // This re-applies the cached inflated values; passing 0 leaves that rule unset, as
                // it was in the layout.
                titlepar.addRule(RelativeLayout.ALIGN_LEFT, holder.nameAlignLeft);
                titlepar.addRule(RelativeLayout.CENTER_IN_PARENT, holder.nameCenter);
                holder.mName.setLayoutParams(titlepar);
                ImageLoaderUtil.loadingImg(mContext, item.getIndexpic(), holder.mIcon, R.drawable.list_column_item_icon,150,150);
            } else {
                holder.mIcon.setVisibility(View.GONE);
                // Once rules are changed here, they stay on a recycled view. A later row with an
                // icon restores the rules the name had when it was inflated.
                RelativeLayout.LayoutParams titlepar = (RelativeLayout.LayoutParams) holder.mName.getLayoutParams();
                // removeRule exists only from API 17, so on older devices ALIGN_LEFT stays and
                // only CENTER_IN_PARENT is added.
                if (Build.VERSION.SDK_INT > 16)
                    titlepar.removeRule(RelativeLayout.ALIGN_LEFT);
                titlepar.addRule(RelativeLayout.CENTER_IN_PARENT);
                holder.mName.setLayoutParams(titlepar);
            }

	        // The cast requires the divider's parent to be a LinearLayout, and a null lp only
	        // skips the margin change.
	        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.shake_item_line.getLayoutParams();
	        if (columnStyle == ColumnStyleEnum.drop_fullpop) {
		        if (lp != null) {
			        // Under drop_fullpop the divider is inset by Util.toDip(8) on the left and
			        // right; other styles use zero margins.
			        lp.setMargins(Util.toDip(8), 0, Util.toDip(8), 0);
			        holder.shake_item_line.setLayoutParams(lp);
		        }
		        holder.shake_item_line.setBackgroundColor(0xffababab);
	        } else {
		        if (lp != null) {
			        lp.setMargins(0, 0, 0, 0);
			        holder.shake_item_line.setLayoutParams(lp);
		        }
		        holder.shake_item_line.setBackgroundColor(0xffe0e0e0);
	        }
        }
        return convertView;
    }
	
	/**
	 * Holds the row's views plus the name's inflated rule values, which are captured once per
	 * inflated view.
	 */
	static class ViewHolder{
        TextView mName;
        ImageView mIcon;
        View shake_item_line;
        int nameAlignLeft;
        int nameCenter;
    }
}
