/*
 * Renders LiveSpotBean entries from the inherited items list as cards with a logo, a name and a
 * divider line; tapping a card opens a detail target. The spacing is read from module_data once,
 * in the constructor; the card and divider colors are read each time a new row view is inflated.
 * Logos fill the row width, with a height of a third of Variable.WIDTH.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.LiveSpotBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.HashMap;
import java.util.Map;

public class LiveSpotAdapter extends DataListAdapter {

    /**
     * Raw spacing values from configuration; they pass through Util.toDip before being used as
     * margins.
     */
    private int vertical_space;
    private int horizontal_space;
    private int divider_color;
    private Context context;
    /**
     * These are overwritten each time a row is inflated and only carry params between lines of
     * that one inflation.
     */
    private FrameLayout.LayoutParams layout_params;
    private LinearLayout.LayoutParams line_params;
    private Map<String, String> module_data;

    public LiveSpotAdapter(Context context, Map<String, String> module_data) {
        this.context = context;
        this.module_data = module_data;
        // A missing setting defaults to "0", which selects the no-extra-spacing branch in getView.
        horizontal_space = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_horizontal_space", "0"));
        vertical_space = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_vertical_space", "0"));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.livespot_list_item, null);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            holder.logo = (ImageView) convertView.findViewById(R.id.item_logo);
            holder.item_marker = (TextView) convertView.findViewById(R.id.item_marker);
            holder.program = (TextView) convertView.findViewById(R.id.item_program);
            holder.line = convertView.findViewById(R.id.h_line_cb);

            //---------------------------------------------设置item恒见距和竖见距-------------------------------------------------------
            layout_params = (FrameLayout.LayoutParams) holder.layout.getLayoutParams();
            line_params = (LinearLayout.LayoutParams) holder.line.getLayoutParams();
            // If either spacing is positive, the side margins, bottom margin and a Util.toDip(1)
            // divider height are all applied; with horizontal 10 and vertical 0, the sides get
            // Util.toDip(10), the bottom gets Util.toDip(0) and the divider gets Util.toDip(1).
            if (horizontal_space > 0 || vertical_space > 0) {
                layout_params.leftMargin = Util.toDip(horizontal_space);
                layout_params.rightMargin = Util.toDip(horizontal_space);
                layout_params.bottomMargin = Util.toDip(vertical_space);
                holder.layout.setLayoutParams(layout_params);
                line_params.height = Util.toDip(1);
                holder.line.setLayoutParams(line_params);
            } else {
                // Here horizontal_space is 0 or less, and the params object is changed in place
                // without a setLayoutParams call.
                layout_params.leftMargin = Util.toDip(horizontal_space);
                layout_params.rightMargin = Util.toDip(horizontal_space);
            }
            holder.layout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color", "#ffffff"));
            divider_color = ConfigureUtils.getMultiColor(module_data, "attrs/dividerColor", "#cbcbcb");
            holder.line.setBackgroundColor(divider_color);
            // Integer division sets the height; a WIDTH of 1080 gives a logo 360 pixels tall, and
            // the image below is loaded at that same size.
            RelativeLayout.LayoutParams imagePar = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    Variable.WIDTH / 3);
            holder.logo.setLayoutParams(imagePar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The cast requires that every entry in items is a LiveSpotBean; the logo is then loaded
        // without animation at the full WIDTH by WIDTH / 3.
        LiveSpotBean bean = (LiveSpotBean) items.get(position);
        /**
         * 加载图片
         */
        ImageLoaderUtil.loadingImgWithOutAnim(context, bean.getLogo(),
                holder.logo, Variable.WIDTH, Variable.WIDTH / 3);
        Util.setText(holder.program, bean.getName());
        // The bean is stored on the card so that the click handler reads the bean bound at click
        // time from the view itself.
        holder.layout.setTag(bean);
        // Each bind sets a new listener, which replaces the one from the row's previous binding.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveSpotBean bean = (LiveSpotBean) v.getTag();
                // The detail target is joined from the module's "sign", "LiveSpotDetail" and the
                // bean id; the outlink and the go/LiveSpotDetail setting are handed to
                // Go2Util.goTo with it.
                Map<String, String> args = new HashMap<>();
                args.put("id", bean.getId());
                Go2Util.goTo(context,
                        Go2Util.join(module_data.get("sign"), "LiveSpotDetail",
                                args), bean.getOutlink(),
                        ConfigureUtils.getMultiValue(module_data, "go/LiveSpotDetail", ""),
                        null);
            }
        });
        return convertView;
    }


    /**
     * Per-row view references, cached in the row's tag when the row is first inflated.
     */
    static class ViewHolder {
        LinearLayout layout;
        ImageView logo;
        TextView item_marker;
        TextView program;
        View line;
    }
}
