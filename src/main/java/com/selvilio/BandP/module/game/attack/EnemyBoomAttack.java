/*
 * Lets an enemy blow up on the first tower in TowerMgr.towers that shares its line and overlaps it
 * horizontally. canAttack finds and stores that tower; doAttack, which relies on that stored
 * target, deals destroy damage, removes the tower if it died and sets
 * Achivement.isEnemyBombAttacked.
 */
package com.selvilio.BandP.module.game.attack;

import com.selvilio.BandP.module.game.achivement.Achivement;
import com.selvilio.BandP.module.game.life.Life;
import com.selvilio.BandP.module.game.life.tower.TowerMgr;
import com.selvilio.audio.SoundMgr;

public class EnemyBoomAttack extends EnemyAttack {
	private Life target;

	public EnemyBoomAttack(Life father) {
		super(father);
	}

	@Override
	public boolean canAttack() {
		boolean attack = false;
		for (Life life : TowerMgr.towers) {
			if (father.line == life.line
					&& father.entityLeftX < life.entityRightX
					&& father.entityRightX > life.entityLeftX) {
				attack = true;
				target = life;
				break;
			}
		}
		return attack;
	}

	@Override
	public void doAttack() {
		SoundMgr.produceSound(3, father.key);
		target.deductHp(destroy);
		if (!target.isAlive())
			TowerMgr.remove(target);
		Achivement.isEnemyBombAttacked=true;
	}

}
