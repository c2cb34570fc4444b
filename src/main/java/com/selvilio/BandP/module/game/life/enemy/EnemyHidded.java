/*
 * Enemy that periodically turns translucent while walking. In that mode it draws with an alpha
 * paint and swaps its Normal attribute for AvoidAttack; it swaps back when visible. The mode flips
 * every 5000 ticks, but only in NORMAL with no buff or a NormalBuff, and any other status forces
 * it visible.
 */
package com.selvilio.BandP.module.game.life.enemy;

import android.graphics.Canvas;

import com.selvilio.BandP.module.game.buff.NormalBuff;
import com.selvilio.BandP.module.game.life.enemy.attribute.Attribute.Attributes;
import com.selvilio.ui.game.GameView;
import com.selvilio.util.PaintSuite;

public class EnemyHidded extends Enemy {
	/**
	 * Start of the current visible or hidden period; the check compares elapsed GameView.nowTime
	 * against it.
	 */
	private long lastToggleTime = GameView.nowTime;
	
	private boolean alphaMode = false;
	public EnemyHidded(byte key, int line) {
		super(key, line);
	}
	
	@Override
	public void draw(Canvas c) {
		synchronized (sync) {
			if (buff == null) {
				// The alpha paint is used only when no buff is drawing; a buff's own draw takes
				// over otherwise.
				if (alphaMode) {
					c.drawBitmap(currentSprite.currentBmp, drawX, drawY, PaintSuite.pAlpha);
				}
				else {
					c.drawBitmap(currentSprite.currentBmp, drawX, drawY, null);
				}
			}
			else buff.draw(c);
		}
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
			// Attacking always reveals the enemy.
			alphaMode = false;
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
		if (status == NORMAL) {
			if (buff == null || buff instanceof NormalBuff) {
				// Strictly greater than 5000, so with a toggle at time 0 the first flip happens on
				// the first tick after 5000.
				if (GameView.nowTime - lastToggleTime > 5000) {
					lastToggleTime = GameView.nowTime;
					alphaMode = !alphaMode;
				}
			}
		}
		else {
			// Any status other than NORMAL clears the hidden mode before the attribute update
			// below.
			alphaMode = false;
		}
		// The attribute follows alphaMode on every tick, so the hitbox's status always matches
		// what is drawn.
		if (alphaMode) {
			filterAttribute(Attributes.Normal);
			super.setAttribute(Attributes.AvoidAttack);
		}
		else if (status != DEAD)
		{
			filterAttribute(Attributes.AvoidAttack);
			super.setAttribute(Attributes.Normal);
		}
		if (buff != null) {
			buff.run();
		}
		checkGameOver();
	}
}
