/*
 * A summoner enemy spawns a batch of enemies on each of the five lines, at most once every 15
 * seconds. Types come from the arrays given to setSummon, which must be called before doAttack.
 * Each enemy's type is a weighted draw of 0 to 99, and the batch size per line depends on the
 * summoner's key.
 */
package com.selvilio.BandP.module.game.attack;

import com.selvilio.BandP.module.game.life.Life;
import com.selvilio.BandP.module.game.life.enemy.Enemy;
import com.selvilio.BandP.module.game.life.enemy.EnemyFactory;
import com.selvilio.BandP.module.game.life.enemy.EnemyMgr;
import com.selvilio.BandP.module.game.map.MapMgr;
import com.selvilio.audio.SoundMgr;
import com.selvilio.ui.game.GameView;

import java.util.Random;

public class EnemySummonAttack extends EnemyAttack {

	private static Random random = MapMgr.random;
	private long lastSummonTime = GameView.nowTime;
	private int enemyTypes[];
	private int weights[];

	public EnemySummonAttack(Life father) {
		super(father);
	}

	private static int rangeStart = 0, rangeEnd = 0;
	private static int index = 0;

	// Returns the item whose cumulative weight range contains randomInt.
	private static int pickWeighted(int items[], int weights[], int randomInt) {
		// Ranges are inclusive at both ends. With weights {30, 70}, a draw of 30 gives the first
		// item, and 45 walks on to the second, whose range is 30 to 100. The weights must add up
		// to at least 99, or index runs past the arrays. The static cursor is shared by all
		// instances and resets only on return.
		while (true) {
			rangeEnd += weights[index];
			if (rangeStart <= randomInt && rangeEnd >= randomInt) {
				int result = items[index];
				rangeStart = 0;
				rangeEnd = 0;
				index = 0;
				return result;
			} else {
				rangeStart += weights[index];
				index++;
			}
		}
	}

	@Override
	public boolean canAttack() {
		boolean attack = false;
		if (GameView.nowTime - lastSummonTime >= 15000)
			attack = true;
		return attack;
	}

	@Override
	public void doAttack() {
		SoundMgr.produceSound(3, father.key);
		lastSummonTime = GameView.nowTime;
		Enemy enemy;
		int enemyInnerLine[] = new int[5];
		// Key 16 spawns 2 per line, 17 spawns 4 and 18 spawns 3; other keys spawn none, though the
		// timer has still restarted.
		switch (father.key) {
		case 16:
			for (int i = 0; i < 5; i++) {
				for (int j = 0; j < 2; j++) {
					int value = Math.abs(random.nextInt() % 100);
					enemy = EnemyFactory
							.produce((byte) pickWeighted(enemyTypes, weights,
									value), i);
					// Each later spawn on a line is shifted 60 px more in x than the one before:
					// 0, 60, 120 and so on.
					enemy.xFloat += enemyInnerLine[i] * 60;
					enemy.currentSprite.random();
					EnemyMgr.add(enemy);
					enemyInnerLine[i]++;
				}
			}
			break;
		case 17:
			for (int i = 0; i < 5; i++) {
				for (int j = 0; j < 4; j++) {
					int value = Math.abs(random.nextInt() % 100);
					enemy = EnemyFactory
							.produce((byte) pickWeighted(enemyTypes, weights,
									value), i);
					enemy.xFloat += enemyInnerLine[i] * 60;
					enemy.currentSprite.random();
					EnemyMgr.add(enemy);
					enemyInnerLine[i]++;
				}
			}
			break;
		case 18:
			for (int i = 0; i < 5; i++) {
				for (int j = 0; j < 3; j++) {
					int value = Math.abs(random.nextInt() % 100);
					enemy = EnemyFactory
							.produce((byte) pickWeighted(enemyTypes, weights,value), i);
					enemy.xFloat += enemyInnerLine[i] * 60;
					enemy.currentSprite.random();
					EnemyMgr.add(enemy);
					enemyInnerLine[i]++;
				}
			}
			break;

		}
	}

	public void setSummon(int enemyTypes[], int weights[]) {
		this.enemyTypes = enemyTypes;
		this.weights = weights;
	}
}
