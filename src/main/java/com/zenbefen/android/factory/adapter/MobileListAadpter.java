/*
 * Lists MobileBean contacts in a RecyclerView, each row showing a mobile number, a title and a 40
 * dip image. The image falls back to the adapter's imgUrl when the bean has no index picture.
 * Tapping a row opens ModPhoneNumStyle1Detail through Go2Util, passing the adapter's title, the
 * bean's id and the chosen image.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.MobileBean;
import com.zenbefen.android.factory.modphonenumstyle1.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.HashMap;
import java.util.Map;

public class MobileListAadpter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    private Context mContext;
    /**
     * Shared by every row: title becomes the "name" passed on a click, and imgUrl is the fallback
     * image.
     */
    private String title;
    private String imgUrl;
    private String sign;

    public MobileListAadpter(Context context, String sign, String title, String imgUrl) {
        super(context);
        this.mContext = context;
        this.sign = sign;
        this.title = title;
        this.imgUrl = imgUrl;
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mobile_list_item, null);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        // Positions beyond items are left unbound.
        if (items != null && items.size() > position) {
            final MobileBean bean = (MobileBean) items.get(position);
            holder.setTextView(R.id.mobile_item_mobile_tv,bean.getMobile());
            holder.setTextView(R.id.mobile_item_name_tv,bean.getTitle());

            // The image view is resized to 40×40 dip before loading, matching the size requested
            // from setImageView.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.retrieveView(R.id.mobile_item_img_iv).getLayoutParams();
            params.width = Util.dip2px(40);
            params.height = Util.dip2px(40);
            holder.retrieveView(R.id.mobile_item_img_iv).setLayoutParams(params);

            // An empty or null index picture falls back to the adapter-wide imgUrl.
            if(!TextUtils.isEmpty(bean.getIndexPic())){
                holder.setImageView(R.id.mobile_item_img_iv,bean.getIndexPic(),Util.dip2px(40),Util.dip2px(40));
            }else{
                holder.setImageView(R.id.mobile_item_img_iv,imgUrl,Util.dip2px(40),Util.dip2px(40));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // "name" carries the adapter title rather than the bean's title. "indexUrl"
                    // uses the same fallback as the displayed image.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("name", title);
                    map.put("id", bean.getId());
                    map.put("indexUrl", TextUtils.isEmpty(bean.getIndexPic()) ? imgUrl : bean.getIndexPic());
                    Go2Util.goTo(mContext, Go2Util.join(sign,"ModPhoneNumStyle1Detail",map), "", "", null);
                }
            });
        }
    }

}
