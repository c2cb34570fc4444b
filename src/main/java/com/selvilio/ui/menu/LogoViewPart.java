/*
 * A ReboundViewPart that, after the parent's checkOver, plays sound (1, 2) on every call where
 * bounceCount equals 1.
 */
package com.selvilio.ui.menu;

import android.graphics.Bitmap;

import com.selvilio.audio.SoundMgr;

public class LogoViewPart extends ReboundViewPart
{
	public LogoViewPart(int startX, int startY, int endX, int endY, Bitmap image) 
	{
		super(startX, startY, endX, endY, image);
		
	}
	
	@Override
	public void checkOver()
	{
		super.checkOver();
		if (bounceCount == 1)
			SoundMgr.produceSound(1, 2);
	}
}
