// Stand-in for the GifView library (com.ant.liao; no registry serves it): an ImageView that shows
// the GIF it is given, animated where the platform decodes it so, else its first frame.
package com.ant.liao;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class GifView extends ImageView {

    /** How the frames are shown while decoding; all types show the picture here. */
    public enum GifImageType {
        WAIT_FINISH, SYNC_DECODER, COVER
    }

    private GifImageType type = GifImageType.SYNC_DECODER;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifImageType(GifImageType type) {
        this.type = type;
    }

    public GifImageType getGifImageType() {
        return type;
    }

    public void setGifImage(InputStream in) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            show(bytes.toByteArray());
        } catch (IOException e) {
            setImageDrawable(null);
        }
    }

    public void setGifImage(int resId) {
        try (InputStream in = getResources().openRawResource(resId)) {
            setGifImage(in);
        } catch (Exception e) {
            setImageResource(resId);
        }
    }

    private void show(byte[] data) {
        try {
            Drawable drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(data)));
            setImageDrawable(drawable);
            if (drawable instanceof AnimatedImageDrawable) {
                ((AnimatedImageDrawable) drawable).start();
            }
        } catch (Exception e) {
            setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
        }
    }
}
