/*
 * Builds the options screen from six click parts and two volume bars. A press marks the parts
 * under it, and a release inside a marked part runs click with that part's key. click changes
 * Setting, passes the change to BandP's MediaMgr where a player exists, and saves. The volumes are
 * floats from 0 to 1 and are read again on every frame to size the bars.
 */
package com.selvilio.ui.menu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;

import com.selvilio.BandP.BandP;
import com.selvilio.BandP.SceneSwitchMgr;
import com.selvilio.audio.MediaMgr;
import com.selvilio.resmanager.ResourceMgr;
import com.selvilio.ui.game.Setting;
import com.selvilio.util.GameWorld;

/**
 * Options: sound on or off, and the music and sound volumes in tenths. Each change is applied
 * and saved at once; back returns to the main menu.
 */
public class OptionView extends ComponentView
{
	private Bitmap backgroundBitmap;

	private Bitmap soundOnBitmap;

	private Bitmap soundOffBitmap;

	private Paint barPaint;

	private Paint textPaint;

	public OptionView(BandP b)
	{
		super(b);

		backgroundBitmap = ResourceMgr.getBmpopt(GameWorld.optionPath + "optionBG.jpg", bmArray);
		soundOnBitmap = ResourceMgr.getBmpopt(GameWorld.optionPath + "soundOn.png", bmArray);
		soundOffBitmap = ResourceMgr.getBmpopt(GameWorld.optionPath + "soundOff.png", bmArray);
		Bitmap minusBitmap = ResourceMgr.getBmpopt(GameWorld.optionPath + "minus.png", bmArray);
		Bitmap plusBitmap = ResourceMgr.getBmpopt(GameWorld.optionPath + "plus.png", bmArray);

		// Keys: 0 sound on/off, 1 and 2 music down and up, 3 and 4 sound down and up, 5 back.
		clickParts.put(partIndex, new ClickViewPart(this, Setting.hasSound ? soundOnBitmap
				: soundOffBitmap, new Point(340, 80)));
		partIndex++;
		for (int row = 0; row < 2; row++)
		{
			clickParts.put(partIndex, new ClickViewPart(this, minusBitmap, new Point(260, 200 + row * 100)));
			partIndex++;
			clickParts.put(partIndex, new ClickViewPart(this, plusBitmap, new Point(560, 200 + row * 100)));
			partIndex++;
		}
		// partIndex is not incremented after the back part, so it holds 5, the last key, and the
		// touch loops run from 0 to 5 inclusive.
		clickParts.put(partIndex, new ClickViewPart(this, Asset.back, new Point(33, 393)));

		barPaint = new Paint();
		barPaint.setColor(Color.rgb(255, 200, 0));
		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(28);
		textPaint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas c)
	{
		c.drawBitmap(backgroundBitmap, 0, 0, null);
		c.drawText("音乐", 160, 235, textPaint);
		c.drawText("音效", 160, 335, textPaint);
		// A bar grows from x 330 by 220 pixels per unit of volume, so at 0.5 it ends at 440 and at
		// 1 at 550.
		c.drawRect(330, 210, 330 + 220 * Setting.mediaVol, 240, barPaint);
		c.drawRect(330, 310, 330 + 220 * Setting.soundVol, 340, barPaint);

		super.onDraw(c);
		checkSwitch();
	}

	/** A volume moved by a tenth, kept within 0 and 1. */
	private static float step(float vol, int tenths)
	{
		// Rounding to whole tenths first keeps float drift from building up. For example, 0.3 plus
		// one gives round(3.0) + 1 = 4, so 0.4. At 1.0, plus one gives 11, which is clamped to 10,
		// so the step leaves it at 1.0.
		return Math.max(0, Math.min(10, Math.round(vol * 10) + tenths)) / 10F;
	}

	private void click(int key)
	{
		MediaMgr mediaMgr = BandP.mediaMgr;
		switch (key)
		{
		case 0:
			Setting.hasSound = !Setting.hasSound;
			clickParts.get(0).image = Setting.hasSound ? soundOnBitmap : soundOffBitmap;
			// Playback is paused or resumed only when both a player and a source are set;
			// otherwise only the setting changes.
			if (mediaMgr.mediaPlay != null && mediaMgr.sourcePath != null)
			{
				if (Setting.hasSound)
					mediaMgr.resume();
				else
					mediaMgr.pause();
			}
			break;
		case 1:
		case 2:
			Setting.mediaVol = step(Setting.mediaVol, key == 1 ? -1 : 1);
			// The new music volume reaches the player through setVol only when one exists; it is
			// saved either way.
			if (mediaMgr.mediaPlay != null)
				mediaMgr.setVol();
			break;
		case 3:
		case 4:
			// SoundMgr plays each sound at Setting.soundVol.
			Setting.soundVol = step(Setting.soundVol, key == 3 ? -1 : 1);
			break;
		// Key 5, back, returns before Setting.save, since it changes no setting.
		default:
			SceneSwitchMgr.setScene(SceneSwitchMgr.MAIN);
			willSwitch = true;
			return;
		}
		Setting.save();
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
				// Only the first marked part under the release acts, so one release gives at most
				// one click.
				for (int i = 0; i <= partIndex; i++)
				{
					if (clickParts.get(i).isClick && clickParts.get(i).containPoint(x, y))
					{
						click(i);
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
