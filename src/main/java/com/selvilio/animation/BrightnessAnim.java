/*
 * Draws a bitmap, then covers the whole canvas with black whose alpha starts at brightnessTo and
 * moves by a fixed step per call toward brightnessFrom, setting over once the steps run out.
 */
package com.selvilio.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

public class BrightnessAnim extends Animation {
    public Paint paint = new Paint();
    public Paint bitmapPaint = new Paint();
    private int fromValue;
    private int toValue;
    private int currentValue;
    private int valueStep;

    public BrightnessAnim(int totalFrame, int brightnessFrom, int brightnessTo) {
        super(totalFrame);
        this.fromValue = brightnessFrom;
        this.toValue = brightnessTo;
        paint.setColor(Color.BLACK);
        bitmapPaint.setColor(Color.BLACK);
        currentValue = brightnessTo;
        paint.setAlpha(currentValue);
        // Integer division truncates, and totalFrame must be nonzero.
        valueStep = (fromValue - toValue) / totalFrame;
        framesLeft = totalFrame;
    }

    public void doDraw(Canvas canvas, Bitmap image, float x, float y) {
        canvas.drawBitmap(image, x, y, bitmapPaint);
        canvas.drawPaint(paint);
        if (!this.over) {
            // Steps on the first totalFrame calls; the next sets over with framesLeft at -1, so
            // isOver also turns true, and later calls only redraw.
            if (--framesLeft >= 0) {
                this.currentValue += valueStep;
                paint.setAlpha(this.currentValue);
            } else {
				Log.e("SDF", "over");
                over = true;
            }
        }
    }
}
