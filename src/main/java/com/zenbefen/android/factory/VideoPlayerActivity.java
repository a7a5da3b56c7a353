package com.zenbefen.android.factory;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;

/**
 * Plays the video (or audio) at "url" in Android's own player view with its controls, at the
 * screen's width and, where "ratio_width" and "ratio_height" are given, at that shape.
 */
public class VideoPlayerActivity extends BaseActivity {

	private VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		videoView = new VideoView(this);
		int ratioWidth = ConvertUtils.toInt(bundle.getString("ratio_width"), 0);
		int ratioHeight = ConvertUtils.toInt(bundle.getString("ratio_height"), 0);
		// Height is width × ratio_height / ratio_width in integer math: 1080 × 9 / 16 = 607. A
		// missing, zero or negative ratio gives -2, wrap content.
		int height = ratioWidth > 0 && ratioHeight > 0 ? Variable.WIDTH * ratioHeight / ratioWidth : -2;
		// -1 is match parent, so the video spans the width, centred.
		root.addView(videoView, new FrameLayout.LayoutParams(-1, height, android.view.Gravity.CENTER));
		setContentView(root);
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoURI(Uri.parse(bundle.getString("url", "")));
		videoView.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		videoView.pause();
	}
}
