/*
 * A static holder for the battle scene bitmaps: coin animation strips, digits, buttons, the
 * progress bar and first-play tips. init loads what a level needs and reloads the coin strips only
 * when they are missing or recycled. It loads the tips only for the first level, and the gold hint
 * only while the player's RMB gold is below Setting.toTipGold. recycleAll frees just those tip and
 * hint bitmaps and leaves the rest for the next init.
 */
package com.selvilio.ui.game;

import android.graphics.Bitmap;

import com.selvilio.resmanager.ResourceMgr;
import com.selvilio.util.BmpUtil;
import com.selvilio.util.GameWorld;

public class SceneRes {
	public static Bitmap[] numns;
	public static Bitmap pause;
	public static Bitmap numbg;
	public static Bitmap replay;
	public static Bitmap delete;
	public static Bitmap level;
	public static Bitmap cdOver;
	public static Bitmap goGroup;
	public static Bitmap progress;
	public static Bitmap progressBar;
	public static Bitmap gameTipGold;

	public static Bitmap[] gold2Bmp;
	public static Bitmap[] gold1Bmp;
	public static Bitmap[] RMBgold2Bmp;
	public static Bitmap[] RMBgold1Bmp;
	public static int gold2Heith;
	public static int gold1Heith;
	public static Bitmap tip;
	public static Bitmap bHeader;
	public static Bitmap pHeader;
	public static Bitmap bTip;
	public static Bitmap pTip;


	static {
		// Preallocating the arrays lets the first init find null at index 1 instead of failing on
		// a null array.
		numns = new Bitmap[10];
		gold2Bmp = new Bitmap[7];
		gold1Bmp = new Bitmap[7];
		RMBgold2Bmp = new Bitmap[7];
		RMBgold1Bmp = new Bitmap[7];
	}
	
	static void recycleAll(){
		recycleBitmap(bHeader);
		recycleBitmap(pHeader);
		recycleBitmap(bTip);
		recycleBitmap(pTip);
		recycleBitmap(tip);
		recycleBitmap(gameTipGold);
	}
	
	
	/**
	 * Skips null or already recycled bitmaps, so recycleAll does nothing for tips that were never
	 * loaded.
	 */
	private static void recycleBitmap(Bitmap b){
		if (b!=null&&!b.isRecycled()) {
			b.recycle();
		}
	}
	
	public static void init() {
		// Element 1 is the only one checked as the test for the whole strip, and a reload replaces
		// the whole array with the seven pieces cut from the image.
		if(gold2Bmp[1] == null || gold2Bmp[1].isRecycled()){
			gold2Bmp = BmpUtil.cut(ResourceMgr.getNoCahce(GameWorld.gameScenePath
					+ "gold2.png"), 7);
			// Gold places its coin with these heights: gold1Heith for the falling position and
			// gold2Heith for the spinning position. RMB strips record no height, so RMB coins use
			// these as well.
			gold2Heith = gold2Bmp[0].getHeight();
		}
		
		if(gold1Bmp[1] == null || gold1Bmp[1].isRecycled()){
			gold1Bmp = BmpUtil.cut(ResourceMgr.getNoCahce(GameWorld.gameScenePath
					+ "gold1.png"), 7);
			gold1Heith = gold1Bmp[0].getHeight();
		}
			

		if(RMBgold2Bmp[1] == null || RMBgold2Bmp[1].isRecycled()){
			RMBgold2Bmp = BmpUtil.cut(ResourceMgr.getNoCahce(GameWorld.gameScenePath
						+ "RMBgold2.png"), 7);
		}
			
		
		if(RMBgold1Bmp[1] == null || RMBgold1Bmp[1].isRecycled()){
			RMBgold1Bmp = BmpUtil.cut(ResourceMgr.getNoCahce(GameWorld.gameScenePath
					+ "RMBgold1.png"), 7);
		}
			
		pause = ResourceMgr.get(GameWorld.gameScenePath + "pause.png");
		numbg = ResourceMgr.get(GameWorld.gameScenePath + "numbg.png");
		level = ResourceMgr.get(GameWorld.gameScenePath + "changelevel.png");
		replay = ResourceMgr.get(GameWorld.gameScenePath + "replay.png");
		delete = ResourceMgr.get(GameWorld.gameScenePath + "delete.png");
		cdOver = ResourceMgr.get(GameWorld.gameScenePath + "cdOver.png");
		goGroup = ResourceMgr.get(GameWorld.gameScenePath + "goGroup.png");

		progress = ResourceMgr.get(GameWorld.gameScenePath + "progress.png");
		progressBar = ResourceMgr.get(GameWorld.gameScenePath + "progressBar.png");
		if(Setting.passedLevel==1){
			initTip();
		}
		if(Setting.RMBGolds<Setting.toTipGold){
			initGameTipGold();
		}
	}
	public static void initGameTipGold(){
		gameTipGold = ResourceMgr.getNoCahce(GameWorld.cardViewPath + "goldpanelGame.png");
	}
	
	public static void initNUms(){
		// Digits 0 to 9 load from 0.png to 9.png; element 1 is checked as the sign that the set is
		// present.
		if(numns[1] == null || numns[1].isRecycled()){
			for (int i = 0; i <= 9; ++i) {
				Bitmap num = ResourceMgr.getNoCahce(GameWorld.gameScenePath + i
						+ ".png");
				numns[i] = num;
			}
		}
	}

	public static void initTip() {
		bHeader = ResourceMgr.getNoCahce(GameWorld.gameScenePath + "bHeader.png");
		pHeader = ResourceMgr.getNoCahce(GameWorld.gameScenePath + "pHeader.png");
		bTip = ResourceMgr.getNoCahce(GameWorld.gameScenePath + "bTip.png");
		pTip = ResourceMgr.getNoCahce(GameWorld.gameScenePath + "pTip.png");
		tip = ResourceMgr.getNoCahce(GameWorld.gameScenePath + "tips.png");
	}
}
