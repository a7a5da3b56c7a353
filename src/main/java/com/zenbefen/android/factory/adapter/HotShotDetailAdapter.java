/*
 * Binds comment beans into the rows of a post's comment list and handles the replies and deletions
 * started from those rows. getView fills each row with the avatar, name, date and a span-styled
 * text. Every tap except the avatar's either sends the user to login when there is no token or
 * goes through goCommunityReplyDetail. For the user's own comments, that method can offer a
 * delete, which runs detelePostComment. That request then removes the matching rows from the
 * shared list and redraws. The list changes only through appendData, clearData and that delete
 * callback, and each of them notifies the view.
 */
package com.zenbefen.android.factory.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.HotShotBBSBean;
import com.zenbefen.android.factory.bean.HotShotCommentBean;
import com.zenbefen.android.factory.constants.HotShotConstants;
import com.zenbefen.android.factory.modhotshotstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HotShotCommonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.factory.widget.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"ShowToast", "InflateParams"})
public class HotShotDetailAdapter extends DataListAdapter {

	private LayoutInflater layInflater;
	// Backing store for every row; getView casts each element to HotShotCommentBean, so appendData
	// must only receive those beans.
	private ArrayList<HotShotCommentBean> list = new ArrayList<HotShotCommentBean>();
	private Map<String, String> api_data, module_data;
	private Context mContext;
	private String sign, postId;
	private ArrayList<HotShotBBSBean> manageList;

	// The context is also used for dialogs, and the error path of detelePostComment casts it to
	// Activity, so an Activity context is expected.
	public HotShotDetailAdapter(Map<String, String> api_data,
			Map<String, String> module_data,
			Context mContext, String sign, String postId) {
		this.api_data = api_data;
		this.mContext = mContext;
		this.sign = sign;
		this.module_data = module_data;
		this.postId = postId;
		layInflater = LayoutInflater.from(mContext);
	}

	public void setManager(ArrayList<HotShotBBSBean> manageList) {
		this.manageList = manageList;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}


	// Elements are added in the given order after the existing rows, and the list is then redrawn.
	public void appendData(ArrayList data) {
		list.addAll(data);
		notifyDataSetChanged();
	}

	public void clearData(){
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// Caches the row's child views so findViewById runs once per inflated row, not on every bind.
	private class ViewHolder {

		TextView pdc_tv_username;
		TextView pcd_tv_time;
		TextView pdc_tv_main;
		ImageView pdc_head_img;
		RelativeLayout detail_layout;
		View line;
		LinearLayout comment_ll;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when there is no recycled view; the holder rides on the view's
		// tag so later binds can reuse it.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layInflater.inflate(R.layout.hotshot_detail_comment,
					null);
			holder.pdc_tv_username = (TextView) convertView
					.findViewById(R.id.pdc_tv_username);
			holder.pcd_tv_time = (TextView) convertView
					.findViewById(R.id.pcd_tv_time);
			holder.pdc_tv_main = (TextView) convertView
					.findViewById(R.id.pdc_tv_main);
			holder.pdc_head_img = (ImageView) convertView
					.findViewById(R.id.pdc_head_img);
			holder.detail_layout = (RelativeLayout) convertView.findViewById(R.id.detail_layout);
			holder.line = (View) convertView.findViewById(R.id.detial_content_divider2);
			holder.comment_ll = (LinearLayout) convertView.findViewById(R.id.comment_ll);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the last row hides its divider. For example, with 5 comments, position 4 gets GONE
		// and positions 0 to 3 get VISIBLE.
		if (getCount() != 0 && position == getCount() - 1) {
			Util.setVisibility(holder.line, View.GONE);
		} else {
			Util.setVisibility(holder.line, View.VISIBLE);
		}
		//设置布局
		int card_horizontal_space = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_horizontal_space", "0"));//水平间距
		int card_vertical_space = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_vertical_space", "0"));//垂直间距
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Left, top and right margins are scaled through Util.parseSize320 and the bottom margin
		// is 0. They are applied only when at least one configured spacing is positive.
		if (card_horizontal_space > 0 || card_vertical_space > 0) {
			lp.setMargins(Util.parseSize320(card_horizontal_space), Util
					.parseSize320(card_vertical_space), Util
					.parseSize320(card_horizontal_space), 0);
			holder.detail_layout.setLayoutParams(lp);
		}

		// The first row reuses the same params object but with a top margin of 0. Its side margins
		// here are the raw configured values, not passed through parseSize320.
		if (position == 0 && card_vertical_space > 0) {
			lp.setMargins(card_horizontal_space, 0, card_horizontal_space, 0);
			holder.detail_layout.setLayoutParams(lp);
		}
		holder.detail_layout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color", "#ffffff"));
		// The avatar box is a square of 10% of Variable.WIDTH, for example 108 px when WIDTH is
		// 1080, while the image itself is requested at 11%.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (Variable.WIDTH * 0.1), (int) (Variable.WIDTH * 0.1));
		holder.pdc_head_img.setLayoutParams(params);
		final HotShotCommentBean bean = (HotShotCommentBean) list.get(position);

		HotShotCommonUtil.loadImage(mContext, bean.getAvatar(), holder.pdc_head_img,
				(int) (Variable.WIDTH * 0.11), (int) (Variable.WIDTH * 0.11), R.drawable.hotshot_default_user_2x);
		holder.pdc_tv_username.setText(bean.getUsername());
		// create_time holds seconds, so it is multiplied by 1000 to get milliseconds;
		// Long.parseLong throws on a non-numeric value.
		if (!TextUtils.isEmpty(bean.getCreate_time()))
			holder.pcd_tv_time
					.setText(DataConvertUtil.getRefrshTime(
							Long.parseLong(bean.getCreate_time())*1000, "yyyy-MM-dd"));

		// The reply prefix and the ": " separator are added only when there is a reply target
		// name; otherwise the text is just the content.
		String replyname=bean.getReply_uname();
		String reply="";
		String fuhao="";
		if(!TextUtils.isEmpty(replyname)){
			reply="回复";
		}
		if(!TextUtils.isEmpty(replyname)){
			fuhao=": ";
		}
		// The span ranges below come from the piece lengths. With a two-character prefix and the
		// name "Ann", the name covers indices 2 to 5, and the content span covers 5 to the end,
		// including ": ".
		SpannableString ss = new SpannableString(reply+replyname+fuhao+bean.getContent());// 定义hyperlink

		// Clicking the reply target name opens the reply target's home page.
		ss.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setUnderlineText(false);
			}
			@Override
			public void onClick(View widget) {
				Bundle bundle = new Bundle();
				bundle.putString("user_id", bean.getReply_uid());
				HotShotCommonUtil.goToHomePage(mContext, HotShotConstants.getCommunitySign(module_data), bundle);
			}
		}, reply.length(), reply.length()+replyname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


		// This span covers the separator and the content. Its empty updateDrawState leaves that
		// text unstyled, so it does not look like a link.
		ss.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {

			}
			@Override
			public void onClick(View widget) {
				if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
					HotShotCommonUtil.goLogin(mContext, sign);
				} else {
					goCommunityReplyDetail(bean.getUsername(), bean.getId(), bean.getUser_id());
				}
			}
		}, reply.length()+replyname.length(), ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		ss.setSpan(new ForegroundColorSpan(Color
						.parseColor("#00acf0")), reply.length(), reply.length()+replyname.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Highlight color 0 stops a colored flash on a tapped span, and LinkMovementMethod is what
		// lets the ClickableSpans receive taps.
		holder.pdc_tv_main.setHighlightColor(0);
		holder.pdc_tv_main.setText(ss);
		holder.pdc_tv_main.setMovementMethod(LinkMovementMethod.getInstance());

		// A tap on the avatar opens the commenter's own home page, not the reply target's.
		holder.pdc_head_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("user_id", bean.getUser_id());
				HotShotCommonUtil.goToHomePage(mContext, HotShotConstants.getCommunitySign(module_data), bundle);
			}
		});
		// The comment area and the whole row (below) route exactly like a tap on the content span.
		holder.comment_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){
					HotShotCommonUtil.goLogin(mContext, sign);
				}else {
					goCommunityReplyDetail(bean.getUsername(), bean.getId(), bean.getUser_id());
				}
			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
					HotShotCommonUtil.goLogin(mContext, sign);
				} else {
					goCommunityReplyDetail(bean.getUsername(), bean.getId(), bean.getUser_id());
				}
			}
		});
		return convertView;
	}

	// Only the user's own comments, when CAN_DELETE_MY_COMMENT is "1", get a reply-or-delete
	// chooser. Every other case goes straight to the HotLineReply screen with the post id,
	// sendReply true, the commenter's name and the comment id.
	private void goCommunityReplyDetail(final String username, final String reply_postId, String user_id){
		if (TextUtils.equals(Variable.SETTING_USER_ID, user_id)) {
			if (TextUtils.equals(HotShotConstants.CAN_DELETE_MY_COMMENT, "1")) {
				MMAlert.showAlert(mContext, null, mContext
						.getResources().getStringArray(
								R.array.comment_select_statu_item), null,
						new MMAlert.OnAlertSelectId() {
							@Override
							public void onClick(int whichButton) {
								// The indexes follow the order of the comment_select_statu_item
								// array: 0 opens the reply screen and 1 asks for confirmation
								// before deleting.
								switch (whichButton) {
								case 0:
									Bundle bundle = new Bundle();
									bundle.putString("id", postId);
									bundle.putBoolean("sendReply", true);
									bundle.putString("username",
											username);
									bundle.putString("reply_id",
											reply_postId);

									Go2Util.goTo(mContext,
											Go2Util.join(sign,
													"HotLineReply",
													null), "", "", bundle);

									break;
								case 1:
									MMAlert.showAlert(mContext, null, "确定删除该评论?", "提示", null, null, new MMAlert.OnDialogClick() {
										@Override
										public void onOkListener(String content) {
											// Only the OK button deletes; cancel and the pre-click
											// hook do nothing.
											detelePostComment(mContext, postId, reply_postId);
										}

										@Override
										public void onClickPreListener(EditText et) {

										}

										@Override
										public void onCancelListener(EditText et) {

										}
									}, true);

									break;
								default:
									break;
								}
							}
						});
			} else {
				Bundle bundle = new Bundle();
				bundle.putString("id", postId);
				bundle.putBoolean("sendReply", true);
				bundle.putString("username",
						username);
				bundle.putString("reply_id",
						reply_postId);

				Go2Util.goTo(mContext, Go2Util.join(sign,
						"HotLineReply", null),
						"", "", bundle);

			}
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("id", postId);
			bundle.putBoolean("sendReply", true);
			bundle.putString("username", username);
			bundle.putString("reply_id",
					reply_postId);

			Go2Util.goTo(mContext, Go2Util.join(sign,
					"HotLineReply", null),
					"", "", bundle);
		}
	}

	// After a confirmed delete the matching row is removed from the list and the list is redrawn.
	public void detelePostComment(final Context mContext, final String postId, final String id) {
		// The post id and the comment id are appended as query parameters to the configured delete
		// endpoint.
		String url = ConfigureUtils.getUrl(api_data, "hotShot_post_delete_comment") + "&post_id=" + postId + "&id=" + id;
		DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				if (ValidateHelper.isHogeValidData(mContext, response)) {
					// Only responses that pass validation and contain the text "error" are parsed;
					// an error value of "0" means success.
					if (!TextUtils.isEmpty(response) && response.contains("error")) {
						try {
							JSONObject obj = new JSONObject(response);
							String error = JsonUtil.parseJsonBykey(obj, "error");
							String msg2 = JsonUtil.parseJsonBykey(obj, "message");
							if (error.equals("0")) {
								CustomToast.showToast(mContext, msg2, CustomToast.SUCCESSS);
								// The scan runs backwards so that removing an entry does not shift
								// indexes still to be visited; every row with a matching id is
								// removed.
								for (int i = list.size() - 1; i >= 0; i--) {
									if (TextUtils.equals(list.get(i).getId(), id)) {
										list.remove(i);
									}
								}
							}
							// The redraw runs whether or not the server reported success.
							notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				// A failed request is shown through the Activity that the context is cast to.
				ValidateHelper.showFailureError((Activity)mContext, error);
			}
		});
	}
}
