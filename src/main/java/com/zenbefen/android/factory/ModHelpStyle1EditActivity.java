/*
 * Runs a screen where a logged-in user writes a help request and posts it: text, up to three
 * photos, one video or one audio clip, an optional location, a chosen category and a contact phone
 * number. onCreate reads the preselected category from the launch bundle, binds views and
 * listeners, starts a location fix and fetches the category list. Clicks and callbacks store their
 * results in shared fields: pathList/pathMap for photos, videoUrl/audioUrl, latitude/longitude and
 * sortId/accountId. Submitting checks the text and the network, asks for a phone number, then
 * sendData posts a multipart request whose callbacks reach the UI as messages to the Handler field
 * `handler`.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.bean.HelpAccountBean;
import com.zenbefen.android.factory.modhelpstyle1.R;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HelpUtil;
import com.zenbefen.android.factory.util.PermissionUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.file.UploadActionUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.HelpRecordButton;
import com.zenbefen.android.factory.views.ResizeLayout;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.util.CheckUtil;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.StorageUtils;
import com.zenbefen.android.factory.widget.CustomToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class ModHelpStyle1EditActivity extends BaseActivity {
    /**
     * Static, public list of activities; onCreate adds this instance when no user token is set,
     * just before it opens the login screen.
     */
    public static ArrayList<Activity> SUBMIT_LIST = new ArrayList<Activity>();
    private RelativeLayout mHeader;

    private ImageView mCameraImg;
    private ImageView mVideoImg;
    private ImageView mAudioImg;
    private ImageView mInputImg;

    /**
     * BIGGER and SMALLER are the arg1 values that the resize listener sends with MSG_RESIZE;
     * resizeHandler hides the tag panel for any value other than BIGGER.
     */
    private static final int BIGGER = 1;
    private static final int SMALLER = 2;
    private EditText mContentEt;
    private ImageView mLocationImg;
    private TextView mLocationBtn;
    private LinearLayout mLocationLayout;
    private TextView mInputBtn;
    private LinearLayout mTagLayout;
    private NoScrollGridView mGridView;
    private LinearLayout mInputLayout;
    private HelpRecordButton mRecordBtn;
    private ProgressBar progressBar;  //上传进度条
    private TextView progressText;
    private LinearLayout progress_layout;
    private ImageView picImg1;
    private ImageView picImg2;
    private ImageView picImg3;
    private ImageView picImg4;
    private RelativeLayout mVideoLayout;
    private RelativeLayout mSortNameLayout;
    private RelativeLayout.LayoutParams params1;
    private ResizeLayout mResizeLayout;
    private ImageView mVideoPlayImg;
    private ScrollView mSendLayout;
    private TextView mSortName;
    private ImageView submit_header_drop_img;
    private PopupWindow mPop;
    private ListView mSortList;
    /**
     * Quick phrases behind the tag grid: tapping item i appends sortCuts.get(i) to the text, and
     * showTag reveals the panel only when this list is non-empty.
     */
    private ArrayList<String> sortCuts = new ArrayList<String>();
    private ImageView mCancleBtn;
    private ImageView mSendBtn;
    /**
     * Switches onGetLocation between two modes: fetching a fix while false, and offering to remove
     * the stored location while true.
     */
    private boolean location_is_add = false;
    /**
     * True while the tag panel is in its "on" state; onShowInputTag reads it to choose between
     * showTag and hideTag.
     */
    private boolean isShowInput = false;
    /**
     * Coordinates sent as baidu_latitude and baidu_longitude; empty until a fix arrives, and "0.0"
     * when a fix reports no global coordinates.
     */
    private String latitude = "";
    private String longitude = "";
    /**
     * Category and account ids come from the bundle, from the first fetched category, or from a
     * pick in the popup; sendData sends "0" for either one when it is empty.
     */
    private String sortId = "";
    private String accountId = "";
    private List<HelpAccountBean> sorts;
    private File dir;
    /**
     * pathList holds saved photo paths in the order they were added, and pathMap maps each photo
     * ImageView id to its path so a deleted slot can drop its own path from pathList; both are
     * always changed together.
     */
    private ArrayList<String> pathList = new ArrayList<String>();
    private SparseArray<String> pathMap;
    /**
     * At most one of these is set at a time, because takeVideo and the audio button both refuse
     * while either is non-empty; deleting the attachment slot clears both.
     */
    private String videoUrl = "";
    private String audioUrl = "";
    /**
     * Set once a send starts; onSubmitAction refuses new sends until handler cases 0, 1 or 3 reset
     * it.
     */
    private boolean isUploading = false;
    private int progressNum = 0;
    private LinearLayout.LayoutParams params;
    /**
     * fileDir is set by changeFile and is the folder for saved photos; filepath is written by
     * MySavePic in the background and read in its onPostExecute.
     */
    private String fileDir;
    private String filepath;
    /**
     * The three photo slots, scanned in this order for the first free one; picImg4 is not in the
     * list because it shows the video or audio attachment.
     */
    private int[] imageIds = new int[]{R.id.submit_send_pic_1, R.id.submit_send_pic_2, R.id.submit_send_pic_3};

    private Handler mHandler = new Handler();
    private String name = "";
    private UploadActionUtil uploadActionUtil;
    private SharedPreferenceService mSharedPreferenceService;
    private final boolean mIsKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

    /**
     * -1 means no touch position has been recorded yet.
     */
    private float mLastY = -1;
    private float mLastX = -1;
    /**
     * True while the header arrow shows "drop down"; header clicks flip it, and dismissing the
     * popup sets it back to true.
     */
    private boolean isShow = true;
    /**
     * Cached audio permission result; while false, each use checks PermissionUtil.Audio again, and
     * onRequestPermissionsResult sets it for request code 1.
     */
    private boolean hasAudioPermission = false;
    private static final int MSG_RESIZE = 1;
    /**
     * Receives MSG_RESIZE from the ResizeLayout listener; when the layout got smaller (arg1 not
     * BIGGER) it hides the tag panel and returns the input button to its gray "off" look. The work
     * runs as a queued message, so it happens after the resize callback has returned.
     */
    @SuppressLint("HandlerLeak")
    private Handler resizeHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_RESIZE:
                    if (msg.arg1 != BIGGER) {
                        mTagLayout.setVisibility(View.GONE);
                        mInputBtn.setTextColor(0xff666666);
                        ThemeUtil.setImageResource(mContext, mInputImg, R.drawable.help_submit_icon_keyboard_off_2x);
                        ThemeUtil.setBackground(mContext, mInputLayout, R.drawable.button_gray_selector);
                        isShowInput = false;
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }


    };
    /**
     * Index in sorts of the selected category, highlighted in the popup; set by the name match in
     * getColumn and by picks in the popup.
     */
    private int cur_position = 0;

    /**
     * Creates UploadActionUtil before any listener can use it, sets thumbnail sizes, ensures the
     * storage folder exists, builds the views, then applies the bundle values and starts the
     * location and category requests.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uploadActionUtil = new UploadActionUtil(this);
        setContentView(R.layout.help_question);
        pathMap = new SparseArray<String>();
        // Square thumbnails one fifth of the screen width with 10 px margins; for example, a width
        // of 1080 gives 216 x 216 px. params is for the LinearLayout photo slots and params1 for
        // picImg4 in its RelativeLayout.
        params = new LinearLayout.LayoutParams(Variable.WIDTH / 5, Variable.WIDTH / 5);
        params.setMargins(10, 10, 10, 10);
        params1 = new RelativeLayout.LayoutParams(Variable.WIDTH / 5, Variable.WIDTH / 5);
        params1.setMargins(10, 10, 10, 10);
        mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);
        // dir must exist before initView, which builds the recording path from it.
        dir = new File(StorageUtils.getPath(this));
        if (!dir.exists()) {
            dir.mkdirs();
        }

        initView();
        // The bundle values are read after initView because they are written into views it binds.
        sortId = bundle.getString("id");
        name = bundle.getString("name");
        accountId = bundle.getString("account_id");
        mSortName.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff"));
        // The header title is set here only when id, name and account id are all present;
        // otherwise getColumn fills it from the first fetched category. For example, a module
        // title "Help" and name "Roads" give "Help• Roads".
        if (!TextUtils.isEmpty(sortId) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(accountId)) {
            mSortName.setText(ConfigureUtils.getMultiValue(module_data, "attrs/navBarTitle", ConfigureUtils.getMultiValue(module_data, "name", "")) + "•" + " " + name);
        }
        // location_is_add is still false here, so this starts a location fix rather than offering
        // removal.
        onGetLocation();
        getColumn();
        // Without a token the user is sent to login while this screen stays open beneath, and it
        // is registered in SUBMIT_LIST.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            SUBMIT_LIST.add(this);
            showToast(R.string.help_go_login, CustomToast.DEFAULT);
            Go2Util.goLoginActivity(mContext, sign);
        }
    }

    /**
     * Binds every view and applies the theme colors and icons, then fixes the recording path and
     * the photo folder, and finally attaches listeners.
     */
    private void initView() {
        mHeader = (RelativeLayout) findViewById(R.id.detail_header);
        mHeader.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarBackground", "#ffffff"));
        mHeader.getBackground().setAlpha(Variable.ACTIONBAR_ALPHA);

        mCancleBtn = (ImageView) findViewById(R.id.submit_back_img);
        mSendBtn = (ImageView) findViewById(R.id.submit_send_img);
        ThemeUtil.setBackground(mContext, mSendBtn, R.drawable.help_navbar_icon_sure_selector);
        ThemeUtil.setImageResource(mContext, mCancleBtn, R.drawable.nav_back_selector);

        mContentEt = (EditText) findViewById(R.id.submit_send_content_tv);
        mLocationBtn = (TextView) findViewById(R.id.submit_send_location_btn);
        mLocationBtn.setText(R.string.help_insert_position);
        mLocationImg = (ImageView) findViewById(R.id.submit_send_location_img);
        mLocationLayout = (LinearLayout) findViewById(R.id.submit_send_location_layout);
        mInputBtn = (TextView) findViewById(R.id.submit_send_input_btn);
        mInputImg = (ImageView) findViewById(R.id.submit_send_input_img);
        mInputLayout = (LinearLayout) findViewById(R.id.submit_send_input_layout);
        mCameraImg = (ImageView) findViewById(R.id.submit_send_camera_img);
        mVideoImg = (ImageView) findViewById(R.id.submit_send_video_img);
        mAudioImg = (ImageView) findViewById(R.id.submit_send_audio_img);
        mTagLayout = (LinearLayout) findViewById(R.id.submit_send_input_tag_layout);
        mGridView = (NoScrollGridView) findViewById(R.id.submit_send_tag_gv);
        mRecordBtn = (HelpRecordButton) findViewById(R.id.submit_send_record_btn);
        progressBar = (ProgressBar) findViewById(R.id.send_upload_bar);
        progressText = (TextView) findViewById(R.id.send_progress_txt);
        progress_layout = (LinearLayout) findViewById(R.id.send_progress_layout);
        submit_header_drop_img = (ImageView) findViewById(R.id.submit_header_drop_img);
        picImg1 = (ImageView) findViewById(R.id.submit_send_pic_1);
        picImg2 = (ImageView) findViewById(R.id.submit_send_pic_2);
        picImg3 = (ImageView) findViewById(R.id.submit_send_pic_3);
        picImg4 = (ImageView) findViewById(R.id.submit_send_pic_4);
        // picImg4 sits in a RelativeLayout, so it takes params1 rather than the LinearLayout
        // params used for the photo slots.
        picImg4.setLayoutParams(params1);
        mVideoLayout = (RelativeLayout) findViewById(R.id.submit_send_video_layout);
        mResizeLayout = (ResizeLayout) findViewById(R.id.submit_send_resize_layout);
        mVideoPlayImg = (ImageView) findViewById(R.id.submit_send_video_play_btn);
        mSendLayout = (ScrollView) findViewById(R.id.submit_send_layout);
        mSortName = (TextView) findViewById(R.id.submit_header_sort_name);
        mSortNameLayout = (RelativeLayout) findViewById(R.id.submit_center_layout);
        // Each recording goes to one path fixed when the activity is created: the storage folder,
        // the current milliseconds and ".amr".
        if (dir != null) {
            mRecordBtn.setSavePath(dir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".amr");
        }
        // changeFile sets fileDir, which MySavePic puts in front of each saved photo's name.
        changeFile();

        setListener();
    }

    /**
     * Attaches all touch and click handlers; it runs once, from initView, after every view field
     * is bound.
     */
    @SuppressLint({"SimpleDateFormat", "ClickableViewAccessibility"})
    private void setListener() {
        // Tells a tap from a scroll by the vertical distance between DOWN and UP. Under 10 dp
        // counts as a tap (for example, 30 px when DESITY is 3) and calls hideTag, which brings
        // the keyboard back.
        mSendLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // If DOWN was missed, the first event seen sets the start position so the distance
                // check is not measured against -1.
                if (mLastY == -1) {
                    mLastY = event.getRawY();
                }
                if (mLastX == -1) {
                    mLastX = event.getRawX();
                }
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        mLastX = event.getRawX();
                        mLastY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float yUp = event.getRawY();
                        if (Math.abs((yUp - mLastY)) < 10 * Variable.DESITY) {
                            hideTag();
                        }
                        break;
                }
                // Returning false leaves the event to the ScrollView, so scrolling still works.
                return false;
            }
        });
        mCancleBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Util.hideSoftInput(mInputLayout);
                goBack();
            }
        });

        mSendBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onSubmitAction();
            }
        });

        mLocationLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onGetLocation();
            }
        });

        mInputLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onShowInputTag();
            }
        });

        mVideoImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                takeVideo();
            }
        });

        mAudioImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Recording is offered only when no video or audio is attached. Without permission
                // it asks with request code 1 and stops; the answer comes back in
                // onRequestPermissionsResult.
                if (TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(audioUrl)) {
                    if (!hasAudioPermission) {
                        if (!PermissionUtil.Audio(mActivity)) {
                            hasAudioPermission = false;
                            PermissionUtil.AudioPermission(mActivity, 1);
                            return;
                        }
                        hasAudioPermission = true;
                    }
                    // Swaps the audio icon for the record button.
                    mRecordBtn.setVisibility(View.VISIBLE);
                    mAudioImg.setVisibility(View.GONE);
                    mRecordBtn.setLongClickable(true);
                } else {
                    showToast(R.string.help_upload_tip, CustomToast.DEFAULT);
                }
            }
        });

        mRecordBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Checks permission on every touch until it is granted; returning false lets
                // HelpRecordButton handle the touch itself.
                if (!hasAudioPermission) {
                    if (!PermissionUtil.Audio(mActivity)) {
                        hasAudioPermission = false;
                        PermissionUtil.AudioPermission(mActivity, 1);
                    } else {
                        hasAudioPermission = true;
                    }
                }
                return false;
            }
        });
        mRecordBtn.setRecordListener(new HelpRecordButton.OnRecordListener() {

            @Override
            public void onStart() {

            }

            // Stores the recording path and shows it in the attachment slot with the audio icon
            // and no play overlay. Deleting that slot therefore clears the audio too.
            @Override
            public void onFinish(String audioPath) {
                audioUrl = audioPath;
                mAudioImg.setVisibility(View.VISIBLE);
                mRecordBtn.setVisibility(View.GONE);
                mVideoLayout.setVisibility(View.VISIBLE);
                ThemeUtil.setImageResource(mContext, picImg4, R.drawable.help_audio_2x);
                mVideoPlayImg.setVisibility(View.GONE);
            }

            @Override
            public void onCancle() {

            }
        });
        // Returning true marks the long press as handled.
        mRecordBtn.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {
                return true;
            }
        });
        mCameraImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
        // Appends the chosen phrase and a space, then moves the cursor to the end; for example,
        // "abc" plus tag "x" gives "abc x ".
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                mContentEt.setText(mContentEt.getText().toString() + sortCuts.get(arg2) + " ");
                mContentEt.setSelection(mContentEt.getText().length());
            }
        });

        // Each attachment opens a delete confirmation with its own view id, which confirmDelete
        // uses to decide what to clear.
        mVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete(R.id.submit_send_video_layout);
            }
        });
        picImg1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmDelete(R.id.submit_send_pic_1);
            }
        });
        picImg2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmDelete(R.id.submit_send_pic_2);
            }
        });
        picImg3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmDelete(R.id.submit_send_pic_3);
            }
        });

        // Compares the new height with the old one: shrinking from 1800 to 1000 sends SMALLER and
        // the tags are hidden, while growing or staying the same sends BIGGER, which resizeHandler
        // ignores.
        mResizeLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {

            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                int change = BIGGER;
                if (h < oldh) {
                    change = SMALLER;
                }
                Message msg = new Message();
                msg.what = MSG_RESIZE;
                msg.arg1 = change;
                resizeHandler.sendMessage(msg);
            }
        });
        // Builds a new popup on every click and flips the arrow icon; the popup's dismiss listener
        // sets the arrow back to "drop down".
        mSortNameLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setSortData();
                if (isShow) {
                    submit_header_drop_img.setImageResource(R.drawable.help_submit_icon_dropup_2x);
                    isShow = false;
                } else {
                    submit_header_drop_img.setImageResource(R.drawable.help_submit_icon_dropdown_2x);
                    isShow = true;
                }

            }
        });
    }

    /**
     * Asks for camera and audio permission with request code 18. Once granted, and only if no
     * video or audio is attached, it starts the capture intent from UploadActionUtil; the result
     * comes back in onActivityResult.
     */
    private void takeVideo() {
        requestPermission(18, com.zenbefen.android.util.rom.PermissionUtil.getCameraAudioPermission(), new com.zenbefen.android.util.rom.PermissionUtil.IPermissionCallBack() {
            @Override
            public void permissionsGranted() {
                if (TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(audioUrl)) {
                    uploadActionUtil.onUploadVideoAction(new UploadActionUtil.OnUploadActionListener() {
                        @Override
                        public void onUploadAction(String imgUrl, Intent intent, int RESULT_NUM, Boolean isCamera) {
                            startActivityForResult(intent, RESULT_NUM);
                        }
                    });
                } else {
                    showToast(R.string.help_upload_tip, CustomToast.DEFAULT);
                }
            }

            @Override
            public void permissionsDenied() {
            }
        });
    }

    /**
     * Asks for camera permission with request code 0; once granted it refuses when three photos
     * are already stored, or else starts the image intent from UploadActionUtil.
     */
    private void takePhoto() {
        requestPermission(0, com.zenbefen.android.util.rom.PermissionUtil.getCameraPermission(), new com.zenbefen.android.util.rom.PermissionUtil.IPermissionCallBack() {
            @Override
            public void permissionsGranted() {
                if (pathList != null && pathList.size() >= 3) {
                    showToast(R.string.help_image_tip, CustomToast.DEFAULT);
                } else {
                    uploadActionUtil.onUploadImageAction(new UploadActionUtil.OnUploadActionListener() {
                        @Override
                        public void onUploadAction(String imgUrl, Intent intent, int RESULT_NUM, Boolean isCamera) {
                            startActivityForResult(intent, RESULT_NUM);
                        }
                    }, true);
                }

            }

            @Override
            public void permissionsDenied() {
            }
        });
    }

    /**
     * Handles only request code 1, the audio request. If any result is not granted, a dialog
     * offers to ask again (with code 1 once more) or to close.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            hasAudioPermission = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    hasAudioPermission = false;
                    break;
                }
            }
            if (!hasAudioPermission) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(Util.getString(R.string.app_tip));
                builder.setMessage(Util.getString(R.string.permission_audio));
                builder.setPositiveButton(Util.getString(R.string.app_continue),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                PermissionUtil.AudioPermission((Activity) mContext, 1);
                            }
                        }
                );
                builder.setNegativeButton(Util.getString(R.string.exit),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }
                );
                builder.create().show();
            }
        }
    }

    /**
     * Inflates the category list and, when sorts has loaded, highlights cur_position. A pick
     * closes the popup and updates the title, sortId, accountId, the highlight and the text hint.
     */
    private void setSortData() {
        View view = mLayoutInflater.inflate(R.layout.help_question_sort, null);
        mSortList = (ListView) view.findViewById(R.id.list_view);
        if (sorts != null && sorts.size() > 0) {
            final MyAdapter adapter = new MyAdapter(sorts);
            mSortList.setAdapter(adapter);
            adapter.setSelectedItem(cur_position);
            mSortList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mPop != null && mPop.isShowing()) {
                        mPop.dismiss();
                    }
                    HelpAccountBean bean = sorts.get(position);
                    mSortName.setText(ConfigureUtils.getMultiValue(module_data, "attrs/navBarTitle", ConfigureUtils.getMultiValue(module_data, "name", "")) + "•" + " " + bean.getName());
                    sortId = bean.getSort_id();
                    accountId = bean.getId();
                    cur_position = position;
                    adapter.setSelectedItem(position);
                    if (!Util.isEmpty(sorts.get(position).getBrief())) {
                        mContentEt.setHint(sorts.get(position).getBrief());
                    }
                }
            });
        }

        // The popup is 220 dp wide and as tall as its content.
        mPop = new PopupWindow(view, Util.dip2px(220), ViewGroup.LayoutParams.WRAP_CONTENT);
        mPop.setFocusable(true);
        mPop.setOutsideTouchable(true);
        // A background drawable is set so that touches outside the popup dismiss it.
        mPop.setBackgroundDrawable(new BitmapDrawable());
        mPop.setAnimationStyle(R.style.popAnimation);
        mPop.update();
        // Centers the popup under the header: for example, a popup 660 px wide under a header 400
        // px wide gives x = -330 + 200 = -130; it is shown 20 px higher than the header's bottom
        // edge.
        int x = -(mPop.getWidth() / 2) + mSortNameLayout.getWidth() / 2;
        mPop.showAsDropDown(mSortNameLayout, x, -20);
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                submit_header_drop_img.setImageResource(R.drawable.help_submit_icon_dropdown_2x);
                isShow = true;
            }
        });
    }

    /**
     * On OK it hides the tapped view. For the attachment slot it clears both videoUrl and
     * audioUrl, the thumbnail and the icons; for a photo slot it clears the image and removes the
     * path from pathList and pathMap together. The hidden, unmapped slot can then be filled again
     * by MySavePic.
     */
    private void confirmDelete(final int viewId) {
        MMAlert.showAlert(mContext, null, Util.getString(R.string.help_whether_delete_addr), Util.getString(R.string.help_delete_enclosure), null, null, new MMAlert.OnDialogClick() {
            @Override
            public void onOkListener(String content) {
                findViewById(viewId).setVisibility(View.GONE);
                if (viewId == R.id.submit_send_video_layout) {
                    audioUrl = "";
                    videoUrl = "";
                    ((ImageView) findViewById(R.id.submit_send_pic_4)).setImageBitmap(null);
                    ThemeUtil.setImageResource(mContext, mVideoImg, R.drawable.button_camera_selector);
                    ThemeUtil.setImageResource(mContext, mAudioImg, R.drawable.button_camera_selector);
                } else {
                    ((ImageView) findViewById(viewId)).setImageBitmap(null);
                    pathList.remove(pathMap.get(viewId));
                    pathMap.remove(viewId);
                    // Once no photos remain, the camera icon goes back to its default look.
                    if (pathList == null || pathList.size() <= 0) {
                        ThemeUtil.setImageResource(mContext, mCameraImg, R.drawable.button_camera_selector);
                    }
                }
            }

            @Override
            public void onClickPreListener(EditText et) {

            }

            @Override
            public void onCancelListener(EditText et) {

            }
        }, true);
    }

    /**
     * Acts only on RESULT_OK and lets UploadActionUtil decode the result. A captured video is
     * always shown; a picked video is shown only when a thumbnail bitmap came back, though
     * videoUrl is set either way. Images are written to disk in the background by MySavePic.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (RESULT_OK == resultCode) {
            uploadActionUtil.onUploadResult(requestCode, resultCode, data, new UploadActionUtil.OnSaveResultListener() {
                @Override
                public void onSaveRecordResult(String filepath, Bitmap b) {

                }

                @Override
                public void onSaveVideoResult(String filepath, Bitmap b, Boolean isCamera) {
                    videoUrl = filepath;
                    if (isCamera) {
                        mVideoLayout.setVisibility(View.VISIBLE);
                        mVideoPlayImg.setVisibility(View.VISIBLE);
                        picImg4.setImageBitmap(b);
                    } else {
                        if (b != null) {
                            mVideoLayout.setVisibility(View.VISIBLE);
                            mVideoPlayImg.setVisibility(View.VISIBLE);
                            picImg4.setImageBitmap(b);
                        }
                    }
                }

                @Override
                public void onSaveImageResult(String filepath, Bitmap bitmap, Boolean isFromSelect) {
                    new MySavePic().execute(bitmap);
                }
            });
        }
    }

    /**
     * Fetches up to 1000 categories. With a bundle id and name, it finds the entry with that name
     * to set cur_position and the hint; the loop does not break, so the last match wins. Without
     * them, it uses the first category's brief as the hint.
     */
    private void getColumn() {
        String url = ConfigureUtils.getUrl(api_data, "seekhelp_account") + "&count=1000";
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isHogeValidData(mContext, response)) {
                    sorts = HelpUtil.getSortsListData(response);
                    if (sorts != null && sorts.size() > 0) {
                        if (!TextUtils.isEmpty(sortId) && !TextUtils.isEmpty(name)) {
                            for (int i = 0; i < sorts.size(); i++) {
                                if (TextUtils.equals(name, sorts.get(i).getName())) {
                                    cur_position = i;
                                    if (!Util.isEmpty(sorts.get(i).getBrief())) {
                                        mContentEt.setHint(sorts.get(i).getBrief());
                                    }
                                }
                            }
                        } else {
                            if (!Util.isEmpty(sorts.get(0).getBrief())) {
                                mContentEt.setHint(sorts.get(0).getBrief());
                            }
                        }
                        // An empty title means the bundle was incomplete, so the first category is
                        // chosen and the popup is opened through performClick, which also flips
                        // the arrow icon.
                        if (Util.isEmpty(mSortName.getText().toString())) {
                            mSortName.setText(ConfigureUtils.getMultiValue(module_data, "attrs/navBarTitle", ConfigureUtils.getMultiValue(module_data, "name", "")) + "•" + " " + sorts.get(0).getName());
                            sortId = sorts.get(0).getSort_id();
                            accountId = sorts.get(0).getId();
                            mSortNameLayout.performClick();
                        }
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {

            }

        });
    }

    /**
     * Shows the keyboard at once; 50 ms later it hides the tag panel, sets the input button to
     * "off" and the header arrow to "drop up", and clears isShowInput and isShow.
     */
    @SuppressLint("HandlerLeak")
    private void hideTag() {
        Util.showSoftInput(mInputLayout);
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                mTagLayout.setVisibility(View.GONE);
                mInputBtn.setTextColor(0xff666666);
                ThemeUtil.setImageResource(mContext, mInputImg, R.drawable.help_submit_icon_keyboard_off_2x);
                ThemeUtil.setBackground(mContext, mInputLayout, R.drawable.button_gray_selector);
                isShowInput = false;
                isShow = false;
                submit_header_drop_img.setImageResource(R.drawable.help_submit_icon_dropup_2x);
            }
        };
        handler.sendEmptyMessageDelayed(0, 50);
    }

    /**
     * Hides the keyboard, then 500 ms later sets the input button to "on". The tag panel becomes
     * visible only if sortCuts has entries, but isShowInput turns true either way.
     */
    @SuppressLint("HandlerLeak")
    private void showTag() {
        Util.hideSoftInput(mInputLayout);
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                ThemeUtil.setBackground(mContext, mInputLayout, R.drawable.button_sort_blue);
                mInputBtn.setTextColor(Color.WHITE);
                ThemeUtil.setImageResource(mContext, mInputImg, R.drawable.help_submit_icon_keyboard_on_2x);
                isShowInput = true;
                if (sortCuts != null && sortCuts.size() > 0) {
                    mTagLayout.setVisibility(View.VISIBLE);
                }

            }
        };
        handler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * Toggles the tag panel based on isShowInput.
     */
    private void onShowInputTag() {
        if (isShowInput) {
            hideTag();
        } else {
            showTag();
        }

    }

    /**
     * With a location already added, it asks to remove it and then clears the coordinates, the
     * icon and the label. Otherwise it needs a network connection, shows a progress dialog that a
     * touch outside can cancel, and requests a fix.
     */
    private void onGetLocation() {
        if (location_is_add) {
            MMAlert.showAlert(mContext, null, Util.getString(R.string.help_whether_delete_addr), Util.getString(R.string.help_tip), null, null, new MMAlert.OnDialogClick() {
                @Override
                public void onOkListener(String content) {
                    latitude = "";
                    longitude = "";
                    ThemeUtil.setImageResource(mContext, mLocationImg, R.drawable.share_icon_location_off_2x);
                    mLocationBtn.setText(R.string.help_insert_position);
                    location_is_add = false;
                }

                @Override
                public void onClickPreListener(EditText et) {

                }

                @Override
                public void onCancelListener(EditText et) {

                }
            }, true);
        } else {
            if (!Util.isConnected()) {
                showToast(getResources().getString(R.string.no_connection), CustomToast.DEFAULT);
                return;
            }
            final Dialog dialog = ProgressDialog.show(mContext, null, Util.getString(R.string.help_locationing));
            dialog.setCanceledOnTouchOutside(true);
            LocationUtil.getLocation(mContext, new CurrentLocationListener() {

                @Override
                public void onReceiveLocationSuccess(BDLocation location) {
                    dialog.dismiss();
                    // Coordinates are read from the global Variable fields, not from the location
                    // passed in. The label and the "added" flag are set only when an address is
                    // known as well.
                    if (!TextUtils.isEmpty(Variable.LAT) && !TextUtils.isEmpty(Variable.LNG)) {
                        longitude = Variable.LNG;
                        latitude = Variable.LAT;
                        if (!TextUtils.isEmpty(Variable.LOCATION_ADDRESS)) {
                            mLocationBtn.setText(Variable.LOCATION_ADDRESS);
                            ThemeUtil.setImageResource(mContext, mLocationImg, R.drawable.share_icon_location_on_2x);
                            location_is_add = true;
                        }
                    } else {
                        latitude = "0.0";
                        longitude = "0.0";
                    }
                }

                @Override
                public void onReceiveLocationFail() {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * content is the trimmed text captured in onSubmitAction; tel is the number typed into the
     * contact dialog.
     */
    private String content;
    private String tel;

    /**
     * Empty input is rejected here; anything else is judged by CheckUtil.checkPHONE.
     */
    private boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles))
            return false;
        return CheckUtil.checkPHONE(mobiles);
    }

    /**
     * Asks for a contact number, prefilled with the profile mobile number or else the last saved
     * "mobile" preference. A valid number is saved, the send starts and isUploading is set; an
     * invalid one only shows a warning.
     */
    private void showDialog() {
        MMAlert.showInputDialog(mContext, Util.getString(R.string.help_leave_contact), 0, new MMAlert.OnDialogClick() {
            @Override
            public void onOkListener(String content) {
                tel = content;
                if (isMobileNO(tel)) {
                    mSharedPreferenceService.put("mobile", tel);
                    sendData();
                    isUploading = true;
                } else {
                    showToast(R.string.help_correct, CustomToast.WARM);
                }
            }

            @Override
            public void onClickPreListener(EditText et) {
                String mobile = mSharedPreferenceService.get("mobile", "");
                if (!TextUtils.isEmpty(Variable.SETTING_USER_MOBILE)) {
                    et.setText(Variable.SETTING_USER_MOBILE);
                    et.setSelection(Variable.SETTING_USER_MOBILE.length());
                } else if (!TextUtils.isEmpty(mobile)) {
                    et.setText(mobile);
                    et.setSelection(mobile.length());
                }
            }

            @Override
            public void onCancelListener(EditText et) {

            }
        });
    }

    /**
     * Checks run in this order: a send already running, empty text, no network; only when all pass
     * does the phone dialog open.
     */
    private void onSubmitAction() {
        if (isUploading) {
            showToast(R.string.help_uploading, CustomToast.DEFAULT);
            return;
        }
        content = mContentEt.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast(R.string.help_write_sth, CustomToast.DEFAULT);
            return;
        }
        if (!Util.isConnected()) {
            showToast(getResources().getString(R.string.no_connection), CustomToast.WARM);
            return;
        }

        showDialog();
    }

    /**
     * Builds the multipart map: the video under "video[]" and each photo as photos[i] in pathList
     * order, so two photos give photos[0] and photos[1]. Audio goes under the same "video[]" key;
     * the UI allows only one of video and audio at a time.
     */
    private void sendData() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(videoUrl)) {
            map.put("video[]", new File(videoUrl));
        }
        for (int i = 0; i < pathList.size(); i++) {
            String photoPath = pathList.get(i);
            if (!TextUtils.isEmpty(photoPath)) {
                map.put("photos[" + i + "]", new File(photoPath));
            }
        }
        if (!TextUtils.isEmpty(audioUrl)) {
            map.put("video[]", new File(audioUrl));
        }
        String title = mContentEt.getText().toString().trim();
        // Spaces become "&nbsp;": "need help now" is sent as "need&nbsp;help&nbsp;now". The same
        // text goes out as both title and content.
        if (title.contains(" ")) {
            title = content.replace(" ", "&nbsp;");
        }
        map.put("title", title);
        map.put("content", title);

        String sort_id;
        // Empty ids are sent as "0" and an empty phone number as an empty string.
        if (TextUtils.isEmpty(sortId)) {
            sort_id = "0";
        } else {
            sort_id = sortId;
        }
        String account_id;
        if (TextUtils.isEmpty(accountId)) {
            account_id = "0";
        } else {
            account_id = accountId;
        }

        String s;
        if (TextUtils.isEmpty(tel)) {
            s = "";
        } else {
            s = tel;
        }

        String url = ConfigureUtils.getUrl(api_data, "seekhelp_create") + "&access_token=" + Variable.SETTING_USER_TOKEN + "&sort_id=" + sort_id +
                "&account_id=" + account_id + "&tel=" + s + "&baidu_latitude=" + latitude
                + "&baidu_longitude=" + longitude;

        // A body containing both "ErrorCode" and "ErrorText" counts as a server error: message 3
        // carries ErrorText, or ErrorCode when the text is empty, and a JSON parse failure sends
        // 1. Any other body, including an empty one, sends 0 for success. A network error sends 1,
        // and each progress step sends 2 with the percent.
        mDataRequestUtil.postWithProgress(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!Util.isEmpty(response) && response.contains("ErrorCode") && response.contains("ErrorText")) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        String error = JsonUtil.parseJsonBykey(obj, "ErrorText");
                        if (TextUtils.isEmpty(error)) {
                            error = JsonUtil.parseJsonBykey(obj, "ErrorCode");
                        }
                        android.os.Message msg = new android.os.Message();
                        msg.obj = error;
                        msg.what = 3;
                        handler.sendMessage(msg);
                    } catch (JSONException e) {
                        handler.sendEmptyMessage(1);
                    }
                } else {
                    handler.sendEmptyMessage(0);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                handler.sendEmptyMessage(1);
            }
        }, new DataRequestUtil.ProgressResponseListener() {
            @Override
            public void progressResponse(int progress) {
                android.os.Message msg1 = new android.os.Message();
                msg1.what = 2;
                msg1.arg1 = progress;
                handler.sendMessage(msg1);
            }
        }, map);
    }

    /**
     * Message codes from sendData: 0 means success (hide progress, toast, close through goBack), 1
     * means failure, 2 is a progress update (45 shows "45%"), and 3 shows the server's error text.
     * Every code except 2 resets progressNum and isUploading.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    progressNum = 0;
                    progress_layout.setVisibility(View.GONE);
                    showToast(R.string.help_upload_success, CustomToast.SUCCESSS);
                    isUploading = false;
                    goBack();
                    break;
                case 1:
                    progressNum = 0;
                    progress_layout.setVisibility(View.GONE);
                    showToast(R.string.help_upload_fail, CustomToast.FAILURE);
                    isUploading = false;

                    break;
                case 2:
                    progressNum = msg.arg1;
                    progress_layout.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progressNum);
                    progressText.setText(progressNum + "%");
                    break;
                case 3:
                    progressNum = 0;
                    progress_layout.setVisibility(View.GONE);
                    showToast((String) msg.obj, CustomToast.DEFAULT);
                    isUploading = false;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sets fileDir to the app storage path and creates the folder if it is missing.
     */
    private void changeFile() {
        fileDir = StorageUtils.getPath(mContext);
        File file = new File(fileDir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Writes a picked or captured bitmap to fileDir off the UI thread as a JPEG at quality 80,
     * named by the current time as yyyyMMddHHmmss plus ".jpg", then on the UI thread puts it into
     * a free photo slot.
     */
    @SuppressLint("SimpleDateFormat")
    class MySavePic extends AsyncTask<Bitmap, String, String> {
        Bitmap bitmap = null;

        @Override
        protected String doInBackground(Bitmap... params) {
            bitmap = params[0];
            SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            String time = timeFormat.format(new Date());
            // fileDir and the time stamp are joined directly, with no separator added here.
            filepath = fileDir + time + ".jpg";
            File file = new File(filepath);
            try {
                FileOutputStream fout = new FileOutputStream(file.getPath());
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fout);
                fout.flush();
                fout.close();
            } catch (Exception e) {
                e.printStackTrace();
                // On a write failure the toast text says the processing failed, but filepath has
                // already been set.
                return Util.getString(R.string.help_processing_fail);
            }

            return Util.getString(R.string.help_processing_success);
        }

        /**
         * Shows the result toast, then fills the first slot that is hidden, has no path in pathMap
         * and has a non-empty filepath. When all three slots are taken, the path is not recorded.
         */
        @Override
        protected void onPostExecute(String result) {
            showToast(result, CustomToast.DEFAULT);
            // Put the saved picture into the first free, hidden image slot
            for (int imgid : imageIds) {
                ImageView imageview = (ImageView) findViewById(imgid);
                if (imageview.getVisibility() == View.GONE && pathMap.get(imgid) == null && !TextUtils.isEmpty(filepath)) {
                    imageview.setImageBitmap(bitmap);
                    imageview.setVisibility(View.VISIBLE);
                    imageview.setLayoutParams(params);
                    pathMap.put(imgid, filepath);
                    pathList.add(filepath);
                    break;
                }
            }
        }

    }

    /**
     * Renders category names as single-line, centered 16 sp text in a 220 x 30 dp cell, with the
     * selected row in an accent color and the others in white. It builds a new view on every
     * getView call; getItem and getItemId return null and 0, so the click listener reads sorts by
     * position instead.
     */
    private class MyAdapter extends BaseAdapter {

        private List<HelpAccountBean> list;
        private int selectedItem;

        public MyAdapter(List<HelpAccountBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Stores the highlighted index and redraws the list.
         */
        public void setSelectedItem(int index) {
            selectedItem = index;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout layout = new LinearLayout(ModHelpStyle1EditActivity.this);
            TextView text = Util.getNewTextView(ModHelpStyle1EditActivity.this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    Util.dip2px(220), Util.dip2px(30));
            text.setGravity(Gravity.CENTER);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            text.setSingleLine(true);
            layout.addView(text, params);
            HelpAccountBean bean = list.get(position);
            text.setText(bean.getName());
            if (position == selectedItem) {
                text.setTextColor(Color.parseColor("#f9c100"));
            } else {
                text.setTextColor(Color.parseColor("#ffffff"));
            }
            return layout;
        }
    }

}
