package com.zenbefen.android.factory.bean;

/**
 * A detail response kept under its request URL; kept apart from the list responses.
 */
public class DBDetailBean extends DBListBean {
}
