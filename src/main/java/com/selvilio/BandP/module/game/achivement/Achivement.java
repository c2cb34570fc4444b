/*
 * Tracks per-game conditions for achievements and unlocks them through WiGame. init resets the
 * shared flags at game start, checkTower is fed each tower placement and can only clear those
 * flags, and checkGameWin reads them all once the game is won. Without init the static booleans
 * default to false, so the tower-only achievements could never fire.
 */
package com.selvilio.BandP.module.game.achivement;

import com.selvilio.BandP.module.game.shield.ShieldLine;
import com.selvilio.ui.game.Setting;
import com.wiyun.game.WiGame;

public class Achivement {

	public static final int A1 = 1;
	public static final int A2 = 2;
	public static final int A3 = 3;
	public static final int A4 = 4;
	public static final int A5 = 5;
	public static final int A6 = 6;
	public static final int A7 = 7;
	public static final int A8 = 8;
	public static final int A9 = 9;
	public static final int A11 = 11;
	public static final int A12 = 12;
	public static final int A13 = 13;
	public static final int A14 = 14;
	public static final int A15 = 15;
	public static final int A16 = 16;
	public static final int A17 = 17;
	public static final int A18 = 18;
	public static final int A19 = 19;
	
	public static final String A1ID = "5d284800d3910da6";
	public static final String A2ID = "4b2ec98ccc34c27e";
	public static final String A3ID = "4c33b0a335effcad";
	public static final String A4ID = "a1e27ac7d6699e90";
	public static final String A5ID = "ce85cd8df77ea133";
	public static final String A6ID = "aa95357846fc1334";
	public static final String A7ID = "087fcb00d58a0544";
	public static final String A8ID = "b137dfbd8bee04f9";
	public static final String A9ID = "a9d0cb908a65ff6e";	
	public static final String A10ID = "e1569c98aaf1d04d";	
	public static final String A11ID = "178907d82b7957dd";	
	public static final String A12ID = "5769fef404bb92d3";	
	public static final String A13ID = "b478d787dfce0468";
	public static final String A14ID = "428a8d5c1226f6fd";
	public static final String A15ID = "83e348232d55cd98";
	public static final String A16ID = "b34557266ba7a354";	
	public static final String A17ID = "0ca823dba16bc59e";	
	public static final String A18ID = "7447d8306ea7147d";
	
	
	// stays true while only towers 14 and 17 have been placed
	private static boolean usedOnlyParabolaTowers;
	// stays true while only towers 1 and 12 have been placed
	private static boolean usedOnlyBoomTowers;
	/**
	 * Placements of tower 21 counted by checkTower.
	 */
	private static int tower21Count;
	public static boolean hasEnemyBomb;
	public static boolean isEnemyBombAttacked;
	public static boolean hasEnemyForklift;
	public static boolean isEnemyForkliftAttacked;
	
	/**
	 * Called on a win; if no tower was placed at all, both tower-only flags are still true and
	 * both achievements unlock.
	 */
	public static void checkGameWin(){
		if(usedOnlyParabolaTowers)
			WiGame.unlockAchievement(A2ID);
		if(usedOnlyBoomTowers)
			WiGame.unlockAchievement(A5ID);
		// Bomb enemy appeared but was never attacked; the single & gives the same result as &&
		// since both sides are plain booleans.
		if(hasEnemyBomb&!isEnemyBombAttacked)
			WiGame.unlockAchievement(A15ID);
		if(hasEnemyForklift&isEnemyForkliftAttacked)
			WiGame.unlockAchievement(A16ID);
		// No shield is left on the shield line.
		if(ShieldLine.shields.size()==0){
			WiGame.unlockAchievement(A4ID);
		}
		if(Setting.RMBGolds>=1000){
			getAchivement(A10ID);
		}
		// Not an else: with 3000 or more both checks pass, so both achievements are requested.
		if(Setting.RMBGolds>=3000){
			getAchivement(A14ID);
		}
	}
	/**
	 * Flags only go from true to false here; e.g. placing 14, 17, then 3 clears the parabola flag
	 * until the next init.
	 */
	public static void checkTower(byte towerKey){
		if(usedOnlyParabolaTowers){
			if(towerKey !=14 &&towerKey !=17 )
					usedOnlyParabolaTowers = false;
		}
		if(usedOnlyBoomTowers){
			if(towerKey !=1 &&towerKey !=12 )
				usedOnlyBoomTowers = false;
			
		}
		if(towerKey==21){
			tower21Count++;
			// Equality, so the unlock is requested once, on the fifth placement, and not again on
			// the sixth.
			if(tower21Count==5)
				getAchivement(A9ID);
		}	
	}
	public static void getAchivement(final String id){
		WiGame.unlockAchievement(id);
	}

	public static void init() {
		usedOnlyParabolaTowers = true;
		usedOnlyBoomTowers = true;
		hasEnemyBomb = false;
		isEnemyBombAttacked = false;
		hasEnemyForklift = false;
		isEnemyForkliftAttacked = false;
	}

}
