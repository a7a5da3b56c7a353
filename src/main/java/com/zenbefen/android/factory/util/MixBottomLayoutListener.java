/*
 * Declares six no-result callbacks for bottom-bar actions; only onDanmuAction carries a flag.
 */
package com.zenbefen.android.factory.util;

public interface MixBottomLayoutListener {
    public void onCommentAction();

    public void onFaverAction();

    public void onDanmuAction(boolean isOpen);

    public void onShareAction();

    public void onDownloadPicAction();

    public void goCommentList();
}
