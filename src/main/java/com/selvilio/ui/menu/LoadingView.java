/*
 * Loading screen. It draws loading.jpg with a LoadingAnimation built with 1500 on top. Once the
 * animation reports over, it selects the introduce scene and sets willSwitch, so checkSwitch at
 * the end of the same onDraw switches the view.
 */
package com.selvilio.ui.menu;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.selvilio.BandP.BandP;
import com.selvilio.BandP.SceneSwitchMgr;
import com.selvilio.animation.LoadingAnimation;
import com.selvilio.resmanager.ResourceMgr;
import com.selvilio.util.GameWorld;

public class LoadingView extends ComponentView
{

	private LoadingAnimation animation;

	private Bitmap background;

	public LoadingView(BandP b)
	{
		super(b);

		background = ResourceMgr.getBmpopt(GameWorld.mainPath + "loading.jpg");
		animation = new LoadingAnimation(1500);
	}

	@Override
	public void dispose()
	{
		// Recycles only the background and does not touch the shared bmArray.
		background.recycle();
	}

	@Override
	protected void onDraw(Canvas c)
	{
		if (animation.over)
		{
			SceneSwitchMgr.setScene(SceneSwitchMgr.INTRODUCE);
			willSwitch = true;
		}

		c.drawBitmap(background, 0, 0, null);
		animation.doDraw(c);

		super.onDraw(c);

		checkSwitch();
	}
}
