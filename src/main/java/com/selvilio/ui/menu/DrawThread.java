/*
 * Render loop for the menu surface. While the static flag is true, it locks the surface canvas,
 * has the Render draw into it and posts the canvas. It then sleeps for the rest of
 * renderer.sleepSpan so frames are paced.
 */
package com.selvilio.ui.menu;

import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.SurfaceHolder;

public class DrawThread extends Thread
{
	private SurfaceHolder holder;
	
	private Render renderer;
	
	private static String tag = "ViewThread";
	
	/**
	 * Static, so one value controls every DrawThread. It also serves as the lock held while
	 * drawing.
	 */
	public static Boolean flag = false; 
	
	public DrawThread(SurfaceHolder holder,Render renderer)
	{
		this.holder = holder;
		this.renderer  = renderer;
	}

	@Override
	public void run()
	{
		super.run();
		while (flag)
		{
			long frameTime = SystemClock.uptimeMillis();
			// While the surface is invalid, the loop retries at once without sleeping.
			if (!holder.getSurface().isValid())		//Surface是否有效
			{
				continue;			
			}
			Canvas canvas = holder.lockCanvas();	//得到画布
			try 
			{
				synchronized(flag)
				{
					//绘制方法
					renderer.onDraw(canvas);	
				}
			}
			finally
			{
				// lockCanvas can return null, so only a canvas that was actually obtained is
				// unlocked and posted.
				if (canvas!= null)
				{
					holder.unlockCanvasAndPost(canvas);		//将画布解锁并把视图不到屏幕上
				}
			}
			// uptimeMillis counts the time passed, blocked time too. With sleepSpan 30 and a 12 ms
			// frame, it sleeps 18 ms.
			frameTime = SystemClock.uptimeMillis() - frameTime;
			try {
				if ((renderer.sleepSpan - frameTime) > 0)
				{
					sleep(renderer.sleepSpan - frameTime);
				}
			} catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	
}
