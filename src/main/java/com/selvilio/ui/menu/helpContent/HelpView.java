/*
 * Menu screen that offers two help topics, a bear and a penguin, plus a back button. The three
 * click parts are stored under consecutive keys; a press marks any part under the finger, and a
 * release switches scene only if a pressed part still holds the finger: bear to CONTENT1, penguin
 * to CONTENT2, back to MAIN. Once willSwitch is set, touches are no longer handled here.
 */
package com.selvilio.ui.menu.helpContent;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;

import com.selvilio.BandP.BandP;
import com.selvilio.BandP.SceneSwitchMgr;
import com.selvilio.resmanager.ResourceMgr;
import com.selvilio.ui.menu.Asset;
import com.selvilio.ui.menu.ClickViewPart;
import com.selvilio.ui.menu.ComponentView;
import com.selvilio.util.GameWorld;

public class HelpView extends ComponentView {

	private Bitmap bearBitmap;
	private Bitmap penguinBitmap;
	private Bitmap vsBitmap;
	private Bitmap backgroundBitmap;
	private Bitmap edgeBitmap;

	public HelpView(BandP bandP) {
		super(bandP);

		bearBitmap = ResourceMgr.getBmpopt(GameWorld.helpPath + "bear.png",
				bmArray);
		penguinBitmap = ResourceMgr.getBmpopt(GameWorld.helpPath
				+ "penguin.png", bmArray);
		vsBitmap = ResourceMgr
				.getBmpopt(GameWorld.helpPath + "vs.png", bmArray);

		backgroundBitmap = ResourceMgr.getBmpopt(GameWorld.helpPath + "bk.png",
				bmArray);

		edgeBitmap = ResourceMgr.getBmpopt(GameWorld.helpPath + "edge.png",
				bmArray);

		// The click parts use the same points onDraw paints the bitmaps at, so the hit areas match
		// the images.
		Point bear = new Point(85, 80);
		ClickViewPart bearPart = new ClickViewPart(this, bearBitmap, bear);
		clickParts.put(partIndex, bearPart);
		partIndex++;

		Point penguin = new Point(475, 80);
		ClickViewPart penguinPart = new ClickViewPart(this, penguinBitmap,
				penguin);
		clickParts.put(partIndex, penguinPart);
		partIndex++;

		Point backPoint = new Point(33, 393);
		ClickViewPart back = new ClickViewPart(this, Asset.back, backPoint);
		// partIndex is not advanced after the back part, so it holds the last key and the press
		// loop's <= bound still reaches it.
		clickParts.put(partIndex, back);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(backgroundBitmap, 0, 0, null);
		canvas.drawBitmap(edgeBitmap, 0, 0, null);
		canvas.drawBitmap(bearBitmap, 85, 80, null);
		canvas.drawBitmap(penguinBitmap, 475, 80, null);
		canvas.drawBitmap(vsBitmap, 350, 200, null);

		super.onDraw(canvas);
		checkSwitch();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// After a switch is requested, touches skip this handling but are still passed to the
		// parent.
		if (!willSwitch) {
			int x = (int) event.getX();
			int y = (int) event.getY();

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				for (int i = 0; i <= partIndex; i++) {
					if (clickParts.get(i).containPoint(x, y)) {
						clickParts.get(i).isClick = true;
						isValidClick = true;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				// Checked in the order bear, penguin, back; only the first pressed part still
				// under the finger switches.
				if (clickParts.get(0).isClick
						&& clickParts.get(0).containPoint(x, y)) {
					SceneSwitchMgr.setScene(SceneSwitchMgr.CONTENT1);
					willSwitch = true;
				} else if (clickParts.get(1).isClick
						&& clickParts.get(1).containPoint(x, y)) {
					SceneSwitchMgr.setScene(SceneSwitchMgr.CONTENT2);
					willSwitch = true;
				} else if (clickParts.get(2).isClick
						&& clickParts.get(2).containPoint(x, y)) {
					SceneSwitchMgr.setScene(SceneSwitchMgr.MAIN);
					willSwitch = true;
				}

				break;
			}
		}
		super.onTouchEvent(event);
		return true;
	}

}
