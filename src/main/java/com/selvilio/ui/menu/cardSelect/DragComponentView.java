/*
 * Sits as a view class between ComponentView and the card-select screen. It adds no behaviour and
 * passes drawing straight to ComponentView.
 */
package com.selvilio.ui.menu.cardSelect;

import android.graphics.Canvas;

import com.selvilio.BandP.BandP;
import com.selvilio.ui.menu.ComponentView;

public class DragComponentView extends ComponentView {
	private String tag = "DragComponentView";

	public DragComponentView(BandP owner) {
		super(owner);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
