/*
 * Turns the first enemy that walks into this tower into a BetrayedEnemy that sits among the
 * towers. canAttack chooses the enemy, and doAttack moves it from EnemyMgr into TowerMgr. After 30
 * seconds the tower removes itself from TowerMgr and stops attacking.
 */
package com.selvilio.BandP.module.game.attack;

import com.selvilio.BandP.module.game.life.Life;
import com.selvilio.BandP.module.game.life.enemy.BetrayedEnemy;
import com.selvilio.BandP.module.game.life.enemy.Enemy;
import com.selvilio.BandP.module.game.life.enemy.EnemyMgr;
import com.selvilio.BandP.module.game.life.enemy.attribute.Attribute;
import com.selvilio.BandP.module.game.life.tower.TowerMgr;
import com.selvilio.audio.SoundMgr;
import com.selvilio.ui.game.GameView;

public class TowerBetrayAttack extends TowerAttack {

	private long startTime = GameView.nowTime;
	private static int betrayDuration = 30000;
	private static int attributeMask = Attribute.setAttribute(AvoidAttack, Doctor, Machine, Summon, Bomb);

	public TowerBetrayAttack(Life life) {
		super(life);
	}

	@Override
	public boolean canAttack() {
		if (GameView.nowTime - startTime > betrayDuration) {
			TowerMgr.remove(father);
			return false;
		}
		for (Enemy enemy : EnemyMgr.enemies) {
			// Reach extends 10 px past the tower's right edge, so an enemy whose left edge is 5 px
			// beyond that edge still counts.
			if (father.line == enemy.line
					&& (father.entityRightX + 10) > enemy.entityLeftX
					&& father.entityLeftX < enemy.entityRightX) {
				if (Attribute.filter(attributeMask, enemy.attribute)) {
					targetEnemy = enemy;

					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void doAttack() {
		SoundMgr.produceSound(2, father.key);
		BetrayedEnemy tower = new BetrayedEnemy(targetEnemy);
		EnemyMgr.remove(targetEnemy);
		TowerMgr.add(tower);
	}
}
