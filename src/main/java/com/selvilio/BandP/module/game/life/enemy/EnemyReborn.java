/*
 * Enemy that, when its key is 8, leaves an EnemyShield of key 30 at its own position after its
 * death animation ends. Its walking and attacking match Enemy, except that it needs an attack
 * sprite to attack at all.
 */
package com.selvilio.BandP.module.game.life.enemy;

import com.selvilio.ui.game.GameView;

public class EnemyReborn extends Enemy {

	public EnemyReborn(byte key, int line) {
		super(key, line);
	}
	@Override
	public void run() {
		switch (status) {
		case NORMAL:
			if (attack.canAttack()) {
				if (attackSprite != null) {
					updateStatus(ATTACK);
				}
			}
			break;
		case ATTACK:
			if (attackSprite.canDoAttack()) {
				attack.doAttack();
				attackSprite.setCanDoAttack(false);
			}
			// Leaves ATTACK as soon as no attack is ready, without waiting for the animation to
			// end.
			if (!attack.canAttack()) {
				updateStatus(NORMAL);
				lastUpdateTime = GameView.nowTime;
			}
			break;
		case DEAD:
			if (currentSprite.isFrameOver()) {
				if (key == 8) {
					// The shield is added before this enemy is removed, so the line's count rises
					// to include the shield before it drops for this enemy.
					EnemyMgr.add(new EnemyShield((byte)30, line, drawX, drawY));
				}
				EnemyMgr.remove(this);
			}
			break;
		}
		if (currentSprite.run()) {
			if (status == NORMAL) {
				xFloat += speedX * (GameView.nowTime - lastUpdateTime);
				drawX = (int) xFloat;
				entityLeftX = drawX + entityLeftSpan;
				entityRightX = drawX + normalSprite.xSpan - entityRightSpan;
				lastUpdateTime = GameView.nowTime;
			}
		}
		if (buff != null) {
			buff.run();
		}
		checkGameOver();
	}
}
