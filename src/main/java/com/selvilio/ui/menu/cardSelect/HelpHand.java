package com.selvilio.ui.menu.cardSelect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.Log;

import com.selvilio.resmanager.ResourceMgr;
import com.selvilio.ui.menu.ComponentView;
import com.selvilio.util.GameWorld;

/**
 * A hand pointer that bobs diagonally over drawPoint. Only draw() advances the animation, so the
 * hand moves only while it is being drawn.
 */
public class HelpHand {
	private ComponentView view;

	public Point drawPoint;
	private Bitmap handBitmap;

	public boolean toDraw;

	private float bounceOffset;
	private int direction = 1;

	public long timeMark;

	private float speed;

	public HelpHand(ComponentView view, Point point) {
		this.view = view;
		this.drawPoint = point;

		handBitmap = ResourceMgr.getBmpopt(GameWorld.cardViewPath + "hand.png");

		speed = 0.083333336f;
		Log.w("", "speedspeedspeed" + speed);

		timeMark = System.currentTimeMillis();

		toDraw = false;
	}

	public void dispose() {
		if (!handBitmap.isRecycled()) {
			handBitmap.recycle();
		}
	}

	public void draw(Canvas canvas) {
		canvas.drawBitmap(handBitmap, drawPoint.x + bounceOffset, drawPoint.y
				+ bounceOffset, null);

		// Move the hand diagonally back and forth between 0 and 25 pixels
		long timeNow = System.currentTimeMillis();
		// Movement scales with elapsed time. At about 0.083 px per ms, one 25-pixel sweep takes
		// roughly 300 ms at any frame rate.
		bounceOffset += speed * (timeNow - timeMark) * direction;

		// Kept within the ends, so a long gap between frames (a pause) can't carry the hand away.
		if (bounceOffset > 25) {
			bounceOffset = 25;
			direction = -1;
		} else if (bounceOffset < 0) {
			bounceOffset = 0;
			direction = 1;
		}
		timeMark = timeNow;
	}

}
