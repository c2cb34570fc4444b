/*
 * A single-use shield hit: canAttack picks the first qualifying enemy in the shield's line whose
 * right edge is past the shield's right edge and whose left edge is within 20 px of it. doAttack
 * deducts the damage, marks a killed enemy DEAD with a gold drop, and removes the shield from
 * ShieldLine.shields.
 */
package com.selvilio.BandP.module.game.attack;

import com.selvilio.BandP.module.game.life.Life;
import com.selvilio.BandP.module.game.life.enemy.Enemy;
import com.selvilio.BandP.module.game.life.enemy.EnemyMgr;
import com.selvilio.BandP.module.game.life.enemy.attribute.Attribute;
import com.selvilio.BandP.module.game.life.enemy.attribute.Attribute.Attributes;
import com.selvilio.BandP.module.game.life.tower.TowerRes;
import com.selvilio.BandP.module.game.shield.ShieldLine;
import com.selvilio.audio.SoundMgr;
import com.selvilio.ui.game.GameView;
import com.selvilio.ui.game.Gold;

/**
 * 护盾对敌人的攻击
 */
public class TowershieldAttack extends Attack implements Attribute.Attributes {

	private static int attributeMask = Attribute.setAttribute(AvoidAttack);
	
	public Enemy targetEnemy;
	
	public Life father;
	
	private String attackName = "TowerAttack";

	/**
	 * Damage comes from TowerRes.destroy indexed by the owner's key, so key must be a valid index.
	 */
	public TowershieldAttack(Life father) {
		this.father = father;
		key = this.father.key;
		destroy = TowerRes.destroy[key];
	}

	@Override
	public boolean canAttack() {
		for (Enemy e : EnemyMgr.enemies) {
			if (father.line == e.line 
					&& father.entityRightX + 20 > e.entityLeftX
					&& father.entityRightX < e.entityRightX
					&& Attribute.filter(attributeMask, e.attribute)) {
				targetEnemy = e;
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void doAttack() {
		SoundMgr.produceSound(2, father.key);

		targetEnemy.deductHp(destroy);
		// Status change and gold happen only when deductHp leaves the enemy not alive.
		if (!targetEnemy.isAlive()) {
			targetEnemy.updateStatus(Life.DEAD);
			GameView.golds.add(new Gold(targetEnemy));
		}
		// Runs whether or not the enemy died, so each shield attacks once.
		ShieldLine.shields.remove(father);
	}
	
}
