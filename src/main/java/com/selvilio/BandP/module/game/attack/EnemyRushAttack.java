/*
 * Rush enemies inherit the touch test, target choice and damage of EnemyNormalAttack unchanged.
 */
package com.selvilio.BandP.module.game.attack;

import com.selvilio.BandP.module.game.life.Life;
import com.selvilio.BandP.module.game.life.enemy.attribute.Attribute;

public class EnemyRushAttack extends EnemyNormalAttack {
	private static int attributeMask = Attribute.setAttribute(AvoidAttack);

	public EnemyRushAttack(Life father) {
		super(father);
	}
 
}
