/*
 * Static registry of live enemies. init creates the list and a five-slot per-line counter, add and
 * remove keep both in step, and remove also counts removals to unlock achievements. doRecycle
 * clears and drops the list, so init must run again before the next add or remove.
 */
package com.selvilio.BandP.module.game.life.enemy;

import com.selvilio.BandP.module.game.achivement.Achivement;

import java.util.concurrent.CopyOnWriteArrayList;

public class EnemyMgr {
	private static String tag = "EnemyMgr";
	public static int[] enemiesInLine;
	/**
	 * With a CopyOnWriteArrayList, a for-each loop sees a snapshot, so enemies can remove
	 * themselves during a loop over the list without an exception.
	 */
	public static CopyOnWriteArrayList<Enemy> enemies;
	
	private static int removedCount;
	private static int removedSpecialCount;
	
	public static void add(int key, int line) {
		Enemy enemy = EnemyFactory.produce((byte)key, line);
		enemies.add(enemy);
		// The line index must be 0 to 4, matching the five slots created in init.
		enemiesInLine[line]++;
	}
	public static void add(Enemy enemy) {
		enemies.add(enemy);
		enemiesInLine[enemy.line]++;
	}
	public static void doRecycle() {
		enemies.clear();
		enemies = null;
	}
	public static void init() {
		enemies = new CopyOnWriteArrayList();
		enemiesInLine = new int[5];
		
		removedCount = 0;
		removedSpecialCount = 0;
	}
	
	public static void remove(Enemy e) {
		enemies.remove(e);
		enemiesInLine[e.line]--;
		byte key = e.key;
		// The achievement fires only on the exact 200th removal since init; later removals pass
		// 200 and never trigger it again.
		if (++removedCount == 200) {
			Achivement.getAchivement(Achivement.A1ID);
		}
		// Counts only removals of key 20, and the && keeps the counter from rising for other keys.
		if (key == 20 && ++removedSpecialCount == 20) {
			Achivement.getAchivement(Achivement.A18ID);
		}
	}
	/**
	 * Shifts every enemy's movement clock and current sprite timing to the new time mark.
	 */
	public static void updateTimeMark(long now) {
		for (Enemy e : enemies) {
			e.updateTimeMark();
			e.currentSprite.updateTimeMark(now);
		}
	}
}
