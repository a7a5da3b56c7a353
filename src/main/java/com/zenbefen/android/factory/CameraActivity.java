/*
 * A screen with three rows: photo, video and gallery. Each row starts an activity for result, with
 * the choice as request code. Photo and video write to a new file under the app's files dir,
 * shared with the camera through a FileProvider; gallery pictures are copied into that same
 * folder. A successful result adds paths to the static CameraConfig fields, then opens the next
 * screen and finishes. A canceled result leaves this screen open. captureFile is saved and
 * restored across a restart so that the result can still find it.
 */
package com.zenbefen.android.factory;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a photo or a video with the device's camera, or picks photos in the gallery, then opens
 * the screen named by NEXT_SCREEN (the hotshot compose screen when none is named) with the photos
 * in CameraConfig.allPictures and the video in CameraConfig.video_url.
 */
public class CameraActivity extends BaseSimpleActivity {

	/**
	 * Bundle key for the next screen's name; if it is absent or empty, the hotshot compose screen
	 * opens.
	 */
	public static final String NEXT_SCREEN = "camera_next_screen";
	/** The camera screen open now, so that a screen after it can close it. */
	public static CameraActivity instance;

	/**
	 * Doubles as the request codes, so onActivityResult tells the three sources apart by
	 * requestCode.
	 */
	private static final int PHOTO = 1, VIDEO = 2, GALLERY = 3;
	/**
	 * Upper limit for gallery picks, read from the bundle in onCreate and 10 if absent.
	 */
	private int maxPictures;
	/**
	 * The file the camera app writes to; set in choose and read in onActivityResult.
	 */
	private File captureFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		if (savedInstanceState != null && savedInstanceState.getString("capture") != null) {
			captureFile = new File(savedInstanceState.getString("capture")); // the camera's file outlives a restart
		}
		// The default of 10 applies when the caller gives no limit.
		maxPictures = bundle.getInt(CameraConfig.camera_image_max_num, 10);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		addChoice(layout, R.string.camera_photo, PHOTO);
		addChoice(layout, R.string.camera_video, VIDEO);
		addChoice(layout, R.string.camera_gallery, GALLERY);
		setContentView(layout);
	}

	private void addChoice(LinearLayout layout, int text, final int choice) {
		TextView view = new TextView(this);
		view.setText(text);
		view.setTextSize(17);
		view.setTextColor(Color.BLACK);
		view.setBackgroundColor(Color.WHITE);
		view.setGravity(Gravity.CENTER);
		// -1 is MATCH_PARENT, so each row spans the full width and is 50 dp tall; the 1 px top
		// margin leaves a gap between rows.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, Util.toDip(50));
		lp.topMargin = 1;
		layout.addView(view, lp);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choose(choice);
			}
		});
	}

	private void choose(int choice) {
		Intent intent;
		// Multiple selection is only asked for when more than one picture is allowed; the loop in
		// onActivityResult still enforces maxPictures.
		if (choice == GALLERY) {
			intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
					.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxPictures > 1);
		} else {
			captureFile = newFile(choice == PHOTO ? ".jpg" : ".mp4");
			// The authority is the package name plus ".fileprovider" and must match a provider the
			// app declares. The camera app gets write access through
			// FLAG_GRANT_WRITE_URI_PERMISSION.
			Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", captureFile);
			intent = new Intent(choice == PHOTO ? MediaStore.ACTION_IMAGE_CAPTURE : MediaStore.ACTION_VIDEO_CAPTURE)
					.putExtra(MediaStore.EXTRA_OUTPUT, uri)
					.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			if (choice == VIDEO) {
				// The duration limit comes from the bundle and defaults to 10; for this intent the
				// platform reads it as seconds.
				intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, bundle.getInt(CameraConfig.camera_video_max_time, 10));
			}
		}
		startActivityForResult(intent, choice);
	}

	/**
	 * Files are named by the current millisecond, so two files made in the same millisecond would
	 * share a name.
	 */
	private File newFile(String suffix) {
		File dir = new File(getFilesDir(), "camera");
		dir.mkdirs();
		return new File(dir, System.currentTimeMillis() + suffix);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (captureFile != null) {
			outState.putString("capture", captureFile.getAbsolutePath());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On cancel or failure nothing is recorded and this screen stays open, so the user can
		// choose again.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == PHOTO) {
			CameraConfig.allPictures.add(captureFile.getAbsolutePath());
		} else if (requestCode == VIDEO) {
			CameraConfig.video_url = captureFile.getAbsolutePath();
		} else if (data != null) {
			ClipData clip = data.getClipData();
			// Several picks come in ClipData; a single pick may come only as getData. For example,
			// 12 picks with maxPictures 10 copy the first 10, and a copy that fails is skipped.
			int count = clip != null ? clip.getItemCount() : data.getData() != null ? 1 : 0;
			for (int i = 0; i < count && i < maxPictures; i++) {
				String path = copy(clip != null ? clip.getItemAt(i).getUri() : data.getData());
				if (path != null) {
					CameraConfig.allPictures.add(path);
				}
			}
		}
		String next = bundle.getString(NEXT_SCREEN);
		// The next screen opens even when the gallery gave no pictures. finish then removes this
		// screen from the back stack.
		Go2Util.goTo(this, Go2Util.join(sign, TextUtils.isEmpty(next) ? "ModHotShotStyle1Edit" : next, null), "", "", null);
		finish();
	}

	/** A picked picture copied to a file of this app, since the screens after this take paths. */
	private String copy(Uri uri) {
		// The copy is always saved with a .jpg suffix, whatever the picked type. On any error null
		// is returned and the partly written file is left in place.
		File file = newFile(".jpg");
		try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1; ) {
				out.write(buf, 0, n);
			}
			return file.getAbsolutePath();
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only clears the static field if it still points at this screen, so a newer camera
		// screen's entry is kept.
		if (instance == this) {
			instance = null;
		}
	}
}
