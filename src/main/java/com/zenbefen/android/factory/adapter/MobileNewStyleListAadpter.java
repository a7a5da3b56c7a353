/*
 * Shows a recycler list of MobileBean entries, each with a phone number, a title and an avatar,
 * using the layout mobile_new_style_item. The constructor's sign, title and imgUrl are shared by
 * every row. A row's avatar and its outgoing image parameter fall back to imgUrl when the bean has
 * no index picture. Tapping a row navigates through Go2Util to the "ModPhoneNumStyle1Detail" page.
 * Tapping the row's phone icon opens a confirmation alert, and confirming it opens the dialer with
 * that number.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenbefen.android.factory.bean.MobileBean;
import com.zenbefen.android.factory.modphonenumstyle1.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.widget.MMAlert;

import java.util.HashMap;
import java.util.Map;

public class MobileNewStyleListAadpter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    private Context mContext;
    /**
     * Passed first to Go2Util.join, so every row's detail navigation is built from this same
     * value.
     */
    private String sign;
    /**
     * Sent as the "name" parameter for every row, in place of the bean's own title.
     */
    private String title;
    /**
     * Fallback used both for the avatar image and for the "indexUrl" parameter when a bean's index
     * picture is empty.
     */
    private String imgUrl;

    public MobileNewStyleListAadpter(Context context, String sign, String title, String imgUrl) {
        super(context);
        mContext = context;
        this.sign = sign;
        this.title = title;
        this.imgUrl = imgUrl;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public int getAdapterItemViewType(int i) {
        // Delegates unchanged, so every row gets the base class's view type and the single layout
        // below.
        return super.getAdapterItemViewType(i);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i, boolean b) {
        // Inflated without a parent, so the layout params on the item XML's root are not applied
        // against the RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mobile_new_style_item, null);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder rvBaseViewHolder, int position, boolean b) {
        super.onBindViewHolder(rvBaseViewHolder, position, b);
        // Skips binding when the data is missing or short. For example, with 3 items, position 3
        // returns and leaves the holder as the base class bound it.
        if (items == null || items.size() <= position) {
            return;
        }
        final MobileBean bean = (MobileBean) items.get(position);
        rvBaseViewHolder.setTextView(R.id.mobile_item_mobile_tv, bean.getMobile());
        rvBaseViewHolder.setTextView(R.id.mobile_item_name_tv, bean.getTitle());
        // Avatar is requested at 40dp square, converted to pixels, with the default avatar
        // drawable as placeholder.
        if (!TextUtils.isEmpty(bean.getIndexPic())) {
            rvBaseViewHolder.setImageView(R.id.user_photo_civ, bean.getIndexPic(), Util.dip2px(40), Util.dip2px(40), R.drawable.user_icon_info_avatar_default);
        } else {
            rvBaseViewHolder.setImageView(R.id.user_photo_civ, imgUrl, Util.dip2px(40), Util.dip2px(40), R.drawable.user_icon_info_avatar_default);
        }
        // Listeners are set again on every bind, so a recycled holder always acts on the bean at
        // its current position.
        rvBaseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> map = new HashMap<>();
                map.put("name", title);
                map.put("id", bean.getId());
                // Same fallback rule as the avatar above, so the detail page receives the image
                // the row displayed.
                map.put("indexUrl", TextUtils.isEmpty(bean.getIndexPic()) ? imgUrl : bean.getIndexPic());
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModPhoneNumStyle1Detail", map), "", "", null);
            }
        });

        rvBaseViewHolder.retrieveView(R.id.mobile_icon_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(bean.getTitle(), bean.getMobile());
            }
        });

    }

    /**
     * Builds the prompt as the dail_num string followed by the name and "?", and uses the
     * phonenum_dail string as the button text. Only the OK callback does anything.
     */
    private void showDialog(String name, final String tel) {
        MMAlert.showAlert(mContext, null, Util.getString(R.string.dail_num) + name + "?", Util.getString(R.string.phonenum_dail), null, null, new MMAlert.OnDialogClick() {
            @Override
            public void onOkListener(String s) {
                // ACTION_DIAL only opens the dialer with the number filled in. It does not place
                // the call, so no call permission is needed. The number is appended to "tel:"
                // exactly as stored.
                Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + tel));
                // 启动
                mContext.startActivity(phoneIntent);
            }

            @Override
            public void onClickPreListener(EditText editText) {

            }

            @Override
            public void onCancelListener(EditText editText) {

            }
        }, true);
    }

}
