/*
 * Runs the screen for composing a hot-shot post from photos or a video, optional location and
 * text, and submits it. The camera flow fills the shared static CameraConfig.allPictures and
 * CameraConfig.video_url; onResume reads them into counts, the content box's minimum height and
 * the attachment grid. Submitting posts text and location to the create endpoint and parses the
 * reply. With attachments it starts HotShotUploadService to send the files and opens a local
 * detail page; without them it opens the remote detail page. isUploading blocks a second submit,
 * and the shared CameraConfig state is cleared on finish, on destroy and after a submit with
 * attachments.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.modhotshotstyle1.R;
import com.zenbefen.android.factory.service.HotShotUploadService;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.factory.widget.CustomToast;
import com.zenbefen.android.util.StorageUtils;
import com.zenbefen.android.util.rom.PermissionUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ModHotShotStyle1EditActivity extends BaseSimpleActivity {
	private RelativeLayout hotshot_edit_main_layout;
	private RelativeLayout hotshot_edit_content_layout;
	private ScrollView hotshot_edit_layout;

	private EditText hotshot_edit_title;
	private LinearLayout hotshot_edit_title_ll;
	private View hotshot_edit_divider01;
	private EditText hotshot_edit_content_tv;
	private LinearLayout hotshot_edit_pic_layout;
	private NoScrollGridView hotshot_edit_gridview;
	private LinearLayout hotshot_edit_location_layout;
	private ImageView hotshot_edit_location_img;
	private TextView hotshot_edit_location_btn;

	/**
	 * Filled from the create response in requestFirst and forwarded to the detail page by doSth.
	 */
	private String id_2;
	private String my_user_name;
	private String my_user_head;
	private String my_create_time;
	private String post_content;
	private String status;
	String url;

	/**
	 * Set true when a submit starts and reset only on failure paths; on success the activity
	 * finishes instead.
	 */
	private boolean isUploading;
	/**
	 * Recomputed from CameraConfig by isHasAttachment, so it reflects the shared lists, not this
	 * screen's grid alone.
	 */
	private boolean hasAttachment;
	protected String fileDir;
	/**
	 * Path of the video thumbnail JPEG, named with a 14-digit timestamp in onCreate; every
	 * MySavePic run overwrites it.
	 */
	private String filepath2;

	private GridViewAdapter gridViewAdapter;
	/**
	 * The picker is asked for max_count_images minus current_count pictures, e.g. 10 - 3 = 7 more.
	 */
	private int max_count_images = 10;
	private int current_count = 0;// 每次进入图片选取器时的数量
	/**
	 * Pictures plus one if a video is attached; drives the grid rows in setRealContentHeight and
	 * whether the add tile shows.
	 */
	private int currentCount;// 当前的图片数量
	/**
	 * Read from module config, with 10 passed as the fallback when the value is missing or not a
	 * number.
	 */
	private int video_max_time; // 录制视频的时长
	private int real_content_height;
	private int buttonColor;
	private int real_title_height;
	/**
	 * Space left below the action bar, computed once in onCreate; setRealContentHeight subtracts
	 * grid rows from it.
	 */
	private int real_height = 0;
	public final int HOTSHOT_EDIT_SEND = 9;

	private boolean location_is_add = false;// 是否已添加地址
	/**
	 * Hides the progress dialog only for the automatic lookup started from onCreate; either
	 * callback clears it.
	 */
	private boolean location_isFirstIn = true;
	private Dialog locationDialog;
	/**
	 * An empty string means no location; requestFirst leaves empty coordinates out of the request.
	 */
	private String latitude = "";// 坐标
	private String longitude = "";
	
	/**
	 * videoUrl copies CameraConfig.video_url in onResume; video_file receives the saved thumbnail
	 * path only after MySavePic completes.
	 */
	private String videoUrl = null;
	private String video_file = "";

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotshot_edit_layout);
		// Passed to the upload service in requestUpdate.
		buttonColor = ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map, "attrs/button_backgroundcolor", "attrs/colorScheme", "#ffffff");
		String moduleVideoTime = ConfigureUtils.getMultiValue(module_data, "attrs/hotShotRecordTime", "");
		video_max_time = ConvertUtils.toInt(moduleVideoTime, 10);

		// Views must exist before onGetLocation and setListener, since both write to or attach
		// listeners on the location views.
		initMyActionBar();
		initViews();
		// location_is_add starts false, so this always takes the lookup branch, not the delete
		// prompt.
		onGetLocation();

		// 本地图片的保存
		fileDir = StorageUtils.getPath(mContext);
		File storageDirectory = new File(fileDir);
		if (!storageDirectory.exists()) {
			storageDirectory.mkdirs();
		}
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); // 隐藏键盘

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
		String nowTime = simpleDateFormat.format(new Date());
		// The thumbnail path is fixed here for the activity's lifetime, so thumbnails from later
		// resumes reuse the same file.
		filepath2 = fileDir + nowTime + ".jpg";

		setListener();
		real_title_height = 0;
		// Screen height minus 45dp and values derived from the action bar and status bar heights.
		real_height = Variable.HEIGHT - Util.dip2px(45) - Util.dip2px(actionBar.getHeight()) - Util.dip2px(Util.getStatusBarHeight2((Activity) mContext));
	}

	@Override
	protected void onNewIntent(android.content.Intent intent) {
		super.onNewIntent(intent);
		// Re-reads attachments from CameraConfig when the activity is brought back with a new
		// intent.
		onResume();
	};

	/**
	 * Toggles the location: when one is set, a confirmation clears coordinates, text and icon;
	 * otherwise it checks the network and asks LocationUtil for a fix.
	 */
	private void onGetLocation() {
		if (location_is_add) {
			MMAlert.showAlert(mContext, null, "确定要删除地址信息吗？", "提示", null, null, new MMAlert.OnDialogClick() {
				@Override
				public void onOkListener(String content) {
					latitude = "";
					longitude = "";
					ThemeUtil.setImageResource(mContext, hotshot_edit_location_img, R.drawable.hotshot_edit_location_off);
					hotshot_edit_location_btn.setText("");
					hotshot_edit_location_btn.setHint("显示位置");
					location_is_add = false;
				}

				@Override
				public void onClickPreListener(EditText valueText) {

				}

				@Override
				public void onCancelListener(EditText valueText) {

				}
			}, true);
		} else {
			if (!Util.isConnected()) {
				showToast(getResources().getString(R.string.no_connection), CustomToast.DEFAULT);
			} else {
				if (!location_isFirstIn) {// 不是第一次进页面
					locationDialog = MMProgress.showProgress(mContext, "正在定位,请稍后...", true);
				}
				LocationUtil.getLocation(BaseApplication.getInstance(), new CurrentLocationListener() {
					@Override
					public void onReceiveLocationSuccess(BDLocation location) {
						location_isFirstIn = false;
						if (locationDialog != null && locationDialog.isShowing()) {
							locationDialog.dismiss();
						}
						// Coordinates come from the Variable globals, not the BDLocation argument.
						// They are kept even when no province name arrives, but the address and
						// location_is_add are set only when one does.
						longitude = Variable.LNG;
						latitude = Variable.LAT;
						if (!TextUtils.isEmpty(Variable.LOCATION_PROVINCE_NAME)) {
							String address = Variable.LOCATION_PROVINCE_NAME + Variable.LOCATION_CITY_NAME + Variable.LOCATION_DISTRICT_NAME;
							hotshot_edit_location_btn.setTextColor(0xff22b4f1);
							hotshot_edit_location_btn.setText(address);
							ThemeUtil.setImageResource(mContext, hotshot_edit_location_img, R.drawable.hotshot_edit_location_on);
							location_is_add = true;
						}
					}

					@Override
					public void onReceiveLocationFail() {
						location_isFirstIn = false;
						if (locationDialog != null && locationDialog.isShowing()) {
							locationDialog.dismiss();
						}
						CustomToast.showToast(mContext, "获取定位失败", CustomToast.FAILURE);
					}
				});
			}
		}
	}

	private void setListener() {
		hotshot_edit_content_tv.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Fires only when the length is exactly 1000, so the warning shows once at the
				// limit, not for each character past it.
				if (s.length() == 1000) {
					CustomToast.showToast(mContext, "内容不可超过1000字", CustomToast.WARM);
				}
			}
		});
		hotshot_edit_location_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onGetLocation();
			}
		});// 添加位置
	}

	private void initMyActionBar() {
		// The "完成" (done) view is registered under HOTSHOT_EDIT_SEND, so a tap reaches onMenuClick
		// and then submitAction.
		TextView send = Util.getNewTextView(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, Util.dip2px(15), 0);
		send.setText("完成");
		send.setTextSize(15);
		send.setLayoutParams(params);
		send.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
		actionBar.addMenu(HOTSHOT_EDIT_SEND, send, false);

		TextView cancel = Util.getNewTextView(mContext);
		LinearLayout.LayoutParams cancel_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		cancel_params.setMargins(Util.dip2px(15), 0, 0, 0);
		cancel.setText("取消");
		cancel.setTextSize(15);
		cancel.setLayoutParams(cancel_params);
		cancel.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
		// The left side is cleared so the "取消" (cancel) text replaces the default back view.
		actionBar.removeAllLeftView();
		actionBar.setBackView(cancel);

		actionBar.setTitle("随手拍");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the keyboard whenever the screen loses the foreground.
		Util.hideSoftInput(getCurrentFocus());
	}

	@Override
	public void onMenuClick(int mid, View v) {
		Util.hideSoftInput(getCurrentFocus());
		switch (mid) {
		case HOTSHOT_EDIT_SEND:
			submitAction();
			break;
		// This id is routed to goBackFI_SR; all other ids fall through to the base class.
		case -2:
			goBackFI_SR();
			break;

		default:
			super.onMenuClick(mid, v);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// With no attachment the window resizes for the keyboard and the soft input is toggled;
		// otherwise attachment state is rebuilt.
		if (CameraConfig.allPictures.size() <= 0 && TextUtils.isEmpty(CameraConfig.video_url)) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			InputMethodManager methodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			methodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		} else {
			hasAttachment = true;
			videoUrl = CameraConfig.video_url;
			if (!TextUtils.isEmpty(CameraConfig.video_url)) {
				// A thumbnail is regenerated on every resume while a video is attached.
				getVideoThumbnail(videoUrl, 200, 200);
			}
			isHasAttachment();
			// E.g. 3 pictures and a video give currentCount 4.
			currentCount = CameraConfig.allPictures.size() + (TextUtils.isEmpty(CameraConfig.video_url) ? 0 : 1);
			setRealContentHeight();
			gridViewAdapter.update();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Shared picture and video state is reset so a later composer does not inherit it.
		CameraConfig.cleanContainer();
	}

	/**
	 * Each grid row is a cell of 22.2% of screen width plus 8dp. More than 7 items reserve 3 rows,
	 * 4 to 7 reserve 2, and 0 to 3 reserve 1. E.g. WIDTH 1080 gives a 239px cell; if 8dp is 24px,
	 * a row is 263px, so 5 items leave real_height - 526. A negative count keeps the previous
	 * height.
	 */
	private void setRealContentHeight() {
		if (currentCount >= 0) {
			if (currentCount > 7) {
				real_content_height = real_height - ((int) (Variable.WIDTH * 0.222 + Util.dip2px(8))) * 3;
			} else if (currentCount > 3) {
				real_content_height = real_height - ((int) (Variable.WIDTH * 0.222 + Util.dip2px(8))) * 2;
			} else {
				real_content_height = real_height - ((int) (Variable.WIDTH * 0.222 + Util.dip2px(8)));
			}
		}
		hotshot_edit_content_tv.setMinHeight(real_content_height);
	}

	private void isHasAttachment() {
		if (CameraConfig.allPictures.size() <= 0 && TextUtils.isEmpty(CameraConfig.video_url)) {
			hasAttachment = false;
		} else {
			// Also records the picture count that the add tile uses to limit the next picker
			// session.
			current_count = CameraConfig.allPictures.size();
			hasAttachment = true;
		}
	}

	@Override
	public void finish() {
		// Clears the shared lists after finishing, so leaving by any path drops selected media.
		super.finish();
		CameraConfig.video_url = "";
		CameraConfig.allPictures.clear();
	}

	private void submitAction() {
		// Rejects taps while a request is in flight; at least one picture or a video is required
		// before any request.
		if (isUploading) {
			CustomToast.showToast(mContext, "上传中，请稍后", CustomToast.DEFAULT);
		} else {
			isHasAttachment();
			if (!hasAttachment) {
				CustomToast.showToast(mContext, "请选择附件", CustomToast.DEFAULT);
				return;
			}

			// Set before the request so taps during the network call are rejected.
			isUploading = true;
			requestFirst();
		}

	}

	private void initViews() {
		hotshot_edit_main_layout = (RelativeLayout) findViewById(R.id.hotshot_edit_main_layout);
		hotshot_edit_content_layout = (RelativeLayout) findViewById(R.id.hotshot_edit_content_layout);
		hotshot_edit_layout = (ScrollView) findViewById(R.id.hotshot_edit_layout);
		hotshot_edit_title_ll = (LinearLayout) findViewById(R.id.hotshot_edit_title_ll);
		hotshot_edit_title = (EditText) findViewById(R.id.hotshot_edit_title);
		hotshot_edit_divider01 = findViewById(R.id.hotshot_edit_divider01);
		hotshot_edit_content_tv = (EditText) findViewById(R.id.hotshot_edit_content_tv);
		hotshot_edit_pic_layout = (LinearLayout) findViewById(R.id.hotshot_edit_pic_layout);
		hotshot_edit_gridview = (NoScrollGridView) findViewById(R.id.hotshot_edit_gridview);
		hotshot_edit_location_layout = (LinearLayout) findViewById(R.id.hotshot_edit_location_layout);
		hotshot_edit_location_img = (ImageView) findViewById(R.id.hotshot_edit_location_img);
		hotshot_edit_location_btn = (TextView) findViewById(R.id.hotshot_edit_location_btn);

		// The transparent selector removes the grid's default press highlight.
		hotshot_edit_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));

		Util.setVisibility(hotshot_edit_pic_layout, View.VISIBLE);
		gridViewAdapter = new GridViewAdapter(this);
		hotshot_edit_gridview.setAdapter(gridViewAdapter);

	}

	private void requestFirst() {
		StringBuilder builder = new StringBuilder();
		// complete_status is 0 when files will follow through the upload service and 1 otherwise;
		// the hasAttachment assignments keep its value unchanged.
		if (hasAttachment) {
			hasAttachment = true;
			builder.append("&complete_status=0");
		} else {
			hasAttachment = false;
			builder.append("&complete_status=1");
		}
		url = ConfigureUtils.getUrl(api_data, "hotShot_post_create") + builder.toString() + "&identification=suishoupai";
		HashMap<String, Object> map = new HashMap<>();
		// The address is the location TextView's text, which the delete prompt sets to "", so a
		// removed location is left out.
		if (!TextUtils.isEmpty(hotshot_edit_location_btn.getText().toString())) {
			map.put("address", hotshot_edit_location_btn.getText().toString());
		}
		if (!TextUtils.isEmpty(latitude)) {
			map.put("baidu_latitude", latitude);
		}
		if (!TextUtils.isEmpty(longitude)) {
			map.put("baidu_longitude", longitude);
		}
		if (!TextUtils.isEmpty(hotshot_edit_content_tv.getText().toString())) {
			map.put("content", hotshot_edit_content_tv.getText().toString());
		}
		mDataRequestUtil.post(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String res) {
				try {
					// Invalid replies release the upload guard so the user can retry.
					if (!ValidateHelper.isHogeValidData(mContext, res)) {
						isUploading = false;
						return;
					}
					JSONObject obj;
					try {
						obj = new JSONObject(res);
						id_2 = JsonUtil.parseJsonBykey(obj, "order_id");
						my_user_name = JsonUtil.parseJsonBykey(obj, "user_name");
						my_create_time = JsonUtil.parseJsonBykey(obj, "create_time");
						post_content = JsonUtil.parseJsonBykey(obj, "content");
						status = JsonUtil.parseJsonBykey(obj, "status");
						// A missing user_info throws JSONException, which the outer catch turns
						// into a failure toast.
						JSONObject jsonObject = obj.getJSONObject("user_info");
						// A missing or malformed avatar only resets isUploading; doSth still runs
						// without a head image.
						try {
							JSONObject user_pic = jsonObject.getJSONObject("avatar");
							if (user_pic != null) {
								// The avatar URL is host, dir, filepath and filename joined in
								// that order.
								my_user_head = JsonUtil.parseJsonBykey(user_pic, "host") + JsonUtil.parseJsonBykey(user_pic, "dir") + JsonUtil.parseJsonBykey(user_pic, "filepath")
										+ JsonUtil.parseJsonBykey(user_pic, "filename");
							}
						} catch (Exception e) {
							e.printStackTrace();
							isUploading = false;
						}
						doSth();
					} catch (JSONException e) {
						e.printStackTrace();
						isUploading = false;
						CustomToast.showToast(getApplicationContext(), "提交失败", CustomToast.FAILURE);
					}
				} catch (Throwable e) {
					throw e;
				}
			}

		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String res) {
				// On a network or server error the guard is released so the user can retry.
				ValidateHelper.showFailureError(mActivity, res);
				isUploading = false;
			}
		}, map);
	}

	/**
	 * With attachments it starts the upload service, opens the local detail page with the reply
	 * fields, address and local media, then clears the shared lists. Otherwise it toasts and opens
	 * the remote detail page. Both paths finish this screen.
	 */
	protected void doSth() {
		if (hasAttachment) {
			requestUpdate();

			Bundle bundle = new Bundle();
			bundle.putString("id", id_2);
			bundle.putString("user_head", my_user_head);
			bundle.putString("user_name", my_user_name);
			bundle.putString("create_time", my_create_time);
			bundle.putString("post_content", post_content);
			bundle.putString("status", status);
			if (!TextUtils.isEmpty(videoUrl)) {
				bundle.putString("videoUrl", videoUrl);
				bundle.putString("video_file", videoUrl);
			}

			bundle.putString("address", hotshot_edit_location_btn.getText().toString());

			if (CameraConfig.allPictures.size() > 0) {
				// The cast requires CameraConfig.allPictures to be an ArrayList at runtime.
				ArrayList<String> pics = (ArrayList<String>) CameraConfig.allPictures;
				bundle.putStringArrayList("picUrlList", pics);
			}

			Go2Util.goTo(mContext, Go2Util.join(sign, "HotShotDetailLocal", null), "", "", bundle);

			// The shared lists are cleared after the detail page has been started.
			clearCurrentPics();
		} else {
			Bundle bundle = new Bundle();
			String showText = "";
			// Status "0" shows the toast saying the post awaits review.
			if (TextUtils.equals("0", status)) {
				showText = "提交成功，请等待审核";
			} else {
				showText = "提交成功";
			}
			CustomToast.showToast(mContext, showText, CustomToast.SUCCESSS);
			bundle.putString("status", status);
			bundle.putString("id", id_2);
			Go2Util.goTo(mContext, Go2Util.join(sign, "ModHotShotStyle1Detail1", null), "", "", bundle);
		}
		finish();
	}

	// 清除本地上传图片
	private void clearCurrentPics() {
		CameraConfig.allPictures.clear();
		CameraConfig.video_url = "";
	}

	/**
	 * The service gets the created post id, the update URL, the video path, the thumbnail path and
	 * the picture list. video_file stays empty if the thumbnail task has not yet finished.
	 */
	private void requestUpdate() {
		Intent intent = new Intent(this, HotShotUploadService.class);
		intent.putExtra("id", id_2);
		intent.putExtra("uploadUrl", ConfigureUtils.getUrl(api_data, "hotShot_post_update"));
		intent.putExtra("videoUrl", videoUrl);
		intent.putExtra("video_file", video_file);
		if (CameraConfig.allPictures.size() > 0) {
			ArrayList<String> picUrlList = new ArrayList<>();
			ArrayList<String> picUrlList1 = (ArrayList<String>) CameraConfig.allPictures;
			intent.putStringArrayListExtra("picUrlList", picUrlList1);
		}
		intent.putExtra("buttonColor", buttonColor);
		startService(intent);
	}

	private void getVideoThumbnail(String videoPath, int width, int height) {
		// Kind 1 is MediaStore's mini thumbnail. The result is cropped to width by height, and the
		// input bitmap is recycled by OPTIONS_RECYCLE_INPUT.
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, 1);
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		if (bitmap != null) {
			new MySavePic().execute(bitmap);
		}
	}

	/**
	 * Writes the thumbnail as JPEG at quality 100 to filepath2 on a background thread, deleting
	 * any older file first.
	 */
	protected class MySavePic extends AsyncTask<Bitmap, String, String> {
		Bitmap bitmap = null;
		@Override
		protected String doInBackground(Bitmap... params) {
			bitmap = params[0];
			File file = new File(filepath2);
			if (file.exists()) {
				file.delete();
			}
			String result;
			try {
				FileOutputStream fout = new FileOutputStream(file.getPath());
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
				fout.flush();
				fout.close();
				result = "Handler Success";
			} catch (Exception e) {
				e.printStackTrace();
				result = "Handler Fail";
			}
			return result;
		}
		@Override
		protected void onPostExecute(String result) {
			// video_file is set even when writing failed, since the result string is not checked.
			video_file = filepath2;
		}

	}

	/**
	 * Grid cells are the pictures, then one video tile if a video is attached, then an add tile.
	 * E.g. 4 pictures and a video give 6 cells: 0 to 3 pictures, 4 the video, 5 add.
	 */
	private class GridViewAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;

		public GridViewAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		public void update() {
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// At 11 or more items the add tile is dropped, e.g. 10 pictures plus a video.
			if (currentCount >= 11) {
				return CameraConfig.allPictures.size() + (TextUtils.isEmpty(videoUrl) ? 0 : 1);
			} else {
				return CameraConfig.allPictures.size() + (TextUtils.isEmpty(videoUrl) ? 0 : 1) + 1;
			}

		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		public class ViewHolder {
			ImageView grid_item_image, grid_item_isselected, grid_item_video_icon;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.hotshot_edit_pic_item, parent, false);
				viewHolder = new ViewHolder();

				viewHolder.grid_item_image = (ImageView) convertView.findViewById(R.id.grid_item_image);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.grid_item_image.getLayoutParams();
				// The same 22.2% cell size is assumed by setRealContentHeight.
				layoutParams.height = (int) (Variable.WIDTH * 0.222);
				layoutParams.width = (int) (Variable.WIDTH * 0.222);
				viewHolder.grid_item_image.setLayoutParams(layoutParams);

				viewHolder.grid_item_isselected = (ImageView) convertView.findViewById(R.id.grid_item_isselected);
				viewHolder.grid_item_video_icon = (ImageView) convertView.findViewById(R.id.grid_item_video_icon);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			boolean hasVideo = !TextUtils.isEmpty(videoUrl);

			// Picture tiles: tapping opens the viewer at this position, and the corner icon
			// removes the picture.
			if (position < CameraConfig.allPictures.size() && position >= 0) {
				viewHolder.grid_item_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				Util.setVisibility(viewHolder.grid_item_image, View.VISIBLE);
				Util.setVisibility(viewHolder.grid_item_isselected, View.VISIBLE);
				Util.setVisibility(viewHolder.grid_item_video_icon, View.GONE);
				ImageLoaderUtil.loadingImg(context, new File(CameraConfig.allPictures.get(position)), viewHolder.grid_item_image, ImageLoaderUtil.loading_50);
				viewHolder.grid_item_image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Bundle bundle = new Bundle();
						ArrayList<String> picaallist = (ArrayList<String>) (CameraConfig.allPictures);
						bundle.putStringArrayList("pics_list", picaallist);
						bundle.putInt("position", position);
						bundle.putBoolean("clearContainer", true);
						Go2Util.goTo(mContext, Go2Util.join(sign, "HotShotImageViewer", null), "", "", bundle);
					}
				});

				viewHolder.grid_item_isselected.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Removes by the position bound in getView, then recounts, resizes the
						// content box and redraws so later positions rebind.
						CameraConfig.allPictures.remove(position);
						isHasAttachment();
						currentCount = currentCount - 1;
						setRealContentHeight();
						gridViewAdapter.update();
					}
				});

			} else if (position == CameraConfig.allPictures.size() && hasVideo) {
				viewHolder.grid_item_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				Util.setVisibility(viewHolder.grid_item_image, View.VISIBLE);
				Util.setVisibility(viewHolder.grid_item_isselected, View.GONE);
				Util.setVisibility(viewHolder.grid_item_video_icon, View.VISIBLE);
				ImageLoaderUtil.loadingImg(context, new File(videoUrl), viewHolder.grid_item_image, ImageLoaderUtil.loading_50);
				viewHolder.grid_item_image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						deleteVideo();
					}
				});
			} else if (position < getCount()) {
				Util.setVisibility(viewHolder.grid_item_video_icon, View.GONE);
				Util.setVisibility(viewHolder.grid_item_isselected, View.GONE);
				Util.setVisibility(viewHolder.grid_item_image, View.VISIBLE);
				ThemeUtil.setImageResource(context, viewHolder.grid_item_image, R.drawable.hotshot_edit_pic_add);
				viewHolder.grid_item_image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						requestPermission(18, PermissionUtil.getCameraAudioPermission(), new PermissionUtil.IPermissionCallBack() {
							@Override
							public void permissionsGranted() {
								// Uses current_count as last set by isHasAttachment, e.g. 10 - 4 =
								// 6 more pictures.
								int real_count = max_count_images - current_count;
								Go2Util.goCamera(mContext, sign, real_count, video_max_time, 60, true, true, false, 0, true, "ModHotShotStyle1Edit", false, true);
							}
							@Override
							public void permissionsDenied() {
							}
						});
					}
				});
			} else {
				// Positions beyond getCount hide every child view.
				Util.setVisibility(viewHolder.grid_item_image, View.GONE);
				Util.setVisibility(viewHolder.grid_item_video_icon, View.GONE);
				Util.setVisibility(viewHolder.grid_item_isselected, View.GONE);
			}
			return convertView;
		}

		/**
		 * On confirm it clears both the local and shared video path, recomputes hasAttachment,
		 * redraws and decrements currentCount.
		 */
		private void deleteVideo() {
			MMAlert.showAlert(mContext, null, "删除附件?", "提示", null, null, new MMAlert.OnDialogClick() {
				@Override
				public void onOkListener(String content) {
					videoUrl = "";
					CameraConfig.video_url = "";
					isHasAttachment();
					gridViewAdapter.update();
					currentCount = currentCount - 1;
				}

				@Override
				public void onClickPreListener(EditText valueText) {
				}

				@Override
				public void onCancelListener(EditText valueText) {
				}
			}, true);
		}

	}

}
