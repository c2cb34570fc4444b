/*
 * Page tab button: getImage and updateImage choose a locked, normal or highlighted bitmap, and
 * setImage centres it on a fixed point, setting its hit rectangle and making it clickable.
 */
package com.selvilio.ui.menu.levelSelect;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.selvilio.ui.menu.ClickViewPart;
import com.selvilio.ui.menu.ComponentView;

public class Page extends ClickViewPart {
	private int pageIndex;
	private int centerX;
	private int centerY;

	public Page(int index, ComponentView belongView, int centerX, int centerY) {
		this(belongView);
		// Stored 1-based to match LevelSelectView.page and the image arrays.
		this.pageIndex = index + 1;
		this.centerX = centerX;
		this.centerY = centerY;
	}

	public Page(ComponentView belongView) {
		super(belongView);
	}

	/**
	 * A passedLevel of 0 leaves the image unset, otherwise the tab is unlocked
	 * when passedLevel exceeds i*10.
	 */
	public void getImage(int i, int passedLevel) {
		Bitmap temp = null;
		if (passedLevel != 0) {
			if (passedLevel > i * 10) {
				temp = ((LevelSelectView) belongView).pages[i + 1];
			} else {
				temp = ((LevelSelectView) belongView).pagesClocked[i+ 1];
			}
		}
		setImage(temp);
	}

	public void setImage(Bitmap bmp) {
		if (bmp != null) {
		this.image = bmp;
		// Half sizes use integer division, so an 82-pixel image centred at 125 spans 84 to 166. A
		// null bitmap leaves the previous image and state unchanged.
		occupyRect = new Rect(centerX - bmp.getWidth() / 2, centerY
				- bmp.getHeight() / 2, centerX + bmp.getWidth() / 2, centerY
				+ bmp.getHeight() / 2);
		canClick = true;
		left = centerX - bmp.getWidth() / 2;
		top = centerY - bmp.getHeight() / 2;
		}
	}

	public void updateImage() {
		if (LevelSelectView.page == pageIndex) {
			setImage(((LevelSelectView) belongView).pagesSlcted[pageIndex]);
		} else {
			setImage(((LevelSelectView) belongView).pages[pageIndex]);
		}
	}
	
}
