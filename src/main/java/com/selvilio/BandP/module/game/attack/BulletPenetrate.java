/*
 * Stationary tower effect that plays its frames, one every 200 ms, then strikes every enemy on its
 * line under its span at once and removes itself. changeBmp gathers the enemies on the last frame
 * and hitEnemy applies the owner's effect to each: towers 13 and 24 paralyse or buff without
 * damage, and tower 26 freezes or buffs and then deals damage.
 */
package com.selvilio.BandP.module.game.attack;

import com.selvilio.BandP.module.game.buff.FreezeBuff;
import com.selvilio.BandP.module.game.buff.NormalBuff;
import com.selvilio.BandP.module.game.buff.ParalyseBuff;
import com.selvilio.BandP.module.game.life.Life;
import com.selvilio.BandP.module.game.life.enemy.Enemy;
import com.selvilio.BandP.module.game.life.enemy.EnemyMgr;
import com.selvilio.BandP.module.game.life.enemy.attribute.Attribute;
import com.selvilio.BandP.module.game.life.tower.Tower;
import com.selvilio.ui.game.GameView;
import com.selvilio.ui.game.Gold;

import java.util.ArrayList;
import java.util.Iterator;

public class BulletPenetrate extends BulletTowerNormal {
	private ArrayList hitEnemies = new ArrayList();
	private Long lastFrameTime;

	public BulletPenetrate(Tower tower) {
		super(tower);
		// Uses every frame, replacing the single frame set by the parent constructor.
		frameCount = frames.length;
		lastFrameTime = GameView.nowTime;
	}
	
	@Override
	protected final void hitEnemy() {
		Iterator it = hitEnemies.iterator();
		while (it.hasNext()) {
			target = (Enemy) it.next();
			switch (owner.key) {
			case 13:
			case 24:
				if (Attribute.filter(Machine, target.attribute)) {
					if (target.buff != null
							&& target.buff instanceof ParalyseBuff)
						((ParalyseBuff) target.buff).updateTimer();
					else if (target.buff != null
							&& target.buff instanceof ParalyseBuff)
						((ParalyseBuff) target.buff).updateTimer();
					else
						target.addBuff(new ParalyseBuff(target));
				} else
					target.addBuff(new NormalBuff(target));
				break;
			case 26:
				if (Attribute.filter(Machine, target.attribute)) {
					if (target.buff != null && target.buff instanceof FreezeBuff)
						((FreezeBuff) target.buff).updateTimer();
					else
						target.addBuff(new FreezeBuff(target));
				} else
					target.addBuff(new NormalBuff(target));
				if (target.isAlive()) {
					target.deductHp(damage);
					if (!target.isAlive()) {
						target.updateStatus(Life.DEAD);
						Gold gold = new Gold((Enemy) target);
						GameView.golds.add(gold);
					}
				}
				break;
			}
		}
		// Emptied so a later call starts with no targets.
		hitEnemies.clear();
	}

	@Override
	public void changeBmp() {
		frame = frames[frameIndex];
		if (frameIndex == frames.length - 1) {
			// contains keeps an enemy from being listed twice.
			for (Enemy enemy : EnemyMgr.enemies) {
				if (line == enemy.line
						&& drawX + halfWidth * 2 > enemy.entityLeftX
						&&

						drawX < enemy.entityRightX
						&& !hitEnemies.contains(enemy))
					hitEnemies.add(enemy);
			}
			if (hitEnemies.size() != 0)
				hitEnemy();
			GameView.bullets.remove(this);
		}
		// More than 200 ms must pass before the next frame.
		if (GameView.nowTime - lastFrameTime > 200) {
			lastFrameTime = GameView.nowTime;
			frameIndex++;
		}
	}

	@Override
	public void run() {
		// No movement: the effect stays where the parent constructor placed it.
		changeBmp();
	}
}
