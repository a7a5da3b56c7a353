package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A picture's address with its size in pixels (0 when the server gives none).
 */
public class ImageData implements Serializable {

	/**
	 * The fixed value 1L keeps serialized copies readable after compatible changes to the fields.
	 * A value computed by the runtime would change with any edit.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The fields are public and also have accessors, and both routes reach the same field. No
	 * setter here converts null to "".
	 */
	public String url;
	public int width;
	public int height;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/** A material's kind ("video", "audio"), its media address and its length in milliseconds. */
	public String title;
	public String content;
	/**
	 * duration is stored as text, so parse it before using it as a number.
	 */
	public String duration;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}
}
