/*
 * Stops a life for 5000 ms, saving its speed and current sprite's frame interval and writing both
 * back on expiry, while stepping a nine-image lightning overlay every 100 ms.
 */
package com.selvilio.BandP.module.game.buff;

import android.graphics.Canvas;

import com.selvilio.BandP.module.game.life.Life;
import com.selvilio.BandP.module.game.life.tower.TowerRes;
import com.selvilio.ui.game.GameView;

/**
 * 麻痹效果的Buff.
 */
public class ParalyseBuff extends Buff {

	private float savedSpeed;
	private int savedFrameFrequency;
	private int lightFrame;
	private int lightHeight;
	private long lastLightTime;

	public ParalyseBuff(Life life) {
		super(life);
		duration = 5000;

		lightHeight = TowerRes.light[0].getHeight();

		// 保存原来属性
		savedSpeed = life.speedX;
		life.speedX = 0;
		// The frame interval is only saved, not changed; on expiry it is written to whichever
		// sprite is current then.
		savedFrameFrequency = life.currentSprite.fremeFrequency;

		// Separate clock for the overlay, so the lightning advances on its own 100 ms beat
		// independent of the 5000 ms lifetime.
		lastLightTime = GameView.nowTime;
	}

	@Override
	public void draw(Canvas canvas) {

		canvas.drawBitmap(life.currentSprite.currentBmp, life.drawX, life.drawY, null);
		canvas.drawBitmap(TowerRes.light[lightFrame], life.drawX, life.drawY, null);

	}

	@Override
	public void run() {

		if (GameView.nowTime - lastTime > duration) {
			// 时间到
			life.clearBuff();

			// 恢复原来属性
			life.speedX = savedSpeed;
			life.currentSprite.fremeFrequency = savedFrameFrequency;
			
		} else {
			// 时间未到

			if (GameView.nowTime - lastLightTime > 100) {
				
				lastLightTime = GameView.nowTime;
				
				// Wraps after index 8, so TowerRes.light is read at indices 0 through 8.
				if (lightFrame < 8) {
					lightFrame++;
				} else {
					lightFrame = 0;
				}
			}
		}
	}

	/**
	 * 更新计时器,即重新开始计时
	 */
	public void updateTimer() {
		
		// Restarts the 5000 ms window; the saved speed stays the one taken at construction.
		lastTime = GameView.nowTime;
	}

}
