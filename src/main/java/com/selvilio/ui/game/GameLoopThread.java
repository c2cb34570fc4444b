/*
 * Runs the game world on its own thread. About every 20 ms it stamps GameView.nowTime, then
 * advances towers, enemies, bullets, golds, the map, the score and the shield line, in that order.
 * After each pass, checkGameStatus decides whether the level has ended. A level ends either on
 * FAIL or four seconds after the map's time is over with no enemies left. At the end the thread
 * stops media, adds the gold earned on a win, saves Setting, draws an 800x480 result bitmap, and
 * passes it to the GameView through produceGameOver and stopRun.
 */
package com.selvilio.ui.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

import com.selvilio.BandP.BandP;
import com.selvilio.BandP.GameCenter;
import com.selvilio.BandP.module.game.achivement.Achivement;
import com.selvilio.BandP.module.game.attack.Bullet;
import com.selvilio.BandP.module.game.life.Life;
import com.selvilio.BandP.module.game.life.enemy.Enemy;
import com.selvilio.BandP.module.game.life.enemy.EnemyMgr;
import com.selvilio.BandP.module.game.life.tower.TowerMgr;
import com.selvilio.BandP.module.game.map.MapMgr;
import com.selvilio.BandP.module.game.status.StatusMgr;
import com.selvilio.ui.menu.Asset;

import java.util.concurrent.CopyOnWriteArrayList;

final class GameLoopThread extends Thread
{
	private GameView gameView;

	/**
	 * A value of -1 means the win countdown has not started. It holds nowTime from the first tick
	 * on which the time was over and no enemies were left.
	 */
	private long timeOverStart;
	
	private String threadName = "GameRun";
	
	private int score = 0;	//获得的分数
	
	private int goldEarned = 0;	//获得的金币数
	
	/**
	 * Volatile so that a setFlag call from another thread is seen by the loop test.
	 */
	private volatile boolean running = true;
	
	GameLoopThread(GameView view) 
	{
		this.gameView = view;
		
		this.timeOverStart = -1;
	}
	
	// 游戏主循环
	@Override
	public void run() 
	{
		while (running) 
		{
			// Stamped once per tick, so every object and checkGameStatus read the same clock value
			// for this pass.
			GameView.nowTime = System.currentTimeMillis();
			// 更新各个游戏对象的位置、状态
			
			synchronized (TowerMgr.towers)
			{
				for (Life t : TowerMgr.towers)
					t.run();
			}
			
			synchronized (EnemyMgr.enemies)
			{
				for (Enemy e : EnemyMgr.enemies)
				{
					e.run();
				}
			}
			
			synchronized (GameView.bullets)
			{
				// Iterating a CopyOnWriteArrayList walks a snapshot, so bullets added or removed
				// during run() do not break this loop.
				for (Bullet t : (CopyOnWriteArrayList<Bullet>) GameView.bullets)
					t.run();
			}
			
			synchronized (GameView.golds)
			{
				for (Gold t: (CopyOnWriteArrayList<Gold>) GameView.golds)
					t.run();			
			}
			
			GameView.mapMngr.run();
			
			GameView.scoreMgr.run();
			
			gameView.shieldLine.run();
			
			checkGameStatus();
			
			try {
				// The sleep is a fixed 20 ms and does not subtract update time, so one tick takes
				// 20 ms plus the work done.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	//检查游戏状态，结束时绘制结束界面
	public final void checkGameStatus() 
	{
		// Anything other than FAIL returns early unless the win condition has held for 4000 ms.
		// FAIL falls straight through to the end-of-game steps.
		if(StatusMgr.gameStatus!=StatusMgr.FAIL)
		{
			if (MapMgr.timeOver && EnemyMgr.enemies.isEmpty())
			{
				// This runs only on the first qualifying tick, because timeOverStart is set here.
				// The level unlock, the ad and the achievement check happen once per win.
				if(timeOverStart==-1)
				{
					this.timeOverStart = GameView.nowTime;	
					
					// Beating the highest unlocked level raises passedLevel by one. At level 50 it
					// grants the A7ID achievement instead.
					if(MapMgr.level==Setting.passedLevel)	//关卡解锁
					{
						if(Setting.passedLevel==50)
							Achivement.getAchivement(Achivement.A7ID);
						else
							Setting.passedLevel ++;
					}
					
					GameCenter.root.showAd();
					
					Achivement.checkGameWin();
				}
				// Example: timeOverStart 10000 and nowTime 13990 still returns. At 14000 the
				// difference is 4000, which is not below the limit, so the win is processed.
				if(GameView.nowTime-timeOverStart<4000L){
					return;
				}
				StatusMgr.gameStatus=StatusMgr.WIN;
				// 关卡解锁
				int level=MapMgr.level;
				if(level==Setting.passedLevel&&level!=50)
				{
					Setting.passedLevel ++;
				}
			}
			else return;
		}
		BandP.mediaMgr.diposeMedia();
		
		if(StatusMgr.gameStatus==StatusMgr.WIN)
		{
			score=ScoreMgr.score;
			Log.d("getGold", "________"+score);
			// This is ceiling division for positive scores. With exChangG 100, a score of 250
			// gives 249/100+1 = 3 and a score of 200 gives 2. A score of 0 gives 1, because -1/100
			// truncates to 0.
			goldEarned = (score-1)/Setting.exChangG +1;
			Setting.RMBGolds+=goldEarned;
		}
		
		
		Setting.save();
	
		Bitmap image = null;
		// The status is captured before drawing and is passed on with the bitmap.
		int status =
		
		
		StatusMgr.gameStatus;
		if(StatusMgr.gameStatus==StatusMgr.FAIL)
		{
			image = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(image);
			canvas.drawBitmap(Asset.plankbground, 40, 0, null);
			canvas.drawBitmap(GameOverRes.gameover, 170+40, 105, null);
			canvas.drawBitmap(GameOverRes.overTip, 168, 197, null);	
			canvas.save(Canvas.ALL_SAVE_FLAG); 
			canvas.restore();  
			

		}
		else
		{
			image = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(image);
			canvas.drawBitmap(Asset.plankbground, 40, 0, null);
			canvas.drawBitmap(GameOverRes.gamewin, 240, 90, null);
			// The score is drawn as four digit bitmaps 24 px apart, so 1234 draws 1, 2, 3, 4.
			// score/1000 is a single digit only for scores under 10000.
			canvas.drawBitmap(SceneRes.numns[score/1000], 300, 162, null);
			canvas.drawBitmap(SceneRes.numns[(score%1000)/100], 324, 162, null);
			canvas.drawBitmap(SceneRes.numns[(score%100)/10], 348, 162, null);
			canvas.drawBitmap(SceneRes.numns[(score%10)], 372, 162, null);
			
			// Gold is drawn as three digits, so 57 draws 0, 5, 7.
			canvas.drawBitmap(SceneRes.numns[(goldEarned)/100], 459, 162, null);
			canvas.drawBitmap(SceneRes.numns[(goldEarned%100)/10], 483, 162, null);
			canvas.drawBitmap(SceneRes.numns[(goldEarned%10)], 507, 162, null);
			
			if(gameView.isfirstHelp)
			{
				canvas.drawBitmap(GameOverRes.firstTip, 168, 197, null);
			}
			else
			{
				canvas.drawBitmap(GameOverRes.overTip, 168, 197, null);
			}
			
			canvas.save(Canvas.ALL_SAVE_FLAG); 
			canvas.restore();  
		}
		gameView.produceGameOver(
				status,
				image);
		
		gameView.stopRun();
	}
	
	
	// 线程控制
	public final void setFlag(boolean run) {
		// Passing false ends the loop once the current tick and its sleep finish.
		running = run;
	}
}
