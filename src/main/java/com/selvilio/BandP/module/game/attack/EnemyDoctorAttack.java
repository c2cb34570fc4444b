/*
 * Every 8 seconds a doctor enemy gives a DoctorBuff to nearby enemies that pass the Machine/Doctor
 * attribute filter. canAttack runs the buff pass itself and always returns false, so the regular
 * attack path never fires it.
 */
package com.selvilio.BandP.module.game.attack;

import android.graphics.Rect;
import android.util.Log;

import com.selvilio.BandP.module.game.buff.DoctorBuff;
import com.selvilio.BandP.module.game.life.Life;
import com.selvilio.BandP.module.game.life.enemy.Enemy;
import com.selvilio.BandP.module.game.life.enemy.EnemyMgr;
import com.selvilio.BandP.module.game.life.enemy.attribute.Attribute;
import com.selvilio.audio.SoundMgr;
import com.selvilio.ui.game.GameView;

public class EnemyDoctorAttack extends EnemyAttack {
	private static int attributeMask = Attribute.setAttribute(Machine, Doctor);
	private boolean attacked = false;
	private Enemy owner;
	private long lastAttackTime = GameView.nowTime;

	public EnemyDoctorAttack(Life father) {
		super(father);
		owner = (Enemy) father;
	}

	@Override
	public boolean canAttack() {
		// The gap must be strictly more than 8000 ms, and the timer resets before the pass runs.
		if (GameView.nowTime - lastAttackTime > 8000) {
			lastAttackTime = GameView.nowTime;
			doAttack();
		}
		return false;
	}

	@Override
	public void doAttack() {
		int x = father.drawX;
		int y = father.drawY;
		Log.d("doctor", "_________x:" + x + "_________y:" + y);
		// A 280 px square starting 100 px above and left of the draw point; with drawX 400 it
		// covers x 300 to 579, because Rect.contains excludes the right and bottom edges.
		Rect limitRect = new Rect(x - 100, y - 100, x + 180, y + 180);
		for (Enemy enemy : EnemyMgr.enemies) {
			if (Math.abs(enemy.line - father.line) <= 1
					&& (limitRect.contains(enemy.entityLeftX, enemy.drawY
							+ enemy.currentSprite.ySpan) || limitRect.contains(
							enemy.entityRightX, enemy.drawY
									+ enemy.currentSprite.ySpan))) {
				if (Attribute.filter(attributeMask, enemy.attribute)) {
					SoundMgr.produceSound(3, father.key);
					enemy.addBuff(new DoctorBuff(enemy));
				}
			}
		}
	}

}
