/*
 * Shows an ongoing notification with the number of downloads running or waiting, and stops itself
 * when that number reaches zero. DownloadManager.save starts it after each change, so every change
 * reruns onStartCommand, which reads the queues of the static manager built by getDownloadManager.
 */
package com.zenbefen.android.factory.videocache;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.zenbefen.android.factory.R;

import net.tsz.afinal.db.FinalDb;

/**
 * Runs while videos download, so the downloads go on with no screen of the app open, and shows how
 * many are under way; it ends when none is. It holds the app's DownloadManager.
 */
public class DownloadService extends Service {
    private static final int NOTIFICATION_ID = 19001;
    private static final String CHANNEL = "videocache";
    private static DownloadManager manager;

    /** The download manager of the app's data, made on first use; icon is the notification's. */
    public static synchronized DownloadManager getDownloadManager(Context context, FinalDb db, int icon) {
        // FinalDb instances are compared by reference. When a different one comes, the old
        // manager's downloads are paused first, so its fetch threads stop.
        if (manager == null || manager.db != db) {
            if (manager != null) {
                manager.stopAllDownload();
            }
            // The application context is kept because the static manager outlives any one screen.
            manager = new DownloadManager(context.getApplicationContext(), db, icon);
        }
        return manager;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // For example, two downloads fetching and three waiting show 5. With no manager made yet,
        // the count is 0.
        int loading = manager == null ? 0 : manager.getDownloadQueue().size() + manager.getWaitQueue().size();
        if (loading == 0) {
            nm.cancel(NOTIFICATION_ID);
            stopSelf();
            // The system does not restart the service after the process dies. A rebuilt manager
            // holds no running or waiting download, since its constructor pauses them all.
            return START_NOT_STICKY;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, getString(R.string.video_cache_downloading),
                    NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(manager.icon)
                .setContentTitle(getString(R.string.video_cache_downloading))
                .setContentText(getString(R.string.video_cache_count, loading))
                .setOngoing(true);
        // Using the same id each time updates the one notification in place.
        nm.notify(NOTIFICATION_ID, builder.build());
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
