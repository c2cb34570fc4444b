package com.selvilio.BandP.module.game.attack;

import com.selvilio.BandP.module.game.life.Life;
import com.selvilio.BandP.module.game.life.tower.Tower;
import com.selvilio.BandP.module.game.life.tower.TowerMgr;
import com.selvilio.audio.SoundMgr;
import com.selvilio.ui.game.GameView;

public class EnemyBulletAttack extends EnemyAttack {

	private Tower target;
	private static int attackInterval = 2000;
	private long lastAttackTime = GameView.nowTime;

	public EnemyBulletAttack(Life father) {
		super(father);
	}

	@Override
	public boolean canAttack() {
		// Checks run at most once per 2000 ms. The timer resets even when no tower qualifies, so a
		// miss also waits the full interval.
		if (GameView.nowTime - lastAttackTime < attackInterval)
			return false;
		lastAttackTime = GameView.nowTime;
		for (Life tower : TowerMgr.towers) {
			// Only towers whose left edge is left of this enemy qualify, and key 28 is skipped. A
			// betrayed enemy in the list is no tower.
			if (tower instanceof Tower && father.line == tower.line && tower.key != 28
					&& father.entityLeftX > tower.entityLeftX) {
				target = (Tower) tower;
				return true;
			}
		}

		return false;
	}

	@Override
	public void doAttack() {
		SoundMgr.produceSound(3, father.key);
		BulletEnemy bullet = new BulletEnemy(father, target);
		GameView.bullets.add(bullet);
	}

}
