/*
 * A pass-code panel: the user types a password, and the submit handler checks that it is
 * non-empty, that a user token exists and that the device is online before it calls checkKeys.
 * checkKeys sends the password, plus an optional activity id, to the module's "activity" API and
 * handles the reply in one of three ways. A server error shows a toast; an "outlink" opens that
 * link; an id plus a title opens either the ShakeTurnPrize page or the ShakeRadiovisorInteraction
 * page, with the details in a Bundle. The host learns the outcome through OnCheckListener, which
 * receives stopLoading and goFinish.
 */
package com.zenbefen.android.factory.views;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.shakebase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ShakeRadiovisorJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.VibratorUtil;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShakeRadiovisorCheckPasswordView extends LinearLayout {

	private Context mContext;
	private String title;
	private View rootView;
	private TextView bind_tip, bind_cancel, bind_submit;
	private EditText bind_code;
	private LinearLayout bind_ll;
	private String id_2, sign;;
	private boolean checking = false;
	private OnCheckListener onCheckListener;
	/**
	 * Decides which page checkKeys opens after a valid password: ShakeTurnPrize when true,
	 * ShakeRadiovisorInteraction otherwise.
	 */
	private boolean isShakeTurnPrize;

	/**
	 * Inflates nothing, so every view field stays null, no click handlers are attached and
	 * setFilters does nothing.
	 */
	public ShakeRadiovisorCheckPasswordView(Context context) {
		super(context);
	}

	/**
	 * The fields are assigned before initView runs, because initView reads title and the click
	 * handlers read sign, id_2 and isShakeTurnPrize.
	 */
	public ShakeRadiovisorCheckPasswordView(Context context, String sign,
			String title, String id, boolean isShakeTurnPrize) {
		super(context);
		mContext = context;
		this.title = title;
		this.id_2 = id;
		this.sign = sign;
		this.isShakeTurnPrize = isShakeTurnPrize;
		initView(context);
	}

	private void initView(Context context) {
		// The layout is inflated with no parent and then added at the end of initView with
		// explicit params, so its width comes from those params: 75% of Variable.WIDTH, for
		// example 810 when WIDTH is 1080.
		rootView = LayoutInflater.from(context).inflate(
				R.layout.bind_tel_layout2, null);
		bind_ll = (LinearLayout) rootView.findViewById(R.id.bind_ll);
		bind_tip = (TextView) rootView.findViewById(R.id.bind_tip);
		// An empty or null title keeps whatever tip text the layout already defines.
		if (!TextUtils.isEmpty(title)) {
			bind_tip.setText(title);
		}
		bind_code = (EditText) rootView.findViewById(R.id.bind_code);
		// The backgrounds of the input box and the container are built in code and replace any
		// drawable set in the layout.
		bind_code.setBackgroundDrawable(
				ViewBackGroundUtil.myCustomShape(4, -1, 2, -4934476));

		bind_ll.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(15, -1,
				0, -1));

		bind_cancel = (TextView) rootView.findViewById(R.id.bind_cancel);
		bind_submit = (TextView) rootView.findViewById(R.id.bind_submit);
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
				(int) (Variable.WIDTH * 0.75),
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);

		setListener();
		addView(rootView, params);
	}

	private void setListener() {
		bind_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming makes input that is only whitespace count as empty.
				String keys = bind_code.getText().toString().trim();
				if (TextUtils.isEmpty(keys)) {
					CustomToast.showToast(mContext, "请输入通关密码",
							CustomToast.DEFAULT);
				} else if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
					CustomToast.showToast(mContext, "请先登录",
							CustomToast.DEFAULT);
					// The Handler is created inside onClick, which runs on the UI thread, so the
					// login screen opens on that thread one second after the login prompt is
					// shown.
					new Handler() {
						public void handleMessage(Message msg) {
							LoginUtil.getInstance(mContext)
									.goLogin(sign, null);
						}
					}.sendEmptyMessageDelayed(0, 1000);
				} else if (!Util.isConnected()) {
					CustomToast.showToast(mContext, R.string.error_connection,
							CustomToast.WARM);
				} else {
					// This passes the listener held at click time; checkKeys is static, so code
					// can also call it without this view.
					checkKeys(mContext, sign, keys, id_2, isShakeTurnPrize,
							onCheckListener);

				}
			}
		});

		bind_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only notifies the host, because the view never removes itself.
				if (onCheckListener != null) {
					onCheckListener.goFinish();
				}
			}
		});
	}

	/**
	 * stopLoading receives false only when the server answers NO_ACCESS_TOKEN; every other outcome
	 * passes true. goFinish runs only just before an in-app page opens.
	 */
	public interface OnCheckListener {
		public void stopLoading(boolean checkState);

		public void goFinish();
	}

	/**
	 * mContext must be an Activity, because the vibrate paths cast it to one.
	 */
	public static void checkKeys(final Context mContext, final String sign,
			final String keys, final String content_id,
			final boolean isShakeTurnPrize,
			final OnCheckListener onCheckingListener) {
		if (!Util.isConnected()) {
			CustomToast.showToast(mContext, R.string.error_connection, CustomToast.WARM);
		} else {
			// The map stays null when the module has no configuration, and that null is passed on
			// to getUrl.
			Map<String, String> map = null;
			if (ConfigureUtils.getModuleData(sign) != null) {
				map = ConfigureUtils.toMap((String) ConfigureUtils
						.getModuleData(sign).get("api"));
			}

			String url = ConfigureUtils.getUrl(map, "activity");
			// The password is appended as given. For keys "abc" and content_id "7", the URL ends
			// with "&password=abc&activity_id=7"; an empty content_id leaves out the second
			// parameter.
			url += "&password=" + keys;
			if (!TextUtils.isEmpty(content_id)) {
				url += "&activity_id=" + content_id;
			}
			DataRequestUtil.getInstance(mContext).request(url, 10000,
					new DataRequestUtil.SuccessResponseListener() {
						@Override
						public void successResponse(String strData) {
							// An empty body or the literal texts [], "" or null count as no data
							// and go to the generic retry toast at the end.
							if (!TextUtils.isEmpty(strData)
									&& !strData.equals("[]")
									&& !strData.equals("\"\"")
									&& !strData.equalsIgnoreCase("null")) {
								// The substring test is only a quick filter. A parsed non-empty
								// ErrorText wins over ErrorCode, and a field whose text is the
								// string "null" counts as absent.
								if (strData.contains("ErrorText")
										|| strData.contains("ErrorCode")) {
									String error = "";
									try {
										JSONObject obj = new JSONObject(strData);
										if (obj != null) {
											String eText = JsonUtil
													.parseJsonBykey(obj,
															"ErrorText");
											String eCode = JsonUtil
													.parseJsonBykey(obj,
															"ErrorCode");
											if (!TextUtils.isEmpty(eText)
													&& !TextUtils.equals(eText,
															"null")) {
												error = eText;
											} else if (!TextUtils.isEmpty(eCode)
													&& !TextUtils.equals(eCode,
															"null")) {
												error = eCode;
											}
										}
										VibratorUtil
												.Vibrate(((Activity) mContext),
														500);
										// The comparison ignores case. If neither error field was
										// usable, error is still empty, this branch is skipped and
										// the toast in the else branch shows empty text.
										if (error
												.equalsIgnoreCase("NO_ACCESS_TOKEN")) {

											error = "请重新登录";
											CustomToast
													.showToast(
															mContext,
															error,
															CustomToast.WARM);
											// The login screen opens 1500 ms after the re-login
											// prompt; stopLoading(false) is sent at once.
											new Handler() {
												public void handleMessage(
														Message msg) {
													LoginUtil.getInstance(
															mContext)
															.goLogin(
																	sign,
																	new ILoginListener() {
																		@Override
																		public void onLoginSuccess(
																				Context mContext) {
																		}
																	});
												}
											}.sendEmptyMessageDelayed(0, 1500);
											if (onCheckingListener != null) {
												onCheckingListener
														.stopLoading(false);
											}
											return;
										} else {
											CustomToast
													.showToast(
															mContext,
															error,
															CustomToast.WARM);
											if (onCheckingListener != null) {
												onCheckingListener
														.stopLoading(true);
											}
											return;
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								String id = "";
								String title = "";
								String co_request_probality = "";
								String outlink = "";
								String detail_link = "";
								String lottery_bg = "";
								// Starts as an empty list, so the size check before the Bundle put
								// works even when the reply has no unaward_feedback key.
								ArrayList<String> unaward_feedback = new ArrayList<String>();
								try {
									JSONObject obj = new JSONObject(strData);
									if (obj != null) {
										id = JsonUtil.parseJsonBykey(obj, "id");
										outlink = JsonUtil.parseJsonBykey(obj,
												"outlink");
										detail_link = JsonUtil.parseJsonBykey(
												obj, "detail_link");
										co_request_probality = JsonUtil
												.parseJsonBykey(obj,
														"co_request_probality");
										title = JsonUtil.parseJsonBykey(obj,
												"title");
										if (obj.has("unaward_feedback")) {
											unaward_feedback = ShakeRadiovisorJsonUtil
													.analyzeJsonToArray(obj);

										}
										// lottery_bg is read only when act_detail and its
										// lottery_bg object are both non-empty. The URL is host,
										// dir, filepath and filename joined in that order, for
										// example "h/" + "d/" + "p/" + "f.png" gives
										// "h/d/p/f.png".
										if (!Util.isEmpty(JsonUtil
												.parseJsonBykey(obj,
														"act_detail"))) {
											JSONObject act_detail_obj = obj
													.getJSONObject("act_detail");
											if (act_detail_obj != null
													&& !Util.isEmpty(JsonUtil
															.parseJsonBykey(
																	act_detail_obj,
																	"lottery_bg"))) {
												JSONObject lottery_bg_object = act_detail_obj
														.getJSONObject("lottery_bg");
												if (lottery_bg_object != null) {
													lottery_bg = JsonUtil
															.parseJsonBykey(
																	lottery_bg_object,
																	"host")
															+ JsonUtil
																	.parseJsonBykey(
																			lottery_bg_object,
																			"dir")
															+ JsonUtil
																	.parseJsonBykey(
																			lottery_bg_object,
																			"filepath")
															+ JsonUtil
																	.parseJsonBykey(
																			lottery_bg_object,
																			"filename");
												}
											}
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// An outlink takes priority over id and title. Here the host gets
								// stopLoading(true) but not goFinish.
								if (!TextUtils.isEmpty(outlink)) {
									if (onCheckingListener != null) {
										onCheckingListener.stopLoading(true);
									}
									Go2Util.goTo(mContext, "", outlink, "",
											null);
								} else {
									// Both id and title must be present; if either is missing, the
									// reply is treated as a failure.
									if (!TextUtils.isEmpty(id)
											&& !TextUtils.isEmpty(title)) {
										Bundle bundle = new Bundle();
										// The server id is stored under both "activity_id" and
										// "Activity_ID", so a page reading either key finds it.
										bundle.putString(
												"activity_id",
												id);
										bundle.putString(
												"Activity_ID",
												id);
										// The page that opens gets the typed password under
										// co_attend_password.
										bundle.putString("co_attend_password",
												keys);
										bundle.putString("title", title);
										if (!Util.isEmpty(detail_link)) {
											bundle.putString("detail_link",
													detail_link);
										}
										if (!TextUtils
												.isEmpty(co_request_probality)) {
											bundle.putString(
													"co_request_probality",
													co_request_probality);
										}

										if (!Util.isEmpty(lottery_bg)) {
											bundle.putString("lottery_bg",
													lottery_bg);
										}

										// The listener is finished before navigation starts.
										if (onCheckingListener != null) {
											onCheckingListener.stopLoading(true);
											onCheckingListener.goFinish();
										}
										if (unaward_feedback != null
												&& unaward_feedback.size() > 0) {
											bundle.putStringArrayList(
													"unaward_feedback",
													unaward_feedback);
										}
										// The caller's content_id goes under "id", separate from
										// the id the server returned.
										if (!TextUtils.isEmpty(content_id)) {
											bundle.putString(
													"id",
													content_id);
										}
										if (isShakeTurnPrize) {
											Go2Util.goTo(
													mContext,
													Go2Util.join(sign,
															"ShakeTurnPrize",
															null),
													"",
													"", bundle);
										} else {
											Go2Util.goTo(
													mContext,
													Go2Util.join(
															sign,
															"ShakeRadiovisorInteraction",
															null), "", "",
													bundle);
										}
										// The return ends the callback once the page has opened.
										return;
									} else {
										VibratorUtil.Vibrate(
												((Activity) mContext), 500);
										CustomToast.showToast(mContext,
												"网络异常，请重试", CustomToast.WARM);
										if (onCheckingListener != null) {
											onCheckingListener.stopLoading(true);
										}
									}
								}
							} else {
								VibratorUtil
										.Vibrate(((Activity) mContext), 500);
								CustomToast.showToast(mContext, "网络异常，请重试", CustomToast.WARM);
								if (onCheckingListener != null) {
									onCheckingListener.stopLoading(true);
								}
							}
						}
					}, new DataRequestUtil.ErrorResponseListener() {

						@Override
						public void errorResponse(String error) {
							// Connectivity is checked again only to pick the message; only the
							// online case vibrates. Either way the host gets stopLoading(true).
							if (!Util.isConnected()) {
								CustomToast.showToast(mContext,
										R.string.error_connection, CustomToast.WARM);
							} else {
								VibratorUtil
										.Vibrate(((Activity) mContext), 500);
								CustomToast.showToast(mContext, "网络异常，请重试", CustomToast.WARM);
							}
							if (onCheckingListener != null) {
								onCheckingListener.stopLoading(true);
							}
						}
					});
		}
	}

	/**
	 * Makes the code field focusable in touch mode, focuses it and asks the input method to show
	 * the soft keyboard; it does nothing when the views were never inflated.
	 */
	public void setFilters() {
		if (bind_code != null) {
			bind_code.setFocusableInTouchMode(true);
			bind_code.requestFocus();
			InputMethodManager inputManager = (InputMethodManager) bind_code
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(bind_code, 0);
		}
	}

	/**
	 * Both click handlers read the field at tap time, so it can be set any time before a tap;
	 * while it is null, no callbacks are made.
	 */
	public void setOnCheckListener(OnCheckListener onCheckListener) {
		this.onCheckListener = onCheckListener;
	}
}
