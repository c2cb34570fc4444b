/*
 * Keeps the in-game gold score and shows it, together with Setting.RMBGolds, as two rows of five
 * digit bitmaps. The score and both timestamps are static, so all instances share them, and
 * constructing a new ScoreMgr resets them to 100 gold and the current time. run should be called
 * each frame before draw: run picks the digit bitmaps, and draw blits them at 24-pixel steps.
 * updateTimeMark moves both timestamps forward by a paused span so that span is not counted.
 */
package com.selvilio.ui.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.selvilio.util.PaintSuite;

public class ScoreMgr {
	public static int score;
	private static long lastTickTime = 0;
	private static long gameStartTime = 0;
	/**
	 * Digit bitmaps start at numns[0], so draw shows zeros until the first run call.
	 */
	private Bitmap goldDigit1 = SceneRes.numns[0];
	private Bitmap goldDigit2 = SceneRes.numns[0];
	private Bitmap goldDigit3 = SceneRes.numns[0];
	private Bitmap goldDigit4 = SceneRes.numns[0];
	private Bitmap goldDigit5 = SceneRes.numns[0];
	private Bitmap rmbDigit1 = SceneRes.numns[0];
	private Bitmap rmbDigit2 = SceneRes.numns[0];
	private Bitmap rmbDigit3 = SceneRes.numns[0];
	private Bitmap rmbDigit4 = SceneRes.numns[0];
	private Bitmap rmbDigit5 = SceneRes.numns[0];
	private Bitmap goldIcon = SceneRes.numbg;
	private String tag = "ScoreMgr";

	public static void addScore(int value) {
		score += value;
	}

	public static void updateTimeMark(long mark) {
		lastTickTime += mark;
		gameStartTime += mark;
	}

	public ScoreMgr() {
		score = 100;
		lastTickTime = System.currentTimeMillis();
		gameStartTime = System.currentTimeMillis();
	}

	public void draw(Canvas canvas) {
		canvas.drawBitmap(goldIcon, ViewInfo.goldsPoint.x, ViewInfo.goldsPoint.y, PaintSuite.p4Simple);
		canvas.drawBitmap(goldDigit1, ViewInfo.numsGoldPoint.x, ViewInfo.numsGoldPoint.y, PaintSuite.p4Simple);
		canvas.drawBitmap(goldDigit2, ViewInfo.numsGoldPoint.x+24, ViewInfo.numsGoldPoint.y, PaintSuite.p4Simple);
		canvas.drawBitmap(goldDigit3, ViewInfo.numsGoldPoint.x+48, ViewInfo.numsGoldPoint.y, PaintSuite.p4Simple);
		canvas.drawBitmap(goldDigit4, ViewInfo.numsGoldPoint.x+72, ViewInfo.numsGoldPoint.y, PaintSuite.p4Simple);
		canvas.drawBitmap(goldDigit5, ViewInfo.numsGoldPoint.x+96, ViewInfo.numsGoldPoint.y, PaintSuite.p4Simple);
		//绘制rmb
		canvas.drawBitmap(rmbDigit1, ViewInfo.numsRMBPoint.x + 0, ViewInfo.numsRMBPoint.y, PaintSuite.p4Simple);
		canvas.drawBitmap(rmbDigit2, ViewInfo.numsRMBPoint.x + 24, ViewInfo.numsRMBPoint.y, PaintSuite.p4Simple);
		canvas.drawBitmap(rmbDigit3, ViewInfo.numsRMBPoint.x + 48, ViewInfo.numsRMBPoint.y, PaintSuite.p4Simple);
		canvas.drawBitmap(rmbDigit4, ViewInfo.numsRMBPoint.x + 72, ViewInfo.numsRMBPoint.y, PaintSuite.p4Simple);
		canvas.drawBitmap(rmbDigit5, ViewInfo.numsRMBPoint.x + 96, ViewInfo.numsRMBPoint.y, PaintSuite.p4Simple);
	}

	public void run() {
		if (GameView.nowTime - lastTickTime > 1000) {
			// 游戏开始后的前两分钟内
			if ((GameView.nowTime - gameStartTime) / 60000 <= 1) {
				score += 2;
			}
			// Set to nowTime rather than advanced by 1000, so a late frame also delays the
			// following tick.
			lastTickTime = GameView.nowTime;
			// Gold digits change only on a tick, so an addScore call shows up at the next tick;
			// for example, a score of 1234 gives the digits 0, 1, 2, 3, 4.
			goldDigit1 = SceneRes.numns[score / 10000];
			goldDigit2 = SceneRes.numns[(score % 10000) / 1000];
			goldDigit3 = SceneRes.numns[(score % 1000) / 100];
			goldDigit4 = SceneRes.numns[(score % 100) / 10];
			goldDigit5 = SceneRes.numns[score % 10];
		}
		// RMB digits are recomputed on every call, because Tool spends Setting.RMBGolds directly.
		rmbDigit1 = SceneRes.numns[Setting.RMBGolds / 10000];
		rmbDigit2 = SceneRes.numns[(Setting.RMBGolds % 10000) / 1000];
		rmbDigit3 = SceneRes.numns[(Setting.RMBGolds % 1000) / 100];
		rmbDigit4 = SceneRes.numns[(Setting.RMBGolds % 100) / 10];
		rmbDigit5 = SceneRes.numns[Setting.RMBGolds % 10];
	}
}
