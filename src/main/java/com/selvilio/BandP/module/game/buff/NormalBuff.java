/*
 * Short hit flash: draws the sprite through PaintSuite.FilterToRd and clears itself once more than
 * 200 ms pass since construction or the last updateTimer call.
 */
package com.selvilio.BandP.module.game.buff;

import android.graphics.Canvas;

import com.selvilio.BandP.module.game.life.Life;
import com.selvilio.ui.game.GameView;
import com.selvilio.util.PaintSuite;

/**
 * 实体的普通状态效果
 */
public class NormalBuff extends Buff {
	
	public NormalBuff(Life life) {
		
		super(life);
		duration = 200;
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
		}
	}
	
	/**
	 * 更新计时器,即重新开始计时
	 */
	public void updateTimer() {
		
		// Calling this on each new hit keeps the flash going as long as hits come within 200 ms of
		// each other.
		lastTime = GameView.nowTime;
	}

}
