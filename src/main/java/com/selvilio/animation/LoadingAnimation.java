/*
 * Fades a full-screen black overlay by elapsed time: alpha drops from 254 to 0 in about half the
 * duration, holds 500 ms, then climbs to 255 and sets over.
 */
package com.selvilio.animation;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class LoadingAnimation {

    public Paint paint = new Paint();

    private long startTime;
    private int direction = 1;
    private int duration;

    /**
     * 透明度
     */
    private int alpha;

    /**
     * 转场时上一张图消失的速度
     */
    private float rate;


    public boolean over;
    private boolean initPending;

    public LoadingAnimation(int duration) {
        this.duration = duration;
        paint.setColor(Color.BLACK);
        rate = (255 * 2) / (float) duration;
        alpha = 254;
        initPending = true;
    }

    public void doDraw(Canvas canvas) {
        long now = 0;
        if (initPending) {
            initPending = false;
            startTime = System.currentTimeMillis();
        }
        canvas.drawPaint(paint);
        now = System.currentTimeMillis();
        // The cast truncates each call: with duration 1000 the rate is 0.51 per ms, so a 16 ms gap
        // moves alpha 8 and a 1 ms gap moves it not at all.
        alpha -= (int) ((now - startTime) * rate) * direction;
        if (alpha <= 0) {
            alpha = 0;
            direction = -1;
            try {
                Thread.sleep(500);
                // Re-reading the clock keeps the sleep out of the next step.
                now = System.currentTimeMillis();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else if (alpha >= 255) {
            alpha = 255;
            direction = 1;
            over = true;
        }
        paint.setAlpha(alpha);
        startTime = now;
    }

}
