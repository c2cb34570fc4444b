/*
 * Enemy that carries the AvoidBullet attribute only while walking. On entering ATTACK it passes
 * AvoidBullet to filterAttribute, and on returning to NORMAL it sets the attribute again.
 * Otherwise it moves and dies like Enemy, and runs its buff directly instead of calling super.run.
 */
package com.selvilio.BandP.module.game.life.enemy;

import com.selvilio.BandP.module.game.life.enemy.attribute.Attribute.Attributes;
import com.selvilio.ui.game.GameView;

public class EnemyAvoidBullet extends Enemy {
	public EnemyAvoidBullet(byte key, int line) {
		super(key, line);
	}

	@Override
	public void run() {
		switch (status) {
		case NORMAL:
			if (attack.canAttack()) {
				if (attackSprite != null) {
					updateStatus(ATTACK);
					// The attribute change happens only when an attack animation exists; the
					// sprite-less branch below attacks without touching AvoidBullet.
					filterAttribute(Attributes.AvoidBullet);
				}
				else {
					attack.doAttack();
				}
			}
			break;
		case ATTACK:
			if (attackSprite.canDoAttack()) {
				attack.doAttack();
				attackSprite.setCanDoAttack(false);
			}
			if (currentSprite.isFrameOver()) {
				if (!attack.canAttack()) {
					updateStatus(NORMAL);
					// Restored in the same step that returns to NORMAL, so the attribute is back
					// before the enemy walks again.
					setAttribute(Attributes.AvoidBullet);
					lastUpdateTime = GameView.nowTime;
				}
			}
			break;
		case DEAD:
			if (currentSprite.isFrameOver()) {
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
		checkGameOver();
		if (buff != null) {
			buff.run();
		}
	}
}
