/*
 * Draws a fixed bar and a marker that slides left from x 780 by up to 120 pixels as progress
 * rises.
 */
package com.selvilio.ui.game;

import android.graphics.Canvas;

public class ProgressBar {
	private static float offset;
	private static int maxOffset;
	private static int barX;
	private static int barY;
	private static int progressX;
	private static int progressY;
	
	static {
		maxOffset = 120;
		barX = 649;
		barY = 459;
		progressX = 780;
		progressY = 455;
	}

	public static void doDraw(Canvas canvas) {
		canvas.drawBitmap(SceneRes.progressBar, barX, barY, null);
		canvas.drawBitmap(SceneRes.progress, progressX - offset, progressY, null);
	}

	public static void init() {
		offset = 0;
	}

	public static void updateOffset(float percent) {
		if (percent>1)
			return;
		// Example: 0.5 gives an offset of 60 and draws the marker at x 720; values above 1 are
		// ignored and keep the last offset.
		offset = (maxOffset * percent);
	}
}
