/*
 * A clickable image inside a ComponentView. It keeps the bitmap, its top-left corner and a hit
 * rectangle sized to the bitmap. The owning view draws it each frame and tests touches with
 * containPoint, and it draws with the glow paint while isClick is set. click() itself does nothing
 * here.
 */
package com.selvilio.ui.menu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import com.selvilio.animation.Animation;
import com.selvilio.util.PaintSuite;

public class ClickViewPart
{
	public Bitmap image;
	
	protected Rect occupyRect;
	
	private String logTag = "ViewPart";
	
	public int bottom;

	public ComponentView belongView;
	
	public boolean isClick;
	
	public Animation initAnim = null;
	
	public Animation clickAnim = null;
	
	public boolean canClick;
	
	
	public int right;

	public int left;
	
	public int top;


	/**
	 * This constructor leaves image and occupyRect null, so setOccupy must be called before
	 * containPoint.
	 */
	public ClickViewPart(ComponentView view)
	{
		isClick = false;
		belongView =	view;
	}
	
	public ClickViewPart(ComponentView view, Bitmap bitmap, Point pos)
	{
		
		belongView = view;
		// With a null bitmap, as the Point-only constructor passes, only belongView is set. For a
		// 100x40 bitmap at (650,410), the hit rectangle is (650,410,750,450).
		if (bitmap != null)
		{
			image = bitmap;
			right =  pos.x + image.getWidth();
			bottom  = pos.y + image.getHeight();
			occupyRect = new Rect(pos.x, pos.y, pos.x + image.getWidth(), pos.y + image.getHeight());
			left = pos.x;
			top = pos.y;
			isClick = false;
			canClick = true;
		}
	}
	
	public ClickViewPart(ComponentView view, Point pos)
	{
		this(view, null, pos);
	}
	
	public void draw(Canvas c)
	{
		// An unfinished initAnim takes over drawing. After it ends, isClick picks the glow paint
		// or the plain paint.
		if (initAnim != null && !initAnim.over)
		{
			initAnim.draw(c, image, left, top);
		}
		else if(isClick )
		{
 			c.drawBitmap(image, left, top, PaintSuite.FilterToGlow);
		}
		else
		{
			c.drawBitmap(image, left, top, PaintSuite.p4Simple);
		}
	}
	
	public boolean containPoint(int x, int y)
	{
		return occupyRect.contains(x, y);
	}
	
	
	public void setOccupy(Rect _occupyRect)
	{
		occupyRect	=	_occupyRect;
	}
	
	/**
	 * 点中本部分时触发的动作
	 */
	public void click()
	{
		
	}
}
