package com.selvilio.BandP.module.game.map;

import com.selvilio.BandP.BandP;
import com.selvilio.BandP.module.game.life.enemy.Enemy;
import com.selvilio.BandP.module.game.life.enemy.EnemyFactory;
import com.selvilio.BandP.module.game.life.enemy.EnemyMgr;
import com.selvilio.BandP.module.game.life.enemy.EnemySummon;
import com.selvilio.ui.game.GameView;
import com.selvilio.ui.game.ProgressBar;
import com.selvilio.util.GameWorld;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Drives enemy spawning for the current static level: one normal round every 10 s, bonus waves in
 * some levels, and a boss on the final round of levels 10, 20 and 30.
 */
public class MapMgr {
	private String tag = "MapMgr";
	public static int level; 				//level
	private int enemyTypes[]; 	//types of enemys involved in this level
	private int waves[][];					//types of waves in this level
	private long waveCount;				//round count
	private boolean firstWavePending; 		//first wave
	
	//special case:some level has plus wave
	private boolean hasBonusWaves;			// for special case like boss time or plus waves 
	private int waveAMinute;				// which minute has bonus wave A
	private int waveBMinute;				// which minute has bonus wave B
	private boolean waveActive;			// currently in a special wave
	private int waveType;					// which wave is running now
	private int spawnTable[][];	// enemy spawn parameters
	private long lastSpawnTime; 			//last spawn time
	private long lastProgressTime;			//last update progress time
	private long startTime; 				//start time
	public static boolean timeOver = false;//time is over
	
	public static int enemyKeys[];
	public static int towerKeys[];
	
	//random func
	public static Random random = new Random();
	
	//output chances
	private static int pickPrevSum = 0;
	private static int pickSum = 0;
	private static int pickIndex = 0;
	
	public MapMgr() {
		// Row 0 holds the level's enemy types; each later row holds one minute's spawn weights,
		// one per enemy type.
		int[][] wavesTmp = loadWaves(level);
		//set waves rule
		enemyTypes = wavesTmp[0];
		waves = new int[wavesTmp.length-1][wavesTmp[1].length];
		for (int i=1; i <= wavesTmp.length-1; i++) {
			for (int j=0; j <= wavesTmp[i].length-1; j++) {
				waves[i-1][j] = wavesTmp[i][j];
			}
		}
		enemyKeys = enemyTypes;
		// Each waves row covers one minute, so this is also the level length in minutes.
		waveCount = waves.length;
		firstWavePending = true;
		timeOver = false;
		spawnIndex = 0;
		
		// Levels up to 30 have bonus waves only when level % 10 is 3, 6 or 9, e.g. 13 but not 10
		// or 14; every level above 30 has them.
		if (level <= 30 && (level % 10 == 0 || level % 10 % 3 != 0)) {
			hasBonusWaves = false;
			waveAMinute = -1;
			waveBMinute = -1;
		} else {
			hasBonusWaves = true;
			// These minutes are 1-based, as run() compares them with runtime / 60000 + 1; with 6
			// minutes, waves A and B come in minutes 5 and 6.
			if (waves.length >= 5) {
				waveAMinute = waves.length - 1;
				waveBMinute = waves.length;
			} else {
				waveAMinute = waves.length;
				waveBMinute = -1;
			}
			
			Field field = null;
			try {
				if (level > 30 && level < 40) {
					// Levels 31-39 reuse the tables of 3, 6, 9, 13, 16, 19, 23, 26, 29; e.g. 35
					// gives ((5 - 1) / 3) * 10 + (34 % 3 + 1) * 3 = 16.
					int converLevel = ((level % 30) - 1) / 3;
					int levelId = converLevel * 10 + (((level - 1) % 3) + 1) * 3;
					field = MapInfo.class.getDeclaredField("S" + levelId + "_1");
				} else {
					field = MapInfo.class.getDeclaredField("S" + level + "_1");
				}
				
			} catch (SecurityException e1) {
				e1.printStackTrace();
			} catch (NoSuchFieldException e1) {
				e1.printStackTrace();
			}
			try {
				spawnTable = (int[][])field.get(null);
			} catch (IllegalArgumentException e1) {
				e1.printStackTrace();
			} catch (IllegalAccessException e1) {
				e1.printStackTrace();
			}
		}
	}
	
	/*
	 * Function:choose a lane to output enemy
	 * 				1 : weight default is 5
	 * 				2 : weight default is 5
	 * 				3 : weight default is 5
	 * 				4 : weight default is 5
	 * 				5 : weight default is 5
	 * minute : which minute is now
	 * num : which lane is choosen by system according to how many enemy on the lanes
	 * */
	private static int pickLane(int minute, int num) {
		int chanceOfNum = 80;
		int index = num;
		//only chang lane from 2nd minute
		if (minute != 0) {
			//set weights
			int chances[] = new int[] {0, 5, 5, 5, 5, 5};
			chances[index+1] = chanceOfNum;
			//get chances
			for (int i=1; i < chances.length; i++) {
				// Prefix sums; e.g. num 2 gives {0, 5, 10, 90, 95, 100}, and a roll of 10..89
				// picks lane 2.
				chances[i] = chances[i-1] + chances[i];
			}
			//get to which lane are choosen
			int npc = Math.abs(random.nextInt() % 100);
			for (int i=1; i < chances.length; i++) {
				if (npc >= chances[i-1]) {
					if (npc < chances[i]) {
						index = i - 1;
						break;
					}
				}
			}
		} 
		
		return index;
	}
	
	/*
	 * Function:choose output enemy
	 * int[] enemy : enemyTypes
	 * int[] chance : waves
	 * int shots : when prevSum <= shots && curSum >= shots, 
	 * 						 pick right enemy type
	 * */
	private static int pickWeighted(int[] enemies, int[] chances, int shots) {
		// Walks the running weight total and returns the first entry whose range holds shots, so
		// the weights must reach at least shots. Both ends are inclusive, so a zero weight is
		// picked when shots equals its running total.
		while (true) {
			//increase current sum
			pickSum += chances[pickIndex];
			//least than prevSum and more than cureSum == this one is right
			if (pickPrevSum <= shots &&
			    pickSum >= shots) {
				//get this enemy type to output
				int enemy = enemies[pickIndex];
				// The cursor is static and must be reset so the next call starts from the first
				// entry.
				pickPrevSum = 0;
				pickSum = 0;
				pickIndex = 0;
				return enemy;
			}
			//increase previous sum
			pickPrevSum += chances[pickIndex];
			//increase pickIndex
			pickIndex += 1;
		}
	}
	
	private void spawnWaveEntries() {
		lastSpawnTime = GameView.nowTime;
		// Each row is one tick, holding (lane, enemy type) pairs; a row starting with -1 spawns
		// nothing.
		if (spawnTable[spawnIndex][0] != -1) {
			for (int i = 0; i < spawnTable[spawnIndex].length; i += 2) {
				Enemy enemy = EnemyFactory.produce((byte) spawnTable[spawnIndex][i+1], spawnTable[spawnIndex][i]);
				EnemyMgr.add(enemy);
			}
		}
		spawnIndex += 1;
		// The table must have at least 30 rows. Backdating by 7 s lets the next normal round come
		// 3 s after the wave instead of 10 s.
		if (spawnIndex >= 30) {
			spawnIndex = 0;
			lastSpawnTime -= 7000;
			waveActive = false;
		}
	}
	
	private static int[][] loadWaves(int level) {
		Field field = null;
		try {
			// The field must be static because it is read with get(null).
			field = MapInfo.class.getDeclaredField("L" + level);
		} catch (SecurityException e1) {
			e1.printStackTrace();
		} catch (NoSuchFieldException e1) {
			e1.printStackTrace();
		}
		try {
			return (int[][])field.get(null);
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
		}
		return null;
	}
	
	private static int spawnIndex = 0;
	
	/*
	 * Function:run system
	 * */
	private void spawnRound() {
		lastSpawnTime = GameView.nowTime;
		//what is the curent minute
		int minute = (int) ((GameView.nowTime - startTime) / 60000);
		// The decrement reuses the last minute's weights. It holds only while minute overshoots
		// waveCount by at most one, and timeOver stops further rounds in run().
		if (minute >= waveCount) {
			timeOver = true;
			minute -= 1;
		}
		//get enemy type arrays
		int enemyNum = waves[0].length;
		int[] enemies = new int[enemyNum];
		for (int i=0; i < enemyNum; i++) {
			enemies[i] = waves[minute][i];
		}
		int npc = 0;
		//get npcNum according to the current minute
		if (minute == 0) {
			npc = 1;
		} else if (minute == 1) {
			npc = 3;
		} else if (minute == 2) {
			npc = 4;
		} else if (minute == 3) {
			npc = 5;
		} else {
			npc = 7;
		}
		
		//get which lane has less enemy on it
		List<Integer> lessEnemyNumLines = new ArrayList<Integer>();
		int[] enemyNumInLines = EnemyMgr.enemiesInLine;
		int less = enemyNumInLines[0];
		for (int i=0; i < enemyNumInLines.length; i++) {
			if (less > enemyNumInLines[i]) {
				less = enemyNumInLines[i];
			}
		}
		for (int i=0; i < enemyNumInLines.length; i++) {
			if (enemyNumInLines[i] == less) {
				lessEnemyNumLines.add(i);
			}
		}
		//random choose a lane with less enemy
		int outLine = lessEnemyNumLines.get(Math.abs(random.nextInt() % lessEnemyNumLines.size()));
		
		//count of enemies spawned on each lane
		int[] pathNums = new int[5];
		for (int i=0; i < npc; i++) {
			// The roll is 0..99, so each minute's weights should sum to at least 99.
			int npcq = Math.abs(random.nextInt() % 100);
			int enemyType = pickWeighted(enemyTypes, enemies, npcq);
			int path = pickLane(minute, outLine);
			
			Enemy enemy = EnemyFactory.produce((byte) enemyType, path);
			// Staggers by 60 per enemy already placed on its lane this round; e.g. the third one
			// gets +120.
			enemy.xFloat += pathNums[path] * 60;
			enemy.currentSprite.random();
			EnemyMgr.add(enemy);
			pathNums[path] += 1;
		}
		
		if (timeOver) {
			if (level == 10 
					|| level == 20 
					|| level == 30){
				//add boss
				int path = pickLane(minute, outLine);
				int bossId = 0;
				switch (level) {
				case 10:
					bossId = 16;
					break;
				case 20:
					bossId = 18;
					break;
				case 30:
					bossId = 17;
					break;
				}
				//Set boss BackGround
				BandP.mediaMgr.produceMedia(GameWorld.mediaPath+"BossBG.ogg");
				Enemy enemy = EnemyFactory.produce((byte) bossId, path);
				((EnemySummon)enemy).setSummon(enemyTypes, enemies);
				EnemyMgr.add(enemy);
				pathNums[path] += 1;
			}
		}
	}
	
	public void run() {
		long runtime = GameView.nowTime - startTime;
		// The first round comes 5 s after setStartTime.
		if (firstWavePending == true && GameView.nowTime - lastSpawnTime > 5000) {
			spawnRound();
			firstWavePending = false;
		} else if (hasBonusWaves) {
			if (waveActive == false && GameView.nowTime - lastSpawnTime > 10000) {
				if ((int) (runtime / 60000) + 1 == waveAMinute) {
					// The wave only starts in the first 10 s of its minute; e.g. waveAMinute 5
					// means runtime 240000..249999.
					if (runtime % 60000 < 10000) {
						waveActive = true;
						waveType = 1;
						spawnWaveEntries();
						return;
					}
				} else if ((int) (runtime / 60000) + 1 == waveBMinute) {
					if (runtime % 60000 < 10000) {
						waveActive = true;
						waveType = 2;
						spawnWaveEntries();
						return;
					}
				}
			} else if (waveActive == true && GameView.nowTime - lastSpawnTime > 1000) {
				spawnWaveEntries();
				return;
			}
			if (timeOver == false && GameView.nowTime - lastSpawnTime > 10000) {	
				spawnRound();
			}
		} else if (timeOver == false && GameView.nowTime - lastSpawnTime > 10000) {
			spawnRound();
		}
		
		if (GameView.nowTime - lastProgressTime > 2000) {
			lastProgressTime = GameView.nowTime;
			// The fraction of total level time; e.g. 150000 ms over 5 minutes gives 30000 / 60000
			// = 0.5.
			float progress = (int) runtime / waveCount / 60000.0f;
			ProgressBar.updateOffset(progress);
		}
	}
	
	public void setStartTime() {
		lastSpawnTime = System.currentTimeMillis();
		startTime = System.currentTimeMillis();
		lastProgressTime = startTime;
	}
	
	/**
	 * Shifts every mark by the paused time, so a pause does not count toward minutes or spawn
	 * intervals.
	 */
	public void updateTimeMark(long time) {
		lastSpawnTime += time;
		startTime += time;
		lastProgressTime += time;
	}
}
