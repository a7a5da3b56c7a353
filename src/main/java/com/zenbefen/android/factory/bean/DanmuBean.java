package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A bullet comment the viewer writes over a video; the player hands it to its screen to send.
 */
public class DanmuBean implements Serializable {
}
