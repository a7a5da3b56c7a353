/*
 * Encodes text as a QR code with ZXing's QRCodeWriter and paints the resulting matrix into an
 * ARGB_8888 Bitmap, one int per pixel, with set cells opaque black and the rest opaque white.
 */
package com.zenbefen.android.factory.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws QR codes.
 */
public class EncodingHandler {

    /** A square black-on-white QR code of the text, size px wide. */
    public static Bitmap createQRCode(String text, int size) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // The hint makes ZXing encode the text's bytes as UTF-8 rather than in its default
        // character set.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        // The matrix's own dimensions are read back because ZXing can return a matrix larger than
        // requested when the code needs more room than size gives.
        int width = matrix.getWidth(), height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major layout, so pixel (x, y) sits at y * width + x, which is the layout
                // setPixels reads with a stride of width.
                pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
