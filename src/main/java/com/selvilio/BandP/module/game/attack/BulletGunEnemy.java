/*
 * Enemy gunshot that flies straight left along its line at 0.5 px per ms, damages the tower it
 * reaches and plays its frames out before removal.
 */
package com.selvilio.BandP.module.game.attack;

import android.graphics.Bitmap;

import com.selvilio.BandP.module.game.buff.NormalBuff;
import com.selvilio.BandP.module.game.life.Life;
import com.selvilio.BandP.module.game.life.enemy.Enemy;
import com.selvilio.BandP.module.game.life.enemy.EnemyRes;
import com.selvilio.BandP.module.game.life.tower.TowerMgr;
import com.selvilio.ui.game.GameView;

public class BulletGunEnemy extends Bullet {
	private float speed = -0.5f;

	public BulletGunEnemy(Enemy enemy) {
		super(enemy);
		frames = (Bitmap[]) EnemyRes.bulletBmps.get((int) enemy.key);
		// A single flight frame, so nextFrame keeps showing frame 0.
		frameCount = 1;
		frameIndex = 0;
		frame = frames[frameIndex];
		finished = false;
		halfWidth = frame.getWidth() / 2;
		halfHeight = frame.getHeight() / 2;

		drawX = enemy.drawX - enemy.entityLeftSpan * 1.5f;
		drawY = enemy.drawY + 23;
		damage = EnemyRes.destroy[owner.key];
	}

	public void changeBmp() {
		frame = frames[frameIndex];
		if (frameIndex == frames.length - 1) {
			if(finishTime==0)
				finishTime = GameView.nowTime;
			if(GameView.nowTime - finishTime>100)
				GameView.bullets.remove(this);
		} else
			frameIndex++;
	}

	@Override
	public void run() {
		if (finished)
			changeBmp();
		else {
			nextFrame();
			long now = GameView.nowTime;
			long diff = now - timeMark;

			drawX = drawX + diff * speed;
			timeMark = now;

			// No break: every tower on the line overlapping the bullet this tick takes damage, and
			// target ends as the last one.
			for (Life life : TowerMgr.towers) {
				if (line == life.line && drawX + halfWidth * 2 > life.entityLeftX
                        && drawX + 25  <= life.entityRightX) {
					target = life;
					finished = true;
					target.deductHp(damage);
					if (!target.isAlive())
						target.updateStatus(Life.DEAD);
					else
						target.addBuff(new NormalBuff(target));

				}
			}
		}

		// Leaving the screen on the left removes the bullet.
		if (drawX < 0)
			GameView.bullets.remove(this);
	}

}
