package com.selvilio.ui.menu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

/**
 * A part of a view known by its id. occupy is its touch area; a part with no occupy contains no
 * point.
 */
public class ViewPart
{
	public int id;

	public Rect occupy;

	public Bitmap image;

	public int left;

	public int top;

	public boolean canClick;

	protected ComponentView belongView;

	public ViewPart(int id, ComponentView belongView)
	{
		this.id = id;
		this.belongView = belongView;
	}

	/**
	 * The image is drawn at drawPoint, which is also taken when the image is null.
	 */
	public ViewPart(int id, ComponentView belongView, Bitmap image, Point drawPoint)
	{
		this(id, belongView);
		this.image = image;
		left = drawPoint.x;
		top = drawPoint.y;
		if (image != null)
		{
			occupy = new Rect(left, top, left + image.getWidth(), top + image.getHeight());
			canClick = true;
		}
	}

	public ViewPart(int id, ComponentView belongView, Point drawPoint, Rect occupy)
	{
		this(id, belongView);
		left = drawPoint.x;
		top = drawPoint.y;
		this.occupy = occupy;
	}

	public void draw(Canvas canvas)
	{
		if (image != null)
		{
			canvas.drawBitmap(image, left, top, null);
		}
	}

	public boolean containPoint(int x, int y)
	{
		return occupy != null && occupy.contains(x, y);
	}
}
