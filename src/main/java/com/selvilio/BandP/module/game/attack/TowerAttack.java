/*
 * Base class for tower attacks. The constructor binds the owning Tower, its key and its damage
 * from TowerRes. doAttack deals that damage to targetEnemy, which a subclass must set first. A
 * killed enemy is marked DEAD and drops a Gold into GameView.golds.
 */
package com.selvilio.BandP.module.game.attack;

import com.selvilio.BandP.module.game.life.Life;
import com.selvilio.BandP.module.game.life.enemy.Enemy;
import com.selvilio.BandP.module.game.life.enemy.attribute.Attribute.Attributes;
import com.selvilio.BandP.module.game.life.tower.Tower;
import com.selvilio.BandP.module.game.life.tower.TowerRes;
import com.selvilio.audio.SoundMgr;
import com.selvilio.ui.game.GameView;
import com.selvilio.ui.game.Gold;

public abstract class TowerAttack extends Attack implements Attributes {
	public Tower father;
	public Enemy targetEnemy;
	private String tag = "TowerAttack";

	public TowerAttack(Life father) {
		this.father = (Tower) father;
		key = this.father.key;
		destroy = TowerRes.destroy[key];
	}

	@Override
	public void doAttack() {
		// Keys 1 and 7 deal their hit without a sound here.
		if (father.key != 1 && father.key != 7)
			SoundMgr.produceSound(2, father.key);
		targetEnemy.deductHp(destroy);
		if (!targetEnemy.isAlive()) {
			targetEnemy.updateStatus(Life.DEAD);
			GameView.golds.add(new Gold(targetEnemy));
		}
	}

}
