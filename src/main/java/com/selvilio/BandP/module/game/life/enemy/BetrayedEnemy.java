/*
 * Turns an existing enemy into a fighter on the tower side. It takes over that enemy's hit points,
 * gets a betrayed attack and is typed as a tower. It runs its own attack and death states, then
 * hands the rest of the tick to TurnbackedEnemy.
 */
package com.selvilio.BandP.module.game.life.enemy;

import com.selvilio.BandP.module.game.attack.EnemyBetrayedNormalAttack;
import com.selvilio.BandP.module.game.attack.EnemyNormalAttack;
import com.selvilio.BandP.module.game.life.tower.TowerMgr;
import com.selvilio.ui.game.GameView;

public class BetrayedEnemy extends TurnbackedEnemy {
	public BetrayedEnemy(Enemy enemy) {
		super(enemy);
		attack = new EnemyNormalAttack(this);
		// Hit points are copied from the enemy being turned, so it keeps whatever hp that enemy
		// had left.
		hp = enemy.hp;
		attack = new EnemyBetrayedNormalAttack(this);
		// It fights on the towers' side, so it leaves through TowerMgr.
		type = TOWER;
	}

	@Override
	public void run() {
		switch (status) {
		case NORMAL:
			if (attack.canAttack()) {
				if (attackSprite != null) {
					updateStatus(ATTACK);
				}
			}
			break;
		case ATTACK:
			if (attackSprite.canDoAttack()) {
				attack.doAttack();
				attackSprite.setCanDoAttack(false);
			}
			// Unlike Enemy.run, this returns to NORMAL as soon as the attack can no longer fire,
			// without waiting for the animation to end. Resetting lastUpdateTime keeps the attack
			// interval from being counted as elapsed time later.
			if (!attack.canAttack()) {
				updateStatus(NORMAL);
				lastUpdateTime = GameView.nowTime;
			}
			break;
		case DEAD:
			if (currentSprite.isFrameOver()) {
				TowerMgr.remove(this);
			}
			break;
		}
		super.run();
	};
}
