package com.selvilio.ui.menu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;

import com.selvilio.BandP.BandP;
import com.selvilio.BandP.SceneSwitchMgr;
import com.selvilio.resmanager.ResourceMgr;
import com.selvilio.util.GameWorld;

/**
 * Title menu. The logo falls in and bounces; the buttons lead to level select, options, help,
 * credits and the shop.
 */
public class MainMenuView extends ComponentView
{
	private Bitmap backgroundBitmap;

	private LogoViewPart logo;

	/** The scene of each button, by its key in clickParts. */
	private static final int[] buttonScenes = { SceneSwitchMgr.LEVEL, SceneSwitchMgr.OPTION,
			SceneSwitchMgr.HELP, SceneSwitchMgr.CREDITE, SceneSwitchMgr.MAINMENU_PAY };

	public MainMenuView(BandP b)
	{
		super(b);

		backgroundBitmap = ResourceMgr.getBmpopt(GameWorld.mainPath + "mainBG.jpg", bmArray);
		logo = new LogoViewPart(40, -200, 40, 40,
				ResourceMgr.getBmpopt(GameWorld.mainPath + "logo.png", bmArray));

		String[] names = { "start.png", "option.png", "help.png", "credits.png" };
		for (int i = 0; i < names.length; i++)
		{
			Bitmap button = ResourceMgr.getBmpopt(GameWorld.mainPath + names[i], bmArray);
			clickParts.put(partIndex, new ClickViewPart(this, button, new Point(560, 40 + i * 90)));
			partIndex++;
		}
		// partIndex stays on the last key, so the touch loops include the shop button.
		clickParts.put(partIndex, new ClickViewPart(this, Asset.shop, new Point(661, 400)));
	}

	@Override
	protected void onDraw(Canvas c)
	{
		c.drawBitmap(backgroundBitmap, 0, 0, null);
		logo.doDraw(c);

		super.onDraw(c);
		checkSwitch();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (!willSwitch)
		{
			int x = (int) event.getX();
			int y = (int) event.getY();

			switch (event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				for (int i = 0; i <= partIndex; i++)
				{
					if (clickParts.get(i).containPoint(x, y))
					{
						clickParts.get(i).isClick = true;
						isValidClick = true;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				// A button acts when the press began on it and is released inside it.
				for (int i = 0; i <= partIndex; i++)
				{
					if (clickParts.get(i).isClick && clickParts.get(i).containPoint(x, y))
					{
						SceneSwitchMgr.setScene(buttonScenes[i]);
						willSwitch = true;
						break;
					}
				}
				break;
			}
		}
		super.onTouchEvent(event);
		return true;
	}
}
