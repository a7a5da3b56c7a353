/*
 * Streams a file through a MessageDigest in 8 KB chunks, so memory stays flat for any file size,
 * then renders the 16-byte digest as 32 lower-case hex characters.
 */
package com.zenbefen.android.factory.encrypt;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5 digests, as lower-case hex.
 */
public class MD5 {

    /** The MD5 of the file's bytes, or null when it cannot be read. */
    public static String getFileMD5(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            // read returns -1 at end of file; only the n bytes it filled are fed in, since the
            // last chunk is usually short.
            for (int n; (n = in.read(buf)) != -1; ) {
                digest.update(buf, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // b & 0xff gives 0..255, e.g. byte -1 becomes 255 and prints "ff"; %02x pads
                // values under 16, so 10 prints "0a".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a missing file, a read error or no MD5 provider, yields null.
            return null;
        } finally {
            // in stays null when opening failed, so the check is needed; close errors are ignored
            // as the result is already decided.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
