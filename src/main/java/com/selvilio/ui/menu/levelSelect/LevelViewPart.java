/*
 * One level button: updateLevel turns its slot id and the current page into a level number and
 * picks its image. draw then shows it greyed with a lock, plain, or glowing over a coloured ground
 * when it is the selected level.
 */
package com.selvilio.ui.menu.levelSelect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;

import com.selvilio.ui.game.Setting;
import com.selvilio.ui.menu.ClickViewPart;
import com.selvilio.ui.menu.ComponentView;
import com.selvilio.util.PaintSuite;

public class LevelViewPart extends ClickViewPart {
	public int id;
	private int levelNumber;
	public LevelViewPart(int id, ComponentView view, Bitmap bmp, Point point) {
		super(view, bmp, point);
		this.id = id;
		updateLevel( );

	}

	@Override
	public void draw(Canvas canvas) {
		if (levelNumber <= Setting.passedLevel) {
			if (levelNumber == LevelSelectView.level) {
				int index = (levelNumber - 1) / 10;
				// The ground colour follows the decade: levels 1 to 10 use levelGround[0] and 31
				// to 40 use levelGround[3], while 41 to 50 wrap back to 0.
				if (index > 3) {
					index -=4;
				}
				canvas.drawBitmap(((LevelSelectView) belongView).levelGround[index], left-16,
						top-17, null);
				canvas.drawBitmap(image, left, top, PaintSuite.FilterToGlow);
			}else {
				canvas.drawBitmap(image, left, top, null);
			}
		} else {
			canvas.drawBitmap(image, left, top, PaintSuite.FilterToGrayLight);
			canvas.drawBitmap(((LevelSelectView) belongView).levelLock,
					left - 5, top - 5, null);
		}
	}

	public void updateLevel() {
		levelNumber = (LevelSelectView.page - 1) * 10 + id;
		int index = levelNumber;
		// Page 5 yields levels 41 to 50, which reuse images 1 to 10.
		if (levelNumber > 40) {
			index = levelNumber - 40;
		}
		image = ((LevelSelectView) belongView).levels[index];
	}
}
