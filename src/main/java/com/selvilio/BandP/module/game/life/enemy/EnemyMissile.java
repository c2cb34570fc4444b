/*
 * Enemy that walks until it is in range of a tower, then launches itself along an arc toward that
 * tower. While walking it moves like Enemy. Once its hitbox passes 670 it picks a tower on its
 * line, computes flight time, climb speed and spin, and switches to status 5. In status 5, move()
 * advances it along the arc each tick until it reaches the target's x, destroying that tower, or
 * falls below the ground line.
 */
package com.selvilio.BandP.module.game.life.enemy;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.selvilio.BandP.module.game.life.Life;
import com.selvilio.BandP.module.game.life.enemy.attribute.Attribute;
import com.selvilio.BandP.module.game.life.enemy.attribute.Attribute.Attributes;
import com.selvilio.BandP.module.game.life.tower.TowerMgr;
import com.selvilio.audio.SoundMgr;
import com.selvilio.ui.game.GameView;
import com.selvilio.ui.game.ViewInfo;

public class EnemyMissile extends Enemy {
	private float gravity = 0.0008f;// 重力加速度
	/**
	 * Positive while climbing; move() flips direction at the top of the arc so the same value then
	 * drives the fall.
	 */
	private double verticalSpeed;// 纵向速度
	private Matrix matrix;
	
	private int direction = 1;
	private int targetX;
	private int groundY;
	private float flightDistance;
	private float horizontalSpeed = 0.4f;// 横向速度
	private float angle = -45;
	private float rotateSpeed;
	
	private Life target;
	public EnemyMissile(byte key, int line) {
		super(key, line);
	}
	
	@Override
	public void draw(Canvas c) {
		if (status == NORMAL) {
			if (buff == null) {
				c.drawBitmap(currentSprite.currentBmp, drawX, drawY, null);
			}
			else buff.draw(c);
		}
		else if (status == 5) {
			// The matrix is created in the same branch that sets status 5, so it is never null
			// when this path draws.
			c.drawBitmap(currentSprite.currentBmp, matrix, null);
		}
		else {
			// Other statuses draw with a fixed offset from the flight position.
			c.drawBitmap(currentSprite.currentBmp, drawX - 35, drawY - 70, null);
		}
	}
	
	public void move() {
		long now = GameView.nowTime;
		long diff = now - lastUpdateTime;
		// Moves left at a constant horizontalSpeed of 0.4 per tick.
		drawX -= (int) (diff * horizontalSpeed);
		verticalSpeed -= diff * gravity * direction;	
		drawY -= diff * verticalSpeed * direction;	
		
		// direction switches only once, at the top of the arc; after that, gravity makes
		// verticalSpeed grow and drawY increase.
		if (direction == 1 && verticalSpeed <= 0) {
			direction = -1;
		}
		
		// The rotation accumulates so the missile tilts across the flight; it is applied around
		// the sprite's centre via xSpan and ySpan.
		angle -= diff * rotateSpeed;
		matrix.setTranslate(drawX, drawY);
		matrix.preRotate(angle, xSpan, ySpan);
		
		lastUpdateTime = now;
	}

	@Override
	public void run() {
		switch (status) {
		case 5:
			move();
			// Reaching the target's x removes the targeted tower and starts the death animation.
			if (drawX <= targetX) {
				TowerMgr.remove(target);
				updateStatus(DEAD);
			}
			// Falling below groundY removes the missile at once, without a death animation.
			if (drawY >= groundY) {
				EnemyMgr.remove(this);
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
				boolean flag = false;
				if (entityLeftX <= 670) {
					// nearest tower on this line to the left of the missile
					int targetX = entityLeftX;
					for (Life tower : TowerMgr.towers) {
						if (line == tower.line) {
							if (targetX > tower.entityRightX) {
								targetX = tower.entityRightX;
								target = tower;
							}
						}
					}
					this.targetX = targetX - 20;
					// An unchanged targetX means no tower qualified, so the missile keeps walking
					// and tries again on a later tick.
					if (this.targetX == entityLeftX - 20) {
						flag = false;
					}
					else {
						// This is the flight time in ticks. For example, drawX 600 and targetX 200
						// give 400 / 0.4 = 1000 ticks, a launch verticalSpeed of 0.0008 * 1000 / 2
						// = 0.4, and a rotateSpeed of 0.09 degrees per tick.
						flightDistance = (drawX - this.targetX)/horizontalSpeed;
						verticalSpeed = gravity * flightDistance/2;
						rotateSpeed = 90/flightDistance;

						matrix = new Matrix();
						matrix.setTranslate(drawX, drawY);
						matrix.preRotate(30, xSpan, ySpan);
						lastUpdateTime = GameView.nowTime;
						groundY = ViewInfo.battlePoints[line][3] + 5;
						flag = true;
					}
				}
				if (flag) {
					// Replaces the whole attribute mask with AvoidAttack alone while the missile
					// flies.
					attribute = Attribute.setAttribute(Attributes.AvoidAttack);
					// The status and sprite are set directly, so the attack sprite is swapped in
					// by hand here.
					status = 5;
					currentSprite = attackSprite;
					SoundMgr.produceSound(3, key);
				}
			}
		}
		if (buff != null) {
			buff.run();
		}
		checkGameOver();
	}
	
}
