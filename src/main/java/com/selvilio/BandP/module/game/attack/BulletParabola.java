/*
 * Tower shot lobbed rightward in an arc at a chosen enemy, reusing BulletTowerNormal's speed,
 * attribute mask and impact frames. The constructor times the apex from the horizontal gap, move
 * rises then mirrors the fall while rotating the bitmap, and run hits any eligible enemy whose
 * span contains the bullet's centre.
 */
package com.selvilio.BandP.module.game.attack;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.selvilio.BandP.module.game.buff.NormalBuff;
import com.selvilio.BandP.module.game.life.Life;
import com.selvilio.BandP.module.game.life.enemy.Enemy;
import com.selvilio.BandP.module.game.life.enemy.EnemyMgr;
import com.selvilio.BandP.module.game.life.enemy.attribute.Attribute;
import com.selvilio.BandP.module.game.life.tower.Tower;
import com.selvilio.BandP.module.game.life.tower.TowerRes;
import com.selvilio.audio.SoundMgr;
import com.selvilio.ui.game.GameView;
import com.selvilio.ui.game.Gold;

import java.util.concurrent.CopyOnWriteArrayList;

public class BulletParabola extends BulletTowerNormal {
	private Matrix matrix;
	private double flightTime;
	private double verticalSpeed;
	private double gravity = 0.0006d;
	private int direction = 1;
	private int maxY;
	// the turn so far, in degrees
	private float angle;

	public BulletParabola(Tower tower, Enemy enemy) {
		super(tower);
		// Tower 23 launches from twice its right offset.
		if (tower.key == 23)
			drawX = tower.drawX + TowerRes.right[tower.key] * 2;
		else
			drawX = tower.drawX + TowerRes.right[tower.key];
		drawY = tower.drawY - 10;
		target = enemy;
		// Half the flight time at 0.5 px per ms, so calcu's upward speed reaches zero midway; a
		// 240 px gap gives (240-20)/0.5/2 = 220 ms to the top.
		flightTime = (target.drawX - tower.entityRightX - 20) / (0.5d) / 2;
		verticalSpeed = calcu();
		maxY = (int) drawY + 80;
		matrix = new Matrix();
		matrix.setTranslate(drawX, drawY);
	}

	@Override
	protected final void hitEnemy() {
		SoundMgr.produceSound(4, 7);
		// Buff before damage, and a kill also drops gold at the enemy.
		target.addBuff(new NormalBuff(target));
		target.deductHp(damage);
		if (!target.isAlive()) {
			GameView.golds.add(new Gold((Enemy) target));
			target.updateStatus(Life.DEAD);
		}
	}

	public double calcu() {
		return gravity * flightTime;
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawBitmap(frame, matrix, null);
	}

	@Override
	public void move() {
		nextFrame();
		long now = GameView.nowTime;
		long diff = now - timeMark;

		drawX = drawX + diff * speed;
		verticalSpeed = verticalSpeed - diff * gravity * direction;
		drawY = (float) (drawY - diff * verticalSpeed * direction);
		if (direction == 1 && verticalSpeed <= 0)
			direction = -1;

		matrix.setTranslate(drawX, drawY);
		// Grows 0.1 degree per ms, turning the opposite way to BulletEnemy's shot.
		angle += 0.1f * diff;
		matrix.preRotate(angle, halfWidth, halfHeight);
		timeMark = now;
	}

	@Override
	public void run() {
		if (finished)
			changeBmp();
		else {
			move();
			// No break, so several overlapping enemies can be hit in the same tick.
			for (Enemy enemy : EnemyMgr.enemies) {
				if (line == enemy.line && drawX + halfWidth > enemy.entityLeftX
						&& drawX + halfWidth < enemy.entityRightX
						&& Attribute.filter(attributeMask, enemy.attribute)) {
					target = enemy;
					frameIndex = frameCount;
					finished = true;
					hitEnemy();
				}
			}
		}

		// Falling 80 px below the launch height removes the shot; the copy-on-write list allows
		// removal while it is iterated.
		if (drawY > maxY) {
			for (Bullet b : (CopyOnWriteArrayList<Bullet>) GameView.bullets) {
				if (b == this)

					GameView.bullets.remove(this);
			}
		}
	}
}
