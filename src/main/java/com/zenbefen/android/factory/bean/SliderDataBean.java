package com.zenbefen.android.factory.bean;

/** A slide of a list's slider: the content it opens, or an ad. */
public class SliderDataBean extends ItemBaseBean {
}
