/*
 * Draws a clickable menu button that pulses in brightness while it is active. A static
 * ColorMatrix, shared by all instances, scales the red, green and blue channels by RGB. updateRGB
 * moves RGB by 0.03 in the direction of flag, turning back above 1.8 or at 0.6. The card-select
 * view calls it once per frame, so every instance pulses in step. draw uses the glow filter while
 * the button is pressed, the pulsing paint when the button's mode is active for the current page,
 * and no filter otherwise.
 */
package com.selvilio.ui.menu.cardSelect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Point;

import com.selvilio.ui.menu.ClickViewPart;
import com.selvilio.ui.menu.ComponentView;
import com.selvilio.util.PaintSuite;

public class BlinkViewPart extends ClickViewPart {
	public final static int Blink =0,BlinkUp=1,BlinkDown=2,BlinkBuy=3;
	private int blinkMode;
	public static int flag = -1;
	public static float RGB = 1.2f;
	public static ColorMatrix cm;
	public static Paint paint;
	static {
		cm = new ColorMatrix();
		cm.set(new float[] { RGB, 0, 0, 0, -0, 0, RGB, 0, 0, -0, 0, 0,
				RGB, 0, -0, 0, 0, 0, 3, -0 });
		paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(cm));
	}
	
	public BlinkViewPart(ComponentView owner, Bitmap image, Point drawPoint,int blinkMode) {
		super(owner, image, drawPoint);
		this.blinkMode = blinkMode;
		
	}

	public static void updateRGB() {
		RGB += flag * 0.03f;
		if (RGB > 1.8f) {
			flag = -1;
		} else if (RGB <= 0.6f) {
			flag = 1;
		}
		cm.set(new float[] { RGB, 0, 0, 0, -0, 0, RGB, 0, 0, -0, 0, 0,
				RGB, 0, -0, 0, 0, 0, 3, -0 });
		paint.setColorFilter(new ColorMatrixColorFilter(cm));
	}

	@Override
	public void draw(Canvas canvas) {
		if(isClick)
			canvas.drawBitmap(image, left, top, PaintSuite.FilterToGlow);
		else{
			boolean created = false;
			switch (blinkMode) {
			case Blink:
				created = true;
				break;
			case BlinkUp:
				if(Cards.pageIndex>0)
					created = true;
				break;
			case BlinkDown:
				// The last page index is (cardInfo.length-1)/9. With 27 cards that is 2, so the
				// down arrow pulses only on pages 0 and 1.
				if(Cards.pageIndex<(Cards.cardInfo.length-1)/9)
					created = true;
				break;
			case BlinkBuy:
				created = true;
				break;
			}
			if(!created){
				canvas.drawBitmap(image, left, top, null);
				return;
			}
			
			canvas.drawBitmap(image, left, top, paint);
		}
	}
}
