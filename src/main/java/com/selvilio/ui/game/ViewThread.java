/*
 * Runs the render loop: each pass locks the surface canvas, has GameView draw into it and posts
 * it. It then sleeps so that a frame takes at least gameView.maxDelay ms, and it keeps looping
 * while running stays true.
 */
package com.selvilio.ui.game;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class ViewThread extends Thread {
	private SurfaceHolder holder;
	private GameView gameView;
	private boolean running = true;
	private static String tag = "ViewThread";

	public ViewThread(SurfaceHolder holder, GameView gameView) {
		this.holder = holder;
		this.gameView = gameView;
	}

	@Override
	public void run() {
		super.run();
		while (running) {
			// 记录本帧开始时间，绘制完成后用耗时计算需要睡眠的时间
			long startTime = System.currentTimeMillis();
			Canvas canvas = holder.lockCanvas();
			try {
				// The drawing happens while the thread holds the holder's monitor.
				synchronized (holder) {
					gameView.onDraw(canvas);
				}
			} finally {
				// 保证在耗时操作中，依然能够解锁画布。
				if (canvas != null) {
					holder.unlockCanvasAndPost(canvas);
				}
			}
			long elapsed = (System.currentTimeMillis() - startTime);
			try {
				// 绘制耗时不足 maxDelay 时睡眠补足，否则不睡眠
				if (gameView.maxDelay - elapsed > 0) {
					// For example, with maxDelay 50 and a 20 ms frame it sleeps 30 ms; an
					// interrupt is printed and the loop goes on.
					sleep(gameView.maxDelay - elapsed);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
