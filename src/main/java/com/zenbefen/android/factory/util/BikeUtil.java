/*
 * Shows an animated GIF from a URL in a GifView. A background AsyncTask downloads the file with
 * Apache HttpClient and buffers it in memory. The UI-thread completion step then passes the stream
 * to the view, or shows a placeholder image when the download failed.
 */
package com.zenbefen.android.factory.util;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.ant.liao.GifView;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class BikeUtil {
    /**
     * A null or empty URL is ignored. Otherwise the view is made visible first, so it can show
     * content while the download runs.
     */
    public static void loadGifImage(String url, GifView gifview) {
        if (!TextUtils.isEmpty(url)) {
            if (gifview.getVisibility() != View.VISIBLE) {
                gifview.setVisibility(View.VISIBLE);
            }
            new LoadGifImageTask(url, gifview).execute();
        }
    }

    /**
     * Each task serves one URL and one view, and is started by loadGifImage.
     */
    static class LoadGifImageTask extends AsyncTask<Object, Object, Object> {
        private String url;
        private GifView gifview;

        public LoadGifImageTask(String url, GifView gifview) {
            this.url = url;
            this.gifview = gifview;
            // The image type is set on the calling thread when the task is built, before any image
            // arrives.
            gifview.setGifImageType(GifView.GifImageType.COVER);
        }

        protected Object doInBackground(Object... params) {
            InputStream instream = null;
            try {
                URL imageUrl = new URL(url);
                // 使用HttpGet
                HttpGet httpRequest = new HttpGet(imageUrl.toURI());
                // 声明HttpClient
                HttpClient httpclient = new DefaultHttpClient();
                // 下载资源
                HttpResponse response = httpclient.execute(httpRequest);
                // 获取图片
                HttpEntity entity = response.getEntity();
                // Buffering reads the whole response body into memory, so the returned stream
                // stays readable after this method and the client are done.
                BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
                instream = bufHttpEntity.getContent();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Gives null when anything fails, such as a malformed URL or a network error, which
            // selects the placeholder branch below.
            return instream;
        }

        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            try {
                InputStream instream = (InputStream) result;
                if (instream != null) {
                    // The stream is closed only after setGifImage has returned.
                    gifview.setGifImage(instream);
                    if (instream != null) {
                        try {
                            instream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    // Shows the shared loading image in place of the failed download; any
                    // exception in this step is swallowed.
                    gifview.setGifImage(ImageLoaderUtil.loading_50);  //设置失败的图片
                }
            } catch (Exception e) {

            }
        }
    }

}
