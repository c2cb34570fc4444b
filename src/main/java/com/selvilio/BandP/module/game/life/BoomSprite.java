/*
 * One-shot explosion at a fixed point: frames are copied from a tower bitmap row, and run waits
 * out delay calls before advancing one frame per 100 ms, setting frameOver on the last frame.
 */
package com.selvilio.BandP.module.game.life;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.selvilio.BandP.module.game.life.tower.TowerRes;
import com.selvilio.ui.game.GameView;

public class BoomSprite {


	private int x, y;
	
	//多少帧后开始播放
	private int delay;
	private int type;
	private int frameIndex;
	
	private int frameCount;
	private Bitmap[] frames;
	private long lastFrameTime = -1;
	private long frameInterval = 100;
	public Bitmap currentBmp;
	public boolean frameOver;

	public BoomSprite(int x, int y, int delay, byte type) {
		
		this.delay = delay;
		this.x = x;
		this.y = y;
		this.type = type;
		frameIndex = 0;
		loadFrames();
	}
	
	private void loadFrames() {
		

		// frameInfo[type][0] is the start index into towerBmps[type] and [1] the count; start 4
		// with count 3 copies entries 4, 5 and 6.
		frameCount = TowerRes.frameInfo[type][1];
		frames = new Bitmap[frameCount];
		int k = TowerRes.frameInfo[type][0];
		for(int i=0; i < frameCount; i++) {
			frames[i] = TowerRes.towerBmps[type][i+k];
		}
		currentBmp = frames[0];
	}

	public void draw(Canvas canvas) {
		
		canvas.drawBitmap(currentBmp, x, y, null);
	}
	
	public void run() {
		
		// The first run call starts the clock, so time before it does not count toward the first
		// frame.
		if(lastFrameTime == -1) {
			
			lastFrameTime = GameView.nowTime;
		}
		
		boolean flag;
		
		if (delay == 0) {
			flag = true;
		}
		
		else {
			// delay counts run calls, not milliseconds; the clock keeps running meanwhile, so the
			// first advance may come on the call right after the delay ends.
			delay--;
			flag = false;
		}
		
		if (flag == true && GameView.nowTime - lastFrameTime > frameInterval) {
			
			// Incrementing past the last frame would index beyond frames, so run must stop being
			// called once frameOver is true.
			frameIndex++;
			currentBmp = frames[frameIndex];
			
			//已是最后一帧
			if(frameIndex == frameCount - 1) {
				frameOver = true;
			}
			else {
				frameOver = false;
			}
			
			lastFrameTime = GameView.nowTime;
		}
	}

}
