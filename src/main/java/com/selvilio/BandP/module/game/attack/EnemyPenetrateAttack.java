package com.selvilio.BandP.module.game.attack;

import com.selvilio.BandP.module.game.buff.NormalBuff;
import com.selvilio.BandP.module.game.life.Life;
import com.selvilio.BandP.module.game.life.tower.TowerMgr;

public class EnemyPenetrateAttack extends EnemyNormalAttack {

	public EnemyPenetrateAttack(Life father) {
		super(father);
	}

	@Override
	public void doAttack() {
		super.doAttack();
		int targetLeft, targetRight;
		// The splash band reaches 68 px past each side of the target. The target, hit above, is
		// left out of it.
		targetLeft = target.entityLeftX - 68;
		targetRight = target.entityRightX + 68;
		for (Life tower : TowerMgr.towers) {
			if (tower != target && father.line == tower.line
					&& tower.entityLeftX <= targetRight
					&& tower.entityRightX >= targetLeft) {
				tower.deductHp(destroy);
				if (!tower.isAlive())
					TowerMgr.remove(tower);
				else
					tower.addBuff(new NormalBuff(tower));
			}
		}

	}
}
