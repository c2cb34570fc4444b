/*
 * Enemy that walks until its attack is ready, then plays its attack once and removes itself when
 * that animation ends. It moves before handling status.
 */
package com.selvilio.BandP.module.game.life.enemy;

import com.selvilio.ui.game.GameView;

public class EnemyBoom extends Enemy {

	public EnemyBoom(byte key, int line) {
		super(key, line);
	}
	
	@Override
	public void run() {
		if (currentSprite.run()) {
			if (status == NORMAL) {
				xFloat += speedX * (GameView.nowTime - lastUpdateTime);
				drawX = (int) xFloat;
				entityLeftX = drawX + entityLeftSpan;
				entityRightX = drawX + normalSprite.xSpan - entityRightSpan;
				lastUpdateTime = GameView.nowTime;
			}
		}
		
		switch (status) {
		case NORMAL:
			if (attack.canAttack()) {
				// Enters ATTACK without checking attackSprite, so this class relies on its key
				// having attack frames.
				updateStatus(ATTACK);
				// Shifts the drawing 60 units up for the attack frames.
				drawY -= 60;
			}
			break;
		case ATTACK:
			if (attackSprite.canDoAttack()) {
				attack.doAttack();
				attackSprite.setCanDoAttack(false);
			}
			if (currentSprite.isFrameOver()) {
				// No DEAD branch is reached here; the enemy leaves through the end of its attack
				// animation.
				EnemyMgr.remove(this);
			}
			break;
		}
		if (buff != null) {
			buff.run();
		}
		checkGameOver();
	}
}
