/*
 * Lets a user compose a hotline post with an appeal type, title, content, department, optional
 * location, images and at most one audio or video attachment, then submit it. onCreate wires the
 * views, reads feature switches and bundle data, starts location and phone-binding checks, and
 * fetches the type list that fills the wheel picker. Images live in the shared Bimp.drr path list,
 * while the media attachment is tracked by videoUrl or audioUrl with its thumbnail in videoList;
 * checkCurrentCount sums both into currentCount, and GridViewAdapter shows images first and media
 * after them. Submitting posts the text fields first; when currentCount is above zero the returned
 * id goes to HotLineUploadService for the files, otherwise the detail screen opens straight away.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.MediaColumns;
import android.provider.MediaStore.Video.Thumbnails;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.HotLineColumnBean;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.constants.HotLineConstants;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.images.ImagesSelectionActivity;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modhotlinestyle1.R;
import com.zenbefen.android.factory.service.HotLineUploadService;
import com.zenbefen.android.factory.ui.views.BindPhoneNumberView;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HotLineJsonParse;
import com.zenbefen.android.factory.util.HotLineProgress;
import com.zenbefen.android.factory.util.HotLineRequestUtil;
import com.zenbefen.android.factory.util.MobileLoginUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ImagePathUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.RecordImageView;
import com.zenbefen.android.factory.wheel.secondary.ArrayWheelAdapter;
import com.zenbefen.android.factory.wheel.secondary.WheelView3;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.factory.widget.CustomToast;
import com.zenbefen.android.util.StorageUtils;
import com.zenbefen.android.util.bitmap.ImageUtils;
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

@SuppressLint("NewApi")
public class ModHotLineStyle1EditActivity extends BaseSimpleActivity {
	/**
	 * Target file for a camera photo, set in showChoice before the camera is launched and read
	 * back in onActivityResult to load the picture; being static, one value is shared by every
	 * instance of this activity.
	 */
	private static String imgPath;
	/**
	 * Request codes that onActivityResult switches on: photo capture, video capture, video picked
	 * from a gallery, and department choice.
	 */
	private static final int IMAGE_CAPTURE_CODE = 11;
	private static final int VIDEO_CAPTURE_CODE = 12;
	private static final int VIDEO_CODE = 22;
	private static final int CHOOSE_D = 23;

	/**
	 * On KitKat and later, a picked video's path is resolved through ImagePathUtil instead of the
	 * cursor's DATA column.
	 */
	private final boolean mIsKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	private GridViewAdapter gridViewAdapter;
	private NoScrollGridView noScrollgridview;
	private EditText post_edit_title, post_edit_content_tv;
	private TextView post_edit_location_btn, hotline_type_tv, hotline_depart_tv;
	private View post_edit_divider02;
	private LinearLayout post_edit_pic_layout, choose_type;
	private ImageView post_edit_camera_img, post_edit_video_img,
			post_edit_record_iv;
	private RelativeLayout hotline_rl2, hotline_bottom_rl,
			hotline_type_rl;
	private LinearLayout post_edit_record_ll;
	private RecordImageView post_edit_record_btn;
	private Dialog locationDialog;
	private boolean location_is_add = false;
	private ScrollView edit_main_sv;
	private boolean isFirstIn = true;
	private String latitude = "", longitude = "";
	private TextView post_column_text;
	private ImageView post_column_image;
	private String depart_id, depart_name;
	/**
	 * Kind of media attachment held: -1 none, 0 video, 1 audio; the grid uses it to decide whether
	 * to show the play icon on the attachment cell.
	 */
	private int currentVideoType = -1;

	/**
	 * Path of the JPEG frame that MySavePic writes for a video; passed both to the upload service
	 * and to the local detail screen.
	 */
	private String video_file;
	protected String fileDir;
	private File dir;
	/**
	 * Thumbnails of the media attachment, drawn in the grid after all image cells and counted into
	 * currentCount.
	 */
	private ArrayList<Bitmap> videoList = new ArrayList<Bitmap>();
	private TextView send;
	private TextView cancel;
	/**
	 * At most one of these is non-empty: every audio and video entry point checks that both are
	 * empty before it accepts a new attachment.
	 */
	private String videoUrl = "", audioUrl = "";
	/**
	 * Recording time as text; doSth parses it as a long and divides by 1000, so "4500" becomes
	 * "4".
	 */
	private String duration;
	/**
	 * checkCurrentCount sets this to images plus media thumbnails; requestFirst uses it to decide
	 * whether a second upload step follows.
	 */
	private int currentCount = 0; // 内容图片数量总和
	/**
	 * Either "image" or "video"; MySavePic reads it both while writing and on completion to pick
	 * the JPEG quality and where the saved path goes.
	 */
	private String savaType = "";
	private int buttonColor;
	/**
	 * Filled from the create response; doSth replaces any empty one with a local value before
	 * opening the local detail screen.
	 */
	private String id_2, local_name, local_create_time, local_title,
			local_content, local_type_name, local_avatar; // 提交成功后返回的订单id
	/**
	 * Server id of the chosen appeal type, taken from colomn_list at current_type_index by
	 * setTypeText.
	 */
	private String active_type_id;
	private int current_type_index = 0;
	/**
	 * Type titles in the same order as colomn_list, so wheel index i maps to colomn_list.get(i).
	 */
	private String[] active_types = null;
	private Animation bottomInAnimation, bottomOutAnimation;
	private RelativeLayout wheel_main_layout, wheel_title_rl;
	private TextView wheel_cancel, wheel_title, wheel_confirm;
	private WheelView3 wheel_parent;
	private ArrayList<HotLineColumnBean> colomn_list = new ArrayList<HotLineColumnBean>();
	private ImageView hotline_checked_iv;
	private TextView hotline_bind_phone_tip;
	/**
	 * When true, requestFirst appends is_sms_alert=1; the checkbox icon is kept in step by
	 * setChecked.
	 */
	private boolean sendMSG = false;
	/**
	 * Taken from the create response; notice and copywriting_credit form the success toast and
	 * status is passed to the detail screen.
	 */
	private String notice, copywriting_credit, status;
	/**
	 * Set once submission starts so a second tap on the send button only shows a wait toast; reset
	 * on each failure path.
	 */
	private boolean isUploading = false;
	/**
	 * Menu id for the send button, matched in onMenuClick.
	 */
	public final int POST_SEND = 8;
	
	private View infoContent = null;
	
	@Override
	protected void left2Right() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run first, since almost every later step reads the view fields it
		// assigns.
		setContentView(R.layout.hotline_edit_layout);

		initViews();
		// The button colour is later passed to image selection and to the upload service so their
		// buttons match this module.
		buttonColor = HotLineConstants.getButtonBg(module_data);
		bottomInAnimation = AnimationUtils.loadAnimation(mContext,
				R.anim.slide_in_bottom);
		bottomOutAnimation = AnimationUtils.loadAnimation(mContext,
				R.anim.slide_out_bottom);
		// Needs hotline_checked_iv, so it comes after initViews; the SMS checkbox starts
		// unchecked.
		setChecked(sendMSG);

		getBundleData();
		showEnter();
		// createDir comes before setViews because setViews builds the recording path from dir.
		createDir();
		setViews();
		initMyActionBar();
		setListener();
		// First call runs without a progress dialog because isFirstIn is still true.
		getLocation();
		checkIsBind();

		// Paired with the unregister in onDestroy.
		LoginUtil.getInstance(mContext).register(this);
		HotLineRequestUtil.getBaseConfig(mContext, api_data);
		// The type list arrives asynchronously; until it does, the type text stays empty and
		// onSubmitAction refuses to submit.
		getType();
	}

	private void initViews() {
		edit_main_sv = (ScrollView) findViewById(R.id.edit_main_sv);
		hotline_type_rl = (RelativeLayout) findViewById(R.id.hotline_type_rl);
		hotline_type_tv = (TextView) findViewById(R.id.hotline_type_tv);
		post_edit_title = (EditText) findViewById(R.id.post_edit_title);
		post_edit_content_tv = (EditText) findViewById(R.id.post_edit_content_tv);
		post_edit_pic_layout = (LinearLayout) findViewById(R.id.post_edit_pic_layout);
		noScrollgridview = (NoScrollGridView) findViewById(R.id.noScrollgridview);
		post_edit_location_btn = (TextView) findViewById(R.id.post_edit_location_btn);
		post_edit_divider02 = findViewById(R.id.post_edit_divider02);
		choose_type = (LinearLayout) findViewById(R.id.choose_type);
		post_edit_camera_img = (ImageView) findViewById(R.id.post_edit_camera_img);
		post_edit_video_img = (ImageView) findViewById(R.id.post_edit_video_img);
		post_edit_record_ll = (LinearLayout) findViewById(R.id.post_edit_record_ll);
		post_edit_record_btn = (RecordImageView) findViewById(R.id.post_edit_record_btn);
		post_edit_record_iv = (ImageView) findViewById(R.id.post_edit_record_iv);
		hotline_rl2 = (RelativeLayout) findViewById(R.id.hotline_rl2);
		hotline_depart_tv = (TextView) findViewById(R.id.hotline_depart_tv);
		hotline_bottom_rl = (RelativeLayout) findViewById(R.id.hotline_bottom_rl);
		hotline_checked_iv = (ImageView) findViewById(R.id.hotline_checked_iv);
		hotline_bind_phone_tip = (TextView) findViewById(R.id.hotline_bind_phone_tip);
		wheel_main_layout = (RelativeLayout) findViewById(R.id.wheel_main_layout);
		wheel_title_rl = (RelativeLayout) findViewById(R.id.wheel_title_rl);
		wheel_cancel = (TextView) findViewById(R.id.wheel_cancel);
		wheel_title = (TextView) findViewById(R.id.wheel_title);
		wheel_confirm = (TextView) findViewById(R.id.wheel_confirm);
		wheel_parent = (WheelView3) findViewById(R.id.wheel_parent);

		// With the audio permission already granted the long-press recorder is shown; otherwise a
		// placeholder icon is shown whose click asks for the permission and then swaps the two.
		if (PermissionUtil.checkPermission(PermissionUtil.getAudioPermission())) {
			Util.setVisibility(post_edit_record_btn, View.VISIBLE);
			Util.setVisibility(post_edit_record_iv, View.GONE);
			post_edit_record_btn.setLongClickable(true);
		} else {
			Util.setVisibility(post_edit_record_btn, View.GONE);
			Util.setVisibility(post_edit_record_iv, View.VISIBLE);
		}
	}

	@Override
	public void onEventMainThread(EventBean eventBean) {
		super.onEventMainThread(eventBean);
		// Shows the SMS-alert row only when the event carries the string "1"; any other value
		// leaves the row as it is.
		if (EventUtil.isEvent(eventBean, "is_open_sms", "is_open_sms")
				&& TextUtils.equals("1", (String) eventBean.object)) {
			Util.setVisibility(hotline_bottom_rl, View.VISIBLE);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LoginUtil.getInstance(mContext).unregister(this);
	}


	/**
	 * Loads appeal types from the "ghl_type_list" endpoint; failures are ignored, leaving the
	 * picker closed and submission blocked by the empty type text.
	 */
	private void getType() {
		String url = ConfigureUtils.getUrl(api_data, "ghl_type_list");
		mDataRequestUtil.request(url,
				new DataRequestUtil.SuccessResponseListener() {

					@Override
					public void successResponse(String response) {
						try {
							// Bodies that are empty, "[]", a quoted empty string or "null" are
							// skipped, so colomn_list keeps its previous contents and setType is
							// not called.
							if (!TextUtils.isEmpty(response)
									&& !response.equals("[]")
									&& !response.equals("\"\"")
									&& !response.equalsIgnoreCase("null")) {
								colomn_list = HotLineJsonParse.getType(response);
								setType();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new DataRequestUtil.ErrorResponseListener() {

					@Override
					public void errorResponse(String error) {

					}
				});
	}

	/**
	 * Copies each type title into active_types and preselects the first type; with an empty list
	 * nothing changes.
	 */
	protected void setType() {
		if (colomn_list != null && colomn_list.size() > 0) {
			active_types = new String[colomn_list.size()];
			for (int i = 0; i < colomn_list.size(); i++) {
				active_types[i] = colomn_list.get(i).getTitle();
			}

			setTypeText(0);
		}
	}

	/**
	 * index must lie within colomn_list; both the id used for submission and the shown title come
	 * from the same entry.
	 */
	private void setTypeText(int index) {
		active_type_id = colomn_list.get(index).getId();
		hotline_type_tv.setText(colomn_list.get(index).getTitle());
	}

	private void setViews() {
		if (null != dir) {
			// The recording file name is fixed once, at creation time, from the current
			// millisecond count.
			post_edit_record_btn.setSavePath(dir.getAbsolutePath() + "/"
					+ System.currentTimeMillis() + ".aac");
			post_edit_record_btn.setRecordType(3);
		}
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridViewAdapter = new GridViewAdapter(this);
		// update only posts a message, so the grid refresh runs later on the adapter's handler.
		gridViewAdapter.update();
		noScrollgridview.setAdapter(gridViewAdapter);
		post_edit_location_btn.setBackgroundDrawable(ViewBackGroundUtil
				.myCustomShape(125, 0xfff2f2f2, 1, 0, 0xfff2f2f2));
	}

	/**
	 * Keeps sendMSG and the checkbox image in step; every change to the flag goes through here.
	 */
	private void setChecked(boolean b) {
		sendMSG = b;
		if (b) {
			ThemeUtil.setImageResource(mContext, hotline_checked_iv,
					R.drawable.hotline_checkbox_check_2x);
		} else {
			ThemeUtil.setImageResource(mContext, hotline_checked_iv,
					R.drawable.hotline_checkbox_2x);
		}

	}

	private void setListener() {
		post_edit_title.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Fires only when the length is exactly 50, so the warning shows at the moment the
				// title reaches 50 characters.
				if (50 == arg0.length()) {
					CustomToast.showToast(mContext, "标题不可超过50字", CustomToast.WARM);
				}
			}
		});

		post_edit_content_tv.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Same rule for the content: the warning shows when the text reaches exactly 1000
				// characters.
				if (1000 == arg0.length()) {
					CustomToast.showToast(mContext, "内容不可超过1000字", CustomToast.WARM);
				}
			}
		});

		// Hides the keyboard on any touch of the scroll view; returning false lets the scroll view
		// still handle the gesture.
		edit_main_sv.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Util.hideSoftInput(v);
				return false;
			}
		});

		hotline_checked_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkCurrentPhone();
			}
		});

		// Once the content exceeds 50 characters, the parent is told not to intercept down and
		// move events, so dragging scrolls the text inside the field rather than the page; the
		// block is lifted on up.
		post_edit_content_tv.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (post_edit_content_tv.getText().toString().length() > 50) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						v.getParent().requestDisallowInterceptTouchEvent(true);
					}
					if (event.getAction() == MotionEvent.ACTION_MOVE) {
						v.getParent().requestDisallowInterceptTouchEvent(true);
					}
					if (event.getAction() == MotionEvent.ACTION_UP) {
						v.getParent()
								.requestDisallowInterceptTouchEvent(false);
					}
				}
				return false;
			}
		});

		post_edit_location_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getLocation();
			}
		});

		post_edit_video_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new video is allowed only while no audio or video is attached; otherwise a
				// toast explains the one-attachment limit.
				if (TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(audioUrl)) {

					requestPermission(18,
							PermissionUtil.getCameraAudioPermission(),
							new PermissionUtil.IPermissionCallBack() {

								@Override
								public void permissionsGranted() {
									onUploadVideoAction();
								}

								@Override
								public void permissionsDenied() {

								}

							});

				} else {
					showToast("为保证上传效率，每次提交仅限音频或视频一种流媒体附件", Toast.LENGTH_SHORT);
				}

			}
		});

		// Placeholder shown when the audio permission was missing at start; on grant it swaps
		// itself for the real recorder.
		post_edit_record_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(audioUrl)) {
					requestPermission(1,
							PermissionUtil.getAudioPermission(),
							new PermissionUtil.IPermissionCallBack() {

								@Override
								public void permissionsGranted() {
									Util.setVisibility(post_edit_record_btn,
											View.VISIBLE);
									Util.setVisibility(post_edit_record_iv,
											View.GONE);
									post_edit_record_btn.setLongClickable(true);

								}

								@Override
								public void permissionsDenied() {
								}
							});

				} else {
					showToast("为保证上传效率，每次提交仅限音频或视频一种流媒体附件", Toast.LENGTH_SHORT);
				}

			}
		});
		post_edit_record_btn
				.setOnFinishedRecordListener(new RecordImageView.OnFinishedRecordListener() {

					@Override
					public void onFinishedRecord(String audioPath) {
						// The recorded file becomes the attachment, and a fixed audio icon stands
						// in as its grid thumbnail, with type 1 so no play icon is drawn.
						audioUrl = audioPath;
						duration = "" + post_edit_record_btn.getRecordTime();

						Bitmap bm = BitmapFactory.decodeResource(mContext
								.getResources(), R.drawable.hotline_edit_audio_icon);
						currentVideoType = 1;
						videoList.add(bm);
						checkCurrentCount();
						gridViewAdapter.update();
					}
				});

		post_edit_record_btn.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// The return value is reported as the long-click result: true while no attachment
				// exists, false after showing the limit toast.
				if (TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(audioUrl)) {
					return true;
				} else {
					showToast("为保证上传效率，每次提交仅限音频或视频一种流媒体附件", Toast.LENGTH_SHORT);
					return false;
				}
			}
		});

		post_edit_record_btn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While an attachment exists every touch is consumed here, so the recorder never
				// sees the gesture.
				if (!TextUtils.isEmpty(videoUrl)
						|| !TextUtils.isEmpty(audioUrl)) {
					showToast("为保证上传效率，每次提交仅限音频或视频一种流媒体附件", Toast.LENGTH_SHORT);
					return true;
				} else {
					return false;
				}

			}
		});

		post_edit_camera_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Blocks the photo chooser once Bimp.drr holds ten or more paths.
				if (null != Bimp.drr && 10 <= Bimp.drr.size()) {
					showToast("为保证上传效率，每次提交仅限10张图片", Toast.LENGTH_SHORT);
				} else {
					requestPermission(0,
							PermissionUtil.getCameraPermission(),
							new PermissionUtil.IPermissionCallBack() {

								@Override
								public void permissionsGranted() {
									showChoice();
								}

								@Override
								public void permissionsDenied() {

								}
							});

				}

			}
		});

		hotline_type_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Util.hideSoftInput(v);
				// Toggles the type wheel; it opens only after types have loaded and starts at the
				// last confirmed index.
				if (wheel_main_layout.getVisibility() == View.VISIBLE) {
					viewAnimBottomOut();
				} else {
					if (null != active_types && active_types.length > 0) {
						wheel_parent
								.setViewAdapter(new ArrayWheelAdapter<String>(
										mContext, active_types));
						wheel_parent.setVisibleItems(5);
						wheel_parent.setCurrentItem(current_type_index);
						wheel_title.setText("诉求类型");
						viewAnimBottomIn();
					}

				}

			}
		});

		// An empty click listener makes the title bar clickable, so touches on it are consumed
		// there and do not fall through to the dismissing touch listener on wheel_main_layout.
		wheel_title_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		wheel_main_layout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch that reaches the overlay itself closes it; returning false leaves the
				// event unconsumed.
				viewAnimBottomOut();
				return false;
			}
		});

		wheel_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewAnimBottomOut();
			}
		});

		wheel_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The wheel index is saved so reopening starts at the confirmed type, and
				// setTypeText updates both the shown title and active_type_id.
				current_type_index = wheel_parent.getCurrentItem();
				setTypeText(current_type_index);
				viewAnimBottomOut();
			}
		});

		noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Only image cells open the viewer; cells at positions from Bimp.drr.size() onward
				// hold the media thumbnail and are ignored.
				if (videoList == null || position < Bimp.drr.size()) { // 去除视频部分无效操作
					ArrayList<String> pic = new ArrayList<String>();
					for (int i = 0; i < Bimp.drr.size(); i++) {
						pic.add(Bimp.drr.get(i));
					}
					String[] pics = new String[pic.size()];
					pic.toArray(pics);
					Bundle bundle = new Bundle();
					// The viewer gets every image path plus the tapped position, and "0" for
					// needSave.
					bundle.putSerializable("urls", pics);
					bundle.putInt("position", position);
					bundle.putString("needSave", "0");
					Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer",
							null), "", "", bundle);
				}
			}
		});

		hotline_rl2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the department chooser; its id and name come back through the CHOOSE_D
				// case of onActivityResult.
				Go2Util.startDetailActivityForResult(mContext, sign,
						"HotLineDepartmentChoose", null, bundle,
						CHOOSE_D);
			}
		});
	}

	/**
	 * The overlay is made visible before the slide-in so the animation is drawn.
	 */
	private void viewAnimBottomIn() {
		wheel_main_layout.setVisibility(View.VISIBLE);
		wheel_main_layout.startAnimation(bottomInAnimation);
	}

	private void viewAnimBottomOut() {
		wheel_main_layout.setVisibility(View.GONE);
		wheel_main_layout.startAnimation(bottomOutAnimation);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Recounts attachments on each return to the screen, so images added elsewhere into
		// Bimp.drr show up in the grid.
		checkImageListCount();
	}

	private void checkImageListCount() {
		currentCount = 0;
		if (null != ImagesSelectionActivity.choicePicsList) {
			for (int i = 0; i < ImagesSelectionActivity.choicePicsList.size(); i++) {
				// Calls finish on every entry of ImagesSelectionActivity.choicePicsList when this
				// screen resumes.
				ImagesSelectionActivity.choicePicsList.get(i).finish();
			}
		}
		checkCurrentCount();
	}

	/**
	 * 检查当前数量
	 */
	private void checkCurrentCount() {
		// Counts images plus media thumbnails: three images and one video give 4, the grid is
		// refreshed and the picture area shown; a total of 0 hides the area.
		currentCount = 0;
		if (null != Bimp.drr && Bimp.drr.size() > 0) {
			currentCount = Bimp.drr.size();
		}
		if (null != videoList && videoList.size() > 0) {
			currentCount += videoList.size();
		}

		if (currentCount > 0) {
			gridViewAdapter.update();
			Util.setVisibility(post_edit_pic_layout, View.VISIBLE);
		} else {
			Util.setVisibility(post_edit_pic_layout, View.GONE);
		}
	}

	@SuppressLint("SimpleDateFormat")
	protected void showChoice() {
		MMAlert.showAlert(mContext, "选择图片",
				getResources().getStringArray(R.array.select_img_item), null,
				new MMAlert.OnAlertSelectId() {

					@Override
					public void onClick(int whichButton) {

						// Choice 0 takes a photo with the camera; choice 1 opens multi-image
						// selection capped at ten.
						switch (whichButton) {
						case 0:
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// The photo file is named from the current time as yyyyMMdd_HHmmss.jpg
							// under the storage path.
							imgPath = StorageUtils.getPath(BaseApplication
									.getInstance())
									+ new SimpleDateFormat("yyyyMMdd_HHmmss")
											.format(new Date()) + ".jpg";
							File file = new File(imgPath);
							if (android.os.Build.VERSION.SDK_INT >= 24) {
								ContentValues contentValues = new ContentValues(
										1);
								contentValues.put(MediaStore.Images.Media.DATA,
										file.getAbsolutePath());
								Uri uri = mContext.getContentResolver().insert(
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										contentValues);
								intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
							} else {
								intent.putExtra(MediaStore.EXTRA_OUTPUT,
										Uri.fromFile(file));
							}
							startActivityForResult(intent, IMAGE_CAPTURE_CODE);
							break;

						case 1:
							Bundle bundle = new Bundle();
							bundle.putInt(CameraConfig.camera_button_color,
									buttonColor);
							bundle.putInt(CameraConfig.camera_image_max_num, 10);
							Go2Util.go2ImagesSelection(mContext, bundle);
							break;

						default:
							break;
						}
					}
				});
	}

	private void onUploadVideoAction() {

		MMAlert.showAlert(mContext, "选择视频",
				getResources().getStringArray(R.array.select_img_item), null,
				new MMAlert.OnAlertSelectId() {

					@Override
					public void onClick(int whichButton) {

						switch (whichButton) {
						case 0:
							try {
								Intent intent = new Intent(
										android.provider.MediaStore.ACTION_VIDEO_CAPTURE);
								// A value of 1 asks MediaStore for high-quality capture.
								intent.putExtra(
										android.provider.MediaStore.EXTRA_VIDEO_QUALITY,
										1);
								startActivityForResult(intent,
										VIDEO_CAPTURE_CODE);
							} catch (Exception e) {
								showToast("该设备没有相机", CustomToast.WARM);
							}

							break;

						case 1:
							Intent intent = new Intent();
							intent.setAction("android.intent.action.GET_CONTENT");
							intent.setType("video/*");
							intent.putExtra("return-data", true);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivityForResult(intent, VIDEO_CODE);
							break;

						default:
							break;
						}
					}
				});

	}

	private void getLocation() {
		// Acts as a toggle: with a location shown, confirming the dialog clears the coordinates,
		// text and icon; otherwise a fresh fix is requested.
		if (location_is_add) {
			MMAlert.showAlert(mContext, null, "确定要删除地址信息吗？", "提示", null, null,
					new MMAlert.OnDialogClick() {

						@Override
						public void onOkListener(String text) {
							latitude = "";
							longitude = "";
							post_edit_location_btn.setText("");
							post_edit_location_btn.setHint(" 显示位置");
							setLeftDrawable(post_edit_location_btn,
									R.drawable.hotline_edit_location_off);
							location_is_add = false;

						}

						@Override
						public void onClickPreListener(EditText editText) {
						}

						@Override
						public void onCancelListener(EditText editText) {
						}
					}, true);
		} else {
			// Without a network connection no request is made and the state is left unchanged.
			if (!Util.isConnected()) {
				showToast(
						getResources().getString(R.string.no_connection),
						Toast.LENGTH_SHORT);
				return;
			}

			// The progress dialog is skipped on the first, automatic call from onCreate and shown
			// for later button taps.
			if (!isFirstIn) {
				locationDialog = MMProgress.showProgress(mContext,
						"正在定位,请稍后...", true);
			}
			LocationUtil.getLocation(BaseApplication.getInstance(),
					new CurrentLocationListener() {

						@Override
						public void onReceiveLocationSuccess(
								BDLocation location) {
							isFirstIn = false;
							if (locationDialog != null
									&& locationDialog.isShowing()) {
								locationDialog.dismiss();
							}
							// Coordinates are read from the Variable globals rather than from the
							// location argument.
							longitude = Variable.LNG;
							latitude = Variable.LAT;

							// The address text and location_is_add are set only when a province
							// name exists; the coordinates are kept either way and are still sent
							// in requestFirst.
							if (!TextUtils
									.isEmpty(Variable.LOCATION_PROVINCE_NAME)) {
								String address = Variable.LOCATION_PROVINCE_NAME
										+ Variable.LOCATION_CITY_NAME
										+ Variable.LOCATION_DISTRICT_NAME;
								post_edit_location_btn.setTextColor(Color
										.parseColor("#22b4f1"));
								post_edit_location_btn.setText(" " + address);
								setLeftDrawable(post_edit_location_btn,
										R.drawable.hotline_edit_location_on);
								location_is_add = true;
							}

						}

						@Override
						public void onReceiveLocationFail() {
							isFirstIn = false;
							if (locationDialog != null
									&& locationDialog.isShowing()) {
								locationDialog.dismiss();
							}
							CustomToast.showToast(mContext, "获取定位失败", CustomToast.FAILURE);
						}
					});
		}

	}

	private void setLeftDrawable(TextView tv, int left_icon) {
		Drawable d = getResources().getDrawable(left_icon);
		// setCompoundDrawables draws nothing unless bounds are set, so the drawable's own minimum
		// size is applied first.
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		tv.setCompoundDrawables(d, null, null, null);
	}

	private boolean showPicButton, showAudioButton, showVideoButton;

	/**
	 * 参数控制 状态
	 */
	private void showEnter() {
		// Each switch defaults to "1", so a missing setting shows its button; the divider and row
		// become visible when any one is on, and nothing is hidden here.
		showPicButton = ConvertUtils.toBoolean(ConfigureUtils.getSingleValue(
				api_data, "showPicButton", "1"));
		showAudioButton = ConvertUtils.toBoolean(ConfigureUtils
				.getSingleValue(api_data, "showAudioButton", "1"));
		showVideoButton = ConvertUtils.toBoolean(ConfigureUtils
				.getSingleValue(api_data, "showVideoButton", "1"));

		if (showPicButton) {
			Util.setVisibility(post_edit_divider02, View.VISIBLE);
			Util.setVisibility(choose_type, View.VISIBLE);
			Util.setVisibility(post_edit_camera_img, View.VISIBLE);
		}
		if (showAudioButton) {
			Util.setVisibility(post_edit_divider02, View.VISIBLE);
			Util.setVisibility(choose_type, View.VISIBLE);
			Util.setVisibility(post_edit_record_ll, View.VISIBLE);
		}
		if (showVideoButton) {
			Util.setVisibility(post_edit_divider02, View.VISIBLE);
			Util.setVisibility(choose_type, View.VISIBLE);
			Util.setVisibility(post_edit_video_img, View.VISIBLE);
		}
	}

	private void createDir() {
		// dir supplies the recording folder, while fileDir is the prefix MySavePic joins directly
		// to a file name, with no separator added.
		dir = new File(StorageUtils.getPath(this));
		if (!dir.exists()) {
			dir.mkdirs();
		}

		fileDir = StorageUtils.getPath(mContext);
		File file = new File(fileDir);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	private void getBundleData() {

		// Missing or empty extras become "", and the department label is filled only when both id
		// and name are present.
		depart_id = TextUtils.isEmpty(bundle.getString("depart_id")) ? ""
				: bundle.getString("depart_id");
		depart_name = TextUtils.isEmpty(bundle.getString("depart_name")) ? ""
				: bundle.getString("depart_name");

		if ((!TextUtils.isEmpty(depart_id))
				&& (!TextUtils.isEmpty(depart_name))) {
			hotline_depart_tv.setText(depart_name);
		}
	}

	private void initMyActionBar() {
		super.initActionBar();
		// The send button is registered under POST_SEND, so taps reach onMenuClick.
		send = Util.getNewTextView(mContext);
		LinearLayout.LayoutParams send_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		send_params.setMargins(0, 0, Util.dip2px(15), 0);

		send.setText("完成");
		send.setTextSize(15);
		send.setLayoutParams(send_params);
		send.setTextColor(ConfigureUtils.getMultiColor(module_data,
				"attrs/navBarTitleColor", ConfigureUtils.getMultiValue(
						ConfigureUtils.config_map, "attrs/navBarTitleColor",
						"#ffffff")));
		actionBar.addMenu(POST_SEND, send, false);

		cancel = Util.getNewTextView(mContext);
		LinearLayout.LayoutParams cancel_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		cancel_params.setMargins(Util.dip2px(15), 0, 0, 0);

		cancel.setText("取消");
		cancel.setTextSize(15);
		cancel.setLayoutParams(cancel_params);
		cancel.setTextColor(ConfigureUtils.getMultiColor(module_data,
				"attrs/navBarTitleColor", ConfigureUtils.getMultiValue(
						ConfigureUtils.config_map, "attrs/navBarTitleColor",
						"#ffffff")));
		// The default left views are replaced by the cancel text.
		actionBar.removeAllLeftView();
		actionBar.setBackView(cancel);

		// A custom title view is installed with empty text and its arrow hidden; its click
		// listener does nothing.
		infoContent = LayoutInflater.from(mContext).inflate(
				R.layout.hotline_edit_header, null);
		post_column_text = (TextView) infoContent
				.findViewById(R.id.post_edit_header_title);
		post_column_image = (ImageView) infoContent
				.findViewById(R.id.post_edit_header_img);
		post_column_image.setImageBitmap(ImageUtils.getBitMapFromResource(
				mContext, R.drawable.hotline_edit_title_down));

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) post_column_image
				.getLayoutParams();
		params.height = Util.toDip(15);
		params.width = Util.toDip(15);

		post_column_image.setLayoutParams(params);
		
		actionBar.setTitleView(infoContent);
		post_column_text.setTextColor(ConfigureUtils.getMultiColor(module_data,
				"attrs/navBarTitleColor", ConfigureUtils.getMultiValue(
						ConfigureUtils.config_map, "attrs/navBarTitleColor",
						"#ffffff")));
		post_column_text.setText("");
		post_column_image.setVisibility(View.GONE);

		infoContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	public void onMenuClick(int mId, View v) {
		// The keyboard is hidden before any action; -2 leaves the screen through back, which also
		// clears the shared image list.
		Util.hideSoftInput(getCurrentFocus());
		switch (mId) {
		case -2:
			back();
			break;

		case POST_SEND:
			onSubmitAction();
			break;

		default:
			super.onMenuClick(mId, v);
			break;
		}
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ContentResolver cr = mContext.getContentResolver();
		// -1 is Activity.RESULT_OK, so cancelled or failed results are ignored entirely.
		if (-1 == resultCode) {

			switch (requestCode) {

			case IMAGE_CAPTURE_CODE: // 处理拍照事件
				savaType = "image";
				// A downscaled bitmap is loaded from the captured file; MySavePic writes it as a
				// JPEG and adds the new path to Bimp.drr.
				Bitmap bitmap = Bimp.getSmallBitmap(imgPath); // 压缩bitmap
				MySavePic mySavePic = new MySavePic();
				mySavePic.execute(bitmap);
				break;

			case VIDEO_CAPTURE_CODE:
				try {
					if (null != data) {
						String[] columns = { BaseColumns._ID,
								MediaColumns.DATA };
						String id = null;
						// The capture result is queried for the media id, used for the system mini
						// thumbnail, and the file path, which becomes videoUrl.
						Cursor cursor = cr.query(data.getData(), columns, null,
								null, null);
						cursor.moveToFirst();
						id = cursor.getString(cursor
								.getColumnIndex(columns[0]));
						videoUrl = cursor.getString(cursor
								.getColumnIndex(columns[1]));
						cursor.close();
						long vid = Long.parseLong(id);
						Bitmap b = MediaStore.Video.Thumbnails.getThumbnail(cr,
								vid, Images.Thumbnails.MINI_KIND, null);
						// A separate 200 by 200 frame is saved as video_file for the upload.
						getVideoThumbnail(videoUrl, 200, 200);
						currentVideoType = 0;
						videoList.add(b);
						gridViewAdapter.update();
					}
				} catch (Exception e) {
					// Any failure clears videoUrl so the user can try again through the gallery.
					videoUrl = "";
					showToast("视频资源错误，请进入媒体库选择", CustomToast.DEFAULT);
				}
				break;

			case VIDEO_CODE:
				try {
					if (null != data) {
						String[] columns = { BaseColumns._ID,
								MediaColumns.DATA };
						String id = null;
						Bitmap b = null;
						if (null != data.getData()
								&& data.getData().toString()
										.startsWith("file:///")) {
							videoUrl = data.getData().toString().split("///")[1];
							b = ThumbnailUtils.createVideoThumbnail(videoUrl,
									Thumbnails.FULL_SCREEN_KIND);
						} else {
							Cursor cursor = cr.query(data.getData(), columns, null,
									null, null);
							if (mIsKitKat) {
								videoUrl = ImagePathUtil.getPath(mContext,
										data.getData());
								// If ImagePathUtil gives no id, the cursor's _ID column is tried;
								// with no cursor the pick is rejected and videoUrl cleared.
								id = ImagePathUtil.getSelectionId();
								if (TextUtils.isEmpty(id)) {
									if (cursor != null) {
										cursor.moveToFirst();
										id = cursor
												.getString(cursor
														.getColumnIndex(columns[0]));
										cursor.close();
									} else {
										showToast("视频选择不正确", Toast.LENGTH_SHORT);
										videoUrl = "";
										// This break leaves the switch case, skipping thumbnail
										// creation.
										break;
									}
								}
							} else {
								if (cursor != null) {
									cursor.moveToFirst();
									id = cursor.getString(cursor
											.getColumnIndex(columns[0]));
									videoUrl = cursor.getString(cursor
											.getColumnIndex(columns[1]));
									cursor.close();
								} else {
									showToast("视频选择不正确", Toast.LENGTH_SHORT);
									break;
								}

							}

							// A thumbnail is fetched by id only when one was found; otherwise b
							// stays null and the pick is dropped below.
							if (!TextUtils.isEmpty(id)) {
								long vid = Long.parseLong(id);
								b = MediaStore.Video.Thumbnails.getThumbnail(
										cr, vid,
										Images.Thumbnails.MINI_KIND, null);
							}

						}

						// If no thumbnail can be made, the pick is dropped and videoUrl is
						// cleared, so a new audio or video pick stays possible.
						if (null != b) {
							getVideoThumbnail(videoUrl, 200, 200);
							currentVideoType = 0;
							videoList.add(b);
							gridViewAdapter.update();
						} else {
							videoUrl = "";
						}
					}
				} catch (Exception e) {
					videoUrl = "";
					e.printStackTrace();
				}
				break;

			case CHOOSE_D:
				// The chooser returns the department under the extras "id" and "name", which
				// replace the values read at start.
				Bundle bundle = data.getExtras();
				depart_id = bundle.getString("id");
				depart_name = bundle.getString("name");

				hotline_depart_tv.setText(depart_name);

				break;

			default:
				break;

			}
		}
	}

	/**
	 * 保存本地所选择的下来的视频并与加载出缩略图
	 * 
	 * @param videoPath
	 */
	private void getVideoThumbnail(String videoPath, int width, int height) {
		// The first frame is centre-cropped to width by height; OPTIONS_RECYCLE_INPUT recycles the
		// full-size frame, and only a non-null result is saved.
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath,
				Thumbnails.MINI_KIND);
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

		if (null != bitmap) {
			savaType = "video";
			MySavePic mySavePic = new MySavePic();
			mySavePic.execute(bitmap);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The back key goes through back so the shared image list is cleared on the way out.
		case KeyEvent.KEYCODE_BACK:
			back();
			break;
		}
		return true;
	}

	/**
	 * 返回
	 */
	private void back() {
		// Bimp.drr is shared across screens, so it is emptied before leaving, and finish empties
		// it again for any other exit.
		Bimp.clearContainer();
		goBackFI_SR();
	}

	@Override
	public void finish() {
		super.finish();
		Bimp.clearContainer();
	}

	private void checkCurrentPhone() {
		// The bind tip is visible only while a number is bound, so its visibility decides whether
		// the checkbox may toggle.
		if (hotline_bind_phone_tip.getVisibility() == View.VISIBLE) {
			setChecked(sendMSG ? false : true);
		} else {
			showToast("请先绑定手机号", CustomToast.DEFAULT);
			// The bind dialog appears 800 ms after the toast.
			Util.getHandler(mContext).postDelayed(new Runnable() {

				@Override
				public void run() {
					showBindView();
				}
			}, 800);
		}
	}

	private void showBindView() {
		// The dialog takes 90 percent of the screen width and cannot be cancelled; it closes only
		// through the view's finish or success callbacks.
		final BindPhoneNumberView view = new BindPhoneNumberView(mContext);
		final Dialog dialog = new Dialog(mContext, R.style.MyDialogStyle);
		dialog.setContentView(view);
		dialog.setCancelable(false);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (Variable.WIDTH * 0.9),
				FrameLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(params);
		dialog.show();
		view.setOnBindListener(new BindPhoneNumberView.OnBindListener() {

			@Override
			public void goFinish() {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}

			@Override
			public void bindSucess(String phone_number) {
				// A successful bind checks the SMS box, stores the number globally and shows the
				// bound-number tip.
				setChecked(true);
				Variable.SETTING_USER_MOBILE = phone_number;
				setBindPhoneText(true, phone_number);
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}

	private void checkIsBind() {
		final String phone_num = Variable.SETTING_USER_MOBILE;
		// With no stored number the tip is hidden and no request is made.
		if (TextUtils.isEmpty(phone_num)) {
			setBindPhoneText(false, "");
			return;
		}

		MobileLoginUtil loginUtil = MobileLoginUtil.getInstance(this, 1);
		loginUtil.checkBind(phone_num, null, new MobileLoginUtil.IMobileLogin() {

			@Override
			public void callBack(Object obj) {
				// A reply of "0" means the number is not bound, so the stored number is cleared;
				// any other reply keeps it.
				if (TextUtils.equals("0", obj.toString())) {
					Variable.SETTING_USER_MOBILE = "";
					setBindPhoneText(false, "");
				} else {
					setBindPhoneText(true, phone_num);
				}
			}
		});
	}

	private void setBindPhoneText(boolean visible, String phoneNum) {
		if (visible) {
			String tip1 = "（已绑定手机号码：" + phoneNum;
			String tip2 = " 修改 ";
			String tip3 = "）";
			// The text is split into three ranges: with an 11-digit number tip1 covers 0 to 20 in
			// grey, the clickable blue " 修改 " covers 20 to 24, and tip3 covers 24 to 25 in grey.
			SpannableString ss = new SpannableString(tip1 + tip2 + tip3);

			ss.setSpan(new ClickableSpan() {
				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setUnderlineText(false); // 去除超链接的下划线
				}

				@Override
				public void onClick(View widget) {
					showBindView();
				}
			}, tip1.length(), (tip1 + tip2).length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new ForegroundColorSpan(Color.parseColor("#00abf0")),
					tip1.length(), (tip1 + tip2).length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0,
					tip1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")),
					(tip1 + tip2).length(), (tip1 + tip2 + tip3).length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// A transparent highlight hides the press colour, and LinkMovementMethod is what makes
			// the ClickableSpan receive taps.
			hotline_bind_phone_tip.setHighlightColor(0x00000000);
			hotline_bind_phone_tip.setText(ss);
			hotline_bind_phone_tip.setMovementMethod(LinkMovementMethod
					.getInstance());

			Util.setVisibility(hotline_bind_phone_tip, View.VISIBLE);
		} else {
			Util.setVisibility(hotline_bind_phone_tip, View.GONE);
		}
	}

	/**
	 * 提交内容
	 */
	private void onSubmitAction() {

		// Checks run in order and stop at the first failure: upload in progress, appeal type,
		// title, content, then department.
		if (isUploading) {
			showToast("正在上传,请稍后...", CustomToast.DEFAULT);
			return;
		}
		
		if(TextUtils.isEmpty(hotline_type_tv.getText().toString())){
			showToast("请选择诉求类型", CustomToast.WARM);
			return;
		}

		if (TextUtils.isEmpty(post_edit_title.getText().toString())) {
			showToast("请输入标题", CustomToast.WARM);
			return;
		}

		if (TextUtils.isEmpty(post_edit_content_tv.getText().toString())) {
			showToast("内容不能为空", CustomToast.WARM);
			return;
		}

		if (TextUtils.isEmpty(depart_id)) {
			showToast("请选择诉求部门", CustomToast.WARM);
			return;
		}

		// The flag is set before the request starts so repeat taps are refused while it runs.
		isUploading = true;
		upLoadDialog = HotLineProgress.showProgress(mContext, true);
		requestFirst();
	}

	private Dialog upLoadDialog;
	private boolean hasAttachment;
	private String attachment;

	/**
	 * Description:先上传第一步
	 */
	private void requestFirst() {

		// complete_status=0 tells the server that files follow in a second step; 1 marks the post
		// complete with text only.
		if (currentCount > 0) {
			hasAttachment = true;
			attachment = "&complete_status=0";
		} else {
			hasAttachment = false;
			attachment = "&complete_status=1";
		}
		String url = ConfigureUtils.getUrl(api_data, "ghl_post_create")
				+ "&forum_id=" + depart_id + "&type_id=" + active_type_id
				+ attachment;
		if (sendMSG) {
			url += "&is_sms_alert=1";
		}
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		
		// Only non-empty values are sent; the address is built from the current location globals
		// at submit time.
		if (!TextUtils.isEmpty(post_edit_title.getText().toString())) {
			params.put("title", post_edit_title.getText().toString());
		}
		
		
		
		if (location_is_add) {
			String address = Variable.LOCATION_PROVINCE_NAME
					+ Variable.LOCATION_CITY_NAME
					+ Variable.LOCATION_DISTRICT_NAME;
			if (!TextUtils.isEmpty(address)) {
				params.put("address", address);
			}
		}

		if (!TextUtils.isEmpty(latitude)) {
			params.put("baidu_latitude", latitude);
		}

		if (!TextUtils.isEmpty(longitude)) {
			params.put("baidu_longitude", longitude);
		}

		if (!TextUtils.isEmpty(post_edit_content_tv.getText().toString())) {
			params.put("content", post_edit_content_tv.getText().toString());
		}

		mDataRequestUtil.post(url,
				new DataRequestUtil.SuccessResponseListener() {

					@Override
					public void successResponse(String response) {
						if (ValidateHelper.isHogeValidData(mContext, response)) {
							try {
								JSONObject obj = new JSONObject(response);
								// The fields read here feed doSth, which falls back to local
								// values for any that are empty.
								id_2 = JsonUtil.parseJsonBykey(obj, "order_id");// order_id
								local_name = JsonUtil
										.parseJsonBykey(obj, "user_name");
								local_create_time = JsonUtil.parseJsonBykey(obj,
										"create_time");
								local_title = JsonUtil.parseJsonBykey(obj,
										"title");
								local_content = JsonUtil.parseJsonBykey(obj,
										"content");
								local_type_name = JsonUtil.parseJsonBykey(obj,
										"type_name");
								status = JsonUtil.parseJsonBykey(obj, "status");
								notice = JsonUtil.parseJsonBykey(obj, "notice");
								copywriting_credit = JsonUtil.parseJsonBykey(
										obj, "copywriting_credit");
								try {
									if (obj.has("user_info")) {
										JSONObject user_pic = obj
												.getJSONObject("user_info")
												.getJSONObject("avatar");
										if (null != user_pic) {
											// The avatar URL is built by joining host, dir,
											// filepath and filename without separators; any
											// failure here leaves local_avatar unset but still
											// lets doSth run.
											local_avatar = JsonUtil
													.parseJsonBykey(user_pic,
															"host")
													+ JsonUtil.parseJsonBykey(
															user_pic, "dir")
													+ JsonUtil
															.parseJsonBykey(
																	user_pic,
																	"filepath")
													+ JsonUtil
															.parseJsonBykey(
																	user_pic,
																	"filename");
										}
									}

								} catch (Exception e) {
									e.printStackTrace();
									isUploading = false;
								}
								doSth(id_2);
							} catch (JSONException e) {
								e.printStackTrace();
								isUploading = false;
								CustomToast.showToast(getApplicationContext(),
										"提交失败", CustomToast.FAILURE);
							} finally {
								// The progress dialog is dismissed on every success-path outcome,
								// including a JSON parse failure.
								dissMissUpLoadDialog();
							}

						} else {
							isUploading = false;
							dissMissUpLoadDialog();
						}

					}
				}, new DataRequestUtil.ErrorResponseListener() {

					@Override
					public void errorResponse(String error) {
						ValidateHelper.showFailureError(mActivity, error);
						dissMissUpLoadDialog();
						isUploading = false;
					}
				}, params);
	}

	private void dissMissUpLoadDialog() {
		// Nulling the field turns any later call into a no-op.
		if (upLoadDialog != null) {
			upLoadDialog.dismiss();
			upLoadDialog = null;
		}
	}

	/**
	 * Description:存在附件 走第二步
	 * 
	 * @param id
	 */
	protected void doSth(String id) {
		// With attachments, the upload service starts and a local detail screen opens from the
		// data collected so far; without them the server's detail screen opens. Both paths then
		// call back, which closes this screen.
		if (hasAttachment) {
			requestUpdate(id);
			Bundle bundle = new Bundle();
			bundle.putString("id", id); // id
			if (TextUtils.isEmpty(local_type_name)) {
				local_type_name = hotline_type_tv.getText().toString();
			}
			bundle.putString("type_name", local_type_name); // 种类
			if (TextUtils.isEmpty(local_avatar)) {
				local_avatar = Variable.SETTING_USER_AVATAR;
			}
			bundle.putString("user_head", local_avatar); // 头像
			if (TextUtils.isEmpty(local_name)) {
				local_name = Variable.SETTING_USER_NAME;
			}
			bundle.putString("user_name", local_name); // 用户
			if (TextUtils.isEmpty(local_create_time)) {
				// Keeping the first ten digits of a 13-digit millisecond count drops its last
				// three digits, giving whole seconds.
				local_create_time = Long.toString(System.currentTimeMillis())
						.substring(0, 10); // 发布提交的时间
			}
			bundle.putString("create_time", local_create_time);
			if (TextUtils.isEmpty(local_title)) {
				local_title = post_edit_title.getText().toString();
			}
			bundle.putString("post_title", local_title);
			if (TextUtils.isEmpty(local_content)) {
				local_content = post_edit_content_tv.getText().toString();
			}
			bundle.putString("post_content", local_content);
			bundle.putString("forum_id", depart_id);
			bundle.putString("forum_title", depart_name);
			bundle.putString("videoUrl", videoUrl);
			bundle.putString("audioUrl", audioUrl);

			if (!TextUtils.isEmpty(duration)) {
				// The duration is parsed as a long and divided by 1000, so "4500" is sent as "4".
				bundle.putString("duration", "" + Long.parseLong(duration) / 1000);
			}

			if (location_is_add) {
				String address = Variable.LOCATION_PROVINCE_NAME
						+ Variable.LOCATION_CITY_NAME
						+ Variable.LOCATION_DISTRICT_NAME;
				if (!TextUtils.isEmpty(address)) {
					bundle.putString("address", address);
				}
			}

			ArrayList<String> pics = new ArrayList<String>();
			// The bundle receives the Bimp.drr list itself rather than a new list.
			pics = (ArrayList<String>) Bimp.drr;
			bundle.putStringArrayList("picUrlList", pics);
			bundle.putString("video_file", video_file);

			Go2Util.goTo(mContext, Go2Util.join(sign, "HotLineDetailsLocal",
					null), "", "", bundle);
		} else {
			Bundle bundle = new Bundle();
			String showText="";
			// The toast is the notice, then "，" and the credit text when either exists; with only
			// a credit the text begins with the separator.
			if (!TextUtils.isEmpty(notice)) {
				showText = notice;
			}
			if (!TextUtils.isEmpty(copywriting_credit)) {
			     showText=showText+"，"+copywriting_credit;
			}
			CustomToast.showToast(mContext,showText, CustomToast.SUCCESSS);
			sendSucessBroad();
			bundle.putString("status", status);
			bundle.putString("id", id);
			Go2Util.goTo(mContext, Go2Util.join(sign, "ModHotLineStyle1Detail1",
					null), "", "", bundle);

		}
		back();
	}

	private void sendSucessBroad() {
		Intent uploadIntent = new Intent();
		// Listeners for this action receive upload_state "success".
		uploadIntent.setAction("HotLineNote_Updata");
		uploadIntent.putExtra("upload_state", "success");
		sendBroadcast(uploadIntent);
	}

	/**
	 * Description： 走第二步
	 * 
	 * @param id
	 */
	private void requestUpdate(String id) {
		// The update URL carries the post id from the create step; the service receives the media
		// paths, duration, image list and button colour.
		String url = ConfigureUtils.getUrl(api_data, "ghl_post_update")
				+ "&post_id=" + id;
		Intent intent = new Intent(ModHotLineStyle1EditActivity.this,
				HotLineUploadService.class);
		intent.putExtra("uploadUrl", url);
		intent.putExtra("videoUrl", videoUrl);
		intent.putExtra("videoFile", video_file);
		intent.putExtra("audioUrl", audioUrl);
		intent.putExtra("duration", duration);
		ArrayList<String> pics = new ArrayList<String>();
		pics = (ArrayList<String>) Bimp.drr;
		intent.putStringArrayListExtra("picUrlList", pics);
		intent.putExtra("buttonColor", buttonColor);
		startService(intent);
	}

	/**
	 * Grid positions 0 to Bimp.drr.size()-1 are images; later positions index videoList.
	 */
	@SuppressLint("HandlerLeak")
	private class GridViewAdapter extends BaseAdapter {

		private LayoutInflater inflater; // 视图容器

		public GridViewAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void update() {
			loading();
		}

		@Override
		public int getCount() {
			// Count is images plus media thumbnails; both lists must be non-null.
			return Bimp.drr.size() + videoList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.grid_edit_pic_item,
						parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.grid_item_image);

				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.image
						.getLayoutParams();
				// Each cell is 22.2 percent of the screen width square, so 1080 px gives 239 px.
				params.height = (int) (Variable.WIDTH * 0.222);
				params.width = (int) (Variable.WIDTH * 0.222);

				holder.image.setLayoutParams(params);
				holder.delete_image = (ImageView) convertView
						.findViewById(R.id.grid_item_delete);
				holder.video_icon_image = (ImageView) convertView
						.findViewById(R.id.grid_item_video_icon);
				ThemeUtil.setImageResource(mContext, holder.video_icon_image,
						R.drawable.hotline_icon_play);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Image cells hide the play icon and load from the stored file path.
			if (position < Bimp.drr.size() && position >= 0) {
				Util.setVisibility(holder.video_icon_image, View.GONE);
				ImageLoaderUtil.loadingImg(mContext,
						new File(Bimp.drr.get(position)), holder.image,
						ImageLoaderUtil.loading_50);
				holder.delete_image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteImage(position);
					}
				});
			} else {

				// The play icon is shown only for video; both media kinds delete through
				// deleteAtt.
				if (currentVideoType == 0) {
					Util.setVisibility(holder.video_icon_image,
							View.VISIBLE);
					holder.delete_image
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									deleteAtt(position);
								}
							});
				} else if (currentVideoType == 1) {
					Util.setVisibility(holder.video_icon_image, View.GONE);
					holder.delete_image
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									deleteAtt(position);
								}
							});

				}

				// The offset maps grid position to videoList: with three images, position 3 reads
				// videoList.get(0).
				holder.image.setImageBitmap(videoList.get(position
						- Bimp.drr.size()));
			}
			return convertView;
		}

		protected void deleteAtt(final int index) {
			MMAlert.showAlert(mContext, null, "删除附件?", "提示", null, null,
					new MMAlert.OnDialogClick() {

						@Override
						public void onOkListener(String text) {
							// Removing the attachment also clears both URLs and the type, so a new
							// audio or video can be added.
							videoList.remove(index - Bimp.drr.size());
							currentVideoType = -1;
							audioUrl = "";
							videoUrl = "";
							checkCurrentCount();
							gridViewAdapter.update();
						}

						@Override
						public void onClickPreListener(EditText editText) {
						}

						@Override
						public void onCancelListener(EditText editText) {
						}
					}, true);
		}

		protected void deleteImage(final int index) {
			MMAlert.showAlert(mContext, null, "删除图片?", "提示", null, null,
					new MMAlert.OnDialogClick() {

						@Override
						public void onOkListener(String text) {
							// Removes the path at the grid position from Bimp.drr, then recounts
							// and refreshes.
							Bimp.drr.remove(index);
							checkCurrentCount();
							gridViewAdapter.update();
						}

						@Override
						public void onClickPreListener(EditText editText) {
						}

						@Override
						public void onCancelListener(EditText editText) {
						}
					}, true);
		}

		/**
		 * Created with the looper of the thread that builds the adapter, so notifyDataSetChanged
		 * runs there once the posted message is handled.
		 */
		Handler picsHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:
					gridViewAdapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};

		public void loading() {
			Message message = new Message();
			message.what = 1;
			picsHandler.sendMessage(message);
		}

		private class ViewHolder {
			public ImageView image, video_icon_image;
			public ImageView delete_image;
		}
	}

	protected class MySavePic extends AsyncTask<Bitmap, String, String> {

		String filepath2;
		Bitmap bitmap = null;

		protected String doInBackground(Bitmap... params) {
			bitmap = params[0];
			String message = null;
			// The JPEG is named from the current time as yyyyMMddHHmmss.jpg under fileDir.
			filepath2 = fileDir
					+ new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA)
							.format(new Date()) + ".jpg";
			File file = new File(filepath2);

			try {
				FileOutputStream fout = new FileOutputStream(file.getPath());

				// Video frames are written at quality 100 and photos at 80.
				if (TextUtils.equals(savaType, "video")) {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
				} else {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fout);
				}
				fout.flush();
				fout.close();
				message = "Handler Success";
			} catch (Exception e) {
				e.printStackTrace();
				message = "Handler Fail";
			}
			return message;
		}

		protected void onPostExecute(String result) {
			// For video the file becomes video_file; for photos the path joins Bimp.drr and the
			// grid and count are refreshed.
			if (TextUtils.equals(savaType, "video")) {
				video_file = filepath2;
			} else {
				Bimp.drr.add(filepath2);
				checkImageListCount();

				gridViewAdapter.update();
			}
		}
	}
}
