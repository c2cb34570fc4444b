package com.selvilio.ui.menu;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * An image that falls from its start point to its end point and bounces there until it settles.
 * checkOver() runs at each bounce, and at the last one isOver is already set.
 */
public class ReboundViewPart
{
	public Bitmap image;

	public boolean isOver;

	public int bounceCount;

	protected int startX;

	protected int startY;

	protected int endX;

	protected int endY;

	protected float x;

	protected float y;

	private float speed;

	/** Speed added per frame while falling. */
	private static final float GRAVITY = 4F;

	/** Part of the speed kept by a bounce. */
	private static final float BOUNCE = 0.4F;

	/** A bounce slower than this settles the part. */
	private static final float SETTLE_SPEED = 8F;

	public ReboundViewPart(int startX, int startY, int endX, int endY, Bitmap image)
	{
		this.startX = startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;
		this.image = image;
		x = startX;
		y = startY;
	}

	public void doDraw(Canvas canvas)
	{
		if (!isOver)
		{
			move();
		}
		canvas.drawBitmap(image, x, y, null);
	}

	private void move()
	{
		speed += GRAVITY;
		y += speed;
		// Until the first bounce, x follows the fall from startX to endX.
		if (bounceCount == 0 && endY != startY)
		{
			x = startX + (endX - startX) * Math.min(1F, (y - startY) / (endY - startY));
		}
		if (y >= endY)
		{
			y = endY;
			x = endX;
			speed = -speed * BOUNCE;
			bounceCount++;
			if (-speed < SETTLE_SPEED)
			{
				speed = 0;
				isOver = true;
			}
			checkOver();
		}
	}

	/**
	 * Runs at each bounce.
	 */
	public void checkOver()
	{
	}
}
