/*
 * Rams the first living, qualifying enemy in its line that overlaps its front, running the base
 * attack on each match and counting hits for an achievement.
 */
package com.selvilio.BandP.module.game.attack;

import com.selvilio.BandP.module.game.achivement.Achivement;
import com.selvilio.BandP.module.game.life.Life;
import com.selvilio.BandP.module.game.life.enemy.Enemy;
import com.selvilio.BandP.module.game.life.enemy.EnemyMgr;
import com.selvilio.BandP.module.game.life.enemy.attribute.Attribute;

/**
 * 对同一行敌人的冲撞攻击
 */
public class TowerRushAttack extends TowerAttack {

	private static int attributeMask = Attribute.setAttribute(AvoidAttack, Machine, Bomb);
	
	private int hitCount;

	public TowerRushAttack(Life father) {
		super(father);
	}

	@Override
	public boolean canAttack() {
		for (Enemy e : EnemyMgr.enemies) {
			if (father.line == e.line
					&& e.isAlive()
					&& father.entityRightX + 10 > e.entityLeftX
					&& father.entityLeftX + 20 < e.entityRightX
					&& Attribute.filter(attributeMask, e.attribute)) {
				targetEnemy = e;
				
				super.doAttack();
				hitCount++;
				// Equality test, so A8ID is requested once, on the tenth hit.
				if (hitCount == 10) {	//给玩家一个奖励
					Achivement.getAchivement(Achivement.A8ID);
				}
				return true;
			}
		}
		return false;
	}

}
