package com.zenbefen.android.factory.bean;

/**
 * How a list's rows map data to views, handed to a data list with its cache. The lists that
 * take it in the build lay out their rows themselves, so it carries nothing yet.
 */
public class ViewDataMapping {
}
