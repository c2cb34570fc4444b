/*
 * A ClickViewPart that only shows a bitmap and cannot be clicked; dispose recycles that bitmap
 * unless it is already recycled.
 */
package com.selvilio.ui.game;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.selvilio.ui.menu.ClickViewPart;
import com.selvilio.ui.menu.ComponentView;

public class TalkTips extends ClickViewPart{
	public TalkTips(ComponentView view, Bitmap bitmap, Point point) {
		super(view, bitmap, point);
		canClick = false;
	}

	public void dispose() {
		if(!image.isRecycled()){
			image.recycle();
		}
	}
}
