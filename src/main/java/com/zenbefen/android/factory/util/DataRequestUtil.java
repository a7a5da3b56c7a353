/*
 * Runs each request as a task on a shared pool of four threads, and results and errors reach the
 * listeners through a Handler on the main looper. The request and post variants funnel into the
 * private run, and downLoad has its own task. Each task opens the connection, writes a body only
 * when there are params, checks the status, then copies the answer into memory or a file. Any
 * exception on the way becomes a message for the error listener. The body has to be written before
 * the status is read.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP requests of the app: GET, form POST, multipart upload when a value is a File, and
 * download. The work runs on a background thread; the answer comes on the main thread, to the
 * error listener when the request fails or the server answers with an error status.
 */
public class DataRequestUtil {

    public interface SuccessResponseListener {
        void successResponse(String response);
    }

    public interface ErrorResponseListener {
        void errorResponse(String error);
    }

    public interface ProgressResponseListener {
        /** Percent of the body sent or received. */
        void progressResponse(int progress);
    }

    public interface FileResponseListener {
        void successResponse(File file);
    }

    /**
     * Milliseconds, used for both the connect and the read timeout unless a caller passes its own.
     */
    private static final int TIMEOUT = 15000;
    private static DataRequestUtil instance;
    /**
     * At most four requests run at once; further ones wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    /**
     * Bound to the main looper, so listeners may touch views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The context is not used; one instance, and so one pool, serves every caller. The method is
     * synchronized so two threads cannot create two pools.
     */
    public static synchronized DataRequestUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DataRequestUtil();
        }
        return instance;
    }

    public void request(final String url, final SuccessResponseListener success, final ErrorResponseListener error) {
        run(url, null, success, error, null);
    }

    /** The same, giving up after timeout ms. */
    public void request(String url, int timeout, SuccessResponseListener success, ErrorResponseListener error) {
        run(url, null, success, error, null, timeout);
    }

    public void post(String url, SuccessResponseListener success, ErrorResponseListener error, Map<String, ?> params) {
        run(url, params, success, error, null);
    }

    public void postWithProgress(String url, SuccessResponseListener success, ErrorResponseListener error,
                                 ProgressResponseListener progress, Map<String, ?> params) {
        run(url, params, success, error, progress);
    }

    public void downLoad(final String url, final String dir, final String name, final FileResponseListener success,
                         final ErrorResponseListener error, final ProgressResponseListener progress) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = open(url, TIMEOUT);
                    check(conn);
                    // mkdirs' result is not checked; a folder that can't be made shows up as the
                    // FileOutputStream failing to open.
                    new File(dir).mkdirs();
                    final File file = new File(dir, name);
                    // The content length drives progress; when the server sends none it is -1, and
                    // no progress is reported. copy closes the file stream.
                    copy(conn.getInputStream(), new FileOutputStream(file), conn.getContentLength(), progress);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            success.successResponse(file);
                        }
                    });
                } catch (Exception e) {
                    fail(error, e);
                }
            }
        });
    }

    private void run(String url, Map<String, ?> params, SuccessResponseListener success,
                     ErrorResponseListener error, ProgressResponseListener progress) {
        run(url, params, success, error, progress, TIMEOUT);
    }

    private void run(final String url, final Map<String, ?> params, final SuccessResponseListener success,
                     final ErrorResponseListener error, final ProgressResponseListener progress, final int timeout) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = open(url, timeout);
                    // Without params the request stays a GET; with them, send switches to POST and
                    // writes the body.
                    if (params != null) {
                        send(conn, params, progress);
                    }
                    // A status of 400 or more throws, so error pages go to the error listener
                    // rather than to success.
                    check(conn);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    copy(conn.getInputStream(), out, -1, null);
                    final String body = out.toString("UTF-8");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (success != null) {
                                success.successResponse(body);
                            }
                        }
                    });
                } catch (Exception e) {
                    fail(error, e);
                }
            }
        });
    }

    private HttpURLConnection open(String url, int timeout) throws Exception {
        // The URL is escaped first, because the URL constructor does not encode spaces or
        // non-ASCII text.
        HttpURLConnection conn = (HttpURLConnection) new URL(escape(url)).openConnection();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        return conn;
    }

    /** Spaces and non-ASCII characters typed into a URL go out percent-encoded (UTF-8), as a phone's HTTP stack sends them. */
    static String escape(String url) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            // Printable ASCII other than space passes through, including an existing %. Space,
            // control characters, DEL and anything higher go out as UTF-8 bytes, e.g. "a b"
            // becomes "a%20b" and "é" becomes "%C3%A9".
            if (c > ' ' && c < 127) {
                sb.append(c);
                continue;
            }
            // A high surrogate takes its low partner along, so the pair encodes as one four-byte
            // character.
            int end = Character.isHighSurrogate(c) && i + 1 < url.length() ? i + 2 : i + 1;
            for (byte b : url.substring(i, end).getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
                sb.append(String.format("%%%02X", b & 0xff));
            }
            // Moves i to the last char used; the loop's i++ then steps past it.
            i = end - 1;
        }
        return sb.toString();
    }

    private void check(HttpURLConnection conn) throws Exception {
        int code = conn.getResponseCode();
        // getResponseCode sends the request and waits for the reply, which is why it runs after
        // any body is written. A 404, for example, becomes the message "HTTP 404".
        if (code >= 400) {
            throw new Exception("HTTP " + code);
        }
    }

    /** A form body, or a multipart one when a value is a File. */
    private void send(HttpURLConnection conn, Map<String, ?> params, ProgressResponseListener progress) throws Exception {
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        // A single File among the values makes the whole body multipart.
        boolean multipart = false;
        for (Object value : params.values()) {
            multipart |= value instanceof File;
        }
        if (!multipart) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, ?> e : params.entrySet()) {
                // Keys and values are percent-encoded; a null value sends the key with nothing
                // after '='.
                sb.append(sb.length() == 0 ? "" : "&").append(Uri.encode(e.getKey())).append('=')
                        .append(e.getValue() == null ? "" : Uri.encode(e.getValue().toString()));
            }
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(sb.toString().getBytes("UTF-8"));
            out.close();
            return;
        }
        String boundary = "----" + System.currentTimeMillis();
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // Chunked streaming sends the body as it is written instead of buffering it to learn its
        // length, which matters for large files.
        conn.setChunkedStreamingMode(8192);
        DataOutputStream out = new DataOutputStream(conn.getOutputStream());
        for (Map.Entry<String, ?> e : params.entrySet()) {
            out.write(("--" + boundary + "\r\n").getBytes("UTF-8"));
            if (e.getValue() instanceof File) {
                File file = (File) e.getValue();
                out.write(("Content-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\"" + file.getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                // copy leaves a DataOutputStream open, so later parts can still be written after a
                // file.
                copy(new FileInputStream(file), out, (int) file.length(), progress);
            } else {
                out.write(("Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
                        + (e.getValue() == null ? "" : e.getValue())).getBytes("UTF-8"));
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        // The boundary with a trailing "--" marks the end of the body.
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        out.close();
    }

    /** Copies and closes the input; the output is closed unless it is the request body. */
    private void copy(InputStream in, OutputStream out, int length, final ProgressResponseListener progress) throws Exception {
        byte[] buf = new byte[8192];
        // A long keeps done * 100 from overflowing an int once a body passes about 21 MB.
        long done = 0;
        try {
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                done += n;
                if (progress != null && length > 0) {
                    // With length 20000, the first 8192-byte read reports 40 and the second 81;
                    // each read posts its own update.
                    final int percent = (int) (done * 100 / length);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progress.progressResponse(percent);
                        }
                    });
                }
            }
        } finally {
            in.close();
            // The multipart request body stays open for send, which closes it after the closing
            // boundary.
            if (!(out instanceof DataOutputStream)) {
                out.close();
            }
        }
    }

    private void fail(final ErrorResponseListener error, Exception e) {
        // An exception without a message falls back to its toString, so the listener never gets
        // null.
        final String msg = e.getMessage() == null ? e.toString() : e.getMessage();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // With no error listener, the failure is dropped.
                if (error != null) {
                    error.errorResponse(msg);
                }
            }
        });
    }
}
