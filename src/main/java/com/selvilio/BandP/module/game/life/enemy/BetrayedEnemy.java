package com.selvilio.BandP.module.game.life.enemy;

import com.selvilio.BandP.module.game.attack.EnemyBetrayedNormalAttack;
import com.selvilio.BandP.module.game.attack.EnemyNormalAttack;
import com.selvilio.BandP.module.game.life.tower.TowerMgr;
import com.selvilio.ui.game.GameView;

/**
 * Takes over an existing enemy and keeps its hp. When the death animation ends, it is removed
 * through TowerMgr rather than EnemyMgr.
 */
public class BetrayedEnemy extends TurnbackedEnemy {
	public BetrayedEnemy(Enemy enemy) {
		super(enemy);
		attack = new EnemyNormalAttack(this);
		hp = enemy.hp;
		attack = new EnemyBetrayedNormalAttack(this);
		// It fights on the towers' side, so it leaves through TowerMgr.
		type = TOWER;
	}

	@Override
	public void run() {
		switch (status) {
		case 0:
			if (attack.canAttack()) {
				if (attackSprite != null) {
					updateStatus((byte) 1);
				}
			}
			break;
		case 1:
			if (attackSprite.canDoAttack()) {
				attack.doAttack();
				attackSprite.setCanDoAttack(false);
			}
			if (!attack.canAttack()) {
				updateStatus((byte) 0);
				lastUpdateTime = GameView.nowTime;
			}
			break;
		case 2:
			if (currentSprite.isFrameOver()) {
				TowerMgr.remove(this);
			}
			break;
		}
		// The status switch above runs first on every tick, and then the parent run.
		super.run();
	};
}
