/*
 * Bitmap helpers: a rectangle hit test, slicing a horizontal strip into equal-width frames, and
 * scaling by the zoom factors in GameWorld. Both slicing methods recycle the source when more than
 * one frame is asked for, so the caller must not draw or reuse it afterwards.
 */
package com.selvilio.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.util.Log;

public class BmpUtil {

	/**
	 * Bounds are exclusive: for pos (10,20) and a 50×30 bitmap, x must be 11 to 59 and y 21 to 49,
	 * so a touch on the edge returns false.
	 */
	public static boolean checkTouch(Bitmap bmps, Point pos, int x, int y) {
		int bmpWidth = bmps.getWidth();
		int bmpHeight = bmps.getHeight();
		if (x > pos.x && x < pos.x + bmpWidth && y > pos.y
				&& y < pos.y + bmpHeight) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * frame is 1-based and must lie between 1 and total. For a width of 100 and a total of 3, c is
	 * 33.33, so frame 3 starts at (int)66.66 = 66 and takes 33 columns, and the truncation leaves
	 * column 99 out.
	 */
	public static Bitmap cut(Bitmap src, int total, int frame) {
		int bitmapwidth = src.getWidth();
		int bitmapheight = src.getHeight();
		// every bitmap's width like this:
		float c = (float) bitmapwidth / total;
		Bitmap tempBmp = Bitmap.createBitmap(src, (int) (c * (frame - 1)), 0,
				(int) c, bitmapheight);
		if (total != 1) {
			// A single frame is not recycled, because the result then spans the whole source and
			// may be the same object.
			src.recycle();
		}
		return tempBmp;
	}

	public static Bitmap[] cut(Bitmap src, int total) {
		int bitmapwidth = src.getWidth();
		int bitmapheight = src.getHeight();
		// every bitmap's width like this:

		float c = (float) bitmapwidth / total;
		Bitmap[] tempBmp = new Bitmap[total];
		for (int i = 0; i < tempBmp.length; i++) {
			tempBmp[i] = Bitmap.createBitmap(src, (int) (c * i), 0, (int) c,
					bitmapheight);
		}

		if (total != 1) {
			src.recycle();
		}
		return tempBmp;
	}
	/**
	 * The output size is the input times the zoom factors; for example, 200×100 with factors 1.5
	 * and 0.5 becomes 300×50. The factors start at zero, so they must be set to positive values
	 * before any call.
	 */
	public static Bitmap zoomImg(Bitmap bm){
	    int width = bm.getWidth();   
	    int height = bm.getHeight();   
	    // scale by the global zoom factors
	    Matrix matrix = new Matrix();   
	    matrix.postScale(GameWorld.zoomWidth, GameWorld.zoomHeight);   
	    Log.i("BmpUtil", width+" "+height);
	    Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,   
	                                      matrix, true);    
	    return resizedBitmap;
	}
	public static Bitmap zoomImg(Bitmap bm,int w,int h){
	    int width = bm.getWidth();   
	    int height = bm.getHeight();   
	    // scale by the global zoom factors; w and h are only logged
	    Matrix matrix = new Matrix();   
	    matrix.postScale(GameWorld.zoomWidth, GameWorld.zoomHeight);   
	  Log.i("BmpUtil", width+" "+height);
	  Log.i("BmpUtil", (float) w/ width+" "+(float) h/ height+"\t\t"+GameWorld.zoomWidth+" "+GameWorld.zoomHeight);
	    Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,   
	                                      matrix, true);    
	    return resizedBitmap;
	}
}
