package com.zenbefen.android.util.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writing whole files.
 */
public class FileIOUtils {

    /** Writes the bytes as the file's whole content, making its folder when needed; false when it fails. */
    public static boolean writeFileFromBytesByStream(File file, byte[] bytes) {
        if (file == null || bytes == null) {
            return false;
        }
        File parent = file.getParentFile();
        // A folder that cannot be made fails here, before any stream is opened.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        OutputStream out = null;
        try {
            // false opens for overwrite and truncates, so old bytes past the new length do not
            // remain.
            out = new FileOutputStream(file, false);
            out.write(bytes);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // out is still null when the open itself threw.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
