/*
 * A wider bomb blast that reuses the arming, hit count and achievement check of TowerBoomAttack.
 * It reaches two lines either way and tests only horizontal overlap against a widened band, with
 * no vertical box.
 */
package com.selvilio.BandP.module.game.attack;

import com.selvilio.BandP.module.game.life.Life;
import com.selvilio.BandP.module.game.life.enemy.Enemy;
import com.selvilio.BandP.module.game.life.enemy.EnemyMgr;
import com.selvilio.BandP.module.game.life.enemy.attribute.Attribute;
import com.selvilio.audio.SoundMgr;
import com.selvilio.ui.game.GameView;
import com.selvilio.ui.game.Gold;
import com.selvilio.ui.game.VibratorEffect;
import com.selvilio.ui.game.ViewInfo;

public class TowerBoomUpgradeAttack extends TowerBoomAttack {

	public TowerBoomUpgradeAttack(Life father) {
		super(father);
	}

	/**
	 * Deals the same damage and Gold drop as TowerAttack.doAttack but without its sound, so a
	 * blast plays only the one sound of doAttack.
	 */
	public void attack() {
		targetEnemy.deductHp(destroy);
		if (!targetEnemy.isAlive()) {
			targetEnemy.updateStatus(Life.DEAD);
			GameView.golds.add(new Gold(targetEnemy));
		}
	}

	@Override
	public void doAttack() {
		SoundMgr.produceSound(2, father.key);
		VibratorEffect.playVibrator();
		int left, right;
		// x bounds: the cell's left and right edges widened by 140 px each.
		left = ViewInfo.battleRects[father.location.x][father.location.y].left - 20 - 120;
		right = ViewInfo.battleRects[father.location.x][father.location.y].right + 20 + 120;

		for (Enemy enemy : EnemyMgr.enemies) {
			if (Math.abs(enemy.line - father.line) <= 2) {
				// Edges that just touch the band count; with a cell from 200 to 300, the band runs
				// from 60 to 440.
				if (enemy.entityLeftX <= right && enemy.entityRightX >= left) {
					if (Attribute.filter(attributeMask, enemy.attribute)) {
						targetEnemy = enemy;
						attack();
						hitCount++;
					}
				}
			}
		}
		checkAchievement();
	}
}
