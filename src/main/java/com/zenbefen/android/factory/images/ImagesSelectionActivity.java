/*
 * Opens the system image picker when the screen is first created, copies each picture it returns
 * into the app's storage, and appends the copies' paths to the shared Bimp.drr before closing. The
 * cap on pictures comes from the screen's bundle. Copying stops as soon as drr holds that many
 * paths, counting pictures chosen earlier. Each instance sits in choicePicsList from onCreate to
 * onDestroy.
 */
package com.zenbefen.android.factory.images;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures in the device's gallery; each picked picture is copied to a file of the app and
 * joins Bimp.drr, up to CameraConfig.camera_image_max_num pictures in all.
 */
public class ImagesSelectionActivity extends BaseActivity {

    /** The picker screens open now; the screen they return to closes them. */
    public static List<Activity> choicePicsList = new ArrayList<>();

    private static final int GALLERY = 1;
    private int maxPictures;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        choicePicsList.add(this);
        // When the bundle has no limit, the screen takes up to 10 pictures; multi-select is
        // offered only when more than one is allowed.
        maxPictures = bundle.getInt(CameraConfig.camera_image_max_num, 10);
        // A screen recreated with saved state gets no second picker; the result of the first one
        // still arrives in onActivityResult.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxPictures > 1), GALLERY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            // A multi-select answer carries ClipData; a single pick carries only getData(), so it
            // counts as 1, and an answer with neither counts as 0.
            int count = clip != null ? clip.getItemCount() : data.getData() != null ? 1 : 0;
            // With a limit of 9, 7 paths already in drr and 5 picked, only 2 are copied. A failed
            // copy adds nothing, so the next picture can still take its place.
            for (int i = 0; i < count && Bimp.drr.size() < maxPictures; i++) {
                String path = copy(clip != null ? clip.getItemAt(i).getUri() : data.getData());
                if (path != null) {
                    Bimp.drr.add(path);
                }
            }
        }
        // Runs on every result, cancel included, so the screen never stays open after the picker.
        finish();
    }

    private String copy(Uri uri) {
        // Appending drr's size keeps apart the names of copies made in the same millisecond,
        // because each successful copy grows drr.
        File file = new File(StorageUtils.getPath(this) + System.currentTimeMillis() + "_" + Bimp.drr.size() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            // Any failure to open or write returns null, and the caller skips that picture.
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        choicePicsList.remove(this);
    }
}
