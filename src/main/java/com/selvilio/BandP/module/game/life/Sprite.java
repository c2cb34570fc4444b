/*
 * Frame animation for one life: the constructor slices the owner's bitmap strip from TowerRes or
 * EnemyRes, where frameInfo[key] lists the frame count of each type in order, so a type's frames
 * start after the counts of the types before it. run advances one frame once more than
 * fremeFrequency ms have passed on GameView.nowTime, and nextFrame steps the CycleCount and flags
 * the last frame.
 */
package com.selvilio.BandP.module.game.life;

import android.graphics.Bitmap;

import com.selvilio.BandP.module.game.life.enemy.EnemyRes;
import com.selvilio.BandP.module.game.life.tower.TowerRes;
import com.selvilio.ui.game.GameView;

/**
 * 精灵,精灵掌管的对象属于某一生命体,有四种类型0-3,默认为0,即普通类型.<br>
 */
public class Sprite {

	// 隸屬於哪個生命體
	private Life owner;

	private String tag = "Sprite";

	//是否已经播放到了最后一帧
	private boolean frameOver = false;
	
	/** 
	 *  精灵類型:
	 *  0正常類型,
	 *  1攻擊類型,
	 *  2死亡類型,
	 *  3停止時的類型 */
	public static final int TYPE_NORMAL = 0;
	public static final int TYPE_ATTACK = 1;
	public static final int TYPE_DEAD = 2;
	public static final int TYPE_STAND_STILL = 3;
	
	//图片总数
	public int frameCount;
	
	/**
	 * 循环计数器.
	 */
	public CycleCount count;

	// 改變圖片的時間頻率
	public int fremeFrequency;

	//最近更新时间的时间戳
	long lastUpdateTime;

	// 保存现在所在的图片帧
	public int currentFrame;

	// 保存RC疊罩圖
	public Bitmap[] bmps;

	// 当前动画帧所显示的图片
	public Bitmap currentBmp;

	public int xSpan, ySpan;

	public Sprite() {

	}

	public Sprite(Life owner, int type) {

		this.owner = owner;
		// Only towers and enemies are told apart; any non-tower type loads enemy frames.
		if (owner.type == Life.TOWER) {
			loadTowerFrames(owner.key, type);
		} else {
			loadEnemyFrames(owner.key, type);
		}

		// 循环计数
		count = new CycleCount(frameCount);

		// 默认图片频率:
		fremeFrequency = 100;

		// 设置记录系统时间的变量
		lastUpdateTime = GameView.nowTime;

		// 开头默认是0
		currentFrame = 0;

		// 若此生命体拥有静态精灵，则把第一张图片放到currentBmp中
		if (bmps.length != 0) {
			currentBmp = bmps[currentFrame];
			xSpan = bmps[0].getWidth();
			ySpan = bmps[0].getHeight();
		}
	}

	private void loadEnemyFrames(byte key, int type) {

		frameCount = EnemyRes.frameInfo[key][type];

		switch (type) {

		case TYPE_NORMAL:
			bmps = new Bitmap[frameCount];
			for (int i = 0; i < frameCount; i++) {
				bmps[i] = EnemyRes.enemyBmp.get(key)[i];
			}
			break;
		case TYPE_ATTACK:
			bmps = new Bitmap[frameCount];
			// Attack frames follow the normal ones: with counts {6, 4, ...} attack reads entries 6
			// through 9.
			int j = EnemyRes.frameInfo[key][type - 1];
			for (int i = 0; i < frameCount; i++) {
				bmps[i] = EnemyRes.enemyBmp.get(key)[i + j];
			}
			break;
			
		case TYPE_DEAD:
			bmps = new Bitmap[frameCount];
			// Dead frames start after the normal and attack counts combined.
			j = EnemyRes.frameInfo[key][type - 1] + EnemyRes.frameInfo[key][type - 2];
			for (int i = 0; i < frameCount; i++) {
				bmps[i] = EnemyRes.enemyBmp.get(key)[i + j];
			}
			break;	
			
		case TYPE_STAND_STILL:
			
			if(frameCount != 0) {
				
				bmps = new Bitmap[frameCount];
				// Stand-still frames start after the normal, attack and dead counts.
				j = EnemyRes.frameInfo[key][type - 1] + EnemyRes.frameInfo[key][type - 2] + 
				EnemyRes.frameInfo[key][type - 3];
				for (int i = 0; i < frameCount; i++) {
					bmps[i] = EnemyRes.enemyBmp.get(key)[i + j];
				}
			}
			//角色不具有站立状态,则取最后一帧代替
			else {
				
				frameCount = 1;
				
				bmps = new Bitmap[frameCount];
				// No stand-still frames: the last attack frame is reused, at index normal plus
				// attack minus 1; counts 6 and 4 give entry 9.
				j = EnemyRes.frameInfo[key][0] + EnemyRes.frameInfo[key][1];
				bmps[0] = EnemyRes.enemyBmp.get(key)[j - 1];
			}
			break;	

		}

	}

	/**
	 * Only TYPE_NORMAL and TYPE_ATTACK are loaded for towers; the constructor needs bmps set, so
	 * towers may request only those two types.
	 */
	private void loadTowerFrames(int key, int type) {

		frameCount = TowerRes.frameInfo[key][type];

		switch (type) {

		case TYPE_NORMAL:
			bmps = new Bitmap[frameCount];
			for (int i = 0; i < frameCount; i++) {
				bmps[i] = TowerRes.towerBmps[key][i];
			}
			break;
		case TYPE_ATTACK:
			bmps = new Bitmap[frameCount];
			int j = TowerRes.frameInfo[key][type - 1];
			for (int i = 0; i < frameCount; i++) {
				bmps[i] = TowerRes.towerBmps[key][i + j];
			}
			break;	

		}

	}
	
	/**
	 * 是否已经播放完一轮,缺点: 只有在播放完一轮后才会置为true,否则一值是false
	 * @return
	 */
	public boolean isFrameOver() {
		
		return frameOver;
	}

	/**
	 * 轉到精靈的下一個frame
	 */
	public void nextFrame() {
		count.next();
		// The image changes only here, so after random the old image stays until the next advance.
		currentBmp = bmps[count.getCurrentCount()];
		
		//已经到达最后一帧
		if(count.getCurrentCount() == (frameCount - 1)) {
			frameOver = true;
		}
		else {
			frameOver = false;
		}
	}

	/**
	 * 製造隨機數;
	 */
	public void random() {

		// Starts the counter at a clock-derived index to stagger animations; the remainder of the
		// int cast lies between -totalNum and totalNum, so abs keeps it in 0 to totalNum minus 1,
		// and a totalNum of 0 throws ArithmeticException.
		count.currentNum = Math.abs((int) System.currentTimeMillis() % count.totalNum);
	}

	/**
	 * 是否更新frame频率。<br>
	 * 若當前遊戲時間與「時間戳」的間隔,大於「fremeFrequency」變量,則調用 nextFrame()
	 * 鏡像將延伸的個體當前圖像更改為 「下一個frame」。<p>
	 */
	public boolean run() {
		
		// Strictly greater: with interval 100 and last update at 1000, the frame advances at 1101,
		// not 1100.
		if (GameView.nowTime - lastUpdateTime > fremeFrequency) {

			nextFrame();
			// Set to now rather than last plus interval, so a late call does not lead to catch-up
			// advances.
			lastUpdateTime = GameView.nowTime;

			return true;
		} else {

			return false;
		}
	}
	
	public void setFrameOver(boolean fo) {
		
		frameOver = fo;
	}
	
	public void updateTimeMark() {
		
		lastUpdateTime = GameView.nowTime;
	}
	
	/**
	 * 把最后一次更新时间调快或减慢若干时间
	 * @param milliseconds
	 */
	public void updateTimeMark(long milliseconds) {
		
		// A positive value postpones the next advance and a negative one brings it forward.
		lastUpdateTime += milliseconds;
	}

}
