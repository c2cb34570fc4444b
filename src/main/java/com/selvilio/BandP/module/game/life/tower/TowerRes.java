/*
 * Static per-tower-key tables and bitmaps shared by the tower classes, indexed by the tower key.
 * The static block fills hp, attackFrame, right, left, destroy, cost and cd once at class load,
 * and entries it doesn't set stay 0. init must run before doRecycle, because doRecycle
 * dereferences towerBmps and bk without null checks. init rebuilds towerBmps, loads sheets for the
 * requested keys plus key 28, the shared dead explosion frames and the level background. doRecycle
 * later frees the tower, bullet and background bitmaps.
 */
package com.selvilio.BandP.module.game.life.tower;

import android.graphics.Bitmap;

import com.selvilio.BandP.module.game.map.MapMgr;
import com.selvilio.resmanager.ResourceMgr;
import com.selvilio.util.BmpUtil;
import com.selvilio.util.GameWorld;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class TowerRes {

	public static final String ResourcePath = "img/en/game/tower/";
	
	// per tower key: {frames in P<key>.png, frames in P<key>Boom.png}
	public static int[][] frameInfo = {{0,0,0},{7,6},{4,14},{15,11},{5,10},{3,0},{1,1},{3,0},{0,6},{8,8},{15,15},{1,0},{5,6},{8,5},{6,10},{1,0},
		{6,10},{6,10},{7,9},{3,0},{8,9},{3,0},{6,7},{8,8},{11,9},{4,0},{1,7},{5,9},{1,10}};
	
	 
	/**
	 * hp has 29 slots, so it only covers keys 0..28, while right, left and attackFrame have 31.
	 */
	public static int[] hp = new int[29];
	public static int[] right = new int[31];
	public static int[] left = new int[31];
	public static int[] attackFrame = new int[31];
	public static int[] cost;
	public static int[] destroy = new int[29];
	public static int[] cd;
	/**
	 * towerBmps[key] holds all frames sliced for that key, and it is null for keys init was not
	 * asked to load.
	 */
	public static Bitmap[][] towerBmps;
	public static Bitmap[] dead;
	public static Bitmap[] light;
	public static Bitmap freeze;
	public static Bitmap bk;
	
	/**
	 * Bullet frame arrays keyed by the boxed tower key; keys that share a sheet file still each
	 * get their own cut array.
	 */
	public static HashMap bulletBmps = new HashMap();
	
	private static void loadTowerBmps(int i) {
		// Example: key 3 has {15,11}, so its sheet is cut with a count of 26.
		int totalFrame = frameInfo[i][0] + frameInfo[i][1];
		
		switch (i) {
		// Keys 13 and 24 load the light frames and then fall through, with no break, into the
		// shared group below.
		case 13:
		case 24:
			light = BmpUtil.cut(ResourceMgr.getNoCahce(ResourcePath +"light.png"),9);
		case 3:
		case 4:
		case 9:
		case 10:
		case 14:
		case 16:
		case 17:
		case 18:
		case 22:
		case 23:
		case 26:		
			// For this group, one P<key>.png sheet holds both frame runs together.
			Bitmap[] bs2 = BmpUtil.cut(ResourceMgr.getNoCahce(ResourcePath + "P" + i + ".png"), totalFrame);
			towerBmps[i] = bs2;
			
			// Only keys with a bullet image get an entry; keys 14 and 17 both read B14.png, and
			// keys 9 and 18 both read B18.png.
			switch(i){
			case 3:
				Bitmap[] b3 = 
					BmpUtil.cut(ResourceMgr.getNoCahce(ResourcePath +"B"+i+".png"), 2);
				bulletBmps.put(i, b3);
				break;
		
			case 4:
				Bitmap[] b4 = 
					BmpUtil.cut(ResourceMgr.getNoCahce(ResourcePath +"B"+i+".png"), 2);
				bulletBmps.put(i, b4);
				// freeze is read only while null, so loading keys 4 and 26 together reads it once.
				// doRecycle never clears it, so it carries over to later init calls.
				if(freeze == null){
					freeze = ResourceMgr.getNoCahce(ResourcePath +"freeze.png");
				}
				break;
				
			case 10:
				Bitmap[] b10 = 
					BmpUtil.cut(ResourceMgr.getNoCahce(ResourcePath +"B"+i+".png"), 2);
				bulletBmps.put(i, b10);
				break;
			
			case 13:
				Bitmap[] b13 = 
					BmpUtil.cut(ResourceMgr.getNoCahce(ResourcePath +"B"+i+".png"), 4);
				bulletBmps.put(i, b13);
				break;
				
			case 14:
			case 17:
				Bitmap[] b14 = 
					BmpUtil.cut(ResourceMgr.getNoCahce(ResourcePath +"B"+14+".png"), 3);
				bulletBmps.put(i, b14);
				break;
				
			case 16:
				Bitmap[] b16 = 
					BmpUtil.cut(ResourceMgr.getNoCahce(ResourcePath +"B"+i+".png"), 6);
				bulletBmps.put(i, b16);
				break;
				
			case 9:
			case 18:
				Bitmap[] b18 = 
					BmpUtil.cut(ResourceMgr.getNoCahce(ResourcePath +"B"+18+".png"), 2);
				bulletBmps.put(i, b18);
				break;
				
			case 22:
				Bitmap[] b22 = 
					BmpUtil.cut(ResourceMgr.getNoCahce(ResourcePath +"B"+i+".png"), 3);
				bulletBmps.put(i, b22);
				break;
			case 23:
				Bitmap[] b23 =
					BmpUtil.cut(ResourceMgr.getNoCahce(ResourcePath +"B"+i+".png"), 3);
				bulletBmps.put(i, b23);
				break;
			case 24:
				Bitmap[] b24 = 
					BmpUtil.cut(ResourceMgr.getNoCahce(ResourcePath +"B"+i+".png"), 4);
				bulletBmps.put(i, b24);
				break;
			case 26:
				Bitmap[] b26 = 
					BmpUtil.cut(ResourceMgr.getNoCahce(ResourcePath +"B"+i+".png"), 6);
				bulletBmps.put(i, b26);
				if(freeze == null){
					freeze = ResourceMgr.getNoCahce(ResourcePath +"freeze.png");
				}
				break;
			}
			break;
		// Keys 1 and 12 keep attack and boom frames in separate files, copied into one array with
		// attack frames first. Example: key 1 {7,6} puts attack frames at 0..6 and boom frames at
		// 7..12.
		case 1:
		case 12:
			towerBmps[i] = new Bitmap[totalFrame];
			Bitmap[] attack1 = 
				BmpUtil.cut(ResourceMgr.getNoCahce(ResourcePath + "P" + i + ".png"), frameInfo[i][0]);
			// j is also the offset at which the boom frames start.
			int j = attack1.length;
			for(int k = 0;k < j;k++){
				towerBmps[i][k] = attack1[k];
			}
			Bitmap[] boom = 
				BmpUtil.cut(ResourceMgr.getNoCahce(ResourcePath + "P" + i + "Boom.png"), frameInfo[i][1]);
			for(int l = 0;l < boom.length;l++){
				towerBmps[i][l + j] = boom[l];
			}
			break;
		// Any other key, including 28, uses a single sheet and has no bullet image.
		default:
			Bitmap[] bs = BmpUtil.cut(ResourceMgr.getNoCahce(ResourcePath + "P" + i + ".png"), totalFrame);
			towerBmps[i] = bs;
		}
	}
	
	/**
	 * light, dead and freeze are not recycled here, and dead and freeze are only loaded while
	 * null, so init reuses them.
	 */
	public static void doRecycle() {
		for (int i = 0; i < 31; i++) {
			if (towerBmps[i] != null) {
				for(int j = 0; j < towerBmps[i].length; j++){
					towerBmps[i][j].recycle();
					towerBmps[i][j] = null;
				}
				towerBmps[i] = null;
			}
		}
		bk.recycle();
		bk = null;
		Collection bb = bulletBmps.values();
		for(Iterator it = bb.iterator(); it.hasNext();) {
			Bitmap[] bs = (Bitmap[]) it.next();
			for(int i = 0; i < bs.length; i++) {
				bs[i].recycle();
			}
		}
		bulletBmps.clear();
	}
	
	static {
		
		attackFrame[1] = 1;
		attackFrame[2] = 3;
		attackFrame[3] = 9;
		attackFrame[4] = 6;
		attackFrame[5] = 1;
		attackFrame[7] = 1;
		attackFrame[8] = 4;
		attackFrame[9] = 4;
		attackFrame[10] = 1;
		attackFrame[11] = 1;
		attackFrame[12] = 1;
		attackFrame[13] = 1;
		attackFrame[14] = 6;
		attackFrame[15] = 1;
		attackFrame[16] = 7;
		attackFrame[17] = 4;
		attackFrame[18] = 2;
		attackFrame[19] = 1;
		attackFrame[20] = 3;
		attackFrame[21] = 1;
		attackFrame[22] = 1;
		attackFrame[23] = 6;
		attackFrame[24] = 1;
		attackFrame[25] = 1;
		attackFrame[26] = 4;
		attackFrame[27] = 5;
		attackFrame[28] = 1;
		attackFrame[29] = 1;
		attackFrame[30] = 1;
		
		// Values are kept as sums, e.g. hp[1] = 250 and hp[7] = 550, while keys 0, 25 and 27 keep
		// 0.
		hp[1] = 150 + 100;
		hp[2] = 100;
		hp[3] = 100;
		hp[4] = 100 + 10;
		hp[5] = 500 + 100;
		hp[6] = 100;
		hp[7] = 700 - 150;
		hp[8] = 400 + 150;
		hp[9] = 120;
		hp[10] = 100 + 10;
		hp[11] = 100;
		hp[12] = 250;
		hp[13] = 100;
		hp[14] = 100;
		hp[15] = 100 + 10;
		hp[16] = 100;
		hp[17] = 100 + 10;
		hp[18] = 120;
		hp[19] = 600 + 100;
		hp[20] = 500 + 50;
		hp[21] = 999;
		hp[22] = 100 + 10;
		hp[23] = 120;
		hp[24] = 110;
		hp[26] = 130;
		hp[28] = 100;
		
		right[2] = 100;
		right[13] = 20;
		right[14] = 50;
		right[16] = 40;
		right[17] = 58;
		right[20] = 60 ;
		right[22] = 50;
		right[23] = 45;
		right[25] = 20 - 5;
		right[26] = 15;
		right[27] = 65;
		right[28] = 15;
		right[30] = 100;
		
		left[2] = 40;
		left[9] = 15;
		left[13] = 25;
		left[14] = 30;
		left[17] = 15;
		left[18] = 20;
		left[20] = 15;
		left[22] = 25;
		left[25] = 20;
		left[26] = 15;
		left[27] = 20;
		left[28] = 20;
		left[30] = 30;
		
		destroy[2] = 1000;
		destroy[1] = 1000;
		destroy[6] = 1000;
		destroy[12] = 1000;
		destroy[7] = 1000;
		destroy[3] = 8;
		destroy[4] = 8;
		destroy[8] = 1000;
		destroy[9] = 8;
		destroy[10] = 8;
		destroy[14] = 10;
		destroy[16] = 15;
		destroy[18] = 9;
		destroy[25] = 15;
		destroy[17] = 8;
		destroy[22] = 9;
		destroy[23] = 12;
		destroy[19] = 5;
		destroy[26] = 14;
		destroy[27] = 1000;
		destroy[28] = 1000;
		
		// In test mode cost and cd get 36 zero-filled slots. Otherwise they get 29 slots filled
		// for keys 1..28, with key 28 set to -1 in both.
		if(GameWorld.test) {
			cost = new int[36];
			cd = new int[cost.length];
		} else {
			cost = new int[29];
			cd = new int[cost.length];
			
			cd[1] = 40;
			cd[2] = 30;
			cd[3] = 10;
			cd[4] = 20;
			cd[5] = 30;
			cd[6] = 40;
			cd[7] = 40;
			cd[8] = 45;
			cd[9] = 80;
			cd[10] = 70;
			cd[11] = 20;
			cd[12] = 30;
			cd[13] = 30;
			cd[14] = 30;
			cd[15] = 30;
			cd[16] = 15;
			cd[17] = 50;
			cd[18] = 80;
			cd[19] = 60;
			cd[20] = 40;
			cd[21] = 60;
			cd[22] = 40;
			cd[23] = 50;
			cd[24] = 40;
			cd[25] = 30;
			cd[26] = 40;
			cd[27] = 40;
			cd[28] = -1;
			
			cost[1] = 150;
			cost[2] = 155;
			cost[3] = 50;
			cost[4] = 4;
			cost[5] = 60;
			cost[6] = 50;
			cost[7] = 8;
			cost[8] = 4;
			cost[9] = 250;
			cost[10] = 200;
			cost[11] = 50;
			cost[12] = 10;
			cost[13] = 50;
			cost[14] = 100;
			cost[15] = 50;
			cost[16] = 75;
			cost[17] = 8;
			cost[18] = 9;
			cost[19] = 6;
			cost[20] = 6;
			cost[21] = 9;
			cost[22] = 125;
			cost[23] = 8;
			cost[24] = 6;
			cost[25] = 100;
			cost[26] = 225;
			cost[27] = 4;
			cost[28] = -1;
		}
	}
	
	/**
	 * Loading stops at the end of towerKeys or at the first -1, so any keys after a -1 are
	 * skipped. Key 28 is loaded whatever is passed.
	 */
	public static void init(int... towerKeys) {
		towerBmps = new Bitmap[31][];
		for(int i = 0; i < towerKeys.length &&
				towerKeys[i] != -1; i++) {
			loadTowerBmps(towerKeys[i]);
		}
		
		loadTowerBmps(28);
		
		// dead is cut once from the enemy explosion sheet with a count of 7 and kept across calls.
		if(dead == null){
			Bitmap boomSheet = 
				ResourceMgr.getNoCahce("img/en/game/enemy/A6Boom.png");
			dead = new Bitmap[7];
			dead = BmpUtil.cut(boomSheet, 7);
		}
		
		int i = MapMgr.level;
		
		 
		 // One background per block of ten levels, using integer division: level 15 gives 14/10+1
		 // = 2, so levelBG2.jpg, and levels 1..10 use levelBG1.jpg.
		 bk = ResourceMgr.getNoCahce("img/en/game/" +
				 "levelBG" + ((i-1)/10 + 1) +
					".jpg");
	}
}
