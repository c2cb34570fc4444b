package com.selvilio.ui.menu;

import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.selvilio.BandP.BandP;
import com.selvilio.BandP.GameCenter;
import com.selvilio.util.GameWorld;

/**
 * The SurfaceView that shows the current view. Views draw and take touches in the logical
 * 800x480 space; this scales between it and the device's pixels. A DrawThread draws while the
 * surface exists and the Activity isn't paused.
 */
public class Render extends SurfaceView implements SurfaceHolder.Callback
{
	/** Time of one frame in ms. */
	public int sleepSpan = 30;

	private GestureDetector gestureDetector;

	private boolean surfaceReady;

	private boolean paused;

	private DrawThread drawThread;

	public Render(BandP b)
	{
		super(b);
		getHolder().addCallback(this);
		setFocusable(true);
		gestureDetector = new GestureDetector(b, new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
			{
				return GameCenter.root.currView.onFling(e1, e2, velocityX, velocityY);
			}

			@Override
			public boolean onDoubleTap(MotionEvent e)
			{
				return GameCenter.root.currView.onDoubleTap(e);
			}
		});
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		if (canvas == null)
		{
			return;
		}
		canvas.save();
		canvas.scale(1F / GameWorld.zoomWidth, 1F / GameWorld.zoomHeight);
		GameCenter.root.currView.onDraw(canvas);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		MotionEvent logical = MotionEvent.obtain(event);
		logical.setLocation(event.getX() * GameWorld.zoomWidth, event.getY() * GameWorld.zoomHeight);
		// The view takes the touch before the gestures it completes, so that a double-tap's second
		// press is not also taken as the tap that follows it.
		GameCenter.root.currView.onTouchEvent(logical);
		gestureDetector.onTouchEvent(logical);
		logical.recycle();
		return true;
	}

	public void pause()
	{
		paused = true;
		stopDrawing();
	}

	public void resume()
	{
		paused = false;
		startDrawing();
	}

	public void surfaceCreated(SurfaceHolder holder)
	{
		surfaceReady = true;
		startDrawing();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}

	public void surfaceDestroyed(SurfaceHolder holder)
	{
		surfaceReady = false;
		stopDrawing();
	}

	private void startDrawing()
	{
		if (surfaceReady && !paused && !DrawThread.flag)
		{
			DrawThread.flag = true;
			drawThread = new DrawThread(getHolder(), this);
			drawThread.start();
		}
	}

	private void stopDrawing()
	{
		DrawThread.flag = false;
		// The surface must not go while a frame is being drawn on it.
		if (drawThread != null)
		{
			try
			{
				drawThread.join();
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			drawThread = null;
		}
	}
}
