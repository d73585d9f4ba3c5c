package com.orange.advertisement.core.config;

/**
 * A width/height pair, used both as a loading size and as an aspect ratio.
 */
public class Size {

	public int width;

	public int height;

	public Size(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public String toString() {
		return width + "x" + height;
	}
}
