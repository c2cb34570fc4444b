/*
 * Animates a ClickViewPart's image with a matrix: it shrinks about a fixed spot, a sound plays, it
 * then slides toward the lower left while shrinking, and on the last frame the game is unpaused
 * and the owning GameView starts running.
 */
package com.selvilio.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.selvilio.BandP.module.game.status.StatusMgr;
import com.selvilio.audio.SoundMgr;
import com.selvilio.ui.game.GameView;
import com.selvilio.ui.menu.ClickViewPart;

//刻印效果显示区
public class ImprintAnim extends Animation {
    private float posX;
    private float posY;
    private float scale;
    private float scaleSpeed;
    private float imageWidth, imageHeight;
    private Matrix matrix;
    private int frameCounter;

    public ImprintAnim(int animLife, ClickViewPart cvp) {
        super(animLife, cvp);
        part = cvp;
        frameCounter = animLife;
        matrix = new Matrix();
        scale = 1.45f;
        scaleSpeed = 0f;
        imageWidth = cvp.image.getWidth();
        imageHeight = cvp.image.getHeight();
        posX = 162f;
        posY = 200f;
    }

    @Override
    public void doDraw(Canvas canvas, Bitmap image, float x, float y) {
        if (!this.over) {
            // With animLife 100, calls leave frameCounter at 99 to 50 for shrinking, 49 for the
            // sound, 48 to 10 holding the matrix, 9 to 0 sliding and -1 finishing.
            frameCounter--;
            if (frameCounter >= 50) {
                //图片以中心逐渐缩小
                scaleSpeed += 0.01f;
                scale -= scaleSpeed;
                matrix.setScale(scale, scale);
                matrix.postTranslate(
                        (posX - (imageWidth * (scale - 1) / 2)),
                        (posY - (imageHeight * (scale - 1) / 2))
                );
            } else if (frameCounter == 49) {
                SoundMgr.produceSound(1, 2);
            } else if (frameCounter < 10) {
                if (frameCounter >= 0) {
                    //图片缩小并移向左下方
                    posX -= (posX - 0) / 9;
                    posY -= (posY - 480f) / 9;
                    scale *= 0.9;
                    matrix.setScale(scale, scale);
                    matrix.postTranslate(posX, posY);
                } else {
                    //图片消失
                    StatusMgr.paused = false;
                    over = true;
                    ((GameView) part.belongView).startRun();
                    GameView.mapMngr.setStartTime();
                    if (((GameView) part.belongView).illustrateView != null) {
                        ((GameView) part.belongView).illustrateView.dispose();
                        ((GameView) part.belongView).illustrateView = null;
                        ((GameView) part.belongView).hand.dispose();
                        ((GameView) part.belongView).hand = null;
                    }
                }
            }
        }
        canvas.drawBitmap(part.image, matrix, null);
    }
}
