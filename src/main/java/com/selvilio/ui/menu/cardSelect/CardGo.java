/*
 * Draws the go button grey while the current selection cannot start a game, and pulsing in
 * brightness once it can. Its brightness state works like BlinkViewPart's but is held in its own
 * statics. draw advances that state itself on each frame the button is enabled, so it animates
 * only while active.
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

public class CardGo extends ClickViewPart {
	public static float RGB;
	public static int flag = -1;
	public static ColorMatrix cm;
	public static Paint paint;
	{
		RGB = 1.5f;
		cm = new ColorMatrix();
		cm.set(new float[] { RGB, 0, 0, 0, -0, 0, RGB, 0, 0, -0, 0, 0,
				RGB, 0, -0, 0, 0, 0, 3, -0 });
		paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(cm));
	}

	public CardGo(ComponentView owner, Bitmap image, Point drawPoint) {
		super(owner, image, drawPoint);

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
		if (!SelectedCards.canGo){
			canvas.drawBitmap(image, left, top, PaintSuite.FilterToGrayLight);
		}
		else {
			canvas.drawBitmap(image, left, top, paint);
			updateRGB();
		}
	}
}
