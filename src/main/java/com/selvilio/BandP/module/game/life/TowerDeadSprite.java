/*
 * Tower death animation built without an owner: it reuses the TowerRes.dead array with a fixed
 * count of seven frames and the same 100 ms timing defaults as Sprite.
 */
package com.selvilio.BandP.module.game.life;

import android.graphics.Bitmap;

import com.selvilio.BandP.module.game.life.tower.TowerRes;
import com.selvilio.ui.game.GameView;

/**
 * 实体死亡时的精灵.<br>
 */
public class TowerDeadSprite extends Sprite {

	public boolean isFirst = true;

	public TowerDeadSprite() {

		frameCount = 7;

		bmps = new Bitmap[frameCount];
		// Replaces the array allocated just before, so bmps is the TowerRes.dead array itself,
		// shared by every instance.
		bmps = TowerRes.dead;

		// 循环计数
		count = new CycleCount(frameCount);

		// 默认图片频率:
		fremeFrequency = 100;

		// 设置记录系统时间的变量
		lastUpdateTime = GameView.nowTime;

		// 开头默认是0
		currentFrame = 0;

		// 若此生命体拥有静态精灵，则把第一张图片放到currentBmp中
		if (bmps.length != 0) {
			currentBmp = bmps[currentFrame];
			xSpan = bmps[0].getWidth();
			ySpan = bmps[0].getHeight();
		}

	}

}
