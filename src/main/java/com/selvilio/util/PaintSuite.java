/*
 * Shared static Paint objects are built once in static initializers, so every caller draws with
 * the same instances and a change to one affects all of its users. Each filter paint applies a 4×5
 * ColorMatrix whose rows compute red, green, blue and alpha from the input channels, with results
 * clamped to 0–255.
 */
package com.selvilio.util;

import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class PaintSuite {
	public static Paint p4Simple =new Paint();
	public static Paint pAlpha=new Paint();
	public static Paint paintForGray = new Paint();
	static{
		// An alpha of 50 out of 255 draws at about 20% opacity.
		pAlpha.setAlpha(50);
		paintForGray.setColor(Color.GRAY);// 变灰
		paintForGray.setAlpha(200);
	}
	public static Paint FilterToRd = new Paint();
	static{
		ColorMatrix cMatrixRed = new ColorMatrix();
		// Only red is multiplied, by 1.5: red 100 becomes 150, and 200 saturates at 255.
		cMatrixRed.set(new float[]{
		        1.5f, 0, 0, 0, 0,
		        0, 1, 0, 0, 0,
		        0, 0, 1, 0, 0,
		        0,0,0,1,0
		});
		FilterToRd.setColorFilter(new ColorMatrixColorFilter(cMatrixRed));
	}
	public static Paint FilterToGray = new Paint();
	static {
		ColorMatrix cm=new ColorMatrix();
		// Halves red, green and blue and keeps alpha, so a channel at 200 becomes 100; colours
		// darken but keep their hue.
		cm.set(new float[]{
            0.5f, 0, 0, 0, -0,
            0, 0.5f, 0, 0, -0,
            0, 0, 0.5f, 0, -0,
            0, 0, 0, 1, -0
		});
		FilterToGray.setColorFilter(new ColorMatrixColorFilter(cm));
	}
	public static Paint FilterToGrayLight = new Paint();
	static {
		ColorMatrix cm=new ColorMatrix();
		// Leaves colour unchanged and doubles alpha, so a half-transparent pixel at 128 becomes
		// fully opaque at 255.
		cm.set(new float[]{
            1, 0, 0, 0, -0,
            0, 1, 0, 0, -0,
            0, 0, 1, 0, -0,
            0, 0, 0, 2, -0
		});
		FilterToGrayLight.setColorFilter(new ColorMatrixColorFilter(cm));
	}
	public static Paint FilterToGrayDark = new Paint();
	static {
		ColorMatrix cm=new ColorMatrix();
		// Scales red, green and blue to one fifth, so a channel at 200 becomes 40.
		cm.set(new float[]{
            0.2f, 0, 0, 0, -0,
            0, 0.2f, 0, 0, -0,
            0, 0, 0.2f, 0, -0,
            0, 0, 0, 1, -0
		});
		FilterToGrayDark.setColorFilter(new ColorMatrixColorFilter(cm));
	}
	public static Paint FilterToGlow = new Paint();
	static {
		ColorMatrix cm=new ColorMatrix();
		cm.set(new float[]{
            1.5f, 0, 0, 0, 0,
            0, 1.5f, 0, 0, 0,
            0, 0, 1.5f, 0, 0,
            0, 0, 0, 1, 0
		});
		FilterToGlow.setColorFilter(new ColorMatrixColorFilter(cm));
	}
	public static Paint pCardText = new Paint();
	static {
		pCardText.setTextSize(25);
        pCardText.setFakeBoldText(true);//true为粗体，false为非粗体
        pCardText.setTextSkewX(-0.2f); //float类型参数，负数表示右斜，整数左斜
        pCardText.setColor(Color.rgb(245, 197, 30));
        pCardText.setAntiAlias(true);
	}
}
