package com.branetia.photo.editor.app.common;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Keeps the screen size, which bounds the photos that the screens decode.
 */
public final class DisplayManager {

	private static int width;
	private static int height;

	public static void init(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		width = metrics.widthPixels;
		height = metrics.heightPixels;
	}

	public static int getWidth() {
		return width;
	}

	public static int getHeight() {
		return height;
	}
}
