package com.zenbefen.android.factory.util.statistics;

/** The kinds of content a statistics report names. */
public enum CloudContentType {
    /**
     * The name() of each constant is the lowercase word exactly as written.
     */
    live, contribute
}
