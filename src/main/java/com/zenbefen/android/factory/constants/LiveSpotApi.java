/*
 * String constants for live-spot screens: a detail key, the comment sign "live", and API names for
 * the slider, channel and channel detail.
 */
package com.zenbefen.android.factory.constants;

public class LiveSpotApi {
    public static final String LIVE_SPOT_DETAIL = "LiveSpotDetail";
    public static final String COMMENT_SIGN = "live";

    //这里是类型api；
    public static final String LIVE_SPOT_SLIDER ="live_spot_slider";

    public static final String CHANNEL = "channel";
    public static final String CHANNEL_DETAIL = "channel_detail";
}
