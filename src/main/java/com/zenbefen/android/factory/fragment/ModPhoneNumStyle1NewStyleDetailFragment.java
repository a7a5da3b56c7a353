/*
 * Shows one phone-directory entry: a title, an avatar and a banner image, an optional brief, and
 * one tappable row per phone number, where each row asks for confirmation and then hands the
 * number to the system dialer. On first inflation getContentView reads the "id" and "indexUrl"
 * arguments. loadDataFromDB then paints any cached response for the same request URL, and
 * loadDataFromNet always fetches a fresh copy. Both paths feed setData2View, so a cached render is
 * replaced when the network answers. dbData records whether cached data was shown, so that a
 * network error only brings up the retry layout when the screen is still empty.
 */
package com.zenbefen.android.factory.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.MobileBean;
import com.zenbefen.android.factory.modphonenumstyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MobileJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ModPhoneNumStyle1NewStyleDetailFragment extends BaseSimpleFragment {

    /**
     * Menu id given to actionBar.addMenu for the correction item; onMenuClick matches against the
     * same value.
     */
    private final int CORRECT_ACTION = 0;
    private String itemId;
    private CircleImageView user_photo_civ;
    private TextView mobile_detail_name_tv;
    private ImageView mobile_detail_bg_iv;
    private LinearLayout mobile_detail_mobile_ll;
    /**
     * Raw cached JSON, set only when the database lookup finds a row; errorResponse checks whether
     * it is empty to decide whether to show the failure layout.
     */
    private String dbData;
    /**
     * Fallback image URL taken from the arguments, used for both images when the entry has no
     * index picture.
     */
    private String indexUrl;
    /**
     * Entry title, filled by setData2View and forwarded to the correction page; it stays null
     * until some data has been rendered.
     */
    private String name;
    private LinearLayout mobile_content_ll;
    private TextView mobile_detail_brief_tv;
    public ModPhoneNumStyle1NewStyleDetailFragment() {
    }

    /**
     * On first inflation getContentView overwrites itemId from getArguments(), so the arguments
     * bundle must be set even when this constructor is used.
     */
    public ModPhoneNumStyle1NewStyleDetailFragment(String sign, String id) {
        this.sign = sign;
        itemId = id;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Inflating, reading arguments and starting the loads happen once per instance; later
        // calls reuse the same view tree.
        if (null == mContentView) {
            mContentView = mLayoutInflater.inflate(R.layout.mobile_new_style_detail_1, null);
            itemId = getArguments().getString("id");
            indexUrl = getArguments().getString("indexUrl");
            initView();
            loadDataFromDB();
        }
        // A view that still has a parent cannot be added to a new container, so the reused view is
        // detached before it is returned.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();

        actionBar.setBackView(R.drawable.nav_back_selector);
        TextView textView = Util.getNewTextView(mContext);
        textView.setText(Util.getString(R.string.phonenum_correction));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff"));
        actionBar.addMenu(CORRECT_ACTION, textView);

        actionBar.setTitle(Util.getString(R.string.phonenum_detail));
    }

    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            // back button
            case -2:
                goBack();
                break;
            // Passes the title and id to the "ModPhoneNumStyle1Correct" page, joined with this
            // module's sign; if no data has loaded yet, the name sent is null.
            case CORRECT_ACTION:
                Map<String, String> map = new HashMap<String, String>();
                map.put("name", name);
                map.put("id", itemId);
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModPhoneNumStyle1Correct", map), "", "", null);
                break;
            default:
                break;
        }
    }

    /**
     * The loading layout starts visible. A tap on the failure layout acts as a retry: it restores
     * the loading state and repeats only the network request, not the cache lookup.
     */
    private void initView() {
        initBaseViews(mContentView);

        user_photo_civ = (CircleImageView) mContentView.findViewById(R.id.user_photo_civ);
        mobile_detail_name_tv = (TextView) mContentView.findViewById(R.id.mobile_detail_name_tv);
        mobile_detail_bg_iv = (ImageView) mContentView.findViewById(R.id.mobile_detail_bg_iv);
        mobile_detail_mobile_ll = (LinearLayout) mContentView.findViewById(R.id.mobile_detail_mobile_ll);
        mobile_content_ll = (LinearLayout) mContentView.findViewById(R.id.mobile_content_ll);
        mobile_detail_brief_tv = (TextView) mContentView.findViewById(R.id.mobile_detail_brief_tv);


        mRequestLayout.setVisibility(View.VISIBLE);
        mLoadingFailureLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRequestLayout.setVisibility(View.VISIBLE);
                mLoadingFailureLayout.setVisibility(View.GONE);
                loadDataFromNet();
            }
        });
    }

    private void loadDataFromDB() {
        String url = ConfigureUtils.getUrl(api_data, "phone_know_detail");
        // The cache key is the full request URL including "&id=", the same string loadDataFromNet
        // passes to Util.save, so each entry id has its own cached row.
        DBDetailBean detailBean = (DBDetailBean) Util.find(fdb, DBDetailBean.class, url + "&id=" + itemId);
        if (detailBean != null) {
            dbData = detailBean.getData();
            setData2View(dbData);
        }
        // The network request is sent even after a cache hit, so cached content is refreshed.
        loadDataFromNet();
    }

    private void loadDataFromNet() {
        String url = ConfigureUtils.getUrl(api_data, "phone_know_detail") + "&id=" + itemId;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // The loading indicator is hidden for every response, valid or not.
                mRequestLayout.setVisibility(View.GONE);
                // Only responses that pass validation are stored and rendered; an invalid one
                // shows the failure layout on top of any cached content.
                if (ValidateHelper.isValidData(mContext, response, true)) {
                    Util.save(fdb, DBDetailBean.class, response, url);
                    setData2View(response);
                } else {
                    mLoadingFailureLayout.setVisibility(View.VISIBLE);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                mRequestLayout.setVisibility(View.GONE);
                // The offline toast and the failure layout are independent: the toast depends on
                // connectivity, while the failure layout appears only when nothing was rendered
                // from cache.
                if (!Util.isConnected()) {
                    showToast(R.string.no_connection, CustomToast.WARM);
                }
                if (TextUtils.isEmpty(dbData)) {
                    mLoadingFailureLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void setData2View(String response) {
        try {
            // The response is parsed as a list and only its first element is used; an empty list
            // or a parse error jumps to the catch block, which leaves the views as they were.
            MobileBean bean = (MobileBean) MobileJsonUtil.getMobileList(response).get(0);
            mobile_detail_name_tv.setText(bean.getTitle());
            name = bean.getTitle();

            // Forces the avatar to a 65dp square, the same size passed to the image loader below.
            LinearLayout.LayoutParams user_par = (LinearLayout.LayoutParams) user_photo_civ.getLayoutParams();
            user_par.width = Util.dip2px(65f);
            user_par.height = Util.dip2px(65f);
            user_photo_civ.setLayoutParams(user_par);

            // Avatar and banner share one source: the entry's index picture, or indexUrl when that
            // is empty.
            ImageLoaderUtil.loadingImg(mContext, TextUtils.isEmpty(bean.getIndexPic())?indexUrl:bean.getIndexPic(), user_photo_civ, R.drawable.user_icon_info_avatar_default, Util.dip2px(65f), Util.dip2px(65f));

            ImageLoaderUtil.loadingImg(mContext, TextUtils.isEmpty(bean.getIndexPic())?indexUrl:bean.getIndexPic(), mobile_detail_bg_iv, ImageLoaderUtil.loading_400, Variable.WIDTH, Util.dip2px(120f));

            // The brief section is only ever shown here, never hidden, so a later render without a
            // brief keeps the earlier text.
            if (!Util.isEmpty(bean.getBrief())) {
                mobile_detail_brief_tv.setText(bean.getBrief());
                mobile_content_ll.setVisibility(View.VISIBLE);
            }

            if (null != bean.getMap()) {
                // drop rows from cached data before adding the fresh ones
                mobile_detail_mobile_ll.removeAllViews();
                // Each map entry becomes one row, with the key as the label and the value as the
                // number; rows follow the map's iteration order.
                Iterator<Map.Entry<String, String>> iter = bean.getMap().entrySet().iterator();
                while (iter.hasNext()) {
                    final RelativeLayout itemLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.mobile_new_style_tel_item, null);
                    TextView tel_tv = (TextView) itemLayout.findViewById(R.id.tel_tv);
                    TextView tel_name_tv = (TextView) itemLayout.findViewById(R.id.tel_name_tv);
                    ImageView mobile_icon_iv = (ImageView) itemLayout.findViewById(R.id.mobile_icon_iv);
                    Map.Entry<String, String> entry = iter.next();
                    // Shadows the name field; these final copies are what the click listeners
                    // capture.
                    final String name = entry.getKey();
                    final String value = entry.getValue();
                    tel_name_tv.setText(name);
                    tel_tv.setText(value);
                    // The icon and the whole row open the same confirmation dialog.
                    mobile_icon_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialog(name, value);
                        }
                    });
                    itemLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            showDialog(name, value);
                        }
                    });
                    mobile_detail_mobile_ll.addView(itemLayout);
                }
                mobile_detail_mobile_ll.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The prompt is the dial_num string followed by the row label and "?". OK sends ACTION_DIAL
     * with a "tel:" URI, which opens the dialer with the number filled in rather than placing the
     * call; the other two callbacks do nothing.
     */
    private void showDialog(String name, final String tel) {
        MMAlert.showAlert(mContext, null, Util.getString(R.string.dail_num) + name + "?", Util.getString(R.string.phonenum_dail),
                null, null, new MMAlert.OnDialogClick() {
                    @Override
                    public void onOkListener(String method) {
                        Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + tel));
                        startActivity(phoneIntent);
                    }

                    @Override
                    public void onClickPreListener(EditText et) {

                    }

                    @Override
                    public void onCancelListener(EditText et) {

                    }
                }, true);
    }
}
