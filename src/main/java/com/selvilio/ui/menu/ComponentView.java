/*
 * Base class for menu screens. It keeps ClickViewPart entries under keys 0, 1, 2 and so on, draws
 * them in key order, and on touch down plays a sound chosen by isValidClick. On release it clears
 * every part's isClick. Subclasses set willSwitch after choosing a scene, and checkSwitch, called
 * from their onDraw, then asks GameCenter.root to update the drawn view.
 */
package com.selvilio.ui.menu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.MotionEvent;

import com.selvilio.BandP.BandP;
import com.selvilio.BandP.GameCenter;
import com.selvilio.audio.SoundMgr;

import java.util.HashMap;

public class ComponentView
{
	protected BandP bandP;
	
	protected HashMap<Integer, ClickViewPart> clickParts;
	
	protected int partIndex;
	
	/**
	 * A static map shared by every view. dispose() on any view recycles all bitmaps in it and
	 * empties it.
	 */
	public static HashMap bmArray = new HashMap();
	
	public boolean  willSwitch;
	
	private String logTag = "ComponentView";
	
	public boolean isValidClick;
	
	
	public ComponentView(BandP b)
	{
		bandP = b;
		clickParts = new HashMap();
		partIndex = 0;
		willSwitch = false;
		isValidClick = false;
 	}
	
	public void checkSwitch()
	{
		if (willSwitch)
		{
			GameCenter.root.updateDrawView();
			willSwitch = false;
		}
	}
	
	public void dispose()
	{
		if(bmArray==null||bmArray.size() == 0) return;
		for (Object o : bmArray.values())
			((Bitmap)o).recycle();
		Log.d("componentView", "__________dispose:"+bmArray.size());
		bmArray.clear();
	}
	
	protected void onDraw(Canvas c)
	{
		int p = 0;
		// Drawing stops at the first missing key, so parts must sit at consecutive keys from 0. A
		// gap hides every later part.
		while(clickParts.get(p) != null)
		{
			ClickViewPart ccp = clickParts.get(p);
			ccp.draw(c);
			p++;
		}
	}
 
	protected boolean onTouchEvent(MotionEvent event) 
	{
		switch(event.getAction())
		{
		 case MotionEvent.ACTION_UP:
			if (!clickParts.isEmpty())
			{
				// The loop runs 0..partIndex inclusive, so a part must exist at each of those
				// keys.
				for (int p = 0; p <= partIndex; p ++)
				{
					ClickViewPart ccp = clickParts.get(p);
					ccp.isClick = false;
 				}
			}
			isValidClick = false;
			break;
		 case MotionEvent.ACTION_DOWN:
			 // Subclasses set isValidClick on touch down before calling this method, so the sound
			 // reflects whether the touch hit a part.
			 if (isValidClick)
				 SoundMgr.produceSound(1, 0);
			 else
				 SoundMgr.produceSound(1, 1); 
			 break;
		}
		return true;
	}
	
	public boolean onDoubleTap(MotionEvent e) 
	{
		return true;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) 
	{
		return false;
	}

 
}
