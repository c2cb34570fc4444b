/*
 * A one-shot attack: canAttack picks the first qualifying enemy in the line whose span reaches
 * within 20 px of the tower, and doAttack runs the base attack on it and then removes the tower
 * from TowerMgr.
 */
package com.selvilio.BandP.module.game.attack;

import com.selvilio.BandP.module.game.life.Life;
import com.selvilio.BandP.module.game.life.enemy.Enemy;
import com.selvilio.BandP.module.game.life.enemy.EnemyMgr;
import com.selvilio.BandP.module.game.life.enemy.attribute.Attribute;
import com.selvilio.BandP.module.game.life.tower.TowerMgr;

/**
 * 秒杀塔对敌人的攻击
 */
public class TowerSeckillAttack extends TowerAttack {

	private static int attributeMask = Attribute.setAttribute(AvoidAttack, Bomb, Machine, Summon);

	public TowerSeckillAttack(Life father) {
		super(father);
	}

	@Override
	public boolean canAttack() {
		for (Enemy e : EnemyMgr.enemies) {
			if (father.line == e.line 
					&& father.entityRightX + 20 > e.entityLeftX
					&& father.entityLeftX < e.entityRightX
					&& Attribute.filter(attributeMask, e.attribute)) {
				targetEnemy = e;
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void doAttack() {
		// The base attack runs first, so the hit lands before the tower is removed.
		super.doAttack();
		TowerMgr.remove(father);
	}
}
