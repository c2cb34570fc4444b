/*
 * Loads the bitmaps for the game-over and win screens into static fields. The first-clear help
 * images load only when Setting.passedLevel is 1, and the end-of-game tip is one of nine pieces of
 * overTip.png, chosen at random on each init call.
 */
package com.selvilio.ui.game;

import android.graphics.Bitmap;

import com.selvilio.resmanager.ResourceMgr;
import com.selvilio.util.BmpUtil;
import com.selvilio.util.GameWorld;

import java.util.Random;

public class GameOverRes {
	public static Bitmap gameover;
	public static Bitmap overback;
	public static Bitmap overreplay;
	public static Bitmap gamewin;
	public static Bitmap winnext;
	public static Bitmap overTip;
	public static Bitmap wincard;
	public static Bitmap firstTip;
	public static Bitmap firstHelp;//首次通关提示
	private Random random = new Random();

	public static void init() {
		 gameover = ResourceMgr.get(GameWorld.gameOver + "game_over.png");
		overback = ResourceMgr.get(GameWorld.gameOver + "over_back.png");
		 overreplay = ResourceMgr.get(GameWorld.gameOver + "over_replay.png");
		 gamewin = ResourceMgr.get(GameWorld.gameOver + "game_win.png");
		 winnext = ResourceMgr.get(GameWorld.gameOver + "win_next.png");
		if(Setting.passedLevel==1){
			firstTip = ResourceMgr.getNoCahce(GameWorld.gameOver + "overTipHelp.png");
			firstHelp = ResourceMgr.getNoCahce(GameWorld.gameOver + "firstHelp.png");
		}
		// nextInt(9) yields 0 to 8, so the piece number passed to BmpUtil.cut runs from 1 to 9.
		int idx = new Random().nextInt(9);
		Bitmap overTips = ResourceMgr.getNoCahce(GameWorld.gameOver + "overTip.png");
		overTip = BmpUtil.cut(overTips, 9, idx+1);
	}
}
