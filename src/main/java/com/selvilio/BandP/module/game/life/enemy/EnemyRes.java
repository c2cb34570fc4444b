/*
 * Holds static tables for each enemy type, indexed by enemy key: frame counts, hp, destroy, time,
 * left, right, score and attack frame. It also holds the enemy and bullet bitmaps built from those
 * tables. init must run before the bitmap maps are read, and it cuts each used key's sprite sheet
 * into as many frames as its frameInfo row adds up to. Some keys also load extra sheets. doRecycle
 * frees the bitmaps in both maps.
 */
package com.selvilio.BandP.module.game.life.enemy;

import android.graphics.Bitmap;

import com.selvilio.resmanager.ResourceMgr;
import com.selvilio.util.BmpUtil;

import java.util.HashMap;
import java.util.Iterator;

public class EnemyRes {
	/**
	 * Sheets under this folder are named "A<key>.png" for enemies and "B<key>.png" for bullets,
	 * with a few fixed names such as "A6Boom.png" and "doctorBuff.png".
	 */
	public static final String ResourcePath="img/en/game/enemy/";
	public static Bitmap[] doctorBuff;
	public static HashMap<Byte, Bitmap[]> enemyBmp;
	/**
	 * Each row holds the frame counts of one key's animation segments, and row 0 is a placeholder
	 * so keys index directly. A row's sum is the number of frames cut from its sheet: key 1 gives
	 * 15+9+10 = 34 frames.
	 */
	public static int[][] frameInfo=new int[][]{
		{0,0,0},
		{15,9,10},
		{12,17,13},
		{12,9,15},
		{18,9,7},
		{12,12,11},
		{8,7,0},
		{6,26,12},
		{9,7,10},
		{12,14,10},
		{15,11,15},
		{8,10,7},
		{8,6,6},
		{11,8,15},
		{12,10,8},
		{10,10,6},
		{8,11,10,0},
		{14,1,1,0},
		{10,7,11,0},
		{8,0,0,9},
		{9,7,0},
		{8,10,7},
		{12,11,6},
		{12,24,0},
		{8,0,0},
		{7,0,0},
		{8,0,0},
		{10,7,0},
		{9,9,0},
		{10,5,7},
		{5,0,4}
	};
	/**
	 * Index 0 is a placeholder, so the hp for key k is hp[k], for example 150 for key 1.
	 */
	public static int[] hp=new int[]{0,
		150,
		160,
		650,
		150,
		250,
		300,
		190,
		200,
		300,
		250,
		400,
		350,
		1000,
		300,
		500,
		3000,3000,3000,
		400,
		200,
		350,700,500,
		550,550,600,
		800,800,300,500
	};
	public static int[] destroy=new int[]{
		0,10,10,10,10,10,1000,20,10,15,10,10,5,10,10,10,0,0,0,0,1000,10,10,10,1000,5,1000,15,15,1000,0
	};
	/**
	 * TurnbackedEnemy turns this value into a speed of 700/(time*1000) pixels per millisecond.
	 */
	public static int[] time=new int[]{0,35,40,40,13,45,35,50,25,40,30,20,40,30,10,30,40,40,40,40,20,15,50,35,80,100,120,15,70,70,0};
	/**
	 * EnemyShield adds left[key] to the left edge of its hitbox, and subtracts right[key] from the
	 * right edge.
	 */
	public static int[] left=new int[]{0,50,40,50,65,30,50,35,35,60,120,60,65,50,72,40,50,50,95,25,80,80,25,40,35,25,0,35,45,20,0};
	public static int[] right=new int[]{0,100,20,25,35,0,0,0,0,50,60,35,0,30,20,0,0,0,55,10,25,20,0,0,0,0,0,0,40,0,0};
	public static int[] score=new int[]{0,30,30,30,30,20,25,30,30,30,20,20,20,20,20,20,0,0,0,20,20,20,20,20,20,20,20,20,20,20,20};
	/**
	 * Keyed by the int enemy key (boxed as Integer), unlike enemyBmp, which uses Byte keys. Only
	 * keys 11 and 25 put entries here.
	 */
	public static HashMap bulletBmps=new HashMap();
	public static int[] attackFrame=new int[]{0,7,6,1,1,1,1,1,1,1,1,1,1,1,1,1,3,0,3,1,1,1,1,1,1,1,1,1,1,1,1,1,1};
	/**
	 * Recycles every frame in both maps, then sets enemyBmp to null and empties bulletBmps.
	 * enemyBmp stays null until init runs again.
	 */
	public static void doRecycle(){
		if(enemyBmp!=null){
			Iterator ite=enemyBmp.values().iterator();
			Bitmap[] temp=null;
			while(ite.hasNext()){
				temp=(Bitmap[]) ite.next();
				for(int i=0;i<temp.length;i++){
					temp[i].recycle();
				}
			}
		}
		enemyBmp=null;
		
		// bulletBmps is created with the class and only ever cleared, so it needs no null check.
		Iterator ite=bulletBmps.values().iterator();
		Bitmap[] temp=null;
		while(ite.hasNext()){
			temp=(Bitmap[]) ite.next();
			for(int i=0;i<temp.length;i++){
				temp[i].recycle();
			}
		}
		
		bulletBmps.clear();
	}
	
	/**
	 * Replaces enemyBmp with a new map on every call. Each key is used directly as a row index
	 * into frameInfo, so it must lie between 0 and 30.
	 */
	public static void init(int[] usedEnemyKeys){	
		enemyBmp=new HashMap();		
		for(int i=0;i<usedEnemyKeys.length;i++){
			// Total frame count for this key, which is the number of pieces the sheet is cut into.
			int xSpan=0;
			for(int m=0;m<frameInfo[usedEnemyKeys[i]].length;m++){
				xSpan+=frameInfo[usedEnemyKeys[i]][m];
			}
			
			switch(usedEnemyKeys[i]){
			case 11:
				enemyBmp.put((byte) usedEnemyKeys[i],BmpUtil.cut(ResourceMgr.getNoCahce(ResourcePath+"A"+usedEnemyKeys[i]+".png"), xSpan));
				
				// The key 11 bullet sheet is cut into 2 frames.
				bulletBmps.put(usedEnemyKeys[i], BmpUtil.cut(ResourceMgr.getNoCahce(ResourcePath+"B11.png"), 2));
				break;
			
			case 16:case 17:case 18:
				enemyBmp.put((byte) usedEnemyKeys[i],BmpUtil.cut(ResourceMgr.getNoCahce(ResourcePath+"A"+usedEnemyKeys[i]+".png"), xSpan));
				// Keys 16 to 18 also store the key 1 sheet (34 frames) under key 1. If key 1 is
				// also in the list, the later put replaces the earlier entry.
				int key1FrameCount=frameInfo[1][0]+frameInfo[1][1]+frameInfo[1][2];
				enemyBmp.put((byte) 1, BmpUtil.cut(ResourceMgr.getNoCahce(ResourcePath+"A1.png"), key1FrameCount));
				break;
			case 8:
				enemyBmp.put((byte)usedEnemyKeys[i],BmpUtil.cut(ResourceMgr.getNoCahce(ResourcePath+"A"+usedEnemyKeys[i]+".png"), xSpan));
				
				// Key 8 also loads the key 30 sheet, cut into 5+0+4 = 9 frames.
				int particleFrameCount=frameInfo[30][0]+frameInfo[30][1]+frameInfo[30][2];
				enemyBmp.put((byte)30,BmpUtil.cut(ResourceMgr.getNoCahce(ResourcePath+"A"+30+".png"), particleFrameCount));
				break;
			case 6:case 20:
				// own frames followed by the shared explosion frames
				Bitmap[] boomFrames=new Bitmap[xSpan];
				// The key's own sheet gives frameInfo[key][0] frames, and the shared explosion
				// gives frameInfo[key][1] frames, appended after them. For key 6 that is 8 own
				// frames at indices 0 to 7, then 7 explosion frames at 8 to 14, which fills the
				// array of 8+7+0 = 15.
				Bitmap[] boomPart=BmpUtil.cut(ResourceMgr.getNoCahce(ResourcePath+"A"+usedEnemyKeys[i]+".png"), frameInfo[usedEnemyKeys[i]][0]);
				int boomOwnCount=boomPart.length;
				for(int m=0;m<boomOwnCount;m++){
					boomFrames[m]=boomPart[m];
				}
				boomPart=BmpUtil.cut(ResourceMgr.getNoCahce(ResourcePath+"A6Boom.png"), frameInfo[usedEnemyKeys[i]][1]);
				
				for(int m=0;m<boomPart.length;m++){
					boomFrames[m+boomOwnCount]=boomPart[m];
				}
				enemyBmp.put((byte) usedEnemyKeys[i], boomFrames);
				break;


				
			case 19:
				enemyBmp.put((byte) usedEnemyKeys[i], BmpUtil.cut(ResourceMgr.getNoCahce(ResourcePath+"A"+usedEnemyKeys[i]+".png"), xSpan));
				
				// doctorBuff is a single static array of 3 frames, loaded again on each init that
				// includes key 19.
				doctorBuff=BmpUtil.cut(ResourceMgr.getNoCahce(ResourcePath+"doctorBuff.png"), 3);
				break;
				
			case 29:
				Bitmap[] missileFrames=new Bitmap[xSpan];
				// The counts 15 and 7 are fixed here rather than read from frameInfo. They add up
				// to key 29's xSpan of 10+5+7 = 22, so the array is filled exactly.
				Bitmap[] missilePart=BmpUtil.cut(ResourceMgr.getNoCahce(ResourcePath+"A"+usedEnemyKeys[i]+".png"), 15);
				int missileOwnCount=missilePart.length;
				for(int m=0;m<missileOwnCount;m++){
					missileFrames[m]=missilePart[m];
				}
				missilePart=BmpUtil.cut(ResourceMgr.getNoCahce(ResourcePath+"A6Boom.png"), 7);
				
				for(int m=0;m<missilePart.length;m++){
					missileFrames[m+missileOwnCount]=missilePart[m];
				}
				enemyBmp.put((byte) usedEnemyKeys[i], missileFrames);
				break;
			case 25:
				enemyBmp.put((byte) usedEnemyKeys[i],BmpUtil.cut(ResourceMgr.getNoCahce(ResourcePath+"A"+usedEnemyKeys[i]+".png"), xSpan));
				
				// The key 25 bullet sheet is cut into 9 frames.
				bulletBmps.put(usedEnemyKeys[i], BmpUtil.cut(ResourceMgr.getNoCahce(ResourcePath+"B25.png"), 9));
				break;
			default:
				enemyBmp.put((byte) usedEnemyKeys[i], BmpUtil.cut(ResourceMgr.getNoCahce(ResourcePath+"A"+usedEnemyKeys[i]+".png"), xSpan));
			}
				
			
		}
	}
}
