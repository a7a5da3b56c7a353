package com.zenbefen.android.factory.videocache;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import net.tsz.afinal.db.FinalDb;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The video cache: downloads videos into the app's storage, two at a time (the others wait), with
 * pause, resume (from the bytes already saved, by an HTTP Range request) and delete. The list and
 * each download's bytes are kept in FinalDb, so a download paused or cut off goes on where it
 * stopped. States change on the main thread; each change and each step of bytes is told to
 * DataChanger's watchers there.
 */
public class DownloadManager {
    /**
     * At most this many fetch at once; the rest wait in waitQueue in the order they asked.
     */
    private static final int MAX_LOADING = 2;
    /**
     * Bytes are told at most once each 100 ms, so a fast download does not flood the main thread.
     */
    private static final long NOTIFY_EVERY_MS = 100;

    final FinalDb db;
    final int icon;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * The fetch threads reach these lists only through posts to the main handler.
     */
    private final List<DownloadInfo> infos = new ArrayList<>();
    private final List<DownloadInfo> downloadQueue = new ArrayList<>();
    private final List<DownloadInfo> waitQueue = new ArrayList<>();
    /**
     * One Task per download under way; finish and progress compare against it, so a stopped task's
     * result is dropped.
     */
    private final Map<DownloadInfo, Task> tasks = new HashMap<>();

    DownloadManager(Context context, FinalDb db, int icon) {
        this.context = context;
        this.db = db;
        this.icon = icon;
        // Sorted by id, that is in the order the rows were saved.
        for (DownloadInfo info : db.findAll(DownloadInfo.class, "id")) {
            // a download under way when the app ended waits for the user to resume it
            if (info.getState() == DownloadInfo.STATE_LOADING || info.getState() == DownloadInfo.STATE_WAIT) {
                info.setState(DownloadInfo.STATE_PAUSE);
                db.update(info);
            }
            infos.add(info);
        }
    }

    /** Caches the video of that link (once: a link cached already gives its download, resumed when paused). */
    public DownloadInfo addNewDownload(String url, String title, String icon) {
        for (DownloadInfo info : infos) {
            if (url.equals(info.getUrl())) {
                resumeDownload(info);
                return info;
            }
        }
        DownloadInfo info = new DownloadInfo();
        info.setUrl(url);
        info.setTitle(title);
        info.setIcon(icon);
        info.setState(DownloadInfo.STATE_WAIT);
        // The save gives the row its id, which the file name needs, hence the update after it.
        db.save(info);
        // A link ending in "movie.mp4" with id 7 gives "7_movie.mp4"; a link with no path gives
        // "7_video". The id keeps two links with the same last segment apart.
        String name = Uri.parse(url).getLastPathSegment();
        info.setPath(new File(cacheDir(), info.getId() + "_" + (name == null ? "video" : name)).getPath());
        db.update(info);
        infos.add(info);
        start(info);
        return info;
    }

    private File cacheDir() {
        // getExternalFilesDir gives null when shared storage is not available; the internal files
        // dir is used then.
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), "videocache");
        dir.mkdirs();
        return dir;
    }

    /** Every download, finished or not, in the order they were added. */
    public List<DownloadInfo> getDownloadingInfos() {
        return infos;
    }

    public int getDownloadingInfosCount() {
        return infos.size();
    }

    /** The downloads fetching bytes now. */
    public List<DownloadInfo> getDownloadQueue() {
        return downloadQueue;
    }

    /** The downloads waiting for one of those to end. */
    public List<DownloadInfo> getWaitQueue() {
        return waitQueue;
    }

    public void stopDownload(DownloadInfo info) {
        // With the task taken out first, its later finish and progress posts see it as stale and
        // only store the bytes.
        Task task = tasks.remove(info);
        if (task != null) {
            task.cancelled = true;
            // The bytes as of now; the task's own finish stores the final count later.
            info.setProgress(task.saved);
        }
        downloadQueue.remove(info);
        waitQueue.remove(info);
        // DONE and FAILED stay as they are; only a queued or running download becomes PAUSE.
        if (info.getState() == DownloadInfo.STATE_LOADING || info.getState() == DownloadInfo.STATE_WAIT) {
            info.setState(DownloadInfo.STATE_PAUSE);
            save(info);
        }
        next();
    }

    /** Goes on from the bytes saved (a finished download stays as it is). */
    public void resumeDownload(DownloadInfo info) {
        if (info.getState() == DownloadInfo.STATE_PAUSE || info.getState() == DownloadInfo.STATE_FAILED) {
            start(info);
        }
    }

    public void stopAllDownload() {
        for (DownloadInfo info : new ArrayList<>(infos)) {
            stopDownload(info);
        }
    }

    public void resumeAllDownload() {
        for (DownloadInfo info : new ArrayList<>(infos)) {
            resumeDownload(info);
        }
    }

    /** Stops the download and deletes its file and its row. */
    public void removeDownload(final DownloadInfo info) {
        // Stopped first so the fetch sees cancelled before the row and file go.
        stopDownload(info);
        infos.remove(info);
        db.delete(info);
        changed(info);
        if (info.getPath() != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Task.run holds this lock while it fetches, so the delete waits until the
                    // stopped fetch has left its loop and closed the file.
                    synchronized (info) { // after the fetch under way has stopped
                        new File(info.getPath()).delete();
                    }
                }
            }, "videocache").start();
        }
    }

    private void start(DownloadInfo info) {
        // The state is set before save so the row and the watchers see LOADING or WAIT.
        if (downloadQueue.size() < MAX_LOADING) {
            waitQueue.remove(info);
            downloadQueue.add(info);
            info.setState(DownloadInfo.STATE_LOADING);
            Task task = new Task(info);
            tasks.put(info, task);
            // Each fetch runs on its own thread.
            new Thread(task, "videocache").start();
        } else if (!waitQueue.contains(info)) {
            info.setState(DownloadInfo.STATE_WAIT);
            waitQueue.add(info);
        }
        save(info);
    }

    /** A free place goes to the download that has waited longest. */
    private void next() {
        if (!waitQueue.isEmpty() && downloadQueue.size() < MAX_LOADING) {
            start(waitQueue.get(0));
        }
    }

    private void save(DownloadInfo info) {
        // A removed download is not written back, so its deleted row stays deleted.
        if (infos.contains(info)) {
            db.update(info);
        }
        changed(info);
        // the service runs while videos download, and shows how many
        context.startService(new Intent(context, DownloadService.class));
    }

    private void changed(DownloadInfo info) {
        DataChanger.getInstance().postStatus(info);
    }

    /** Ends a download on the main thread: the bytes saved, then done or failed. */
    private void finish(final Task task, final int state) {
        main.post(new Runnable() {
            @Override
            public void run() {
                DownloadInfo info = task.info;
                info.setProgress(task.saved);
                // A task replaced by a stop or a newer start no longer owns the download; the
                // state the stop set is kept.
                if (tasks.get(info) != task) {
                    // paused or deleted meanwhile: keep the bytes on disk as saved
                    if (infos.contains(info)) {
                        db.update(info);
                        changed(info);
                    }
                    return;
                }
                tasks.remove(info);
                downloadQueue.remove(info);
                info.setState(state);
                save(info);
                // Called after the download left downloadQueue, so the freed place counts.
                next();
            }
        });
    }

    /** Fetches a download's bytes on its own thread, from the end of the part saved. */
    private class Task implements Runnable {
        final DownloadInfo info;
        final File file;
        final String url;
        /**
         * Written on the fetch thread and read on the main thread, hence volatile.
         */
        volatile boolean cancelled;
        volatile long saved;

        Task(DownloadInfo info) {
            this.info = info;
            this.file = new File(info.getPath());
            this.url = info.getUrl();
        }

        @Override
        public void run() {
            // a download paused and resumed at once: the new fetch starts when the old one has
            // written its last bytes
            synchronized (info) {
                fetch();
            }
        }

        private void fetch() {
            HttpURLConnection connection = null;
            try {
                // The file's length is the resume point: 0 for a new file.
                saved = file.length();
                connection = (HttpURLConnection) new URL(url).openConnection();
                if (saved > 0) {
                    // With 1048576 bytes saved this asks for "bytes=1048576-".
                    connection.setRequestProperty("Range", "bytes=" + saved + "-");
                }
                int code = connection.getResponseCode();
                if (code == 416) { // nothing left past the bytes saved
                    finish(this, DownloadInfo.STATE_DONE);
                    return;
                }
                if (code != 200 && code != 206) {
                    finish(this, DownloadInfo.STATE_FAILED);
                    return;
                }
                // 206 means the Range was honoured, so write after the saved bytes; 200 means the
                // whole file from byte 0, so the file is overwritten.
                boolean append = code == 206;
                if (!append) {
                    saved = 0; // the server sends the whole file
                }
                long length = connection.getContentLengthLong();
                // Content-Length is what is left: 1000 saved plus 500 gives 1500; an unknown
                // length (-1) gives 0.
                final long total = length < 0 ? 0 : saved + length;
                // Starting at 0 makes the first chunk be told at once.
                long lastNotify = 0;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    // cancelled is checked before each read, so a stop ends the loop within one
                    // buffer.
                    while (!cancelled && (n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        saved += n;
                        if (SystemClock.uptimeMillis() - lastNotify >= NOTIFY_EVERY_MS) {
                            lastNotify = SystemClock.uptimeMillis();
                            progress(total);
                        }
                    }
                }
                // One last report, so the final count shows even when the last one was under 100
                // ms ago.
                progress(total);
                // For a cancelled fetch the stop has already removed the task, so finish only
                // stores the bytes.
                finish(this, cancelled ? DownloadInfo.STATE_PAUSE : DownloadInfo.STATE_DONE);
            } catch (Exception e) {
                // Any network or file error marks FAILED; the bytes written stay for a resume.
                finish(this, DownloadInfo.STATE_FAILED);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        private void progress(final long total) {
            // Copied now, since saved goes on growing before the post runs.
            final long bytes = saved;
            main.post(new Runnable() {
                @Override
                public void run() {
                    // Posts from a stopped or replaced task change nothing.
                    if (tasks.get(info) == Task.this) {
                        info.setProgress(bytes);
                        info.setTotal(total);
                        changed(info);
                    }
                }
            });
        }
    }
}
