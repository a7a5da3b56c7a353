package com.zenbefen.android.factory.constants;

import java.util.ArrayList;
import java.util.List;

/**
 * What the camera step hands on to the screen after it: the pictures taken or picked (file
 * paths) and the video recorded; and the keys of the camera's limits in its bundle.
 */
public class CameraConfig {

    public static final String camera_image_max_num = "camera_image_max_num";
    public static final String camera_video_max_time = "camera_video_max_time";

    public static List<String> allPictures = new ArrayList<String>();
    public static String video_url = "";

    public static void cleanContainer() {
        allPictures = new ArrayList<String>();
        video_url = "";
    }
}
