/*
 * Base for enemy attacks, taking key and damage from EnemyRes for the attacking enemy; the life
 * passed in must be an Enemy or the cast fails.
 */
package com.selvilio.BandP.module.game.attack;

import com.selvilio.BandP.module.game.life.Life;
import com.selvilio.BandP.module.game.life.enemy.Enemy;
import com.selvilio.BandP.module.game.life.enemy.EnemyRes;
import com.selvilio.BandP.module.game.life.enemy.attribute.Attribute.Attributes;

public abstract class EnemyAttack extends Attack implements Attributes {
	public Enemy father;
	public Life target;
	public long timeCall;
	public long duration;
	private String tag = "TowerAttack";

	public EnemyAttack(Life life) {
		father = (Enemy) life;
		key = father.key;
		destroy = EnemyRes.destroy[key];
	}

}
