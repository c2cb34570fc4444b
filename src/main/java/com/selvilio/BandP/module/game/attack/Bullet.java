/*
 * Shared projectile state: owner, line and start time come from the firing unit, while subclasses
 * supply frames, position and the per-tick run logic.
 */
package com.selvilio.BandP.module.game.attack;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.selvilio.BandP.module.game.life.Life;
import com.selvilio.BandP.module.game.life.enemy.attribute.Attribute.Attributes;
import com.selvilio.ui.game.GameView;

public abstract class Bullet implements Attributes {
	Life owner;
	Life target;
	Long timeMark;

	Bitmap frame;
	Bitmap[] frames;
	int frameIndex;
	int frameCount;

	public float drawX;
	public float drawY;
	public int line;

	int halfWidth;
	int halfHeight;

	boolean finished;

	int damage;
	
	long finishTime;

	private String tag = "Bullet";

	public Bullet(Life life) {
		owner = life;
		line = owner.line;
		timeMark = GameView.nowTime;
	}

	/**
	 * Moves timeMark later by the given amount, so the next elapsed-time step excludes it.
	 */
	public void updateTimeMark(final long oldTime) {
		timeMark = timeMark + oldTime;
	}

	public void draw(Canvas canvas) {
		canvas.drawBitmap(frame, drawX, drawY, null);
	}

	/**
	 * Cycles 0..frameCount-1; with frameCount 3 it shows 0,1,2,0, and with 1 it stays on frame 0.
	 */
	public void nextFrame() {
		if (frameIndex < frameCount - 1) {
			frameIndex++;
		} else
			frameIndex = 0;
		frame = frames[frameIndex];
	}

	public abstract void run();

}
