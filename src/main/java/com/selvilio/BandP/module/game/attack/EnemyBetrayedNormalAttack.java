/*
 * Attack for an enemy turned against its own side: it strikes an enemy just to its right on the
 * same line.
 */
package com.selvilio.BandP.module.game.attack;

import com.selvilio.BandP.module.game.buff.NormalBuff;
import com.selvilio.BandP.module.game.life.Life;
import com.selvilio.BandP.module.game.life.enemy.Enemy;
import com.selvilio.BandP.module.game.life.enemy.EnemyMgr;
import com.selvilio.BandP.module.game.life.enemy.EnemyRes;
import com.selvilio.BandP.module.game.life.enemy.attribute.Attribute;
import com.selvilio.ui.game.ScoreMgr;

public class EnemyBetrayedNormalAttack extends EnemyAttack {
	private String tag = "EnemyNormalAttack";

	private Enemy self;
	private Enemy victim;
	private static int attributeMask = Attribute
			.setAttribute(AvoidAttack);

	public EnemyBetrayedNormalAttack(Life life) {
		super(life);
		self = (Enemy) life;
		key = self.key;
		destroy = EnemyRes.destroy[key];
	}

	@Override
	public boolean canAttack() {
		// Takes the first enemy whose span holds a point up to 10 px right of the attacker; the
		// attacker cannot pick itself, since its right edge is not less than its own right edge.
		for (Enemy enemy : EnemyMgr.enemies) {
			if (father.line == enemy.line
					&& father.entityRightX + 10 > enemy.entityLeftX
					&& father.entityRightX < enemy.entityRightX
					&& Attribute.filter(attributeMask, enemy.attribute)){
				victim = enemy;
				return true;}
		}
		return false;
	}

	@Override
	public void doAttack() {
		victim.deductHp(destroy);
		victim.addBuff(new NormalBuff(victim));
		if (!victim.isAlive()){
			victim.updateStatus(Life.DEAD);
			ScoreMgr.addScore(EnemyRes.score[victim.key]);
		}

	}

}
