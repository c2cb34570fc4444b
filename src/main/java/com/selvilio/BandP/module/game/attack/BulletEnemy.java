/*
 * Enemy shot lobbed leftward in an arc at a given tower. Horizontal speed is fixed at 0.5 px per
 * ms; the constructor picks an upward speed that gravity cancels halfway across, move applies the
 * rise and mirrored fall while spinning the bitmap, and run tests the hit, damages the tower and
 * lets changeBmp play out the impact frames.
 */
package com.selvilio.BandP.module.game.attack;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.selvilio.BandP.module.game.buff.NormalBuff;
import com.selvilio.BandP.module.game.life.enemy.Enemy;
import com.selvilio.BandP.module.game.life.enemy.EnemyRes;
import com.selvilio.BandP.module.game.life.enemy.attribute.Attribute;
import com.selvilio.BandP.module.game.life.tower.Tower;
import com.selvilio.BandP.module.game.life.tower.TowerMgr;
import com.selvilio.ui.game.GameView;

public class BulletEnemy extends Bullet {
	private Matrix matrix;
	private static float speed = -0.5f;
	private static int attributeMask = Attribute.setAttribute(AvoidAttack,
			AvoidBullet);
	private double flightTime;
	private double verticalSpeed;
	private double gravity = 0.0006d;
	private int direction = 1;
	private int maxY;
	// the turn so far, in degrees
	private float angle;

	public BulletEnemy(Enemy enemy, Tower target) {
		super(enemy);
		frames = (Bitmap[]) EnemyRes.bulletBmps.get((int) enemy.key);
		frameCount = 3;
		frameIndex = 0;
		frame = frames[frameIndex];
		finished = false;
		halfWidth = frame.getWidth() / 2;
		halfHeight = frame.getHeight() / 2;

		drawX = enemy.drawX - enemy.entityLeftSpan * 1.5f;
		drawY = enemy.drawY + 10;// 初始高度,先固定为10
		damage = EnemyRes.destroy[owner.key];
		this.target = target;

		// Time to the top of the arc: a 240 px gap gives (240-20)/0.5 = 440 ms of flight, halved
		// to 220 ms, and calcu then gives 0.0006*220 = 0.132 px per ms upward.
		flightTime = (owner.drawX - this.target.entityRightX - 20) / (0.5d) / 2;
		verticalSpeed = calcu();
		maxY = (int) drawY + 40;
		matrix = new Matrix();
		matrix.setTranslate(drawX, drawY);
	}

	public double calcu() {
		return gravity * flightTime;
	}

	/**
	 * Advances one frame per call; on the last frame it records finishTime once and removes the
	 * bullet after more than 100 ms.
	 */
	public void changeBmp() {
		frame = frames[frameIndex];
		if (frameIndex == frames.length - 1) {
			if(finishTime==0)
				finishTime = GameView.nowTime;
			if(GameView.nowTime - finishTime>100)
				GameView.bullets.remove(this);
		} else
			frameIndex++;
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawBitmap(frame, matrix, null);
	}

	public void move() {
		nextFrame();
		long now = GameView.nowTime;
		long diff = now - timeMark;

		drawX = drawX + diff * speed;
		// While rising, speed drains by gravity and y shrinks; after the flip both signs invert,
		// so speed grows back and y increases.
		verticalSpeed = verticalSpeed - diff * gravity * direction;
		drawY = (float) (drawY - diff * verticalSpeed * direction);
		if (direction == 1 && verticalSpeed <= 0)
			direction = -1;

		matrix.setTranslate(drawX, drawY);
		// Accumulated angle, applied before the translation and around the bitmap's centre.
		angle -= 0.25f * diff;
		matrix.preRotate(angle, halfWidth, halfHeight);
		timeMark = now;
	}

	@Override
	public void run() {
		if (finished)
			changeBmp();
		else {
			move();
			if(target!=null)
			if (drawX + halfWidth < target.entityRightX
					&& drawX + halfWidth * 2 > target.entityLeftX) {
				finished = true;
				target.deductHp(damage);
				if (!target.isAlive())
					TowerMgr.remove(target);
				else
					target.addBuff(new NormalBuff(target));
			}
		}
		if (drawX < 0)
			GameView.bullets.remove(this);
	}

}
