/*
 * Renders one content item as a configurable list card. Per-style settings are read into flag and
 * size fields, the card's views are found or built into a shared ListViewHolder, and then those
 * views are filled from an ItemBaseBean. setCssid should come first, because setModuleData and
 * getConfigData key their lookups on cssid. setModuleData sets the flags that initView's
 * bottom-bar builders consult, and resetView computes the sizes, styles and formats that setData
 * later reads. A row click navigates to the item, marks it read and records browse history.
 */
package com.zenbefen.android.factory.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.interfaces.MixItemBottomConfig;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ReadedUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.factory.widget.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.factory.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base card view that the list adapter drives through IBaseList. It also answers the
 * MixItemBottomConfig questions that decide which bottom-bar variant initView builds and which
 * pieces go into it. Subclasses change the card mainly by overriding those boolean hooks,
 * getBrief, changeOtherColorAfterClick and changeTextColorOfListener. State is held in fields, so
 * one instance carries the configuration of its style plus the last bean passed to setData.
 */
@SuppressLint("NewApi")
public class BaseItemView extends FrameLayout implements IBaseList,MixItemBottomConfig{
	/**
	 * Assigned only by the single-argument constructor. It is used for resources, image loading,
	 * toasts, network requests and navigation throughout the class.
	 */
	protected Context context;
	/**
	 * Outer margins (card to list edge, card to card) and inner padding, in pixels. The initial
	 * values are placeholders: resetView and setImageSize overwrite all four with configured
	 * values scaled through Util.parseSize320.
	 */
	protected int outSideDistance = 0;
	protected int outTopDistance = 0;
	protected int sideDistance = 4;
	protected int topDistance = 4;
	/**
	 * Card background color, parsed from the "contentBgColor" setting in setModuleData (white when
	 * unset). resetView paints it on the card's first child.
	 */
	protected int contentColor;

	/**
	 * Cover image size in pixels, computed in resetView and passed to the image loaders in
	 * setData. The fields keep their values between resetView calls, so a later call starts from
	 * the previous size.
	 */
	protected int index_pic_width;
	protected int index_pic_height;
	/**
	 * Corner radius for the cover image, set at the end of resetView from "indexPicRadian" through
	 * Util.toDip. When it is non-zero and the URL is not a gif, setData uses the rounded-image
	 * loader.
	 */
	protected int indexPicRadian;
	/**
	 * Display switches, where 1 means show. setModuleData and resetView overwrite most of them
	 * through getConfigNum, so any unparseable setting turns the feature off (0) rather than
	 * keeping these initial values.
	 */
	protected int showBrief = 0;
	protected int showClick = 0;
	protected int showComment = 1;
	protected int showTime = 1;
	protected int showAuthor = 1;
	private int showSource = 0;
	protected int showTujiNum = 1;
	/**
	 * When 1, the comment label becomes a 13dp icon instead of text. clickNumDisplayMode does the
	 * same for the click label, read from the "showClickImage" setting.
	 */
	protected int commentNumDisplayMode = 1;
	protected int clickNumDisplayMode = 0;

	/**
	 * Fallbacks, in 320-based units, for the four distance settings when neither the per-style map
	 * nor the global style map supplies a value.
	 */
	protected int default_sideDistance = 12;
	protected int default_topDistance = 10;

	protected int default_out_topDiatance = Variable.Card_Horizontal_Space;
	protected int default_out_sideDiatance = 0;

	protected int default_showBrief = 0;

	/**
	 * Brief text color, resolved in resetView from "briefFontColor" with default_brief_color as
	 * fallback.
	 */
	protected int brief_color;
	protected String default_brief_color = "#cccccc"; //简介默认颜色
	protected int title_color;
	protected int tagColor;
	/**
	 * Corner position of the play icon, read in resetView: 1 to 5 pin it to top-left, bottom-left,
	 * center, top-right or bottom-right. 6 or any other value hides it, and setVideoType and
	 * setType also check for 6.
	 */
	protected int cornerPicLocationInt = 6;  //角标位置， 可为空，魔窗无，默认不显示

	/**
	 * setData and setListener compare this against the literal "#222222". When equal, a read title
	 * gets readTitleColor; otherwise it gets a fixed gray.
	 */
	protected String default_title_color = "#222222";
	protected String readTitleColor = "#858585";  //点击后标题颜色，魔窗
	/**
	 * "1" hides the click and comment counters of the XML-bound bottom bar in resetView, and
	 * suppresses the special-topic icon in setType.
	 */
	protected String sourceLabelIsLeft = "0";  //左侧来源标签，魔窗

	protected int default_showTime = 1;
	/**
	 * 1 selects DataConvertUtil.standard_MixListDetail in getFormatTime; any other value selects
	 * standard_MixList.
	 */
	protected int changeTimeFormat;

	protected String default_line_color = "#ededed";
	/**
	 * Gap between title and brief in dp; -1 means use default_spaceBriefToTitle.
	 */
	protected int spaceBriefToTitle = -1;

	protected int playIconWidth;
	protected String clickText;
	protected int default_showLogoImage = 1;
	protected int default_spaceBriefToTitle = 4;

	/**
	 * Divisor turning image width into height when "imageHeightAsWidthRatio" is empty. For
	 * example, a width of 1000 and a ratio of 1.5 give a height of 666.
	 */
	protected float defaultImgWidthRadio;
	protected int default_showComment = 1;
	protected int briefLines = 1;

	/**
	 * Items handed to the detail screen as a parcelable list when the module's
	 * "attrs/moduleDetailSlide" is "1".
	 */
	protected ArrayList items;
	/**
	 * Style id that selects this card's block of style settings in setModuleData and
	 * getConfigData.
	 */
	protected String cssid;
	/**
	 * Database handle received in initView. It backs the read-state, local browse-history and
	 * local favorite checks.
	 */
	protected FinalDb fdb;
	protected int position;

	/**
	 * Bean bound by the latest setData. setListener, setReaded, isReaded, deleteLikeRequest and
	 * the type-label methods all read it, so they act on whatever item was bound last.
	 */
	protected ItemBaseBean itemBaseBean;
	protected Map<String, String> module_data;
	/**
	 * Per-style settings: after setModuleData this holds only the sub-map found under cssid, not
	 * the whole style map.
	 */
	protected Map<String, String> listStyle_data;
	/**
	 * 1 centers the content block vertically (resetView) and suppresses the brief in both
	 * resetView and setData.
	 */
	protected int textAlign;
	/**
	 * When false, setReaded still marks the item read but skips both cloud and local browse
	 * history.
	 */
	protected boolean isSave = true;//默认保存浏览历史,是否保存浏览历史标志

	protected int showTag = 0;
	protected String mNowNewsId;
	protected int showLogoImage;
	protected int showLikeNum = 0;
	protected int showActionMore = 0;
	/**
	 * 0 draws the tag with a colored border and colored text; 1 fills it with the color and uses
	 * white text. The bottom-bar builders reset tagBorderCorner to 4dp or 8dp to match.
	 */
	protected int tagType = 0; //标签类型，0：边框，1：背景
	protected int tagBorderCorner = Util.dip2px(4); // 标签圆角角度

	/**
	 * Favorite state, written by the local or cloud check in checkFavorite; nothing in this class
	 * reads it back.
	 */
	protected boolean isFavor = false;

	/**
	 * 删除点赞功能配置
	 */
	protected boolean showDeleteLike = false;

	/**
	 * Drawable shown when an item has no image URL and used as the loader placeholder. It is set
	 * only by the single-argument constructor.
	 */
	protected int placeIndexpic;

	/**
	 * Besides storing context and the placeholder, reads the two global switches that route browse
	 * history and favorite checks to the server when set to "1".
	 */
	public BaseItemView(Context context) {
		super(context);
		this.context = context;
		placeIndexpic = R.drawable.default_logo_50;

		cloudHistory = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/cloudHistory", "0");
		isCloudCollection = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/cloudCollection", "0");
	}

	/**
	 * The attribute-based constructors only delegate to FrameLayout and leave context, placeholder
	 * and cloud switches at their field defaults.
	 */
	public BaseItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	//是否保存浏览历史标志
	public void isSaveBrowseHistory(boolean isSave) {
		// Takes effect on the next setReaded call, which happens on a row click.
		this.isSave = isSave;
	}


	@Override
	public void setList(ArrayList items) {
		this.items = items;
	}

	@Override
	public void setCssid(String cssid) {
		this.cssid = cssid;
	}

	@Override
	public void setParams(int params) {

	}

	/**
	 * The first layout hook that returns true decides how the bottom bar is prepared: new-bottom,
	 * layout 2, read, mark, all-right, then the default. In the default branch, if both dynamic
	 * containers exist the bars are built in code; otherwise the holder binds fixed XML views by
	 * id. Title, image and other shared views are then bound the same way in every branch. The
	 * row's click listener calls setListener except for cssid "37".
	 */
	@Override
	public void initView(final ListViewHolder holder, View convertView, FinalDb fdb) {
		this.fdb = fdb;
		//初始化底部布局
		if(isNewBottomLayout()){
			// In the new-bottom layout the comment count view comes from the
			// list_item_bottom_comment id, not comment_num_tv.
			holder.list_item_new_bottom_layout = (LinearLayout) convertView.findViewById(R.id.list_item_new_bottom_layout);
			holder.list_item_bottom_head_image = (CircleImageView) convertView.findViewById(R.id.list_item_bottom_head_image);
			holder.list_item_bottom_source = (TextView) convertView.findViewById(R.id.list_item_bottom_source);
			holder.comment_tv = (TextView) convertView.findViewById(R.id.comment_tv);
			holder.comment_num_tv = (TextView) convertView.findViewById(R.id.list_item_bottom_comment);
			holder.time_tv = (TextView) convertView.findViewById(R.id.list_item_bottom_time);
		}else if(isShowBottomLayout2()){
			holder.mix_bottom_left_container = (LinearLayout) convertView.findViewById(R.id.mix_bottom_left_container);
			holder.mix_bottom_right_contianer = (LinearLayout) convertView.findViewById(R.id.mix_bottom_right_container);
			holder.list_item_bottom_layout = (LinearLayout) convertView.findViewById(R.id.list_item_bottom_layout);
			initBottomLayout2Views(holder);
		}else if(isShowBottomReadLayout()){
			holder.mix_bottom_left_container = (LinearLayout) convertView.findViewById(R.id.mix_bottom_left_container);
			holder.mix_bottom_right_contianer = (LinearLayout) convertView.findViewById(R.id.mix_bottom_right_container);
			holder.list_item_bottom_layout = (LinearLayout) convertView.findViewById(R.id.list_item_bottom_layout);
			initBottomReadLayout(holder);
		}else if(isShowBottomMarkLayout()){
			holder.mix_bottom_left_container = (LinearLayout) convertView.findViewById(R.id.mix_bottom_left_container);
			holder.mix_bottom_right_contianer = (LinearLayout) convertView.findViewById(R.id.mix_bottom_right_container);
			holder.list_item_bottom_layout = (LinearLayout) convertView.findViewById(R.id.list_item_bottom_layout);
			initBottomCommentMarkView(holder);
		}else if(isShowBottomRightLayout()){
			holder.mix_bottom_left_container = (LinearLayout) convertView.findViewById(R.id.mix_bottom_left_container);
			holder.mix_bottom_right_contianer = (LinearLayout) convertView.findViewById(R.id.mix_bottom_right_container);
			holder.list_item_bottom_layout = (LinearLayout) convertView.findViewById(R.id.list_item_bottom_layout);
			initBottomCommentAllRightView(holder);
		}else{
			holder.mix_bottom_left_container = (LinearLayout) convertView.findViewById(R.id.mix_bottom_left_container);
			holder.mix_bottom_right_contianer = (LinearLayout) convertView.findViewById(R.id.mix_bottom_right_container);
			holder.list_item_bottom_layout = (LinearLayout) convertView.findViewById(R.id.list_item_bottom_layout);
            // Views built by initBottomLeftViews and initBottomRightView replace any XML ones in
            // the holder. That only happens when the layout actually contains both containers.
            if(holder.mix_bottom_left_container != null && holder.mix_bottom_right_contianer != null){
                initBottomLeftViews(holder);
                initBottomRightView(holder);
            }else{
                LogUtil.d("未加入动态容器底部栏");
                holder.source_tv = (TextView) convertView.findViewById(R.id.source_tv);
                holder.item_tag_tv = (TextView) convertView.findViewById(R.id.item_tag_tv);
                holder.click_num_tv = (TextView) convertView.findViewById(R.id.click_num_tv);
                holder.click_tv = (TextView) convertView.findViewById(R.id.click_tv);
                holder.comment_num_tv = (TextView) convertView.findViewById(R.id.comment_num_tv);
                holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
                holder.comment_tv = (TextView) convertView.findViewById(R.id.comment_tv);
                holder.mark_icon = (ImageView) convertView.findViewById(R.id.mark_icon);
                holder.item_like_num_tv = (TextView) convertView.findViewById(R.id.item_like_num_tv);
                holder.item_like_iv = (ImageView) convertView.findViewById(R.id.item_like_iv);
                holder.mark_ad = (TextView) convertView.findViewById(R.id.mark_ad_tv);
                holder.mix_delete_like_iv = (ImageView) convertView.findViewById(R.id.mix_delete_like_iv);
            }
		}
		holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
		holder.brief_tv = (TextView) convertView.findViewById(R.id.brief_tv);
		holder.author_tv = (TextView) convertView.findViewById(R.id.author_tv);
		holder.index_img = (ImageView) convertView.findViewById(R.id.index_img); // 图片
		holder.content_layout = (LinearLayout) convertView.findViewById(R.id.content_layout);
		holder.play_img = (ImageView) convertView.findViewById(R.id.play_img);
		holder.img_type_tv = (TextView) convertView.findViewById(R.id.img_type_tv);
		holder.index_layout = (RelativeLayout) convertView.findViewById(R.id.index_layout);
		holder.column_tv = (TextView) convertView.findViewById(R.id.column_tv);
		holder.keywords_tv = (TextView) convertView.findViewById(R.id.keywords_tv);
		holder.tuji_num = (TextView) convertView.findViewById(R.id.tuji_num);
		holder.video_view = (LinearLayout) convertView.findViewById(R.id.video_view);
		// Whole-row click. The listener reads cssid at click time, so a later setCssid changes
		// which rows respond.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(!"37".equals(cssid)){
					setListener(holder);
				}
			}
		});
	}

	/**
	 * Hook for subclasses: the argument is ignored here and the brief comes from the bound bean.
	 */
	protected String getBrief(Object obj) {
		return itemBaseBean.getBrief();
	}

	/**
	 * Looks up read state in the FinalDb by the bound bean's module id and id; needs initView to
	 * have supplied fdb.
	 */
	protected boolean isReaded() {
		return ReadedUtil.isReaded(fdb, itemBaseBean.getModule_id(), itemBaseBean.getId());
	}

	/**
	 * Always saves read state first, then browse history if isSave is set. With cloudHistory "1"
	 * it sends a request built from module_id and content_id and only logs the outcome; failures
	 * and error responses change nothing locally. Otherwise it writes the bean's fields to the
	 * local history table. It always returns true, so setListener always recolors the title.
	 */
	protected boolean setReaded() {

		ReadedUtil.saveReaded(fdb, itemBaseBean.getModule_id(), itemBaseBean.getId());
		if(isSave){
			if (TextUtils.equals("1", cloudHistory)) {
				String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "cloudHistory/m_myHistory_add") + "&module_id=" + itemBaseBean.getModule_id() + "&content_id=" + itemBaseBean.getId();
				DataRequestUtil.getInstance(context).request(url, new DataRequestUtil.SuccessResponseListener() {
					@Override
					public void successResponse(String response) {
						if (ValidateHelper.isHogeValidData(context, response, false)) {
							try {
								JSONArray jsonArray = new JSONArray(response);
								// Only the first element of the response array is checked, and
								// only its "status" field equal to "1" counts as success; a parse
								// failure is printed and ignored.
								JSONObject jsonObject = jsonArray.getJSONObject(0);
								if (TextUtils.equals("1", JsonUtil.parseJsonBykey(jsonObject, "status"))) {
									Log.e("SZH", "历史记录添加成功:response:" + response);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							Log.e("SZH", "历史记录添加失败:response:" + response);
						}
					}
				}, new DataRequestUtil.ErrorResponseListener() {
					@Override
					public void errorResponse(String result) {

					}
				});

			} else {
				BrowseHistoryDBUtil.save(fdb, itemBaseBean.getContent_id(), itemBaseBean.getId()
						, itemBaseBean.getContent_fromid(), itemBaseBean.getImgUrl(), itemBaseBean.getOutlink(), itemBaseBean.getModule_id(), itemBaseBean.getTitle(), itemBaseBean.getPublish_time(), itemBaseBean.getContent_url());
			}
		}

		return true;
	}

	/**
	 * 去掉字符串中指定的标签
	 */
	public static String setWordColorByLabel(String sourcesString, String colorKey) {
		// Despite its name, strips the opening and closing tag rather than coloring anything. For
		// example "<em>12</em>" with key "em" becomes "12". replaceAll treats the key as a regular
		// expression.
		String string = sourcesString.replaceAll("<" + colorKey + ">", "");
		string = string.replaceAll("</" + colorKey + ">", "");
		return string;
	}

	/**
	 * Fills the holder from one bean. Each block is skipped when its view is absent, so one method
	 * serves every layout. It reads values resetView computed (showBrief, textAlign, image size,
	 * corner radius, time format), so resetView should run before it. Later blocks can override
	 * earlier ones: the ad block runs after the time block and hides the time again.
	 */
	@Override
	public void setData(ListViewHolder holder, ItemBaseBean data) {
		this.itemBaseBean = data;

		// Read state is fetched once and reused for the title color and for every
		// changeOtherColorAfterClick call below.
		boolean isReaded = isReaded();

		setType(holder);
		if (holder.img_type_tv != null) {
			setTypeInImg(holder);
		}
		if (holder.play_img != null) {
			setVideoType(holder);
		}
		if (holder.title_tv != null) {
			setText(holder.title_tv, itemBaseBean.getTitle());
			// A read title gets readTitleColor only when default_title_color is exactly "#222222";
			// any other default gets the list_item_dark_after_click resource color. Unread titles
			// get title_color from resetView.
			if (isReaded) {
				if (TextUtils.equals("#222222", default_title_color)) {
					changeTextColorOfListener(holder.title_tv, getConfigColor(readTitleColor));
				} else {
					holder.title_tv.setTextColor(context.getResources().getColor(R.color.list_item_dark_after_click));
				}

			} else {
				holder.title_tv.setTextColor(title_color);
			}
		}
		if (holder.brief_tv != null && showBrief == 1 && textAlign != 1) {
			// A brief made only of whitespace counts as empty and hides the view, so blank briefs
			// take no space.
			if (TextUtils.isEmpty(getBrief(data)) || TextUtils.isEmpty(getBrief(data).trim())) {
				setViewVisibility(holder.brief_tv, View.GONE);
			} else {
				holder.brief_tv.setText(getBrief(data));
				setViewVisibility(holder.brief_tv, View.VISIBLE);
				changeOtherColorAfterClick(holder.brief_tv, isReaded);
			}
		}
		if (holder.time_tv != null) {
			// Time shows only when enabled and the bean has a publish time. The text goes through
			// getFormatTime, which depends on changeTimeFormat from resetView.
			if (showTime == 1 && !TextUtils.isEmpty(itemBaseBean.getPublish_time())) {
				setViewVisibility(holder.time_tv, View.VISIBLE);
				setText(holder.time_tv, getFormatTime(itemBaseBean.getPublish_time()));
				changeOtherColorAfterClick(holder.time_tv, isReaded);
			} else {
				setViewVisibility(holder.time_tv, View.GONE);
			}
		}
		if (holder.source_tv != null) {
			if (showSource == 1 && !TextUtils.isEmpty(itemBaseBean.getSource())) {
				setText(holder.source_tv, itemBaseBean.getSource());
				setViewVisibility(holder.source_tv, View.VISIBLE);
				changeOtherColorAfterClick(holder.source_tv, isReaded);
			} else {
				setViewVisibility(holder.source_tv, View.GONE);
			}
		}
		if (holder.author_tv != null && showAuthor == 1) {
			setText(holder.author_tv, itemBaseBean.getCreate_user());
			changeOtherColorAfterClick(holder.author_tv, isReaded);
		}
		if (holder.column_tv != null) {
			setText(holder.column_tv, itemBaseBean.getColumn_name());
			changeOtherColorAfterClick(holder.column_tv, isReaded);
		}
		// The left-hand counters carry a unit suffix in the text. For example, a comment count of
		// "5" shows as "5评论", while "0" or an empty value hides the view.
		if (holder.left_comment_num_tv != null) {
			if (showComment == 1 && !TextUtils.isEmpty(itemBaseBean.getComment_num()) && !TextUtils.equals("0", itemBaseBean.getComment_num())) {
				setViewVisibility(holder.left_comment_num_tv, View.VISIBLE);
				setText(holder.left_comment_num_tv, itemBaseBean.getComment_num()+"评论");
			} else {
				setViewVisibility(holder.left_comment_num_tv, View.GONE);
			}
		}
		if (holder.left_click_num_tv != null) {
			if (showClick == 1 && !TextUtils.isEmpty(itemBaseBean.getClick_num()) && !TextUtils.equals("0", itemBaseBean.getClick_num())) {
				setText(holder.left_click_num_tv, itemBaseBean.getClick_num()+"阅读");
				setViewVisibility(holder.left_click_num_tv, View.VISIBLE);
			} else {
				setViewVisibility(holder.left_click_num_tv, View.GONE);
			}
		}
		// The right-hand pair splits the number from its label (text or icon, set in resetView),
		// so both are shown or hidden together.
		if (holder.comment_num_tv != null && holder.comment_tv != null) {
			if (showComment == 1 && !TextUtils.isEmpty(itemBaseBean.getComment_num()) && !TextUtils.equals("0", itemBaseBean.getComment_num())) {
				setText(holder.comment_num_tv, itemBaseBean.getComment_num());
				setViewVisibility(holder.comment_num_tv, View.VISIBLE);
				setViewVisibility(holder.comment_tv, View.VISIBLE);
			} else {
				setViewVisibility(holder.comment_tv, View.GONE);
				setViewVisibility(holder.comment_num_tv, View.GONE);
			}
		}
		if (holder.click_num_tv != null && holder.click_tv != null) {
			if (showClick == 1 && !TextUtils.isEmpty(itemBaseBean.getClick_num()) && !TextUtils.equals("0", itemBaseBean.getClick_num())) {
				// setClickText shortens counts above 10000, unlike the plain comment count above.
				setClickText(holder.click_num_tv, itemBaseBean.getClick_num());
				setViewVisibility(holder.click_num_tv, View.VISIBLE);
				setViewVisibility(holder.click_tv, View.VISIBLE);
			} else {
				setViewVisibility(holder.click_num_tv, View.GONE);
				setViewVisibility(holder.click_tv, View.GONE);

			}
		}

		if (holder.keywords_tv != null) {
			setText(holder.keywords_tv, itemBaseBean.getKeywords());
		}
		if (holder.index_img != null) {
			if (TextUtils.isEmpty(itemBaseBean.getImgUrl())) {
				ThemeUtil.setImageResource(context, holder.index_img, placeIndexpic);
			} else {
				// The rounded loader is used only when a corner radius is configured and the URL
				// has no "gif" anywhere. For example, ".../a.gif" and ".../gif/a.jpg" both fall
				// back to the plain loader.
				if (indexPicRadian != 0 && !itemBaseBean.getImgUrl().endsWith(".gif") && !itemBaseBean.getImgUrl().contains("gif")) {
						ImageLoaderUtil.loadingCircleImage(context, itemBaseBean.getImgUrl(), holder.index_img, index_pic_width, index_pic_height, indexPicRadian, placeIndexpic);
				} else {
					ImageLoaderUtil.loadingImg(context, itemBaseBean.getImgUrl(), holder.index_img, placeIndexpic, index_pic_width, index_pic_height);
				}

			}
		}

		if (holder.tuji_num != null) {
			// A tuji count of "0" hides the view. Any other value is written, but it stays visible
			// only for module ids containing "tuji"; a null module id keeps it hidden.
			if ("0".equals(itemBaseBean.getTuji_num())) {
				setViewVisibility(holder.tuji_num, View.GONE);
			} else {
				holder.tuji_num.setText(itemBaseBean.getTuji_num());
				int visibility = View.GONE;
				if (itemBaseBean.getModule_id() != null && itemBaseBean.getModule_id().contains("tuji")) {
					visibility = View.VISIBLE;
				}
				setViewVisibility(holder.tuji_num, visibility);
			}

		}
		// This block runs after setType, so it decides the final ad-label visibility: a bean that
		// is not an ad ends with the label hidden even if setType showed it. The label text falls
		// back to the video_ad string when the bean has no card mark.
		if (holder.mark_ad != null && itemBaseBean.isAd()) {
			setViewVisibility(holder.time_tv, View.GONE);//广告去除时间显示，优先显示广告标签
			setViewVisibility(holder.mark_ad, View.VISIBLE);
			Util.setText(holder.mark_ad, TextUtils.isEmpty(itemBaseBean.getCard_mark()) ? Util.getString(R.string.video_ad) : itemBaseBean.getCard_mark());
			if (tagType == 0) {
				try {
					// Color.parseColor throws on a null or malformed card color. The exception is
					// caught, leaving the ad label with its current background and text color.
					ThemeUtil.setStrokeBg(holder.mark_ad, Color.parseColor(itemBaseBean.getCard_mark_color()), tagBorderCorner);
					holder.mark_ad.setTextColor(Color.parseColor(itemBaseBean.getCard_mark_color()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				if (!TextUtils.isEmpty(itemBaseBean.getCard_mark_color())) {
					try {
						setViewBackground(holder.mark_ad, Color.parseColor(itemBaseBean.getCard_mark_color()));
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		}else{
			setViewVisibility(holder.mark_ad,View.GONE);
		}
		if (holder.item_tag_tv != null) {
			// With no per-item tag color, the global "attrs/colorScheme" color is used, defaulting
			// to #858585.
			if (Util.isEmpty(itemBaseBean.getTagColor())) {
				tagColor = ConfigureUtils.parseColor(ConfigureUtils.getMultiValue(
						ConfigureUtils.config_map, "attrs/colorScheme", "#858585"));
			} else {
				tagColor = ConfigureUtils.parseColor(itemBaseBean.getTagColor());  //标签颜色
			}
			if (tagType == 0) {
				holder.item_tag_tv.setTextColor(tagColor);
				Util.setText(holder.item_tag_tv, itemBaseBean.getTag());
				ThemeUtil.setStrokeBg(holder.item_tag_tv, tagColor, tagBorderCorner);
			} else {
				holder.item_tag_tv.setTextColor(ConfigureUtils.parseColor("#ffffff"));  //标签文字颜色
				Util.setText(holder.item_tag_tv, itemBaseBean.getTag());
				setSolideBg(holder.item_tag_tv, tagColor, tagBorderCorner);
			}

		}

		if (holder.item_like_num_tv != null && holder.item_like_iv != null) {
			// The like icon and count show only when enabled and the praise count converts to a
			// number above zero.
			if (showLikeNum == 1 && !Util.isEmpty(data.getPraise_count()) && ConvertUtils.toInt(data.getPraise_count()) > 0) {
				setViewVisibility(holder.item_like_iv, View.VISIBLE);
				setViewVisibility(holder.item_like_num_tv, View.VISIBLE);
				Util.setText(holder.item_like_num_tv, data.getPraise_count());
			} else {
				setViewVisibility(holder.item_like_iv, View.GONE);
				setViewVisibility(holder.item_like_num_tv, View.GONE);
			}
		}


		if (holder.mix_delete_like_iv != null) {
			// The button is shown or hidden on each bind from showDeleteLike, and its listener is
			// replaced each time so it captures this call's data.
			int visibility = !showDeleteLike ? View.GONE : View.VISIBLE;
			setViewVisibility(holder.mix_delete_like_iv, visibility);
			holder.mix_delete_like_iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// Keywords are comma-separated; an item with none shows the empty_tip toast
					// instead of the popup.
					if (Util.isEmpty(data.getKeywords())) {
						CustomToast.showToast(context, ResourceUtils.getString(R.string.empty_tip), CustomToast.DEFAULT);
						return;
					}

					String[] key_words = data.getKeywords().split(",");

					// split drops trailing empty strings, so a keyword string of "," yields a
					// zero-length array and the click does nothing.
					if (key_words == null || key_words.length <= 0) {
						return;
					}
					List<String> tag_list = new ArrayList<>();
					for (int i = 0; i < key_words.length; i++) {
						tag_list.add(key_words[i]);

					}


					// The popup class and its listener interface are looked up by name under
					// Variable.GENERAL_PACKAGE_NAME and driven by reflection. A dynamic proxy
					// stands in for the listener: when the popup calls setOnDeleteLikeListener,
					// its first argument (the chosen tags string) is passed to deleteLikeRequest.
					// Any lookup or invocation failure is caught and printed, and no popup
					// appears.
					try {
						Class<?> clz = Class.forName(Variable.GENERAL_PACKAGE_NAME + "view.MixListDeleteLikePopupWindow");
						Class<?> clz2 = Class.forName(Variable.GENERAL_PACKAGE_NAME + "listener.OnDeleteLikeListener");
						Method method_getInstance = clz.getMethod("getInstance", new Class<?>[]{Context.class, Map.class, List.class, clz2});
						Object newProxyBuInstance = Proxy.newProxyInstance(context.getClassLoader(), new Class<?>[]{clz2}, new InvocationHandler() {
							@Override
							public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

								if (TextUtils.equals(method.getName(), "setOnDeleteLikeListener")) {
									deleteLikeRequest((String) args[0]);
								}
								return null;
							}
						});

						// getInstance is static, hence the null receiver. It receives the module
						// map, the tag list and the proxy, and its result is shown anchored on the
						// delete button.
						PopupWindow popupWindow = (PopupWindow) method_getInstance.invoke(null, context, module_data, tag_list, newProxyBuInstance);
						if (popupWindow != null) {
							Class<?> object = popupWindow.getClass();
							Method method_showWindow = object.getDeclaredMethod("showPopupWindow", View.class);
							method_showWindow.invoke(popupWindow, holder.mix_delete_like_iv);

						}
					} catch (Exception e) {

						e.printStackTrace();
					}

				}
			});
		}
	}

	/**
	 * 删除点赞标签请求
	 */
	public void deleteLikeRequest(String tags) {

		// Tags, module id and content id of the last bound bean are appended to the configured
		// endpoint as they are. On a valid response it posts "refreshMixList" to the module's
		// "uniqueid" channel so the list reloads, then toasts success. A network error toasts
		// failure. An invalid response produces no toast here; the validity check is told to
		// handle it itself.
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/member_delete_tags")
				+ "&tags=" + tags
				+ "&module_id=" + itemBaseBean.getModule_id()
				+ "&content_id=" + itemBaseBean.getId();

		DataRequestUtil.getInstance(context).request(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				if (ValidateHelper.isHogeValidData(context, response, true)) {
					EventUtil.getInstance().post(module_data.get("uniqueid"), "refreshMixList", "");
					CustomToast.showToast(context, ResourceUtils.getString(R.string.delete_success), CustomToast.DEFAULT);
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String result) {
				CustomToast.showToast(context, ResourceUtils.getString(R.string.delete_fail), CustomToast.DEFAULT);
			}
		});

	}


	/**
	 * Narrows listStyle_data to the block stored under cssid, then reads the card's colors and
	 * show flags through getConfigData. Each flag is parsed by getConfigNum, so a malformed value
	 * becomes 0. The title's read color comes from the global "attrs/titleSelectedColor" instead
	 * of the style block.
	 */
	@Override
	public void setModuleData(Map<String, String> module_data, Map<String, String> listStyle_data) {
		this.module_data = module_data;
		this.listStyle_data = listStyle_data == null ? null : ConfigureUtils.toMap(ConfigureUtils.getMultiValue(listStyle_data, cssid, ""));

			contentColor = getConfigColor(getConfigData("contentBgColor", "#ffffff"));

		readTitleColor = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/titleSelectedColor", "#858585");  //点击后标题颜色
		sourceLabelIsLeft = getConfigData("sourceLabelIsLeft", "0");
		showNewBottom = ConvertUtils.toBoolean(getConfigData("showNewBottom", "0"));
		showTag = getConfigNum(getConfigData("showTag", "0"));
		showSource = getConfigNum(getConfigData("showSource", "0"));
		showTime = getConfigNum(getConfigData("showDate", default_showTime + ""));
		showComment = getConfigNum(getConfigData("showCommentsNum", default_showComment + ""));
		showClick = getConfigNum(getConfigData("showClickNum", "0"));
		showLogoImage = getConfigNum(getConfigData("showLogoImage", default_showLogoImage + ""));


		showLikeNum = getConfigNum(getConfigData("showLikeNum", "0"));

		tagType = getConfigNum(getConfigData("tagType", "0"));
		showDeleteLike = ConvertUtils.toBoolean(getConfigData("showDeleteLikeBtn","0"));

	}

	/**
	 * Applies an optional size, a color, an optional line limit and an optional line gap. A limit
	 * of 1 first clears extra spacing, but a configured line gap is applied afterwards and wins.
	 * For example, "2" lines with gap "6" ends with a gap of Util.parseSize320(6). Empty strings
	 * leave that property unchanged.
	 */
	public void initText(ListViewHolder holder, TextView textView, String textSize, int textColor, String textLineDistance, String textLineNum) {
		if (!TextUtils.isEmpty(textSize)) {
			textView.setTextSize(ConvertUtils.toInt(textSize));
		}
		textView.setTextColor(textColor);
		if (!TextUtils.isEmpty(textLineNum)) {
			textView.setMaxLines(ConvertUtils.toInt(textLineNum));
			if(1==ConvertUtils.toInt(textLineNum))
			{
				textView.setLineSpacing(0, 1.0f);
			}
		}
		if (!TextUtils.isEmpty(textLineDistance)) {
			textView.setLineSpacing(Util.parseSize320(ConvertUtils.toInt(textLineDistance)), 1.0f);
		}
	}

	/**
	 * 点击后改变卡片其他字体颜色，魔窗需要重写卡片设置的方法
	 */
	public void changeOtherColorAfterClick(TextView textView, boolean isReaded) {

	}

	/**
	 * Null-safe, so callers may pass views the current layout does not contain. It also skips the
	 * call when the visibility already matches.
	 */
	public void setViewVisibility(View view, int isVisible){
		if(null!=view&&view.getVisibility()!=isVisible){
			view.setVisibility(isVisible);
		}
	}

	/**
	 * A null or blank value leaves the view's previous text in place. A value containing both
	 * "<em>" and "</em>" is shown with those tags removed.
	 */
	public void setText(TextView textView, String data) {
		if (textView != null && !TextUtils.isEmpty(data) && !TextUtils.isEmpty(data.trim())) {
			if(data.contains("<em>")&&data.contains("</em>")){
				textView.setText(setWordColorByLabel(data, "em"));
			}else{
				textView.setText(data);
			}
		}

	}

	/**
	 * Counts above 10000 are divided by 10000, rounded half-up to one decimal and suffixed with
	 * mix_wan. For example, "123456" shows as "12.3" plus the suffix, while "10000" stays "10000".
	 * Highlight tags are stripped before the number is checked.
	 */
	public void setClickText(TextView textView, String data) {
		if (textView != null && !TextUtils.isEmpty(data) && !TextUtils.isEmpty(data.trim())) {
			if(data.contains("<em>")&&data.contains("</em>")){
				String num = setWordColorByLabel(data, "em");
				if(ConvertUtils.toInt(num) > 10000){
					float click_num = new BigDecimal(ConvertUtils.toFloat(num)/10000).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
					textView.setText(click_num+context.getString(R.string.mix_wan));
				}else{
					textView.setText(num);
				}
			}else{
				if(ConvertUtils.toInt(data) > 10000){
					float click_num = new BigDecimal(ConvertUtils.toFloat(data)/10000).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
					textView.setText(click_num+context.getString(R.string.mix_wan));
				}else{
					textView.setText(data);
				}

			}
		}

	}


	/**
	 * The middle key is not consulted; this simply delegates with the default value.
	 */
	public String getConfigData(String data, String defaultKey, String defaultValue) {
		return getConfigData(data, defaultValue);
	}

	/**
	 * Looks first in the per-style map for the key, then in the global style map under
	 * "cssid/key", then falls back to the default. For example, cssid "5" and key "showBrief"
	 * check "showBrief", then "5/showBrief". An empty value in the per-style map counts as missing
	 * and falls through.
	 */
	public String getConfigData(String data, String defaultValue) {

		String res = "";
		res = ConfigureUtils.getMultiValue(listStyle_data, data, "");
		if (TextUtils.isEmpty(res)) {
			res = ConfigureUtils.getMultiValue(ConfigureUtils.list_style_map, cssid + "/" + data, defaultValue);
		}
		return res;
	}

	/**
	 * Any non-integer text, including null and values like "1.5", yields 0 after printing the
	 * exception. Every show flag read through here is therefore off unless it parses to 1.
	 */
	public int getConfigNum(String str) {
		int res = 0;

		try {
			res = Integer.parseInt(str);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return res;
	}

	/**
	 * Any parse failure, including null, empty or unknown names, yields Color.BLACK.
	 */
	public int getConfigColor(String str) {
		int res = Color.BLACK;
		try {
			res = Color.parseColor(str);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;
	}

	/**
	 * Styles the card for the current style settings. Child 0 of the item view is the card, child
	 * 1 the bottom divider and child 2 the top divider when three children exist. It applies
	 * margins, padding, divider colors and sizes, then title, brief, image, play-icon and
	 * bottom-bar settings. It also stores the values setData needs later: showBrief, textAlign,
	 * image size, changeTimeFormat and indexPicRadian.
	 */
	@Override
	public void resetView(ListViewHolder holder, BaseItemView itemView) {
		int size = itemView.getChildCount();
		if (size > 0) {
			View itemLayout = itemView.getChildAt(0);

			outSideDistance = Util.parseSize320(getConfigNum(getConfigData("contentOutSideDistance", "attrs/card_horizontal_space", default_out_sideDiatance + "")));
			outTopDistance = Util.parseSize320(getConfigNum(getConfigData("contentOutTopDistance", "attrs/card_vertical_space", default_out_topDiatance + "")));
			sideDistance = Util.parseSize320(getConfigNum(getConfigData("contentSideDistance", default_sideDistance + "")));
			topDistance = Util.parseSize320(getConfigNum(getConfigData("contentTopDistance", default_topDistance + "")));

			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			params.setMargins(outSideDistance, outTopDistance, outSideDistance, 0);
			itemLayout.setLayoutParams(params);

			//更改padding
			params.setMargins(outSideDistance, outTopDistance, outSideDistance, 0);
			itemLayout.setLayoutParams(params);
			// With showNewBottom the card gets no bottom padding; otherwise the top padding is
			// repeated at the bottom.
			if(showNewBottom){
				itemLayout.setPadding(sideDistance, topDistance, sideDistance, 0);
			}else{
				itemLayout.setPadding(sideDistance, topDistance, sideDistance, topDistance);
			}


			if (size > 1) {
				holder.bottom_line = itemView.getChildAt(1);
				if (size == 3) {
					holder.top_line = itemView.getChildAt(2);
				}

				FrameLayout.LayoutParams lp;
				if (holder.bottom_line != null) {
					String bottomLineColor = getConfigData("contentLineColor", "");
					// With no gap between cards, the divider shows when a color is configured or
					// default_line_color is non-empty, and an empty setting falls back to
					// default_line_color. With a gap, only an explicitly configured color other
					// than "none" shows it.
					if (outTopDistance == 0) {
						if ((!TextUtils.isEmpty(bottomLineColor) && !"none".equals(bottomLineColor)) || !TextUtils.isEmpty(default_line_color)) {
							setViewVisibility(holder.bottom_line, View.VISIBLE);
							if (TextUtils.isEmpty(bottomLineColor)) {
								bottomLineColor = default_line_color;
							}
							holder.bottom_line.setBackgroundColor(Color.parseColor(bottomLineColor));
						} else {
							setViewVisibility(holder.bottom_line, View.GONE);
						}
					} else {
						//有外边距时不使用默认分割线颜色
						if (!TextUtils.isEmpty(bottomLineColor) & !"none".equals(bottomLineColor)) {
							setViewVisibility(holder.bottom_line, View.VISIBLE);
							holder.bottom_line.setBackgroundColor(Color.parseColor(bottomLineColor));
						} else {
							setViewVisibility(holder.bottom_line, View.GONE);
						}
					}
					lp = (FrameLayout.LayoutParams) holder.bottom_line.getLayoutParams();
					if (lp != null) {
						// The divider is 1px high. Without a card gap it is inset by padding plus
						// margin on each side. For example, a width of 1080 with sideDistance 30
						// and no outer margin gives 1020px. With a gap it spans the card width
						// instead.
						lp.height = 1;
						if (outTopDistance > 0) {
							lp.width = Variable.WIDTH - outSideDistance * 2;
							lp.setMargins(outSideDistance, 0, outSideDistance, 0);
						} else {
							lp.width = Variable.WIDTH - sideDistance * 2 - outSideDistance * 2;
							lp.setMargins(sideDistance + outSideDistance, 0, sideDistance + outSideDistance, 0);
						}
						lp.gravity = Gravity.BOTTOM;
						holder.bottom_line.setLayoutParams(lp);
					}
				}

				if (holder.top_line != null) {
					String topLineColor = getConfigData("contentTopLineColor", "");

					// The top divider appears only for an explicit color other than "none". With a
					// card gap it is pushed down by outTopDistance to sit on the card's top edge.
					if (!TextUtils.isEmpty(topLineColor) && !"none".equals(topLineColor)) {
						holder.top_line.setBackgroundColor(ConfigureUtils.parseColor(topLineColor));
						setViewVisibility(holder.top_line, View.VISIBLE);
						lp = (FrameLayout.LayoutParams) holder.top_line.getLayoutParams();
						if (lp != null) {
							lp.height = 1;
							if (outTopDistance > 0) {
								lp.width = Variable.WIDTH - outSideDistance * 2;
								lp.setMargins(outSideDistance, outTopDistance, outSideDistance, 0);
							} else {
								lp.width = Variable.WIDTH - sideDistance * 2 - outSideDistance * 2;
								lp.setMargins(sideDistance + outSideDistance, 0, sideDistance + outSideDistance, 0);
							}
							lp.gravity = Gravity.TOP;
							holder.top_line.setLayoutParams(lp);
						}
					} else {
						setViewVisibility(holder.top_line, View.GONE);
					}

				}
			}

			setViewBackground(itemLayout, contentColor);
		}

		if (holder.title_tv != null) {
			// The title color is kept in title_color so setData can restore it for unread items.
			title_color = getConfigColor(getConfigData("titleFontColor", "attrs/titleColor", default_title_color));
			initText(holder, holder.title_tv, getConfigData("titleFontSize", "attrs/titleTextSize", ""), title_color, getConfigData("titleLineDistance", "attrs/titleTextLeading", ""), getConfigData("titleLineNum", "attrs/titleLines", ""));
			if(Build.VERSION.SDK_INT>15&&holder.title_tv.getMaxLines()>=2){
				holder.title_tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			}
			holder.title_tv.setEllipsize(TextUtils.TruncateAt.END);
		}
		if (holder.content_layout != null) {
			// Centered alignment (1) adds CENTER_VERTICAL only when the content block sits in a
			// RelativeLayout, and always sets the block's own gravity.
			textAlign = getConfigNum(getConfigData("titleAlign", "0"));
			if (textAlign == 1) {
				ViewGroup.LayoutParams lp = holder.content_layout.getLayoutParams();
				if (lp != null && lp instanceof RelativeLayout.LayoutParams) {
					RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) lp;
					((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.CENTER_VERTICAL);
					holder.content_layout.setLayoutParams(relativeParams);
				}

				holder.content_layout.setGravity(Gravity.CENTER_VERTICAL);
			}
		}
		spaceBriefToTitle = getConfigNum(getConfigData("spaceBriefToTitle", "-1"));
		if (holder.brief_tv != null) {
			// The brief's visibility is decided here and again in setData. Both require showBrief
			// 1 and textAlign other than 1, and setData can still hide it when the text is blank.
			showBrief = getConfigNum(getConfigData("showBrief", default_showBrief + ""));
			if (showBrief == 1 && textAlign != 1) {
				setViewVisibility(holder.brief_tv, View.VISIBLE);
				brief_color = getConfigColor(getConfigData("briefFontColor", "attrs/briefColor", default_brief_color + ""));
				briefLines = getConfigNum(getConfigData("briefLineNum", "attrs/briefLines", briefLines + ""));
				initText(null, holder.brief_tv, getConfigData("briefFontSize", "attrs/briefTextSize", "12"), brief_color, getConfigData("briefLineDistance", "attrs/briefTextLeading", ""), briefLines + "");
				if (spaceBriefToTitle != -1) {
					holder.brief_tv.setPadding(0, Util.toDip(spaceBriefToTitle), 0, 0);
				} else {
					holder.brief_tv.setPadding(0, Util.toDip(default_spaceBriefToTitle), 0, 0);
				}
			} else {
				setViewVisibility(holder.brief_tv, View.GONE);
			}
		}

		if (holder.index_img != null) {
			String simpleImgWidth = getConfigData("imageWidthAsScreenRatio", "");
			String simpleImgHeight = getConfigData("imageHeightAsWidthRatio", "");
			// Width is a fraction of the screen and height is width divided by a ratio. For
			// example, "0.5" and "1.5" on a 1080px screen give 540 by 360.
			if (!TextUtils.isEmpty(simpleImgWidth)) {
				index_pic_width = (int) (ConvertUtils.toFloat(simpleImgWidth) * Variable.WIDTH);
			}
			if (!TextUtils.isEmpty(simpleImgHeight)) {
				index_pic_height = (int) (index_pic_width / ConvertUtils.toFloat(simpleImgHeight));
			}

			// When either dimension is missing, the image spans the full content width. For
			// example, 1080 - 2*30 - 2*0 = 1020, with the height again taken from the configured
			// ratio or defaultImgWidthRadio.
			if (index_pic_height == 0 || index_pic_width == 0) {
				index_pic_width = (int) (Variable.WIDTH - sideDistance * 2 - outSideDistance * 2);
				if (!TextUtils.isEmpty(simpleImgHeight)) {
					index_pic_height = (int) (index_pic_width / ConvertUtils.toFloat(simpleImgHeight));
				} else {
					index_pic_height = (int) (index_pic_width / defaultImgWidthRadio);
				}
			}

			ViewGroup.LayoutParams lp = holder.index_img.getLayoutParams();
			lp.width = index_pic_width;
			lp.height = index_pic_height;
			holder.index_img.setLayoutParams(lp);
		}

		if (holder.video_view != null) {
			// The video container takes the same size as the cover image so the two overlap
			// exactly.
			ViewGroup.LayoutParams lp = holder.video_view.getLayoutParams();
			lp.width = index_pic_width;
			lp.height = index_pic_height;
			holder.video_view.setLayoutParams(lp);
		}

		if (holder.play_img != null) {
			// Margins of 5dp keep the play icon off the image edge. A non-zero "playIconWidth"
			// makes the icon a square of that many dp.
			cornerPicLocationInt = getConfigNum(getConfigData("logoImageAlign", cornerPicLocationInt + ""));
			RelativeLayout.LayoutParams playImgLp = (RelativeLayout.LayoutParams) holder.play_img.getLayoutParams();
			playImgLp.setMargins(Util.toDip(5), Util.toDip(5), Util.toDip(5), Util.toDip(5));
			playIconWidth =  getConfigNum(getConfigData("playIconWidth", playIconWidth + ""));
			if(playIconWidth!=0){
				playImgLp.width = Util.toDip(playIconWidth);
				playImgLp.height = Util.toDip(playIconWidth);
			}
			switch (cornerPicLocationInt) {
				case 1: //左上
					playImgLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					playImgLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					holder.play_img.setLayoutParams(playImgLp);
					break;
				case 2://左下
					playImgLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					playImgLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					holder.play_img.setLayoutParams(playImgLp);
					break;
				case 3://居中
					playImgLp.addRule(RelativeLayout.CENTER_IN_PARENT);
					holder.play_img.setLayoutParams(playImgLp);
					break;
				case 4://右上
					playImgLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					playImgLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					holder.play_img.setLayoutParams(playImgLp);
					break;
				case 5://右下
					playImgLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					playImgLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					holder.play_img.setLayoutParams(playImgLp);
					break;
				case 6://无
				default:
					setViewVisibility(holder.play_img, View.GONE);
					break;
			}
		}
        // When the bottom bar comes from fixed XML rather than built containers, each part's
        // visibility is set here from the flags. Click and comment counters are also hidden
        // whenever sourceLabelIsLeft is "1".
        if (holder.mix_bottom_left_container == null || holder.mix_bottom_right_contianer == null) {
            setViewVisibility(holder.source_tv, showSource == 1 ? View.VISIBLE : View.GONE);
            setViewVisibility(holder.time_tv, showTime == 1 ? View.VISIBLE : View.GONE);
            setViewVisibility(holder.click_num_tv, showClick == 1 && !"1".equals(sourceLabelIsLeft) ? View.VISIBLE : View.GONE);
            setViewVisibility(holder.click_tv, showClick == 1 && !"1".equals(sourceLabelIsLeft) ? View.VISIBLE : View.GONE);
            setViewVisibility(holder.comment_num_tv, showComment == 1 && !"1".equals(sourceLabelIsLeft) ? View.VISIBLE : View.GONE);
            setViewVisibility(holder.comment_tv, showComment == 1 && !"1".equals(sourceLabelIsLeft) ? View.VISIBLE : View.GONE);


            setViewVisibility(holder.item_like_iv, showLikeNum == 1?View.VISIBLE:View.GONE);
            setViewVisibility(holder.item_like_num_tv, showLikeNum == 1?View.VISIBLE:View.GONE);
        }

		if (holder.comment_num_tv != null && holder.comment_tv != null) {
			commentNumDisplayMode = getConfigNum(getConfigData("commentNumDisplayMode", commentNumDisplayMode + ""));
			// Icon mode clears the label text and turns it into a 13dp square background image
			// with small margins. Text mode shows the comment string.
			if (commentNumDisplayMode == 1) {
				holder.comment_tv.setText("");
				holder.comment_tv.setBackgroundResource(R.drawable.mix_comment);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.comment_tv.getLayoutParams();
				if (lp != null) {
					lp.width = Util.toDip(13);
					lp.height = Util.toDip(13);
					lp.rightMargin = Util.toDip(2);
					lp.leftMargin = Util.toDip(7);
					holder.comment_tv.setLayoutParams(lp);
				}
			} else {
				holder.comment_tv.setText(Util.getString(R.string.comment));
			}
		}

		if (holder.click_num_tv != null && holder.click_tv != null) {
			clickNumDisplayMode = getConfigNum(getConfigData("showClickImage", clickNumDisplayMode + ""));
			if (clickNumDisplayMode == 1) {
				holder.click_tv.setText("");
				holder.click_tv.setBackgroundResource(R.drawable.mix_click_num);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.click_tv.getLayoutParams();
				if (lp != null) {
					lp.width = Util.toDip(13);
					lp.height = Util.toDip(13);
					lp.rightMargin = Util.toDip(2);
					holder.click_tv.setLayoutParams(lp);
				}
			} else {
				// Text mode uses the configurable "clickText" label, defaulting to "点击".
				clickText = getConfigData("clickText", "点击");
				holder.click_tv.setText(clickText);
			}
		}

		// Read here on every call, even without a tuji view, because setType also reads
		// showTujiNum.
		showTujiNum = getConfigNum(getConfigData("showTujiNum", "0"));
		if (holder.tuji_num != null) {
            setViewVisibility(holder.tuji_num, showTujiNum == 1 ? View.VISIBLE : View.GONE);
		}

		changeTimeFormat = getConfigNum(getConfigData("changeTimeFormat", "0"));
		indexPicRadian = Util.toDip(ConvertUtils.toInt(getConfigData("indexPicRadian", ""))); //圆角角度
	}

	/**
	 * 是否增加视频标签
	 */
	protected void setVideoType(ListViewHolder holder) {
		// The play icon shows for module ids starting with "vod" or items flagged as having video.
		// It is hidden when the corner position is 6, where setType shows a video mark icon
		// instead.
		String bundle_id = itemBaseBean.getModule_id();
		if ((!TextUtils.isEmpty(bundle_id) && bundle_id.startsWith("vod")) || TextUtils.equals("1", itemBaseBean.getIs_have_content_video())) {
			if (cornerPicLocationInt != 6) {
				setViewVisibility(holder.play_img, View.VISIBLE);
			}else{
				setViewVisibility(holder.play_img, View.GONE);
			}
		} else {
			setViewVisibility(holder.play_img, View.GONE);
		}
	}

	/**
	 * Sets the small type icon in the bottom bar from the module id prefix. It does nothing when
	 * the module id is empty or showLogoImage is not 1, so the icon keeps its previous state. For
	 * news items the checks run tuji, then video, then audio, so an item with both video and audio
	 * shows the audio icon.
	 */
	@Override
	public void setType(ListViewHolder holder) {
		String bundle_id = itemBaseBean.getModule_id();
		if (!TextUtils.isEmpty(bundle_id) && showLogoImage == 1) {
			if (holder.mark_icon != null) {
				setViewVisibility(holder.mark_icon, View.GONE);
				if (bundle_id.startsWith("news")) {
					if (TextUtils.equals("1", itemBaseBean.getIs_have_content_tuji())) {
						setViewVisibility(holder.mark_icon, View.VISIBLE);
						ThemeUtil.setImageResource(context, holder.mark_icon, R.drawable.default_list_pic);
					}
					if (TextUtils.equals("1", itemBaseBean.getIs_have_content_video())) {
						setViewVisibility(holder.mark_icon, View.VISIBLE);
						ThemeUtil.setImageResource(context, holder.mark_icon, R.drawable.default_list_video);
					}
					if (TextUtils.equals("1", itemBaseBean.getIs_have_content_audio())) {
						setViewVisibility(holder.mark_icon, View.VISIBLE);
						ThemeUtil.setImageResource(context, holder.mark_icon, R.drawable.default_list_audio);
					}
				} else if (bundle_id.equals("ad")) {//广告要显示标识
					// Exactly "ad" shows the ad label and hides the time; the later ad block in
					// setData may still hide the label.
					setViewVisibility(holder.mark_ad, View.VISIBLE);
					setViewVisibility(holder.time_tv, View.GONE);//优先显示广告
				}  else if (bundle_id.startsWith("vod")) {
					if (cornerPicLocationInt == 6) {
						setViewVisibility(holder.mark_icon, View.VISIBLE);
						ThemeUtil.setImageResource(context, holder.mark_icon, R.drawable.default_list_video);
					}
				}  else if (bundle_id.startsWith("vote")) {
					setViewVisibility(holder.mark_icon, View.GONE);
				}  else if (bundle_id.startsWith("tuji")) {
                    // A tuji item gets the picture icon only when its count is not shown
                    // separately.
                    if (showTujiNum == 0) {
						setViewVisibility(holder.mark_icon, View.VISIBLE);
						ThemeUtil.setImageResource(context, holder.mark_icon, R.drawable.default_list_pic);
					}
				}  else if (bundle_id.startsWith("special")) {
					if (!"1".equals(sourceLabelIsLeft)) {
						setViewVisibility(holder.mark_icon, View.VISIBLE);
						ThemeUtil.setImageResource(context, holder.mark_icon, R.drawable.default_list_special);
					}
				}

			}
		}
	}

	@Override
	public void setOnMoreClickListener(ListViewHolder holder, ItemBaseBean itemBaseBean) {

	}

	@Override
	public void getNewsId(String id) {
		mNowNewsId = id;
	}

	private void setTypeInImg(ListViewHolder holder) {
		// Overlays a short type word (vote, tuji, special) on the cover image when type marks are
		// enabled; any other module id hides it.
		if (showLogoImage == 0) {
			setViewVisibility(holder.img_type_tv, View.GONE);
		} else {
			String bundle_id = itemBaseBean.getModule_id() == null ? "" : itemBaseBean.getModule_id();
			// A missing module id is treated as empty here, so no type label is shown.
			if (bundle_id.startsWith("vote")) {
				setViewVisibility(holder.img_type_tv, View.VISIBLE);
				holder.img_type_tv.setText(Util.getString(R.string.vote));
			} else if (bundle_id.startsWith("tuji")) {
				setViewVisibility(holder.img_type_tv, View.VISIBLE);
				holder.img_type_tv.setText(Util.getString(R.string.tuji));
			} else if (bundle_id.startsWith("special")) {
				setViewVisibility(holder.img_type_tv, View.VISIBLE);
				holder.img_type_tv.setText(Util.getString(R.string.special));
			} else {
				setViewVisibility(holder.img_type_tv, View.GONE);
			}
		}

	}

	/**
	 * Formats the publish time with the formatter chosen by changeTimeFormat; a
	 * NumberFormatException returns the raw string unchanged.
	 */
	protected String getFormatTime(String str) {
		String time = str;
		try {
			if (changeTimeFormat == 1) {
				time = DataConvertUtil.standard_MixListDetail(str, "yyyy-MM-dd HH:mm:ss");
			} else {
				time = DataConvertUtil.standard_MixList(str, "yyyy-MM-dd HH:mm:ss");
			}

		} catch (NumberFormatException e) {
			time = str;
		}
		return time;
	}

	/**
	 * Recomputes the four distances exactly as resetView does, without touching any views, so
	 * image-size calculations can run before a view exists.
	 */
	@Override
	public void setImageSize() {
		outSideDistance = Util.parseSize320(getConfigNum(getConfigData("contentOutSideDistance", "attrs/card_horizontal_space", default_out_sideDiatance + "")));
		outTopDistance = Util.parseSize320(getConfigNum(getConfigData("contentOutTopDistance", "attrs/card_vertical_space", default_out_topDiatance + "")));
		sideDistance = Util.parseSize320(getConfigNum(getConfigData("contentSideDistance", default_sideDistance + "")));
		topDistance = Util.parseSize320(getConfigNum(getConfigData("contentTopDistance", default_topDistance + "")));
	}

	/**
	 * Runs on a row click. It reports ad clicks when enabled, then navigates with id, title and
	 * content_fromid, adding the full item list when "attrs/moduleDetailSlide" is "1". module_data
	 * must already be set by setModuleData, because "sign" is read from it directly. The item is
	 * then marked read and the title recolored right away, so the change shows without a rebind.
	 */
	@Override
	public void setListener(ListViewHolder holder) {
		if (itemBaseBean.isAd() && Variable.IS_OPEN_ADHUB && itemBaseBean.getResponse() != null) {
			Util.AdHubClickEvent(itemBaseBean.getResponse());
		}
		Map<String, String> param_data = new HashMap<String, String>();
		param_data.put("id", itemBaseBean.getId());
		param_data.put("title", itemBaseBean.getTitle());
		param_data.put("content_fromid", itemBaseBean.getContent_fromid());
		Bundle bundle = new Bundle();
		String moduleDetailSlide = ConfigureUtils.getMultiValue(module_data, "attrs/moduleDetailSlide", "0");
		if (moduleDetailSlide.equals("1")) {
			bundle.putParcelableArrayList("list", items);
		}
		bundle.putString("sign_of_draft", module_data.get("sign"));
		Go2Util.goTo(context, Go2Util.join(itemBaseBean.getModule_id(), "", param_data), itemBaseBean.getOutlink(), "", bundle);
		if (setReaded()) {
			if (holder.title_tv != null) {
				if (TextUtils.equals("#222222", default_title_color)) {
					changeTextColorOfListener(holder.title_tv, getConfigColor(readTitleColor));
				} else {
					// Read titles with a non-default base color get this fixed gray here, while
					// setData uses the list_item_dark_after_click resource for the same case.
					changeTextColorOfListener(holder.title_tv, 0xff868686);
				}

			}

		}
	}

	@Override
	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	public void changeTextColorOfListener(TextView textView, int color) {
		textView.setTextColor(color);
	}

	public void setViewBackground(View view, int color) {
		view.setBackgroundColor(color);
	}

	// 分享页面的链接中附带hgOutlink地址
	public Bundle getShareBundle(ItemBaseBean item, String outlink, boolean showOtherMenu) {
		// Returns null when there is no item or no title. Without a default share link, the
		// content URL gets "_hgOutLink" and "id" appended, joined with "&" when it already has a
		// "?" and with "?" otherwise. With one, the link is built from the default base plus the
		// item id. The picture URL is requested at 640 by 480 dp.
		if (item == null || TextUtils.isEmpty(item.getTitle()))
			return null;
		String url;
		if (TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
			if (item.getContent_url().contains("?"))
				url = item.getContent_url() + "&_hgOutLink=" + outlink + "&id=" + item.getId();
			else
				url = item.getContent_url() + "?_hgOutLink=" + outlink + "&id=" + item.getId();
		} else {
			url = Variable.SHARE_Default_Link + "pages/news/index.html?id=" + item.getId();
		}
		String imageUrl = item.getImgUrl();
		Bundle data = new Bundle();
		data.putString("content", item.getBrief());
		data.putString("content_url", url);
		data.putString("title", item.getTitle());
		data.putString("pic_url", Util.getImageUrlByWidthHeight(imageUrl, Util.toDip(640), Util.toDip(480)));
		data.putBoolean("is_night_mode", false);
		if (showOtherMenu)
			data.putString("show_other_menu", "1");
		return data;
	}

	/**
	 * Fills the view with a solid color and gives all four corners the same radius, because each
	 * corner takes an x and y value, eight floats in total.
	 */
	public void setSolideBg(View selectTextView, int tagColor, int standardpx) {

		GradientDrawable normal_drawable = new GradientDrawable();
		normal_drawable.setColor(tagColor);
		normal_drawable.setCornerRadii(new float[]{standardpx, standardpx, standardpx, standardpx, standardpx, standardpx, standardpx, standardpx});
		selectTextView.setBackgroundDrawable(normal_drawable);

	}

	/**
	 * With cloud favorites ("1") the server is asked and the callback fires when it answers.
	 * Otherwise FavoriteUtil runs the local FinalDb lookup and stores the result in isFavor.
	 */
	protected void checkFavorite(final ItemBaseBean data, final Handler.Callback callback) {

		if (!Util.isEmpty(isCloudCollection) && isCloudCollection.equals("1")) {// 开启云收藏
			checkFavor(data, callback);
		} else {
			FavoriteUtil.isFavor(new FavoriteUtil.IsFavor() {

				@Override
				public void isFavorite() {
					if (FavoriteUtil.isFavor(fdb, data.getId(), data.getModule_id())) {
						isFavor = true;
					} else {
						isFavor = false;
					}
				}
			});
		}
	}

	/**
	 * Both read from global config in the single-argument constructor; only "1" turns on the cloud
	 * path.
	 */
	protected String cloudHistory;
	protected String isCloudCollection;

	/**
	 * 查询云收藏状态
	 */
	private void checkFavor(final ItemBaseBean data, final Handler.Callback callback) {
		// Any non-empty response containing the character "1" counts as favorited. The callback
		// receives null on both success and error, and an error leaves isFavor unchanged.
		FavorBean bean = new FavorBean();
		bean.setContent_id(data.getId());
		bean.setMod_uniqueid(data.getModule_id());

		FavoriteUtil.queryNetFavor(context, "", bean, new FavoriteUtil.FavorListener() {

			@Override
			public void success(String response) {
				if (!TextUtils.isEmpty(response) && response.contains("1")) {
					isFavor = true;
				} else {
					isFavor = false;
				}
				callback.handleMessage(null);

			}

			@Override
			public void error() {
				callback.handleMessage(null);

			}
		});

	}

	/**
	 * Empty hook for cards that play video inline.
	 */
	public void setVideoListener(ListViewHolder holder, OnClickListener onClickListener, int postion) {

	}

	/**
	 * Text size is in sp. Single-line mode is used for tag, source and time labels so long values
	 * do not wrap the bar.
	 */
	public TextView createBottomTextView(LinearLayout.LayoutParams layoutParams, int gravity, int defColor, int defSizeInSp, boolean isSingleline) {
		TextView textView = Util.getNewTextView(context);
		textView.setLayoutParams(layoutParams);
		textView.setGravity(gravity);
		textView.setTextColor(defColor);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, defSizeInSp);
		if (isSingleline) {
			textView.setSingleLine();
		}
		return textView;
	}

	/**
	 * A resource id of -1 leaves the image empty; setType and other code set it later.
	 */
	public ImageView createBottomImageView(LinearLayout.LayoutParams layoutParams,int defSrcId){
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(layoutParams);
		if(defSrcId!=-1){
			imageView.setImageResource(defSrcId);
		}
		return imageView;
	}

	/**
	 * Rebuilds the left container from scratch, so repeated initView calls do not stack
	 * duplicates. Pieces are added in fixed order (tag, source, time, mark, comment, click), which
	 * is their left-to-right order on screen. The tag's horizontal padding equals its corner
	 * radius, 4dp for bordered tags and 8dp for filled ones. Views that only some items use start
	 * hidden until setData shows them.
	 */
	private void initBottomLeftViews(ListViewHolder holder){
		if (holder.mix_bottom_left_container != null&&!isNewBottomLayout()) {
			holder.mix_bottom_left_container.removeAllViews();
			if (showLeftItemTagTv()) {
				LogUtil.d("左1标签-开启");
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Util.dip2px(16f));
				layoutParams.setMargins(0,0,Util.dip2px(5),0);
				holder.item_tag_tv = createBottomTextView(layoutParams, Gravity.CENTER, Color.parseColor("#858585"), 11, true);
				if (tagType == 0) {
					tagBorderCorner = Util.dip2px(4);
				} else {
					tagBorderCorner = Util.dip2px(8);
				}
				holder.item_tag_tv.setPadding(tagBorderCorner, 0, tagBorderCorner, 0);
				holder.mix_bottom_left_container.addView(holder.item_tag_tv);
			}
			if (showSourceTv()) {
				LogUtil.d("左2来源-开启");
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(0,0,Util.dip2px(5),0);
				holder.source_tv = createBottomTextView(layoutParams, Gravity.NO_GRAVITY, Color.parseColor("#858585"), 11, true);
				holder.mix_bottom_left_container.addView(holder.source_tv);
			}
			if (showTimeTv()) {
				LogUtil.d("左3时间-开启");
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				holder.time_tv = createBottomTextView(layoutParams, Gravity.NO_GRAVITY, Color.parseColor("#858585"), 11, true);
				holder.mix_bottom_left_container.addView(holder.time_tv);
			}
			if(showLeftMarkIcon()){
				LogUtil.d("左4标签-开启");
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(30), Util.dip2px(15));
				holder.left_mark_icon = createBottomImageView(layoutParams, -1);
				holder.mix_bottom_left_container.addView(holder.left_mark_icon);
				setViewVisibility(holder.left_mark_icon, View.GONE);
			}
			if(showLeftCommentNum()){
				LogUtil.d("左5评论-开启");
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(0,0,Util.dip2px(5),0);
				holder.left_comment_num_tv = createBottomTextView(layoutParams, Gravity.NO_GRAVITY, Color.parseColor("#959595"), 11, true);
				holder.mix_bottom_left_container.addView(holder.left_comment_num_tv);
				setViewVisibility(holder.left_comment_num_tv,View.GONE);
			}
			if(showLeftClickNum()){
				LogUtil.d("左6点击-开启");
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				holder.left_click_num_tv = createBottomTextView(layoutParams, Gravity.NO_GRAVITY, Color.parseColor("#959595"), 11, true);
				holder.mix_bottom_left_container.addView(holder.left_click_num_tv);
				setViewVisibility(holder.left_click_num_tv,View.GONE);
			}
		}
	}

	/**
	 * Rebuilds the right container in fixed order: click label and count, comment label and count,
	 * type mark, more-menu, praise, like, action menu, listen mark, ad label and delete-like
	 * button. Each piece depends on its hook. Since showAdMarkTv returns true here, the ad label
	 * is created unless a subclass turns it off.
	 */
	private void initBottomRightView(ListViewHolder holder){
		if (holder.mix_bottom_right_contianer != null&&!isNewBottomLayout()) {
			holder.mix_bottom_right_contianer.removeAllViews();
			if (showRightClickNum()) {
				LogUtil.d("右侧点击-开启");
				LinearLayout.LayoutParams click_tvLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				holder.click_tv = createBottomTextView(click_tvLayoutParams, Gravity.NO_GRAVITY, Color.parseColor("#858585"), 11, false);
				holder.mix_bottom_right_contianer.addView(holder.click_tv);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				holder.click_num_tv = createBottomTextView(layoutParams, Gravity.NO_GRAVITY, Color.parseColor("#858585"), 11, false);
				holder.click_num_tv.setPadding(Util.dip2px(2), 0, 0, 0);
				holder.mix_bottom_right_contianer.addView(holder.click_num_tv);
			}
			if (showRightCommentNum()) {
				LogUtil.d("右侧评论-开启");
				LinearLayout.LayoutParams comment_tvLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				holder.comment_tv = createBottomTextView(comment_tvLayoutParams, Gravity.NO_GRAVITY, Color.parseColor("#858585"), 11, false);
				holder.comment_tv.setPadding(Util.dip2px(5), 0, 0, 0);
				holder.mix_bottom_right_contianer.addView(holder.comment_tv);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				holder.comment_num_tv = createBottomTextView(layoutParams, Gravity.NO_GRAVITY, Color.parseColor("#858585"), 11, false);
				holder.comment_num_tv.setPadding(Util.dip2px(2), 0, 0, 0);
				holder.mix_bottom_right_contianer.addView(holder.comment_num_tv);
			}
			if(showRightMarkIcon()){
				LogUtil.d("右侧mark-开启");
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Util.dip2px(16f));
				holder.mark_icon = createBottomImageView(layoutParams,-1);
				holder.mark_icon.setPadding(Util.dip2px(6),0,0,0);
				holder.mix_bottom_right_contianer.addView(holder.mark_icon);
				setViewVisibility(holder.mark_icon,View.GONE);
			}
			if(showMarkMoreIcon()){
				LogUtil.d("右侧听新闻菜单-开启");
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(35),Util.dip2px(16f));
				holder.mark_more_icon = createBottomImageView(layoutParams,R.drawable.default_list_more);
				holder.mark_more_icon.setPadding(Util.dip2px(10),0,Util.dip2px(10),0);
				holder.mix_bottom_right_contianer.addView(holder.mark_more_icon);
				setViewVisibility(holder.mark_more_icon,View.GONE);
			}
			if(showActionPriseNUm()){
				LogUtil.d("右侧点赞-开启");
				LinearLayout.LayoutParams action_priseLayoutParams = new LinearLayout.LayoutParams(Util.dip2px(17), Util.dip2px(16f));
				action_priseLayoutParams.setMargins(Util.dip2px(10),0,Util.dip2px(5),0);
				holder.action_prise = createBottomImageView(action_priseLayoutParams,-1);
				holder.mix_bottom_right_contianer.addView(holder.action_prise);
				setViewVisibility(holder.action_prise,View.GONE);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(0,0,Util.dip2px(5),0);
				holder.action_prise_num = createBottomTextView(layoutParams, Gravity.NO_GRAVITY, Color.parseColor("#858585"), 13, false);
				holder.mix_bottom_right_contianer.addView(holder.action_prise_num);
				setViewVisibility(holder.action_prise_num,View.GONE);
			}
			if(showLikeNum()){
				LogUtil.d("右侧通用点赞-开启");
				LinearLayout.LayoutParams action_like_ivLayoutParams = new LinearLayout.LayoutParams(Util.dip2px(17), Util.dip2px(16f));
				action_like_ivLayoutParams.setMargins(Util.dip2px(10),0,Util.dip2px(5),0);
				holder.item_like_iv = createBottomImageView(action_like_ivLayoutParams,R.drawable.mix_praise);
				holder.mix_bottom_right_contianer.addView(holder.item_like_iv);
				setViewVisibility(holder.item_like_iv,View.GONE);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(0,0,Util.dip2px(5),0);
				holder.item_like_num_tv = createBottomTextView(layoutParams, Gravity.NO_GRAVITY, Color.parseColor("#858585"), 11, false);
				holder.mix_bottom_right_contianer.addView(holder.item_like_num_tv);
				setViewVisibility(holder.item_like_num_tv, View.GONE);
			}
			if (showActionMoreIcon()) {
				LogUtil.d("右侧通用菜单-开启");
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(35),Util.dip2px(16f));
				holder.action_more = createBottomImageView(layoutParams,R.drawable.default_list_more);
				holder.action_more.setPadding(Util.dip2px(10),0,Util.dip2px(10),0);
				holder.mix_bottom_right_contianer.addView(holder.action_more);
				setViewVisibility(holder.action_more,View.GONE);
			}
			if(showMixListenerMark()){
				LogUtil.d("右侧听新闻展开-开启");
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(90),Util.dip2px(24f));
				holder.mix_item_listen_mark = createBottomImageView(layoutParams,-1);
				holder.mix_item_listen_mark.setPadding(Util.dip2px(10),0,Util.dip2px(10),0);
				holder.mix_bottom_right_contianer.addView(holder.mix_item_listen_mark);
				setViewVisibility(holder.mix_item_listen_mark,View.GONE);
			}
			if(showAdMarkTv()){
				LogUtil.d("右侧广告标签-开启");
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(0,0,Util.dip2px(10),0);
				holder.mark_ad = createBottomTextView(layoutParams, Gravity.NO_GRAVITY, Color.parseColor("#ffffff"), 11, false);
				holder.mark_ad.setPadding(Util.dip2px(3),Util.dip2px(1),Util.dip2px(3),Util.dip2px(1));
				holder.mark_ad.setBackgroundResource(R.drawable.ad_mark_shape);
				holder.mix_bottom_right_contianer.addView(holder.mark_ad);
				setViewVisibility(holder.mark_ad,View.GONE);
			}
			if(showMixDeleteLikeIcon()){
				LogUtil.d("右侧删除点赞-开启");
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(30), Util.dip2px(20f));
				layoutParams.setMargins(0,0,Util.dip2px(10),0);
				holder.mix_delete_like_iv = createBottomImageView(layoutParams,R.drawable.mix_delete_like);
				holder.mix_delete_like_iv.setPadding(Util.dip2px(3),Util.dip2px(2),Util.dip2px(3),Util.dip2px(2));
				holder.mix_bottom_right_contianer.addView(holder.mix_delete_like_iv);
				setViewVisibility(holder.mix_delete_like_iv,View.GONE);
			}
		}
	}

	/**
	 * Layout 2 puts click and comment counts on the left and source, time, type mark and
	 * delete-like button on the right. Both containers are cleared before anything is added.
	 */
	private void initBottomLayout2Views(ListViewHolder holder){
		if (holder.mix_bottom_right_contianer != null &&holder.mix_bottom_left_container!= null&& isShowBottomLayout2()) {
			holder.mix_bottom_left_container.removeAllViews();

			if (showLeftClickNum()) {
				LogUtil.d("左侧点击-开启");
				LinearLayout.LayoutParams click_tvLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				holder.click_tv = createBottomTextView(click_tvLayoutParams, Gravity.NO_GRAVITY, Color.parseColor("#858585"), 11, false);
				holder.mix_bottom_left_container.addView(holder.click_tv);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				holder.click_num_tv = createBottomTextView(layoutParams, Gravity.NO_GRAVITY, Color.parseColor("#858585"), 11, false);
				holder.click_num_tv.setPadding(Util.dip2px(2), 0, Util.dip2px(5), 0);
				holder.mix_bottom_left_container.addView(holder.click_num_tv);
			}
			if (showLeftCommentNum()) {
				LogUtil.d("左侧评论-开启");
				LinearLayout.LayoutParams comment_tvLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				holder.comment_tv = createBottomTextView(comment_tvLayoutParams, Gravity.NO_GRAVITY, Color.parseColor("#858585"), 11, false);
				holder.comment_tv.setPadding(Util.dip2px(5), 0, 0, 0);
				holder.mix_bottom_left_container.addView(holder.comment_tv);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				holder.comment_num_tv = createBottomTextView(layoutParams, Gravity.NO_GRAVITY, Color.parseColor("#858585"), 11, false);
				holder.comment_num_tv.setPadding(Util.dip2px(2), 0, 0, 0);
				holder.mix_bottom_left_container.addView(holder.comment_num_tv);
			}

			//---------------------------右侧布局------------------------------
			holder.mix_bottom_right_contianer.removeAllViews();
			if (showSourceTv()) {
				LogUtil.d("右1来源-开启");
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(0,0,Util.dip2px(5),0);
				holder.source_tv = createBottomTextView(layoutParams, Gravity.NO_GRAVITY, Color.parseColor("#858585"), 11, true);
				holder.mix_bottom_right_contianer.addView(holder.source_tv);
			}

			if (showTimeTv()) {
				LogUtil.d("右2时间-开启");
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				holder.time_tv = createBottomTextView(layoutParams, Gravity.NO_GRAVITY, Color.parseColor("#858585"), 11, true);
				holder.mix_bottom_right_contianer.addView(holder.time_tv);
			}

			if(showRightMarkIcon()){
				LogUtil.d("右侧mark-开启");
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Util.dip2px(16f));
				holder.mark_icon = createBottomImageView(layoutParams,-1);
				holder.mark_icon.setPadding(Util.dip2px(6),0,0,0);
				holder.mix_bottom_right_contianer.addView(holder.mark_icon);
				setViewVisibility(holder.mark_icon,View.GONE);
			}

			if(showMixDeleteLikeIcon()){
				LogUtil.d("右侧删除点赞-开启");
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(30), Util.dip2px(20f));
				layoutParams.setMargins(0,0,Util.dip2px(10),0);
				holder.mix_delete_like_iv = createBottomImageView(layoutParams,R.drawable.mix_delete_like);
				holder.mix_delete_like_iv.setPadding(Util.dip2px(3),Util.dip2px(2),Util.dip2px(3),Util.dip2px(2));
				holder.mix_bottom_right_contianer.addView(holder.mix_delete_like_iv);
				setViewVisibility(holder.mix_delete_like_iv,View.GONE);
			}
		}
	}
	/**
	 * Read layout: source and time on the left; listen mark and delete-like button on the right.
	 * The listen mark here is 70dp wide and starts visible, unlike the 90dp hidden one in the
	 * default right bar.
	 */
	private void initBottomReadLayout(ListViewHolder holder){
		if(holder.mix_bottom_right_contianer!=null&&holder.mix_bottom_left_container!=null&&isShowBottomReadLayout()) {
			holder.mix_bottom_left_container.removeAllViews();

			if (showSourceTv()) {
				LogUtil.d("左1来源-开启");
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(0,0,Util.dip2px(5),0);
				holder.source_tv = createBottomTextView(layoutParams, Gravity.NO_GRAVITY, Color.parseColor("#858585"), 11, true);
				holder.mix_bottom_left_container.addView(holder.source_tv);
			}


			if (showTimeTv()) {
				LogUtil.d("左2时间-开启");
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				holder.time_tv = createBottomTextView(layoutParams, Gravity.NO_GRAVITY, Color.parseColor("#858585"), 11, true);
				holder.mix_bottom_left_container.addView(holder.time_tv);
			}

			holder.mix_bottom_right_contianer.removeAllViews();

			if(showMixListenerMark()){
				LogUtil.d("右侧听新闻展开-开启");
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(70),Util.dip2px(24f));
				holder.mix_item_listen_mark = createBottomImageView(layoutParams,-1);
				holder.mix_bottom_right_contianer.addView(holder.mix_item_listen_mark);
			}

			if(showMixDeleteLikeIcon()){
				LogUtil.d("右侧删除点赞-开启");
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(30), Util.dip2px(20f));
				layoutParams.setMargins(0,0,Util.dip2px(10),0);
				holder.mix_delete_like_iv = createBottomImageView(layoutParams,R.drawable.mix_delete_like);
				holder.mix_delete_like_iv.setPadding(Util.dip2px(3),Util.dip2px(2),Util.dip2px(3),Util.dip2px(2));
				holder.mix_bottom_right_contianer.addView(holder.mix_delete_like_iv);
				setViewVisibility(holder.mix_delete_like_iv,View.GONE);
			}
		}
	}

	/**
	 * Mark layout: tag, a clock icon before the time, and a 13dp comment icon square before its
	 * count on the left; click count, type mark, TV mark and delete-like button on the right. The
	 * clock icon is a TextView with only a background and is not kept in the holder.
	 */
	private void initBottomCommentMarkView(ListViewHolder holder){
		if(holder.mix_bottom_right_contianer!=null&&holder.mix_bottom_left_container!=null&&isShowBottomMarkLayout()) {
			holder.mix_bottom_left_container.removeAllViews();
			if (showLeftItemTagTv()) {
				LogUtil.d("左1标签-开启");
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Util.dip2px(16f));
				layoutParams.setMargins(0,0,Util.dip2px(8),0);
				holder.item_tag_tv = createBottomTextView(layoutParams, Gravity.CENTER, Color.parseColor("#858585"), 11, true);
				if (tagType == 0) {
					tagBorderCorner = Util.dip2px(4);
				} else {
					tagBorderCorner = Util.dip2px(8);
				}
				holder.item_tag_tv.setPadding(tagBorderCorner, 0, tagBorderCorner, 0);
				holder.mix_bottom_left_container.addView(holder.item_tag_tv);
				holder.item_tag_tv.setVisibility(View.GONE);
			}
			if (showTimeTv()) {
				LogUtil.d("左侧时间-开启");
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(13), Util.dip2px(13));
				TextView timeIv = createBottomTextView(layoutParams, Gravity.NO_GRAVITY, Color.parseColor("#858585"), 11, false);
				timeIv.setBackgroundResource(R.drawable.mxu_mix_time_icon);
				holder.mix_bottom_left_container.addView(timeIv);
				LinearLayout.LayoutParams click_tvLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				click_tvLayoutParams.setMargins(Util.dip2px(4),0,0,0);
				holder.time_tv = createBottomTextView(click_tvLayoutParams, Gravity.NO_GRAVITY, Color.parseColor("#858585"), 11, true);
				holder.mix_bottom_left_container.addView(holder.time_tv);
			}
			if (showLeftCommentNum()) {
				LogUtil.d("左侧评论-开启");
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(13), Util.dip2px(13));
				layoutParams.setMargins(Util.dip2px(12),0,0,0);
				holder.comment_tv = createBottomTextView(layoutParams, Gravity.NO_GRAVITY, Color.parseColor("#858585"), 11, false);
				holder.mix_bottom_left_container.addView(holder.comment_tv);
				LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams1.setMargins(Util.dip2px(4),0,0,0);
				holder.comment_num_tv = createBottomTextView(layoutParams1, Gravity.NO_GRAVITY, Color.parseColor("#858585"), 11, false);
				holder.mix_bottom_left_container.addView(holder.comment_num_tv);
			}

			holder.mix_bottom_right_contianer.removeAllViews();
			if (showRightClickNum()) {
				LogUtil.d("右侧点击-开启");
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				holder.click_tv = createBottomTextView(layoutParams, Gravity.NO_GRAVITY, Color.parseColor("#858585"), 11, false);
				holder.mix_bottom_right_contianer.addView(holder.click_tv);
				LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				holder.click_num_tv = createBottomTextView(layoutParams1, Gravity.NO_GRAVITY, Color.parseColor("#858585"), 11, false);
				holder.click_num_tv.setPadding(Util.dip2px(2),0,0,0);
				holder.mix_bottom_right_contianer.addView(holder.click_num_tv);
			}
			if(showRightMarkIcon()){
				LogUtil.d("右侧mark-开启");
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Util.dip2px(16f));
				holder.mark_icon = createBottomImageView(layoutParams,-1);
				holder.mark_icon.setPadding(Util.dip2px(6),0,0,0);
				holder.mix_bottom_right_contianer.addView(holder.mark_icon);
				setViewVisibility(holder.mark_icon,View.GONE);
			}

			if(showTvMark()){
				LogUtil.d("右侧TVMark-开启");
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(Util.dip2px(15),0,Util.dip2px(15),0);
				holder.mark_tv = createBottomTextView(layoutParams, Gravity.NO_GRAVITY, Color.parseColor("#858585"),13, false);
				holder.mark_tv.setPadding(Util.dip2px(4),Util.dip2px(1),Util.dip2px(4),Util.dip2px(1));
				holder.mix_bottom_right_contianer.addView(holder.mark_tv);
			}

			if(showMixDeleteLikeIcon()){
				LogUtil.d("右侧删除点赞-开启");
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(30), Util.dip2px(20f));
				layoutParams.setMargins(0,0,Util.dip2px(10),0);
				holder.mix_delete_like_iv = createBottomImageView(layoutParams,R.drawable.mix_delete_like);
				holder.mix_delete_like_iv.setPadding(Util.dip2px(3),Util.dip2px(2),Util.dip2px(3),Util.dip2px(2));
				holder.mix_bottom_right_contianer.addView(holder.mix_delete_like_iv);
				setViewVisibility(holder.mix_delete_like_iv,View.GONE);
			}
		}
	}

	/**
	 * Everything goes in the right container and the left one is left empty. The click count
	 * starts as "0", so the slot keeps its width before setData runs.
	 */
	private void initBottomCommentAllRightView(ListViewHolder holder){
		if(holder.mix_bottom_right_contianer!=null&&holder.mix_bottom_left_container!=null&&isShowBottomRightLayout()){
			holder.mix_bottom_left_container.removeAllViews();
			holder.mix_bottom_right_contianer.removeAllViews();
			if (showSourceTv()) {
				LogUtil.d("右1来源-开启");
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				holder.source_tv = createBottomTextView(layoutParams, Gravity.NO_GRAVITY, Color.parseColor("#858585"), 11, true);
				holder.mix_bottom_right_contianer.addView(holder.source_tv);
			}
			if (showTimeTv()) {
				LogUtil.d("右2时间-开启");
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				holder.time_tv = createBottomTextView(layoutParams, Gravity.NO_GRAVITY, Color.parseColor("#858585"), 11, true);
				holder.time_tv.setPadding(Util.dip2px(5),0,0,0);
				holder.mix_bottom_right_contianer.addView(holder.time_tv);
			}
			if (showRightClickNum()) {
				LogUtil.d("右侧点击-开启");
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				holder.click_tv = createBottomTextView(layoutParams, Gravity.NO_GRAVITY, Color.parseColor("#858585"), 11, false);
				holder.click_tv.setPadding(Util.dip2px(5),0,0,0);
				holder.mix_bottom_right_contianer.addView(holder.click_tv);
				LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				holder.click_num_tv = createBottomTextView(layoutParams1, Gravity.NO_GRAVITY, Color.parseColor("#858585"), 11, false);
				holder.click_num_tv.setPadding(Util.dip2px(2),0,0,0);
				holder.click_num_tv.setText("0");
				holder.mix_bottom_right_contianer.addView(holder.click_num_tv);
			}
			if (showRightCommentNum()) {
				LogUtil.d("右侧评论-开启");
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				holder.comment_tv = createBottomTextView(layoutParams, Gravity.NO_GRAVITY, Color.parseColor("#858585"), 11, false);
				holder.comment_tv.setPadding(Util.dip2px(5),0,0,0);
				holder.mix_bottom_right_contianer.addView(holder.comment_tv);
				LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				holder.comment_num_tv = createBottomTextView(layoutParams1, Gravity.NO_GRAVITY, Color.parseColor("#858585"), 11, false);
				holder.comment_num_tv.setPadding(Util.dip2px(2),0,0,0);
				holder.mix_bottom_right_contianer.addView(holder.comment_num_tv);
			}
			if(showRightMarkIcon()){
				LogUtil.d("右侧mark-开启");
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Util.dip2px(16f));
				holder.mark_icon = createBottomImageView(layoutParams,-1);
				holder.mark_icon.setPadding(Util.dip2px(6),0,0,0);
				holder.mix_bottom_right_contianer.addView(holder.mark_icon);
			}

			if(showMixDeleteLikeIcon()){
				LogUtil.d("右侧删除点赞-开启");
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(30), Util.dip2px(20f));
				layoutParams.setMargins(0,0,Util.dip2px(10),0);
				holder.mix_delete_like_iv = createBottomImageView(layoutParams,R.drawable.mix_delete_like);
				holder.mix_delete_like_iv.setPadding(Util.dip2px(3),Util.dip2px(2),Util.dip2px(3),Util.dip2px(2));
				holder.mix_bottom_right_contianer.addView(holder.mix_delete_like_iv);
				setViewVisibility(holder.mix_delete_like_iv,View.GONE);
			}

		}
	}


    /**
     * Read from "showNewBottom" in setModuleData; in resetView it removes the card's bottom
     * padding.
     */
    protected boolean showNewBottom;
    /**
     * The five layout hooks all return false here, so initView takes its default branch unless a
     * subclass overrides one. initView checks them in order: new-bottom, layout 2, read, mark,
     * all-right.
     */
    @Override
	public boolean isNewBottomLayout() {//新改版底部卡片布局
		return false;
	}

	@Override
	public boolean isShowBottomLayout2() {//左点击评论，右来源时间mark
		return false;
	}

	@Override
	public boolean isShowBottomReadLayout() {//听新闻底部,左来源时间 右听新闻展开点赞
		return false;
	}

	@Override
	public boolean isShowBottomMarkLayout() {//左标签时间评论，右点击标签
		return false;
	}

	@Override
	public boolean isShowBottomRightLayout() {//所有信息在右侧
		return false;
	}

	/**
	 * The tag, source and time builders follow the flags loaded in setModuleData, so setModuleData
	 * must run before initView for these pieces to appear.
	 */
	@Override
	public boolean showLeftItemTagTv() {//左1标签tv是否显示
		return showTag == 1;
	}

	@Override
	public boolean showSourceTv() {//左2来源
		return showSource == 1;
	}

	@Override
	public boolean showTimeTv() {//左3时间
		return showTime == 1;
	}

	/**
	 * The left mark, left comment and left click pieces are off by default; subclasses turn them
	 * on by overriding.
	 */
	@Override
	public boolean showLeftMarkIcon() {//左4mark icon
		return false;
	}

	@Override
	public boolean showLeftCommentNum() {//左5评论
		return false;
	}

	@Override
	public boolean showLeftClickNum() {//左6点击
		return false;
	}

	/**
	 * Right-hand click and comment pieces follow showClick and showComment from setModuleData.
	 */
	@Override
	public boolean showRightClickNum() {//右侧点击
		return showClick == 1;
	}

	@Override
	public boolean showRightCommentNum() {
		return showComment == 1;
	}

	/**
	 * The type mark slot exists only when showLogoImage is 1, matching the condition setType uses
	 * before filling it.
	 */
	@Override
	public boolean showRightMarkIcon() {
		return showLogoImage == 1;
	}

	@Override
	public boolean showMarkMoreIcon() {
		return false;
	}

	@Override
	public boolean showActionPriseNUm() {
		return false;
	}

	@Override
	public boolean showLikeNum() {
		return showLikeNum == 1;
	}

	@Override
	public boolean showActionMoreIcon() {
		return false;
	}

	@Override
	public boolean showMixListenerMark() {
		return false;
	}

	/**
	 * On by default, so the default right bar always has an ad label view for setData's ad block
	 * to fill.
	 */
	@Override
	public boolean showAdMarkTv() {
		return true;
	}

	/**
	 * Mirrors the "showDeleteLikeBtn" setting, so every bottom-bar builder adds the delete-like
	 * button only when it is enabled.
	 */
	@Override
	public boolean showMixDeleteLikeIcon() {
		return showDeleteLike;
	}

	@Override
	public boolean showTvMark() {
		return false;
	}
}
