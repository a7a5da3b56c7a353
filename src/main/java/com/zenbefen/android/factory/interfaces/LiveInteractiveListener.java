package com.zenbefen.android.factory.interfaces;

import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.player.bean.PlayBean;

import java.util.ArrayList;

/** The live screen that plays what a programme list picks, and names it. */
public interface LiveInteractiveListener {

    /** Plays the stream (its bit rates given) of the programme from that id. */
    void loadVideoHandler(String m3u8, String from_id, ArrayList<VideoRateBean> channel_stream);

    /**
     * The same, but from a PlayBean instead of the stream address, programme id and bit rates.
     */
    void loadVideoHandler(PlayBean bean);

    /** Shows the channel's and the programme's names. */
    void setProgramText(String channel_name, String name);
}
