package com.zenbefen.android.factory.interfaces;

/**
 * What to do once a step (a request, a file written) has finished.
 */
public interface DoNextListener {
    /**
     * Called after the step has finished; no result is passed.
     */
    void doNext();
}
