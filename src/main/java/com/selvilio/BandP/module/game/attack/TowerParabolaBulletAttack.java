/*
 * Fires a parabolic bullet at an enemy: canAttack stores the first qualifying enemy in the tower's
 * line whose left edge is right of the tower's left edge, and doAttack builds a BulletParabola
 * aimed at it and adds it to GameView.bullets. doAttack relies on canAttack having set target
 * first.
 */
package com.selvilio.BandP.module.game.attack;

import com.selvilio.BandP.module.game.life.Life;
import com.selvilio.BandP.module.game.life.enemy.Enemy;
import com.selvilio.BandP.module.game.life.enemy.EnemyMgr;
import com.selvilio.BandP.module.game.life.enemy.attribute.Attribute;
import com.selvilio.audio.SoundMgr;
import com.selvilio.ui.game.GameView;

/**
 * 抛物线子弹攻击
 */
public class TowerParabolaBulletAttack extends TowerAttack {

	private static int attributeMask = Attribute.setAttribute(AvoidAttack);

	/**
	 * Kept apart from the inherited targetEnemy.
	 */
	private Enemy target;
	
	public TowerParabolaBulletAttack(Life father) {
		super(father);
	}

	@Override
	public boolean canAttack() {
		for (Enemy e : EnemyMgr.enemies) {
			if (father.line == e.line 
					&& father.entityLeftX < e.entityLeftX
					&& Attribute.filter(attributeMask, e.attribute)) {
				target = e;
				return true;
			}
		}
		return false;
	}

	@Override
	public void doAttack() {
		SoundMgr.produceSound(2, father.key);
		
		BulletParabola bullet = new BulletParabola(father, target);
		GameView.bullets.add(bullet);
	}
}
