/*
 * Slows a life to two thirds of its speed and stretches its sprite's frame interval by half for
 * 5000 ms, drawing an ice image centred between the entity edges with its bottom on the lane's
 * reference point.
 */
package com.selvilio.BandP.module.game.buff;

import android.graphics.Canvas;

import com.selvilio.BandP.module.game.life.Life;
import com.selvilio.BandP.module.game.life.Sprite;
import com.selvilio.BandP.module.game.life.tower.TowerRes;
import com.selvilio.ui.game.GameView;
import com.selvilio.ui.game.ViewInfo;

/**
 * 冰冻效果(BUFF)
 */
public class FreezeBuff extends Buff {
	
	private int freezeY;
	private int freezeHeight;
	private int halfFreezeWidth;
	private Sprite sprite;
	
	public FreezeBuff(Life life) {
		super(life);
		duration = 5000;

		freezeHeight = TowerRes.freeze.getHeight();
		halfFreezeWidth = TowerRes.freeze.getWidth() / 2;
		// Computed once, so the ice stays on the lane the life was in when the buff was made.
		freezeY = ViewInfo.leftbottom[0][life.line].y - freezeHeight;	
		
		sprite = life.currentSprite;
		life.speedX = life.speedX * 2f / 3f;
		// Integer arithmetic: an interval of 100 becomes 150 here and 150 * 2 / 3 gives back 100
		// on expiry.
		life.currentSprite.fremeFrequency = life.currentSprite.fremeFrequency * 3 / 2;
		
	}

	@Override
	public void draw(Canvas canvas) {

		canvas.drawBitmap(life.currentSprite.currentBmp, life.drawX, life.drawY, null);
		canvas.drawBitmap(TowerRes.freeze, (life.entityRightX + life.entityLeftX)/2 - 
				halfFreezeWidth, freezeY, null);
		
	}

	@Override
	public void run() {

		if(GameView.nowTime - lastTime > duration) {
			
			life.clearBuff();
			
			// Two thirds times 1.5 returns the speed to its value before freezing, up to float
			// rounding.
			life.speedX *= 1.5f;//恢复速度
			sprite.fremeFrequency = sprite.fremeFrequency * 2 / 3;
		}
		
	}
	
	/**
	 * 更新计时器,即重新开始计时
	 */
	public void updateTimer() {
		
		// Restarts the 5000 ms window without slowing the life again.
		lastTime = GameView.nowTime;
	}

}
