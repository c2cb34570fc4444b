/*
 * Holds the game's status in a static field. The constructor picks the starting status: the
 * tutorial scene when fewer than two levels are passed, the gold tip when gold is low and its
 * image is loaded, otherwise running. draw shows the shop and pause buttons and slides the pause
 * menu in. handlePause toggles pausing, and on resume it moves the time marks of enemies, score,
 * map, towers, bullets and tools forward by the paused time.
 */
package com.selvilio.BandP.module.game.status;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import com.selvilio.BandP.BandP;
import com.selvilio.BandP.module.game.attack.Bullet;
import com.selvilio.BandP.module.game.life.Life;
import com.selvilio.BandP.module.game.life.enemy.EnemyMgr;
import com.selvilio.BandP.module.game.life.tower.TowerMgr;
import com.selvilio.animation.FalldownAnim;
import com.selvilio.ui.game.GameOverViewPart;
import com.selvilio.ui.game.GameView;
import com.selvilio.ui.game.IllustrateViewPart;
import com.selvilio.ui.game.SceneRes;
import com.selvilio.ui.game.ScoreMgr;
import com.selvilio.ui.game.Setting;
import com.selvilio.ui.game.TalkTips;
import com.selvilio.ui.menu.Asset;
import com.selvilio.ui.menu.ClickViewPart;
import com.selvilio.ui.menu.cardSelect.HelpHand;

import java.util.Iterator;

public class StatusMgr {
	private String tag = "StatusMgr";
	private GameView gameView;
	/*
	 * gameStaus 
	 * 0 for running
	 * 1 for win/pass
	 * 2 for lose
	 * 3 for pause
	 * 4 for first (help)
	 * 5 for first talk
	 * 6 for tip gold
	 * */
	public static int gameStatus; // 0 for running , 1 for win, 2 for lose , 3 for pause
	public static final int RUN = 0;
	public static final int WIN = 1;
	public static final int FAIL = 2;
	public static final int PAUSE = 3;
	public static final int FIRST = 4;
	public static final int FIRSTTALK = 5;
	public static final int TIPGOLD = 6;
	public static boolean paused = false;
	private long pauseStartTime;
	//overBack img
	public Rect overBack;
	//overNext img
	public Rect overNext;
	
	//ViewPart	
	public GameOverViewPart gameOverVP;

	//CLICK
	public ClickViewPart shopVPart;
	public ClickViewPart pauseVPart;
	public ClickViewPart restartVPart;
	public ClickViewPart gotoGroupVPart;
	public ClickViewPart gotoLevelVPart;
	
	private int menuX;
	private int menuY;
	//TipGold
	public static boolean toTipGold = false;
	
	public StatusMgr(GameView gameView) {
		this.gameView = gameView;
		//GAMEOVER
		overBack = new Rect(200, 320, 320, 370);
		overNext = new Rect(410, 320, 640, 370);
		// Only the first-play branch builds the illustrate view, help hand and talk tips, and each
		// tip gets a FalldownAnim from an off-screen point to its resting point.
		if (Setting.passedLevel < 2) {
			gameStatus = StatusMgr.FIRST;
			this.gameView.illustrateView = new IllustrateViewPart();
			this.gameView.pointFirst = new Point(35, 60);
			this.gameView.pointSecond = new Point(100, 360);
			//here init hand
			this.gameView.hand = new HelpHand(this.gameView, this.gameView.pointFirst);
			//penguina
			this.gameView.penguinHeader = new TalkTips(this.gameView, SceneRes.pHeader, new Point(662, 349));
			this.gameView.penguinHeader.initAnim = new FalldownAnim(16, new Point(804, 349), new Point(662, 349), null);
			this.gameView.penguinHeader.initAnim.setStartFrame(0);
			this.gameView.penguinTip = new TalkTips(this.gameView, SceneRes.pTip, new Point(378, 381));
			this.gameView.penguinTip.initAnim = new FalldownAnim(16, new Point(682, 381), new Point(378, 381), null);
			this.gameView.penguinTip.initAnim.setStartFrame(25);
			//bear
			this.gameView.bearHeader = new TalkTips(this.gameView, SceneRes.bHeader, new Point(0, 324));
			this.gameView.bearHeader.initAnim = new FalldownAnim(10, new Point(-134, 324), new Point(0, 324), null);
			this.gameView.bearHeader.initAnim.setStartFrame(85);
			this.gameView.bearTip = new TalkTips(this.gameView, SceneRes.bTip, new Point(123, 342));
			this.gameView.bearTip.initAnim = new FalldownAnim(16, new Point(87, 342), new Point(123, 342), null);
			this.gameView.bearTip.initAnim.setStartFrame(115);
			//tip
			this.gameView.tips = new TalkTips(this.gameView, SceneRes.tip, new Point(213, 217));
			this.gameView.tips.initAnim = new FalldownAnim(16, new Point(213, 157), new Point(213, 217), null);
			this.gameView.tips.initAnim.setStartFrame(155);
			toTipGold = false;
		}else if (Setting.RMBGolds < Setting.toTipGold && 
				SceneRes.gameTipGold != null) {
			toTipGold = true;
			gameStatus = TIPGOLD;
			//gold
			this.gameView.tipGoldVPart = new ClickViewPart(this.gameView, SceneRes.gameTipGold, new Point(165, 0));
			this.gameView.tipGoldVPart.initAnim = new FalldownAnim(24, new Point(165, -385), new Point(165, 0), null);
			
			//Back
			this.gameView.tipGoldBackVPart = new ClickViewPart(this.gameView, Asset.back, new Point(185, 290));
			//GETFREE
			this.gameView.tipGoldToVPart = new ClickViewPart(this.gameView, Asset.freeBtn, new Point(285, 215));
		}else {
			toTipGold = false;
			gameStatus = RUN;
		}
		
		// 607 is the pause menu's resting x, and draw compares menuX to it.
		menuX = 607;
		menuY = 120;
		//here init shop
		shopVPart  = new ClickViewPart(this.gameView, Asset.shop, new Point(661, 0));
		//here init pause
		pauseVPart = new ClickViewPart(this.gameView, SceneRes.pause, new Point(744, 4));
		
		//pause...
		gotoLevelVPart = new ClickViewPart(this.gameView, SceneRes.level, new Point(menuX, menuY));
		// The three menu buttons are stacked 100 px apart, at y 120, 220 and 320.
		restartVPart = new ClickViewPart(this.gameView, SceneRes.replay, new Point(menuX, menuY+100));
		gotoGroupVPart = new ClickViewPart(this.gameView, SceneRes.goGroup, new Point(menuX, menuY+200));
	}
	
	public void draw(Canvas canvas) {
		// The shop button is drawn only while bandp.isShop is true.
		if (gameView.bandp.isShop) {
			shopVPart.draw(canvas);
		}
		pauseVPart.draw(canvas);
		
		if (gameStatus == PAUSE) {
			// menuX moves left by half the total ms since the pause began, not just the time since
			// the last frame, so the slide speeds up. From 800, a frame at 100 ms gives 750 and
			// the next at 200 ms gives 650. Raw bitmaps are drawn only while it slides.
			if (menuX != 607) {
				menuX = (int) (menuX 
						- (System.currentTimeMillis() - pauseStartTime) * 0.5f);
				canvas.drawBitmap(SceneRes.level, menuX, menuY, null);
				canvas.drawBitmap(SceneRes.replay, menuX, menuY+100, null);
				canvas.drawBitmap(SceneRes.goGroup, menuX, menuY+200, null);
			}
			
			// The clamp stops overshoot, and once menuX rests at 607 the clickable parts are drawn
			// instead.
			if (menuX <= 607) {
				menuX = 607;
			}
			if (menuX == 607) {
				restartVPart.draw(canvas);
				gotoLevelVPart.draw(canvas);
				gotoGroupVPart.draw(canvas);
			}
		}
	}
	
	/**
	 * Pause
	 */
	public void handlePause() {
		// paused holds the loop while the level banner runs; the banner's end starts it.
		if (gameStatus == PAUSE) {
			// pauseStartTime was set when the pause began, so this is the full paused time.
			long pausedTime = System.currentTimeMillis() - pauseStartTime;
			Log.w(tag, ""+pausedTime);
			
			// Each timer is shifted so the pause does not count as elapsed time. For MapMgr, a
			// 3000 ms pause moves startTime, lastSpawnTime and lastProgressTime 3000 ms later, so
			// the current minute and the 10 s spawn gap carry on where they stopped.
			EnemyMgr.updateTimeMark(pausedTime);
			ScoreMgr.updateTimeMark(pausedTime);			
			GameView.mapMngr.updateTimeMark(pausedTime);
			for (Iterator<Life> it = TowerMgr.towers.iterator();it.hasNext();) {
				Life life = it.next();
				life.currentSprite.updateTimeMark(pausedTime);
			}
			
			for (Iterator<Bullet> it = GameView.bullets.iterator();it.hasNext();) {
				Bullet bullet = it.next();
				bullet.updateTimeMark(pausedTime);
			}
			
			// Tools are taken to be packed from slot 0. The scan stops at the first null, so a
			// tool after a gap would not be shifted.
			for (int i=0; i < 8; i++) {
				if (GameView.tools[i] != null) {
					GameView.tools[i].updateTimeMark(pausedTime);
				} else {
					break;
				}
			}
			//change to main
			if (!paused)
				gameView.startRun();
			//set gameStatus
			gameStatus = RUN;
			//resume Music
			BandP.mediaMgr.resume();
		} else {
			// This one timestamp is the base for both the paused time and the menu slide.
			pauseStartTime = System.currentTimeMillis();
			//change to pause
			gameView.stopRun();
			// Starting at 800 puts the menu off to the right, and draw then slides it left to 607.
			menuX = 800;
			gameStatus = PAUSE;
			BandP.mediaMgr.pause();
		}
	}
	
	public void onTouch(int x, int y) {
	}
}
