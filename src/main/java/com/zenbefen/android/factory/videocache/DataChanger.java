package com.zenbefen.android.factory.videocache;

import java.util.Observable;

/** Tells the watchers (the cache screen) each change of a download: its state or its bytes. */
public class DataChanger extends Observable {
    private static final DataChanger instance = new DataChanger();

    public static DataChanger getInstance() {
        return instance;
    }

    public void postStatus(DownloadInfo info) {
        // Observable ignores notifyObservers unless setChanged was called first, so each post
        // needs both calls.
        setChanged();
        notifyObservers(info);
    }
}
