/*
 * Halves a life's horizontal speed and doubles its current sprite's frame interval for 5000 ms,
 * then run clears the buff and undoes both changes.
 */
package com.selvilio.BandP.module.game.buff;

import android.graphics.Canvas;

import com.selvilio.BandP.module.game.life.Life;
import com.selvilio.BandP.module.game.life.Sprite;
import com.selvilio.ui.game.GameView;

/**
 * 减速效果
 */
public class DecelerateBuff extends Buff {

	/**
	 * Kept so the frame interval is restored on this same sprite even if the life has switched to
	 * another sprite meanwhile.
	 */
	private Sprite sprite;

	public DecelerateBuff(Life life) {
		super(life);
		duration = 5000;
		sprite = life.currentSprite;
		life.speedX /= 2;//减速
		life.currentSprite.fremeFrequency *= 2;
	}

	@Override
	public void draw(Canvas canvas) {

		canvas.drawBitmap(life.currentSprite.currentBmp, life.drawX, life.drawY, null);
		
	}

	@Override
	public void run() {

		if(GameView.nowTime - lastTime > duration) {

			life.clearBuff();
			life.speedX *= 2;//恢复速度
			sprite.fremeFrequency /= 2;//恢复帧频率
		}
	}
	
	/**
	 * 更新计时器,即重新开始计时
	 */
	public void updateTimer() {
		
		// Restarts the 5000 ms window without applying the slowdown a second time.
		lastTime = GameView.nowTime;
	}

}
