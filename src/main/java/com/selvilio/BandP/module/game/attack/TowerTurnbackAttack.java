/*
 * For turnbackDuration ms after creation, replaces the first qualifying enemy touching its front
 * with a TurnbackedEnemy built from it. After that it removes itself from TowerMgr. canAttack
 * calls doAttack itself on a match and returns true.
 */
package com.selvilio.BandP.module.game.attack;

import com.selvilio.BandP.module.game.life.Life;
import com.selvilio.BandP.module.game.life.enemy.Enemy;
import com.selvilio.BandP.module.game.life.enemy.EnemyMgr;
import com.selvilio.BandP.module.game.life.enemy.TurnbackedEnemy;
import com.selvilio.BandP.module.game.life.enemy.attribute.Attribute;
import com.selvilio.BandP.module.game.life.tower.TowerMgr;
import com.selvilio.audio.SoundMgr;
import com.selvilio.ui.game.GameView;

/**
 * 逆行塔对敌人的攻击
 */
public class TowerTurnbackAttack extends TowerAttack {

	private static int attributeMask = Attribute.setAttribute(AvoidAttack, Doctor, Machine, Summon, Bomb);

	private static int turnbackDuration = 10000;
	
	private long startTime = GameView.nowTime;

	public TowerTurnbackAttack(Life father) {
		super(father);
	}

	@Override
	public boolean canAttack() {
		//10秒自己销毁
		if (GameView.nowTime - startTime > turnbackDuration) {
			TowerMgr.remove(father);
			return false;
		}
		for (Enemy e : EnemyMgr.enemies) {
			if (father.line == e.line
					&& father.entityRightX + 10 > e.entityLeftX
					&& father.entityRightX < e.entityRightX
					&& Attribute.filter(attributeMask, e.attribute)) {
				targetEnemy = e;
				doAttack();
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void doAttack() {
		SoundMgr.produceSound(2, father.key);
		
		Enemy turnbackedEnemy = new TurnbackedEnemy(targetEnemy);
		// AvoidAttack is also in this class's mask, so the replacement is passed through the
		// filter with that attribute set.
		turnbackedEnemy.setAttribute(AvoidAttack);
		// The old enemy is removed before the replacement is added, so EnemyMgr never holds both.
		EnemyMgr.remove(targetEnemy);
		EnemyMgr.add(turnbackedEnemy);
	}
}
