/*
 * Walking enemy that destroys towers by driving into them. After each movement step it scans every
 * tower on its own line and removes those whose hitbox overlaps its own and whose attribute passes
 * the AvoidAttack mask filter. It also sets achievement flags when it appears and when it destroys
 * a tower.
 */
package com.selvilio.BandP.module.game.life.enemy;

import com.selvilio.BandP.module.game.achivement.Achivement;
import com.selvilio.BandP.module.game.life.Life;
import com.selvilio.BandP.module.game.life.enemy.attribute.Attribute;
import com.selvilio.BandP.module.game.life.enemy.attribute.Attribute.Attributes;
import com.selvilio.BandP.module.game.life.tower.TowerMgr;
import com.selvilio.ui.game.GameView;

public class EnemyForklift extends Enemy {
	private long spawnTime;
	
	/**
	 * Built once for the class and shared by all forklifts, since the mask never changes.
	 */
	private static int attributeMask = Attribute.setAttribute(Attributes.AvoidAttack);
	
	public EnemyForklift(byte key, int line) {
		// Registers the forklift for the achievement as soon as one is constructed.
		super(key, line);
		spawnTime = GameView.nowTime;

		// 成就 。。。
		Achivement.hasEnemyForklift = true;
	}

	@Override
	public void run() {
		switch (status) {
		case NORMAL:
			if (attack.canAttack()) {
				if (attackSprite != null) {
					updateStatus(ATTACK);
				}
				else {
					attack.doAttack();
				}
			}
			break;
		case ATTACK:
			if (attackSprite.canDoAttack()) {
				attack.doAttack();
				attackSprite.setCanDoAttack(false);
			}
			if (currentSprite.isFrameOver()) {
				if (!attack.canAttack()) {
					updateStatus(NORMAL);
					lastUpdateTime = GameView.nowTime;
				}
			}
			break;
		case DEAD:
			if (currentSprite.isFrameOver()) {
				EnemyMgr.remove(this);
			}
			break;
		}
		if (currentSprite.run()) {
			if (status == NORMAL) {
				xFloat += speedX * (GameView.nowTime - lastUpdateTime);
				drawX = (int) xFloat;
				entityLeftX = drawX + entityLeftSpan;
				entityRightX = drawX + normalSprite.xSpan - entityRightSpan;
				lastUpdateTime = GameView.nowTime;
				// Runs only after a real movement step, so towers are hit only while the forklift
				// is walking.
				for (Life tower : TowerMgr.towers) {
					if (line == tower.line) {
						// Both edges are compared inclusively, so boxes that merely touch count as
						// overlapping; for example, a forklift at 100..150 hits a tower at
						// 150..190.
						if (entityLeftX <= tower.entityRightX && entityRightX >= tower.entityLeftX && Attribute.filter(attributeMask, tower.attribute)) {
							TowerMgr.remove(tower);
							// 成就 叉车把塔砸了
							Achivement.isEnemyForkliftAttacked = true;
						}
					}
				}
			}
		}
		// Unlike Enemy.run, this neither calls super.run nor runs a buff.
		checkGameOver();
	}
}
