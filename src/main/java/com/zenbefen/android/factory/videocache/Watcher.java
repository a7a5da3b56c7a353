package com.zenbefen.android.factory.videocache;

import java.util.Observable;
import java.util.Observer;

/** A watcher of the downloads, told on the main thread of each change. */
public abstract class Watcher implements Observer {

    @Override
    public void update(Observable observable, Object data) {
        // The DownloadInfo passed in is dropped; watchers read the lists again.
        ontifyDownloadDataChange();
    }

    public abstract void ontifyDownloadDataChange();
}
