package com.zenbefen.android.util.file;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers for the SD card and the assets. Text is read as UTF-8.
 */
public class FileHelper {

    /** Whether the file name exists in dir; dir may end with a separator or not. */
    public static boolean fileExist(String dir, String name) {
        return new File(dir, name).exists();
    }

    /** Creates dir if needed, then the empty file; returns it, or null if it could not be made. */
    public static File createFile(String dir, String name) {
        File parent = new File(dir);
        if (!parent.exists()) {
            // The result is not checked: if the folder cannot be made, createNewFile below throws
            // and null is returned.
            parent.mkdirs();
        }
        File file = new File(parent, name);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            // A file that already exists is returned with its content kept.
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Deletes a file, or a directory with everything in it. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // listFiles gives null for a plain file, so only directories enter the loop. Children go
        // first because a directory is deleted only when empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // A child's result is ignored. If any child stays, the delete below returns false.
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /** The text of a file on the SD card, or null if it cannot be read. */
    public static String readFromSDCard(String path) {
        try {
            // readStream closes this stream. A missing path throws FileNotFoundException, an
            // IOException, so null is returned.
            return readStream(new FileInputStream(path));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The text of an asset, e.g. "android/module_1.json", or null if it cannot be read. */
    public static String readAssetFile(Context context, String path) {
        try {
            return readStream(context.getAssets().open(path));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    // Reads the whole stream and closes it.
    private static String readStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            // Decoding once at the end keeps a multi-byte character whole when it is split across
            // two reads.
            return out.toString("UTF-8");
        } finally {
            // Runs on failure too, so every caller's stream is closed.
            in.close();
        }
    }
}
