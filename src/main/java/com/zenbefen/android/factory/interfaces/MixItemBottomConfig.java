package com.zenbefen.android.factory.interfaces;

/** Which parts of a row's bottom line a row style shows. */
public interface MixItemBottomConfig {

    /** Whether it shows the card-like bottom line of the newer rows. */
    boolean isNewBottomLayout();

    /** Whether it shows clicks and comments at the left, source, time and mark at the right. */
    boolean isShowBottomLayout2();

    /** Whether it shows the listen-to-news bottom: source and time at the left, listen and praise at the right. */
    boolean isShowBottomReadLayout();

    /** Whether it shows tag, time and comments at the left, clicks and tag at the right. */
    boolean isShowBottomMarkLayout();

    /** Whether it shows all of the row's information at the right. */
    boolean isShowBottomRightLayout();

    /** Whether it shows the tag, first at the left. */
    boolean showLeftItemTagTv();

    /** Whether it shows the source, second at the left. */
    boolean showSourceTv();

    /** Whether it shows the time, third at the left. */
    boolean showTimeTv();

    /** Whether it shows the mark icon, fourth at the left. */
    boolean showLeftMarkIcon();

    /** Whether it shows the comment count, fifth at the left. */
    boolean showLeftCommentNum();

    /** Whether it shows the click count, sixth at the left. */
    boolean showLeftClickNum();

    /** Whether it shows the click count at the right. */
    boolean showRightClickNum();

    /** Whether it shows the comment count at the right. */
    boolean showRightCommentNum();

    /** Whether it shows the mark icon at the right. */
    boolean showRightMarkIcon();

    /** Whether it shows the mark's "more" icon. */
    boolean showMarkMoreIcon();

    /** Whether it shows the praise count of the action line. */
    boolean showActionPriseNUm();

    /** Whether it shows the like count. */
    boolean showLikeNum();

    /** Whether it shows the "more" (share, favourite) icon. */
    boolean showActionMoreIcon();

    /** Whether it shows the listen mark. */
    boolean showMixListenerMark();

    /** Whether it shows the ad mark. */
    boolean showAdMarkTv();

    /** Whether it shows the "dislike" icon. */
    boolean showMixDeleteLikeIcon();

    /** Whether it shows the TV mark. */
    boolean showTvMark();

}
