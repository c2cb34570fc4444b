/*
 * Base for frame-counted effects: draw holds back the first startFrame calls, then forwards every
 * call to the subclass's doDraw, which moves its own state and sets over when done. Subclasses
 * share framesLeft and part; setStartFrame only takes effect before the first draw starts the
 * effect.
 */
package com.selvilio.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.selvilio.ui.menu.ClickViewPart;

public abstract class Animation {
    public boolean started = false;
    public boolean over = false;
    private int startFrame = 0; // 动画开始的帧数

    /** 动画剩余的帧数 */
    protected int framesLeft;

    private float speed;

    protected ClickViewPart part;

    public Animation(float speed, int totalFrame) {
        this.speed = speed;
        this.framesLeft = totalFrame;
    }

    /**
     * 构造方法，动画播放帧数
     *
     * @param totalFrame 动画总的帧数
     */
    public Animation(int totalFrame) {
        this.framesLeft = totalFrame;
    }

    public Animation(int totalFrame, ClickViewPart part) {
        this.framesLeft = totalFrame;
        this.part = part;
    }

    public abstract void doDraw(Canvas canvas, Bitmap image, float x, float y);

    /**
     * 绘制动画效果图片
     *
     * @param canvas
     * @param image
     * @param x
     * @param y
     */
    public void draw(Canvas canvas, Bitmap image, float x, float y) {

        if (!started) {
            // 未开始播放
            if (startFrame-- == 0) {
                this.doDraw(canvas, image, x, y);
                started = true;
            }
        } else {
            this.doDraw(canvas, image, x, y);
        }
    }

    public boolean isOver() {
        // True only when a subclass has counted framesLeft down to exactly -1.
        return framesLeft == -1;
    }

    /**
     * 设置转场动画开始播放的帧数
     *
     * @param startFrame 帧数
     */
    public void setStartFrame(int startFrame) {
        this.startFrame = startFrame;
    }
}
