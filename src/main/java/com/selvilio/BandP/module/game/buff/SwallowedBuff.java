/*
 * Tints the life with PaintSuite.FilterToRd for 30000 ms, then clears itself and sets the public
 * isOver flag to report that it has ended.
 */
package com.selvilio.BandP.module.game.buff;

import android.graphics.Canvas;

import com.selvilio.BandP.module.game.life.Life;
import com.selvilio.ui.game.GameView;
import com.selvilio.util.PaintSuite;

/**
 * 被吞噬效果
 */
public class SwallowedBuff extends Buff {
	
	//是否已结束
	public boolean isOver = false;
	
	public SwallowedBuff(Life life) {
		
		super(life);
		duration = 30000;
		lastTime = GameView.nowTime;
	}

	@Override
	public void draw(Canvas canvas) {
		
		canvas.drawBitmap(life.currentSprite.currentBmp, life.drawX, life.drawY, PaintSuite.FilterToRd);
	}
	@Override
	public void run() {

		if(GameView.nowTime - lastTime > duration) {
			
			life.clearBuff();
			isOver = true;
		}
	}

}
