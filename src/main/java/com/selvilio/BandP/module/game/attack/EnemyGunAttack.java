/*
 * A gun enemy fires a BulletGunEnemy into GameView.bullets while any tower on its line sits behind
 * it within range.
 */
package com.selvilio.BandP.module.game.attack;

import com.selvilio.BandP.module.game.life.Life;
import com.selvilio.BandP.module.game.life.tower.TowerMgr;
import com.selvilio.audio.SoundMgr;
import com.selvilio.ui.game.GameView;

public class EnemyGunAttack extends EnemyAttack {

	public EnemyGunAttack(Life father) {
		super(father);
	}

	@Override
	public boolean canAttack() {
		boolean attack = false;
		for (Life life : TowerMgr.towers) {
			// The enemy's left edge must lie strictly between the tower's left edge and 300 px
			// past it; a tower at 200 covers 201 to 499.
			if (father.line==life.line&&father.entityLeftX>life.entityLeftX&&father.entityLeftX<(life.entityLeftX+300)) {
				attack = true;
				break;
			}
		}
		return attack;
	}

	@Override
	public void doAttack() {
		SoundMgr.produceSound(3, father.key);
		BulletGunEnemy bullet=new BulletGunEnemy(father);
		GameView.bullets.add(bullet);
	}

}
