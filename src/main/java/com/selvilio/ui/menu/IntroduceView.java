/*
 * Plays a three-page intro cut from one image by moving an 800-px source window across it. Page 1
 * fades in from black, and pages 2 and 3 slide the window to x 800 and x 1600. After page 3's
 * time, the screen fades to black and switches to the main scene. Each page lasts pageDuration ms
 * from pageStartTime. Flings change pages and restart that timer, and releasing inside skipRect
 * jumps straight to the fade-out. Every step scales with the milliseconds since lastFrameTime,
 * which onDraw refreshes each frame.
 */
package com.selvilio.ui.menu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.selvilio.BandP.BandP;
import com.selvilio.BandP.SceneSwitchMgr;
import com.selvilio.resmanager.ResourceMgr;
import com.selvilio.util.GameWorld;

public class IntroduceView extends ComponentView
{
	private Bitmap introBitmap;
	
	private Rect scrollRect;
	
	/**
	 * The destination rectangle, covering the whole 800x480 screen.
	 */
	private Rect screenRect;
	
	private Rect skipRect;
	
	private boolean skipped;
	
	/**
	 * Opaque black, painted over the page. Its alpha gives the fade: 0xFE at start, 0 when clear,
	 * 0xFF when fully dark.
	 */
	public Paint alphaPaint;	
	
	/**
	 * Alpha changes by 0.85 per ms, so fading from 254 down to 0 takes about 300 ms.
	 */
	private float fadeSpeed;
	
	/**
	 * Moves 4 px per ms, so an 800 px slide takes about 200 ms.
	 */
	private float scrollSpeed;
	
	/**
	 * Set on each page change. The next onDraw for that page picks a direction once and then
	 * clears the flag.
	 */
	private boolean transitionPending;
	
	private int direction;
	
	private PageKind currentPage;
	
	private long lastFrameTime;
	
	private long pageStartTime;
	
	private long startTime;
	
	private int alpha;
	
	/**
	 * Set when page 3 has run its full time. It switches page 3 from sliding to fading out.
	 */
	private boolean pageHold;

	private boolean fadingIn;
	
	/**页面存在时间*/
	private int pageDuration;
	
	public IntroduceView(BandP b) 
	{
		super(b);
		
		screenRect		=	new Rect(0, 0, 800, 480);
		pageDuration	=	4000;
		introBitmap		=	ResourceMgr.getBmpopt(GameWorld.mainPath + "introduce.jpg");
		alphaPaint		= new Paint();
		alphaPaint.setColor(0xFF<<24);
		fadeSpeed		= 0.85F;
		scrollSpeed		= 4;
		currentPage		= PageKind.PAGE1;
		lastFrameTime = System.currentTimeMillis();
		startTime = lastFrameTime;
		pageStartTime = lastFrameTime;
		alpha = 0xFE;
		scrollRect = new Rect(0, 0, 800, 480);
		// A 160x80 bottom-right area that covers the skip button drawn at (650,410).
		skipRect	=	new Rect(640, 400, 800, 480);
		
		ClickViewPart _part	=	new ClickViewPart(this, Asset.skip, new Point(650, 410));
		clickParts.put(partIndex, _part);
		
		fadingIn = true;
	}
	
	/**
	 * 重置页面播放时钟
	 */
	private void restartPageTimer()
	{
		// Clearing pageHold lets page 3 slide again when it is re-entered.
		pageStartTime	=	System.currentTimeMillis();
		transitionPending = true;
		pageHold = false;
	}
	
	@Override
	public void dispose()
	{
		introBitmap.recycle();
	}
	
	@Override
	protected void onDraw(Canvas c)
	{
		if (!skipped)
		{
			
			
			switch(currentPage)
			{
			case PAGE1:
				long currentTime	=	System.currentTimeMillis();
				if (fadingIn)
				{
					// Each frame subtracts (int)(elapsed*0.85). A 16 ms frame subtracts 13. Going
					// below 0 clamps alpha to 0 and ends the fade-in.
					if(alpha !=0)
					{
						alpha-= (int) ((currentTime-lastFrameTime)*fadeSpeed);
						alphaPaint.setAlpha(alpha);
						if (alpha < 0 ) 
						{
							alpha = 0;
							alphaPaint.setAlpha(alpha);
							fadingIn = false;
						}
					}
				}
				else
				{
					if (transitionPending)
					{
						direction	=	-1;
						transitionPending	=	false;
					}
					// Page 1 moves only when the window is not at 0, which happens after flinging
					// back from page 2. It slides left and clamps at 0.
					if(scrollRect.left!=0)
					{
						scrollRect.left += scrollSpeed*(currentTime-lastFrameTime)*direction;
						scrollRect.right = scrollRect.left + 800;
						if (scrollRect.left < 0)
						{
							scrollRect.left	=	0;
							scrollRect.right = scrollRect.left + 800;
						}
					}
				}
				c.drawBitmap(introBitmap, scrollRect, screenRect, null);
				c.drawPaint(alphaPaint);
				// The 4000 ms is counted from pageStartTime, so the fade-in is part of page 1's
				// time.
				if (currentTime - pageStartTime > pageDuration)
				{
					synchronized(this)
					{
						currentPage	=	PageKind.PAGE2;
						pageStartTime	=	currentTime;
						transitionPending	= true;
					}
				}
				lastFrameTime	=	currentTime;
				break;
				
			case PAGE2:
				if (transitionPending)
				{
					// The direction comes from where the window is. Arriving from page 3 (left
					// 1600) slides left, and arriving from page 1 (left 0) slides right.
					if (scrollRect.left > 800)
					{
						direction = -1;
					}
					else
					{
						direction = 1;
					}
					transitionPending	=	false;
				}
				long _currentTime	=	System.currentTimeMillis();
				if(scrollRect.left!=800)
				{
					// The float product is cast back to int by the compound assignment. At a 20 ms
					// frame the window moves 80 px, so 0 reaches 800 in 10 frames.
					scrollRect.left += scrollSpeed*(_currentTime-lastFrameTime)*direction;
					scrollRect.right = scrollRect.left + 800;
					// Both clamps land exactly on 800, so the != 800 test stops further movement.
					if (direction==1&&(scrollRect.left > 800))
					{
						scrollRect.left =  800;
						scrollRect.right = scrollRect.left + 800;
					}
					else if (direction==-1&&(scrollRect.left <800))
					{
						scrollRect.left = 800;
						scrollRect.right = scrollRect.left + 800;
					}					
				}
				
				lastFrameTime	=	_currentTime;
				c.drawBitmap(introBitmap, scrollRect, screenRect, null);
				if (_currentTime - pageStartTime > pageDuration)
				{
					currentPage	=	PageKind.PAGE3;
					pageStartTime	=	System.currentTimeMillis();
					transitionPending = true;
				}
				break;
			case PAGE3:
				long current	=	System.currentTimeMillis();
				if (transitionPending)
				{
					// Page 3 is only ever reached from page 2, so it slides right toward 1600.
					if (scrollRect.left < 1600)
					{
						direction	=	1;
					}
					transitionPending	=	false;
				}
				if (!pageHold) {
					if(scrollRect.left!=1600)
					{
						scrollRect.left += scrollSpeed*(current-lastFrameTime)*direction;
						scrollRect.right = scrollRect.left + 800;
						if (scrollRect.left > 1600)
						{
							scrollRect.left	=	1600;
							scrollRect.right = scrollRect.left + 800;
						}
					}
					c.drawBitmap(introBitmap, scrollRect, screenRect, null);
					if (current - pageStartTime > pageDuration)
					{
						pageHold = true;
					}
				}
				else
				{
					// The fade-out raises alpha by (int)(elapsed*0.85) up to 0xFF. At that point
					// it picks the main scene and sets willSwitch, which checkSwitch acts on in
					// this same frame.
					c.drawBitmap(introBitmap, scrollRect, screenRect, null);
					c.drawPaint(alphaPaint);
					if (alpha !=0xFF)
					{
						alpha+= (int) ((current-lastFrameTime)*fadeSpeed);
						alphaPaint.setAlpha(alpha);
						if (alpha >=0xFF ) 
						{
							alpha = 0xFF;
							alphaPaint.setAlpha(alpha);
							//切换
							SceneSwitchMgr.setScene(SceneSwitchMgr.MAIN);
							willSwitch = true;
						}
					}
					
				}
				
				lastFrameTime	=	current;
				break;
			}
		}
		else
		{
			// After skipping, pages stop advancing. The current frame darkens from the present
			// alpha, and the screen switches once alpha reaches 0xFF.
			long currentSkipTime =  System.currentTimeMillis();
			if (alpha !=0xFF)
			{
				alpha+= (int) ((currentSkipTime-lastFrameTime)*fadeSpeed);
				alphaPaint.setAlpha(alpha);
				if (alpha >=0xFF ) 
				{
					alpha = 0xFF;
					alphaPaint.setAlpha(alpha);
					//切换
					SceneSwitchMgr.setScene(SceneSwitchMgr.MAIN);
					willSwitch = true;
				}
			}
			c.drawBitmap(introBitmap, scrollRect, screenRect, null);
			c.drawPaint(alphaPaint);
			lastFrameTime	=	currentSkipTime;
		}
		
		// The skip button is drawn on top of the page and fade, then a pending switch is applied.
		super.onDraw(c);	
		checkSwitch();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A finger moving right goes back one page, and moving left goes forward. Page 1 backward
		// and page 3 forward change nothing.
		if(e2.getX() - e1.getX() > 0){
			direction = -1;
			if(!skipped)
			{
				synchronized (this)
				{
					switch(currentPage)
					{
					case PAGE2:
						currentPage=PageKind.PAGE1;
						restartPageTimer();
						break;
					case PAGE3:
						currentPage=PageKind.PAGE2;
						restartPageTimer();
						break;
					}					
				}
			}	
		}
		else
		{
			synchronized (this)
			{
				if(!skipped)
				{
					switch(currentPage)
					{
					case PAGE1:
						currentPage=PageKind.PAGE2;
						restartPageTimer();
						break;
					case PAGE2:
						currentPage=PageKind.PAGE3;
						restartPageTimer();
						break;
					}					
				}
			}
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		if (!willSwitch)
		{
			int tx = (int) event.getX();
			int ty = (int) event.getY();
			
			// Skip is checked only on release, over the whole skipRect. This override does not
			// call the base class, so no touch sound plays.
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				if (skipRect.contains(tx, ty))
				{
					skipped	=	true;
				}
			}
		}
		return true;
	}
	
	

}
