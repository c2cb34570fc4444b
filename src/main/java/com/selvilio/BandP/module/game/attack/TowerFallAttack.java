/*
 * Hits every qualifying enemy in the tower's line whose span overlaps the tower's grid cell, taken
 * from ViewInfo.battleRects at father.location rather than from the tower's own entity bounds.
 * canAttack always returns false, so these hits happen only when doAttack is called directly.
 */
package com.selvilio.BandP.module.game.attack;

import com.selvilio.BandP.module.game.achivement.Achivement;
import com.selvilio.BandP.module.game.life.Life;
import com.selvilio.BandP.module.game.life.enemy.Enemy;
import com.selvilio.BandP.module.game.life.enemy.EnemyMgr;
import com.selvilio.BandP.module.game.life.enemy.attribute.Attribute;
import com.selvilio.ui.game.ViewInfo;

public class TowerFallAttack extends TowerAttack{
	private static int attributeMask = Attribute.setAttribute(AvoidAttack, Summon);
	
	private int hitCount;

	public TowerFallAttack(Life father) {
		super(father);
	}

	@Override
	public boolean canAttack() {
		return false;
	}

	@Override
	public void doAttack() {
		int entityLeftX = ViewInfo.battleRects[father.location.x][father.location.y].left;
		int entityRightX = ViewInfo.battleRects[father.location.x][father.location.y].right;
		for (Enemy e : EnemyMgr.enemies) {
			if (e.line == father.line &&
					e.entityLeftX <= entityRightX
					&& e.entityRightX >= entityLeftX
					&& Attribute.filter(attributeMask, e.attribute)) {
				targetEnemy = e;
				super.doAttack();
				// hitCount is a field, so hits add up over all calls; once it is 5 or more, each
				// call requests A17ID.
				hitCount++;
			}
		}
		if (hitCount >= 5) {
			Achivement.getAchivement(Achivement.A17ID);
		}
	}
}
