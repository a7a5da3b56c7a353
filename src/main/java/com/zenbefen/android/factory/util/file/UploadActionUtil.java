/*
 * Gets a photo or video for an upload in two steps. onUploadImageAction or onUploadVideoAction
 * offers camera or gallery and passes the caller an intent with a request code. After the caller
 * starts it for result, onUploadResult turns the answer into a file under the app's files
 * directory plus a bitmap or thumbnail. Camera captures write into a file made beforehand, whose
 * path is kept both in a field and in shared preferences; gallery picks are copied into a new
 * file.
 */
package com.zenbefen.android.factory.util.file;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.zenbefen.android.factory.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gets a photo or a video for an upload: asks camera or gallery, hands the caller the intent to
 * start with its request code, then turns the result into a file of the app's own and a picture
 * of it.
 */
public class UploadActionUtil {

    /**
     * Request codes the caller passes to startActivityForResult and back to onUploadResult, which
     * switches on them to choose camera or gallery handling.
     */
    public static final int IMAGE_CAMERA = 1101, IMAGE_GALLERY = 1102, VIDEO_CAMERA = 1103, VIDEO_GALLERY = 1104;

    public interface OnUploadActionListener {
        void onUploadAction(String imgUrl, Intent intent, int RESULT_NUM, Boolean isCamera);
    }

    public interface OnSaveResultListener {
        void onSaveRecordResult(String filepath, Bitmap b);

        void onSaveVideoResult(String filepath, Bitmap b, Boolean isCamera);

        void onSaveImageResult(String filepath, Bitmap bitmap, Boolean isFromSelect);
    }

    private final Activity activity;
    /**
     * Target of the last camera intent; null in a fresh instance, in which case capturePath
     * reloads it from preferences.
     */
    private File captureFile;

    public UploadActionUtil(Activity activity) {
        this.activity = activity;
    }

    /** Asks camera or gallery for a photo; with canSelect false it goes to the camera at once. */
    public void onUploadImageAction(final OnUploadActionListener listener, boolean canSelect) {
        if (!canSelect) {
            capture(listener, MediaStore.ACTION_IMAGE_CAPTURE, ".jpg", IMAGE_CAMERA);
            return;
        }
        choose(R.string.camera_photo, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Item 0 is the camera label and item 1 the gallery, the order choose builds them
                // in.
                if (which == 0) {
                    capture(listener, MediaStore.ACTION_IMAGE_CAPTURE, ".jpg", IMAGE_CAMERA);
                } else {
                    // Gallery intents carry no path; the chosen content is copied only once the
                    // result arrives.
                    listener.onUploadAction(null, new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), IMAGE_GALLERY, false);
                }
            }
        });
    }

    /** Asks camera or gallery for a video. */
    public void onUploadVideoAction(final OnUploadActionListener listener) {
        choose(R.string.camera_video, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    capture(listener, MediaStore.ACTION_VIDEO_CAPTURE, ".mp4", VIDEO_CAMERA);
                } else {
                    listener.onUploadAction(null, new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), VIDEO_GALLERY, false);
                }
            }
        });
    }

    private void choose(int cameraLabel, DialogInterface.OnClickListener onChoice) {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{activity.getString(cameraLabel), activity.getString(R.string.camera_gallery)}, onChoice)
                .show();
    }

    private void capture(OnUploadActionListener listener, String action, String suffix, int requestCode) {
        captureFile = newFile(suffix);
        // Persisting the path lets capturePath find it when a new instance, whose captureFile is
        // null, handles the result.
        activity.getSharedPreferences("upload_action", Activity.MODE_PRIVATE).edit()
                .putString("capture_file", captureFile.getAbsolutePath()).apply();
        // The authority must match a FileProvider declared as the package name plus .fileprovider,
        // or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", captureFile);
        Intent intent = new Intent(action).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // The caller must start this intent for result with the given request code for
        // onUploadResult to handle it.
        listener.onUploadAction(captureFile.getAbsolutePath(), intent, requestCode, true);
    }

    private String capturePath() {
        if (captureFile == null) {
            String saved = activity.getSharedPreferences("upload_action", Activity.MODE_PRIVATE).getString("capture_file", null);
            if (saved == null) {
                return null;
            }
            captureFile = new File(saved);
        }
        return captureFile.getAbsolutePath();
    }

    private File newFile(String suffix) {
        File dir = new File(activity.getFilesDir(), "upload");
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + suffix);
    }

    /** Turns an answer to one of the intents above into a file and its picture; other answers are left. */
    public void onUploadResult(int requestCode, int resultCode, Intent data, OnSaveResultListener listener) {
        // Cancelled or failed results are ignored, so no listener method runs for them.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String path;
        switch (requestCode) {
            case IMAGE_CAMERA:
                path = capturePath();
                // Camera results ignore data, since the photo was written to the EXTRA_OUTPUT
                // path; false marks it as not picked from the gallery.
                listener.onSaveImageResult(path, BitmapFactory.decodeFile(path), false);
                break;
            case IMAGE_GALLERY:
                // A null intent or URI, or a failed copy, gives null and no callback.
                path = data == null ? null : copy(data.getData(), ".jpg");
                if (path != null) {
                    listener.onSaveImageResult(path, BitmapFactory.decodeFile(path), true);
                }
                break;
            case VIDEO_CAMERA:
                path = capturePath();
                // For video the flag means camera, the opposite sense of the image flag: true
                // here, false for gallery.
                listener.onSaveVideoResult(path, ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND), true);
                break;
            case VIDEO_GALLERY:
                path = data == null ? null : copy(data.getData(), ".mp4");
                if (path != null) {
                    listener.onSaveVideoResult(path, ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND), false);
                }
                break;
            default:
                break;
        }
    }

    private String copy(Uri uri, String suffix) {
        if (uri == null) {
            return null;
        }
        File file = newFile(suffix);
        // try-with-resources closes both streams even when the copy fails.
        try (InputStream in = activity.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            // Any failure, including openInputStream returning null, reports null; the partly
            // written file stays in the upload folder.
            return null;
        }
    }
}
