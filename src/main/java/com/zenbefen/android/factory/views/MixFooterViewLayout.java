package com.zenbefen.android.factory.views;

/** Holds the callbacks of a detail's comment footer (DetailBottomLayout6). */
public class MixFooterViewLayout {

    /**
     * The class has no fields or methods of its own; only this interface carries the callbacks.
     */
    public interface MixFooterLayoutListener {
        void comment();

        void goCommentList();
    }
}
