/*
 * A bomb tower that arms 3 seconds after placement, then damages enemies in a box around its cell.
 * run arms it once, after which canAttack keeps returning true. doAttack hits each enemy within
 * one line whose bottom corner lies in the box and passes the AvoidAttack filter, counting hits
 * toward an achievement.
 */
package com.selvilio.BandP.module.game.attack;

import android.graphics.Point;
import android.graphics.Rect;

import com.selvilio.BandP.module.game.achivement.Achivement;
import com.selvilio.BandP.module.game.life.Life;
import com.selvilio.BandP.module.game.life.enemy.Enemy;
import com.selvilio.BandP.module.game.life.enemy.EnemyMgr;
import com.selvilio.BandP.module.game.life.enemy.attribute.Attribute;
import com.selvilio.audio.SoundMgr;
import com.selvilio.ui.game.GameView;
import com.selvilio.ui.game.VibratorEffect;
import com.selvilio.ui.game.ViewInfo;

public class TowerBoomAttack extends TowerAttack {

	private long startTime = GameView.nowTime;
	public boolean canAttack, Attacked;
	static int attributeMask = Attribute.setAttribute(AvoidAttack);
	/**
	 * Counts hits across every blast of this attack; 20 or more earns achievement A6.
	 */
	int hitCount;

	public TowerBoomAttack(Life father) {
		super(father);
		if (key == 1)
			SoundMgr.produceSound(4, 4);
	}

	final void checkAchievement() {
		if (hitCount >= 20)
			Achivement.getAchivement(Achivement.A6ID);
	}

	@Override
	public boolean canAttack() {
		return canAttack;
	}

	@Override
	public void doAttack() {
		SoundMgr.produceSound(2, father.key);
		VibratorEffect.playVibrator();
		Point point = ViewInfo.center[father.location.x][father.location.y];
		// A centre of (300, 400) gives x 199 to 400 and y 330 to 539, because Rect.contains
		// excludes the right and bottom edges.
		Rect limitRect = new Rect(point.x - 101, point.y - 70, point.x + 101,
				point.y + 140);

		for (Enemy enemy : EnemyMgr.enemies) {
			if (Math.abs(enemy.line - father.line) <= 1
					&& (limitRect.contains(enemy.entityLeftX, enemy.drawY
							+ enemy.currentSprite.ySpan) || limitRect.contains(
							enemy.entityRightX, enemy.drawY
									+ enemy.currentSprite.ySpan))) {
				if (Attribute.filter(attributeMask, enemy.attribute)) {
					targetEnemy = enemy;
					super.doAttack();
					hitCount++;
				}
			}
		}
		checkAchievement();
	}

	public void run() {
		if (!Attacked && GameView.nowTime - startTime > 3000) {
			canAttack = true;
			Attacked = true;
		}
	}

}
