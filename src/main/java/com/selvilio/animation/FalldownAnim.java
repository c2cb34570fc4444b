/*
 * Moves a bitmap in equal integer steps from a start point toward an end point, ignoring the x and
 * y given to doDraw. Each call draws at the current position before stepping; the call after the
 * last step sets over and leaves framesLeft at -1, so isOver also reports it.
 */
package com.selvilio.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.selvilio.ui.menu.ClickViewPart;

//坠落效果
public class FalldownAnim extends Animation {
    private int currentX;
    private int currentY;
    private int startX;
    private int startY;
    private int endX;
    private int endY;
    private int stepY;
    private int stepX;
    public Paint paint = new Paint();
    public Paint fallPaint = new Paint();

    /**
     * 构造方法，图片向下坠落动画效果
     *
     * @param animLength 一次动画效果的帧数
     * @param startPoint 动画效果起始点
     * @param endPoint   动画效果结束点
     * @param cvp        绘制向下坠落效果的对象
     */
    public FalldownAnim(int animLength, Point startPoint, Point endPoint, ClickViewPart cvp) {
        super(animLength);
        startX = startPoint.x;
        startY = startPoint.y;
        currentY = startY;
        currentX = startX;
        endX = endPoint.x;
        endY = endPoint.y;
        paint.setColor(Color.BLACK);
        fallPaint.setColor(Color.BLACK);
        // Truncation can stop short: from y 0 to 100 over 30 frames the step is 3, so the bitmap
        // halts at 90.
        stepY = (endY - startY) / animLength;
        stepX = (endX - startX) / animLength;
        framesLeft = animLength;
        part = cvp;
    }

    @Override
    public void doDraw(Canvas canvas, Bitmap image, float x, float y) {
        canvas.drawBitmap(image, currentX, currentY, null);
        if (!this.over) {
            if (--framesLeft >= 0) {
                currentX += stepX;
                currentY += stepY;
            } else {
                over = true;
            }
        }
    }
}
