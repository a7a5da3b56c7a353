package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * Whether one audio clip of a spot row is playing.
 */
public class SpotAudioPlayBean implements Serializable {

    /**
     * The value is fixed so serialized instances stay readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * This reads false, meaning not playing, until set.
     */
    private boolean play_state;

    public boolean isPlay_state() {
        return play_state;
    }

    public void setPlay_state(boolean play_state) {
        this.play_state = play_state;
    }


}
