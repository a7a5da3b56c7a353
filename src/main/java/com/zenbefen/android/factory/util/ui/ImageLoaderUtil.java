/*
 * Loads pictures from network addresses into ImageViews, shows them at once from an in-memory LRU
 * cache when it can, and otherwise downloads on a three-thread pool and posts the Bitmap to the
 * view on the main thread. The address-based ImageView overloads, the map form and
 * loadingCircleImage all end in the six-argument loadingImg, which tags the view with its address
 * so that a late download cannot overwrite a view since given another address. setImageLoadMap
 * builds the map that the map form unpacks. Another overload hands the Bitmap to a listener
 * instead of a view, and the File overload decodes a local file on the calling thread.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.library.CoreImageLoaderUtil;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads network images into views: the placeholder first, then the picture, scaled down to about
 * the size asked for and kept in a small memory cache.
 */
public class ImageLoaderUtil {

    /** Placeholders for large and small pictures. */
    public static int loading_400 = R.drawable.image_loading_default;
    public static int loading_50 = R.drawable.image_loading_default;

    /** Keys of the map form of loadingImg: the address, the placeholder (a resource id), and the
     * picture's own and the asked-for size, each as "width,height". */
    public static final String IMAGE_URL = "image_url";
    public static final String PLEASE_HOLDER = "please_holder";
    public static final String ORIGINAL_WIDTH_HEIGHT = "original_width_height";
    public static final String WIDTH_HEIGHT = "width_height";

    /**
     * At most three downloads run at once; further loads wait in the executor's queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Capacity is 8 MiB counted in bytes through sizeOf; for example a 400x300 ARGB_8888 bitmap
     * counts 480,000 bytes, so about 17 of them fit before the least recently used is evicted.
     */
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static void loadingImg(Context context, String url, ImageView view) {
        loadingImg(context, url, view, loading_400, 0, 0);
    }

    public static void loadingImg(Context context, String url, ImageView view, int width, int height) {
        loadingImg(context, url, view, loading_400, width, height);
    }

    public static void loadingImg(Context context, String url, ImageView view, int placeholder) {
        loadingImg(context, url, view, placeholder, 0, 0);
    }

    /**
     * These take exactly the same path as loadingImg; a width and height of 0 leave the download
     * unscaled.
     */
    public static void loadingImgWithOutAnim(Context context, String url, ImageView view) {
        loadingImg(context, url, view, loading_400, 0, 0);
    }

    public static void loadingImgWithOutAnim(Context context, String url, ImageView view, int placeholder) {
        loadingImg(context, url, view, placeholder, 0, 0);
    }

    public static void loadingImgWithOutAnim(Context context, String url, ImageView view, int width, int height) {
        loadingImg(context, url, view, loading_400, width, height);
    }

    public static void loadingImgWithOutAnim(Context context, String url, ImageView view, int placeholder, int width, int height) {
        loadingImg(context, url, view, placeholder, width, height);
    }

    public static void loadingImg(Context context, final String url, final ImageView view, int placeholder,
                                  final int width, final int height) {
        if (view == null) {
            return;
        }
        // The tag is set first so that any download still pending for an earlier address finds a
        // different tag and leaves the view alone.
        view.setTag(R.id.image_loading_url, url);
        // The cache key is the address alone, so one address asked for at two sizes shares
        // whichever bitmap was cached first; a hit skips the placeholder and the network.
        Bitmap cached = TextUtils.isEmpty(url) ? null : cache.get(url);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        // A placeholder of 0 keeps whatever the view already shows.
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        // Only addresses starting with "http" are fetched, which includes https; other values
        // leave the placeholder showing.
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url, width, height);
                // A failed download caches nothing and leaves the placeholder in place.
                if (bitmap == null) {
                    return;
                }
                cache.put(url, bitmap);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // This check runs on the main thread: if the view was bound to another
                        // address meanwhile, as in a recycled list row, the stale bitmap is not
                        // shown but stays cached.
                        if (url.equals(view.getTag(R.id.image_loading_url))) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    public static HashMap<String, Object> setImageLoadMap(String url, int placeholder, int width, int height,
                                                          int originalWidth, int originalHeight) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(IMAGE_URL, url);
        map.put(PLEASE_HOLDER, placeholder);
        // Sizes are stored as text, so width 300 and height 200 become "300,200", which the map
        // form parses back.
        map.put(WIDTH_HEIGHT, width + "," + height);
        map.put(ORIGINAL_WIDTH_HEIGHT, originalWidth + "," + originalHeight);
        return map;
    }

    /** The address of a load map; the server here serves one size of each picture. */
    public static String getImageUrlByWidthHeight(HashMap<String, Object> map, int width, int height) {
        // The width and height arguments are not used.
        Object url = map == null ? null : map.get(IMAGE_URL);
        return url == null ? "" : url.toString();
    }

    /** Fetches the picture alone and hands the Bitmap to the listener on the main thread. */
    public static void loadingImg(Context context, final String url, final CoreImageLoaderUtil.LoadingImageListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The whole lookup runs on the pool. The listener is called on the main thread
                // with exactly one of onLoadFailed or onResourceReady, and a downloaded bitmap
                // here is full size and is not put into the cache.
                Bitmap cached = TextUtils.isEmpty(url) ? null : cache.get(url);
                final Bitmap bitmap = cached != null ? cached
                        : TextUtils.isEmpty(url) || !url.startsWith("http") ? null : download(url, 0, 0);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap == null) {
                            listener.onLoadFailed();
                        } else {
                            listener.onResourceReady(bitmap);
                        }
                    }
                });
            }
        });
    }

    /** The map form: see IMAGE_URL. The listener is not told here. */
    public static void loadingImg(Context context, ImageView view, Map<String, Object> map, Object listener) {
        Object placeholder = map.get(PLEASE_HOLDER);
        int[] size = {0, 0};
        Object wh = map.get(WIDTH_HEIGHT);
        // Only two unsigned integers joined by a comma match; a missing value or something like
        // "300x200" leaves 0,0 and so no scaling. A non-Integer placeholder falls back to
        // loading_400.
        if (wh != null && wh.toString().matches("\\d+,\\d+")) {
            String[] parts = wh.toString().split(",");
            size[0] = Integer.parseInt(parts[0]);
            size[1] = Integer.parseInt(parts[1]);
        }
        loadingImg(context, (String) map.get(IMAGE_URL), view, placeholder instanceof Integer ? (Integer) placeholder : loading_400,
                size[0], size[1]);
    }

    /** A picture on this device, decoded at about the view's size. */
    public static void loadingImg(Context context, File file, ImageView view, int placeholder) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the bounds. The sample size is the width divided by 800,
        // rounded down, and at least 1: a 2000 px wide file gives 2 and decodes at 1000 px, while
        // a 700 px file gives 1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        options.inSampleSize = Math.max(1, options.outWidth / 800);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            view.setImageResource(placeholder);
        }
    }

    private static Bitmap download(String url, int width, int height) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // A status of 400 or above gives null, as does any exception, such as a 15 s timeout
            // or a malformed address.
            if (conn.getResponseCode() >= 400) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // Scaling happens only when both sizes are positive and the picture is more than
                // twice the asked width. The new height keeps the aspect ratio from the width
                // alone: a 1600x1200 picture asked for at 400x300 becomes 400x300, while a 700 px
                // wide one asked for at 400 stays as it is.
                if (bitmap != null && width > 0 && height > 0 && bitmap.getWidth() > width * 2) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, width, bitmap.getHeight() * width / bitmap.getWidth(), true);
                }
                return bitmap;
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Loads the picture at that size with its corners rounded by radius (px); the placeholder
     * shows until it comes.
     */
    public static void loadingCircleImage(Context context, String url, final ImageView view, int width, int height,
                                          final int radius, int placeholder) {
        loadingImg(context, url, view, placeholder, width, height);
        // Rounding clips the view's outline to its current size. A radius of 0 leaves any outline
        // provider set earlier untouched.
        if (radius > 0) {
            view.setClipToOutline(true);
            view.setOutlineProvider(new android.view.ViewOutlineProvider() {
                @Override
                public void getOutline(View v, android.graphics.Outline outline) {
                    outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
                }
            });
        }
    }
}
