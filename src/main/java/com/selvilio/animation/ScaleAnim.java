/*
 * Pulses a ClickViewPart: the image is drawn into the part's rectangle grown on each side by an
 * offset that rises by a step per call in the first half of the life and falls in the second;
 * doDraw needs part, which only the two-argument constructor sets.
 */
package com.selvilio.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.selvilio.ui.menu.ClickViewPart;

//缩放效果动画
public class ScaleAnim extends Animation {

    private int offsetX = 0;
    private int offsetY = 0;
    private int stepY;
    private int stepX;
    private int direction;
    private int halfLife;

    public ScaleAnim(int totalFrame) {
        super(totalFrame);
    }

    /**
     * 构造方法，设置缩放效果动画
     *
     * @param animLife 动画时间
     * @param cvp      绘制区域
     */
    public ScaleAnim(int animLife, ClickViewPart cvp) {
        super(animLife, cvp);

        float height = cvp.image.getHeight();
        float width = cvp.image.getWidth();
        // A 100 px tall image over 20 frames gives (100/4)/10 = 2.5, truncated to stepY 2.
        stepY = (int) ((height / 4) / (animLife / 2));
        stepX = (int) ((width / 4) / (animLife / 2));
        halfLife = animLife / 2;
    }

    public void doDraw(Canvas canvas, Bitmap image, float x, float y) {
        if (!over) {
            framesLeft--;
            // With animLife 20 the offset grows on 10 calls and shrinks on 9, so it ends one step
            // above zero.
            if (framesLeft > 0 && framesLeft >= halfLife) {
                offsetX += stepX;
                offsetY += stepY;
                direction = 1;
            } else if (framesLeft > 0 && framesLeft < halfLife) {
                offsetX -= stepX;
                offsetY -= stepY;
                direction = -1;
            } else {
                over = true;
            }
        }

        // The whole source image is stretched into part's bounds widened by the offsets on every
        // call, also after over.
        canvas.drawBitmap(image, new Rect(0, 0, part.image.getWidth(), part.image.getHeight()),
                new Rect(part.left - offsetX, part.top - offsetY, part.right + offsetX, part.bottom + offsetY), null);
    }
}
