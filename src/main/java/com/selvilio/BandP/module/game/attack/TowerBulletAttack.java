/*
 * A shooting tower whose range test and bullet pattern depend on its key. canAttack reports
 * whether any enemy in range passes the AvoidAttack/AvoidBullet filter. doAttack fires the
 * matching bullets into GameView.bullets: one normal bullet, a three-line spread, or a penetrating
 * bullet for key 26.
 */
package com.selvilio.BandP.module.game.attack;

import android.util.Log;

import com.selvilio.BandP.module.game.life.Life;
import com.selvilio.BandP.module.game.life.enemy.Enemy;
import com.selvilio.BandP.module.game.life.enemy.EnemyMgr;
import com.selvilio.BandP.module.game.life.enemy.attribute.Attribute;
import com.selvilio.audio.SoundMgr;
import com.selvilio.ui.game.GameView;

public class TowerBulletAttack extends TowerAttack {
	private long lastFireTime = GameView.nowTime;
	private static int attributeMask = Attribute.setAttribute(AvoidAttack, AvoidBullet);

	public TowerBulletAttack(Life father) {
		super(father);
	}

	@Override
	public boolean canAttack() {
		// Key 26 checks at most once per second; the timer restarts on every check that passes
		// this gate, whether or not a target is found.
		if (father.key == 26 && GameView.nowTime - lastFireTime < 1000)
			return false;
		lastFireTime = GameView.nowTime;
		boolean result = false;
		switch (father.key) {
		case 3:
		case 4:
		case 10:
		case 16:
		case 22:
		case 23:
			for (Enemy enemy : EnemyMgr.enemies) {
				if (father.line == enemy.line
						&& father.entityLeftX < enemy.entityLeftX) {
					if (Attribute.filter(attributeMask, enemy.attribute)) {
						result = true;
						break;
					}
				}
			}
			break;
		case 9:
		case 18:
			for (Enemy enemy : EnemyMgr.enemies) {
				// Keys 9 and 18 cover their own line and both adjacent lines, but only for enemies
				// wholly past the tower's right edge.
				if (Math.abs(father.line - enemy.line) <= 1
						&& father.entityRightX < enemy.entityLeftX) {
					if (Attribute.filter(attributeMask, enemy.attribute)) {
						result = true;
						break;
					}
				}
			}
			break;
		case 26:

			for (Enemy enemy : EnemyMgr.enemies) {
				// Key 26 reaches enemies whose left edge is right of the tower's left edge and
				// less than 204 px beyond its right edge.
				if (father.line == enemy.line
						&& (father.entityRightX + 204) > enemy.entityLeftX
						&& father.entityLeftX < enemy.entityLeftX) {
					if (Attribute.filter(attributeMask, enemy.attribute)) {
						result = true;
						break;
					}
				}
			}
			break;
		default:
			for (Enemy enemy : EnemyMgr.enemies) {
				if (father.line == enemy.line
						&& father.entityLeftX < enemy.entityLeftX) {
					if (Attribute.filter(attributeMask, enemy.attribute)) {
						Log.i("ddddddd", "filter=" + attributeMask
								+ "     enemy.attribute=" + enemy.attribute);
						result = true;
						break;
					}
				}
			}
			break;
		}

		return result;
	}

	@Override
	public void doAttack() {
		SoundMgr.produceSound(2, father.key);
		Bullet bullet;
		switch (father.key) {
		case 3:
		case 4:
		case 10:
		case 16:
		case 22:
		case 23:
			bullet = new BulletTowerNormal(father);
			GameView.bullets.add(bullet);
			break;
		case 9:
		case 18:
			bullet = new BulletTowerNormal(father);
			GameView.bullets.add(bullet);
			if (bullet.line > 0) {
				Bullet upper = new BulletTowerNormal(father);
				upper.drawY -= 70;
				upper.line--;
				GameView.bullets.add(upper);
			}
			if (bullet.line <= 3) {
				bullet = new BulletTowerNormal(father);
				bullet.drawY += 70;
				bullet.line++;
				GameView.bullets.add(bullet);
			}
			break;
		case 26:
			bullet = new BulletPenetrate(father);
			GameView.bullets.add(bullet);
			break;
		default:
			break;
		}
	}

}
