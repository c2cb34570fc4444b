/*
 * Fades a bitmap drawn with a gray paint from a start alpha toward an end alpha by one fixed step
 * per call, then marks itself over; the step and its own frame counter are set once in the
 * constructor, and each doDraw draws before it advances.
 */
package com.selvilio.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

//透明渐变动画效果
public class AlphaAnim extends Animation {
    private int alphaStep;			// 每帧透明度变化量
    public Paint paint = new Paint();
    private int alpha;
    private int endAlpha;
    private int currentAlpha;
    private int alphaFramesLeft;

    public AlphaAnim(int totalFrame, int alpha, int endAlpha) {
        super(totalFrame);
        this.alpha = alpha;
        this.endAlpha = endAlpha;
        paint.setColor(Color.GRAY);
        currentAlpha = alpha;
        paint.setAlpha(currentAlpha);
        // Integer division truncates: 255 to 0 over 60 frames gives step 4, so the fade stops at
        // 15.
        alphaStep = (alpha - endAlpha) / totalFrame;
        alphaFramesLeft = totalFrame;
    }

    public void doDraw(Canvas canvas, Bitmap image, float x, float y) {
        canvas.drawBitmap(image, x, y, paint);
        if (!this.over) {
            if (--alphaFramesLeft >= 0) {
                this.currentAlpha -= alphaStep;
                Log.w("SDF", "alpha=" + currentAlpha);
                paint.setAlpha(this.currentAlpha);
            } else {
				Log.e("SDF", "over");
                over = true;
            }
        }
    }
}
