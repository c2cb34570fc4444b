package com.wiyun.game.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * One screen of a Workspace.
 */
public class CellLayout extends FrameLayout {
	public CellLayout(Context context) {
		super(context);
	}
}
