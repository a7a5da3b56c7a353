package com.zenbefen.android.factory.bean;

/**
 * A tab of a list screen.
 */
public class TabData {
}
