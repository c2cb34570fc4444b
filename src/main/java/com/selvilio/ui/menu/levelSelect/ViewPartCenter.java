/*
 * Abstract base for parts placed around a centre point: setImage centres the bitmap on centerX and
 * centerY, sets the occupy rectangle and enables clicks, and it ignores null.
 */
package com.selvilio.ui.menu.levelSelect;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.selvilio.ui.menu.ComponentView;
import com.selvilio.ui.menu.ViewPart;

public abstract class ViewPartCenter extends ViewPart {
	private int centerX;
	private int centerY;

	/**
	 * Leaves the centre at (0,0), so an image set later is centred on the origin.
	 */
	public ViewPartCenter(int id, ComponentView belongView) {
		super(id, belongView);
	}

	public ViewPartCenter(int id, ComponentView belongView, int centerX,int centerY) {
		this(id, belongView);
		this.centerX = centerX;
		this.centerY = centerY;
	}

	public void setImage(Bitmap bmp) {
		if (bmp != null) {
			this.image = bmp;
			occupy = new Rect(centerX - bmp.getWidth() / 2, centerY - bmp.getHeight() / 2,
					centerX + bmp.getWidth() / 2, centerY + bmp.getHeight() / 2);
			canClick = true;
			left = centerX - bmp.getWidth() / 2;
			top = centerY - bmp.getHeight() / 2;
		}
	}

}
