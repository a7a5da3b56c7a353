package com.zenbefen.android.factory.constants;

import java.util.ArrayList;
import java.util.List;

/**
 * What the camera screen hands to the screen after it: the pictures taken or chosen (file paths)
 * and the video recorded; and the bundle keys of the camera's limits.
 */
public class CameraConfig {

	public static final String camera_image_max_num = "camera_image_max_num";
	public static final String camera_video_max_time = "camera_video_max_time";
	public static final String camera_button_color = "camera_button_color";

	/**
	 * Static, so one set is shared by every screen until cleanContainer is called.
	 */
	public static List<String> allPictures = new ArrayList<String>();
	public static String video_url = "";

	/** Forgets the pictures and the video. */
	public static void cleanContainer() {
		// Clear before a new camera session, or the last session's pictures carry over.
		allPictures.clear();
		video_url = "";
	}
}
