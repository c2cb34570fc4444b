/*
 * Melee attack for enemies that hits the first touching tower on its line that passes the
 * AvoidAttack/Pinboard filter, with damage taken from EnemyRes by key.
 */
package com.selvilio.BandP.module.game.attack;

import com.selvilio.BandP.module.game.buff.NormalBuff;
import com.selvilio.BandP.module.game.life.Life;
import com.selvilio.BandP.module.game.life.enemy.EnemyRes;
import com.selvilio.BandP.module.game.life.enemy.attribute.Attribute;
import com.selvilio.BandP.module.game.life.tower.TowerMgr;
import com.selvilio.audio.SoundMgr;

public class EnemyNormalAttack extends EnemyAttack {
	private static int attributeMask = Attribute.setAttribute(AvoidAttack, Pinboard);
	private String tag="EnemyNormalAttack";

	public EnemyNormalAttack(Life father) {
		super(father);
		destroy = EnemyRes.destroy[key];
	}

	@Override
	public boolean canAttack() {
		boolean attack = false;
		for (Life life : TowerMgr.towers) {
			if (father.line == life.line
					&& father.entityRightX >= life.entityLeftX
					&& father.entityLeftX + 5 <= life.entityRightX) {
				if (Attribute.filter(attributeMask, life.attribute)) {
					attack = true;
					target = life;
					break;
				}
			}
		}
		return attack;
	}

	@Override
	public void doAttack() {
		SoundMgr.produceSound(3, father.key);
		target.deductHp(destroy,father);
		if (!target.isAlive())
			target.updateStatus(Life.DEAD);
		else
			target.addBuff(new NormalBuff(target));
	}

}
