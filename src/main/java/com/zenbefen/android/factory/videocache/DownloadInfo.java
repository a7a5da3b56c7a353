package com.zenbefen.android.factory.videocache;

/**
 * A video the cache downloads: its link, title and picture, the file it is saved to, the bytes
 * saved and the file's whole size (0 while unknown), and its state. Kept in the app's FinalDb.
 */
public class DownloadInfo {
    /**
     * A WAIT or LOADING download read back when DownloadManager is made becomes PAUSE.
     */
    public static final int STATE_WAIT = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_DONE = 3;
    public static final int STATE_FAILED = 4;

    /**
     * FinalDb sets the id on save; DownloadManager names the file from it, so the row is saved
     * before the path is set.
     */
    private int id;
    private String url;
    private String title;
    private String icon;
    private String path;
    /**
     * Bytes in the file; total is these plus what the server still had to send.
     */
    private long progress;
    private long total;
    private int state;

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
