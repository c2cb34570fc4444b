/*
 * Draws a full-screen illustration with a skip button whose brightness pulses. Each draw scales
 * the red, green and blue channels of the button by RGB through a color matrix, leaving alpha
 * untouched, then steps RGB for the next frame.
 */
package com.selvilio.ui.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;

import com.selvilio.resmanager.ResourceMgr;
import com.selvilio.ui.menu.Asset;
import com.selvilio.util.GameWorld;

public class IllustrateViewPart {
	
	/**
	 * Same bounds as the skip bitmap drawn at (640, 400).
	 */
	public static Rect skipRect;
	public int flag = -1;
	public Bitmap illustrate;
	public Paint paint;
	public float RGB = 1.5f;
	public ColorMatrix cm;
	
	public IllustrateViewPart(){
		illustrate = ResourceMgr.getNoCahce(GameWorld.gameScenePath + "illustrate.png");
		cm = new ColorMatrix();
		cm.set(new float[] { RGB, 0, 0, 0, -0, //改变颜色成分R
				  0, RGB, 0, 0, -0,//改变颜色成分G
				  0, 0, RGB, 0, -0,//改变颜色成分B
				  0, 0, 0, 1f, -0});
		
		paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(cm));
		
		skipRect = new Rect(640, 400, 
				Asset.skip.getWidth()+640, Asset.skip.getHeight()+400);
	}
	
	/**
	 * The illustration is recycled here, so draw must not be called afterwards.
	 */
	public void dispose(){
		illustrate.recycle();
	}
	
	public void draw(Canvas canvas){
		canvas.drawBitmap(illustrate, 0, 0, null);
		canvas.drawBitmap(Asset.skip, skipRect.left, skipRect.top, paint);
		
		// RGB moves by 0.02 per draw between 0.8 and 1.5, starting downward since flag is -1, so
		// one full fade takes about 35 frames. The new filter takes effect on the next draw.
		RGB+=0.02F*flag;
		if(RGB>1.5){
			flag = -1;
		}else if(RGB<=0.8F){
			flag = 1;
		}
		
		cm.set(new float[] { RGB, 0, 0, 0, -0, //改变颜色成分R
				  0, RGB, 0, 0, -0,//改变颜色成分G
				  0, 0, RGB, 0, -0,//改变颜色成分B
				  0, 0, 0, 1f, -0});
		
		paint.setColorFilter(new ColorMatrixColorFilter(cm));
	}
	
}
