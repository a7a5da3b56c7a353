package com.zenbefen.android.factory.interfaces;

/**
 * A module fragment that handles back itself; the holding screen hands back to it first.
 */
public interface ModuleBackEvent {
    /**
     * Called instead of the holder's own back handling; the fragment must close or step back
     * itself.
     */
    void goBack();
}
