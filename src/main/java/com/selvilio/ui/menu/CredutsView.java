/*
 * Credits screen. A tall content bitmap scrolls vertically between offsets 0 and -620 under a
 * fixed background and frame, and a back button returns to the main scene. A drag moves the
 * content directly in onTouchEvent. A fling only records a direction, and the thread started in
 * the constructor then steps the scroll over the following ticks. Both paths change scrollY inside
 * synchronized(this). dispose clears flag to end that thread before the base class recycles the
 * shared bitmaps.
 */
package com.selvilio.ui.menu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;

import com.selvilio.BandP.BandP;
import com.selvilio.BandP.SceneSwitchMgr;
import com.selvilio.resmanager.ResourceMgr;
import com.selvilio.util.GameWorld;

public class CredutsView extends ComponentView implements Runnable
{
	//变量集
	private int scrollY = 0;
	
	private Thread scrollThread;//准备滚动条线程
	
	private int touchY;
	
	private Bitmap backgroundBitmap;
	
	private Bitmap edgeBitmap;
	
	private Bitmap contentBitmap;
	
	private int frameDelay = 100;
	
	public volatile boolean fling = false;
	
	public int flingFlag;
	
	/**
	 * Keeps the scroll thread looping. It is set to true before the thread starts.
	 */
	public volatile boolean flag=false;
	
	public int count = 0;

	public CredutsView(BandP b) {
		super(b);
		
		flag = true;
		
		contentBitmap = ResourceMgr.getBmpopt(GameWorld.helpPath+"credutsContent.png",ComponentView.bmArray);
		
		backgroundBitmap = ResourceMgr.getBmpopt(GameWorld.helpPath+"bk.png",ComponentView.bmArray);	
		
		edgeBitmap = ResourceMgr.getBmpopt(GameWorld.helpPath+"edge.png",ComponentView.bmArray);
		
		Point p = new Point(33,393);
		ClickViewPart bp = new ClickViewPart(this, Asset.back, p);
		
		// The back button sits at key 0, which onTouchEvent reads directly.
		clickParts.put(partIndex, bp);
		
		scrollThread = new Thread(this);
		scrollThread.start();
	}

	private void clampScroll() {
		if(scrollY>0){
			scrollY =0;
		}else if(scrollY<-620){
			scrollY =  -620;
		}
	}


	@Override
	public void dispose()
	{
		// Ends the scroll thread when the screen is left.
		flag = false;
		super.dispose();
	}

	@Override
	protected void onDraw(Canvas c)
	{
		c.drawBitmap(backgroundBitmap, 0, 0, null);
		c.drawBitmap(contentBitmap, 200, 58+scrollY, null);
		c.drawBitmap(edgeBitmap, 0, 0, null);

		super.onDraw(c);
		
		checkSwitch();
		
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A finger moving down gives flingFlag 1, which pushes the content down toward offset 0.
		if(e2.getY()-e1.getY()>0){
			flingFlag = 1;
		}else{
			flingFlag = -1;
		}
		fling = true;
		return false;
	}
	
	@Override
	protected boolean onTouchEvent(MotionEvent event) 
	{
		if (!willSwitch)
		{
			int tx = (int) event.getX();
			int ty = (int) event.getY();

			switch(event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				touchY = ty;
				ClickViewPart _part	=	clickParts.get(0);
				if (_part.containPoint(tx, ty))
				{
					_part.isClick = true;
					isValidClick = true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// A drag moves the content by the change since the last event, so touchY is
				// refreshed on every move. The fling's thread also moves it.
				synchronized (this)
				{
					scrollY +=ty - touchY;
					touchY = ty;
					clampScroll();
				}
				break;
			case MotionEvent.ACTION_UP:
				// Returning to the main scene needs both a press on the button and a release
				// inside it.
				if (clickParts.get(0).isClick&&clickParts.get(0).containPoint(tx, ty))
				{
					SceneSwitchMgr.setScene(SceneSwitchMgr.MAIN);
					willSwitch = true;
				}
				break;
			}
		}
		// The base call always runs, clearing isClick and playing the touch sound.
		super.onTouchEvent(event);
		return true;
	}

	@Override
	public void run() {
		while(flag){
			if(fling){
				synchronized (this) {
					// Fling schedule at 100 ms per tick: ticks 0-9 move 40 px each, ticks 10-14
					// move 20 px, and ticks 15-17 do not move. At 18 the fling stops and count
					// returns to 0. A fling lasts about 1.9 s and moves at most 500 px before
					// clamping.
					if(count<10){
						scrollY += flingFlag*40;
					}else if(count<15){
						scrollY += flingFlag*20;
					}else if(count>=18){
						fling = false;
						count = -1;
					}
					count++;
					clampScroll();
				}
			}
			try {
				Thread.sleep(frameDelay);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
