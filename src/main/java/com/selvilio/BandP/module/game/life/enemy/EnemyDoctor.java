/*
 * Enemy that attacks whenever its attack is ready, with no attack animation, in every status. It
 * halts in STAND_STILL while willStop finds an overlapping tower and resumes walking once the way
 * is clear.
 */
package com.selvilio.BandP.module.game.life.enemy;

import com.selvilio.ui.game.GameView;

public class EnemyDoctor extends EnemyNoAttack {

	public EnemyDoctor(byte key, int line) {
		super(key, line);
	}

	@Override
	public void run() {
		switch (status) {
		case STAND_STILL:
			if (!willStop()) {
				updateStatus(NORMAL);
				// Resetting the time mark on resume keeps the time spent standing from being added
				// as one long step.
				lastUpdateTime = GameView.nowTime;
			}
			break;
		}
		// Runs outside the status switch, so it attacks while standing as well as while walking.
		if (attack.canAttack()) {
			attack.doAttack();
		}
		if (currentSprite.run()) {
			if (status == NORMAL) {
				// Checked before moving, so the enemy does not advance on the tick it meets a
				// blocking tower.
				if (willStop()) {
					updateStatus(STAND_STILL);
				}
				else {
					xFloat += speedX * (GameView.nowTime - lastUpdateTime);
					drawX = (int) xFloat;
					entityLeftX = drawX + entityLeftSpan;
					entityRightX = drawX + normalSprite.xSpan - entityRightSpan;
					lastUpdateTime = GameView.nowTime;
				}
			}
		}
		if (buff != null) {
			buff.run();
		}
		checkGameOver();
	}
}
