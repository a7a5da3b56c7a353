package com.zenbefen.android.library;

/**
 * Image loading callbacks.
 */
public class CoreImageLoaderUtil {

    /** Told when a picture has loaded (the Bitmap) or could not be had. */
    public interface LoadingImageListener {
        <T> void onResourceReady(T t);

        /**
         * onResourceReady is generic, so each implementation reads the result as the type it
         * expects.
         */
        void onLoadFailed();
    }
}
