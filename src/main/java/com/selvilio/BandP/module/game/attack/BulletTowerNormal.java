/*
 * Straight tower shot and base for the other tower bullets: it flies right at 0.5 px per ms from
 * the tower sprite, hits eligible enemies on its line, then plays its remaining frames and lingers
 * 100 ms before removal. hitEnemy applies damage and the owner's buff, and awards gold on a kill.
 */
package com.selvilio.BandP.module.game.attack;

import android.graphics.Bitmap;

import com.selvilio.BandP.module.game.buff.FreezeBuff;
import com.selvilio.BandP.module.game.buff.NormalBuff;
import com.selvilio.BandP.module.game.life.Life;
import com.selvilio.BandP.module.game.life.enemy.Enemy;
import com.selvilio.BandP.module.game.life.enemy.EnemyMgr;
import com.selvilio.BandP.module.game.life.enemy.attribute.Attribute;
import com.selvilio.BandP.module.game.life.tower.Tower;
import com.selvilio.BandP.module.game.life.tower.TowerRes;
import com.selvilio.audio.SoundMgr;
import com.selvilio.ui.game.GameView;
import com.selvilio.ui.game.Gold;

import java.util.concurrent.CopyOnWriteArrayList;

public class BulletTowerNormal extends Bullet {
	/**
	 * Static, so shared by every subclass instance.
	 */
	static float speed = 0.5f;
	static int attributeMask = Attribute.setAttribute(AvoidAttack,
			AvoidBullet);

	public BulletTowerNormal(Tower tower) {
		super(tower);
		frames = (Bitmap[]) TowerRes.bulletBmps.get((int) tower.key);
		frameCount = 1;
		frameIndex = 0;
		frame = frames[frameIndex];
		finished = false;
		halfWidth = frame.getWidth() / 2;
		halfHeight = frame.getHeight() / 2;

		drawX = tower.drawX + tower.normalSprite.xSpan;
		drawY = tower.drawY + tower.normalSprite.ySpan / 3;
		damage = TowerRes.destroy[owner.key];
	}

	/**
	 * Damage lands before the buff; tower 4 refreshes an existing freeze instead of adding a new
	 * one, and keys outside the switch get no buff.
	 */
	protected void hitEnemy() {
		target.deductHp(damage);
		switch (owner.key) {
		case 4:
			SoundMgr.produceSound(4, 6);
			if(target.buff!=null&& target.buff instanceof FreezeBuff)
				((FreezeBuff)target.buff).updateTimer();
			else
				target.addBuff(new FreezeBuff(target));
			break;
		case 3:
		case 9:
		case 10:
		case 14:
			SoundMgr.produceSound(4, 7);
			target.addBuff(new NormalBuff(target));
			break;

		}
		if (!target.isAlive()) {
			GameView.golds.add(new Gold((Enemy) target));
			target.updateStatus(Life.DEAD);
		}

	}

	/**
	 * finishTime 0 means not yet set, so the 100 ms wait starts at the first call on the last
	 * frame.
	 */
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

	protected void move() {
		nextFrame();
		long now = GameView.nowTime;
		long diff = now - timeMark;

		drawX = drawX + diff * speed;
		timeMark = now;
	}

	@Override
	public void run() {
		if (finished)
			changeBmp();
		else {
			move();

			for (Enemy enemy : EnemyMgr.enemies) {
				if (line == enemy.line && drawX + halfWidth * 2 > enemy.entityLeftX && drawX <= enemy.entityRightX
						&& Attribute.filter(attributeMask, enemy.attribute)) {
					target = enemy;
					// Skips past the flight frames 0..frameCount-1, so changeBmp starts on the
					// frame after them.
					frameIndex = frameCount;
					finished = true;
					hitEnemy();
				}
			}
		}

		// Beyond x 800 the shot is removed.
		if (drawX > 800.0f) {
			for (Bullet b : (CopyOnWriteArrayList<Bullet>) GameView.bullets) {
				if (b == this)
					GameView.bullets.remove(this);
			}
		}
	}
}
