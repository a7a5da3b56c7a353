package com.zenbefen.android.factory.bean;

/**
 * A like the user gave, as the older appeal screens keep it (HotLineDBUtil): a like of their own table.
 */
public class HotLineLikeBean extends LikeBean {
}
