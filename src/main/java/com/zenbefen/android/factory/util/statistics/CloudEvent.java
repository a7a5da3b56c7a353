package com.zenbefen.android.factory.util.statistics;

/** The events a statistics report tells of. */
public enum CloudEvent {
    /**
     * The online and offline reports are sent as plain strings, not as constants here.
     */
    click, comment, duration
}
